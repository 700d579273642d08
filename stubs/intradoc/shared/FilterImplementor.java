// Stand-in for the content server's intradoc API: the server brings the real type.
package intradoc.shared;

import intradoc.common.ExecutionContext;
import intradoc.common.ServiceException;
import intradoc.data.DataBinder;
import intradoc.data.DataException;
import intradoc.data.Workspace;

/**
 * A filter that the server runs at a named point.
 **/
public interface FilterImplementor
{
  int doFilter(Workspace ws, DataBinder binder, ExecutionContext cxt)
    throws DataException, ServiceException;
}

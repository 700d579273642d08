/*
 * Runs PrivaNex.init when the context carries the string filter parameter extraAfterConfigInit,
 * which creates the event directory, sets the field defaults and registers the stored events. Any
 * other parameter does nothing.
 */
package privanex;

import intradoc.common.ExecutionContext;
import intradoc.common.ServiceException;
import intradoc.data.DataBinder;
import intradoc.data.DataException;
import intradoc.data.Workspace;
import intradoc.shared.FilterImplementor;

public class PrivaNexFilters implements FilterImplementor
{
  public PrivaNexFilters()
  {
  }

  public int doFilter(Workspace ws, DataBinder binder, ExecutionContext cxt)
    throws DataException, ServiceException
  {
    // Retrieve the filter parameter.
    if (cxt == null)
    {
      // With no context there is no filter parameter to read, so the filter does nothing.
      return 0;
    }
    Object paramObj = cxt.getCachedObject("filterParameter");
    if (!(paramObj instanceof String))
    {
      System.out.println(
        "PrivaNex:  Invalid or missing filter parameter.");
      return 0;
    }
    String param = (String)paramObj;

    // Process according to the filter.
    if (param.equals("extraAfterConfigInit"))
    {
      PrivaNex.init();
    }

    return 0;
  }
}

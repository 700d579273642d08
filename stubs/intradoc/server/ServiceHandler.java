// Stand-in for the content server's intradoc API: the server brings the real class.
package intradoc.server;

import intradoc.data.DataBinder;

/**
 * A service's handler; the host sets the request binder and the action being run.
 **/
public class ServiceHandler
{
  public DataBinder m_binder;

  public Action m_currentAction;
}

// Stand-in for the content server's intradoc API: the server brings the real class.
package intradoc.server;

import java.util.Vector;

/**
 * A service action with its parameters.
 **/
public class Action
{
  public Vector m_params = new Vector();

  public int getNumParams()
  {
    return m_params.size();
  }

  public String getParamAt(int index)
  {
    return (String)m_params.elementAt(index);
  }
}

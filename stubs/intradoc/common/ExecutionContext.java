// Stand-in for the content server's intradoc API: the server brings the real class.
package intradoc.common;

import java.util.Hashtable;

/**
 * The context of a call; the host caches named objects on it, such as filterParameter.
 **/
public class ExecutionContext
{
  protected Hashtable m_cachedObjects = new Hashtable();

  public Object getCachedObject(String name)
  {
    return m_cachedObjects.get(name);
  }

  public void setCachedObject(String name, Object obj)
  {
    m_cachedObjects.put(name, obj);
  }
}

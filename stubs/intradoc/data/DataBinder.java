// Stand-in for the content server's intradoc API: the server brings the real class.
package intradoc.data;

import java.util.Hashtable;
import java.util.Properties;

/**
 * A request or response: local values and named result sets.
 **/
public class DataBinder
{
  public Properties m_localData = new Properties();

  public Hashtable m_resultSets = new Hashtable();

  public String getLocal(String name)
  {
    return m_localData.getProperty(name);
  }

  public DataResultSet getResultSet(String name)
  {
    return (DataResultSet)m_resultSets.get(name);
  }

  public void addResultSet(String name, DataResultSet drset)
  {
    m_resultSets.put(name, drset);
  }
}

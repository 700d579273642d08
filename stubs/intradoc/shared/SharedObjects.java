// Stand-in for the content server's intradoc API: the server brings the real class.
package intradoc.shared;

import intradoc.data.DataResultSet;

import java.util.Hashtable;
import java.util.Properties;

/**
 * The server's shared tables, objects and environment values.
 **/
public class SharedObjects
{
  protected static Hashtable m_tables = new Hashtable();

  protected static Hashtable m_objects = new Hashtable();

  protected static Properties m_environment = new Properties();

  static
  {
    String[] fields = { "action", "eventCategory", "configIntervalKey", "defaultInterval",
      "intervalType", "allowEventScript" };
    putTable("IdcScheduledSystemEvents", new DataResultSet(fields));
  }

  public static DataResultSet getTable(String name)
  {
    return (DataResultSet)m_tables.get(name);
  }

  public static void putTable(String name, DataResultSet drset)
  {
    m_tables.put(name, drset);
  }

  public static Object getObject(String tableName, String key)
  {
    return m_objects.get(tableName + ":" + key);
  }

  /**
   * Puts an object in a named table; null removes it.
   **/
  public static void putObject(String tableName, String key, Object obj)
  {
    if (obj == null)
    {
      m_objects.remove(tableName + ":" + key);
    }
    else
    {
      m_objects.put(tableName + ":" + key, obj);
    }
  }

  public static String getEnvironmentValue(String name)
  {
    return m_environment.getProperty(name);
  }

  public static void putEnvironmentValue(String name, String value)
  {
    m_environment.put(name, value);
  }
}

// Stand-in for the content server's intradoc API: the server brings the real class.
package intradoc.data;

import java.util.Properties;

/**
 * Named values read from properties, chained defaults included.
 **/
public class PropParameters
{
  public Properties m_properties;

  public PropParameters(Properties props)
  {
    m_properties = props;
  }

  public String get(String name)
  {
    return m_properties.getProperty(name);
  }
}

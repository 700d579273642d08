// Stand-in for the content server's intradoc API: the server brings the real class.
package intradoc.data;

/**
 * Describes a result set field; type 6 is a string.
 **/
public class FieldInfo
{
  public String m_name;

  public int m_type;
}

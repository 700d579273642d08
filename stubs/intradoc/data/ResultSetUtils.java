// Stand-in for the content server's intradoc API: the server brings the real class.
package intradoc.data;

import java.util.Vector;

public class ResultSetUtils
{
  public static int getIndexMustExist(DataResultSet drset, String name)
    throws DataException
  {
    int index = drset.m_fields.indexOf(name);
    if (index < 0)
    {
      throw new DataException("The field '" + name + "' does not exist in the result set.");
    }
    return index;
  }

  /**
   * Gets the current row's value of a field, or null.
   **/
  public static String getValue(DataResultSet drset, String name)
  {
    int index = drset.m_fields.indexOf(name);
    if ((index < 0) || !drset.isRowPresent())
    {
      return null;
    }
    return (String)((Vector)drset.m_rows.elementAt(drset.m_currentRow)).elementAt(index);
  }
}

// Stand-in for the content server's intradoc API: the server brings the real class.
package intradoc.data;

import java.util.Properties;
import java.util.Vector;

/**
 * A table of string values: field names, rows of value Vectors and a current-row cursor.
 **/
public class DataResultSet
{
  public Vector m_fields = new Vector();

  public Vector m_rows = new Vector();

  public int m_currentRow = 0;

  public DataResultSet()
  {
  }

  public DataResultSet(String[] fields)
  {
    for (int i = 0; i < fields.length; i++)
    {
      m_fields.addElement(fields[i]);
    }
  }

  public boolean first()
  {
    m_currentRow = 0;
    return isRowPresent();
  }

  public boolean next()
  {
    m_currentRow++;
    return isRowPresent();
  }

  public boolean isRowPresent()
  {
    return m_currentRow < m_rows.size();
  }

  public int getCurrentRow()
  {
    return m_currentRow;
  }

  public int getNumFields()
  {
    return m_fields.size();
  }

  public String getFieldName(int index)
  {
    return (String)m_fields.elementAt(index);
  }

  /**
   * Fills fi for the named field and tells whether the field exists.
   **/
  public boolean getFieldInfo(String name, FieldInfo fi)
  {
    if (!m_fields.contains(name))
    {
      return false;
    }
    fi.m_name = name;
    fi.m_type = 6;
    return true;
  }

  /**
   * Takes the fields of drset, without its rows.
   **/
  public void copyFieldInfo(DataResultSet drset)
  {
    m_fields = new Vector(drset.m_fields);
    m_rows = new Vector();
  }

  /**
   * Appends the FieldInfo fields that are missing; existing rows get "" in them.
   **/
  public void appendFields(Vector fieldInfos)
  {
    for (int i = 0; i < fieldInfos.size(); i++)
    {
      String name = ((FieldInfo)fieldInfos.elementAt(i)).m_name;
      if (!m_fields.contains(name))
      {
        m_fields.addElement(name);
        for (int j = 0; j < m_rows.size(); j++)
        {
          ((Vector)m_rows.elementAt(j)).addElement("");
        }
      }
    }
  }

  /**
   * Builds a row in this set's field order, "" for a field with no value.
   **/
  public Vector createRow(PropParameters params)
  {
    Vector row = new Vector();
    for (int i = 0; i < m_fields.size(); i++)
    {
      String value = params.get(getFieldName(i));
      row.addElement((value == null) ? "" : value);
    }
    return row;
  }

  public void addRow(Vector row)
  {
    m_rows.addElement(row);
  }

  public void setRowValues(Vector row, int index)
  {
    m_rows.setElementAt(row, index);
  }

  public Vector getCurrentRowValues()
  {
    return new Vector((Vector)m_rows.elementAt(m_currentRow));
  }

  public Properties getCurrentRowProps()
  {
    Properties props = new Properties();
    Vector row = (Vector)m_rows.elementAt(m_currentRow);
    for (int i = 0; i < m_fields.size(); i++)
    {
      props.put(getFieldName(i), row.elementAt(i));
    }
    return props;
  }

  public void setCurrentValue(int index, String value)
  {
    ((Vector)m_rows.elementAt(m_currentRow)).setElementAt(value, index);
  }

  /**
   * Searches from the first row for value in column index; on a match the cursor stays there and
   * the row's values are returned, else null.
   **/
  public Vector findRow(int index, String value)
  {
    if (value != null)
    {
      for (first(); isRowPresent(); next())
      {
        Vector row = (Vector)m_rows.elementAt(m_currentRow);
        if (value.equals(row.elementAt(index)))
        {
          return row;
        }
      }
    }
    return null;
  }

  /**
   * Removes the current row; the cursor then stands on the row that followed it.
   **/
  public void deleteCurrentRow()
  {
    m_rows.removeElementAt(m_currentRow);
  }
}

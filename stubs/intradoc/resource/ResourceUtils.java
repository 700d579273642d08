// Stand-in for the content server's intradoc API: the server brings the real class.
package intradoc.resource;

import intradoc.common.ServiceException;
import intradoc.data.DataBinder;
import intradoc.data.DataResultSet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

public class ResourceUtils
{
  /**
   * Writes the binder to dir + file in .hda form, or reads such a file into the binder. A missing
   * file is read as nothing unless mustExist is set.
   **/
  public static void serializeDataBinder(String dir, String file, DataBinder binder,
    boolean isWrite, boolean mustExist)
    throws ServiceException
  {
    File hdaFile = new File(dir + file);
    try
    {
      if (isWrite)
      {
        Writer writer = new OutputStreamWriter(new FileOutputStream(hdaFile), "UTF-8");
        writeHda(binder, writer);
        writer.close();
      }
      else if (mustExist || hdaFile.exists())
      {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
          new FileInputStream(hdaFile), "UTF-8"));
        readHda(binder, reader);
        reader.close();
      }
    }
    catch (IOException | RuntimeException e)
    {
      // A cut or malformed file fails as a runtime error while reading.
      throw new ServiceException("The file " + hdaFile + " could not be " +
        (isWrite ? "written" : "read") + ": " + e);
    }
  }

  /**
   * Writes the local data, then each result set: its field count, field names and values.
   **/
  public static void writeHda(DataBinder binder, Writer writer)
  {
    PrintWriter out = new PrintWriter(writer);
    out.println("<?hda version=\"1.0\" encoding=\"utf-8\"?>");
    out.println("@Properties LocalData");
    Vector keys = new Vector(binder.m_localData.keySet());
    Collections.sort(keys);
    for (int i = 0; i < keys.size(); i++)
    {
      String key = (String)keys.elementAt(i);
      out.println(key + "=" + binder.m_localData.getProperty(key));
    }
    out.println("@end");
    for (Enumeration en = binder.m_resultSets.keys(); en.hasMoreElements(); )
    {
      String name = (String)en.nextElement();
      DataResultSet drset = binder.getResultSet(name);
      out.println("@ResultSet " + name);
      out.println(drset.getNumFields());
      for (int i = 0; i < drset.getNumFields(); i++)
      {
        out.println(drset.getFieldName(i));
      }
      for (int i = 0; i < drset.m_rows.size(); i++)
      {
        Vector row = (Vector)drset.m_rows.elementAt(i);
        for (int j = 0; j < row.size(); j++)
        {
          out.println(row.elementAt(j));
        }
      }
      out.println("@end");
    }
    out.flush();
  }

  protected static void readHda(DataBinder binder, BufferedReader reader)
    throws IOException
  {
    String line;
    while ((line = reader.readLine()) != null)
    {
      if (line.startsWith("@Properties"))
      {
        while (!(line = reader.readLine()).equals("@end"))
        {
          int index = line.indexOf('=');
          binder.m_localData.put(line.substring(0, index), line.substring(index + 1));
        }
      }
      else if (line.startsWith("@ResultSet "))
      {
        String name = line.substring(11).trim();
        DataResultSet drset = new DataResultSet();
        int numFields = Integer.parseInt(reader.readLine().trim());
        for (int i = 0; i < numFields; i++)
        {
          drset.m_fields.addElement(reader.readLine().trim());
        }
        Vector row = new Vector();
        while (!(line = reader.readLine()).equals("@end"))
        {
          row.addElement(line);
          if (row.size() == numFields)
          {
            drset.addRow(row);
            row = new Vector();
          }
        }
        binder.addResultSet(name, drset);
      }
    }
  }
}

// Stand-in for the content server's intradoc API: the server brings the real class.
package intradoc.common;

import java.util.Vector;

public class StringUtils
{
  /**
   * Splits str at sep; esc before sep keeps sep as text. Items are trimmed when isTrim is set,
   * and null gives an empty list.
   **/
  public static Vector parseArrayEx(String str, char sep, char esc, boolean isTrim)
  {
    Vector items = new Vector();
    if (str == null)
    {
      return items;
    }
    StringBuffer item = new StringBuffer();
    for (int i = 0; i <= str.length(); i++)
    {
      char ch = (i < str.length()) ? str.charAt(i) : sep;
      if ((ch == esc) && (i + 1 < str.length()) && (str.charAt(i + 1) == sep))
      {
        item.append(sep);
        i++;
      }
      else if (ch == sep)
      {
        String value = item.toString();
        items.addElement(isTrim ? value.trim() : value);
        item.setLength(0);
      }
      else
      {
        item.append(ch);
      }
    }
    return items;
  }
}

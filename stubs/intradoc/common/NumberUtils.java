// Stand-in for the content server's intradoc API: the server brings the real class.
package intradoc.common;

public class NumberUtils
{
  /**
   * Parses a whole number, returning the default for null or other text.
   **/
  public static int parseInteger(String str, int def)
  {
    try
    {
      return Integer.parseInt(str);
    }
    catch (NumberFormatException e)
    {
      return def;
    }
  }
}

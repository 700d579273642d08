// Stand-in for the content server's intradoc API: the server brings the real class.
package intradoc.common;

/**
 * Localizes messages. The component defines no strings, so keys and messages come back as they
 * are.
 **/
public class LocaleResources
{
  public static String getString(String key, ExecutionContext cxt, Object... args)
  {
    return key;
  }

  public static String localizeMessage(String msg, ExecutionContext cxt)
  {
    return msg;
  }
}

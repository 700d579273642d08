package privanex;

import intradoc.common.LocaleResources;
import intradoc.data.DataException;

import java.util.Enumeration;
import java.util.Properties;

public class PrivaNexUtils
{
  /**
   * Gets the hour/meridian values that correspond to the provided hour index.
   **/
  public static String[] getHourValues(int hour) throws DataException
  {
    // Converts 0 to 24 to 12-hour form: 0 and 24 give 12 AM, 12 gives 12 PM, and 15 gives 3 PM.
    // Values above 24 throw, and negative values pass through unchanged as AM.
    String meridian = null;
    if ((hour == 0) || (hour == 24))
    {
      hour = 12;
      meridian = "AM";
    }
    else if (hour < 12)
    {
      meridian = "AM";
    }
    else if (hour == 12)
    {
      meridian = "PM";
    }
    else if (hour < 24)
    {
      hour = hour - 12;
      meridian = "PM";
    }
    else
    {
      String errorMsg = "The hour value '" + hour + "' is invalid.";
      throw new DataException(errorMsg);
    }
    String[] values = new String[2];
    values[0] = "" + hour;
    values[1] = meridian;

    return values;
  }

  /**
   * Trims any whitespace around property values.
   **/
  public static void trimValues(Properties props)
  {
    // Only values change; keys stay. keys() skips chained default properties, so those are not
    // trimmed. Every value must be a String, since getProperty returns null otherwise.
    Enumeration en = props.keys();
    while (en.hasMoreElements())
    {
      String key = (String)en.nextElement();
      String value = props.getProperty(key);
      String trimValue = value.trim();
      if (!value.equals(trimValue))
      {
        props.put(key, trimValue);
      }
    }
  }

  /**
   * Throws a localized exception message by string key.
   **/
  public static void throwException(String key) throws DataException
  {
    // Resolved with a null context; the message is the localized string for key.
    String errorMsg = LocaleResources.getString(key, null);
    throw new DataException(errorMsg);
  }

  /**
   * Throws a localized exception message by string key with one parameter.
   **/
  public static void throwException(String key, String param)
    throws DataException
  {
    String errorMsg = LocaleResources.getString(key, null, param);
    throw new DataException(errorMsg);
  }

  /**
   * Throws a localized exception message by string key with two parameters.
   **/
  public static void throwException(String key, String param1, String param2)
    throws DataException
  {
    String errorMsg = LocaleResources.getString(key, null, param1, param2);
    throw new DataException(errorMsg);
  }

  /**
   * Throws a localized exception message by string key with three parameters.
   **/
  public static void throwException(String key, String param1,
    String param2, String param3)
    throws DataException
  {
    String[] params = {param1, param2, param3};
    String errorMsg = LocaleResources.getString(key, null, params);
    throw new DataException(errorMsg);
  }
}

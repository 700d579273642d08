// Stand-in for the content server's intradoc API: the server brings the real class.
package intradoc.server;

import intradoc.shared.SharedObjects;

public class DirectoryLocator
{
  /**
   * The folder named by the DataDir environment value, ending in '/'; data/ when unset.
   **/
  public static String getAppDataDirectory()
  {
    String dir = SharedObjects.getEnvironmentValue("DataDir");
    if (dir == null)
    {
      dir = "data";
    }
    return dir.endsWith("/") ? dir : dir + "/";
  }
}

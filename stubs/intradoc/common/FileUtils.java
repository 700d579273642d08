// Stand-in for the content server's intradoc API: the server brings the real class.
package intradoc.common;

import java.io.File;

public class FileUtils
{
  /**
   * Creates the directory, with its missing parents, unless it exists.
   **/
  public static void checkOrCreateDirectory(String dir, int depth)
    throws ServiceException
  {
    File file = new File(dir);
    if (!file.isDirectory() && !file.mkdirs())
    {
      throw new ServiceException("The directory " + dir + " could not be created.");
    }
  }
}

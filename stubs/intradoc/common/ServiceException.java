// Stand-in for the content server's intradoc API: the server brings the real class.
package intradoc.common;

public class ServiceException extends Exception
{
  public ServiceException(String msg)
  {
    super(msg);
  }
}

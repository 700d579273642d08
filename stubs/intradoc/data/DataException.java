// Stand-in for the content server's intradoc API: the server brings the real class.
package intradoc.data;

public class DataException extends Exception
{
  public DataException(String msg)
  {
    super(msg);
  }
}

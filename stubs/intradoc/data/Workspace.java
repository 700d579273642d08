// Stand-in for the content server's intradoc API: the server brings the real type.
package intradoc.data;

/**
 * The database connection handed to filters.
 **/
public interface Workspace
{
}

// Stand-in for the content server's intradoc API: the server brings the real class.
package intradoc.server;

import intradoc.data.DataResultSet;
import intradoc.shared.SharedObjects;

/**
 * The server's scheduled system events; on creation its own list copies the shared
 * IdcScheduledSystemEvents table.
 **/
public class ScheduledSystemEvents
{
  public DataResultSet m_eventsList = new DataResultSet();

  public ScheduledSystemEvents()
  {
    DataResultSet table = SharedObjects.getTable("IdcScheduledSystemEvents");
    m_eventsList.copyFieldInfo(table);
    for (table.first(); table.isRowPresent(); table.next())
    {
      m_eventsList.addRow(table.getCurrentRowValues());
    }
  }
}

package privanex;

import intradoc.data.DataResultSet;
import intradoc.server.ScheduledSystemEvents;

/**
 * Overrides the default ScheduledSystemEvents class to expose its event list.
 **/
public class CustomScheduledSystemEvents extends ScheduledSystemEvents
{
  /**
   * Provides access to the system event table.
   **/
  public DataResultSet getSystemEventList()
  {
    // Returns the inherited table itself, so row edits by callers change this object's event list.
    return m_eventsList;
  }
}

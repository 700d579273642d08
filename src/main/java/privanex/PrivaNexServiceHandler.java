/*
 * Service methods that read request values from m_binder and pass them to the static PrivaNex
 * operations. For reads, they attach the returned event table to the binder under the PrivaNex
 * table name.
 */
package privanex;

import intradoc.common.ServiceException;
import intradoc.data.DataException;
import intradoc.data.DataResultSet;
import intradoc.server.ServiceHandler;

public class PrivaNexServiceHandler extends ServiceHandler
{
  /**
   * Gets the event definitions for specific events.
   **/
  public void getPrivaNex() throws DataException, ServiceException
  {
    String eventNames = m_binder.getLocal("eventName");
    DataResultSet drset = PrivaNex.getEvents(eventNames);
    if (drset != null)
    {
      m_binder.addResultSet(PrivaNex.m_eventTableName, drset);
    }
  }

  /**
   * Gets the event definitions for all events.
   **/
  public void getAllPrivaNex() throws DataException, ServiceException
  {
    DataResultSet drset = PrivaNex.getAllEvents();
    if (drset != null)
    {
      m_binder.addResultSet(PrivaNex.m_eventTableName, drset);
    }
  }

  /**
   * Updates the event definitions.
   **/
  public void updatePrivaNex() throws DataException, ServiceException
  {
    // If the action declares a parameter, it names a binder result set whose rows are merged by
    // event name. Otherwise, numbered update: and add: keys in the local data drive the changes.
    int numParams = m_currentAction.getNumParams();
    if (numParams > 0)
    {
      String rsetName = m_currentAction.getParamAt(0);
      DataResultSet drset = (DataResultSet)m_binder.getResultSet(rsetName);
      // If the named result set is missing from the binder, the stored events stay unchanged.
      if (drset != null)
      {
        PrivaNex.updateEvents(drset);
      }
    }
    else
    {
      PrivaNex.updateEvents(m_binder.m_localData);
    }
  }

  /**
   * Deletes one event definition.
   **/
  public void deleteScheduledTimeEvent() throws DataException, ServiceException
  {
    String eventName = m_binder.getLocal("eventName");
    PrivaNex.deleteEvent(eventName);
  }

  /**
   * Deletes one or multiple event definitions.
   **/
  public void deletePrivaNex() throws DataException, ServiceException
  {
    String eventNames = m_binder.getLocal("eventNames");
    // Falls back to the single eventName value, so one name or a comma-separated list both work.
    // If both are absent, deleteEvents returns without changing anything.
    if (eventNames == null)
    {
      eventNames = m_binder.getLocal("eventName");
    }
    PrivaNex.deleteEvents(eventNames);
  }
}

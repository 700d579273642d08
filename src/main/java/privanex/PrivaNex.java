package privanex;

import intradoc.common.FileUtils;
import intradoc.common.LocaleResources;
import intradoc.common.NumberUtils;
import intradoc.common.ServiceException;
import intradoc.common.StringUtils;
import intradoc.data.DataBinder;
import intradoc.data.DataException;
import intradoc.data.DataResultSet;
import intradoc.data.FieldInfo;
import intradoc.data.PropParameters;
import intradoc.data.ResultSetUtils;
import intradoc.resource.ResourceUtils;
import intradoc.server.DirectoryLocator;
import intradoc.shared.SharedObjects;

import java.util.Properties;
import java.util.Vector;

/**
 * Keeps scheduled event definitions in events.hda under the app data directory and mirrors them
 * into the system event table. Every read and write reloads the file, so no definitions are cached
 * here. init must run first, since it sets m_eventDir and the default map.
 */
public class PrivaNex
{
  /**
   * The scheduled events directory.
   **/
  public static String m_eventDir = null;

  /**
   * The file containing the scheduled event definitions.
   **/
  public static String m_eventFileName = "events.hda";

  /**
   * The table containing the scheduled event definitions.
   **/
  public static String m_eventTableName = "PrivaNex";

  /**
   * The event fields.  This list must be addressed if any changes
   * are made to the default fields.
   **/
  public static String[] m_eventFields =
  {
    "eventName",
    "eventCaption",
    "interval",
    "intervalType",
    "startHour",
    "endHour"
  };

  /**
   * The valid interval types.
   **/
  public static String[] m_intervalTypes =
  {
    "inHours",
    "inDays"
  };

  /**
   * The maximum allowable interval.
   **/
  public static int MAX_INTERVAL = 365;

  /**
   * The minimum allowable start hour.
   **/
  public static int MIN_START_HOUR = 0;

  /**
   * The maximum allowable start hour.
   **/
  public static int MAX_START_HOUR = 23;

  /**
   * The minimum allowable end hour.
   **/
  public static int MIN_END_HOUR = 1;

  /**
   * The maximum allowable end hour.
   **/
  public static int MAX_END_HOUR = 24;

  /**
   * The default field values.
   **/
  public static Properties m_fieldDefaultMap = null;

  /**
   * The default interval value.
   **/
  public static int DEFAULT_INTERVAL = 1;

  /**
   * The default interval type value.
   **/
  public static String DEFAULT_INTERVAL_TYPE = "inDays";

  /**
   * The default start hour value.
   **/
  public static int DEFAULT_START_HOUR = 0;

  /**
   * The default end hour value.
   **/
  public static int DEFAULT_END_HOUR = 2;

  /**
   * Initializes the scheduled time events.  This creates the event
   * directory, populates the field default map and registers the defined
   * events as system events.
   **/
  public static void init() throws DataException, ServiceException
  {
    // Initialize the event directory.
    m_eventDir = DirectoryLocator.getAppDataDirectory() +
      "privanex/";
    // m_eventDir must be set before loadEvents runs below, because every load and save builds the
    // file path from it.
    FileUtils.checkOrCreateDirectory(m_eventDir, 2);

    // Create the default field map.
    m_fieldDefaultMap = new Properties();
    // Defaults are stored as strings because result set values are strings. addEventDefaults reads
    // this map, so updates from a result set need init to have run.
    m_fieldDefaultMap.put("interval", "" + DEFAULT_INTERVAL);
    m_fieldDefaultMap.put("intervalType", DEFAULT_INTERVAL_TYPE);
    m_fieldDefaultMap.put("startHour", "" + DEFAULT_START_HOUR);
    m_fieldDefaultMap.put("endHour", "" + DEFAULT_END_HOUR);

    // Register the defined events as system events.
    DataResultSet drset = loadEvents();
    // Registering at startup makes the system event table and the environment hour values match
    // the saved file before any service call.
    addIdcSystemEvents(drset);
  }

  /**
   * Gets the scheduled time event definitions for specific events.
   **/
  public static DataResultSet getEvents(String eventNames)
    throws DataException, ServiceException
  {
    // Splits the comma-separated names; each is looked up separately.
    Vector eventList = StringUtils.parseArrayEx(eventNames, ',', '^', true);
    return getEvents(eventList);
  }

  /**
   * Gets the scheduled time event definitions for specific events.
   **/
  public static DataResultSet getEvents(Vector eventNameList)
    throws DataException, ServiceException
  {
    // Get the entire definition set.
    DataResultSet drset = loadEvents();

    // Create a filtered set of the entire definition set.
    DataResultSet filteredSet = new DataResultSet();
    filteredSet.copyFieldInfo(drset);

    // Find each event in the definition set, adding it to the new set
    // as required.
    int nameIndex = ResultSetUtils.getIndexMustExist(drset, "eventName");
    int numEvents = eventNameList.size();
    for (int i = 0; i < numEvents; i++)
    {
      String eventName = (String)eventNameList.elementAt(i);
      // findRow positions the cursor on the match, which getCurrentRowValues relies on. Unknown
      // names are skipped, and a name listed twice yields two rows.
      if (drset.findRow(nameIndex, eventName) != null)
      {
        Vector rowValues = drset.getCurrentRowValues();
        filteredSet.addRow(rowValues);
      }
    }

    // Rows come back in the order requested, not file order.
    return filteredSet;
  }

  /**
   * Gets the scheduled time event definitions for all events.
   **/
  public static DataResultSet getAllEvents()
    throws DataException, ServiceException
  {
    // The set has already passed loadEvents validation, so blank captions come back filled with
    // the event name.
    return loadEvents();
  }

  /**
   * Updates the scheduled time events from a result set.
   **/
  public static void updateEvents(DataResultSet updateSet)
    throws DataException, ServiceException
  {
    // Get the entire definition set.
    DataResultSet drset = loadEvents();

    // Find each update event, applying the updates as required.
    int nameIndex = ResultSetUtils.getIndexMustExist(drset, "eventName");
    // Defaults go in first so a set lacking optional columns passes the field check; only
    // eventName and eventCaption must be present.
    addEventDefaults(updateSet);
    // Validation runs before any row is applied, so one bad row rejects the whole update and the
    // file is left unchanged.
    validateEvents(updateSet, false);
    updateSet.first();
    while (updateSet.isRowPresent())
    {
      String eventName = ResultSetUtils.getValue(updateSet, "eventName");
      Properties rowProps = updateSet.getCurrentRowProps();
      PropParameters params = new PropParameters(rowProps);
      // createRow builds the row in the file's field order, so column order in updateSet does not
      // matter. An existing row is replaced whole, not merged.
      Vector rowValues = drset.createRow(params);
      if (drset.findRow(nameIndex, eventName) == null)
      {
        // This is a new event.
        drset.addRow(rowValues);
      }
      else
      {
        // This is an existing event.
        int currentRow = drset.getCurrentRow();
        // getCurrentRow is the row findRow just moved to.
        drset.setRowValues(rowValues, currentRow);
      }
      updateSet.next();
    }

    // Save the updated definition set.
    saveEvents(drset);
  }

  /**
   * Updates the scheduled time events from request properties.
   **/
  public static void updateEvents(Properties props)
    throws DataException, ServiceException
  {
    // Get the definition set.
    DataResultSet drset = loadEvents();

    // Process updates and additions.
    processUpdateEvents(drset, props);
    // Updates run before additions, so an update naming an event added in the same request fails.
    // Any exception skips the save, leaving the file as it was.
    processAddEvents(drset, props);

    // Save the updated definition set.
    saveEvents(drset);
  }

  /**
   * Deletes one scheduled time event by name.
   **/
  public static void deleteEvent(String eventName)
    throws DataException, ServiceException
  {
    // A null name is a no-op with no file write. An unknown name still saves, which re-registers
    // the system events.
    if (eventName == null)
    {
      return;
    }

    DataResultSet drset = loadEvents();
    int nameIndex = ResultSetUtils.getIndexMustExist(drset, "eventName");
    if (drset.findRow(nameIndex, eventName) != null)
    {
      drset.deleteCurrentRow();
    }
    saveEvents(drset);
  }

  /**
   * Deletes one or more scheduled time events by a comma-separated
   * list of names.
   **/
  public static void deleteEvents(String eventNames)
    throws DataException, ServiceException
  {
    if (eventNames == null)
    {
      return;
    }

    DataResultSet drset = loadEvents();
    int nameIndex = ResultSetUtils.getIndexMustExist(drset, "eventName");
    // Names not found are skipped without error.
    Vector eventNameList = StringUtils.parseArrayEx(eventNames, ',', '^', true);
    int numEvents = eventNameList.size();
    for (int i = 0; i < numEvents; i++)
    {
      String curEventName = (String)eventNameList.elementAt(i);
      if (drset.findRow(nameIndex, curEventName) != null)
      {
        drset.deleteCurrentRow();
      }
    }
    saveEvents(drset);
  }

  /**
   * Loads the scheduled time events.
   **/
  public static DataResultSet loadEvents()
    throws DataException, ServiceException
  {
    // m_eventDir comes from init; the directory is rechecked on each load.
    FileUtils.checkOrCreateDirectory(m_eventDir, 2);
    DataBinder binder = new DataBinder();
    // Same call as in saveEvents but with the first flag false, reading the file into binder.
    ResourceUtils.serializeDataBinder(m_eventDir, m_eventFileName, binder,
      false, false);
    DataResultSet drset = (DataResultSet)binder.getResultSet(m_eventTableName);
    // With no table in the file, as on first use, an empty set with the default fields is
    // returned.
    if (drset == null)
    {
      drset = new DataResultSet(m_eventFields);
    }
    // With isLoad true, any failure becomes a ServiceException with a load prefix. Validation also
    // fills blank captions in memory.
    validateEvents(drset, true);

    return drset;
  }

  /**
   * Saves the scheduled time events.
   **/
  public static void saveEvents(DataResultSet drset)
    throws DataException, ServiceException
  {
    // An invalid set is never written. The system table and environment values are updated before
    // the file write, so a failed write leaves them ahead of the file.
    validateEvents(drset, false);
    addIdcSystemEvents(drset);
    FileUtils.checkOrCreateDirectory(m_eventDir, 2);
    DataBinder binder = new DataBinder();
    binder.addResultSet(m_eventTableName, drset);
    ResourceUtils.serializeDataBinder(m_eventDir, m_eventFileName, binder,
      true, false);
  }

  /**
   * Adds any missing event fields to the result set, filling them with
   * the default values.
   **/
  public static void addEventDefaults(DataResultSet drset)
    throws DataException
  {
    // Identify and append any missing fields.
    String[] fields = { "interval", "intervalType", "startHour", "endHour" };
    // eventName and eventCaption are left out because they have no default and must be supplied.
    // appendMap serves only as a set of the appended names.
    int numFields = fields.length;
    Vector appendList = new Vector();
    Properties appendMap = new Properties();
    for (int i = 0; i < numFields; i++)
    {
      String fieldName = fields[i];
      FieldInfo fi = new FieldInfo();
      if (!drset.getFieldInfo(fieldName, fi))
      {
        fi.m_name = fieldName;
        fi.m_type = 6;
        appendList.addElement(fi);
        appendMap.put(fieldName, "1");
      }
    }
    drset.appendFields(appendList);
    // When no field was appended, rows are left untouched. Values in columns that already existed
    // are never overwritten.
    if (appendList.size() == 0)
    {
      return;
    }

    // Add default values for any appended fields.
    numFields = drset.getNumFields();
    drset.first();
    while (drset.isRowPresent())
    {
      for (int i = 0; i < numFields; i++)
      {
        String fieldName = drset.getFieldName(i);
        if (appendMap.getProperty(fieldName) != null)
        {
          // Requires init to have filled m_fieldDefaultMap. For example, an appended interval
          // column gets "1" in every row.
          String fieldValue = m_fieldDefaultMap.getProperty(fieldName);
          drset.setCurrentValue(i, fieldValue);
        }
      }
      drset.next();
    }
  }

  /**
   * Validates that all defined scheduled time events result set fields exist
   * after an update or after loading from the definition file.
   **/
  public static void validateEvents(DataResultSet drset, boolean isLoad)
    throws DataException, ServiceException
  {
    // Any exception, runtime ones included, is caught and rethrown with only its message. On load
    // it becomes a localized, prefixed ServiceException; otherwise it is a raw DataException.
    // Checking stops at the first bad row.
    try
    {
      // Verify that all fields exist.
      int numFields = m_eventFields.length;
      for (int i = 0; i < numFields; i++)
      {
        String fieldName = m_eventFields[i];
        ResultSetUtils.getIndexMustExist(drset, fieldName);
      }

      // Row numbers in messages are 1-based. The cursor ends past the last row, so callers call
      // first before iterating again.
      int rowNumber = 1;
      drset.first();
      while (drset.isRowPresent())
      {
        String eventName = ResultSetUtils.getValue(drset, "eventName");
        String eventCaption = ResultSetUtils.getValue(drset, "eventCaption");
        String interval = ResultSetUtils.getValue(drset, "interval");
        String intervalType = ResultSetUtils.getValue(drset, "intervalType");
        String startHour = ResultSetUtils.getValue(drset, "startHour");
        String endHour = ResultSetUtils.getValue(drset, "endHour");
        validateEventName(eventName, rowNumber);
        validateEventCaption(drset, eventName, eventCaption);
        validateEventInterval(eventName, interval);
        validateEventIntervalType(eventName, intervalType);
        validateEventHour(eventName, startHour, true);
        validateEventHour(eventName, endHour, false);
        validateEventHourRange(eventName, startHour, endHour);
        rowNumber++;
        drset.next();
      }
    }
    catch (Exception e)
    {
      String errorMsg = e.getMessage();
      if (isLoad)
      {
        errorMsg = LocaleResources.localizeMessage(errorMsg, null);
        errorMsg = "The scheduled time events could not be loaded.  " +
          errorMsg;
        throw new ServiceException(errorMsg);
      }
      else
      {
        throw new DataException(errorMsg);
      }
    }
  }

  /**
   * Validates an event name.
   **/
  public static void validateEventName(String eventName, int rowNumber)
    throws DataException
  {
    // Empty names are rejected; whitespace-only names pass this check.
    if (eventName.length() == 0)
    {
      String errorMsg = "The event name is missing in row " + rowNumber + ".";
      throw new DataException(errorMsg);
    }
  }

  /**
   * Validates an event caption.
   **/
  public static void validateEventCaption(DataResultSet drset, String eventName,
    String eventCaption)
    throws DataException
  {
    // A blank or whitespace-only caption is replaced by the event name and written back, so
    // validation mutates the set.
    if (eventCaption.trim().equals(""))
    {
      eventCaption = eventName;
      int captionIndex = ResultSetUtils.getIndexMustExist(drset,
        "eventCaption");
      drset.setCurrentValue(captionIndex, eventCaption);
    }
  }

  /**
   * Validates an event interval.
   **/
  public static void validateEventInterval(String eventName, String intervalStr)
    throws DataException
  {
    // Non-numeric text parses as 0 and is rejected. The valid range is 1 to 365 for both interval
    // types.
    int interval = NumberUtils.parseInteger(intervalStr, 0);
    if ((interval <= 0) || (interval > MAX_INTERVAL))
    {
      String errorMsg = "The event '" + eventName + "' has an invalid interval " +
        "value (" + intervalStr + ").";
      throw new DataException(errorMsg);
    }
  }

  /**
   * Validates an event interval type.
   **/
  public static void validateEventIntervalType(String eventName,
    String intervalType)
    throws DataException
  {
    boolean isValid = false;
    int numValidTypes = m_intervalTypes.length;
    for (int i = 0; i < numValidTypes; i++)
    {
      // The match is exact and case-sensitive.
      if (intervalType.equals(m_intervalTypes[i]))
      {
        isValid = true;
        break;
      }
    }
    if (!isValid)
    {
      String errorMsg = "The event '" + eventName + "' has an invalid interval " +
        "type value (" + intervalType + ").";
      throw new DataException(errorMsg);
    }
  }

  /**
   * Validates an event hour.
   **/
  public static void validateEventHour(String eventName, String hourStr,
    boolean isStartHour)
    throws DataException
  {
    // Determine the minimum and maximum valid hour values.
    int minHour = isStartHour ? MIN_START_HOUR : MIN_END_HOUR;
    int maxHour = isStartHour ? MAX_START_HOUR : MAX_END_HOUR;

    // Determine which field to use in the error message.
    String hourField = isStartHour ? "start hour" : "end hour";

    // Determine if the hour is valid using the above values.
    int hour = NumberUtils.parseInteger(hourStr, -1);
    // Non-numeric text parses as -1, below both minimums, so it is rejected; the message then
    // shows -1, not the raw text. Start hours run 0 to 23 and end hours 1 to 24.
    if ((hour < minHour) || (hour > maxHour))
    {
      String errorMsg = "The event '" + eventName + "' has an invalid " +
        hourField + " value (" + hour + ").";
      throw new DataException(errorMsg);
    }
  }

  /**
   * Validates an event hour range.
   **/
  public static void validateEventHourRange(String eventName,
    String startHourStr, String endHourStr)
    throws DataException
  {
    // Determine if the start hour is less than the end hour.
    int startHour = NumberUtils.parseInteger(startHourStr, 0);
    int endHour = NumberUtils.parseInteger(endHourStr, 0);
    // Start must be strictly less than end, so the window never wraps past midnight. For example,
    // start 22 and end 2 fail with '10 PM - 2 AM', and equal hours also fail. Within
    // validateEvents, non-numeric hours never reach this check.
    if (startHour >= endHour)
    {
      String[] startHourValues = PrivaNexUtils.getHourValues(startHour);
      String[] endHourValues = PrivaNexUtils.getHourValues(endHour);
      String errorMsg = "The event '" + eventName +
        "' has an invalid hour range " +
        "'" + startHourValues[0] + " " + startHourValues[1] + " - " +
        endHourValues[0] + " " + endHourValues[1] + "'.";
      throw new DataException(errorMsg);
    }
  }

  /**
   * Processes scheduled time event updates.
   **/
  public static void processUpdateEvents(DataResultSet drset, Properties props)
    throws DataException
  {
    // Find each event requiring update, applying the update as required.
    int numEvents = NumberUtils.parseInteger(props.getProperty(
      "numUpdateScheduledEvents"), 0);
    int nameIndex = ResultSetUtils.getIndexMustExist(drset, "eventName");
    int numFields = m_eventFields.length;
    PropParameters params = new PropParameters(null);
    // Keys are read as update:eventN:field for N from 1 to numUpdateScheduledEvents. A missing or
    // non-numeric count means no updates.
    for (int i = 1; i <= numEvents; i++)
    {
      String prefix = "update:event" + i;
      String eventNameKey = prefix + ":eventName";
      String eventName = props.getProperty(eventNameKey);
      // An unknown name fails the whole request, since nothing is saved.
      if (drset.findRow(nameIndex, eventName) == null)
      {
        // This event does not exist.
        String errorMsg = "The scheduled time event '" + eventName +
          "' does not exist.";
        throw new DataException(errorMsg);
      }
      Properties oldProps = drset.getCurrentRowProps();
      // The old row acts as the defaults, so only supplied fields change. eventName comes from the
      // lookup key, so it is rewritten unchanged.
      Properties updateProps = new Properties(oldProps);
      for (int j = 0; j < numFields; j++)
      {
        String fieldName = m_eventFields[j];
        String fieldKey = prefix + ":" + fieldName;
        String fieldValue = props.getProperty(fieldKey);
        if (fieldValue != null)
        {
          updateProps.put(fieldName, fieldValue);
        }
      }
      // One PropParameters is reused; swapping m_properties points it at this row's values.
      params.m_properties = updateProps;
      Vector rowValues = drset.createRow(params);
      int currentRow = drset.getCurrentRow();
      drset.setRowValues(rowValues, currentRow);
    }
  }

  /**
   * Processes scheduled time event additions.
   **/
  public static void processAddEvents(DataResultSet drset, Properties props)
    throws DataException
  {
    // Find each event requiring addition, applying the addition as required.
    int numEvents = NumberUtils.parseInteger(props.getProperty(
      "numAddScheduledEvents"), 0);
    int nameIndex = ResultSetUtils.getIndexMustExist(drset, "eventName");
    int numFields = m_eventFields.length;
    PropParameters params = new PropParameters(null);
    for (int i = 1; i <= numEvents; i++)
    {
      // Only the first addition may fall back to the plain eventName key, so a single-event form
      // needs no suffix.
      String eventName = props.getProperty("eventName" + i);
      if ((eventName == null) && (i == 1))
      {
        eventName = props.getProperty("eventName");
      }
      String eventCaption = props.getProperty("eventCaption" + i);
      // The caption falls back to the plain eventCaption key, then to the event name.
      if ((eventCaption == null) || (eventCaption.length() == 0))
      {
        eventCaption = props.getProperty("eventCaption");
        if (eventCaption == null)
        {
          eventCaption = eventName;
        }
      }

      String prefix = "add:event" + i;
      // Rows are added to drset immediately, so two additions with the same name in one request
      // also fail here.
      if (drset.findRow(nameIndex, eventName) != null)
      {
        // This event already exists.
        String errorMsg = "The scheduled time event '" + eventName +
          "' already exists.";
        throw new DataException(errorMsg);
      }
      Properties addProps = new Properties();
      addProps.put("eventName", eventName);
      addProps.put("eventCaption", eventCaption);
      // add:eventN:field values override the name and caption chosen above.
      for (int j = 0; j < numFields; j++)
      {
        String fieldName = m_eventFields[j];
        String fieldKey = prefix + ":" + fieldName;
        String fieldValue = props.getProperty(fieldKey);
        if (fieldValue != null)
        {
          addProps.put(fieldName, fieldValue);
        }
      }
      params.m_properties = addProps;
      Vector rowValues = drset.createRow(params);
      drset.addRow(rowValues);
    }
  }

  /**
   * Registers the scheduled time events in the system event table and
   * publishes their start and end hours as environment values.
   **/
  public static void addIdcSystemEvents(DataResultSet drset)
    throws DataException
  {
    DataResultSet systemEventSet = null;

    boolean isRecacheEvents = false;

    // Ensure that any previous scheduled time event entries are removed from
    // the system event table.
    Object obj = SharedObjects.getObject("globalObjects", "ScheduledSystemEvents");
    // With no ScheduledSystemEvents global object, the shared IdcScheduledSystemEvents table is
    // edited and put back at the end. Otherwise the object must be a CustomScheduledSystemEvents,
    // and its live list is edited in place.
    if (obj == null)
    {
      // Use the cached system event table.
      systemEventSet = SharedObjects.getTable("IdcScheduledSystemEvents");
      isRecacheEvents = true;
    }
    else
    {
      // Use the custom override class.
      if (!(obj instanceof CustomScheduledSystemEvents))
      {
        String errorMsg = "The ScheduledSystemEvents alias is not valid.";
        throw new DataException(errorMsg);
      }
      CustomScheduledSystemEvents sse = (CustomScheduledSystemEvents)obj;
      systemEventSet = sse.getSystemEventList();
    }
    systemEventSet.first();
    while (systemEventSet.isRowPresent())
    {
      String allowEventScript = ResultSetUtils.getValue(systemEventSet,
        "allowEventScript");
      // This allowEventScript value marks rows owned here. Removing all marked rows first drops
      // events that were deleted from the definitions.
      if (allowEventScript.equals(
        "<$include scheduled_time_events_allow_script$>"))
      {
        systemEventSet.deleteCurrentRow();
      }
      else
      {
        systemEventSet.next();
      }
    }

    // Add or update a system event for each scheduled time event.
    int actionIndex = ResultSetUtils.getIndexMustExist(systemEventSet, "action");
    PropParameters params = new PropParameters(null);
    drset.first();
    while (drset.isRowPresent())
    {
      String eventName = ResultSetUtils.getValue(drset, "eventName");
      String interval = ResultSetUtils.getValue(drset, "interval");
      String intervalType = ResultSetUtils.getValue(drset, "intervalType");
      String startHour = ResultSetUtils.getValue(drset, "startHour");
      String endHour = ResultSetUtils.getValue(drset, "endHour");
      Properties props = new Properties();
      props.put("action", eventName);
      props.put("configIntervalKey", "");
      // Must equal the marker tested above, or later calls would not remove this row.
      props.put("allowEventScript",
        "<$include scheduled_time_events_allow_script$>");
      props.put("intervalType", intervalType);
      props.put("defaultInterval", interval);
      props.put("eventCategory", "ScheduledWork");
      params.m_properties = props;
      Vector row = systemEventSet.createRow(params);
      // Marked rows are gone, so a match here is an unmarked row with the same action, and it is
      // overwritten.
      if (systemEventSet.findRow(actionIndex, eventName) == null)
      {
        // This is a new event.
        systemEventSet.addRow(row);
      }
      else
      {
        // This is an existing event.
        int currentRow = systemEventSet.getCurrentRow();

        systemEventSet.setRowValues(row, currentRow);
      }

      // For example, event "nightly" with start 0 publishes nightly_StartHour=0. Keys of deleted
      // events are not cleared here.
      String startHourKey = eventName + "_StartHour";
      SharedObjects.putEnvironmentValue(startHourKey, startHour);
      String endHourKey = eventName + "_EndHour";
      SharedObjects.putEnvironmentValue(endHourKey, endHour);
      drset.next();
    }

    // Only the shared table needs putting back; the custom object's list was edited in place.
    if (isRecacheEvents)
    {
      SharedObjects.putTable("IdcScheduledSystemEvents", systemEventSet);
    }
  }
}

/*
 * Exercises the component the way the server drives it. setUp resets the static SharedObjects
 * state: DataDir points at a fresh temporary folder, the system-event table is empty and no
 * ScheduledSystemEvents object is registered. start() runs the filter at its start-up point, and
 * tests then call handler methods on handlers built from request values or a named result set. The
 * events file privanex/events.hda under DataDir carries saved events from one call to the next.
 * writeEventFile prepares that file by hand for the start-up cases, and rows() flattens result
 * sets into strings for comparison.
 */
package privanex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import intradoc.common.ExecutionContext;
import intradoc.common.ServiceException;
import intradoc.data.DataBinder;
import intradoc.data.DataException;
import intradoc.data.DataResultSet;
import intradoc.data.ResultSetUtils;
import intradoc.server.Action;
import intradoc.server.ScheduledSystemEvents;
import intradoc.shared.SharedObjects;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the component as the server joins it: the filter at start-up, then the service handler.
 **/
public class PrivaNexTest
{
  /**
   * The allowEventScript value the tests expect in every row the component adds to the
   * system-event table.
   */
  static final String MARK = "<$include scheduled_time_events_allow_script$>";

  /**
   * Column order of the system-event table, which the expected row strings follow; for example
   * "nightly|ScheduledWork||2|inHours|" + MARK means action nightly, category ScheduledWork, empty
   * configIntervalKey, defaultInterval 2, intervalType inHours.
   */
  static final String[] SYSTEM_FIELDS = { "action", "eventCategory", "configIntervalKey",
    "defaultInterval", "intervalType", "allowEventScript" };

  /**
   * A new folder for each test, so one test's events file never reaches another.
   */
  @Rule
  public TemporaryFolder m_folder = new TemporaryFolder();

  File m_eventFile;

  @Before
  public void setUp()
  {
    // SharedObjects is static across tests, so each of these values is set again before every
    // test.
    SharedObjects.putEnvironmentValue("DataDir", m_folder.getRoot().getPath());
    SharedObjects.putTable("IdcScheduledSystemEvents", new DataResultSet(SYSTEM_FIELDS));
    // With no registered object, start() edits the shared table;
    // systemEventRowsAreReplacedInSharedTableOrCustomObject covers the other cases.
    SharedObjects.putObject("globalObjects", "ScheduledSystemEvents", null);
    // Not created here, so a test that skips writeEventFile starts with no saved events.
    m_eventFile = new File(m_folder.getRoot(), "privanex/events.hda");
  }

  void start() throws Exception
  {
    ExecutionContext cxt = new ExecutionContext();
    // The filter acts only for this parameter; filterRunsInitOnlyForItsParameter checks that
    // another value returns 0 and does nothing.
    cxt.setCachedObject("filterParameter", "extraAfterConfigInit");
    new PrivaNexFilters().doFilter(null, new DataBinder(), cxt);
  }

  /** A handler holding the request values name=value. **/
  PrivaNexServiceHandler handler(String... values)
  {
    PrivaNexServiceHandler handler = new PrivaNexServiceHandler();
    handler.m_binder = new DataBinder();
    handler.m_currentAction = new Action();
    for (int i = 0; i < values.length; i++)
    {
      // Splits at the first '=', so a value may itself contain '='; an argument without '=' makes
      // substring(0, -1) throw.
      int index = values[i].indexOf('=');
      handler.m_binder.m_localData.put(values[i].substring(0, index),
        values[i].substring(index + 1));
    }
    return handler;
  }

  /** A handler whose action parameter names the result set it holds. **/
  PrivaNexServiceHandler handler(DataResultSet drset)
  {
    // The action's first parameter names the result set the handler reads, here "PrivaNex".
    PrivaNexServiceHandler handler = handler();
    handler.m_currentAction.m_params.addElement("PrivaNex");
    handler.m_binder.addResultSet("PrivaNex", drset);
    return handler;
  }

  /** A request that adds one event from form keys. **/
  PrivaNexServiceHandler addRequest(String name, String interval, String type, String start,
    String end)
  {
    // The name goes under plain eventName, while updatePrivaNexAppliesFormKeys uses eventName1, so
    // the tests cover both keys.
    return handler("numAddScheduledEvents=1", "eventName=" + name,
      "add:event1:interval=" + interval, "add:event1:intervalType=" + type,
      "add:event1:startHour=" + start, "add:event1:endHour=" + end);
  }

  void addEvent(String name, String interval, String type, String start, String end)
    throws Exception
  {
    addRequest(name, interval, type, start, end).updatePrivaNex();
  }

  DataResultSet getAll() throws Exception
  {
    // A fresh handler with no request values, so the result reflects only what the component holds
    // after earlier calls.
    PrivaNexServiceHandler handler = handler();
    handler.getAllPrivaNex();
    return handler.m_binder.getResultSet("PrivaNex");
  }

  /** The rows as "name|caption|interval|type|start|end", or field values of one column. **/
  static String rows(DataResultSet drset, String field)
  {
    // Moves the cursor of drset past its last row. For the row a,A,1,inDays,0,7 this gives
    // "a|A|1|inDays|0|7;", with field "eventName" it gives "a;", and an empty set gives "".
    StringBuffer buf = new StringBuffer();
    for (drset.first(); drset.isRowPresent(); drset.next())
    {
      if (field != null)
      {
        buf.append(ResultSetUtils.getValue(drset, field)).append(';');
        continue;
      }
      Vector row = drset.getCurrentRowValues();
      for (int i = 0; i < row.size(); i++)
      {
        buf.append(row.elementAt(i)).append(i + 1 < row.size() ? "|" : ";");
      }
    }
    return buf.toString();
  }

  static DataResultSet resultSet(String[] fields, String[]... rows)
  {
    // Each row should have one value per field; nothing here checks that.
    DataResultSet drset = new DataResultSet(fields);
    for (int i = 0; i < rows.length; i++)
    {
      Vector row = new Vector();
      for (int j = 0; j < rows[i].length; j++)
      {
        row.addElement(rows[i][j]);
      }
      drset.addRow(row);
    }
    return drset;
  }

  void writeEventFile(String rows) throws Exception
  {
    // Ensures the privanex folder exists, since the test may write the file before start() has
    // run.
    m_eventFile.getParentFile().mkdirs();
    // The rows text must give six lines per event, in the field order written here.
    Files.write(m_eventFile.toPath(), ("<?hda?>\n@ResultSet PrivaNex\n6\neventName\n" +
      "eventCaption\ninterval\nintervalType\nstartHour\nendHour\n" + rows + "@end\n").getBytes());
  }

  @Test
  public void startUpRegistersSavedEvents() throws Exception
  {
    // One saved event: nightly, caption Nightly, every 2 hours, from hour 1 to 5.
    writeEventFile("nightly\nNightly\n2\ninHours\n1\n5\n");
    start();
    DataResultSet table = SharedObjects.getTable("IdcScheduledSystemEvents");
    // The saved caption does not appear in the table; only the name, interval and type are carried
    // over.
    assertEquals("nightly|ScheduledWork||2|inHours|" + MARK + ";", rows(table, null));
    // Start and end hours are expected as environment values keyed by event name.
    assertEquals("1", SharedObjects.getEnvironmentValue("nightly_StartHour"));
    assertEquals("5", SharedObjects.getEnvironmentValue("nightly_EndHour"));
  }

  @Test
  public void getPrivaNexReturnsNamedRowsInAskedOrder() throws Exception
  {
    start();
    addEvent("a", "1", "inDays", "0", "2");
    addEvent("b", "3", "inHours", "4", "6");
    // Spaces around names are ignored, the unknown zzz is skipped, and the output follows the
    // asked order b, a rather than the stored order.
    PrivaNexServiceHandler handler = handler("eventName=b, zzz,a");
    handler.getPrivaNex();
    assertEquals("b|b|3|inHours|4|6;a|a|1|inDays|0|2;",
      rows(handler.m_binder.getResultSet("PrivaNex"), null));
  }

  @Test
  public void getAllPrivaNexReturnsEveryEvent() throws Exception
  {
    start();
    addEvent("a", "1", "inDays", "0", "2");
    addEvent("b", "3", "inHours", "4", "6");
    assertEquals("a|a|1|inDays|0|2;b|b|3|inHours|4|6;", rows(getAll(), null));
  }

  @Test
  public void updatePrivaNexAppliesResultSetWithDefaults() throws Exception
  {
    start();
    // a is stored with interval 3, inHours, start 4 before the result set is applied.
    addEvent("a", "3", "inHours", "4", "6");
    // The set gives only endHour, eventName and eventCaption. The expected rows show that a falls
    // back to interval 1, inDays, start 0 instead of keeping 3, inHours, 4, and n gets the same
    // defaults.
    PrivaNexServiceHandler handler = handler(resultSet(
      new String[] { "endHour", "eventName", "eventCaption" },
      new String[] { "7", "a", "A" }, new String[] { "5", "n", "N" }));
    handler.updatePrivaNex();
    assertEquals("a|A|1|inDays|0|7;n|N|1|inDays|0|5;", rows(getAll(), null));
  }

  @Test
  public void updatePrivaNexAppliesFormKeys() throws Exception
  {
    start();
    addEvent("a", "3", "inHours", "4", "6");
    // Unlike the result-set path, this update names only endHour, and the expected row keeps a's
    // stored 3, inHours, 4.
    handler("numUpdateScheduledEvents=1", "update:event1:eventName=a",
      "update:event1:endHour=9", "numAddScheduledEvents=1", "eventName1=b",
      "add:event1:interval=2", "add:event1:intervalType=inDays", "add:event1:startHour=1",
      "add:event1:endHour=3").updatePrivaNex();
    assertEquals("a|a|3|inHours|4|9;b|b|2|inDays|1|3;", rows(getAll(), null));
    assertEquals("9", SharedObjects.getEnvironmentValue("a_EndHour"));
  }

  @Test
  public void deleteScheduledTimeEventRemovesOne() throws Exception
  {
    start();
    addEvent("a", "1", "inDays", "0", "2");
    addEvent("b", "1", "inDays", "0", "2");
    // The expected rows show the event removed both from the saved events and from the shared
    // system-event table.
    handler("eventName=a").deleteScheduledTimeEvent();
    assertEquals("b;", rows(getAll(), "eventName"));
    assertEquals("b;", rows(SharedObjects.getTable("IdcScheduledSystemEvents"), "action"));
    // Adding then deleting c checks that a later delete also leaves only b in the table.
    addEvent("c", "1", "inDays", "0", "2");
    handler("eventName=c").deleteScheduledTimeEvent();
    assertEquals("b;", rows(SharedObjects.getTable("IdcScheduledSystemEvents"), "action"));
  }

  @Test
  public void deletePrivaNexRemovesSeveralThenFallsBackToEventName() throws Exception
  {
    start();
    addEvent("a", "1", "inDays", "0", "2");
    addEvent("b", "1", "inDays", "0", "2");
    addEvent("c", "1", "inDays", "0", "2");
    handler("eventNames=a,c").deletePrivaNex();
    assertEquals("b;", rows(getAll(), "eventName"));
    handler("eventName=b").deletePrivaNex();
    assertEquals("", rows(getAll(), "eventName"));
  }

  void assertRejected(String message, PrivaNexServiceHandler handler) throws Exception
  {
    // The file must already exist, so callers add one event before the first rejection.
    byte[] before = Files.readAllBytes(m_eventFile.toPath());
    assertEquals(message, assertThrows("accepted: " + message, DataException.class,
      handler::updatePrivaNex).getMessage());
    // An unchanged file shows the rejection comes before anything is saved.
    assertArrayEquals(before, Files.readAllBytes(m_eventFile.toPath()));
  }

  @Test
  public void invalidEventsAreRejectedAndNothingIsSaved() throws Exception
  {
    start();
    addEvent("a", "1", "inDays", "0", "2");
    assertRejected("The event 'x' has an invalid interval value (0).",
      addRequest("x", "0", "inDays", "0", "2"));
    assertRejected("The event 'x' has an invalid interval type value (indays).",
      addRequest("x", "1", "indays", "0", "2"));
    assertRejected("The event 'x' has an invalid start hour value (24).",
      addRequest("x", "1", "inDays", "24", "25"));
    // The expected message reports the non-numeric end hour "late" as -1.
    assertRejected("The event 'x' has an invalid end hour value (-1).",
      addRequest("x", "1", "inDays", "0", "late"));
    // Start 22 and end 2 is rejected, and the message shows both hours in 12-hour form.
    assertRejected("The event 'x' has an invalid hour range '10 PM - 2 AM'.",
      addRequest("x", "1", "inDays", "22", "2"));
    assertRejected("The event name is missing in row 2.",
      addRequest("", "1", "inDays", "0", "2"));
    assertRejected("The scheduled time event 'zzz' does not exist.",
      handler("numUpdateScheduledEvents=1", "update:event1:eventName=zzz"));
    assertRejected("The scheduled time event 'a' already exists.",
      handler("numAddScheduledEvents=1", "eventName=a"));

    // One bad row rejects the whole result set.
    PrivaNexServiceHandler handler = handler(resultSet(
      new String[] { "eventName", "eventCaption", "interval" },
      new String[] { "n", "N", "1" }, new String[] { "m", "M", "0" }));
    assertRejected("The event 'm' has an invalid interval value (0).", handler);
    assertEquals("a;", rows(getAll(), "eventName"));
  }

  @Test
  public void blankCaptionIsFilledWithName() throws Exception
  {
    start();
    PrivaNexServiceHandler handler = handler(resultSet(
      new String[] { "eventName", "eventCaption" }, new String[] { "n", "  " }));
    handler.updatePrivaNex();
    assertEquals("n;", rows(getAll(), "eventCaption"));
  }

  @Test
  public void badEventFileFailsStartUp() throws Exception
  {
    // An event from hour 5 to 3, which the handler path would reject, makes start() fail with the
    // loading message followed by the event's message.
    writeEventFile("x\nX\n1\ninDays\n5\n3\n");
    assertEquals("The scheduled time events could not be loaded.  " +
      "The event 'x' has an invalid hour range '5 AM - 3 AM'.",
      assertThrows(ServiceException.class, this::start).getMessage());
  }

  @Test
  public void systemEventRowsAreReplacedInSharedTableOrCustomObject() throws Exception
  {
    // The two MARK rows stand for events added by an earlier start; "other" belongs elsewhere, and
    // "a" shares a saved event's name.
    DataResultSet table = resultSet(SYSTEM_FIELDS,
      new String[] { "gone1", "ScheduledWork", "", "1", "inDays", MARK },
      new String[] { "gone2", "ScheduledWork", "", "1", "inDays", MARK },
      new String[] { "other", "Work", "key", "5", "inHours", "" },
      new String[] { "a", "Work", "key", "5", "inHours", "" });
    SharedObjects.putTable("IdcScheduledSystemEvents", table);
    writeEventFile("a\nA\n2\ninDays\n3\n4\n");
    // Both MARK rows and the old "a" row are gone, "other" stays, and the component's "a" row is
    // appended.
    String expected = "other|Work|key|5|inHours|;a|ScheduledWork||2|inDays|" + MARK + ";";

    CustomScheduledSystemEvents sse = new CustomScheduledSystemEvents();
    SharedObjects.putObject("globalObjects", "ScheduledSystemEvents", sse);
    start();
    assertEquals(expected, rows(sse.getSystemEventList(), null));
    // With a custom object registered, only its list changes and the shared table keeps all four
    // rows.
    assertEquals(4, SharedObjects.getTable("IdcScheduledSystemEvents").m_rows.size());

    SharedObjects.putObject("globalObjects", "ScheduledSystemEvents", null);
    start();
    assertEquals(expected, rows(SharedObjects.getTable("IdcScheduledSystemEvents"), null));
    assertEquals("3", SharedObjects.getEnvironmentValue("a_StartHour"));

    // A plain ScheduledSystemEvents copies the shared table when created and is rejected by
    // start().
    SharedObjects.putObject("globalObjects", "ScheduledSystemEvents",
      new ScheduledSystemEvents());
    assertEquals("The ScheduledSystemEvents alias is not valid.",
      assertThrows(DataException.class, this::start).getMessage());
  }

  @Test
  public void filterRunsInitOnlyForItsParameter() throws Exception
  {
    ExecutionContext cxt = new ExecutionContext();
    cxt.setCachedObject("filterParameter", "otherPoint");
    // Cleared first, so assertNull proves start-up did not run.
    PrivaNex.m_eventDir = null;
    assertEquals(0, new PrivaNexFilters().doFilter(null, new DataBinder(), cxt));
    assertNull(PrivaNex.m_eventDir);
  }

  @Test
  public void getHourValuesGivesTwelveHourText() throws Exception
  {
    // 0 and 24 both give 12 AM, 12 gives 12 PM, and 25 is out of range.
    assertArrayEquals(new String[] { "12", "AM" }, PrivaNexUtils.getHourValues(0));
    assertArrayEquals(new String[] { "12", "AM" }, PrivaNexUtils.getHourValues(24));
    assertArrayEquals(new String[] { "11", "AM" }, PrivaNexUtils.getHourValues(11));
    assertArrayEquals(new String[] { "12", "PM" }, PrivaNexUtils.getHourValues(12));
    assertArrayEquals(new String[] { "3", "PM" }, PrivaNexUtils.getHourValues(15));
    assertEquals("The hour value '25' is invalid.",
      assertThrows(DataException.class, () -> PrivaNexUtils.getHourValues(25)).getMessage());
  }

  @Test
  public void trimValuesTrimsOwnValuesOnly() throws Exception
  {
    Properties defaults = new Properties();
    defaults.put("d", " d ");
    // d lives only in the defaults, so trimValues leaves it untouched while a loses its space and
    // tab.
    Properties props = new Properties(defaults);
    props.put("a", " a\t");
    props.put("b", "b");
    PrivaNexUtils.trimValues(props);
    assertEquals("a", props.getProperty("a"));
    assertEquals("b", props.getProperty("b"));
    assertEquals(" d ", props.getProperty("d"));
  }
}

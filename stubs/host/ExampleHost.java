// An example that does the content server's part, and no more, for trying the component here: it
// is not part of the component, and the real server does all of this itself.
package host;

import intradoc.common.ExecutionContext;
import intradoc.data.DataBinder;
import intradoc.data.DataResultSet;
import intradoc.data.ResultSetUtils;
import intradoc.resource.ResourceUtils;
import intradoc.server.Action;
import intradoc.server.ScheduledSystemEvents;
import intradoc.server.ServiceHandler;
import intradoc.shared.FilterImplementor;
import intradoc.shared.SharedObjects;

import java.io.OutputStreamWriter;
import java.lang.reflect.InvocationTargetException;

/**
 * Starts the component from PrivaNex.hda, calls one handler method and prints the response.
 * Usage: ExampleHost DATADIR METHOD [name=value | request.hda | actionParameter ...]
 **/
public class ExampleHost
{
  public static void main(String[] args)
  {
    try
    {
      run(args);
    }
    catch (InvocationTargetException e)
    {
      System.out.println(e.getCause().getMessage());
      System.exit(1);
    }
    catch (Exception e)
    {
      System.out.println(e.getMessage());
      System.exit(1);
    }
  }

  protected static void run(String[] args) throws Exception
  {
    SharedObjects.putEnvironmentValue("DataDir", args[0]);
    DataBinder component = new DataBinder();
    ResourceUtils.serializeDataBinder("", "PrivaNex.hda", component, false, true);

    DataResultSet aliases = component.getResultSet("ClassAliases");
    for (aliases.first(); aliases.isRowPresent(); aliases.next())
    {
      Object obj = Class.forName(ResultSetUtils.getValue(aliases, "location")).newInstance();
      SharedObjects.putObject("globalObjects", ResultSetUtils.getValue(aliases, "classname"), obj);
    }

    DataResultSet filters = component.getResultSet("Filters");
    for (filters.first(); filters.isRowPresent(); filters.next())
    {
      ExecutionContext cxt = new ExecutionContext();
      cxt.setCachedObject("filterParameter", ResultSetUtils.getValue(filters, "parameter"));
      FilterImplementor filter = (FilterImplementor)Class.forName(
        ResultSetUtils.getValue(filters, "location")).newInstance();
      // Each Filters row runs here once at startup, in table order, with an empty binder, whatever
      // point its row names; the content server runs a filter at the point its row names.
      filter.doFilter(null, new DataBinder(), cxt);
    }

    DataResultSet handlers = component.getResultSet("ServiceHandlers");
    handlers.first();
    ServiceHandler handler = (ServiceHandler)Class.forName(
      ResultSetUtils.getValue(handlers, "handler")).newInstance();
    handler.m_binder = new DataBinder();
    handler.m_currentAction = new Action();
    for (int i = 2; i < args.length; i++)
    {
      String arg = args[i];
      int index = arg.indexOf('=');
      if (index >= 0)
      {
        handler.m_binder.m_localData.put(arg.substring(0, index), arg.substring(index + 1));
      }
      else if (arg.endsWith(".hda"))
      {
        ResourceUtils.serializeDataBinder("", arg, handler.m_binder, false, true);
      }
      else
      {
        handler.m_currentAction.m_params.addElement(arg);
      }
    }
    // Only the first ServiceHandlers row is used, and the named method is called directly, not as
    // an action of a service as in the content server.
    handler.getClass().getMethod(args[1]).invoke(handler);

    ResourceUtils.writeHda(handler.m_binder, new OutputStreamWriter(System.out, "UTF-8"));
    ScheduledSystemEvents sse = (ScheduledSystemEvents)SharedObjects.getObject("globalObjects",
      "ScheduledSystemEvents");
    DataResultSet events = (sse == null) ? SharedObjects.getTable("IdcScheduledSystemEvents") :
      sse.m_eventsList;
    System.out.println("Scheduled system events:");
    for (events.first(); events.isRowPresent(); events.next())
    {
      String action = ResultSetUtils.getValue(events, "action");
      System.out.println("  " + events.getCurrentRowProps() + " " + action + "_StartHour=" +
        SharedObjects.getEnvironmentValue(action + "_StartHour") + " " + action + "_EndHour=" +
        SharedObjects.getEnvironmentValue(action + "_EndHour"));
    }
  }
}

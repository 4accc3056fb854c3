package oracle.sysman.provision.dsvc.impl;

import java.io.InputStream;
import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.Attribute;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import oracle.sql.CLOB;
import oracle.sysman.emSDK.job.CommandExecutor;
import oracle.sysman.emSDK.job.CommandManager;
import oracle.sysman.emSDK.job.JobManager;
import oracle.sysman.emdrep.jobs.commands.CommandHelper;
import oracle.sysman.provision.dlib.api.FileSetContainer;
import oracle.sysman.provision.dlib.api.LibraryEntityRevision;
import oracle.sysman.provision.dlib.storage.FileEntry;
import oracle.sysman.provision.dlib.storage.FileSet;
import oracle.sysman.provision.dsvc.api.DeploymentServiceContext;
import oracle.sysman.provision.dsvc.api.DeploymentServiceManager;
import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException;
import oracle.sysman.provision.dsvc.api.oper.Argument;
import oracle.sysman.provision.dsvc.api.oper.JMXEnvironment;
import oracle.sysman.provision.dsvc.api.oper.JMXParam;
import oracle.sysman.provision.dsvc.dal.DepSvcDataSource;
import oracle.sysman.provision.dsvc.dal.StartOperationJob;
import oracle.sysman.provision.dsvc.impl.inst.BaseInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.DeploymentInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.JobProducerInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.StatusChangedEvent;
import oracle.sysman.provision.dsvc.impl.oper.BaseStepImpl;
import oracle.sysman.provision.dsvc.impl.oper.ComputeStepImpl;
import oracle.sysman.provision.dsvc.impl.oper.ExecJavaStepImpl;
import oracle.sysman.provision.dsvc.impl.oper.JMXEnvironmentImpl;
import oracle.sysman.provision.dsvc.impl.oper.JMXInvokeImpl;
import oracle.sysman.provision.dsvc.impl.oper.JMXParamImpl;
import oracle.sysman.provision.dsvc.impl.oper.JMXSetAttributeImpl;
import oracle.sysman.provision.dsvc.impl.oper.JMXStepImpl;
import oracle.sysman.provision.dsvc.lal.LibraryAccessUtil;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * The steps of the deployment service's jobs that run in the console (their job type definitions
 * name this class): "start" executes the deployment instance that a StartOperationJob was
 * submitted for; "status" hands the outcome of a step's job (job_status) to the step instance that
 * submitted the job, as a job succeeded or job failed status change. The steps that run in the
 * console work on the step instance (instance_guid, step_inst_guid) of the running deployment
 * instance, in its execution context, and store the instance's properties that they changed:
 * "compute" evaluates the compute step's expression; "java" calls the Java step's method on an
 * object of its class (made with the constructor arguments when the step has a constructor) with
 * its arguments; "jmx" connects to the JMX step's server (its service URL and environment), sets
 * the attribute of its MBean that the step names, then invokes the operation that it names with
 * its parameters. Values are resolved in the context and made objects of the class they are
 * given for (an attribute: its type) from their text.
 * <p>
 * The steps that run on the targets' agents are prepared by a step of their job that gives the
 * execution the command, args and os_script that its next step (remoteOp) runs on each target: a
 * shell reading a script that stages files of the library (from the storage of the entities'
 * file sets) on the target. "stage" stages the entity entity_urn into target_dir (an entity stage
 * step); "directive" stages the directive (entity_urn, or directive_entity_urn of a 10.2 step)
 * and a 10.2 component's package (component_entity_urn) into a new folder of target_dir (or of
 * /tmp), then, in that folder, unless execute_directive is false, runs directive_command (the
 * shell's first argument, so that the agent replaces its %NAME% variables; without it the entry
 * script itself) with entry_script and directive_args, command_line_inputs as its input, after
 * setup_env_script; 10.2 properties (properties_102, or directive_args when
 * stage_102_properties_file is true) are written to the file "properties" there. The folder is
 * removed afterwards unless do_cleanup is false.
 */
public class DeploymentServiceCommands implements CommandExecutor
{
  private static final Log4jLogger s_log = Log4jLogger.getLogger("dsvc.engine");

  private static final Class<?>[] PRIMITIVES = { boolean.class, byte.class, short.class, int.class, long.class,
    float.class, double.class };

  /** The end of the here-documents of the staging script. */
  private static final String EOF = "DSVC_EOF";

  private static final int COMPLETED = 5;
  private static final int FAILED = 4;

  public int[] executeCommand(String commandName, HashMap commandParameters, CommandManager manager)
  {
    DeploymentServiceContext previous = DSVCDepot.instance().getDeploymentServiceContext();
    String[] errors = new String[1];
    try
    {
      Connection conn = manager.getConnection();
      DeploymentServiceManager.instance().setDeploymentServiceContext(conn, null);
      if ("start".equals(commandName))
      {
        String guid = CommandHelper.getStringParam(commandParameters, StartOperationJob.JOB_PARAM_GUID, errors);
        DeploymentInstanceImpl inst = guid == null ? null : DepSvcDataSource.instance().getDeploymentInstanceFromGuid(guid);
        if (inst == null)
        {
          manager.writeOutput(errors[0] != null ? errors[0] : "No deployment instance " + guid);
          return new int[] { FAILED, 1 };
        }
        inst.execute();
        manager.writeOutput("Deployment instance " + inst.getName() + " started");
        return new int[] { COMPLETED, 0 };
      }
      if ("compute".equals(commandName))
        compute(commandParameters, manager, errors);
      else if ("java".equals(commandName))
        callJava(commandParameters, manager, errors);
      else if ("jmx".equals(commandName))
        jmx(commandParameters, manager, errors);
      else if ("stage".equals(commandName) || "directive".equals(commandName))
        prepare(commandName, commandParameters, conn, errors);
      else
        return status(commandParameters, manager, conn, errors);
      return new int[] { COMPLETED, 0 };
    }
    catch (Exception e)
    {
      s_log.error("Deployment service job step " + commandName + " failed", e);
      try
      {
        manager.writeOutput(e.toString());
      }
      catch (SQLException se)
      {
        s_log.debug(se, se);
      }
      return new int[] { FAILED, 2 };
    }
    finally
    {
      DSVCDepot.instance().setDeploymentServiceContext(previous);
    }
  }

  /** Hands the outcome of the job to the step instance that submitted it. */
  private static int[] status(HashMap params, CommandManager manager, Connection conn, String[] errors) throws Exception
  {
    String jobId = CommandHelper.getStringParam(params, "job_id", errors);
    int jobStatus = Integer.parseInt(CommandHelper.getStringParam(params, "job_status", errors));
    String[] step = stepOfJob(conn, jobId);
    if (step == null)
    {
      manager.writeOutput("No deployment instance step runs job " + jobId);
      return new int[] { FAILED, 1 };
    }
    DeploymentInstanceImpl inst = DepSvcDataSource.instance().getDeploymentInstanceFromGuid(step[0]);
    inst.receiveEvent(new StatusChangedEvent(step[0], step[1], jobStatus == COMPLETED
      ? BaseInstance.ReasonCode.REASON_JOB_SUCCEEDED : BaseInstance.ReasonCode.REASON_JOB_FAILED, jobStatus));
    manager.writeOutput("Step " + step[1] + " of deployment instance " + inst.getName() + " told of job status " + jobStatus);
    return new int[] { COMPLETED, 0 };
  }

  /** Evaluates the compute step's expression. */
  private static void compute(HashMap params, CommandManager manager, String[] errors) throws Exception
  {
    JobProducerInstanceImpl jInst = stepInstance(params, "instance_guid", "step_inst_guid", errors);
    ComputeStepImpl step = (ComputeStepImpl) jInst.getJobProducer();
    Object value = BaseStepImpl.resolveExpression(ComputeStepImpl.EXPRESSION, step.getExpression(),
      jInst.getDSVCExecutionContext(), jInst, false);
    jInst.getParentDeploymentInstance().saveDeploymentInstanceProperties();
    manager.writeOutput(step.getExpression() + " = " + value);
  }

  /** Calls the Java step's method. */
  private static void callJava(HashMap params, CommandManager manager, String[] errors) throws Exception
  {
    JobProducerInstanceImpl jInst = stepInstance(params, "instance_guid", "step_inst_guid", errors);
    ExecJavaStepImpl step = (ExecJavaStepImpl) jInst.getJobProducer();
    DSVCExecutionContextImpl ctx = (DSVCExecutionContextImpl) jInst.getDSVCExecutionContext().clone();
    ctx.setCommandManager(manager);
    Class<?> c = Class.forName(step.getJavaClassname());
    List<? extends Argument> args = step.getArguments();
    Method m = c.getMethod(step.getMethodName(), argumentClasses(args));
    Object target = null;
    if (!Modifier.isStatic(m.getModifiers()))
    {
      List<? extends Argument> cArgs = step.getHasConstructor() ? step.getConstructorArguments()
        : new ArrayList<Argument>();
      target = c.getConstructor(argumentClasses(cArgs)).newInstance(argumentValues(cArgs, ctx, jInst));
    }
    Object result;
    try
    {
      result = m.invoke(target, argumentValues(args, ctx, jInst));
    }
    catch (InvocationTargetException e)
    {
      throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
    }
    jInst.getParentDeploymentInstance().saveDeploymentInstanceProperties();
    if (result != null)
      manager.writeOutput(String.valueOf(result));
  }

  /** Sets the JMX step's MBean attribute and invokes its operation. */
  private static void jmx(HashMap params, CommandManager manager, String[] errors) throws Exception
  {
    JobProducerInstanceImpl jInst = stepInstance(params, "instanceGuid", "jmxStepInstanceGuid", errors);
    JMXStepImpl step = (JMXStepImpl) jInst.getJobProducer();
    DSVCExecutionContextImpl ctx = jInst.getDSVCExecutionContext();
    Map<String, Object> env = new HashMap<String, Object>();
    for (JMXEnvironment e : step.getEnvironments())
      env.put(((JMXEnvironmentImpl) e).getResolvedEnvVarName(ctx, jInst),
        ((JMXEnvironmentImpl) e).getResolvedValue(ctx, jInst));
    JMXConnector connector = JMXConnectorFactory.connect(new JMXServiceURL(step.getResolvedJMXServiceURL(ctx, jInst)),
      env);
    try
    {
      MBeanServerConnection server = connector.getMBeanServerConnection();
      ObjectName name = new ObjectName(step.getResolvedObjectName(ctx, jInst));
      JMXSetAttributeImpl set = (JMXSetAttributeImpl) step.getJMXSetAttribute();
      if (set != null)
      {
        String attr = set.getResolvedAttributeName(ctx, jInst);
        String type = null;
        for (MBeanAttributeInfo a : server.getMBeanInfo(name).getAttributes())
          if (a.getName().equals(attr))
            type = a.getType();
        server.setAttribute(name, new Attribute(attr, valueOf(type, set.getResolvedAttributeValue(ctx, jInst))));
        manager.writeOutput(attr + " set");
      }
      JMXInvokeImpl invoke = (JMXInvokeImpl) step.getInvoke();
      if (invoke != null)
      {
        List<? extends JMXParam> jmxParams = invoke.getParams();
        String[] signature = new String[jmxParams.size()];
        Object[] values = new Object[signature.length];
        for (int i = 0; i < signature.length; i++)
        {
          JMXParamImpl p = (JMXParamImpl) jmxParams.get(i);
          signature[i] = p.getResolvedJavaClassName(ctx, jInst);
          values[i] = valueOf(signature[i], p.getResolvedValue(ctx, jInst));
        }
        manager.writeOutput(String.valueOf(server.invoke(name, invoke.getResolvedOperationName(ctx, jInst), values,
          signature)));
      }
    }
    finally
    {
      connector.close();
    }
  }

  /** Gives the execution the command that stages the entities and runs the directive on the targets. */
  private static void prepare(String commandName, HashMap params, Connection conn, String[] errors) throws Exception
  {
    String dir = CommandHelper.getStringParam(params, "target_dir", errors);
    boolean directive = "directive".equals(commandName);
    StringBuilder script = new StringBuilder();
    if (!directive && dir == null)
      throw new DeplSvcExecutionException(errors[0]);
    else if (!directive)
      script.append("d=").append(quote(dir)).append("\nmkdir -p \"$d\" || exit 1\n");
    else
      script.append("mkdir -p ").append(quote(dir == null ? "/tmp" : dir)).append(" && d=$(mktemp -d ")
        .append(quote((dir == null ? "/tmp" : dir) + "/dsvc.XXXXXX")).append(") || exit 1\n");
    for (String name : new String[] { "component_entity_urn", "entity_urn", "directive_entity_urn" })
    {
      String urn = CommandHelper.getStringParam(params, name, null);
      LibraryEntityRevision entity = urn == null ? null : LibraryAccessUtil.getLibraryEntityRevision(urn);
      FileSet files = entity instanceof FileSetContainer ? ((FileSetContainer) entity).getFileSet() : null;
      for (FileEntry f : files == null ? new ArrayList<FileEntry>() : files.getFileEntries())
      {
        String path = f.getPath();
        if (path.indexOf('/') > 0)
          script.append("mkdir -p \"$d\"/").append(quote(path.substring(0, path.lastIndexOf('/')))).append(" || exit 1\n");
        InputStream in = files.getInputStream(f);
        try
        {
          script.append("base64 -d > \"$d\"/").append(quote(path)).append(" <<'").append(EOF).append("' || exit 1\n")
            .append(Base64.getMimeEncoder(76, new byte[] { '\n' }).encodeToString(in.readAllBytes())).append('\n').append(EOF).append('\n');
        }
        finally
        {
          in.close();
        }
      }
    }
    String cmd = CommandHelper.getStringParam(params, "directive_command", null);
    if (directive && !"false".equals(params.get("execute_directive")))
    {
      String entry = CommandHelper.getStringParam(params, "entry_script", null);
      List<String> args = strings(params.get("directive_args"));
      List<String> props = strings(params.get("properties_102"));
      if (props.isEmpty() && "true".equals(params.get("stage_102_properties_file")))
      {
        props = args;
        args = new ArrayList<String>();
      }
      script.append("cd \"$d\" || exit 1\n");
      if (!props.isEmpty())
        heredoc(script.append("cat > properties "), props).append("\n");
      if (params.get("setup_env_script") != null)
        script.append(params.get("setup_env_script")).append('\n');
      if (cmd != null)
        script.append("$1 ");
      else if (entry != null)
        script.append("chmod +x ").append(quote(entry)).append(" && ./");
      if (entry != null)
        script.append(quote(entry));
      for (String a : args)
        script.append(' ').append(quote(a));
      heredoc(script.append(' '), strings(params.get("command_line_inputs"))).append("rc=$?\n");
    }
    else
      script.append("rc=0\n");
    if (directive && !"false".equals(params.get("do_cleanup")))
      script.append("cd / && rm -rf \"$d\"\n");
    script.append("exit $rc\n");
    String jobId = CommandHelper.getStringParam(params, "job_id", errors);
    String execId = CommandHelper.getStringParam(params, "execution_id", errors);
    String[][] values = { { "command", "/bin/sh" }, { "args", directive && cmd != null ? "-s," + cmd : "-s" },
      { "os_script", script.toString() } };
    for (String[] v : values)
    {
      CLOB param = JobManager.instance().getLargeParameterForUpdate(conn, jobId, execId, v[0]);
      param.truncate(0);
      param.setString(1, v[1]);
    }
  }

  /** Appends a here-document of the lines (the standard input of the command before it). */
  private static StringBuilder heredoc(StringBuilder script, List<String> lines)
  {
    script.append("<<'").append(EOF).append("'\n");
    for (String l : lines)
      script.append(l).append('\n');
    return script.append(EOF).append('\n');
  }

  /** The text quoted for the shell. */
  private static String quote(String s)
  {
    return "'" + s.replace("'", "'\\''") + "'";
  }

  /** The values of a list parameter (or of a single value). */
  private static List<String> strings(Object value)
  {
    List<String> l = new ArrayList<String>();
    if (value instanceof String[])
      l.addAll(Arrays.asList((String[]) value));
    else if (value != null)
      l.add(value.toString());
    return l;
  }

  private static Class<?>[] argumentClasses(List<? extends Argument> args) throws ClassNotFoundException
  {
    Class<?>[] classes = new Class<?>[args.size()];
    for (int i = 0; i < classes.length; i++)
      classes[i] = classOf(args.get(i).getJavaClassname());
    return classes;
  }

  /** The class of the name, a primitive type's among them. */
  private static Class<?> classOf(String name) throws ClassNotFoundException
  {
    for (Class<?> p : PRIMITIVES)
      if (p.getName().equals(name))
        return p;
    return Class.forName(name);
  }

  /**
   * The value as an object of the class of the name (of its wrapper class for a primitive type):
   * itself when it is one or no class is named, else made from its text.
   */
  private static Object valueOf(String className, Object v) throws Exception
  {
    if (className == null || v == null)
      return v;
    Class<?> c = MethodType.methodType(classOf(className)).wrap().returnType();
    return c.isInstance(v) ? v : c.getConstructor(String.class).newInstance(String.valueOf(v));
  }

  /**
   * The values of the arguments, their expressions resolved in the context: the context itself
   * for an argument of a class that it is, the value when it is of the argument's class, else an
   * object of that class made from the value's text.
   */
  private static Object[] argumentValues(List<? extends Argument> args, DSVCExecutionContextImpl ctx,
    BaseInstanceImpl bInst) throws Exception
  {
    Object[] values = new Object[args.size()];
    for (int i = 0; i < values.length; i++)
    {
      String c = args.get(i).getJavaClassname();
      values[i] = classOf(c).isInstance(ctx) ? ctx
        : valueOf(c, BaseStepImpl.resolveExpression("arg" + i, args.get(i).getValue(), ctx, bInst, false));
    }
    return values;
  }

  /** The step instance, named by the parameter stepParam, of the deployment instance named by instParam. */
  private static JobProducerInstanceImpl stepInstance(HashMap params, String instParam, String stepParam, String[] errors)
    throws SQLException, DeplSvcExecutionException
  {
    String guid = CommandHelper.getStringParam(params, instParam, errors);
    String stepGuid = CommandHelper.getStringParam(params, stepParam, errors);
    DeploymentInstanceImpl inst = guid == null ? null : DepSvcDataSource.instance().getDeploymentInstanceFromGuid(guid);
    BaseInstanceImpl step = inst == null || stepGuid == null ? null
      : inst.getOperationInstanceImpl().getInstanceFromGuid(stepGuid);
    if (!(step instanceof JobProducerInstanceImpl))
      throw new DeplSvcExecutionException(errors[0] != null ? errors[0]
        : "No step " + stepGuid + " in deployment instance " + guid);
    return (JobProducerInstanceImpl) step;
  }

  /** The deployment instance and the step instance that submitted the job, or null. */
  private static String[] stepOfJob(Connection conn, String jobId) throws SQLException
  {
    PreparedStatement stmt = conn.prepareStatement("SELECT PARENT_DEPL_INSTANCE_GUID, INSTANCE_GUID FROM MGMT_DSVC_INSTANCES"
      + " WHERE JOB_GUID = ?");
    ResultSet rs = null;
    try
    {
      stmt.setString(1, jobId);
      rs = stmt.executeQuery();
      return rs.next() ? new String[] { rs.getString(1), rs.getString(2) } : null;
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
  }
}

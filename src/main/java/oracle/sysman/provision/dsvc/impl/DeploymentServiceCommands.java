package oracle.sysman.provision.dsvc.impl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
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

import oracle.sysman.emSDK.job.CommandExecutor;
import oracle.sysman.emSDK.job.CommandManager;
import oracle.sysman.emdrep.jobs.commands.CommandHelper;
import oracle.sysman.provision.dsvc.api.DeploymentServiceContext;
import oracle.sysman.provision.dsvc.api.DeploymentServiceManager;
import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.dal.DepSvcDataSource;
import oracle.sysman.provision.dsvc.dal.StartOperationJob;
import oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException;
import oracle.sysman.provision.dsvc.api.oper.Argument;
import oracle.sysman.provision.dsvc.api.oper.JMXEnvironment;
import oracle.sysman.provision.dsvc.api.oper.JMXParam;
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
 */
public class DeploymentServiceCommands implements CommandExecutor
{
  private static final Log4jLogger s_log = Log4jLogger.getLogger("dsvc.engine");

  private static final Class<?>[] PRIMITIVES = { boolean.class, byte.class, short.class, int.class, long.class,
    float.class, double.class };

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
      {
        JobProducerInstanceImpl jInst = stepInstance(commandParameters, "instance_guid", "step_inst_guid", errors);
        ComputeStepImpl step = (ComputeStepImpl) jInst.getJobProducer();
        Object value = BaseStepImpl.resolveExpression(ComputeStepImpl.EXPRESSION, step.getExpression(),
          jInst.getDSVCExecutionContext(), jInst, false);
        jInst.getParentDeploymentInstance().saveDeploymentInstanceProperties();
        manager.writeOutput(step.getExpression() + " = " + value);
        return new int[] { COMPLETED, 0 };
      }
      if ("java".equals(commandName))
      {
        JobProducerInstanceImpl jInst = stepInstance(commandParameters, "instance_guid", "step_inst_guid", errors);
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
        return new int[] { COMPLETED, 0 };
      }
      if ("jmx".equals(commandName))
      {
        JobProducerInstanceImpl jInst = stepInstance(commandParameters, "instanceGuid", "jmxStepInstanceGuid", errors);
        JMXStepImpl step = (JMXStepImpl) jInst.getJobProducer();
        DSVCExecutionContextImpl ctx = jInst.getDSVCExecutionContext();
        Map<String, Object> env = new HashMap<String, Object>();
        for (JMXEnvironment e : step.getEnvironments())
          env.put(((JMXEnvironmentImpl) e).getResolvedEnvVarName(ctx, jInst), ((JMXEnvironmentImpl) e).getResolvedValue(ctx, jInst));
        JMXConnector connector = JMXConnectorFactory.connect(new JMXServiceURL(step.getResolvedJMXServiceURL(ctx, jInst)), env);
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
            List<? extends JMXParam> params = invoke.getParams();
            String[] signature = new String[params.size()];
            Object[] values = new Object[signature.length];
            for (int i = 0; i < signature.length; i++)
            {
              JMXParamImpl p = (JMXParamImpl) params.get(i);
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
        return new int[] { COMPLETED, 0 };
      }
      String jobId = CommandHelper.getStringParam(commandParameters, "job_id", errors);
      int jobStatus = Integer.parseInt(CommandHelper.getStringParam(commandParameters, "job_status", errors));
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
      throw new DeplSvcExecutionException(errors[0] != null ? errors[0] : "No step " + stepGuid + " in deployment instance " + guid);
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

/*
 * Models a sudo step that runs a host command through a job of type JOB_NAME. The command and
 * script are kept as attributes, and arguments are kept both as one string (m_sArgs) and as a list
 * (m_oArguments). Unmarshall and marshall copy these to and from a HostCommandStepType. At run
 * time addJobVariables resolves the command, arguments and script against the execution context
 * and instance, adds them as job variables, and then lets the superclass add the common ones. A
 * non-empty argument list is used in place of the argument string.
 */
package oracle.sysman.provision.dsvc.impl.oper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import oracle.sysman.emSDK.job.model.Job;
import oracle.sysman.provision.dlib.jaxb.HostCommandStepType;
import oracle.sysman.provision.dlib.jaxb.StepChoiceTypeImpl;
import oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.HostCommandStep;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.inst.BaseInstanceImpl;
import oracle.sysman.provision.dsvc.xml.DeplSvcMarshallException;
import oracle.sysman.provision.dsvc.xml.DeplSvcUnmarshallException;

/**
 * HostCommandStepImpl
 *
 */
public class HostCommandStepImpl extends SudoStepImpl implements HostCommandStep
{
  /**
   * getJobType returns this job type name.
   */
  public final static String JOB_NAME = "DeploymentServiceHostCommand"; //$NON-NLS-1$
  /**
   * The names of the job variables that addJobVariables sets.
   */
  public final static String JOB_PARAM_COMMAND = "command";  //$NON-NLS-1$
  public final static String JOB_PARAM_ARGS = "args";  //$NON-NLS-1$
  public final static String JOB_PARAM_OS_SCRIPT = "os_script";  //$NON-NLS-1$
  public final static String JOB_PARAM_INPUT = "command_line_inputs";  //$NON-NLS-1$

  /**
   * The names of the attributes and expressions under which the command, argument string and
   * script are stored and resolved.
   */
  public final static String COMMAND = "command";  //$NON-NLS-1$
  public final static String ARGS = "args";  //$NON-NLS-1$
  public final static String SCRIPT = "script";  //$NON-NLS-1$

  public final static String SPACE = " "; //$NON-NLS-1$

  /**
   * The separate-argument form. When it is non-empty, addJobVariables uses it and ignores m_sArgs.
   */
  private List<String> m_oArguments;
  /**
   * The single-string form of the arguments. It is used only when m_oArguments is empty, and it is
   * kept as a field rather than an attribute.
   */
  private String m_sArgs;

  public HostCommandStepImpl()
  {
    super();
    m_oArguments = new ArrayList<String>();
  }

  /**
   * @see oracle.sysman.provision.dsvc.api.oper.HostCommandStep#getCommand()
   */
  public String getCommand()
  {
    return getAttributeValue(COMMAND);
  }  

  /**
   * @see oracle.sysman.provision.dsvc.api.oper.HostCommandStep#setCommand(java.lang.String)
   */
  public void setCommand(String command)
  {
    setAttributeValue(COMMAND, command);
  }

  /**
   * @see oracle.sysman.provision.dsvc.api.oper.HostCommandStep#getArgs()
   */
  public String getArgs()
  {
    return m_sArgs;
  }

  /**
   * @see oracle.sysman.provision.dsvc.api.oper.HostCommandStep#setArgs(java.lang.String)
   */
  public void setArgs(String args)
  {
    m_sArgs = args;
  }

  /**
   * @see oracle.sysman.provision.dsvc.api.oper.HostCommandStep#getArgList()
   */
  public List<String> getArgList()
  {
    // This returns the live list, so changes made by the caller change this step.
    return m_oArguments;
  }

  /**
   * @see oracle.sysman.provision.dsvc.api.oper.HostCommandStep#setArgList(java.util.List)
   */
  public void setArgList(List<String> argList)
  {
    // The list is stored as given, not copied. A null list makes later addArg, unmarshall,
    // marshall and clone calls throw NullPointerException.
    m_oArguments = argList;
  }

  public void addArg(String arg)
  {
    m_oArguments.add(arg);
  }
  
  public String getScript()
  {
    return getAttributeValue(SCRIPT);
  }
  
  public void setScript(String script)
  {
    setAttributeValue(SCRIPT, script);
  }

  public StepType getType() {
    return StepType.HOST_COMMAND;
  }

  @SuppressWarnings("unchecked")
  public  void unmarshall(Object oJAXBElement)
    throws DeplSvcUnmarshallException
  {
    // The superclass reads the shared and sudo data before the host-command fields.
    super.unmarshall(oJAXBElement);

    if (oJAXBElement instanceof HostCommandStepType)
    {
      HostCommandStepType impl = (HostCommandStepType)oJAXBElement;
      // Each value is copied even when it is null, so missing JAXB fields clear the current
      // values.
      setCommand(impl.getCommand());
      setArgs(impl.getArgs());
      setScript(impl.getScript());

      unmarshallArgList(impl.getArg());
    }
  }

  private void unmarshallArgList(List argList)
  {
    // The list is cleared first so that repeated unmarshalling replaces the arguments instead of
    // adding to them; a null JAXB list leaves the list empty.
    m_oArguments.clear();
    if (argList != null)
    {
      Iterator it = argList.iterator();
      while (it.hasNext())
      {
        // An element that is not a String throws ClassCastException partway through the loop.
        String arg = (String)it.next();
        addArg(arg);
      }
    }
  }

  public Object marshall(Object oOperationType, Object oJAXBElement)
    throws DeplSvcMarshallException
  {
    HostCommandStepType impl = null;
    if (oJAXBElement == null)
    {
      impl = (HostCommandStepType)createJaxbObject(StepChoiceTypeImpl.HostCommandStepImpl.class, oOperationType);
      oJAXBElement = (Object)impl;
    }
    else
    {
      impl = (HostCommandStepType)oJAXBElement;
    }

    // Null values are skipped, so a reused target object keeps whatever command, args or script it
    // already had.
    if (getCommand() != null)
    {
      impl.setCommand(getCommand());
    }

    if (getArgs() != null)
    {
      impl.setArgs(getArgs());
    }

    if (getScript() != null)
    {
      impl.setScript(String.valueOf(getScript()));
    }
    
    // The argument list is written before the superclass marshalls the shared data.
    marshallArgList(oOperationType, impl);

    return super.marshall(oOperationType, oJAXBElement);
  }

  private Object marshallArgList(Object oOperationType, HostCommandStepType hc)
    throws DeplSvcMarshallException
  {
    // Arguments are added to the target's live list, after any it already holds; if the target
    // returns null for its list, nothing is written.
    if (hc.getArg() != null)
    {
      for (int i=0; i < m_oArguments.size(); i++)
      {
        List<String> args = (List<String>)hc.getArg();
        String argument = m_oArguments.get(i);
        args.add(argument);
      }
    }
    return hc.getArg();
  }

  /**
   * Add job variables
   * @see oracle.sysman.provision.dsvc.impl.oper.SudoStepImpl#addJobVariables(oracle.sysman.emSDK.job.model.Job, oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl, oracle.sysman.provision.dsvc.impl.inst.BaseInstanceImpl)
   */
  public void addJobVariables(Job oJob, DSVCExecutionContextImpl oDSVCExecContext, BaseInstanceImpl oInstance) throws DeplSvcExecutionException
  {
    // Builds the command and args job variables, and os_script when a script is set, then adds the
    // superclass's common variables last. Example: command ls with list ["-l", "/tmp"] gives
    // command ls and args "-l,/tmp"; with an empty list and args string "-l /tmp", the string "ls
    // -l /tmp" goes to parseCommandLine instead.
    String command = getResolvedCommand(oDSVCExecContext, oInstance);
    String cmd  = null;
    String args = null;
      
    // In list mode each argument is resolved on its own under the name arg0, arg1 and so on, and
    // the results are joined with commas.
    if (m_oArguments != null && m_oArguments.size() > 0)
    {
      // command line arguments given as args...resolve individual arguments
      cmd = command;
      args = "";
      for (int i = 0; i < m_oArguments.size(); i++)
      {
        // String concatenation turns a null resolved value into the text null.
        args += resolveExpression("arg"+i, m_oArguments.get(i), oDSVCExecContext, oInstance, true);
        // A comma is added only between arguments, so three arguments give a,b,c with no comma at
        // the end.
        if (i < (m_oArguments.size()-1))
          args += ",";
      }
    }
    else 
    {
      // command line arguments passed together as a single value string of spaces
      if (getArgs() != null && getArgs().length() > 0)
        command += SPACE + getResolvedArgs(oDSVCExecContext, oInstance);
      StringBuffer argsBuf = new StringBuffer();
      // parseCommandLine returns the command value and writes the args value into argsBuf.
      cmd = parseCommandLine(command, argsBuf);
      args = argsBuf.toString();
    }
      
    // command
    oracle.sysman.emSDK.job.model.Variable jobVar = createJobVariable(JOB_PARAM_COMMAND, cmd);
    // The command variable is always added, even when cmd is empty or null.
    addJobVariable(oJob, jobVar);
      
    // args
    if (args != null && args.length() > 0)
    {
      // The args variable is added only when it is non-empty, so a bare command sends no args
      // variable.
      jobVar = createJobVariable(JOB_PARAM_ARGS, args);
      addJobVariable(oJob, jobVar);
    }

    if (getScript() != null && getScript().length() > 0)
    {
      String script = getResolvedScript(oDSVCExecContext, oInstance);
      
      // The script must end with a newline, so echo hi becomes echo hi followed by a newline.
      if (script != null && !script.endsWith("\n"))
        script += "\n";
      // os_script param
      jobVar = createJobVariable(JOB_PARAM_OS_SCRIPT, script);
      addJobVariable(oJob, jobVar);
    }
    
    // add common job values
    super.addJobVariables(oJob, oDSVCExecContext, oInstance);
  }


  /**
   * @see oracle.sysman.provision.dsvc.impl.oper.SudoStepImpl#getJobType()
   */
  public String getJobType()
  {
    return JOB_NAME;
  }

  protected String getResolvedCommand(DSVCExecutionContextImpl oDSVCExecContext, BaseInstanceImpl oInstance)
    throws DeplSvcExecutionException
  {
    // String.valueOf turns a null resolved result into the text null instead of returning null.
    String command = String.valueOf(resolveExpression(COMMAND, getCommand(), oDSVCExecContext, oInstance, false));
    return command;
  }
  
  protected String getResolvedScript(DSVCExecutionContextImpl oDSVCExecContext, BaseInstanceImpl oInstance)
    throws DeplSvcExecutionException
  {
    String script = String.valueOf(resolveExpression(SCRIPT, getScript(), oDSVCExecContext, oInstance, true));
    return script;
  }

  protected String getResolvedArgs(DSVCExecutionContextImpl oDSVCExecContext, BaseInstanceImpl oInstance)
    throws DeplSvcExecutionException
  {
    // A Collection result is joined with a space after every element, so [a, b] gives "a b " with
    // a trailing space; any other result, including null, goes through String.valueOf.
    Object obj = resolveExpression(ARGS, getArgs(), oDSVCExecContext, oInstance, true);
    String args = "";
    if (obj instanceof Collection)
    {
      Collection c = (Collection)obj;
      Iterator it = c.iterator();
      while (it.hasNext())
      {
        args += String.valueOf(it.next()) + SPACE;
      }
    }
    else
    {
      args = String.valueOf(obj);
    }
    return args;
  }

  public Object clone()
  {
    HostCommandStepImpl clonedObj = (HostCommandStepImpl)super.clone();
    // The copy gets a fresh list holding the same String elements, so adding or removing arguments
    // on one step does not affect the other.
    clonedObj.m_oArguments = new ArrayList<String>();
    for(String element:m_oArguments)
      clonedObj.m_oArguments.add(element);
    return clonedObj;
  }
}

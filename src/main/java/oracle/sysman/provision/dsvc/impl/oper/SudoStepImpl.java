/*
 * Defines a job step that runs under one of three execution privileges: normal user, sudo or PAM.
 * addJobVariables first adds the superclass variables, then records the execute mode. For sudo or
 * PAM it also finds the run-as command by falling back from the step to its operation, the
 * package, and the operation's second lookup. It resolves that command as an expression, splits it
 * into a command and arguments, and publishes both as job variables, along with a shell type and
 * shell command found by the same fallback order. unmarshall and marshall copy the run-as,
 * execute-as-root, password-required and shell settings between this step and a SudoStepType JAXB
 * object.
 */
package oracle.sysman.provision.dsvc.impl.oper;

import oracle.sysman.emSDK.job.model.Job;
import oracle.sysman.provision.dlib.jaxb.SudoStepType;
import oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException;
import oracle.sysman.provision.dsvc.api.oper.AbstractJobStep;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.inst.BaseInstanceImpl;
import oracle.sysman.provision.dsvc.xml.DeplSvcMarshallException;
import oracle.sysman.provision.dsvc.xml.DeplSvcUnmarshallException;

public abstract class SudoStepImpl extends AbstractJobStepImpl
{
  /**
   * Default for the restart-agent setting, kept as a string rather than a boolean.
   */
  public static final String DFLT_RESTART_AGENT    = "false";

  public static final String DFLT_SUSPEND_TIMEOUT  = "30";

  /**
   * Added to the sudo argument list in addJobVariables. PAM arguments never get it.
   */
  public static final String SUDO_S_ARG = "-S";

  /**
   * Name of the job variable that holds the execute mode; its value is one of the three
   * JOB_PARAM_VALUE_ constants below.
   */
  public static final String JOB_PARAM_EXECUTE_MODE = "executeMode";
  public static final String JOB_PARAM_SOURCE_EXECUTE_MODE = "sourceExecuteMode";
  public static final String JOB_PARAM_DEST_EXECUTE_MODE = "destExecuteMode";
  public static final String JOB_PARAM_VALUE_NORMAL = "normalUser";
  public static final String JOB_PARAM_VALUE_SUDO = "sudo";
  public static final String JOB_PARAM_VALUE_PAM = "PAM";

  /**
   * Variable names under which addJobVariables publishes the split sudo command and its
   * comma-joined arguments.
   */
  public static final String JOB_PARAM_SUDO = "sudo";
  public static final String JOB_PARAM_SUDO_ARGS = "sudo_args";

  public static final String JOB_PARAM_PAM = "pam";
  public static final String JOB_PARAM_PAM_ARGS = "pam_args";

  /**
   * Source and destination variants of the sudo and PAM names; addJobVariables here sets only the
   * unprefixed ones.
   */
  public static final String JOB_PARAM_SOURCE_SUDO = "source_sudo";
  public static final String JOB_PARAM_SOURCE_SUDO_ARGS = "source_sudo_args";

  public static final String JOB_PARAM_SOURCE_PAM = "source_pam";
  public static final String JOB_PARAM_SOURCE_PAM_ARGS = "source_pam_args";

  public static final String JOB_PARAM_DEST_SUDO = "dest_sudo";
  public static final String JOB_PARAM_DEST_SUDO_ARGS = "dest_sudo_args";

  public static final String JOB_PARAM_DEST_PAM = "dest_pam";
  public static final String JOB_PARAM_DEST_PAM_ARGS = "dest_pam_args";

  public static final String JOB_PARAM_RESTART_AGENT = "restart_agent";

  public static final String JOB_PARAM_SUSPEND_TIMEOUT = "suspendTimeout";

  public static final String JOB_PARAM_PASSWORD_REQUIRED = "password_required";
  public static final String JOB_PARAM_SOURCE_PASSWORD_REQUIRED = "source_password_required";
  public static final String JOB_PARAM_DEST_PASSWORD_REQUIRED = "dest_password_required";

  public static final String JOB_PARAM_EXECUTE_AS_ROOT = "execute_as_root";
  public static final String JOB_PARAM_SOURCE_EXECUTE_AS_ROOT = "source_execute_as_root";
  public static final String JOB_PARAM_DEST_EXECUTE_AS_ROOT = "dest_execute_as_root";

  /**
   * Only the unprefixed shell command and shell type names are set by addJobVariables here.
   */
  public static final String JOB_PARAM_SHELL_COMMAND = "shell_command";
  public static final String JOB_PARAM_SHELL_TYPE = "shell_type";
  public static final String JOB_PARAM_SOURCE_SHELL_COMMAND = "source_shell_command";
  public static final String JOB_PARAM_SOURCE_SHELL_TYPE = "source_shell_type";
  public static final String JOB_PARAM_DEST_SHELL_COMMAND = "dest_shell_command";
  public static final String JOB_PARAM_DEST_SHELL_TYPE = "dest_shell_type";

  /**
   * A normal-user step gets only executeMode, while sudo or PAM steps also get the command, its
   * arguments and any shell settings found. Throws DeplSvcExecutionException when the privilege is
   * none of the three, when no run-as command is found, or when it cannot be resolved.
   */
  @Override
  public void addJobVariables(Job job, DSVCExecutionContextImpl dCtxt, BaseInstanceImpl bInst)
      throws DeplSvcExecutionException
  {
    super.addJobVariables(job, dCtxt, bInst);
    
    AbstractJobStep.ExecutionPrivilige runAs = getPrivilige();
    String runAsCmd = getRunAsCmd();
    String cmd;
    if (runAs == AbstractJobStep.ExecutionPrivilige.EXEC_PRIV_NORMAL) {
      addJobVariable(job, createJobVariable(JOB_PARAM_EXECUTE_MODE, JOB_PARAM_VALUE_NORMAL));
      return;
    } else if (runAs == AbstractJobStep.ExecutionPrivilige.EXEC_PRIV_SUDO) {
      addJobVariable(job, createJobVariable(JOB_PARAM_EXECUTE_MODE, JOB_PARAM_VALUE_SUDO));
      // The sudo command is looked up in this order: the step's own runAsCmd, then the operation,
      // then the package, then getSudoCommand(true) on the operation. The first non-null value
      // wins, so a value set higher in the chain hides any lower one.
      if (runAsCmd == null && getOperation() != null)
        runAsCmd = getOperation().getSudoCommand();
      if (runAsCmd == null && dCtxt.getPackage() != null)
        runAsCmd = dCtxt.getPackage().getSudoCommand();
      if (runAsCmd == null && getOperation() != null)
        runAsCmd = getOperation().getSudoCommand(true);
      if (runAsCmd == null)
        throw new DeplSvcExecutionException("Error retreiving sudo command.");
    } else if (runAs == AbstractJobStep.ExecutionPrivilige.EXEC_PRIV_PAM){
      addJobVariable(job, createJobVariable(JOB_PARAM_EXECUTE_MODE, JOB_PARAM_VALUE_PAM));
      // PAM uses the same four-step fallback as sudo, with the PAM getters.
      if (runAsCmd == null && getOperation() != null)
        runAsCmd = getOperation().getPAMCommand();
      if (runAsCmd == null && dCtxt.getPackage() != null)
        runAsCmd = dCtxt.getPackage().getPAMCommand();
      if (runAsCmd == null && getOperation() != null)
        runAsCmd = getOperation().getPAMCommand(true);
      if (runAsCmd == null)
        throw new DeplSvcExecutionException("Error retreiving PAM command.");
    }
    else
      throw new DeplSvcExecutionException("Invalid execution mode " + runAs);

    //Check if runAsCmd can be resolved.

    Object runAsCmdObj = resolveExpression("runAsCmd", runAsCmd, dCtxt, bInst, false);
    // A null result means the command text could not be resolved, and the step fails before any
    // command variable is published.
    if (runAsCmdObj == null)
      throw new DeplSvcExecutionException("Failed to resolve Run As Command: " + runAsCmd);
    runAsCmd = runAsCmdObj.toString();
    StringBuffer argsBuf = new StringBuffer();
    // parseCommandLine returns the command and writes its remaining arguments into argsBuf.
    cmd = parseCommandLine(runAsCmd, argsBuf);
    // The -S flag is comma-joined onto any parsed arguments. For example, empty arguments give
    // "-S", while parsed arguments "X" give "X,-S".
    if (runAs == AbstractJobStep.ExecutionPrivilige.EXEC_PRIV_SUDO) {
      if (argsBuf.length() != 0)
        argsBuf.append(",");
      argsBuf.append(SUDO_S_ARG);
    }
    String args = argsBuf.toString();    
    if(runAs == AbstractJobStep.ExecutionPrivilige.EXEC_PRIV_SUDO) {
      addJobVariable(job, createJobVariable(JOB_PARAM_SUDO, cmd));
      addJobVariable(job, createJobVariable(JOB_PARAM_SUDO_ARGS, args));
    }
    else if(runAs == AbstractJobStep.ExecutionPrivilige.EXEC_PRIV_PAM) {
      addJobVariable(job, createJobVariable(JOB_PARAM_PAM, cmd));
      addJobVariable(job, createJobVariable(JOB_PARAM_PAM_ARGS, args));
    }
    if (runAs == AbstractJobStep.ExecutionPrivilige.EXEC_PRIV_SUDO ||
        runAs == AbstractJobStep.ExecutionPrivilige.EXEC_PRIV_PAM) {
      // Shell type and shell command use the same four-level fallback as the run-as command. A
      // value that is still null is left unpublished instead of failing the step.
      String shellType = getShellType();
      if (shellType == null && getOperation() != null)
        shellType = getOperation().getInterpreterType();
      // The package's preferred interpreter type is an object, so it is turned into text with
      // toString only when it is non-null.
      if (shellType == null && dCtxt.getPackage() != null && 
          dCtxt.getPackage().getPreferredInterpreterType() != null)
        shellType = dCtxt.getPackage().getPreferredInterpreterType().toString();
      if (shellType == null && getOperation() != null)
        shellType = getOperation().getInterpreterType(true);
      
      if (shellType != null)
        addJobVariable(job, createJobVariable(JOB_PARAM_SHELL_TYPE, shellType));
      
      String shellCommand = getShellCommand();
      if (shellCommand == null && getOperation() != null)
        shellCommand = getOperation().getInterpreterCommand();
      if (shellCommand ==null && dCtxt.getPackage() != null)
        shellCommand = dCtxt.getPackage().getPreferredInterpreterCommand();
      if (shellCommand == null && getOperation() != null)
        shellCommand = getOperation().getInterpreterCommand(true);
      
      if (shellCommand != null)
        addJobVariable(job, createJobVariable(JOB_PARAM_SHELL_COMMAND, shellCommand));
    }
  }
    
  public SudoStepImpl()
  {
  }

  /**
   * Superclass state is read first, and the sudo settings are copied only from a SudoStepType.
   * Each setting except runAsCmd is copied only when present, so an absent value keeps the current
   * one. runAsCmd is always overwritten, even with null.
   */
  @Override
  public void unmarshall(Object jaxb) throws DeplSvcUnmarshallException
  {
    super.unmarshall(jaxb);
    if (jaxb instanceof SudoStepType){
      SudoStepType impl = (SudoStepType) jaxb;
      // The run-as string is mapped through ExecutionPrivilige.enumValueOf; marshall writes it
      // back with String.valueOf.
      if(impl.getRunAs() != null)
        setPrivilige(AbstractJobStep.ExecutionPrivilige.enumValueOf(impl.getRunAs()));
      setRunAsCmd(impl.getRunAsCmd());
      if(impl.getExecuteAsRoot() != null)
        setExecuteAsRoot(impl.getExecuteAsRoot());
      if(impl.getPasswordRequired() != null)
        setPasswordRequired(impl.getPasswordRequired());
      if(impl.getShellType() != null)
        setShellType(impl.getShellType());
      if(impl.getShellCommand() != null)
        setShellCommand(impl.getShellCommand());
    }
  }

  /**
   * Writes this step's fields into a given SudoStepType before the superclass marshalls, skipping
   * null fields so the JAXB object keeps its values for them. Any other jaxb object goes straight
   * to the superclass.
   */
  @Override
  public Object marshall(Object doc, Object jaxb) throws DeplSvcMarshallException
  {
    if (jaxb instanceof SudoStepType){
      SudoStepType impl = (SudoStepType) jaxb;
      if(getPrivilige() != null)
        impl.setRunAs(String.valueOf(getPrivilige()));
      if(getRunAsCmd() != null)
        impl.setRunAsCmd(getRunAsCmd());
      if(getExecuteAsRoot() != null)
        impl.setExecuteAsRoot(getExecuteAsRoot());
      if(getPasswordRequired() != null)
        impl.setPasswordRequired(getPasswordRequired());
      if(getShellType() != null)
        impl.setShellType(getShellType());
      if(getShellCommand() != null)
        impl.setShellCommand(getShellCommand());
    }
    return super.marshall(doc, jaxb);
  }
}

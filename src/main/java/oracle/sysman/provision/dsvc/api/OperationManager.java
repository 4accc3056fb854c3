package oracle.sysman.provision.dsvc.api;

import oracle.sysman.provision.common.CanonicalPath;
import oracle.sysman.provision.dsvc.api.oper.Argument;
import oracle.sysman.provision.dsvc.api.oper.BindingVariable;
import oracle.sysman.provision.dsvc.api.oper.Case;
import oracle.sysman.provision.dsvc.api.oper.Choice;
import oracle.sysman.provision.dsvc.api.oper.Choose;
import oracle.sysman.provision.dsvc.api.oper.Component102Step;
import oracle.sysman.provision.dsvc.api.oper.ComputeStep;
import oracle.sysman.provision.dsvc.api.oper.DefaultCase;
import oracle.sysman.provision.dsvc.api.oper.DefaultChoice;
import oracle.sysman.provision.dsvc.api.oper.Directive102Step;
import oracle.sysman.provision.dsvc.api.oper.DirectiveStep;
import oracle.sysman.provision.dsvc.api.oper.EntityStageStep;
import oracle.sysman.provision.dsvc.api.oper.ExecJavaStep;
import oracle.sysman.provision.dsvc.api.oper.Flow;
import oracle.sysman.provision.dsvc.api.oper.Group;
import oracle.sysman.provision.dsvc.api.oper.HostCommandStep;
import oracle.sysman.provision.dsvc.api.oper.JMXEnvironment;
import oracle.sysman.provision.dsvc.api.oper.JMXInvoke;
import oracle.sysman.provision.dsvc.api.oper.JMXParam;
import oracle.sysman.provision.dsvc.api.oper.JMXSetAttribute;
import oracle.sysman.provision.dsvc.api.oper.JMXStep;
import oracle.sysman.provision.dsvc.api.oper.ManualStep;
import oracle.sysman.provision.dsvc.api.oper.Operation;
import oracle.sysman.provision.dsvc.api.oper.OperationStep;
import oracle.sysman.provision.dsvc.api.oper.Phase;
import oracle.sysman.provision.dsvc.api.oper.ProcedureStep;
import oracle.sysman.provision.dsvc.api.oper.Switch;
import oracle.sysman.provision.dsvc.api.oper.Task;

/**
 * Implementation of the factory pattern to create instances of Base Classes
 * These instances can be used to create Operation classes
 *
 */
public interface OperationManager {

  /**
   * Creates an Operation base instance to reflect the operation being defined
   * @return
   */
  public Operation createOperation();
  
  /**
   * Creates a Choose base instance to reflect a calculated choice
   * @return
   */
  public Choose createChoose();
  
  /**
   * Creates the choice instance within calculated choice
   * @return
   */
  public Choice createChoice();
  
  /**
   * Creates an instance of the default choice within a choice
   * @return
   */
  public DefaultChoice createDefaultChoice();
  
  /**
   * Creates a component 102 colocated base instance step
   * @return
   */
  public Component102Step createComponent102Step();
  
  /**
   * Creates a component 102 directive base instance step
   * @return
   */
  public Directive102Step createDirective102Step();
  
  /**
   * Creates a compute step base instance
   * @return
   */
  public ComputeStep createComputeStep();
  
  /**
   * Creates a directive step with a Directory object base instance
   * @return
   */
  public DirectiveStep createDirectiveStep();
  
  /**
   * Creates an entity stage step with referencing perform
   * @return
   */
  public EntityStageStep createEntityStageStep();
  
  /**
   * Creates a java execution step
   * @return
   */
  public ExecJavaStep createExecJavaStep();
  
  /**
   * Creates an argument within a java execution step
   * @return
   */
  public Argument createArgument();
  
  /**
   * Creates a flow base instance
   * @return
   */
  public Flow createFlow();
  
  /**
   * Creates a group base instance
   * @return
   */
  public Group createGroup();
  
  /**
   * Creates a host command base instance
   * @return
   */
  public HostCommandStep createHostCommandStep();
  
  /**
   * Creates a base instance of a JMX step
   * @return
   */
  public JMXStep createJMXStep();
  
  /**
   * Creates a base instance of a JMX Invoke
   * @return
   */
  public JMXInvoke createJMXInvoke();
  
  /**
   * Creates a base instance of a JMXSetAttribute
   * @return
   */
  public JMXSetAttribute createJMXSetAttribute();
  
  /**
   * Creates a JMXParam instance
   * @return
   */
  public JMXParam createJMXParam();
  
  /**
   * Creates a JMXEnvironment instance
   * @return
   */
  public JMXEnvironment createJMXEnvironment();
  
  /**
   * Creates a base instance of a ManualStep
   * @return
   */
  public ManualStep createManualStep();
  
  /**
   * Creates a base instance of a OperationStep
   * @return
   */
  public OperationStep createOperationStep();
  
  /**
   * Creates a base instance of a ProcedureStep
   * @return
   */
  public ProcedureStep createProcedureStep();
  
  /**
   * Creates a base instance of a calculated Switch
   * @return
   */
  public Switch createSwitch();
  
  /**
   * Creates a base instance of a Case within a calculated Switch
   * @return
   */
  public Case createCase();
  
  /**
   * Creates a base instance of DefaultCase within a calculated Switch Case
   * @return
   */
  public DefaultCase createDefaultCase();
  
  /**
   * Creates a base instance of a Task within a Procedure
   * @return
   */
  public Task createTask();
  
  /**
   * Creates a base instance of a BindingVariable within a Procedure
   * @return
   */
  public BindingVariable createBindingVariable();
  
  /**
   * Creates a base instance of a BindingVariable within a Procedure Step or Operation
   * with the path specified
   * @param path
   * @return
   */
  public BindingVariable createBindingVariable(CanonicalPath path);
  
  /**
   * Creates an instance of a Phase object for rolling or wave
   * @return
   */
  public Phase createRollingPhase();
  
  /**
   * Creates an instance of a Phase object for parallel execution
   * @return
   */
  public Phase createParallelPhase();
  
  /**
   * Creates an instance of a replica Phase object for rolling or wave
   * @return
   */
  public Phase createRollingPhaseFrom(Phase phase);
  
  /**
   * Creates an instance of a replica Phase object for parallel execution
   * @return
   */
  public Phase createParallelPhaseFrom(Phase phase);
 
}

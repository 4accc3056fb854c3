/*
 * Singleton factory that builds the implementation objects behind the operation model. These cover
 * operations, choose/choice and switch/case branches, flows, groups, tasks, the step kinds, JMX
 * invoke, attribute, parameter and environment parts, arguments, binding variables, and rolling or
 * parallel phases. Every create method returns a new object on each call, so callers never share
 * an instance and the factory caches nothing. Most use the no-argument constructor; the exceptions
 * are the path overload for binding variables and the two phase-from methods, which pass their
 * argument to the new object's constructor.
 */
package oracle.sysman.provision.dsvc.impl;

import oracle.sysman.provision.common.CanonicalPath;
import oracle.sysman.provision.dsvc.api.OperationManager;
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
import oracle.sysman.provision.dsvc.impl.oper.ArgumentImpl;
import oracle.sysman.provision.dsvc.impl.oper.BindingVariableImpl;
import oracle.sysman.provision.dsvc.impl.oper.CaseImpl;
import oracle.sysman.provision.dsvc.impl.oper.ChoiceImpl;
import oracle.sysman.provision.dsvc.impl.oper.ChooseImpl;
import oracle.sysman.provision.dsvc.impl.oper.Component102StepImpl;
import oracle.sysman.provision.dsvc.impl.oper.ComputeStepImpl;
import oracle.sysman.provision.dsvc.impl.oper.DefaultCaseImpl;
import oracle.sysman.provision.dsvc.impl.oper.DefaultChoiceImpl;
import oracle.sysman.provision.dsvc.impl.oper.Directive102StepImpl;
import oracle.sysman.provision.dsvc.impl.oper.DirectiveStepImpl;
import oracle.sysman.provision.dsvc.impl.oper.EntityStageImpl;
import oracle.sysman.provision.dsvc.impl.oper.ExecJavaStepImpl;
import oracle.sysman.provision.dsvc.impl.oper.FlowImpl;
import oracle.sysman.provision.dsvc.impl.oper.GroupImpl;
import oracle.sysman.provision.dsvc.impl.oper.HostCommandStepImpl;
import oracle.sysman.provision.dsvc.impl.oper.JMXEnvironmentImpl;
import oracle.sysman.provision.dsvc.impl.oper.JMXInvokeImpl;
import oracle.sysman.provision.dsvc.impl.oper.JMXParamImpl;
import oracle.sysman.provision.dsvc.impl.oper.JMXSetAttributeImpl;
import oracle.sysman.provision.dsvc.impl.oper.JMXStepImpl;
import oracle.sysman.provision.dsvc.impl.oper.ManualStepImpl;
import oracle.sysman.provision.dsvc.impl.oper.OperationImpl;
import oracle.sysman.provision.dsvc.impl.oper.OperationStepImpl;
import oracle.sysman.provision.dsvc.impl.oper.ParallelPhaseImpl;
import oracle.sysman.provision.dsvc.impl.oper.PhaseImpl;
import oracle.sysman.provision.dsvc.impl.oper.ProcedureStepImpl;
import oracle.sysman.provision.dsvc.impl.oper.RollingPhaseImpl;
import oracle.sysman.provision.dsvc.impl.oper.SwitchImpl;
import oracle.sysman.provision.dsvc.impl.oper.TaskImpl;

public class OperationManagerImpl implements OperationManager
{

  /**
   * Created eagerly when the class loads; with the constructor private, getInstance is the only
   * way to reach it.
   */
  private static final OperationManagerImpl s_oOperMgr = new OperationManagerImpl();

  private OperationManagerImpl()
  {

  }

  public static OperationManagerImpl getInstance()
  {
    return s_oOperMgr;
  }

  @Override
  public Operation createOperation()
  {
    // A fresh operation on each call; the factory keeps no reference to it.
    return new OperationImpl();
  }

  @Override
  public Choose createChoose()
  {
    // Choose, Choice and DefaultChoice are created as separate objects, and this factory does not
    // link them to one another.
    return new ChooseImpl();
  }

  @Override
  public Choice createChoice()
  {
    return new ChoiceImpl();
  }

  @Override
  public DefaultChoice createDefaultChoice()
  {
    return new DefaultChoiceImpl();
  }

  // Steps
  @Override
  public Component102Step createComponent102Step()
  {
    // The step factories below differ only in the impl class they instantiate.
    return new Component102StepImpl();
  }

  @Override
  public Directive102Step createDirective102Step()
  {
    return new Directive102StepImpl();
  }

  @Override
  public ComputeStep createComputeStep()
  {
    return new ComputeStepImpl();
  }

  @Override
  public DirectiveStep createDirectiveStep()
  {
    return new DirectiveStepImpl();
  }

  @Override
  public EntityStageStep createEntityStageStep()
  {
    // The EntityStageStep interface is backed by EntityStageImpl.
    return new EntityStageImpl();
  }

  /**
   * @see oracle.sysman.provision.dsvc.api.OperationManager#createExecJavaStep()
   */
  @Override
  public ExecJavaStep createExecJavaStep()
  {
    return new ExecJavaStepImpl();
  }

  @Override
  public Argument createArgument()
  {
    return new ArgumentImpl();
  }

  @Override
  public Flow createFlow()
  {
    return new FlowImpl();
  }

  @Override
  public Group createGroup()
  {
    return new GroupImpl();
  }

  @Override
  public HostCommandStep createHostCommandStep()
  {
    return new HostCommandStepImpl();
  }

  @Override
  public JMXStep createJMXStep()
  {
    // A JMX step and its invoke, set-attribute, param and environment parts are each created on
    // their own, unlinked.
    return new JMXStepImpl();
  }

  @Override
  public JMXInvoke createJMXInvoke()
  {
    return new JMXInvokeImpl();
  }

  @Override
  public JMXSetAttribute createJMXSetAttribute()
  {
    return new JMXSetAttributeImpl();
  }

  @Override
  public JMXParam createJMXParam()
  {
    return new JMXParamImpl();
  }

  @Override
  public JMXEnvironment createJMXEnvironment()
  {
    return new JMXEnvironmentImpl();
  }

  @Override
  public ManualStep createManualStep()
  {
    return new ManualStepImpl();
  }

  @Override
  public OperationStep createOperationStep()
  {
    return new OperationStepImpl();
  }

  @Override
  public ProcedureStep createProcedureStep()
  {
    return new ProcedureStepImpl();
  }

  @Override
  public Switch createSwitch()
  {
    return new SwitchImpl();
  }

  @Override
  public Case createCase()
  {
    // Switch, Case and DefaultCase are likewise created as unlinked objects.
    return new CaseImpl();
  }

  @Override
  public DefaultCase createDefaultCase()
  {
    return new DefaultCaseImpl();
  }

  @Override
  public Task createTask()
  {
    // Like the other factories, a Task is returned without being attached to any operation or
    // flow.
    return new TaskImpl();
  }

  @Override
  public BindingVariable createBindingVariable()
  {
    // This overload builds the variable with its no-argument constructor; the overload below
    // passes a path instead.
    return new BindingVariableImpl();
  }

  @Override
  public BindingVariable createBindingVariable(CanonicalPath path)
  {
    // The path goes straight to the BindingVariableImpl constructor, with no null check made here.
    return new BindingVariableImpl(path);
  }

  /**
   * @see oracle.sysman.provision.dsvc.api.OperationManager#createRollingPhase()
   */
  @Override
  public Phase createRollingPhase()
  {
    return new RollingPhaseImpl();
  }

  /**
   * @see oracle.sysman.provision.dsvc.api.OperationManager#createParallelPhase()
   */
  @Override
  public Phase createParallelPhase()
  {
    return new ParallelPhaseImpl();
  }

  /**
   * @see oracle.sysman.provision.dsvc.api.OperationManager#createRollingPhaseFrom(oracle.sysman.provision.dsvc.api.oper.Phase)
   */
  @Override
  public Phase createRollingPhaseFrom(Phase phase)
  {
    // A null phase yields a new rolling phase, as createRollingPhase would. Otherwise the phase is
    // cast to PhaseImpl and passed to the RollingPhaseImpl constructor, so a Phase implemented by
    // any other class fails with ClassCastException.
    if (phase == null)
      return createRollingPhase();
    else
      return new RollingPhaseImpl((PhaseImpl) phase);
  }

  /**
   * @see oracle.sysman.provision.dsvc.api.OperationManager#createParallelPhaseFrom(oracle.sysman.provision.dsvc.api.oper.Phase)
   */
  @Override
  public Phase createParallelPhaseFrom(Phase phase)
  {
    // This mirrors createRollingPhaseFrom for parallel phases. Null gives a ParallelPhaseImpl
    // built with its no-argument constructor; any other phase must be a PhaseImpl, or the cast
    // throws ClassCastException before the new phase is built.
    if (phase == null)
      return createParallelPhase();
    else
      return new ParallelPhaseImpl((PhaseImpl) phase);
  }

}

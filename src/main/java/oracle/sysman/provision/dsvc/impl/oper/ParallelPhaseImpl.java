/*
 * A phase whose children run in parallel: it reports the PARALLEL_PHASE type and reuses
 * PhaseImpl's conversion, differing only in creating the JAXB object from the parallel-phase
 * class. The copy constructor and createRollingPhase convert between phase kinds by copying from
 * an existing phase.
 */
package oracle.sysman.provision.dsvc.impl.oper;

import oracle.sysman.provision.dlib.jaxb.PhaseType;
import oracle.sysman.provision.dlib.jaxb.StepChoiceTypeImpl;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.xml.DeplSvcMarshallException;
import oracle.sysman.provision.dsvc.xml.DeplSvcUnmarshallException;

public class ParallelPhaseImpl extends PhaseImpl
{

  public ParallelPhaseImpl()
  {
  }
  
  public ParallelPhaseImpl(PhaseImpl phase)
  {
    super(phase);
  }


  public BaseStep.StepType getType()
  {
    return BaseStep.StepType.PARALLEL_PHASE;
  }

  @Override
  public void unmarshall(Object jaxb) throws DeplSvcUnmarshallException
  {
    super.unmarshall(jaxb);
  }

  @Override
  public Object marshall(Object doc, Object jaxb) throws DeplSvcMarshallException
  {

    PhaseType impl;

    // Creating the element here makes super.marshall fill a parallel-phase object rather than
    // build its own.
    if (jaxb == null)
      {
        impl = (PhaseType) createJaxbObject(StepChoiceTypeImpl.ParallelPhaseImpl.class, doc);
        jaxb = impl;
      }
    else
      {
        // A passed-in object that is not a PhaseType throws ClassCastException.
        impl = (PhaseType) jaxb;
      }


    return super.marshall(doc, jaxb);
  }
  
  public RollingPhaseImpl createRollingPhase()
  {
    // The new rolling phase is built from this phase's state.
    return new RollingPhaseImpl(this);
  }
}

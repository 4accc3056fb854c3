package oracle.sysman.provision.dsvc.impl.oper;

import oracle.sysman.provision.dlib.jaxb.PhaseType;
import oracle.sysman.provision.dlib.jaxb.StepChoiceTypeImpl;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.xml.DeplSvcMarshallException;
import oracle.sysman.provision.dsvc.xml.DeplSvcUnmarshallException;

/*
	Title:        RollingPhaseImpl

	Description:  Implementation of RollingPhase interface
*/
public class RollingPhaseImpl extends PhaseImpl 
{
    /**
     * Default Constructor
     *
     */
    public RollingPhaseImpl()
    {
    }
    
    /**
     * Constructor
     *
     * @param PhaseImpl phase
     */
    public RollingPhaseImpl(PhaseImpl phase)
    {
        // Copies the given phase's state into this rolling phase.
        super(phase);
    }
    
    /**
     * Return the step type
     *
     * @return StepType
     */
    @Override
    public BaseStep.StepType
    getType()
    {
        return BaseStep.StepType.ROLLING_PHASE;
    }

    /**
     * Populate the object using the JAXB Object
     *
     * @param Object jaxb
     * @return void
     * @throws DeplSvcUnmarshallException
     */
    @Override
    public void
    unmarshall(Object jaxb)
        throws DeplSvcUnmarshallException
    {
        super.unmarshall(jaxb);
    }

    /**
     * Populate the JAXB Object using this object
     *
     * @param Object doc
     * @param Object jaxb
     * @return Object
     * @throws DeplSvcMarshallException
     */
    @Override
    public Object
    marshall(Object doc, Object jaxb)
        throws DeplSvcMarshallException
    {
        PhaseType impl = null;
        
        if (jaxb == null)
        {
            // When no JAXB object is given, one of the rolling-phase choice type is created, so
            // the marshalled output is tagged as a rolling phase.
            impl = (PhaseType) createJaxbObject(StepChoiceTypeImpl.RollingPhaseImpl.class, doc);
            jaxb = impl;
        }
        else
        {
            impl = (PhaseType) jaxb;
        }

        // The base class fills the phase fields into the object chosen above.
        return super.marshall(doc, impl);
    }

    /**
     * Create a ParallelPhase object
     *
     * @return ParallelPhaseImpl
     */
    public ParallelPhaseImpl 
    createParallelPhase()
    {
        // The new parallel phase is built from this rolling phase through the phase copy
        // constructor.
        return new ParallelPhaseImpl(this);
    }
}

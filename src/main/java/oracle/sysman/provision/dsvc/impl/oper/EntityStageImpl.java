package oracle.sysman.provision.dsvc.impl.oper;

import oracle.sysman.emSDK.job.model.Job;
import oracle.sysman.provision.common.MalformedURNException;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.jaxb.EntityStageStepType;
import oracle.sysman.provision.dlib.jaxb.StepChoiceTypeImpl;
import oracle.sysman.provision.dsvc.api.DeploymentServiceException;
import oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.EntityStageStep;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.inst.BaseInstanceImpl;
import oracle.sysman.provision.dsvc.xml.DeplSvcMarshallException;
import oracle.sysman.provision.dsvc.xml.DeplSvcUnmarshallException;

/**
 * Implementation class for EntityStageStep entity.
 * 
 */
public class EntityStageImpl extends LibraryStepImpl implements EntityStageStep
{
    /**
     * String containing Job type
     */
    public static final String JOB_NAME = "DeploymentServiceEntityStageJob";

    /**
     * String representing the Job parameter containing the components URN;
     */
    public static final String JOB_PARAM_URN = "entity_urn";

    /**
     * String representing the Job parameter containing the target dir in which to stage the entity.
     */
    public static final String JOB_PARAM_TARGET_DIR = "target_dir";

    /**
     * Attribute name of the entity.
     */
    public static final String ENTITY = "entity";

    /**
     * Get the associated entity string.
     * 
     * @return entity The entity
     */
    @Override
    public String getEntity()
    {
        return getAttributeValue(EntityStageImpl.ENTITY);
    }

    /**
     * Set the associated entity.
     * 
     * @param entity
     *            The entity
     */
    @Override
    public void setEntity(final String entity)
    {
        setAttributeValue(EntityStageImpl.ENTITY, entity);
    }

    /**
     * Get URN for entity being staged.
     * 
     * @return URN for entity.
     * 
     * @throws DeploymentServiceException If the function fails.
     */
    @Override
    public URN getEntityURN() throws DeploymentServiceException
    {
        try
        {
            // An entity without a URN yields null
            if (getEntity() == null)
            {
                return null;
            }
            // The URN is parsed from the attribute on every call. A malformed value surfaces as
            // DeploymentServiceException.
            return URN.valueOf(getEntity());
        }
        catch (MalformedURNException murne)
        {
            throw new DeploymentServiceException("Unable to parse URN", murne);
        }
    }

    /**
     * Set the associated URN
     * 
     * @param urn The URN
     */
    @Override
    public void setEntityURN(final URN urn)
    {
        // A null URN is ignored and leaves any previous entity value in place.
        if (urn != null)
        {
            setEntity(urn.toString());
        }
    }

    /**
     * Get entity staging step type.
     * 
     * @return StepType
     */
    @Override
    public BaseStep.StepType getType()
    {
        return BaseStep.StepType.ENTITY_STAGE;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unmarshall(final Object jaxb) throws DeplSvcUnmarshallException
    {
        super.unmarshall(jaxb);
        if (jaxb instanceof EntityStageStepType)
        {
            EntityStageStepType impl = (EntityStageStepType) jaxb;
            setEntity(impl.getEntity());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object marshall(final Object doc, Object jaxb) throws DeplSvcMarshallException
    {
        EntityStageStepType impl = null;
        if (jaxb == null)
        {
            impl = (EntityStageStepType) createJaxbObject(StepChoiceTypeImpl.EntityStageStepImpl.class, doc);
            jaxb = impl;
        }
        else
        {
            // Any non-null jaxb must be an EntityStageStepType, or this cast fails.
            impl = (EntityStageStepType) jaxb;
        }

        // A null entity leaves the element's existing value untouched.
        if (getEntity() != null)
        {
            impl.setEntity(getEntity());
        }

        return super.marshall(doc, jaxb);
    }

    /**
     * {@inheritDoc}
     * 
     * @throws DeplSvcExecutionException
     */
    @Override
    public void addJobVariables(final Job job, final DSVCExecutionContextImpl dCtxt, final BaseInstanceImpl bInst)
            throws DeplSvcExecutionException
    {
        // The entity value may be an expression and is resolved per instance. String.valueOf turns
        // a null result into the text "null".
        String entityUrn = String.valueOf(resolveExpression(EntityStageImpl.JOB_PARAM_URN, getEntity(), dCtxt, bInst, false));
        addJobVariable(job, createJobVariable(EntityStageImpl.JOB_PARAM_URN, entityUrn));

        super.addJobVariables(job, dCtxt, bInst);
    }

    /**
     * Method to return the job type.
     * 
     * @return JOB_NAME
     */
    @Override
    public String getJobType()
    {
        return EntityStageImpl.JOB_NAME;
    }
}

package oracle.sysman.provision.dsvc.impl.oper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.sysman.emSDK.job.model.Job;
import oracle.sysman.provision.dlib.jaxb.ConstructorArgType;
import oracle.sysman.provision.dlib.jaxb.ConstructorArgTypeImpl;
import oracle.sysman.provision.dlib.jaxb.ExecJavaStepType;
import oracle.sysman.provision.dlib.jaxb.StepChoiceTypeImpl;
import oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException;
import oracle.sysman.provision.dsvc.api.oper.Argument;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.ExecJavaStep;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.inst.BaseInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.DeploymentInstanceImpl;
import oracle.sysman.provision.dsvc.xml.DeplSvcJAXBException;
import oracle.sysman.provision.dsvc.xml.DeplSvcMarshallException;
import oracle.sysman.provision.dsvc.xml.DeplSvcUnmarshallException;
import oracle.sysman.provision.dsvc.xml.OperJAXBAdapter;

/**
 * ExecJavaStepImpl class represents EXEC_JAVA step type.
 * 
 */
public class ExecJavaStepImpl extends AbstractJobStepImpl implements ExecJavaStep
{
    /**
     * Constant String containing name of the variable flag that determines whether or not step has constructor. Value
     * is "has_constructor".
     */
    public static final String HAS_CONSTRUCTOR = "has_constructor";

    /**
     * Constant String containing name of the variable for classname. Value is "java_classname".
     */
    public static final String CLASSNAME = "java_classname";

    /**
     * Constant String containing name of the variable for method name. Value is "method_name".
     */
    public static final String METHOD_NAME = "method_name";

    /**
     * Neither list is ever null. It is assigned here and in clone, and unmarshall and marshall
     * rely on that.
     */
    private List<ArgumentImpl> m_oConstructorArgs = new ArrayList<ArgumentImpl>();

    private List<ArgumentImpl> m_oArguments = new ArrayList<ArgumentImpl>();

    /**
     * String containing Job type.
     */
    public static final String JOB_NAME = "DeploymentServiceExecuteJavaJob";

    /**
     * Method to return the Job Type of the step.
     * 
     * @return job type.
     */
    @Override
    public String getJobType()
    {
        return ExecJavaStepImpl.JOB_NAME;
    }

    /**
     * Clone the step.
     * 
     * @return cloned object
     */
    @Override
    public Object clone()
    {
        // super.clone() copies only the list references. Without the new lists below, the clone
        // and the original would share and mutate the same argument objects.
        ExecJavaStepImpl clonedObj = (ExecJavaStepImpl) super.clone();
        /*
         * arguments are complex types, we override the default cloned object's copy of m_oConstructorArgs and
         * m_oArguments here.
         */
        clonedObj.m_oConstructorArgs = new ArrayList<ArgumentImpl>();
        clonedObj.m_oArguments = new ArrayList<ArgumentImpl>();
        for (ArgumentImpl element : this.m_oConstructorArgs)
        {
            clonedObj.m_oConstructorArgs.add((ArgumentImpl) element.clone());
        }
        for (ArgumentImpl element : this.m_oArguments)
        {
            clonedObj.m_oArguments.add((ArgumentImpl) element.clone());
        }
        return clonedObj;
    }

    /**
     * Return the HAS_CONTSTRUCTOR value.
     * 
     * @return has_constructor value
     */
    public boolean getHasConstructor()
    {
        String hasConstructorStr = getAttributeValue(ExecJavaStepImpl.HAS_CONSTRUCTOR);
        // A missing or empty attribute counts as false. Otherwise only "true", in any letter case,
        // gives true.
        if (hasConstructorStr != null && hasConstructorStr.length() > 0)
        {
            return Boolean.valueOf(hasConstructorStr).booleanValue();
        }
        return false;
    }

    /**
     * Set the HAS_CONSTRUCTOR value.
     * 
     * @param hasConstructor value
     */
    public void setHasConstructor(final boolean hasConstructor)
    {
        setAttributeValue(ExecJavaStepImpl.HAS_CONSTRUCTOR, Boolean.valueOf(hasConstructor).toString());
    }

    /**
     * Returns the List of Arguments for constructor.
     * 
     * @return List of arguments to constructor
     */
    @Override
    public List<? extends Argument> getConstructorArguments()
    {
        // Returns the live list, so changes made by callers alter this step and are marshalled
        // with it.
        return m_oConstructorArgs;
    }

    /**
     * Add an Argument to constructor list.
     * 
     * @param arg The construtor argument
     */
    @Override
    public void addConstructorArgument(final Argument arg)
    {
        // Only ArgumentImpl instances are accepted. Any other Argument implementation fails the
        // cast.
        m_oConstructorArgs.add((ArgumentImpl) arg);
    }

    /**
     * Returns an iterator over the Arguments to the constructor.
     * 
     * @return constructorAguments iterator.
     */
    public Iterator<? extends Argument> constructorArguments()
    {
        return m_oConstructorArgs.iterator();
    }

    /**
     * Returns the classname value.
     * 
     * @return classname string.
     */
    @Override
    public String getJavaClassname()
    {
        return getAttributeValue(ExecJavaStepImpl.CLASSNAME);
    }

    /**
     * Set Classname value.
     * 
     * @param name Java classname
     */
    @Override
    public void setJavaClassname(final String name)
    {
        setAttributeValue(ExecJavaStepImpl.CLASSNAME, name);
    }

    /**
     * Returns the method_name value.
     * 
     * @return Method name
     */
    @Override
    public String getMethodName()
    {
        return getAttributeValue(ExecJavaStepImpl.METHOD_NAME);
    }

    /**
     * Set method_name value.
     * 
     * @param name Method name set
     */
    @Override
    public void setMethodName(final String name)
    {
        setAttributeValue(ExecJavaStepImpl.METHOD_NAME, name);
    }

    /**
     * Returns the list of Java Aguments.
     * 
     * @return Java arguments.
     */
    @Override
    public List<? extends Argument> getArguments()
    {
        return m_oArguments;
    }

    /**
     * Returns an iterator over the Java arguments.
     * 
     * @return arguments iterator.
     */
    public Iterator<? extends Argument> arguments()
    {
        return m_oArguments.iterator();
    }

    /**
     * Add a Java Argument.
     * 
     * @param arg Java Argument.
     */
    @Override
    public void addArgument(final Argument arg)
    {
        // Only ArgumentImpl instances are accepted here as well.
        m_oArguments.add((ArgumentImpl) arg);
    }

    /**
     * Get the step type (EXEC_JAVA).
     * 
     * @return step type.
     */
    @Override
    public BaseStep.StepType getType()
    {
        return BaseStep.StepType.EXEC_JAVA;
    }

    /**
     * Method to populate the Job Variables.
     * 
     * @param job The Job object the variable will be added to.
     * @param dCtxt The execution context for the step.
     * @param bInst The instance.
     * @throws DeplSvcExecutionException
     */
    @Override
    public void addJobVariables(final Job job, final DSVCExecutionContextImpl dCtxt, final BaseInstanceImpl bInst)
            throws DeplSvcExecutionException
    {
        addJobVariable(job, createJobVariable("instance_name", dCtxt.getDeploymentInstance().getName()));
        // dCtxt.getDeploymentInstance() must be a DeploymentInstanceImpl for this cast to succeed.
        addJobVariable(job,
                createJobVariable("instance_guid",
                        ((DeploymentInstanceImpl) dCtxt.getDeploymentInstance()).getInternalGUID()));
        // getName() must be non-null here.
        addJobVariable(job, createJobVariable("step_name", this.getName().toString()));
        addJobVariable(job, createJobVariable("step_inst_guid", bInst.getGUID()));
    }

    /**
     * Method to add targets to the job. Currently a no-op.
     * 
     * @param job The Job object
     * @param dCtxt The execution context for the step (unused).
     * @param bInst The instance (unused).
     * @throws DeplSvcExecutionException
     */
    @Override
    public void addJobTargets(final Job job, final DSVCExecutionContextImpl dCtxt, final BaseInstanceImpl bInst)
            throws DeplSvcExecutionException
    {
    }

    /**
     * Method to add any Cred-related data into the job. Currently a no-op.
     * 
     * @param job The Job object.
     * @param dCtxt The execution context for the step (unused).
     * @param bInst The instance (unused).
     * @throws DeplSvcExecutionException
     */
    @Override
    public void addJobCredRecords(final Job job, final DSVCExecutionContextImpl dCtxt, final BaseInstanceImpl bInst)
            throws DeplSvcExecutionException
    {
    }

    /**
     * Method to add any Cred-related variables to the job. Currently a no-op.
     * 
     * @param job The Job object.
     * @param bInst The instance (unused).
     * @throws DeplSvcExecutionException
     */
    @Override
    public void addJobCredVariables(final Job job, final BaseInstanceImpl bInst) throws DeplSvcExecutionException
    {
    }

    /**
     * Method to unmarshal the meta-model structure associated with the step. Unmarshalling of meta-model population
     * helps populate the model.
     * 
     * @param jaxb The JAXB element associated with the step.
     * @throws DeplSvcUnmarshallException
     */
    @Override
    public void unmarshall(final Object jaxb) throws DeplSvcUnmarshallException
    {
        super.unmarshall(jaxb);
        if (jaxb instanceof ExecJavaStepType)
        {
            ExecJavaStepType impl = (ExecJavaStepType) jaxb;
            // A constructor element, even one with no arguments, sets has_constructor to true, and
            // its absence sets it to false. A later marshall writes a constructor only when the
            // source had one.
            if (impl.getConstructor() != null)
            {
                setHasConstructor(true);
                unmarshallArguments(impl.getConstructor().getArgument(), m_oConstructorArgs);
            }
            else
            {
                setHasConstructor(false);
            }

            setJavaClassname(impl.getJavaClassname());
            setMethodName(impl.getMethodName());

            unmarshallArguments(impl.getArgument(), m_oArguments);
        }
    }

    /**
     * Method to unmarshall the arguments.
     * 
     * @param fromArgs List of input arguments from JAXB representation.
     * @param toArgs Unmarshalled list of arguments.
     * @throws DeplSvcUnmarshallException
     */
    @SuppressWarnings("unchecked")
    private void unmarshallArguments(final List fromArgs, final List<? extends Argument> toArgs) throws DeplSvcUnmarshallException
    {
        // A null source list leaves the target list untouched.
        if (fromArgs != null)
        {
            try
            {
                List<? extends Argument> myArgs = toArgs;
                if (myArgs == null)
                {
                    myArgs = new ArrayList<Argument>();
                }

                OperJAXBAdapter.instance().unmarshall(fromArgs, myArgs);
            }
            catch (DeplSvcJAXBException dsje)
            {
                throw new DeplSvcUnmarshallException("Error unmarshalling arguments", dsje);
            }
        }
    }

    /**
     * Marshall the meta-model structure for the step into its JAXB representation.
     * 
     * @param doc The document the marshalled object will be attached to.
     * @param jaxb The JAXB element associated with the step.
     * @throws DeplSvcMarshallException
     */
    @SuppressWarnings("unchecked")
    @Override
    public Object marshall(final Object doc, Object jaxb) throws DeplSvcMarshallException
    {
        ExecJavaStepType impl = null;

        if (jaxb == null)
        {
            impl = (ExecJavaStepType) createJaxbObject(StepChoiceTypeImpl.ExecJavaStepImpl.class, doc);
            jaxb = impl;
        }
        else
        {
            // Any non-null jaxb must be an ExecJavaStepType, or this cast fails.
            impl = (ExecJavaStepType) jaxb;
        }

        if (getHasConstructor())
        {
            ConstructorArgType constructor = impl.getConstructor();
            // An existing constructor element is reused, and a new one is created only when it is
            // missing.
            if (constructor == null)
            {
                constructor = (ConstructorArgType) createJaxbObject(ConstructorArgTypeImpl.class, doc);
            }

            // Arguments are written into the live list returned by getArgument(), which is how
            // they reach the JAXB tree.
            marshallArguments(m_oConstructorArgs, doc, constructor.getArgument());
            // Needed when the constructor was newly created. A reused one is the same object.
            impl.setConstructor(constructor);
        }

        if (getJavaClassname() != null)
        {
            impl.setJavaClassname(getJavaClassname());
        }

        if (getMethodName() != null)
        {
            impl.setMethodName(getMethodName());
        }

        marshallArguments(m_oArguments, doc, impl.getArgument());

        return super.marshall(doc, jaxb);
    }

    /**
     * Method to marshall the arguments.
     * 
     * @param fromArgs List of arguments to marshall.
     * @param doc The document the marshalled object will be attached to.
     * @param toArgs List of marshalled arguments
     * @throws DeplSvcMarshallException
     */
    @SuppressWarnings("unchecked")
    private void marshallArguments(final List<? extends Argument> fromArgs, final Object doc, final List toArgs)
            throws DeplSvcMarshallException
    {
        // Nothing is written when either list is null. Any failure is wrapped in
        // DeplSvcMarshallException.
        if (fromArgs != null && toArgs != null)
        {
            try
            {
                OperJAXBAdapter.instance().marshall(doc, fromArgs, toArgs);
            }
            catch (Exception ex)
            {
                throw new DeplSvcMarshallException("Error marshalling arguments", ex);
            }
        }
    }

}

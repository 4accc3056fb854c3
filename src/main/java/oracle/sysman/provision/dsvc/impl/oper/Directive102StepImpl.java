package oracle.sysman.provision.dsvc.impl.oper;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.sysman.emSDK.job.model.Job;
import oracle.sysman.provision.common.MalformedURNException;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.ConfigurationPropertyFolder;
import oracle.sysman.provision.dlib.api.DirectiveEntityRevision;
import oracle.sysman.provision.dlib.api.LibraryEntityRevision;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.api.UnassignedValue;
import oracle.sysman.provision.dlib.jaxb.BindingType;
import oracle.sysman.provision.dlib.jaxb.Directive102StepType;
import oracle.sysman.provision.dlib.jaxb.StepChoiceTypeImpl;
import oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException;
import oracle.sysman.provision.dsvc.api.inst.JobExecution;
import oracle.sysman.provision.dsvc.api.inst.JobSubmissionException;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.Directive102Step;
import oracle.sysman.provision.dsvc.dal.DepSvcDataSource;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.inst.BaseInstanceImpl;
import oracle.sysman.provision.dsvc.lal.LibraryAccessUtil;
import oracle.sysman.provision.dsvc.xml.DeplSvcMarshallException;
import oracle.sysman.provision.dsvc.xml.DeplSvcUnmarshallException;

/**
 * Class used to denote a 102 directive step type.
 * 
 */
public class Directive102StepImpl extends DirectiveStepImpl implements Directive102Step
{
    /**
     * Constant URN prefix for 102 metadata
     */
    protected final String EM_PROV_102_URN_PREFIX = "oracle:defaultService:em:provisioning";

    /**
     * Property folder containing 'this' steps configuration properties.
     */
    private ConfigurationPropertyFolder m_oProps;

    /**
     * Attribute name of the directive.
     */
    public static final String DIRECTIVE = "directive";

    /**
     * Get the associated directive string.
     * 
     * @return directive The directive
     */
    @Override
    public String getDirective()
    {
        return getAttributeValue(Directive102StepImpl.DIRECTIVE);
    }

    /**
     * Set the associated directive.
     * 
     * @param directive
     *            The directive
     */
    @Override
    public void setDirective(final String directive)
    {
        setAttributeValue(Directive102StepImpl.DIRECTIVE, directive);
    }

    /**
     * Get 102 directive step type.
     * 
     * @return StepType
     */
    @Override
    public BaseStep.StepType getType()
    {
        return BaseStep.StepType.DIRECTIVE_STEP_102;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unmarshall(final Object jaxb) throws DeplSvcUnmarshallException
    {
        super.unmarshall(jaxb);
        if (jaxb instanceof Directive102StepType)
        {
            Directive102StepType impl = (Directive102StepType) jaxb;
            setDirective(impl.getDirective());

            // if any of these are null (aka User didn't set these attributes),
            // their set
            // null and then the 'get' will return the schemadef default
            setExecuteDirective(impl.getExecuteDirective());
            setDoCleanup(impl.getDoCleanup());

            List<BindingType> bindings = impl.getBinding();
            setBindingsFromJaxb(bindings);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object marshall(final Object doc, Object jaxb) throws DeplSvcMarshallException
    {
        Directive102StepType impl = null;

        if (jaxb == null)
        {
            impl = (Directive102StepType) createJaxbObject(StepChoiceTypeImpl.Directive102StepImpl.class, doc);
            jaxb = impl;
        }
        else if (jaxb instanceof Directive102StepType)
        {
            impl = (Directive102StepType) jaxb;
        }

        // For any other jaxb type impl stays null, and only the superclass part is marshalled.
        if (impl instanceof Directive102StepType)
        {
            if (getDirective() != null)
            {
                impl.setDirective(getDirective());
            }

            // Both flags are always written as explicit "true" or "false" strings. A value left
            // unset on input is written out as its default instead of being omitted.
            impl.setExecuteDirective(Boolean.valueOf(isExecuteDirective()).toString());
            impl.setDoCleanup(Boolean.valueOf(isDoCleanup()).toString());

            List<BindingType> bindings = impl.getBinding();
            marshallBindings(doc, bindings);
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
        
        // Since we are executing a 102 directive, mark the 102 properties file for staging
        addJobVariable(job, createJobVariable("stage_102_properties_file", "true"));
        
        // Runs first because it sets m_oDER, which the binding, argument and property steps below
        // all read. Moving it later leaves them working on an unset or stale revision.
        addDirectiveURNVariable(job, dCtxt, bInst);

        // apply directive bindings to create the directive property folder.
        // addDirectiveCommandLineArguments depends on this op.
        applyDirectiveBindings(dCtxt, bInst);

        // Needs both m_oProps from applyDirectiveBindings and m_oDER from the URN step.
        addDirectiveCommandLineArguments(job, dCtxt, bInst);

        // Also reads m_oProps, so it must follow the binding step.
        addProperties102Variable(job, dCtxt, bInst);

        super.addJobVariables(job, dCtxt, bInst);
    }

    /**
     * Adds URN for the directive into the job as appropriate.
     * 
     * @param job The job
     * @param dCtxt The execution context
     * @param bInst The instance
     * @throws DeplSvcExecutionException If function fails
     */
    protected void addDirectiveURNVariable(final Job job, final DSVCExecutionContextImpl dCtxt, final BaseInstanceImpl bInst)
            throws DeplSvcExecutionException
    {
        try
        {
            // The directive attribute may hold a 102-style or 11g URN, possibly as an expression.
            // It is resolved and mapped to an 11g URN before the library lookup.
            URN urn = get11gURNFrom102Or11gURN(dCtxt, bInst, getDirective());
            LibraryEntityRevision ler = LibraryManagerFactory.getEntityManager().getEntityRevision(urn);

            if (ler instanceof DirectiveEntityRevision)
            {
                m_oDER = (DirectiveEntityRevision) ler;
                // Only revisions migrated from 102 are accepted. A native directive revision fails
                // the step here, after m_oDER has already been assigned.
                if (!m_oDER.isMigratedFrom102())
                {
                    throw new DeplSvcExecutionException("DirectiveEntityRevision (" + urn + ") is not a migrated entity");
                }
            }
            else
            {
                throw new DeplSvcExecutionException("Expecting DirectiveEntityRevision got : " + ler + " for urn : " + urn);
            }

            // Component102StepImpl inherits from this class and needs a different variable name.
            String varName = "directive_entity_urn";
            // Component102StepImpl steps get "directive_entity_urn", and plain directive steps get
            // "entity_urn".
            if (!(this instanceof Component102StepImpl))
            {
                varName = "entity_urn";
            }
            addJobVariable(job, createJobVariable(varName, urn.toString()));

        }
        catch (LibraryException le)
        {
            throw new DeplSvcExecutionException("Failed to get Library Entity Revision", le);
        }
    }

    /**
     * Method to process the directive's <binding> values, setting them into a directive property folder
     * 
     * @param dCtxt The DSVCExecutionContextImpl for the step
     * @param bInst The BaseInstanceImpl for the directive
     * @throws DeplSvcExecutionException
     */
    @SuppressWarnings("boxing")
    protected void applyDirectiveBindings(final DSVCExecutionContextImpl dCtxt, final BaseInstanceImpl bInst)
            throws DeplSvcExecutionException
    {
        try
        {
            // Each call builds a fresh property folder from m_oDER and replaces any folder left
            // from an earlier call.
            m_oProps = LibraryAccessUtil.createDepInstPropertiesFromConfigurableEntityRevision(m_oDER).getConfigurationProperties();

            // set our default values, prefixed with appropriate prefix
            updateProperties(m_oProps, dCtxt, bInst, "Directive.NAME_CmdLineVars.");
        }
        catch (LibraryException le)
        {
            throw new DeplSvcExecutionException("Error updating configuration properties [" + le.getMessage() + "]", le);
        }
    }

    /**
     * Method to handle the Directive specific command line argument resolution
     * 
     * @param job The Job object the variable will be added to.
     * @param dCtxt The DSVCExecutionContextImpl for the step
     * @param bInst The BaseInstanceImpl for the step
     * @throws DeplSvcExecutionException If any failure is encountered
     */
    @SuppressWarnings("boxing")
    protected void addDirectiveCommandLineArguments(final Job job, final DSVCExecutionContextImpl dCtxt, final BaseInstanceImpl bInst)
            throws DeplSvcExecutionException
    {
        // work on a copy of the context so the caller's properties stay untouched
        DSVCExecutionContextImpl myCtxt = (DSVCExecutionContextImpl) dCtxt.clone();

        // Expressions in the arguments then resolve against the directive's property folder
        // instead of the caller's properties.
        myCtxt.setProperties(m_oProps);

        List<String> argList = m_oDER.getCommandLineArguments();

        List<Object> translatedArgs = resolveExpressions(argList, myCtxt, bInst, true, true);

        // Each resolved argument may expand to several entries, so the job variable can be longer
        // than getCommandLineArguments().
        List<String> massagedArgs = this.massage102DirectiveArguments(translatedArgs);

        // Add resolved argument list as a job variable
        addJobVariable(job, createJobVariable("directive_args", massagedArgs));
    }

    /**
     * Massage 102 directive "arguments", which are actually command lines. This involves stripping out quoted
     * sections so that they'll be treated properly when creating the directive command line to be run. e.g.: <br />
     * bash -c 'found me' --> bash -c found me <br />
     * "echo 'found this' using" --> echo found this using
     * 
     * @param args The input argument list to modify
     * @return The list of arguments in their final, massaged form
     */
    protected List<String> massage102DirectiveArguments(final List<Object> args)
    {
        // A null list yields an empty list, never null.
        if (args == null)
        {
            return new ArrayList<String>();
        }

        List<String> finalArgs = new ArrayList<String>();

        for (int i = 0; i < args.size(); i++)
        {
            Object argObj = args.get(i);
            String arg = null;

            // A null argument becomes an empty string, which massageArgument keeps as one empty
            // entry.
            if (argObj == null)
            {
                arg = "";
            }
            else
            {
                arg = argObj.toString();
            }
            // Removes the unassigned-value placeholder text, so an unbound value contributes
            // nothing to the command line.
            arg = arg.replaceAll(new UnassignedValue().toString(), "");
            
            try
            {
                // One input argument may produce zero, one or several entries.
                finalArgs.addAll(this.massageArgument(arg));
            }
            catch (IOException ioe)
            {
                // fall back to the argument as received
                finalArgs.add(arg);
            }
        }

        return finalArgs;
    }

    /**
     * Modify an argument to strip out quoted sections so that they'll be treated properly when creating the directive
     * command that gets run. e.g.: <br />
     * bash -c 'found me' --> bash -c found me <br />
     * "echo 'this' using" --> echo this using
     * 
     * @param arg The argument value to modify
     * @return The list of argument values
     * @throws IOException
     */
    protected List<String> massageArgument(String arg) throws IOException
    {
        // Splits on unquoted whitespace, and each quoted section becomes one token without its
        // quotes. For example, bash -c 'found me' gives [bash, -c, found me], and "" gives [""].
        // An argument of only spaces gives an empty list, so it drops out of the command line.
        List<String> retList = new ArrayList<String>();

        // StreamTokenizer treats a backslash inside quotes as an escape character,
        // so backslashes in quoted sections are escaped before tokenizing.
        arg = escapeBackSlashesInQuotedSections(arg);

        StreamTokenizer st = new StreamTokenizer(new StringReader(arg));
        // resetSyntax clears the default number, comment and slash handling, so digits, '#', '/'
        // and similar characters stay part of words.
        st.resetSyntax();

        // 102 arguments generally require that everything within a quoted
        // section is
        // tokenized while everything outside of a quoted section is a separate
        // token.
        // By getting a handle on a StreamTokenizer object and configuring it
        // correctly,
        // this class should be able to extract exactly what we want

        // tell StreamTokenizer that everything except whitespace is an acceptable word
        // when collecting tokens to be returned
        st.whitespaceChars(0, 32);
        // StreamTokenizer also treats characters above 255 as word characters, so non-Latin-1 text
        // stays inside words.
        st.wordChars(33, 255);

        // tell StreamTokenizer what chars should be interpreted as <quote> chars
        // when tokenizing
        st.quoteChar('\'');
        // A quoted section ends at its matching quote, at a line end or at the end of input. The
        // other quote character inside it is kept literally. A quote also ends a word, so x'y z'
        // gives [x, y z].
        st.quoteChar('"');

        int numTokens = 0;
        String token = null;

        try
        {
            while (st.nextToken() != StreamTokenizer.TT_EOF)
            {
                numTokens++;
                // Every character is classed as word, whitespace or quote, so each token is a word
                // or a quoted string and sval is never null.
                token = st.sval;
                if (numTokens == 1)
                {
                    retList.add(token);
                }
                else
                {
                    retList.add(token);
                }
            }
        }
        catch (IOException e)
        {
            // tokenizing errors are ignored; the tokens read so far are returned
            int i = 0;
            i = 1;
        }

        // Only a truly empty argument is kept as one empty entry. Whitespace-only input returns no
        // entries.
        if (retList.size() == 0)
        {
            if ("".equals(arg))
            {
                retList.add("");
            }
        }
        return retList;
    }

    /**
     * Method to add the Directive 102 properties to the given list.
     * 
     * @param props102
     *            The list the properties are added to.
     * @param dCtxt
     *            The current execution context.
     * @param bInst
     *            The instance providing configuration.
     * @throws DeplSvcExecutionException
     */
    protected void addDirectiveProperties102(final List<String> props102, final DSVCExecutionContextImpl dCtxt,
            final BaseInstanceImpl bInst) throws DeplSvcExecutionException
    {
        // Uses the folder built by applyDirectiveBindings and m_oDER, so both earlier steps must
        // have run.
        addDirectiveProperties102(m_oDER, "Directive", m_oProps, props102, dCtxt, bInst);
    }

    /**
     * Method to handle adding the 102 properties variable to the job. For a Component102StepImpl the component
     * properties are added first, followed by the Directive properties.
     * 
     * @param job The job the variable will be attached to.
     * @param dCtxt The current execution context.
     * @param bInst The instance providing configuration.
     * @throws DeplSvcExecutionException
     */
    @Override
    protected void addProperties102Variable(final Job job, final DSVCExecutionContextImpl dCtxt, final BaseInstanceImpl bInst)
            throws DeplSvcExecutionException
    {
        List<String> props102 = new ArrayList<String>();

        // If we are a <component><directive> combination, Component102StepImpl will inherit from this class, and we
        // need to get the Component properties added in before adding the directive properties.
        if (this instanceof Component102StepImpl)
        {
            ((Component102StepImpl) this).addComponentProperties102(props102, dCtxt, bInst);
        }

        addDirectiveProperties102(props102, dCtxt, bInst);

        addJobVariable(job, createJobVariable("properties_102", props102));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addPostJobSubmissionVariables(final BaseInstanceImpl bInst, final DSVCExecutionContextImpl dCtxt,
            final JobExecution jExec) throws JobSubmissionException
    {
        super.addPostJobSubmissionVariables(bInst, dCtxt, jExec);
    }

    /**
     * Method to return the job type.
     * 
     * @return "DeploymentServiceDirectiveJob"
     */
    @Override
    public String getJobType()
    {
        return "DeploymentServiceDirectiveJob";
    }

    /**
     * Attempt to get the 11g URN from the provided dCtxt, bInst and URN.
     * 
     * @param dCtxt dCtxt used to resolve the exprs
     * @param bInst bInst used to resole the exprs
     * @param urn The URN
     * 
     * @return The 11g URN
     * 
     * @throws DeplSvcExecutionException Thrown if we can't get the 11g URN
     */
    public URN get11gURNFrom102Or11gURN(final DSVCExecutionContextImpl dCtxt, final BaseInstanceImpl bInst, String urn)
            throws DeplSvcExecutionException
    {
        if (urn == null)
        {
            throw new DeplSvcExecutionException("URN is null");
        }

        // resolve any possible expression.
        Object retVal = resolveExpression(urn, urn, dCtxt, bInst, false);
        if (retVal == null)
        {
            throw new DeplSvcExecutionException("Unable to resolve URN : " + urn);
        }

        urn = retVal.toString();

        URN retURN = null;
        Exception exception102 = null;
        Exception exception11 = null;

        // Parsing as an 11g URN is tried first. A failure is kept only for the error message,
        // because a 102 URN may still be mapped below.
        try
        {
            retURN = URN.valueOf(urn);
        }
        catch (MalformedURNException mue)
        {
            exception11 = mue;
        }

        try
        {
            // For a 102 URN, the database lookup result replaces whatever was parsed above, even
            // when the lookup returns null.
            if (urn.startsWith(EM_PROV_102_URN_PREFIX))
            {
                // The last two colon-separated fields are the entity ID and the revision. For
                // oracle:defaultService:em:provisioning:X:3, entityID is "X" and revision is "3".
                String[] urnFields = urn.split(":");
                String entityID = urnFields[urnFields.length - 2];
                String revision = urnFields[urnFields.length - 1];
                retURN = DepSvcDataSource.instance().get11gURNFor102Entity(entityID, revision);
            }
        }
        catch (SQLException sqe)
        {
            exception102 = sqe;
        }

        if (retURN == null)
        {
            // Either cause may print as null. For example, when parsing failed and the URN has no
            // 102 prefix, only exception11 is set.
            throw new DeplSvcExecutionException("Failed to get URN for " + urn + "[" + exception11 + "], [" + exception102 + "]");
        }

        return retURN;
    }

}

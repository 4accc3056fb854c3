/*
 * Turns a procedure step into job input. It reads and writes the step's procedure name and
 * bindings through JAXB objects, and at run time it builds job variables from the procedure's
 * configuration properties and from credential data. initializeExecution must run before
 * addJobVariables or getJobType, because it sets the resolved procedure path and the procedure
 * entity revision that those methods read. For the file transfer job type, addJobCredVariables
 * takes source and destination credentials from the job's credential records, else from the
 * evaluated target list, else from parent instances. Each route ends in the getJobCredVars
 * overloads, which reduce their input to a set name, container location, target type and column
 * names.
 */
package oracle.sysman.provision.dsvc.impl.oper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import oracle.sysman.cmdb.api.CmdbListPropertyValue;
import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.cmdb.api.CmdbStringValue;
import oracle.sysman.emSDK.creds.CredRowRecord;
import oracle.sysman.emSDK.creds.JobCredRecord;
import oracle.sysman.emSDK.job.model.Job;
import oracle.sysman.emSDK.job.model.JobVariable;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.dlib.api.ConfigurationProperty;
import oracle.sysman.provision.dlib.api.ConfigurationPropertyFolder;
import oracle.sysman.provision.dlib.api.ExpressionValue;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.PrefCredValue;
import oracle.sysman.provision.dlib.api.ProcedureEntityRevision;
import oracle.sysman.provision.dlib.api.TargetListPropertyValue;
import oracle.sysman.provision.dlib.api.TargetPropertyValue;
import oracle.sysman.provision.dlib.api.UnassignedValue;
import oracle.sysman.provision.dlib.jaxb.BindingType;
import oracle.sysman.provision.dlib.jaxb.ProcedureStepType;
import oracle.sysman.provision.dlib.jaxb.StepChoiceTypeImpl;
import oracle.sysman.provision.dsvc.api.DeploymentServiceException;
import oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.ProcedureStep;
import oracle.sysman.provision.dsvc.dal.DepSvcDataSource;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.inst.BaseInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.InstanceContainerImpl;
import oracle.sysman.provision.dsvc.impl.inst.ParallelPhaseInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.PhaseElementInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.RollingPhaseInstanceImpl;
import oracle.sysman.provision.dsvc.lal.LibraryAccessUtil;
import oracle.sysman.provision.dsvc.xml.DeplSvcMarshallException;
import oracle.sysman.provision.dsvc.xml.DeplSvcUnmarshallException;

/*
	Title:        ProcedureStepImpl

	Description:  Implementation of ProcedureStep interface
*/
public class
ProcedureStepImpl extends LibraryStepImpl implements ProcedureStep
{
        
        /**
         * Job type name that addJobCredVariables compares with getJobType(); only a step whose
         * procedure reports this job type gets the source and destination credential handling
         * below.
         */
        protected static final String DSVC_FILE_TRANSFER_JOB = "DepSvcFileTransfer";
        /**
         * The names from here down are job variable names produced by getJobCredVars: four source
         * names and four destination names, each pair holding the set name, target type, container
         * location and credential columns.
         */
        protected static final String JOB_CRED_PARAM_SRC_CRED_SET_NAME = "source_credential_set_name";
        protected static final String JOB_CRED_PARAM_SRC_CRED_SET_TGT_TYPE = "source_credential_set_target_type";
        protected static final String JOB_CRED_PARAM_SRC_CONTAINER_LOC = "source_container_loc";
        protected static final String JOB_CRED_PARAM_SRC_CRED_COLUMN = "source_credential_columns";
        protected static final String JOB_CRED_PARAM_DEST_CRED_SET_NAME = "dest_credential_set_name";
        protected static final String JOB_CRED_PARAM_DEST_CRED_SET_TGT_TYPE = "dest_credential_set_target_type";
        protected static final String JOB_CRED_PARAM_DEST_CONTAINER_LOC = "dest_container_loc";
        protected static final String JOB_CRED_PARAM_DEST_CRED_COLUMN = "dest_credential_columns";
        
        /**
         * Procedure entity revision loaded by initializeExecution; getJobType dereferences it, so
         * it must be set first.
         */
        private ProcedureEntityRevision m_oPER;
        /**
         * Resolved procedure path set by initializeExecution; addJobVariables uses it to pick the
         * procedure's own property folder out of the context properties.
         */
        private String m_sPath;
        
        //
        // Public methods
        //
        
        public static final String PROCEDURE_NAME = "procedure_name";

        /**
         * The procedure name is kept as a generic step attribute under PROCEDURE_NAME, so
         * unmarshall, marshall and initializeExecution all reach it through this accessor.
         */
        @Override
        public String
        getProcedureName()
                {
                return getAttributeValue(PROCEDURE_NAME);
                }

        @Override
        public void
        setProcedureName(String directiveName)
                {
                setAttributeValue(PROCEDURE_NAME, directiveName);
                }
        
        @Override
        public BaseStep.StepType
        getType()
        {
                return BaseStep.StepType.PROCEDURE;
        }

        @Override
        public void
        unmarshall(Object jaxb)
            throws DeplSvcUnmarshallException
                {
                // The parent class fills the common step fields first; the procedure name and
                // bindings are read only when the object really is a ProcedureStepType, so any
                // other JAXB type leaves them untouched.
                super.unmarshall(jaxb);
                
                if (jaxb instanceof ProcedureStepType)
                        {
                        ProcedureStepType impl = (ProcedureStepType) jaxb;
                        
                        setProcedureName(impl.getProcedureName());
                        List<BindingType> bindings = impl.getBinding();
                        // Bindings are copied from the JAXB list as a whole, so a step with no
                        // bindings in the XML passes an empty list here.
                        setBindingsFromJaxb(bindings);

                        }
                }
        
        @Override
        public Object
        marshall(Object doc, Object jaxb)
            throws DeplSvcMarshallException
                {

                ProcedureStepType impl = null;

                // With no target object supplied, a fresh procedure step JAXB object is created
                // for the document and becomes the object that is filled and handed to the parent
                // class.
                if (jaxb == null)
                        {
                        impl = (ProcedureStepType) createJaxbObject(StepChoiceTypeImpl.ProcedureStepImpl.class, doc);
                        jaxb = impl;
                        }
                else
                        {
                        impl = (ProcedureStepType) jaxb;
                        }
                
                // A null procedure name is not written, so an existing value in a supplied JAXB
                // object is kept rather than cleared.
                if (getProcedureName() != null)
                        {
                        impl.setProcedureName(getProcedureName());
                        }
                
                List<BindingType> bindings = impl.getBinding();
                // marshallBindings fills the JAXB object's own binding list in place; the parent
                // marshall then adds the common step fields and its result is returned.
                marshallBindings(doc, bindings);
            
                return super.marshall(doc, jaxb);
                }
        
        /**
         * Perform any step type specific requirements when processing job variables
         * 
         * @param Job job
         * @param DSVCExecutionContextImpl dCtxt
         * @param BaseInstanceImpl bInst
         * 
         * @throws DeplSvcExecutionException
         */
        @Override
        public void 
        addJobVariables(Job job, DSVCExecutionContextImpl dCtxt, BaseInstanceImpl bInst) throws DeplSvcExecutionException
        {            
            // Two passes add variables: first every property in the procedure's own folder, then
            // the step's own parameters through the parent class, which receives the original
            // context, not the narrowed copy.
            try
            {
                    
                // add the procedure properties
                ConfigurationPropertyFolder cpf = LibraryAccessUtil.getSubConfigPropertyFolder(dCtxt.getProperties(), m_sPath);
                // A clone is used so that replacing its properties with the procedure folder does
                // not change the caller's context; expressions in the procedure's properties then
                // resolve against that folder.
                DSVCExecutionContextImpl myCtxt = (DSVCExecutionContextImpl) dCtxt.clone();
                myCtxt.setProperties(cpf);
                Iterator<? extends CanonicalName> iter = cpf.getPropertyNames().iterator();
                
                while (iter.hasNext())
                {
                    CanonicalName name = iter.next();
                    String paramName = name.toString();
                    ConfigurationProperty value = cpf.getProperty(name);
                        
                    // evaluateAssignment gives the property's current value; only an
                    // ExpressionValue needs a second step, resolving its expression text against
                    // the narrowed context and the instance.
                    CmdbPropertyValue cmdbValue = value.evaluateAssignment();
                    Object obj = cmdbValue;                    
                    if (cmdbValue instanceof ExpressionValue)
                    {
                        ExpressionValue expr = (ExpressionValue)cmdbValue;
                        // The resolved result may be a CMDB value, a plain String, a Collection or
                        // some other object, which is why the branches below test each kind in
                        // turn.
                        obj = resolveExpression(paramName, expr.getExpression(), myCtxt, bInst, false);
                    }
                    
                    if ((obj == null) ||(obj instanceof UnassignedValue))
                    {
                        // unassigned parameters are not passed to the job
                    }
                    else if (obj instanceof CmdbStringValue)
                    {
                        CmdbStringValue stringVal = (CmdbStringValue)obj;
                        addJobVariable(job, createJobVariable(paramName, stringVal.getValue()));
                    }
                    else if (obj instanceof CmdbListPropertyValue)
                    {
                        CmdbListPropertyValue listVal = (CmdbListPropertyValue)obj;
                        // A list value becomes a multi-valued job variable rather than one joined
                        // string.
                        addJobVariable(job, createJobVariable(paramName, listVal.getValue()));
                    }
                    else if (obj instanceof String)
                    {
                        addJobVariable(job, createJobVariable(paramName, (String)obj));
                    }
                    else if (obj instanceof Collection)
                    {
                        // A collection returned from expression resolution is passed on as a
                        // multi-valued variable; its elements are taken to be strings.
                        addJobVariable(job, createJobVariable(paramName, (Collection<String>)obj));
                    }
                    else if (obj != null)
                    {
                        // some other object
                        addJobVariable(job, createJobVariable(paramName, obj.toString()));
                    }
                }

                // now add the parameters of the Procedure Step
                super.addJobVariables(job, dCtxt, bInst);
            }
            catch(LibraryException le)
            {
                // Library and deployment service errors from property lookup or expression
                // resolution are both wrapped as an execution error, so callers handle one
                // exception type.
                throw new DeplSvcExecutionException("Error evaluating parameter", le);
            }
            catch(DeploymentServiceException dse)
            {
                throw new DeplSvcExecutionException("Error evaluating parameter", dse);
            }
        }
        
        /**
         * Add the job credential variables required
         * @param Job job
         * @param BaseInstanceImpl bInst
         * 
         * @throws DeplSvcExecutionException
         */
        @Override
        public void addJobCredVariables(Job job, BaseInstanceImpl bInst) throws DeplSvcExecutionException
        {   
                // Only the file transfer job needs separate source and destination credential
                // variables; every other job type uses the parent class's handling unchanged.
                if (DSVC_FILE_TRANSFER_JOB.equals(getJobType()))
                {
                        // deal with the specialized logic for the file transfer job
                        List<JobCredRecord> jCredRecords = job.getJobCreds();
                        
                        // Credential records already set on the job take priority; target lists
                        // and parent instances are consulted only when the job has none.
                        if ((jCredRecords != null) && (jCredRecords.size() != 0))
                        {
                                // only the first two job creds, if they exist, are relevant
                                // first record is source target
                                addJobVariables(job, getSourceJobCredVars(jCredRecords.get(0)));
                                if ( jCredRecords.size() > 1)
                                {
                                        // The second record supplies the destination; any records
                                        // after the second are ignored.
                                        addJobVariables(job, getDestJobCredVars(jCredRecords.get(1)));
                                }
                                else
                                {
                                        // only one JobCredRecord, use for both source and destination
                                        addJobVariables(job, getDestJobCredVars(jCredRecords.get(0)));
                                }
                        }
                        else
                        {                                
                                // check if the step was invoked from a single instance or if the
                                // step was invoked from an instance that is part of a target 
                                // list in a rolling or parallel phase
                                TargetListPropertyValue tgtList = getEvaluatedTargetList();
                                // A non-null evaluated target list means the step runs against a
                                // list of targets; without one, credentials are looked for in the
                                // parent instances instead.
                                if (tgtList != null)
                                {                                       
                                    CmdbListPropertyValue cmdbTargetList = getTargetsFromList(tgtList);
                                    boolean credsFound = false;
                                    // Position in the target list decides the role: with targets
                                    // A, B and C, A yields source variables, B yields destination
                                    // variables and C yields an empty list that adds nothing.
                                    List<CmdbPropertyValue> tgtArray = Arrays.asList(cmdbTargetList.getValue());                                       
                                    int cntr = 0;

                                    for (CmdbPropertyValue currTargetPropVal : tgtArray)
                                    {                                                        
                                        // The counter is raised before the checks, so the first
                                        // target is seen with cntr equal to 1.
                                        cntr++;
                                        TargetPropertyValue tgt = (TargetPropertyValue) currTargetPropVal;                                                        
                                        CmdbListPropertyValue prefCredsList = tgt.getPrefCreds();
                                        List<JobVariable> jCredVars = null;
                                           
                                        if (cntr == 1)
                                        {                                                
                                            // first target is the source
                                            jCredVars = getSrcPrefCredVars(prefCredsList,
                                                    tgt.getType());
                                        }
                                        else if (cntr == 2)
                                        {                                                
                                            // second target is the destination
                                            jCredVars = getDestPrefCredVars(prefCredsList,
                                                    tgt.getType());
                                        }
                                        else
                                        {
                                                jCredVars = new ArrayList<JobVariable>();
                                        }
                                        
                                        // A target whose preferred credentials produce no
                                        // variables does not set credsFound, so the list-level
                                        // fallback below can still apply.
                                        if ((jCredVars != null) && (jCredVars.size() > 0))
                                        {
                                            credsFound = true;
                                            addJobVariables(job, jCredVars);
                                        }
                                     }

                                     // Only when no target in the list gave any credential
                                     // variables are the preferred credentials of the list itself
                                     // used, split into source and destination by
                                     // getSrcDestPrefCredVars.
                                     if (!credsFound)
                                     {
                                        // look for the creds in the target list
                                        CmdbListPropertyValue prefCredsListt = tgtList.getPrefCreds();
                                        addJobVariables(job, getSrcDestPrefCredVars(prefCredsListt, tgtList.getTargetListType()));
                                    }
                                }
                                else                                        
                                {
                                    // check for credentials in the instance, still preferred creds
                                    addJobVariables(job, getPrefCredVarsFromInstance(bInst));
                                }
                         }
                }
                else
                {
                        // Non file transfer jobs keep the parent class's credential behaviour.
                        super.addJobCredVariables(job, bInst);
                }
        }

        /**
         * Utility method to get the preferred credentials for the source and destination
         * 
         * @param BaseInstanceImpl bInst
         * @throws DeplSvcExecutionException
         */
        @Override
        protected List<JobVariable> getPrefCredVarsFromInstance(BaseInstanceImpl bInst) throws DeplSvcExecutionException
        {
            // Stays empty, and is returned empty, when no ancestor gives any credential variables.
            List<JobVariable> jCredVarsList = new ArrayList<JobVariable>();

            // need to traverse up the parent structure 
            BaseInstanceImpl parent = bInst;
            while (parent != null)
            {
                // The walk starts at the instance's parent, not at the instance itself; once
                // getParent() returns null, neither instanceof test matches and the loop ends.
                parent = parent.getParent();

                // A phase element under a target-list phase stands for one target; its preferred
                // credentials are read as source credentials only.
                if (parent instanceof PhaseElementInstanceImpl)
                {
                    InstanceContainerImpl pInst = (InstanceContainerImpl) parent.getParent();
                    
                    // Only phases that iterate over a target list hold credentials; other phase
                    // elements are skipped and the walk goes on upward.
                    if (pInst.getPhase().isTargetList())
                    {
                        PhaseElementInstanceImpl phInst = (PhaseElementInstanceImpl) parent;

                        Object obj = phInst.getElement();
                        // The element of a target-list phase must be a TargetPropertyValue;
                        // anything else stops the walk with an execution error naming the type
                        // found.
                        if (!( obj instanceof TargetPropertyValue))
                            throw new DeplSvcExecutionException("Invalid target object, got: type: " + obj.getClass().getName()
                        + " expected: type: " + TargetPropertyValue.class.getName());

                        TargetPropertyValue tgt = (TargetPropertyValue) obj;
                        CmdbListPropertyValue prefCredsList = tgt.getPrefCreds();
                        List<JobVariable> jCredVarsRet = getSrcPrefCredVars(prefCredsList, tgt.getType());
                        // The nearest ancestor that gives any variables wins; an element with no
                        // preferred credentials lets the walk continue to its container.
                        if ((jCredVarsRet != null) && (jCredVarsRet.size() > 0))
                        {
                                jCredVarsList.addAll(jCredVarsRet);

                                // stop traversal upwards
                                break;

                        }
                    }
                }
                else if (parent instanceof RollingPhaseInstanceImpl || parent instanceof ParallelPhaseInstanceImpl)
                {
                    InstanceContainerImpl pInst = (InstanceContainerImpl) parent;
                    
                    if (pInst.getPhase().isTargetList())
                    {
                        TargetListPropertyValue tList = pInst.getTargetList();
                        CmdbListPropertyValue prefCredsList = tList.getPrefCreds();
                        List<JobVariable> jCredVarsRet = getSrcDestPrefCredVars(prefCredsList, tList.getTargetListType());
                        if ((jCredVarsRet != null) && (jCredVarsRet.size() > 0))
                        {
                                jCredVarsList.addAll(jCredVarsRet);

                                // stop traversal upwards
                                break;
                        }
                    }
                }
            }

            return jCredVarsList;
        }

        /**
         * Get the source cred vars for the procedure step
         *
         * @param CmdbListPropertyValue prefCredsList
         * @param String targetType
         * @return List
         * @throws DeplSvcExecutionException
         */                
        public List<JobVariable> getSrcPrefCredVars(CmdbListPropertyValue prefCredsList, String targetType) throws DeplSvcExecutionException
        {            
            // Source role only: only the first preferred credential is used, emitting source_*
            // variables.
            return getPrefCredVars(prefCredsList, targetType, true, false);
        }
        
        /**
         * Get the destination cred vars for the procedure step
         *
         * @param CmdbListPropertyValue prefCredsList
         * @param String targetType 
         * @return List
         * @throws DeplSvcExecutionException
         */                
        public List<JobVariable> getDestPrefCredVars(CmdbListPropertyValue prefCredsList, String targetType) throws DeplSvcExecutionException
        {            
            // Destination role only: only the first preferred credential is used, emitting dest_*
            // variables.
            return getPrefCredVars(prefCredsList, targetType, false, true);
        }
        
        /**
         * Get the source and destination cred vars from the preferred credentials list
         * @param CmdbListPropertyValue prefCredsList
         * @param String targetType
         * @throws DeplSvcExecutionException
         */
        public List<JobVariable> getSrcDestPrefCredVars(CmdbListPropertyValue prefCredsList, String targetType) throws DeplSvcExecutionException
        {                  
            List<JobVariable> jCredVarsList = new ArrayList<JobVariable>();
            // A null list or null array gives an empty result; at most the first two entries are
            // read.
            CmdbPropertyValue[] prefCreds = (prefCredsList != null) ? prefCredsList.getValue() : null;
            
            if ((prefCredsList != null) && 
                (prefCredsList.getValue() != null) && 
                (prefCredsList.getValue().length > 0))
            {
                // The first entry must be a PrefCredValue or an execution error is raised naming
                // the type found, or null.
                if (!( prefCreds[0] instanceof PrefCredValue))
                    throw new DeplSvcExecutionException("Invalid credentials, got: type: " + (prefCreds[0] == null ? null : prefCreds[0].getClass().getName())
                    + " expected: type: " + PrefCredValue.class);
                
                // source credential set
                jCredVarsList.addAll(getSrcJobCredVars((PrefCredValue) prefCreds[0], targetType));
                
                // Two or more entries: the first is the source and the second the destination;
                // later entries are ignored.
                if (prefCreds.length > 1)
                {
                    if (!( prefCreds[1] instanceof PrefCredValue))
                        throw new DeplSvcExecutionException("Invalid credentials, got: type: " + (prefCreds[1] == null ? null : prefCreds[1].getClass().getName())
                    + " expected: type: " + PrefCredValue.class);
                    
                    // destination credential set
                    jCredVarsList.addAll(getDestJobCredVars((PrefCredValue)prefCreds[1], targetType));
                }
                else
                {
                    if (!( prefCreds[0] instanceof PrefCredValue))
                        throw new DeplSvcExecutionException("Invalid credentials, got: type: " + prefCreds[0] == null ? null : (prefCreds[1].getClass().getName()
                    + " expected: type: " + PrefCredValue.class));
                    
                    // like source credential set
                    jCredVarsList.addAll(getDestJobCredVars((PrefCredValue) prefCreds[0], targetType));
                }
            }
            
            return jCredVarsList;            
        }
        
        /**
         * Get the cred variables from the first preferred credential in the list
         * 
         * @param CmdbListPropertyValue prefCredsList
         * @param String targetType
         * @param boolean isSrc
         * @param boolean isDest
         * @throws DeplSvcExecutionException
         */
        public List<JobVariable> getPrefCredVars(CmdbListPropertyValue prefCredsList, String targetType, boolean isSrc, boolean isDest) throws DeplSvcExecutionException
        {                  
            List<JobVariable> jCredVarsList = new ArrayList<JobVariable>();
            CmdbPropertyValue[] prefCreds = (prefCredsList != null) ? prefCredsList.getValue() : null;

            // A null list, null array or empty array returns the empty list; otherwise only the
            // first entry is read, in the roles given by isSrc and isDest.
            if ((prefCredsList != null) &&
                (prefCredsList.getValue() != null) &&
                (prefCredsList.getValue().length > 0))
            {
                // A non PrefCredValue first entry stops with an execution error instead of a class
                // cast failure.
                if (!(prefCreds[0] instanceof PrefCredValue))
                    throw new DeplSvcExecutionException("Invalid credentials, got: type: " + (prefCreds[0] == null ? null : prefCreds[0].getClass().getName())
                + " expected: type: " + PrefCredValue.class);                  
                
                // active credential set
                return getJobCredVars((PrefCredValue) prefCreds[0], targetType, isSrc, isDest);
            }
            else
            {
                // no credentials
                return jCredVarsList;
            }
        }
        
        /**
         * Get list of source job variables with credential values.
         *
         * @param PrefCredValue pCred
         * @param String targetType
         * @return List
         * @throws DeplSvcExecutionException
         */                
        public List<JobVariable> getSrcJobCredVars(PrefCredValue pCred, String targetType) throws DeplSvcExecutionException
        {                  
                return getJobCredVars(pCred, targetType, true, false);
        }

        /**
         * Get list of destination job variables with credential values.
         *
         * @param PrefCredValue pCred
         * @param String targetType
         * @return List
         * @throws DeplSvcExecutionException
         */                
        public List<JobVariable> getDestJobCredVars(PrefCredValue pCred, String targetType) throws DeplSvcExecutionException
        {                  
                return getJobCredVars(pCred, targetType, false, true);
        }
        
        /**
         * Get list of job variables with credential values.
         * 
         * @param PrefCredValue pCred
         * @param String targetType
         * @param boolean isSrc
         * @param boolean isDest
         * @return List
         * @throws DeplSvcExecutionException
         */           
        public List<JobVariable> getJobCredVars(PrefCredValue pCred, String targetType, boolean isSrc, boolean isDest) throws DeplSvcExecutionException
        {
                // Set name and container location come from the preferred credential; the column
                // names come from a data source lookup by set name, converted to an array for the
                // string-column overload.
                try {
                    String setName = pCred.getCredentialSetName();
                    String containerLoc = pCred.getContainerLocation();
                    // get the credential columns for the set
                    String[] cols = (DepSvcDataSource.instance().getCredentialColumns(setName)).toArray(new String[0]);
                
                    return getJobCredVars(setName, containerLoc, targetType, cols, isSrc, isDest);

                } catch (SQLException sqe)
                {
                        // A database failure while reading the credential columns is wrapped as an
                        // execution error.
                        throw new DeplSvcExecutionException("Error extracting credential columns", sqe);
                }
        }
        
        /**
         * Get the source cred vars from job cred records.
         * 
         * @param JobCredRecord jCred
         * @return List
         */        
        public List<JobVariable> getSourceJobCredVars(JobCredRecord jCred)
        {                  
                return getJobCredVars(jCred, true, false);
        }

        /**
         * Get the destination cred vars from job cred records.
         * 
         * @param JobCredRecord jCred
         * @return List
         */                
        public List<JobVariable> getDestJobCredVars(JobCredRecord jCred)
        {                  
                return getJobCredVars(jCred, false, true);
        }
        
        /**
         * Get the cred vars
         * 
         * @param JobCredRecord jCred
         * @param boolean isSrc
         * @param boolean isDest
         */
        public List<JobVariable> getJobCredVars(JobCredRecord jCred, boolean isSrc, boolean isDest)
        {
                // Everything is taken from the job credential record itself, including the target
                // type; no database lookup is made.
                String setName = jCred.getSetName();
                String containerLoc = jCred.getContainerLocation();
                String targetType = jCred.getTargetType();
                CredRowRecord[] credRecords = jCred.getValues();

                // The credential rows are reduced to their column names by the row-array overload.
                return getJobCredVars(setName, containerLoc, targetType, credRecords, isSrc, isDest);
        }

        /**
         * Get the source cred vars.
         * 
         * @param String setName
         * @param String containerLoc
         * @param String targetType
         * @param CredRowRecord[] credRecords
         */        
        public List<JobVariable> getSourceJobCredVars(String setName, String containerLoc, String targetType, CredRowRecord[] credRecords)
        {                  
                return getJobCredVars(setName, containerLoc, targetType, credRecords, true, false);
        }

        /**
         * Get the destination cred vars from job cred records.
         *
         * @param String setName
         * @param String containerLoc
         * @param String targetType
         * @param CredRowRecord[] credRecords
         * @return List
         */                
        public List<JobVariable> getDestJobCredVars(String setName, String containerLoc, String targetType, CredRowRecord[] credRecords)
        {                  
                return getJobCredVars(setName, containerLoc, targetType, credRecords, false, true);
        }
        
        /**
         * Get the cred vars.
         *
         * @param String setName
         * @param String containerLoc
         * @param String targetType
         * @param CredRowRecord[] credRecords
         * @param boolean isSrc
         * @param boolean isDest
         * @return List
         */
        public List<JobVariable> getJobCredVars(String setName, String containerLoc, String targetType, CredRowRecord[] credRecords, boolean isSrc, boolean isDest)
        {                  
                // One column name per credential row, in row order; a null or empty row array
                // gives an empty array, so no column variable is added.
                List<String> credCols = new ArrayList<String>();

                if ((credRecords != null) && (credRecords.length > 0))
                {
                        for (CredRowRecord credRec : credRecords)
                        {
                                credCols.add(credRec.getCredentialSetColumn());
                        }
                }
                
                return getJobCredVars(setName, containerLoc, targetType, credCols.toArray(new String[0]), isSrc, isDest);
        }
        
        /**
         * Get the source cred vars.
         *
         * @param String setName
         * @param String containerLoc
         * @param String targetType
         * @param String[] credCols
         * @return List
         */                
        public List<JobVariable> getSourceJobCredVars(String setName, String containerLoc, String targetType, String[] credCols)
        {                  
                return getJobCredVars(setName, containerLoc, targetType, credCols, true, false);
        }

        /**
         * Get the destination cred vars.
         *
         * @param String setName
         * @param String containerLoc
         * @param String targetType
         * @param String[] credCols
         * @return List
         */                
        public List<JobVariable> getDestJobCredVars(String setName, String containerLoc, String targetType, String[] credCols)
        {                  
                return getJobCredVars(setName, containerLoc, targetType, credCols, false, true);
        }
        
        /**
         * Get the cred vars
         *
         * @param String setName
         * @param String containerLoc
         * @param String targetType
         * @param String[] credCols
         * @param boolean isSrc
         * @param boolean isDest
         */
        public List<JobVariable> getJobCredVars(String setName, String containerLoc, String targetType, String[] credCols, boolean isSrc, boolean isDest)
        {
                // Each non-null value yields one variable per selected role: with setName S,
                // containerLoc null, targetType T, columns [a, b] and isSrc only, the result is
                // source_credential_set_name=S, source_credential_set_target_type=T and
                // source_credential_columns=[a, b].
                List<JobVariable> jVarsList = new ArrayList<JobVariable>();

                // With both isSrc and isDest true, each present value appears twice, once under
                // its source name and once under its destination name; with both false the list
                // stays empty.
                if (setName != null)
                {                        
                    if (isSrc)
                        jVarsList.add(new JobVariable(JOB_CRED_PARAM_SRC_CRED_SET_NAME, setName));
                    if (isDest)
                        jVarsList.add(new JobVariable(JOB_CRED_PARAM_DEST_CRED_SET_NAME, setName));
                }
                if (containerLoc != null)
                {
                    if (isSrc)
                        jVarsList.add(new JobVariable(JOB_CRED_PARAM_SRC_CONTAINER_LOC, containerLoc));
                    if (isDest)
                        jVarsList.add(new JobVariable(JOB_CRED_PARAM_DEST_CONTAINER_LOC, containerLoc));
                }
                if (targetType != null)
                {
                    if (isSrc)
                        jVarsList.add(new JobVariable(JOB_CRED_PARAM_SRC_CRED_SET_TGT_TYPE, targetType));
                    if (isDest)
                        jVarsList.add(new JobVariable(JOB_CRED_PARAM_DEST_CRED_SET_TGT_TYPE, targetType));
                }
                // An empty column array is treated like null, so no column variable is made for
                // it.
                if ((credCols != null) && (credCols.length > 0))
                {
                    if (isSrc)
                        jVarsList.add(new JobVariable(JOB_CRED_PARAM_SRC_CRED_COLUMN, credCols));
                    if (isDest)
                        jVarsList.add(new JobVariable(JOB_CRED_PARAM_DEST_CRED_COLUMN, credCols));
                }
                
                return jVarsList;
        }
        
        /**
         * Return the job type for the step
         * 
         * @return String
         */
        @Override
        public String 
        getJobType() 
        {
            // Depends on initializeExecution having loaded the procedure entity revision; the job
            // type comes from that revision, not from the step's own attributes.
            return m_oPER.getProcedureJobtypeName();
        }

        

        public void
        initializeExecution(DSVCExecutionContextImpl dCtxt, BaseInstanceImpl bInst)
            throws DeplSvcExecutionException
                  {
                  try
                          {
                // Order matters: the path is resolved from the procedure name first, then used
                // both to load the procedure entity from the context's package and to update the
                // properties held under that path.
                m_sPath = resolvePath(getProcedureName(), dCtxt, bInst);
                m_oPER = LibraryAccessUtil.getProcedureEntity(dCtxt.getPackage(), m_sPath);
                updateProperties(m_sPath, dCtxt, bInst);
                }
                catch(DeploymentServiceException dse)
                        {
                        // The cause's message is put in brackets in the new message and the cause
                        // is kept, so callers see one execution exception type.
                        throw new DeplSvcExecutionException("Error initializing [" + dse.getMessage() + "]", dse);
                        }
                }

}

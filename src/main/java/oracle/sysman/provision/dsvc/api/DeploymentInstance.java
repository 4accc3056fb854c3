/*
 * Declares the view and control surface of one deployment run. It covers the run's name, creator,
 * package and configuration properties, timestamps, status, schedule, staging area and email flag,
 * along with lifecycle commands. Callers start, stop, suspend or resume the whole run, and retry,
 * ignore, confirm, recover or continue individual steps by step instance id, one at a time or in
 * batches. Execution-related methods declare DeplSvcExecutionException, while the two methods that
 * export configuration properties declare DeploymentServiceException.
 */
package oracle.sysman.provision.dsvc.api;

import java.sql.Timestamp;
import java.util.Iterator;
import java.util.Map;

import oracle.sysman.emSDK.sch.Schedule;
import oracle.sysman.provision.common.CanonicalPath;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.ConfigurationPropertyFolder;
import oracle.sysman.provision.dlib.api.PackageEntityRevision;
import oracle.sysman.provision.dlib.api.TargetPropertyValue;
import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException;
import oracle.sysman.provision.dsvc.api.inst.OperationInstance;
import oracle.sysman.provision.dsvc.api.inst.TaggedProperty;
import oracle.sysman.provision.dsvc.api.oper.Operation;
import oracle.sysman.provision.util.Pair;

/**
 * Interface defining operations on a Deployment Instance
 */
public interface DeploymentInstance
{

    public String getCreatedBy();

    @Deprecated
    public String getGUID();

    public String getName();

    /**
     * Unlike getOperation, this accessor is declared to fail with DeplSvcExecutionException.
     */
    public OperationInstance getOperationInstance() throws DeplSvcExecutionException;

    public String getPackageURN();

    public PackageEntityRevision getPackageEntity();

    public ConfigurationPropertyFolder getConfigurationPropertyFolder();

    // Get the configuration properties as XML
    public byte[] getConfigurationPropertiesAsXML() throws DeploymentServiceException;

    public String getOperationName();

    public void clearAllStepsSchedule();

    public Operation getOperation();

    public Timestamp getCreatedOn();

    public Timestamp getStartedOn();

    @Deprecated
    public Timestamp getLastUpdated();

    @Deprecated
    public Timestamp getCompleted();

    public Timestamp getLastUpdatedOn();

    public Timestamp getCompletedOn();

    public BaseInstance.StatusCode getStatusCode();

    public Schedule getSchedule();

    public void setSchedule(Schedule schedule);

    public String getStagingArea();

    public void setStagingArea(String s);

    public BaseInstance.ScheduleType getScheduleType();

    /**
     * start, stop, suspend and resume act on the whole instance and take no step id. Each of them
     * may fail with DeplSvcExecutionException.
     */
    public void start() throws DeplSvcExecutionException;

    public void stop() throws DeplSvcExecutionException;

    public void suspend() throws DeplSvcExecutionException;
    
    public void resume() throws DeplSvcExecutionException;

    /**
     * retry comes in three forms: no argument, a single step instance id, or an array of ids to
     * retry several steps in one call.
     */
    public void retry() throws DeplSvcExecutionException;
    
    public void retry(String stepInstanceId) throws DeplSvcExecutionException;

    public void retry(String[] stepInstanceIds) throws DeplSvcExecutionException;
    
    /**
     * ignore has no whole-instance form; it always names the step instances it acts on, one id or
     * an array of ids.
     */
    public void ignore(String stepInstanceId) throws DeplSvcExecutionException;
    
    public void ignore(String[] stepInstanceIds) throws DeplSvcExecutionException;
    public void confirm(String stepInstanceId) throws DeplSvcExecutionException;

    public void confirm(String[] stepInstanceIds) throws DeplSvcExecutionException;

    /**
     * Unlike ignore, confirm also has a form that takes no step id.
     */
    public void confirm() throws DeplSvcExecutionException;
    
    /**
     * recover, continueExecution and recoverAndContinue each take either one step instance id or
     * an array of ids, and each declares DeplSvcExecutionException.
     */
    public void recover(String stepInstanceId) throws DeplSvcExecutionException;
    
    public void recover(String[] stepInstanceIds) throws DeplSvcExecutionException;
    
    public void continueExecution(String stepInstanceId) throws DeplSvcExecutionException;
    
    public void continueExecution(String[] stepInstanceIds) throws DeplSvcExecutionException;

    public void recoverAndContinue(String stepInstanceId) throws DeplSvcExecutionException;
    
    public void recoverAndContinue(String[] stepInstanceIds) throws DeplSvcExecutionException;

    /**
     * Declared to fail with DeplSvcExecutionException, so looking up the parent instance can fail
     * just like the execution commands.
     */
    public DeploymentInstance getParentDeploymentInstance() throws DeplSvcExecutionException;
    
    // get Tagged Properties from the Configuration Property Folder
    
    public Iterator<? extends TaggedProperty> getTaggedPropertiesFromCPF() throws DeploymentServiceException;

    public String getStatusURL() throws DeplSvcExecutionException;
    
    public long getElapsedTime();

    // Convenience methods for views
    public Iterator<TargetPropertyValue> getTargets() throws DeplSvcExecutionException;

    /**
     * This method declares DeplSvcExecutionException, whereas getTaggedPropertiesFromCPF reads
     * tagged properties from the configuration property folder and declares
     * DeploymentServiceException.
     */
    public Iterator<? extends TaggedProperty> getTaggedProperties() throws DeplSvcExecutionException;
    
    public boolean isEmailEnabled();
    
    public void setEmail(boolean enabled);

    public boolean isConfigPropsFullySpecified();
    
    /**
     * Takes a URN and an iterator of canonical paths, and yields pairs that join a CanonicalPath
     * with an iterator of strings.
     */
    public Iterator<Pair<CanonicalPath, Iterator<String>>> copyDataPackageList(URN uRN, Iterator<CanonicalPath> list) throws DeplSvcExecutionException;

    /**
     * Returns canonical paths grouped by URN, using the same URN and CanonicalPath types that
     * copyDataPackageList takes.
     */
    public Map<URN, Iterator<CanonicalPath>> getDataPackageMapping() throws DeplSvcExecutionException;

}

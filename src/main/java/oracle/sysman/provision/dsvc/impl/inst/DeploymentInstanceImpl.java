/*
 * Models one deployment instance: a package revision, a cloned operation, configuration
 * properties, a schedule and a status, persisted through DepSvcDataSource and executed by an
 * OperationInstanceImpl. start validates library references, saves, then schedules the start job.
 * Most user actions check operator privilege, swap in a library context that is restored in a
 * finally block, and become an event passed to receiveEvent. Events run locally only on the OMS
 * whose GUID the instance records. Elsewhere they are forwarded, or the instance is locked and
 * taken over when forwarding fails. File loggers are cached statically per internal GUID and
 * closed by sweepLoggers after an hour.
 */
package oracle.sysman.provision.dsvc.impl.inst;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import oracle.sysman.emSDK.sch.Schedule;
import oracle.sysman.emSDK.sec.audit.AuditInitiatorCtx;
import oracle.sysman.emSDK.sec.audit.AuditManager;
import oracle.sysman.emSDK.sec.audit.AuditRecord;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.CanonicalPath;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.common.UneditablePropertyException;
import oracle.sysman.provision.dlib.api.ConfigurationProperty;
import oracle.sysman.provision.dlib.api.ConfigurationPropertyFolder;
import oracle.sysman.provision.dlib.api.DirectiveEntityRevision;
import oracle.sysman.provision.dlib.api.LibraryContext;
import oracle.sysman.provision.dlib.api.LibraryEntityRevision;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.api.PackageEntityRevision;
import oracle.sysman.provision.dlib.api.ProcedureEntityRevision;
import oracle.sysman.provision.dlib.api.TargetPropertyValue;
import oracle.sysman.provision.dlib.impl.DeploymentInstanceProperties;
import oracle.sysman.provision.dsvc.api.DeploymentInstance;
import oracle.sysman.provision.dsvc.api.DeploymentServiceException;
import oracle.sysman.provision.dsvc.api.DeploymentServiceManager;
import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException;
import oracle.sysman.provision.dsvc.api.inst.OperationInstance;
import oracle.sysman.provision.dsvc.api.inst.PhaseInstance;
import oracle.sysman.provision.dsvc.api.inst.TaggedProperty;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.Component102Step;
import oracle.sysman.provision.dsvc.api.oper.Directive102Step;
import oracle.sysman.provision.dsvc.api.oper.DirectiveStep;
import oracle.sysman.provision.dsvc.api.oper.EntityStageStep;
import oracle.sysman.provision.dsvc.api.oper.Operation;
import oracle.sysman.provision.dsvc.api.oper.OperationStep;
import oracle.sysman.provision.dsvc.api.oper.ProcedureStep;
import oracle.sysman.provision.dsvc.dal.AQCommandException;
import oracle.sysman.provision.dsvc.dal.DepSvcDataSource;
import oracle.sysman.provision.dsvc.dal.OnewayFunction;
import oracle.sysman.provision.dsvc.impl.DSVCDepot;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.ServiceParamsManagerImpl;
import oracle.sysman.provision.dsvc.impl.oper.Directive102StepImpl;
import oracle.sysman.provision.dsvc.impl.oper.OperationImpl;
import oracle.sysman.provision.dsvc.lal.LibraryAccessUtil;
import oracle.sysman.provision.dsvc.lal.PropertyAccessUtil;
import oracle.sysman.provision.dsvc.util.AccessControlUtil;
import oracle.sysman.provision.dsvc.util.TimeUtil;
import oracle.sysman.provision.dsvc.util.URNConverter;
import oracle.sysman.provision.el.ELEvaluationException;
import oracle.sysman.provision.el.ExpressionManager;
import oracle.sysman.provision.util.Pair;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class DeploymentInstanceImpl implements DeploymentInstance {
    private static Log4jLogger LOGGER = Log4jLogger.getLogger("dsvc.engine");
    private static final String DOT = ".";

    /**
     * Age in milliseconds after which sweepLoggers closes a cached logger. 60 * 60 * 1000 =
     * 3,600,000 ms, which is one hour, counted from the timestamp stored in the LoggerBin when
     * initializeLogger created the logger.
     */
    private static long LOGGER_LIFETIME = 60 * 60 * 1000;
    protected static final String PAF_LOGGER_NAME = "oracle.sysman.provision.dsvc";
    protected static final int LOG_PREFIX_MAX_LENGTH = 15;

    /**
     * Lifecycle timestamps filled in from outside this class through the setters. getElapsedTime
     * passes the created, completed and last-updated values, together with isRunning, to
     * TimeUtil.getElapsedTime.
     */
    protected Timestamp m_oCreatedOn;
    protected Timestamp m_oStarted;
    protected Timestamp m_oLastUpdated;
    protected Timestamp m_oCompleted;
    /**
     * Cached by getStatusURL once an operation instance supplies a URL. While it is null, each
     * call asks again, so a URL appears as soon as the operation instance exists.
     */
    protected String m_sStatusURL;

    /**
     * GUID of the operation instance, recorded by createOperationInstance right after the new
     * operation instance is first saved.
     */
    protected String m_sOperInstGUID;
    /**
     * Repository key returned when the instance properties are saved. UpdateConfigPropsEvent
     * handling reloads the properties by this key before it applies a change.
     */
    protected String m_sConfigPropGUID;
    /**
     * Path of the current log file, set by initializeLogger. stopLogger deletes the ".lck" file
     * that FileHandler keeps next to this path.
     */
    protected String m_sLogLoc;
    /**
     * Filled by validate only when it is still empty, so a value set beforehand is kept.
     */
    protected String m_sStagingArea;
    /**
     * When true, a handled UpdateConfigPropsEvent is passed on to the parent instance, which may
     * pass it on again up to the root instance.
     */
    protected boolean m_bCloneProps;
    /**
     * GUID of the OMS that owns and runs this instance. isWorkingCopy compares it with the local
     * OMS, and makeWorkingCopy overwrites it after locking the instance.
     */
    protected String m_sOmsGUID;
    /**
     * Holds the logger last returned by getInstanceLogger. It is refreshed from s_loggers on every
     * call rather than trusted on its own.
     */
    protected Logger m_oLogger;
    String m_sCreatedBy;
    String m_sGUID;
    String m_sUrn;
    String m_sPackageType;
    String m_sOperName;
    String m_sName;

    /**
     * Package revision loaded by validate from the URN. The constructor then replaces m_sUrn with
     * this revision's own URN.
     */
    PackageEntityRevision m_oPer;
    /**
     * Property folder taken from m_oDip by validateProperties, then narrowed to a sub-folder by
     * setPathAndUpdateProperties. copyDataPackage and isConfigPropsFullySpecified read it.
     */
    ConfigurationPropertyFolder m_oCpf;
    DeploymentInstanceProperties m_oDip;

    /**
     * Working copy of the operation: a clone of m_oOperOriginal made by setOperationOriginal. Step
     * schedule changes such as clearAllStepsSchedule go to this clone, while the original keeps
     * the library definition.
     */
    OperationImpl m_oOper;
    OperationImpl m_oOperOriginal;
    /**
     * Operation instance that executes the steps. It is loaded lazily by getOperationInstanceImpl,
     * created by createOperationInstance, and replaced only by refreshOperationInstance.
     */
    OperationInstanceImpl m_oOperInst;
    Schedule m_oSch;
    /**
     * Data-package copies made in this session, one two-element list of [package URN, destination
     * path] each. copyDataPackage appends to it and saveDataPackageMapping persists it.
     */
    ArrayList<ArrayList<String>> m_oDataPkgMpngIntern = new ArrayList<ArrayList<String>>();
    /**
     * Mapping read from the repository by getDataPackageMapping on its first call and then reused.
     * Entries that copyDataPackage adds later are not reflected here.
     */
    Map<URN, Iterator<CanonicalPath>> m_oDataPkgMpng = null;

    protected BaseInstance.StatusCode m_oStatus;
    /**
     * GUID of the parent deployment instance. When it is null, getParentDeploymentInstanceImpl
     * returns null without touching the repository.
     */
    protected String m_sParentGuid;
    /**
     * Name of the creating instance. When set, it prefixes this instance's log file name, as shown
     * in getLogFilePath.
     */
    protected String m_sCreatorDeplInstName;
    protected String m_sPath;

    /**
     * Operation step that launched this instance as a child. It is set only by
     * start(OperationStepInstanceImpl) and is otherwise null.
     */
    private OperationStepInstanceImpl m_operationParent = null;
    private boolean m_bEnableEmail = false;

    /**
     * The order matters. validate needs the URN and operation name already stored, and the package
     * type and revision URN can only be read after validate has loaded the package entity. Any
     * lookup failure surfaces as DeploymentServiceException and no instance is created.
     */
    public DeploymentInstanceImpl(final String name, final String urn, final String operName)
            throws DeploymentServiceException {
        setName(name);
        setPackageURN(urn);
        setOperationName(operName);
        validate(urn, operName);
        // Replaces the URN as given with the URN of the revision actually loaded, so later saves
        // and clones refer to that exact revision.
        setPackageURN(getPackageEntity().getRevisionURN().toString());
        setPackageType();
        setCreatedBy();
    }

    /**
     * Records the user of the current deployment service context as the creator. auditLog later
     * reports every action under this user.
     */
    protected void setCreatedBy() {
        setCreatedBy(DeploymentServiceManager.instance().getDeploymentServiceContext()
                .getUser());
    }

    /**
     * Loads the package revision, then the named operation from it (stored as an original plus a
     * working clone), then fresh instance properties built from the package. Setting the
     * properties also derives m_oCpf through validateProperties.
     */
    public void validate(final String urn, final String operName)
            throws DeploymentServiceException {
        setPackageEntity(LibraryAccessUtil.getPackageEntityRevision(urn));
        setOperationOriginal(LibraryAccessUtil.getOperation(getPackageEntity(), operName));
        setDeploymentInstanceProperties(LibraryAccessUtil
                .createDepInstPropertiesFromPackage(getPackageEntity()));
        // Staging area fallback in three tiers: the operation's own location, then the package's
        // location, then the operation's location called with true. Each tier runs only while the
        // value is still null or empty, so the first non-empty result wins.
        if ((m_sStagingArea == null || m_sStagingArea.length() == 0) && m_oOper != null) {
            m_sStagingArea = m_oOper.getStagingLocation();
        }
        if ((m_sStagingArea == null || m_sStagingArea.length() == 0) && m_oPer != null) {
            m_sStagingArea = m_oPer.getStagingLocation();
        }
        if ((m_sStagingArea == null || m_sStagingArea.length() == 0) && m_oOper != null) {
            m_sStagingArea = m_oOper.getStagingLocation(true);
        }
    }

    /**
     * Resets m_oCpf to the full folder of m_oDip, dropping any narrowing from an earlier
     * setPathAndUpdateProperties. A library failure is rethrown as DeploymentServiceException with
     * the cause attached.
     */
    public void validateProperties() throws DeploymentServiceException {
        if (m_oDip == null) {
            throw new DeploymentServiceException("Properties not set");
        }

        try {
            setConfigurationPropertyFolder(m_oDip.getConfigurationProperties());
        } catch (LibraryException le) {
            throw new DeploymentServiceException(
                    "Error extracting configuration properties", le);
        }
    }

    /**
     * Builds a new instance under newName by running the full constructor again, so the package
     * and operation are revalidated. The clone then takes this instance's working operation object
     * itself (setOperation only assigns it) and a clone of the properties. Any failure returns
     * null instead of throwing.
     */
    public Object clone(final String newName) {
        try {
            final DeploymentInstanceImpl cloneInst = new DeploymentInstanceImpl(newName,
                    getPackageURN(), getOperationName());

            cloneInst.setOperation((OperationImpl) getOperation());
            cloneInst.setDeploymentInstanceProperties(getDeploymentInstanceProperties()
                    .clone());

            // The schedule is rebuilt field by field: start time, time zone, frequency code and
            // start grace period. The clone therefore gets its own Schedule object; with no
            // schedule here, the clone stays unscheduled.
            final Schedule oldSch = getSchedule();
            if (oldSch != null) {
                final Schedule newSch = new Schedule(oldSch.getStartTime(),
                        oldSch.getTimeZoneInfo());
                newSch.setFrequencyCode(oldSch.getFrequencyCode());
                newSch.setStartGracePeriod(oldSch.getStartGracePeriod());
                cloneInst.setSchedule(newSch);
            }

            return cloneInst;
        } catch (final DeploymentServiceException dse) {
            return null;
        } catch (final CloneNotSupportedException cnse) {
            System.err.println("Unable to clone DeploymentInstanceProperties: "
                    + cnse.getMessage());
            cnse.printStackTrace();
            return null;
        }
    }

    void setPackageType() {
        m_sPackageType = LibraryAccessUtil
                .getPackageType(getPackageEntity());
    }

    public String getPackageType() {
        return m_sPackageType;
    }

    public Operation getOperation() {
        return m_oOper;
    }

    public String getCreatedBy() {
        return m_sCreatedBy;
    }

    public void setCreatedBy(final String user) {
        m_sCreatedBy = user;
    }

    /**
     * @deprecated
     */
    @Override
    public String getGUID() {
        // Deprecated alias that returns the same internal GUID as getInternalGUID.
        return getInternalGUID();
    }

    public String getInternalGUID() {
        return m_sGUID;
    }

    public void setInternalGUID(final String guid) {
        m_sGUID = guid;
    }

    @Override
    public String getName() {
        return m_sName;
    }

    public void setName(final String name) {
        m_sName = name;
    }

    @Override
    public OperationInstance getOperationInstance()
            throws DeplSvcExecutionException {
        return getOperationInstanceImpl();
    }

    public synchronized void setOperationInstance(
            final OperationInstanceImpl operInst) {
        // The operation instance is set only once. A null is ignored and a later instance never
        // replaces the first; refreshOperationInstance replaces it directly.
        if (m_oOperInst == null && operInst != null) {
            m_oOperInst = operInst;
        }
    }

    public String getPackageURN() {
        return m_sUrn;
    }

    public void setPackageURN(final String urn) {
        m_sUrn = urn;
    }

    public PackageEntityRevision getPackageEntity() {
        return m_oPer;
    }

    protected void setPackageEntity(final PackageEntityRevision per) {
        m_oPer = per;
    }

    public LocalizableString getPackageDisplayName() {
        return getPackageEntity().getLibraryEntity().getDisplayName();
    }

    public ConfigurationPropertyFolder getConfigurationPropertyFolder() {
        return m_oCpf;
    }

    public void setConfigurationPropertyFolder(
            final ConfigurationPropertyFolder cpf) {
        m_oCpf = cpf;
    }

    public DeploymentInstanceProperties getDeploymentInstanceProperties() {
        return m_oDip;
    }

    /**
     * Synchronized because UpdateConfigPropsEvent handling replaces the properties while other
     * threads may read them. Passing null clears m_oDip but leaves m_oCpf as it was.
     */
    public synchronized void setDeploymentInstanceProperties(
            final DeploymentInstanceProperties dip)
            throws DeploymentServiceException {
        m_oDip = dip;
        if (m_oDip != null) {
            validateProperties();
        }
    }

    @Override
    public byte[] getConfigurationPropertiesAsXML()
            throws DeploymentServiceException {
        // setLibraryContext returns the context in force before the call, and the finally block
        // restores it whether the XML export succeeds or throws.
        final LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
        try {
            return LibraryAccessUtil
                    .getConfigurationPropertiesAsXML(getDeploymentInstanceProperties());
        } catch (DeploymentServiceException dse) {
            throw dse;
        } finally {
            LibraryManagerFactory.setLibraryContext(lCtxt);
        }
    }

    public String getOperationName() {
        return m_sOperName;
    }

    protected void setOperationName(final String name) {
        m_sOperName = name;
    }

    @Override
    public BaseInstance.StatusCode getStatusCode() {
        return m_oStatus;
    }

    /**
     * Changes only the in-memory status: nothing is saved and no event is published. setStatusCode
     * builds on it, and callers use it directly when no notification is wanted.
     */
    public void setStatusCodeOnly(final BaseInstance.StatusCode sCode) {
        m_oStatus = sCode;
    }

    /**
     * Sets the status in memory, then compares it with the status stored in the repository, not
     * with the previous in-memory value. Only a real change saves the instance and publishes a
     * status event. Failures while saving or publishing are logged and never thrown, so callers
     * cannot tell whether the event went out.
     */
    public void setStatusCode(final BaseInstance.StatusCode sCode) {
        BaseInstance.StatusCode curStatus = m_oStatus;
        setStatusCodeOnly(sCode);
        try {
            // If reading the stored status fails, curStatus keeps the in-memory value from before
            // the update. The comparison then falls back to the old local status.
            curStatus = DepSvcDataSource.instance().getDeploymentInstanceStatus(getName());
        } catch (SQLException sqe) {
            log(Level.WARNING, "Failed to retreive current status", sqe);
        }
        boolean isStatusChanged = false;

        // Check if the old status is different then the new status.
        if (curStatus != sCode) {
            isStatusChanged = true;
        }
        // Event will be published only when status is changed.
        if (isStatusChanged) {
            // Save the object before publishing the event.
            try {
                // A failed save is only logged, so the event below is still published even when
                // the repository row was not updated.
                save();
            } catch (final SQLException sqe) {
                log(Level.WARNING, "Error saving instance", sqe);
            }

            log(Level.CONFIG, "Old status: " + curStatus + " and new Status: " + sCode
                    + " are differnt, publishing status change event");
            // since status is changed hence publish evnet.
            try {
                String details;

                // get information related to required manual action
                String action_req_txt = null;
                // For ACTION_REQUIRED, the instruction of the manual step now waiting is looked up
                // through the current child of the operation instance and sent with the event. If
                // the lookup fails, the text stays null.
                if (sCode.equals(BaseInstance.StatusCode.STATUS_ACTION_REQUIRED)) {
                    try {
                        action_req_txt = getInstructionFromCurrentManualStep(getOperationInstanceImpl()
                                .getCurrentInstance());
                    } catch (final DeplSvcExecutionException dsee) {
                        log(Level.CONFIG, "Exception while getting operation instance", dsee);
                    }
                }
                // A failed instance reports its failed steps as the event details. Every other
                // status, or a failure to reach the operation instance, sends the fixed text
                // "details".
                if (sCode.equals(BaseInstance.StatusCode.STATUS_FAILED)) {
                    try {
                        details = this.getOperationInstanceImpl().getFailedSteps();
                    } catch (final DeplSvcExecutionException dsee) {
                        log(Level.CONFIG, "Exception while getting operation instance", dsee);
                        details = "details";
                    }
                } else {
                    details = "details";
                }
                DepSvcDataSource.instance().publishDeplInstStatusEvent(this, sCode, details,
                        action_req_txt);
            } catch (final SQLException sqe) {
                log(Level.WARNING, "Error publishing event", sqe);
            }
        } else {
            // since status is not changed, no event will be published.
            log(Level.CONFIG, "Old Status: " + curStatus + " and new Status: " + m_oStatus
                    + " are same, no status change event will be published.");
        }

        return;
    }

    /**
     * Checks that the library entity referenced by one step exists. It throws
     * DeplSvcExecutionException naming the step and the reference. References written as
     * expression-language strings are skipped, since they have no fixed value until they are
     * evaluated during execution.
     */
    private void validateLibraryStep(final BaseStep bStep)
            throws DeplSvcExecutionException {
        if (bStep instanceof Component102Step) {
            final Component102Step stp = (Component102Step) bStep;
            final String urnString = stp.getComponent();
            if (!ExpressionManager.instance().isExprLangString(urnString)) {
                final String msg = "Step: " + bStep.getName()
                        + ", failed to get library entity for component: " + urnString;
                try {
                    // Component references in the 10.2 form are converted to an 11g URN before the
                    // lookup. A conversion or lookup error is rethrown with its message appended
                    // in brackets.
                    final URN urn = URNConverter.get11gURNFrom102OURN(urnString);
                    final LibraryEntityRevision ler = LibraryAccessUtil
                            .getLibraryEntityRevision(urn.toString());
                    if (ler == null) {
                        throw new DeplSvcExecutionException(msg);
                    }
                } catch (final DeploymentServiceException e) {
                    throw new DeplSvcExecutionException(msg + " [" + e.getMessage()
                            + "]", e);
                }
            }
        }
        // This check is a separate if, not part of the chain above, so a Component102Step is still
        // tested against the following chain of step types.
        if (bStep instanceof Directive102StepImpl) {
            final Directive102StepImpl stp = (Directive102StepImpl) bStep;
            final String urnString = stp.getDirective();
            final String msg = "Step: " + bStep.getName()
                    + ", failed to get library entity for directive: " + urnString;
            if (!ExpressionManager.instance().isExprLangString(urnString)) {
                try {
                    // Besides existing, a 10.2 directive must be flagged as migrated from 10.2;
                    // otherwise the step fails even though the entity was found.
                    final URN urn = URNConverter.get11gURNFrom102OURN(urnString);
                    final DirectiveEntityRevision der = LibraryAccessUtil
                            .getDirectiveEntityRevision(urn.toString());
                    if (der == null) {
                        throw new DeplSvcExecutionException(msg);
                    }
                    // Migrated directive check
                    if (!der.isMigratedFrom102()) {
                        throw new DeplSvcExecutionException(msg
                                + ", not a migrated directive");
                    }
                } catch (final DeploymentServiceException e) {
                    throw new DeplSvcExecutionException(msg + " [" + e.getMessage()
                            + "]", e);
                }
            }
        } else if (bStep instanceof EntityStageStep) {
            final EntityStageStep stp = (EntityStageStep) bStep;
            final String urnString = stp.getEntity();
            final String msg = "Step: " + bStep.getName()
                    + ", failed to get library entity for urn: " + urnString;
            if (!ExpressionManager.instance().isExprLangString(urnString)) {
                try {
                    final LibraryEntityRevision ler = LibraryAccessUtil
                            .getLibraryEntityRevision(urnString);
                    if (ler == null) {
                        throw new DeplSvcExecutionException(msg);
                    }
                } catch (final DeploymentServiceException e) {
                    throw new DeplSvcExecutionException(msg + " [" + e.getMessage()
                            + "]", e);
                }
            }
        } else if (bStep instanceof DirectiveStep) {
            final DirectiveStep stp = (DirectiveStep) bStep;
            final String dirName = stp.getDirectiveName();
            final String msg = "Step: " + bStep.getName()
                    + ", failed to get library entity for directive: " + dirName;
            if (!ExpressionManager.instance().isExprLangString(dirName)) {
                try {
                    // Directive steps are resolved by name inside this instance's package, not by
                    // a URN.
                    final DirectiveEntityRevision der = LibraryAccessUtil
                            .getDirectiveEntity(getPackageEntity(), dirName);
                    if (der == null) {
                        throw new DeplSvcExecutionException(msg);
                    }
                } catch (final DeploymentServiceException e) {
                    throw new DeplSvcExecutionException(msg + " [" + e.getMessage()
                            + "]");
                }
            }
        } else if (bStep instanceof OperationStep) {
            final OperationStep stp = (OperationStep) bStep;
            final String operName = stp.getOperationName();
            final String msg = "Step: " + bStep.getName()
                    + ", failed to get opeartion for : " + operName;
            if (!ExpressionManager.instance().isExprLangString(operName)) {
                try {

                    // check if opeartion is present
                    final Object[] objList = LibraryAccessUtil
                            .getPackageEntityOperationReferenceName(getPackageEntity(),
                                    operName);

                    if (objList == null) {
                        throw new DeplSvcExecutionException(msg + ", null value returned");
                    }
                    // expects the package and the operation name
                    if (objList.length != 2) {
                        throw new DeplSvcExecutionException(msg + ", length: "
                                + objList.length + " not equal to 2");
                    }

                    if (!(objList[0] instanceof PackageEntityRevision)) {
                        throw new DeplSvcExecutionException(msg + ", no package found "
                                + objList[0].getClass());
                    }

                    if (!(objList[1] instanceof String)) {
                        throw new DeplSvcExecutionException(msg
                                + ", no operation found " + objList[1].getClass());
                    }

                    try {
                        // CanonicalName.valueOf may reject a malformed name with
                        // IllegalArgumentException. That exception and library errors are both
                        // converted into the same step failure.
                        final Operation oper = ((PackageEntityRevision) objList[0])
                                .getOperation(CanonicalName
                                        .valueOf((String) objList[1]));
                        if (oper == null) {
                            throw new DeplSvcExecutionException(msg
                                    + ", no operation found");
                        }
                    } catch (IllegalArgumentException iae) {
                        throw new DeplSvcExecutionException(msg + " [" + iae.getMessage()
                                + "]", iae);
                    } catch (LibraryException le) {
                        throw new DeplSvcExecutionException(msg + " [" + le.getMessage()
                                + "]", le);
                    }
                } catch (final DeploymentServiceException e) {
                    throw new DeplSvcExecutionException(msg + " [" + e.getMessage()
                            + "]");
                }
            }
        } else if (bStep instanceof ProcedureStep) {
            final ProcedureStep stp = (ProcedureStep) bStep;
            final String procName = stp.getProcedureName();
            final String msg = "Step: " + bStep.getName()
                    + ", failed to get library entity for procedure: " + procName;
            if (!ExpressionManager.instance().isExprLangString(procName)) {
                try {
                    // Procedure steps, like directive steps, are resolved by name inside this
                    // instance's package.
                    final ProcedureEntityRevision per = LibraryAccessUtil
                            .getProcedureEntity(getPackageEntity(), procName);
                    if (per == null) {
                        throw new DeplSvcExecutionException(msg);
                    }
                } catch (final DeploymentServiceException e) {
                    throw new DeplSvcExecutionException(msg + " [" + e.getMessage()
                            + "]");
                }
            }
        }
    }

    /**
     * Checks every enabled step and collects all failures as linked exceptions in one
     * MissingLibraryEntityException. The caller therefore sees every missing entity at once
     * instead of only the first. Nothing is thrown when all steps pass.
     */
    private void validateLibrarySteps() throws DeplSvcExecutionException {
        boolean error = false;
        final MissingLibraryEntityException mlee = new MissingLibraryEntityException(
                "Unable to find library entities for the following steps");
        final Operation oper = getOperation();
        final Iterator itr = oper.allEnabledSteps();
        while (itr.hasNext()) {
            final BaseStep stp = (BaseStep) itr.next();
            // skip conditional steps and steps without library entities
            if (!(stp instanceof DirectiveStep || stp instanceof Directive102Step
                    || stp instanceof Component102Step || stp instanceof EntityStageStep
                    || stp instanceof ProcedureStep || stp instanceof OperationStep)
                    || stp.getCondition() != null) {
                continue;
            }
            try {
                validateLibraryStep(stp);
            } catch (final DeplSvcExecutionException e) {
                mlee.addLinkedException(e);
                error = true;
            }
        }
        if (error) {
            throw mlee;
        }
    }

    /**
     * Validation runs before anything is written, so an instance with missing library entities is
     * neither saved nor scheduled. The audit record is written only after the job is submitted. A
     * repository error becomes DeplSvcExecutionException, and the previous library context is
     * restored in every case.
     */
    @Override
    public void start() throws DeplSvcExecutionException {
        AccessControlUtil.ensureOperatorPrivilege();
        final LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
        try {
            // validate steps with library steps
            validateLibrarySteps();

            saveAll();
            submitStartJob();
            auditLog("Submit Instance",
                    "Successfully submitted deployment instance", null);
        } catch (final SQLException sqe) {
            throw new DeplSvcExecutionException("Error saving instance", sqe);
        } finally {
            LibraryManagerFactory.setLibraryContext(lCtxt);
        }
    }

    /**
     * Records the launching operation step before starting. This instance can then be traced back
     * to its parent step through getOperationParent.
     */
    public void start(final OperationStepInstanceImpl operationParent)
            throws DeplSvcExecutionException {
        this.m_operationParent = operationParent;
        this.start();
    }

    public OperationStepInstanceImpl getOperationParent() {
        return m_operationParent;
    }

    /**
     * Moves the operation instance to SCHEDULED, persists it and this instance, then asks the
     * repository to schedule the start job for the instance's schedule, GUID and name. Nothing is
     * returned; the result of success is the committed job.
     */
    protected void submitStartJob() throws DeplSvcExecutionException {
        try {
            // create the operation instance if none exists yet
            if (getOperationInstanceImpl() == null) {
                createOperationInstance(BaseInstance.StatusCode.STATUS_SCHEDULED);
            } else {
                getOperationInstanceImpl().setStatusCode(BaseInstance.StatusCode.STATUS_SCHEDULED);
                getOperationInstanceImpl().save();
                save();
            }
            // The scheduling call returns an array of two ids, the job id first and the execution
            // id second.
            final String ids[] = DepSvcDataSource
                    .instance()
                    .scheduleOperationStartJob(getSchedule(), getInternalGUID(),
                            getName());
            final String jobId = ids[0];
            final String execId = ids[1];
            // Commits the repository connection so the scheduled job and the statuses saved above
            // become durable together before the final save.
            DSVCDepot.instance().getRepoConnection().commit();
            save();
            return;
        } catch (final SQLException e) {
            // On a scheduling failure the operation instance is marked FAILED with
            // REASON_JOB_FAILED and saved, and the original error is thrown. If that save fails
            // too, only the in-memory reason changes to REASON_DATABASE_ERROR and the second error
            // is thrown instead.
            try {
                getOperationInstanceImpl().setStatusCode(BaseInstance.StatusCode.STATUS_FAILED);
                getOperationInstanceImpl().setReasonCode(
                        BaseInstance.ReasonCode.REASON_JOB_FAILED);
                getOperationInstanceImpl().save();
                save();
                throw new DeplSvcExecutionException("Error starting instance", e);
            } catch (final SQLException sqe) {
                getOperationInstanceImpl().setReasonCode(
                        BaseInstance.ReasonCode.REASON_DATABASE_ERROR);
                throw new DeplSvcExecutionException(
                        "Error starting instance( Database Error )", sqe);
            }
        }
    }

    /**
     * The audit record follows the finally block. If retryImpl throws, nothing is audited, while
     * the library context is still restored.
     */
    @Override
    public void retry() throws DeplSvcExecutionException {
        AccessControlUtil.ensureOperatorPrivilege();
        final LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
        try {
            retryImpl();
        } finally {
            LibraryManagerFactory.setLibraryContext(lCtxt);
        }
        auditLog("Retry Instance", "Successfully retried deployment instance", null);
    }

    @Override
    public void suspend() throws DeplSvcExecutionException {
        AccessControlUtil.ensureOperatorPrivilege();
        final LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
        try {
            suspendImpl();
        } finally {
            LibraryManagerFactory.setLibraryContext(lCtxt);
        }
        auditLog("Suspend Instance",
                "Successfully suspended deployment instance", null);
    }

    @Override
    public void resume() throws DeplSvcExecutionException {
        AccessControlUtil.ensureOperatorPrivilege();
        final LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
        try {
            resumeImpl();
        } finally {
            LibraryManagerFactory.setLibraryContext(lCtxt);
        }
        auditLog("Resume Instance", "Successfully resumed deployment instance", null);
    }

    @Override
    public void stop() throws DeplSvcExecutionException {
        AccessControlUtil.ensureOperatorPrivilege();
        final LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
        try {
            stopImpl();
        } finally {
            LibraryManagerFactory.setLibraryContext(lCtxt);
        }
        auditLog("Stop Instance", "Successfully stopped deployment instance", null);
    }

    /**
     * The step GUID goes into the audit details so the record shows which step was retried. The
     * same pattern of privilege check, context swap, action and audit repeats for ignore, confirm,
     * recover and continue below.
     */
    @Override
    public void retry(final String stepInstGuid) throws DeplSvcExecutionException {
        AccessControlUtil.ensureOperatorPrivilege();
        final LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
        try {
            retryEventForInstance(stepInstGuid);
        } finally {
            LibraryManagerFactory.setLibraryContext(lCtxt);
        }
        auditLog("Retry Step", "Successfully retried step", "Step Instance Guid: "
                + stepInstGuid);
    }

    /**
     * The array form sends one MultiInstanceEvent for all GUIDs. The audit joins them with commas
     * through asSingleString; for example, three GUIDs produce "g1,g2,g3".
     */
    @Override
    public void retry(final String stepInstGuids[])
            throws DeplSvcExecutionException {
        AccessControlUtil.ensureOperatorPrivilege();
        final LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
        try {
            retryEventForInstances(stepInstGuids);
        } finally {
            LibraryManagerFactory.setLibraryContext(lCtxt);
        }
        final String guids = asSingleString(stepInstGuids);
        auditLog("Retry Steps", "Successfully retried steps", "Step Instance Guids: "
                + guids);
    }

    @Override
    public void ignore(final String stepInstGuid) throws DeplSvcExecutionException {
        AccessControlUtil.ensureOperatorPrivilege();
        final LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
        try {

            ignoreEventForInstance(stepInstGuid);
        } finally {
            LibraryManagerFactory.setLibraryContext(lCtxt);
        }
        auditLog("Ignore Step", "Successfully ignored step", "Step Instance Guid: "
                + stepInstGuid);
    }

    @Override
    public void ignore(final String stepInstGuids[])
            throws DeplSvcExecutionException {
        AccessControlUtil.ensureOperatorPrivilege();
        final LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
        try {
            ignoreEventForInstances(stepInstGuids);
        } finally {
            LibraryManagerFactory.setLibraryContext(lCtxt);
        }
        final String guids = asSingleString(stepInstGuids);
        auditLog("Ignore Steps", "Successfully ignored steps", "Step Instance Guids: "
                + guids);
    }

    @Override
    public void confirm(final String stepInstGuid) throws DeplSvcExecutionException {
        AccessControlUtil.ensureOperatorPrivilege();
        final LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
        try {
            confirmManualStepForInstance(stepInstGuid);
        } finally {
            LibraryManagerFactory.setLibraryContext(lCtxt);
        }
        auditLog("Confirm Manual Step", "Successfully confirmed manual step",
                "Step Instance Guid: " + stepInstGuid);
    }

    @Override
    public void confirm(final String stepInstGuids[])
            throws DeplSvcExecutionException {
        AccessControlUtil.ensureOperatorPrivilege();
        final LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
        try {
            confirmManualStepForInstances(stepInstGuids);
        } finally {
            LibraryManagerFactory.setLibraryContext(lCtxt);
        }
        final String guids = asSingleString(stepInstGuids);
        auditLog("Confirm Manual Steps", "Successfully confirmed manual steps",
                "Step Instance Guids: " + guids);
    }

    /**
     * Confirms at the level of the whole operation instance, not one step. confirmImpl targets the
     * operation instance's GUID.
     */
    @Override
    public void confirm() throws DeplSvcExecutionException {
        AccessControlUtil.ensureOperatorPrivilege();
        final LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
        try {
            confirmImpl();
        } finally {
            LibraryManagerFactory.setLibraryContext(lCtxt);
        }
        auditLog("Confirm All Manual Steps", "Successfully confirmed all manual steps",
                null);
    }

    @Override
    public void recover(final String taskInstGuid) throws DeplSvcExecutionException {
        AccessControlUtil.ensureOperatorPrivilege();
        final LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
        try {
            recoverEventForInstance(taskInstGuid);
        } finally {
            LibraryManagerFactory.setLibraryContext(lCtxt);
        }
        auditLog("Recover Task", "Successfully recovered task", "Task Instance Guid: "
                + taskInstGuid);
    }

    @Override
    public void recover(final String taskInstGuids[])
            throws DeplSvcExecutionException {
        AccessControlUtil.ensureOperatorPrivilege();
        final LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
        try {
            recoverEventForInstances(taskInstGuids);
        } finally {
            LibraryManagerFactory.setLibraryContext(lCtxt);
        }
        final String guids = asSingleString(taskInstGuids);
        auditLog("Recover Tasks", "Successfully recovered tasks", "Task Instance Guids: "
                + guids);
    }

    @Override
    public void continueExecution(final String taskInstGuid)
            throws DeplSvcExecutionException {
        AccessControlUtil.ensureOperatorPrivilege();
        final LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
        try {
            continueEventForInstance(taskInstGuid);
        } finally {
            LibraryManagerFactory.setLibraryContext(lCtxt);
        }
        auditLog("Continue Task", "Successfully continued task", "Task Instance Guid: "
                + taskInstGuid);
    }

    @Override
    public void continueExecution(final String taskInstGuids[])
            throws DeplSvcExecutionException {
        AccessControlUtil.ensureOperatorPrivilege();
        final LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
        try {
            continueEventForInstances(taskInstGuids);
        } finally {
            LibraryManagerFactory.setLibraryContext(lCtxt);
        }
        final String guids = asSingleString(taskInstGuids);
        auditLog("Continue Tasks", "Successfully continued tasks",
                "Task Instance Guids: " + guids);
    }

    @Override
    public void recoverAndContinue(final String taskInstGuid)
            throws DeplSvcExecutionException {
        final LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
        try {
            throw new DeplSvcExecutionException("Not yet implemented");
        } finally {
            LibraryManagerFactory.setLibraryContext(lCtxt);
        }
    }

    @Override
    public void recoverAndContinue(final String taskInstGuids[])
            throws DeplSvcExecutionException {
        final LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
        try {
            throw new DeplSvcExecutionException("Not yet implemented");
        } finally {
            LibraryManagerFactory.setLibraryContext(lCtxt);
        }
    }

    /**
     * A null internal GUID marks an instance never written. That path obtains a new GUID, saves
     * the properties and keeps their key, inserts the instance row, and then writes tagged
     * properties and targets. After this, later calls take the update branch, which overwrites the
     * row and the property data.
     */
    public void saveAll() throws SQLException {
        if (getInternalGUID() == null) {
            final String guid = DepSvcDataSource.instance().getGUID();
            setInternalGUID(guid);
            setConfigPropGUID(DepSvcDataSource.instance()
                    .saveDeploymentInstanceProperties(this));
            saveFirstTime();
            DepSvcDataSource.instance().saveTaggedProperties(this);
            DepSvcDataSource.instance().saveTargetsForInstance(this);
        } else {
            save();
            saveDeploymentInstanceProperties();
        }
        // Save the data-package mapping while the instance has no status yet or is only saved
        if (getStatusCode() == null || getStatusCode().equals(BaseInstance.StatusCode.STATUS_SAVED)) {
            saveDataPackageMapping();
        }

        // Step attribute changes made on the working operation are written on every save, whatever
        // the status.
        saveModifiedStepsAttributes();
    }

    /**
     * The properties are saved first so the new key is stored before the tagged properties and
     * targets are written.
     */
    public void saveDeploymentInstanceProperties() throws SQLException {
        setConfigPropGUID(DepSvcDataSource.instance().saveDeploymentInstanceProperties(
                this));
        DepSvcDataSource.instance().saveTaggedProperties(this);
        DepSvcDataSource.instance().saveTargetsForInstance(this);
    }

    public void saveDataPackageMapping() throws SQLException {
        DepSvcDataSource.instance().saveDataPackageMapping(this);
    }

    public void saveModifiedStepsAttributes() throws SQLException {
        DepSvcDataSource.instance().saveModifiedStepsAttributes(this);
    }

    /**
     * Updates the existing row and writes a "Save Instance" audit record. An audit failure is only
     * logged, so it never turns a successful save into an error.
     */
    public void save() throws SQLException {
        DepSvcDataSource.instance().saveDeploymentInstance(this);
        auditLog("Save Instance",
                " Successfully saved deployment instance into the repository", null);
    }

    /**
     * Inserts the row for a new instance. It is only for the first write; saveAll calls it once
     * the GUID is assigned.
     */
    public void saveFirstTime() throws SQLException {
        DepSvcDataSource.instance().insertDeploymentInstance(this);
        auditLog("Save Instance",
                " Successfully saved deployment instance into the repository", null);
    }

    public Schedule getSchedule() {
        return m_oSch;
    }

    public void setSchedule(final Schedule sch) {
        m_oSch = sch;
    }

    /**
     * Compares the instance schedule with the first step, in definition order, that has a
     * schedule. For example, no instance schedule and a step schedule give STEP_LEVEL, while both
     * present give LATER_STEP_LEVEL. Every step is checked, including disabled ones, because
     * allSteps is used.
     */
    public BaseInstance.ScheduleType getScheduleType() {
        final LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
        final Schedule instSch = getSchedule();
        Schedule stepSch = null;

        try {
            final Operation oper = getOperation();
            final Iterator<? extends BaseStep> itr = oper.allSteps();
            while (itr.hasNext()) {
                final BaseStep baseStep = itr.next();
                final Schedule singleStepSch = baseStep.getSchedule();
                if (singleStepSch != null) {
                    stepSch = singleStepSch;
                    break;
                }
            }
            if (instSch == null) {
                if (stepSch == null) {
                    return BaseInstance.ScheduleType.SCHEDULE_TYPE_IMMEDIATE;
                } else {
                    return BaseInstance.ScheduleType.SCHEDULE_TYPE_STEP_LEVEL;
                }
            } else {
                if (stepSch == null) {
                    return BaseInstance.ScheduleType.SCHEDULE_TYPE_LATER;
                } else {
                    return BaseInstance.ScheduleType.SCHEDULE_TYPE_LATER_STEP_LEVEL;
                }
            }
        } finally {
            LibraryManagerFactory.setLibraryContext(lCtxt);
        }
    }

    /**
     * Clears the schedule of every step of the working operation, disabled ones included, which
     * makes getScheduleType report IMMEDIATE or LATER.
     */
    public void clearAllStepsSchedule() {
        final LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
        try {
            final Operation oper = getOperation();
            final Iterator<? extends BaseStep> itr = oper.allSteps();
            while (itr.hasNext()) {
                final BaseStep baseStep = itr.next();
                baseStep.setSchedule(null);
            }
        } finally {
            LibraryManagerFactory.setLibraryContext(lCtxt);
        }
    }

    /**
     * setOperationInstance keeps an instance that is already set, so the status update and save
     * below act on m_oOperInst whichever one ends up stored. The operation instance is saved
     * before its GUID is recorded and this instance saved, so the stored GUID refers to a
     * persisted row.
     */
    private void createOperationInstance(final BaseInstance.StatusCode status)
            throws SQLException {
        setOperationInstance(OperationInstanceImpl
                .createOperationInstance(this));
        m_oOperInst.setStatusCode(status);
        m_oOperInst.save();
        m_sOperInstGUID = m_oOperInst.getGUID();
        save();
    }

    public void setCreatedOn(final Timestamp t) {
        m_oCreatedOn = t;
    }

    @Override
    public Timestamp getCreatedOn() {
        return m_oCreatedOn;
    }

    public void setStarted(final Timestamp t) {
        m_oStarted = t;
    }

    @Override
    public Timestamp getStartedOn() {
        return getStarted();
    }

    public Timestamp getStarted() {
        return m_oStarted;
    }

    public void setLastUpdated(final Timestamp t) {
        m_oLastUpdated = t;
    }

    /**
     * @deprecated
     */
    @Override
    public Timestamp getLastUpdated() {
        return getLastUpdatedOn();
    }

    @Override
    public Timestamp getLastUpdatedOn() {
        return m_oLastUpdated;
    }

    public void setCompleted(final Timestamp t) {
        m_oCompleted = t;
    }

    /**
     * @deprecated
     */
    @Override
    public Timestamp getCompleted() {
        return getCompletedOn();
    }

    @Override
    public Timestamp getCompletedOn() {
        return m_oCompleted;
    }

    /**
     * Completion and running state are derived only from the status code, through StatusCodeUtil.
     */
    public boolean isCompleted() {
        return StatusCodeUtil.isCompleted(getStatusCode());
    }

    public boolean isRunning() {
        return StatusCodeUtil.isRunning(getStatusCode());
    }

    @Override
    public long getElapsedTime() {
        return TimeUtil.getElapsedTime(getCreatedOn(), getCompletedOn(), getLastUpdatedOn(),
                isRunning());
    }

    public String getConfigPropGUID() {
        return m_sConfigPropGUID;
    }

    public void setConfigPropGUID(final String guid) {
        m_sConfigPropGUID = guid;
    }

    public void setCloneProps(final boolean cloneProps) {
        m_bCloneProps = cloneProps;
    }

    public boolean isCloneProps() {
        return m_bCloneProps;
    }

    /**
     * Also takes the operation name from the operation, so m_sOperName always follows the
     * operation last set. A null operation fails here.
     */
    public void setOperation(final OperationImpl oper) {
        m_oOper = oper;
        m_sOperName = oper.getName().toString();
    }

    /**
     * Keeps the library operation untouched as the original and edits only the clone.
     */
    private void setOperationOriginal(final OperationImpl oper) {
        m_oOperOriginal = oper;
        setOperation((OperationImpl) oper.clone());
    }

    public OperationImpl getOperationOriginal() {
        return m_oOperOriginal;
    }

    /**
     * Unlike setOperationInstance, this replaces an operation instance that is already set.
     * makeWorkingCopy uses it to take over the state left by another OMS. A null result keeps the
     * current instance, and a repository error is only logged.
     */
    public void refreshOperationInstance() {
        try {
            final OperationInstanceImpl operInst = DepSvcDataSource.instance()
                    .getOperationInstance(this);
            if (operInst != null) {
                synchronized (this) {
                    m_oOperInst = operInst;
                }
            }
        } catch (final SQLException sqe) {
            log(Level.CONFIG, "Error getting operation instance", sqe);
        }
    }

    /**
     * Loads the operation instance from the repository on first use and caches it. The result is
     * null when none exists yet, as before the first start. A repository error is thrown as
     * DeplSvcExecutionException.
     */
    public OperationInstanceImpl getOperationInstanceImpl()
            throws DeplSvcExecutionException {
        final LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
        try {
            if (m_oOperInst == null) {
                try {
                    final OperationInstanceImpl operInst = DepSvcDataSource.instance()
                            .getOperationInstance(this);
                    if (operInst != null) {
                        setOperationInstance(operInst);
                    }
                } catch (final SQLException sqe) {
                    log(Level.CONFIG, "Error extracting operation instance", sqe);
                    throw new DeplSvcExecutionException("Error extracting operation instance", sqe);
                }
            }
        } finally {
            LibraryManagerFactory.setLibraryContext(lCtxt);
        }
        return m_oOperInst;
    }

    /**
     * saveAll writes the data, setStatusCode(SAVED) publishes the status change if the stored
     * status differs, and the final save persists the status in memory. Repository errors are
     * logged at debug level and rethrown unchanged.
     */
    public void saveSetStatusSaved() throws SQLException, DeplSvcExecutionException {
        try {
            saveAll();
            setStatusCode(BaseInstance.StatusCode.STATUS_SAVED);
            save();
        } catch (final SQLException e) {
            LOGGER.debug("Error saving to repository", e);
            throw e;
        }
    }

    /**
     * Execution is routed through receiveEvent as an ExecuteEvent, so it runs on the OMS that owns
     * the instance.
     */
    public void execute() {
        receiveEvent(new ExecuteEvent(getInternalGUID()));
    }

    // this function executes in the original working oms
    private void _execute() {
        try {
            // Saves the instance, then runs the operation instance with the flag false. Errors are
            // only logged because this runs from event handling, which has no caller to report to.
            save();
            getOperationInstanceImpl().execute(false);
        } catch (final DeplSvcExecutionException dsee) {
            log(Level.CONFIG, "Error in _execute", dsee);
        } catch (final SQLException sqe) {
            log(Level.CONFIG, "Error in _execute", sqe);
        }
    }

    /**
     * True only when the stored OMS GUID equals the local OMS GUID. An instance with no OMS GUID
     * is never a working copy, so its events are forwarded.
     */
    public boolean isWorkingCopy() {
        return getOmsGUID() != null && getOmsGUID().equals(DSVCDepot.instance().getOmsGUID());
    }

    public void receiveEvent(final DeploymentInstanceEvent evt) {
        // if this is working copy, then process the event here
        // else forward to the working copy oms
        if (isWorkingCopy()) {
            log(Level.INFO, "_receiving event " + evt);
            _receiveEvent(evt);
        }
        else {
            // Retries forwarding once per second, with no upper limit, until forwardEvent reports
            // success. An interrupt is logged and the loop continues.
            while (!forwardEvent(evt)) {
                try {
                    Thread.currentThread();
                    Thread.sleep(1000);
                } catch (final InterruptedException e) {
                    LOGGER.debug("Interrupted", e);
                }
            }
        }
    }

    /**
     * Reads the current owner OMS from the repository rather than the cached m_sOmsGUID, then
     * sends a ReceiveEventFunction to that server. If the command fails, this server tries to
     * become the working copy and handle the event itself. A repository error returns false, so
     * receiveEvent tries again.
     */
    private boolean forwardEvent(final DeploymentInstanceEvent evt) {
        try {
            final String guid = DepSvcDataSource.instance().getDeploymentInstanceOmsGUID(
                    getInternalGUID());
            log(Level.INFO, "Forwarding event " + evt + " to " + guid);
            DepSvcDataSource.instance().executeServerCmd(guid,
                    new ReceiveEventFunction(getInternalGUID(), evt));
            return true;
        } catch (final AQCommandException e) {
            log(Level.WARNING, e.toString());
            // cannot forward to the server where this operation is
            // running, try
            // grabbing it
            if (makeWorkingCopy()) {
                _receiveEvent(evt);
                return true;
            }
        } catch (final SQLException e) {
            log(Level.WARNING, e.toString(), e);
        }
        return false;
    }

    /**
     * Tries to lock the instance row up to maxRetry times, sleeping retryInterval seconds after
     * each failed attempt; an interval of 5 gives 5000 ms. Once locked, it reloads the operation
     * instance, records the local OMS as owner and saves. Any repository failure afterwards rolls
     * the connection back and returns false.
     */
    private boolean makeWorkingCopy() {
        log(Level.INFO, "making instance " + getName() + " as working copy");
        try {
            final int retryInterval = DepSvcDataSource.instance().getRetryInterval();
            final int maxRetry = DepSvcDataSource.instance().getMaxRetry();
            log(Level.CONFIG, "Maximum Retry: " + maxRetry + " retryInterval: "
                    + retryInterval);
            boolean success = true;
            for (int i = 0; i < maxRetry; i++) {
                try {
                    log(Level.CONFIG, "Retry #" + (i + 1));
                    DepSvcDataSource.instance().lockDeploymentInstance(getInternalGUID());
                    log(Level.CONFIG, "Successfully made instance: " + getName()
                            + " as working copy");
                    success = true;
                    break;
                } catch (final SQLException e) {
                    log(Level.WARNING, e.toString(), e);
                    success = false;
                    try {
                        log(Level.CONFIG, "Failed to make working copy, will retry after "
                                + retryInterval + "sec");
                        Thread.sleep(retryInterval * 1000);
                    } catch (final InterruptedException ie) {
                        log(Level.WARNING, e.toString(), e);
                    }
                }
            }
            if (!success) {
                log(Level.SEVERE, "Maximum retries exceeded, giving up!");
                return false;
            }

            // The operation instance is reloaded from the repository so this server continues from
            // the state saved by the previous owner, not from its own stale copy.
            refreshOperationInstance();
            final String omsGUID = DSVCDepot.instance().getOmsGUID();
            log(Level.INFO, "OMS guid: " + omsGUID);
            setOmsGUID(omsGUID);
            save();
            log(Level.INFO, "made instance " + getName() + " working copy of omsGUID "
                    + getOmsGUID());
            return true;
        } catch (final SQLException e) {
            log(Level.INFO, e.toString(), e);
            try {
                DSVCDepot.instance().getRepoConnection().rollback();
            } catch (final SQLException e1) {
                LOGGER.debug("Error rollingback", e1);
            }
            return false;
        }
    }

    /**
     * Handles an event on the working copy. Multi-instance events are split by reason code into
     * single-step events, ExecuteEvent runs the operation, and UpdateConfigPropsEvent reloads and
     * updates properties. Every other event is handed to the operation instance on a background
     * thread. A multi-instance event with a null or other reason code is ignored.
     */
    private void _receiveEvent(final DeploymentInstanceEvent evt) {
        if (evt instanceof MultiInstanceEvent) {
            if (evt.getReasonCode() != null) {
                if (evt.getReasonCode().equals(BaseInstance.ReasonCode.REASON_USER_CONFIRM)) {
                    _confirmManualStepForInstances((MultiInstanceEvent) evt);
                } else if (evt.getReasonCode().equals(
                        BaseInstance.ReasonCode.REASON_USER_IGNORE)) {
                    _ignoreEventForInstances((MultiInstanceEvent) evt);
                } else if (evt.getReasonCode().equals(
                        BaseInstance.ReasonCode.REASON_USER_RETRY)) {
                    _retryEventForInstances((MultiInstanceEvent) evt);
                } else if (evt.getReasonCode().equals(
                        BaseInstance.ReasonCode.REASON_USER_RECOVER)) {
                    _recoverEventForInstances((MultiInstanceEvent) evt);
                } else if (evt.getReasonCode().equals(
                        BaseInstance.ReasonCode.REASON_USER_CONTINUE)) {
                    _continueEventForInstances((MultiInstanceEvent) evt);
                }
            }
        } else if (evt instanceof ExecuteEvent) {
            // execute runs in the current working copy
            _execute();
        } else if (evt instanceof UpdateConfigPropsEvent) {
            // This will update the property of current
            // deployment-instance and based on the boolean flag
            // "isCloneProps" will update parent's property and
            // might go upto the root deployment-instance.
            try {
                // Properties are reloaded from the repository before the path is reapplied.
                // setPathAndUpdateProperties narrows m_oCpf relative to its current folder, so it
                // must start from the full folder that setDeploymentInstanceProperties restores.
                final UpdateConfigPropsEvent ucpe = (UpdateConfigPropsEvent) evt;
                synchronized (this) {
                    setDeploymentInstanceProperties(LibraryAccessUtil
                            .getDepInstProperties(getConfigPropGUID()));
                    // set the path again after restoring properties from
                    // repository, so that CPF "m_oCpf" gets updated with
                    // latest content.
                    this.setPathAndUpdateProperties(this.getPath());
                    // An assignment happens only when the event carries both an expression and a
                    // value and the expression is an expression-language string. Properties are
                    // saved only after a successful assignment, and evaluation errors are logged.
                    if (ucpe.getExpression() != null && ucpe.getValue() != null) {
                        final String expr = ucpe.getExpression();
                        final String value = ucpe.getValue();

                        final DSVCExecutionContextImpl ctx = new DSVCExecutionContextImpl(
                                this);
                        if (ExpressionManager.instance().isExprLangString(expr)) {
                            try {
                                ExpressionManager.instance().assign(expr, ctx, value);
                                saveDeploymentInstanceProperties();
                            } catch (final ELEvaluationException eee) {
                                log(Level.CONFIG, "Error updating configuration properties", eee);
                            }
                        }
                    }
                    // Instance containers are refreshed even when nothing was assigned, since the
                    // reloaded properties may differ from those in memory.
                    updateInstancePropertyValues();
                }
                if (isCloneProps()) {
                    // The parent receives a new event addressed to its own GUID but keeping the
                    // original instance GUID and reason. The parent's receiveEvent may forward it
                    // to another OMS.
                    final DeploymentInstanceImpl parent = (DeploymentInstanceImpl) getParentDeploymentInstance();
                    if (parent != null) {
                        final String guid = parent.getInternalGUID();
                        final UpdateConfigPropsEvent uce = new UpdateConfigPropsEvent(
                                guid, evt.getInstanceGUID(), evt.getReasonCode());
                        parent.receiveEvent(uce);
                    }
                }
            } catch (final SQLException sqe) {
                log(Level.CONFIG, "Error saving updated configuration properties", sqe);
            } catch (final DeploymentServiceException dse) {
                log(Level.CONFIG, "Error updating configuration properties", dse);
            }
        } else {
            try {
                final OperationInstanceImpl instance = getOperationInstanceImpl();
                if (instance != null && evt != null) {
                    // Events for the operation instance run in the background, so the caller,
                    // possibly a forwarding server, does not wait for the step action. Nothing is
                    // dispatched when no operation instance exists.
                    DSVCDepot.instance().executeInBackground(new Runnable() {
                        @Override
                        public void run() {
                            instance.receiveEvent(evt);
                        }
                    });
                }
            } catch (final DeplSvcExecutionException dsee) {
                log(Level.SEVERE, "Error getting operation instance", dsee);
            }
        }
    }

    /**
     * An instance counts as aborted only when its own status is STOPPED; a null status is not
     * aborted.
     */
    public boolean isAborted() {
        return getStatusCode() != null
                && getStatusCode().equals(BaseInstance.StatusCode.STATUS_STOPPED);
    }

    /**
     * Stop and suspend address the operation instance as a whole by its GUID. Like every event,
     * they are handled on the owning OMS.
     */
    public void stopImpl() throws DeplSvcExecutionException {
        log(Level.CONFIG, "Stopping operation execution.");
        // Create an event to stop the operation instance
        final DeploymentInstanceEvent abortEvent = UserActionEvent.createStopEvent(
                this.getInternalGUID(), this.getOperationInstanceImpl().getGUID());
        this.receiveEvent(abortEvent);
    }

    public void suspendImpl() throws DeplSvcExecutionException {
        log(Level.CONFIG, "Pausing procedure execution.");
        final DeploymentInstanceEvent suspendEvent = UserActionEvent.createSuspendEvent(
                this.getInternalGUID(), this.getOperationInstanceImpl().getGUID());
        this.receiveEvent(suspendEvent);
    }

    // Resume only applies to a suspended operation instance
    public void resumeImpl() throws DeplSvcExecutionException {
        if (this.getOperationInstanceImpl().getStatusCode() != null
                && this.getOperationInstanceImpl().getStatusCode()
                        .equals(BaseInstance.StatusCode.STATUS_SUSPENDED)) {
            log(Level.CONFIG, "Resuming suspended execution.");
            final DeploymentInstanceEvent resumeEvent = UserActionEvent
                    .createResumeEvent(this.getInternalGUID(), this
                            .getOperationInstanceImpl().getGUID());
            this.receiveEvent(resumeEvent);
        } else {
            log(Level.CONFIG,
                    "Ignoring resume as deployment instance is not suspended");
        }
    }

    // Confirms at the instance level
    protected void confirmImpl() throws DeplSvcExecutionException {
        // Instance-level confirm targets the operation instance GUID, while
        // confirmManualStepForInstance targets one step instance GUID.
        final String instanceGUID = this.getOperationInstanceImpl().getGUID();
        log(Level.CONFIG, "Creating Instance level confirm event with inst id: "
                + this.getInternalGUID() + " instanceID: " + instanceGUID);
        this.receiveEvent(InstanceConfirmEvent.createConfirmEvent(
                this.getInternalGUID(), instanceGUID));
    }

    public void confirmManualStepForInstance(final String instanceGUID) {
        log(Level.CONFIG, "Creating confirm event with inst id: "
                + this.getInternalGUID() + " instanceID: " + instanceGUID);
        this.receiveEvent(UserActionEvent.createConfirmEvent(this.getInternalGUID(),
                instanceGUID));
    }

    /**
     * Sends the batch as one MultiInstanceEvent, so it is forwarded once and split into single
     * events only on the working copy.
     */
    public void confirmManualStepForInstances(final String instanceGUIDs[]) {
        this.receiveEvent(new MultiInstanceEvent(getInternalGUID(), instanceGUIDs,
                BaseInstance.ReasonCode.REASON_USER_CONFIRM));
    }

    /**
     * Calls _receiveEvent directly for each GUID because this already runs on the working copy;
     * going through receiveEvent would check ownership again. A null array does nothing.
     */
    private void _confirmManualStepForInstances(final MultiInstanceEvent evt) {
        final String instanceGUIDs[] = evt.getInstanceGUIDs();
        if (instanceGUIDs != null) {
            for (int i = 0; i < instanceGUIDs.length; i++) {
                log(Level.CONFIG, "Creating confirm event with inst id: "
                        + this.getInternalGUID() + " instanceID: " + instanceGUIDs[i]);
                _receiveEvent(UserActionEvent.createConfirmEvent(this.getInternalGUID(),
                        instanceGUIDs[i]));
            }
        }
    }

    public void ignoreEventForInstance(final String instanceGUID) {
        log(Level.CONFIG, "Creating ignore event with inst id: "
                + this.getInternalGUID() + " instanceID: " + instanceGUID);
        this.receiveEvent(UserActionEvent.createIgnoreEvent(this.getInternalGUID(),
                instanceGUID));
    }

    public void ignoreEventForInstances(final String instanceGUIDs[]) {
        this.receiveEvent(new MultiInstanceEvent(getInternalGUID(), instanceGUIDs,
                BaseInstance.ReasonCode.REASON_USER_IGNORE));
    }

    /**
     * Works like the confirm batch: one ignore event per GUID, each handled locally.
     */
    private void _ignoreEventForInstances(final MultiInstanceEvent evt) {
        final String instanceGUIDs[] = evt.getInstanceGUIDs();
        if (instanceGUIDs != null) {
            for (int i = 0; i < instanceGUIDs.length; i++) {
                log(Level.CONFIG, "Creating ignore event with inst id: "
                        + this.getInternalGUID() + " instanceID: " + instanceGUIDs[i]);
                _receiveEvent(UserActionEvent.createIgnoreEvent(this.getInternalGUID(),
                        instanceGUIDs[i]));
            }
        }
    }

    /**
     * Retries the whole operation instance through an instance-level retry event, unlike
     * retryEventForInstance, which retries a single step instance.
     */
    protected void retryImpl() throws DeplSvcExecutionException {
        final String instanceGUID = this.getOperationInstanceImpl().getGUID();
        log(Level.CONFIG, "Creating Instance level retry event with inst id: "
                + this.getInternalGUID() + " instanceID: " + instanceGUID);
        this.receiveEvent(InstanceRetryEvent.createInstanceRetryEvent(
                this.getInternalGUID(), instanceGUID));
    }

    public void retryEventForInstance(final String instanceGUID) {
        log(Level.CONFIG, "Creating retry event with inst id: "
                + this.getInternalGUID() + " instanceID: " + instanceGUID);
        this.receiveEvent(UserActionEvent.createRetryEvent(this.getInternalGUID(),
                instanceGUID));
    }

    protected void retryEventForInstance(final String instanceGUID, Object sParamList)
            throws DeploymentServiceException {
        String dataGUID = null;
        sParamList = null;

        log(Level.CONFIG, "Creating retry event with inst id: "
                + this.getInternalGUID() + " instanceID: " + instanceGUID);
        this.receiveEvent(UserActionEvent.createRetryEvent(this.getInternalGUID(),
                instanceGUID, dataGUID));
    }

    protected void retryEventForInstances(final String instanceGUIDs[]) {
        this.receiveEvent(new MultiInstanceEvent(getInternalGUID(), instanceGUIDs,
                BaseInstance.ReasonCode.REASON_USER_RETRY));
    }

    /**
     * Same splitting as the other batches: each step GUID becomes its own retry event, handled
     * locally and in array order.
     */
    private void _retryEventForInstances(final MultiInstanceEvent evt) {
        final String instanceGUIDs[] = evt.getInstanceGUIDs();
        if (instanceGUIDs != null) {
            for (int i = 0; i < instanceGUIDs.length; i++) {
                log(Level.CONFIG, "Creating retry event with inst id: "
                        + this.getInternalGUID() + " instanceID: " + instanceGUIDs[i]);
                _receiveEvent(UserActionEvent.createRetryEvent(this.getInternalGUID(),
                        instanceGUIDs[i]));
            }
        }
    }

    public void recoverEventForInstance(final String instanceGUID) {
        log(Level.CONFIG, "Creating recover event with inst id: "
                + this.getInternalGUID() + " instanceID: " + instanceGUID);
        this.receiveEvent(UserActionEvent.createRecoverEvent(this.getInternalGUID(),
                instanceGUID));
    }

    protected void recoverEventForInstances(final String instanceGUIDs[]) {
        this.receiveEvent(new MultiInstanceEvent(getInternalGUID(), instanceGUIDs,
                BaseInstance.ReasonCode.REASON_USER_RECOVER));
    }

    /**
     * Each task GUID becomes a separate recover event, handled locally and in array order.
     */
    private void _recoverEventForInstances(final MultiInstanceEvent evt) {
        final String instanceGUIDs[] = evt.getInstanceGUIDs();
        if (instanceGUIDs != null) {
            for (int i = 0; i < instanceGUIDs.length; i++) {
                log(Level.CONFIG, "Creating recover event with inst id: "
                        + this.getInternalGUID() + " instanceID: " + instanceGUIDs[i]);
                _receiveEvent(UserActionEvent.createRecoverEvent(this.getInternalGUID(),
                        instanceGUIDs[i]));
            }
        }
    }

    public void continueEventForInstance(final String instanceGUID) {
        log(Level.CONFIG, "Creating continue event with inst id: "
                + this.getInternalGUID() + " instanceID: " + instanceGUID);
        this.receiveEvent(UserActionEvent.createContinueEvent(this.getInternalGUID(),
                instanceGUID));
    }

    protected void continueEventForInstances(final String instanceGUIDs[]) {
        this.receiveEvent(new MultiInstanceEvent(getInternalGUID(), instanceGUIDs,
                BaseInstance.ReasonCode.REASON_USER_CONTINUE));
    }

    /**
     * Each task GUID becomes a separate continue event, handled locally and in array order.
     */
    private void _continueEventForInstances(final MultiInstanceEvent evt) {
        final String instanceGUIDs[] = evt.getInstanceGUIDs();
        if (instanceGUIDs != null) {
            for (int i = 0; i < instanceGUIDs.length; i++) {
                log(Level.CONFIG, "Creating continue event with inst id: "
                        + this.getInternalGUID() + " instanceID: " + instanceGUIDs[i]);
                _receiveEvent(UserActionEvent.createContinueEvent(this
                        .getInternalGUID(), instanceGUIDs[i]));
            }
        }
    }

    @Override
    public String toString() {
        // The name comes from getClassName, so subclasses show their own short class name.
        return getClassName() + " [ Inst Name: " + getName() + " guid: "
                + getInternalGUID() + " ]";
    }

    public String getClassName() {
        // Strips the package. For example,
        // "oracle.sysman.provision.dsvc.impl.inst.DeploymentInstanceImpl" has its last dot just
        // before the class name, so "DeploymentInstanceImpl" is returned. A name without a dot is
        // returned whole.
        final String cls = getClass().getName();
        final int idx = cls.lastIndexOf(DOT);
        if (idx != -1) {
            return cls.substring(idx + 1, cls.length());
        }
        return cls;
    }

    Logger getInstanceLogger() {
        // The logger is fetched from s_loggers on every call and cached in the field, so a logger
        // closed by sweepLoggers is replaced by a newly initialized one.
        m_oLogger = getStaticLogger(this);
        return m_oLogger;
    }

    /**
     * Closes the file handlers, drops the cache entry so the next use creates a new logger, and
     * deletes the FileHandler lock file beside the log.
     */
    void stopLogger() {
        if (getInstanceLogger() != null) {
            stopLogger(getInstanceLogger());
            removeStaticLogger(getInternalGUID());
        }
        if (m_sLogLoc != null) {
            new File(m_sLogLoc + ".lck").delete();
        }
    }

    /**
     * Turns off console handlers on the logger's parent so instance messages are written only to
     * the file. The parent's handlers are shared, so this affects every logger that hands records
     * up to that parent.
     */
    static void stopConsoleHandler(final Logger logger) {
        final Handler[] hndlrs = logger.getParent().getHandlers();
        if (hndlrs != null) {
            for (int i = 0; i < hndlrs.length; i++) {
                if (hndlrs[i] instanceof ConsoleHandler) {
                    hndlrs[i].setLevel(Level.OFF);
                }
            }
        }
    }

    /**
     * Each handler is detached before it is closed, so nothing is logged to a closed handler.
     * Closing a FileHandler releases its file.
     */
    static void stopLogger(final Logger logger) {
        final Handler[] hndlrs = logger.getHandlers();
        if (hndlrs != null) {
            for (int i = 0; i < hndlrs.length; i++) {
                logger.removeHandler(hndlrs[i]);
                hndlrs[i].close();
            }
        }
    }

    /**
     * Sanitized name of the creating instance, or null when there is none.
     */
    public String getParentLogFileName() {
        return getLogFileName(getCreatorDeploymentInstanceName());
    }

    // Replaces every character other than letters, digits and '_' with '_'
    public String getLogFileName(final String logFile) {
        if (logFile == null) {
            return null;
        }
        // For example, "My Inst-1.a" becomes "My_Inst_1_a". Each character keeps its position and
        // only ASCII letters, digits and underscores survive, so the length stays the same.
        final StringBuffer sBuf = new StringBuffer();
        for (int cntr = 0; cntr < logFile.length(); cntr++) {
            char c = logFile.charAt(cntr);
            if (!(c >= 'a' && c <= 'z') && !(c >= 'A' && c <= 'Z')
                    && !(c >= '0' && c <= '9') && c != '_') {
                c = '_';
            }
            sBuf.append(c);
        }
        return sBuf.toString();
    }

    // Prefixes the creator instance's name when this deployment instance is a child.
    public String getLogFilePath() {
        // For example, instance "step 2" created by "Root Job" gives "Root_Job_step_2.log" in the
        // instance log directory. Without a creator, it is just "step_2.log".
        String logFileName = getLogFileName(getName());
        if (getCreatorDeploymentInstanceName() != null) {
            final String parentLogFileName = getParentLogFileName();
            logFileName = parentLogFileName + "_" + logFileName;
        }
        return DSVCDepot.instance().getInstanceLogDir() + File.separator + logFileName
                + ".log";
    }

    /**
     * Builds a logger named by the internal GUID that appends to the instance log file, at the
     * level read from the repository or the default if that read fails. If the file cannot be
     * opened, the logger has no file handler and the error goes to the logger itself. The result
     * is timestamped now for sweepLoggers.
     */
    LoggerBin initializeLogger() {
        m_sLogLoc = getLogFilePath();
        Level logLevel = Constants.DEFAULT_LOG_LEVEL;
        try {
            logLevel = DepSvcDataSource.instance().getLogLevel();
        } catch (final SQLException sqe) {
            LOGGER.info("Error retreiving log level. Using default as CONFIG");
        }

        LOGGER.info("Log Location: " + m_sLogLoc);
        // Create an appending file handler
        final Logger logger = Logger.getLogger(getInternalGUID());
        logger.setLevel(logLevel);
        try {
            // The second argument true makes the handler append, so a logger rebuilt after a sweep
            // continues the same file instead of truncating it.
            final FileHandler fh = new FileHandler(m_sLogLoc, true);
            fh.setFormatter(new SimpleFormatter());
            logger.addHandler(fh);
            logger.log(Level.CONFIG, "Log Location: " + m_sLogLoc);
        } catch (final IOException ioe) {
            logger.log(Level.CONFIG, "Error initializing logger", ioe);
        }
        stopConsoleHandler(logger);
        return new LoggerBin(logger, getInternalGUID(), m_sLogLoc, System
                .currentTimeMillis());
    }

    void log(final Level level, final String msg) {
        log(level, msg, null);
    }

    /**
     * Every message goes through getInstanceLogger, which creates the file logger on first use. A
     * null logger drops the message.
     */
    void log(final Level level, final String msg, final Throwable t) {
        if (getInstanceLogger() != null) {
            if (t == null) {
                getInstanceLogger().log(level, msg);
            } else {
                getInstanceLogger().log(level, msg, t);
            }
        }
    }

    /**
     * The boolean from isLoggable is not returned, so callers get no answer from this method.
     */
    void isLoggable(final Level level) {
        getInstanceLogger().isLoggable(level);
    }

    public String getOmsGUID() {
        return m_sOmsGUID;
    }

    public void setOmsGUID(final String guid) {
        m_sOmsGUID = guid;
    }

    /**
     * Cache of LoggerBins keyed by internal GUID, in insertion order. The map is synchronized for
     * single calls, and compound check-then-put steps also lock on it.
     */
    static Map<String, LoggerBin> s_loggers = Collections
            .synchronizedMap(new LinkedHashMap<String, LoggerBin>());

    /**
     * Double-checked lookup: an unlocked get serves the common case, and the second get inside the
     * lock stops two threads from both creating a logger and file handler for the same GUID.
     */
    static Logger getStaticLogger(final DeploymentInstanceImpl g) {
        LoggerBin l = s_loggers.get(g.getInternalGUID());
        if (l == null) {
            synchronized (s_loggers) {
                l = s_loggers.get(g.getInternalGUID());
                if (l == null) {
                    l = g.initializeLogger();
                    s_loggers.put(g.getInternalGUID(), l);
                }
            }
        }
        return l.logger;
    }

    static void removeStaticLogger(final String guid) {
        synchronized (s_loggers) {
            s_loggers.remove(guid);
        }
    }

    /**
     * Removes and closes the loggers (one entry per deployment instance) that are older than
     * LOGGER_LIFETIME.
     */
    public static void sweepLoggers() {
        final long now = System.currentTimeMillis();
        synchronized (s_loggers) {
            // Removing while iterating the entry set would fail with a
            // ConcurrentModificationException, which is why the values are copied first.
            // removeStaticLogger locks the same map again, which Java monitors allow.
            final ArrayList<Object> list = new ArrayList<Object>();
            // copy the loggers into a list before removing the expired ones from the map
            for (Iterator i = s_loggers.entrySet().iterator(); i.hasNext();) {
                final Map.Entry obj = (Map.Entry) i.next();
                list.add(obj.getValue());
            }
            for (Iterator i = list.iterator(); i.hasNext();) {
                final LoggerBin bin = (LoggerBin) i.next();
                // A logger created at 10:00 is older than 3,600,000 ms after 11:00 and is closed
                // on the first sweep after that. Its instance creates a new one on the next log
                // call.
                if (now - bin.timestamp > LOGGER_LIFETIME) {
                    removeStaticLogger(bin.guid);
                    stopLogger(bin.logger);
                    if (bin.logLoc != null) {
                        new File(bin.logLoc + ".lck").delete();
                    }
                }
            }
        }
    }

    @Override
    public DeploymentInstance getParentDeploymentInstance() {
        return getParentDeploymentInstanceImpl();
    }

    /**
     * Loads the parent from the repository on every call; nothing is cached. It returns null when
     * there is no parent GUID or the read fails, and the library context is restored either way.
     */
    public DeploymentInstanceImpl getParentDeploymentInstanceImpl() {
        final LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
        try {
            if (m_sParentGuid == null) {
                return null;
            }
            synchronized (this) {
                try {
                    return DepSvcDataSource.instance().getDeploymentInstanceFromGuid(
                            m_sParentGuid);
                } catch (final SQLException sqe) {
                    log(Level.CONFIG, "Error getting parent", sqe);
                    return null;
                }
            }
        } finally {
            LibraryManagerFactory.setLibraryContext(lCtxt);
        }
    }

    public String getParentDeploymentInstanceGuid() {
        return m_sParentGuid;
    }

    public void setParentDeploymentInstanceGuid(final String guid) {
        m_sParentGuid = guid;
    }

    public String getCreatorDeploymentInstanceName() {
        return m_sCreatorDeplInstName;
    }

    public void setCreatorDeploymentInstanceName(final String name) {
        m_sCreatorDeplInstName = name;
    }

    public String getPath() {
        return m_sPath;
    }

    /**
     * Stores the path and narrows m_oCpf to the sub-folder at that path. The folder changes only
     * when properties are loaded, and a null path changes nothing. Each call narrows from the
     * current folder, so reapplying a path needs the full folder restored first.
     */
    public void setPathAndUpdateProperties(final String path) throws DeploymentServiceException {
        if (path != null) {
            m_sPath = path;
            if (m_oDip != null) {
                m_oCpf = LibraryAccessUtil.getSubConfigPropertyFolder(m_oCpf, path);
            }
        }
    }

    /**
     * Command sent to the owning OMS by forwardEvent. It carries the instance GUID and the event
     * so the remote side can load the instance and handle the event there.
     */
    static class ReceiveEventFunction implements OnewayFunction {
        static final long serialVersionUID = 1251500463173461638L;
        String instanceGUID;
        DeploymentInstanceEvent evt;

        ReceiveEventFunction(final String guid, final DeploymentInstanceEvent e) {
            instanceGUID = guid;
            evt = e;
        }

        /**
         * Calls _receiveEvent directly, without checking ownership again, so a forwarded event is
         * not forwarded a second time. A repository failure is logged at debug level and the event
         * is dropped.
         */
        @Override
        public void execute() {
            try {
                final DeploymentInstanceImpl i = DepSvcDataSource.instance()
                        .getDeploymentInstanceFromGuid(instanceGUID);
                i._receiveEvent(evt);
            } catch (final SQLException e) {
                LOGGER.debug("Error receiving event", e);
            }
        }
    }

    /**
     * Joins the GUIDs with commas and no trailing comma: ["a","b"] gives "a,b". A single element
     * gives itself because the loop does not run and i stays 0. A null or empty array returns
     * null.
     */
    private String asSingleString(final String guids[]) {
        int i = 0;
        if (guids == null || guids.length == 0) {
            return null;
        }
        String str = "";
        for (i = 0; i < guids.length - 1; i++) {
            str += guids[i] + ",";
        }
        str += guids[i];
        return str;
    }

    /**
     * Writes an audit record under the instance creator, not the user currently acting. Nothing is
     * written when no AuditManager exists or auditing is disabled for this category, and
     * repository errors are only logged, so auditing never fails an action.
     */
    public void auditLog(final String action, final String msg, final String details) {
        try {

            final AuditInitiatorCtx ctx = new AuditInitiatorCtx();
            final Connection conn = DSVCDepot.instance().getRepoConnection();
            final String userName = this.getCreatedBy();
            ctx.setEmUser(userName);

            final AuditManager auditManager = AuditManager.getInstance();
            if (auditManager == null) {
                return;
            }
            final boolean auditEnabled = auditManager.isAuditEnabled(
                    "Deployment Service", "Deployment Instance Event", "SUCCESS",
                    userName, "Deployment Instance", null, null);
            if (auditEnabled) {
                final AuditRecord auditRecord = new AuditRecord("Deployment Service",
                        "Deployment Instance Event", "SUCCESS");
                auditRecord.setPrimaryObject("Deployment Instance",
                        "Deployment Instance", this.getName(), userName);

                auditRecord.setEventMessage(msg);

                auditRecord.setEvtSuppData1(action);
                auditRecord.setEvtSuppData2(this.getName());
                auditRecord.setEvtSuppData3(this.getOperationName());
                auditRecord.setEvtSuppData4(this.getPackageURN());
                auditRecord.setEvtSuppData6(details);
                auditManager.auditLog(conn, ctx, auditRecord, 1);
            }
        } catch (final SQLException se) {
            log(Level.CONFIG, "Error while Auditing", se);
        }
    }

    /**
     * Cache entry for one instance logger: the logger, its creation time in milliseconds for
     * sweepLoggers, the GUID used as map key, and the log path whose lock file is deleted on
     * removal.
     */
    static class LoggerBin {
        Logger logger;
        long timestamp;
        String guid;
        String logLoc;

        LoggerBin(final Logger l, final String g, final String loc, final long t) {
            logger = l;
            timestamp = t;
            guid = g;
            logLoc = loc;
        }
    }

    // This function returns list of tagged properties from Library
    // rather than from the repository.
    @Override
    public Iterator<? extends TaggedProperty> getTaggedPropertiesFromCPF()
            throws DeploymentServiceException {
        final LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
        try {
            final List<? extends TaggedProperty> properties = PropertyAccessUtil
                    .getTaggedProperties(this);
            if (properties == null) {
                return null;
            } else {
                // The list is capped at the configured default count. With 25 properties and a
                // limit of 10, only the first 10 are returned. A null list from the library stays
                // null.
                final int allowedSized = ServiceParamsManagerImpl.getInstance()
                        .getDefaultNumberOfTaggedProperties();
                if (properties.size() > allowedSized) {
                    return properties.subList(0, allowedSized).iterator();
                } else {
                    return properties.iterator();
                }
            }
        } finally {
            LibraryManagerFactory.setLibraryContext(lCtxt);
        }
    }

    /**
     * Get the status URL
     * 
     * @return String the status URL
     * @throws DeplSvcExecutionException
     */
    @Override
    public String getStatusURL() throws DeplSvcExecutionException {
        final LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
        try {
            String url = m_sStatusURL;
            if (m_sStatusURL == null) {
                // set the statusURL for the first time
                final OperationInstanceImpl operInst = getOperationInstanceImpl();
                if (operInst != null) {
                    m_sStatusURL = operInst.getStatusURL();
                    url = m_sStatusURL;
                } else {
                    // Without an operation instance, the operation's URL is returned but not
                    // cached, so a later call can pick up the operation instance's URL.
                    final Operation oper = getOperation();
                    if (oper != null) {
                        url = oper.getStatusURL();
                    }
                }
            }
            return url;
        } finally {
            LibraryManagerFactory.setLibraryContext(lCtxt);
        }
    }

    /**
     * Returns the evaluated instruction of the manual step now awaiting action, or null when the
     * given instance is not ACTION_REQUIRED. It descends through containers to the waiting leaf,
     * and follows operation steps into their child deployment instances.
     */
    public String getInstructionFromCurrentManualStep(BaseInstanceImpl inst)
            throws DeplSvcExecutionException {
        if (!inst.getStatusCode().equals(BaseInstance.StatusCode.STATUS_ACTION_REQUIRED)) {
            return null;
        }
        // descend through the instance containers to the instance with the status ACTION_REQUIRED
        while (inst instanceof InstanceContainerImpl) {
            if (inst instanceof SerialInstanceContainerImpl) {
                inst = ((SerialInstanceContainerImpl) inst).getCurrentInstance();
            } else {
                // For non-serial containers the first child with ACTION_REQUIRED is taken. If none
                // matches, inst ends on the last child and the descent continues from there.
                final Iterator instIter = ((InstanceContainerImpl) inst).instances();
                while (instIter.hasNext()) {
                    inst = (BaseInstanceImpl) instIter.next();
                    if (inst.getStatusCode().equals(BaseInstance.StatusCode.STATUS_ACTION_REQUIRED)) {
                        break;
                    }
                }
            }
        }
        // An operation step runs a child deployment instance, so the search restarts from that
        // child's current operation instance.
        if (inst instanceof OperationStepInstanceImpl) {
            final DeploymentInstanceImpl dInst = (DeploymentInstanceImpl) ((OperationStepInstanceImpl) inst)
                    .getDeploymentInstance();
            return dInst.getInstructionFromCurrentManualStep(dInst
                    .getOperationInstanceImpl().getCurrentInstance());
        } else if (inst instanceof ManualInstanceImpl) {
            return ((ManualInstanceImpl) inst).getEvaluatedInstruction();
        } else {
            return null;
        }
    }

    @Override
    public String getStagingArea() {
        return m_sStagingArea;
    }

    @Override
    public void setStagingArea(final String stageArea) {
        m_sStagingArea = stageArea;
    }

    // Refreshes expression-based values in the instance containers
    protected void updateInstancePropertyValues() throws DeplSvcExecutionException {
        updatePropertiesInInstanceContainer(this.getOperationInstanceImpl());
    }

    /**
     * Walks the container tree depth first. Each child first gets its container's current element,
     * then phase lists or elements are refreshed, then the child's own children are visited. A
     * phase's list is therefore rebuilt before its element instances read from it.
     */
    protected void updatePropertiesInInstanceContainer(
            final InstanceContainerImpl container) throws DeplSvcExecutionException {
        final Iterator iter = container.instances();
        while (iter.hasNext()) {
            final BaseInstanceImpl bInst = (BaseInstanceImpl) iter.next();
            // Pass the container's current element to the child instance
            bInst.getDSVCExecutionContext().setCurrentElement(
                    container.getDSVCExecutionContext().getCurrentElement());

            if (bInst instanceof PhaseInstance) {
                this.updateListInPhaseInstance((PhaseInstance) bInst);
            } else if (bInst instanceof PhaseElementInstanceImpl) {
                this.updateElementInPhaseElementInstnace((PhaseElementInstanceImpl) bInst);
            }
            if (bInst instanceof InstanceContainerImpl) {
                this.updatePropertiesInInstanceContainer((InstanceContainerImpl) bInst);
            }
        }
    }

    // This method will update the list property of current instance of rolling and parallel phases
    protected void updateListInPhaseInstance(final PhaseInstance pInst)
            throws DeplSvcExecutionException {
        final InstanceContainerImpl iInst = (InstanceContainerImpl) pInst;
        // Only rolling and parallel phases hold an element list; other phases are left unchanged.
        if (iInst instanceof RollingPhaseInstanceImpl
                || iInst instanceof ParallelPhaseInstanceImpl) {
            log(Level.CONFIG, "Updating list in phase instance: " + iInst);
            iInst.initializeElementsList(iInst.getDSVCExecutionContext(), iInst.getPhase());
        }
    }

    protected void updateElementInPhaseElementInstnace(final PhaseElementInstanceImpl pInst)
            throws DeplSvcExecutionException {
        final InstanceContainerImpl parent = (InstanceContainerImpl) pInst.getParent();
        if (parent instanceof RollingPhaseInstanceImpl
                || parent instanceof ParallelPhaseInstanceImpl) {
            final List elements = parent.getList();
            // The element is picked again by position from the parent's refreshed list: index 2
            // takes the third element. The new value goes both to the execution context and to the
            // instance.
            final int idx = pInst.getIndex();
            final Object elem = elements.get(idx);
            log(Level.CONFIG, "Updating list in current element in instnace: " + pInst
                    + " index: " + idx + " element: " + elem);
            pInst.getDSVCExecutionContext().setCurrentElement(elem);
            pInst.setElement(elem);
            log(Level.CONFIG, "Updated list in current element in instnace: " + pInst
                    + " index: " + idx + " element: " + elem);
        }
    }

    @Override
    public boolean isEmailEnabled() {
        return m_bEnableEmail;
    }

    @Override
    public void setEmail(final boolean enable) {
        this.m_bEnableEmail = enable;

    }

    /**
     * Reads targets from the repository each time. A failure is thrown as
     * DeplSvcExecutionException carrying only the SQL message.
     */
    @Override
    public Iterator<TargetPropertyValue> getTargets() throws DeplSvcExecutionException {
        synchronized (this) {
            try {
                return DepSvcDataSource.instance().getTargetsForInstance(this);
            } catch (final SQLException sqe) {
                throw new DeplSvcExecutionException("Error getting Tragets ["
                        + sqe.getMessage() + "]");
            }
        }
    }

    /**
     * Reads tagged properties from the repository, unlike getTaggedPropertiesFromCPF, which reads
     * them from the library folder.
     */
    @Override
    public Iterator<? extends TaggedProperty> getTaggedProperties()
            throws DeplSvcExecutionException {
        synchronized (this) {
            try {
                return DepSvcDataSource.instance().getTaggedProperties(this);
            } catch (final SQLException sqe) {
                throw new DeplSvcExecutionException("Error getting Tragets ["
                        + sqe.getMessage() + "]");
            }
        }
    }

    /**
     * A library error while checking counts as not fully specified.
     */
    @Override
    public boolean isConfigPropsFullySpecified() {
        try {
            return this.getConfigurationPropertyFolder().isFullySpecified();
        } catch (LibraryException le) {
            return false;
        }
    }

    /**
     * Replaces the whole pending list, for example with mappings read back from the repository.
     */
    public void setDataPackageMappingInternal(
            final ArrayList<ArrayList<String>> dataPkgMapping) {
        m_oDataPkgMpngIntern = dataPkgMapping;
    }

    public Iterator<ArrayList<String>> getDataPackageMappingInternal() {
        return m_oDataPkgMpngIntern.iterator();
    }

    // Copies the property values of the data package to the sub folder at the given path
    // and returns warnings for properties missing in the destination.
    public Iterator<String> copyDataPackage(final URN urn, final CanonicalPath cp)
            throws DeplSvcExecutionException {

        final ArrayList<String> warnMsgs = new ArrayList<String>();

        try {
            // The destination is the sub-folder of this instance's current property folder at the
            // given path; a path with no folder fails before anything is copied.
            ConfigurationPropertyFolder cpf2;
            cpf2 = LibraryAccessUtil.getSubConfigPropertyFolder(
                    this.getConfigurationPropertyFolder(), cp.toString());
            if (cpf2 == null) {
                throw new DeplSvcExecutionException("Invalid destination path: "
                        + cp.toString());
            } else {
                final PackageEntityRevision packageEntityRevision = LibraryManagerFactory
                        .getEntityManager().getPackageRevision(urn);

                final ConfigurationPropertyFolder cpf1 = packageEntityRevision
                        .getConfigurationProperties();

                if (cpf1 == null) {
                    throw new DeplSvcExecutionException("Invalid source urn: "
                            + urn.toString());
                } else {
                    final Iterator<? extends CanonicalName> itrProperty1 = cpf1
                            .getPropertyNames().iterator();
                    // Copies by matching property names. If the source has A and B and the
                    // destination only A, then A receives B's evaluated value, nothing, and
                    // "Property B not found in destination folder" is returned as a warning. The
                    // mapping entry is recorded even when warnings occur.
                    while (itrProperty1.hasNext()) {
                        final CanonicalName cnProperty = itrProperty1.next();
                        final ConfigurationProperty p1 = cpf1.getProperty(cnProperty);
                        final ConfigurationProperty p2 = cpf2.getProperty(cnProperty);
                        if (p2 != null) {
                            p2.setValue(p1.evaluateAssignment());
                        } else {
                            warnMsgs.add("Property " + cnProperty.toString()
                                    + " not found in destination folder");

                        }
                    }
                    final ArrayList<String> entry = new ArrayList<String>();
                    entry.add(urn.toString());
                    entry.add(cp.toString());
                    m_oDataPkgMpngIntern.add(entry);
                }
            }
        } catch (UneditablePropertyException e) {

            throw new DeplSvcExecutionException("Error  setting the PropertyValue ["
                    + e.getMessage() + "]", e);
        } catch (LibraryException le) {
            throw new DeplSvcExecutionException(
                    "Error  getting the ConfigurationPropertyFolder [" + le.getMessage()
                            + "]", le);
        } catch (DeploymentServiceException dse) {
            throw new DeplSvcExecutionException(
                    "Error getting the ConfigurationPropertyFolder [" + dse.getMessage()
                            + "]", dse);
        }
        return warnMsgs.iterator();
    }

    // Copies the data package to each of the given destination paths.
    @Override
    public Iterator<Pair<CanonicalPath, Iterator<String>>> copyDataPackageList(
            final URN urn, final Iterator<CanonicalPath> itr)
            throws DeplSvcExecutionException {
        final LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
        final ArrayList<Pair<CanonicalPath, Iterator<String>>> warnMsgList = new ArrayList<Pair<CanonicalPath, Iterator<String>>>();
        try {
            // Paths are processed in order. An exception on one path stops the loop, and the
            // copies already made to earlier paths stay applied.
            while (itr.hasNext()) {
                CanonicalPath cp = itr.next();
                Iterator<String> strItr = this.copyDataPackage(urn, cp);
                Pair<CanonicalPath, Iterator<String>> pair = Pair.make(cp, strItr);
                warnMsgList.add(pair);
            }
        } finally {
            LibraryManagerFactory.setLibraryContext(lCtxt);
        }
        return warnMsgList.iterator();

    }

    /**
     * Reads the mapping from the repository once per object and reuses it. The library context is
     * restored in every case, and a repository error is thrown as DeplSvcExecutionException.
     */
    @Override
    public Map<URN, Iterator<CanonicalPath>> getDataPackageMapping()
            throws DeplSvcExecutionException {

        final LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();

        try {
            if (m_oDataPkgMpng == null) {
                m_oDataPkgMpng = DepSvcDataSource.instance().getDataPkgMapping(
                        this.getInternalGUID());
            }
        } catch (SQLException sqe) {
            throw new DeplSvcExecutionException(
                    "Error while getting the DataPackageMapping [" + sqe.getMessage()
                            + "]", sqe);

        } finally {
            LibraryManagerFactory.setLibraryContext(lCtxt);
        }
        return m_oDataPkgMpng;
    }

}

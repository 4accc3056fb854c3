/*
 * Wraps one stored deployment instance: identity, timestamps, status, schedule and flags are kept
 * as plain fields, and simple getters answer from them. Control operations and heavier queries go
 * to a DeploymentInstanceImpl, which is fetched lazily by GUID from DepSvcDataSource. Construction
 * resolves the package revision from the URN, so a bad URN makes the constructor fail. Most
 * delegating methods install a library context through LibraryAccessUtil and pass the returned
 * context back to LibraryManagerFactory in a finally block. The impl, operation, operation
 * instance, data-package mapping, targets and tagged properties are each loaded on first request
 * and cached in fields.
 */
package oracle.sysman.provision.dsvc.impl.info;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.Map;

import oracle.sysman.emSDK.sch.Schedule;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.CanonicalPath;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.ConfigurationPropertyFolder;
import oracle.sysman.provision.dlib.api.LibraryContext;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.api.PackageEntityRevision;
import oracle.sysman.provision.dlib.api.TargetPropertyValue;
import oracle.sysman.provision.dsvc.api.DeploymentInstance;
import oracle.sysman.provision.dsvc.api.DeploymentServiceException;
import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException;
import oracle.sysman.provision.dsvc.api.inst.OperationInstance;
import oracle.sysman.provision.dsvc.api.inst.TaggedProperty;
import oracle.sysman.provision.dsvc.api.oper.Operation;
import oracle.sysman.provision.dsvc.dal.DepSvcDataSource;
import oracle.sysman.provision.dsvc.impl.inst.DeploymentInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.StatusCodeUtil;
import oracle.sysman.provision.dsvc.lal.LibraryAccessUtil;
import oracle.sysman.provision.dsvc.util.TimeUtil;
import oracle.sysman.provision.util.Pair;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class DeploymentInstanceInfo 
  implements DeploymentInstance
{
  /**
   * Null until getDeploymentInstanceImpl first loads it by GUID; after that it is reused, and the
   * local schedule, staging area, name and email flag are copied into it on every fetch.
   */
  private DeploymentInstanceImpl                     m_oDeplInstImpl;
  private String                                     m_sCreatedBy;
  private String                                     m_sName;
  private String                                     m_sGUID;
  private String                                     m_sPackageURN;
  private String                                     m_sOperName;
  private String                                     m_sParentDeplInstGUID;
  private String                                     m_sCreatorDeplInstName;
  private String                                     m_sStagingArea;
  private Timestamp                                  m_oCreatedOn;
  private Timestamp                                  m_oStartedOn;
  private Timestamp                                  m_oLastUpdatedOn;
  private Timestamp                                  m_oCompletedOn;
  private BaseInstance.StatusCode                    m_oStatusCode;
  private Schedule                                   m_oSchedule;
  private PackageEntityRevision                      m_oPackage;
  private Operation                                  m_oOperation;
  /**
   * Cached result of getOperationInstance; it stays null after a failed load, so the next call
   * queries again.
   */
  private OperationInstanceInfo                      m_oOperInstInfo;
  private boolean                                    m_bEnableEmail;
  private boolean                                    m_bIsConfigPropsFullySpecified;
  /**
   * Null means not loaded yet, so if the data source returns null the query is repeated on every
   * call.
   */
  private Map<URN, Iterator<CanonicalPath>>          m_oDataPkgMpng = null;

  /**
   * Every call after the first returns this same Iterator object, positioned wherever earlier
   * callers left it.
   */
  private Iterator<TargetPropertyValue>              m_oTargets;
  /**
   * Kept apart from m_oTargets so that a null iterator still counts as loaded and is not queried
   * again.
   */
  private Boolean                                    m_oTargetsDone          = Boolean.FALSE;

  private Iterator<? extends TaggedProperty>         m_oTaggedProperties;
  /**
   * Plays the same role for m_oTaggedProperties as m_oTargetsDone plays for m_oTargets.
   */
  private Boolean                                    m_oTaggedPropertiesDone = Boolean.FALSE;
  /**
   * Used by the methods that swallow a failure, log it as a warning, and return null or do
   * nothing.
   */
  private static Log4jLogger                         LOGGER                  = Log4jLogger.getLogger("dsvc.engine");

  public DeploymentInstanceInfo(String name,
                                String guid,
                                String packageURN,
                                String operName,
                                String createdBy,
                                Timestamp createdOn,
                                Timestamp startedOn,
                                Timestamp lastUpdatedOn,
                                Timestamp completedOn,
                                BaseInstance.StatusCode sCode,
                                Schedule sch,
                                String parentDeplInstGUID,
                                String creatorDeplInstName,
                                String stagingArea,
                                boolean enableEmail,
                                boolean isFullySpecified )
    throws DeplSvcExecutionException
  {
    // The returned context is handed back in the finally block below, so it is reinstated even
    // when init throws.
    LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();

    try
    {
      m_sName = name;
      m_sGUID = guid;
      m_sPackageURN = packageURN;
      m_sOperName = operName;
      m_sCreatedBy = createdBy;
      m_oCreatedOn = createdOn;
      m_oStartedOn = startedOn;
      m_oLastUpdatedOn = lastUpdatedOn;
      m_oCompletedOn = completedOn;
      m_oStatusCode = sCode;
      m_oSchedule = sch;
      m_sParentDeplInstGUID = parentDeplInstGUID;
      m_sCreatorDeplInstName = creatorDeplInstName;
      m_sStagingArea = stagingArea;
      m_bEnableEmail = enableEmail;
      m_bIsConfigPropsFullySpecified = isFullySpecified;

      // Must run after m_sPackageURN is assigned, because init resolves the package from that
      // field.
      init();
    }
    finally
    {
      LibraryManagerFactory.setLibraryContext(lCtxt);
    }
  }

  /**
   * Leaves m_oPackage non-null on success: a null revision makes the getLibraryEntity call throw a
   * NullPointerException, which is wrapped below and fails the constructor.
   */
  private void init()
    throws DeplSvcExecutionException
  {
    try
    {
      m_oPackage = LibraryAccessUtil.getPackageEntityRevision(m_sPackageURN);
      // The returned entity is not kept, but any exception from this call fails construction
      // through the handlers below.
      m_oPackage.getLibraryEntity();
    }
    catch (DeplSvcExecutionException dsee)
    {
      // Rethrown as it is, so the broader handlers below do not wrap it a second time.
      throw dsee;
    }
    catch (DeploymentServiceException dse)
    {
      throw new DeplSvcExecutionException(dse.getMessage(), dse);
    }
    catch (Exception ex)
    {
      // Any other exception, checked or unchecked, is wrapped with its message and cause so
      // callers see one exception type.
      throw new DeplSvcExecutionException(ex.getMessage(), ex);
    }
  }

  @Override
  public Map<URN, Iterator<CanonicalPath>> getDataPackageMapping()
    throws DeplSvcExecutionException
  {
    LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
    try
    {
      if (m_oDataPkgMpng == null)
      {
        // Keyed by this instance's GUID; the first non-null result is cached and returned on later
        // calls without a query.
        m_oDataPkgMpng = DepSvcDataSource.instance().getDataPkgMapping(getInternalGUID());
      }
    }
    catch (SQLException sqe)
    {
      throw new DeplSvcExecutionException("Error while getting the DataPackageMapping [" + sqe.getMessage() + "]", sqe);
    }
    finally
    {
      LibraryManagerFactory.setLibraryContext(lCtxt);
    }
    return m_oDataPkgMpng;
  }

  @Override
  public Iterator<Pair<CanonicalPath, Iterator<String>>> copyDataPackageList(URN urn,
                                                                             Iterator<CanonicalPath> cpItr)
    throws DeplSvcExecutionException
  {
    LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
    try
    {
      // The impl fetch can itself throw if this instance is not in the repository, before the copy
      // starts.
      return getDeploymentInstanceImpl().copyDataPackageList(urn, cpItr);
    }
    finally
    {
      LibraryManagerFactory.setLibraryContext(lCtxt);
    }
  }

  @Override
  public String getCreatedBy()
  {
    return m_sCreatedBy;
  }

  @Override
  public String getStagingArea()
  {
    return m_sStagingArea;
  }

  @Override
  public void setStagingArea(String stagingArea)
  {
    // Changes only the local field; the impl picks it up the next time getDeploymentInstanceImpl
    // runs, which every delegating method does first.
    m_sStagingArea = stagingArea;
  }

  /**
   * @category decprecated Use {@link #getInternalGUID()} instead.
   */
  @Override
  @Deprecated
  public String getGUID()
  {
    return getInternalGUID();
  }
  
  public String getInternalGUID()
  {
    // The GUID exactly as passed to the constructor; it is the key for the repository lookups of
    // the impl, the data-package mapping and the modified step attributes.
    return m_sGUID;
  }

  @Override
  public String getName()
  {
    return m_sName;
  }

  @Override
  public OperationInstance getOperationInstance()
    throws DeplSvcExecutionException
  {
    // The unlocked check skips the lock once the value is cached; the second check inside the lock
    // stops two threads that both saw null from querying twice.
    if (m_oOperInstInfo == null)
    {
      synchronized (this)
      {
        if (m_oOperInstInfo == null)
        {
          LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
          try
          {
            // The data source receives this object itself rather than a GUID.
            m_oOperInstInfo = DepSvcDataSource.instance().getOperationInstanceInfo(this);
          }
          catch (SQLException sqe)
          {
            throw new DeplSvcExecutionException("Failed to get OperationInstance [" + sqe.getMessage() + "]", sqe);
          }
          finally
          {
            LibraryManagerFactory.setLibraryContext(lCtxt);
          }
        }
      }
    }

    return m_oOperInstInfo;
  }

  @Override
  public String getPackageURN()
  {
    return m_sPackageURN;
  }

  @Override
  public PackageEntityRevision getPackageEntity()
  {
    // Resolved once during construction and never reloaded.
    return m_oPackage;
  }

  @Override
  public ConfigurationPropertyFolder getConfigurationPropertyFolder()
  {
    LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
    try
    {
      // Only DeplSvcExecutionException is caught; it is logged and the method returns null, so
      // callers must handle a null folder.
      return getDeploymentInstanceImpl().getConfigurationPropertyFolder();
    }
    catch (DeplSvcExecutionException dse)
    {
      LOGGER.warn("Error extracting configuration property folder [" + dse.getMessage() + "]", dse);
    }
    finally
    {
      LibraryManagerFactory.setLibraryContext(lCtxt);
    }
    return null;
  }

  @Override
  public byte[] getConfigurationPropertiesAsXML()
    throws DeploymentServiceException
  {
    LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
    try
    {
      return getDeploymentInstanceImpl().getConfigurationPropertiesAsXML();
    }
    finally
    {
      LibraryManagerFactory.setLibraryContext(lCtxt);
    }
  }

  @Override
  public String getOperationName()
  {
    return m_sOperName;
  }

  /**
   * Clears the schedule of all steps of this deployment instance.
   */
  @Override
  public void clearAllStepsSchedule()
  {
    LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
    try
    {
      // A failure to fetch the impl is only logged, so the caller cannot tell whether the
      // schedules were cleared.
      getDeploymentInstanceImpl().clearAllStepsSchedule();
    }
    catch (DeplSvcExecutionException dsee)
    {
      LOGGER.warn("Error getting deployment instance impl [" + dsee.getMessage() + "]", dsee);
    }
    finally
    {
      LibraryManagerFactory.setLibraryContext(lCtxt);
    }
  }

  /**
   * Get operation definition
   * 
   * @returns operation definition
   */
  @Override
  public Operation getOperation()
  {
    if (m_oOperation == null)
    {
      synchronized (this)
      {
        LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
        try
        {
          // The stored operation name is converted with CanonicalName.valueOf and looked up in the
          // package resolved at construction.
          Operation oOperation = m_oPackage.getOperation(
                                                 CanonicalName.valueOf(
                                                                       m_sOperName));

          if (oOperation == null)
          {
            // Caught just below, logged, and turned into a null return, like the library and SQL
            // failures.
            throw new DeplSvcExecutionException("Invalid operation name : " + m_sOperName);
          }

          // Runs before the field is assigned, so a failure here leaves m_oOperation null and the
          // whole lookup is repeated on the next call.
          DepSvcDataSource.instance().getModifiedStepsAttributes(getInternalGUID(), oOperation);
          m_oOperation = oOperation;
        }
        catch (DeplSvcExecutionException dsee)
        {
          LOGGER.warn("Error getting operation [" + dsee.getMessage() + "]", dsee);
          // The finally block still restores the library context before this null is returned.
          return null;
        }
        catch (LibraryException le)
        {
          LOGGER.warn("Error getting operation [" + le.getMessage() + "]", le);
          return null;
        }
        catch (SQLException sqe)
        {
          LOGGER.warn("Error getting operation [" + sqe.getMessage() + "]", sqe);
          return null;
        }
        finally
        {
          LibraryManagerFactory.setLibraryContext(lCtxt);
        }
      }
    }
    return m_oOperation;
  }

  @Override
  public Timestamp getCreatedOn()
  {
    return m_oCreatedOn;
  }

  /**
   * @category deprecated Use {@link #getLastUpdatedOn()} instead.
   */
  @Override
  @Deprecated
  public Timestamp getLastUpdated()
  {
    return getLastUpdatedOn();
  }

  @Override
  public Timestamp getLastUpdatedOn()
  {
    return m_oLastUpdatedOn;
  }

  /**
   * @category deprecated Use {@link #getCompletedOn()} instead.
   */
  @Override
  @Deprecated
  public Timestamp getCompleted()
  {
    return getCompletedOn();
  }

  @Override
  public Timestamp getCompletedOn()
  {
    return m_oCompletedOn;
  }

  @Override
  public BaseInstance.StatusCode getStatusCode()
  {
    return m_oStatusCode;
  }
  
  @Override
  public Timestamp getStartedOn()
  {
    return m_oStartedOn;
  }

  @Override
  public Schedule getSchedule()
  {
    return m_oSchedule;
  }

  @Override
  public void setSchedule(Schedule sch)
  {
    // As with setStagingArea, only the field changes until the impl is fetched again.
    m_oSchedule = sch;
  }

  @Override
  public BaseInstance.ScheduleType getScheduleType()
  {
    LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
    try
    {
      // On failure the error is logged and null is returned instead of a schedule type.
      return getDeploymentInstanceImpl().getScheduleType();
    }
    catch (DeplSvcExecutionException dsee)
    {
      LOGGER.warn("Error getting schedule type [" + dsee.getMessage() + "]", dsee);
    }
    finally
    {
      LibraryManagerFactory.setLibraryContext(lCtxt);
    }
    return null;
  }

  @Override
  public void start()
    throws DeplSvcExecutionException
  {
    LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
    try
    {
      // Like every control method below, this fetches the impl first, which pushes the current
      // schedule, staging area, name and email flag into it; then it forwards the call and lets
      // exceptions propagate. For example, setSchedule(s) followed by start() hands s to the impl
      // before it starts.
      getDeploymentInstanceImpl().start();
    }
    finally
    {
      LibraryManagerFactory.setLibraryContext(lCtxt);
    }
  }

  @Override
  public void stop()
    throws DeplSvcExecutionException
  {
    LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
    try
    {
      getDeploymentInstanceImpl().stop();
    }
    finally
    {
      LibraryManagerFactory.setLibraryContext(lCtxt);
    }
  }

  @Override
  public void suspend()
    throws DeplSvcExecutionException
  {
    LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
    try
    {
      getDeploymentInstanceImpl().suspend();
    }
    finally
    {
      LibraryManagerFactory.setLibraryContext(lCtxt);
    }
  }

  @Override
  public void resume()
    throws DeplSvcExecutionException
  {
    LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
    try
    {
      getDeploymentInstanceImpl().resume();
    }
    finally
    {
      LibraryManagerFactory.setLibraryContext(lCtxt);
    }
  }

  @Override
  public void retry()
    throws DeplSvcExecutionException
  {
    LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
    try
    {
      getDeploymentInstanceImpl().retry();
    }
    finally
    {
      LibraryManagerFactory.setLibraryContext(lCtxt);
    }
  }

  @Override
  public void retry( String stepInstGuid )
    throws DeplSvcExecutionException
  {
    LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
    try
    {
      // Passes one step instance GUID through; the array overload below does the same with many.
      getDeploymentInstanceImpl().retry(stepInstGuid);
    }
    finally
    {
      LibraryManagerFactory.setLibraryContext(lCtxt);
    }
  }

  @Override
  public void retry( String[] stepInstGuids )
    throws DeplSvcExecutionException
  {
    LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
    try
    {
      // The array is passed through whole; how an empty or null array is treated is decided by the
      // impl.
      getDeploymentInstanceImpl().retry(stepInstGuids);
    }
    finally
    {
      LibraryManagerFactory.setLibraryContext(lCtxt);
    }
  }

  @Override
  public void ignore( String stepInstGuid )
    throws DeplSvcExecutionException
  {
    LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
    try
    {
      getDeploymentInstanceImpl().ignore(stepInstGuid);
    }
    finally
    {
      LibraryManagerFactory.setLibraryContext(lCtxt);
    }
  }

  @Override
  public void ignore( String[] stepInstGuids )
    throws DeplSvcExecutionException
  {
    LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
    try
    {
      getDeploymentInstanceImpl().ignore(stepInstGuids);
    }
    finally
    {
      LibraryManagerFactory.setLibraryContext(lCtxt);
    }
  }

  @Override
  public void confirm( String stepInstGuid )
    throws DeplSvcExecutionException
  {
    LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
    try
    {
      getDeploymentInstanceImpl().confirm(stepInstGuid);
    }
    finally
    {
      LibraryManagerFactory.setLibraryContext(lCtxt);
    }
  }

  @Override
  public void confirm( String[] stepInstGuids )
    throws DeplSvcExecutionException
  {
    LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
    try
    {
      getDeploymentInstanceImpl().confirm(stepInstGuids);
    }
    finally
    {
      LibraryManagerFactory.setLibraryContext(lCtxt);
    }
  }

  @Override
  public void confirm()
    throws DeplSvcExecutionException
  {
    LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
    try
    {
      getDeploymentInstanceImpl().confirm();
    }
    finally
    {
      LibraryManagerFactory.setLibraryContext(lCtxt);
    }
  }

  @Override
  public void recover( String taskInstGuid )
    throws DeplSvcExecutionException
  {

    LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
    try
    {
      // Task instance GUIDs, not step instance GUIDs, are what recover, continueExecution and
      // recoverAndContinue forward.
      getDeploymentInstanceImpl().recover(taskInstGuid);
    }
    finally
    {
      LibraryManagerFactory.setLibraryContext(lCtxt);
    }
  }

  @Override
  public void recover( String[] taskInstGuids )
    throws DeplSvcExecutionException
  {
    LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
    try
    {
      getDeploymentInstanceImpl().recover(taskInstGuids);
    }
    finally
    {
      LibraryManagerFactory.setLibraryContext(lCtxt);
    }
  }

  @Override
  public void continueExecution( String taskInstGuid )
    throws DeplSvcExecutionException
  {
    LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
    try
    {
      getDeploymentInstanceImpl().continueExecution(taskInstGuid);
    }
    finally
    {
      LibraryManagerFactory.setLibraryContext(lCtxt);
    }
  }

  @Override
  public void continueExecution( String[] taskInstGuids )
    throws DeplSvcExecutionException
  {
    LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
    try
    {
      getDeploymentInstanceImpl().continueExecution(taskInstGuids);
    }
    finally
    {
      LibraryManagerFactory.setLibraryContext(lCtxt);
    }
  }

  @Override
  public void recoverAndContinue( String taskInstGuid )
    throws DeplSvcExecutionException
  {
    LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
    try
    {
      getDeploymentInstanceImpl().recoverAndContinue(taskInstGuid);
    }
    finally
    {
      LibraryManagerFactory.setLibraryContext(lCtxt);
    }
  }

  @Override
  public void recoverAndContinue( String[] taskInstGuids )
    throws DeplSvcExecutionException
  {
    LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
    try
    {
      getDeploymentInstanceImpl().recoverAndContinue(taskInstGuids);
    }
    finally
    {
      LibraryManagerFactory.setLibraryContext(lCtxt);
    }
  }

  @Override
  public DeploymentInstance getParentDeploymentInstance()
    throws DeplSvcExecutionException
  {
    LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
    try
    {
      // With no recorded parent GUID this returns null without fetching the impl; otherwise the
      // impl resolves the parent.
      if (m_sParentDeplInstGUID == null)
      {
        return null;
      }

    	return getDeploymentInstanceImpl().getParentDeploymentInstance();
  	}
  	finally
  	{
      LibraryManagerFactory.setLibraryContext(lCtxt);
    }
  }

  @Override
  public Iterator<? extends TaggedProperty> getTaggedPropertiesFromCPF()
    throws DeploymentServiceException
  {
    LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
    try
    {
      // Unlike getTaggedProperties, nothing is cached here; each call goes to the impl.
      return getDeploymentInstanceImpl().getTaggedPropertiesFromCPF();
    }
    finally
    {
      LibraryManagerFactory.setLibraryContext(lCtxt);
    }
  }

  @Override
  public String getStatusURL()
    throws DeplSvcExecutionException
  {
    LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
    String sStatusURL;
    try
    {
      sStatusURL = getDeploymentInstanceImpl().getStatusURL();
    }
    finally
    {
      LibraryManagerFactory.setLibraryContext(lCtxt);
    }

    // The status URL comes from the impl.
    return sStatusURL;
  }

  @Override
  public long getElapsedTime()
  {
    // Passes the created, completed and last-updated timestamps plus the running flag; the
    // arithmetic is left to TimeUtil.
    return TimeUtil.getElapsedTime(getCreatedOn(), getCompletedOn(), getLastUpdatedOn(), isRunning());
  }

  public boolean isRunning()
  {
    // Whether a status code counts as running is decided by StatusCodeUtil, not by this class.
    return StatusCodeUtil.isRunning(getStatusCode());
  }

  public boolean isCompleted()
  {
    return StatusCodeUtil.isCompleted(getStatusCode());
  }

  /**
   * Loads the impl once under double-checked locking, then on every call copies the local
   * schedule, staging area, name and email flag into it. This lets the local setters take effect
   * at the next delegated call, and it throws if the repository has no instance with this GUID.
   */
  public DeploymentInstanceImpl getDeploymentInstanceImpl()
    throws DeplSvcExecutionException
  {
    LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();

    try
    {
      if (m_oDeplInstImpl == null)
      {
        synchronized (this)
        {
          if (m_oDeplInstImpl == null)
          {
            try
            {
              // getGUID returns the same value as getInternalGUID.
              m_oDeplInstImpl =
                  DepSvcDataSource.instance().getDeploymentInstanceFromGuid(
                                                                              getGUID());

              // A null result means the repository has no row for this GUID; the name goes into
              // the message to identify the instance.
              if (m_oDeplInstImpl == null)
              {
                throw new DeplSvcExecutionException(
                                                    "Error getting deployment instance impl. Deployment Instance \" "
                                                        + m_sName + " \" is not available in the repository.");
              }
            }
            catch (SQLException sqe)
            {
              throw new DeplSvcExecutionException(
                                                  "Error getting deployment instance impl [" + sqe.getMessage() + "]",
                                                  sqe);
            }
          }
        }
      }

      // Runs on every call, cached or not, so local values always overwrite whatever the impl held
      // before.
      m_oDeplInstImpl.setSchedule(m_oSchedule);
      m_oDeplInstImpl.setStagingArea(m_sStagingArea);
      m_oDeplInstImpl.setName(m_sName);
      m_oDeplInstImpl.setEmail(m_bEnableEmail);
    }
    finally
    {
      LibraryManagerFactory.setLibraryContext(lCtxt);
    }

    return m_oDeplInstImpl;
  }

  @Override
  public boolean isEmailEnabled()
  {
    return m_bEnableEmail;
  }

  @Override
  public void setEmail( boolean enable )
  {
    try
    {
      // The impl fetch first pushes the old flag, then this call sets the new one. For example,
      // with the flag false, setEmail(true) sends false and then true to the impl and leaves the
      // field true.
      getDeploymentInstanceImpl().setEmail(enable);
      // Updated only after the impl accepted the change; if the fetch fails, the field keeps its
      // old value and only a warning is logged.
      m_bEnableEmail = enable;
    }
    catch (DeplSvcExecutionException dse)
    {
      LOGGER.warn("Error setting the email notification [" + dse.getMessage() + "]", dse);
    }
  }

  @Override
  public Iterator<TargetPropertyValue> getTargets()
    throws DeplSvcExecutionException
  {
    // Same locking pattern as getOperationInstance; a failed query leaves the flag FALSE, so a
    // later call tries again.
    if (!m_oTargetsDone)
    {
      synchronized (this)
      {
        if (!m_oTargetsDone)
        {
          try
          {
            // Goes through setTargets, so the iterator and the done flag are set together.
            setTargets(DepSvcDataSource.instance().getTargetsForInstance(this));
          }
          catch (SQLException sqe)
          {
            throw new DeplSvcExecutionException("Error getting Tragets [" + sqe.getMessage() + "]", sqe);
          }
        }
      }
    }

    return m_oTargets;
  }

  /**
   * Calling this before getTargets preloads the value and stops the data source from ever being
   * queried for targets.
   */
  public void setTargets( Iterator<TargetPropertyValue> targets )
  {
    m_oTargets = targets;
    m_oTargetsDone = Boolean.TRUE;
  }

  @Override
  public Iterator<? extends TaggedProperty> getTaggedProperties()
    throws DeplSvcExecutionException
  {
    if (!m_oTaggedPropertiesDone)
    {
      synchronized (this)
      {
        if (!m_oTaggedPropertiesDone)
        {
          try
          {
            // Goes through setTaggedProperties, so the iterator and the done flag are set
            // together.
            setTaggedProperties(DepSvcDataSource.instance().getTaggedProperties(this));
          }
          catch (SQLException sqe)
          {
            throw new DeplSvcExecutionException("Error getting Tragets [" + sqe.getMessage() + "]", sqe);
          }
        }
      }
    }

    return m_oTaggedProperties;
  }

  /**
   * Calling this before getTaggedProperties preloads the value and skips the data source query.
   */
  public void setTaggedProperties( Iterator<? extends TaggedProperty> props )
  {
    m_oTaggedProperties = props;
    m_oTaggedPropertiesDone = Boolean.TRUE;
  }

  @Override
  public boolean isConfigPropsFullySpecified()
  {
    // Fixed at construction; no method of this class changes it.
    return m_bIsConfigPropsFullySpecified;
  }
}

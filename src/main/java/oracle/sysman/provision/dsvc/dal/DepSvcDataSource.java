/*
 * Routes the provisioning engine's repository reads and writes through one object. Each public
 * method fetches the depot's current connection, passes it with the caller's arguments to a
 * dedicated helper, and on an SQLException lets checkLostConnectionAndInvokeAgain reconnect and
 * repeat that helper call once by reflection. A retry happens only for a lost-connection error
 * code inside an AutoDeploymentServiceContext; other failures reach the caller as the original
 * exception. Deployment instances owned by this OMS are kept in a synchronized map keyed by
 * internal GUID. getDeploymentInstanceFromGuid reads that map, saves and inserts refresh it, and
 * finished instances are removed from it. Stream and iterator arguments are buffered so a retry
 * can pass them again.
 */
package oracle.sysman.provision.dsvc.dal;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import oracle.sysman.emSDK.sch.Schedule;
import oracle.sysman.provision.common.CanonicalPath;
import oracle.sysman.provision.common.Comment;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.TargetPropertyValue;
import oracle.sysman.provision.dsvc.api.DSVCFunction;
import oracle.sysman.provision.dsvc.api.DSVCParameter;
import oracle.sysman.provision.dsvc.api.DeploymentInstance;
import oracle.sysman.provision.dsvc.api.DeploymentServiceContext;
import oracle.sysman.provision.dsvc.api.DeploymentServiceManager;
import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.JobExecution;
import oracle.sysman.provision.dsvc.api.inst.TaggedProperty;
import oracle.sysman.provision.dsvc.api.oper.Operation;
import oracle.sysman.provision.dsvc.api.search.ConditionGroup;
import oracle.sysman.provision.dsvc.impl.DSVCDepot;
import oracle.sysman.provision.dsvc.impl.info.DeploymentInstanceInfo;
import oracle.sysman.provision.dsvc.impl.info.OperationInstanceInfo;
import oracle.sysman.provision.dsvc.impl.inst.BaseInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.DeploymentInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.OperationInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.TaggedPropertyImpl;
import oracle.sysman.provision.util.Pair;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * <p>
 * Title: DepSvcDataSource
 * </p>
 * 
 * <p>
 * Description: Primary Data Access Layer (DAL) for all interaction with Provisioning repository.
 * <p />
 *
 */
public class DepSvcDataSource
{
   /**
    * Logger shared by all instances; the cache methods below write the whole map content to it at
    * debug level before and after each change.
    */
   private static Log4jLogger LOGGER = Log4jLogger.getLogger("dsvc.engine");

   /**
    * Each helper field below takes a connection as its first argument. The retry path looks their
    * methods up by name and exact parameter classes, so a renamed helper method or a changed
    * parameter list must also be changed in the name string and class array of its wrapper, or the
    * retry fails with NoSuchMethodException.
    */
   private GetCLOBData m_oGetCLOBData = new GetCLOBData();
   private SaveCLOBData m_oSaveCLOBData = new SaveCLOBData();
   private GetEMDURL m_oGetEMDURL = new GetEMDURL();
   private GetGUID m_oGetGUID = new GetGUID();
   private GetRepositoryMode m_oGetRepositoryMode = new GetRepositoryMode();
   private GetRepositoryOwner m_oGetRepositoryOwner = new GetRepositoryOwner();
   private GetSysDate m_oGetSysDate = new GetSysDate();
   private SaveOmsStatus m_oSaveOmsStatus = new SaveOmsStatus();
   private DequeueRequest m_oDequeueRequest = new DequeueRequest();
   private EnqueueResponse m_oEnqueueResponse = new EnqueueResponse();
   private ExecuteServerCmd m_oExecuteServerCmd = new ExecuteServerCmd();
   private LockDeploymentInstance m_oLockDeploymentInstance = new LockDeploymentInstance();
   private GetDeploymentInstanceOmsGUID m_oGetDeploymentInstanceOmsGUID = new GetDeploymentInstanceOmsGUID();
   private SetEmUser m_oSetEmUser = new SetEmUser();
   private GetCurrentEmUser m_oGetCurrentEmUser = new GetCurrentEmUser();
   private GetDeploymentInstance m_oGetDeploymentInstance = new GetDeploymentInstance();
   private GetDeploymentInstances m_oGetDeploymentInstances = new GetDeploymentInstances();
   private GetModifiedStepsAttributes m_oGetModifiedStepsAttributes = new GetModifiedStepsAttributes();
   private DeleteDeploymentInstance m_oDeleteDeploymentInstance = new DeleteDeploymentInstance();
   private PurgeDeploymentInstance m_oPurgeDeploymentInstance = new PurgeDeploymentInstance();
   private SaveDeploymentInstance m_oSaveDeploymentInstance = new SaveDeploymentInstance();
   private SaveDataPackageMapping m_oSaveDataPackageMapping = new SaveDataPackageMapping();
   private GetDataPackageMapping m_oGetDataPackageMapping = new GetDataPackageMapping();
   private SaveInstance m_oSaveInstance = new SaveInstance();
   private GetInstanceStatus m_oGetInstanceStatus = new GetInstanceStatus();
   private GetDSVCFunction m_oGetDSVCFunction = new GetDSVCFunction();
   private StartOperationJob m_oStartOperationJob = new StartOperationJob();
   private GetLogLevel m_oGetLogLevel = new GetLogLevel();
   private GetOperationInstance m_oGetOperationInstance = new GetOperationInstance();
   private GetOperationInstanceInfo m_oGetOperationInstanceInfo = new GetOperationInstanceInfo();

   // key is the internal guid of DeploymentInstance
   private Map<String, DeploymentInstance> m_oDeplInstCache;

   /**
    * One helper serves both getJobInfo and getJobExecutionStatus, which call different methods on
    * it.
    */
   private GetJobInfo m_oGetJobInfo = new GetJobInfo();

   /**
    * Holder for the single instance; it stays null until the first call to instance() creates it.
    */
   private static DepSvcDataSource m_odataSource = null;
   /**
    * Unlike the other helpers this one is static, so it belongs to the class rather than to the
    * object returned by instance().
    */
   private static CheckDeploymentInstanceName m_oCheckDeploymentInstanceName = new CheckDeploymentInstanceName();

   private GetMGMTParam m_oGetMGMTParam = new GetMGMTParam();

   private GetMGMTParamsFromNamePattern m_oGetMGMTParamsFromNamePattern = new GetMGMTParamsFromNamePattern();

   private GetDefaultStagingFolder m_oGetDefaultStagingFolder = new GetDefaultStagingFolder();
   private GetDefaultSudoCommand m_oGetDefaultSudoCommand = new GetDefaultSudoCommand();

   private GetInstanceGuidFromDeploymentInstance m_oGetInstanceGuidFromDeploymentInstance = new GetInstanceGuidFromDeploymentInstance();

   private GetJobStatusBucket m_oGetJobStatusBucket = new GetJobStatusBucket();

   /**
    * On the first attempt the publish wrappers call EventPublisher's static methods directly. This
    * object is used only as the receiver handed to reflection when a retry is needed.
    */
   private EventPublisher m_oEventPublisher = new EventPublisher();

   private GetDeploymentInstanceStatus m_oGetDeploymentInstanceStatus = new GetDeploymentInstanceStatus();

   private GetCredentialColumns m_oGetCredentialColumns = new GetCredentialColumns();

   private GetRetryInterval m_oGetRetryInterval = new GetRetryInterval();

   private GetMaxRetry m_oGetMaxRetry = new GetMaxRetry();

   private GetAllFunctions m_oGetAllFunctions = new GetAllFunctions();

   private GetFunction m_oGetFunction = new GetFunction();

   private GetAllParameters m_oGetAllParameters = new GetAllParameters();

   private GetParameter m_oGetParameter = new GetParameter();

   private SetParameter m_oSetParameter = new SetParameter();

   private SetParameters m_oSetParameters = new SetParameters();

   private RestoreParameter m_oRestoreParameter = new RestoreParameter();

   /**
    * Serves both restoreParameters overloads; the retry picks the overload by the length of the
    * class array it builds.
    */
   private RestoreParameters m_oRestoreParameters = new RestoreParameters();

   /**
    * Serves both getTaggedProperties overloads: getTaggedProperties for a single instance and
    * getTaggedPropertiesForGuids for a batch of GUIDs.
    */
   private GetTaggedProperties m_oGetTaggedProperties = new GetTaggedProperties();

   private SaveTaggedProperties m_oSaveTaggedProperties = new SaveTaggedProperties();

   /**
    * Serves both getTargetsForInstance overloads: one call for a single instance and
    * getTargetsForGuids for a batch of GUIDs.
    */
   private GetTargets m_oGetTargets = new GetTargets();

   private SaveTargets m_oSaveTargets = new SaveTargets();

   private SaveModifiedStepsAttributes m_oSaveModifiedStepsAttributes = new SaveModifiedStepsAttributes();

   private SaveDeploymentInstanceProperties m_oSaveDeploymentInstanceProperties = new SaveDeploymentInstanceProperties();

   private Get11gURNFor102Entity m_oGet11gURNFor102Entity = new Get11gURNFor102Entity();

   private GetComments m_oGetComments = new GetComments();

   private InsertComment m_oInsertComment = new InsertComment();

   /**
    * Private, so objects come only from instance(). The synchronized wrapper makes each single
    * get, put or remove atomic. A lookup followed by a removal, as in
    * getDeploymentInstanceFromGuid, still takes two separate steps.
    */
   private DepSvcDataSource()
   {
      // key is the internal guid of DeploymentInstance
      m_oDeplInstCache = Collections.synchronizedMap(new HashMap<String, DeploymentInstance>());
   }

   /**
    * Get the Provisioning repository connection from the depot.
    * @return The JDBC Connection to the Provisioning repository.
    * @throws DALException If a connection to the Provisioning repository cannot be found.
    */
   public Connection getConnection() throws DALException
   {
      // Every public wrapper calls this inside its try block, so each first attempt uses whatever
      // connection the depot holds at that moment.
      Connection c = DSVCDepot.instance().getRepoConnection();

      // A missing connection becomes NoConnectionException rather than a null that would fail
      // later inside a helper.
      if (c == null) {
         throw new NoConnectionException();
      }

      return c;
   }

   /**
    * Returns null on a miss; callers treat null as "not cached".
    */
   private DeploymentInstance getDeploymentInstanceFromCache(String key)
   {
      return m_oDeplInstCache.get(key);
   }

   /**
    * Replaces any entry already stored under the same key, so the map always holds the most
    * recently saved or loaded object for a GUID.
    */
   private void putDeploymentInstanceToCache(String key, DeploymentInstance inst)
   {
      LOGGER.debug("PutDeploymentInstanceToCache Cache Contents Before: " + m_oDeplInstCache);
      m_oDeplInstCache.put(key, inst);
      LOGGER.debug("PutDeploymentInstanceToCache Cache Contents After: " + m_oDeplInstCache);
   }

   /**
    * Public so that code outside this class can expire an entry; removing a key that is not
    * present leaves the map unchanged.
    */
   public void removeDeploymentInstanceFromCache(String key)
   {
      LOGGER.debug("RemoveDeploymentInstanceToCache Cache Contents Before: " + m_oDeplInstCache);
      m_oDeplInstCache.remove(key);
      LOGGER.debug("RemoveDeploymentInstanceToCache Cache Contents After: " + m_oDeplInstCache);
   }

   /**
    * Caches the DeploymentInstance if it is owned by this OMS, and
    * drops it from the cache again once it has finished.
    */
   private void putDeploymentInstanceToCacheIfRequired(DeploymentInstance inst)
   {
      // The cast requires a DeploymentInstanceImpl, and any other implementation throws
      // ClassCastException. A null argument passes the cast and is skipped by the null check that
      // follows.
      DeploymentInstanceImpl dInst = (DeploymentInstanceImpl) inst;
      // Only instances whose OMS GUID equals the depot's own are cached. An instance with a null
      // OMS GUID or another OMS's GUID leaves the map exactly as it was.
      if (dInst != null && dInst.getOmsGUID() != null
            && dInst.getOmsGUID().equals(DSVCDepot.instance().getOmsGUID())) {
         // The entry is stored first so that a terminal status below also removes any older copy.
         // For example, saving an owned instance whose status is STATUS_STOPPED puts it and then
         // removes it, leaving no entry.
         putDeploymentInstanceToCache(dInst.getInternalGUID(), inst);
         // A null status keeps the instance cached; only the three terminal codes checked next
         // remove it.
         BaseInstance.StatusCode status = inst.getStatusCode();
         if (status != null
               && (BaseInstance.StatusCode.STATUS_SUCCEEDED.equals(status)
                   || BaseInstance.StatusCode.STATUS_COMPLETED_WITH_ERRORS
                         .equals(status) || BaseInstance.StatusCode.STATUS_STOPPED
                     .equals(status))) {
            // Finished instances are removed so they are reloaded from the repository on the next
            // lookup.
            removeDeploymentInstanceFromCache(dInst.getInternalGUID());
         }
      }
   }

   /**
    * Lazily creates the single object on the first call; every later call returns that same object
    * together with its cache.
    */
   public static DepSvcDataSource instance()
   {
      // The null test and the assignment are two separate steps with no lock around them.
      if (m_odataSource == null) {
         m_odataSource = new DepSvcDataSource();

      }
      return m_odataSource;
   }

   /**
    * Returns the helper's stream for the given GUID. On a lost connection the same helper method
    * runs once more with the new connection and the same GUID.
    */
   public InputStream getCLOBData(String guid) throws SQLException, IOException
   {
      try {
         // The connection is passed explicitly, so the helper uses the depot connection on the
         // first try and the reconnected one on a retry.
         return m_oGetCLOBData.getCLOBData(getConnection(), guid);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         return (InputStream) checkLostConnectionAndInvokeAgain(sqe,
               m_oGetCLOBData, "getCLOBData", new Object[]
               {guid}, new Class[]
               {String.class});
      }
   }

   /**
    * Buffers the whole input into memory before writing. The caller's stream is left fully read
    * and still open, and closing it stays with the caller. The helper's string result is returned
    * unchanged.
    */
   public String saveCLOBData(InputStream inStream, String guid)
         throws SQLException, IOException
   {
      // The data is read once, so that a retry stores it whole again.
      byte[] data = inStream.readAllBytes();
      try {
         // Each attempt gets its own ByteArrayInputStream over the same bytes, because a stream
         // consumed by a failed attempt cannot be read again.
         return m_oSaveCLOBData.saveCLOBData(getConnection(), new ByteArrayInputStream(data), guid);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         return (String) checkLostConnectionAndInvokeAgain(sqe,
               m_oSaveCLOBData, "saveCLOBData", new Object[]
               {new ByteArrayInputStream(data), guid}, new Class[]
               {InputStream.class, String.class});
      }
   }

   /**
    * Looks up a URL string for the given target name and type. Both names are passed again,
    * unchanged, on a retry.
    */
   public String getEMDURL(String targetName, String targetType)
         throws SQLException
   {
      try {
         return m_oGetEMDURL.getEMDURL(getConnection(), targetName, targetType);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         return (String) checkLostConnectionAndInvokeAgain(sqe, m_oGetEMDURL,
               "getEMDURL", new Object[]
               {targetName, targetType}, new Class[]
               {String.class, String.class});
      }
   }

   /**
    * Delegates to the overload with the depot's current connection.
    */
   public String getRepositoryMode() throws SQLException
   {
      return getRepositoryMode(getConnection());
   }

   /**
    * The first attempt uses the supplied connection. A retry uses the connection reopened by the
    * service context, not the one the caller passed.
    */
   public String getRepositoryMode(Connection con) throws SQLException
   {
      try {
         // The helper takes only the connection, so the retry's argument and class arrays are
         // empty.
         return m_oGetRepositoryMode.getRepositoryMode(con);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         return (String) checkLostConnectionAndInvokeAgain(sqe,
               m_oGetRepositoryMode, "getRepositoryMode", new Object[]
               {}, new Class[]
               {});
      }
   }

   /**
    * Empty argument and class arrays make the retry call getRepositoryOwner(Connection) with only
    * the new connection.
    */
   public String getRepositoryOwner() throws SQLException
   {
      try {
         return m_oGetRepositoryOwner.getRepositoryOwner(getConnection());
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         return (String) checkLostConnectionAndInvokeAgain(sqe,
               m_oGetRepositoryOwner, "getRepositoryOwner", new Object[]
               {}, new Class[]
               {});
      }
   }

   /**
    * Returns a GUID string from the repository. A retry requests a new value rather than reusing
    * anything from the failed attempt.
    */
   public String getGUID() throws SQLException
   {
      try {
         return m_oGetGUID.getGUID(getConnection());
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         return (String) checkLostConnectionAndInvokeAgain(sqe, m_oGetGUID,
               "getGUID", new Object[]
               {}, new Class[]
               {});
      }
   }

   /**
    * Returns the repository's time as a Timestamp, read through the helper on the current
    * connection.
    */
   public Timestamp getSysDate() throws SQLException
   {
      try {
         return m_oGetSysDate.getSysDate(getConnection());
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         return (Timestamp) checkLostConnectionAndInvokeAgain(sqe,
               m_oGetSysDate, "getSysDate", new Object[]
               {}, new Class[]
               {});
      }
   }

   /**
    * Stores a status for the given host URL and returns the helper's string result; a retry sends
    * the same two strings again.
    */
   public String saveOmsStatus(String hostURL, String status)
         throws SQLException
   {
      try {
         return m_oSaveOmsStatus.saveOmsStatus(getConnection(), hostURL, status);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         return (String) checkLostConnectionAndInvokeAgain(sqe,
               m_oSaveOmsStatus, "saveOmsStatus", new Object[]
               {hostURL, status}, new Class[]
               {String.class, String.class});
      }
   }

   /**
    * Returns nothing. On a retry the reflective call's return value is ignored, and only an
    * exception from it reaches the caller.
    */
   public void enqueueResponse(String omsGUID, String requestID, String xmlData)
         throws SQLException
   {
      try {
         m_oEnqueueResponse.enqueue(getConnection(), omsGUID, requestID,
               xmlData);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         checkLostConnectionAndInvokeAgain(sqe, m_oEnqueueResponse, "enqueue",
               new Object[]
               {omsGUID, requestID, xmlData}, new Class[]
               {String.class, String.class, String.class});
      }
   }

   /**
    * The class array names int.class because the helper's parameter is a primitive int. Reflection
    * unboxes the autoboxed Integer in the argument array when invoking.
    */
   public AQCommand dequeueRequest(String omsGUID, int waitInSecs)
         throws SQLException
   {
      try {
         return m_oDequeueRequest.dequeue(getConnection(), omsGUID, waitInSecs);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         return (AQCommand) checkLostConnectionAndInvokeAgain(sqe,
               m_oDequeueRequest, "dequeue", new Object[]
               {omsGUID, waitInSecs}, new Class[]
               {String.class, int.class});
      }
   }

   /**
    * Returns the helper's result as an untyped Object, and the caller must cast it; a retry
    * returns whatever the reflective call produced.
    */
   public Object executeServerCmd(String omsGUID, AQFunction func)
         throws SQLException
   {
      try {
         return m_oExecuteServerCmd.execute(getConnection(), omsGUID, func);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         return checkLostConnectionAndInvokeAgain(sqe, m_oExecuteServerCmd,
               "execute", new Object[]
               {omsGUID, func}, new Class[]
               {String.class, AQFunction.class});
      }
   }

   /**
    * Passes the GUID to the helper's lock method on the current connection. On a retry the same
    * call is made on the reopened connection.
    */
   public void lockDeploymentInstance(String instanceGUID) throws SQLException
   {
      try {
         m_oLockDeploymentInstance.lock(getConnection(), instanceGUID);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         checkLostConnectionAndInvokeAgain(sqe, m_oLockDeploymentInstance,
               "lock", new Object[]
               {instanceGUID}, new Class[]
               {String.class});
      }
   }

   /**
    * Returns the OMS GUID recorded in the repository for the instance GUID; the cache is not
    * consulted here.
    */
   public String getDeploymentInstanceOmsGUID(String instanceGUID)
         throws SQLException
   {
      try {
         return m_oGetDeploymentInstanceOmsGUID.getOmsGUID(getConnection(),
               instanceGUID);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         return (String) checkLostConnectionAndInvokeAgain(sqe,
               m_oGetDeploymentInstanceOmsGUID, "getOmsGUID", new Object[]
               {instanceGUID}, new Class[]
               {String.class});
      }
   }

   /**
    * Sets the user through the connection passed to the helper. After a retry the value has been
    * applied to the reopened connection.
    */
   public void setEmUser(String username) throws SQLException
   {
      try {
         m_oSetEmUser.setEmUser(getConnection(), username);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         checkLostConnectionAndInvokeAgain(sqe, m_oSetEmUser, "setEmUser",
               new Object[]
               {username}, new Class[]
               {String.class});
      }
   }

   /**
    * Reads the current user back through the helper using the depot's current connection.
    */
   public String getCurrentEmUser() throws SQLException
   {
      try {
         return m_oGetCurrentEmUser.getCurrentEmUser(getConnection());
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         return (String) checkLostConnectionAndInvokeAgain(sqe,
               m_oGetCurrentEmUser, "getCurrentEmUser", new Object[]
               {}, new Class[]
               {});
      }
   }

   /**
    * Returns an owned cached copy when one exists, and otherwise loads the instance from the
    * repository and caches it if this OMS owns it. The lookup key is the given GUID, while entries
    * are stored under the internal GUID, so a hit needs the caller to pass the internal GUID.
    */
   public DeploymentInstanceImpl getDeploymentInstanceFromGuid(String guid)
         throws SQLException
   {
      // Same cast rule as the cache helper: a cached object that is not a DeploymentInstanceImpl
      // throws ClassCastException.
      DeploymentInstanceImpl dInst = (DeploymentInstanceImpl) getDeploymentInstanceFromCache(guid);
      // A cached copy is trusted only while this OMS still owns it; ownership recorded on the
      // object is compared with the depot's current OMS GUID.
      if (dInst != null
            && dInst.getOmsGUID() != null
            && dInst.getOmsGUID().equals(
                  DSVCDepot.instance().getOmsGUID())) {
         return dInst;
      }
      // A cached copy owned elsewhere is removed before reloading, so a stale object is never
      // returned or kept.
      if (dInst != null) {
         // Cannot update in cache, expire it.
         removeDeploymentInstanceFromCache(dInst.getInternalGUID());
      }
      // A miss, or a removed entry, always goes to the repository, and the retry path runs the
      // same helper method with the GUID.
      try {
         dInst = m_oGetDeploymentInstance
               .getDeploymentInstanceFromGuid(getConnection(), guid);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         dInst = (DeploymentInstanceImpl) checkLostConnectionAndInvokeAgain(
               sqe, m_oGetDeploymentInstance, "getDeploymentInstanceFromGuid",
               new Object[]
               {guid}, new Class[]
               {String.class});
      }
      // Cache if required
      putDeploymentInstanceToCacheIfRequired(dInst);
      // May be null if the helper finds nothing; putDeploymentInstanceToCacheIfRequired skips
      // null, so a miss is not cached.
      return dInst;
   }

   /**
    * Looks up by name straight from the repository. The cache is neither read nor updated, so the
    * returned object can differ from a cached copy with the same internal GUID.
    */
   public DeploymentInstance getDeploymentInstanceFromName(String name)
         throws SQLException
   {
      try {
         return m_oGetDeploymentInstance.getDeploymentInstanceFromName(
               getConnection(), name);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         return (DeploymentInstance) checkLostConnectionAndInvokeAgain(sqe,
               m_oGetDeploymentInstance, "getDeploymentInstanceFromName",
               new Object[]
               {name}, new Class[]
               {String.class});
      }
   }

   /** 
    * Finds the deployment instances matching the given package URN,
    * operation name, status code and timestamp.
    */
   public Iterator<? extends DeploymentInstance> getDeploymentInstances(
         String packageURN, String operName, BaseInstance.StatusCode sCode,
         Timestamp tStamp) throws SQLException
   {
      // The iterator comes straight from the helper and bypasses the cache. Null filters are
      // passed to the helper unchanged, and a retry uses all four arguments again.
      try {
         return m_oGetDeploymentInstances.getDeploymentInstances(
               getConnection(), packageURN, operName, sCode, tStamp);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         Iterator<? extends DeploymentInstance> dInsts = (Iterator<? extends DeploymentInstance>) checkLostConnectionAndInvokeAgain(
               sqe, m_oGetDeploymentInstances, "getDeploymentInstances",
               new Object[]
               {packageURN, operName, sCode, tStamp}, new Class[]
               {String.class, String.class,
               BaseInstance.StatusCode.class, Timestamp.class});
         // The reflective result is cast without a check; the helper's declared return type
         // decides what the caller actually iterates.
         return dInsts;
      }
   }

   /** 
    * This method is for finding the deployment instances of the jobs
    * satisfying the search criteria. 
    */
   public List<? extends DeploymentInstance> getDeploymentInstances(
         ConditionGroup condGroup) throws SQLException
   {
      // Finds instances matching a condition group. The retry looks up the helper method by the
      // exact ConditionGroup parameter class, which separates it from the four-argument overload
      // with the same name.
      try {
         return m_oGetDeploymentInstances.getDeploymentInstances(
               getConnection(), condGroup);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         List<? extends DeploymentInstance> dInsts = (List<? extends DeploymentInstance>) checkLostConnectionAndInvokeAgain(
               sqe, m_oGetDeploymentInstances, "getDeploymentInstances",
               new Object[]
               {condGroup}, new Class[]
               {ConditionGroup.class});
         // As with the iterator overload, instances returned here are not put into the cache.
         return dInsts;
      }
   }

   /**
    * Returns nothing to the caller; the GUID and operation go to the helper, and the same pair is
    * passed again on a retry.
    */
   public void getModifiedStepsAttributes(String instGuid, Operation oper)
         throws SQLException
   {
      try {
         m_oGetModifiedStepsAttributes.getModifiedStepsAttributes(
               getConnection(), instGuid, oper);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         checkLostConnectionAndInvokeAgain(sqe, m_oGetModifiedStepsAttributes,
               "getModifiedStepsAttributes", new Object[]
               {instGuid, oper}, new Class[]
               {String.class, Operation.class});
      }
   }

   /**
    * Deletes by instance name only. No cache entry is removed here, so callers that hold an
    * internal GUID can use removeDeploymentInstanceFromCache.
    */
   public void deleteDeploymentInstance(String deplInstName)
         throws SQLException
   {
      try {
         m_oDeleteDeploymentInstance.deleteDeploymentInstance(getConnection(),
               deplInstName);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         checkLostConnectionAndInvokeAgain(sqe, m_oDeleteDeploymentInstance,
               "deleteDeploymentInstance", new Object[]
               {deplInstName}, new Class[]
               {String.class});
      }
   }

   /**
    * Purges by instance name through its own helper, with the same single-retry rule; the cache is
    * left untouched here too.
    */
   public void purgeDeploymentInstance(String deplInstName)
         throws SQLException
   {
      try {
         m_oPurgeDeploymentInstance.purgeDeploymentInstance(getConnection(),
               deplInstName);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         checkLostConnectionAndInvokeAgain(sqe, m_oPurgeDeploymentInstance,
               "purgeDeploymentInstance", new Object[]
               {deplInstName}, new Class[]
               {String.class});
      }
   }

   /**
    * Writes through the helper's updateDeploymentInstance and then refreshes the cache. The cache
    * step runs only when the write, or its retry, returned without an exception. The argument must
    * be a DeploymentInstanceImpl, matching both the cast and the retry's class array.
    */
   public void saveDeploymentInstance(DeploymentInstance instance)
         throws SQLException
   {
      try {
         m_oSaveDeploymentInstance.updateDeploymentInstance(getConnection(),
               (DeploymentInstanceImpl) instance);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         checkLostConnectionAndInvokeAgain(sqe, m_oSaveDeploymentInstance,
               "updateDeploymentInstance", new Object[]
               {instance}, new Class[]
               {DeploymentInstanceImpl.class});
      }
      // Update it in the cache
      putDeploymentInstanceToCacheIfRequired(instance);
   }

   /**
    * Inserts through the same helper as the update path, then caches the instance if this OMS owns
    * it and it has not finished.
    */
   public void insertDeploymentInstance(DeploymentInstance instance)
         throws SQLException
   {
      try {

         m_oSaveDeploymentInstance.insertDeploymentInstance(getConnection(),
               (DeploymentInstanceImpl) instance);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         checkLostConnectionAndInvokeAgain(sqe, m_oSaveDeploymentInstance,
               "insertDeploymentInstance", new Object[]
               {instance}, new Class[]
               {DeploymentInstanceImpl.class});
      }
      // Cache it.
      putDeploymentInstanceToCacheIfRequired(instance);
   }

   /**
    * Saves any BaseInstanceImpl, not only deployment instances, and leaves the deployment-instance
    * cache unchanged.
    */
   public void saveInstance(BaseInstanceImpl inst) throws SQLException
   {
      try {
         m_oSaveInstance.saveInstance(getConnection(), inst);

      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         checkLostConnectionAndInvokeAgain(sqe, m_oSaveInstance, "saveInstance",
               new Object[]
               {inst}, new Class[]
               {BaseInstanceImpl.class});
      }
   }

   /**
    * Returns the helper's int status for a state GUID. A retry gets a boxed Integer from
    * reflection, which is unboxed before returning.
    */
   public int getInstanceStatus(String stateGUID) throws SQLException
   {
      try {
         return m_oGetInstanceStatus.getInstanceStatus(getConnection(),
               stateGUID);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         int status = ((Integer) checkLostConnectionAndInvokeAgain(sqe,
               m_oGetInstanceStatus, "getInstanceStatus", new Object[]
               {stateGUID}, new Class[]
               {String.class})).intValue();
         // A null result from the reflective call would throw NullPointerException during unboxing
         // rather than return a status.
         return status;
      }
   }

   /**
    * Returns the helper's string for the function name; the structured form of a function comes
    * from getFunction.
    */
   public String getDSVCFunction(String funcName) throws SQLException
   {
      try {
         return m_oGetDSVCFunction.getDSVCFunction(getConnection(), funcName);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         return (String) checkLostConnectionAndInvokeAgain(sqe,
               m_oGetDSVCFunction, "getDSVCFunction", new Object[]
               {funcName}, new Class[]
               {String.class});
      }
   }

   /**
    * Returns the helper's string array for the scheduled job; the schedule, GUID and name are
    * passed unchanged on a retry.
    */
   public String[] scheduleOperationStartJob(Schedule sch,
         String instanceGUID, String instanceName) throws SQLException
   {
      try {
         return m_oStartOperationJob.scheduleOperationStartJob(
               getConnection(), sch, instanceGUID, instanceName);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         return (String[]) checkLostConnectionAndInvokeAgain(sqe,
               m_oStartOperationJob, "scheduleOperationStartJob", new Object[]
               {sch, instanceGUID, instanceName}, new Class[]
               {Schedule.class, String.class, String.class});
      }
   }

   /**
    * Always passes null as the helper's second argument. The retry looks up
    * getLogLevel(Connection, Object), so the helper's second parameter type must be Object for the
    * lookup to succeed.
    */
   public Level getLogLevel() throws SQLException
   {
      try {
         // The null is passed through to the helper unchanged; its handling is left to the helper.
         return m_oGetLogLevel.getLogLevel(getConnection(), null);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         return ((Level) checkLostConnectionAndInvokeAgain(sqe,
               m_oGetLogLevel, "getLogLevel", new Object[]
               {null}, new Class[]
               {Object.class}));
      }
   }

   /**
    * Loads the operation instance for a deployment instance; a retry passes the same
    * DeploymentInstanceImpl with the new connection.
    */
   public OperationInstanceImpl getOperationInstance(
         DeploymentInstanceImpl dInst) throws SQLException
   {
      try {
         return m_oGetOperationInstance.getOperationInstance(getConnection(),
               dInst);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         return (OperationInstanceImpl) checkLostConnectionAndInvokeAgain(sqe,
               m_oGetOperationInstance, "getOperationInstance", new Object[]
               {dInst}, new Class[]
               {DeploymentInstanceImpl.class});
      }
   }

   /**
    * Reads lighter info objects rather than full instances, through a separate helper with the
    * same single-retry rule.
    */
   public OperationInstanceInfo getOperationInstanceInfo(
         DeploymentInstanceInfo dInst) throws SQLException
   {
      try {
         return m_oGetOperationInstanceInfo.getOperationInstanceInfo(
               getConnection(), dInst);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         return (OperationInstanceInfo) checkLostConnectionAndInvokeAgain(sqe,
               m_oGetOperationInstanceInfo, "getOperationInstanceInfo",
               new Object[]
               {dInst}, new Class[]
               {DeploymentInstanceInfo.class});
      }
   }

   /**
    * Maps each requested execution ID to its job details. The list itself goes to the helper, and
    * the retry looks up the method by the List interface class.
    */
   public Map<String, ? extends JobExecution> getJobInfo(List<String> execIds)
         throws SQLException
   {
      try {
         return m_oGetJobInfo.getJobInfo(getConnection(), execIds);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         Map<String, ? extends JobExecution> map = (Map<String, ? extends JobExecution>) checkLostConnectionAndInvokeAgain(
               sqe, m_oGetJobInfo, "getJobInfo", new Object[]
               {execIds}, new Class[]
               {List.class});
         return map;
      }
   }

   /**
    * Returns two integers for one execution ID from the same helper used by getJobInfo; their
    * meaning is set by that helper.
    */
   public Pair<Integer, Integer> getJobExecutionStatus(String execId)
         throws SQLException
   {
      try {
         return m_oGetJobInfo.getJobExecutionStatus(getConnection(), execId);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         Pair<Integer, Integer> pair = (Pair<Integer, Integer>) checkLostConnectionAndInvokeAgain(
               sqe, m_oGetJobInfo, "getJobExecutionStatus", new Object[]
               {execId}, new Class[]
               {String.class});
         return pair;
      }
   }

   /**
    * The retry's Boolean result is unboxed to the primitive the caller expects; a null there would
    * throw NullPointerException.
    */
   public boolean checkDeploymentInstanceName(String name) throws SQLException
   {
      try {
         return m_oCheckDeploymentInstanceName.checkDeploymentInstanceName(
               getConnection(), name);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         return ((Boolean) checkLostConnectionAndInvokeAgain(sqe,
               m_oCheckDeploymentInstanceName, "checkDeploymentInstanceName",
               new Object[]
               {name}, new Class[]
               {String.class})).booleanValue();
      }
   }

   /**
    * Returns the helper's string value for one named parameter, read on the current connection.
    */
   public String getMGMTParam(String paramName) throws SQLException
   {
      try {
         return m_oGetMGMTParam.getMGMTParam(getConnection(), paramName);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         return (String) checkLostConnectionAndInvokeAgain(sqe,
               m_oGetMGMTParam, "getMGMTParam", new Object[]
               {paramName}, new Class[]
               {String.class});
      }
   }

   /**
    * Returns the helper's list for a name pattern; the pattern string goes to the helper
    * unchanged.
    */
   public List<String> getMGMTParamsFromNamePattern(String pattern)
         throws SQLException
   {
      try {
         return m_oGetMGMTParamsFromNamePattern
               .getMGMTParamsFromNamePattern(getConnection(), pattern);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         List<String> params = (List<String>) checkLostConnectionAndInvokeAgain(
               sqe, m_oGetMGMTParamsFromNamePattern,
               "getMGMTParamsFromNamePattern", new Object[]
               {pattern}, new Class[]
               {String.class});
         return params;
      }
   }

   /**
    * Zero-argument lookup; on a retry only the new connection is passed.
    */
   public String getDefaultStagingFolder() throws SQLException
   {
      try {
         return m_oGetDefaultStagingFolder
               .getDefaultStagingFolder(getConnection());
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         return (String) checkLostConnectionAndInvokeAgain(sqe,
               m_oGetDefaultStagingFolder, "getDefaultStagingFolder",
               new Object[]
               {}, new Class[]
               {});
      }
   }

   /**
    * Zero-argument lookup with the same retry shape as getDefaultStagingFolder.
    */
   public String getDefaultSudoCommand() throws SQLException
   {
      try {
         return m_oGetDefaultSudoCommand.getDefaultSudoCommand(getConnection());
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         return (String) checkLostConnectionAndInvokeAgain(sqe,
               m_oGetDefaultSudoCommand, "getDefaultSudoCommand",
               new Object[]
               {}, new Class[]
               {});
      }
   }

   /**
    * Maps a deployment instance GUID to another GUID string through the helper; the cache is not
    * consulted.
    */
   public String getInstanceGuidFromDeploymentInstance(String instGuid)
         throws SQLException
   {
      try {
         return m_oGetInstanceGuidFromDeploymentInstance
               .getInstanceGuidFromDeploymentInstance(getConnection(), instGuid);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         return (String) checkLostConnectionAndInvokeAgain(sqe,
               m_oGetInstanceGuidFromDeploymentInstance,
               "getInstanceGuidFromDeploymentInstance", new Object[]
               {instGuid}, new Class[]
               {String.class});
      }
   }

   /**
    * The first attempt passes a primitive int. The retry boxes it and looks up
    * getJobStatusBucket(Connection, Integer), so the helper needs a method with exactly that
    * signature for the retry to succeed.
    */
   public int getJobStatusBucket(int jobStatus) throws SQLException
   {
      try {
         return m_oGetJobStatusBucket.getJobStatusBucket(getConnection(),
               jobStatus);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         return ((Integer) checkLostConnectionAndInvokeAgain(sqe,
               m_oGetJobStatusBucket, "getJobStatusBucket", new Object[]
               {Integer.valueOf(jobStatus)}, new Class[]
               {Integer.class})).intValue();
      }
   }

   /**
    * Publishes through a static method. On a retry, reflection finds the same public static method
    * on m_oEventPublisher's class, and Method.invoke ignores the receiver for static methods.
    */
   public void publishDeplInstStatusEvent(DeploymentInstanceImpl dInst,
         BaseInstance.StatusCode sCode, String details, String action_req_txt)
         throws SQLException
   {
      try {
         // The status code, details and action text are passed through unchanged, including nulls.
         EventPublisher.publishDeplInstStatusEvent(getConnection(), dInst,
               sCode, details, action_req_txt);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         checkLostConnectionAndInvokeAgain(sqe, m_oEventPublisher,
               "publishDeplInstStatusEvent", new Object[]
               {dInst, sCode, details, action_req_txt}, new Class[]
               {DeploymentInstanceImpl.class, BaseInstance.StatusCode.class,
               String.class, String.class});
      }
   }

   /**
    * Step-level counterpart of publishDeplInstStatusEvent, with the same static-call and
    * reflective-retry pairing.
    */
   public void publishStepLevelStatusEvent(DeploymentInstanceImpl dInst,
         BaseInstanceImpl bInst, BaseInstance.StatusCode sCode, String details)
         throws SQLException
   {
      try {
         EventPublisher.publishStepLevelStatusEvent(getConnection(), dInst,
               bInst, sCode, details);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         checkLostConnectionAndInvokeAgain(sqe, m_oEventPublisher,
               "publishStepLevelStatusEvent",
               new Object[]
               {dInst, bInst, sCode, details}, new Class[]
               {DeploymentInstanceImpl.class, BaseInstanceImpl.class,
               BaseInstance.StatusCode.class, String.class});
      }
   }

   /**
    * Reads the status code by instance name from the repository. A cached instance's own status is
    * not consulted.
    */
   public BaseInstance.StatusCode getDeploymentInstanceStatus(String instName)
         throws SQLException
   {
      try {
         return m_oGetDeploymentInstanceStatus.getDeploymentInstanceStatus(
               getConnection(), instName);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         return (BaseInstance.StatusCode) checkLostConnectionAndInvokeAgain(
               sqe, m_oGetDeploymentInstanceStatus,
               "getDeploymentInstanceStatus", new Object[]
               {instName}, new Class[]
               {String.class});
      }
   }

   /**
    * Returns the helper's column names for a set name. The reflective result is cast to
    * List<String> without a check.
    */
   public List<String> getCredentialColumns(String setName) throws SQLException
   {
      try {
         return m_oGetCredentialColumns.getCredentialColumns(getConnection(),
               setName);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         List<String> cols = (List<String>) checkLostConnectionAndInvokeAgain(
               sqe, m_oGetCredentialColumns, "getCredentialColumns",
               new Object[]
               {setName}, new Class[]
               {String.class});
         return cols;
      }
   }

   /**
    * Integer setting read through its helper; the retry result is unboxed, and a null would throw
    * NullPointerException.
    */
   public int getRetryInterval() throws SQLException
   {
      try {
         return m_oGetRetryInterval.getRetryInterval(getConnection());
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         return ((Integer) checkLostConnectionAndInvokeAgain(sqe,
               m_oGetRetryInterval, "getRetryInterval", new Object[]
               {}, new Class[]
               {})).intValue();
      }
   }

   /**
    * Same shape as getRetryInterval, using its own helper.
    */
   public int getMaxRetry() throws SQLException
   {
      try {
         return m_oGetMaxRetry.getMaxRetry(getConnection());
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         return ((Integer) checkLostConnectionAndInvokeAgain(sqe,
               m_oGetMaxRetry, "getMaxRetry", new Object[]
               {}, new Class[]
               {})).intValue();
      }
   }

   /**
    * Returns a single function object by name; getAllFunctions returns every one.
    */
   public DSVCFunction getFunction(String funcName) throws SQLException
   {
      try {
         return m_oGetFunction.getFunction(getConnection(), funcName);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         return (DSVCFunction) checkLostConnectionAndInvokeAgain(sqe,
               m_oGetFunction, "getFunction", new Object[]
               {funcName}, new Class[]
               {String.class});
      }
   }

   /**
    * Returns every function through an iterator created by the helper; a retry creates a new
    * iterator on the new connection.
    */
   public Iterator<? extends DSVCFunction> getAllFunctions() throws SQLException
   {
      try {
         return m_oGetAllFunctions.getAllFunctions(getConnection());
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         Iterator<? extends DSVCFunction> funcs = (Iterator<? extends DSVCFunction>) checkLostConnectionAndInvokeAgain(
               sqe, m_oGetAllFunctions, "getAllFunctions", new Object[]
               {}, new Class[]
               {});
         return funcs;
      }
   }

   /**
    * Returns one parameter object by name.
    */
   public DSVCParameter getParameter(String paramName) throws SQLException
   {
      try {
         return m_oGetParameter.getParameter(getConnection(), paramName);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         return (DSVCParameter) checkLostConnectionAndInvokeAgain(sqe,
               m_oGetParameter, "getParameter", new Object[]
               {paramName}, new Class[]
               {String.class});
      }
   }

   /**
    * Returns every parameter through an iterator from the helper.
    */
   public Iterator<? extends DSVCParameter> getAllParameters()
         throws SQLException
   {
      try {
         return m_oGetAllParameters.getAllParameters(getConnection());
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         Iterator<? extends DSVCParameter> params = (Iterator<? extends DSVCParameter>) checkLostConnectionAndInvokeAgain(
               sqe, m_oGetAllParameters, "getAllParameters", new Object[]
               {}, new Class[]
               {});
         return params;
      }
   }

   /**
    * Writes one name/value pair; see setParameters for a whole map in one helper call.
    */
   public void setParameter(String paramName, String value) throws SQLException
   {
      try {
         m_oSetParameter.setParameter(getConnection(), paramName, value);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         checkLostConnectionAndInvokeAgain(sqe, m_oSetParameter,
               "setParameter", new Object[]
               {paramName, value}, new Class[]
               {String.class, String.class});
      }
   }

   /**
    * Passes the whole map to the helper. The retry finds the method by the Map interface class,
    * which must match the helper's declared parameter.
    */
   public void setParameters(Map<String, String> params) throws SQLException
   {
      try {
         m_oSetParameters.setParameters(getConnection(), params);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         checkLostConnectionAndInvokeAgain(sqe, m_oSetParameters,
               "setParameters", new Object[]
               {params}, new Class[]
               {Map.class});
      }
   }

   /**
    * Restores a single parameter by name through its helper.
    */
   public void restoreParameter(String paramName) throws SQLException
   {
      try {
         m_oRestoreParameter.restoreParameter(getConnection(), paramName);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         checkLostConnectionAndInvokeAgain(sqe, m_oRestoreParameter,
               "restoreParameter", new Object[]
               {paramName}, new Class[]
               {String.class});
      }
   }

   /**
    * Restores the listed parameters. The retry finds restoreParameters(Connection, List), while
    * the no-argument overload below resolves to restoreParameters(Connection).
    */
   public void restoreParameters(List<String> paramNameList)
         throws SQLException
   {
      try {
         m_oRestoreParameters.restoreParameters(getConnection(), paramNameList);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         checkLostConnectionAndInvokeAgain(sqe, m_oRestoreParameters,
               "restoreParameters", new Object[]
               {paramNameList}, new Class[]
               {List.class});
      }
   }

   /**
    * With empty arrays the retry builds a one-element class array holding only Connection.class,
    * which selects the no-list overload of the helper.
    */
   public void restoreParameters() throws SQLException
   {
      try {
         m_oRestoreParameters.restoreParameters(getConnection());
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         checkLostConnectionAndInvokeAgain(sqe, m_oRestoreParameters,
               "restoreParameters", new Object[]
               {}, new Class[]
               {});
      }
   }

   /**
    * Reads the tagged properties of one instance; the deployment instance object itself is passed
    * to the helper.
    */
   public Iterator<? extends TaggedProperty> getTaggedProperties(
         DeploymentInstance deploymentInstance) throws SQLException
   {
      try {
         return m_oGetTaggedProperties.getTaggedProperties(getConnection(),
               deploymentInstance);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         Iterator<? extends TaggedProperty> props = (Iterator<? extends TaggedProperty>) checkLostConnectionAndInvokeAgain(
               sqe, m_oGetTaggedProperties, "getTaggedProperties",
               new Object[]
               {deploymentInstance}, new Class[]
               {DeploymentInstance.class});
         return props;
      }
   }

   /**
    * Returns properties grouped by GUID in one call. Each attempt gets a new iterator over the
    * buffered list, so a retry sees every GUID from the start.
    */
   public Map<String, List<TaggedPropertyImpl>> getTaggedProperties(
         Iterator<String> guids) throws SQLException
   {
      // The GUIDs are taken once, so that a retry is given them all again.
      List<String> guidList = new ArrayList<String>();
      // Drains the caller's iterator completely, so it is exhausted when this method returns. An
      // empty iterator still reaches the helper as an empty iterator.
      guids.forEachRemaining(guidList::add);
      // The helper method here is getTaggedPropertiesForGuids, and the retry uses that name, not
      // the wrapper's.
      try {
         return m_oGetTaggedProperties.getTaggedPropertiesForGuids(
               getConnection(), guidList.iterator());
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         Map<String, List<TaggedPropertyImpl>> props = (Map<String, List<TaggedPropertyImpl>>) checkLostConnectionAndInvokeAgain(
               sqe, m_oGetTaggedProperties, "getTaggedPropertiesForGuids",
               new Object[]
               {guidList.iterator()}, new Class[]
               {Iterator.class});
         return props;
      }
   }

   /**
    * Saves the instance's tagged properties only; the cache is not refreshed here, unlike
    * saveDeploymentInstance.
    */
   public void saveTaggedProperties(DeploymentInstance deploymentInstance)
         throws SQLException
   {
      try {
         m_oSaveTaggedProperties.saveTaggedProperties(getConnection(),
               deploymentInstance);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         checkLostConnectionAndInvokeAgain(sqe, m_oSaveTaggedProperties,
               "saveTaggedProperties", new Object[]
               {deploymentInstance}, new Class[]
               {DeploymentInstance.class});
      }
   }

   /**
    * Returns the target values of one instance as an iterator from the helper.
    */
   public Iterator<TargetPropertyValue> getTargetsForInstance(
         DeploymentInstance deploymentInstance) throws SQLException
   {
      try {
         return m_oGetTargets.getTargetsForInstance(getConnection(),
               deploymentInstance);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         Iterator<TargetPropertyValue> targets = (Iterator<TargetPropertyValue>) checkLostConnectionAndInvokeAgain(
               sqe, m_oGetTargets, "getTargetsForInstance", new Object[]
               {deploymentInstance}, new Class[]
               {DeploymentInstance.class});
         return targets;
      }
   }

   /**
    * Batch form keyed by GUID. Like the tagged-property batch it buffers the GUIDs, so the
    * caller's iterator is exhausted afterwards.
    */
   public Map<String, List<TargetPropertyValue>> getTargetsForInstance(
         Iterator<String> guids) throws SQLException
   {
      // The GUIDs are taken once, so that a retry is given them all again.
      List<String> guidList = new ArrayList<String>();
      // Each attempt below calls guidList.iterator() again, so the retry does not reuse the partly
      // consumed iterator from the failed attempt.
      guids.forEachRemaining(guidList::add);
      try {
         return m_oGetTargets.getTargetsForGuids(getConnection(), guidList.iterator());
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         Map<String, List<TargetPropertyValue>> targets = (Map<String, List<TargetPropertyValue>>) checkLostConnectionAndInvokeAgain(
               sqe, m_oGetTargets, "getTargetsForGuids", new Object[]
               {guidList.iterator()}, new Class[]
               {Iterator.class});
         return targets;
      }
   }

   /**
    * Saves the instance's targets through their own helper, with the single-retry rule of the
    * other wrappers.
    */
   public void saveTargetsForInstance(DeploymentInstance deploymentInstance)
         throws SQLException
   {
      try {
         m_oSaveTargets.saveTargetsForInstance(getConnection(),
               deploymentInstance);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         checkLostConnectionAndInvokeAgain(sqe, m_oSaveTargets,
               "saveTargetsForInstance", new Object[]
               {deploymentInstance}, new Class[]
               {DeploymentInstance.class});
      }
   }

   /**
    * Returns the helper's URN for an entity ID and revision; both strings are passed again
    * unchanged on a retry.
    */
   public URN get11gURNFor102Entity(String entityID, String revision)
         throws SQLException
   {
      try {
         return m_oGet11gURNFor102Entity.get11gURNFor102Entity(getConnection(),
               entityID, revision);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         return (URN) checkLostConnectionAndInvokeAgain(sqe,
               m_oGet11gURNFor102Entity, "get11gURNFor102Entity", new Object[]
               {entityID, revision}, new Class[]
               {String.class, String.class});
      }
   }

   /**
    * Writes step attributes for a DeploymentInstanceImpl; getModifiedStepsAttributes is the
    * matching read.
    */
   public void saveModifiedStepsAttributes(DeploymentInstanceImpl impl)
         throws SQLException
   {
      try {
         m_oSaveModifiedStepsAttributes.saveModifiedStepsAttributes(
               getConnection(), impl);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         checkLostConnectionAndInvokeAgain(sqe, m_oSaveModifiedStepsAttributes,
               "saveModifiedStepsAttributes", new Object[]
               {impl}, new Class[]
               {DeploymentInstanceImpl.class});
      }
   }

   /**
    * Returns the helper's string result after saving the instance's properties.
    */
   public String saveDeploymentInstanceProperties(DeploymentInstanceImpl impl)
         throws SQLException
   {
      try {
         return m_oSaveDeploymentInstanceProperties
               .saveDeploymentInstanceProperties(getConnection(), impl);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         return (String) checkLostConnectionAndInvokeAgain(sqe,
               m_oSaveDeploymentInstanceProperties,
               "saveDeploymentInstanceProperties", new Object[]
               {impl}, new Class[]
               {DeploymentInstanceImpl.class});
      }
   }

   /**
    * Stores the data package mapping; getDataPkgMapping reads it back by instance GUID.
    */
   public void saveDataPackageMapping(DeploymentInstanceImpl impl)
         throws SQLException
   {
      try {
         m_oSaveDataPackageMapping.saveDataPackageMapping(getConnection(), impl);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         checkLostConnectionAndInvokeAgain(sqe, m_oSaveDataPackageMapping,
               "saveDataPackageMapping", new Object[]
               {impl}, new Class[]
               {DeploymentInstanceImpl.class});
      }
   }

   /**
    * Adds a comment to any BaseInstance. The retry looks up the method by the BaseInstance and
    * Comment classes.
    */
   public void insertComment(BaseInstance impl, Comment comment)
         throws SQLException
   {
      try {
         m_oInsertComment.insertComment(getConnection(), impl, comment);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         checkLostConnectionAndInvokeAgain(sqe, m_oInsertComment,
               "insertComment", new Object[]
               {impl, comment}, new Class[]
               {BaseInstance.class, Comment.class});
      }
   }

   /**
    * Returns the comments of an instance as an iterator built by the helper.
    */
   public Iterator<Comment> getComments(BaseInstance impl) throws SQLException
   {
      try {
         return m_oGetComments.getComments(getConnection(), impl);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         Iterator<Comment> comments = (Iterator<Comment>) checkLostConnectionAndInvokeAgain(
               sqe, m_oGetComments, "getComments", new Object[]
               {impl}, new Class[]
               {BaseInstance.class});
         return comments;
      }
   }

   /**
    * Static, so callers that own a connection can roll back without the singleton. When the
    * rollback succeeds, cause is neither logged nor thrown here.
    */
   public static void performRollback(Connection conn, Throwable cause)
         throws SQLException
   {
      // Only a failure of the rollback itself is handled; the caller decides what to do with the
      // original error.
      try {
         // try to roll back
         conn.rollback();
      }
      catch (SQLException sqe) {
         // if fails, then throw sqe with exception cause property set.
         // this way, the error that happend causing us to want to rollback will get
         // logged too.
         sqe.initCause(cause);
         // Throwable.initCause throws IllegalStateException when the exception already has a
         // cause, so an exception that already has a cause leaves this method as
         // IllegalStateException.
         throw sqe;
      }
   }

   /**
    * Decide whether the exception is caused by the loss of DB connection or
    * not. If so, returns true. Otherwise, false.
    * The error codes checked are those of the Oracle database.
    */
   public static final boolean isConnectionLost(SQLException e)
   {
      // Only the vendor error code is checked; SQL state and message text are ignored.
      switch (e.getErrorCode()) {
         // Code 0 also counts as a lost connection. An SQLException built without a vendor code
         // reports 0, so it also leads to a reconnect attempt.
         case 0:
         case 28: // your session has been killed 
         case 1012: // you are no logged in
         case 1034: // ORACLE not available
         case 1089: // immediate shutdown in progress - no operations are permitted
         case 1092: // ORACLE instance terminated. Disconnection forced
         case 3113: // end of file on commuication channel
         case 3114: // not connected to ORACLE 
         case 3121: // no I/O operations permitted
         case 6109: // ocixxx call failed, not connected
         case 6110: // ocixxx call failed, already connected
         case 12224:
         case 17002:
         case 17008:
         case 17027:
         case 17410: // no more data to read from socket
            return true;
      }
      // Any other code, such as a constraint or syntax error, is not retried and surfaces as the
      // original exception.
      return false;
   }

   /*
    * Get new connection if the connection was lost and the current context
    * is an AutoDeploymentServiceContext; otherwise rethrow.
    */
   private static Connection checkConnectionLostAndGetNew(SQLException sqe)
         throws SQLException
   {
      // What type of DS context are we in?
      DeploymentServiceContext dCtxt = DeploymentServiceManager.instance()
            .getDeploymentServiceContext();

      // Only an AutoDeploymentServiceContext can have its connection
      // closed and reopened here.
      if (dCtxt instanceof DSVCDepot.AutoDeploymentServiceContext) {

         // This cast is safe because of the instanceof check; only this context type offers
         // closeConnection.
         DSVCDepot.AutoDeploymentServiceContext aDCtxt = (DSVCDepot.AutoDeploymentServiceContext) dCtxt;

         // A non-lost code is rethrown unchanged, so the retry logic never repeats a statement
         // that failed for a data reason.
         if (isConnectionLost(sqe)) {
            // Close existing connection!
            LOGGER.warn(
                  "Connection Lost, trying to get a new connection", sqe);
            // The old connection is closed before a new one is asked for, so the context does not
            // hand back the broken one.
            aDCtxt.closeConnection();
            return aDCtxt.getConnection();
         }
         // The original exception object is rethrown, so its code and stack trace reach the
         // wrapper's caller intact.
         throw sqe;
      }
      // Any other context, or none at all, cannot reconnect here, so the original error
      // propagates.
      throw sqe;
   }

   /*
    * Check for connection lost and, if so, invoke the named method again
    * with the new connection as first argument.
    */
   private Object checkLostConnectionAndInvokeAgain(SQLException sqe,
         Object invokingObject, String methodName, Object[] args,
         Class[] argClasses) throws SQLException
   {
      // Retries exactly once. A second failure inside the invoked method is wrapped below and is
      // not retried again.
      Connection conn = null;

      // Check for connection lost...Will throw SQLException if it is not!
      conn = checkConnectionLostAndGetNew(sqe);

      // If no new connection was obtained.
      if (conn == null) {
         // Rethrow
         throw sqe;
      }

      // The reflective signature is the helper's parameter list with Connection prepended, so
      // every helper must take the connection as its first parameter.
      Class[] classes = null;
      Object[] finalArgs = null;

      // A null argument array is treated like an empty one: only the connection is passed.
      if (args == null) {
         classes = new Class[]
         {Connection.class};
         finalArgs = new Object[]
         {conn};
      }
      else {
         // Both arrays get one extra slot at the front for the connection. For example, args
         // {guid} with argClasses {String.class} become classes {Connection.class, String.class}
         // and finalArgs {conn, guid}.
         classes = new Class[args.length + 1];
         finalArgs = new Object[args.length + 1];

         classes[0] = Connection.class;
         finalArgs[0] = conn;

         // argClasses must be at least as long as args. The counter shifts each entry one place
         // right to make room for the connection.
         int cntr = 1;
         for (Object arg : args) {
            classes[cntr] = argClasses[cntr - 1];
            finalArgs[cntr++] = arg;
         }
      }

      // getMethod finds public methods only, including inherited ones, and needs an exact
      // parameter-type match; boxed values in finalArgs are unboxed for primitive parameters.
      try {
         return invokingObject.getClass().getMethod(methodName, classes)
               .invoke(invokingObject, finalArgs);
      }
      catch (IllegalAccessException iae) {
         throw new DALException("Error executing method: " + methodName, iae);
      }
      catch (InvocationTargetException ite) {
         // A failure inside the retried method, such as a second SQLException, is rethrown as
         // DALException with that failure as its cause.
         throw new DALException("Error executing method: " + methodName,
               ite.getTargetException());
      }
      catch (NoSuchMethodException nsme) {
         throw new DALException("Error executing method: " + methodName, nsme);
      }
   }

   /**
    * Maps each URN to its canonical paths for an instance GUID. The helper method is
    * getDataPackageMapping, not this wrapper's name, and the retry uses the helper's name.
    */
   public Map<URN, Iterator<CanonicalPath>> getDataPkgMapping(String instGuid)
         throws SQLException
   {
      try {
         return m_oGetDataPackageMapping.getDataPackageMapping(getConnection(),
               instGuid);
      }
      catch (SQLException sqe) {
         // Lost Connections Handling
         Map<URN, Iterator<CanonicalPath>> map = (Map<URN, Iterator<CanonicalPath>>) checkLostConnectionAndInvokeAgain(
               sqe, m_oGetDataPackageMapping, "getDataPackageMapping",
               new Object[]
               {instGuid}, new Class[]
               {String.class});
         return map;
      }
   }
}

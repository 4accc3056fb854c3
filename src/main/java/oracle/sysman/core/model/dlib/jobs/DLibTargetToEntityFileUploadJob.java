/*
 * Builds and submits a job that copies files and directories from one host target into a Software
 * Library entity's storage. The constructor only stores the target name, entity URN, storage name
 * and upload list. Optional archive commands and overriding credentials must be set before submit.
 * Submit validates the inputs, turns the upload list into a CMDB list variable, adds the
 * variables, any credentials and the single host target to a Job, and submits it on the library
 * context's connection. The Job built by the latest submit is kept in a field, and its execution
 * id is returned.
 */
package oracle.sysman.core.model.dlib.jobs;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import oracle.sysman.cmdb.api.CmdbBooleanValue;
import oracle.sysman.cmdb.api.CmdbClassPropertyValue;
import oracle.sysman.cmdb.api.CmdbCollectionGroup;
import oracle.sysman.cmdb.api.CmdbInstance;
import oracle.sysman.cmdb.api.CmdbListPropertyValue;
import oracle.sysman.cmdb.api.CmdbProperty;
import oracle.sysman.cmdb.api.CmdbPropertyValueSet;
import oracle.sysman.cmdb.api.CmdbStringValue;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.cmdb.api.UniversalId;
import oracle.sysman.cmdb.rep.CmdbRepositoryCollectionGroup;
import oracle.sysman.core.dlib.DLibException;
import oracle.sysman.core.dlib.DLibLogResourceBundle;
import oracle.sysman.core.model.dlib.DLibModel;
import oracle.sysman.core.pagemodel.dlib.upload.AgentUploadData;
import oracle.sysman.emSDK.creds.CredRowRecord;
import oracle.sysman.emSDK.creds.JobCredRecord;
import oracle.sysman.emSDK.job.JobManager;
import oracle.sysman.emSDK.job.model.CMDBWrapper;
import oracle.sysman.emSDK.job.model.Job;
import oracle.sysman.emSDK.job.model.JobTarget;
import oracle.sysman.emSDK.job.model.JobVariable;
import oracle.sysman.emSDK.job.model.Target;
import oracle.sysman.emSDK.job.model.Variable;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.jobs.JobConstants;
import oracle.sysman.provision.dlib.util.LogUtil;

/**
 * Job to upload files from a managed target to the Software Library
 */

public class DLibTargetToEntityFileUploadJob
{
   private static Logger m_log = Logger.getLogger(DLibTargetToEntityFileUploadJob.class.getName(), DLibLogResourceBundle.class.getName());

   /**
    * Job type under which the job is created; DESC is its description.
    */
   private static final String JOBTYPE = "DLibTargetToEntityFileUpload";
   private static final String DESC = "Upload Files from Agent to Software Library";

   private static final String JOB_NAME_PREFIX = "UPLOAD_";

   public static final String TARGET_TYPE = "host";

   public static final String CRED_SET_TYPE = "HostCredsNormal";

   public static final String USERNAME_CRED_RECORD = "username";

   public static final String PASSWORD_CRED_RECORD = "password";

   private static final String BINARY_LIST = "cmdbBinariesList";

   private static final String ARCHIVE_CMD = "archive_command";

   private static final String UNARCHIVE_CMD = "unarchive_command";

   private static final String ENTITY_URN = "entityURN";

   private static final String STORAGE_NAME = "storage_name";

   /**
    * Type of the CMDB holder whose "elements" property carries the list of file set objects.
    */
   private static final CmdbTypeName CMDB_GENLIST_TYPE = new CmdbTypeName("oracle.sysman.jobs", "EMJobCmdbListHolder", "CLASS");

   /**
    * Type of each file set object; the FSO_ constants below are its property names.
    */
   private static final CmdbTypeName CMDB_FILSET_TYPE = new CmdbTypeName("oracle.sysman.provision.dlib", "FileSetObjectT", "CLASS");

   private static final String FSO_NAME = "NAME";

   private static final String FSO_PATH = "PATH";

   private static final String FSO_IS_DIRECTORY = "IS_DIRECTORY";

   private static final String FSO_MIME_TYPE = "MIME_TYPE";

   private static final String FSO_INCLUDES = "INCLUDES";

   private static final String FSO_EXCLUDES = "EXCLUDES";

   /**
    * A single collection group shared by every CMDB instance this class builds, created once when
    * the class loads and stamped with that moment's time.
    */
   private static final CmdbCollectionGroup CCG_STORE = new CmdbRepositoryCollectionGroup(new UniversalId("0000"), new Timestamp(System.currentTimeMillis()));

   private String targetName = "";

   private String entityURN = "";

   private String storageName = "";

   // files and directories to upload
   private List<AgentUploadData> uploadData = null;

   /**
    * Stays null unless setArchiveCommands is called; submit adds it as a job variable only when it
    * is non-null.
    */
   private String archiveCmd = null;

   private String unarchiveCmd = null;

   /**
    * An empty username makes submit skip the credential record, so the job then carries no
    * overriding credentials.
    */
   private String username = "";

   private String password = "";

   private Job job;

   /**
    * No validation is done here; submit checks every argument.
    */
   public DLibTargetToEntityFileUploadJob( String targetName, String entityURN, String storageName, List<AgentUploadData> uploadData)
   {
      this.targetName = targetName;
      this.entityURN = entityURN;
      this.storageName = storageName;
      this.uploadData = uploadData;
   }

   /**
    * Submit an OMS system job to transfer the files from target to entity.
    *
    */
   public String submit() throws DLibException
   {
      // Check all variables are set
      if(isNullOrEmpty(this.targetName))
      {
         throw new DLibException("Target Name not Set.");
      }
      if(isNullOrEmpty(this.entityURN))
      {
         throw new DLibException("Entity URN not Set.");
      }
      // The list is checked for null before its size, so a missing list and an empty list give
      // different messages.
      if(uploadData ==null)
      {
         throw new DLibException("Upload Data not Set.");
      }
      if(uploadData.size()== 0)
      {
         throw new DLibException("Upload Data is empty.");
      }
      if(isNullOrEmpty(this.storageName))
      {
         throw new DLibException("Storage Name not Set.");
      }

      // Whitespace-only target name, URN and storage name have already been rejected above,
      // because isNullOrEmpty trims before measuring.
      Variable entityUrnVariable = new JobVariable(ENTITY_URN, this.entityURN);

      Variable binaryListVariable = getBinaryListVariable(this.uploadData);

      Variable storageNameVariable = new JobVariable(STORAGE_NAME, this.storageName);


      // job name
      String jobName = DLibModel.getUser() + " - " + JOB_NAME_PREFIX + new Date().toString();
      // The job name built above joins the current user, the UPLOAD_ prefix and Date.toString();
      // for a user admin it reads "admin - UPLOAD_" followed by the current date text.
      LogUtil.fine(m_log, "New Job Triggerred - " + JOBTYPE + ", " + jobName);

      // Create the Job
      job = new Job(jobName, JOBTYPE, DESC);
      // These three variables are always added; the archive commands are added only when non-null.
      job.addVariable(entityUrnVariable);
      job.addVariable(binaryListVariable);
      job.addVariable(storageNameVariable);
      // An empty string is still added, since only null is excluded.
      if(this.archiveCmd != null)
      {
         job.addVariable(new JobVariable(ARCHIVE_CMD, this.archiveCmd));
      }
      if(this.unarchiveCmd != null)
      {
         job.addVariable(new JobVariable(UNARCHIVE_CMD, this.unarchiveCmd));
      }

      // Credentials are attached only when a non-blank username has been set; the password is not
      // checked.
      if(!isNullOrEmpty(username))
      {
         JobCredRecord jcr = getJobCredRecord();
         job.addJobCred(jcr);
      }

      // Exactly one target, of type host, is added to the job.
      Target[] targets = new Target[1];
      targets[0] = new JobTarget(this.targetName, DLibTargetToEntityFileUploadJob.TARGET_TYPE);
      job.addTarget(targets[0]);

      try
      {
         // The connection comes from the library context; a SQLException is wrapped in a
         // DLibException that names the job type.
         JobManager.instance().submitJob(LibraryManagerFactory.getLibraryContext().getConnection(), job);
      }
      catch (SQLException e)
      {
         e.printStackTrace();
         throw new DLibException("Error while submitting job " + JOBTYPE, e);
      }
      // Return the execution id just created
      return job.getExecutionId();
   }

   /**
    * Stores the archive and unarchive commands
    *
    * @param archiveCmd    archive command
    * @param unarchiveCmd  unarchive command
    */
   public void setArchiveCommands(String archiveCmd, String unarchiveCmd)
   {
      this.archiveCmd = archiveCmd;
      this.unarchiveCmd = unarchiveCmd;
   }

   /**
    * Sets up the credentials to use for authenticating with the target.
    *
    * @param username  New username to use for login to target
    * @param password  New password to use for login to target
    */
   public void setOverridingCredentials(String username, String password)
   {
      this.username = username;
      this.password = password;
   }

   /**
    * Pairs the stored username and password as credential rows for the target, owned by the
    * current user under the normal host credential set; it reads whatever values are stored,
    * including empty strings.
    */
   public JobCredRecord getJobCredRecord()
   {
      CredRowRecord usernameRecord = new CredRowRecord(USERNAME_CRED_RECORD, username);
      CredRowRecord passwordRecord = new CredRowRecord(PASSWORD_CRED_RECORD, password);
      JobCredRecord jcr = new JobCredRecord(this.targetName, TARGET_TYPE, DLibModel.getUser(), CRED_SET_TYPE, new CredRowRecord[] { usernameRecord, passwordRecord });
      return jcr;
   }

   private boolean isNullOrEmpty(String str)
   {
      // Whitespace-only strings count as empty because of the trim.
      return str == null || str.trim().length() == 0;
   }

   /**
    * Converts a list of files into a cmdbList variable.
    *
    * @param uploadData  The list of upload data to generate list from. Each entry in this
    *                    should be the file to upload including absolute path.
    *
    * @return The appropriate variable for representing this data in job
    */
   private static Variable getBinaryListVariable(List<AgentUploadData> uploadData)
   {
      // One slot per upload entry, filled in list order through the counter i.
      CmdbClassPropertyValue[] list = new CmdbClassPropertyValue[uploadData.size()];

      int i=0;
      for(AgentUploadData data :uploadData)
      {
         String fileName =data.getFilename();

         // Splits at the last separator, keeping the separator in the path. If the separator were
         // "/", "/u01/stage/app.zip" gives path "/u01/stage/" and name "app.zip". With no
         // separator the index is -1, so the path is empty and the name is the whole string.
         int nameIndex = fileName.lastIndexOf(JobConstants.FILE_PATH_SEPARATOR);
         String path = fileName.substring(0, nameIndex+1);
         String name = fileName.substring(nameIndex+1, fileName.length());

         LogUtil.fine(m_log, "Adding in Binaries List - name|path|includes|excludes = " + name + "|" + path + "|" + data.getIncludeExpression() + "|" + data.getExcludeExpression());

         CmdbInstance cmdbInstance;
         // Directories carry include and exclude expressions and a null MIME type; files get an
         // empty MIME type and no include or exclude properties.
         if(data.isDirectory())
         {
            cmdbInstance = createDirectoryObject(name, path, true, null, data.getIncludeExpression(), data.getExcludeExpression());
         }
         else
         {
            cmdbInstance = createFileObject(name, path, false, "");
         }
         list[i++] = new CmdbClassPropertyValue(cmdbInstance);
      }

      // Wraps the entries as the "elements" list of a list holder, which the job receives as the
      // cmdbBinariesList variable.
      CmdbInstance cmdb = new CmdbInstance(CMDB_GENLIST_TYPE,
                          new CmdbPropertyValueSet(new CmdbProperty[] {
            new CmdbProperty("elements", new CmdbListPropertyValue(list))}),
            CCG_STORE);

      return new JobVariable(BINARY_LIST, new CMDBWrapper(cmdb));
   }

   /**
    * Builds a file set object with name, path, directory flag and MIME type properties, all in the
    * shared collection group.
    */
   private static CmdbInstance createFileObject(String name,
                                                String path,
                                                boolean isDirectory,
                                                String mimeType)
   {
      CmdbProperty[] props = {
            new CmdbProperty(FSO_NAME, new CmdbStringValue(name)),
            new CmdbProperty(FSO_PATH, new CmdbStringValue(path)),
            new CmdbProperty(FSO_IS_DIRECTORY, new CmdbBooleanValue(isDirectory)),
            new CmdbProperty(FSO_MIME_TYPE, new CmdbStringValue(mimeType))
         };

      return new CmdbInstance(CMDB_FILSET_TYPE,
                              new CmdbPropertyValueSet(props),
                              CCG_STORE);
   }

   /**
    * Same as createFileObject, plus the include and exclude expressions as string properties.
    */
   private static CmdbInstance createDirectoryObject(String name,
                                                     String path,
                                                     boolean isDirectory,
                                                     String mimeType,
                                                     String includes,
                                                     String excludes)
   {
      CmdbProperty[] props = {
            new CmdbProperty(FSO_NAME, new CmdbStringValue(name)),
            new CmdbProperty(FSO_PATH, new CmdbStringValue(path)),
            new CmdbProperty(FSO_IS_DIRECTORY, new CmdbBooleanValue(isDirectory)),
            new CmdbProperty(FSO_MIME_TYPE, new CmdbStringValue(mimeType)),
            new CmdbProperty(FSO_INCLUDES, new CmdbStringValue(includes)),
            new CmdbProperty(FSO_EXCLUDES, new CmdbStringValue(excludes))
         };

      return new CmdbInstance(CMDB_FILSET_TYPE,
                              new CmdbPropertyValueSet(props),
                              CCG_STORE);
   }
}

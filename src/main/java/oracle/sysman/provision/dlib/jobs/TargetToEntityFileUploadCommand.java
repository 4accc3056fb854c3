package oracle.sysman.provision.dlib.jobs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.sysman.emSDK.creds.CredRowRecord;
import oracle.sysman.emSDK.creds.CredentialManager;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.job.CommandExecutor;
import oracle.sysman.emSDK.job.CommandManager;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.EntityManager;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.api.UploadStatus;
import oracle.sysman.provision.dlib.storage.FileSet;
import oracle.sysman.provision.dlib.storage.WritableFileSet;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * The step of the library's DLibTargetToEntityFileUpload job (its job type definition names this
 * class), which the library pages submit to upload an entity revision's files from a host
 * (core.model.dlib.jobs.DLibTargetToEntityFileUploadJob): each file and directory of
 * cmdbBinariesList is read on the job's host target through its agent, for the job owner's
 * credentials of the host (HostCredsNormal), into a new file set of the storage plug-in
 * storage_name; a directory gives its files whose names match its includes and not its excludes,
 * under the directory's name. That file set becomes the file set of the revision entityURN, whose
 * upload is then done; when the files cannot be read or stored, its upload is in error. The
 * step's output lists the entries stored.
 */
public class TargetToEntityFileUploadCommand implements CommandExecutor
{
  private static final Log4jLogger s_log = Log4jLogger.getLogger("dlib.jobs");

  private static final int COMPLETED = 5;
  private static final int FAILED = 4;

  /**
   * A FileSetObjectT of the list as the job stores it (the text of its CMDB value): its
   * properties on one line, {NAME={NAME,value}, PATH={PATH,value}, ...}.
   */
  private static final Pattern PROPERTY = Pattern.compile("([A-Z_]+)=\\{\\1,(.*?)\\}(?=, [A-Z_]+=\\{|\\}$)");

  public int[] executeCommand(String commandName, HashMap commandParameters, CommandManager manager)
  {
    ByteArrayOutputStream report = new ByteArrayOutputStream();
    PrintStream out = new PrintStream(report, true);
    int status = COMPLETED;
    String urn = (String) commandParameters.get("entityURN");
    try
    {
      Connection conn = manager.getConnection();
      LibraryManagerFactory.setLibraryContext(conn, conn.getMetaData().getUserName());
      try
      {
        String[] host = host(conn, (String) commandParameters.get("job_id"));
        String user = null;
        String password = null;
        CredRowRecord[] creds = CredentialManager.getInstance().getTargetCredentials(conn, host[0], host[1],
          "HostCredsNormal", host[3]).getValues();
        for (int i = 0; creds != null && i < creds.length; i++)
          if ("HostUserName".equals(creds[i].getCredentialSetColumn()))
            user = creds[i].getCredentialValue();
          else if ("HostPassword".equals(creds[i].getCredentialSetColumn()))
            password = creds[i].getCredentialValue();
        EMDClient agent = EMDClient.createRemoteEMDClient(host[2]);
        if (agent == null)
          throw new SQLException("No agent monitors " + host[0] + " (" + host[1] + ")");
        WritableFileSet fs = LibraryManagerFactory.getStorageManager()
          .createWritableFileSet((String) commandParameters.get("storage_name"));
        for (Map<String, String> fso : fileSetObjects((String) commandParameters.get("cmdbBinariesList")))
        {
          String includes = value(fso.get("INCLUDES"));
          String excludes = value(fso.get("EXCLUDES"));
          String contentType = value(fso.get("MIME_TYPE"));
          for (Map.Entry<String, byte[]> f : agent.getFiles(user, password, fso.get("PATH") + fso.get("NAME")).entrySet())
          {
            String name = f.getKey().substring(f.getKey().lastIndexOf('/') + 1);
            if ((excludes != null && name.matches(excludes)) || (includes != null && !name.matches(includes)))
              continue;
            fs.addFileEntry(new ByteArrayInputStream(f.getValue()), f.getKey(),
              contentType == null || contentType.length() == 0 ? FileSet.DEFAULT_CONTENT_TYPE : contentType);
            out.println(f.getKey());
          }
        }
        LibraryManagerFactory.getEntityManager().updateFileSet(URN.valueOf(urn), fs);
      }
      catch (Exception e)
      {
        s_log.error("Upload of files to " + urn + " failed", e);
        out.println(e.toString());
        status = FAILED;
        EntityManager em = LibraryManagerFactory.getEntityManager();
        em.setUploadStatus(em.getEntityRevision(URN.valueOf(urn)), UploadStatus.ERROR);
      }
    }
    catch (Exception e)
    {
      s_log.error("Upload status of " + urn + " not set", e);
      out.println(e.toString());
      status = FAILED;
    }
    finally
    {
      LibraryManagerFactory.setLibraryContext(null);
    }
    try
    {
      manager.writeOutput(report.toString());
    }
    catch (SQLException e)
    {
      s_log.debug(e, e);
    }
    return new int[] { status, status == COMPLETED ? 0 : 1 };
  }

  /** The job's host target: its name, type, agent URL, and the job's owner. */
  private static String[] host(Connection conn, String jobId) throws SQLException
  {
    PreparedStatement stmt = conn.prepareStatement("SELECT j.TARGET_NAME, j.TARGET_TYPE, t.EMD_URL, o.JOB_OWNER"
      + " FROM MGMT_JOB o JOIN MGMT_JOB_TARGET j ON j.JOB_ID = o.JOB_ID LEFT JOIN MGMT_TARGETS t"
      + " ON t.TARGET_NAME = j.TARGET_NAME AND t.TARGET_TYPE = j.TARGET_TYPE WHERE o.JOB_ID = HEXTORAW(?)");
    ResultSet rs = null;
    try
    {
      stmt.setString(1, jobId);
      rs = stmt.executeQuery();
      if (!rs.next())
        throw new SQLException("The job " + jobId + " has no host target");
      return new String[] { rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4) };
    }
    finally
    {
      JDBCUtil.close(rs);
      JDBCUtil.close(stmt);
    }
  }

  /** The properties of each FileSetObjectT in the text of the job's list, by name. */
  static List<Map<String, String>> fileSetObjects(String list)
  {
    List<Map<String, String>> objects = new ArrayList<Map<String, String>>();
    for (String line : list.split("\n"))
    {
      if (!line.startsWith("{NAME={NAME,"))
        continue;
      Map<String, String> properties = new HashMap<String, String>();
      Matcher m = PROPERTY.matcher(line);
      while (m.find())
        properties.put(m.group(1), m.group(2));
      objects.add(properties);
    }
    return objects;
  }

  /** A property's value; null when it was not set. */
  private static String value(String v)
  {
    return v == null || "null".equals(v) ? null : v;
  }
}

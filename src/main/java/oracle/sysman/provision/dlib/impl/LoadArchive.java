package oracle.sysman.provision.dlib.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.jar.JarEntry;

import javax.management.MBeanServerConnection;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.sec.credstore.JMXCredentialStoreUtil;
import oracle.sysman.emSDK.sec.credstore.data.EMKeyInfo;
import oracle.sysman.emctl.util.passwd.Password;
import oracle.sysman.provision.common.MalformedURNException;
import oracle.sysman.provision.dlib.api.EntityManager;
import oracle.sysman.provision.dlib.api.LibraryDirectory;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.archive.ArchiveManagerImpl;
import oracle.sysman.provision.dlib.archive.LibraryArchive;
import oracle.sysman.provision.dlib.archive.LibraryArchiveRecord;
import oracle.sysman.provision.dlib.dal.BaseDataSource;
import oracle.sysman.provision.util.JavaUtils;
import oracle.sysman.provision.util.Pair;

/**
 * Command line program to import a library archive into a library database.
 */
public class LoadArchive
{            
 /**
  * @param args command line arguments
  */
 public static void main(String[] args) throws Exception
 {
  // Arguments 0 to 6 are required. An eighth, "-force", is optional.
  if (args.length < 7)
  {
   System.err.println("Usage:" + JavaUtils.getPlatformLineSeparator() + "java " + LoadArchive.class.getName() +
                      " <library archive filename> <db host> <db port> <sid> <username> <password> " +
                      "<validate|import> [-force]");
   System.exit(1);
  }

  LibraryArchive archive;
  try
  {
   // The archive file is opened before any database connection is made, so a bad file name fails
   // first.
   archive = new LibraryArchive(new File(args[0]));
  }
  catch (Exception e)
  {
   throw new Exception("Failed to load specified archive file (" + args[0] + ").", e);
  }
  
  try
  {
   // Arguments 1 to 5 are passed in order: host, port, sid, username and password.
   LibraryManagerFactory.setLibraryContext(
     BaseDataSource.createLibraryContext(args[1], args[2], args[3], args[4], args[5]));
  }
  catch (Exception e)
  {
   throw new Exception("Failed to create a connection with the specified parameters.", e);
  }

  //setting EM Key in database connection for accessing credential store
  
    String workDir=System.getenv("T_WORK");
    // If T_WORK is unset, string concatenation turns the null into "null", giving
    // "null/test.properties.log".
    String propsFile=workDir + File.separator+"test.properties.log";
    
    Properties prop = new Properties();
    String masUsername="";
    String masPasswd="";
    String masPort="";
    String emHost="";
    String emkey="";
    try
    {
      InputStream is   = new FileInputStream(propsFile);
      try { prop.load(is); } finally { is.close(); }
      // A missing property makes getProperty return null, and trim then throws. The catch below
      // turns that into exit status 1.
      masUsername=(prop.getProperty("EM_ADMIN_USERNAME")).trim();
      masPasswd=(prop.getProperty("EM_ADMIN_PASSWORD")).trim();
      masPort=(prop.getProperty("EM_MAS_JMX_PORT")).trim();
      emHost=(prop.getProperty("EM_HOST")).trim();
      MBeanServerConnection mbeanConn = null;
      HashMap<String, Object> env = new HashMap<String, Object>();
      String masConnUrl = emHost + ":" + masPort;
      String[] credentials = new String[] { masUsername, masPasswd };
      env.put("jmx.remote.credentials", credentials);
      // The same host:port is used for both the RMI endpoint and the registry lookup of
      // "casserver".
      JMXServiceURL url = new JMXServiceURL("service:jmx:rmi://" + masConnUrl + "/jndi/rmi://" + masConnUrl + "/casserver");
      JMXConnector jmxc = JMXConnectorFactory.connect(url, env);
      EMKeyInfo eki;
      try
      {
        mbeanConn = jmxc.getMBeanServerConnection();
        eki = JMXCredentialStoreUtil.getEMKeyInfo(mbeanConn);
      }
      finally
      {
        jmxc.close();
      }
      
      // A null key info leaves the connection without the key and continues with no message.
      if (eki != null)
      {
    	  Password tmpPwdObj = eki.getPassword();
    	  emkey = new String(tmpPwdObj.getPassword());
    	  ConfigManager.setEmKeyInConnection(LibraryManagerFactory.getLibraryContext().getConnection(), emkey);
    	  System.out.println("Done setting EM key in the connection...");
      }   
    }
    catch(Exception e)
    {
    	System.out.println("Error occurred while setting EM key in connection...");
    	e.printStackTrace();
        // Any failure in this block ends the process before the import mode is read.
        System.exit(1);
    }
  

  
  
  /*
   * Importing feature set
   */
  Loader.ImportMode importMode;
  // Both keywords are matched case-insensitively, and "import" maps to REJECT mode.
  if (args[6].equalsIgnoreCase("validate"))
  {
   importMode = Loader.ImportMode.VALIDATE;
  }
  else
  if (args[6].equalsIgnoreCase("import"))
  {
   importMode = Loader.ImportMode.REJECT;
  }
  else
  {
   System.err.println
    ("7th argument must be either \"validate\" or \"import\" (found \"" + args[6] + "\").");
   System.exit(1);
   // Unreachable after System.exit, but needed so the compiler sees importMode as definitely
   // assigned.
   return;
  }  
  
  /*
   * Force reload feature
   */
  boolean force = false;
  // "-force" is matched exactly and case-sensitively, and only as the eighth argument.
  if (args.length > 7 && args[7].equals("-force"))
  {
   force = true;
  }

  int exitCode = doCheckStoreAndImport(archive, importMode, force, System.out);
  System.exit(exitCode);
 }

 /** Checks and stores the archive, updates its record to status UPLOADING and imports it into the deployment
  * library repository. At the end of the process, the UPLOAD_SUCCEEDED or UPLOAD_FAILED status is set.
  * In validate mode the archive is only validated.
  *
  * @param archive archive to be checked, stored and (optionally) imported
  * @param importMode indicates whether this is a validate or import operation
  * @param force if true, an archive that already exists in the repository is removed and loaded again
  * @param out PrintStream to which messages are to be output
  *
  * @return 0 on success, 1 if one or more problems occurred and the transaction was rolled back
  *
  * @throws SQLException if a database error occurs
  * @throws LibraryException if an application error occurs loading the archive
  * @throws IOException if an IO error occurs loading the archive
  * @throws MalformedURNException if the URN associated with an archive or dependent archive is invalid
  */
 public static int doCheckStoreAndImport (LibraryArchive archive, Loader.ImportMode importMode,
                                          boolean force, PrintStream out)
   throws SQLException, LibraryException, IOException, MalformedURNException
 {
  // disable implicit commit on the stores performed by doImport
  BaseDataSource ds = LibraryDepotImpl.instance().getStorageDataSource();
  // Implicit commit is turned off so that everything stored during this call can be rolled back
  // together when the result is nonzero.
  boolean previousValue = ds.isImplicitCommit();
  ds.setImplicitCommit(false);
  int result = 0;
  boolean completed = false;
  try
  {
   result = doCheckStoreAndImportInternal(archive, importMode, force, out);
   completed = true;
   if (result != 0)
   {
    System.out.println("result=" + result);
    // The rollback runs before the commit in finally, so that commit carries nothing from the
    // failed attempt.
    ds.rollback();
   }
  }
  finally
  {
   // The restore and commit run on every path. When an exception propagates, whatever was stored
   // and not already rolled back is rolled back first.
   if (!completed)
   {
    ds.rollback();
   }
   ds.setImplicitCommit(previousValue);
   ds.commit();
  }
  return result;
 }
 
 /**
  * Returns the previous setting so callers can put it back afterwards.
  */
 private static boolean setImplicitCommit(boolean newValue)
 {
  BaseDataSource ds = LibraryDepotImpl.instance().getStorageDataSource();
  boolean currentVal = ds.isImplicitCommit();
  ds.setImplicitCommit(newValue);
  return currentVal;
 }

 private static int doCheckStoreAndImportInternal (LibraryArchive archive, Loader.ImportMode importMode,
                                           boolean force, PrintStream out)
   throws SQLException, LibraryException, IOException, MalformedURNException
 {
  Loader.ArchiveImportResult result;
  // Validation never stores the archive or touches its status record.
  if (importMode == Loader.ImportMode.VALIDATE)
  {
   result = doImport(archive, importMode, out, true);
  }
  else
  {
   // With force, doCheckStore removes the existing archive while implicit commit is off, so the
   // removal shares the fate of this transaction.
   int code = doCheckStore(archive, force, out);
   if (code == 1)
   {
    // code == 1 means the archive is already stored and there was no -force
    return 1;
   }
   
   // The archive row and its UPLOADING status are written with implicit commit on, so they persist
   // even if the import below is rolled back.
   boolean prevVal = setImplicitCommit(true);
   // store the archive so that its status can be set to uploading 
   archive.store();
   // Update the status
   archive.setStatus(LibraryArchiveRecord.Status.UPLOADING);
   setImplicitCommit(prevVal);

   try
   {
    result = doImport(archive, importMode, out, true);
    // depending on the error mode, the repository may not have been updated, so check the result
    // to know whether the upload is to be marked as successful or not.
    if (result.wasTransactionUpdated())
    {
     archive.setStatus(LibraryArchiveRecord.Status.UPLOAD_SUCCEEDED);
    }
    else
    {
     String problems = result.problemsToString();
     throw new LibraryException(problems);
    }
   }
   catch (Throwable e)
   {
    // rollback, and save the failed status of the archive record in a separate transaction
    LibraryDepotImpl.instance().getStorageDataSource().rollback();
    // After the rollback, UPLOAD_FAILED is written with implicit commit on so it survives. Every
    // Throwable, including the LibraryException above, is wrapped and rethrown.
    setImplicitCommit(true);
    archive.setStatus(LibraryArchiveRecord.Status.UPLOAD_FAILED);
    setImplicitCommit(prevVal);
    throw new LibraryException("Failed to upload archive.", e);
   }
  }
  // Reached after a validation or a successful import. Problems the error mode accepted still
  // yield 1, and the caller then rolls back.
  if (result.getProblemCount() > 0)
  {
   return 1;
  }
  return 0;
 }

 /** Checks whether the specified archive is already present in the deployment library repository. If it is and
  * force is set, the existing archive is removed.
  *
  * @param archive archive to be checked
  * @param force if true, an existing archive is removed instead of stopping the load
  * @param out PrintStream to which status messages are to be output
  *
  * @return 0 if the load may proceed, or 1 if the archive already exists and force was not set
  *
  * @throws SQLException if a database error occurs
  */
 public static int doCheckStore(LibraryArchive archive, boolean force, PrintStream out)
 throws SQLException
 {
  
  LibraryArchiveRecord rec = archive.getArchiveInfo();
  // Any existing record blocks the load unless force is set. The status only changes the message,
  // and with force the archive is removed whatever its status.
  if (rec != null && rec.getStatus().equals(LibraryArchiveRecord.Status.UPLOAD_SUCCEEDED))
  {
   if (!force)
   {
    String msg = "WARNING: " + archive.getFile() + " (" + rec.getURNString() + ") has already been uploaded !";
    out.println(msg);
    System.out.println(msg);
    // do not proceed
    return 1;
   }
   else
   {
    archive.remove();
   }
  }
  else if (rec != null)
  {
   if (!force)
   {
    String msg = "WARNING: " + archive.getFile() + " (" + rec.getURNString() +
                 ") has already been stored ! Status = " + rec.getStatus();
    out.println(msg);
    System.out.println(msg);
    // do not proceed
    return 1;
   }
   else
   {
    archive.remove();
   }
  }
  return 0;
 }
 
 /**
  * Imports the archive in the Oracle repository by calling Loader.loadLibraryArchive.
  *
  * @param archive                   The archive to be imported
  * @param importMode                The import mode to use
  * @param verbose                   Set to true if more info/stack traces are to be output
  *
  * @throws IOException
  * @throws SQLException
  * @throws LibraryException
  * @throws MalformedURNException
  *
  * @see Loader#loadLibraryArchive
  */
 public static Loader.ArchiveImportResult doImport(LibraryArchive archive, Loader.ImportMode importMode, boolean verbose)
 throws IOException, SQLException, LibraryException, MalformedURNException
 {
  // Uses STRICT error mode, and dependent archives are checked and loaded.
  return doImport(archive, importMode, System.out, verbose);
 } 

 /**
  * Validates the archive without loading dependent archives, by calling Loader.loadLibraryArchive.
  *
  * @param archive                   The archive to be validated
  * @param verbose                   Set to true if more info/stack traces are to be output
  *
  * @throws IOException
  * @throws SQLException
  * @throws LibraryException
  * @throws MalformedURNException
  *
  * @see Loader#loadLibraryArchive
  */
 public static Loader.ArchiveImportResult doImportNoDB(LibraryArchive archive, boolean verbose)
 throws IOException, SQLException, LibraryException, MalformedURNException
 {
  // Passing true skips the dependent-archive handling and suppresses warnings about a missing
  // library context.
  return doImport(archive, 
                  Loader.ImportMode.VALIDATE, 
                  Loader.ErrorMode.STRICT, 
                  System.out,
                  verbose,
                  true);
 }
     
 /**
  * Imports the archive in the Oracle repository by calling Loader.loadLibraryArchive.
  *
  * @param archive                   The archive to be imported
  * @param importMode                The import mode to use
  * @param outStream                 The PrintStream used to write messages
  * @param verbose                   Set to true if more info/stack traces are to be output
  *
  * @throws IOException
  * @throws SQLException
  * @throws LibraryException
  * @throws MalformedURNException
  *
  * @see Loader#loadLibraryArchive
  */
 public static Loader.ArchiveImportResult doImport(LibraryArchive archive, Loader.ImportMode importMode, 
                     PrintStream outStream, boolean verbose)
 throws IOException, SQLException, LibraryException, MalformedURNException
 {
  return doImport(archive, 
                  importMode, 
                  Loader.ErrorMode.STRICT, 
                  outStream,
                  verbose,
                  false);
 } 
     
 /**
  * Imports the archive in the Oracle repository by calling Loader.loadLibraryArchive.
  *
  * @param archive                   The archive to be imported
  * @param importMode                The import mode to use
  * @param errorMode                 The error mode to use
  * @param outStream                 The PrintStream used to write messages
  * @param verbose                   Set to true if more info/stack traces are to be output
  * @param suppressNoLibraryContextWarning   If set to true, dependent archives are not checked or loaded and
  *                                  warnings about a missing library context are suppressed.
  *
  * @throws IOException
  * @throws SQLException
  * @throws LibraryException
  * @throws MalformedURNException
  *
  * @see Loader#loadLibraryArchive
  */
 public static Loader.ArchiveImportResult doImport(LibraryArchive archive, Loader.ImportMode importMode, 
                     Loader.ErrorMode errorMode, PrintStream outStream, boolean verbose,
                     boolean suppressNoLibraryContextWarning)
 throws IOException, SQLException, LibraryException, MalformedURNException
 {
  // We must track all dependent archives which may have been uploaded.
  Map<String, LibraryArchive> uploadedArchives = new HashMap<String, LibraryArchive>();
  // A fresh map is made for each top-level call. It is shared through the recursion, so each
  // dependent validated in this run is recorded under its URN.
  Loader.ArchiveImportResult result = doImport(archive, importMode, errorMode, outStream, verbose, 
                   suppressNoLibraryContextWarning, uploadedArchives);
  
  // a validation never leaves changes in the repository
  if(Loader.ImportMode.VALIDATE.equals(importMode))
  {
   // The rollback comes after the whole tree, dependents included, has been processed, so nothing
   // a validation wrote remains.
   LibraryDepotImpl.instance().getStorageDataSource().rollback();
  }
  return result;
 }
     
 /**
  * Imports the archive in the Oracle repository by calling Loader.loadLibraryArchive.
  *
  * @param archive                   The archive to be imported
  * @param importMode                The import mode to use
  * @param errorMode                 The error mode to use
  * @param outStream                 The PrintStream used to write messages
  * @param verbose                   Set to true if more info/stack traces are to be output
  * @param suppressNoLibraryContextWarning   If set to true, dependent archives are not checked or loaded and
  *                                  warnings about a missing library context are suppressed.
  * @param uploadedArchives          Map which tracks which dependent archives have been uploaded.
  *                                  This method should be called with a new Map, and this method will
  *                                  add any processed archives to this map.
  *
  * @throws IOException
  * @throws SQLException
  * @throws LibraryException
  * @throws MalformedURNException
  *
  * @see Loader#loadLibraryArchive
  */
 private static Loader.ArchiveImportResult doImport(LibraryArchive archive, Loader.ImportMode importMode, 
                     Loader.ErrorMode errorMode, PrintStream outStream, boolean verbose,
                     boolean suppressNoLibraryContextWarning, Map<String, LibraryArchive> uploadedArchives)
 throws IOException, SQLException, LibraryException, MalformedURNException
 {
  outStream.println ("-------------------------------------------------------");
  outStream.println ("-- Begin archive import: " + archive.getName());
  if (verbose)
  {
   outStream.println("Contents of archive:");
   Enumeration<JarEntry> names = archive.entries();
   while (names.hasMoreElements())
   {
    JarEntry curr = names.nextElement();
    outStream.println(curr.getName());
   }
   outStream.println("---------------------------------");
  }

  if(!suppressNoLibraryContextWarning)
  {
   // Dependent archives which are not yet in the repository must be loaded first.
   List<LibraryArchive.DependentArchive> depArchiveList = archive.getDependentArchives();
   if (depArchiveList != null && depArchiveList.size() > 0)
   {
    outStream.println("Dependent archives:");
    List<LibraryArchive.DependentArchive> loadDependArchivesList = new ArrayList<LibraryArchive.DependentArchive>();
    ArchiveManagerImpl archiveMgr = (ArchiveManagerImpl) LibraryManagerFactory.getArchiveManager();
    for (LibraryArchive.DependentArchive curr : depArchiveList)
    {
     outStream.print("Urn:" + curr.getUrn() + ", src:" + curr.getSrc() + ", Status (Repository):");
     // Records in UPLOAD_SUCCEEDED, or in any status not tested below, are only printed and not
     // reloaded.
     LibraryArchiveRecord record = archiveMgr.getArchiveInfo(curr.getUrn());
     if (record != null)
     {
      LibraryArchiveRecord.Status status = record.getStatus();
      outStream.println(status);
      // Failed or never-completed uploads are loaded again from the archive's own copy.
      if (LibraryArchiveRecord.Status.UPLOAD_FAILED.equals(status)
            || LibraryArchiveRecord.Status.NEW.equals(status)) 
      {
       
       // re-add the dependent archive to the list for re-import
       loadDependArchivesList.add(curr);
      }
      else if (LibraryArchiveRecord.Status.UPLOADING.equals(status))
      {
       // Exit out from here
       outStream.println("Exiting from the process since the status of archive, identified by " + curr.getUrn() +
                         " is Uploading.");
       // An archive still marked UPLOADING stops the import with an exception.
       throw new LibraryException("Dependent archive " + curr.getUrn() + " is Uploading.");
      }
     }
     else
     {
      // Not in the repository; check whether it has already been loaded during this import.
      if( uploadedArchives.get(curr.getUrn().toString())!= null)
      {
       outStream.println("Uploaded");
      }
      else
      {
       outStream.println("Not uploaded");
       loadDependArchivesList.add(curr);
      }
     }
    } 
    outStream.println("------------------------------------------");
    if (loadDependArchivesList.size() > 0)
    {
     outStream.println("Loading all dependent archives first:");
     for (LibraryArchive.DependentArchive curr : loadDependArchivesList)
     {
      String src = curr.getSrc();
      // Without a src there is no way to find the dependent archive, so the import stops.
      if (src == null || src.equals(""))
      {
       outStream.println("FATAL Error:");
       outStream.println("Archive, " + archive.getName() + " is dependent " +
                        "on archive, identified by " + curr.getUrn() +
                        ". However, the archive is not uploaded in the repository" +
                        " and the source of the archive is unknown. Upload the dependent" +
                        " archive first. Exiting from the process.");
       throw new LibraryException("Source of dependent archive " + curr.getUrn() + " is unknown.");
      }
      else
      {
       // A leading slash in src is dropped, and the path is taken from the archive root, not from
       // any XML directory.
       JarEntry je = archive.getJarEntry(src.startsWith("/") ? src.substring(1, src.length()) : src);
       if (je == null)
       {
        outStream.println("FATAL Error:");
        outStream.println("Archive jar, " + archive.getName() + " does not " +
                         "contain dependent archive's, identified by " + curr.getUrn() +
                         " source file at " + src + " location. " +
                         "Exiting from the process.");
        throw new LibraryException("Source file " + src + " of dependent archive " + curr.getUrn() + " is not in the archive.");
       }
       else
       {
        outStream.println("Uploading " + curr.getSrc() + " archive...");
        String filePath = je.getName();
        // Only the last path segment is kept as the temp file name: "deps/sub/x.zip" gives
        // "x.zip", and StringTokenizer skips the empty token after a trailing slash.
        StringTokenizer tk = new StringTokenizer(filePath, "/");
        String filename = "";
        while (tk.hasMoreTokens())
        {
         filename = tk.nextToken();
        }
        LibraryArchive depArchive =
          LibraryArchiveRecord.toLibraryArchive(LibraryDepotImpl.instance().getDlibTempDir(),
                                                filename, 
                                                archive.getInputStream(je));
        // In validate mode dependents are validated recursively. In import mode they are imported
        // with force=true, their return code is ignored, and the nested call's finally commits
        // them before the parent is loaded.
        if (Loader.ImportMode.VALIDATE.equals(importMode))
        {
         // any problem in a dependent archive aborts the validation
         Loader.ArchiveImportResult result
           = doImport(depArchive, importMode, errorMode,
                      outStream, verbose, suppressNoLibraryContextWarning, uploadedArchives);
         // One problem in a dependent ends the JVM before the parent archive is validated.
         if (result.getProblemCount() > 0)
         {
          System.exit(-1);
         }
         else
         {
          // The key is the URN string, the same format looked up above.
          uploadedArchives.put(depArchive.getURN().toString(), depArchive);
         }
        }
        else
        {
         // Now, we are actually doing an import.
         doCheckStoreAndImport(depArchive, importMode, true, outStream);
        }
       }
      }
     }
    }
    outStream.println("-----------------------------------");
    outStream.println("Continuing with " + archive.getName() + " archive");
   }
  }
  
  // The suppress flag is passed along, so the loader also skips its library-context warnings.
  Loader.LibraryArchiveLoadResult archiveLoadResult 
    = Loader.loadLibraryArchive(archive, importMode, suppressNoLibraryContextWarning);

  boolean isModifyingLibrary = importMode != Loader.ImportMode.VALIDATE;

  Loader.ArchiveImportResult importResult;

  List<Pair<String, Loader.LibraryXmlLoadResult>> xmlParseDetails = archiveLoadResult.getXmlParseDetails();  
  // With no XML results store2 is never called, so the transaction is not updated, and during an
  // import the caller treats that as a failed upload.
  if (xmlParseDetails.size() < 1)
  {
   // No Library XML files were loaded; this is only an error for archives which are not user owned.
   importResult = new Loader.ArchiveImportResult(archiveLoadResult);

   String NO_XMLS_WARNING
    = "No Library XML files were loaded.";
   
   // Only archives that are not user owned turn a missing Library XML into a fatal error.
   if(!archive.getDescriptor().isUserOwned())
   {
    importResult.fatalErrors.add(NO_XMLS_WARNING);
   }
  }
  else
  {
   // First, output all the results of the parses, without trying to combine them
   for (Pair<String, Loader.LibraryXmlLoadResult> curr : xmlParseDetails)
   {
    String resultString = curr.second().getParseResult().parseResultsAsString(verbose);
    if (resultString.length() > 0)
    {
     outStream.println("XML parse results: " + curr.first());
     outStream.println(resultString);
     outStream.println("End XML: " + curr.first());
     outStream.println("---------------------------------");
    }
   }

   // The repository is changed only during an import, and only when the error mode accepts the
   // counts of errors and warnings.
   boolean modifyRepos = isModifyingLibrary
             && errorMode.isAcceptable(
                            archiveLoadResult.getErrors().size(), 0,
                            archiveLoadResult.getAllWarnings().size());
   // Only the last XML file's result goes to store2, together with the load result for the whole
   // archive.
   Loader.LibraryXmlLoadResult lastResult = xmlParseDetails.get(xmlParseDetails.size() - 1).second();

   if (verbose)
   {
    // only the last XML file's entity manager contents are displayed
    EntityManager entityManager = lastResult.getEntityManager();
    LibraryDirectory rootDirectory = entityManager.getRoot();
    outStream.println("Parsed Library contents:");
    DepLibUtils.displayDirectoryContents(rootDirectory, outStream);
    outStream.println("---------------------------------------");
   }    
   importResult = Loader.store2(lastResult, 
                                        modifyRepos, errorMode, archiveLoadResult, 
                                        !Loader.ImportMode.VALIDATE.equals(importMode));
  }

  // In import mode an untouched transaction is reported here, and doCheckStoreAndImportInternal
  // turns it into an exception.
  if (isModifyingLibrary)
  {
   if (importResult.wasTransactionUpdated())
   {
    outStream.println("Archive imported.");
   }
   else
   {
    outStream.println("Too many problems for specified error mode (" + errorMode.toString() +
                       "); repository will not be modified.");
   }
  }
  else
  {
   outStream.println("Archive validation complete.");
  }

  outStream.println(importResult.problemsToString());
  outStream.println("-- End archive import: " + archive.getName());
  outStream.println("-------------------------------------------------------");
  return importResult;
 } 
}

package oracle.sysman.emdrep.dbjava.loader;

import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.emdrep.dbjava.loader.rsc.LoaderResourceBundle;

/**
 * This class provides utility methods for EM Load Programs.
 */
public class JLoadFileUtils
{
  /**
   * This class is filter used to cleanup files in the Load file directory.
   */
  private static class LKMSFileFilter implements FileFilter
  {
    /*
     * If the files marked for deleted are not deleted before this timeout the call has to exit.
     */
    private static final int DELETION_TIMEOUT = 60000; // in msecs = 60sec

    boolean   m_cleanLkFiles = true;
    long      m_startTime    = 0;
    boolean   m_first        = true;
    
    /**
    * All Loader file having sub dir no above m_recvSubDirCnt are considered leftout files
    * and if empty are deleted.
    */
    int       m_recvSubDirCnt= -1;
    /**
     * This method is called for each file in the input directory. It decides if the file needs to be
     * cleaned up and deletes it. Empty loader sub dirs numbered above m_recvSubDirCnt are
     * deleted as leftovers.
     * 
     * It throws a CleanupTimeExceededException exception if it is run beyond DELETION_TIMEOUT setting
     * 
     * @return false always
     * @throws CleanupTimeExceededException
     */
    public boolean accept(File filename)
    {
      String fName;
      String name    = filename.getName();
      name = name.toLowerCase();
      boolean clean  = false;
      boolean sev =false;
      long now = System.currentTimeMillis();
      int    currSubDirNo =-1;
      fName = null;
      if (m_log.isFinestEnabled())
      {
        if (m_first)
        {
          
          m_log.finest("Processing the first file at time = " + now);
          m_first = false;
        }
      }

      // The deadline counts from construction, not from the first file, and is checked before each
      // entry. Throwing out of accept aborts listFiles part way. It must be unchecked because
      // accept declares nothing, and cleanupRecvDir catches it.
      if ((now - m_startTime) > DELETION_TIMEOUT)
      {
        throw new CleanupTimeExceededException("Exceeded " + DELETION_TIMEOUT + "msecs");
      }
      // Only runs when a sub dir count was given (-1 turns it off). The "sd" prefix check is
      // case-sensitive, unlike the file checks below.
      if ( (m_recvSubDirCnt > -1) && (filename.isDirectory()) && (filename.getName().startsWith(JLoadFileUtils.SUB_DIR_PREFIX)) )
      {
        //Delete a leftover sub dir if it holds no files
        try
        {
          fName = filename.getName();
          currSubDirNo = Integer.parseInt(fName.substring(JLoadFileUtils.SUB_DIR_PREFIX.length()));
          // Example: with m_recvSubDirCnt 3, "sd4" is removed if empty and "sd3" is kept. A name
          // like "sdx" lands in the NumberFormatException branch.
          if (currSubDirNo > m_recvSubDirCnt )
          {
             if( (filename.list() == null) || (filename.list().length == 0))
             filename.delete();
          }
        }
        catch (NumberFormatException e)
        {
          if (m_log.isFinerEnabled())
            m_log.finer("Invalid loader receive sub dir :"+fName);
        }
      }// End SubDir leftout dir code
      // Lock files go only when the caller asked for it. Temp .dat, metadata .xml and severity
      // .xml files always go.
      if (name.endsWith(LockFileSuffix))
      {
        clean = m_cleanLkFiles;
      }
      else if (name.startsWith(LoadCoordinator.getTempPrefix().toLowerCase()) && name.endsWith(DatFileSuffix))
        clean = true;
      else if (name.startsWith(LoadCoordinator.getMetadataPrefix().toLowerCase()) && name.endsWith(XMLfileSuffix))
        clean = true;
      else if (name.startsWith(LoadCoordinator.getSeverityPrefix().toLowerCase()) && name.endsWith(XMLfileSuffix))
      {
        clean = true;
        sev = true;
      }
      else
        clean = false;
      
      if (clean)
      {
       // Severity files are moved into the errors dir rather than deleted, so they stay available.
       if (sev)
        renameLoadFile(filename);
       else
         filename.delete();
      }

      // Always false, so listFiles returns an empty array. All the work is the deletes and renames
      // done here as side effects.
      return false;
    }

    /**
     * Creates an LKMSFileFilter
     */
    public LKMSFileFilter(boolean cleanLkFiles, int recvSubDirCnt)
    {
      m_cleanLkFiles = cleanLkFiles;
      m_recvSubDirCnt= recvSubDirCnt;
      m_startTime = System.currentTimeMillis();
      if (m_log.isFinerEnabled())
        m_log.finer("LKMSFileFilter startTime=" + m_startTime);
    }

  }

  /**
   * XML File Suffix.
   */
  public static final String XMLfileSuffix      = ".xml";

  /**
   * Lock File Suffix.
   */
  public static final String LockFileSuffix     = ".lk";

  /**
   * Error File Suffix.
   */
  public static final String ErrorFileSuffix   = ".err";

  /**
   * Data File Suffix loader data files
   */
  public static final String DatFileSuffix      = ".dat";

  /**
  * The prefix used in EM_RECV_{i} sub dir name
  */
  public static final String SUB_DIR_PREFIX    = "sd";
  

  /**
   * Load File Length.
   */
  public static final int LOADER_FILE_LENGTH = 15;

  /**
   * Logger.
   */
  static final Logger m_log = Logger.getLogger("loader.JLoadFileUtils", LoaderResourceBundle.class.getName());

  /*********************************************************************
        This method will remove temporary, metadata and lock files
   @param recvDirCnt This is the receive sub dir count above which empty leftout dirs are deleted
  *********************************************************************/
  public static void cleanupRecvDir(String directoryName, int recvDirCnt, boolean cleanLkFiles)
  {
    File loadFileDir = new File(directoryName);

    FileFilter lkmsFileFilter = new LKMSFileFilter(cleanLkFiles, recvDirCnt);

    try
    {
      loadFileDir.listFiles(lkmsFileFilter);
    }
    catch (CleanupTimeExceededException ex)
    {
      // Cleanup took too long; give up for now
      m_log.info("EM-00055");
    }
  }

  public static void cleanupRecvDir(String directoryName, boolean cleanLkFiles)
  {
   cleanupRecvDir(directoryName,-1, cleanLkFiles);
  }

  /**************************************************************************
     Remove *.xml and *.lk files not modified for the given age
     @param age This is a maximum age in milliseconds cut off
  *************************************************************************/
  public static void cleanupSharedFilesystemFiles(String directoryName, long age)
  {
    File loadFileDir = new File(directoryName);

    FileFilter lkmsFileFilter = new SharedFilesystemFilter(age);
    loadFileDir.listFiles(lkmsFileFilter);
  }

  public static int getLoadFileCount (String directoryName)
  {
    try
    {
      File loadFileDir = new File (directoryName);

      if (null == s_fileFilter)
        s_fileFilter = new EMFilenameFilter();
      // A missing or unreadable directory makes listFiles return null. The resulting exception is
      // caught, and the method returns -1.
      return (loadFileDir.listFiles(s_fileFilter).length);
    }
    catch (Exception e)
    {
      System.err.println("Error: getLoadFileCount failed: " + e);
    }

    return -1;
  }

  /**
   * @param loadDesignator - which indicates the name of a loader thread
   * @param recvDir - which indicates the directory of all the files
   * @return The hi and low for recovering file counter which includes the smallest and largest number for this specific loader thread.
  */
  public static int[] recoverCounter(File recvDir, String loadDesignator)
  {
    int[]  counters = new int[2];
    counters[0] = 0;
    counters[1] = 0;
    ThreadFileFilter filter = new ThreadFileFilter(loadDesignator);
    String[] namesList = recvDir.list(filter);

    if (namesList == null || namesList.length == 0)
      return counters;

    List list = Arrays.asList(namesList);
    // Accepted names all have the same length, so a plain string sort puts equal-width digit
    // counters in numeric order.
    Collections.sort(list);

    // The lowest name minus one is the last counter treated as loaded, and the highest is the last
    // received. Example: files 7..12 give {6, 12}. With no files the result is {0, 0}.
    counters[0] = getNumberFromFilename((String) list.get(0)) - 1;
    counters[1] = getNumberFromFilename((String) list.get(list.size()-1));
    return counters;
  }

  /**
   * @param - counters array which indicates what files are already loaded.
   * @return the age of the oldest loader receive file that this loader needs to load (given its loaderCounters)
   *
   * @deprecated Use {@linkplain #getOldestLoadFileAgeSeconds(String, int[])}
   */
  @Deprecated
  public static float getOldestLoadFileAgeMinutes(String loadDesignators, int[] loaderCounters)
  {

    long now = System.currentTimeMillis();
    long minLastModified = now;
    int length = loadDesignators.length() / LoadCoordinator.getLoadDesignatorLength();

    for (int i = 0; i < length; i++)
    {
      File file = MemoryCounterLC.getFileFromCounter(LoadCoordinator.indexToDesignator(i),
                                                     loaderCounters[i] + 1);

      if (file.exists())
      {
        if (file.lastModified() < minLastModified)
        {
          minLastModified = file.lastModified();          
        }
      }
    }

    // Example: 90,500 ms gives about 1.51 minutes.
    double oldestFileAgeMinutes = (now - minLastModified)/1000.0/60.0;
    return (float)oldestFileAgeMinutes;
  }

  /**
   * @param - counters array which indicates what files are already loaded.
   * @return the age of the oldest loader receive file that this loader
   * needs to load (given it's loaderCounters)
   */
  public static long getOldestLoadFileAgeSeconds(String loadDesignators, int[] loaderCounters)
  {
    long now = System.currentTimeMillis();
    long minLastModified = now;
    // Example: a six-character designator string with two-character designators gives 3 loaders.
    // loaderCounters needs at least that many entries.
    int length = loadDesignators.length() / LoadCoordinator.getLoadDesignatorLength();

    for (int i = 0; i < length; i++)
    {
      File file = MemoryCounterLC.getFileFromCounter(LoadCoordinator.indexToDesignator(i),
                                                     loaderCounters[i] + 1);
      if (file.exists())
      {
        if (file.lastModified() < minLastModified)
        {
          minLastModified = file.lastModified();
        }
      }
    }

    // If no waiting file exists, the age is 0. Example: a file modified 90,500 ms ago gives 90,
    // because integer division truncates.
    long oldestFileAgeSeconds = (now - minLastModified) / 1000;
    return oldestFileAgeSeconds;
  }

  static int delete(String fileName)
  {

    File inFile = new File (fileName);
    // Returns 1 if deleted and 0 otherwise, so callers can sum results into a count.
    boolean retval = inFile.delete ();
    if (retval)
      return 1;
    else
      return 0;
  }

  static void removeLockFile(File loadFile)
  {

    String loadFileName = loadFile.getPath();
    // The lock name is the path up to the first ".xml", in any case, plus ".lk". A path without
    // ".xml" makes substring throw.
    String lockFileName = loadFileName.substring(0, loadFileName.toLowerCase().indexOf(".xml"));
    lockFileName += ".lk";
    File   lockFile=new File (lockFileName);

    lockFile.delete ();
  }

  public static void logDeleteFileError(Connection conn, File f, String emdURL)
  {
    StringBuffer mesg=new StringBuffer ("Could not delete file ");

    mesg.append(f.getAbsolutePath());

    XMLLoader.m_log.info("EM-00056", f.getAbsolutePath ());

    // A failure to record the error in the repository is ignored, so this never throws.
    try
    {
      XMLLoader.logLoadError(conn,0,f,mesg.toString() , null, emdURL);
    }
    catch (SQLException e)
    {
    }
  }

  public static void deleteFile(Connection conn, File f, String emdURL)
  {
    if (!f.delete())
    {
      logDeleteFileError(conn,f,emdURL);
    }
  }

  public static void copyLoadFile(File loadFile, String dirName)
  {

    String loadFileName = loadFile.getAbsolutePath ();
    String errorsDirName = LoadCoordinator.getErrorsDirName();
    File   errorsDir = LoadCoordinator.getErrorsDir();

    if (errorsDir == null) return;

    String errorFileName = loadFileName.substring(0, loadFileName.toLowerCase().indexOf(".xml"));
    int idx = errorFileName.lastIndexOf(File.separator);
    if (idx >= 0) errorFileName = errorFileName.substring(idx+1);
    SimpleDateFormat sdf = new SimpleDateFormat("_yyyy_MM_dd_HH_mm_ss");
    // The target is errorsDir/dirName/<base>.err_yyyy_MM_dd_HH_mm_ss, with the .xml part and
    // directory stripped from the base.
    errorFileName = errorsDirName + File.separator + dirName + File.separator + errorFileName + ErrorFileSuffix + sdf.format(new java.util.Date());
    File newFile = new File(errorFileName);
    FileWriter w=null;
    FileReader r=null;
    char [] charBuf = new char[COPY_BUF_SIZE];
    try
    {
      if (!newFile.getParentFile().exists()) {
      	// mkdir creates just one level, so the errors dir itself must already exist.
      	if (!newFile.getParentFile().mkdir()) {
      	  XMLLoader.m_log.info("EM-00057", newFile.getParentFile().getAbsolutePath());
      	  return;
      	}
      }
      r = new FileReader(loadFileName);
      w = new FileWriter(errorFileName);
      int nread=0;
      // read returns -1 only at end of stream. Each chunk writes exactly the nread chars read.
      while ((nread = r.read(charBuf, 0, charBuf.length)) >= 0)
      {
        w.write(charBuf, 0, nread);
      }
    }
    catch (IOException e)
    {
      XMLLoader.m_log.info("EM-00058", loadFileName);
    }
    finally
    {
      try {if (w != null) w.close();} catch (IOException e1) {}
      try {if (r != null) r.close();} catch (IOException e2) {}
    }
  }

  public static void renameLoadFile(File loadFile)
  {

    String loadFileName = loadFile.getAbsolutePath ();
    String errorsDirName = LoadCoordinator.getErrorsDirName();
    File   errorsDir = LoadCoordinator.getErrorsDir();

    if (errorsDir == null) return;

    String errorFileName = loadFileName.substring(0, loadFileName.toLowerCase().indexOf(".xml"));
    int idx = errorFileName.lastIndexOf(File.separator);
    if (idx >= 0) errorFileName = errorFileName.substring(idx+1);
    SimpleDateFormat sdf = new SimpleDateFormat("_yyyy_MM_dd_HH_mm_ss");
    errorFileName = errorsDirName + File.separator + errorFileName + ErrorFileSuffix + sdf.format(new java.util.Date());
    File newFile = new File(errorFileName);
    // renameTo can fail, for example across file systems. The fallback copies the file and then
    // deletes the original.
    if (!loadFile.renameTo(newFile))
    {
      if (XMLLoader.m_log.isFinestEnabled()) XMLLoader.m_log.finest("renameTo did not work for file " + loadFileName);
      FileWriter w=null;
      FileReader r=null;
      char [] charBuf = new char[COPY_BUF_SIZE];
      boolean copied = false;
      try
      {
        r = new FileReader(loadFileName);
        w = new FileWriter(errorFileName);
        int nread=0;
        while ((nread = r.read(charBuf, 0, charBuf.length)) >= 0)
        {
          w.write(charBuf, 0, nread);
        }
        w.close();
        copied = true;
      }
      catch (IOException e)
      {
        XMLLoader.m_log.info("EM-00058", loadFileName);
      }
      finally
      {
        try {if (w != null) w.close();} catch (IOException e1) {}
        try {if (r != null) r.close();} catch (IOException e2) {}
      }
      if (copied)
        loadFile.delete();
    }
  }

  public static void copyLoadFile(String loadFileName)
  {
    FileWriter w=null;
    FileReader r=null;

    try
    {

      String errorsDirName = LoadCoordinator.getErrorsDirName();
      File   errorsDir = LoadCoordinator.getErrorsDir();

      if (errorsDir == null) return;

      String errorFileName = loadFileName.substring(0, loadFileName.toLowerCase().indexOf(".xml"));
      int idx = errorFileName.lastIndexOf(File.separator);
      if (idx >= 0) errorFileName = errorFileName.substring(idx+1);
      SimpleDateFormat sdf = new SimpleDateFormat("_yyyy_MM_dd_HH_mm_ss");
      errorFileName = errorsDirName + File.separator + errorFileName + ErrorFileSuffix + sdf.format(new java.util.Date());
      File newFile = new File(errorFileName);

      char charBuf[] = new char[COPY_BUF_SIZE];

      r = new FileReader(loadFileName);
      w = new FileWriter(errorFileName);

      for (int nread = 0; (nread = r.read(charBuf, 0, charBuf.length)) >= 0; )
      {
        w.write(charBuf, 0, nread);
      }
    }
    catch (IOException e)
    {
      XMLLoader.m_log.info("EM-00058", loadFileName);
    }
    finally
    {
      try {if (w != null) w.close();} catch (IOException e1) {}
      try {if (r != null) r.close();} catch (IOException e2) {}
    }
  }

  static boolean prepareLoadFile(File loadFile) throws Exception
  {
    File lockFile = null;

    try
    {
      String loadFileName = loadFile.getPath();

      String lockFileName = loadFileName.substring(0, loadFileName.toLowerCase().indexOf(".xml"));
      lockFileName += ".lk";
      lockFile = new File(lockFileName);
      // createNewFile is atomic, so only one caller gets the lock. If the lock already exists,
      // another loader owns the file and this returns false.
      if (lockFile.createNewFile())
      {
        if (loadFile.exists())
          //Remove the lock when the JVM exits
          lockFile.deleteOnExit();
        else
        {
          // The load file vanished between listing and locking, so the lock is released and the
          // file skipped.
          lockFile.delete();
          return false;
        }
      }
      else
      {
        return false;
      }
    } catch (Exception ex)
    {
      throw ex;
    }

    return true;
  }

  // The counter is the 10 characters following the load designator
  private static int getNumberFromFilename(String fileName)
  {
    int len = LoadCoordinator.getLoadDesignatorLength();
    // Takes the 10 characters after the designator. Example with a one-character designator "X":
    // "X0000000042.xml" gives 42.
    String str = fileName.substring(len, 10+len);
    return Integer.parseInt(str);
  }

  /**
   * This method recovers the recvCounters and loadCounters arrays which
   * are obtained from the filenames in the EM_RECV directory if any file exists.
   *
   * @param recvDir - which indicates the directory of all the files
   * @param loadDesignators - which indicates the list of designators of loader threads
   * @param recvCounters - This is a output array containing the counters obtained from files.
   *                       There is 1 position for each loader thread designator. If no file exists
   *                       the recv counter is set to zero.
   * @param loadCounters - This is a output array containing the counters one less
   *                       then the counter obtained from files. There is 1 position for each loader
   *                       thread designator. If no file exists the load counter is set to zero.
  */
  public static void recoverCounters(File recvDir, String loadDesignators, int[] recvCounters, int[] loadCounters)
  {   
    ThreadFileFilter filter = new ThreadFileFilter(loadDesignators);
    String[] namesList = recvDir.list(filter);
    // Both arrays must be at least recvCounters.length long.
    for (int i = 0; i < recvCounters.length; i++) {
      recvCounters[i] = 0;
      loadCounters[i] = 0;
    }
    if (namesList == null || namesList.length == 0)
      return;

    // so there is atleast one file
    List list = Arrays.asList(namesList);
    // Sorting groups names by designator prefix. Within a group the first name holds the lowest
    // counter and the last holds the highest.
    Collections.sort(list);
    int listSize = list.size();

    int idx = -1;
    String curPrefix = "";
    String newPrefix = "";
    boolean newDesignator = false;
    // check for designator 1st element
    for (int i = 0; i < listSize; i++) {
      newPrefix = ((String)(list.get(i))).substring(0, LoadCoordinator.getLoadDesignatorLength());
      // the first element
      if (i == 0)
        newDesignator = true;
      else {
        // previous element
        if (!newPrefix.equals(curPrefix)) {
          // The prefix changed, so the previous name was the highest for the previous designator.
          recvCounters[idx] = getNumberFromFilename((String)list.get(i-1));
          newDesignator = true;
        }
      }
      if (newDesignator) {
        curPrefix = newPrefix;
        idx = LoadCoordinator.designatorToIndex(curPrefix);
        // Load counter is one below the lowest file, so that file is loaded next.
        loadCounters[idx] = getNumberFromFilename((String)list.get(i)) - 1;
      }
      newDesignator = false;
    } // end for i
    // Closes the last group, which has no following prefix change. Designators with no files keep
    // 0.
    if (idx != -1)
      recvCounters[idx] = getNumberFromFilename((String)list.get(listSize-1));
    return;
  } // end recoverCounters()
  
  /**
   * @param maxAge Maximum age of error files to keep (ms)
   * @param maxCount Max number of error files to keep
   */
  public static void purgeErrDir(String errDirPath, long maxAge, int maxCount)
  {
    File errDir = new File(errDirPath);
    
    // A missing errors dir is normal and is only traced.
    if (!errDir.exists())
    {
      if (XMLLoader.m_log.isFinestEnabled()) XMLLoader.m_log.finest("Errors directory does not exist: " + errDir.getAbsolutePath());
      return;
    }
    
    if (!errDir.isDirectory())
    {
      XMLLoader.m_log.info("EM-00059",errDir.getAbsolutePath());
      return;
    }
    
    ErrDirFilter errDirFilter = new ErrDirFilter(maxAge);
    errDir.listFiles(errDirFilter);
   
    int remaingFileCount = errDirFilter.getRemainingFilesCount();
    
    // Example: 120 files left and maxCount 100 removes the first 20 in the filter's ordering.
    if (remaingFileCount <= maxCount)
    {
      return;
    }
    
    /* If there are more than maxCount files left over, remove the oldest ones */
    String[] remainingFiles = errDirFilter.getOrderedRemainigFiles();
    
    for (int i = 0; i < (remaingFileCount - maxCount); i++)
    {
      File pathname = new File(errDir, remainingFiles[i]);
      // A file that is already gone is not reported, since another process may have purged it.
      if (!pathname.delete() && pathname.exists())
        XMLLoader.m_log.info("EM-00056", pathname.getAbsolutePath());
    }
   
  }

  /**
   * Filename Filter.
   */
  private static class EMFilenameFilter implements FilenameFilter
  {

    /**
     * @param dir specifies the parent dir for the file
     * @param fileName specifies the name for the file to be filtered.
     * @return boolean True for .xml files, false if not.
     */
    public boolean accept(File dir, String fileName)
    {
      fileName = fileName.toLowerCase ();
      if (fileName.toLowerCase ().endsWith (".xml"))
      {
        //No lock file
        if (fileName.startsWith ("a"))
        {
          return false;
        }

        return true;
      }

      return false;
    }
  }

  private static EMFilenameFilter s_fileFilter = null;

  private static class ThreadFileFilter implements FilenameFilter
  {
    private String m_loadDesignators = null;

    public boolean accept(File dir, String fileName)
    {
      if (!fileName.toLowerCase().endsWith(".xml"))
        return false;

      String prefix = fileName.substring(0, LoadCoordinator.getLoadDesignatorLength());

      // The prefix may match anywhere in the designator string. The name must also be exactly
      // LOADER_FILE_LENGTH characters.
      if (m_loadDesignators.indexOf(prefix) != -1
            && fileName.length() == LOADER_FILE_LENGTH)
        return true;

      return false;
    }

    ThreadFileFilter(String loadDesignators)
    {
      m_loadDesignators = loadDesignators;
    }
  }

  // This class's purpose renoving
  // *.xml, *.lk
  // Older than purgeAge milli-sec old
  private static class SharedFilesystemFilter implements FileFilter
  {
     private long m_purgeAge;
     private long m_time;

    public SharedFilesystemFilter(long purgeAge)
    {
      m_purgeAge = purgeAge;
      m_time = new java.util.Date().getTime();
    }

    public boolean accept(File pathname)
    {
      String name = pathname.getName();
      name = name.toLowerCase();
      // Directories and other non-files are never touched.
      if (!pathname.isFile()) return false;

      if (name.endsWith(LockFileSuffix) || name.endsWith(XMLfileSuffix))
      {
        long lastModified = pathname.lastModified();
        if (m_log.isFinestEnabled()) m_log.finest("Considering " + name + " age=" + lastModified + " cutoff=" + (m_time-m_purgeAge));
        // The cutoff is fixed when the filter is built. Example: an age of 3,600,000 ms removes
        // .xml and .lk files unmodified for over an hour.
        if ((m_time - m_purgeAge) > lastModified)
        {
          if (m_log.isFinestEnabled()) m_log.finest("Purging " + name);
          if ( !pathname.delete() && pathname.exists()) {
            m_log.info("EM-00056", pathname.getAbsolutePath ());
          }
        }
      }
      // Always false; deletion is the only effect.
      return false;
    }
  }

  /**
   * Counted in chars, as used with FileReader and FileWriter.
   */
  private static final int COPY_BUF_SIZE = 32768;
}

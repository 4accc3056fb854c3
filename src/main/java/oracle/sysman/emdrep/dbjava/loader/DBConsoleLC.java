package oracle.sysman.emdrep.dbjava.loader;

import java.io.File;
import java.io.FilenameFilter;
import java.sql.Connection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.emdrep.dbjava.loader.rsc.LoaderResourceBundle;

/**
 * This coordinator will keep a sequence of the files in the recv directory.
 * When invoked by XMLLoader, it will traverse the list and return the oldest
 * file or null if there are no more. A single load designator is used and
 * the XMLLoader is started with a single thread.
 */
public class DBConsoleLC extends LoadCoordinator {

  private static final Logger m_log =
      Logger.getLogger( "loader.LoadCoordinator",
                        LoaderResourceBundle.class.getName());

  /**
   * Pads counters to ten digits, so counter 12 becomes "0000000012". With designator "0" this
   * gives the name "00000000012.xml", which is 15 characters: the length ThreadFileLockFilter
   * requires. The padding also makes the string sort in recoverCounter equal to a numeric sort.
   */
  private static final DecimalFormat m_format =
      new DecimalFormat("0000000000");

  // Number of files received; signifies the maximum number of files
  // possible to be loaded
  private static int m_recvCounter = 0;

  // Number of files successfully loaded; internal comparision
  // (m_loadCounter < m_recvCounter) determins if getFileForLoading()
  // can return a file
  private static int m_loadCounter = 0;

  /**
   * Holds names reserved by getXMLFile whose files are still being written. While a name is here,
   * isFileReady reports it as not ready.
   */
  private static HashMap m_currentFiles = new HashMap();
  private static long m_sa_last_loadtime = 0;

  public static final String DBCONSOLE_LOAD_DESIGNATOR ="0";

  /**
   * Startup method that is called after the constructor and before any
   * saveFile() or getFileForLoading().
   * @see oracle.sysman.emdrep.dbjava.loader.LoadCoordinator#init(javax.servlet.ServletContext)
   */
  public void init(ServletContext sContext) {
      // The designator must be set and the recv directory cleaned before recoverCounters reads it.
      // The coordinator is marked initialized before the loader starts asking for files.
      super.init(sContext);
      // Establish the default designators to be considered for loading
      setLoadDesignators(DBCONSOLE_LOAD_DESIGNATOR,1,1);
      // Cleanup the recv directory of any stale files
      JLoadFileUtils.cleanupRecvDir(m_recvDir.getAbsolutePath(),true);
      // Establish the counters before beginning to loop
      recoverCounters();
      // Mark the LC as initialized and ready to proceed
      setInitialized(true);
      // The thread count is set before the XMLLoader is built. Any failure to start it is rethrown
      // unchecked, so init itself fails.
      try {
          // DBConsole Load Coordinator to always start XMLLoader with 
          // a single thread.
          m_loaderThreadCount = 1;
          XMLLoader xmlLoader = new XMLLoader(sContext,0);
          if(m_log.isConfigEnabled()) {
            m_log.config("EM-00053",0);
          }
          xmlLoader.startLoading();
      } catch (Exception e) {
          m_log.incident("EM-00054",0,e);
          throw new RuntimeException(e.getMessage());
      }
      return ;
  }

  /**
   * Aquire the target XML file using the design designator, rename the
   * temporary file to that XML file and return the XML file; if there is
   * a problem, return null.
   * @see oracle.sysman.emdrep.dbjava.loader.LoadCoordinator#saveFile(java.lang.String, java.io.File, java.lang.String)
   */
  public File saveFile(String loadDesignator, File tempFile, String emdURL) {
    File xmlFile = null;
    try {
      xmlFile = getXMLFile(loadDesignator);
      if (tempFile.renameTo(xmlFile)) {
        return xmlFile;
      }
      else {
        if ( m_log.isFineEnabled() ) {
              m_log.fine( "Error renaming "+tempFile+ " to "+xmlFile+
                          " for "+emdURL);
        }
        return null;
      }
    }
    finally {
      // getXMLFile reserved this name, and releasing it whether or not the rename worked lets
      // getFileForLoading stop waiting. After a failed rename the number stays used. Since no file
      // exists for it, it is skipped at load time.
      if ( xmlFile != null ) {
        m_currentFiles.remove(xmlFile.getName());
      }
    }
  }

  private File getXMLFile(String loadDesignator) {
    String nextCounter = null;
    File xmlFile= null;
    while (true) {
      // Each pass takes the next receive number and reserves its name before checking for an
      // existing file, so isFileReady already treats it as in progress. A name that exists is
      // released and the next number is tried. The returned name stays reserved until saveFile
      // releases it.
      xmlFile = getFileFromCounter(loadDesignator,m_recvCounter+1);
       m_currentFiles.put(xmlFile.getName(),Boolean.TRUE);
      m_recvCounter = m_recvCounter + 1;
      if (xmlFile.exists() == false) {
        break;
      }
      else {
        if ( m_log.isFineEnabled() ) {
              m_log.fine( "File already exists "+xmlFile.getName()+
                          "; will retry with a "+
                          "different filename ");
        }
      }
      m_currentFiles.remove(xmlFile.getName());
    }
    return xmlFile;
  }

  /**
   * Check if the recieve file is complete, in which case it is ok for
   * accessing and return true; if the file is not ready for accessing
   * or is null, then return false.
   */
  public boolean isFileReady(File xmlFile) {
    if ( xmlFile != null ) {
      // If filename is in list of those being created then not ready
      if (m_currentFiles.get(xmlFile.getName()) == null) {
        return true;
      }
      return false;
    }
    return false;
  }

  /*
   * Return loadDesignator for this LoadCoordinator
   */
  public String getLoadDesignator() {
     //Make sure that our load designators are not stale and if necessary
     //recover them
     long currTime = System.currentTimeMillis();
     // Counters are rebuilt from the recv directory at most once every 10 seconds (10 * 1000 ms),
     // replacing the in-memory values.
     if (( currTime - m_sa_last_loadtime) > (10 * 1000)) {
       recoverCounters();
       m_sa_last_loadtime = currTime;
     }
     if ( m_loadCounter < m_recvCounter) {
       return DBCONSOLE_LOAD_DESIGNATOR ;
     } else {
       // "$" differs from DBCONSOLE_LOAD_DESIGNATOR and is returned only when m_loadCounter has
       // reached m_recvCounter.
       return "$"; // weird load designator
     }

   }

  /**
   * Find the next file to be loaded, waiting while it is still being
   * created. When the file is ready for loading, return the file.
   * NOTE: If getFileForLoading is invoked when the LoadCoordinater says loading
   * is complete then this will return null.
   * @see oracle.sysman.emdrep.dbjava.loader.LoadCoordinator#getFileForLoading(oracle.sysman.emdrep.dbjava.loader.XMLLoaderContext, java.lang.String)
   */
  public File getFileForLoading( XMLLoaderContext ctxt, String loadDesignator) {
    File loadFile = null;
    while ( true ) {
      // Don't report if all files have been loaded
      while (m_loadCounter < m_recvCounter) {
        // To avoid traversing all files using list(),
        // go directly to the file using our counter+1
        loadFile = getFileFromCounter(loadDesignator,m_loadCounter+1);
       
        ctxt.keepAlive();
    
        // Verify that the file is complett
        while ( isFileReady(loadFile) == false) {
          // A file can be in this list and not exist, it is either waiting to
          // be moved to the .err directory or it is in the middle of being
          // received
          if ( m_log.isFinestEnabled() ) {
            m_log.finest( loadFile.getName()+" still being created");
          }
          try {
            // Polls every 2 seconds until saveFile releases the name. An interrupt only cuts the
            // current sleep short.
            Thread.sleep(2000L);
          }
          catch (InterruptedException e) {
            // Nothing to do but try again
          }
          ctxt.keepAlive();
        }
         
        // Verify file still exists
        if ( loadFile.exists() ) {
          // An existing ready file is returned without advancing m_loadCounter;
          // processedFileForDesignator advances it after loading.
          break;
        }
        else {
           // Will continue looping if there are more, starting at the the
           // next counter
          if ( m_log.isFinestEnabled() ) {
            m_log.finest( "Skipping loadFile .. "+loadFile.getName()+
                          " as it doesnt exist");
          }
          loadFile = null;
          m_loadCounter++;
   
        }
      }
      // Null when every number up to m_recvCounter was walked without finding an existing file.
      return loadFile;
     
    }
  }

  // Advance the load counter once a file has been processed
  public void processedFileForDesignator(XMLLoaderContext ctx, String loadDesignator){
          
    if ( m_log.isFinestEnabled() ) {
              m_log.finest( "For loadDesignator "+loadDesignator + "  "+
               "changing the load count to  = "+(m_loadCounter+1));
    }

    // Moves past the file getFileForLoading returned, which is numbered m_loadCounter + 1.
    m_loadCounter++;

  }
  
  // No op, as processedFileForDesignator will always
  // increment the load counter in this flavor of LC.
  public void returnLoadDesignator(String loadDesignator){
    
  }
  /** Find out how many files in the backlog and the oldest files. This
   * is used by the monitor to determine if there should be a warning or a non-
   * normal situation.
   * @retval List of two values whose format is controlled by the monitor.
   *              The first is the total count (Integer), the second is the
   *              maximum age in seconds (Long).
   * @see Monitor
   */
  public List getLoaderBacklog(Connection conn) {
    List ret = new ArrayList();
    int[] dummy = new int[1]; dummy[0] = m_loadCounter;
    // The count covers every number not yet loaded, including numbers whose files no longer exist.
    // For example, recv 9 and load 4 give 5.
    ret.add(new Integer(m_recvCounter - m_loadCounter));
    ret.add(new Long(JLoadFileUtils.getOldestLoadFileAgeSeconds(DBCONSOLE_LOAD_DESIGNATOR, dummy)));
    return ret;
  }


  /**
   * Read in the files from the receive directory marked as being load worthy
   * and set the two counters <ul>
   *   <li> load counter :- Number of the last file already loaded
   *   <li> recv counter :- Total files received
   *   <li> Load-able files :- (LOADCOUNTER + 1) ... RECEIVE_COUNTER
   * </ul>
   */
  private void recoverCounters()  {
    int[] counters = recoverCounter(m_recvDir,DBCONSOLE_LOAD_DESIGNATOR);
    m_recvCounter = counters[1];
    m_loadCounter = counters[0];
    if (m_log.isFinestEnabled()) {
      m_log.finest( "Recovered counters; "+
                    "recv counter = " +m_recvCounter+
                    "; load counter = "+ m_loadCounter);
    }
  }

  private File getFileFromCounter( String loadDesignator
                                 , int counter ) {
    String formatted;
    synchronized (m_format) {
      formatted = m_format.format(counter);
    }
    return new File(m_recvDir
                   , loadDesignator + formatted + ".xml");
  }

  private static int[] recoverCounter( File recvDir, String loadDesignator) {
     int[]  counters = new int[2];
     counters[0] = 0;
     counters[1] = 0;
      ThreadFileLockFilter filter = new ThreadFileLockFilter(loadDesignator);

     // list returns null when recvDir is not a readable directory; that case is handled like an
     // empty directory.
     String namesList[] = recvDir.list(filter);

     if (namesList == null || namesList.length == 0) {
       // since there are no files currently in the directory, return with
       // counters pointing at Zero.
       return counters;
    } else {
       // otherwise find the last file in the names List and set the m_loadCounter
       // and update the m_recvCounter's value.
       // First sort the list now.
       List list = Arrays.asList(namesList);
       Collections.sort(list);
       // The sorted zero-padded names put the oldest number first. The load counter is set one
       // below it so that file loads next, and the recv counter is set to the newest. For example,
       // files 5 to 9 give load 4 and recv 9. Files with a .lk lock count toward neither.
       counters[0] = getNumberFromFilename((String)list.get(0)) - 1;
       counters[1] = getNumberFromFilename((String)list.get(list.size()-1));
       return counters;
     }
  } // end recoverCounters



  /**
   * FilenameFilter matching files from the recv directory.
   * <p>
   * It is used to retrieve files from the receive directory which end with
   * .xml extension, start with one of the load designators, are 15 characters
   * long and that do not have a lock file (.lk). Otherwise <code>
   * accept(File,String)</code> returns false.
   * @see java.io.FilenameFilter
   */
  private static class ThreadFileLockFilter implements FilenameFilter {

     private String m_loadDesignators = null;

     public boolean accept(File dir,String fileName) {
          // does file extention match?
          if (fileName.toLowerCase().endsWith(".xml") == false) {
              return false;
          }
          // does filename contain expected load designators/number?
          String prefix = fileName.substring(0, LoadCoordinator.getLoadDesignatorLength());
          // indexOf accepts any prefix contained in m_loadDesignators, not only an exact match.
          if (m_loadDesignators.indexOf(prefix)==-1 || fileName.length() != 15) {
              return false;
          }

          // is there a lk file?
          String lkFileName = fileName.substring( 0, fileName.indexOf(".xml")) + ".lk";
          // The lock file name swaps .xml for .lk, so 00000000012.xml is held by 00000000012.lk.
          File lkFile = new File(dir, lkFileName);

          if (lkFile.exists()) {
              // file is currently locked, can't use it yet
              return false;
          } else {
              // file has no locks, include it in our list of available loader files
              return true;
          }
      }

      ThreadFileLockFilter(  String loadDesignators) {
          m_loadDesignators = loadDesignators;
       }
  } /* end ThreadFileLockFilter */


  /* given an Xml filename this returns the numeric number from that (ignoring the leading chars).
     eg given 00000000012.xml it'll return 12 */
  private static int getNumberFromFilename( String fileName) {
    int len = LoadCoordinator.getLoadDesignatorLength();
    // Reads the ten digits after the designator; anything but digits there throws
    // NumberFormatException.
    String str = fileName.substring(len, (10 + len));
    return Integer.parseInt(str);
  }

}

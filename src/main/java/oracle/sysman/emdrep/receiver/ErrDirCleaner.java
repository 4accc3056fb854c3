package oracle.sysman.emdrep.receiver;

import oracle.sysman.emdrep.dbjava.loader.JLoadFileUtils;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/** 
 * This class will enable clean error data files in the err directory.
 * 
 */
class ErrDirCleaner implements Runnable
{
   private static final Log4jLogger m_log = Log4jLogger.getInstance(ErrDirCleaner.class.getName());
   private String m_errDir;
   /**
    * The limits are passed through unchanged; their units and how age and count combine are
    * decided by JLoadFileUtils.purgeErrDir.
    */
   private long m_maxAge;
   private int m_maxCount;
   
//******************************************************************************
  //Constructor
  //
  //******************************************************************************
  /**
   * Creates a new ErrDirCleaner object.
   *
   * @param errDir - err directory where the error data files stored.
   * @param maxAge - maximum age of a deletable file in the errdir. 
   * @param maxCount - javaload.err directory errdir max count. 
   *
   */
  public ErrDirCleaner(String errDir, long maxAge, int maxCount)
  {
     m_errDir = errDir;
     m_maxAge = maxAge;
     m_maxCount = maxCount;
  } /* ctor */
  
  /**
   * Invoke deletion of data files. 
   */
  public void run()
  {
     // The task holds no state beyond its three constructor values, so repeated runs purge the
     // same directory with the same limits.
     JLoadFileUtils.purgeErrDir(m_errDir, m_maxAge, m_maxCount);
  } /* run */
} /* ErrDirCleaner */

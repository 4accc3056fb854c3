package oracle.sysman.provision.virtualization.util;

import java.util.Collection;

import oracle.sysman.emSDK.util.logging.Level;
import oracle.sysman.emSDK.util.logging.Logger;

/**
 * Static wrappers around one shared logger. Most methods check the level first, so trace calls
 * cost little when the level is off. The Logger-argument overloads silently ignore a null logger.
 */
public class VirtualizationLogger
{

  /**
   * Description   : Logger object to be used by the utility.
   */
  private static Logger s_logger = Logger.getLogger
      (VirtualizationLogger.class);

  /**
   * 
   * @param logger
   * @param message
   * @param th
   */

  public static void logFinest(Logger logger, String message, Throwable th){
    if( logger != null && logger.isFinestEnabled() ) {
      if( th != null ) {
        logger.finest(message, th);
      } else {
        logger.finest(message);
      }
    }
  }
  
  /**
   * 
   * @param logger
   * @param message
   */
  public static void logFiner(Logger logger,String message){
    if( logger != null && logger.isFinerEnabled() ) {
      logger.finer(message);
    }
  }
  
  /**
   * 
   * @param logger
   * @param message
   */
  public static void logFine(Logger logger,String message){
    if( logger != null && logger.isFineEnabled() ) {
      logger.fine(message);
    }
  }
  
  /**
   * 
   * @param logger
   * @param message
   * @param th
   */
  public static void logSevere(Logger logger,String message, Throwable th){
    // Severe messages are not level-checked and are skipped only when the logger is null.
    if( logger != null ) {
      if( th != null ) {
        logger.severe(message, th);
      } else {
        logger.severe(message);
      }
    }
  }
  
  // Class routines
  /**
   * 
   * @param sourceClass
   * @param sourceMethod
   * @param msg
   * @param th
   */
  public static void logFinest
  (String sourceClass, String sourceMethod, String msg, Throwable th)
  {
    if ( s_logger.isFinestEnabled() )
    {
      if( th != null ) 
      {
        s_logger.logp(Level.FINEST, sourceClass, sourceMethod, msg, th);
      }
      else 
      {
        s_logger.logp(Level.FINEST, sourceClass, sourceMethod, msg);
      }
    }
  }
  
  /**
   * 
   * @param sourceClass
   * @param sourceMethod
   * @param msg
   */
  public static void logFiner(String sourceClass, String sourceMethod, String msg)
  {
    if ( s_logger.isFinerEnabled() )
    {
      s_logger.logp(Level.FINER, sourceClass, sourceMethod, msg);
    }
  }

  /**
   * 
   * @param sourceClass
   * @param sourceMethod
   * @param msg
   */
  public static void logFine(String sourceClass, String sourceMethod, String msg)
  {
    if ( s_logger.isFineEnabled() )
    {
      s_logger.logp(Level.FINE, sourceClass, sourceMethod, msg);
    }
  }

  /**
   * 
   * @param sourceClass
   * @param sourceMethod
   * @param msg
   * @param th 
   */
  public static void logSevere(String sourceClass, String sourceMethod, String msg, Throwable th)
  {
    // Always logged, whatever the level. The null check only picks the overload without a
    // throwable.
    if ( th != null )
    {
      s_logger.logp(Level.SEVERE, sourceClass, sourceMethod,msg,th);
    }
    else
    {
      s_logger.logp(Level.SEVERE, sourceClass, sourceMethod,msg);
    }
  }

  /**
   * 
   * @param sourceClass
   * @param sourceMethod
   */
  public static void logAPIEntering(String sourceClass, String sourceMethod)
  {
    // Entry and exit tracing appears only when FINER is enabled.
    if ( s_logger.isFinerEnabled() )
    {
      s_logger.entering(sourceClass,sourceMethod);
    }
  }
  
  /**
   * 
   * @param sourceClass
   * @param sourceMethod
   */
  public static void logAPIExiting(String sourceClass, String sourceMethod)
  {
    if ( s_logger.isFinerEnabled() )
    {
      s_logger.exiting(sourceClass,sourceMethod);
    }
  }

  /**
   * 
   * @param sourceClass
   * @param sourceMethod
   * @param targetName
   * @param targetType
   */
  public static void logAPIEntering(String sourceClass, String sourceMethod, String targetName, String targetType)
  {
    if ( s_logger.isFinerEnabled() )
    {
      // Null target values become the text "null", so the parameter array holds no null entries.
      if ( targetName == null ) targetName = "null";
      if ( targetType == null ) targetType = "null";
      s_logger.entering(sourceClass,sourceMethod, new Object [] {targetName,targetType});
    }
}

  /**
   * 
   * @param sourceClass
   * @param sourceMethod
   * @param col
   */
  public static void logAPIExiting(String sourceClass, String sourceMethod, Collection col)
  {
    // Callers whose argument has the static type Collection get this overload rather than the
    // Object one.
    if ( s_logger.isFinerEnabled() )
    {
      String retVal = null;
      if ( col != null )
      {
        // Only the size is logged, not the elements. For example, a list of 3 gives "No of
        // elements returned :- 3".
        retVal = "No of elements returned :- " + col.size();
      }
      else
      {
        retVal = "null";
      }
      s_logger.exiting(sourceClass,sourceMethod,retVal);
    }
  }
  
  /**
   * 
   * @param sourceClass
   * @param sourceMethod
   * @param retVal
   */
  public static void logAPIExiting(String sourceClass, String sourceMethod, Object retVal)
  {
    if ( s_logger.isFinerEnabled() )
    {
      if ( retVal == null ) retVal =  "null";
      s_logger.exiting(sourceClass,sourceMethod,retVal);
    }
  }

}

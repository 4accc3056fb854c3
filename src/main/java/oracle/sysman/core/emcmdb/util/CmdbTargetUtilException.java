/*
 * An exception that carries an integer error code telling callers which lookup failure happened;
 * CmdbTargetUtil sets codes 1 through 6. The constructors without a code set 1, ERRCODE_FAILED.
 */
package oracle.sysman.core.emcmdb.util;

public class CmdbTargetUtilException extends Exception
{
  public static final long serialVersionUID = 99999L;
  public static final int _SUCCESS = 0;
  public static final int ERRCODE_FAILED = 1;
  public static final int ERRCODE_INVALID_TARGET_TYPE = 2;
  public static final int ERRCODE_INVALID_CONNECTION = 3;
  public static final int ERRCODE_CLASS_OR_PACKAGE_NOT_FOUND = 4;
  public static final int ERRCODE_SQL_ERROR = 5;
  public static final int ERRCODE_MULTIPLE_CLASSES_FOUND = 6;
  /**
   * The field starts at 0, but each constructor overwrites it, so a new instance never holds 0
   * unless setErrorCode is called.
   */
  public int errorCode = 0;

  public CmdbTargetUtilException()
  {
    this.errorCode = 1;
  }

  public CmdbTargetUtilException(String argMessage)
  {
    super(argMessage);
    this.errorCode = 1;
  }

  public CmdbTargetUtilException(String argMessage, int argErrorCode)
  {
    super(argMessage);
    this.errorCode = argErrorCode;
  }

  public void setErrorCode(int argErrorCode)
  {
    this.errorCode = argErrorCode;
  }

  public int getErrorCode() {
    return this.errorCode;
  }
}

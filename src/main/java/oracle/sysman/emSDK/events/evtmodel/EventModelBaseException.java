package oracle.sysman.emSDK.events.evtmodel;

import java.sql.SQLException;
import java.util.Locale;

import oracle.sysman.core.model.events.evtmodel.util.EventUtility;
import oracle.sysman.emSDK.app.EMExecutionContext;

/**
 * Base Exception class of all the Event SDK exceptions. This gives extra
 * features like localization and extracting error codes from the cause
 * exceptions.
 */
public class EventModelBaseException extends Exception
{
  /**
   * Codes passed to the errorCode constructors. getErrorCode returns one of these, a code copied
   * from a cause, or 0.
   */
  public final static int EVENT_METADATA_ERR_CODE   = 20390;
  public final static int EVENT_PUBLISH_ERR_CODE    = 20391;
  public final static int EVENT_MANAGER_ERR_CODE    = 20392;
  public final static int EVENT_MISC_ERR_CODE       = 20393;
  public final static int EVENT_STALE_ERR_CODE      = 200001;
  public final static int EVENT_BULK_ERR_CODE       = 200002;
  public final static int EVENT_METADATA_UNAVAIL_ERR= 200003;
  public final static int EVENT_OPR_FAIL_ERR_CODE   = 200004;
  public final static int EVENT_METADATA_OPR_ERR_CODE   = 200005;
  public final static int EVENT_CREATE_FAIL_ERR_CODE= 200006;
  public final static int EVENT_PRIV_ERR_CODE = 200007;
  
  protected ExceptionMessage mMsg;
  protected int              mErrCode = 0;

  public EventModelBaseException(String msg, String resourceBundle,
      String nlsID, String[] args, Throwable cause)
  {
    super(msg, cause);
    constructExceptionMsg(msg, resourceBundle, nlsID, args);
    // Without an explicit code, the error code comes from the cause and stays 0 for any other
    // cause type.
    extractErrorCode(cause);
  }

  public EventModelBaseException(String msg, String resourceBundle,
      String nlsID, String[] args, Throwable cause, int errorCode)
  {
    super(msg, cause);
    constructExceptionMsg(msg, resourceBundle, nlsID, args);
    // An explicit code wins; the cause's code is not consulted.
    mErrCode = errorCode;
  }

  public EventModelBaseException(ExceptionMessage msg, Throwable cause)
  {
    // msg must not be null, since its text is read before it is stored.
    super(msg.getMessage(), cause);
    mMsg = msg;
    extractErrorCode(cause);
  }

  /**
   * The message is reused from a wrapped event exception. For any other cause mMsg is null, so
   * getMessage(Locale) falls back to the Throwable text derived from the cause.
   */
  public EventModelBaseException(Throwable cause)
  {
    super(cause);
    if (cause != null)
    {
      if (cause instanceof EventModelBaseException)
      {
        mMsg = ((EventModelBaseException) cause).getExceptionMessage();
      }
      else
      {
        mMsg = null;
      }
    }
    else
    {
      mMsg = null;
    }
    extractErrorCode(cause);
  }

  public ExceptionMessage getExceptionMessage()
  {
    return mMsg;
  }

  /**
   *  Get error code.
   *  
   * @return  int        Error Code.
   */
  public int getErrorCode()
  {
    return mErrCode;
  }

  /**
   * This method will look into ExceptionMessage and give the corresponding
   * localized message for specified locale.
   * 
   * @param locale
   *          : locale for which localized message need to be given.
   */
  public String getMessage(Locale locale)
  {
    if (mMsg != null)
    {
      return EventUtility.getLocalizedMessage(mMsg, locale);
    }
    else
    {
      return getMessage();
    }
  }

  /**
   * Returns the message localized for the locale of the current execution
   * context.
   */
  @Override
  public String getLocalizedMessage()
  {
    Locale locale = EMExecutionContext.getExecutionContext().getLocale();
    return getMessage(locale);
  }

  protected void constructExceptionMsg(String msg, String resourceBundle,
      String nlsID, String[] args)
  {
    mMsg = new ExceptionMessage(msg, resourceBundle, nlsID, args);
  }

  /**
   * Takes the SQLException vendor code, or the code of a nested event exception. For other causes
   * the existing value is left unchanged.
   */
  protected void extractErrorCode(Throwable cause)
  {
    if (cause != null)
    {
      if (cause instanceof SQLException)
      {
        mErrCode = ((SQLException) cause).getErrorCode();
      }
      else if (cause instanceof EventModelBaseException)
      {
        mErrCode = ((EventModelBaseException) cause).getErrorCode();
      }
    }
  }
}

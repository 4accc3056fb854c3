package oracle.sysman.core.model.events.evtmodel;

import java.util.Locale;

import oracle.sysman.core.model.events.evtmodel.util.EventUtility;
import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.events.evtmodel.ExceptionMessage;

/**
 * Class that represents an error instance. An Error instance
 * is basically the event from which an error has been
 * generated at the end of processing or gathering the data.
 */
public class ErrorInstance
{
  // ID of the event instance that is causing an error
  private String mEventInstanceID;

  // The error code representing the type of error
  private int    mErrorCode = 0;

  // The exception message object representing a failure
  // in a particular phase
  private ExceptionMessage mExceptionMsg;


  /**
   * Constructor
   */
  public ErrorInstance(String instanceID, int errorCode, ExceptionMessage msg)
  {
    this.mEventInstanceID = instanceID;
    this.mErrorCode       = errorCode;
    this.mExceptionMsg    = msg;
  }

  /**
   * Method to return the ID of the event instance that caused
   * this error.
   * @return  EventInstanceID String.
   */
  public String getEventInstanceID()
  {
    return mEventInstanceID;
  }

  /**
   * Method to return the exception message
   * @return ExceptionMessageObject
   */
  public ExceptionMessage getExceptionMessage()
  {
    return mExceptionMsg;
  }

  /**
   * Method to return the error code
   * @return the error code as an int
   */
  public int getErrorCode()
  {
    return mErrorCode;
  }

  /**
   * Method to return the message string for the given locale.
   * @return localized message string, or null if there is no exception message
   */
  public String getMessage(Locale locale)
  {
    if (mExceptionMsg != null)
    {
      return EventUtility.getLocalizedMessage(mExceptionMsg,locale);
    }
    else
    {
      return null;
    }
  }

  public String getLocalizedMessage()
  {
    Locale locale = EMExecutionContext.getExecutionContext().getLocale();
    return getMessage(locale);
  }
}

package oracle.sysman.emSDK.events.evtmodel;

import java.util.Locale;

import oracle.sysman.core.model.events.evtmodel.util.EventUtility;
import oracle.sysman.emSDK.app.EMExecutionContext;

/**
 * This is Base class for all Event SDK Runtime Exceptions.
 */
public class EventModelBaseRuntimeException extends RuntimeException
{
  private ExceptionMessage mMsg;

  public EventModelBaseRuntimeException(String msg, String resourceBundle,
      String nlsID, String[] args, Throwable cause)
  {
    super(msg, cause);
    // Always builds an ExceptionMessage, so getMessage(Locale) localizes whenever a bundle is
    // available.
    mMsg = new ExceptionMessage(msg, resourceBundle, nlsID, args);
  }

  public EventModelBaseRuntimeException(ExceptionMessage msg, Throwable cause)
  {
    // msg must not be null, since its text is read before it is stored.
    super(msg.getMessage(), cause);
    mMsg = msg;
  }

  public ExceptionMessage getExceptionMessage()
  {
    return mMsg;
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
    // Same locale rule as the checked base exception.
    Locale locale = EMExecutionContext.getExecutionContext().getLocale();
    return getMessage(locale);
  }
}

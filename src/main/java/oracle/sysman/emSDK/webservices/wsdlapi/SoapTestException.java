package oracle.sysman.emSDK.webservices.wsdlapi;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.sysman.emSDK.webservices.wsdlapi.msg.SoapTestExceptionMsg;

/**
 * Description:
 * Exception whose message is looked up by key in a localized resource bundle,
 * optionally wrapping another throwable.
 */
public class SoapTestException extends Exception{

  public static final long serialVersionUID = 3665804199014368530L;

  private static String msgClassName = "oracle.sysman.emSDK.webservices.wsdlapi.msg.SoapTestExceptionMsg";
  // the embedded exception
  private Throwable m_throwable = null;
  private String m_msgKey = null;
  private Object [] m_msgArgs = null;

  //
  //return the corresponding localized string for the given locale
  //
  private static String getLocalizedString(String key){
    // The bundle is fetched on every call with the JVM default locale, so messages follow that
    // locale, not a per-request one. A missing key throws MissingResourceException.
    ResourceBundle msgBundle = SoapTestExceptionMsg.getBundle(msgClassName, Locale.getDefault());
    return msgBundle.getString(key);
  }

  //
  //return the localized exception message
  //
  public static String getLocalizedMessage(String key, Object[] args){
    // With null args, placeholders such as {0} stay in the text as they are. The pattern is still
    // parsed, so single quotes in it act as MessageFormat quoting.
    return MessageFormat.format(getLocalizedString(key), args);
  }


  //
  // Constructor which takes in the msgKey
  //
  public SoapTestException(String msgKey){
    // The message is resolved here for super and again later by getMessage, which overrides it.
    super(getLocalizedMessage(msgKey, null));
    m_msgKey = msgKey;
  }

  // constructor which takes in a throwable
  public SoapTestException(Throwable ex){
      // No key is set here, so getMessage gives only the cause's message plus a newline.
      super(ex);
      m_throwable = ex;
  }

  // constructor which takes in a msgKey and a throwable
  public SoapTestException(String msgKey, Throwable ex){
      super(getLocalizedMessage(msgKey, null), ex);
      m_msgKey = msgKey;
      m_throwable = ex;
  }


  // constructor which takes in a msgKey, array of msg Args and a throwable
  public SoapTestException(String msgKey, Object[] msgArgs, Throwable ex){
      super(getLocalizedMessage(msgKey, msgArgs), ex);
      m_throwable = ex;
      m_msgKey = msgKey;
      m_msgArgs = msgArgs;
  }

  /**
   * constructor which takes in key and one arg
   * @param msgKey
   * @param msgArg
   */
  public SoapTestException(String msgKey, Object msgArg) {
      // The one-element args array is kept so getMessage can format the same text again.
      super (getLocalizedMessage(msgKey, new Object [] {msgArg}));
      this.m_msgKey = msgKey;
      this.m_msgArgs = new Object[] {msgArg};
  }

  /**
   * Constructor which takes in key and two args
   * @param msgKey
   * @param msgArg1
   * @param msgArg2
   */
  public SoapTestException(String msgKey, Object msgArg1, Object msgArg2) {
      super (getLocalizedMessage(msgKey, new Object [] {msgArg1,msgArg2}));
      this.m_msgKey = msgKey;
      this.m_msgArgs = new Object[] {msgArg1,msgArg2};
  }

  // returns the embedded exception
  public Throwable getEmbeddedException(){
      return m_throwable;
  }


  // returns the extended string representation of the current exception
  // in this case it returns the localized message
  @Override
  public String getMessage(){
    // The result joins the cause's message and the keyed message. With neither set it is an empty
    // string. A cause whose message is null adds the text "null".
    String message = "";

    if(m_throwable != null)
      message += m_throwable.getMessage() + "\n";

    if(m_msgKey != null)
      message += getLocalizedMessage(m_msgKey, m_msgArgs);

    return message;
  }

  // Recursively prints the stack traces of the current exception
  // This includes the stack trace of the embedded exception, if any
  public void recursivePrintStackTrace(){

    // Recurses before printing, so the deepest cause prints first and each outer level follows.
    // This exception's own trace is never printed. Causes passed to super reappear in each "Caused
    // by" section.
    SoapTestException nirmlException = null;
    Throwable throwable = null;

    throwable = getEmbeddedException();
    if(throwable!=null){
      if(throwable instanceof SoapTestException){
        nirmlException = (SoapTestException)throwable;
        nirmlException.recursivePrintStackTrace();
      }
      throwable.printStackTrace();
    }
  }
}

package oracle.sysman.emdrep.rca;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * An error of a root cause analysis, as recorded in its trace: a message (with its message id
 * and parameters when it is translatable), the step it happened in, and the stack trace of the
 * exception it wraps.
 */
public class RcaException extends Exception
{
  /** Logged at info level only, not as an error. */
  boolean noLogAsError = false;

  private String messageNlsId;
  private String messageNlsParams;
  private RcaStep step;

  public RcaException(String msg)
  {
    super(msg);
  }

  public RcaException(String msg, String msgNlsId, String msgNlsParams)
  {
    super(msg);
    messageNlsId = msgNlsId;
    messageNlsParams = msgNlsParams;
  }

  public RcaException(String msg, boolean noLogAsError)
  {
    super(msg);
    this.noLogAsError = noLogAsError;
  }

  public RcaException(Throwable cause)
  {
    super(cause == null ? null : cause.getMessage(), cause);
  }

  public String getMessageNlsId()
  {
    return messageNlsId;
  }

  public String getMessageNlsParams()
  {
    return messageNlsParams;
  }

  void setStep(RcaStep step)
  {
    this.step = step;
  }

  /** The stack trace of the wrapped exception, or null when none is wrapped. */
  public String getTrace()
  {
    if (getCause() == null)
      return null;
    StringWriter sw = new StringWriter();
    getCause().printStackTrace(new PrintWriter(sw));
    return sw.toString();
  }
}

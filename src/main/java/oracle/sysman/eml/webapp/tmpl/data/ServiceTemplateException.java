package oracle.sysman.eml.webapp.tmpl.data;

import javax.servlet.ServletRequest;

import oracle.sysman.eml.webapp.WebappStr;

/**
 * Thrown when the web application part of a monitoring template cannot be read or saved. It
 * carries a WebappMsg key and its arguments, shown in the user's language.
 */
public class ServiceTemplateException extends Exception
{
  private String m_key;
  private Object[] m_args;

  public ServiceTemplateException(String key, Object[] args, Throwable cause)
  {
    super(key, cause);
    m_key = key;
    m_args = args;
  }

  /** The message in the request's language. */
  public String getMessage(ServletRequest request)
  {
    return WebappStr.getMessage(request, m_key, m_args);
  }
}

/*
 * Carries the outcome of a failed compilation: a localized message built from a literal string or
 * a resource-bundle key, or a list of query diagnostics. getMessage joins whatever is present into
 * one string, and toString returns the same text.
 */
package oracle.sysman.cmdb.dmql.api;

import java.util.ArrayList;

import oracle.sysman.emSDK.app.exception.EMCheckedException;
import oracle.sysman.emSDK.app.exception.LocalizedMessage;
import oracle.sysman.resources.cmdb.dmql.DMQLResourceBundle;

public class CompilationException extends EMCheckedException
{
  private ArrayList<QueryDiagnostic> m_querydiagnostics = new ArrayList<QueryDiagnostic>(0);
  
  public CompilationException(String localizedMessage)
  {
    super(new LocalizedMessage(localizedMessage));
  }

  public CompilationException(String bundleName, String bundleKey, Object[] args)
  {
    super(new LocalizedMessage(bundleName, bundleKey, args));
  }

  public CompilationException(String bundleKey, Object[] args)
  {
    super(new LocalizedMessage(DMQLResourceBundle.class.getName(), bundleKey, args));
  }
  
  /**
   * Stores the caller's list itself rather than a copy, so later changes to that list show up
   * here. A null list leaves the empty default in place.
   */
  public CompilationException(ArrayList<QueryDiagnostic> errors)
  {
    if (errors == null) {
      return;
    }
    m_querydiagnostics = errors;
  }
  
  public QueryDiagnostic[] getQueryDiagnostics()
  {
    return (m_querydiagnostics.toArray(new QueryDiagnostic[0]));
  }

  public String getMessage()
  {
	LocalizedMessage msg = get_message();
    // Each diagnostic goes on its own line in brackets. For example, message X with two
    // diagnostics gives "X; Diagnostics: " followed by "[d1]" and "[d2]" on new lines. Without a
    // message the "; " is left out.
    StringBuilder message = new StringBuilder((msg == null ? "" : msg.toString()));
    boolean addSeparator = (msg != null ? true : false);

    if (!m_querydiagnostics.isEmpty()) {
      if (addSeparator) {
        message.append("; ");
      }
      message.append((m_querydiagnostics.size() == 1 ? "Diagnostic: " : "Diagnostics: "));
      for (QueryDiagnostic qd : m_querydiagnostics) {
        message.append("\n[" + qd.toString() + "]");
      }
    }
    return (message.toString());
  }

  public String toString()
  {
    return (getMessage());
  }
}

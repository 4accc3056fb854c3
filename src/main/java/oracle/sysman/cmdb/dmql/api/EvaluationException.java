/*
 * Collects the failures of a query evaluation: an optional localized message and cause, evaluation
 * errors, and IDs of managed entities found missing. Callers add errors and IDs through the add
 * methods, then test anyEvaluationErrorsOrMissingIDs to see whether anything was recorded.
 * getMessage, which toString also returns, renders every part as sections separated by newlines.
 */
package oracle.sysman.cmdb.dmql.api;

import java.util.ArrayList;
import java.util.Collection;

import oracle.sysman.cmdb.api.UniversalId;
import oracle.sysman.emSDK.app.exception.EMCheckedException;
import oracle.sysman.emSDK.app.exception.LocalizedMessage;
import oracle.sysman.resources.cmdb.dmql.DMQLResourceBundle;

public class EvaluationException extends EMCheckedException
{
  private ArrayList<EvaluationError> m_errors = new ArrayList<EvaluationError>(0);
  private ArrayList<UniversalId> m_missingIDs = new ArrayList<UniversalId>(0);
    
  public EvaluationException()
  {
    super();
  }
  
  public EvaluationException(String localizedMessage)
  {
    super(new LocalizedMessage(localizedMessage));
  }
  
  public EvaluationException(String localizedMessage, Throwable cause)
  {
    super(new LocalizedMessage(localizedMessage), cause);
  }

  public EvaluationException(String bundleKey, Object[] args, Throwable cause)
  {
    super(new LocalizedMessage(DMQLResourceBundle.class.getName(), bundleKey, args), cause);
  }

  /**
   * Uses the given list itself as the error list rather than a copy.
   */
  public EvaluationException(ArrayList<EvaluationError> ees)
  {
    super();
    m_errors = ees;
  }
  
  public EvaluationError[] getEvaluationErrors()
  {
    return (m_errors.toArray(new EvaluationError[0]));
  }
  
  public boolean anyEvaluationErrorsOrMissingIDs()
  {
    // True only when at least one missing ID or evaluation error was added; a message or cause
    // alone does not count.
    return ((m_missingIDs != null && !m_missingIDs.isEmpty())
            || (m_errors != null && !m_errors.isEmpty()));
  }

  public void addEvaluationError(EvaluationError e)
  {
    m_errors.add(e);
  }
  
  public UniversalId[] getMissingManagedEntities()
  {
    return (m_missingIDs.toArray(new UniversalId[0]));
  }
  
  public void addMissingManagedEntities(Collection<UniversalId> ids)
  {
    m_missingIDs.addAll(ids);
  }

  public void addMissingManagedEntity(UniversalId id)
  {
    m_missingIDs.add(id);
  }

  public String getMessage()
  {
    LocalizedMessage msg = get_message();
    StringBuilder message = new StringBuilder((msg == null ? "" : msg.toString()));
    // Sections follow a fixed order: base message, missing IDs, errors, cause. A newline goes
    // before a section only when something came before it.
    boolean addSeparator = (msg != null ? true : false);

    if (!m_missingIDs.isEmpty()) {
      if (addSeparator) {
        message.append('\n');
      }
      // IDs are joined with ", ", as in "Missing IDs: a, b".
      StringBuilder buf = new StringBuilder(m_missingIDs.get(0).toString());
      int num = m_missingIDs.size();
      
      for (int i = 1; i < num; i++) {
        buf.append(", " + m_missingIDs.get(i).toString());
      }
      message.append("Missing IDs: " + buf.toString());
      addSeparator = true;
    }
    if (!m_errors.isEmpty()) {
      if (addSeparator) {
        message.append('\n');
      }
      int num = m_errors.size();
      
      if (num == 1) {
        message.append("Error: " + (m_errors.get(0)).toString());
      }
      else {
        message.append("Errors: ");
        // Several errors are numbered from 0, each on an indented line: "error 0: ...", "error 1:
        // ...".
        for (int i = 0; i < num; i++) {
          message.append("\n    error " + i + ": " + (m_errors.get(i)).toString());
        }
      }
      addSeparator = true;
    }
    Throwable cause = getCause();

    if (cause != null) {
      String causeMsg = cause.toString();
      // A cause whose toString is empty adds nothing, not even a separator.
      if (causeMsg != null && causeMsg.length() > 0) {
        if (addSeparator) {
          message.append('\n');
        }
        message.append("Caused by: \n" + causeMsg);
      }
    }
    return (message.toString());
  }
  
  public String toString()
  {
    return (getMessage());
  }
}

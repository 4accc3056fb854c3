package oracle.sysman.cmdb.dmql.api;

import java.util.regex.Pattern;

import oracle.sysman.cmdb.api.UniversalId;
import oracle.sysman.emSDK.app.exception.LocalizedMessage;
import oracle.sysman.resources.cmdb.dmql.DMQLResourceBundle;

public class EvaluationError
{
  public static final int UNKNOWN_ERROR_CODE = 1000000;
  // error codes start at -20810 and decrease,
  // so this value - error code = index into list of messageIds
  private static final int STARTING_PLSQL_ERR_NUM = -20810;
  /**
   * Indexed by STARTING_PLSQL_ERR_NUM minus the error code: -20810 gives index 0 and -20815 gives
   * index 5. The trailing null at index 6 falls back to the raw message.
   */
  private static final String[] ERROR_MESSAGE_IDS =
  {
    "CONTEXT_QUERY_EXEC_ERR",
    "STORE_PROC_EXEC_ERR",
    "MISSING_CONTEXT",
    "MISSING_IDS_QUERY_ERR",
    "QUERY_ERR",
    "REUSABLE_QUERY_ERR",
    null
  };
  
  private String m_queryName = null;
  private int m_errorCode = UNKNOWN_ERROR_CODE;
  private String m_errorMessage = null;
  private UniversalId m_entityID = null;

  public EvaluationError(String queryName, int errorCode, String errorMessage, UniversalId entityID)
  {
    m_queryName = queryName;
    m_errorCode = errorCode;
    m_errorMessage = errorMessage;
    m_entityID = entityID;
  }
  
  public String getQueryName()
  {
    return (m_queryName);
  }
  private String getErrorMessage()
  {
    return (m_errorMessage);
  }
  
  public LocalizedMessage getLocalizedMessage()
  {
    LocalizedMessage msg = null;
    // Example: code -20812 gives index 2, "MISSING_CONTEXT". Codes above -20810, -20816 and below,
    // and UNKNOWN_ERROR_CODE (index -1020810) all use the raw message unlocalized.
    int arrayIndex = (STARTING_PLSQL_ERR_NUM - m_errorCode);  // error code is < 0

    if (arrayIndex < 0
        || arrayIndex >= ERROR_MESSAGE_IDS.length
        || ERROR_MESSAGE_IDS[arrayIndex] == null) {
      msg = new LocalizedMessage(getErrorMessage());
    }
    else {
      // The raw message becomes the only argument of the bundle entry.
      msg = new LocalizedMessage(DMQLResourceBundle.class.getName(),
                                 ERROR_MESSAGE_IDS[arrayIndex],
                                 new String[] {getErrorMessage()});
    }

    return (msg);
  }

  public UniversalId getEntityID()
  {
    return (m_entityID);
  }

  public int getErrorCode()
  {
    return (m_errorCode);
  }

  public String toString()
  {
    UniversalId uid = getEntityID();
    return ("queryName: " + getQueryName()
            + "; code: " + getErrorCode()
            + "; message: \"" + getLocalizedMessage().toString() + '"'
            + "; entity ID: " + (uid == null
                                 ? "none"
                                 : uid.toString()));
    
  }
  
  /**
   * Check if this EvaluationError matches an expected error.  The error
   * codes, query names and entity IDs have to be equal; the error message
   * matches if expectedError's message equals this EvaluationError's error
   * message or, taken as a regular expression, matches it.
   * @param expectedError the error to compare against
   */
  public boolean matches(EvaluationError expectedError)
  {
    // A null field in expectedError matches only a null field here.
    if (expectedError == null) {
      return (false);
    }
    if (expectedError.getErrorCode() != m_errorCode) {
      return (false);
    }
    String eQueryName = expectedError.getQueryName();
    
    if (eQueryName == null) {
      if (m_queryName != null) {
        return (false);  // expectedError is less qualified than this, so quit
      }
      // else they were both null deliberately
    }
    else {
      if (!eQueryName.equals(m_queryName)) {
        return (false);
      }
      // else they both match
    }
    
    UniversalId eEntityID = expectedError.getEntityID();
    
    if (eEntityID == null) {
      if (m_entityID != null) {
        return (false);  // expectedError is less qualified than this, so quit
      }
      // else they were both null deliberately
    }
    else {
      // IDs compare by their string form, so equal IDs must render the same text.
      if (m_entityID == null || !eEntityID.toString().equals(m_entityID.toString())) {
        return (false);
      }
      // else they both match
    }
    
    String eErrorMessage = expectedError.getErrorMessage();
    
    // equals is tried first. Pattern.matches must match the whole message, and a malformed
    // expected pattern throws PatternSyntaxException unless equals already succeeded.
    boolean match =
      ((eErrorMessage == null && m_errorMessage == null)
      || (eErrorMessage != null
          && m_errorMessage != null
          && (eErrorMessage.equals(m_errorMessage)
              || Pattern.matches(eErrorMessage, m_errorMessage))));

    if (!match) {
      return (false);
    }
    
    return (true);
  }
}

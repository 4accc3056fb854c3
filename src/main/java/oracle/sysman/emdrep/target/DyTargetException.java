/*
 * Exception for dynamic target processing that carries an optional numeric code, a bare message
 * and an optional list of message parameters, plus public code and message constants for callers
 * to pass in. The coded constructors give the superclass the text "code : message", while
 * getMessage is overridden to return only the bare message.
 */
package oracle.sysman.emdrep.target;

import java.util.List;

/**
 * DyTargetException class provides simple exception handling capability for
 * dynamic target processing. Typically the caller obtains the descriptive
 * message when this exception is caught. There however be case when caller may
 * choose to understand the cause of the exception by using error codes.
 */
public class DyTargetException extends Exception
{
   // data members
   int    m_errorCode;
   /**
    * Bare message without the code prefix; only the three constructors that take a message and no
    * cause set it, so it stays null for the others.
    */
   String m_errorMsg;
   List<String> m_errorParams = null;
   
   // error codes for exception propagation
   public static final int DMQL_GEN_ERRNO = 100;
   public static final String DMQL_GEN_ERRMSG = "Error generating DMQL statement";
   public static final int FAIL_CMDB_MODEL_MGR_CONN_ERRNO = 105;
   public static final String FAIL_CMDB_MODEL_MGR_CONN_ERRMSG = "Failed to get CmdbModelManager connection";
   public static final int DMQL_COMPILE_ERRNO = 106;
   public static final String DMQL_COMPILE_ERRMSG = "DMQL Compilation error";
   public static final int FAIL_UPD_DMQL_SQL_ERRNO = 107;
   public static final String FAIL_UPD_DMQL_SQL_ERRMSG = "Fauilt to update DMQL/SQL statement";
   public static final int CREATE_ERRNO = 110;
   public static final String CREATE_ERRMSG = "Error creating target";
   public static final int UPDATE_ERRNO = 115;
   public static final String UPDATE_ERRMSG = "Error updating target";
   public static final int MEMBERSHIP_EVAL_ERRNO = 122;
   public static final String MEMBERSHIP_EVAL_ERRMSG = "Membership Evaluation error";
   public static final int EXP_REGEN_ERRNO = 116;
   public static final String EXP_REGEN_ERRMSG = "Null or invalid filter expression";
   public static final int XSD_VALIDATION_ERRNO = 131;
   public static final String XSD_VALIDATION_ERRMSG = "XSD Validation error";
   public static final int XML_PARSING_ERRNO = 132;
   public static final String XML_PARSING_ERRMSG = "XML parsing error";
   public static final int SQL_ERR = 150;
   
   // constructors
   public DyTargetException()
   {
   }

   public DyTargetException(String errorMsg)
   {
      super(errorMsg);
      m_errorMsg = errorMsg;
   }

   public DyTargetException(int errorCode, String errorMsg)
   {
      // The superclass detail message becomes, for example, "106 : DMQL Compilation error", but
      // getMessage returns only "DMQL Compilation error".
      super(errorCode + " : " + errorMsg);
      m_errorCode = errorCode;
      m_errorMsg  = errorMsg;
   }
   
   /**
    * The list is stored as passed, so getErrorParams returns this same list, or null from every
    * other constructor.
    */
   public DyTargetException(int errorCode, String errorMsg,List<String> errorParams)
   {
      super(errorCode + " : " + errorMsg);
      m_errorCode = errorCode;
      m_errorMsg  = errorMsg;
      m_errorParams=errorParams;
      
   }
   
   /**
    * m_errorMsg and m_errorCode are left unset here, so getMessage returns null and getErrorCode
    * returns 0 even though a message was passed.
    */
   public DyTargetException(String errorMsg, Throwable cause)
   {
      super(errorMsg, cause);
   }

   public DyTargetException(Throwable cause) 
   {
      super(cause);
   }
   
   // methods

   public int getErrorCode() 
   {
      return(m_errorCode);
   }
   
   public String getErrorMsg() 
   {
      return(m_errorMsg);
   }
   
   /**
    * Throwable's getLocalizedMessage and toString both go through getMessage, so they also show
    * the bare message, or null for the cause-only and no-argument constructors.
    */
   @Override
   public String getMessage() 
   {
      return m_errorMsg; 
   }

   public List<String> getErrorParams()
   {
     return m_errorParams;
   }
}

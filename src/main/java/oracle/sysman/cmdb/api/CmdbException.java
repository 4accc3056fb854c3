/*
 * Defines a checked exception that carries a message id, optional format parameters and a
 * free-text description, and renders them as a localized message. Each constructor replaces a null
 * or empty id with a default key. toString looks that id up in a resource bundle and fills the
 * template's placeholders with the parameters through MessageFormat. When the key is missing or
 * formatting fails, it falls back to the raw id plus a comma-joined parameter list. A name table
 * maps ids to 1-based numeric codes and back.
 */
package oracle.sysman.cmdb.api;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.sysman.resources.cmdb.api.CmdbResourceBundle;

public class CmdbException extends Exception
{
    private static final long serialVersionUID = -5679139872675474307L;

    /**
     * Holds the key used for the resource lookup; it is never null after construction, since each
     * constructor substitutes DEFAULT for a null or empty id.
     */
    private String m_id = null;
    private Object[] m_params = null;
    private String m_description;

    // If you add exception codes make sure you update this array.
    private String[] m_exceptionNames = 
    {
     "CMDB_ERR_FAILED",
     "CMDB_ERR_ACCESS_DENIED",
     "CMDB_ERR_INVALID_NAMESPACE",
     "CMDB_ERR_INVALID_PARAMETER",
     "CMDB_ERR_INVALID_CLASS",
     "CMDB_ERR_NOT_FOUND",
     "CMDB_ERR_NOT_SUPPORTED",
     "CMDB_ERR_CLASS_HAS_CHILDREN",
     "CMDB_ERR_CLASS_HAS_INSTANCES",
     "CMDB_ERR_INVALID_SUPERCLASS",
     "CMDB_ERR_ALREADY_EXISTS",
     "CMDB_ERR_NO_SUCH_PROPERTY",
     "CMDB_ERR_TYPE_MISMATCH",
     "CMDB_ERR_QUERY_LANGUAGE_NOT_SUPPORTED",
     "CMDB_ERR_INVALID_QUERY",
     "CMDB_ERR_METHOD_NOT_AVAILABLE",
     "CMDB_ERR_METHOD_NOT_FOUND",
     "",
     "CMDB_ERR_INVALID_RESPONSE_DESTINATION",
     "CMDB_ERR_NAMESPACE_NOT_EMPTY",

     "",
     "",
     "",
     "",
     "",
     "",
     "",
     "",
     "",
     "",

     "CMDB_ERR_TYPE_IN_USE",
     "CMDB_ERR_INVALID_TYPE",
     "CMDB_DATA_LOAD_CONV_FAILED",
     "CMDB_DATA_LOAD_LOADER_FAILED",
     "CMDB_SIMPLE_IMPORT_FAILED_DUE_TO_ENCODING",
     "CMDB_DATA_LOAD_FAILED_CREATE_TGT", 
     "CMDB_DATA_LOAD_TGT_NOT_FOUND"
     };
    /**
     * Substitute key used when no id is given, so toString still has a bundle key to look up.
     */
    private static final String DEFAULT = "DEFAULT";
    private static final String PDEFAULT = "PDEFAULT";
    public static final String CMDB_ERR_FAILED = "CMDB_ERR_FAILED";
    public static final String CMDB_ERR_ACCESS_DENIED = "CMDB_ERR_ACCESS_DENIED";
    public static final String CMDB_ERR_NOT_SUPPORTED = "CMDB_ERR_NOT_SUPPORTED";
    private static final String VER_ERROR = "VER_ERROR";

    public static final String CMDB_ERR_INVALID_PARAMETER = "CMDB_ERR_INVALID_PARAMETER";
    static final String CMDB_ERR_INVALID_NAMESPACE = "CMDB_ERR_INVALID_NAMESPACE";
    public static final String CMDB_ERR_INVALID_CLASS = "CMDB_ERR_INVALID_CLASS";
    public static final String CMDB_ERR_NOT_FOUND = "CMDB_ERR_NOT_FOUND";
    public static final String CMDB_ERR_ALREADY_EXISTS = "CMDB_ERR_ALREADY_EXISTS";
    public static final String CMDB_ERR_CLASS_HAS_CHILDREN = "CMDB_ERR_CLASS_HAS_CHILDREN";
    public static final String CMDB_ERR_CLASS_HAS_INSTANCES = "CMDB_ERR_CLASS_HAS_INSTANCES";

    private static final String CMDB_ERR_INVALID_QUERY = "CMDB_ERR_INVALID_QUERY";
    public static final String CMDB_ERR_NO_SUCH_PROPERTY = "CMDB_ERR_NO_SUCH_PROPERTY";
    public static final String CMDB_ERR_LOW_ON_MEMORY = "CMDB_ERR_LOW_ON_MEMORY";


    private static final String CMDB_ERR_QUERY_LANGUAGE_NOT_SUPPORTED = "CMDB_ERR_QUERY_LANGUAGE_NOT_SUPPORTED";
    private static final String CMDB_ERR_METHOD_NOT_AVAILABLE = "CMDB_ERR_METHOD_NOT_AVAILABLE";
    private static final String CMDB_ERR_METHOD_NOT_FOUND = "CMDB_ERR_METHOD_NOT_FOUND";
    public static final String TIMED_OUT = "TIMED_OUT";

    public static final String CMDB_ERR_TYPE_IN_USE = "CMDB_ERR_TYPE_IN_USE";
    public static final String CMDB_ERR_INVALID_TYPE = "CMDB_ERR_INVALID_TYPE";

    /**
     * The id passed to super is the raw argument, so getMessage can return null or empty while
     * m_id holds the normalized value.
     */
    public CmdbException(String id)
    {
        super(id);
        if(id == null || id.length() == 0)
        {
            m_id = DEFAULT;
        }
        else
        {
            m_id = id;
        }
        m_description = "";
    }

    public CmdbException(String id, Throwable c)
    {
        super(id,c);
        if(id == null || id.length() == 0)
        {
            m_id = DEFAULT;
        }
        else
        {
            m_id = id;
        }
        m_description="";
    }
    /**
     * The description is stored as given and can be null here, whereas the other constructors set
     * it to an empty string.
     */
    public CmdbException(String id, String description, Throwable c)
    {
        super(id,c);
        if(id == null || id.length() == 0)
        {
            m_id = DEFAULT;
        }
        else
        {
            m_id = id;
        }
        m_description=description;
    }
    public CmdbException(String id, Object[] params)
    {
        this(id, params, null);
    }

    /**
     * Delegates to the two-argument constructor for id normalization, then keeps its own copy of
     * the array, so later writes to the caller's array do not change the message.
     */
    public CmdbException(String id, Object[] params, Throwable c)
    {
        this(id,c);
        m_params = params.clone();
    }


    public String getExceptionId()
    {
        return m_id;
    }

    public Object[] getExceptionParams()
    {
        return m_params;
    }
    public void setExceptionParams(Object[] parm)
    {
        // A null argument is ignored, leaving any earlier parameters in place.
        if ( parm != null )
        {
           m_params = parm.clone();
        }
    }

    /**
     * Builds a newline followed by the parameters joined with commas; concatenation with "" turns
     * null elements into "null". For example, params {"a", 3} give "\na,3". With no parameters
     * only the newline is returned.
     */
    private String toFailureString ()
    {
        int i = 0;
        StringBuffer sb = new StringBuffer ();

        sb.append ("\n");

        if ( m_params == null )
        {
            return sb.toString ();
        }

        for (i = 0; i < m_params.length; i++)
        {
            sb.append ("" + m_params[i]);

            if ( i != m_params.length - 1 )
            {
                sb.append (",");
            }
        }

        return sb.toString ();
    }

    public String toString()
    {
        // Fixes the locale to US so the text does not depend on the JVM default locale.
        return toString(Locale.US);
    }
    public String toString(Locale locale)
    {
        ResourceBundle rb = ResourceBundle.getBundle(CmdbResourceBundle.class.getName(), locale);
        boolean idFound = true;

        String localizedMsg = null;
        try {
          // A missing key throws, and the catch turns it into a message naming the id and the
          // lookup error. Clearing idFound then sends the formatting step to the raw parameter
          // list instead of a template.
          localizedMsg = rb.getString(m_id);
        } catch (Exception e) {
          localizedMsg =  m_id+"(Exception ID not found -"+e.toString()+"): ";
          idFound=false;
        }

        try {
          // For the generic failure id, the whole parameter list becomes the single argument {0};
          // e.g. params {"disk", "full"} fill {0} with "\ndisk,full". Other ids pass each
          // parameter to its own numbered placeholder.
          if ( CMDB_ERR_FAILED.equals(m_id) )
          {
            if (idFound) {
              localizedMsg = m_id
                             + ": "
                             + MessageFormat.format(localizedMsg, toFailureString());
            } else {
              localizedMsg = localizedMsg  + toFailureString();
            }
          }
          else
          {
            if (idFound) {
              localizedMsg = m_id
                             + ": "
                             + MessageFormat.format(localizedMsg, m_params);
            } else {
              localizedMsg = localizedMsg + toFailureString();
            }
          }

        } catch (Exception e)
        {
          // A formatting error is appended to the message rather than thrown, so toString still
          // returns text.
          localizedMsg = localizedMsg + "Error formatting exception:"+e.toString();
        }

        return  localizedMsg;
    }

    public String getDescription() { return m_description; }
    public void setDescription(String description) { m_description = description; }

    //
    //  These methods convert back and forth between exception
    //  codes and exception names.  Exception codes start at 1.
    //  An unknown name gives -1; a code out of range gives
    //  the name of code 1.
    //
    public int getExceptionCode(String name)
    {
        // Linear scan where the code is the array index plus one; e.g. "CMDB_ERR_NOT_FOUND" sits
        // at index 5 and gives 6. A null name matches nothing because equals(null) is false.
        for ( int i = 0; i < m_exceptionNames.length; i++)
        {
            if ( m_exceptionNames[i].equals(name) )
            {
                return i+1;
            }
        }

        return -1;
    }

    public String getExceptionCode(int code)
    {
        // Codes outside 1 to the table length (37 entries) fall back to 1; e.g. 0 and 38 both
        // return "CMDB_ERR_FAILED".
        code = ( 1 <= code && code <= m_exceptionNames.length )
               ? code
               : 1;

        return m_exceptionNames[code-1];
    }

    public boolean isExceptionCode(String name)
    {
        // True only for names present in the table, since every found code is at least 1.
        return getExceptionCode(name) > 0;
    }
}

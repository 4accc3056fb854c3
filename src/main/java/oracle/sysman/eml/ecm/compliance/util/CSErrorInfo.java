/*
 * Describes one error associated with a root CS, optionally tied to a root target, a target and
 * the object where it occurred, with a numeric type code and version for that object. The message
 * may be plain text, or an nlsid and resource name with a parameter array, and some instances
 * carry a QueryDiagnostic. Eight constructors each fill a different subset of fields; anything not
 * passed keeps its default, which is null, 0, or -1 for the two version numbers. After
 * construction, setObjectTypeStr can turn the type code into a locale-specific label and
 * getDispRootTargetType localizes the root target type; every other method is a plain getter.
 */
package oracle.sysman.eml.ecm.compliance.util;

import java.util.Locale;
import java.util.ResourceBundle;

import oracle.sql.RAW;
import oracle.sysman.cmdb.dmql.api.QueryDiagnostic;
import oracle.sysman.emSDK.util.mtrx.TargetMetricUtil;
import oracle.sysman.eml.ecm.compliance.api.CSApiMsg;

public class CSErrorInfo
{
  private RAW                          m_root_cs_guid         = null;
  private String                       m_root_cs_iname        = null;
  private String                       m_root_cs_dname        = null;
  private String                       m_root_cs_dname_nlsid  = null;
  /**
   * Stays -1 for the two string-only constructors, which take no root version.
   */
  private int                          m_root_cs_version      = -1;
  private String                       m_root_cs_full_name    = null;
  private RAW                          m_root_target_guid     = null;
  private String                       m_root_target_name     = null;
  private String                       m_root_target_type     = null;
  private RAW                          m_target_guid          = null;
  private int                          m_error_type           = 0;
  /**
   * Every constructor takes a message argument, though nothing prevents it being null.
   */
  private String                       m_error_message        = null;
  private String                       m_error_message_nlsid  = null;
  private String                       m_error_message_resource  = null;
  /**
   * Held by reference as passed, so later changes to the caller's array show through
   * getErrorParams.
   */
  private Object []                    m_error_params         = null;
  private String                       m_error_params_resource  = null;
  /**
   * Kept as preformatted text rather than a date type; only the six-argument string constructor
   * sets it.
   */
  private String                       m_error_date           = null;
  /**
   * Numeric kind of the failing object, mapped to a label by setObjectTypeStr; 0, the default, has
   * no mapping.
   */
  private int			 	  m_object_type 	 = 0;
  /**
   * Either passed directly by the string constructors or filled in by setObjectTypeStr for codes 1
   * through 7.
   */
  private String			  m_object_type_str	 = null;
  private RAW                          m_object_guid        	 = null;
  private String			  m_object_dname       	 = null;
  private String                       m_object_dname_nlsid   = null;
  private String			  m_object_iname         = null;
  /**
   * -1 means no version was supplied; only the three object-aware constructors set it.
   */
  private int			  	  m_ics_version	  	 = -1;
  private int                          m_show_on_error_page   = 0; 
  private QueryDiagnostic              m_qd                   = null;
  
  /**
   * Minimal form with root CS identity, plain message text, error type and the error-page flag;
   * there is no nlsid, parameters, target or object.
   */
  public CSErrorInfo ( RAW      root_cs_guid,
                       String   root_cs_iname,
                       String   root_cs_dname,
                       String   root_cs_dname_nlsid,
		       int      root_cs_version,
                       String   error_message,
                       int      error_type,
                       int      show_on_error_page  )
  {
    m_root_cs_guid        = root_cs_guid;
    m_root_cs_iname       = root_cs_iname;
    m_root_cs_dname       = root_cs_dname;
    m_root_cs_dname_nlsid = root_cs_dname_nlsid;
    m_root_cs_version     = root_cs_version;
    m_error_message       = error_message;
    m_error_type          = error_type;
    m_show_on_error_page  = show_on_error_page;
  }

  /**
   * Same as the minimal form, plus message nlsid, message resource, a parameter array and a
   * parameter resource.
   */
  public CSErrorInfo ( RAW      root_cs_guid,
                       String   root_cs_iname,
                       String   root_cs_dname,
                       String   root_cs_dname_nlsid,
		       int      root_cs_version,
                       String   error_message,
                       String   error_message_nlsid,
                       String   error_message_resource,
                       Object[] error_params,
                       String   error_params_resource,
                       int      error_type,
                       int      show_on_error_page  )
  {
    m_root_cs_guid         = root_cs_guid;
    m_root_cs_iname        = root_cs_iname;
    m_root_cs_dname        = root_cs_dname;
    m_root_cs_dname_nlsid  = root_cs_dname_nlsid;
    m_root_cs_version      = root_cs_version;
    m_error_message        = error_message;
    m_error_message_nlsid  = error_message_nlsid;
    m_error_message_resource  = error_message_resource;
    m_error_params         = error_params;
    m_error_params_resource   = error_params_resource;
    m_error_type           = error_type;
    m_show_on_error_page   = show_on_error_page;
  }

  /**
   * Same as the previous constructor, but it also records the root target guid; root target name
   * and type stay null.
   */
  public CSErrorInfo ( RAW      root_cs_guid,
                       String   root_cs_iname,
                       String   root_cs_dname,
                       String   root_cs_dname_nlsid,
		       int      root_cs_version,
                       RAW      root_target_guid,
                       String   error_message,
                       String   error_message_nlsid,
                       String   error_message_resource,
                       Object[] error_params,
                       String   error_params_resource,
                       int      error_type,
                       int      show_on_error_page  )
  {
    m_root_cs_guid          = root_cs_guid;
    m_root_cs_iname         = root_cs_iname;
    m_root_cs_dname         = root_cs_dname;
    m_root_cs_dname_nlsid   = root_cs_dname_nlsid;
    m_root_cs_version       = root_cs_version;
    m_root_target_guid      = root_target_guid;
    m_error_message         = error_message;
    m_error_message_nlsid   = error_message_nlsid;
    m_error_message_resource   = error_message_resource;
    m_error_params          = error_params;
    m_error_params_resource   = error_params_resource;
    m_error_type            = error_type;
    m_show_on_error_page    = show_on_error_page;
  }
  
  /**
   * Identifies the object that failed by type code, guid, internal and display names, nlsid and
   * version, in addition to the root CS and message; target fields stay null.
   */
  public CSErrorInfo ( RAW      root_cs_guid,
                       String   root_cs_iname,
                       String   root_cs_dname,
		       String   root_cs_dname_nlsid,
                       int      root_cs_version,
                       int      object_type,
                       RAW      object_guid,	
                       String   object_iname,
                       String   object_dname,
                       String   object_dname_nlsid,
                       int      ics_version, 
                       String   error_message,
                       String   error_message_nlsid,
                       String   error_message_resource,
                       Object[] error_params,
                       String   error_params_resource,
                       int      error_type,
                       int      show_on_error_page  )
  {
    m_root_cs_guid          = root_cs_guid;
    m_root_cs_iname         = root_cs_iname;
    m_root_cs_dname         = root_cs_dname;
    m_root_cs_dname_nlsid   = root_cs_dname_nlsid;
    m_root_cs_version       = root_cs_version;
    m_object_type           = object_type;
    m_object_guid           = object_guid;
    m_object_iname          = object_iname;
    m_object_dname          = object_dname;
    m_object_dname_nlsid    = object_dname_nlsid;
    m_ics_version           = ics_version;
    m_error_message         = error_message;
    m_error_message_nlsid   = error_message_nlsid;
    m_error_message_resource   = error_message_resource;
    m_error_params          = error_params;
    m_error_params_resource = error_params_resource;
    m_error_type            = error_type;
    m_show_on_error_page    = show_on_error_page;
  }
  
  /**
   * Identical to the constructor above except that it also keeps a QueryDiagnostic; it is the only
   * way m_qd gets set.
   */
  public CSErrorInfo ( RAW      root_cs_guid,
                       String   root_cs_iname,
                       String   root_cs_dname,
		       String   root_cs_dname_nlsid,
                       int      root_cs_version,
                       int      object_type,
                       RAW      object_guid,	
                       String   object_iname,
                       String   object_dname,
                       String   object_dname_nlsid,
                       int      ics_version, 
                       String   error_message,
                       String   error_message_nlsid,
                       String   error_message_resource,
                       Object[] error_params,
                       String   error_params_resource,
                       QueryDiagnostic queryDiag,
                       int      error_type,
                       int      show_on_error_page  )
  {
    m_root_cs_guid          = root_cs_guid;
    m_root_cs_iname         = root_cs_iname;
    m_root_cs_dname         = root_cs_dname;
    m_root_cs_dname_nlsid   = root_cs_dname_nlsid;
    m_root_cs_version       = root_cs_version;
    m_object_type           = object_type;
    m_object_guid           = object_guid;
    m_object_iname          = object_iname;
    m_object_dname          = object_dname;
    m_object_dname_nlsid    = object_dname_nlsid;
    m_ics_version           = ics_version;
    m_error_message         = error_message;
    m_error_message_nlsid   = error_message_nlsid;
    m_error_message_resource   = error_message_resource;
    m_error_params          = error_params;
    m_error_params_resource = error_params_resource;
    m_qd                    = queryDiag;
    m_error_type            = error_type;
    m_show_on_error_page    = show_on_error_page;
  }

  /**
   * Object-aware form that also records both root target guid and target guid; it is the only
   * constructor that sets m_target_guid.
   */
  public CSErrorInfo ( RAW      root_cs_guid,
                       String   root_cs_iname,
                       String   root_cs_dname,
		       String   root_cs_dname_nlsid,
                       int      root_cs_version,
                       int      object_type,
                       RAW      object_guid,	
                       String   object_iname,
                       String   object_dname,
                       String   object_dname_nlsid,
                       int      ics_version, 
		       RAW      root_target_guid,
                       RAW      target_guid,
                       String   error_message,
                       String   error_message_nlsid,
                       String   error_message_resource,
                       Object[] error_params,
                       String   error_params_resource,
                       int      error_type,
                       int      show_on_error_page  )
  {
    m_root_cs_guid          = root_cs_guid;
    m_root_cs_iname         = root_cs_iname;
    m_root_cs_dname         = root_cs_dname;
    m_root_cs_dname_nlsid   = root_cs_dname_nlsid;
    m_root_cs_version       = root_cs_version;
    m_object_type           = object_type;
    m_object_guid           = object_guid;
    m_object_iname          = object_iname;
    m_object_dname          = object_dname;
    m_object_dname_nlsid    = object_dname_nlsid;
    m_ics_version           = ics_version;
    m_root_target_guid      = root_target_guid;
    m_target_guid           = target_guid;
    m_error_message         = error_message;
    m_error_message_nlsid   = error_message_nlsid;
    m_error_message_resource   = error_message_resource;
    m_error_params          = error_params;
    m_error_params_resource = error_params_resource;
    m_error_type            = error_type;
    m_show_on_error_page    = show_on_error_page;
  }

  /**
   * Display-oriented form taking ready-made strings, including an error date and root target name
   * and type. m_object_type stays 0, so setObjectTypeStr leaves the given type string in place.
   */
  public CSErrorInfo (String object_dname,
                      String object_type_str,
                      String error_message,
                      String error_date,
                      String root_target_name,
                      String root_target_type)
  {
    m_object_dname      = object_dname;
    m_object_type_str   = object_type_str;
    m_root_target_name  = root_target_name;
    m_root_target_type  = root_target_type;
    m_error_message     = error_message;
    m_error_date        = error_date;
  }

  /**
   * Smallest form, with only object name, object type label and message; all guids, versions and
   * codes keep their defaults.
   */
  public CSErrorInfo (String object_dname,
                      String object_type_str,
                      String error_message)
  {
    m_object_dname    = object_dname;
    m_object_type_str = object_type_str;
    m_error_message   = error_message;
  }

  /**
   * Replaces the object type label with a string from the CSApiMsg bundle for the given locale,
   * chosen by m_object_type. For example, code 3 yields the OBJECT_TYPE_RULE entry, while codes
   * outside 1 to 7 leave the label as it was.
   */
  public void setObjectTypeStr (Locale locale)
  {
    // The bundle is loaded before the switch, so even an unmapped code throws
    // MissingResourceException if the bundle cannot be found, and a null locale throws
    // NullPointerException.
    ResourceBundle compliance_rb = ResourceBundle.getBundle (CSApiMsg.class.getName (), locale);
    switch (m_object_type)
    {
      case 1:
        // getString throws MissingResourceException when a key is absent from the bundle, and that
        // exception propagates to the caller.
        m_object_type_str = compliance_rb.getString("OBJECT_TYPE_REUSABLE_QRY");
        break;
      case 2:
      case 3:
        // Codes 2 and 3 share this branch, which splits them again: 2 selects the folder label and
        // 3 the rule label.
        if (m_object_type == 2)
        {
          m_object_type_str = compliance_rb.getString("OBJECT_TYPE_RULE_FOLDER");
        }
	else
	{
	  m_object_type_str = compliance_rb.getString("OBJECT_TYPE_RULE");
	}
	break;
      case 4:
	m_object_type_str = compliance_rb.getString("OBJECT_TYPE_PARAMETER");
	break;
      case 5:
	m_object_type_str = compliance_rb.getString("OBJECT_TYPE_STANDARD");
	break;
      case 6:
	m_object_type_str = compliance_rb.getString("OBJECT_TYPE_EVAL_JOB");
	break;
      case 7:
	m_object_type_str = compliance_rb.getString("OBJECT_TYPE_OVERIDE_PARAMETER");
	break;
    }
  }

  public RAW                     getRootCSGuid()               { return m_root_cs_guid;        }

  public String                  getRootCSIName()              { return m_root_cs_iname;       }

  public String                  getRootCSDName()              { return m_root_cs_dname;       }

  public String                  getRootCSDNameNlsid()         { return m_root_cs_dname_nlsid; }

  public int                     getRootCSVersion()            { return m_root_cs_version;     }

  public String                  getRootCSFullName ()          { return m_root_cs_full_name;   }

  public RAW                     getObjectGuid()               { return m_object_guid;         }

  public String                  getObjectIName()              { return m_object_iname;        }

  public String                  getObjectDName()              { return m_object_dname;        }

  public String                  getObjectDNameNlsid()         { return m_object_dname_nlsid;  }

  public int                     getObjectType()               { return m_object_type;         }
  
  public String			 getObjectTypeStr ()           { return m_object_type_str;     }
  
  public int                     getIcsVersion()               { return m_ics_version;         }

  public String                  getErrorMessageNlsid()        { return m_error_message_nlsid; }

  public String                  getErrorMessageResource()     { return m_error_message_resource; }

  /**
   * Returns the stored array itself, not a copy.
   */
  public Object []               getErrorParams()              { return m_error_params;        }

  public String                  getErrorParamsResource()      { return m_error_params_resource; }
 
  public String                  getErrorMessage ()            { return m_error_message;       }
  
  public String                  getErrorDate ()               { return m_error_date;          }

  /**
   * 0 for the two string-only constructors, which take no error type.
   */
  public int                     getErrorType    ()            { return m_error_type;          }
  
  public RAW                     getRootTargetGuid()           { return m_root_target_guid;    }
  
  public String                  getRootTargetName()           { return m_root_target_name;    }

  public String                  getRootTargetType()           { return m_root_target_type;    }

  /**
   * Non-null only for objects built by the constructor that takes both root target and target
   * guids.
   */
  public RAW                     getTargetGuid    ()           { return m_target_guid;         }

  /**
   * Looks up a localized label for the root target type and falls back to the raw type string when
   * the lookup returns null. For example, a type with no registered label is returned unchanged.
   */
  public String                  getDispRootTargetType ()
  {
    String dispTargetType = null;
  
    dispTargetType = TargetMetricUtil.getLocalizedTargetTypeLabel(m_root_target_type);
    
    return dispTargetType == null ? m_root_target_type : dispTargetType;
  }
 
  /**
   * Returned as stored; the two string-only constructors leave it 0.
   */
  public int		         getShowOnErrorPage ()	       { return m_show_on_error_page;  }

  /**
   * Null unless the QueryDiagnostic constructor was used.
   */
  public QueryDiagnostic         getQueryDiagnostic ()         { return m_qd;                  }
}

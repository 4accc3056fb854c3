/*
 * Describes one column used by a rule and can package part of it as a database object. The two
 * constructors fill different fields: the first sets names, hidden and key flags and URL settings
 * but leaves rule guid, type and position at their defaults, while the second sets only rule guid,
 * internal name, type and position. Setters patch fields afterwards. getRuleColStruct reads rule
 * guid, internal name, type, position and the key and target-guid flags to build a
 * MGMT_CS_RULE_VIOL_CTX_DEF STRUCT.
 */
package oracle.sysman.eml.ecm.compliance.api;

import java.sql.Connection;

import oracle.sql.ARRAY;
import oracle.sql.RAW;
import oracle.sql.STRUCT;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.util.jdbc.JDBCUtil;

public class RuleCol 
{
    private static final Logger s_log = Logger.getLogger(RuleCol.class);

    private RAW             m_rule_guid = null;
    private String          m_col_iname = null;
    private String          m_col_dname = null;
    private String          m_col_dname_nlsid = null;
    private String          m_col_displayDname = null;
    private int             m_col_type  = 0;
    private int             m_col_pos   = 0;
    private boolean         m_is_hidden = false;
    private boolean         m_is_key    = false;
    private String          m_url_page_name = null;
    private ARRAY           m_url_page_params = null;
    private int             m_url_encode = 0; 
    private boolean         m_url_is_em_page = false;
    private boolean         m_is_target_guid = false;
    

    
    /**
     * Only two column types exist: any code passed to setColType other than NUMBER collapses to
     * STRING.
     */
    public static final int NUMBER = 1;
    public static final int STRING = 2;

    public RuleCol(String    col_iname,
                   String    col_dname,
                   boolean   is_hidden,
                   boolean   is_key,
                   String    url_page_name,
                   int       url_encode, 
                   boolean   url_is_em_page,
                   ARRAY     url_page_params,
                   String    col_dname_nlsid,
		   String col_displayDname)
    {
        m_col_iname = col_iname;
        m_col_dname = col_dname;
        m_col_dname_nlsid = col_dname_nlsid;
        m_col_displayDname = col_displayDname;
        m_is_hidden = is_hidden;
        m_is_key    = is_key;
        m_url_page_name = url_page_name;
        m_url_page_params = url_page_params;
        m_url_encode = url_encode; 
        m_url_is_em_page = url_is_em_page;
        // Matching ignores case, so TARGET_GUID, target_guid and TARGETGUID all mark the column.
        // The second constructor skips this check, so the flag stays false until setTargetGuidCol
        // is called.
        m_is_target_guid = "TARGET_GUID".equalsIgnoreCase(col_iname) || "targetGuid".equalsIgnoreCase(col_iname);
    }

    public RuleCol(RAW             rule_guid,
                   String          col_iname,
                   int             col_type,
                   int             col_pos)
    {
        m_rule_guid = rule_guid;
        m_col_iname = col_iname;
        // Goes through setColType, so an unknown code such as 0 or 7 is stored as STRING (2).
        setColType(col_type);
        m_col_pos   = col_pos;
    }

    public void setColIName(String iname)
    {
      m_col_iname = iname;
    }

    public void setColDName(String dname)
    {
      m_col_dname = dname;
    }

    public void setKey(boolean isKey)
    {
      m_is_key = isKey;
    }

    public void setTargetGuidCol(boolean isTargetGuid)
    {
      m_is_target_guid = isTargetGuid;
    }

    public void setColPos(int colPos)
    {
      m_col_pos = colPos;
    }

    public void setColType(int colType)
    {
      if (colType == NUMBER)
      {
        m_col_type = NUMBER;
      }
      else
      {
        m_col_type = STRING;
      }
    }

    public void setColTypeString(String sColType)
    {
      Integer num_int = new Integer(NUMBER);
      // Only the exact text "1" selects NUMBER; "01", " 1" and null all give STRING.
      if (num_int.toString().equals(sColType))
      {
        m_col_type = NUMBER;
      }
      else
      {
        m_col_type = STRING;
      }
    }

    public RAW getRuleGuid()
    {
        return m_rule_guid;
    }

    public String getColIName()
    {
        return m_col_iname;
    }

    public String getColDName()
    {
        return m_col_dname;
    }

    public String getColDNameNlsid()
    {
        return m_col_dname_nlsid;
    }

    /**
     * Target-guid columns report an empty display name. Other columns return the stored display
     * name, which is null when the second constructor built this object.
     */
    public String getColDisplayDName()
    {
	  if(m_is_target_guid)
		  return "";
	  else
		  return m_col_displayDname;
    }


    public int getColType()
    {
        return m_col_type;
    }

    /**
     * Yields "1" or "2" once the type has gone through a setter or the second constructor, but "0"
     * for an object from the first constructor, which never sets the type.
     */
    public String getColTypeString()
    {
      return new Integer(m_col_type).toString();
    }

    public int getColPos()
    {
        return m_col_pos;
    }

    public boolean isHidden()
    {
      return m_is_hidden;
    }

    public boolean isKey()
    {
      return m_is_key;
    }

    public String getUrlPageName()
    {
      return m_url_page_name;
    }

    public ARRAY getUrlPageParameters()
    {
      return m_url_page_params;
    }

    public int getUrlEncode()
    {
      return m_url_encode;
    }

    public boolean isEMPage()
    {
      return m_url_is_em_page;
    }

    public boolean isTargetGuidCol()
    {
	return m_is_target_guid;
    }
    
    public STRUCT getRuleColStruct(Connection conn)
    {
      // STRUCT attributes are positional, so this order must follow the attribute order of the
      // database object type: guid, internal name, type, position, key flag, target-guid flag.
      Object rcArray[] = new Object [6];
      STRUCT rcStruct = null;
      try
      {
        rcArray[0] = m_rule_guid;
        rcArray[1] = m_col_iname;
        rcArray[2] = new Integer(m_col_type);
        rcArray[3] = new Integer(m_col_pos);
        rcArray[4] = new Boolean(m_is_key);
        rcArray[5] = new Boolean(m_is_target_guid);
        rcStruct = JDBCUtil.getStruct(conn, "MGMT_CS_RULE_VIOL_CTX_DEF", rcArray);
      }
      catch (Exception e)
      {
        // Any failure, such as a bad connection or an unknown type name, is logged and swallowed,
        // so callers receive null and must check for it.
        s_log.severe("RuleCol.getRuleColStruct - Cannot get STRUCT: ",e);
      }

      return rcStruct;
    }

}

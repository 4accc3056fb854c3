package oracle.sysman.emSDK.creds;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.sql.ARRAY;
import oracle.sql.STRUCT;

/**
 * 
 * <b>This class is used by Credential SDK  and is the wrapper class for a record of
 *  oracle SQL type MGMT_PDP_META_SETTING_RECORD in database and works closely with CredentialManager </b>
 * <p>
 * This class contains fields identifying PDP setting, nls id, name, hint.
 * </p>
 * @see PdpMetadata
 * @see CredentialManager
 */
public class PdpMetadataSetting {

	public static String PDP_SETTING_META = "MGMT_PDP_SETTING_META";
	public static String PDP_SETTING_META_ARRAY = "MGMT_PDP_SETTING_META_ARRAY";
	
	String m_pdpSettingName;
	boolean m_required = false;
	String m_displayNlsId;
	String m_displyName;
	String m_hintNlsId;
	String m_hint;
	
	public PdpMetadataSetting(String pdpSettingName, boolean required, String  displayNlsId, String displyName, String hintNlsId, String hint)
	{
		m_pdpSettingName = pdpSettingName;
		m_required = required;
		m_displayNlsId = displayNlsId;
		m_displyName = displyName;
		m_hintNlsId = hintNlsId;
		m_hint = hint;
	}
	
	public PdpMetadataSetting (STRUCT struct) throws SQLException
	{
		// Attribute order as read here: setting name, required flag, display NLS id, display name,
		// hint NLS id, hint.
		Object[] fields = struct.getAttributes();
		
		m_pdpSettingName = (String)fields[0];
		// Only a flag of exactly 1 marks the setting required, and 0, 2 or any other value leaves
		// it optional. intValue drops the fraction first, so 1.5 also reads as required.
		m_required = ((BigDecimal)fields[1]).intValue()==1?true:false;
		m_displayNlsId =(String)fields[2];
		m_displyName = (String)fields[3];
		m_hintNlsId = (String)fields[4];
		m_hint = (String)fields[5];
	}
	
	/**
	 * This method is used to get name of pdp setting
	 * @return String
	 */
	public String getPdpSettingName()
	{
		return m_pdpSettingName;
	}
	
	/**
	 * This method is used to retrieve display name
	 * @return String
	 */
	public String getDisplyName()
	{
		return m_displyName;
	}
	
	/**
	 * This method is used to get display nls id
	 * @return String
	 */
	public String getDisplayNlsId()
	{
		return m_displayNlsId;
	}
	
	/**
	 * This method is used to get hint
	 * @return String
	 */
	public String getHint()
	{
		return m_hint;
	}
	
	/**
	 * This method is used to get hint nls id
	 * @return String
	 */
	public String getHintNlsId()
	{
		return m_hintNlsId;
	}
	
	/**
	 * This method checks if required
	 * @return boolean
	 */
	public boolean isRequired()
	{
		return m_required;
	}
	
	static List<PdpMetadataSetting> getPdpMetadataSettingList(ARRAY arr) throws SQLException
	{
		// One setting is built per element, in collection order. An empty collection gives an
		// empty list.
		Object[] list = (Object[])arr.getArray();
		ArrayList<PdpMetadataSetting> pdpMetadataSettingList = new ArrayList<PdpMetadataSetting>();
		for (Object obj:list)
		{
			pdpMetadataSettingList.add(new PdpMetadataSetting((STRUCT)obj));
		}
		return pdpMetadataSettingList;
	}
	
	/**
	 * This method is used to print pdp metadata setting
	 */
	public void print()
	{
		System.out.println("SETTING "+  m_pdpSettingName +" "+m_required+" "+ m_displayNlsId+" "+m_displyName+" "+m_hintNlsId+" "+m_hint +" " + m_required);
	}
}

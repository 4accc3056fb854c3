package oracle.sysman.emSDK.creds;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.sql.ARRAY;
import oracle.sql.STRUCT;

/**
 * 
 * <b>This class is used by Credential SDK  and is the wrapper class for a  record 
 * of oracle SQL type MGMT_PDP_META_PARAM_REC in database and works closely with CredentialManager </b>
 * <p>
 * This class contains param name, description and nls id identifying PDP 
 *  metadata
 * </p>
 * @see PdpMetadata
 * @see CredentialManager
 */
public class PdpMetadataParam {

	String m_pdpParamName;
	String m_descriptionNlsId;
	String m_description;
	
	public PdpMetadataParam(String pdpParamName, String descriptionNlsId, String description)
	{
		m_pdpParamName = pdpParamName;
		m_descriptionNlsId = descriptionNlsId;
		m_description = description;
	}

	public PdpMetadataParam(STRUCT struct) throws SQLException
	{
		// Attribute order of MGMT_PDP_META_PARAM_REC as read here: param name, description NLS id,
		// description. The other constructor takes its arguments in the same order.
		Object[] fields = struct.getAttributes();
		m_pdpParamName = (String)fields[0];
		m_descriptionNlsId = (String)fields[1];
		m_description = (String)fields[2];
	}
	
	/**
	 * This method is used to get name of pdp param
	 * @return String
	 */
	public String getPdpParamName()
	{
		return m_pdpParamName;
	}
	
	/**
	 * This method is used to get description of pdp param
	 * @return String
	 */
	public String getDescription()
	{
		return m_description;
	}
	
	/**
	 * This method is used to get description nls id
	 * @return String
	 */
	public String getDescriptionNlsId()
	{
		return m_descriptionNlsId;
	}
	
	static List<PdpMetadataParam> getPdpMetadataParamList(ARRAY arr) throws SQLException
	{
		// One param is built per element, in collection order. An empty collection gives an empty
		// list, never null.
		Object[] list = (Object[])arr.getArray();
		ArrayList<PdpMetadataParam> pdpMetadataParamList = new ArrayList<PdpMetadataParam>();
		for (Object obj:list)
		{
			pdpMetadataParamList.add(new PdpMetadataParam((STRUCT)obj));
		}
		return pdpMetadataParamList;
	}
	
	/**
	 * This method is used to print pdp metadata param
	 */
	public void print()
	{
		System.out.println("PARAM "+  m_pdpParamName + " " + m_descriptionNlsId + " " + m_description);
	}
}

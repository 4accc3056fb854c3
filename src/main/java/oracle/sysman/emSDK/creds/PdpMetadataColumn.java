package oracle.sysman.emSDK.creds;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.sql.ARRAY;
import oracle.sql.STRUCT;

/**
 * 
 * <b>This class is used by Credential SDK  and is the wrapper class for a record 
 * of oracle SQL type MGMT_PDP_META_COLUMN_RECORD in database and works closely with CredentialManager </b>
 * <p>
 * This class contains fields identifying PDP column and is it required field
 * </p>
 * @see PdpMetadata
 * @see CredentialManager
 */
public class PdpMetadataColumn {

	String m_pdpColumnName;
	boolean m_isRequired;
	
	public PdpMetadataColumn(STRUCT struct) throws SQLException
	{
		Object[] fields = struct.getAttributes();
		m_pdpColumnName = (String)fields[0];
		// Any nonzero NUMBER marks the column required. intValue drops the fraction first, so 0.5
		// reads as not required.
		m_isRequired = ((BigDecimal)fields[1]).intValue() == 0 ? false : true;
	}
	
	public PdpMetadataColumn(String pdpColumnName, boolean isRequired)
	{
		m_pdpColumnName = pdpColumnName;
		m_isRequired = isRequired;
	}
	
	/**
	 * This method is used to retrieve pdp column name
	 * @return String
	 */
	public String getPdpColumnName()
	{
		return m_pdpColumnName;
	}
	
	/**
	 * This method is used to get information whether is it required or not
	 * @return boolean
	 */
	public boolean getIsRequired()
	{
		return m_isRequired;
	}
	
	static List<PdpMetadataColumn> getPdpMetadataColumnList(ARRAY arr) throws SQLException
	{
		// One column is built per element, in collection order. An empty collection gives an empty
		// list.
		Object[] list = (Object[])arr.getArray();
		ArrayList<PdpMetadataColumn> pdpMetadataColumnList = new ArrayList<PdpMetadataColumn>();
		for (Object obj:list)
		{
			pdpMetadataColumnList.add(new PdpMetadataColumn((STRUCT)obj));
		}
		return pdpMetadataColumnList;
	}
	
	/**
	 * This method is used to print information of pdp metadata column
	 */
	public void print()
	{
		System.out.println("COLUMN "+  m_pdpColumnName + " " + m_isRequired);
	}
}

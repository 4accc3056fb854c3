package oracle.sysman.emSDK.creds;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.sql.ARRAY;
import oracle.sql.STRUCT;

/**
 * 
 * <b>This class is used by Credential SDK  and is the wrapper class for a  record of oracle SQL 
 * type MGMT_PDP_META_RECORD in database and works closely with CredentialManager </b>
 * <p>
 * This class contains fields identifying PDP name, credential type, 
 * credential set columns (over loged into machine), PDP credential settings (user setting over and above login credential),
 * PDP execution parameters in case of POWERBROKER
 * </p>
 * @see CollectionCredRecord
 * @see CredentialManager
 */
public class PdpMetadata {
	
	public static final String PDP_NAME_SUDO = "SUDO";
	public static final String PDP_NAME_POWERBROKER = "POWERBROKER";
	public static final String PDP_TYPE_NONE = "NONE";

	/**
	 * validatePdpValues looks up the PDP name under this row name. It is counted apart from the
	 * metadata columns.
	 */
	public static final String PDP_ROW_NAME_PDP = "PDP";
	public static final String PDP_ROW_NAME_RUNAS = "RUNAS";
	public static final String PDP_ROW_NAME_PROFILE = "PROFILE";
	
	public static final String PDP_ROW_SEPERATOR = ":";
	public static final String PDP_ROW_NAME_VALUE_SEPERATOR = "=";
	
	String m_pdpName;
	String m_credntialType;
	List<PdpMetadataColumn> m_pdpMetadataColumns;
	List<PdpMetadataSetting> m_pdpMetadataSettings;
	List<PdpMetadataParam> m_pdpMetadataParams;
	
	public PdpMetadata()
	{
		m_pdpMetadataColumns = null;
		m_pdpMetadataSettings = null;
		m_pdpMetadataParams = null;
	}
	
	@SuppressWarnings("unchecked")
	public PdpMetadata (STRUCT struct) throws SQLException
	{
		// Attribute order of MGMT_PDP_META_RECORD as read here: PDP name, credential type, then
		// the column, setting and param collections.
		Object[] fields = struct.getAttributes();
		m_pdpName = (String)fields[0];
		m_credntialType = (String)fields[1];
		
		m_pdpMetadataColumns = PdpMetadataColumn.getPdpMetadataColumnList((ARRAY)fields[2]);
		m_pdpMetadataSettings = PdpMetadataSetting.getPdpMetadataSettingList((ARRAY)fields[3]);
		m_pdpMetadataParams = PdpMetadataParam.getPdpMetadataParamList((ARRAY)fields[4]);
	}
	
	/**
	 * This method is used to retrieve pdp name
	 * @return String
	 */
	public String getPdpName()
	{
		return m_pdpName;
	}
	
	/**
	 * This method is used to get credential type
	 * @return String
	 */
	public String getCredntialType()
	{
		return m_credntialType;
	}
	
	/**
	 * This method is used to get pdp metadata colums
	 * @return PdpMetadataColumn
	 */
	public List<PdpMetadataColumn> getPdpMetadataColumns()
	{
		return m_pdpMetadataColumns;
	}
	
	/**
	 * This method is used to get pdp metadata settings
	 * @return PdpMetadataSetting
	 */
	public List<PdpMetadataSetting> getPdpMetadataSettings()
	{
		return m_pdpMetadataSettings;
	}
	
	/**
	 * This method return pdp metadata param
	 * @return PdpMetadataParam
	 */
	public List<PdpMetadataParam> getPdpMetadataParams()
	{
		return m_pdpMetadataParams;
	}
	
	private int getNoOfColumns()
	{
		return m_pdpMetadataColumns.size();
	}
	private int getNoOfRequiredColumns()
	{
		// validatePdpValues uses this count of required columns as its lower size bound.
		int ret = 0;
		for (PdpMetadataColumn pdpMetadataColumn : m_pdpMetadataColumns) {
			if (pdpMetadataColumn.getIsRequired()) {
				ret++;
			} 
		};
		return ret;
	}
	
	/*
	 * This method is to validate pdp values
	 * @param pdpValues-pdp name and values to use in log on
	 * @throws CredException
	 */
	public void validatePdpValues(CredRowRecord[] pdpValues) throws CredException
	{
		// Rows are keyed by column name, so a repeated name keeps its last value and counts once.
		// Each bound below adds one for the PDP row. For example, with columns RUNAS (required)
		// and PROFILE, 2 or 3 distinct rows are allowed, and the PDP row must name this PDP.
		Map<String, String> pdpData = new HashMap<String, String>();
		
		for (CredRowRecord credRowRecord : pdpValues) {
			// Names or values that are blank after trimming are rejected before anything is
			// counted.
			if (credRowRecord.getCredentialSetColumn() == null || credRowRecord.getCredentialSetColumn().trim().equals("") ||
				credRowRecord.getCredentialValue() == null || credRowRecord.getCredentialValue().trim().equals("")) {
				throw new CredException("Pdp column name/values not provided " + credRowRecord.getCredentialSetColumn() + " " + credRowRecord.getCredentialValue());
			}
			pdpData.put(credRowRecord.getCredentialSetColumn(), credRowRecord.getCredentialValue());
		}
		
		if (pdpData.size() < getNoOfRequiredColumns()+1) {
			throw new CredException("Some Required pdp columns missing");
		}
		
		if (pdpData.size() > getNoOfColumns()+1) {
			throw new CredException("Invalid pdp columns provided");
		}
		
		String pdpName = pdpData.get(PDP_ROW_NAME_PDP);
		if (pdpName == null) {
			throw new CredException("PDP name not provided");
		}
	
		if (!m_pdpName.equals(pdpName)) {
			throw new CredException("Invalid PDP name");
		}
		
		// Counts the supplied rows that match a metadata column. A required column with no row
		// throws.
		int noRowRecordsProcessed = 0;
		for (PdpMetadataColumn pdpMetadataColumn : m_pdpMetadataColumns) {
			String rowValue = pdpData.get(pdpMetadataColumn.getPdpColumnName());
			if (rowValue != null) {
				noRowRecordsProcessed++;				
 			} else if (pdpMetadataColumn.getIsRequired()) {
				throw new CredException("Required pdp columns " + pdpMetadataColumn.getPdpColumnName() + " missing");
			}			
		}
				
		// Rejects names that match neither PDP nor a column, even after the size checks pass. For
		// example, PDP, RUNAS and FOO against RUNAS and PROFILE gives 3 rows but only 1 match, and
		// 3 != 1 + 1.
		if (pdpData.size() != noRowRecordsProcessed + 1) {
			throw new CredException("Some invalid pdp columns were provided");
		}	
	}

	private final static String	TYPE_NAME				= "MGMT_PDP_META_ARRAY";

	static String getArrayType()
	{
		return TYPE_NAME;
	}


	static List<PdpMetadata> getPdpMetadataList(ARRAY arr) throws SQLException
	{
		// One PdpMetadata is built per element, in collection order.
		Object[] list = (Object[])arr.getArray();
		ArrayList<PdpMetadata> pdpMetadataList = new ArrayList<PdpMetadata>();
		for (Object obj:list)
		{
			pdpMetadataList.add(new PdpMetadata((STRUCT)obj));
		}
		return pdpMetadataList;
	}
	
	/**
	 * This method is used to print metadata
	 */
	public void print()
	{
		System.out.println("PDP "+  m_pdpName + " " +m_credntialType);
		for (PdpMetadataColumn col: m_pdpMetadataColumns)
			col.print();
		for (PdpMetadataSetting set: m_pdpMetadataSettings)
			set.print();
		for (PdpMetadataParam prm: m_pdpMetadataParams)
			prm.print();
	}
	
	/**
	 * This method is used to create pdp name nls id
	 * @return string
	 */
	public String getPdpNameNlsId()
	{
		// For example, the PDP name SUDO gives PDP_TYPE_SUDO.
		return "PDP_TYPE_"+getPdpName();
	}
}

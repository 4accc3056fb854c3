package oracle.sysman.emSDK.creds;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Objects;

import oracle.jdbc.OracleCallableStatement;
import oracle.sql.ARRAY;
import oracle.sql.STRUCT;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * 
 * <b>This class is used by Credential SDK  and is the wrapper class for a record of oracle SQL type 
 * MGMT_CRED_RECORD and work  closely with corresponding java class CredentialManager.</b>
 * <p>
 * This class corresponds to a record of type  MGMT_CRED_RECORD in the database. 
 * It identifies the row in the credential  being created, modified or deleted. 
 * It also contains the values for this row.
 * </p>
 * @see CollectionCredRecord
 * @see CredentialManager
 */
public class CredRecord implements Cloneable
{
	/**
	 * data member for storing the user name
	 */
	public String				m_userName		= null;

	/**
	 * data member for storing the credential set name
	 */
	public String				m_setName		= null;

	/**
	 * data member for storing the credential values
	 */
	public CredRowRecord[]		m_values	= null;

	/**
	 * data member for storing the pdp values
	 */
	public CredRowRecord[]		m_pdpValues	= null;
	
	/**
	 * default constructor
	 */
	public CredRecord()
	{
		m_userName		= null;
		m_setName		= null;
		m_values	= null;
		m_pdpValues = null;
	}

	/**
	 * This constructor identifies a record and provides all the information that SystemManagmentPlatform needs
	 * to determine what action to take.
	 * 
	 * @param userName
	 *            name of the user.  It can be null.
	 * @param setName
	 *            name of the credential set.  It must be non-null string.
	 * @param values
	 *            the values for the credential of the user. It can be NULL.
	 */
	public CredRecord(String userName, String setName, CredRowRecord[] values)
	{
		m_userName = userName;
		m_setName = setName;
		m_values = values;
		// This form skips PDP validation and leaves the PDP values null.
		m_pdpValues = null;
	}
	
	
	/**
	 * This constructor identifies a record and provides all the information that SystemManagmentPlatform needs
	 * to determine what action to take.
	 * 
	 * @param userName
	 *            name of the user.  It can be null.
	 * @param setName
	 *            name of the credential set.  It must be non-null string.
	 * @param values
	 *            the values for the credential of the user. It can be NULL.
	 * @param pdpValues
	 * 			  the pdp values for the credential of the user. It can be NULL. 
	 *            
	 * @throws CredException
	 * 
	 */
	public CredRecord(String userName, String setName, CredRowRecord[] values, CredRowRecord[] pdpValues) throws CredException
	{
		m_userName = userName;
		m_setName = setName;
		m_values = values;
		// Going through setPdpValues makes the constructor validate PDP rows against the
		// CredentialManager metadata. A null array is accepted without a check.
		setPdpValues(pdpValues);
	}
	/**
	 * This method used to get the user name.
	 * 
	 * @return the user name. It might be NULL
	 */
	public String getUserName()
	{
		return m_userName;
	}

	/**
	 * This method used to set user name. It is optional. It
	 * can be NULL.
	 * 
	 * @param p_userName
	 *            user name to be set.
	 */
	public void setUserName(String p_userName)
	{
		m_userName = p_userName;
	}

	/**
	 * This method gets the credential set name associated with user or
	 * target to be created/modified/deleted
	 * 
	 * @return name of the credential set
	 */
	public String getSetName()
	{
		return m_setName;
	}

	/**
	 * This method sets the credential set name associated with user or
	 * target to be created/modified/deleted
	 * 
	 * @param p_setName
	 *            name of the credential set. It must be non-null string.
	 */
	public void setSetName(String p_setName)
	{
		m_setName = p_setName;
	}

	/**
	 * This method gets the values to be set for the user or target to be
	 * created/modified/deleted
	 * 
	 * @return values to be set. It might be NULL.
	 */
	public CredRowRecord[] getValues()
	{
		return m_values;
	}

	/**
	 * This method sets the desired credential values for the user or
	 * target to be created/modified/deleted.
	 * 
	 * @param p_values
	 *            desired credential values. It can be NULL.
	 */
	public void setValues(CredRowRecord[] p_values)
	{
		m_values = p_values;
	}

	public CredRowRecord[] getPdpValues()
	{
		return m_pdpValues;
	}
	
	public void setPdpValues(CredRowRecord[] pdpValues) throws CredException
	{
		CredentialManager cm = CredentialManager.getInstance();
		// Validation runs before the assignment, so a rejected array leaves the previous PDP
		// values in place. A null array clears them without validation.
		if (pdpValues != null)
			cm.validatePdpValues(pdpValues);
		m_pdpValues = pdpValues;
	}

	/***************************************************************************************************
	 * All the private methods gets used internally by the SDK and does not concern user of the SDK. So
	 * JAVADOC is not written for these methods.
	 ***************************************************************************************************
	 */

	// For the below methods javadoc is not defined.
	private final static String	TYPE_NAME				= "MGMT_CRED_RECORD";

	private final static String	ARRAY_TYPE_NAME	= "MGMT_CRED_RECORD";

	static String getType()
	{
		return TYPE_NAME;
	}

	static String getArrayType()
	{
		return ARRAY_TYPE_NAME;
	}

	private ARRAY getCredsArray(Connection conn) throws SQLException
	{
		String ARRAY_ELEMENT_TYPE = CredRowRecord.getArrayType();

		// Rows are converted in array order, and the resulting SQL collection has the row array
		// type of CredRowRecord.
		if (m_values == null)
			return null;
		STRUCT[] values 			= new STRUCT[m_values.length];
		for (int i = 0; i < m_values.length; i++)
		{
			values[i] = m_values[i].toSTRUCT(conn);
		}
		return JDBCUtil.getArray(conn, ARRAY_ELEMENT_TYPE, values);
	}

	private String getPdpData() throws SQLException
	{
		// The result stays null when there are no PDP values, so the PDP attribute reaches the
		// database as NULL.
		String pdpData = null;
		if (m_pdpValues != null) {
			try {
				CredentialManager cm = CredentialManager.getInstance();
				pdpData = cm.getPdpData(m_pdpValues);
			}
			catch (CredException e) {
				// CredException is rethrown as SQLException so toSTRUCT keeps its JDBC signature.
				// Only the exception's toString text is carried over.
				throw new SQLException(e.toString());
			}
		}
		return pdpData;
	}
	
	public STRUCT toSTRUCT(Connection conn) throws SQLException
	{
		// The element order must match MGMT_CRED_RECORD: user name, set name, credential row
		// array, then the PDP data string.
		Object[] elements = new Object[4];
		elements[0] = m_userName;
		elements[1] = m_setName;
		elements[2] = getCredsArray(conn);
		elements[3] = getPdpData();
		return JDBCUtil.getStruct(conn, getType(), elements);
	}

	static void bind(Connection conn, OracleCallableStatement stmt, int pos, String typeName,
			CredRecord credobj) throws SQLException
	{
		STRUCT structObj = null;

		if (credobj != null)
			structObj = credobj.toSTRUCT(conn);
		JDBCUtil.setStruct(conn, stmt, pos, typeName, structObj == null ? null : structObj.getAttributes());
	}

	static void bindArray(Connection conn, OracleCallableStatement stmt, int pos, String typeName,
			CredRecord[] rows) throws SQLException
	{
		// A null rows array binds a null collection. Otherwise each row becomes its own struct, so
		// rows of a subclass produce structs of the subclass type.
		Object[] structObjects = null;

		if (rows != null)
		{
			structObjects = new STRUCT[rows.length];

			for (int i = 0; i < rows.length; i++)
				structObjects[i] = rows[i].toSTRUCT(conn);
		}
		JDBCUtil.setArray(conn, stmt, pos, typeName, structObjects);
	}
	
	/**
	 * The comparison ignores order. Lengths must match, and each row of one must have a row in two
	 * with an equal column name and value. Two nulls are equal, but null and any array, even an
	 * empty one, are not. For example, [(A,1),(B,2)] equals [(B,2),(A,1)].
	 */
	private boolean isEqual(CredRowRecord[] one, CredRowRecord[] two)
	{
		if (one == null && two == null) {
			return true;
		}
		else if (one == null || two == null) {
			return false;
		}
		else if (one.length != two.length){
			return false;
		}
		
		for (CredRowRecord row : one) {
			boolean found = false; 
			for (CredRowRecord rowOther : two) {
				if (row.getCredentialSetColumn().equals(rowOther.getCredentialSetColumn()) &&
					row.getCredentialValue().equals(rowOther.getCredentialValue())) {
					found = true;
					break;
				}
			}
			if (!found) {
				return false;
			}
		}
		
		return true;
	}
	/**
	 * This method checks if the two records are same
	 * @param credRecord
	 * @return Boolean
	 */
	public boolean isEqual(CredRecord credRecord)
	{		
		// Objects.equals lets two null names compare equal.
		if(!Objects.equals(this.getUserName(), credRecord.getUserName()))
			return false;
		
		if(!Objects.equals(this.getSetName(), credRecord.getSetName()))
			return false;
		
		if(!isEqual(getValues(), credRecord.getValues()))
			return false;
		
		if (!isEqual(getPdpValues(), credRecord.getPdpValues()))
			return false;
		
		return true;
	}

	/** 
	 * Clone copies this object together with its value arrays.
	 * 
	 * @return clone value of CredRecord object
	 */
	public Object clone() throws CloneNotSupportedException
	{
		CredRecord credRecord = null;

		try
		{
			credRecord = (CredRecord) super.clone();
		}
		catch (CloneNotSupportedException cnse)
		{
			throw cnse;
		}

		// Array clones are shallow. The copy gets its own array but shares the CredRowRecord
		// objects, so a change to a row made through one record shows in the other. Null or empty
		// arrays stay shared as they are.
		if (m_values != null && m_values.length > 0)
		{
			CredRowRecord[] values = m_values.clone();
			credRecord.m_values = values;
		}
		
		if (m_pdpValues != null && m_pdpValues.length > 0) {
			CredRowRecord[] pdpValues = m_pdpValues.clone();
			credRecord.m_pdpValues = pdpValues;
		}

		return credRecord;
	}
	
	/**
	 * This method prints the credRecord details
	 */
	public void print()
	{
		System.out.println("************CredRecord**************");
		System.out.println("UserName :  " + getUserName());
		System.out.println("SetName  :  " + getSetName());
		
		if (getValues() == null)
		{
			System.out.println("Cred Rows:  "+(CredRowRecord[])null);
		}
		else
		{
			for (CredRowRecord row : getValues()) {
				System.out.println("Cred Row :  " + row.getCredentialSetColumn() + " = " + row.getCredentialValue());
			}
		}
		
		if (getPdpValues() == null)
		{
			System.out.println("PDP Rows :  "+(CredRowRecord[])null);
		}
		else
		{
			for (CredRowRecord row : getPdpValues()) {
				System.out.println("PDP Row  :  " + row.getCredentialSetColumn() + " = " + row.getCredentialValue());
			}
		}

	}
}

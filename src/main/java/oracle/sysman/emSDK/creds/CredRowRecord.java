package oracle.sysman.emSDK.creds;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.sql.ARRAY;
import oracle.sql.STRUCT;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * 
 * <b>This class is used by Credential SDK  and is the wrapper class for a  record of oracle SQL 
 * type MGMT_CRED_ROW_RECORD and work  closely with corresponding java class CredentialManager.</b>
 * <p>
 * This class corresponds to a record of type  MGMT_CRED_ROW_RECORD in the database.   
 * It is used to represent a row in credential being created, modified or deleted. It also 
 * contains the values for this row.
 * </p>
 * @see CredentialManager
 * @see CredRecord
 * 
 */
public class CredRowRecord implements Cloneable
{
	// Credential Set Column
	/**
	 * data member for storing the credential set column
	 */
	public String	m_credentialSetColumn	= null;

	// Credential Value
	/**
	 * data member for storing the credential value
	 */
	public String	m_credentialValue		= null;
	
	/**
	 * default constructor
	 */
	public CredRowRecord()
	{
		m_credentialSetColumn = null;
		m_credentialValue		= null;
	}

	/**
	 * This constructor identifies a record and provides all the information that SystemManagmentPlatform needs
	 * to determine what action to take.
	 * 
	 * @param credSetColumn
	 *            credential set column name.
	 * @param value
	 *            credential set value.
	 */
	public CredRowRecord(String credSetColumn, String value)
	{
		m_credentialSetColumn = credSetColumn;
		m_credentialValue = value;
	}

	/**
	 * This method gets the name of a field in a credential set.
	 * 
	 * @return Name of the same field in  credential set.
	 */
	public String getCredentialSetColumn()
	{
		return m_credentialSetColumn;
	}

	/**
	 * This method sets the name of a field in a credential set.
	 * 
	 * @param p_credentialSetColumn
	 *            name of field in credential set.  It must be non-null string.
	 */
	public void setCredentialSetColumn(String p_credentialSetColumn)
	{
		m_credentialSetColumn = p_credentialSetColumn;
	}

	/**
	 * This method gets the credential value of a field in a
	 * credential set.
	 * 
	 * @return Credential value of the named field in credential set.
	 */
	public String getCredentialValue()
	{
		return m_credentialValue;
	}

	/**
	 * This method sets the credential value of a field in a
	 * credential set.
	 * 
	 * @param p_credentialValue
	 *            credential value of field of name m_credentialSetColumn in credential set.
	 *            It can be NULL
	 */
	public void setCredentialValue(String p_credentialValue)
	{
		m_credentialValue = p_credentialValue;
	}

	/***************************************************************************************************
	 * All the private methods gets used internally by the SDK and does not concern user of the SDK. So
	 * JAVADOC is not written for these methods.
	 ***************************************************************************************************
	 */

	// For the below methods javadoc is not defined.

	final static String			TYPE_NAME				= "MGMT_CRED_ROW_RECORD";
	final static String			ARRAY_TYPE_NAME	= "MGMT_CRED_ROW_ARRAY";
	final static String getType()
	{
		return TYPE_NAME;
	}

	final static String getArrayType()
	{
		return ARRAY_TYPE_NAME;
	}

  STRUCT toSTRUCT(Connection conn) throws SQLException
	{
		// The attribute order must match MGMT_CRED_ROW_RECORD: column name, then value. extractRow
		// reads them back in the same order.
		Object[] attr = new Object[2];
		attr[0] = m_credentialSetColumn;
		attr[1] = m_credentialValue;
		return JDBCUtil.getStruct(conn, getType(), attr);
	}

	private static CredRowRecord extractRow(STRUCT row) throws SQLException
	{
		// The casts expect both attributes to be character data. Any other attribute type throws
		// ClassCastException.
		Object[] attr = row.getAttributes();
		String credentialSetColumn = (String) attr[0];
		String credentialValue = (String) attr[1];
		return (new CredRowRecord(credentialSetColumn, credentialValue));
	}

	static CredRowRecord[] fromARRAY(ARRAY ora) throws SQLException
	{
		// One row is built per collection element, in the same order. An empty SQL collection
		// gives an empty array.
		Object[] values = (Object[])ora.getArray();
		CredRowRecord[] result = new CredRowRecord[values.length];
		for (int i = 0; i < values.length; i++)
		{
			STRUCT s = (STRUCT) values[i];
			CredRowRecord row = extractRow(s);
			result[i] = row;
		}
		return result;
	}

	/** 
	 * Clone will ensure that  a deep copy is made for this object.
	 * 
	 * @return clone value of CredRowRecord object
	 */
	public Object clone()
	{
		CredRowRecord credRowRecord = null;

		try
		{
			// Both fields are immutable Strings, so the field copy made by Object.clone leaves the
			// copy independent of the original.
			credRowRecord = (CredRowRecord) super.clone();
		}
		catch (CloneNotSupportedException cnse)
		{
		}

		return credRowRecord;
	}

}

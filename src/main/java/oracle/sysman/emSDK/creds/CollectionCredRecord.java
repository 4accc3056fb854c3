package oracle.sysman.emSDK.creds;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.jdbc.OracleCallableStatement;
import oracle.sql.STRUCT;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * <b>This class is used by Credential SDK  and is wrapper class for a  record of oracle
 * SQL type MGMT_COLLECTION_CRED_RECORD and work  closely with corresponding java class
 * CredentialManager.</b>
 * <p>
 * This class corresponds to a record of type  MGMT_COLLECTION_CRED_RECORD in the database. 
 * It Identifies the row in the  MGMT_COLLECTION_CREDS that is being created, modified or dropped.  
 * It also contains the values for this  row
 * </p>
 * 
 * @see CredRecord
 * @see CollectionCredRecord
 */
public class CollectionCredRecord extends CredRecord implements Cloneable
{
	// Target name
	/**
	 * data member for storing the target name
	 */
	public String	m_targetName		= null;

	// Target Type
	/**
	 * data member for storing the target type
	 */
	public String	m_targetType		= null;

	// Metric Name
	/**
	 * data member for storing the metric name
	 */
	public String	m_metricName	= null;

	// Metric Column
	/**
	 * data member for storing the metric collumn 
	 */
	public String	m_metricColumn	= null;

	/**
	 * data member for storing the collection name
	 */
	public String	m_collectionName	= null;

	/**
	 * default constructor
	 */
	public CollectionCredRecord()
	{
		
	}
	/**
	 * This constructor is used to identify a record and provides all the information that 
	 * SystemManagmentPlatform needs to determine what  action to take.
	 * 
	 * @param targetName
	 *            name of the target. It can be NULL.
	 * @param targetType
	 *            type of the target. It can 	be NULL. 
	 * @param metricName
	 *            metric name. It must be non-null string. 
	 * @param metricColumn
	 *            metric Column. It must be non-null string. 
	 * @param collectionName
	 *            collection name. It must be non-null string. 
	 * @param setName
	 * 			  Name of the credential set to be associated with collection.
	 * @param values
	 *            values of metric being collected. This may be NULL to delete wall arguments
	 *            in SystemManagmentPlatform are NULL then SystemManagmentPlatform assumes that
	 *            it should fetch the credentials/set_id from any existing credential  with credential 
	 *            type=metric_username or metric_password for the row。
	 * 
	 * @see CredentialManager
	 */
	public CollectionCredRecord(String targetName, String targetType, String metricName,
			String metricColumn, String collectionName, String setName, CredRowRecord[] values)
	{
		// Collection records pass no user name, so the user-name attribute of the nested
		// MGMT_CRED_RECORD is null for records built here. The values are stored as given, without
		// any check.
		super(null,setName, values);
		m_targetName = targetName;
		m_targetType = targetType;
		m_metricName = metricName;
		m_metricColumn = metricColumn;
		m_collectionName = collectionName;
	}
	
	/**
	 * This constructor is used to identify a record and provides all the information that 
	 * SystemManagmentPlatform needs to determine what  action to take.
	 * 
	 * @param targetName
	 *            name of the target. It can be NULL.
	 * @param targetType
	 *            type of the target. It can 	be NULL. 
	 * @param metricName
	 *            metric name. It must be non-null string. 
	 * @param metricColumn
	 *            metric Column. It must be non-null string. 
	 * @param collectionName
	 *            collection name. It must be non-null string. 
	 * @param setName
	 * 			  Name of the credential set to be associated with collection.
	 * @param values
	 *            values of metric being collected. This may be NULL to delete wall arguments
	 *            in SystemManagmentPlatform are NULL then SystemManagmentPlatform assumes that
	 *            it should fetch the credentials/set_id from any existing credential  with credential 
	 *            type=metric_username or metric_password for the row。
	 * @param pdpValues
	 * 			  the pdp values of metric being collected. It can be NULL. 
	 * 
	 * @throws CredException
	 * @see CredentialManager
	 */
	public CollectionCredRecord(String targetName, String targetType, String metricName,
			String metricColumn, String collectionName, String setName, CredRowRecord[] values, CredRowRecord[] pdpValues) throws CredException
	{
		// This form sends pdpValues through setPdpValues. Invalid PDP rows therefore throw
		// CredException before the target and metric fields are assigned, and no record is
		// returned.
		super(null,setName, values, pdpValues);
		m_targetName = targetName;
		m_targetType = targetType;
		m_metricName = metricName;
		m_metricColumn = metricColumn;
		m_collectionName = collectionName;
	}
	/**
	 * This method gets the target name of a target.
	 * 
	 * @return name of the target in a metric's row.
	 */
	public String getTargetName()
	{
		return m_targetName;
	}

	/**
	 * This method sets the target name of a target.
	 * 
	 * @param v_targetName
	 *            target name of a metric's row.
	 */
	public void setTargetName(String v_targetName)
	{
		m_targetName = v_targetName;
	}

	/**
	 * This method gets the target type of a target.
	 * 
	 * @return target type of a metric's row.
	 */
	public String getTargetType()
	{
		return m_targetType;
	}

	/**
	 * This method sets the target type of a target.
	 * 
	 * @param v_targetType
	 *            target type of the metric's row.
	 */
	public void setTargetType(String v_targetType)
	{
		m_targetType = v_targetType;
	}

	/**
	 * This method gets the metric name of a target.
	 * 
	 * @return Metric name of the target.
	 */
	public String getMetricName()
	{
		return m_metricName;
	}

	/**
	 * This method sets the metric name of a target.
	 * 
	 * @param v_metricName
	 *            metric name of the target.
	 */
	public void setMetricName(String v_metricName)
	{
		m_metricName = v_metricName;
	}

	/**
	 * This method gets the metric column of a collection.
	 * 
	 * @return Metric column of the collection.
	 */
	public String getMetricColumn()
	{
		return m_metricColumn;
	}

	/**
	 * This method sets the metric column of a collection.
	 * 
	 * @param v_metricColumn
	 *            metric column of the collection.
	 */
	public void setMetricColumn(String v_metricColumn)
	{
		m_metricColumn = v_metricColumn;
	}

	/**
	 * This method gets the collection name of a collection.
	 * 
	 * @return collection name of the collection.
	 */
	public String getCollectionName()
	{
		return m_collectionName;
	}

	/**
	 * This method sets the collection name of a collection.
	 * 
	 * @param v_collectionName
	 *            collection name of the collection.
	 */
	public void setCollectionName(String v_collectionName)
	{
		m_collectionName = v_collectionName;
	}

	/***************************************************************************************************
	 * All the private methods gets used internally by the SDK and does not concern user of the SDK. So
	 * JAVADOC is not written for these methods.
	 ***************************************************************************************************
	 */

	private final static String	TYPE_NAME				= "MGMT_COLLECTION_CRED_RECORD";

	private final static String	ARRAY_TYPE_NAME	= "MGMT_COLLECTION_CRED_ARRAY";

	/**
	 * Static methods are not overridden, so CredRecord.toSTRUCT still builds an MGMT_CRED_RECORD
	 * when called on this subclass. This class's own toSTRUCT uses the collection type.
	 */
	static String getType()
	{
		return TYPE_NAME;
	}

	/**
	 * Names the SQL collection type that bindArray uses for arrays of these records.
	 */
	static String getArrayType()
	{
		return ARRAY_TYPE_NAME;
	}

	public STRUCT toSTRUCT(Connection conn) throws SQLException
	{
		// The element order must match the attributes of MGMT_COLLECTION_CRED_RECORD: target name,
		// target type, metric name, metric column, collection name, then the credential record.
		// Reordering these lines changes which attribute each value lands in.
		Object[] elements = new Object[6];

		elements[0] = m_targetName;
		elements[1] = m_targetType;
		elements[2] = m_metricName;
		elements[3] = m_metricColumn;
		elements[4] = m_collectionName;
		// The nested struct carries the set name, values and PDP data taken from the inherited
		// fields.
		elements[5] = super.toSTRUCT(conn);

		return JDBCUtil.getStruct(conn, getType(), elements);
	}
	
	public static void bindArray(Connection conn, OracleCallableStatement stmt, int pos,
			CollectionCredRecord[] rows) throws SQLException
	{
		// Each row is converted by its own toSTRUCT, so the array holds collection record structs.
		// A null rows array binds a null collection.
		CredRecord.bindArray(conn, stmt, pos, getArrayType(), rows);
	}

	/** 
	 * Clone copies this object together with its value arrays.
	 * 
	 * @return clone value of CollectionCredRecord object
	 */
	public Object clone()
	{
		CollectionCredRecord collCredRecord = null;

		try
		{
			// super.clone is CredRecord.clone, which also copies the values and PDP arrays. The
			// copies are new arrays that hold the same CredRowRecord objects.
			collCredRecord = (CollectionCredRecord) super.clone();
		}
		catch (CloneNotSupportedException cnse)
		{
		}

		return collCredRecord;
	}

}

/*
 * Converts task metadata between Java objects and the database object type
 * MGMT_PARAM_CRED_TGT_MET. bindArray packs an array of these objects into structs of that type and
 * binds them as one array parameter of a callable statement. fromARRAY goes the other way: it
 * reads each struct's attributes, decodes the nested parameter, credential and target-property
 * values, and reads three flags from a nested struct at attribute 7. The two directions use the
 * same attribute positions, but only fromARRAY fills every field.
 */
package oracle.sysman.eml.jobs.create;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.jdbc.OracleCallableStatement;
import oracle.sql.ARRAY;
import oracle.sql.STRUCT;
import oracle.sysman.emSDK.job.ui.ParametersMetadata;
import oracle.sysman.util.jdbc.JDBCUtil;

public class TaskMetadata
{
	private TargetProperty[] m_targetProperty;
	private ParametersMetadata m_parametersMetadata;
	private CredentialSource[] m_credentialSource;
	private String[] m_requiredParams;
	private boolean m_isTargetsRequired;
	private String m_jobType;
	private String m_targetType;
	private boolean m_useDefaultCreds;
	/**
	 * Raw integer copied from attribute 10 of the nested struct; no range check or mapping is
	 * applied.
	 */
	private int m_targetSelectionType;
	private boolean m_pickTargetFirst;
	
	public String getJobType()
	{
		return m_jobType;
	}
	public void setJobType(String jobType)
	{
		m_jobType = jobType;
	}

	public String getTargetType()
	{
		return m_targetType;
	}
	public void setTargetType(String targetType)
	{
		m_targetType = targetType;
	}
	
	public TargetProperty[] getTargetProperty()
	{
		return m_targetProperty;
	}
	public void setTargetProperty(TargetProperty[] targetProperty)
	{
		m_targetProperty = targetProperty;
	}
	
	public ParametersMetadata getParametersMetadata()
	{
		return m_parametersMetadata;
	}
	public void setParametersMetadata(ParametersMetadata parametersMetadata)
	{
		m_parametersMetadata = parametersMetadata;
	}
	
	public CredentialSource[] getCredentialSource()
	{
		return m_credentialSource;
	}
	public void setCredentialSource(CredentialSource[] credentialSource)
	{
		m_credentialSource = credentialSource;
	}
    
	public boolean isTargetsRequired()
	{
		return m_isTargetsRequired;
	}
	public void setIsTargetsRequired(boolean isTgtRequired)
	{
		m_isTargetsRequired = isTgtRequired;
	}
	
	public String[] getRequiredParams()
	{
		return m_requiredParams;
	}
    public void setRequiredParams(String[] requiredParams)
	{
		m_requiredParams = requiredParams;
	}

    // Only job type and target type are bound; the remaining attributes are passed as null.
    public static void bindArray(Connection con, OracleCallableStatement stmt, int pos, TaskMetadata[] arr) throws SQLException
    {
        // A null input array leaves structArr null, and it is still passed to setArray below.
        Object[] structArr = null;
        
        if(arr!=null){
        structArr = new STRUCT[arr.length];
	
	for (int i = 0; i < arr.length; i++)
	{
	    // Eight slots, in the same order that fromARRAY reads: 0 job type, 1 target type, 2
	    // parameters metadata, 3 credential source, 4 target properties, 5 required params, 6
	    // targets-required flag, 7 nested struct.
	    Object[] params = new Object[8];
	    params[0] = arr[i].getJobType();
	    params[1] = arr[i].getTargetType();
	    params[2] = null;
	    params[3] = null;
	    params[4] = null;
	    params[5] = null;
	    params[6] = null;
	    params[7] = null;
          
	    structArr[i] = JDBCUtil.getStruct(con, "MGMT_PARAM_CRED_TGT_MET", //$NON-NLS-1$
					      params);
	}
	}
        JDBCUtil.setArray(con, stmt, pos, "MGMT_PARAM_CRED_TGT_MET_ARR", structArr); //$NON-NLS-1$
    }

    public static TaskMetadata[] fromARRAY(ARRAY arr) throws SQLException
	{
	// A null ARRAY yields null, not an empty array; an empty ARRAY yields a zero-length array.
	if (arr == null)
	    return null;

		Object[] objArr = (Object[]) arr.getArray(); // Array of type MGMT_PARAM_CRED_TGT_MET
		TaskMetadata[] pcts = new TaskMetadata[objArr.length];

		for (int i = 0; i < objArr.length; i++)
		{
			ParametersMetadata paramMetadata = null;
			CredentialSource[] credSource =null;
			TargetProperty[] targetProperty = null;

			STRUCT struct = (STRUCT) objArr[i];
			Object[] attr = struct.getAttributes();

			String jobType = (String)(attr[0]); 
			String targetType = (String) (attr[1]);
			STRUCT paramMetadataStruct = (STRUCT)(attr[2]);
			STRUCT credentialSrcStruct = (STRUCT)(attr[3]);
			ARRAY targPropArray = (ARRAY)(attr[4]);
			ARRAY reqParamArray = (ARRAY)(attr[5]);
			// The flag is true only for the value 1, so 0 and 2 both give false.
			int i_targetsReq = ((BigDecimal)(attr[6])).intValue();
			STRUCT jobTypeStruct = (STRUCT)attr[7];
                        // Attributes 10, 11 and 12 of this nested struct supply target selection
                        // type, pick-target-first and use-default-credentials.
                        Object[] jtData = jobTypeStruct.getAttributes();

			// The two nested structs are decoded only when present; when absent, the matching
			// field stays null.
			if (paramMetadataStruct != null){
			paramMetadata = ParametersMetadata.getParametersMetadata(paramMetadataStruct);
			}
			if (credentialSrcStruct != null){
			credSource = CredentialsBean.extractCredentialSource(credentialSrcStruct);
			}
			// Unlike the two structs above, the target-property array is passed on even when it is
			// null.
			targetProperty = TargetProperty.fromARRAY(targPropArray);
			
			String[] reqParams = null;
			// A null column leaves reqParams null; each element is cast to String, so any other
			// element type throws ClassCastException.
			if (reqParamArray != null)
			{
				Object[] reqParamObjs = (Object[]) reqParamArray.getArray();
				reqParams = new String[reqParamObjs.length];
				for (int j = 0; j < reqParamObjs.length; j++)
				{
					reqParams[j] = (String) reqParamObjs[j];
				}
			}
			TaskMetadata pct = new TaskMetadata();
			pct.setJobType(jobType);
			pct.setTargetType(targetType);
			pct.setParametersMetadata(paramMetadata);
			pct.setCredentialSource(credSource);
			pct.setTargetProperty(targetProperty);
			pct.setIsTargetsRequired(i_targetsReq==1);
			pct.setRequiredParams(reqParams);
			// The same rule as the targets-required flag applies here: only 1 counts as true,
			// while index 10 is kept as a plain int.
			pct.setUseDefaultCreds(((BigDecimal)(jtData[12])).intValue()==1);
			pct.setTargetSelectionType(((BigDecimal)(jtData[10])).intValue());
			pct.setPickTargetFirst(((BigDecimal)(jtData[11])).intValue()==1);
			pcts[i] = pct;

		}

		return pcts;
	}
	public void setTargetSelectionType(int tagetSelectionType) {
		this.m_targetSelectionType = tagetSelectionType;
	}
	public int getTargetSelectionType() {
		return m_targetSelectionType;
	}
	public void setPickTargetFirst(boolean pickTargetFirst) {
		this.m_pickTargetFirst = pickTargetFirst;
	}
	public boolean isPickTargetFirst() {
		return m_pickTargetFirst;
	}
	public void setUseDefaultCreds(boolean useDefaultCreds) {
		this.m_useDefaultCreds = useDefaultCreds;
	}
	public boolean isUseDefaultCreds() {
		return m_useDefaultCreds;
	}
}

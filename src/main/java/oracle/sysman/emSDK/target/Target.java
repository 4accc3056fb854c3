package oracle.sysman.emSDK.target;

import java.util.HashMap;

import oracle.sysman.emSDK.util.mtrx.TargetMetricUtil;

/**
 * Base Target class. Holds the attributes of a target in a map keyed by the
 * constants defined in this class, together with the target properties.
 */
public class Target
{
    // Target status constants
    public static final int NOT_TARGET_ASSOCIATED 				= -1;
	/**
	 * Status codes are stored as decimal text under TARGET_STATUS. getTargetStatus also returns
	 * NOT_TARGET_ASSOCIATED (-1) when no status is set.
	 */
	public static final int TARGET_DOWN   						= 0;
	public static final int TARGET_UP     						= 1;
	public static final int METRIC_ERROR  						= 2;
	public static final int AGENT_DOWN    						= 3;
	public static final int UNREACHABLE   						= 4;
	public static final int BLACKOUT      						= 5;
	public static final int PENDING_OR_UNKNOWN 					= 6;
	
	/**
	 * Returned by getTypeMetaVersion when the stored version text is not a number.
	 */
	public static final double DEFAULT_META_VER 				= 1.0;
	
	/**
	 * Keys into the attribute map. A map passed to the three-argument constructor must use these
	 * same keys, or the getters return null.
	 */
	public static final String TARGET_NAME						= "sys_target_name";
	public static final String TARGET_TYPE						= "sys_target_type";
	public static final String HOST_NAME						= "sys_host_name";
	public static final String TARGET_LABEL						= "sys_target_label";
	public static final String BROKEN_REASON					= "sys_broken_reason";
	public static final String BROKEN_STRING					= "sys_target_broken_string";
	public static final String TYPE_META_VER					= "sys_type_meta_ver";
	public static final String TARGET_OWNER						= "sys_target_owner";
	public static final String TARGET_TZREGION					= "sys_target_tzregion";
	public static final String TARGET_EMD_URL					= "sys_target_emd_url";
	public static final String TARGET_STATUS                    = "sys_target_status";
	
	public static final String CAT_PROP_1                        = "sys_target_catprop_1";
	public static final String CAT_PROP_2						 = "sys_target_catprop_2";
	public static final String CAT_PROP_3						 = "sys_target_catprop_3";
	public static final String CAT_PROP_4						 = "sys_target_catprop_4";
	public static final String CAT_PROP_5						 = "sys_target_catprop_5";
	
	
	/**
	 * Any value may be null, and the matching getter then returns null.
	 */
	private HashMap<String,String> mTargetAttribs;
	private HashMap<String,String> mTargetProps;
	
	private String mTargetGUID;
	
	public Target(String targetGUID,
	 		      String targetName,
	 		      String targetType,
	 		      double typeMetaVer, //type is double
	 		      String label,
	 		      String owner,
	 		      String tzRegion,
	 		      String hostName,
	 		      String emdURL,
	 		      String brokenReason,
	 		      String brokenStr,
	 		      String catProp1,
	 		      String catProp2,
	 		      String catProp3,
	 		      String catProp4,
	 		      String catProp5,
	 		      HashMap<String,String> targetProps) 
	{
		mTargetGUID  = targetGUID;
		// The full constructor never sets TARGET_STATUS, so getTargetStatus returns -1 until
		// setTargetStatus is called.
		mTargetAttribs = new HashMap<String,String>();
		mTargetAttribs.put(TARGET_NAME, targetName);
		mTargetAttribs.put(TARGET_TYPE, targetType);
		// Stored as text: 1.0 becomes "1.0", which getTypeMetaVersion parses back.
		mTargetAttribs.put(TYPE_META_VER, Double.toString(typeMetaVer));
		mTargetAttribs.put(TARGET_LABEL, label);
		mTargetAttribs.put(TARGET_OWNER, owner);
		mTargetAttribs.put(TARGET_TZREGION, tzRegion);
		mTargetAttribs.put(HOST_NAME, hostName);
		mTargetAttribs.put(TARGET_EMD_URL, emdURL);
		mTargetAttribs.put(BROKEN_REASON, brokenReason);
		mTargetAttribs.put(BROKEN_STRING, brokenStr);
		
		mTargetAttribs.put(CAT_PROP_1, catProp1);
		mTargetAttribs.put(CAT_PROP_2, catProp2);
		mTargetAttribs.put(CAT_PROP_3, catProp3);
		mTargetAttribs.put(CAT_PROP_4, catProp4);
		mTargetAttribs.put(CAT_PROP_5, catProp5);
		
		// Kept by reference, so later changes to the caller's map show through
		// getTargetProperties.
		mTargetProps = targetProps;
	}//Constructor

	public Target(String targetGUID,
			      String targetName,
			      String targetType)
	{
		// Passes 0 as the meta version. It is stored as "0.0", so getTypeMetaVersion returns 0.0
		// rather than DEFAULT_META_VER. All other attributes and the properties are null.
		this(targetGUID,targetName,targetType,0,null,null,null,null,null,null,null,null,null,null,null,null,null);
	}

	public Target(String tgtGUID, HashMap<String, String> targetAttribs, HashMap<String, String> targetProps)
   {
        mTargetGUID = tgtGUID;
        // Both maps are kept by reference, not copied. Changes made by either side are visible to
        // the other.
        mTargetAttribs = targetAttribs;
        mTargetProps = targetProps;
   }
	/**
	 * Method used to get the Target GUID value of the this target object<br>
	 * @return String value containing the Target GUID value of this Target object
	 */
	public String getTargetGUID(){ return mTargetGUID; }
	/**
	 * Method used to get the Broken Reason value of the this target object<br>
	 * @return String value containing the Broken Reason value of this Target object
	 */
	public String getBrokenReason(){ return mTargetAttribs.get(BROKEN_REASON); }
	/**
	 * Method used to get the Broken String value of the this target object<br>
	 * @return String value containing the Broken String value of this Target object
	 */
	public String getBrokenString(){ return mTargetAttribs.get(BROKEN_STRING); }
	/**
	 * Method used to get the EMD URL of the this target object<br>
	 * @return String value containing the EMD URL of this Target object
	 */
	public String getEmdURL(){ return mTargetAttribs.get(TARGET_EMD_URL); }
	/**
	 * Method used to get the Host Name of the this target object<br>
	 * @return String value containing the Host Name of this Target object
	 */
	public String getHostName(){ return mTargetAttribs.get(HOST_NAME); }
	/**
	 * Method used to get the Label of the this target object<br>
	 * @return String value containing the Label of this Target object
	 */
	public String getLabel(){ return mTargetAttribs.get(TARGET_LABEL); }
	/**
	 * Method used to get the Owner of the this target object<br>
	 * @return String value containing the Owner of this Target object
	 */
	public String getOwner(){ return mTargetAttribs.get(TARGET_OWNER); }

	/**
	 * Method used to get the TZ Region of the this target object<br>
	 * @return String value containing the TZ Region of this Target object
	 */
	public String getTZRegion(){ return mTargetAttribs.get(TARGET_TZREGION); }
	/**
	 * Method used to get the Target Name of the this target object<br>
	 * @return String value containing the Target Name of this Target object
	 */
	public String getTargetName(){ return mTargetAttribs.get(TARGET_NAME); }
	/**
	 * Method used to get the Target Type of the this target object<br>
	 * @return String value containing the Target Type of this Target object
	 */
	public String getTargetType(){ return mTargetAttribs.get(TARGET_TYPE); }
	/**
	 * Method used to get the localized Target Type label of the this target object<br>
	 * @return String value containing the localized Target Type label of this Target object
	 */
	public String getTargetTypeLabel() {
        String s = mTargetAttribs.get(TARGET_TYPE);
        return TargetMetricUtil.getLocalizedTargetTypeLabel(s);
    }
	/**
	 * Method used to get the Target Type Meta Version of the this target object<br>
	 * @return Double value containing the Target Type Meta Version of this Target object
	 */
	public double getTypeMetaVersion()
	{
		try
		{
			return Double.parseDouble(mTargetAttribs.get(TYPE_META_VER));
		}
		catch(NumberFormatException ne)
		{
			return DEFAULT_META_VER;
		}
		catch(NullPointerException npe)
		{
			return DEFAULT_META_VER;
		}
	}//getTypeMetaVersion

	/**
   * Method used to get the Target Status of the this target object<br>
   * @return int value containing the Target Status of this Target object
   */
	public int getTargetStatus() 
   {
       String s = mTargetAttribs.get(TARGET_STATUS);
       try 
       {
           // A missing status is null, and parseInt(null) also throws NumberFormatException, so
           // both a missing and an unparsable status return -1.
           return Integer.parseInt(s);
       }
       catch (NumberFormatException e) 
       {
           return -1;
       }
   }


	/**
	 * Method used to set the Target Status of the this target object<br>
	 */
	public void setTargetStatus(int argStatus)
	{		
		// Writes into the live attribute map, so any holder of that map sees the new status.
		mTargetAttribs.put(TARGET_STATUS, Integer.toString(argStatus));
	}
	/**
	 * Method used to get the Property list of the this target object[substitutable metrics]<br>
	 * @return HashMap containing the Key-Value pairs of Property in the form "PropertyName"-"PropertyValue"
	 */
	public HashMap<String,String> getTargetProperties(){ return mTargetProps; }
	
	/**
	 * Returns the live map, not a copy. Changes made through it alter what the getters return.
	 */
	public HashMap<String, String> getTargetAttributes(){ return mTargetAttribs; }
	
	public String getCatProperty1() { return mTargetAttribs.get(CAT_PROP_1); }
	public String getCatProperty2() { return mTargetAttribs.get(CAT_PROP_2); }
	public String getCatProperty3() { return mTargetAttribs.get(CAT_PROP_3); }
	public String getCatProperty4() { return mTargetAttribs.get(CAT_PROP_4); }
	public String getCatProperty5() { return mTargetAttribs.get(CAT_PROP_5); }
    
	    
}//Target

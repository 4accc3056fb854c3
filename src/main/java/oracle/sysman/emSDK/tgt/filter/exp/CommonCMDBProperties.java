/*
 * Shared filter operands for properties read straight off the Target class, none with a role path,
 * plus a role-path string for membership.
 */
package oracle.sysman.emSDK.tgt.filter.exp;

public interface CommonCMDBProperties
{   
	public static final String EMTARGET = "Target";
	
	/**
	 * Written in the same ->role form that CMDBFilterPropertyExp builds from a role list.
	 */
	public static final String IS_MEMBER_OF_ROLEPATH = "->target_r->containsSourceTarget_r";	
    
	/**
	 * These are single shared instances with public setters, so changing one changes it for every
	 * user; only CURRENT_STATUS is numeric.
	 */
	public static final CMDBFilterPropertyExp TARGET_GUID = ExpFactory.createCMDBFilterProperty(EMTARGET, null, "emTargetGuid", ExpType.CHR);	
	
    public static final CMDBFilterPropertyExp TARGET_TYPE = ExpFactory.createCMDBFilterProperty(EMTARGET, null, "targetType", ExpType.CHR);
    
    public static final CMDBFilterPropertyExp TARGET_NAME = ExpFactory.createCMDBFilterProperty(EMTARGET, null, "targetName", ExpType.CHR);
    
    public static final CMDBFilterPropertyExp TYPE_CATEGORY = ExpFactory.createCMDBFilterProperty(EMTARGET, null, "categoryName", ExpType.CHR);

    public static final CMDBFilterPropertyExp HOST_NAME = ExpFactory.createCMDBFilterProperty(EMTARGET, null, "hostedByName", ExpType.CHR);
  
    public static final CMDBFilterPropertyExp CURRENT_STATUS = ExpFactory.createCMDBFilterProperty(EMTARGET, null, "currentStatus", ExpType.NUM);
}

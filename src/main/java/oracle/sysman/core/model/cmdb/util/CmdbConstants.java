/*
 * Shared names and type identifiers for target-specific configuration-database nodes, plus the
 * separators and reserved property names that go with them. The target class is given in two
 * textual forms, a plain "package:class" name and a query-language form, and also as a
 * CmdbTypeName built from the same package and class strings.
 */
package oracle.sysman.core.model.cmdb.util;

import oracle.sysman.cmdb.api.CmdbTypeName;

public class CmdbConstants
{
      
  public static final String EM_TARGET_PKG_NAME  = "oracle.sysman.configuration";		// name of package
  public static final String EM_TARGET_NAME = "Target";
  /**
   * Resolves to "oracle.sysman.configuration:Target", with the package and class joined by a bare
   * colon.
   */
  public static final String EM_TARGET_FQN = EM_TARGET_PKG_NAME + ":" +  EM_TARGET_NAME;
  /**
   * Same as EM_TARGET_FQN except that the package part is wrapped in double quotes:
   * "oracle.sysman.configuration":Target.
   */
  public static final String EM_TARGET_DMQL_FQN = "\"" + EM_TARGET_PKG_NAME + "\":" +  EM_TARGET_NAME;
  //  this is the typename of the root node of target specific CMDB nodes
  public static final CmdbTypeName EM_TARGET_TYPENAME = new CmdbTypeName(
                                  EM_TARGET_PKG_NAME,
                                  EM_TARGET_NAME,
                                  "CLASS");
  
  public static final String S_TARGET_NAME_PROPNAME = "targetName";
  public static final String S_TARGET_TYPE_PROPNAME = "targetType";
  public static final String S_TARGET_GUID_PROPNAME = "cmdbTargetGuid";
  public static final String S_SNAPSHOT_GUID_PROPNAME = "cmdbSnapshotGuid";
  /**
   * Holds the same value, "cmdbIVID", as S_CMDB_IVID below.
   */
  public static final String S_IVID = "cmdbIVID";

  //	properties from methods used internally
  public static final String S_UICTX_QUALNAME = "UI_CONTEXT";
  /**
   * The role, role-property and property separators are three different single characters, so each
   * level of a context string can be split on its own.
   */
  public static final String S_UICTX_ROLE_SEPARATOR = ";";
  public static final String S_UICTX_ROLEPROP_SEPARATOR = "#";
  public static final String S_UICTX_PROP_SEPARATOR = ",";
  public static final String S_VIEW_URL = "VIEW_URL";
  //	reserved properties on CRs
  public static final String S_CMDB_IVID = "cmdbIVID";
  public static final String S_CMDB_CLASSNAME = "cmdbClassName";
  public static final String S_CMDB_PACKAGENAME = "cmdbPackageName";
  //	DMQL delimiter
  public static final String S_DMQL_ARROW = "->";
  //	DMQL Cast operator
  public static final String S_DMQL_CAST_OPERATOR = "=>";

  //  configuration name
  public static final String S_SAVED_CONFIG_NAME = "#saved";

}

/*
 * Holds one privilege record and builds such records from a database object array. fromARRAY walks
 * each STRUCT in an ARRAY and hands it to extractRow, which reads the STRUCT's attributes by fixed
 * position and copies them into a new instance through the setters. String attributes are cast
 * directly, and numeric ones go through text parsing. The result is an array in the same order as
 * the input.
 */
package oracle.sysman.eml.admin.rep;

import java.sql.SQLException;
import java.util.ArrayList;

import oracle.sql.ARRAY;
import oracle.sql.STRUCT;

public class MgmtPrivilegeObj {
  
  String privName = null;
  String privDisplayName = null; 
  String privDesc = null; 
  String privDisplayNlsid = null;
  String privDescNlsid = null; 
  int privType;
  int privScopeType;
  /**
   * Raw list with no element type; extractRow never fills it, so rows built from a database array
   * keep it null unless setIncludedPrivilegeList is called.
   */
  ArrayList includedPrivilegeList; 
  /**
   * These int values are stored exactly as parsed from the attributes, with no check on their
   * range.
   */
  int isViewPriv;
  int isGrantToSu; 
  int isActive;
  String securityClass = null;
  double uiSortOrder;
  String creator = null;
  String privRequiredToGrant = null; 


  public MgmtPrivilegeObj() {

  }

  public String getPrivName() {
    return privName;
  }

  public void setPrivName( String privName ) {
    this.privName = privName;
  }

  public String getPrivDisplayName() {
    return privDisplayName;
  }

  public void setPrivDisplayName( String privDisplayName ) {
    this.privDisplayName = privDisplayName;
  }

  public String getPrivDesc() {
    return privDesc;
  }

  public void setPrivDesc(String privDesc) {
    this.privDesc = privDesc;
  }

  public String getPrivDisplayNlsid() {
    return privDisplayNlsid;
  }

  public void setPrivDisplayNlsid(String privDisplayNlsid) {
    this.privDisplayNlsid = privDisplayNlsid;
  }

  public String getPrivDescNlsid() {
    return privDescNlsid;
  }

  public void setPrivDescNlsid(String privDescNlsid) {
    this.privDescNlsid = privDescNlsid;
  }

  public int getPrivType() {
    return privType;
  }

  public void setPrivType(int privType) {
    this.privType = privType;
  }

  /**
   * Despite the differing getter name, this returns privScopeType, the value set by
   * setPrivScopeType.
   */
  public int getPriv_scope_type() {
    return privScopeType;
  }

  public void setPrivScopeType (int privScopeType) {
    this.privScopeType = privScopeType;
  }

  public ArrayList getIncludedPrivilegeList () {
    return includedPrivilegeList;
  }


  public void setIncludedPrivilegeList(ArrayList includedPrivilegeList) {
    this.includedPrivilegeList = includedPrivilegeList;
  }

  public int getIsViewPriv() {
    return isViewPriv;
  }

  public void setIsViewPriv(int isViewPriv) {
    this.isViewPriv = isViewPriv;
  }

  public int getIsGrantToSu() {
    return isGrantToSu;
  }
 
  public void setIsGrantToSu (int isGrantToSu) {
    this.isGrantToSu = isGrantToSu;
  }

  public int getIsActive() {
    return isActive;
  }


  public void setIsActive(int isActive) {
    this.isActive = isActive;
  }

  public String getSecurityClass () {
    return securityClass;
  }

  public void setSecurityClass(String security_class) {
    this.securityClass = security_class;
  }

  public double getUiSortOrder() {
    return uiSortOrder;
  }

  public void setUiSortOrder(double uiSortOrder) {
    this.uiSortOrder = uiSortOrder;
  }

  public String getCreator() {
    return creator;
  }

  public void setCreator(String creator) {
    this.creator = creator;
  }

  public String getPrivRequiredToGrant() {
    return privRequiredToGrant;
  }

  public void setPrivRequiredToGrant(String privRequiredToGrant) {
    this.privRequiredToGrant = privRequiredToGrant;
  }

  /**
   * Element i of the result is built from element i of the array, so an empty array gives an empty
   * result. Every element must be a STRUCT, or the cast throws ClassCastException.
   */
  static public MgmtPrivilegeObj[] fromARRAY(ARRAY arr) throws SQLException {
    Object[] elements = (Object[]) arr.getArray();
    MgmtPrivilegeObj[] rows = new MgmtPrivilegeObj[elements.length];

    for (int i = 0; i < elements.length; i++) {
      STRUCT privObjStruct = (STRUCT) elements[i];
      MgmtPrivilegeObj row = extractRow(privObjStruct);
      rows[i] = row;
    }
    return rows;
  }

  /**
   * Reads attributes 0 to 6 and 8 to 14, so the STRUCT needs at least 15 attributes or indexing
   * throws ArrayIndexOutOfBoundsException. Attribute 7 is never read.
   */
  private static MgmtPrivilegeObj extractRow(STRUCT struct) throws SQLException {
    Object attributes[] = struct.getAttributes();
      
    // casting object to string for row and setting as attribute for objects
    String tempPrivName = (String) attributes[0];
    String tempPrivDispname = (String) attributes[1];
    String tempPrivDesc = (String) attributes[2]; 
    String tempPrivNlsId = (String) attributes[3];
    String tempPrivDescNlsId = (String) attributes[4]; 
    // Each numeric attribute is turned to text by concatenation and then parsed, so a numeric 3
    // becomes "3" and then 3. A null attribute becomes "null", and a fractional value such as
    // "3.5" also fails; both throw NumberFormatException.
    int tempPrivType = Integer.parseInt("" + attributes[5]);
    int tempPrivScopeType = Integer.parseInt("" + attributes[6]);
    int tempViewPriv = Integer.parseInt("" + attributes[8]);
    int tempGrantToSU =  Integer.parseInt("" + attributes[9]);
    int tempActive =Integer.parseInt("" +  attributes[10]);
    String tempSecClassName = (String) attributes[11]; //security class name
    // Parsed as a double, so a value such as "2.5" keeps its fraction. A null attribute becomes
    // "null" and throws NumberFormatException.
    double tempUiSortOrder = Double.parseDouble("" + attributes[12]);
    String tempCreator = (String)attributes[13]; 
    String tempRequiredToGrant = (String)attributes[14]; 

    // Fields are set only through the setters. Any exception thrown while parsing above stops the
    // whole conversion before this object is created.
    MgmtPrivilegeObj mgmtPrivObj = new MgmtPrivilegeObj();
    mgmtPrivObj.setPrivName(tempPrivName);
    mgmtPrivObj.setPrivDisplayName(tempPrivDispname);
    mgmtPrivObj.setPrivDesc(tempPrivDesc);
    mgmtPrivObj.setPrivDisplayNlsid(tempPrivNlsId); 
    mgmtPrivObj.setPrivDescNlsid(tempPrivDescNlsId);
    mgmtPrivObj.setPrivType(tempPrivType);
    mgmtPrivObj.setPrivScopeType(tempPrivScopeType);
    mgmtPrivObj.setIsViewPriv(tempViewPriv);
    mgmtPrivObj.setIsGrantToSu(tempGrantToSU);
    mgmtPrivObj.setIsActive(tempActive);
    mgmtPrivObj.setSecurityClass(tempSecClassName);
    mgmtPrivObj.setUiSortOrder(tempUiSortOrder);
    mgmtPrivObj.setCreator(tempCreator);
    mgmtPrivObj.setPrivRequiredToGrant(tempRequiredToGrant); 

    return mgmtPrivObj;
  }
}

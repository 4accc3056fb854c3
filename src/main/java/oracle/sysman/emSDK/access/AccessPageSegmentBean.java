/*
 * Backs an access-control page segment for a named template object: it carries display settings
 * and the object's access list, loads that list from the repository, and writes grant changes
 * back. getAccessList calls MGMT_USER.GET_ACCESS_INFO_TEMPLATE with objName and objType, turns the
 * returned name, description and privilege arrays into AccessElement entries, and may switch mode
 * to "view". save reads new, changed, previous and revoked user/privilege lists from
 * accessDataMap, which must be set first, and passes them as VARCHAR2_TABLE arrays to
 * MGMT_USER.UPDATE_PRIVILEGE keyed by templateName and objType.
 */
package oracle.sysman.emSDK.access;

import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.util.jdk.EMException;
import oracle.sysman.eml.admin.rep.AccessViewBean;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class AccessPageSegmentBean
{
	/**
	 * Shared by all instances; only getAccessList logs through it.
	 */
	private static final Log4jLogger m_log = Log4jLogger.getInstance(AccessPageSegmentBean.class);
    
    private String objName="";
	private String objType="";
	private String objOwner="";
	/**
	 * Set by callers; getAccessList overwrites it with "view" when the repository reports the user
	 * is not the owner.
	 */
	private String mode="";
    private ArrayList privArrayList=null;
    private String resourceBundleName="";
    private String returnURL="";
    private ArrayList nlsIDList=null;
    /**
     * Replaced with a fresh list on each getAccessList call, so elements from an earlier load do
     * not pile up.
     */
    private ArrayList accessElementList=null;
    private AccessViewBean accessViewBean=null;
    /**
     * Sent as the first parameter of MGMT_USER.UPDATE_PRIVILEGE in save; no constructor sets it,
     * so without setTemplateName the empty string is sent.
     */
    private String templateName="";
    private String templateType="";
    private String templateMode="";
    private String showPrivCol="";
    private boolean updateFlag = false;
    /**
     * Must be set before save; it holds the eight parallel user/privilege name lists that save
     * reads under keys such as "newUserNameList".
     */
    private HashMap accessDataMap = null;
    private String superAdmin = "";
    private String accessTip="";
    private String instrText = "";
    private HashMap defSelectedValues = null;
    
    public AccessPageSegmentBean(){}

    /**
     * Stores every list argument by reference; fields not covered here, such as accessTip and
     * templateName, keep their defaults.
     */
    public AccessPageSegmentBean(String objName_in,String objType_in,String mode_in, 
                                 ArrayList privArrayList_in,String resourceBundleName_in, 
                                 ArrayList nlsIDList_in,ArrayList accessElementList_in,
                                 String returnURL_in)
    {
       this.objName = objName_in;
       this.objType = objType_in;
       this.mode    = mode_in;
       this.privArrayList = privArrayList_in;
       this.resourceBundleName = resourceBundleName_in;
       this.nlsIDList = nlsIDList_in;
       this.accessElementList = accessElementList_in;
       this.returnURL = returnURL_in;
    }
    
    /**
     * Same as the shorter constructor plus the display fields; accessViewBean, templateName,
     * templateMode and accessDataMap still need their setters.
     */
    public AccessPageSegmentBean(String objName_in,String objType_in,String mode_in, 
                                 ArrayList privArrayList_in,String resourceBundleName_in, 
                                 ArrayList nlsIDList_in,ArrayList accessElementList_in, 
                                 String returnURL_in,String accessTip_in,String superAdmin_in, 
                                 String objOwner_in, String instrText_in,HashMap defSelectedValues_in,String showPrivCol_in)
    {
       this.objName = objName_in;
       this.objType = objType_in;
       this.mode    = mode_in;
       this.privArrayList = privArrayList_in;
       this.resourceBundleName = resourceBundleName_in;
       this.nlsIDList = nlsIDList_in;
       this.accessElementList = accessElementList_in;
       this.returnURL = returnURL_in;
       this.accessTip = accessTip_in;
       this.superAdmin = superAdmin_in;
       this.objOwner = objOwner_in;
       this.instrText= instrText_in;
       this.defSelectedValues = defSelectedValues_in;
       this.showPrivCol = showPrivCol_in;
    }
    
    
    public void setObjName(String objName_in){
        this.objName = objName_in;
    }
    public String getObjName(){
        return this.objName;
    }
    
    public void setObjType(String objType_in){
        this.objType = objType_in;
    }
    public String getObjType(){
        return this.objType;
    }
    
    
    public void setReturnURL(String returnURL_in){
        this.returnURL = returnURL_in;
    }
    public String getReturnURL(){
        return this.returnURL;
    }
    
    public void setMode(String mode_in){
        this.mode = mode_in;
    }
    public String getMode(){
        return this.mode;
    }
    
    /**
     * The bean property is named updateDataFlag while the backing field is updateFlag.
     */
    public void setUpdateDataFlag(boolean updateFlag_in){
        this.updateFlag = updateFlag_in;
    }
    public boolean getUpdateDataFlag(){
        return this.updateFlag;
    }
    public void setShowPrivCol(String showPrivCol_in){
        this.showPrivCol = showPrivCol_in;
    }
    public String getShowPrivCol(){
        return this.showPrivCol;
    }
    
    public void setPrivArrayList(ArrayList privArrayList_in){
        this.privArrayList = privArrayList_in;
    }
    public ArrayList getPrivArrayList(){
        return this.privArrayList;
    }
   
    public void setResourceBundleName(String resourceBundleName_in){
        this.resourceBundleName = resourceBundleName_in;
    }
    public String getResourceBundleName(){
        return this.resourceBundleName;
    }
    /**
     * Exposes nlsIDList under the property name nlsIDArray.
     */
    public void setNlsIDArray(ArrayList nlsIDArray_in){
        this.nlsIDList = nlsIDArray_in;
    }
    public ArrayList getNlsIDArray(){
        return this.nlsIDList;
    }
    public void setAccessElementList(ArrayList accessElementList_in){
        this.accessElementList = accessElementList_in;
    }
    public ArrayList getAccessElementList(){
        return accessElementList;
    }
    
    public void setAccessViewBean(AccessViewBean accessViewBean_in){
        this.accessViewBean = accessViewBean_in;
    }
    public AccessViewBean getAccessViewBean(){
        return this.accessViewBean;
    }
    public void setTemplateName(String templateName_in){
        this.templateName = templateName_in;
    }
    public String getTemplateName(){
        return this.templateName;
    }
    public void setTemplateMode(String templateMode_in){
        this.templateMode = templateMode_in;
    }
    public String getTemplateMode(){
        return this.templateMode;
    }
    public void setAccessDataMap(HashMap accessDataMap_in){
        this.accessDataMap = accessDataMap_in;
    }
    public HashMap getAccessDataMap(){
        return accessDataMap;
    }   
    
    public String getSuperAdmin(){
        return superAdmin;
    }
    public void setSuperAdmin(String superAdmin){
        this.superAdmin = superAdmin;
    }
    
    public String getAccessTip(){
        return accessTip;
    }
    public void setAccessTip(String AccessTip){
        this.accessTip = AccessTip;
    }
    public String getObjOwner(){
        return objOwner;
    }
    public void setObjOwner(String objOwner){
        this.objOwner = objOwner;
    }
    
    public String getInstrText(){
        return this.instrText;
    }
    public void setInstrText(String instrText){
        this.instrText = instrText;
    }
    
    public void setDefSelectedValues(HashMap defSelectedValues_in){
        this.defSelectedValues = defSelectedValues_in;
    }
    public HashMap getDefSelectedValues(){
        return this.defSelectedValues;
    }

    /**
     * Makes one call to MGMT_USER.UPDATE_PRIVILEGE for templateName and objType with the literal
     * "template" as the third argument. The connection belongs to the caller: only the statement
     * is closed here and no commit is issued. Any SQLException is rethrown as an EMException built
     * from its message alone.
     */
    public void save(OracleConnection conn) throws EMException
    {
        OracleCallableStatement stmt = null;        
        EMException ex = null;
        // A missing key leaves its list null; the three lists whose size is read below then throw
        // NullPointerException, while the others only matter when their group is non-empty.
        ArrayList newUserNameList = (ArrayList)accessDataMap.get("newUserNameList");
        ArrayList newPrivNameList = (ArrayList)accessDataMap.get("newPrivNameList");
        ArrayList changedUserNameList = (ArrayList)accessDataMap.get("changedUserNameList");
        ArrayList changedPrivNameList = (ArrayList)accessDataMap.get("changedPrivNameList");
        ArrayList previousUserNameList = (ArrayList)accessDataMap.get("previousUserNameList");
        ArrayList previousPrivNameList = (ArrayList)accessDataMap.get("previousPrivNameList");
        ArrayList revokedUserNameList = (ArrayList)accessDataMap.get("revokedUserNameList");
        ArrayList revokedPrivNameList = (ArrayList)accessDataMap.get("revokedPrivNameList");



        // Each group's user list fixes its length; the matching privilege list, and for changes
        // the two previous lists, must have at least that many entries or populateArrays throws
        // IndexOutOfBoundsException.
        int sizeNewUserNameList = newUserNameList.size();
        int sizeChangedUserNameList = changedUserNameList.size();
        int sizeRevokedPrivNameList = revokedUserNameList.size();
        String[] newUserNameArray = null;
        String[] newPrivNameArray = null;
        String[] changedUserNameArray = null;
        String[] changedPrivNameArray = null;
        String[] previousUserNameArray = null;
        String[] previousPrivNameArray = null;
        String[] revokedUserNameArray = null;
        String[] revokedPrivNameArray = null;

        try
        {

            // One descriptor for the VARCHAR2_TABLE collection type serves all eight arrays, since
            // each is a list of strings.
            ArrayDescriptor descriptor = ArrayDescriptor.createDescriptor("VARCHAR2_TABLE",conn);                                           
            // Each ARRAY stays null when its group is empty, which later selects setNull instead
            // of setARRAY.
            ARRAY new_array_to_pass_user = null;
            ARRAY new_array_to_pass_priv = null;
            ARRAY changed_array_to_pass_user = null;
            ARRAY changed_array_to_pass_priv = null;
            ARRAY previous_array_to_pass_user = null;
            ARRAY previous_array_to_pass_priv = null;
            ARRAY revoked_array_to_pass_user = null;
            ARRAY revoked_array_to_pass_priv = null;



            // Example: newUserNameList ["u1","u2"] with newPrivNameList ["P1","P2"] yields two
            // parallel two-element arrays, so u1 pairs with P1 and u2 with P2 by index.
            if(sizeNewUserNameList > 0)
            {

                     newUserNameArray = new String[sizeNewUserNameList];
                     newPrivNameArray = new String[sizeNewUserNameList];

                     populateArrays(sizeNewUserNameList,newUserNameArray,newPrivNameArray,newUserNameList,newPrivNameList);

                     new_array_to_pass_user = new ARRAY(descriptor, conn,  newUserNameArray);
                     new_array_to_pass_priv = new ARRAY(descriptor, conn,  newPrivNameArray);
            }

            // A change uses four parallel arrays: the new user/privilege pair at index i and, at
            // the same index in the previous arrays, the pair filled from the previous lists.
            if(sizeChangedUserNameList > 0)
            {
                     changedUserNameArray = new String[sizeChangedUserNameList];
                     changedPrivNameArray = new String[sizeChangedUserNameList];
                     previousUserNameArray = new String[sizeChangedUserNameList];
                     previousPrivNameArray = new String[sizeChangedUserNameList];

                     populateArrays(sizeChangedUserNameList,changedUserNameArray,changedPrivNameArray,changedUserNameList,changedPrivNameList);
                     populateArrays(sizeChangedUserNameList,previousUserNameArray,previousPrivNameArray,previousUserNameList,previousPrivNameList);

                     changed_array_to_pass_user = new ARRAY(descriptor, conn,  changedUserNameArray);
                     changed_array_to_pass_priv = new ARRAY(descriptor, conn,  changedPrivNameArray);

                     previous_array_to_pass_user = new ARRAY(descriptor, conn,  previousUserNameArray);
                     previous_array_to_pass_priv = new ARRAY(descriptor, conn,  previousPrivNameArray);
             }


            // Sized by revokedUserNameList; the revoked privilege list must be at least as long.
            if(sizeRevokedPrivNameList > 0)
            {
                     revokedUserNameArray = new String[sizeRevokedPrivNameList];
                     revokedPrivNameArray = new String[sizeRevokedPrivNameList];

                     populateArrays(sizeRevokedPrivNameList,revokedUserNameArray,revokedPrivNameArray,revokedUserNameList,revokedPrivNameList);

                     revoked_array_to_pass_user = new ARRAY(descriptor, conn,  revokedUserNameArray);
                     revoked_array_to_pass_priv = new ARRAY(descriptor, conn,  revokedPrivNameArray);

            }

	        // Eleven parameters: template name, object type and the literal "template", then the
	        // new, changed, previous and revoked user/privilege array pairs in that order.
	        stmt = (OracleCallableStatement)conn.prepareCall( "{call  MGMT_USER.UPDATE_PRIVILEGE(?,?,?,?,?,?,?,?,?,?,?) }");

            stmt.setString(1,templateName);
            stmt.setString(2,objType);
            stmt.setString(3,"template");

            // An empty group goes out as a typed SQL NULL of VARCHAR2_TABLE rather than an empty
            // collection, so the procedure receives null for groups with no entries.
            if (new_array_to_pass_user !=null){
                stmt.setARRAY(4, new_array_to_pass_user);
                stmt.setARRAY(5, new_array_to_pass_priv);
            }else{
                stmt.setNull(4,Types.ARRAY,"VARCHAR2_TABLE");
                stmt.setNull(5,Types.ARRAY,"VARCHAR2_TABLE");
            }


            if(changed_array_to_pass_user !=null){
                stmt.setARRAY(6, changed_array_to_pass_user);
                stmt.setARRAY(7, changed_array_to_pass_priv);
                stmt.setARRAY(8, previous_array_to_pass_user);
                stmt.setARRAY(9, previous_array_to_pass_priv);
            }else
            {
                stmt.setNull(6,Types.ARRAY,"VARCHAR2_TABLE");
                stmt.setNull(7,Types.ARRAY,"VARCHAR2_TABLE");
                stmt.setNull(8,Types.ARRAY,"VARCHAR2_TABLE");
                stmt.setNull(9,Types.ARRAY,"VARCHAR2_TABLE");
            }


            if(revoked_array_to_pass_user != null)
            {
                stmt.setARRAY(10, revoked_array_to_pass_user);
                stmt.setARRAY(11, revoked_array_to_pass_priv);
            }else
            {
                stmt.setNull(10,Types.ARRAY,"VARCHAR2_TABLE");
                stmt.setNull(11,Types.ARRAY,"VARCHAR2_TABLE");
            }

            stmt.execute();
        }
        catch(SQLException e){
   	       ex = new EMException(e.getMessage());
           throw ex;
   	    }
        finally{
	            // Runs on success and on failure; conn is left open for the caller.
	            JDBCUtil.close(stmt);
        }      
    }
    
    /**
     * Copies the first size entries of each list into the arrays at the same index; later entries
     * are ignored and null entries are copied as null, while a non-String item throws
     * ClassCastException.
     */
    private void populateArrays(int size,String[] userNameArray,String[] privNameArray, ArrayList userNameList,ArrayList privNameList)
    {

              for (int i = 0 ; i < size; i++)
              {
                              String userName = (String) userNameList.get(i);
                              String userPriv = (String) privNameList.get(i);

                              userNameArray[i] = userName;
                              privNameArray[i] = userPriv;
              }
    }

    /**
     * Reloads the access list for objName and objType on a connection taken from the session's
     * ConnectionService, closing it afterwards. Any exception is logged and not rethrown;
     * accessElementList then holds whatever elements were added before the failure.
     */
    public void getAccessList(HttpServletRequest request){

            // Reset before the database call, so even a failed load leaves an empty list rather
            // than null.
            accessElementList = new ArrayList();

            HttpSession session = request.getSession();
            ServletContext    m_context = session.getServletContext();
            ConnectionService connSrv   = (ConnectionService) ServiceUtil.getService(m_context,         ConnectionService.class.getName());
            OracleConnection conn = null;   
            OracleCallableStatement stmt = null;

            String name="";
            String desc="";
            String priv="";
            int accType =0;

            try{
                conn = (OracleConnection)connSrv.getConnection(request);
                // Inputs are the object name and type; outputs are two strings and three
                // VARCHAR2_TABLE arrays of names, descriptions and privileges.
                stmt = (OracleCallableStatement)conn.prepareCall("{call  MGMT_USER.GET_ACCESS_INFO_TEMPLATE(?,?,?,?,?,?,?)}");
                stmt.setString(1,objName);
                stmt.setString(2,objType);
                stmt.registerOutParameter(3,Types.VARCHAR);
                stmt.registerOutParameter(4,Types.VARCHAR);
                stmt.registerOutParameter(5,Types.ARRAY,"VARCHAR2_TABLE");
                stmt.registerOutParameter(6,Types.ARRAY,"VARCHAR2_TABLE");
                stmt.registerOutParameter(7,Types.ARRAY,"VARCHAR2_TABLE");

                stmt.execute();

                stmt.getString(3);
                String isOwner = stmt.getString(4);

                ARRAY user_name_ARRAY = stmt.getARRAY(5);
                ARRAY user_description_ARRAY = stmt.getARRAY(6);
                ARRAY user_privilege_ARRAY = stmt.getARRAY(7);

                // The three arrays are parallel: index i of each describes the same grantee.
                String [] user_name_strArray = getStrArray(user_name_ARRAY);
                String [] user_description_strArray = getStrArray(user_description_ARRAY);
                String [] user_privilege_strArray = getStrArray(user_privilege_ARRAY);

                // Only the exact string "false" switches the segment to view mode; null or any
                // other value leaves mode as the caller set it.
                if ((isOwner != null) && (isOwner.equals("false")))
                {
                    this.mode = "view";
                }


                // The loop bound comes from the names array; a shorter description or privilege
                // array raises ArrayIndexOutOfBoundsException, which the catch below logs.
                int length = user_name_strArray.length;
                for(int i = 0; i < length ; i++) 
                {
                    name = user_name_strArray[i];
                    desc = user_description_strArray[i];
                    priv = user_privilege_strArray[i];

                    // A description of "1" or "0" is a marker, not text: it becomes SUPER_ADMIN or
                    // ADMIN with an empty description, while any other value makes a ROLE that
                    // keeps its description. Example: ("u1","1","VIEW") gives an element of kind
                    // SUPER_ADMIN, description "", privilege "VIEW".
                    if (desc.equalsIgnoreCase("1")){
                        desc = "";
                        accType = AccessElement.SUPER_ADMIN;
                    }else
                    if (desc.equalsIgnoreCase("0")){
                        desc ="";
                        accType = AccessElement.ADMIN;
                    }else {
                        accType = AccessElement.ROLE;
                    }
                    
                    AccessElement accessElement = new AccessElement(name,accType,desc,priv);
                    accessElementList.add(accessElement);

                }

            }
            catch(Exception e)
            {
               m_log.error("Error in init of getAccessList template" + e.getMessage(), e);
               return;
            }
            finally  
            {
                // Also runs after the early return in the catch, so the statement and connection
                // are closed on every path.
                JDBCUtil.close(conn,stmt);
            }
    }
    /**
     * Converts an Oracle ARRAY to String[] element by element; null elements stay null, while a
     * null ARRAY or a non-String element throws.
     */
    private String[] getStrArray(ARRAY arr)throws SQLException{

             Object[] elements = (Object[]) arr.getArray() ;
             String [] strArray = new String[elements.length];
             for(int i=0;i<elements.length;i++){
               strArray[i] = (String)elements[i];
             }        
             return strArray;  
    }
}

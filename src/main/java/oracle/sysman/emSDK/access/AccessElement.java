/*
 * Holds one entry of an access list: a name, a kind code, a description, a privilege ID or list of
 * privileges, default privilege and NLS ID lists, and a delete flag.
 * AccessPageSegmentBean.getAccessList builds these with the four-argument constructor that takes a
 * privilege ID. Every field is a plain getter/setter pair with no validation, and no constructor
 * sets the string type, which stays empty until setType.
 */
package oracle.sysman.emSDK.access;

import java.util.ArrayList;

public class AccessElement  {
    
    /**
     * Kind codes kept in typeID; getAccessList picks SUPER_ADMIN or ADMIN from a "1" or "0"
     * description and ROLE otherwise.
     */
    public static final int ADMIN = 0;
    public static final int SUPER_ADMIN = 1;
    public static final int ROLE = 2;
    
    private String name="";
    private String type="";
    private String description="";
    private String privilegeID="";
    private ArrayList privilegesList = new ArrayList();
    private boolean delFlag = false;	
    /**
     * Stays -1 until a constructor or setTypeID supplies a value; nothing checks that it is one of
     * the three codes.
     */
    private int typeID = -1;
    private ArrayList defNlsIDList = new ArrayList();
    private ArrayList defPrivArrayList = new ArrayList();
    
    public AccessElement(){}
    
    /**
     * Keeps the caller's two default lists by reference, so later changes to them show through
     * this element; privilegesList and type keep their defaults.
     */
    public AccessElement(String name_in, int typeID_in, String description_in,
                         String privID_in,ArrayList defPrivArrayList_in,ArrayList defNlsIDList_in,
                         boolean delFlag_in)
    {
        this.name       = name_in;
        this.typeID     = typeID_in;
        this.description= description_in;
        this.privilegeID= privID_in;
        this.defPrivArrayList= defPrivArrayList_in;
        this.defNlsIDList= defNlsIDList_in;
        this.delFlag = delFlag_in;
    }

    /**
     * Used by AccessPageSegmentBean.getAccessList; all three lists stay empty and delFlag stays
     * false.
     */
    public AccessElement(String name_in, int typeID_in, String description_in, String privID_in)
    {
        this.name       = name_in;
        this.typeID     = typeID_in;
        this.description= description_in;
        this.privilegeID= privID_in;
    }
    
    /**
     * Shares the passed privilege list by reference; privilegeID stays the empty string.
     */
    public AccessElement(String name_in, int typeID_in, String description_in, ArrayList privs_in)
    {
        this.name       = name_in;
        this.typeID     = typeID_in;
        this.description= description_in;
        this.privilegesList = privs_in;
    }
            
    public void setName(String nameIn){
        this.name = nameIn;
    }
    
    public String getName()
    {
        return this.name;
    }
    
     public void setType(String typeIn){
        this.type = typeIn;
    }
    
    public String getType()
    {
        return this.type;
    }
    
    public void setTypeID(int typeIDIn)
    {
        this.typeID= typeIDIn;
    }
    
    public int getTypeID()
    {
       return this.typeID;
    }
    
    public void setDescription(String descIn){
        this.description = descIn;
    }
    
    public String getDescription()
    {
        return this.description;
    }
    
    public void setPrivilegeID(String privNameIn){
        this.privilegeID = privNameIn;
    }
    
    public String getPrivilegeID()
    {
       return this.privilegeID;
    }
    
    /**
     * Replaces the list reference outright; passing null makes getPrivilegesList return null.
     */
    public void setPrivilegesList(ArrayList privsIn){
        this.privilegesList = privsIn;
    }
    
    public ArrayList getPrivilegesList()
    {
       return this.privilegesList;
    }
    
    public void setDefPrivArrayList(ArrayList defPrivArrayListIn){
        this.defPrivArrayList = defPrivArrayListIn;
    }
    
    public ArrayList getDefPrivArrayList()
    {
       return this.defPrivArrayList;
    }
    
    public void setDefNlsIDList(ArrayList defNlsIDListIn){
        this.defNlsIDList = defNlsIDListIn;
    }
    
    public ArrayList getDefNlsIDList()
    {
       return this.defNlsIDList;
    }
    
    public void setDelFlag(boolean delFlagIn)
    {
        this.delFlag = delFlagIn;
    }
    
    public boolean getDelFlag()
    {
       return this.delFlag;
    }
    
    
}

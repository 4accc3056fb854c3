/*
 * Declares the view of a CMDB class definition. It has six string attributes, and the flags
 * isAbstract, isManagedEntity and isFinal among them are held as text rather than booleans. It
 * also has four child elements: three containers whose contents come back as untyped Lists, and a
 * physical implementation.
 */
package oracle.sysman.cmdb.api.xmlm;

import java.util.List;

public interface ClassTypeT
{
         public void setInternalName (String value);
    
         public String getInternalName ();
    
         public void setIsAbstract (String value);
    
         public String getIsAbstract ();
    
         public void setUidPropertyName (String value);
    
         public String getUidPropertyName ();
    
         public void setIsManagedEntity (String value);
    
         public String getIsManagedEntity ();
    
         public void setIsFinal (String value);
    
         public String getIsFinal ();
    
         public void setPrimaryKeyName (String value);
    
         public String getPrimaryKeyName ();
    

    /**
     * ClassTypeTImpl casts the argument to JaxbNode, so it must be a JaxbNode such as
     * ClassTypeTImpl.ExtendsClassesTypeImpl.
     */
    public void setExtendsClasses (ExtendsClassesType value);

    public ExtendsClassesType getExtendsClasses ();

/*--------------------------------------------------------------------------------------------------------
  Contains a reference to an immediate parent class, may appear 0 or more times.
--------------------------------------------------------------------------------------------------------*/
    public interface ExtendsClassesType
    {
        /**
         * In ClassTypeTImpl the entries are ClassRefTImpl objects, one for each ExtendsClass
         * child.
         */
        public List getExtendsClass ();
    }
    

    public void setProperties (PropertiesType value);

    public PropertiesType getProperties ();

/*--------------------------------------------------------------------------------------------------------
  Contains 0 or more property descriptions.                                                                     
--------------------------------------------------------------------------------------------------------*/
    public interface PropertiesType
    {
        /**
         * Entries are PropertyTImpl objects when they are built from Property children.
         */
        public List getProperty ();
    }
    

    public void setKeys (KeysType value);

    public KeysType getKeys ();

/*--------------------------------------------------------------------------------------------------------
  Contains 0 or more properties that make up the class's primary key.                                                                     
--------------------------------------------------------------------------------------------------------*/
    public interface KeysType
    {
        /**
         * Entries are KeyTImpl objects when they are built from Key children.
         */
        public List getKey ();
    }
    

    public void setImplementation (PhysicalImplT value);

    public PhysicalImplT getImplementation ();

}

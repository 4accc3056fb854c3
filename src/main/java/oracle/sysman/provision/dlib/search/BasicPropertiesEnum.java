/*
 * Fixes the built-in properties a search can filter on, pairing each constant with the property
 * name used in generated SQL and a value type. The value type decides which filter constructors
 * accept the property.
 */
package oracle.sysman.provision.dlib.search;

/**
 * Enumeration of basic properties available for searching.
 * An instance of this enum is used when defining a BasicProperty instance.
 */
public enum BasicPropertiesEnum
{
   DISPLAY_NAME("DISPLAY_NAME",SearchableTypesEnum.STRING),

   /**
    * The constant name differs from its property name here: CANONICAL_NAME is searched as NAME.
    */
   CANONICAL_NAME("NAME",SearchableTypesEnum.STRING),

   DESCRIPTION("DESCRIPTION",SearchableTypesEnum.STRING),

   /**
    * Date-typed entries such as this one work with date comparisons and BETWEEN filters, whose SQL
    * parses the stored text with a date mask before comparing.
    */
   CREATEDON("CREATED_ON",SearchableTypesEnum.DATE),

   LASTUPDATED("LAST_UPDATED",SearchableTypesEnum.DATE),
   
   LASTUPDATED_REV("LAST_UPDATED_REV",SearchableTypesEnum.DATE),

   DEPLOYABLE("DEPLOYABLE",SearchableTypesEnum.BOOLEAN),
   
   ENTITY_TYPE("ENTITY_TYPE",SearchableTypesEnum.STRING),

   DIRECTORY("DIRECTORY",SearchableTypesEnum.STRING),

   REVISION("REVISION",SearchableTypesEnum.NUMBER),

   REVISION_URN("REVISION_URN",SearchableTypesEnum.STRING),

   ENTITY_URN("ENTITY_URN",SearchableTypesEnum.STRING),

   OWNER("OWNER",SearchableTypesEnum.STRING),

   VISIBILITY("VISIBILITY", SearchableTypesEnum.STRING),

   MATURITY_STATUS("MATURITY_STATUS", SearchableTypesEnum.STRING),

   /**
    * COMMENTS and REVISION_COMMENTS are handled specially in FilterSqlImpl: a != filter compares
    * with =, and the SQL looks them up under a name ending in _TEXT.
    */
   COMMENTS("COMMENTS",SearchableTypesEnum.STRING),

   TAG("TAG",SearchableTypesEnum.STRING),
   
   APPLICATION_DESCRIPTION("APPLICATION_DESCRIPTION",SearchableTypesEnum.STRING),

   APPLICATION_DISPLAY_NAME("APPLICATION_DISPLAY_NAME",SearchableTypesEnum.STRING),

   APPLICATION("APPLICATION",SearchableTypesEnum.STRING),
   
   TEMPLATE("TEMPLATE", SearchableTypesEnum.BOOLEAN),
   
   WORKING_COPY("WORKING_COPY", SearchableTypesEnum.BOOLEAN),
   
   STATUS("STATUS", SearchableTypesEnum.STRING),
   
   UPLOAD_STATUS("UPLOAD_STATUS", SearchableTypesEnum.STRING),
   
   REVISION_COMMENTS("REVISION_COMMENTS",SearchableTypesEnum.STRING),
   
   ORACLE_AUTHORED("ORACLE_AUTHORED",SearchableTypesEnum.BOOLEAN),
   
   PARENT_REV_URN("PARENT_REV_URN",SearchableTypesEnum.STRING);
   

   private String m_prop_name;
   private SearchableTypesEnum m_type;

   BasicPropertiesEnum(String propertyName, SearchableTypesEnum type)
   {
      m_prop_name = propertyName;
      m_type = type;
   }

   /**
    * Get the name of the property;
    *
    * @return the name of the property;
    */
   public String getName() {
      return m_prop_name;
   }

   /**
    * Get the type of the property.
    *
    * @return the type of the property.
    */
   public SearchableTypesEnum getType() {
      return m_type;
   }
}

package oracle.sysman.cmdb.rep;

import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import javax.servlet.ServletContext;

import oracle.jdbc.OracleConnection;
import oracle.sysman.cmdb.api.CmdbAssociation;
import oracle.sysman.cmdb.api.CmdbClass;
import oracle.sysman.cmdb.api.CmdbContext;
import oracle.sysman.cmdb.api.CmdbException;
import oracle.sysman.cmdb.api.CmdbMetadataCache;
import oracle.sysman.cmdb.api.CmdbModelManager;
import oracle.sysman.cmdb.api.CmdbModeledObject;
import oracle.sysman.cmdb.api.CmdbModeledType;
import oracle.sysman.cmdb.api.CmdbRoleName;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.cmdb.api.CmdbTypeNamePattern;
import oracle.sysman.cmdb.dmql.rep.DMQLRepUtilAPIs;
import oracle.sysman.emSDK.conf.BackgroundInitializer;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * A Class used to manage types in the repository.
 * 
 */
public class CmdbRepositoryModelManager implements CmdbModelManager, BackgroundInitializer
{
  private CmdbRepositoryContext m_context = null;

  /**
   * These are the ATTR_ID values stored in the message table. They also form part of the NLS cache
   * key, so changing them orphans both the stored rows and the cached entries.
   */
  private static final String NAME = "N";
  private static final String DESCRIPTION = "D";

  public static final String PRE_DEFINED_TYPES_PACKAGE = "oracle.sysman.types";

    /**
     * The following interface defines the values for the pre defined
     * package name.
     */
    public interface PreDefinedTypeNames
    {
      /** The BASIC Boolean type.*/
      public static final CmdbTypeName BOOLEAN = new CmdbTypeName(PRE_DEFINED_TYPES_PACKAGE, "boolean", "BASIC");
      /** The BASIC Clob type.*/
      public static final CmdbTypeName CLOB = new CmdbTypeName(PRE_DEFINED_TYPES_PACKAGE, "clob", "BASIC");
      /** The BASIC Date type.*/
      public static final CmdbTypeName DATE = new CmdbTypeName(PRE_DEFINED_TYPES_PACKAGE, "date", "BASIC");
      /** The BASIC Number type.*/
      public static final CmdbTypeName NUMBER = new CmdbTypeName(PRE_DEFINED_TYPES_PACKAGE, "number", "BASIC");
      /** The BASIC Raw type.*/
      public static final CmdbTypeName RAW = new CmdbTypeName(PRE_DEFINED_TYPES_PACKAGE, "raw", "BASIC");
      /** The BASIC String type.*/
      public static final CmdbTypeName STRING = new CmdbTypeName(PRE_DEFINED_TYPES_PACKAGE, "string", "BASIC");
      /** The nested Boolean type.*/
      public static final CmdbTypeName BOOLEAN_NESTED = new CmdbTypeName(PRE_DEFINED_TYPES_PACKAGE, "CmdbBooleanNested", "CLASS");
      /** The nested Clob type.*/
      public static final CmdbTypeName CLOB_NESTED = new CmdbTypeName(PRE_DEFINED_TYPES_PACKAGE, "CmdbClobNested", "CLASS");
      /** The nested Date type.*/
      public static final CmdbTypeName DATE_NESTED = new CmdbTypeName(PRE_DEFINED_TYPES_PACKAGE, "CmdbDateNested", "CLASS");
      /** The nested Number type.*/
      public static final CmdbTypeName NUMBER_NESTED = new CmdbTypeName(PRE_DEFINED_TYPES_PACKAGE, "CmdbNumberNested", "CLASS");
      /** The nested Raw type.*/
      public static final CmdbTypeName RAW_NESTED = new CmdbTypeName(PRE_DEFINED_TYPES_PACKAGE, "CmdbRawNested", "CLASS");
      /** The nested String type.*/
      public static final CmdbTypeName STRING_NESTED = new CmdbTypeName(PRE_DEFINED_TYPES_PACKAGE, "CmdbStringNested", "CLASS");

    }

    /**
     * The following interface defines the values for the pre defined
     * types.
     */
    public interface PreDefinedTypes
    {
      /** BASIC package boolean type */
      public static final CmdbRepositoryBooleanType BOOLEAN = new CmdbRepositoryBooleanType(PreDefinedTypeNames.BOOLEAN, "Description", null,null, "Oracle", 1);
      /** BASIC package clob type */
      public static final CmdbRepositoryClobType CLOB = new CmdbRepositoryClobType(PreDefinedTypeNames.CLOB, "Description", null,null, "Oracle", 1);
      /** BASIC package date type */
      public static final CmdbRepositoryDateType DATE = new CmdbRepositoryDateType(PreDefinedTypeNames.DATE, "Description", null,null, "Oracle", 1);
      /** BASIC package number type */
      public static final CmdbRepositoryNumberType NUMBER = new CmdbRepositoryNumberType(PreDefinedTypeNames.NUMBER, "Description", null,null, "Oracle", 1);
      /** BASIC package raw type */
      public static final CmdbRepositoryRawType RAW = new CmdbRepositoryRawType(PreDefinedTypeNames.RAW, "Description", null,null, "Oracle", 1, 16L);
      /** BASIC package string type */
      public static final CmdbRepositoryStringType STRING = new CmdbRepositoryStringType(PreDefinedTypeNames.STRING, "Description", null, null,"Oracle", 1, 256L);
    }



  /**
   * Maps model type and part kind names to the one-letter codes kept in OBJECT_TYPE. It is filled
   * by initTypeNotationMap.
   */
  private static HashMap<String, String> cmdbModelTypeMap = new HashMap<String, String>();
  private static HashMap<String, String> m_nlsCacheMap = new HashMap<String, String>();
  /**
   * Guards every read and write of m_nlsCacheMap. The map is shared by all instances.
   */
  private static final Object m_lockCache = new Object();

  /**
   * The metadata timestamp is re-read from the repository at most once per 60 * 1000 = 60000 ms.
   */
  private final static int CACHE_CHECK_FREQ = 60; // in seconds
  /**
   * Both fields are static, so all instances share one purge schedule.
   */
  private static String s_lastMetadataModification = null;
  private static long s_lastMetadataCheck = System.currentTimeMillis();

  /**
   * Get a CmdbMetadataCache object, check first if needs purge.
   * If the repository update time has changed since the last check
   * then we purge the metadata cache.
   * We check the repository for this time at max every CACHE_CHECK_FREQ interval.
   */
  private CmdbModeledType tryCache(CmdbTypeName name)
  {
    // The first call only records the current timestamp. Nothing is purged until a later check
    // sees a different value.
    if (s_lastMetadataModification == null)
    {
      s_lastMetadataModification = DMQLRepUtilAPIs.getMetadataChangeTS((OracleConnection) m_context.getConnection());
    }
    if (System.currentTimeMillis() - s_lastMetadataCheck > (CACHE_CHECK_FREQ * 1000))
    {
      String mostRecentMetaChange = DMQLRepUtilAPIs.getMetadataChangeTS((OracleConnection) m_context.getConnection());
      s_lastMetadataCheck = System.currentTimeMillis();
      // Any change in the repository timestamp purges the whole metadata cache, not just this
      // name.
      if (!s_lastMetadataModification.equals(mostRecentMetaChange))
      {
        // Purge metadata cache
        s_lastMetadataModification = mostRecentMetaChange;
        CmdbMetadataCache.getInstance();
        CmdbMetadataCache.purge();
      }
    }
    CmdbMetadataCache.getInstance();
    return CmdbMetadataCache.get(name);
  }


  private static final Log4jLogger s_log =
      Log4jLogger.getLogger(CmdbRepositoryModelManager.class);

  /**
   * Create a modeled type in the repository.
   *
   * @param modelType The type to create.
   *
   * @return The type version of the created type.
   *
   * @throws oracle.sysman.cmdb.api.CmdbException This exception is thrown if the request is unable to process.
   */
  public int createModelType(final CmdbModeledType modelType, boolean updateVersion) throws CmdbException
  {
    if(s_log.isDebugEnabled())
    {
      s_log.debug("\n\ncreateType for:\n  " + modelType.getName() + "\n\n");
    }
    int version = -1;
    try
    {
      // Classes and associations are written through RepClass, and all other modeled types through
      // RepModeledType. A null modelType matches neither branch, so -1 is returned, provided debug
      // logging is off and the log line has not dereferenced it.
      if (modelType instanceof CmdbClass  || modelType instanceof CmdbAssociation)
      {
     RepClass rc = new RepClass(modelType, m_context.getConnection());
     version = rc.add();
      }
      else if (modelType instanceof CmdbModeledType)
      {
     RepModeledType rt = new RepModeledType(modelType, m_context.getConnection());
     version = rt.add();
      }
          // Purge metadata cache
      CmdbMetadataCache.getInstance();
      // The whole cache is purged after the write, so later reads load the new definition from the
      // repository.
      CmdbMetadataCache.purge();
      return version;
    }
    catch(CmdbException ce)
    {
      // Rethrown unchanged so it is not wrapped twice. Every other failure, including runtime
      // errors, becomes CMDB_ERR_FAILED with the cause attached.
      throw ce;
    }
    catch (Throwable e)
    {
      throw new CmdbException("CMDB_ERR_FAILED", e);
    }
  }

  /**
   * Delete a modeled type in the repository.
   *
   * @param typeName The type to delete.
   *
   * @throws oracle.sysman.cmdb.api.CmdbException This exception is thrown if the request is unable to process.
   */
  public void deleteModelType(final CmdbTypeName typeName) throws CmdbException
  {
    try
    {
      RepModeledType.delete(m_context.getConnection(), typeName);
          // Purge metadata cache
      CmdbMetadataCache.getInstance();
      CmdbMetadataCache.purge();
    }
    catch(CmdbException ce)
    {
      throw ce;
    }
    catch (Throwable e)
    {
      throw new CmdbException("CMDB_ERR_FAILED", e);
    }
  }

  /**
   * Enumerate all subclasses in the repository.
   *
   * @param className The name of the first class in inheritance hierarchy.
   * @param deepInheritance If true, inheritance hierarchy will be traversed.
   * Else only direct superclasses will be listed.
   *
   * @return An array of CmdbTypeName objects. NULL will be returned if no match is found.
   * @throws oracle.sysman.cmdb.api.CmdbException This exception is thrown if the request is unable to process.
   */
  public CmdbTypeName[] enumerateClassNames(final CmdbTypeName className, final boolean deepInheritance) throws CmdbException
  {
    // This should probably cache and look up
    // from the cache first but will wait
    // before implementing that routine

    CmdbTypeName[] cNames = null;
    try
    {
      cNames = new RepCmdb(m_context.getConnection()).enumerateClassNames(className, deepInheritance);
      return cNames;
    }
    catch(CmdbException ce)
    {
      throw ce;
    }
    catch (Throwable e)
    {
      throw new CmdbException("CMDB_ERR_FAILED", e);
    }
  }


/**
 * Export model data into a given outputStream.
 *
 * @param typeNamePatterns An array of type name patterns. All the model types
 * that match the given patterns will be exported.  For example,
 * "oracle.emas.cloud/ComputerSystem.bundle/DataCentre" will export the specific
 * type DataCentre and "oracle.emas.cloud/ComputerSystem.bundle/%" will export
 * all the the types that are found in oracle.emas.cloud package and ComputerSystem.bundle
 *
 * @param os The outputstream to write model data into.
 *
 * @return An array of CmdbModeledType objects. NULL will be returned if no match is found.
 *
 * @throws oracle.sysman.cmdb.api.CmdbException This exception is thrown if the request is unable to process.
   */

  public CmdbModeledType[] exportModelData(final CmdbTypeNamePattern[] typeNamePatterns, final OutputStream os) throws CmdbException
  {
      CmdbExportHandler exportHandler = new CmdbExportHandler();
      return exportHandler.exportModelData(typeNamePatterns, os, this);
  }

  /**
   * Returns true if the class represented by first type is a subclass
   * of the one represented by the second.
   *
   * @param class1 The first classname
   * @param class2 The second classname
   *
   * @return True if class1 is a subclass of class2. False otherwise.
   * @throws oracle.sysman.cmdb.api.CmdbException This exception is thrown if the request is unable to process.
   */
  public boolean firstIsSubclassOfSecond(final CmdbTypeName class1, final CmdbTypeName class2) throws CmdbException
  {
  // This should probably cache and look up from the cache first

    boolean isSub = false;
    try
    {
      isSub = new RepCmdb(m_context.getConnection()).firstIsSubclassOfSecond(class1, class2);
      return isSub;
    }
    catch(CmdbException ce)
    {
      throw ce;
    }
    catch (Throwable e)
    {
      throw new CmdbException("CMDB_ERR_FAILED", e);
    }
  }

  /**
   * Get the CmdbAssociation instance for the given role.
   *
   * @param roleName The name of the role
   *
   * @return The CmdbAssociation instance constructed
   * from the model for the role name
   *
   * @throws oracle.sysman.cmdb.api.CmdbException This exception is thrown if the request is unable to process.
   */
  public CmdbAssociation getAssociation(final CmdbRoleName roleName) throws CmdbException
  {
    CmdbModeledType emt = null;
    emt = tryCache(roleName);

    // A cache hit that is not a CmdbAssociation is ignored. The repository result is then added
    // under the same name.
    if ( emt !=null && emt instanceof CmdbAssociation )
      return (CmdbAssociation)emt.cloneSelf();

    CmdbAssociation association = null;
    try
    {
      association = new RepCmdb(m_context.getConnection()).getAssociation(roleName);
      //Needed to add to the cache before returning back the object
      CmdbMetadataCache.getInstance();
      // Callers receive cloneSelf() of the cached entry, not the entry itself.
      CmdbMetadataCache.add(roleName,(CmdbModeledType)association);
      return (CmdbAssociation)((CmdbModeledType)association).cloneSelf();
    }
    catch(CmdbException ce)
    {
      throw ce;
    }
    catch (Throwable e)
    {
      throw new CmdbException("CMDB_ERR_FAILED", e);
    }
  }

  /**
   * Gets an array of CmdbRoleNames that are linked using the specified cmdbClass
   * as one of the roles
   * @param className The class whose Association names are desired
   * @return An array of CmdbRoleNames which have the given CmdbClass as one of the roles
   * @throws oracle.sysman.cmdb.api.CmdbException A CmdbException may be thrown for
   * any runtime errors encountered.
   */
  public CmdbTypeName[] getAssociationNames(final CmdbTypeName className) throws CmdbException
  {
    // This should probably cache and look up
    // from the cache first but will wait
    // before implementing that routine

    CmdbTypeName[] aNames = null;
    try
    {
      aNames = new RepCmdb(m_context.getConnection()).getAssociationNames(className);
      return aNames;
    }
    catch(CmdbException ce)
    {
      throw ce;
    }
    catch (Throwable e)
    {
      throw new CmdbException("CMDB_ERR_FAILED", e);
    }
  }

  /**
   * Returns the CmdbContext associated with the CmdbModelManager.
   *
   * @return The CmdbContext associated with this CmdbModelManager.
   */
  public CmdbContext getContext()
  {
    return m_context;
  }

  /**
   * Get the a CmdbModeledType based on the name signature of the type.
   *
   * @param typeName The CmdbTypeName of the type.
   *
   * @return The CmdbModeledType instance corresponding to the name signature of the type.
   *
   * @throws oracle.sysman.cmdb.api.CmdbException This exception is thrown if the request is unable to process.
   */
  public CmdbModeledType getModelType(final CmdbTypeName typeName) throws CmdbException
  {
    // A cache miss reads the type by package, model type and name, then adds it to the cache under
    // typeName.
    CmdbModeledType emt = tryCache(typeName);
    if (emt != null )
      return emt.cloneSelf();

    try
    {
      emt = RepModeledType.get(m_context.getConnection(), typeName.getPackage(), typeName.getModelType(), typeName.getName());
      CmdbMetadataCache.getInstance();
      CmdbMetadataCache.add(typeName,emt);
      return emt.cloneSelf();
    }
    catch(CmdbException ce)
    {
      throw ce;
    }
    catch (Throwable e)
    {
      throw new CmdbException("CMDB_ERR_FAILED", e);
    }
  }

   /**
   * Returns the value of the requested attribute of the requested modeledObject.
   * @param modeledObject  The modeled object to retrieve the nls value on.
   * @param attrId The CmdbMoNlsableAttrs to be viewed.
   * @param locale The locale defines the language and country in which the text has to be displayed.
   *
   * @return  The nls value of the specified attributes
   *
   * @throws oracle.sysman.cmdb.api.CmdbException This exception is thrown if the request is unable to process.
   */

  public String getNlsValue(final CmdbModeledObject modeledObject, final CmdbMoNlsableAttrs attrId, final Locale locale )
      throws CmdbException
  {
    String nlsv = null;
    // Locale is not consulted here. The object's own name or description is returned. A null
    // object gives null.
    if(null != modeledObject)
    {
      switch(attrId)
      {
        case NAME:
          nlsv = modeledObject.getName();
          break;
        case DESCRIPTION:
          nlsv = modeledObject.getDescription();
          break;
      }
    }
    return nlsv;
  }
  /**
   * Returns the nls value of the requested attribute of the requested modeledType and Locale.
   * The modeledType provides the default values if the specified attribute does not NLS map.
   * @param modeledType The modeled type to retrieve the nls value on.
   * @param attrId The CmdbMoNlsableAttrs to be viewed.
   * @param locale The locale defines the language and country in which the text has to be displayed.
   * By default "en" is taken as language and " " as country.
   *
   * @return  The nls value of the specified attributes
   *
   * @throws oracle.sysman.cmdb.api.CmdbException This exception is thrown if the request is unable to process.
   */
   public String getNlsValue(final CmdbModeledType modeledType,final CmdbMoNlsableAttrs attrId, final Locale locale )
       throws CmdbException
   {
     String nlsv = null;
     if(modeledType != null ) {
       switch(attrId) {
         case NAME:
           nlsv = getTranslatedValue(modeledType,null,NAME, locale, null, null);
           break;
         case DESCRIPTION:
           nlsv = getTranslatedValue(modeledType, null, DESCRIPTION, locale, null, null);
           break;
         default:
           break;
       }
     }
     return nlsv;
   }

   /** Returns the nls value of the requested attribute of the requested modeledObject and Locale.
   * The modeledObject provides the default values if the specified attribute does not NLS map.
   * The parameters partKind and partName are used to get the nlsvalue for that parts like Attributes, Measure Units etc.
   * @param modeledType The modeled type to retrieve the nls value on.
   * @param attrId The CmdbMoNlsableAttrs to be viewed.
   * @param locale The locale defines the language and country in which the text has to be displayed.
   * By default "en" is taken as language and " " as country.
   * @param partKind A mandatory field for the Enum, Struct, Structure Property properties.
   * This parameter defines nlsvalue for those parts like attributes, measureUnits, enumerators etc.
   * @param partName A mandatory field for description parameter for the Enum, Struct, Structure Property attributes.
   * This parameter defines the name of the part for which description should be retrieved.
   * @return  The nls value of the specified attributes
   *
   * @throws oracle.sysman.cmdb.api.CmdbException This exception is thrown if the request is unable to process.
   */
   public String getNlsValue(final CmdbModeledType modeledType,final CmdbMoNlsableAttrs attrId, final Locale locale,
         final CmdbMtNlsableParts partKind, final String partName) throws CmdbException
     {
     String nlsv = null;
     if(modeledType != null ) {
       switch(attrId) {
         case NAME:
           nlsv = getTranslatedValue(modeledType, null, NAME, locale, partKind, partName);
           break;
         case DESCRIPTION:
           nlsv = getTranslatedValue(modeledType, null, DESCRIPTION, locale, partKind, partName);
           break;
         default:
           break;
       }
     }
     return nlsv;
 }
  /** Returns the nls value of the requested attribute of the requested modeledObject and Locale.
   * @param typeInternalName The modeled object to retrieve the nls value on.
   * @param attrId The CmdbMoNlsableAttrs to be viewed.
   * @param locale The locale defines the language and country in which the text has to be displayed.
   * By default "en" is taken as language and " " as country.
   * @param partKind A mandatory field for the Enum, Struct, Structure Property properties.
   * This parameter defines nlsvalue for those parts like attributes, measureUnits, enumerators etc.
   * @param partName A mandatory field for description parameter for the Enum, Struct, Structure Property attributes.
   * This parameter defines the name of the part for which description should be retrieved.
   * @return  The nls value of the specified attributes
   *
   * @throws oracle.sysman.cmdb.api.CmdbException This exception is thrown if the request is unable to process.
   */
   public String getNlsValue(final String typeInternalName ,final CmdbMoNlsableAttrs attrId, final Locale locale,
         final CmdbMtNlsableParts partKind, final String partName)throws CmdbException
     {
     String nlsv = null;
     if(typeInternalName != null ) {
       switch(attrId) {
         case NAME:
           nlsv = getTranslatedValue(null,typeInternalName, NAME, locale, partKind, partName);
           break;
         case DESCRIPTION:
           nlsv = getTranslatedValue(null,typeInternalName, DESCRIPTION, locale, partKind, partName);
           break;
         default:
           break;
       }
     }
     return nlsv;
 }

   private String getTranslatedValue(final CmdbModeledType modeledType, final String typeInternalName ,final String attrId, final Locale locale,
                                     final CmdbMtNlsableParts partKind, final String partName) throws CmdbException
   {
     String translatedString = getResult(modeledType,typeInternalName, attrId, locale, partKind, partName);
     return translatedString;
   }

   /**
    * This function queries the DB based on the modeledtype , partkind and partname and returns the translated string
    * @param modeledType
    * @param typeInternalName
    * @param attrId
    * @param locale
    * @param partKind
    * @param partName
    * @return The translated string for the query
    * @throws CmdbException
    */
    private String getResult(final CmdbModeledType modeledType,final  String typeInternalName,final String attrId, final Locale locale,
                    final CmdbMtNlsableParts partKind, String partName) throws CmdbException
   {
     String translatedString = null;
     String messageString = null;
     String englishMsg = null;
     String languageSpecificMsg = null;
     String typeInternalNameforKey = null;

     boolean isEnglishMsg = false;  // A Flag to represent , whether English message retrieved from DB
     boolean isLangSpecificMsg = false; // A Flag to represent, whether language translated message retrieved from DB
     String packageName = null;
     String typeName = null;
     String modelType = null;
     String partKindStr = null;
     String cacheMapKey = null;
     String cacheMapFallBackKey = null;

     Connection conn = null;
     String query = null;
     PreparedStatement stmt = null;
     ResultSet rs = null;
     // If the locale has an unsupported language, "en" would be default language and " " would be default country.
     String language = getLanguage(locale);
     String country = getCountry(locale);
     typeInternalNameforKey = typeInternalName;
     // Refills the static map on every call. The values are fixed, so repeated puts leave the same
     // contents.
     initTypeNotationMap();
     if(modeledType != null)
     {
      packageName = modeledType.getPackage();
      typeName = modeledType.getName();
      // Maps the model type name to its single-letter OBJECT_TYPE code, for example "CLASS" to
      // "C". A name that is not in the map gives null.
      modelType = cmdbModelTypeMap.get(modeledType.getModelType());
      typeInternalNameforKey = modeledType.getInternalName();
       if(typeInternalNameforKey == null)
         typeInternalNameforKey = typeInternalNameforKey != null ? typeInternalNameforKey : "";
     }
     // The part kind is looked up by its toString() in the same code map as model types. A name
     // that is not a key there yields a null code. When either partKind or partName is null, both
     // are reset to "", so the request is treated as a plain type request.
     if( partKind != null && partName != null )
       partKindStr = cmdbModelTypeMap.get(partKind.toString());
     else
     {
       partKindStr = "";
       partName = "";
     }
       // Create a key for getting the nls value from cache and if not present in the cache, add to the cache
     cacheMapKey =  typeInternalNameforKey + ":" + attrId + ":" + language + ":" + country + ":" + partKindStr + ":" + partName;
     // The key is built from the internal name, attr id, language, country, part kind code and
     // part name. For a plain NAME request on a type whose internal name is T1 under
     // Locale.FRENCH, the key is "T1:N:fr: ::". Only non-null values are ever stored, so null here
     // means a miss.
     translatedString = getNlsCachedValue(cacheMapKey,cacheMapFallBackKey);
     if(translatedString != null) // When cachedmap has already cached the result, reurn it.
     {
       return translatedString;
     }
     // This code is to query translated string from Database when it is not present in cache
     if(modeledType != null && partKindStr != null && partKindStr.length() <= 0 && partName != null && partName.length() <= 0)
         query = getModelTypeQuery();
     else if(modeledType != null && partKind != null && partName != null)
         query = getModelTypePartKindQuery();
     else if(typeInternalName != null && partKind != null && partName != null)
         query = getTypeInternalNameQuery();

     // The query is chosen in three ways. If both the part kind code and the part name are empty,
     // meaning partKind or partName was null, the plain model type query is used. If a modeledType
     // is given with a part, the part kind query is used. If only the internal name and a part are
     // given, the internal name query is used. The same conditions choose the binds below, so
     // these two selections must stay in step.
     try
     {
      // Requires the context to be a CmdbRepositoryContext. Any other context type fails the cast.
      conn = ((CmdbRepositoryContext) getContext()).getConnection();
      stmt = conn.prepareStatement(query);
       /*set bind values in sql for the get message query based on the parameters passed to the method*/
       if(modeledType != null && partKindStr != null && partKindStr.length() <= 0 && partName != null && partName.length() <= 0)
           stmt = getStmtwithBindValues(language, country, packageName, typeName, attrId, modelType, null, null, null, stmt);
       else if(modeledType != null && partKind != null && partName != null)
           stmt = getStmtwithBindValues(language, country, packageName, typeName, attrId, modelType, null, partKindStr, partName, stmt);
       else if(typeInternalName != null && partKind != null && partName != null)
           stmt = getStmtwithBindValues(language, country, null, null, attrId, null, typeInternalName, partKindStr, partName, stmt);

      rs = stmt.executeQuery();

      // Only the first row is read. Any further rows are ignored.
      if (rs != null && rs.next())
      {
        messageString = rs.getString("MESSAGE");
        englishMsg = rs.getString("ENGLISH_MSG");
        languageSpecificMsg = rs.getString("LANG_SPECIFIC_MSG");
      }
       if(englishMsg != null)
         isEnglishMsg = true;
       if(languageSpecificMsg != null)
         isLangSpecificMsg = true;

       // A non-blank database message wins. Otherwise the text comes from the modeled type itself.
       // A plain type request passes its own model type code where a part kind code would go, so
       // getMessageString can tell classes and other type kinds apart. In this branch partName is
       // known to be "" and never null, because of the reset above.
       if(messageString != null && messageString.trim().length() > 0) {
             /* message string is not null, good chance for UI layer to display it */
         translatedString = messageString;
           }
       else if( modeledType != null && "".equals(partKindStr) && 0 == partName.length())
             /*plain modeledType, not asking for (partkind, partname) combination. In that case modelType is to be sent in place of partkind*/
         translatedString = getMessageString(modeledType, attrId, modelType, partName);
       else if(modeledType != null && partKind != null && partName != null)
           translatedString = getMessageString( modeledType, attrId, partKindStr, partName);
       else if(typeInternalName != null && partKind != null && partName != null)
           translatedString = getMessageString( null, attrId, partKindStr, partName);
       }
     catch(SQLException sqle) {
       throw new CmdbException("CMDB_ERR_FAILED", sqle);
     }
     catch (Throwable e) {
       throw new CmdbException("CMDB_ERR_FAILED", e);
     }
     finally {
       // The connection belongs to the context and stays open. Only the result set and the
       // statement are closed here, and close failures are ignored.
       if (rs != null ) {
         try {
           rs.close();
           } catch (SQLException ignore) {
           }
         }
       if (stmt != null ) {
         try {
           stmt.close();
        } catch (SQLException ignore) {
          }
        }
      }

     // Only a message found for the requested language is cached. English-only results and
     // fallbacks are not cached, so those requests query the database again each time. Nothing in
     // this class removes entries from this cache.
     if(isLangSpecificMsg) /*At this pont add to cache if not already cached*/
       addToNlsCache(cacheMapKey, languageSpecificMsg);

     return translatedString;
   }

   /**
    * This function extract the language code of the local
    * @param locale
    * @return language code of the local
    */
   private static String getLanguage(final Locale locale)
   {
     // Languages outside the nine listed fall back to "en", so they are served from the English
     // rows.
     String language = locale.getLanguage();
     if(!"en".equals(language) && !"de".equals(language) && !"es".equals(language) &&
         !"fr".equals(language) && !"it".equals(language) && !"ja".equals(language) &&
         !"ko".equals(language) && !"pt".equals(language) && !"zh".equals(language))
         language = "en";
     return language;
   }
   /**
    * This function extract the country code of the local
    * @param locale
    * @return  country code of the local
    */
   private static String getCountry(final Locale locale)
   {
     // The country is picked from the raw language, before any defaulting. Only "pt" and "zh" keep
     // a country. For example pt_PT gives "BR", zh_HK gives "CN", zh_TW stays "TW", and every
     // other language, including unsupported ones, gives " ". This pairs with getLanguage: ru_RU
     // becomes "en" / " ", which matches the English rows.
     String language = locale.getLanguage();
     String country = locale.getCountry();
      //Default country is set to " ".
     if("pt".equals(language)) {
       country = "BR";
       }
     else if("zh".equals(language)) {
       if(!"TW".equals(country) && !"CN".equals(country)) {
         country = "CN";
         }
       }
     else {
       country = " ";
       }
     return country;
   }
   /**
    * This function returns the nls value form the cached map if present.
    * @param cacheMapKey
    * @param cacheMapFallBackKey
    * @return The nls value from the cache
    */
   private static String getNlsCachedValue(final String cacheMapKey, final String cacheMapFallBackKey) {
      synchronized(m_lockCache) {
        String translatedValue = null;
        if(m_nlsCacheMap.get(cacheMapKey) != null) {
          translatedValue = m_nlsCacheMap.get(cacheMapKey);
          }
        return translatedValue;
      }
      }
   /**
    * This function provides the functionality of adding a new key:value pair to the nls cache map.
    * @param cacheMapKey
    * @param cacheMappedValue
    */
   private static void addToNlsCache(final String cacheMapKey, final String cacheMappedValue) {
     // The first writer wins. A value that is already present is never replaced.
     synchronized(m_lockCache) {
       if(m_nlsCacheMap.get(cacheMapKey) != null) {
       }
       else
         m_nlsCacheMap.put(cacheMapKey, cacheMappedValue);
     }
   }
   /**
    *
    * @return Query for fetching translated string from database
    */
   private String getModelTypeQuery()
   {
     // The inline view EM holds the English rows ('en', ' ') and M holds the rows for the
     // requested language and country. The (+) outer join keeps the English row when no
     // translation exists, so LANG_SPECIFIC_MSG is then null and MESSAGE falls back to the English
     // text through NVL.
     String query = "SELECT M.MESSAGE LANG_SPECIFIC_MSG, EM.MESSAGE ENGLISH_MSG, NVL(M.MESSAGE, EM.MESSAGE) MESSAGE " +
     "FROM (SELECT * FROM MGMT_CMDB_MD_MESSAGES WHERE LANGUAGE_CODE = ? AND COUNTRY_CODE = ?) M, " +
     "     (SELECT * FROM MGMT_CMDB_MD_MESSAGES WHERE LANGUAGE_CODE = 'en' AND COUNTRY_CODE = ' ') EM " +
     "WHERE EM.PACKAGE_NAME = ? AND EM.TYPE_NAME = ? AND EM.ATTR_ID = ? AND EM.OBJECT_TYPE = ? " +
     "      AND EM.PACKAGE_NAME = M.PACKAGE_NAME (+) AND EM.TYPE_NAME = M.TYPE_NAME " +
     "      (+) AND EM.OBJECT_TYPE = M.OBJECT_TYPE (+) AND EM.PART_NAME = M.PART_NAME " +
     "      (+) AND EM.ATTR_ID = M.ATTR_ID (+)  ";

     return query;
   }
   /**
    *
    * @return Query for modeltype with partKind  for fetching translated string from database
    */
   private String getModelTypePartKindQuery()
   {
     // Same shape as the model type query, plus a filter on EM.PART_NAME. OBJECT_TYPE is bound to
     // the part kind code here, not to the type's own model type code.
     String query = "SELECT M.MESSAGE LANG_SPECIFIC_MSG, EM.MESSAGE ENGLISH_MSG, NVL(M.MESSAGE, EM.MESSAGE) MESSAGE " +
     "FROM (SELECT * FROM MGMT_CMDB_MD_MESSAGES WHERE LANGUAGE_CODE = ? AND COUNTRY_CODE = ?) M, " +
     "     (SELECT * FROM MGMT_CMDB_MD_MESSAGES WHERE LANGUAGE_CODE = 'en' AND COUNTRY_CODE = ' ') EM " +
     "WHERE EM.PACKAGE_NAME = ? AND EM.TYPE_NAME = ? AND EM.ATTR_ID = ? AND EM.OBJECT_TYPE = ? " +
     "      AND EM.PART_NAME = ? AND EM.PACKAGE_NAME = M.PACKAGE_NAME (+) AND EM.TYPE_NAME = M.TYPE_NAME " +
     "      (+) AND EM.OBJECT_TYPE = M.OBJECT_TYPE (+) AND EM.PART_NAME = M.PART_NAME " +
     "      (+) AND EM.ATTR_ID = M.ATTR_ID (+)  ";

     return query;
   }
   /**
    *
    * @return Query for typeInternalName for fetching translated string from database
    */
   private String getTypeInternalNameQuery()
   {
           // Looks up package and type name in MGMT_MODEL_TYPE by internal name. ROWNUM <= 1
           // limits the result to a single row.
           String query = "SELECT M.MESSAGE LANG_SPECIFIC_MSG, EM.MESSAGE ENGLISH_MSG, NVL(M.MESSAGE, EM.MESSAGE) MESSAGE " +
     "FROM (SELECT * FROM MGMT_CMDB_MD_MESSAGES WHERE LANGUAGE_CODE = ? AND COUNTRY_CODE = ?) M, " +
     "     (SELECT * FROM MGMT_CMDB_MD_MESSAGES WHERE LANGUAGE_CODE = 'en' AND COUNTRY_CODE = ' ') EM, " +
     "     MGMT_MODEL_TYPE T WHERE ROWNUM <= 1 AND T.INTERNALNAME = ? AND " +
     "     EM.PACKAGE_NAME = T.PACKAGENAME AND EM.TYPE_NAME = T.TYPENAME AND EM.ATTR_ID = ? AND EM.OBJECT_TYPE = ? " +
     "     AND EM.PART_NAME = ? " +
     "     AND EM.PACKAGE_NAME = M.PACKAGE_NAME (+) AND EM.TYPE_NAME = M.TYPE_NAME " +
     "     (+) AND EM.OBJECT_TYPE = M.OBJECT_TYPE (+) AND EM.PART_NAME = M.PART_NAME " +
     "     (+) AND EM.ATTR_ID = M.ATTR_ID (+)  ";
         return query;
       }
       /**
        * This function returns the prepared statement with the bind values for query
        * @param language
        * @param country
        * @param packageName
        * @param typeName
        * @param attrId
        * @param modelType
        * @param typeInternalName
        * @param partKindStr
        * @param partName
        * @param stmt
        * @throws SQLException
        * @return The prepared statement with the bind values for query
        */
  private PreparedStatement getStmtwithBindValues(final String language, final String country, final String packageName, final String typeName, final String attrId, final String modelType, final String typeInternalName, final String partKindStr, final String partName, final PreparedStatement stmt) throws SQLException
   {
     // Bind layout per query. Model type query: 1 language, 2 country, 3 package, 4 type name, 5
     // attr id, 6 object type (the model type code). Part kind query: the same first five, then 6
     // object type (the part kind code) and 7 part name. Internal name query: 1 language, 2
     // country, 3 internal name, 4 attr id, 5 object type (part kind code), 6 part name.
     stmt.setString(1, language);
     stmt.setString(2, country);
     if(typeInternalName == null)
     {
       stmt.setString(3, packageName);
       stmt.setString(4, typeName);
       stmt.setString(5, attrId);
     }
     else
     {
       stmt.setString(3,typeInternalName);
       stmt.setString(4, attrId);
     }
     // Only the plain model type call passes a modelType. The part kind call passes null here, so
     // index 6 is set just below to the part kind code instead.
     if(modelType != null)
       stmt.setString(6, modelType);
     if(typeInternalName == null && partKindStr != null && partName != null)
     {
       stmt.setString(6, partKindStr);
       stmt.setString(7, partName);
     }
     // With an internal name every index shifts down by one, because the internal name takes the
     // single slot used by package and type name.
     if(typeInternalName != null && partKindStr != null && partName != null)
     {
       stmt.setString(5, partKindStr);
       stmt.setString(6, partName);
     }
     return stmt;
  }

 /** This function is used to initalised the hashmap with typename:typenum**/
   private static void initTypeNotationMap()
   {
    cmdbModelTypeMap.put("CLASS", "C");
    cmdbModelTypeMap.put("PROPERTY", "P");
    cmdbModelTypeMap.put("ASSOCIATION", "A");
    cmdbModelTypeMap.put("ASSOCIATION_PROPERTY", "S");
    cmdbModelTypeMap.put("ROLE", "R");
    cmdbModelTypeMap.put("BASIC", "B");
    cmdbModelTypeMap.put("ENUM", "E");
    cmdbModelTypeMap.put("LIST", "L");
    cmdbModelTypeMap.put("MEASURE","M");
    cmdbModelTypeMap.put("MEASURE_UNIT", "U");
   }

   /**
    * This function returns the  type name or description based on the attribute  requested.
    * Note :This should be touched only in the case, when the message string is not yet inserted in the dictionary table.
    * @param modeledType
    * @param attrId
    * @param partKindStr
    * @param partName
    * @return The name or description of the modeled type
    * @throws CmdbException
    */
   private String getMessageString(final CmdbModeledType modeledType, final String attrId,
                     final String partKindStr, final String partName) throws CmdbException
   {
       // For part requests and for type codes not listed below, the fallback text is the part name
       // itself. A plain request for such a type therefore gets "".
       String translatedString = partName;  //query the type description or name of it based on what is asked for in attribute Id
       if(modeledType != null &&
          ("C".equals(partKindStr) || "A".equals(partKindStr) || "B".equals(partKindStr)|| "L".equals(partKindStr)|| "M".equals(partKindStr)))
       {
         translatedString = null;
         // This is a reference comparison. It works because callers pass the NAME and DESCRIPTION
         // constants themselves.
         if (attrId == NAME)
           translatedString = modeledType.getName();
         else if (attrId == DESCRIPTION)
           translatedString = modeledType.getDescription();
         // A missing or blank name or description becomes "", never null, for the listed type
         // codes.
         if(translatedString == null || translatedString.trim().length() == 0)
           translatedString = "";
       }
       return translatedString;
   }

   /**
    * No escaping is done. For example "abc" becomes "'abc'", and null becomes "'null'" through
    * string concatenation.
    */
   public static String getQuotedString(final String value)
  {
    return "'"+ value + "'";
  }

  /**
   * Query the Model type in the repository using the filter model type.
   *
   * @param typePattern A typePattern of type CmdbModeledType used as filter for querying.
   * @return Always NULL.
   *
   * @throws oracle.sysman.cmdb.api.CmdbException This exception is thrown if the request is unable to process.
     */
    public CmdbTypeName[] queryModelType(final CmdbModeledType typePattern) throws CmdbException
    {
        // Always returns null, whatever pattern is passed.
        return null;
    }


  /**
   * Query the model type(s) in the repository using an exact type name as filter.
   *
   * @param typeNameFilter The CMDBTypeName used as filter for querying.
   *
   * @return An array of CmdbTypeName objects. NULL will be returned if no match is found.
   *
   * @throws oracle.sysman.cmdb.api.CmdbException This exception is thrown if the request is unable to process.
   */
  public CmdbTypeName[] queryModelType(final CmdbTypeName typeNameFilter) throws CmdbException
  {
    CmdbTypeName[] tNames = null;
    try
    {
      tNames = new RepCmdb(m_context.getConnection()).queryModelType(typeNameFilter, false);
      return tNames;
    }
    catch(CmdbException ce)
    {
      throw ce;
    }
    catch (Throwable e)
    {
      throw new CmdbException("CMDB_ERR_FAILED", e);
    }
  }

  /**
   * Query the model type(s) in the repository using a wild card type name as filter
   *
   * @param typeNameRegex The CmdbTypeNamePattern used as filter for querying.
   *
   * @return An array of CmdbTypeName objects. NULL will be returned if no match is found.
   *
   * @throws oracle.sysman.cmdb.api.CmdbException This exception is thrown if the request is unable to process.
   */
  public CmdbTypeName[] queryModelType(final CmdbTypeNamePattern typeNameRegex) throws CmdbException
  {
    CmdbTypeName[] tNames = null;
    try
    {
      tNames = new RepCmdb(m_context.getConnection()).queryModelType(typeNameRegex, true);
      return tNames;
    }
    catch(CmdbException ce)
    {
      throw ce;
    }
    catch (Throwable e)
    {
      throw new CmdbException("CMDB_ERR_FAILED", e);
    }
  }

  /**
   * Set the context associated with this class.
   *
   * @param context The CmdbContext to associate with this ModelManager.
   */
  public void setContext(final CmdbContext context)
  {
    // Only a CmdbRepositoryContext is accepted. Any other context fails the cast.
    m_context = (CmdbRepositoryContext) context;
  }

  /**
   * Import model data.
   *
   * @param modelData An array of InputStreams containing model data as XML.
   * @param noValidation if the imported data is to be imported to repository as it is.
   * @param validateOnly if true, the provided data will not be added to repository.
   *   Validation of the input data happens as usual, except no holdings will be created.
   * @param replaceModel If enabled, model data that was previously imported will be deleted.
   *
   * @return An array of CmdbModeledType objects. NULL will be returned if no match is found.
   *
   * @throws oracle.sysman.cmdb.api.CmdbException This exception is thrown if the request is unable to process.
   */

     public CmdbModeledType[] importModelData(final InputStream[] modelData, final Boolean noValidation, final Boolean validateOnly, final Boolean replaceModel) throws CmdbException
  {
      // The types of the streams, each after those it depends on, are written in that order
      // unless only validating; a type that the repository holds already is replaced only with
      // replaceModel.
      CmdbImportHandler importHandler = new CmdbImportHandler();
      final CmdbModeledType[] cmt = importHandler.getSortedTypes(modelData, !Boolean.TRUE.equals(noValidation));
      if (!Boolean.TRUE.equals(validateOnly))
      {
        for (final CmdbModeledType t : cmt)
        {
          if (!Boolean.TRUE.equals(replaceModel) && null != queryModelType(t.getTypeName()))
          {
            throw new CmdbException("CMDB_ERR_ALREADY_EXISTS", new Object[] { t.getTypeName() });
          }
        }
        for (final CmdbModeledType t : cmt)
        {
          createModelType(t, true);
        }
      }
      return cmt;
  }

  /**
   * Functionality mostly similar to importModelData(), but returns the sorted types with their nodes.
   * @param modelData
   * @param noValidation
   * @param validateOnly
   * @param replaceModel
   * @return
   * @throws CmdbException
   */
   LinkedHashMap<CmdbModeledType, CmdbImportHandler.Node> importModelData2(final InputStream[] modelData, final Boolean noValidation, final Boolean validateOnly, final Boolean replaceModel) throws CmdbException
  {
    CmdbImportHandler importHandler = new CmdbImportHandler();
    final LinkedHashMap<CmdbModeledType, CmdbImportHandler.Node> tm = importHandler.getSortedTypes2(modelData);
    return tm;
  }

  // Portal initialization
  @Override
  public String getName()
  {
    return getClass().getName();
 }
  @Override
  public boolean doBackgroundInitialization(final ServletContext sc)
{
    final long startTime = System.currentTimeMillis();
    boolean status = true;
    Connection conn = null;

    try
    {
      conn = getConnection(sc);

      if (conn == null)
      {
        s_log.error("Failed to get connection from servlet context");
        return false;
      }
      // The context must be set before the queries below, because they read their connection from
      // it.
      this.setContext(new CmdbRepositoryContext(conn));

      // warm the metadata cache with all types of the repository (none in an empty model)
      final CmdbTypeName pattern = null;
      // The typed null local selects the CmdbTypeName overload of queryModelType.
      final CmdbTypeName[] allTypes = queryModelType(pattern);
      for (int i = 0; allTypes != null && i < allTypes.length; i++)
      {
        getModelType(allTypes[i]);
      }
    }
    catch (final SQLException e)
    {
      status = false;
      s_log.error("Failed to do bg initialization, SQL exception", e);
    }
    catch (final CmdbException e)
    {
      status = false;
      s_log.error("Failed to do bg initialization, CMDB exception", e);
    }
    finally
    {
      // The private connection is closed here on every path, whether initialization succeeded or
      // failed.
      JDBCUtil.close(conn);
    }
    if (s_log.isDebugEnabled())
    {
      s_log.info("Time to initialize, in ms: " + (System.currentTimeMillis() - startTime));
    }

    return status;
  }

  private static OracleConnection getConnection( final ServletContext context) throws SQLException {
      final ConnectionService connSrv = (ConnectionService) ServiceUtil.getService(context, ConnectionService.class
              .getName());

          // A missing connection service surfaces as an SQLException. The caller turns that into a
          // false status.
          if (connSrv == null) {
              throw new SQLException("Unable to create a connection to EM Repository, Connection Service is NULL");
          }

          // A non-zero status returns null rather than throwing. The caller then reports failure
          // without logging an exception.
          final int status = connSrv.blockUntilValid();

          if (status != 0) {
              return null;
          }

          return (OracleConnection) connSrv.getPrivateConnection();
      }

  }

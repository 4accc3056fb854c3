package oracle.sysman.core.model.cmdb.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.driver.OracleDriver;
import oracle.sql.RAW;
import oracle.sysman.cmdb.api.CmdbBooleanValue;
import oracle.sysman.cmdb.api.CmdbClass;
import oracle.sysman.cmdb.api.CmdbClassKey;
import oracle.sysman.cmdb.api.CmdbClassProperty;
import oracle.sysman.cmdb.api.CmdbDateValue;
import oracle.sysman.cmdb.api.CmdbException;
import oracle.sysman.cmdb.api.CmdbInstance;
import oracle.sysman.cmdb.api.CmdbInstanceManager;
import oracle.sysman.cmdb.api.CmdbInstancePattern;
import oracle.sysman.cmdb.api.CmdbInstanceResultSet;
import oracle.sysman.cmdb.api.CmdbManagerFactory;
import oracle.sysman.cmdb.api.CmdbMessagesHandler;
import oracle.sysman.cmdb.api.CmdbModelManager;
import oracle.sysman.cmdb.api.CmdbModeledObject;
import oracle.sysman.cmdb.api.CmdbModeledType;
import oracle.sysman.cmdb.api.CmdbNumberValue;
import oracle.sysman.cmdb.api.CmdbProperty;
import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.cmdb.api.CmdbPropertyValueSet;
import oracle.sysman.cmdb.api.CmdbQualifier;
import oracle.sysman.cmdb.api.CmdbRawValue;
import oracle.sysman.cmdb.api.CmdbRoleName;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.cmdb.dmql.api.CompilationException;
import oracle.sysman.cmdb.dmql.api.QueryManager;
import oracle.sysman.cmdb.dmql.api.QueryManagerFactory;
import oracle.sysman.cmdb.dmql.api.ResultRow;
import oracle.sysman.cmdb.dmql.rep.DMQLRepUtilAPIs;
import oracle.sysman.cmdb.rep.CmdbRepositoryContext;
import oracle.sysman.core.cmdb.util.TargetUtil;
import oracle.sysman.core.model.cmdb.rsc.IbrowseMsg;
import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.model.EMObject;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.logging.Level;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.emSDK.util.mtrx.TargetMetricUtil;
import oracle.sysman.emSDK.util.perf.PerfLog;
import oracle.sysman.eml.ecm.track.RepositoryOperationException;
import oracle.sysman.eml.ecm.track.TrackUtilities;
import oracle.sysman.resources.cmdb.api.CmdbMessagesProxyMsg;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * This is a utility class for the CMDB API
 */
public class CmdbUtil {

  private static final Logger s_log = Logger.getLogger(CmdbUtil.class);

  private static HashSet<String> s_targetGuidProperties = new HashSet<String>();

  /**
   * These are the positions in the array returned by the three-argument
   * getActualClassPackageAndIvidFromViewDMQL. The five-argument overload returns the same order by
   * literal index, so these must stay 0, 1 and 2.
   */
  public static int TARGET_INFO_IVID = 0;
  public static int TARGET_INFO_CLASSNAME = 1;
  public static int TARGET_INFO_PKGNAME = 2;

  static {
    // This runs once, when the class is first used, so an execution-context connection must exist
    // at that moment. Any failure, including a null connection, is logged and leaves the set
    // empty. mapTargetGuid then returns null for every property for as long as the class stays
    // loaded.
    Connection conn = getConnection();
    ResultSet rset = null;
    PreparedStatement stmt = null;
    try {
      String sql = 
       "select associationinternalname || associationproperty " +
        "from sysman.mgmt_model_property_map " +
        "where referencedproperty='targetGuid' " +
          "and (referencedinternalname='EMTarget00'  " +
          "or referencedinternalname='Target00' )";
      stmt = conn.prepareCall(sql);
      rset = stmt.executeQuery();

      while (rset != null && rset.next()) {
        // Each key is the association's internal name and property name joined with no separator.
        // For example, internal name A1 and property hostGuid give "A1hostGuid". This must match
        // the key built in mapTargetGuid.
        s_targetGuidProperties.add(rset.getString(1));
      }
    } catch (Exception se) {
      s_log.warning("Error initializing CmdbUtil class", se);
    }
    finally {
      JDBCUtil.close(stmt, rset);
    }
  }

  /**
   * Creates a CmdbModelManager
   * @param conn
   * @return
   */
  public static CmdbModelManager createModelManager(Connection conn) throws CmdbException
  {
    // This replaces the thread's CMDB context on every call, so later factory calls on this thread
    // use this connection. The manager is also given the context directly.
    CmdbRepositoryContext crc = new CmdbRepositoryContext();
    crc.setConnection(conn);
    CmdbManagerFactory.setThreadsCmdbContext(crc);
    CmdbModelManager cmm = CmdbManagerFactory.createCmdbModelManager();
    // the factory logs its errors and gives null
    if (cmm == null)
    {
      throw new CmdbException("CMDB_ERR_FAILED", new Object[] { "no model manager" });
    }
    cmm.setContext(crc);
    return cmm;
  }

  /**
   * Create a CmdbIstance from a ResultRow.
   * @param resultRow resultRow containing data for the instance.
   * @param colNames column names (properties) in the result row
   * @return CmdbInstance created from the resultRow
   */
  public static CmdbInstance createCmdbInstance(ResultRow resultRow, String[] colNames, CmdbTypeName classTypeName) throws CmdbException
  {
    // colNames must not be null. Each column becomes one property, read from the row by name, in
    // column order. An empty array gives an instance with no properties.
    int numCols = colNames.length;
    CmdbProperty[] props = new CmdbProperty[numCols];
    for(int i=0; i < numCols; i++)
    {
      props[i] = new CmdbProperty(colNames[i], resultRow.getValue(colNames[i]));
    }
    CmdbPropertyValueSet valueSet = new CmdbPropertyValueSet(props);
    return new CmdbInstance(classTypeName, valueSet,null);
  }

 /**
  * Formats a property value depending on the type
  * @param val Property Value
  * @param locale     locale
  *
  */
  public static String formatCmdbPropVal(CmdbPropertyValue val, Locale locale)
  {
      // A null value formats as an empty string. A number type not listed in either branch below
      // also yields "".
      if (val == null) {
          return "";
      }
      String displayVal = "";
      if(val instanceof CmdbNumberValue)
      {
          CmdbNumberValue numVal = (CmdbNumberValue)val;
          CmdbNumberValue.NumberType numType = numVal.getNumType();
          if(numType == CmdbNumberValue.NumberType.INTEGER ||
             numType == CmdbNumberValue.NumberType.LONG  ||
             numType == CmdbNumberValue.NumberType.SHORT ||
             numType == CmdbNumberValue.NumberType.BYTE ||
             numType == CmdbNumberValue.NumberType.NONNEG_INTEGER ||
             numType == CmdbNumberValue.NumberType.NONNEG_LONG)
          {
              // Integer types are grouped per locale with no fraction: 1234567 prints as
              // "1,234,567" in Locale.US.
              NumberFormat intFmt = NumberFormat.getIntegerInstance(locale);
              displayVal = intFmt.format(numVal.getValue());
          }
          else if(numType == CmdbNumberValue.NumberType.NUMBER)
          {
              //for floating point numbers only two fraction digits are kept
              NumberFormat floatFmt = NumberFormat.getNumberInstance(locale);
              // At most two fraction digits are kept, with no padding: 3.14159 gives "3.14" and
              // 2.5 gives "2.5" in Locale.US.
              floatFmt.setMaximumFractionDigits(2);
              displayVal = floatFmt.format(numVal.getValue());
          }
      }
      else if(val instanceof CmdbBooleanValue)
      {
          // The bundle must contain the keys TRUE and FALSE; otherwise getString throws
          // MissingResourceException.
          ResourceBundle msgs = ResourceBundle.getBundle(IbrowseMsg.class.getName(),locale);
          CmdbBooleanValue boolVal = (CmdbBooleanValue)val;
          if(boolVal.getValue())
          {
              displayVal = msgs.getString("TRUE");
          }
          else
          {
              displayVal = msgs.getString("FALSE");
          }

      }
      else if(val instanceof CmdbDateValue)
      {
          DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, locale);
          CmdbDateValue dval = (CmdbDateValue)val;
          displayVal = dateFormat.format((dval.getValue()).getTime());
      }
      else if(val instanceof  CmdbRawValue)
      {
          String strVal = val.toString();
          // Raw values are cut to their first 10000 characters for display.
          if(strVal.length() > 10000)
          {
              strVal = strVal.substring(0, 10000);
          }
          displayVal = strVal;
      }
      else
      {
          displayVal = val.toString();
      }

      return displayVal;

  }

    /**
     * Set context providing connection for repository access in CmdbManagerFactory
     * @param conn
     */
    public static void setCmdbManagerFactorContext(Connection conn) {
        CmdbRepositoryContext crc = new CmdbRepositoryContext();
        crc.setConnection(conn);
        CmdbManagerFactory.setThreadsCmdbContext(crc);
    }

    /**
     * Set context for repository access of given object in CmdbManagerFactory
     * @param obj
     */
    public static void setCmdbManagerFactorContext(EMObject obj) {
        setCmdbManagerFactorContext(obj.getConnection());
    }

    /**
     * Get a CmdbInstanceManager
     * @param obj
     */
    public static CmdbInstanceManager getCmdbInstanceManager(EMObject obj) throws CmdbException {
        setCmdbManagerFactorContext(obj);
        return CmdbManagerFactory.createCmdbInstanceManager();
    }

    /**
     * Get a CmdbInstanceManager
     * @param conn
     */
    public static CmdbInstanceManager getCmdbInstanceManager(Connection conn) throws CmdbException {
        setCmdbManagerFactorContext(conn);
        return CmdbManagerFactory.createCmdbInstanceManager();
    }

    /**
     * Get a CmdbModelManager
     * @param obj
     */
    public static CmdbModelManager getCmdbModelManager(EMObject obj) throws CmdbException {
        setCmdbManagerFactorContext(obj);
        return CmdbManagerFactory.createCmdbModelManager();
    }

    /**
     * Check if the given object should be visible in the UI based on the UI_ON
     * qualifier for this class
     * @param obj
     * @return  true if the object should be visible - false otherwise
     */
    public static boolean getUiOn(CmdbModeledObject obj) {
      boolean uiOn = true;
      CmdbQualifier qual = obj.getQualifier("UI_ON");
      if(qual != null) {
        String qualVal = qual.getValue();
        // Only "N" and "0" hide the object. A missing qualifier, a lowercase "n" or any other
        // value keeps it visible.
        if("N".equals(qualVal) || "0".equals(qualVal)) {
          uiOn = false;
        }
      }
      return uiOn;
    }

    /**
     * Check if the given object should be visible in the UI based on the UI_ON
     * qualifier for this class
     * @param conn
     * @param parentInternalName
     * @param internalName
     * @param objectType
     * @return  true if the object should be visible - false otherwise
     */
    public static boolean getUiOn(Connection conn, String parentInternalName, String internalName,
      String objectType) throws SQLException {

      boolean isVisible = true;
      String sql = "SELECT qualifiervalue from MGMT_MODEL_QUALIFIER WHERE " +
        "parentinternalname = ? " +
        " AND internalname = ? " +
        " AND objecttype = ? " +
        " AND qualifiername = ? ";

      PreparedStatement stmt = null;
      ResultSet rset = null;
      try {
        stmt = conn.prepareStatement(sql);
        stmt.setString(1, parentInternalName);
        // A null internal name means the qualifier belongs to the parent object itself, so the
        // parent name is used for both columns.
        stmt.setString(2, internalName == null ? parentInternalName : internalName);
        stmt.setString(3, objectType);
        stmt.setString(4, "UI_ON");
        rset = stmt.executeQuery();
        // Only the first row counts, and no row means visible. The caller owns the connection and
        // closes it.
        if (rset != null && rset.next()) {
          String qualVal = rset.getString(1);
          if("N".equals(qualVal) || "0".equals(qualVal)) {
            isVisible = false;
          }
        }
      } finally {
        JDBCUtil.close(stmt, rset);
      }
      return isVisible;
    }

    /**
     * Get context properties for the given class from its UI_CONTEXT qualifier.
     *
     * Format of the qualifier value:
     * roleString1#target_packagename1#target_class1#property1,propertyN;roleString2...
     * @param conn Connection to repository to be used in CmdbModelManager
     * @param cmdbClass CmdbClass whose properties are being looked up
     * @return ArrayList of CmdbContextProperties if context is defined for this class
     * @throws CmdbException
     */
    public static ArrayList<CmdbContextProperties> getContextProperties(Connection conn, CmdbClass cmdbClass)
    throws CmdbException
    {
      CmdbModelManager cmm = createModelManager(conn);
      return getContextProperties(cmm, cmdbClass);
    }

   /**
     * Get context properties for the given class from its UI_CONTEXT qualifier.
     * Malformed entries are logged and skipped.
     *
     * Format of the qualifier value:
     * roleString1#target_packagename1#target_class1#property1,propertyN;roleString2...
     * @param cmm CmdbModelManager used to look up the target classes
     * @param cmdbClass CmdbClass whose properties are being looked up
     * @return ArrayList of CmdbContextProperties if context is defined for this class
     * @throws CmdbException
     */
    public static ArrayList<CmdbContextProperties> getContextProperties(CmdbModelManager cmm, CmdbClass cmdbClass)
    throws CmdbException
    {
      final int ROLE_POS = 0;
      final int PKG_POS = 1;
      final int CLASS_POS = 2;
      final int PROPS_POS = 3;
      CmdbQualifier qual = cmdbClass.getQualifier("UI_CONTEXT");
      if(qual == null)
      {
          return null;
      }
      String context = qual.getValue();

      if(context == null || context.length() == 0)
      {
          return null;
      }

      //Role1#<package1>#<class1>#<property1>, <property2>;
      //Role2#<package2>#<class2>#<property1>, <property2>, <property3>
      String roles[] = context.split(";",0);
      int numRoles = roles.length;
      ArrayList<CmdbContextProperties> contextProps = new ArrayList<CmdbContextProperties>(numRoles);
      for(int i = 0; i < numRoles; i++)
      {
          String roleProps[] = roles[i].split("#", 0);
          // "role#pkg#cls#" also has only three fields once split drops the trailing empty one, so
          // an entry without a property list is skipped as well.
          if(roleProps.length != 4)
          {
              //Malformed entry: log it and skip it instead of throwing
              if(s_log.isFineEnabled())
              {
                s_log.fine("Error in UI_CONTEXT qualifier for " + cmdbClass.getName() +
                    " <" + roles[i] + ">. Format should be roleString1#target_packagename1#" +
                    "target_class1#property1,propertyN;roleString2...");
              }
              continue;
          }
          String roleName = roleProps[0].trim();
          String tgtPackageName = roleProps[1].trim();
          String tgtClassName = roleProps[2].trim();
          String tgtProps = roleProps[3].trim();

          CmdbTypeName targetClassTypeName = new CmdbTypeName(tgtPackageName, tgtClassName,
              "CLASS");

          //Get the target's class cmdbClass so that we can get the class properties
          //to show herein
          CmdbClass targetClass = null;
          try
          {
            targetClass = (CmdbClass)cmm.getModelType(targetClassTypeName);
          }
          catch(CmdbException e)
          {
            //A class that the model does not hold: log it and skip it, as a malformed entry
            if("CMDB_ERR_NOT_FOUND".equals(e.getExceptionId()))
            {
              if(s_log.isFineEnabled())
              {
                s_log.fine("Error in UI_CONTEXT qualifier for " + cmdbClass.getName() +
                    " <" + roles[i] + ">." + tgtPackageName + ":" + tgtClassName +
                    " is not a valid cmdb class");
              }
              continue;
            }
            else
            {
              throw e;
            }
          }
          CmdbContextProperties ctxProp = new CmdbContextProperties(roleName, targetClass);

          //Now split up tgtProps -- comma separated list of properties and pick the
          //corresponding propertyinfo from the cmdbClass
          String[] props = tgtProps.split(",",0);
          for(int j=0; j < props.length; j++)
          {
            // Unknown property names are dropped one at a time. The entry is still added even if
            // none of its properties resolved.
            CmdbClassProperty propMetadata = targetClass.getProperty(props[j].trim());
            if(propMetadata != null)
            {
              ctxProp.addProperty(propMetadata);
            }
            else if(s_log.isFineEnabled())
            {
                s_log.fine ("Error in UI_CONTEXT qualifier for " + cmdbClass.getName() +
                    " <" + roles[i] + ">." +" Format should be roleString1#target_packagename1#" +
                    "target_class1#property1,propertyN;roleString2..." );
            }
          }
          contextProps.add(ctxProp);
      }
      // Callers get null, never an empty list, when there is no usable context.
      if(contextProps.size() == 0)
      {
        //It is better to return null
        contextProps = null;
      }

      return contextProps;
    }

    /**
     * Maps the given locale to a locale supported for the current faces request,
     * if there is one.
     * @param _locale user locales
     */
   public static  Locale getDlfLocale(final Locale _locale)
   {
       Locale locale = _locale;
       // Outside a faces request, the locale is returned unchanged.
       FacesContext context = FacesContext.getCurrentInstance();

       if (context != null)
       {
           HttpServletRequest request = (HttpServletRequest) context.getExternalContext().getRequest();
           locale = NLSUtil.mapToSupportedLocale(request, _locale);
       }

       return locale;

   }

   /**
    * get property display name based on original class
    * @param propertyName
    * @param originClassInternalName
    * @return
    */
   public static String getPropertyDisplayName(String propertyName, String originClassInternalName,
     CmdbModelManager cmm, Locale locale)
     throws CmdbException
   {

     String displayName = propertyName;

     try
     {
       Locale dlfLocale = getDlfLocale(locale);
       displayName = cmm.getNlsValue(originClassInternalName,
         CmdbModelManager.CmdbMoNlsableAttrs.NAME, dlfLocale,
         CmdbModelManager.CmdbMtNlsableParts.PROPERTY, propertyName);
       // Any failure, or a missing or empty translation, falls back to the raw property name.
       // Errors are logged only at FINER.
       if (displayName == null || displayName.length() == 0)
       {
         displayName = propertyName;
       }
     }
     catch (Exception e)
     {
       if (s_log.isFinerEnabled())
       {
         s_log.finer("Error translating name <" + propertyName + ">", e);
       }
     }

     return displayName;
   }

   /**
    * Returns the display name for the role
    * @param roleName  role name
    * @param cmm  cmdbModelManager
    * @param locale locale
    * @return  display name
    *
    */
  public static String getDisplayRoleName(CmdbRoleName roleName, CmdbModelManager cmm,
    Locale locale)
  {
    String displayName = roleName.getRole();
    // if there is no translated name, the role name is returned

    try
    {
      CmdbModeledType roleObj = cmm.getModelType(roleName);
      Locale dlfLocale = CmdbUtil.getDlfLocale(locale);
      displayName = cmm.getNlsValue(roleObj,
        CmdbModelManager.CmdbMoNlsableAttrs.NAME, dlfLocale,
        CmdbModelManager.CmdbMtNlsableParts.ROLE, roleName.getRole());

      // Any failure, or a missing or empty translation, falls back to the role string.
      if(displayName == null || displayName.length() == 0)
      {
        displayName  = roleName.getRole();
      }
    }
    catch (Exception e)
    {
      if (s_log.isFinerEnabled())
      {
        s_log.finer("Error translating role <" + roleName + ">", e);
      }
    }

    return displayName;
  }

    /**
     * Returns class display name
     * @param cmdbClass
     * @return
     */

    public static String getClassDisplayName(CmdbClass cmdbClass, Locale locale) throws CmdbException
    {
        Locale dlfLocale = CmdbUtil.getDlfLocale(locale);
        // The bundle is fetched outside the try block, so a missing bundle propagates to the
        // caller as MissingResourceException. A missing key inside the bundle falls back to the
        // class name.
        ResourceBundle dlfRb = ResourceBundle.getBundle
        (CmdbMessagesProxyMsg.class.getName(), dlfLocale);
        String displayName = cmdbClass.getName();
        try
        {
            CmdbTypeName classTypeName = cmdbClass.getTypeName();
            String className = classTypeName.getName();
            String classPackage = classTypeName.getPackage();
            String resID = CmdbMessagesHandler.createMsgKey(classPackage,
                className, "C", " ",
                "N");
            displayName = dlfRb.getString(resID);
            if(displayName == null || displayName.length() == 0)
            {
                displayName = cmdbClass.getName();
            }
        }
        catch(Exception e)
        {
            if(s_log.isFinerEnabled())
            {
                s_log.finer("Error translating name <" + cmdbClass + ">", e);
            }
        }

        return displayName;
    }

    /**
     * Returns the translated display name of the class with the given internal name
     * @param classInternalName
     * @param locale
     * @param conn
     * @return
     */
    public static String getClassDisplayNameNls(String classInternalName, Locale locale, Connection conn)
        throws CmdbException  {
      CmdbModelManager cmm = CmdbUtil.createModelManager(conn);
      String classDisplayName = null;
      CmdbClass cmdbClass = null;
      if (cmm != null && classInternalName != null) {
          try {
              CmdbTypeName typeObject = TargetUtil.getCMDBTypeObject(classInternalName, (OracleConnection)conn,cmm);
              if (typeObject != null) {
                  cmdbClass = (CmdbClass)cmm.getModelType(typeObject);
                  classDisplayName = cmm.getNlsValue(cmdbClass, CmdbModelManager.CmdbMoNlsableAttrs.NAME,
                          locale,
                          CmdbModelManager.CmdbMtNlsableParts.CLASS, null);
              }
          }catch (CmdbException e) {
              // A CmdbException yields the class name if the class was already loaded, and null
              // otherwise. Any other exception, an unknown internal name or a null argument also
              // yields null. The locale is used as given, without getDlfLocale.
              classDisplayName = cmdbClass != null ? cmdbClass.getName() : null;
          } catch (Exception e) {
              if(s_log.isFinerEnabled()) {}
          }
      }
      return classDisplayName;
    }

  /**
    * Returns cmdb property's NLS name
    * @param classTypeName
    * @param propertyName
    * @param locale
    * @return
    */

    public static  String getPropertyDisplayName(CmdbTypeName classTypeName,
                                                 String propertyName,
                                                 Locale locale)
        throws CmdbException
    {

        String displayName = propertyName;

        try
        {
            // Every lookup, including fetching the bundle, is inside the try block, so any failure
            // falls back to the property name.
            Locale dlfLocale = CmdbUtil.getDlfLocale(locale);
             ResourceBundle dlfRb = ResourceBundle.getBundle
                   (CmdbMessagesProxyMsg.class.getName(), dlfLocale);
            String className = classTypeName.getName();
            String classPackage = classTypeName.getPackage();
            String resID = CmdbMessagesHandler.createMsgKey(classPackage,
                className, "P", propertyName,
                "N");
            displayName = dlfRb.getString(resID);
            if(displayName == null || displayName.length() == 0)
            {
                displayName = propertyName;
            }
        }
        catch(Exception e)
        {
            if(s_log.isFinerEnabled())
            {
                s_log.finer("Error translating name <" + propertyName + ">", e);
            }
        }
        return displayName;
    }

  /**
   * Returns key properties (propertyNames) for this class.
   * @param cmdbClass
   */
  public static HashSet<String> getKeyProperties(CmdbClass cmdbClass)
  {
    // This is the union of the property names of all keys, without duplicates. The result is an
    // empty set, never null, when the class has no keys.
    HashSet<String> keyProps = new HashSet<String>();
    CmdbClassKey[] keys = cmdbClass.getKeyDefinitions();
    if (keys != null)
    {
      for (int i = 0; i < keys.length; i++)
      {
        String keyNames[] = keys[i].getPropertyNames();
        for (int j = 0; j < keyNames.length; j++)
        {
          keyProps.add(keyNames[j]);
        }
      }
    }
    return keyProps;
  }

  /**
   * Creates a QueryManager
   * @param conn
   * @return
   */
  public static QueryManager createQueryManager(Connection conn) throws CmdbException
  {
    // This replaces the thread's CMDB context, just as createModelManager does.
    CmdbRepositoryContext crc = new CmdbRepositoryContext();
    crc.setConnection(conn);
    CmdbManagerFactory.setThreadsCmdbContext(crc);
    QueryManager queryManager = QueryManagerFactory.createQueryManager();
    return queryManager;
  }

  /**
   * Returns the ResultSet from the CMDB DMQL query. Returns a 2-element
   * Object array containing the ResultSet and the PreparedStatement objects,
   * which the caller has to close.
   *
   * @param connection JDBC connection
   * @param dmql DMQL query to execute
   * @return Object[2], first element is ResultSet, second is
   *         the PreparedStatement
   *
   * @throws SQLException
   */
  public static Object[] getRSFromDMQL(OracleConnection connection, String dmql)
    throws CompilationException, SQLException
  {
    QueryManager queryManager = DMQLRepUtilAPIs.createQueryManager(connection);

    PreparedStatement stmt = null;
    ResultSet rs = null;
    // Both returned objects stay open. The caller must close them, as JDBCUtil.close(stmt, rs)
    // does elsewhere in this class.
    stmt = connection.prepareStatement(queryManager.getCompiledQueryString(dmql, false));
    try
    {
      rs = stmt.executeQuery();
    }
    catch (SQLException e)
    {
      JDBCUtil.close(stmt, rs);
      throw e;
    }
    return new Object[] {rs, stmt};
  }


  /**
   * Get a HashMap of qualifier_value for qualifierName "emTargetType"
   * from mgmt_model_qualifier
   */
  public static Map<String,String> getCMDBTargetTypes(OracleConnection oconn) {
    return getQualifierValuesforQualifierName("emTargetType", oconn);
  }

  public static Map<String,String> getQualifierValuesforQualifierName(String qualifierName, OracleConnection oconn) {
    Map<String,String> qualifiers = null;

    final String qualifierValuesQuery =
      "SELECT  unique qualifiervalue " +
      " FROM  mgmt_model_qualifier " +
      "WHERE  qualifiername    = ? ";

    try
    {
      final int[]    parameterDataTypes = new int[] {1};
      final Object[] parameterValues    = new Object[] {qualifierName };
      final ArrayList<Object[]> parameters     = new ArrayList<Object[]>(1);
      parameters.add(parameterValues);

      final int[]    returnTypes       = new int[] {1};
      final int[]    returnDataSizes   = new int[] {4000};

      ArrayList<Object[]> results = TrackUtilities.executePreparedStatement(oconn, qualifierValuesQuery,
                            parameterDataTypes, parameters, returnTypes, returnDataSizes, false);
      // No rows, or a failed query, leave the result null rather than an empty map. Key and value
      // are both the trimmed qualifier value, so the map works as a set, and values that differ
      // only by surrounding blanks collapse into one entry.
      if (results != null && results.size() > 0) {
        qualifiers = new HashMap<String,String>(50);
        for(Object[] result : results) {
          qualifiers.put(((String)result[0]).trim(), ((String)result[0]).trim());
        }
      }

    }
    catch(SQLException se)
    {
      if(s_log.isFinerEnabled())
      {
        s_log.finer( " getQualifierValuesforQualifierName SQLException: " + se.getMessage(), se);
      }
    }
    catch(RepositoryOperationException se)
    {
      if(s_log.isFinerEnabled())
      {
        s_log.finer( " getQualifierValuesforQualifierName RepositoryOperationException: " + se.getMessage(), se);
      }
    }

    return qualifiers;
  }


  public static String[] getClassNamePackageNameGivenQualifiers(String qualifierName, String qualifierValue, OracleConnection oconn) {
    String className =  null;
    String packageName =  null;

    final String cAndCPNameQuery =
        "SELECT t.packagename AS package_name, t.typename AS class_name " +
        " FROM mgmt_model_qualifier q, mgmt_model_type t " +
       "WHERE q.qualifiername    = ?  " +
       "  AND q.parentinternalname = t.internalname " +
       "  AND q.qualifiervalue     = ? ";


    try
    {
      final int[]    parameterDataTypes = new int[] {1, 1};
      final Object[] parameterValues    = new Object[] {qualifierName, qualifierValue};
      final ArrayList<Object[]> parameters     = new ArrayList<Object[]>(1);
      parameters.add(parameterValues);

      final int[]    returnTypes       = new int[] {1, 1};
      final int[]    returnDataSizes   = new int[] {128, 128};

      ArrayList<Object[]> results = TrackUtilities.executePreparedStatement(oconn, cAndCPNameQuery,
                            parameterDataTypes, parameters, returnTypes, returnDataSizes, false);
      if (results != null && results.size() > 0) {
        // The loop keeps the last row, so when several classes match, the last one returned is
        // used. The array is always {className, packageName}, class first, although the query
        // selects the package first. Both are null if nothing matched or the query failed.
        for(Object[] result : results) {
          packageName = ((String)result[0]).trim();
          className = ((String)result[1]).trim();
        }
      }
    }
    catch(SQLException se)
    {
      if(s_log.isFinerEnabled())
      {
        s_log.finer( " cAndCPNameQuery SQLException: " + se.getMessage(), se);
      }
    }
    catch(RepositoryOperationException se)
    {
      if(s_log.isFinerEnabled())
      {
        s_log.finer( " cAndCPNameQuery RepositoryOperationException: " + se.getMessage(), se);
      }
    }

    return new String[] {className, packageName};
  }


  /**
   * Returns the value of the given qualifier of the class with the given internal name
   * @param classInternalName
   * @param qualifierName
   * @param oconn
   * @return
   */

  public static String getQualifierValueFromInternalName (String classInternalName, String qualifierName,
                                                          OracleConnection oconn) {

      String qualifierValue = null;

      final String qualifierQuery =
          " SELECT q.QUALIFIERVALUE as qualifiervalue " +
          "  FROM mgmt_model_qualifier q " +
         " WHERE q.qualifiername    = ? " +
         "   AND q.parentinternalname = ? ";


      try
      {
          final int[]    parameterDataTypes = new int[] {1, 1};
          final Object[] parameterValues    = new Object[] {qualifierName, classInternalName};
          final ArrayList<Object[]> parameters     = new ArrayList<Object[]>(1);
          parameters.add(parameterValues);

          final int[] returnTypes = new int[] {1};
          final int[] returnDataSizes = new int[] {4000};

          ArrayList<Object[]> results = TrackUtilities.executePreparedStatement(oconn, qualifierQuery,
                                parameterDataTypes, parameters, returnTypes, returnDataSizes, false);
          if (results != null && results.size() > 0) {
            // If the class has the qualifier more than once, the last row wins. The result is null
            // when the qualifier is absent or the query fails.
            for (Object[] result : results) {
              qualifierValue = ((String)result[0]).trim();
            }
          }

      }
      catch(SQLException se)
      {
        if(s_log.isFinerEnabled())
        {
          s_log.finer("getQualifierValueFromInternalName SQLException: " + se.getMessage(), se);
        }
      }
      catch(RepositoryOperationException se)
      {
        if(s_log.isFinerEnabled())
        {
          s_log.finer( " getQualifierValueFromInternalName RepositoryOperationException: " + se.getMessage(), se);
        }
      }

      return qualifierValue;

  }

   public static String getQualifierValueFromCAndCPName (String packageName, String className, String qualifierName,
                                                         OracleConnection oconn) {

      String qualifierValue = null;

      final String qualifierQuery =
          "SELECT q.QUALIFIERVALUE as qualifiervalue " +
          "  FROM mgmt_model_qualifier q, mgmt_model_type t" +
         " WHERE q.qualifiername    = ? " +
         "   AND q.parentinternalname = t.internalname" +
         "   AND t.packagename     = ? " +
         "   AND t.typename        = ? ";


      try
      {
          final int[]    parameterDataTypes = new int[] {1, 1, 1};
          final Object[] parameterValues    = new Object[] {qualifierName, packageName, className};
          final ArrayList<Object[]> parameters     = new ArrayList<Object[]>(1);
          parameters.add(parameterValues);

          final int[] returnTypes = new int[] {1};
          final int[] returnDataSizes = new int[] {4000};

          ArrayList<Object[]> results = TrackUtilities.executePreparedStatement(oconn, qualifierQuery,
                                parameterDataTypes, parameters, returnTypes, returnDataSizes, false);
          if (results != null && results.size() > 0) {
            // With several matches the last row wins. The result is null when nothing matches or
            // the query fails.
            for (Object[] result : results) {
              qualifierValue = ((String)result[0]).trim();
            }
          }

      }
      catch(SQLException se)
      {
        if(s_log.isFinerEnabled())
        {
          s_log.finer("getQualifierValueFromCAndCPName SQLException: " + se.getMessage(), se);
        }
      }
      catch(RepositoryOperationException se)
      {
        if(s_log.isFinerEnabled())
        {
          s_log.finer( " getQualifierValueFromCAndCPName RepositoryOperationException: " + se.getMessage(), se);
        }
      }

      return qualifierValue;

  }


  /**
   * This method returns a 3-element array containing the IVID of the target's
   * root instance, the root class name and the package of that class, at the
   * positions TARGET_INFO_IVID, TARGET_INFO_CLASSNAME and TARGET_INFO_PKGNAME.
   * @param targetName
   * @param targetType
   * @param connection
   * @return
   */
  public static String[] getActualClassPackageAndIvidFromViewDMQL(String targetName, String targetType, OracleConnection connection)
  {
    String[] retVal = new String[3];
    try
    {
      TargetRootNodeInfo targetInfo = getTargetRootClass(targetName, targetType, connection);
      // All three slots stay null when no info is found or any exception is thrown. With the
      // fallback info from getTargetRootClass, the class and package are filled in but the IVID
      // slot is null.
      if (targetInfo != null)
      {
        retVal[TARGET_INFO_IVID] = targetInfo.m_ivid;
        retVal[TARGET_INFO_CLASSNAME] = targetInfo.m_rootClass.getName();
        retVal[TARGET_INFO_PKGNAME] = targetInfo.m_rootClass.getPackage();
      }
    }
    catch (Exception e)
    {
      if(s_log.isLoggable(Level.WARNING)) {
        s_log.warning("getActualClassPackageAndIvidFromViewDMQL exception:" + e.getMessage(), e);
      }
    }
    return retVal;
  }

  public static String[] getActualClassPackageAndIvidFromViewDMQL(String className, String packageName, String targetName,
    String targetType, OracleConnection connection)
  {
    ResultSet rset = null;
    PreparedStatement oStmt = null;
    // Target name and type sit inside single-quoted literals, so they are escaped with
    // escapeDMQLStringLiteral.
    final String classDMQL = "SELECT  t.cmdbIVID, t.cmdbClassName, t.cmdbPackageName " +
      "  FROM \"" + packageName + "\":"  + className + " t" +
      "  WHERE t.targetName = \'" + escapeDMQLStringLiteral(targetName) + "\'" +
      "    AND t.targetType = \'" + escapeDMQLStringLiteral(targetType) + "\'";

    String configIvid = null;
    String actualClassName = null;
    String actualPackageName = null;

    try
    {
      // run the DMQL here
      Object[] details = getRSFromDMQL(connection, classDMQL);
      rset = (ResultSet)details[0];
      oStmt = (PreparedStatement)details[1];
      if(rset != null)
      {
        // Each row overwrites the previous one, so with several matches the last row wins. With no
        // rows, all three values stay null.
        while(rset.next())
        {
          configIvid = rset.getString(1);
          actualClassName = rset.getString(2);
          actualPackageName = rset.getString(3);
        }
      }
    }
    catch(CompilationException se)
    {
      if(s_log.isFinerEnabled())
      {
        s_log.finer("getActualClassPackageAndIvidFromViewDMQL CompilationException: " + se.getMessage(), se);
      }
    }
    catch(SQLException se)
    {
      if(s_log.isFinerEnabled())
      {
        s_log.finer(" getActualClassPackageAndIvidFromViewDMQL SQLException: " + se.getMessage(), se);
      }
    }
    finally
    {
      JDBCUtil.close(oStmt, rset);
    }

    return new String[]{configIvid, actualClassName, actualPackageName};
  }

  public static Map<String,String> getInstancesForGivenClassAndPackageName(String className, String packageName,
    OracleConnection connection)
  {
    ResultSet rset = null;
    PreparedStatement oStmt = null;

    final String targetDMQL = "SELECT  t.targetName " +
      "  FROM \"" + packageName + "\":"  + className + " t";

    Map<String,String> targets = new HashMap<String,String>();

    try
    {
      // run the DMQL here
      Object[] details = getRSFromDMQL(connection, targetDMQL);
      rset = (ResultSet)details[0];
      oStmt = (PreparedStatement)details[1];
      if(rset != null)
      {
        while(rset.next())
        {
          String targetName = rset.getString(1);
          // Each name maps to itself, so the map acts as a set and duplicate names collapse. On
          // any error the returned map is empty, not null.
          targets.put(targetName, targetName);
        }
      }
    }
    catch(CompilationException se)
    {
      if(s_log.isFinerEnabled())
      {
        s_log.finer(" getInstancesForGivenClassAndPackageName CompilationException: " +
          se.getMessage(), se);
      }
    }
    catch(SQLException se)
    {
      if(s_log.isFinerEnabled())
      {
        s_log.finer(" getInstancesForGivenClassAndPackageName SQLException: " + se.getMessage(), se);
      }
    }
    finally
    {
      JDBCUtil.close(oStmt, rset);
    }

    return targets;
  }

  public static String getPackageAndName(String pkgName, String className)
  {
    // This gives an unquoted "pkg:Cls", the same form getCmdbTypeName parses. getDMQLName quotes
    // the package for use in DMQL.
    return pkgName + ":" + className;
  }

  /**
   * Converts the targetguid property to target_name and target_type
   * and returns a String array ([0]=target name,[1]=target type) or
   * null if the property is not a target guid or its metadata could not
   * be found.
   * @param classInternalName
   * @param propertyName
   * @param value
   * @param locale
   * @return String[]
   */
  public static String[] mapTargetGuid(String classInternalName,
                                       String propertyName,
                                       String value,
                                       Locale locale)
  {
    ResultSet rset = null;
    PreparedStatement stmt = null;
    String targetName = null;
    String targetType = null;
    // Same key format as the static initializer: internal name immediately followed by property
    // name.
    String classProp = classInternalName + propertyName;
    OracleConnection conn = (OracleConnection)getConnection();
    try
    {
      /** Do a quick table look up to make sure that this is a target guid property**/
      if (!s_targetGuidProperties.contains(classProp))
      {
        return null;
      }
      /** Get the target name and type from the passed in target guid property value and
       *  return these values as a 2 element String array.
       **/
      String sql = "select target_name,target_type" +
                   " from mgmt_targets " +
                   " where target_guid = hextoraw(?)";
      stmt = conn.prepareCall(sql);
      stmt.setString(1, value);
      rset = stmt.executeQuery();
      if (rset != null && rset.next())
      {
        targetName = rset.getString(1);
        targetType = rset.getString(2);

        /** Translate the targetType into NLS String **/
        if (targetType != null)
        {
          // The second element is the localized label, not the internal target type, so it cannot
          // be compared with internal type values.
          targetType =  TargetMetricUtil.getLocalizedTargetTypeLabel(targetType);
        }
        return new String[]{targetName, targetType};
      }
      else
      {
        return null;
      }
    }
    catch(SQLException se)
    {
      se.printStackTrace();
    }
    finally
    {
      // Only the statement and result set are closed. The connection comes from the execution
      // context and stays open.
      JDBCUtil.close(stmt, rset);
    }

    return null;
  }


   /**
    * This helper method obtains a database connection from the execution context.
    *
    * @return a database connection, or null if none could be obtained
    */
   private static Connection getConnection()
   {
      // The result is null when the execution context throws SQLException, so callers must expect
      // a null connection.
      Connection conn = null;
      try
      {
         conn =EMExecutionContext.getExecutionContext().getConnection();
      }
      catch(SQLException ex)
      {
         ex.printStackTrace();
      }
      return conn;
   }

  /**
   * Return the String value of the "propName" property of a CmdbInstance.
   * @param instance CMDB instance
   * @param propName CMDB propery name
   * @return String value of the property with propName in the CmdbInstance
   */
  public static String getPropertyAsString(CmdbInstance instance,
                                           String propName)
  {
    String value = null;

    // The result is null when the property is missing or has no value; otherwise it is the value's
    // toString.
    CmdbProperty prop = instance.getProperties().getProperty(propName);
    if(prop != null)
    {
      CmdbPropertyValue cmdbValue = prop.getPropertyValue();
      if(cmdbValue != null)
      {
        value = cmdbValue.toString();
      }
    }

    return value;
  }

  /**
   * Returns the DMQL representation of the data entity packageName:className
   * @param packageName package name
   * @param className class name
   * @return the fully qualified quoted data entity name "packagename":className
   */
  public static String getDMQLName(String packageName, String className)
  {
    // For example, pkgA and ClsB give "pkgA":ClsB.
    return "\"" + packageName + "\":" + className;
  }

  /**
   * Returns the CmdbInstance from [packageName] [className] [ivid].
   *
   * @param packageName  package name for class which contains target instance
   * @param className  class name for instance of target
   * @param ivid  IVID of instance in question
   * @param snapshotGuid  snapshot guid where IVID is defined
   * @return  CMDbInstance for the target; null if not found
   */
  public static CmdbInstance getCmdbInstance(String packageName,
                                             String className,
                                             CmdbRawValue ivid,
                                             RAW snapshotGuid)
    throws CmdbException
  {
    CmdbInstance ins = null;
    CmdbInstanceResultSet instanceResultSet = null;

    try
    {
      // This uses the execution-context connection, which also becomes this thread's CMDB context.
      CmdbInstanceManager cim = CmdbUtil.getCmdbInstanceManager(getConnection());
      CmdbProperty[] props = null;
      CmdbPropertyValueSet propValSet = null;
      CmdbInstancePattern pattern = null;

      // get the attributes for the element:
      props = new CmdbProperty[] {
        new CmdbProperty("cmdbIVID", ivid),
      };
      propValSet = new CmdbPropertyValueSet(props);

      // Names are anchored with ^ and $ so the pattern matches the whole name rather than a
      // substring. The names themselves still form part of the regular expression.
      pattern = new CmdbInstancePattern("^" + packageName + "$",
        "^" + className + "$", "CLASS", propValSet,
        null);
      instanceResultSet = cim.getInstances(pattern,
        1, snapshotGuid);

      // Only the first matching instance is returned, or null when there is none. The result set
      // is closed even when a call fails.
      if (instanceResultSet != null && instanceResultSet.hasNext())
      {
        ins = instanceResultSet.next();
      }
    }
    finally
    {
      if(instanceResultSet != null)
      {
        instanceResultSet.close();
      }
    }

    return ins;
  }

  /**
   * Gets Root class for a given target type and target instance. If no root class
   * candidate has an instance for the target, the last (least specific) candidate
   * is returned without an IVID.
   * @param targetName
   * @param targetType
   * @param conn
   * @return
   */
  public static TargetRootNodeInfo getTargetRootClass(String targetName,
    String targetType, Connection conn)
    throws SQLException, CmdbException, CompilationException, RepositoryOperationException
  {

    // PerfLog begin and end are paired through the finally block, so an exception does not leave
    // the section unbalanced.
    if (PerfLog.isEnabled())
    {
      PerfLog.begin("CmdbUtil.getTargetRootClass");
    }

    TargetRootNodeInfo targetInfo = null;

    try
    {
    //Get the root class candidates for the target type; EM Target is the default fall back.
    ArrayList<CmdbTypeName> rootCandidates = getTargetTypeRootClasses(targetType, conn);

    if (rootCandidates == null || rootCandidates.size() == 0)
      return targetInfo;

    CmdbModelManager cmm = CmdbUtil.createModelManager(conn);

    // go through the list of root candidates, first to last, until we find one with instances for our target
    for (CmdbTypeName typeName : rootCandidates)
    {
      // The connection must be an OracleConnection, because it is cast here. The first candidate
      // with a matching instance wins.
      targetInfo = getRootInstance(targetName, targetType, typeName, cmm, (OracleConnection)conn);
      if (targetInfo != null)
        break;
    }

    // if we don't yet have a root class, make the least specific one available the root candidate
    if (targetInfo == null)
    {
      // The last candidate is the least specific one: the emTargetType class, or EM Target. Its
      // info carries a null IVID, which callers must handle.
      targetInfo = new TargetRootNodeInfo(rootCandidates.get(rootCandidates.size()-1), null);
    }
    }
    finally
    {
      if (PerfLog.isEnabled())
      {
        PerfLog.end();
      }
    }

    return targetInfo;
  }

  /**
   * Cache of root class candidates per target type.
   */
  private static Hashtable<String, ArrayList<CmdbTypeName>> s_targetTypeClassMap = new Hashtable<String, ArrayList<CmdbTypeName>>();

  public static final String TARGET_TYPE_QUALIFIER = "emTargetType";

  /**
   *  Get a list of root class candidates for implementing a target type: the classes
   *  listed in the TARGET_CLASS_OVERRIDES qualifier, followed by the class with the
   *  emTargetType qualifier for the target type. Falls back to EM Target if none is
   *  found. The result is cached per target type.
   * @param targetType
   * @param conn
   * @return
   * @throws SQLException
   */
  public static ArrayList<CmdbTypeName> getTargetTypeRootClasses(String targetType, Connection conn) throws SQLException
  {
    // Hashtable rejects a null key, so a null targetType throws NullPointerException here. The
    // cached list itself is returned, and a caller that modifies it changes what every later
    // caller gets. Two threads that miss at the same time both run the query, and the later put
    // wins.
    ArrayList<CmdbTypeName> rootClasses = s_targetTypeClassMap.get(targetType);
    if (rootClasses == null)
    {
      rootClasses = new ArrayList<CmdbTypeName>();
      // Candidates come from one row: the class whose emTargetType qualifier equals the target
      // type, plus that class's TARGET_CLASS_OVERRIDES value if it has one. The LEFT JOIN keeps
      // the row when there are no overrides, and the override column is then null.
      String sql = "WITH fallback AS (" +
        "SELECT internalname, packageName || ':' || typeName AS fullname " +
          "  FROM mgmt$model_qualifier " +
          " WHERE qualifiername='" + TARGET_TYPE_QUALIFIER + "' AND qualifiervalue = ?)" +
          // using LEFT JOIN here to ensure we have data even if there are no overrides
          "SELECT f.fullname, q.qualifiervalue " +
            "FROM fallback f " +
            "LEFT JOIN mgmt_model_qualifier q ON (q.parentinternalname = f.internalname AND qualifiername = 'TARGET_CLASS_OVERRIDES')";
      PreparedStatement stmt = null;
      ResultSet rset = null;

      if (PerfLog.isEnabled())
      {
        PerfLog.begin("CmdbUtil.getTargetTypeRootClasses");
      }

      try
      {
        stmt = conn.prepareStatement(sql);
        stmt.setString(1, targetType);
        rset = stmt.executeQuery();
        // Only the first row is read. If several classes carry the same emTargetType value, only
        // one of them is used, and with no ORDER BY which one is not fixed.
        if (rset != null && rset.next())
        {
          String emTargetType = rset.getString(1);
          String overrides = rset.getString(2);
          if (overrides != null && overrides.length() != 0)
          {
            // Overrides are separated by one or more spaces and are added before the emTargetType
            // class, so they are tried first. For "pkgA:ClsA pkgB:ClsB" the candidates are
            // pkgA:ClsA, pkgB:ClsB, then the emTargetType class. A leading space yields an empty
            // first element, which getCmdbTypeName rejects.
            String[] overrideList = overrides.split(" +");
            for (String c: overrideList)
            {
              CmdbTypeName typeName = getCmdbTypeName(c);
              if (typeName != null)
              {
                rootClasses.add(typeName);
              }
            }
          }

          CmdbTypeName typeName = getCmdbTypeName(emTargetType);
          if (typeName != null)
          {
            rootClasses.add(typeName);
          }
        }
        // This is reached both when no row matched and when every name was malformed. The list
        // built here is therefore never empty, so getTargetRootClass never takes its early null
        // return for it.
        if (rootClasses.size() == 0)
        {
          // fall back to EMTarget; this is not an error
          rootClasses.add(CmdbConstants.EM_TARGET_TYPENAME);
        }
        // The EM Target fallback is cached as well. A target type whose class is added to the
        // model later keeps resolving to EM Target until clearCachedRootClass is called for it.
        s_targetTypeClassMap.put(targetType, rootClasses);
      }
      finally
      {
        JDBCUtil.close(stmt, rset);
        if (PerfLog.isEnabled())
        {
          PerfLog.end();
        }
      }
    }
    return rootClasses;
  }

  private static TargetRootNodeInfo getRootInstance(String targetName,
    String targetType, CmdbTypeName typeName, CmdbModelManager cmm,
    OracleConnection conn)
    throws CmdbException, SQLException, CompilationException, RepositoryOperationException
  {
    TargetRootNodeInfo targetInfo = null;

    if (PerfLog.isEnabled())
    {
      PerfLog.begin("CmdbUtil.getRootInstance");
    }

    try
    {
      CmdbClass cmdbClass = (CmdbClass)cmm.getModelType(typeName);

      final StringBuilder classDMQL = new StringBuilder("SELECT  t.cmdbIVID, t.cmdbClassName, t.cmdbPackageName ");
      classDMQL.append("  FROM \"").append(typeName.getPackage()).append("\":").append(typeName.getName()).append(" t");

      // The filter depends on which properties the candidate class has. Both targetName and
      // targetType are used when both exist; otherwise the target GUID is used. With neither, the
      // query has no WHERE clause and the first row of the class is taken.
      if (cmdbClass.getProperty("targetName") != null &&
          cmdbClass.getProperty("targetType") != null)
      {
        classDMQL.append("  WHERE t.targetName = '").append(escapeDMQLStringLiteral(targetName)).
            append("' AND t.targetType = '").append(escapeDMQLStringLiteral(targetType)).append("'");
      }
      else if (cmdbClass.getProperty("cmdbTargetGuid") != null)
      {
        RAW targetGuid = TargetUtil.getTargetGUID(conn, targetName, targetType);
        classDMQL.append(" WHERE t.").append("cmdbTargetGuid").append("=raw('").append(targetGuid.stringValue()).append("')");
      }

      String configIvid = null;
      String actualClassName = null;
      String actualPackageName = null;
      ResultSet rset = null;
      PreparedStatement oStmt = null;

      try
      {
        // run the DMQL here
        Object[] details = getRSFromDMQL(conn, classDMQL.toString());
        rset = (ResultSet)details[0];
        oStmt = (PreparedStatement)details[1];
        // Only the first row is read. The returned info records the candidate type name, not the
        // class name the row reports.
        if(rset != null && rset.next())
        {
          configIvid = rset.getString(1);
          actualClassName = rset.getString(2);
          actualPackageName = rset.getString(3);
        }
      }
      finally
      {
        JDBCUtil.close(oStmt, rset);
      }
      // A null IVID means this class has no instance for the target, and getTargetRootClass moves
      // on to the next candidate.
      if (configIvid != null)
      {
        targetInfo = new TargetRootNodeInfo(typeName, configIvid);
      }
    }
    finally
    {
      if (PerfLog.isEnabled())
      {
        PerfLog.end();
      }
    }
    return targetInfo;
  }

  /**
   * Doubles single quotes so the value can be placed inside a quoted DMQL string literal.
   */
  private static String escapeDMQLStringLiteral(String value)
  {
    // Doubling single quotes keeps a value inside its literal: db's host becomes db''s host. A
    // null value is returned as null.
    return value == null ? null : value.replace("'", "''");
  }

  private static CmdbTypeName getCmdbTypeName(String fullname)
  {
    // Exactly one colon is required. "pkg:Cls" passes. "a:b:c" is rejected, and so is "pkg:",
    // because split drops the trailing empty string.
    String[] names = fullname.split(":");
    if (names.length != 2)
    {
      s_log.finer("Illegal TARGET_CLASS_OVERRIDES value " + fullname);
      return null;
    }
    return new CmdbTypeName(names[0], names[1], "CLASS");
  }

  /**
   * Convenience method for clearing cached root classes, for cases where
   * the model has been changed.
   *
   * @param targetType
   */
  public static void clearCachedRootClass(String targetType)
  {
    // Call this after model changes that affect the target type. Hashtable rejects a null key, so
    // a null targetType throws NullPointerException.
    s_targetTypeClassMap.remove(targetType);
  }

  /**
   * Example driver for CmdbUtil
   *
   * @param args
   */
  public static void main(String [] args)
  {
    // The arguments are host:port:sid, target name, target type and the repository owner's
    // password. The first is appended to a thin-driver JDBC URL.
    if(args.length < 4)
    {
      System.out.println("Usage: CmdbUtil <host:port:sid> <target_name> <target_type> <password>");
      System.out.println("    <host:port:sid> for repository");
      System.out.println("    <target_name> <target_type> - get the root class for this target");
      System.out.println("    <password> of the repository owner sysman");
      return;
    }

    String connectInfo = args[0];
    String targetName = args[1];
    String targetType = args[2];

    try
    {
      DriverManager.registerDriver(new OracleDriver());      // Register the Oracle JDBC driver
      Connection conn = DriverManager.getConnection("jdbc:oracle:thin:@" + connectInfo, "sysman", args[3]);
      TargetRootNodeInfo targetInfo = getTargetRootClass(targetName, targetType, conn);
      if (targetInfo != null)
      {
        System.out.println(targetInfo);
      }
      else
      {
        System.out.println("Target info not found for " + targetName + ":" + targetType);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}

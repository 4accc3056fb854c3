/*
 * Resolves CMDB model information for EM targets and model types: target type to CmdbTypeName,
 * target name and type to GUID, GUID to latest instance version ID, and internal names to
 * localized class, property and role display names. Repository lookups go through
 * TrackUtilities.executePreparedStatement and read only the first returned row, giving null when
 * nothing matches. The usual chain runs from an internal name to its package, type and model type
 * in mgmt_model_type, then to a CmdbTypeName, and on to a CmdbClass or association through a
 * CmdbModelManager. Each method that builds a CmdbRepositoryContext also installs it as the
 * calling thread's CMDB context, replacing whatever context that thread held.
 */
package oracle.sysman.core.cmdb.util;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Locale;

import oracle.jdbc.OracleConnection;
import oracle.sql.RAW;
import oracle.sysman.cmdb.api.CmdbClass;
import oracle.sysman.cmdb.api.CmdbException;
import oracle.sysman.cmdb.api.CmdbManagerFactory;
import oracle.sysman.cmdb.api.CmdbModelManager;
import oracle.sysman.cmdb.api.CmdbModeledType;
import oracle.sysman.cmdb.api.CmdbRoleName;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.cmdb.rep.CmdbRepositoryContext;
import oracle.sysman.core.emcmdb.util.CmdbTargetUtil;
import oracle.sysman.core.emcmdb.util.CmdbTargetUtilException;
import oracle.sysman.core.model.cmdb.util.CmdbUtil;
import oracle.sysman.eml.ecm.track.RepositoryOperationException;
import oracle.sysman.eml.ecm.track.TrackUtilities;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class TargetUtil
{
    private static final Log4jLogger s_log =
        Log4jLogger.getLogger(TargetUtil.class);

    public static final String QUALIFIER_NAME = "emTargetType";
    private static final String TRGTOCMDB_TRGTYPE = "target_type";
    private static final String TRGTOCMDB_QUALIFIER = "qualifier_name";
    private static final String TRGTOCMDB_OBJTYPE = "object_type";
    private static final byte TRGTOCMDB_OUT_PKGNAME = 1;
    private static final byte TRGTOCMDB_OUT_TYPENAME = 2;
    private static final String TRGTOCMDB_STMT = "SELECT packageName, typeName  FROM  mgmt$model_qualifier  WHERE qualifierValue = :target_type AND   qualifierName = :qualifier_name AND   objectType = :object_type";
    /**
     * Message of the SQLException that getCmdbClassInfoOrException throws when the lookup fails
     * with error code 6.
     */
    private static final String ERR_MULTIPLE_CMDB_CLASSES = "CMDB Model Error: Multiple CMDB classes were found for this emTargetType";
    /**
     * Three positional binds (package, type name, model type); the returned internalname is used
     * by getLatestVersionIVID as the name of the view that holds the class's instances.
     */
    private static final String CLASSTOVIEW_STMT = "SELECT internalname FROM mgmt_model_type WHERE packagename = ? AND typename = ?AND modeltype = ?";
    /**
     * Reverse of CLASSTOVIEW_STMT: from an internal name back to its package, type name and model
     * type, read in that column order by getClassNamePackageName.
     */
    private static final String PACKAGE_CLASS_STMT = "SELECT packagename, typename, modeltype FROM mgmt_model_type WHERE internalname = ?";
    private static final String TARGETGUID_STMT = "SELECT target_guid FROM  mgmt$cmdb_all_targets WHERE target_name = ?  AND target_type = ? ";
    /**
     * The :viewname: placeholder is filled by text substitution, not binding, since a table name
     * can't be a bind variable. Both binds take the same target GUID: the subquery finds the
     * highest cmdbDataVersion for that target, and rownum = 1 keeps a single row if several rows
     * share that version.
     */
    private static final String CLASSTOCMDBIVID_STMT = "SELECT \"cmdbIVID\" FROM  \":viewname:\" WHERE \"targetGuid\" = ?  AND \"cmdbDataVersion\" = (SELECT max(\"cmdbDataVersion\") FROM  \":viewname:\"    WHERE \"targetGuid\" = ? )   AND   rownum = 1 ";


    /**
     * Returns a CmdbTypeName object representing the CMDB class information for the specified target.
     *
     * @deprecated This does not throw exception, consider using
     * getCmdbClassInfoOrException for it should throw
     * SQLException.
     *
     * @param  conn            Connection for the database
     * @param  target_type     Target type
     *
     * @return                 CmdbTypeName object
     *
     */
    @Deprecated
    public static final CmdbTypeName getCmdbClassInfo(Connection conn, String target_type)
    {
      CmdbTypeName cmdbInfo = null;
      try
      {
        // Any CmdbTargetUtilException is only logged, so callers can't tell a failed lookup from
        // an unmapped target type; both give null.
        cmdbInfo = CmdbTargetUtil.getCmdbClassInfo(conn, target_type, true);
      }
      catch(CmdbTargetUtilException ce)
      {
           s_log.error("TargetUtil.getCmdbClass - CmdbTargetUtilException ",ce);
      }
      return cmdbInfo;
    }

    /**
     * Same lookup as getCmdbClassInfo, but a target type mapped to more than one CMDB class
     * surfaces as a SQLException; every other failure is logged and gives null.
     */
    public static final CmdbTypeName getCmdbClassInfoOrException(Connection conn, String target_type) throws SQLException
    {
      CmdbTypeName cmdbInfo = null;
      try
      {
        cmdbInfo = CmdbTargetUtil.getCmdbClassInfo(conn, target_type, true);
      }
      catch(CmdbTargetUtilException ce)
      {
           s_log.error("TargetUtil.getCmdbClass - CmdbTargetUtilException ",ce);

           int errCode = ce.getErrorCode();
           // error code 6: more than one CMDB class mapped to the target type
           if(6 == errCode)
           {
            throw new SQLException(ERR_MULTIPLE_CMDB_CLASSES);
           }
      }
      // Still null here when the lookup failed with any error code other than 6.
      return cmdbInfo;
    }

    /**
     * Returns the target_guid of the specified target name.
     *
     *
     * @param  connection      Connection
     * @param  targetName      Target name
     * @param  targetType      Target type
     *
     * @return                 target_guid
     *
     */
   public static final RAW getTargetGUID(OracleConnection connection, String targetName, String targetType) throws RepositoryOperationException, SQLException
   {
      RAW guid = null;
      // Retrieve the RAW target_guid from mgmt$cmdb_all_targets
      ArrayList inputParams = new ArrayList(2);
      // One Object[] holds the binds of one execution, in placeholder order. In the int arrays
      // that follow, code 1 goes with String values and 5 with RAW ones across this file, and the
      // last array pairs a length with each output column (0 for RAW).
      inputParams.add(new Object[] { targetName, targetType });
      ArrayList result = TrackUtilities.executePreparedStatement(connection,
         TARGETGUID_STMT,new int[] { 1, 1 },
         inputParams,new int[] { 5 },new int[] { 0 } ,false);
      // No matching target gives null; if several rows match, only the first is used.
      if(result == null || result.size() == 0)
         return guid;
      Object[] row = (Object[])result.get(0);
      guid = (RAW)row[0];
      return guid;
   }

   /**
   * Returns the cmdbIVID of the specified target guid
   *
   *
   * @param  connection      Connection
   * @param  targetGuid      RAW target guid
   * @param  cmdbInfo        target cmdb class info.
   *
   * @return                 cmdbIVID
   *
   */
   public static final RAW getLatestVersionIVID(OracleConnection connection, RAW targetGuid, CmdbTypeName cmdbInfo) throws RepositoryOperationException, SQLException
   {
      RAW ivid = null;

      // Retrieve the internal name of the class.
      ArrayList inputParams = new ArrayList(3);

      // The model type is fixed to CLASS, so only class types resolve to a view here.
      inputParams.add(new Object[] { cmdbInfo.getPackage(), cmdbInfo.getName(),
              "CLASS"});

      ArrayList result = TrackUtilities.executePreparedStatement(connection,
                                                                CLASSTOVIEW_STMT, new int[] {1,1,1},
                                                                inputParams, new int[] {1},
                                                                new int []{30},  false);

      // A type with no class row in mgmt_model_type has no view, so no IVID can be found.
      if ((result == null) || (result.size() == 0))
          return ivid;

      Object row[] = (Object[]) result.get(0);
      String view = (String)row[0];

      /* ************************************************************************
       * Retrieve the latest IVID for the target from the view the class is based on.
       *
       */

      inputParams = new ArrayList(2);
      // The GUID appears twice because the statement compares it once in the outer query and once
      // in the max(cmdbDataVersion) subquery.
      inputParams.add(new Object[] { targetGuid, targetGuid });
      // String.replace substitutes every occurrence, so the view name fills both the outer FROM
      // and the subquery FROM.
      result = TrackUtilities.executePreparedStatement(
          connection, CLASSTOCMDBIVID_STMT.replace(":viewname:",
                                                                         view), new int[] {5,5},
          inputParams, new int[] {5},  new int []{0}, false);

      // Null when the view has no rows for this target.
      if ((result == null) || (result.size() == 0))
            return ivid;

      row = (Object[]) result.get(0);
      ivid = (RAW)row[0];
      return ivid;

   }

    /**
     * Returns {package, type name, model type} in that order, or null when the internal name has
     * no row; output lengths are 128, 128 and 16.
     */
    public static String[] getClassNamePackageName(String classInternalName, OracleConnection connection) throws RepositoryOperationException, SQLException
    {

      // Retrieve the package name, type name and model type of the class.
      ArrayList inputParams = new ArrayList(1);
      inputParams.add(new Object[] { classInternalName});

      ArrayList result = TrackUtilities.executePreparedStatement(connection,
                                                                PACKAGE_CLASS_STMT, new int[]{1},
                                                                inputParams, new int[]{1, 1, 1},
                                                                new int []{128,128,16},  false);

      if ((result == null) || (result.size() == 0))
        return null;

      Object row[] = (Object[]) result.get(0);
      String packageName = (String)row[0];
      String className = (String)row[1];
      String modelType = (String)row[2];

        return new String[]{packageName,className,modelType};

    }

    /**
     * Builds the CmdbTypeName from the three columns of getClassNamePackageName, keeping the
     * stored model type; null for an unknown internal name.
     */
    public static CmdbTypeName getCMDBTypeObject(String typeInternalName, OracleConnection connection, CmdbModelManager p_cmm) throws SQLException, RepositoryOperationException
    {

        String[] cmdbInformation = TargetUtil.getClassNamePackageName(typeInternalName, connection);
        if (cmdbInformation == null)
            return null;
        String packageName = cmdbInformation[0];
        String typeName = cmdbInformation[1];
		String modelType = cmdbInformation[2];
		CmdbTypeName cmdbType = new CmdbTypeName(packageName, typeName,modelType); 
		
		return cmdbType;
    }


    /**
     * Installs a fresh context on the current thread and also sets it on the new model manager, so
     * the manager reads through the given connection.
     */
    public static CmdbClass getCMDBClassObject(String classInternalName, OracleConnection connection) throws CmdbException, SQLException, RepositoryOperationException
    {

        CmdbRepositoryContext crc = new CmdbRepositoryContext();
        crc.setConnection(connection);
        CmdbManagerFactory.setThreadsCmdbContext(crc);

        CmdbModelManager l_cmm  = CmdbManagerFactory.createCmdbModelManager();
        l_cmm.setContext(crc);

		CmdbTypeName typeObject = TargetUtil.getCMDBTypeObject(classInternalName, connection, l_cmm);
		// The cast assumes the stored model type resolves to a class; a non-class model type would
		// raise ClassCastException here.
		if(typeObject!=null)
			return (CmdbClass)l_cmm.getModelType(typeObject);
		else return null;
    }

    public static String getClassDisplayName(String classInternalName, OracleConnection connection, Locale locale) throws Exception
    {
        // The class is looked up through getCMDBClassObject, so this call also replaces the
        // thread's CMDB context. An unknown internal name gives null.
        CmdbClass cmdbClass = TargetUtil.getCMDBClassObject(classInternalName, connection);
        return cmdbClass == null ? null : CmdbUtil.getClassDisplayName(cmdbClass, locale);
    }




    /**
     * Same context setup as getCMDBClassObject; the internal name is passed straight to CmdbUtil
     * without a mgmt_model_type lookup in this method.
     */
    public static String getPropertyDisplayName(String propertyName, String classInternalName, Locale locale, OracleConnection connection) throws Exception
    {
        CmdbRepositoryContext crc = new CmdbRepositoryContext();
        crc.setConnection(connection);
        CmdbManagerFactory.setThreadsCmdbContext(crc);

        CmdbModelManager l_cmm  = CmdbManagerFactory.createCmdbModelManager();
        l_cmm.setContext(crc);
        return CmdbUtil.getPropertyDisplayName(propertyName, classInternalName, l_cmm, locale);
    }




    /**
     * Convenience form: builds a model manager bound to the connection, then resolves the role
     * through the internal name like the overload below.
     */
    public static String getRoleDisplayName(String sourceClassInternalName, String roleName, Locale locale, OracleConnection connection) throws Exception
    {
        CmdbRepositoryContext crc = new CmdbRepositoryContext();
        crc.setConnection(connection);
        CmdbManagerFactory.setThreadsCmdbContext(crc);

        CmdbModelManager l_cmm  = CmdbManagerFactory.createCmdbModelManager();
        l_cmm.setContext(crc);

        return getRoleDisplayName(sourceClassInternalName, roleName, l_cmm, locale, connection);
    }


    /**
     * Turns the source class's internal name into package and type name, then hands off to the
     * overload that works on names.
     */
    public static String getRoleDisplayName(String sourceClassInternalName, String roleName, CmdbModelManager cmm, Locale locale, OracleConnection connection) throws Exception
    {


        String[] cmdbInformation = TargetUtil.getClassNamePackageName(sourceClassInternalName, connection);
        // An unknown internal name has no row in mgmt_model_type, so it has no role display name.
        if (cmdbInformation == null)
            return null;
        String packageName = cmdbInformation[0];
        String sourceTypeName = cmdbInformation[1];
		String modelType = cmdbInformation[2];

        // Only package and type name are passed on; the overload below always uses the CLASS model
        // type.
        return getRoleDisplayName(packageName, sourceTypeName, roleName, locale, cmm);
    }



    public static String getRoleDisplayName(String sourceClassPackageName, String sourceClassName, String roleName, Locale locale, CmdbModelManager cmm) throws Exception
    {
        // The role is named by its source class (package, type, CLASS) together with the role
        // name, which is how the model manager finds the association that owns it.
        CmdbRoleName roleNameObject = new CmdbRoleName(sourceClassPackageName, sourceClassName, "CLASS", roleName);
        CmdbModeledType assocForThisRole = (CmdbModeledType)cmm.getAssociation(roleNameObject);
        // Reads the localized NAME attribute of the association's ROLE part for this role name, so
        // the text comes from the association's NLS data rather than the class's.
        return cmm.getNlsValue(assocForThisRole.getInternalName(), CmdbModelManager.CmdbMoNlsableAttrs.NAME, locale, CmdbModelManager.CmdbMtNlsableParts.ROLE, roleName);
    }



}

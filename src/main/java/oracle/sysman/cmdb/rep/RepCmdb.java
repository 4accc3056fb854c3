package oracle.sysman.cmdb.rep;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import oracle.jdbc.OracleResultSet;
import oracle.sql.CHAR;
import oracle.sql.CharacterSet;
import oracle.sql.STRUCT;
import oracle.sysman.cmdb.api.CmdbAssociation;
import oracle.sysman.cmdb.api.CmdbException;
import oracle.sysman.cmdb.api.CmdbModeledType;
import oracle.sysman.cmdb.api.CmdbRoleName;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.cmdb.rep.repm.MgmtMExplicitassocC;
import oracle.sysman.cmdb.rep.repm.MgmtMImplicitassocC;
import oracle.sysman.cmdb.rep.repm.MgmtMModeltypeC;
import oracle.sysman.cmdb.rep.repm.MgmtMQualifiersC;
import oracle.sysman.cmdb.rep.repm.MgmtMTypenameC;

/**

  INTERNAL USE ONLY.
 <p>
 <CODE>RepCmdb</CODE> is the abstraction of the database-resident
 CMDB package <CODE>MGMT_MODEL_CMDB</CODE>.  Most of its methods
 correspond to functions in the package.  RepCmdb holds a
 Connection to the database; the detailed interface to the
 database is managed by RepSqlRequest which is instantiated
 on-the-fly for each database request.
 <p>
 <CODE>RepCmdb</CODE> handles conversion of rep-based types into
 ecm-based types.  It also manages tricky situations in
 database-OCI-JDBC access, like manually instantiating
 <CODE>RepModeledType</CODE> subclasses that have an inheritance
 hierarchy when the topmost database object is passed back
 as a <CODE>STRUCT</CODE> from the database.

 */
class RepCmdb {
    /**
     * Prefix for every function-call statement built here, giving for example
     * "MGMT_MODEL_CMDB.ENUMERATE_TYPE_NAMES".
     */
    static final String CMDB_PACKAGE = "MGMT_MODEL_CMDB";

    // remembered from constructor
    private Connection m_connection = null;

    // used for encoding when sending character data to database
    private static final CharacterSet s_defaultCharacterSet =
            CharacterSet.make(873);

    /**
     * Constructs <CODE>RepCmdb</CODE> with the parameters needed for database communication.
     * The parameters are used in constructing <CODE>RepSqlRequest</CODE> objects.
     *
     * @param connection The JDBC database connection
     */
    public RepCmdb(final Connection connection) {
        this.m_connection = connection;
    }

    /**
     Implements the CMDB package function <code>CMDB.enumerateClassNames()</code>.  If the
     className parameter is null, the names of all classes are returned.
     <p>
     If the className parameter is non-null, the names of the subtypes of the class named
     in the parameter are returned.  If the deepInheritance parameter is true,
     the complete inheritance tree is searched.  If the deepInheritance parameter is false, only
     the first level of the inheritance tree is searched.

     @param className The name of the superclass whose subclasses are being
     retrieved, or if <CODE>null</CODE>, all class names in the repository are retrieved.
     @param deepInheritance if true, inheritance is searched deeply.
     @return An array of the found class names.  If no class is found to match the
     search criteria, <CODE>null</CODE> is returned.

     */
    CmdbTypeName[] enumerateClassNames(CmdbTypeName className,
                                                 boolean deepInheritance)
            throws Throwable {
        String procName = null;
        String argmt = null;
        String argdi = null;
        Object[] bindVals = null;

        // With no class given, every type name of model type CLASS is listed, and deepInheritance
        // is ignored. Three values are bound (package, model type, name), and the package and name
        // are null.
        if ( null == className ) {
            className = new CmdbTypeName(null, null, "CLASS");
            procName = "ENUMERATE_TYPE_NAMES";
            argmt = ", :mt";
            argdi = "";
            bindVals =
                    new Object[]{className.getPackage(), className.getModelType(),
                                 className.getName()};
        }
        else {
            procName = "ENUMERATE_SUBTYPE_NAMES";
            argmt = "";
            // The flag is written into the statement text as the literal true or false, not bound.
            // For example, the statement becomes "{ ? = call
            // MGMT_MODEL_CMDB.ENUMERATE_SUBTYPE_NAMES(:pn, :tn, false)}", with only the package
            // and name bound.
            argdi = ", " + deepInheritance;
            bindVals =
                    new Object[]{className.getPackage(), className.getName()};
        }
        // The bind array must list values in the order the placeholders appear: pn, mt, tn in the
        // first branch, and pn, tn in the second.
        final String sql =
                "{ ? = call " + RepCmdb.CMDB_PACKAGE + "." + procName +
                "(:pn" + argmt + ", :tn" + argdi + ")}";
        final ArrayList<CmdbTypeName> names = new ArrayList<CmdbTypeName>();
        // Both function-call statements in this class pass true as the third argument; the plain
        // SELECT requests omit it.
        final RepSqlRequest sr =
                new RepSqlRequest(sql, this.m_connection, true);

        // A local class can only capture final locals, so results are collected into the final
        // list rather than returned.
        class ResultHandler implements RepSqlResultSetConsumer {
            @Override
            public void processResultSet(ResultSet resultSet) throws Throwable {
                // The cast requires the Oracle driver's result set, which is needed to read column
                // 1 as a typed object.
                final OracleResultSet oResultSet =
                    (OracleResultSet) resultSet;

                // A null or empty result set adds nothing, and the method then returns null.
                while ( resultSet != null && resultSet.next() ) {
                    final MgmtMTypenameC rtn =
                            (MgmtMTypenameC) oResultSet.getORAData(1 /* index */,
                                                                             MgmtMTypenameC.
                                                                             getORADataFactory());

                    // Each row's first column holds one MgmtMTypenameC object; its CHAR fields are
                    // converted to Java strings, and null fields stay null.
                    names.add(new CmdbTypeName(repStringToJavaString(rtn.getPackagename()) /* pkgName */,
                                                  repStringToJavaString(rtn.getTypename()) /* className */,
                                                  repStringToJavaString(rtn.getModeltype()) /* kind */));

                }
            }
        }
        sr.execute(new ResultHandler(), bindVals);
        // An empty result gives null rather than an empty array, so callers must test for null.
        return
        0 != names.size() ?
            names.toArray(new CmdbTypeName[0]) :
            null;
    }

    /*package*/ /**
     Determines whether the first class is a subclass, direct or indirect, of the second class.
     If either class does not exist in the database, false is returned.

     @param class1 The first class
     @param class2 The second class
     @return True if the first class is a subclass of the second class; otherwise false.

     */
    boolean firstIsSubclassOfSecond(final CmdbTypeName class1,
                                    final CmdbTypeName class2) throws Throwable
    {
        // A one-element array lets the local handler class hand back its answer, since captured
        // locals must be final.
        final boolean[] isSubA = new boolean[1];
        // The hierarchical walk starts at the direct children of sup and descends. sup itself is
        // therefore not among the walked rows, and a class compared with itself normally yields
        // false. If either type is missing, the join is empty and the answer is false.
        final String sql =
                "SELECT 'true' FROM " +
            "mgmt_model_type sub,   mgmt_model_type sup " +
            "WHERE sub.packagename = :pn1 AND sub.modeltype = :mt1 AND " +
            "sub.typename = :tn1 AND sup.packagename = :pn2 AND " +
            "sup.modeltype = :mt2 AND sup.typename = :tn2 " +
            "AND EXISTS " +
            " (SELECT *" +
            "   FROM mgmt_model_class_extends" +
            "   WHERE internalname = sub.internalname" +
            "   START WITH parentinternalname = sup.internalname" +
            "   CONNECT BY PRIOR internalname = parentinternalname" +
            ")";

        final RepSqlRequest sr =
                new RepSqlRequest(sql, this.m_connection);

        class ResultHandler implements RepSqlResultSetConsumer {
            @Override
            public void processResultSet(ResultSet resultSet) throws Throwable {
                // Only whether some row exists matters; the selected 'true' is never read.
                if ( resultSet != null && resultSet.next() ) {
                    isSubA[0] = true;
                }
                else {
                    isSubA[0] = false;
                }
            }
        }
        // Six values, bound in placeholder order: pn1, mt1, tn1 for class1, then pn2, mt2, tn2 for
        // class2.
        sr.execute(new ResultHandler(),
                new Object[] {class1.getPackage(),class1.getModelType(),class1.getName(),
                class2.getPackage(),class2.getModelType(),class2.getName()});
        return isSubA[0];
    }

    /**
     Retrieves the association, implicit or explicit, that has the role named in the given
     <CODE>CmdbRoleName</CODE> parameter and that refers to the role's class or one of its
     superclasses.

     @param roleName A role name made of the package and name of the class and the role.
     @return The found association.
     @throws CmdbException <CODE>CMDB_ERR_NOT_FOUND</CODE> if no such association exists.
     */
    CmdbAssociation getAssociation(final CmdbRoleName roleName)
            throws Throwable {
        // One-element arrays carry the typed object and its SQL type name out of the local handler
        // class.
        final MgmtMModeltypeC[] repModelTypes = {null};
        final String[] sqlTypeNames = new String[1];
        // The wc subquery finds the class. cm is that class plus every ancestor reached through
        // mgmt_model_class_extends. r is the reference with the requested role, and r2 is another
        // role of the same association. A row matches when r2 refers to cm while r refers
        // elsewhere, or when both refer to the same cm class. UNIQUE removes the duplicates
        // produced by several ancestors.
        final String sql =
                "SELECT mgmt_model_cmdb.get_type(packagename,   " +
            "modeltype,   typename" +
            ") " +
            "FROM   (" +
            "SELECT UNIQUE am.packagename,      " +
            "am.modeltype,      " +
            "am.typename    " +
            "FROM(" +
            "WITH wc AS     " +
              "(" +
              "SELECT c.internalname      " +
              "FROM mgmt_model_type c      " +
              "WHERE c.packagename = :pn      " +
              "AND c.modeltype = :mt      " +
              "AND c.typename = :tn" +
            ")       " +
            "(" +
            "SELECT ce.parentinternalname AS internalname        " +
            "FROM mgmt_model_class_extends ce " +
            "START WITH          " +
                "ce.internalname =         " +
                  "(" +
                  "SELECT internalname          " +
                  "FROM wc" +
                ")" +
            "       CONNECT BY PRIOR ce.parentinternalname = ce.internalname        " +
            "UNION        " +
            "SELECT wc.internalname        " +
            "FROM wc" +
            ")" +
            "     )   cm," +
            "      mgmt_model_type am," +
            "      mgmt_model_reference r," +
            "      mgmt_model_reference r2    " +
            "WHERE r.associationinternalname = am.internalname    " +
            "AND r.associationinternalname = r2.associationinternalname    " +
            "AND r.role != r2.role    " +
            "AND r.role = :rs    " +
            "AND(" +
            "(" +
            "(r.referencedinternalname != cm.internalname) " +
            "AND         " +
              "(" +
              "r2.referencedinternalname = cm.internalname" +
              ")) " +
            "OR        " +
            "(" +
            "(r.referencedinternalname =           " +
              "r2.referencedinternalname" +
            ") AND         " +
            "(r2.referencedinternalname = cm.internalname)" +
            ")" +
            ")" +
            ")";
        final RepSqlRequest sr =
                new RepSqlRequest(sql, this.m_connection);
        class ResultHandler implements RepSqlResultSetConsumer {
            @Override
            public void processResultSet(ResultSet resultSet) throws Throwable {
                final OracleResultSet oResultSet =
                    (OracleResultSet) resultSet;
                // Only the first row is used, even if several associations match.
                if ( oResultSet != null && oResultSet.next() ) {

                    // The column is first read as a plain STRUCT only to learn its concrete SQL
                    // type. The same column is then read again with the factory of that exact
                    // subtype, so the subclass fields are filled.
                    final STRUCT obj =
                            (STRUCT) oResultSet.getObject(1);
                    if ( null != obj ) {
                        // get the name
                        // strip off the leading stuff
                        sqlTypeNames[0] = obj.getSQLTypeName();
                        // Drops everything up to the first dot. For example,
                        // "SCHEMA.MGMT_M_IMPLICITASSOC_C" becomes "MGMT_M_IMPLICITASSOC_C". With
                        // no dot, indexOf gives -1 and the whole name is kept.
                        sqlTypeNames[0] =
                                sqlTypeNames[0].substring(sqlTypeNames[0].indexOf(".") +
                                                            1);
                        // Only implicit and explicit association types are read. Any other type
                        // leaves repModelTypes[0] null, which ends in CMDB_ERR_NOT_FOUND.
                        if ( RepCmdb.ModelNames.IMPL_ASSOC_TYPE.equals(sqlTypeNames[0]) ) {
                            repModelTypes[0] =
                                    (MgmtMImplicitassocC) oResultSet.getORAData(1 /* index */,
                                                                                           MgmtMImplicitassocC.
                                                                                           getORADataFactory());
                        }
                        else if ( RepCmdb.ModelNames.EXPL_ASSOC_TYPE.equals(sqlTypeNames[0]) ) {
                            repModelTypes[0] =
                                    (MgmtMExplicitassocC) oResultSet.getORAData(1 /* index */,
                                                                                           MgmtMExplicitassocC.
                                                                                           getORADataFactory());
                        }
                    }
                }
            }
        }
        // The model type is fixed to CLASS because the role's owner is always looked up as a
        // class. The values follow the placeholder order pn, mt, tn, rs.
        sr.execute(new ResultHandler(),
                new Object[]{roleName.getPackage(), "CLASS", roleName.getName(),roleName.getRole()});

        // If no such model type found, throw an exception ...
        CmdbModeledType emt = null;
        if ( null != repModelTypes[0] ) {
            repStringToJavaString(repModelTypes[0].getTypename());
            repStringToJavaString(repModelTypes[0].getPackagename());
            final MgmtMQualifiersC mqs = repModelTypes[0].getQualifiers();
            RepClass.ecmQualsFromRepQuals(mqs);
            if ( RepCmdb.ModelNames.IMPL_ASSOC_TYPE.equals(sqlTypeNames[0]) ||
                 RepCmdb.ModelNames.EXPL_ASSOC_TYPE.equals(sqlTypeNames[0]) ) {
                emt =
                        RepClass.get(m_connection, repModelTypes, sqlTypeNames);
            }
            // The repository dates are copied first, then the internal name is set on the same
            // object.
            RepModeledType.setDatesFromRepDates(repModelTypes[0], emt, this.m_connection);
            emt.setInternalName(repStringToJavaString(repModelTypes[0].getInternalname()));
        } else {
            throw new CmdbException("CMDB_ERR_NOT_FOUND",
                                           new Object[]{roleName});
        }
        return (CmdbAssociation) emt;
    }

    /**
     Retrieves the names of all associations in which the class named
     in the given <CODE>CmdbTypeName</CODE> parameter, or one of its
     superclasses, participates.
     *  @param className The CmdbTypeName to search for.
     *  @return A list of associations names that refer to (i.e. include)
     *  the given class or one of its superclasses, or <CODE>null</CODE> if there are none.
     */
    CmdbTypeName[] getAssociationNames(final CmdbTypeName className)
            throws Throwable {
        final ArrayList<CmdbTypeName> assocNames =
                new ArrayList<CmdbTypeName>();
        final String sql =
                "SELECT UNIQUE am.packagename,   " +
            "am.typename " +
            "FROM(" +
            "WITH wc AS   " +
            "(" +
            "SELECT c.internalname    " +
            "FROM mgmt_model_type c    " +
            "WHERE c.packagename = :pn    " +
            "AND c.modeltype = :mt    " +
            "AND c.typename = :tn" +
            ")     " +
            "(" +
            "SELECT ce.parentinternalname AS internalname      " +
            "FROM mgmt_model_class_extends ce START WITH        " +
              "ce.internalname =       " +
              "(" +
              "SELECT internalname        " +
              "FROM wc" +
              ")" +
            "     CONNECT BY PRIOR ce.parentinternalname = ce.internalname      " +
            "UNION      " +
            "SELECT wc.internalname      " +
            "FROM wc" +
            ")" +
            "   ) cm," +
            "   mgmt_model_type am," +
            "   mgmt_model_reference r " +
            "WHERE r.associationinternalname = am.internalname  " +
            "AND r.referencedinternalname = cm.internalname ";
        final RepSqlRequest sr =
                new RepSqlRequest(sql, this.m_connection);
        class ResultHandler implements RepSqlResultSetConsumer {
            @Override
            public void processResultSet(ResultSet resultSet) throws Throwable {
                while ( resultSet != null && resultSet.next() ) {
                    assocNames.add(new CmdbTypeName(resultSet.getString(1) /* pkgName */,
                                                          resultSet.getString(2) /* typeName */,
                                                          "ASSOCIATION" /* modelType */));
                }
            }
        }
        sr.execute(new ResultHandler(),
                new Object[]{className.getPackage(), "CLASS", className.getName()});
        return
        0 != assocNames.size() ?

            assocNames.toArray(new CmdbTypeName[0]) : null;
    }

    /*package*/ static String repStringToJavaString(Object repString) throws Throwable {
        // A non-null argument must be a CHAR, or the cast throws ClassCastException.
        return null != repString ? ((CHAR) repString).getString() : null;
    }

    /*package*/ static CHAR javaStringToRepString(String javaString)
            throws Throwable {
        // Strings are encoded with the shared character set built from the fixed id in
        // s_defaultCharacterSet.
        return null != javaString ? new CHAR(javaString,
                                                    s_defaultCharacterSet) : null;
    }

    /**
     * Returns a copy one element longer, with the exception message last. For example, {a, b}
     * becomes {a, b, msg}, and a null array gives {msg}. A null exception contributes "".
     */
    private static Object[] addExcMessageToArray(Object[] array,
                                                 Throwable exc) {
        final Object[] newArray =
                new Object[null != array ? array.length + 1 : 1];
        int j = 0;
        for ( j = 0; j < newArray.length - 1; j++ ) {
            newArray[j] = array[j];
        }
        newArray[j] = null != exc ? exc.getMessage() : "";
        return newArray;
    }

    /*package*/ static Throwable mappedException(Throwable t,
                                                 Object[] params) throws Throwable {
        // -1 is the value left when no SQLException is found, and it falls through to
        // CMDB_ERR_FAILED.
        int errorCode = -1;
        Throwable mapped = null;
        // c starts as t, so a direct SQLException supplies its own message to the appended
        // parameters.
        Throwable c = t;

        if ( null != t ) {
            if ( t instanceof SQLException ) {
                errorCode = ((SQLException) t).getErrorCode();
            }
            else {
                // Only one level of cause is examined; an SQLException nested deeper is mapped to
                // CMDB_ERR_FAILED.
                c = t.getCause();
                if ( null != c && c instanceof SQLException ) {
                    errorCode = ((SQLException) c).getErrorCode();
                }
            }
        }
        switch (errorCode) {
        case 20890:
        case 20891:
            // For these codes the driver message is appended after the caller's parameters, and t
            // is kept as the cause.
            mapped =
                    new CmdbException("CMDB_ERR_INVALID_TYPE", addExcMessageToArray(params,
                                                                                          c),
                                             t);
            break;
        case 20892:
            mapped =
                    new CmdbException("CMDB_ERR_CLASS_HAS_CHILDREN", addExcMessageToArray(params,
                                                                                                c),
                                             t);
            break;
        case 20895:
            mapped =
                    new CmdbException("CMDB_ERR_INVALID_CLASS", addExcMessageToArray(params,
                                                                                          c),
                                             t);
            break;
        case 20900:
            mapped =
                    new CmdbException("CMDB_ERR_TYPE_IN_USE", addExcMessageToArray(params,
                                                                                         c),
                                             t);
            break;
        case 20903:
        case 20905:
            // These keys receive the caller's parameters unchanged, with no driver message
            // appended.
            mapped =
                    new CmdbException("CMDB_ERR_INVALID_PARAMETER", params,
                                             t);
            break;
        case 20902:
            mapped = 
                    new CmdbException("CMDB_ERR_NOT_SUPPORTED", params,
                                             t);
            break;
        case 20893:
        case 20894:
        case 20897:
        case 20901:
            // CMDB_ERR_ALREADY_EXISTS is built without t, so the driver exception is not attached
            // as the cause.
            mapped = new CmdbException("CMDB_ERR_ALREADY_EXISTS", params);
            break;
        default:
            mapped =
                    new CmdbException("CMDB_ERR_FAILED", params, t);
            break;
        }
        return mapped;
    }

    /**
     Queries the names of all types in the repository that fit the
     criteria given by the <CODE>typeNameFilterOrRegex</CODE> parameter.
     * @param typeNameFilterOrRegex The filter, or <CODE>null</CODE> for no filter.
     * @param search If true, the names are searched for; otherwise they are enumerated.
     * @return A list of matching <code>CmdbTypeName</code>, or <CODE>null</CODE> if none match.
     */
    CmdbTypeName[] queryModelType(CmdbTypeName typeNameFilterOrRegex, boolean search) throws Throwable {
        // A null filter becomes a name whose package, model type and name are all null, so each
        // bind receives null.
        if ( null == typeNameFilterOrRegex ) {
            typeNameFilterOrRegex = new CmdbTypeName(null, null, null);
        }
        String fName = null;
        // Both functions take the same three binds and return the same row type; only the function
        // name differs.
        if ( search ) {
            fName = "SEARCH_TYPE_NAMES";
        } else {
            fName = "ENUMERATE_TYPE_NAMES";
        }
        final String sql =
                "{ ? = call " + RepCmdb.CMDB_PACKAGE + "." + fName +
                "(:pn, :mt, :tn)}";
        final ArrayList<CmdbTypeName> names = new ArrayList<CmdbTypeName>();
        final RepSqlRequest sr =
                new RepSqlRequest(sql, m_connection, true);

        class ResultHandler implements RepSqlResultSetConsumer {
            @Override
            public void processResultSet(ResultSet resultSet) throws Throwable {
                final OracleResultSet oResultSet =
                    (OracleResultSet) resultSet;

                while ( resultSet != null && resultSet.next() ) {
                    final MgmtMTypenameC rtn =
                            (MgmtMTypenameC) oResultSet.getORAData(1 /* index */,
                                                                             MgmtMTypenameC.
                                                                             getORADataFactory());

                    names.add(new CmdbTypeName(repStringToJavaString(rtn.getPackagename()) /* pkgName */,
                                                  repStringToJavaString(rtn.getTypename()) /* className */,
                                                  repStringToJavaString(rtn.getModeltype()) /* kind */));

                }
            }
        }
        sr.execute(new ResultHandler(),
                new Object[]{typeNameFilterOrRegex.getPackage(),
                             typeNameFilterOrRegex.getModelType(), typeNameFilterOrRegex.getName()});
        // An empty result gives null, as in enumerateClassNames.
        return
        0 != names.size() ?

            names.toArray(new CmdbTypeName[0]) : null;
    }

    /**
     * Holds constants containing the names of built-in model types
     */
    interface ModelNames {
        static final String ASSOC_REF_TYPE = "MGMT_M_ASSOCIATIONROLE_C";
        static final String ASSOC_REFS_TYPE = "MGMT_M_ASSOCIATIONROLES_C";
        static final String BOOLEAN_TYPE = "MGMT_M_BOOLEAN_C";
        static final String CLOB_TYPE = "MGMT_M_CLOB_C";
        static final String CLASS_TYPE = "MGMT_M_CLASSTYPE_C";
        static final String DATE_TYPE = "MGMT_M_DATE_C";
        /**
         * getAssociation compares these two against the SQL type name after the schema prefix is
         * removed.
         */
        static final String EXPL_ASSOC_TYPE = "MGMT_M_EXPLICITASSOC_C";
        static final String IMPL_ASSOC_TYPE = "MGMT_M_IMPLICITASSOC_C";
        static final String LIST_TYPE = "MGMT_M_LISTTYPE_C";
        static final String MEASURE_TYPE = "MGMT_M_MEASURE_C";
        static final String NUMBER_TYPE = "MGMT_M_NUMBER_C";
        static final String PROP_MAPS_TYPE = "MGMT_M_PROPERTYMAPS_C";
        static final String PROP_MAP_TYPE = "MGMT_M_PROPERTYMAP_C";
        static final String PROP_TYPE = "MGMT_M_PROPERTY_C";

        /**
         * toSqlInsertString writes these names as the constructor calls in the generated text.
         */
        static final String QUAL_TYPE = "MGMT_M_QUALIFIER_C";
        static final String QUALS_TYPE = "MGMT_M_QUALIFIERS_C";
        static final String RAW_TYPE = "MGMT_M_RAW_C";
        static final String REPNAMES_TYPE = "MGMT_M_REPNAMES_C";
        static final String STRING_TYPE = "MGMT_M_STRING_C";
        static final String UNIT_TYPE = "MGMT_M_UNIT_C";
        static final String UNITS_TYPE = "MGMT_M_UNITS_C";
    }
}

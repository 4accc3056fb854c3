/*
 * Names the repository type names used for library property values and maps repository types back
 * to them. DEFAULTS holds general value, list, map and target types; DLIB_COMMON adds
 * provisioning-specific types, several with the same names as DEFAULTS entries. A lookup tries the
 * fixed constants first and, when none matches, asks the model manager of the repository reached
 * through the current execution context. The class holds only constants and cannot be
 * instantiated.
 */
package oracle.sysman.provision.dlib.api;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.EnumSet;

import oracle.sysman.cmdb.api.CmdbBooleanType;
import oracle.sysman.cmdb.api.CmdbDateType;
import oracle.sysman.cmdb.api.CmdbException;
import oracle.sysman.cmdb.api.CmdbListType;
import oracle.sysman.cmdb.api.CmdbManagerFactory;
import oracle.sysman.cmdb.api.CmdbModelManager;
import oracle.sysman.cmdb.api.CmdbModeledType;
import oracle.sysman.cmdb.api.CmdbNumberType;
import oracle.sysman.cmdb.api.CmdbStringType;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.cmdb.rep.CmdbRepositoryContext;
import oracle.sysman.emSDK.app.EMExecutionContext;

public final class PropertyTypes
{

    /**
     * These package strings are the first argument of the CmdbTypeName values below.
     */
    public static final String PROVISION_PACKAGE = "oracle.sysman.provision";

    public static final String DLIB_PACKAGE = "oracle.sysman.provision.dlib";

    public static final String CMDB_PACKAGE = "oracle.sysman.types";

    public static final String CMDB_DEFAULT_PACKAGE = "oracle";


    /**
     * 
     * Enum containing the constants for all values useful for Type properties
     * 
     */
    public static enum DEFAULTS implements PropertyType
    {
        BOOLEAN(new CmdbTypeName(CMDB_PACKAGE, "boolean", "BASIC")),

        DATE(new CmdbTypeName(CMDB_PACKAGE, "date", "BASIC")),

        NUMBER(new CmdbTypeName(CMDB_PACKAGE, "number", "BASIC")),

        CLOB(new CmdbTypeName(CMDB_PACKAGE, "clob", "BASIC")),

        RAW(new CmdbTypeName(CMDB_PACKAGE, "raw", "BASIC")),

        STRING(new CmdbTypeName(CMDB_PACKAGE, "string", "BASIC")),

        CLASS(new CmdbTypeName(CMDB_PACKAGE, "class", "CLASS")),

        STRING_LIST(new CmdbTypeName(CMDB_PACKAGE, "strings", "LIST")),

        MAP(new CmdbTypeName(PROVISION_PACKAGE, "MapT", "CLASS")),

        TARGET(new CmdbTypeName(DLIB_PACKAGE, "TargetT", "CLASS")),

        TARGETS(new CmdbTypeName(DLIB_PACKAGE, "TargetsT", "LIST")),

        TARGET_LIST(new CmdbTypeName(DLIB_PACKAGE, "TargetListT", "CLASS")),

        LIST_STRING(new CmdbTypeName(CMDB_PACKAGE, "ListString", "LIST")),

        DATE_LIST(new CmdbTypeName(DLIB_PACKAGE, "dates", "LIST")),

        BOOLEAN_LIST(new CmdbTypeName(DLIB_PACKAGE, "booleans", "LIST")),

        NUMBER_LIST(new CmdbTypeName(DLIB_PACKAGE, "numbers", "LIST"));

        /* All basic property types */
        public static final EnumSet<DEFAULTS> BASIC_PROP_TYPES = EnumSet.allOf(DEFAULTS.class);

        private CmdbTypeName name;


        DEFAULTS(CmdbTypeName name)
        {
            this.name = name;
        }


        public CmdbTypeName getCmdbTypeName()
        {
            return this.name;
        }


        /**
         * Returns the first constant, in declaration order, whose type name reports the given
         * model type, so when several constants share one model type the earliest wins; no match
         * throws LibraryRuntimeException.
         */
        public static PropertyType fromModelType(String modelType)
        {
            for (DEFAULTS curr : values())
            {
                if (curr.getCmdbTypeName().getModelType().equals(modelType))
                {
                    return (curr);
                }
            }

            throw new LibraryRuntimeException("Unknown modelType: " + modelType);
        }


        /**
         * The loop has no break, so if several constants matched, the last would be returned; only
         * when none matches does it fall back to the repository lookup, which may still give null.
         */
        public static DEFAULTS getDefaultEnum(CmdbTypeName cmdbTypeName)
        {
            DEFAULTS result = null;

            for (DEFAULTS curr : values())
            {
                if (curr.getCmdbTypeName().equals(cmdbTypeName))
                {
                    result = curr;
                }
            }

            if (result == null)
            {
                result = DEFAULTS.getDefaultByModeledType(cmdbTypeName);
            }

            return result;
        }


        /**
         * Classifies a type the constants do not list by asking the repository model manager what
         * kind of type it is, returning CLASS, a basic type, a list type or null.
         */
        private static DEFAULTS getDefaultByModeledType(CmdbTypeName cmdbTypeName)
        {
            DEFAULTS result = null;

            // set the CmdbContext of this thread before using the model manager
            Connection conn = null;
            try
            {
                // A failed connection becomes a LibraryRuntimeException that does not carry the
                // SQLException.
                conn = EMExecutionContext.getExecutionContext().getConnection();
            }
            catch (SQLException e1)
            {
                throw new LibraryRuntimeException("Can't get connection");
            }

            CmdbRepositoryContext crc = new CmdbRepositoryContext();
            crc.setConnection(conn);
            // The model manager reads its connection from the thread's context, so this must run
            // before createCmdbModelManager; the context stays set on the thread afterwards.
            CmdbManagerFactory.setThreadsCmdbContext(crc);

            CmdbModeledType cmt = null;
            CmdbModelManager cmm = null;
            try
            {
                cmm = CmdbManagerFactory.createCmdbModelManager();

                try
                {
                    // A CmdbException here is printed and swallowed, leaving cmt null so the
                    // method returns null rather than failing.
                    cmt = cmm.getModelType(cmdbTypeName);
                }
                catch (CmdbException e)
                {
                    // we don't raise an error here as the getModelType returns an exception if the modelType doesn't
                    // exist
                    e.printStackTrace();
                }
            }
            catch (CmdbException e)
            {
                e.printStackTrace();
                // Failure to create the manager, unlike a missing type, is rethrown.
                throw new LibraryRuntimeException("Error in creating CmdbModelManager", e);
            }

            if (cmt == null)
            {
                // modeled type doesn't exist
                return result;
            }

            // Class types all map to CLASS whatever their name; list types are examined only
            // inside the basic-type branch.
            if (cmt.isClassType())
            {
                result = CLASS;
            }
            else if (cmt.isBasicType())
            {
                if (cmt instanceof CmdbStringType)
                {
                    result = STRING;
                }
                else if (cmt instanceof CmdbBooleanType)
                {
                    result = BOOLEAN;
                }
                else if (cmt instanceof CmdbNumberType)
                {
                    result = NUMBER;
                }
                else if (cmt instanceof CmdbDateType)
                {
                    result = DATE;
                }
                else if (cmt instanceof CmdbListType)
                {
                    CmdbListType clt = (CmdbListType) cmt;
                    // For a list, the answer depends on the element type, which needs a second
                    // model lookup; failure of that lookup throws.
                    CmdbTypeName listElementCmdbType = clt.getElementTypeName();
                    CmdbModeledType listElementModeledType;
                    try
                    {
                        listElementModeledType = cmm.getModelType(listElementCmdbType);
                    }
                    catch (CmdbException e)
                    {
                        e.printStackTrace();
                        throw new LibraryRuntimeException("Can't get model type for cmdb type "
                                + listElementCmdbType.toString());
                    }

                    // Example: a list whose elements are number types gives NUMBER_LIST; a list of
                    // dates matches none of these tests.
                    if (listElementModeledType instanceof CmdbStringType)
                    {
                        result = STRING_LIST;
                    }
                    else if (listElementModeledType instanceof CmdbBooleanType)
                    {
                        result = BOOLEAN_LIST;
                    }
                    else if (listElementModeledType instanceof CmdbNumberType)
                    {
                        result = NUMBER_LIST;
                    }
                }
            }

            // result can be null here, e.g. for lists of other element types
            return result;
        }
    }


    /**
     * PROV_MAP, TARGET, TARGETS and TARGET_LIST use the same type names as DEFAULTS entries, so
     * one CmdbTypeName can stand for a constant of either enum; getDefaultEnum and fromModelType
     * search only DEFAULTS.
     */
    public static enum DLIB_COMMON implements PropertyType
    {

        UNSPECIFIED_TYPE(new CmdbTypeName(PROVISION_PACKAGE, "UNSPECIFIED_TYPE", "BASIC")),

        PROPERTY_SCOPE(new CmdbTypeName(PROVISION_PACKAGE, "PROPERTY_SCOPE", "BASIC")),

        LOCALIZABLE_STRING(new CmdbTypeName(PROVISION_PACKAGE, "LOCALIZABLE_STRING", "CLASS")),

        LOCALIZABLE_STRING_LITERAL(new CmdbTypeName(PROVISION_PACKAGE, "LOCALIZABLE_STRING_LITERAL", "CLASS")),

        LOCALIZABLE_STRING_RESOURCE(new CmdbTypeName(PROVISION_PACKAGE, "LOCALIZABLE_STRING_RESOURCE", "CLASS")),

        PROV_MAP(new CmdbTypeName(PROVISION_PACKAGE, "MapT", "CLASS")),

        TARGET(new CmdbTypeName(DLIB_PACKAGE, "TargetT", "CLASS")),

        TARGETS(new CmdbTypeName(DLIB_PACKAGE, "TargetsT", "LIST")),

        TARGET_LIST(new CmdbTypeName(DLIB_PACKAGE, "TargetListT", "CLASS")),

        CRED_ROW_RECORD(new CmdbTypeName(DLIB_PACKAGE, "CredRowRecordT", "CLASS")),

        CRED_ROW_RECORDS(new CmdbTypeName(DLIB_PACKAGE, "CredRowRecordsT", "LIST")),

        JOB_CRED_RECORD(new CmdbTypeName(DLIB_PACKAGE, "JobCredRecordT", "CLASS")),

        JOB_CRED_RECORDS(new CmdbTypeName(DLIB_PACKAGE, "JobCredRecordsT", "LIST"));

        private CmdbTypeName name;


        DLIB_COMMON(CmdbTypeName name)
        {
            this.name = name;
        }


        public CmdbTypeName getCmdbTypeName()
        {
            return name;
        }
    }


    //--------------------------------
    // Constructors
    //--------------------------------

    private PropertyTypes()
    {
    }

}

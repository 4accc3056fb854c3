package oracle.sysman.cmdb.dmql.compiler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import oracle.sysman.cmdb.api.CmdbAssocReference;
import oracle.sysman.cmdb.api.CmdbAssociation;
import oracle.sysman.cmdb.api.CmdbBasicType;
import oracle.sysman.cmdb.api.CmdbClass;
import oracle.sysman.cmdb.api.CmdbClassProperty;
import oracle.sysman.cmdb.api.CmdbException;
import oracle.sysman.cmdb.api.CmdbExplicitAssociation;
import oracle.sysman.cmdb.api.CmdbImplicitAssociation;
import oracle.sysman.cmdb.api.CmdbListType;
import oracle.sysman.cmdb.api.CmdbModelManager;
import oracle.sysman.cmdb.api.CmdbModeledType;
import oracle.sysman.cmdb.api.CmdbReferenceName;
import oracle.sysman.cmdb.api.CmdbRoleName;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.cmdb.dmql.api.FunctionMetadata;
import oracle.sysman.cmdb.dmql.api.LocationRange;
import oracle.sysman.cmdb.dmql.api.QueryDiagnostic;
import oracle.sysman.cmdb.dmql.api.QueryManager;
import oracle.sysman.cmdb.rep.CmdbRepositoryModelManager;
import oracle.sysman.cmdb.rep.CmdbRepositoryNumberType;

/* CMDB Exception
 * The symbolic names of the exceptions are listed below. These can
 * be used to identify the exact error that occurred.
 *  CMDB_ERR_NOT_FOUND not found (returned from lookups)
 **/

public class SymbolTable
{
    static final char SUFFIX_CHAR = '#';
    static final String SAVED_TEXT = "SAVED";
    /**
     * "#SAVED"; getBaseName strips exactly this many characters, six.
     */
    static final String SAVED_SUFFIX = "" + SUFFIX_CHAR + SAVED_TEXT;
    /**
     * Used as a property name and as both sides of the property map on saved references.
     */
    private static final String SNAPSHOT_GUID_PROP = "cmdbSnapshotGuid";
    /**
     * Its empty package makes disambiguateClassName return this name unchanged.
     */
    public static final CmdbTypeName THIS_TYPE_NAME = new CmdbTypeName("", "this", "CLASS");
    /**
     * The '>' prefix marks an internal package, which getEntry keeps out of repository lookups.
     */
    public static final CmdbTypeName NULL_LITERAL_TYPE_NAME = new CmdbTypeName(">internal_null_pkg<", "NULL_LITERAL", "BASIC");
    
    /* m_typeByName allows for lookup of type by name. The keys are the
     * package-qualified names of the types so that the entries in here
     * stay unique across packages.
     */
    private HashMap<String, CmdbModeledType> m_typeByName = new HashMap<String, CmdbModeledType>();
    /**
     * Separate cache for associations, keyed by full role name, including "#SAVED" virtual ones.
     */
    private HashMap<CmdbRoleName, CmdbAssociation> m_assocByRole = new HashMap<CmdbRoleName, CmdbAssociation>();
    /**
     * Filled by markAsQueryScoped; removeQueryScopedSymbols drops these names from m_typeByName.
     */
    private ArrayList<CmdbTypeName> m_typesToBeRemovedAfterQueryCompile = new ArrayList<CmdbTypeName>(0);
    private CmdbModelManager m_cmm = null;
    private QueryManager m_queryManager = null;
    // package name specified with "package <name>" statement in the DMQL query (single global package)
    private String m_defaultPackageName = "";

    /**
     * external functions used by the query
     */
    private HashMap<String, FunctionMetadata> m_externalFunctions = new HashMap<String, FunctionMetadata>();
    /**
     * external functions used by the query (keyed by function name
     * combined with number of parameters)
     */
    private HashMap<String, ArrayList<FunctionMetadata>> m_extFuncsByNameAndNumParam = new HashMap<String, ArrayList<FunctionMetadata>>();

    /**
     * built-in functions
     */
    private static HashMap<String, FunctionMetadata> s_builtInFunctions = new HashMap<String, FunctionMetadata>(20);
    /**
     * built-in functions keyed by function name
     */
    private static HashMap<String, ArrayList<FunctionMetadata>> s_builtInFunctionsByName = new HashMap<String, ArrayList<FunctionMetadata>>();
    /**
     * built-in functions keyed by function name only (only the overloadings
     * flagged to support passing NULL as a value for function parameters)
     */
    private static HashMap<String, FunctionMetadata> s_builtInFunctionsForNulls = new HashMap<String, FunctionMetadata>();

    static {
	// { begin: this is where DMQL built-in supported functions are declared; add new built-ins here } 
	
	/*
	 * Numbers:
	 */
	// number ABS(number)
	registerBuiltInFunction("abs", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.NUMBER },
		CmdbRepositoryModelManager.PreDefinedTypes.NUMBER);
	// number CEIL(number)
	registerBuiltInFunction("ceil", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.NUMBER },
		CmdbRepositoryModelManager.PreDefinedTypes.NUMBER);
	// number FLOOR(number)
	registerBuiltInFunction("floor", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.NUMBER },
		CmdbRepositoryModelManager.PreDefinedTypes.NUMBER);
	// number ROUND(number)
	registerBuiltInFunction("round", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.NUMBER },
		CmdbRepositoryModelManager.PreDefinedTypes.NUMBER);
	// number TRUNC(number, number)
	registerBuiltInFunction("trunc", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.NUMBER,
		CmdbRepositoryModelManager.PreDefinedTypes.NUMBER }, CmdbRepositoryModelManager.PreDefinedTypes.NUMBER);
	
	/*
	 * Strings:
	 */
	// number LENGTH(string)
	registerBuiltInFunction("length", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.STRING },
		CmdbRepositoryModelManager.PreDefinedTypes.NUMBER, true);
	// number LENGTH(clob)
	registerBuiltInFunction("length", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.CLOB},
		CmdbRepositoryModelManager.PreDefinedTypes.NUMBER);
	// string LOWER(string)
	registerBuiltInFunction("lower", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.STRING },
		CmdbRepositoryModelManager.PreDefinedTypes.STRING, true);
	// clob LOWER(clob)
	registerBuiltInFunction("lower", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.CLOB},
		CmdbRepositoryModelManager.PreDefinedTypes.CLOB);
	// string UPPER(string)
	registerBuiltInFunction("upper", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.STRING },
		CmdbRepositoryModelManager.PreDefinedTypes.STRING, true);
	// clob UPPER(clob)
	registerBuiltInFunction("upper", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.CLOB},
		CmdbRepositoryModelManager.PreDefinedTypes.CLOB);
	// string TRIM(string)
	registerBuiltInFunction("trim", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.STRING },
		CmdbRepositoryModelManager.PreDefinedTypes.STRING, true);
	// clob TRIM(clob)
	registerBuiltInFunction("trim", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.CLOB},
		CmdbRepositoryModelManager.PreDefinedTypes.CLOB);
	// number INSTR(string, string)
	registerBuiltInFunction("instr", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.STRING,
		CmdbRepositoryModelManager.PreDefinedTypes.STRING }, CmdbRepositoryModelManager.PreDefinedTypes.NUMBER);
	// number INSTR(clob, string)
	registerBuiltInFunction("instr", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.CLOB,
		CmdbRepositoryModelManager.PreDefinedTypes.STRING }, CmdbRepositoryModelManager.PreDefinedTypes.NUMBER);
	// number REGEXP_INSTR(string, string)
	registerBuiltInFunction("regexp_instr", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.STRING,
		CmdbRepositoryModelManager.PreDefinedTypes.STRING }, CmdbRepositoryModelManager.PreDefinedTypes.NUMBER);
	// number REGEXP_INSTR(clob, string)
	registerBuiltInFunction("regexp_instr", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.CLOB,
		CmdbRepositoryModelManager.PreDefinedTypes.STRING }, CmdbRepositoryModelManager.PreDefinedTypes.NUMBER);
	// string SUBSTR(string, number)
	registerBuiltInFunction("substr", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.STRING,
		CmdbRepositoryModelManager.PreDefinedTypes.NUMBER}, CmdbRepositoryModelManager.PreDefinedTypes.STRING);
	// string SUBSTR(string, number, number)
	registerBuiltInFunction("substr", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.STRING,
		CmdbRepositoryModelManager.PreDefinedTypes.NUMBER, CmdbRepositoryModelManager.PreDefinedTypes.NUMBER }, CmdbRepositoryModelManager.PreDefinedTypes.STRING);
	// clob SUBSTR(clob, number)
	registerBuiltInFunction("substr", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.CLOB,
		CmdbRepositoryModelManager.PreDefinedTypes.NUMBER }, CmdbRepositoryModelManager.PreDefinedTypes.CLOB);
	// clob SUBSTR(clob, number, number)
	registerBuiltInFunction("substr", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.CLOB,
		CmdbRepositoryModelManager.PreDefinedTypes.NUMBER, CmdbRepositoryModelManager.PreDefinedTypes.NUMBER }, CmdbRepositoryModelManager.PreDefinedTypes.CLOB);
	// string REGEXP_SUBSTR(string, string)
	registerBuiltInFunction("regexp_substr", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.STRING,
		CmdbRepositoryModelManager.PreDefinedTypes.STRING }, CmdbRepositoryModelManager.PreDefinedTypes.STRING);
	// string REGEXP_SUBSTR(string, string, number)
	registerBuiltInFunction("regexp_substr", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.STRING,
		CmdbRepositoryModelManager.PreDefinedTypes.STRING, CmdbRepositoryModelManager.PreDefinedTypes.NUMBER}, CmdbRepositoryModelManager.PreDefinedTypes.STRING);
	// clob REGEXP_SUBSTR(clob, string)
	registerBuiltInFunction("regexp_substr", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.CLOB,
		CmdbRepositoryModelManager.PreDefinedTypes.STRING }, CmdbRepositoryModelManager.PreDefinedTypes.CLOB);
	// clob REGEXP_SUBSTR(clob, string, number)
	registerBuiltInFunction("regexp_substr", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.CLOB,
		CmdbRepositoryModelManager.PreDefinedTypes.STRING, CmdbRepositoryModelManager.PreDefinedTypes.NUMBER}, CmdbRepositoryModelManager.PreDefinedTypes.CLOB);
	// string REPLACE(string, string, string)
	registerBuiltInFunction("replace", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.STRING,
		CmdbRepositoryModelManager.PreDefinedTypes.STRING, CmdbRepositoryModelManager.PreDefinedTypes.STRING}, CmdbRepositoryModelManager.PreDefinedTypes.STRING);
	// string REGEXP_REPLACE(string, string, string)
	registerBuiltInFunction("regexp_replace", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.STRING,
		CmdbRepositoryModelManager.PreDefinedTypes.STRING, CmdbRepositoryModelManager.PreDefinedTypes.STRING}, CmdbRepositoryModelManager.PreDefinedTypes.STRING);	
	// clob REPLACE(clob, string, string)
	registerBuiltInFunction("replace", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.CLOB,
		CmdbRepositoryModelManager.PreDefinedTypes.STRING, CmdbRepositoryModelManager.PreDefinedTypes.STRING}, CmdbRepositoryModelManager.PreDefinedTypes.CLOB);
	// clob REGEXP_REPLACE(clob, string, string)
	registerBuiltInFunction("regexp_replace", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.CLOB,
		CmdbRepositoryModelManager.PreDefinedTypes.STRING, CmdbRepositoryModelManager.PreDefinedTypes.STRING}, CmdbRepositoryModelManager.PreDefinedTypes.CLOB);	
	
	/*
	 * Date:
	 */
	// date SYSTIMESTAMP()
	registerBuiltInFunction("systimestamp", null,
		CmdbRepositoryModelManager.PreDefinedTypes.DATE);
	// date ADDDAYS(date, number)
	registerBuiltInFunction("addDays", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.DATE,
		CmdbRepositoryModelManager.PreDefinedTypes.NUMBER }, CmdbRepositoryModelManager.PreDefinedTypes.DATE);
	// number DAYSBETWEEN(date, date)
	registerBuiltInFunction("daysBetween", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.DATE,
		CmdbRepositoryModelManager.PreDefinedTypes.DATE }, CmdbRepositoryModelManager.PreDefinedTypes.NUMBER);

	/*
	 * implicit conversion:
	 */
	// string STRING(number)
	registerBuiltInFunction("string", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.NUMBER }, 
		CmdbRepositoryModelManager.PreDefinedTypes.STRING, true);
	// string STRING(boolean)
	registerBuiltInFunction("string", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.BOOLEAN },
		CmdbRepositoryModelManager.PreDefinedTypes.STRING);
	// string STRING(raw)
	registerBuiltInFunction("string", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.RAW },
		CmdbRepositoryModelManager.PreDefinedTypes.STRING);
	// string STRING(date, string)
	registerBuiltInFunction("string", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.DATE,
		CmdbRepositoryModelManager.PreDefinedTypes.STRING }, CmdbRepositoryModelManager.PreDefinedTypes.STRING);
	// string STRING(clob)
	registerBuiltInFunction("string", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.CLOB },
		CmdbRepositoryModelManager.PreDefinedTypes.STRING);
	// number NUMBER(string)
	registerBuiltInFunction("number", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.STRING }, 
		CmdbRepositoryModelManager.PreDefinedTypes.NUMBER, true);
	// number NUMBER(boolean)
	registerBuiltInFunction("number", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.BOOLEAN },
		CmdbRepositoryModelManager.PreDefinedTypes.NUMBER);
	// boolean BOOLEAN(string)
	registerBuiltInFunction("boolean", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.STRING },
		CmdbRepositoryModelManager.PreDefinedTypes.BOOLEAN, true);
	// boolean BOOLEAN(number)
	registerBuiltInFunction("boolean", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.NUMBER },
		CmdbRepositoryModelManager.PreDefinedTypes.BOOLEAN);
	// raw RAW(string)
	registerBuiltInFunction("raw", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.STRING }, 
		CmdbRepositoryModelManager.PreDefinedTypes.RAW, true);
	// clob CLOB(string)
	registerBuiltInFunction("clob", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.STRING }, 
		CmdbRepositoryModelManager.PreDefinedTypes.CLOB, true);

	// date TIMESTAMP(string, string)
	registerBuiltInFunction("timestamp", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.STRING,
		CmdbRepositoryModelManager.PreDefinedTypes.STRING }, CmdbRepositoryModelManager.PreDefinedTypes.DATE);
	// { end: this is where DMQL built-in functions are declared; add new built-ins here }

	/*
	 * Functions to support passing NULL as a parameter
	 */
	// number NVL(number, number)
	registerBuiltInFunction("nvl", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.NUMBER,
		CmdbRepositoryModelManager.PreDefinedTypes.NUMBER }, CmdbRepositoryModelManager.PreDefinedTypes.NUMBER);
	// string NVL(string, string)
	registerBuiltInFunction("nvl", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.STRING,
		CmdbRepositoryModelManager.PreDefinedTypes.STRING }, CmdbRepositoryModelManager.PreDefinedTypes.STRING);
	// raw NVL(raw, raw)
	registerBuiltInFunction("nvl", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.RAW,
		CmdbRepositoryModelManager.PreDefinedTypes.RAW }, CmdbRepositoryModelManager.PreDefinedTypes.RAW);
	// boolean NVL(boolean, boolean)
	registerBuiltInFunction("nvl", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.BOOLEAN,
		CmdbRepositoryModelManager.PreDefinedTypes.BOOLEAN }, CmdbRepositoryModelManager.PreDefinedTypes.BOOLEAN);
	// date NVL(date, date)
	registerBuiltInFunction("nvl", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.DATE,
		CmdbRepositoryModelManager.PreDefinedTypes.DATE }, CmdbRepositoryModelManager.PreDefinedTypes.DATE);
	// clob NVL(clob, clob)
	registerBuiltInFunction("nvl", new CmdbModeledType[] { CmdbRepositoryModelManager.PreDefinedTypes.CLOB,
		CmdbRepositoryModelManager.PreDefinedTypes.CLOB }, CmdbRepositoryModelManager.PreDefinedTypes.CLOB);
    }
    
    /**
     * Overloads registered here are never picked for a lone NULL argument. All NVL overloads are
     * registered this way, so an NVL call with NULL is matched across all six.
     */
    private static void registerBuiltInFunction(String functionName, CmdbModeledType[] argTypes, CmdbBasicType returnType) {
	registerBuiltInFunction(functionName, argTypes, returnType, false);
    }
    
    /**
     * Called only from the static initializer, so the three static maps are filled once at class
     * load and only read afterwards.
     */
    private static void registerBuiltInFunction(String functionName, CmdbModeledType[] argTypes, CmdbBasicType returnType, boolean useForNulls) {
	FunctionMetadata md = new FunctionMetadata(null, functionName, argTypes, returnType);
	// put in a map keyed by function signature string
	s_builtInFunctions.put(md.signatureString(), md);
	// setup to remember a version that could be used for functions passed nulls
	if( useForNulls ) {
	    // One entry per name: a later flagged overload of the same name would replace the earlier
	    // one. Here each name has at most one flagged overload, so length(NULL) resolves to
	    // length(string).
	    s_builtInFunctionsForNulls.put(functionName, md);
	}
	// put in a map keyed by function name
	ArrayList<FunctionMetadata> mdList = s_builtInFunctionsByName.get(functionName);
	if( mdList == null ) {
	    mdList = new ArrayList<FunctionMetadata>(1); // one element, should be the most common
	    s_builtInFunctionsByName.put(functionName, mdList);
	}
	mdList.add(md);
    }
    
    SymbolTable(CmdbModelManager cmm, QueryManager queryManager)
    {
        m_cmm = cmm;
        m_queryManager = queryManager;
        // Predefined basic types are cached up front, so lookups by their full names are served
        // from the cache.
        putDMQLType(CmdbRepositoryModelManager.PreDefinedTypes.NUMBER);
        putDMQLType(CmdbRepositoryModelManager.PreDefinedTypes.STRING);
        putDMQLType(CmdbRepositoryModelManager.PreDefinedTypes.BOOLEAN);
        putDMQLType(CmdbRepositoryModelManager.PreDefinedTypes.DATE);
        putDMQLType(CmdbRepositoryModelManager.PreDefinedTypes.RAW);
        putDMQLType(CmdbRepositoryModelManager.PreDefinedTypes.CLOB);
        // The NULL literal type is cached as a number type in an internal package. getEntry never
        // sends that package to the repository, so this entry is its only source.
        putDMQLType(new CmdbRepositoryNumberType(NULL_LITERAL_TYPE_NAME, "descr", "nlsid", null, "author", 1));
    }        
    
    void setDefaultPackageName(String defaultPackageName) {	
	// Null becomes "", which disambiguateClassName treats as no package statement.
	m_defaultPackageName = defaultPackageName != null? defaultPackageName : "";
    }

    /* how it works:
     * 1. if not already on cache
     *    1.1 goes to the cmdb server
     *    1.2 if found adds to cache map
     * 2. returns the element or null
     * when name is ambiguous a query diagnostic is thrown
     */
    private CmdbModeledType getEntry(CmdbTypeName tn, boolean isRole)
    {
	return getEntry(tn, isRole, null);
    }

    /* how it works:
     * 1. if not already on cache
     *    1.1 goes to the cmdb server
     *    1.2 if found adds to cache map
     * 2. returns the element or null
     * when name is ambiguous a query diagnostic is thrown
     */
    private CmdbModeledType getEntry(CmdbTypeName tn, boolean isRole, LocationRange range)
    {
	return getEntry(tn, isRole, range, false);
    }

    /* how it works:
     * 1. if not already on cache
     *    1.1 goes to the cmdb server
     *    1.2 if found adds to cache map
     * 2. returns the element or null
     * when name is ambiguous a query diagnostic is thrown
     * @param mustBePresent if set the type must be found in the cache or a CompilationRTException will be thrown 
     */
    private CmdbModeledType getEntry(CmdbTypeName tn, boolean isRole, LocationRange range, boolean mustBePresent) {
        CmdbTypeName fullyQualifiedTypeName;
        CmdbModeledType cmt;

        if (isRole)
        {
            if (!(tn instanceof CmdbRoleName))
                throw new CompilationRTException("Not a CmdbRoleName: " + tn);
            // Roles skip package disambiguation, so the caller must supply the class package.
            if (tn.getPackage() == null || tn.getPackage().length() == 0) {
                throw new CompilationRTException("Rolename doesn't include class pkg name: " + tn);
            }
            fullyQualifiedTypeName = tn;
            // Suffix handling must run before the cache lookup below. It builds the "#SAVED"
            // virtual association and caches it under the suffixed role name, so the lookup finds
            // it and the repository is not asked.
            roleSuffixHandling((CmdbRoleName) fullyQualifiedTypeName);
        } else {
            // Unqualified names get a package here. Null means no package holds the class, and
            // null is returned with no further lookup.
            fullyQualifiedTypeName = disambiguateClassName(tn, range);
            if (fullyQualifiedTypeName == null) {
                return null;
            }
            // The same holds for classes: the virtual "#SAVED" class is built and cached here so
            // the lookup below returns it.
            classSuffixHandling(fullyQualifiedTypeName);
        }

        if (isRole) {
            cmt = (CmdbModeledType) m_assocByRole.get((CmdbRoleName) fullyQualifiedTypeName);
        } else {
            cmt = m_typeByName.get(fullyQualifiedTypeName.getPackageAndName());
        }

        if (cmt != null) {
            return cmt;
        }
        
        // This check comes after suffix handling. Even with mustBePresent, a "#SAVED" name can
        // still be built, and its base fetched from the repository, as long as the base resolves.
        if (mustBePresent) {
            throw new CompilationRTException("Type '" + fullyQualifiedTypeName +
                "' must be already cached but it's not in cache");
        }
        
        String pkgName = fullyQualifiedTypeName.getPackage();
        final boolean pkgIsNull = (pkgName == null || pkgName.length() == 0); 
        
        // internal packages are not sent to the repository for resolution
        if (!pkgIsNull && pkgName.startsWith(">")) {
            return null;
        }
        
        try
        {
            if (isRole) {
                cmt = (CmdbModeledType) m_cmm.getAssociation((CmdbRoleName) fullyQualifiedTypeName);
                m_assocByRole.put((CmdbRoleName) fullyQualifiedTypeName, (CmdbAssociation) cmt);
            } else {
                cmt = m_cmm.getModelType(fullyQualifiedTypeName);
                m_typeByName.put(fullyQualifiedTypeName.getPackageAndName(), cmt);
            }
            return cmt;
        } catch (CmdbException e)
        {
            // Not-found results are not cached, so each later lookup of the same name queries the
            // repository again.
            if ("CMDB_ERR_NOT_FOUND".equals(e.getExceptionId()))
                return null;
            throw new CompilationRTException("Unexpected CMDB error while looking up type " + tn, e);
        }
    }

    private void roleSuffixHandling(CmdbRoleName roleName)
    {
        if (!isTypeNameWithSuffix(roleName)) {
            return;
        }
        // Already built; returning here keeps the cached virtual association from being replaced.
        if (m_assocByRole.get(roleName) != null) {
            return;
        }
        CmdbRoleName baseRoleName = new CmdbRoleName(roleName.getPackage(), getBaseName(roleName), 
                roleName.getModelType(), roleName.getRole());
        // The base role goes through getRole, so it may come from the repository. If it is
        // missing, nothing is built and the suffixed role is looked up as is.
        CmdbAssociation baseAssoc = getRole(baseRoleName);
        if (baseAssoc == null) {
            return;
        }

        CmdbAssociation virtualAssoc;

        if (baseAssoc instanceof CmdbExplicitAssociation) {
            CmdbExplicitAssociation virtualExplicitAssoc = new CmdbExplicitAssociation((CmdbExplicitAssociation) baseAssoc);
            // Only explicit associations get an "S" appended to the internal name; implicit ones
            // keep the base internal name.
            virtualExplicitAssoc.setInternalName(virtualExplicitAssoc.getInternalName() + "S");
            virtualAssoc = virtualExplicitAssoc;
        } else {
            virtualAssoc = new CmdbImplicitAssociation((CmdbImplicitAssociation) baseAssoc);
        }

        makeAssocReferencesSaved(virtualAssoc);

        // Stored directly rather than through putDMQLType, because roles have their own cache
        // keyed by role name.
        m_assocByRole.put(roleName, virtualAssoc);
    }

    private void makeAssocReferencesSaved(CmdbAssociation assoc) {
        CmdbAssocReference[] assocRefs = assoc.getReferences();
        for (CmdbAssocReference ref : assocRefs) {
            // Each reference maps cmdbSnapshotGuid onto itself and is renamed to its "#SAVED"
            // form.
            ref.addPropertyMap(SNAPSHOT_GUID_PROP, SNAPSHOT_GUID_PROP);
            CmdbReferenceName refName = ref.getReferenceName();
            ref.setReferenceName(new CmdbReferenceName(refName.getPackage(), refName.getName() + "#" + SAVED_TEXT, refName.getModelType(), refName.getRole()));
        }
        assoc.setReferences(assocRefs);
    }

    private void classSuffixHandling(CmdbTypeName tn) {
        if (!isTypeNameWithSuffix(tn)) {
            return;
        }
        // Already built earlier; building it again would trip the duplicate check in putDMQLType.
        if (tn != null && m_typeByName.get(tn.getPackageAndName()) != null) {
            return;
        }
        CmdbTypeName baseTypeName =
            new CmdbTypeName(tn.getPackage(), getBaseName(tn), 
                tn.getModelType());
        CmdbClass baseClass = getClass(baseTypeName);
        // Without a base class nothing is built, and getEntry then asks the repository for the
        // suffixed name itself.
        if (baseClass == null) {
            return;
        }

        CmdbClass virtualClass;

        // Association classes also get their references renamed to "#SAVED", as virtual roles do.
        if (baseClass instanceof CmdbExplicitAssociation) {
            virtualClass = new CmdbExplicitAssociation((CmdbExplicitAssociation)baseClass);
            makeAssocReferencesSaved((CmdbExplicitAssociation) virtualClass);
        } else {
            virtualClass = new CmdbClass(baseClass);
        }

        // The copy takes the suffixed name, and its internal name gets an "S" appended.
        virtualClass.setName(tn.getName());
        virtualClass.setInternalName(virtualClass.getInternalName() + "S");

        /* This adds cmdbSnapshotGuid property to all virtual classes
         */
        CmdbClassProperty cp =
          new CmdbClassProperty(SNAPSHOT_GUID_PROP, "descr", "nlsId", null, true,
            CmdbRepositoryModelManager.PreDefinedTypeNames.RAW, "-1", null);
        try {
            // Every virtual class gets a RAW cmdbSnapshotGuid property; a failure here aborts
            // compilation.
            virtualClass.addProperty(cp);
        } catch (CmdbException e1) {
            throw new CompilationRTException("Error attempting to add " + SNAPSHOT_GUID_PROP + " property to class " + tn, e1);
        }

        // Go over properties and change type names to their SAVED versions:
        CmdbClassProperty[] properties = virtualClass.getProperties();
        for (CmdbClassProperty property : properties) {
            
            CmdbTypeName propTypeName = property.getTypeName();
            // Class-typed properties point at the "#SAVED" version of their class. That version is
            // built only when the name is later looked up.
            if ("CLASS".equals(propTypeName.getModelType())) {
                property.setTypeName(new CmdbTypeName(propTypeName.getPackage(),
                    propTypeName.getName() + SAVED_SUFFIX, 
                    propTypeName.getModelType()));
                
            } else if ("LIST".equals(propTypeName.getModelType())) {
                // List properties are resolved now, because their element type decides the
                // replacement type name.
                CmdbModeledType propType = getEntry(propTypeName, false);
                if (propType == null) {
                    throw new CompilationRTException("Null propType for: " + propTypeName);
                }
                if (propType.isListType()) {
                    CmdbTypeName elemTypeName = ((CmdbListType) propType).getElementTypeName();
                    CmdbModeledType elemType = getType(elemTypeName);
                    if (elemType == null) {
                        throw new CompilationRTException("Null elemType for: " + elemTypeName);
                    }
                    // Basic element types get a generated wrapper class instead of a "#SAVED"
                    // name, so each element is reached as the wrapper's value property.
                    if (elemType.isBasicType()) {
                        /*
                         * create special class that will contain basic type
                         * values as property so that propertyMap works
                         */
                        CmdbClass classForListElem = createClassForListOfBasic((CmdbBasicType) elemType);
                        // The wrapper is already cached. This edits that same object, so the "S"
                        // also shows in later lookups.
                        classForListElem.setInternalName(classForListElem.getInternalName() + "S");
                        property.setTypeName(classForListElem.getTypeName());
                    } else {
                        property.setTypeName(new CmdbTypeName(elemTypeName.getPackage(),
                            elemTypeName.getName() + SAVED_SUFFIX, 
                            elemTypeName.getModelType()));
                    }
                } else {
                    throw new CompilationRTException("Not a list type: " + propTypeName);
                }
            }
        }

        // Cached under the suffixed name; this throws if that name is already present.
        putDMQLType(virtualClass);
    }

    /*
     * Creates class that wraps around basic type to 
     * make propertyMap work with specific list type
     */
    CmdbClass createClassForListOfBasic(CmdbBasicType basicType) {
        // Each call creates and caches a new wrapper class named by
        // DMQLPass1Visitor.generateTypeName.
        final String CLASS_NLSID_TEXT = "class nlsId";
        final String DESCR_TEXT = "descr";
        final String VALUE_PROPERTY = "value";
        // DMQL compiler needs to generate unique anonymous entity name to avoid possible name conflicts
        CmdbClass resultClass = new CmdbClass(DMQLPass1Visitor.generateTypeName("scalarList"), 
            DESCR_TEXT, CLASS_NLSID_TEXT, null, "author", 1);
        CmdbClassProperty valueProperty =
            new CmdbClassProperty(VALUE_PROPERTY, DESCR_TEXT,
              "nlsId", null, true, basicType.getTypeName(), "-1", null);
        try {
            resultClass.addProperty(valueProperty);
        } catch (CmdbException e) {
            throw new CompilationRTException("Adding " + VALUE_PROPERTY + " property to " + 
                "scalarList" + " class", e);
        }

        // Find root of the type that basic type is based on: 
        CmdbModeledType basicClass = getType(basicType.getBasicClassName());
        // The wrapper takes the internal name of the basic type's root class.
        resultClass.setInternalName(basicClass.getInternalName());
        putDMQLType(resultClass);
        return resultClass;
    }

    private CmdbTypeName disambiguateClassName(CmdbTypeName tn, LocationRange range)
    {    
        CmdbTypeName unambiguousTypeName = tn;

        /* If the classname is qualified with a package name then use it as is
         * without checking for ambiguity.
         */
        String pkgName = tn.getPackage();
        // Package-qualified names and "this" are returned unchecked. "this" has an empty package
        // and would otherwise be searched for in the repository.
        if ((pkgName != null && pkgName.length() > 0 || THIS_TYPE_NAME.equals(tn))) {
            return tn;
        } else {
            /* If the query command in its package statement specifies a package
             * then assume that this is the package for the types.
             */
            if (!m_defaultPackageName.equals("")) {
                // The package statement wins over searching all packages, even if the class also
                // exists in another package.
                unambiguousTypeName = new CmdbTypeName(m_defaultPackageName, tn.getName(), tn.getModelType());
            } else {
                /* Otherwise if a package not specified look up the base class name
                 * across all packages to determine the class name.
                 */
                CmdbTypeName typeNamePattern = new CmdbTypeName(null, getBaseName(tn), tn.getModelType());
                // The search uses the base name, so "Host#SAVED" is matched against "Host".
                CmdbTypeName typeNames[] = null;
                try {
                    typeNames = m_cmm.queryModelType(typeNamePattern);
                } catch (CmdbException e) {
                    throw new CompilationRTException("Unexpected error while looking up class " + tn, e);
                }

                /* If the name passed is not ambiguous then return that.
                 */
                if (typeNames == null || typeNames.length == 0) {
                    // No match returns null, which getEntry passes on as not found.
                    return null;
                } else if (typeNames.length > 1) {
                    ArrayList<String> packageNames = new ArrayList<String>(2);
                    for (int i = 0; i < typeNames.length; i++) {
                        packageNames.add(typeNames[i].getPackage());
                    }
                    // More than one package holds the class. The diagnostic lists them all so the
                    // query can qualify the name.
                    throw new QueryDiagnostic("AMBIGUOUS_CLASS", new String[] {tn.getName(), packageNames.toString()}, range);
                } else {
                    // The package found is combined with the original name, which keeps any
                    // "#SAVED" suffix.
                    unambiguousTypeName = new CmdbTypeName(typeNames[0].getPackage(), tn.getName(), tn.getModelType());
                }
            }
        }
        
        return unambiguousTypeName;
    }

    /* if the tn has a suffix in it then return the substring prefixed to that
     * If tn has no suffix then return its name as is.
     */
    private static String getBaseName(CmdbTypeName tn)
    {
        String name = tn.getName();
        int i = name.indexOf(SUFFIX_CHAR);
        if (i >= 0) {
            // Any name holding '#' is taken to end in "#SAVED", and its last six characters are
            // dropped whatever follows the '#'. For example "Host#SAVED" (10 characters) gives
            // "Host".
            return name.substring(0, name.length() - SAVED_SUFFIX.length());
        }
        return name;
    }

    /* Get returns a reference to the type, taken from the cache or looked up
     * in the repository when not yet cached.
     */
    public CmdbModeledType getType(CmdbTypeName tn)
    {
	return getType(tn, null);
    }
    CmdbModeledType getType(CmdbTypeName tn, LocationRange range)
    {
        return getEntry(tn, false, range);
    }

    CmdbClass getClass(NodeInfo nodeInfo, LocationRange range) {
        // Node names are always looked up as classes.
        CmdbTypeName tn = new CmdbTypeName(nodeInfo.getPackageName(), nodeInfo.getName(), "CLASS");
        return getClass(tn, range);
    }

    CmdbClass getClass(CmdbTypeName tn)
    {
	return getClass(tn, null);
    }
    CmdbClass getClass(CmdbTypeName tn, LocationRange range)
    {
        CmdbModeledType cmt = getEntry(tn, false, range);
        confirmClassOrNull(cmt);
        return (CmdbClass) cmt;
    }

    /** Return item from cache only
     * Throws CompilationRTException if it's not in cache
     * 
     * @param tn
     */
    public CmdbModeledType getPresentType(CmdbTypeName tn) {
        // A miss throws instead of querying the repository, except that a "#SAVED" name can still
        // be built from its base.
        return getEntry(tn, false, null, true);
    }
    
    /** Return class from cache
     * Throws CompilationRTException if it's not in cache
     * 
     * @param className
     */
    public CmdbClass getPresentClass(CmdbTypeName className) {
        CmdbModeledType cmt = getPresentType(className);
        confirmClassOrNull(cmt);
        return (CmdbClass)cmt;
    }
    
    
    CmdbAssociation getRole(CmdbRoleName rn)
    {
        return (CmdbAssociation) getEntry(rn, true);
    }
    
    public CmdbAssociation getPresentRole(CmdbRoleName rn) {
        return (CmdbAssociation) getEntry(rn, true, null, true);
    }

    public void putDMQLType(CmdbModeledType classDefn)
    {
        if (classDefn == null)
            throw new IllegalArgumentException("Parameter classDefn is null");
        CmdbModeledType mt = m_typeByName.put(classDefn.getTypeName().getPackageAndName(), classDefn);
        // HashMap.put has already replaced the earlier entry when this throws, so the map then
        // holds the new definition.
        if (mt != null)
            throw new CompilationRTException("Typename duplicate: " + classDefn.getTypeName());
    }

    void putDMQLType(CmdbTypeName tn, CmdbModeledType classDefn)
    {
        if (classDefn == null)
            throw new IllegalArgumentException("Parameter classDefn is null");
        // Keyed by tn, which may differ from the type's own name; the message shows the type's own
        // name.
        CmdbModeledType mt = m_typeByName.put(tn.getPackageAndName(), classDefn);
        if (mt != null) {
            throw new CompilationRTException("Typename duplicate: " + classDefn.getTypeName());
        }
    }

    void renameDMQLType(final CmdbTypeName typeName, final CmdbModeledType modeledType) {
        // The type object itself is renamed. Any entry under its old name stays in the cache.
        modeledType.setPackage(typeName.getPackage());
        modeledType.setName(typeName.getName());
        putDMQLType(modeledType);
    }

    public CmdbTypeName[] getSubtypes(CmdbTypeName classTypeName) {
        String baseName = getBaseName(classTypeName);
        final CmdbTypeName baseClassTypeName = new CmdbTypeName(classTypeName.getPackage(), baseName,
                classTypeName.getModelType());
        CmdbTypeName[] subtypes;
        try {
            // The repository is asked about the base class name; the "#SAVED" form is added again
            // below.
            subtypes = m_cmm.enumerateClassNames(baseClassTypeName, true);
        } catch (CmdbException e) {
            throw new CompilationRTException("Unexpected error looking for subtypes of class: " + classTypeName, e);
        }
        // For a "#SAVED" request every subtype name gets the suffix too, so callers resolve the
        // saved versions. The returned array is changed in place.
        if (isTypeNameWithSuffix(classTypeName) && subtypes != null) {
            for (int i = 0; i < subtypes.length; i++) {
                subtypes[i] = new CmdbTypeName(subtypes[i].getPackage(), subtypes[i].getName() + SAVED_SUFFIX, 
                        subtypes[i].getModelType());
            }
        }
        return subtypes;
    }


    public static boolean isTypeNameWithSuffix(CmdbTypeName tn) {
        // A '#' in the first position does not count as a suffix here.
        return tn.getName().indexOf(SUFFIX_CHAR) > 0;
    }

    private void confirmClassOrNull(CmdbModeledType cmt)
    {
        // Null passes, meaning not found; any other non-class type is an error.
        if (cmt != null && !(cmt instanceof CmdbClass)) {
            throw new CompilationRTException("Not a CmdbClass: " + cmt.getTypeName());
        }
    }

    void markAsQueryScoped(CmdbTypeName typeName) {
        m_typesToBeRemovedAfterQueryCompile.add(typeName);
    }

    void removeQueryScopedSymbols()
    {
        // Only the type cache is cleared. Roles and the list of names are kept.
        for (CmdbTypeName typeName : m_typesToBeRemovedAfterQueryCompile)
        {   
            m_typeByName.remove(typeName.getPackageAndName());      
        }
    }
    
    /**
     * Returns function metadata. The specified metadata is looked up from
     * built-in or external function registry. Arguments types may contain
     * nulls; in such cases function lookup may throw a QueryDiagnostic for
     * ambiguous call when ambiguity is caused by nulls.
     * 
     * @param functionContainer
     * @param functionName
     * @param argTypes
     * @param locationRange
     * @throws QueryDiagnostic
     */
    FunctionMetadata getFunctionMetadata(String functionContainer, String functionName, CmdbModeledType[] argTypes, LocationRange locationRange) throws CompilationRTException,
	QueryDiagnostic {
	FunctionMetadata inputSignature = new FunctionMetadata(functionContainer, functionName, argTypes);
	FunctionMetadata resultMD = null;
	boolean inputContainsNulls = inputSignature.containsNullLiterals();
	
	if( functionContainer == null ) {
	    if( !inputContainsNulls )
		resultMD = s_builtInFunctions.get(inputSignature.signatureString());
	    else {
		// A single NULL argument takes the overload flagged at registration, so upper(NULL)
		// becomes upper(string). With more arguments, or with no flagged overload, all overloads
		// of the name are matched.
		if( inputSignature.getNumOfParams() == 1 )
		    resultMD = s_builtInFunctionsForNulls.get(functionName);
		// An unknown name gives null candidates, which falls through to the diagnostic below.
		if( resultMD == null ) 
		    resultMD = disambiguateNulls(inputSignature, s_builtInFunctionsByName.get(functionName), locationRange);
	    }
	    if( resultMD == null ) {
		// The message lists the overloads registered under the name.
		throw new QueryDiagnostic("UNRECOGNIZED_BUILT_IN_FUNCTION", new String[]{ inputSignature.displayString(), FunctionMetadata.listOfFunctions(s_builtInFunctionsByName.get(functionName)) }, locationRange);
	    }
	} else {
	    // lookup external function; retrieve external function signatures only when not found previously
	    final String inputSignatureString = inputSignature.signatureString();
	    // get external signature if not to be resolved with nulls
	    if( !inputContainsNulls ) 
		resultMD = m_externalFunctions.get(inputSignatureString);
	    // Reached on an exact miss or when the arguments hold nulls.
	    if( resultMD == null ) { // could be not found here or contained nulls
		String nameAndNumParams = inputSignature.toNameAndNumParamsString();
		ArrayList<FunctionMetadata> listOfFuncs = m_extFuncsByNameAndNumParam.get(nameAndNumParams);
		// The query manager is asked once per name and parameter count. Later calls use the cached
		// list whether or not it matched.
		if( listOfFuncs == null ) { 
		    // get matching list of external functions for specified input parameters
		    listOfFuncs = retrieveAndCacheExternalFunctions(inputSignature, nameAndNumParams,
			    inputSignatureString, locationRange);
		} 
		// After the fetch, an exact miss is final: the list is not fetched again, and
		// FUNCTION_NOT_FOUND is raised with the candidates.
		if( !inputContainsNulls ) {
		    resultMD = m_externalFunctions.get(inputSignatureString);
		    if( resultMD == null ) {
			// throw exception, function signature does not match, and resolution with nulls is not required
			throw new QueryDiagnostic("FUNCTION_NOT_FOUND", new String[] {
				inputSignatureString, FunctionMetadata.listOfFunctions(listOfFuncs) }, locationRange);
		    } 
		} else {
		    // try finding with input containing nulls
		    resultMD = disambiguateNulls(inputSignature, listOfFuncs, locationRange);
		}
	    }
	    // reject signatures that were registered more than once
	    if( resultMD.duplicatesExist() ) {
		// A signature returned twice keeps its later copy in the exact-match map, and that copy is
		// flagged, so a call resolving to it fails here.
		throw new QueryDiagnostic("DUPLICATE_FUNCTION_FOUND", new String[] { inputSignatureString }, locationRange);
	    }
	}
	return resultMD;
    }
    
    public CmdbClass getNativeQueryMetadata(String nativeQuery) throws CompilationRTException,
	QueryDiagnostic
    {
        return m_queryManager.getNativeQueryMetadata(nativeQuery);
    }

    /**
     * Looks for function overloading in the list of candidates that matches
     * input signature and returns a single function metadata that matches it;
     * this is useful for disambiguating functions where input parameters may
     * contain nulls; for such cases earlier attempt to traverse calls to find
     * a function that matches input parameter types may still result in
     * candidates list with multiple entries, but based on input only one may
     * match
     * 
     * @param inputSignature
     * @param candidates
     * @param locationRange
     * @throws QueryDiagnostic
     */
    private FunctionMetadata disambiguateNulls(FunctionMetadata inputSignature, ArrayList<FunctionMetadata> candidates,
	    LocationRange locationRange) {
	if( candidates != null ) {
	    try {
		return inputSignature.match(candidates);
	    } catch(QueryDiagnostic e) {
		// The call's location is set on the ambiguity diagnostic before it is rethrown.
		e.setLocationRange(locationRange);
		throw e;
	    }
	}
	// With no candidates this returns null. For built-ins the caller turns null into
	// UNRECOGNIZED_BUILT_IN_FUNCTION.
	return null;
    }
    
    private ArrayList<FunctionMetadata> retrieveAndCacheExternalFunctions(
	    FunctionMetadata inputSignature, String nameAndNumParams,
	    String inputSignatureString, LocationRange locationRange) {
	ArrayList<FunctionMetadata> funcMDs = null;
	try {
	    funcMDs = m_queryManager.getExternalFunctionMetadata(inputSignature); 
	} catch( QueryDiagnostic e ) {
	    // The call's location is set on errors from the query manager before they are rethrown.
	    e.setLocationRange(locationRange);
	    throw e;
	} catch( CompilationRTException e ) {
	    e.setRange(locationRange);
	    throw e;
	}
	// A null list is an error. An empty list is cached and later yields FUNCTION_NOT_FOUND.
	if( funcMDs == null ) {
	    throw new CompilationRTException("Empty list of funtions was returned when tried to retrieve those that match "+
		    inputSignatureString, locationRange);
	}
	// signatures are cached with full signature key for exact match
	// as well as key of numparams for partial match if input parameter type is null
	m_extFuncsByNameAndNumParam.put(nameAndNumParams, funcMDs); 
	for(FunctionMetadata md : funcMDs ) {
	    String mdSignatureString = md.signatureString();
	    // A signature already in the map marks the new copy as a duplicate, and the new copy
	    // replaces the old one.
	    if( m_externalFunctions.put(mdSignatureString, md) != null ) {
		md.setDuplicatesExist();
	    }
	}
	return funcMDs;
    }

    public static void main(String[] args) {
	System.out.println("Supported built-in functions:");
	ArrayList<String> signatures = new ArrayList<String>(s_builtInFunctions.keySet()); 
	String[] signaturesSorted = signatures.toArray(new String[0]);
	// Sorted by signature string so the output order is stable.
	Arrays.sort(signaturesSorted);
	for(String signature : signaturesSorted) {
	    System.out.println(s_builtInFunctions.get(signature).toString());
	}
    }

}

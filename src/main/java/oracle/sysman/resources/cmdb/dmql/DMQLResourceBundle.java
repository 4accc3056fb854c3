/*
 * Holds the English texts reported by the DMQL query layer. These cover errors from compiling and
 * type-checking queries, from resolving built-in and external PL/SQL functions, from installing
 * and running generated PL/SQL packages, and from converting SQL results. The class gives the
 * resource bundle library one static table of key/message pairs, and callers fetch a text by key
 * and fill its numbered slots by position. Several messages place generated SQL text in a slot
 * after a line break or inside square brackets, so that long statements print apart from the
 * explanation. Some keys take no arguments at all.
 */
package oracle.sysman.resources.cmdb.dmql;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle builds its key map from getContents on first use. Looking up a key that is
 * absent from the table, with no parent bundle supplying it, fails with MissingResourceException,
 * so renaming a key here breaks every caller that still uses the old name. Keys that look alike
 * are still distinct. METADATA_CHANGE_ERR and METADATA_CHANGED_ERR both exist. EXPECTED_CLASS
 * takes the found type as {0}, while EXPECTED_CLASS2 takes no argument.
 */
public class DMQLResourceBundle extends ListResourceBundle
{
  /**
   * Returns the static array itself, not a copy, so every call and every instance share one table.
   * The field is set during class initialization, which completes before the first instance
   * exists, so the result is never null.
   */
  public Object[][] getContents()
  {
    return contents;
  }


  static final Object[][] contents =
    {
    /*  ID*/ { "QUERY_SET_PARAM_LENGTH_ERR", "Parameter name length is greater than {0} for parameter {1}" },
    /* 02 */{ "CONTEXT_QUERY_EXEC_ERR", "Context query error: {0}" },
    /* 03 */{ "STORE_PROC_EXEC_ERR", "Failed to store query results: {0}" },
    /* 04 */{ "MISSING_CONTEXT", "There are no managed entities in the evaluation context but the query requires them: {0}" },
    /* 05 */{ "MISSING_IDS_QUERY_ERR", "Failed to compute missing context IDs: {0}" },
    /* 06 */{ "QUERY_ERR", "Query execution failed: {0}" },
    /* 07 */{ "REUSABLE_QUERY_ERR", "Reusable query execution failed: {0}" },
    /* 08 */{ "METADATA_CHANGE_ERR", "CMDB metadata changed" },
    /* 09 */{ "INSTALL_SUPP_OBJ_ERR", "Failed to install supporting package objects. Package: {0}" },
    /* 10 */ {   "INSTALL_PKG_DEF_ERR", "Failed to install package definition. Package: {0}" },
    /* 11 */{ "INSTALL_PKG_BODY_ERR", "Failed to install package body. Package: {0}" },
    /* 12 */{ "PRIV_GRANT_ERR", "Failed to grant privileges on package {0} to user {1}: {2}" },
    /* 13 */{ "UNINSTALL_PKG_ERR", "Failed to drop compiled PLSQL for package: {0} " },
    /* 14 */{ "UNKNOWN_MANAGED_ENTITY_TYPE", "Cannot find managed entity type {0}" },
    /* 15 */{ "PLSQL_EVAL_ERR", "Evaluation error during PL/SQL execution" },
    /* 16 */{ "PKG_NOT_FOUND", "Attempted to evaluate non-existent PL/SQL package {0}" },
    /* 17 */{ "PKG_WITH_ERRORS", "Attempted to execute procedure in PL/SQL package {0}, but the package has the following errors: {1}" },
    /* 18 */{ "DMQL_SMTM_EVAL_ERR", "Failed to execute compiled DMQL statement. Compiled SQL:\n{0}\n" },
    /* 19 */{ "DMQL_RES_CONV_NUM_ERR", "Failed to process returned numeric value ({0}). Compiled and executed SQL:\n{1}\n" },
    /* 20 */{ "DMQL_RES_CONV_CLOB_ERR", "Failed to process returned CLOB value of length {0}. Compiled and executed SQL:\n{1}\n" },
    /* 21 */{ "DMQL_RES_CONV_TS_ERR", "Failed to process returned timestamp value ({0}). Compiled and executed SQL:\n{1}\n" },
    /* 22 */{ "REUSABLE_QUERY_COMP_ERR", "Error in reusable query/queries: {0}" },
    /* 23 */{ "REUSABLE_QUERY_CYCLE_ERR", "Detected cycle among reusable queries: {0}" },
    /* 24 */{ "MANAGED_ENTITY_TYPE_WITHOUT_UID", "The managed entity type must be a class with a UID property. There is none for class {0}. Please add uidPropertyName attribute to the class definition. For Target subclasses, uid property is normally set to the targetGuid." },
    /* 25 */{ "UNRECOGNIZED_BUILT_IN_FUNCTION", "Unrecognized built-in function: {0}. Built-in functions with the same name:\n{1}" },
    /* 26 */ {  "EXTERNAL_FUNCTION_NOT_FOUND", "Did not find the following external function in repository: {0}" },
    /* 27 */{ "EXT_FUNC_W_SUPPORTED_TYPES_NOT_FOUND", "Did not find external function in repository that would match the following signature: {0}. Note that some functions with the same name were in fact found but were ignored due to relying on one of the following unsupported types: {1}" },
    /* 28 */{ "EXT_FUNC_W_SUPPORTED_TYPES_NOT_FOUND2", "Did not find external function in repository that would match the following signature: {0}. Note that some functions with the same name were in fact found but were ignored due to relying on one of the following unsupported types: {1}. Also, note that only the following PLSQL date type is supported: TIMESTAMP WITH TIME ZONE. Consider using functions with this data type instead of other PLSQL date types." },
    /* 29 */{ "FUNCTION_NOT_FOUND", "Did not find function {0}. Found possible similar function signatures:\n{1}\n(Note that some functions could have been ignored if they used unsupported parameter or return types.)" },
    /* 30 */{ "AMBIGUOUS_FUNCTION", "Ambiguous function: found the following multiple functions matching {0}:\n{1}\nTip: cast null literal to appropriate type in order to disambiguate the function signature." },
    /* 31 */{ "INACCESSIBLE_EXTERNAL_FUNCTION", "Access to external functions in the following package is NOT allowed: {0}" },
    /* 32 */{ "DUPLICATE_FUNCTION_FOUND", "Found more than one defined function that has a signature matching that of {0}" },
    /* 33 */{ "METADATA_CHANGED_ERR", "CMDB metadata change detected" },
    /* 34 */{ "EXT_FUNC_METADATA_CHANGED_ERR", "Metadata changed for allowed external functions in DMQL" },
    /* 35 */{ "AGG_FUNC_WRONG_NUM_SUBQUERY_COLUMNS", "Expected a subquery with a single column for aggregate function {0}, but the subquery returns {1} columns" },
    /* 36 */{ "AGG_FUNC_SUBQUERY_COL_TYPE_NONNUM", "Expected a subquery with a single numeric column for aggregate function {0}, but the subquery returns column of type {1}" },
    /* 37 */{ "AGG_FUNC_SUBQUERY_BAD_COL_TYPE", "Expected a subquery with a single numeric, string, or date column for aggregate function {0}, but the subquery returns column of type {1}" },
    /* 38 */{ "UNSUPPORTED_COLUMN_TYPE_IN_SQL", "SQL query returns unsupported type for column {0} ({1}). The unsupported column type number is determined to be {2}. Generated SQL statement: [{3}]" },
    /* 39 */{ "UNSUPPORTED_DATE_COLUMN_TYPE_IN_SQL", "SQL query returns unsupported type DATE for column {0} ({1}). While DMQL does not support SQL DATE type, it does support TIMESTAMPTZ. Consider converting the column to be of type TIMESTAMPTZ. Generated SQL statement: [{2}]" },
    /* 40 */{ "BAD_NATIVE_SQL", "Failed to compute metadata for the following generated SQL statement: [{0}]. Please review and correct SQL part of the DMQL query. Error Message: {1}" },
    /* 41 */{ "CLASS_NOT_FOUND", "Class name not found: {0}" },
    /* 42 */{ "DUPL_NAME_IN_SELECT_LIST", "SELECT list contains duplicate name: {0}" },
    /* 43 */{ "ZERO_LENGTH_SELECT_LIST", "SELECT * specifies a collection with no properties that are scalar and visible" },
    /* 44 */{ "PROP_NAME_TOO_LONG", "Property name exceeds {0} characters" },
    /* 45 */{ "NO_ALIAS_FOR_FROM_LIST_ITEM", "No alias specified for from list item" },
    /* 46 */{ "OPERAND_TYPES_NOT_SAME", "The operand datatypes must be the same. Left operand is {0}, right operand is {1}." },
    /* 47 */{ "PROPERTY_REQUIRES_ALIAS", "When referencing a property, you must specify an alias followed by a scalar property" },
    /* 48 */{ "ROLE_NOT_FOUND_FOR_CLASS", "Role {0} not present for the following class: {1}" },
    /* 49 */ {   "EXPLICIT_REQUIRES_HALF_TRAVERSAL", "Traversal from an explicit association class ({0}) requires the '~>' operator." },
    /* 50 */{ "HALF_TRAVERSAL_MUST_REF_EXPLICIT", "The '~>' operator must refer to an explicit association, not an implicit one." },
    /* 51 */{ "ALIAS_NAME_TOO_LONG", "Alias name exceeds {0} characters" },
    /* 52 */{ "PARAM_NAME_TOO_LONG", "Parameter name exceeds {0} characters" },
    /* 53 */{ "PARAM_NAME_NOT_FOUND", "Parameter name {0} not found" },
    /* 54 */{ "EXPECTED_SCALAR_W_ALIAS_HINT", "Expected a scalar value. Tip: an identifier must be qualified by an alias" },
    /* 55 */{ "EXPECTED_SCALAR", "Expected a scalar value, but found: {0}" },
    /* 56 */{ "EXPECTED_CLASS2", "Expected a class value, but type could not be determined" },
    /* 57 */ {   "EXPECTED_CLASS", "Expected a class value (or list element), but found value of type {0}" },
    /* 58 */{ "EXPECTED_BOOLEAN", "Expected a boolean value but found the following type: {0}" },
    /* 59 */{ "EXPECTED_NUMBER", "Expected a numeric value but found the following type: {0}" },
    /* 60 */{ "EXPECTED_STRING", "Expected a string value but found the following type: {0}" },
    /* 61 */{ "EXPECTED_CLOB", "Expected a clob value but found the following type: {0}" },
    /* 62 */{ "EXPECTED_RAW", "Expected a raw value but found the following type: {0}" },
    /* 63 */{ "EXPECTED_DATE", "Expected a date value but found the following type: {0}" },
    /* 64 */{ "EXPECTED_ONE_OF_N_TYPES", "Found value of type {0} but expected a value of one of the following types: {1}" },
    /* 65 */ {   "CLOB_OPERATION_NOT_ALLOWED", "Due to SQL restrictions, the following operation on CLOBs is not allowed: \"{0}\". As a possible workaround, consider using an external function, which in turn may call COMPARE function of DBMS_LOB package." },
    /* 66 */{ "SETOP_WITH_CLOB_NOT_ALLOWED", "Due to SQL restrictions, set operations such as UNION and MINUS are not allowed on subqueries with CLOB columns. Column number {0} (named \"{1}\") is of CLOB type and violates this restriction." },
    /* 67 */{ "DISTINCT_WITH_CLOB_NOT_ALLOWED", "Due to SQL restrictions, the use of DISTINCT is not allowed on subqueries with CLOB columns. Column number {0} is of type \"{1}\"." },
    /* 68 */{ "DISTINCT_WITH_COUNT_NOT_ALLOWED", "Due to SQL alias visibility constraints, the use of DISTINCT is not allowed in the subquery immediately contained in an aggregate function call (except 'scalar()').  Try rewriting the subquery by moving DISTINCT.  For instance, 'count(SELECT DISTINCT p FROM Class)' => 'count(SELECT * FROM (SELECT DISTINCT p FROM Class))'." },
    /* 69 */{ "CLASS_OR_ALIAS_NOT_FOUND", "Identifier {0} not found" },
    /* 70 */{ "CLASS_FOR_THIS_TOKEN_NOT_FOUND", "Cannot find class information for the special \"this\" identifier used to reference context entities." },
    /* 71 */ {   "CANT_FIND_PROPERTY", "Cannot find property {0} in the following class: {1}" },
    /* 72 */{ "NOT_A_SUBTYPE_OF_CLASS", "Cast is not allowed because class {0} is not a subtype of {1}" },
    /* 73 */{ "NO_COMMON_DESCENDANTS", "Instances of class {0} cannot be instances of class {1} because the two classes have no common descendant subclasses." },
    /* 74 */{ "AMBIGUOUS_CLASS", "Reference to class {0} is ambiguous.  The class is defined in the following packages: {1}" },
    /* 75 */{ "ALIAS_NOT_DEREFERENCED", "Reference to alias {0} is not followed by '.' (to reference a property name) or '->' (to traverse an association)" },
    /* 76 */{ "BOOLEAN_INEQUALITY_NOT_ALLOWED", "When comparing boolean values, the less- and greater-than operators are not allowed." },
    /* 77 */{ "DUPLICATE_ALIAS", "Alias defined more than once in the query: {0}" },
    /* 78 */{ "EXT_FUNC_PARAM_TYPE_NOT_SUPPORTED", "External PLSQL functions do not support parameters of type \"{0}\". Parameter {1} in function call {2} is of this type." },
    /* 79 */{ "COLUMN_COUNT_MISMATCH", "The property counts do not match.  The left count is {0} and the right count is {1}" },
    /* 80 */{ "PROPERTY_TYPE_MISMATCH", "The datatypes of property {0} do not match.  The left type {1} and the right type is {2}." },
    /* 81 */{ "PARSE_FAILURE", "Parse failure: {0}" },
    /* 82 */{ "DUPLICATE_QUERY_NAME_IN_QSET", "Two queries with the same name ({0}) were found in a query set" },
    /* 83 */{ "DUPLICATE_SUBQUERY_NAME_IN_NATIVE_EXT", "At least two DMQL subqueries are given the same name of \"{0}\"" },
    /* 84 */{ "DUPLICATE_DEFAULT_SUBQUERY_NAME_IN_NATIVE_EXT", "At least two DMQL subqueries are given the same name, which matches the default subquery name of \"{0}\"" },
    /* 85 */{ "DOUBLE_QUOTE_NAME_IN_NATIVE_EXT", "Due to SQL limitations, double quote is not allowed to be part of a column alias. Column {0} ({1}) returned by the SQL part of the query however contains a double quote in its name. Consider renaming the column." },
    /* 86 */{ "SETOP_OPERAND_NOT_A_SUBQUERY", "The operands for a set operation (UNION, INTERSECT, and MINUS) must be subqueries" },
    /* 87 */{ "EXPECTED_CLASS_OR_LIST", "Expected a class or list value" },
    /* 88 */{ "EMPTY_EXPR_LIST", "The expression list must contain at least one value" },
    /* 89 */{ "NULL_IN_NOT_ALLOWED", "An IN condition that specifies NULL as the left expression would always be FALSE." },
    /* 90 */{ "ALIAS_VIS_FROM_CLAUSE_SUBQUERY", "Alias {0} cannot be used in this FROM clause from a subquery due to SQL limitations" },
    /* 91 */{ "ALIAS_VIS_LEVELS_EXCEEDED", "Alias {0} is not available at this level due to SQL limiations" },
    /* 92 */{ "BAD_SUFFIX", "A \"{0}\" is not followed by \"saved\" in: {1}" },
    /* 93 */ {   "MAX_STR_LITERAL_SIZE_EXCEEDED", "Maximum size of {0} for a string literal was exceeded. Size of the found string literal is {1}." }
    };
}

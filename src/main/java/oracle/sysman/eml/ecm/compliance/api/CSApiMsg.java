/*
 * Supplies the message patterns for compliance-standard errors, warnings and object-type labels as
 * a Java ListResourceBundle. Each pattern is found by its NLS id, and the numbered {n}
 * placeholders are filled from an argument array by java.text.MessageFormat. CompileException
 * loads this bundle by CSApiMsg.class.getName() for a given Locale. It formats the ERR_TYPE_* and
 * other error patterns with arguments, and reads the OBJECT_TYPE_RULE and OBJECT_TYPE_REUSABLE_QRY
 * labels as plain text. A translated bundle for another locale must keep the same keys, or lookups
 * through it fall back to these English values.
 */
package oracle.sysman.eml.ecm.compliance.api;

import java.util.ListResourceBundle;

/**
 * Message file defining the log strings in local language
 * 
 */

public class CSApiMsg extends ListResourceBundle
{
  /**
   * ListResourceBundle calls this to build its key lookup. It returns the shared static array
   * itself, not a copy, so every instance sees the same pairs.
   */
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Each row is {key, pattern}. The key is an NLS id that callers look up verbatim, so only the
   * second element may be translated. Placeholder {n} takes args[n]. For example,
   * ERR_TYPE_STANDARD with {"SecStd", 2, "bad column"} becomes "Standard SecStd V2: bad column".
   * Patterns passed through MessageFormat treat a single quote as an escape character, so a
   * literal apostrophe has to be written as two quotes. A key used with fewer arguments than its
   * highest placeholder leaves that placeholder as literal text such as "{2}".
   */
  static final Object[][] contents = {
    // LOCALIZE THE ENGLISH STRINGS BENEATH THIS LINE, but DO not localize NLSIDs.
    {"ERR_CS_EXCEPTION", "Standard {0} V{1}: {2}" },
    {"ERR_CS_RULE_EXCEPTION", "Standard {0} V{1}: Rule Name: {2}: {3}" },
    {"ERR_CS_RULE_TARGET_EXCEPTION", "Standard {0} V{1}: Rule Name: {2}: Target: {3}:{4}: {5}" },
    {"ERR_CS_TARGET_EXCEPTION", "Standard {0} V{1}: Target: {2}:{3}: {4}" },
    {"ERR_CS_REUSABLE_QRY_EXCEPTION", "Standard {0} V{1}: Reusable Query Name: {2}: {3}" },
    {"ERR_CS_REUSABLE_QRY_TARGET_EXCEPTION", "Standard {0} V{1}: Reusable Query Name: {2}: Target: {3}:{4}: {5}" },
    {"ERR_CS_NOT_FOUND", "Standard {0} V{1} was not found" },
    {"ERR_CS_TARGET_NOT_FOUND", 
       "Configuration data for target {0} was not found in the Configuration Management Database (CMDB). Verify the collection of this targets configuration data is working as expected." },
    {"ERR_CS_PARAMETER_ALREADY_EXISTS", "Parameter {0} already exists"},
    {"ERR_CS_RQUERY_ALREADY_EXISTS", "Reusable query {0} already exists"},
    {"ERR_CS_FOLDER_ALREADY_EXISTS", "Folder {0} already exists"},
    {"ERR_CS_RULE_ALREADY_EXISTS", "Rule {0} already exists"},
    {"OBJECT_TYPE_UNKNOWN", "<Unknown>" },
    {"OBJECT_TYPE_STANDARD", "Standard" },
    {"OBJECT_TYPE_REUSABLE_QRY", "Reusable Query" },
    {"OBJECT_TYPE_RULE", "Rule" },
    {"OBJECT_TYPE_RULE_FOLDER", "Rule Folder" },
    {"OBJECT_TYPE_PARAMETER", "Parameter" },
    {"OBJECT_TYPE_EVAL_JOB", "Scheduled Evaluation Job" },
    {"OBJECT_TYPE_OVERIDE_PARAMETER", "Override Parameter" },
    {"EVALERR_TYPE_UNKNOWN", "{0}" },
    {"EVALERR_TYPE_STANDARD", "{0} (Standard)" },
    {"EVALERR_TYPE_REUSABLE_QRY", "{0} (Standard) {1} (Reusable Query)" },
    {"EVALERR_TYPE_RULE", "{0} (Standard) {1} (Rule)" },
    {"EVALERR_TYPE_RULE_FOLDER", "{0} (Standard) {1} (Rule Folder)" },
    {"EVALERR_TYPE_PARAMETER", "{0} (Standard) {1} (Parameter)" },
    {"EVALERR_TYPE_ICS", "{0} (Standard) {1} (Included Standard)" },
    {"EVALERR_TYPE_EVAL_JOB", "{0} (Scheduled Evaluation Job)" },
    {"ERR_TYPE_UNKNOWN", "<Unknown> {0}: {1}" },
    {"ERR_TYPE_STANDARD", "Standard {0} V{1}: {2}" },
    {"ERR_TYPE_REUSABLE_QRY", "Reusable Query {0}: {1}" },
    {"ERR_TYPE_RULE", "Rule {0}: {1}" },
    {"ERR_TYPE_RULE_FOLDER", "Rule Folder {0}: {1}" },
    {"ERR_TYPE_PARAMETER", "Parameter {0}: {1}" },
    {"ERR_TYPE_OVERIDE_PARAMETER", "Override Parameter {0}: {1}" },
    {"ERR_TYPE_EVAL_JOB", "Scheduled Evaluation Job {0}: {1}" },
    {"ERR_CS_COMPILE_EXCEPTION", "Validation of Standard {0} V{1} failed due to the following reasons:" },
    {"ERR_CS_PARAM_NON_NUMERIC_VALUE", "Supposed to be a number; however, the provided value \"{0}\" is not a number." },
    {"ERR_CS_RULE_NO_TARGET_GUID", "Does not select the target guid as targetGuid or TARGET_GUID." },
    {"ERR_CS_RULE_AMBIGUOUS_TARGET_GUIDS", "Contains ambiguous target guids." },
    {"ERR_CS_INVALID_RULECOL", "Column {0} is specified in the rule violation context, but is not returned by the rule query." },
    {"ERR_CS_INVALID_ICS", "Included standard could not be found in the repository." },
    {"ERR_CS_INVALID_ICS_OVERIDE_PARAM", "When including standard {0} {1}, a parameter override was specified for {2}; however, this parameter does not exist in that standard."},
    {"ERR_CS_INVALID_RULEADV", "Advisory Type/Subtype/Reason specified in this rule is invalid." },
    {"ERR_CS_BAD_TARGET_TYPE", "Target type {0} specified in this standard does not exist." },
    {"ERR_CS_CIRCULAR_INCL_EXCEPTION", "Standard contains a circular inclusion in one of the included standards and cannot be validated." },
    {"ERR_CS_BAD_ICS_LIFECYCLE", "Included standard is a development standard. Production or retired standards cannot include a development standard." },
    {"WARN_RETIRED_ICS_LIFECYCLE", "Included standard is a retired standard. Production or development standards should not include a retired standard." },
    {"WARN_SYSTEM_CS_IN_DEVELOPMENT", "This standard is a system standard, but it have a lifecycle status of Development. System standards should only have a lifecycle status of Production or Retired." },
    {"ERR_CSEVAL_CA_TIMEOUT", 
        "Because the compute updates job on which the evaluation depends did not finish, the evaluation did not complete. Resubmit the re-evaluation for Standard {0} V{1} "},
    {"ERR_CS_EVALUATE_EXCEPTION", "Evaluation of Standard {0} V{1} failed due to the following reasons:"},
    {"ERR_CS_EVALUATION_ERROR_FOUND", "Evaluation Error: {0}" },
    {"ERR_CS_EVAL_JOB_PROD_CS_NOT_FOUND", "Job currently scheduled against standard {0} V{1} cannot be switched to use latest production version as a production version was not found." },
    {"ERR_CS_EVAL_INVALID", "Standard was not evaluated as it is invalid" },
    {"COMPUTEUPDATESJOB", "Compute Updates Job" },
    {"ERR_CS_ALREADY_EXISTS", "Standard {0} V{1} already exists" },
    {"ERR_CS_IMPORT_EXCEPTION", "Standard {0} V{1} failed to import" },
    {"ERR_CS_IMPORT_PARSE_EXCEPTION", "File failed to parse: {0}" },
    {"ERR_CS_OVERWRITE_INSUFF_PRIVS", "Insufficient privileges for overwriting standard {0} V{1}. FULL_STANDARD privilege is required." },
    {"ERR_CS_BEING_DELETED", "Standard {0} V{1} is being deleted. Please wait and try to import the standard in a few minutes." },
    {"ERR_CS_CANNOT_OVERWRITE", "Cannot overwrite standard {0} V{1} as it is a production or retired standard.  Instead create a new version of the standard." },
    {"ERR_CS_CANNOT_OVERWRITE_SYSTEM", "Cannot overwrite standard {0} V{1} as it is an Oracle-provided standard." },
    {"ERR_CS_EXPORT_EXCEPTION", "Standard {0} V{1} failed to export"}
  };
}

/*
 * Holds the English text for CMDB error messages, configuration-change event labels, data-load
 * failures and CSV parser errors as key/message pairs. The resource bundle library obtains the
 * table through getContents, and callers look messages up by key, so the key strings are the
 * contract between this table and the code that raises or displays the messages. Values carry
 * numbered argument slots such as {0} and {1}, which are filled by position when a message is
 * formatted. The slot numbers, not their order in the text, decide which argument lands where.
 */
package oracle.sysman.resources.cmdb.api;

import java.util.ListResourceBundle;

/**
 * Because this class extends ListResourceBundle, its lookup map is built from the array that
 * getContents returns. A key missing from that array ends in a MissingResourceException unless a
 * parent bundle supplies it. The class name has no locale suffix, so it is the base bundle of its
 * family, and a locale lookup that finds no closer match falls back to it. Renaming a key here
 * breaks every caller that still asks for the old name.
 */
public class CmdbResourceBundle extends ListResourceBundle
{
    /**
     * Returns the shared static array itself rather than a copy, so every call yields the same
     * object, and the library builds its lookup from it on first use. The contents field is set
     * during class initialization, which finishes before any instance exists, so this method never
     * sees it as null even though the field is declared below it.
     */
    public Object[][] getContents()
    {
      return contents;
    }

                                                                                                                            static final Object[][] contents =
                                                                                                                            {
                                                                                                                            /*  ID */{ "CMDB_ERR_ALREADY_EXISTS", "The identified element already exists: {0}" },
                                                                                                                            /* 02 */{ "CMDB_ERR_CLASS_HAS_CHILDREN", "Class {0} has subclasses: {1}" },
                                                                                                                            /* 03 */{ "CMDB_ERR_FAILED", "The operation failed; diagnostic information follows: {0}" },
                                                                                                                            /* 04 */{ "CMDB_ERR_INVALID_CLASS", "Class {0} references a non-existent class: {1}" },
                                                                                                                            /* 05 */{ "CMDB_ERR_INVALID_PARAMETER", "A property referenced from a key or association was not found in the referenced class, or the \"implicit role\" was not specified for an impicit association: {0}" },
                                                                                                                            /* 06 */{ "CMDB_ERR_INVALID_TYPE", "A property in element {0} references a non-existent datatype: {1}" },
                                                                                                                            /* 07 */{ "CMDB_ERR_NOT_FOUND", "The identified element was not found: {0}" },
                                                                                                                            /* 08 */{ "CMDB_ERR_NOT_SUPPORTED", "The CMDB feature is not supported or has not yet been implemented: {0}" },
                                                                                                                            /* 09 */{ "CMDB_ERR_TYPE_IN_USE", "Element {0} has dependents: {1}" },
                                                                                                                            /* 10 */{ "CONFIG_CHANGE_EVENT_CLASS_NAME", "Class Name" },
                                                                                                                            /* 11 */{ "CONFIG_CHANGE_EVENT_N_DAY_COUNT", "Three Day Count" },
                                                                                                                            /* 12 */{ "CONFIG_CHANGE_EVENT_CURRENT_COUNT", "Current Count" },
                                                                                                                            /* 13 */{ "CONFIG_CHANGE_EVENT_CONFIGURATION_CHANGES", "Configuration Changes" },
                                                                                                                            /* 14 */{ "CONFIG_CHANGE_EVENT_COLLECTION_TIME_STAMP", "Collection Time Stamp" },
                                                                                                                            /* 15 */ {   "CONFIG_CHANGE_EVENT_START_TIME_STAMP", "Event Start Time Stamp" },
                                                                                                                            /* 16 */{ "CONFIG_CHANGE_EVENT_END_TIME_STAMP", "Event End Time Stamp" },
                                                                                                                            /* 17 */{ "CONFIG_CHANGE_EVENT_CONFIG_CHANGE_EVENT_MSG", "{0} {1} of Target {2} changed between {3} and {4}." },
                                                                                                                            /* 18 */{ "LABEL_VALUE_MSG", "{0}={1}" },
                                                                                                                            /* 19 */{ "CLASSNAME_PROPERTIES_MSG", "{0}: {1}" },
                                                                                                                            /* 20 */{ "LIST_OF_LABEL_VALUES", "{0},{1}" },
                                                                                                                            /* 21 */{ "TRUE", "True" },
                                                                                                                            /* 22 */{ "FALSE", "False" },
                                                                                                                            /* 23 */{ "CMDB_DATA_LOAD_CONV_FAILED", "Failed to read and parse data instances: {0}" },
                                                                                                                            /* 24 */{ "CMDB_DATA_LOAD_LOADER_FAILED", "Failed to load CMDB instance data: {0}" },
                                                                                                                            /* 25 */{ "CMDB_DATA_LOAD_FAILED_CREATE_TGT", "Failed to create EM target {0} of type {1}: {2}" },
                                                                                                                            /* 26 */{ "CMDB_DATA_LOAD_TGT_NOT_FOUND", "Did not find EM target {0} of type {1}" },
                                                                                                                            /* 27 */{ "CMDB_SIMPLE_IMPORT_FAILED_DUE_TO_ENCODING", "Failed to import schema due to character encoding issues: {0}" },
                                                                                                                            /* 28 */{ "CMDB_DATA_LOAD_PK_VIOLATION", "Failed to load CMDB data (most likely due to two or more instances violating a key constraint): {0}" },
                                                                                                                            /* 29 */{ "CSV_PARSER_QUOTE_INSIDE_QUOTED_FLD", "CSV Parsing exception at line {0} / character {1}: Unexpected character ({3}) follows a double quote. Double quote inside a quoted field can only be followed either by another double quote, or it can finish the field, in which case it is either at the end of the line or is followed by a field separator ({2})." },
                                                                                                                            /* 30 */{ "CSV_PARSER_UNFINISHED_QUOTED_FLD", "CSV Parsing exception at line {0}: Encountered a quoted field that started with a double quote but did not finish with a double quote. Instead, end-of-file was reached." },
                                                                                                                            /* 31 */{ "CSV_PARSER_QUOTE_INSIDE_UNQUOTED_FLD", "CSV Parsing exception at line {0} / character {1}: Encountered double quote (\") in the middle of a non-quoted field. Any field containing a double quote must be enclosed in double quotes and double quotes inside these fields have to be doubled in order to be escaped. Also, note that quoted fields must start with a double quote at the beginning of a line or right after a field separator ({2}); i.e. white space is not skipped when reading field values." },
                                                                                                                            /* 32 */{ "CSV_PARSER_RECS_W_DIFF_NUM_FLDS", "CSV Parsing exception at line {0}: All records must have the same number of fields. However, the first record consists of {1} fields, while record that ends on line {0} consists of {2} fields." },
                                                                                                                            /* 33 */{ "CSV_PARSER_IO_EXCEPTION", "CSV Parsing exception at line {0}: Failed to read data: {1}" }
                                                                                                                            };
}

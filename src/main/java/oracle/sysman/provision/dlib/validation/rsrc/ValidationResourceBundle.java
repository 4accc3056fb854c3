/*
 * Maps validation keys to the English text shown for result severities, validation source kinds
 * and not-ready or invalid-setting messages. The keys are constants from ValidationResources, and
 * callers get the text through the standard ResourceBundle lookup, which pulls the pairs from
 * getContents the first time any key is requested. A key that is not listed makes getString throw
 * MissingResourceException.
 */
package oracle.sysman.provision.dlib.validation.rsrc;

import java.util.ListResourceBundle;

/**
 * Resource bundle class for static strings used in Validation 
 *
 */
public class ValidationResourceBundle extends ListResourceBundle
{

    /**
     * Each row is a key/value pair. ListResourceBundle expects the key in column 0 and the text in
     * column 1, and throws NullPointerException when it loads the table if either is null. If two
     * rows share a key, the row further down replaces the earlier one.
     */
    private static final Object[][] CONTENTS = {

        { ValidationResources.VALID_RSLT_TYPE_ERROR, "Error" },
        { ValidationResources.VALID_RSLT_TYPE_WARN , "Warning" },
        { ValidationResources.VALID_SRC_TYPE_REFERENCE , "Reference" },
        { ValidationResources.VALID_SRC_TYPE_DIRECTIVE_REF , "Directive Reference" },
        { ValidationResources.VALID_SRC_TYPE_PROCEDURE_REF , "Procedure Reference" },
        { ValidationResources.VALID_SRC_TYPE_PACKAGE_REF , "Package Reference" },
        { ValidationResources.VALID_SRC_TYPE_PROFILE_REF , "Profile Reference" },
        { ValidationResources.VALID_SRC_TYPE_REF_OVR_CFG_PROP , "Reference Overridden Configuration Property" },
        { ValidationResources.VALID_SRC_TYPE_REF_IMP_CFG_PROP , "Reference Imported Configuration Property" },
        { ValidationResources.VALID_SRC_TYPE_PACKAGE_CFG_PROP , "Package Configuration Property" },
        { ValidationResources.VALID_SRC_TYPE_PACKAGE_ENT_PROP , "Package Entity Property" },
        { ValidationResources.VALID_SRC_TYPE_PACKAGE_FILESET , "Package Fileset" },
        { ValidationResources.VALID_SRC_TYPE_CONSTRAINT , "VALID_SRC_TYPE_CONSTRAINT" },
        { ValidationResources.VALID_SRC_TYPE_CUSTOM , "VALID_SRC_TYPE_CUSTOM" },
        { ValidationResources.VALID_SRC_TYPE_DIRECTIVE_TL , "The top-level directive" }, 
        { ValidationResources.VALID_SRC_TYPE_PROCEDURE_TL , "The top-level procedure" }, 
        { ValidationResources.VALID_SRC_TYPE_PACKAGE_TL , "The top-level package" }, 
        { ValidationResources.VALID_SRC_TYPE_PROFILE_TL , "The top-level profile" }, 
        { ValidationResources.VALID_FILESET_NOT_READY , "Some upload has errored out or is in progress" }, 
        { ValidationResources.VALID_REFERENCE_NOT_READY , "Some reference of this package is not ready" }, 
        { ValidationResources.VALID_REFERENCE_EMPTY , "Some reference(s) of this package are empty" }, 
        { ValidationResources.VALID_CONFIGURATION_NOT_READY , "The package is not configured yet. This could be because of lack of configuration properties, operations, payloads or reference" }, 
        { ValidationResources.VALID_INVALID_JOBTYPE , "Jobtype not specified or is invalid" }, 
        { ValidationResources.VALID_INVALID_COMMAND , "Command interpreter not specified or is invalid" }, 
        { ValidationResources.VALID_NO_CONSTRAINTS, "No constraints in the profile"} 
    };

    /**
     * Returns the same static array on every call instead of a copy. The base class reads it only
     * once per bundle instance, so changes made to the array after the first lookup are not seen
     * by that instance.
     */
    @Override
    public Object[][] getContents()
    {
        return CONTENTS;
    }
}

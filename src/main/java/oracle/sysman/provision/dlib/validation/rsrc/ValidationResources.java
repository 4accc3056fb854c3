/*
 * Holds the key strings for validation messages, and get turns a key plus optional arguments into
 * a LocalizableString tied to ValidationResourceBundle. The bundle's rows refer to these same
 * constants, so the keys here and the text there stay matched by reference rather than by repeated
 * literals. Every key's value is simply its constant name.
 */
package oracle.sysman.provision.dlib.validation.rsrc;

import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.LocalizableStringResource;

public class ValidationResources
{
    /**
     * get passes this class object to LocalizableStringResource together with the key, so every
     * string built here is bound to ValidationResourceBundle.
     */
    public static final Class<ValidationResourceBundle> RESOURCE_BUNDLE = ValidationResourceBundle.class;

    /**
     * The bundle rows use these constants rather than literals, so changing a value here changes
     * the key in both places at once.
     */
    public static final String VALID_RSLT_TYPE_WARN = "VALID_RSLT_TYPE_WARN";
    public static final String VALID_RSLT_TYPE_ERROR = "VALID_RSLT_TYPE_ERROR";

    /**
     * These keys name the kind of item a validation result concerns, ranging from references and
     * configuration properties up to top-level directives, procedures, packages and profiles.
     */
    public static final String VALID_SRC_TYPE_REFERENCE = "VALID_SRC_TYPE_REFERENCE";
    public static final String VALID_SRC_TYPE_DIRECTIVE_REF = "VALID_SRC_TYPE_DIRECTIVE_REF";
    public static final String VALID_SRC_TYPE_PROCEDURE_REF = "VALID_SRC_TYPE_PROCEDURE_REF";
    public static final String VALID_SRC_TYPE_PACKAGE_REF = "VALID_SRC_TYPE_PACKAGE_REF";
    public static final String VALID_SRC_TYPE_PROFILE_REF = "VALID_SRC_TYPE_PROFILE_REF";
    public static final String VALID_SRC_TYPE_REF_OVR_CFG_PROP = "VALID_SRC_TYPE_REF_OVR_CFG_PROP";
    public static final String VALID_SRC_TYPE_REF_IMP_CFG_PROP = "VALID_SRC_TYPE_REF_IMP_CFG_PROP";
    public static final String VALID_SRC_TYPE_PACKAGE_CFG_PROP = "VALID_SRC_TYPE_PACKAGE_CFG_PROP";
    public static final String VALID_SRC_TYPE_PACKAGE_ENT_PROP = "VALID_SRC_TYPE_PACKAGE_ENT_PROP";
    public static final String VALID_SRC_TYPE_PACKAGE_FILESET = "VALID_SRC_TYPE_PACKAGE_FILESET";
    public static final String VALID_SRC_TYPE_CONSTRAINT = "VALID_SRC_TYPE_CONSTRAINT";
    public static final String VALID_SRC_TYPE_CUSTOM = "VALID_SRC_TYPE_CUSTOM";
    public static final String VALID_SRC_TYPE_DIRECTIVE_TL = "VALID_SRC_TYPE_DIRECTIVE_TL";
    public static final String VALID_SRC_TYPE_PROCEDURE_TL = "VALID_SRC_TYPE_PROCEDURE_TL";
    public static final String VALID_SRC_TYPE_PACKAGE_TL = "VALID_SRC_TYPE_PACKAGE_TL";
    public static final String VALID_SRC_TYPE_PROFILE_TL = "VALID_SRC_TYPE_PROFILE_TL";

    /**
     * These keys name readiness problems: empty or unready references, filesets whose upload
     * failed or is still running, and a package that is not yet configured.
     */
    public static final String VALID_REFERENCE_EMPTY = "VALID_REFERENCE_EMPTY";
    public static final String VALID_FILESET_NOT_READY = "VALID_FILESET_NOT_READY";
    public static final String VALID_REFERENCE_NOT_READY = "VALID_REFERENCE_NOT_READY";
    public static final String VALID_CONFIGURATION_NOT_READY = "VALID_CONFIGURATION_NOT_READY";

    public static final String VALID_INVALID_JOBTYPE = "VALID_INVALID_JOBTYPE";
    public static final String VALID_INVALID_COMMAND = "VALID_INVALID_COMMAND";

    public static final String VALID_NO_CONSTRAINTS = "VALID_NO_CONSTRAINTS";

    public ValidationResources()
    {
    }

    /**
     * args are forwarded unchanged as message arguments; with none given, Java passes an empty
     * array, not null. Nothing here checks that key has a row in the bundle.
     */
    public static LocalizableString get(String key, LocalizableString... args)
    {
        return LocalizableStringResource.getInstance(RESOURCE_BUNDLE, key, args);
    }

}

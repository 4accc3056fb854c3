package oracle.sysman.provision.dsvc.api;

import oracle.sysman.provision.common.LocalizableString;

/**
 *  Interface for parameters used in a OA function
 */
public interface DSVCParameter 
{
    /**
     * The name is a plain String; the display name and description are localizable.
     */
    public String getName();

    public String getValue();

    public String getDefaultValue();

    public LocalizableString getDisplayName();

    public LocalizableString getDescription();
}

package oracle.sysman.provision.common;

/**
 * {@link HasNameDescription HasNameDescription} with the ability to set display name and description in that bundle.
 */
public interface NameDescription extends HasNameDescription {

    /**
     * Returns the permission required to call {@link #setDisplayName setDisplayName}
     */
    MethodPermission getPermissionSetDisplayName();

    /**
     * Returns the permission required to call {@link #setDescription setDescription}
     */
    MethodPermission getPermissionSetDescription();

    /**
     * @param newDisplayName the new value for the display name
     * @throws UneditablePropertyException  when the property cannot be modified (for example corrupted or not editable immediately)
     * @throws IllegalArgumentException when the display name parameter is identical to the actual one
     */
    void setDisplayName(LocalizableString newDisplayName) throws UneditablePropertyException;


    /**
     * @param newDescr the new value for the description
     * @throws UneditablePropertyException  when the property cannot be modified (for example corrupted or not editable immediately)
     * @throws IllegalArgumentException when the description parameter is identical to the actual one
     */
    void setDescription(LocalizableString newDescr) throws UneditablePropertyException;


    /**
     * @param newDisplayName the new value for the display name
     * @throws UneditablePropertyException  when the property cannot be modified (for example corrupted or not editable immediately)
     * @throws IllegalArgumentException when the display name parameter is identical to the actual one
     */
    void setDisplayName(String newDisplayName) throws UneditablePropertyException;


    /**
     * @param newDescr the new value for the description
     * @throws UneditablePropertyException  when the property cannot be modified (for example corrupted or not editable immediately)
     * @throws IllegalArgumentException when the description parameter is identical to the actual one
     */
    void setDescription(String newDescr) throws UneditablePropertyException;

}

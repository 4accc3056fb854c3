/*
 * Contract for a property definition: name and cmdbTypeName are plain strings, displayName and
 * description are LocalizedStringType, and customMetadata is MetadataPropertyDefinitionsType.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface AbstractPropertyDefinitionType {

    public void setName(String value);

    public String getName();

    public void setCmdbTypeName(String value);

    public String getCmdbTypeName();

    public void setDisplayName(LocalizedStringType value);

    public LocalizedStringType getDisplayName();

    public void setDescription(LocalizedStringType value);

    public LocalizedStringType getDescription();

    public void setCustomMetadata(MetadataPropertyDefinitionsType value);

    public MetadataPropertyDefinitionsType getCustomMetadata();
}

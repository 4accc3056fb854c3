/*
 * Declares an application entry: a name and resource bundle as strings, a localized display name
 * and description, its functions and its metadata property definitions, each with a setter and
 * getter.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface ApplicationType
{
        void setName(String value);

        String getName();

        void setResourceBundle(String value);

        String getResourceBundle();

        void setDisplayName(LocalizedStringType value);

        LocalizedStringType getDisplayName();

        void setDescription(LocalizedStringType value);

        LocalizedStringType getDescription();

        void setFunctions(FunctionsType value);

        FunctionsType getFunctions();

        void setApplicationProperties(MetadataPropertyDefinitionsType value);

        MetadataPropertyDefinitionsType getApplicationProperties();
}

package oracle.sysman.provision.dlib.jaxb;

/**
 * A basic reference extended with a name attribute and localized displayName and description
 * children.
 */
public interface NamedReferenceType extends BasicReferenceType {

    // Begin attribute: name ; type is string
    void setName ( String value ) ;
    String getName ( ) ;
    // End attribute: name
    

    // Begin child element: displayName
    void setDisplayName ( LocalizedStringType value ) ;
    LocalizedStringType getDisplayName ( ) ;
    // End child element displayName
    

    // Begin child element: description
    void setDescription ( LocalizedStringType value ) ;
    LocalizedStringType getDescription ( ) ;
    // End child element description
    

}

package oracle.sysman.provision.dlib.jaxb;

/**
 * Adds a single assignment child that holds an AnyCmdbValueType value.
 */
public interface MetadataPropertyDefinitionType extends AbstractPropertyDefinitionType {

    // Begin child element: assignment
    void setAssignment ( AnyCmdbValueType value ) ;
    AnyCmdbValueType getAssignment ( ) ;
    // End child element assignment
    

}

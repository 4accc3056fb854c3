package oracle.sysman.provision.dlib.jaxb;

/**
 * A step type that adds one string-valued text child element.
 */
public interface ManualStepType extends AbstractStepType {

    // Begin child element: text
    void setText ( String value ) ;
    String getText ( ) ;
    // End child element text
    

}

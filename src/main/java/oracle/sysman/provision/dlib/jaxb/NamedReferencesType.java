package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

/**
 * Container for a repeatable reference child element, returned as a List.
 */
public interface NamedReferencesType {

    // Begin child element: reference
    List getReference ( ) ;
    // End child element reference
    

}

package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

/**
 * A container for a repeatable metadata child element, returned as a List.
 */
public interface MetadataPropertyDefinitionsType {

    // Begin child element: metadata
    List getMetadata ( ) ;
    // End child element metadata
    

}

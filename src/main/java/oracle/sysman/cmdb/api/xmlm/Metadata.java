package oracle.sysman.cmdb.api.xmlm;

import javax.xml.bind.Element;

// Represents the Metadata root element.
public interface Metadata extends MetadataType, Element {  
}

package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import javax.xml.bind.Element;

/**
 * fileOrDirectory is a list child. File and Directory extend javax.xml.bind.Element, so each is an
 * element-level binding.
 */
public interface NfsType {

    // Begin child element: fileOrDirectory
    List getFileOrDirectory ( ) ;
    // End child element fileOrDirectory
    
    interface File extends Element {

    // Begin attribute: value ; type is string
    void setValue ( String value ) ;
    String getValue ( ) ;
    // End attribute: value
    
    }

    interface Directory extends DirSpecType, Element {

    }

}

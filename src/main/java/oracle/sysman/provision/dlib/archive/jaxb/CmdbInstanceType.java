/*
 * Declares an instance reference: a type name plus a List of key properties.
 */
package oracle.sysman.provision.dlib.archive.jaxb;

import java.util.List;

public interface CmdbInstanceType
{
    void setCmdbTypeName(String value) ;

    String getCmdbTypeName() ;

    List getKeyProperty() ;

}

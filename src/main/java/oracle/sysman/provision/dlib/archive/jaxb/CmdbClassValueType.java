/*
 * Declares a class value as a List of property entries.
 */
package oracle.sysman.provision.dlib.archive.jaxb;

import java.util.List;

public interface CmdbClassValueType
{
    List getProperty() ;

}

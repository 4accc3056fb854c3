/*
 * Declares a list value holding a List of any-value entries.
 */
package oracle.sysman.provision.dlib.archive.jaxb;

import java.util.List;

public interface CmdbListValueType
{
    List getElement() ;

}

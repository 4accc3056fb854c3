/*
 * Declares access to the repeated element children as one list.
 */
package oracle.sysman.provision.dlib.archive.jaxb;

import java.util.List;

public interface EnumCmdbListValueType {
    List getElement();
}

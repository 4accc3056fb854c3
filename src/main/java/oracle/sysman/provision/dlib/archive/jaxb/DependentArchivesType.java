/*
 * Declares access to the repeated archive child elements as one list.
 */
package oracle.sysman.provision.dlib.archive.jaxb;

import java.util.List;

public interface DependentArchivesType {
    List getArchive();
}

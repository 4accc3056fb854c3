/*
 * Joins LibraryArchiveType content with javax.xml.bind.Element, so instances count as elements.
 */
package oracle.sysman.provision.dlib.archive.jaxb;

import javax.xml.bind.Element;

public interface LibraryArchive
	extends LibraryArchiveType, Element
{
}

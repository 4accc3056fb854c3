/*
 * Binds the LibraryArchive element by reusing LibraryArchiveTypeImpl and changing only the default
 * element name to "LibraryArchive" in the DeploymentLibrary namespace.
 */
package oracle.sysman.provision.dlib.archive.jaxb;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

public class LibraryArchiveImpl
	extends LibraryArchiveTypeImpl
	implements LibraryArchive
{
    public LibraryArchiveImpl()
    {
	super();
    }
    public LibraryArchiveImpl(XMLDocument ownerDoc)
    {
	super("LibraryArchive", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
    }
    public LibraryArchiveImpl(String name, 
			      String namespace, 
			      XMLDocument ownerDoc)
    {
	super(name, namespace, ownerDoc);
    }
    public LibraryArchiveImpl(XMLElement node)
    {
	super(node);
    }
}

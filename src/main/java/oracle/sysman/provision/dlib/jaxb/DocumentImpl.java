/*
 * Root-element implementation of Document. It adds no accessors and relies on DocumentTypeImpl;
 * its XMLDocument constructor names the element "document" in the library namespace.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

public class DocumentImpl  extends DocumentTypeImpl   implements Document {

  public DocumentImpl() {
  }
  public DocumentImpl(XMLDocument ownerDoc) {
    super("document", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }
  public DocumentImpl(String name, String namespace, XMLDocument ownerDoc) {
      super(name, namespace, ownerDoc);
  }
  public DocumentImpl(XMLElement node) {
    super(node);
  }
  
}

/*
 * Wraps a library element that has no attributes or child slots: its schema array is empty, and
 * populateNodeArray records nothing before it delegates to the superclass.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class EmptyImpl extends JaxbNode implements oracle.sysman.provision.dlib.jaxb.Empty {
  /**
   * Construct the instance.
   */
  public EmptyImpl()
  {
    super();
  }

  /**
   * Construct the instance.
   */
  public EmptyImpl(XMLDocument ownerDoc)
  {
    // Fixes the tag to empty in the library namespace.
    super("empty", "http://www.oracle.com/Provisioning/DeploymentLibrary",ownerDoc);
  }

  /**
   * Construct the instance.
   */
  public EmptyImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  /**
   * Construct the instance.
   */
  public EmptyImpl(XMLElement node)
  {
    super(node);
  }

  public void populateNodeArray(XMLNode node) {

    // The children are still walked and non-element nodes skipped, but none is filed into a slot;
    // after the walk only the superclass pass runs.
    XMLNode n = (XMLNode)node.getFirstChild();
    int i = 0;
    while (n != null) {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();

      if (name == null)
      {
        n = (XMLNode)n.getNextSibling();
        i++;
        continue;
      }


      if (namespace == null) {
        namespace = "";
      }
      n = (XMLNode)n.getNextSibling();
      i++;
    }
    super.populateNodeArray(node);
  }


  protected static final Object[] _Empty = new Object[] {};
  protected Object[] getSchemaObject() {
    return _Empty;
  }
}

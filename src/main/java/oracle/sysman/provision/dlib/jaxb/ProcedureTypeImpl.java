/*
 * Maps a procedureType element onto the configurable entity base class, adding a jobtypeName
 * attribute and a single procedureFile child element. The setters convert values to lexical form
 * before storing them, and the getters parse them back. populateNodeArray records a procedureFile
 * child in fixed slot 7 and then lets the base class handle the rest of the node.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class ProcedureTypeImpl extends ConfigurableEntityTypeImpl
  implements ProcedureType
{
  public ProcedureTypeImpl()
  {
  }

  public ProcedureTypeImpl(XMLDocument ownerDoc)
  {
    super("procedureType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }

  public ProcedureTypeImpl(String name, String namespace, XMLDocument ownerDoc) {
    super(name, namespace, ownerDoc);
  }

  public ProcedureTypeImpl(XMLElement node)
  {
    super(node);
  }

  @Override
  public void setJobtypeName(String value) {
    // jobtypeName goes through the anySimpleType converter, while procedureFile uses printString
    // and parseString.
    String lexval = JaxbDatatypeConverter.printAnySimpleType(value);
    super.setJaxbAttr("jobtypeName", "", lexval);
  }

  @Override
  public String getJobtypeName() {
    String lexval = super.getJaxbAttr("jobtypeName", "");
    return JaxbDatatypeConverter.parseAnySimpleType(lexval);
  }

  @Override
  public void setProcedureFile(String value) {
    String lexval = JaxbDatatypeConverter.printString(value);
    // Slot 7 is the zero-based position of procedureFile in _ProcedureType, after the seven
    // preceding names.
    super.setJaxbElement("procedureFile", "http://www.oracle.com/Provisioning/DeploymentLibrary", lexval, 7);
  }

  @Override
  public String getProcedureFile() {
    String lexval = super.getJaxbElement("procedureFile", "http://www.oracle.com/Provisioning/DeploymentLibrary", 7);
    return JaxbDatatypeConverter.parseString(lexval);
  }

  @Override
  public void populateNodeArray(XMLNode node)
  {
    XMLNode n = (XMLNode)node.getFirstChild();
    int i = 0;
    while (n != null) {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      if (name == null) {
        n = (XMLNode)n.getNextSibling(); i++;
      }
      else {
        if (namespace == null) namespace = ""; if ((name != null) && (name.equals("procedureFile")) && (namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")))
          super.setNodeArrayValue(7, n);

        n = (XMLNode)n.getNextSibling(); i++;
      }

    }
    super.populateNodeArray(node);
  }

  /**
   * The order of names fixes the slot indexes. Inserting a name before procedureFile would shift
   * it away from the 7 used by its accessors and populateNodeArray.
   */
  protected static final Object[] _ProcedureType = { "displayName", "description", "links", "directory", "attachments", "additionalEntityProperties", "configurationProperties", "procedureFile" };

  @Override
  protected Object[] getSchemaObject()
  {
    return _ProcedureType;
  }
}

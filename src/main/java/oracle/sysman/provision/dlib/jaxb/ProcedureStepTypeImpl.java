/*
 * Maps a ProcedureStepType element onto the library step base class, adding a procedure_name
 * attribute and a repeated binding child list. Reading places binding children in slot 4 before
 * the base class handles the node. createJaxbNode wraps each binding element in a BindingTypeImpl.
 * The schema array lists four other element names ahead of the binding slot, and that order fixes
 * the index the list getter uses.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class ProcedureStepTypeImpl extends LibraryStepTypeImpl
  implements ProcedureStepType
{
  public ProcedureStepTypeImpl()
  {
  }

  public ProcedureStepTypeImpl(XMLDocument ownerDoc)
  {
    super("ProcedureStepType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }

  public ProcedureStepTypeImpl(String name, String namespace, XMLDocument ownerDoc) {
    super(name, namespace, ownerDoc);
  }

  public ProcedureStepTypeImpl(XMLElement node)
  {
    super(node);
  }

  @Override
  public void setProcedureName(String value) {
    String lexval = JaxbDatatypeConverter.printString(value);
    // procedure_name is stored as an attribute with an empty namespace, unlike the child elements,
    // which use the DeploymentLibrary namespace.
    super.setJaxbAttr("procedure_name", "", lexval);
  }

  @Override
  public String getProcedureName() {
    String lexval = super.getJaxbAttr("procedure_name", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  @Override
  public List getBinding() {
    // Index 4 is the zero-based position of _Binding in _ProcedureStepType, after displayName,
    // description, publishEvent and exportEnv.
    return super.getList("binding", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 4);
  }

  @Override
  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    if (namespace == null) namespace = "";

    if (name.equals("binding") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
    {
      BindingTypeImpl obj = new BindingTypeImpl((XMLElement)node);
      return obj;
    }

    return super.createJaxbNode(node);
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
        if (namespace == null) namespace = ""; if ((name != null) && (name.equals("binding")) && (namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")))
          super.setNodeVectorValue("binding", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 4, n);

        n = (XMLNode)n.getNextSibling(); i++;
      }

    }
    // The base class receives the same node after the binding children are registered, so its own
    // child handling still runs.
    super.populateNodeArray(node);
  }

  protected static final Object[] _Binding = new Object[0];
  protected static final Object[] _ProcedureStepType = { "displayName", "description", "publishEvent", "exportEnv", _Binding };

  @Override
  protected Object[] getSchemaObject()
  {
    return _ProcedureStepType;
  }
}

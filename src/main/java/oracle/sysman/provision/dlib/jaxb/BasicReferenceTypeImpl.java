/*
 * Binds basicReferenceType, a reference to another library entity named by the referencedEntity
 * attribute. The reference is qualified by four repeating child lists: constraints,
 * configuration-property overrides, target-list property overrides and imported property
 * overrides. Each list has a fixed slot, 0 to 3 in that order, and the list getters,
 * populateNodeArray and _BasicReferenceType all use the same numbers. createJaxbNode picks the
 * wrapper class for each child by element name, so adding a list means updating the getter, both
 * dispatch methods and the schema array together.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class BasicReferenceTypeImpl
  extends JaxbNode
  implements BasicReferenceType
{

  public BasicReferenceTypeImpl()
  {
  }

  public BasicReferenceTypeImpl(XMLDocument xmldocument)
  {
    super("basicReferenceType", "http://www.oracle.com/Provisioning/DeploymentLibrary", xmldocument);
  }

  public BasicReferenceTypeImpl(String name, String namespace, XMLDocument xmldocument)
  {
    super(name, namespace, xmldocument);
  }

  public BasicReferenceTypeImpl(XMLElement xmlelement)
  {
    super(xmlelement);
  }

  public void setReferencedEntity(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    // referencedEntity is written as an attribute with no namespace, after conversion to text by
    // printString.
    super.setJaxbAttr("referencedEntity", "", lexval);
  }

  public String getReferencedEntity()
  {
    String lexval = super.getJaxbAttr("referencedEntity", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  public List getConstraint()
  {
    // Reads slot 0, the slot populateNodeArray fills with constraint children.
    return (List)super.getList("constraint","http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0);
  }

  public List getPropertyOverride()
  {
    // Reads slot 1, where propertyOverride children are registered.
    return (List)super.getList("propertyOverride","http://www.oracle.com/Provisioning/DeploymentLibrary", this, 1);
  }

  public List getTargetListPropertyOverride()
  {
    // Reads slot 2, where targetListPropertyOverride children are registered.
    return (List)super.getList("targetListPropertyOverride","http://www.oracle.com/Provisioning/DeploymentLibrary", this, 2);
  }

  public List getImportedPropertyOverride()
  {
    // Reads slot 3, where importedPropertyOverride children are registered.
    return (List)super.getList("importedPropertyOverride","http://www.oracle.com/Provisioning/DeploymentLibrary", this, 3);
  }

  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    // A child with no namespace reports null; "" lets the four equals checks below run safely.
    if(namespace == null)
        namespace = "";
    
    {Object obj;
    if(name.equals("constraint") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
    {
        // A constraint child becomes an AnyPropertyConstraintTypeImpl, the type the constraint
        // list documents.
        obj = (AnyPropertyConstraintType)new AnyPropertyConstraintTypeImpl((XMLElement)node);
        return obj;
    }
    if(name.equals("propertyOverride") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
    {
        obj = (OverriddenConfigPropertyType)new OverriddenConfigPropertyTypeImpl((XMLElement)node);
        return obj;
    }
    if(name.equals("targetListPropertyOverride") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
    {
        obj = (OverriddenTargetListPropertyType)new OverriddenTargetListPropertyTypeImpl((XMLElement)node);
        return obj;
    }
    if(name.equals("importedPropertyOverride") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
    {
        // Unlike the other three branches, this wrapper is returned without a cast to an interface
        // type.
        obj = new ImportedConfigPropertyOverridesTypeImpl((XMLElement)node);
        return obj;
    }
    }
    return super.createJaxbNode(node);
  }

  public void populateNodeArray(XMLNode xmlnode)
  {
    int i = 0;
    for(Object obj = (XMLNode)xmlnode.getFirstChild(); obj != null; obj = (XMLNode)((XMLNode) (obj)).getNextSibling())
    {
      String name = ((XMLNode) (obj)).getLocalName();
      String namespace = ((XMLNode) (obj)).getNamespaceURI();

      //
      // must check for a text node first
      //
      if (name == null) {
        i++;
        continue;
      } // end of if (name == null)

      if (namespace == null)
        namespace = "";


      // To trace a propertyOverride child in the library namespace: this check fails and the next
      // passes, so the node goes to slot 1, which getPropertyOverride reads. The remaining checks
      // fail, so each child lands in at most one slot.
      if (name != null && name.equals("constraint") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
      {
        super.setNodeVectorValue("constraint", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, (XMLNode) (obj));
      }

      if (name != null && name.equals("propertyOverride") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
      {
        super.setNodeVectorValue("propertyOverride", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 1, (XMLNode) (obj));
      }

      if (name != null && name.equals("targetListPropertyOverride") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
      {
        super.setNodeVectorValue("targetListPropertyOverride", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 2, (XMLNode) (obj));
      }

      if (name != null && name.equals("importedPropertyOverride") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
      {
        super.setNodeVectorValue("importedPropertyOverride", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 3, (XMLNode) (obj));
      }

    }

    // The base class handles the element only after all four lists are registered.
    super.populateNodeArray(xmlnode);
  }

  protected Object[] getSchemaObject()
  {
    return _BasicReferenceType;
  }

  
  protected static final Object _Constraint[] = new Object[0];
  protected static final Object _PropertyOverride[] = new Object[0];
  protected static final Object _TargetListPropertyOverride[] = new Object[0];
  protected static final Object _ImportedPropertyOverride[] = new Object[0];
  /**
   * Order matters here: indices 0 to 3 have to match the slots used by the getters and by
   * populateNodeArray.
   */
  protected static final Object _BasicReferenceType[] = {
    _Constraint, _PropertyOverride, _TargetListPropertyOverride, _ImportedPropertyOverride
  };

}

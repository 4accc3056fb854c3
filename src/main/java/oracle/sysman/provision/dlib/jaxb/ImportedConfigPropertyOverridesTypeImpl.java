/*
 * Wraps an XML element of the deployment-library namespace that carries a referenceName attribute
 * and three repeatable child groups: propertyOverride, targetListPropertyOverride and
 * importedPropertyOverride. The referenceName accessors pass values through JaxbDatatypeConverter.
 * The list getters, populateNodeArray and the static schema array share one slot index per group,
 * 0, 1 and 2 in that order. createJaxbNode picks the wrapper class for each child element and
 * reuses this class for importedPropertyOverride, so such overrides can nest.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class ImportedConfigPropertyOverridesTypeImpl extends JaxbNode implements ImportedConfigPropertyOverridesType 
{

    
  public ImportedConfigPropertyOverridesTypeImpl () {}

  public ImportedConfigPropertyOverridesTypeImpl (XMLDocument ownerDoc) { super ("importedConfigPropertyOverridesType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc); }

  public ImportedConfigPropertyOverridesTypeImpl (String name, String namespace, XMLDocument ownerDoc) { super (name, namespace, ownerDoc); }

  public ImportedConfigPropertyOverridesTypeImpl (XMLElement node) { super (node); }

  public void setReferenceName (String value) {
    String lexval = JaxbDatatypeConverter.printString (value);
    // The empty namespace argument keeps referenceName an unqualified attribute, while the child
    // elements below always use the library namespace.
    super.setJaxbAttr ("referenceName", "", lexval);
  }

  public String getReferenceName () {
    String lexval =  super.getJaxbAttr ("referenceName", "");
    return(JaxbDatatypeConverter.parseString (lexval));
  }

  /**
   * Slot 0 must match the index populateNodeArray uses for propertyOverride and the position of
   * _PropertyOverride in the schema array. The other two getters follow the same rule with 1 and
   * 2.
   */
  public List getPropertyOverride () { return super.getList ("propertyOverride", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0); }

  public List getTargetListPropertyOverride () { return super.getList ("targetListPropertyOverride", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 1); }

  public List getImportedPropertyOverride () { return super.getList ("importedPropertyOverride", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 2); }

  public Object createJaxbNode (XMLNode node) {
    String name = node.getLocalName ();
    String namespace = node.getNamespaceURI ();
    // A child without a namespace is compared as the empty string, so the equals checks cannot
    // throw and such a child never matches any of the three cases.
    if (namespace == null)
      namespace = "";
    if (name.equals ("propertyOverride") && namespace.equals ("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
      OverriddenConfigPropertyTypeImpl obj;
      obj = new OverriddenConfigPropertyTypeImpl ((XMLElement)node);
      return obj;
    } else if (name.equals ("targetListPropertyOverride") && namespace.equals ("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
      OverriddenTargetListPropertyTypeImpl obj;
      obj = new OverriddenTargetListPropertyTypeImpl ((XMLElement)node);
      return obj;
    } else if (name.equals ("importedPropertyOverride") && namespace.equals ("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
      // An importedPropertyOverride child is wrapped in this same class, so the same three groups
      // can repeat inside it.
      ImportedConfigPropertyOverridesTypeImpl obj;
      obj = new ImportedConfigPropertyOverridesTypeImpl ((XMLElement)node);
      return obj;
    }

    // Any other name or namespace falls back to the JaxbNode default.
    return super.createJaxbNode (node);
  }

  public void populateNodeArray (XMLNode node) {
    XMLNode n = (XMLNode)node.getFirstChild ();
    int i = 0;
    while (n != null) {
      String name = n.getLocalName ();
      String namespace = n.getNamespaceURI ();
      // Children with no local name are skipped before any name comparison. Under DOM rules these
      // include text and comment nodes.
      if (name == null) {
        n  = (XMLNode)n.getNextSibling ();
        i++;
        continue;
      }
      if (namespace == null)
       namespace = "";
      if (name != null && name.equals ("propertyOverride") && namespace.equals ("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
        super.setNodeVectorValue ("propertyOverride", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, n); 
      }
      if (name != null && name.equals ("targetListPropertyOverride") && namespace.equals ("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
        super.setNodeVectorValue ("targetListPropertyOverride", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 1, n); 
      }
      if (name != null && name.equals ("importedPropertyOverride") && namespace.equals ("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
        super.setNodeVectorValue ("importedPropertyOverride", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 2, n); 
      }
      n  = (XMLNode)n.getNextSibling ();
      i++;
    }
    // The superclass pass runs after each matching child has been recorded in its slot.
    super.populateNodeArray (node);
  }
  

    protected static final Object [] _PropertyOverride = new Object [0];
    protected static final Object [] _TargetListPropertyOverride = new Object [0];
    protected static final Object [] _ImportedPropertyOverride = new Object [0];
    protected static final Object [] _ImportedConfigPropertyOverridesType = new Object [] {
     _PropertyOverride,
     _TargetListPropertyOverride,
     _ImportedPropertyOverride
    };

  protected Object [] getSchemaObject () {
    return _ImportedConfigPropertyOverridesType;
  }

}

/*
 * Maps an entities element to three unqualified string attributes and four repeating child lists.
 * The attribute accessors convert values through JaxbDatatypeConverter and store them under an
 * empty attribute namespace. The list getters address children by name, the library namespace and
 * a slot index that matches _EntitiesType. During loading, populateNodeArray files each matching
 * child into its list slot, and createJaxbNode picks the wrapper class for each entry.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class EntitiesTypeImpl extends JaxbNode implements oracle.sysman.provision.dlib.jaxb.EntitiesType {
  /**
   * Construct the instance.
   */
  public EntitiesTypeImpl()
  {
    super();
  }

  /**
   * Construct the instance.
   */
  public EntitiesTypeImpl(XMLDocument ownerDoc)
  {
    super("entitiesType", "http://www.oracle.com/Provisioning/DeploymentLibrary",ownerDoc);
  }

  /**
   * Construct the instance.
   */
  public EntitiesTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  /**
   * Construct the instance.
   */
  public EntitiesTypeImpl(XMLElement node)
  {
    super(node);
  }

  public void setDefaultApplication(String value) {
    // printString turns the value into its lexical form, which is stored as an attribute with no
    // namespace, so it is written as a plain defaultApplication attribute.
    String lexval = (String)(JaxbDatatypeConverter.printString(value));
    super.setJaxbAttr("defaultApplication", "", lexval);
  }

  public String getDefaultApplication() {
    String lexval = super.getJaxbAttr("defaultApplication", "");
    // Reads the raw attribute and parses it back; no fallback is put in, so the caller gets
    // whatever parseString yields.
    String v = (String)(JaxbDatatypeConverter.parseString(lexval));
    // attribute has no default value
    return v;
  }

  public void setDefaultNamespace(String value) {
    String lexval = (String)(JaxbDatatypeConverter.printString(value));
    super.setJaxbAttr("defaultNamespace", "", lexval);
  }

  public String getDefaultNamespace() {
    String lexval = super.getJaxbAttr("defaultNamespace", "");
    String v = (String)(JaxbDatatypeConverter.parseString(lexval));
    // attribute has no default value
    return v;
  }

  public void setDefaultResourceLocation(String value) {
    String lexval = (String)(JaxbDatatypeConverter.printString(value));
    super.setJaxbAttr("defaultResourceLocation", "", lexval);
  }

  public String getDefaultResourceLocation() {
    String lexval = super.getJaxbAttr("defaultResourceLocation", "");
    String v = (String)(JaxbDatatypeConverter.parseString(lexval));
    // attribute has no default value
    return v;
  }

  public List getProfile() {
    // Slot indexes 0 to 3 for profile, package, directive and procedure match their positions in
    // _EntitiesType, so the two must change together.
    return super.getList("profile", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0);
  }

  public List getPackage() {
    return super.getList("package", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 1);
  }

  public List getDirective() {
    return super.getList("directive", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 2);
  }

  public List getProcedure() {
    return super.getList("procedure", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 3);
  }

  /**
   * Each recognised name yields a wrapper bound to the existing element: profile becomes
   * ProfileTypeImpl, package PackageTypeImpl, directive DirectiveTypeImpl and procedure
   * ProcedureTypeImpl; anything else is left to the superclass.
   */
  public Object createJaxbNode(XMLNode node) {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    // A null namespace becomes the empty string so that equals cannot throw; such unqualified
    // children then never match.
    if (namespace == null) {
      namespace = "";
    }
    if (name.equals("profile") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
      oracle.sysman.provision.dlib.jaxb.ProfileTypeImpl obj = new oracle.sysman.provision.dlib.jaxb.ProfileTypeImpl((XMLElement)node);
      return obj;
    }
    if (name.equals("package") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
      oracle.sysman.provision.dlib.jaxb.PackageTypeImpl obj = new oracle.sysman.provision.dlib.jaxb.PackageTypeImpl((XMLElement)node);
      return obj;
    }
    if (name.equals("directive") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
      oracle.sysman.provision.dlib.jaxb.DirectiveTypeImpl obj = new oracle.sysman.provision.dlib.jaxb.DirectiveTypeImpl((XMLElement)node);
      return obj;
    }
    if (name.equals("procedure") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
      oracle.sysman.provision.dlib.jaxb.ProcedureTypeImpl obj = new oracle.sysman.provision.dlib.jaxb.ProcedureTypeImpl((XMLElement)node);
      return obj;
    }

    return super.createJaxbNode(node);
  }

  /**
   * Scans the direct children once; every slot here is a list, so each match goes through
   * setNodeVectorValue, e.g. three procedure children mean three calls with slot 3.
   */
  public void populateNodeArray(XMLNode node) {

    XMLNode n = (XMLNode)node.getFirstChild();
    int i = 0;
    while (n != null) {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();

      // Non-element nodes, such as text between tags, have no local name and are passed over.
      if (name == null)
      {
        n = (XMLNode)n.getNextSibling();
        i++;
        continue;
      }


      if (namespace == null) {
        namespace = "";
      }
      if (name != null && name.equals("profile") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
        super.setNodeVectorValue("profile", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, n);
      }

      if (name != null && name.equals("package") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
        super.setNodeVectorValue("package", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 1, n);
      }

      if (name != null && name.equals("directive") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
        super.setNodeVectorValue("directive", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 2, n);
      }

      if (name != null && name.equals("procedure") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
        super.setNodeVectorValue("procedure", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 3, n);
      }

      n = (XMLNode)n.getNextSibling();
      i++;
    }
    // The superclass pass follows the slot filling.
    super.populateNodeArray(node);
  }


  /**
   * Empty arrays mark the four list slots; _EntitiesType holds no name strings because this type
   * has no single-element children.
   */
  protected static final Object[] _Profile = new Object[] {};
  protected static final Object[] _Package = new Object[] {};
  protected static final Object[] _Directive = new Object[] {};
  protected static final Object[] _Procedure = new Object[] {};
  protected static final Object[] _EntitiesType = new Object[] {_Profile, _Package, _Directive, _Procedure};
  protected Object[] getSchemaObject() {
    return _EntitiesType;
  }
}

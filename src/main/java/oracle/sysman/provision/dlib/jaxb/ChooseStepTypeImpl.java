/*
 * Maps a ChooseStepType element onto indexed slots. Choice children go into list slot 3 and
 * defaultChoice into single slot 4, the positions _ChooseStepType gives them after displayName,
 * description and publishEvent at 0 to 2. populateNodeArray sorts parsed children into those
 * slots, and createJaxbNode wraps each choice element as a ChoiceTypeImpl. getChoice and the
 * default-choice accessors read and write through the same indexes.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class ChooseStepTypeImpl extends BaseStepTypeImpl implements ChooseStepType {

  public ChooseStepTypeImpl() {
    super();
  }

  public ChooseStepTypeImpl(XMLDocument ownerDoc) {
    super("ChooseStepType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }

  public ChooseStepTypeImpl(String name, String namespace, XMLDocument ownerDoc) {
    super(name, namespace, ownerDoc);
  }

  public ChooseStepTypeImpl(XMLElement node) {
    super(node);
  }

  public List getChoice() {
    // Slot 3 is the position of _Choice in _ChooseStepType, counting from 0.
    return (List)super.getList("choice", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 3);
  }

  public void setDefaultChoice(DefaultChoiceType default_choice)
  {
    super.setElement("defaultChoice", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)default_choice, 4);
  }

  public DefaultChoiceType getDefaultChoice()
  {
    // A fresh DefaultChoiceTypeImpl on this element's owner document is built on every call and
    // passed to getElement with slot 4.
    DefaultChoiceTypeImpl obj = new DefaultChoiceTypeImpl(this.getOwnerDocument());
    return (DefaultChoiceType) super.getElement("defaultChoice", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)obj, 4);
  }

	public Object createJaxbNode(XMLNode node) {
		String name = node.getLocalName();
		String namespace = node.getNamespaceURI();
		// A null namespace becomes empty so the equals checks below can compare it.
		if(namespace == null)
			namespace = "";
		if(name.equals("choice") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
		{
			ChoiceTypeImpl obj = new ChoiceTypeImpl((XMLElement)node);
			return obj;
		}
		return super.createJaxbNode(node);
	}

	public void populateNodeArray(XMLNode node)
	{
		XMLNode  n = (XMLNode)node.getFirstChild();
		int i = 0;
		while(n != null) {
			String name = n.getLocalName();
			String namespace = n.getNamespaceURI();
			// Nodes without a local name, such as DOM text nodes, are skipped.
			if(name == null) {
				n = (XMLNode)n.getNextSibling();
				i++;
				continue;
			}
			if(namespace == null)
				namespace = "";
			if(name != null && name.equals("choice") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
				super.setNodeVectorValue("choice", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 3, n);
			if(name != null && name.equals("defaultChoice") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
				super.setNodeArrayValue(4, n);
			n = (XMLNode)n.getNextSibling();
			i++;
		}
		super.populateNodeArray(node);
	}

  protected final static Object[] _Choice =
  {
  };

  protected final static Object[] _ChooseStepType = 
   {
    "displayName"
    , "description"
    , "publishEvent"
    , _Choice
    , "defaultChoice"
  };

  protected Object[] getSchemaObject() {
    return _ChooseStepType;
  }
}

/*
 * Binds one comment element of the deployment library XML to Java. The element's text is the
 * comment body, and timestamp, category, subject and user are unqualified attributes on the same
 * element. Each accessor converts between Java values and lexical strings with
 * JaxbDatatypeConverter, then reads or writes the wrapped node through JaxbNode. The type has no
 * child elements, so its schema array is empty.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.Calendar;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class CommentTypeImpl
  extends JaxbNode
  implements CommentType
{

  public CommentTypeImpl()
  {
  }

  /**
   * Creates a new commentType element in the deployment library namespace, owned by ownerDoc.
   */
  public CommentTypeImpl(XMLDocument ownerDoc)
  {
    super ("commentType",
           "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);

  }

  public CommentTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super (name, namespace, ownerDoc);

  }

  /**
   * Wraps an element that already exists in a parsed document, as CommentsTypeImpl.createJaxbNode
   * does for each comment child.
   */
  public CommentTypeImpl(XMLElement node)
  {
    super (node);

  }

  /**
   * Sets the element's text content, not an attribute.
   */
  public void setValue(String value)
  {
    super.setJaxbStringValue(value);
  }

  public String getValue()
  {
    return super.getJaxbStringValue();
  }

  /**
   * The Calendar is printed in dateTime lexical form and stored under the unqualified attribute
   * name, which is why the namespace is empty.
   */
  public void setTimestamp(Calendar value)
  {
    String lexval;
    lexval = JaxbDatatypeConverter.printDateTime(value);
    super.setJaxbAttr("timestamp", "", lexval);
  }

  /**
   * Reverses setTimestamp by parsing the attribute string back into a Calendar.
   */
  public Calendar getTimestamp()
  {
    String lexval;
    lexval = super.getJaxbAttr("timestamp", "");
    Calendar value = JaxbDatatypeConverter.parseDateTime(lexval);
    return value;
  }

  public void setCategory(String value)
  {
    String lexval;
    lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("category", "", lexval);
  }

  public String getCategory()
  {
    String lexval;
    lexval = super.getJaxbAttr("category", "");
    String value = JaxbDatatypeConverter.parseString(lexval);
    return value;
  }

  public void setSubject(String value)
  {
    String lexval;
    lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("subject", "", lexval);
  }

  public String getSubject()
  {
    String lexval;
    lexval = super.getJaxbAttr("subject", "");
    String value = JaxbDatatypeConverter.parseString(lexval);
    return value;
  }

  public void setUser(String value)
  {
    String lexval;
    lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("user", "", lexval);
  }

  public String getUser()
  {
    String lexval;
    lexval = super.getJaxbAttr("user", "");
    String value = JaxbDatatypeConverter.parseString(lexval);
    return value;
  }

  public void populateNodeArray(XMLNode node)
  {
    XMLNode n;
    int idx;
    for (n = (XMLNode)node.getFirstChild(), idx = 0;
         n != null; n = (XMLNode)n.getNextSibling(), ++idx)
    {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      if (name == null)
        continue;
      if (namespace == null)
        namespace = "";
    }
    super.populateNodeArray(node);
  }

  /**
   * Empty because this type has no child-element slots, only text and attributes.
   */
  protected static final Object[] _CommentType = new Object[] { };

  protected Object[] getSchemaObject()
  {
    return _CommentType;
  }

}

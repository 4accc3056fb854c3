package oracle.sysman.emSDK.webservices.wsdlapi;

import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;
import javax.xml.namespace.QName;

/**
 * A node in an argument tree. It reports its kind (array, enum, complex), links to its parent
 * through getParent, and holds the value for a simple or enum element.
 */
public interface ArgType  {
  
  // Returns true if this is array type
  public boolean isArray();
  // Returns true if this is enum type
  public boolean isEnum();
  // Returns true if this is a complexType
  public boolean isComplex();
  // Returns true if this element carries attributes
  public boolean isHasAttribute() throws SoapTestException;
  /**
   * This differs from isHasAttribute. It asks whether the node is itself an attribute, not whether
   * it carries attributes, and unlike that method it throws nothing.
   */
  public boolean isAttribute();
  // Returns true if the element is required
  public boolean isRequired();
  //Returns true if the element lives inside a choice or group element
  public boolean isInChoice();

  /**
   * Returns true if the element has been chosen for an element in a choice or group element
   * for elements that are not in choice or group, this method always returns true
   * @return
   */
  public boolean isChosen();

  /**
   * Marks whether the element lives inside a choice or group element
   * @param flg
   */
  public void setInChoice(boolean flg);

  /**
   * This can be called only for elements that are in choice or group.
   * This is called for element that needs to be not-chosen after it is chosen in the UI
   * if a different element is selected
   * @param flg
   * @throws SoapTestException if the element is not in choice
   */
  public void setChosen(boolean flg) throws SoapTestException;
  
  // For backward compatibility of the UI, an id is created for every element
  public String getNodeId();
  /**
   * Counterpart of getNodeId. The id comes from the caller, not from the element.
   */
  public void setNodeId(String id);

  /**
   * Choices of an enum element as JSF SelectItems, so they can feed a UI list directly.
   */
  public List<SelectItem> getEnumeration() throws SoapTestException;
  
  // Retrieves element/type qname
  public QName getQName() throws SoapTestException;
  // Retrieves element/type name
  public String getName() throws SoapTestException;

  // Retrieves parent of this argument type (if not top level)
  public ArgType getParent();

  // Retrieves the schema data type of this element
  // For a simpletype this returns the primitive data type fof the element or the base type for the enum
  // For complextype this returns the qname of the complex type 
  public String getType() throws SoapTestException;
  
  // Returns all the child elements
  public ArrayList<ArgType> getAllChildElements() throws SoapTestException;
        
  // Returns all the attributes of the element
  public ArrayList<ArgType> getAttributes() throws SoapTestException;

  // Retrieves the value of simple/enum element
  public Object getValue();
  // Sets the value of simple/enum element
  public void setValue(Object val) throws SoapTestException;

  /**
   * Returns 0 for simple elements and complexElements with simpleContent;
   * for other complex elements returns (# of attributes + # of child elements + contentTextNode)
   * for choice/all/sequence containers it is computed from its children's max lengths - can be infinte
   * for array elements, it is the number of elements in the array * computed length for child types
   */
  public int getLength();
  
  
}

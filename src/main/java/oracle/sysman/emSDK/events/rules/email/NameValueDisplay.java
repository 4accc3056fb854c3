package oracle.sysman.emSDK.events.rules.email;

import java.util.HashMap;
import java.util.Map;

import oracle.sysman.emSDK.events.metadata.URLLink;

public class NameValueDisplay
{
  public static final String LINKTYPE_EM = "EM";
  public static final String LINKTYPE_EXTERNAL = "EXTERNAL";

  private String attributeName;

  private String label;

  private Map<String, URLLink> values;

  private String valueDisplay;

  private URLLink valueLink;  
  
  private String valueLinkType;  

  /**
   * NameValueDisplay CTOR
   * 
   */
  public NameValueDisplay()
  {

  }

  /**
   * Set the label
   * 
   * @param label the new label
   */
  public void setLabel(String label)
  {
    this.label = label;
  }

  /**
   * Get the label
   * 
   * @return label
   */
  public String getLabel()
  {
    return this.label;
  }

  /**
   * Set the attributeName.
   * 
   * @param attributeName the new attributeName
   */
  public void setAttributeName(String attributeName)
  {
    this.attributeName = attributeName;
  }

  /**
   * Get the attributeName
   * 
   * @return the attributeName
   */
  public String getAttributeName()
  {
    return this.attributeName;
  }


  /**
   * Set the values.
   * 
   * @param values Map<String, URLLink>.
   */
  public void setValues(Map<String, URLLink> values)
  {
    // Keeps the caller's map itself, so later changes to it show here. Passing null makes the next
    // getValues call create a fresh empty map.
    this.values = values;
  }

  /**
   * Get the values, creating an empty map if none was set
   * 
   * @return the values
   */
  public Map<String, URLLink> getValues()
  {
    // Created on first read and kept, so callers may add entries to the returned map directly and
    // later calls see them.
    if (this.values == null)
    { 
      this.values = new HashMap<String, URLLink>();
    }
    return this.values;
  }
 
}

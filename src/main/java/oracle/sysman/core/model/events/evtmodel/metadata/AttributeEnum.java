package oracle.sysman.core.model.events.evtmodel.metadata;

/**
 * This class describes the dictionary of enum values associated with an Event Attribute.
 */
public class AttributeEnum
  implements IAttributeEnum
{
  /**
   * Enum value
   */
  protected String mValue;

  /**
   * Value label
   */
  protected String mLabel;

  /**
   * Value nls ID
   */
  protected String mNLSID;

  /**
   * Value description
   */
  protected String mDescription;

  /**
   * Constructor
   * 
   */
  public AttributeEnum()
  {
    // A bare instance has every field null until the add methods fill it.
    mValue = null;
    mLabel = null;
    mNLSID = null;
    mDescription = null;
  }

  /**
     * Constructor for AttributeEnum class.
     * 
     * @param aEnumValue 
     * @param aEnumLabel 
     * @param aNLSID 
     * @param aDescription 
     */
  public AttributeEnum(String aEnumValue, 
                       String aEnumLabel,
                       String aNLSID,
                       String aDescription)
  {
    mValue = aEnumValue;
    mLabel = aEnumLabel;
    mNLSID = aNLSID;
    mDescription = aDescription;
  }

  /**
     * Add the value.
     * 
     * @param aEnumVal 
     */
  public void addValue(String aEnumVal)
  {
    // Despite the name, each add method replaces the single stored value rather than appending to
    // a collection.
    mValue = aEnumVal;
  }

  /**
     * Add the label.
     * 
     * @param aLabel 
     */
  public void addLabel(String aLabel)
  {
    mLabel = aLabel;
  }

  /**
     * Add the nls id value.
     * 
     * @param aNLSID 
     */
  public void addNLSID(String aNLSID)
  {
    mNLSID = aNLSID;
  }

  /**
     * Add the description.
     * 
     * @param aDescription 
     */
  public void addDescription(String aDescription)
  {
    mDescription = aDescription;
  }

  /**
     * Get the short description.
     * 
     * @return The Description
     */
  @Override
  public String getDescription()
  {
    return mDescription;
  }

  /**
   * Get the label.
   * 
   * @return 
   */
  @Override
  public String getLabel()
  {
    return mLabel;
  }

  /**
   * Get label.  
   * 
   * @return Returns the label for Attribute enum
   */
  public String getAttributeEnumLabel()
  {
    // Returns the same field as getLabel.
    return mLabel;
  }

  /**
   * Get the nls id.
   * 
   * @return 
   */
  @Override
  public String getNLSID()
  {
    return mNLSID;
  }

  /**
   * Get the name of the enum value
   * 
   * @return 
   */
  @Override
  public String getValue()
  {
    // The value is the stored enum key. Display text comes from the label or NLS ID.
    return mValue;
  }
}

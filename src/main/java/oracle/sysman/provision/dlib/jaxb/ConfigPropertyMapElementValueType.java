package oracle.sysman.provision.dlib.jaxb;

/**
 * Defines the common interface for any type generated from the .xsd.
 * Accessor methods exist for all of individual elements in the type.
 */
public interface ConfigPropertyMapElementValueType
{

   /**
    * Sets the value of the specified element.
    */
   public void setKey(String value);

   /**
    * Returns the value of the specified element.
    */
   public String getKey();

   /**
    * Sets the value of the specified element.
    */
   public void setValue(ConfigPropertyValueType value);

   /**
    * Returns the value of the specified element.
    */
   public ConfigPropertyValueType getValue();
}

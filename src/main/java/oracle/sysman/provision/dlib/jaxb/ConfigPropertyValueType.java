package oracle.sysman.provision.dlib.jaxb;

import java.util.Calendar;

/**
 * Defines the common interface for any type generated from the .xsd.
 * Accessor methods exist for all of individual elements in the type.
 */
public interface ConfigPropertyValueType
{

   /**
    * Sets the value of the specified element.
    */
   public void setBoolean(String value);

   /**
    * Returns the value of the specified element.
    */
   public String getBoolean();

   /**
    * Sets the value of the specified element.
    */
   public void setString(String value);

   /**
    * Returns the value of the specified element.
    */
   public String getString();

   /**
    * Sets the value of the specified element.
    */
   public void setDate(Calendar value);

   /**
    * Returns the value of the specified element.
    */
   public Calendar getDate();

   /**
    * Sets the value of the specified element.
    */
   public void setNumber(double value);

   /**
    * Returns the value of the specified element.
    */
   public double getNumber();

   /**
    * Sets the value of the specified element.
    */
   public void setRaw(String value);

   /**
    * Returns the value of the specified element.
    */
   public String getRaw();

   /**
    * Sets the value of the specified element.
    */
   public void setList(ConfigPropertyListValueType value);

   /**
    * Returns the value of the specified element.
    */
   public ConfigPropertyListValueType getList();

   /**
    * Sets the value of the specified element.
    */
   public void setMap(ConfigPropertyMapValueType value);

   /**
    * Returns the value of the specified element.
    */
   public ConfigPropertyMapValueType getMap();

   /**
    * Sets the value of the specified element.
    */
   public void setClassValue(ConfigPropertyClassValueType value);

   /**
    * Returns the value of the specified element.
    */
   public ConfigPropertyClassValueType getClassValue();

   /**
    * Sets the value of the specified element.
    */
   public void setCmdbInstance(CmdbInstanceType value);

   /**
    * Returns the value of the specified element.
    */
   public CmdbInstanceType getCmdbInstance();

   /**
    * Sets the value of the specified element.
    */
   public void setExpression(String value);

   /**
    * Returns the value of the specified element.
    */
   public String getExpression();

   /**
    * Sets the value of the specified element.
    */
   public void setUnassigned(Empty value);

   /**
    * Returns the value of the specified element.
    */
   public Empty getUnassigned();
   
   /**
    * Sets the value of the specified element.
    */
   public void setSecureValueGUID(String value);
   
   /**
    * Returns the secure value GUID.
    */
   public String getSecureValueGUID();
}

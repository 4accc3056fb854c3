package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

/**
 * Defines the common interface for any type generated from the .xsd.
 * Accessor methods exist for all of individual elements in the type.
 */
public interface ConfigPropertyListValueType
{

   /**
    * Returns the value of the specified element.
    */
   public List getElement();
}

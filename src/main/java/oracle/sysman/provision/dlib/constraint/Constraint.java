package oracle.sysman.provision.dlib.constraint;

import oracle.sysman.provision.common.CanonicalName;

/**
 * Representation of a constraint restricting the allowed values for a property, list, component or package If a
 * property, list, component or package does NOT have a constraint of this type attached to it, then no validation
 * will be performed for it.
 */
public interface Constraint
{

   /**
    * Set the receiver's description.
    * 
    * @param desc
    */
   public void setDescription(String desc);

   /**
    * Get the receiver's description.
    * 
    * @return
    */
   public String getDescription();

   /**
    * Get the canonical name of the constraint.
    * 
    * @return
    */
   public CanonicalName getCanonicalName();

}

package oracle.sysman.provision.dlib.constraint;

import java.util.ArrayList;
import java.util.List;

import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.LocalizableStringLiteral;
import oracle.sysman.provision.dlib.api.ConstraintException;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResources;
import oracle.sysman.provision.dlib.validation.CompositeValidationResult;
import oracle.sysman.provision.dlib.validation.SingleValidationResult;
import oracle.sysman.provision.dlib.validation.ValidationResult;
import oracle.sysman.provision.dlib.validation.ValidationResultType;

/**
 * @param <T>
 *           The CmdbPropertyValue class that this acts on
 */

public class EnumConstraint<T extends CmdbPropertyValue> extends
      AbstractPropertyConstraint
{

   /**
    * List of values to check values against
    */
   List<T> m_values = new ArrayList<T>();

   /**
    * The caller's list is used directly, so addValue and removeValue change it.
    */
   public EnumConstraint(CanonicalName name, String propName, List<T> values)
         throws ConstraintException
   {
      super(name);
      m_name = propName;
      // Rejected because the type checks need a first element.
      if(values.size() < 1)
      {
         throw new ConstraintException("Unable to create EnumConstraint "
               + name + ": " + "cant have an empty list. ");
      }
      m_values = values;
   }

   /**
    * Starts with an empty list; getTypeClass, isInstanceOf and eval throw IllegalStateException
    * until a value is added.
    */
   public EnumConstraint(CanonicalName name)
   {
      super(name);
      m_name = null;
   }

   public EnumConstraint(CanonicalName name, String propName)
   {
      super(name);
      m_name = propName;
   }

   public Iterable<T> values()
   {
      return m_values;
   }

   /**
    * Remove a value from the constraint
    * 
    * @param v
    *           The value to remove
    */
   public void removeValue(T v)
   {
      // Removing the last value returns the constraint to the empty state.
      m_values.remove(v);
   }

   /**
    * Add an element to the constraint. if the constraint already contains the element, no action is taken.
    * 
    * @param v
    *           Element to add
    */
   public void addValue(T v)
   {
      // Duplicates are detected with the value class's equals.
      if(m_values.contains(v))
         return;
      m_values.add(v);
   }

   /**
    * Get the class of the type this constraint acts on.
    */
   public Class<?> getTypeClass()
   {
      if(m_values.isEmpty())
      {
         throw new IllegalStateException();
      }
      // Must have atleast one element to determine class
      T temp = m_values.get(0);
      return temp.getClass();
   }

   /**
    * Check whether the type of the property this constraint is able to evaluate is the same as the specified class.
    * 
    * @param cls
    * @return
    */
   public boolean isInstanceOf(Class cls)
   {
      if(m_values.isEmpty())
      {
         throw new IllegalStateException();
      }
      // Must have atleast one element to determine class
      T temp = m_values.get(0);
      // Exact class match only: a subclass of the first value's class does not match. Only the
      // first element is checked.
      if(cls.equals(temp.getClass()))
         return true;
      return false;
   }

   @Override
   public boolean eval(CmdbPropertyValue propValue, CompositeValidationResult results)
         throws ConstraintException
   {
      // make composite error message
      LocalizableString arg1 = LocalizableStringLiteral
            .getInstance(propValue.toString());
      String listStr = null;
      // Each value is put in front, so values a, b, c read "c b a" in the message.
      for (T value : m_values)
      {
         if(listStr != null)
         {
            listStr = value.toString() + " " + listStr;
         }
         else
         {
            listStr = value.toString();
         }
      }
      LocalizableString arg2 = LocalizableStringLiteral.getInstance(listStr);
      LocalizableString message = LibraryResources.get(
            "ENUM_CONSTRAINT_VALIDATION_MSG", arg1, arg2);
      ValidationResult result = null;
      // A value of the wrong class gets the same message as a value outside the list.
      if(!isInstanceOf(propValue.getClass()))
      {
         result = new SingleValidationResult(message,
               ValidationResultType.WARNING, getValidationSource());
         result.setConstraintType("Enum Constraint");
         results.addNestedValidationResult(getCanonicalName(), result);
         return false;
      }
      // Membership relies on the value class's equals.
      if(!m_values.contains(propValue))
      {
         result = new SingleValidationResult(message,
               ValidationResultType.WARNING, getValidationSource());
         result.setConstraintType("Enum Constraint");
         results.addNestedValidationResult(getCanonicalName(), result);
         return false;
      }
      return true;

   }

   public static void main(String[] args)
   {
   }
}

/*
 * Checks whether a number or date property value lies between a lower and an upper bound, each of
 * which is separately inclusive or exclusive. The main constructor stores both bounds after
 * rejecting an empty or inverted range; both inclusive flags start false and are set afterwards.
 * eval first requires the value to have exactly the upper bound's runtime class, then compares
 * numbers as doubles and dates by Calendar order, and records a warning naming the value and both
 * bounds when it falls outside.
 */
package oracle.sysman.provision.dlib.constraint;

import java.util.Calendar;

import oracle.sysman.cmdb.api.CmdbDateValue;
import oracle.sysman.cmdb.api.CmdbNumberValue;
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

public class RangeConstraint<T extends CmdbPropertyValue> extends AbstractPropertyConstraint
{
   /**
    * Both flags default to false, so a freshly built range excludes both endpoints until the
    * setters change them.
    */
   boolean m_isUpperIncluded;
   boolean m_isLowerIncluded;
   private T upper;
   private T lower;


   public RangeConstraint(CanonicalName name, String propname, T upperVal, T lowerVal) throws ConstraintException {
      super(name);
      m_name = propname;
      // Only the upper value's type chooses the check; the lower value is cast to the same kind,
      // so mismatched bounds fail with ClassCastException.
      if(upperVal instanceof CmdbNumberValue) {
         Number uNum = ((CmdbNumberValue)upperVal).getValue();
         Number lNum = ((CmdbNumberValue)lowerVal).getValue();
         // Equal bounds are rejected as well: lower 5 with upper 5 throws, while lower 5 with
         // upper 6 is accepted.
         if (lNum.doubleValue() >= uNum.doubleValue()) {
            throw new ConstraintException("Unable to create RangeConstraint "+name+": "
                                          + "cannot have upperBound less than/equal to lowerBound.");
         }
      }
      else if(upperVal instanceof CmdbDateValue) {
         Calendar uCal = ((CmdbDateValue)upperVal).getValue();
         Calendar lCal = ((CmdbDateValue)lowerVal).getValue();
         int cmp = lCal.compareTo(uCal);
         if (cmp >= 0) {
            throw new ConstraintException("Unable to create RangeConstraint "+name+": "
                                          + "cannot have upperBound less than/equal to lowerBound.");
         }
      }
      // Bounds of types other than number or date are stored without any ordering check.
      upper = upperVal;
      lower = lowerVal;

   }


   /**
    * Leaves both bounds null; getTypeClass, isInstanceOf and eval dereference the upper bound, so
    * a bound must be set through the deprecated setters first.
    */
   @Deprecated
   public RangeConstraint(CanonicalName name) {
      super(name);
      m_name = null;
   }

   @Deprecated
   public RangeConstraint(CanonicalName name, String propname) {
      super(name);
      m_name = propname;
   }


   public T getUpperBound() {
      return upper;
   }

   public T getLowerBound() {
      return lower;
   }

   public boolean isUpperBoundInclusive() {
      return m_isUpperIncluded;
   }

   public boolean isLowerBoundInclusive() {
      return m_isLowerIncluded;
   }

   @Deprecated
   public void setUpperBound(T bound, boolean inclusive) {
      m_isUpperIncluded = inclusive;
      upper = bound;
   }

   public void setUpperBoundInclusive(boolean inclusive) {
      m_isUpperIncluded = inclusive;
   }

   public void setLowerBoundInclusive(boolean inclusive) {
      m_isLowerIncluded = inclusive;
   }

   @Deprecated
   public void setLowerBound(T bound, boolean inclusive) {
      m_isLowerIncluded = inclusive;
      lower =  bound;
   }

   public Class<?> getTypeClass() {
      return upper.getClass();
   }

   public boolean isInstanceOf(Class type) {
      // Matches exact classes only, so a subclass of the bound's class does not count as an
      // instance.
      if(type.equals(upper.getClass()))
         return true;
      else
         return false;
   }


   @Override
   public boolean eval(CmdbPropertyValue value, CompositeValidationResult results)
   {
      // A value of another class fails silently, with no warning added to results.
      if (!isInstanceOf(value.getClass()))
         return false;

      if(value instanceof CmdbNumberValue) {
         double lowerNum = ((CmdbNumberValue)lower).getValue().doubleValue();
         double upperNum = ((CmdbNumberValue)upper).getValue().doubleValue();
         double currNum = ((CmdbNumberValue)value).getValue().doubleValue();

         // Each side uses a strict test when exclusive and a non-strict one when inclusive; for
         // example, bounds 1 and 10 with the lower inclusive and the upper exclusive accept 1 and
         // 9.5 but reject 10.
         if((currNum > lowerNum && !m_isLowerIncluded || (currNum >= lowerNum && m_isLowerIncluded)) &&
            (currNum < upperNum && !m_isUpperIncluded || (currNum <= upperNum && m_isUpperIncluded))
            ) {
            return true;
         }
         else {

            // The message arguments are the double forms, so an integer value 12 appears as 12.0.
            LocalizableString arg1 = LocalizableStringLiteral.getInstance(String.valueOf(currNum));
            LocalizableString arg2 = LocalizableStringLiteral.getInstance(String.valueOf(lowerNum));
            LocalizableString arg3 = LocalizableStringLiteral.getInstance(String.valueOf(upperNum));
            LocalizableString message = LibraryResources.get("NUM_RANGE_CONST_VALIDATION_MSG",
                                                             arg1,
                                                             arg2,
                                                             arg3);
            ValidationResult result = new SingleValidationResult(message,
                                                                 ValidationResultType.WARNING,
                                                                 getValidationSource());
            // Labels the warning with the kind of constraint that produced it, alongside the
            // canonical name it is nested under.
            result.setConstraintType("Range Constraint");
            results.addNestedValidationResult(getCanonicalName(), result);
            return false;
         }
      }
      else if(value instanceof CmdbDateValue) {
         Calendar currDt = ((CmdbDateValue)value).getValue();
         Calendar lowerDt = ((CmdbDateValue)lower).getValue();
         Calendar upperDt = ((CmdbDateValue)upper).getValue();

         // Calendar.compareTo orders by the instant in milliseconds, so two calendars for the same
         // moment in different time zones count as equal here.
         if((currDt.compareTo(lowerDt) > 0 && !m_isLowerIncluded || (currDt.compareTo(lowerDt) >= 0 && m_isLowerIncluded)) &&
            (currDt.compareTo(upperDt) <= 0 && m_isUpperIncluded || (currDt.compareTo(upperDt) < 0 && !m_isUpperIncluded))
            ) {
            return true;
         }
         else {
            LocalizableString arg1 = LocalizableStringLiteral.getInstance(currDt.toString());
            LocalizableString arg2 = LocalizableStringLiteral.getInstance(lowerDt.toString());
            LocalizableString arg3 = LocalizableStringLiteral.getInstance(upperDt.toString());
            LocalizableString message = LibraryResources.get("DT_RANGE_CONST_VALIDATION_MSG",
                                                             arg1,
                                                             arg2,
                                                             arg3);
            ValidationResult result = new SingleValidationResult(message,
                                                                 ValidationResultType.WARNING,
                                                                 getValidationSource());
            result.setConstraintType("Range Constraint");
            results.addNestedValidationResult(getCanonicalName(), result);
            return false;
         }
      }
      else {
         // Reached only when the value matches the bound's class but is neither a number nor a
         // date.
         throw new UnsupportedOperationException("Only number and date types supported");
      }
   }

}

/*
 * Implements ConstraintManager by building each constraint straight from its constructor. Enum,
 * range and equality constraints are typed by the CMDB value they hold (number, date, string or
 * boolean); profile, list, property, instance and type constraints are built the same way. The
 * class has no fields, so each call returns a new object that does not depend on earlier calls.
 * Any check on names or values is left to the constructors.
 */
package oracle.sysman.provision.dlib.constraint.impl;

import java.util.List;

import oracle.sysman.cmdb.api.CmdbBooleanValue;
import oracle.sysman.cmdb.api.CmdbDateValue;
import oracle.sysman.cmdb.api.CmdbNumberValue;
import oracle.sysman.cmdb.api.CmdbStringValue;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.dlib.api.ConstraintException;
import oracle.sysman.provision.dlib.constraint.ClassPropertyConstraint;
import oracle.sysman.provision.dlib.constraint.ConstraintManager;
import oracle.sysman.provision.dlib.constraint.EnumConstraint;
import oracle.sysman.provision.dlib.constraint.EqualityConstraint;
import oracle.sysman.provision.dlib.constraint.ExtendsTypeConstraint;
import oracle.sysman.provision.dlib.constraint.InstanceLogicalConstraint;
import oracle.sysman.provision.dlib.constraint.IsOfTypeConstraint;
import oracle.sysman.provision.dlib.constraint.ListMemberConstraint;
import oracle.sysman.provision.dlib.constraint.ListSizeConstraint;
import oracle.sysman.provision.dlib.constraint.NotInstanceConstraint;
import oracle.sysman.provision.dlib.constraint.NotPropertyConstraint;
import oracle.sysman.provision.dlib.constraint.ProfileConstraint;
import oracle.sysman.provision.dlib.constraint.PropertyLogicalConstraint;
import oracle.sysman.provision.dlib.constraint.RangeConstraint;

/**
 * Creates constraints through their constructors. The range factories hand their two bounds on
 * in the order given, upper bound first, as the library parser calls them and as the
 * RangeConstraint constructor takes them.
 */
public class ConstraintManagerImpl implements ConstraintManager
{
   /**
    * With a value list, the constraint is created already holding its allowed values. Like each
    * factory here that takes values, this overload declares ConstraintException.
    */
   public EnumConstraint<CmdbNumberValue> createNumberEnumConstraint(CanonicalName name, String propName,
         List<CmdbNumberValue> values) throws ConstraintException
   {
      return new EnumConstraint<CmdbNumberValue>(name, propName, values);
   }

   /**
    * Same as the number form, for date values; the type argument fixes which CMDB value the list
    * may hold.
    */
   public EnumConstraint<CmdbDateValue> createDateEnumConstraint(CanonicalName name, String propName,
         List<CmdbDateValue> values) throws ConstraintException
   {
      return new EnumConstraint<CmdbDateValue>(name, propName, values);
   }

   /**
    * Same as the number form, for string values.
    */
   public EnumConstraint<CmdbStringValue> createStringEnumConstraint(CanonicalName name, String propName,
         List<CmdbStringValue> values) throws ConstraintException
   {
      return new EnumConstraint<CmdbStringValue>(name, propName, values);
   }

   /**
    * Without a list, the constraint gets only its name and property, and the factory declares no
    * exception.
    */
   public EnumConstraint<CmdbNumberValue> createNumberEnumConstraint(CanonicalName name, String propName)
   {
      return new EnumConstraint<CmdbNumberValue>(name, propName);
   }

   /**
    * Date counterpart of the valueless number enum factory.
    */
   public EnumConstraint<CmdbDateValue> createDateEnumConstraint(CanonicalName name, String propName)
   {
      return new EnumConstraint<CmdbDateValue>(name, propName);
   }

   /**
    * String counterpart of the valueless number enum factory.
    */
   public EnumConstraint<CmdbStringValue> createStringEnumConstraint(CanonicalName name, String propName)
   {
      return new EnumConstraint<CmdbStringValue>(name, propName);
   }

   /**
    * Deprecated form without bounds: only the name and property are set.
    */
   @Deprecated
   public RangeConstraint<CmdbNumberValue> createNumberRangeConstraint(CanonicalName name, String propName)
   {
      return new RangeConstraint<CmdbNumberValue>(name, propName);
   }

   /**
    * Bounded number range; the class comment gives the order in which the two bounds reach the
    * constructor, so exchanging the arguments here would change which bound is which.
    */
   public RangeConstraint<CmdbNumberValue> createNumberRangeConstraint(CanonicalName name, String propName,
         CmdbNumberValue minValue, CmdbNumberValue maxValue) throws ConstraintException
   {
      return new RangeConstraint<CmdbNumberValue>(name, propName, maxValue, minValue);
   }

   @Deprecated
   public RangeConstraint<CmdbDateValue> createDateRangeConstraint(CanonicalName name, String propName)
   {
      return new RangeConstraint<CmdbDateValue>(name, propName);
   }

   /**
    * Bounded date range, built like the number form.
    */
   public RangeConstraint<CmdbDateValue> createDateRangeConstraint(CanonicalName name, String propName,
         CmdbDateValue minValue, CmdbDateValue maxValue) throws ConstraintException
   {
      return new RangeConstraint<CmdbDateValue>(name, propName, maxValue, minValue);
   }

   /**
    * Equality constraint for a string property, created without the value it compares against.
    */
   public EqualityConstraint<CmdbStringValue> createStringEqualityConstraint(CanonicalName name, String propName)
   {
      return new EqualityConstraint<CmdbStringValue>(name, propName);
   }

   /**
    * With a value, the constraint is created already holding the string to compare with, and the
    * factory declares ConstraintException.
    */
   public EqualityConstraint<CmdbStringValue> createStringEqualityConstraint(CanonicalName name, String propName,
         CmdbStringValue value) throws ConstraintException
   {
      return new EqualityConstraint<CmdbStringValue>(name, propName, value);
   }

   /**
    * Date, number and boolean equality constraints are offered here only in the valueless form.
    */
   public EqualityConstraint<CmdbDateValue> createDateEqualityConstraint(CanonicalName name, String propName)
   {
      return new EqualityConstraint<CmdbDateValue>(name, propName);
   }

   public EqualityConstraint<CmdbNumberValue> createNumberEqualityConstraint(CanonicalName name, String propName)
   {
      return new EqualityConstraint<CmdbNumberValue>(name, propName);
   }

   public EqualityConstraint<CmdbBooleanValue> createBooleanEqualityConstraint(CanonicalName name, String propName)
   {
      return new EqualityConstraint<CmdbBooleanValue>(name, propName);
   }

   /**
    * Profile, list-member and list-size constraints take a canonical name and a property name,
    * like the valueless enum factories.
    */
   public ProfileConstraint createProfileConstraint(CanonicalName name, String propName)
   {
      return new ProfileConstraint(name, propName);
   }

   public ListMemberConstraint createListMemberConstraint(CanonicalName name, String propName)
   {
      return new ListMemberConstraint(name, propName);
   }

   public ListSizeConstraint createListSizeConstraint(CanonicalName name, String propName)
   {
      return new ListSizeConstraint(name, propName);
   }

   /**
    * The property constraints below take only a property name, and no canonical name.
    */
   public ClassPropertyConstraint createClassPropertyConstraint(String propName)
   {
      return new ClassPropertyConstraint(propName);
   }

   public PropertyLogicalConstraint createPropertyLogicalConstraint(String propName)
   {
      return new PropertyLogicalConstraint(propName);
   }

   /**
    * Instance logical constraints are keyed by a CMDB type instead of a property.
    */
   public InstanceLogicalConstraint createInstanceLogicalConstraint(CmdbTypeName type)
   {
      return new InstanceLogicalConstraint(type);
   }

   public NotPropertyConstraint createNotPropertyConstraint(String propName)
   {
      return new NotPropertyConstraint(propName);
   }

   /**
    * Takes no arguments at all.
    */
   public NotInstanceConstraint createNotInstanceContraint()
   {
      return new NotInstanceConstraint();
   }

   /**
    * Type constraints take only the constraint's canonical name.
    */
   public IsOfTypeConstraint createIsOfTypeContraint(CanonicalName name)
   {
      return new IsOfTypeConstraint(name);
   }

   public ExtendsTypeConstraint createExtendsTypeConstraint(CanonicalName name)
   {
      return new ExtendsTypeConstraint(name);
   }

   /**
    * This overload also gets the supertypes list and, unlike the one-argument form, declares
    * ConstraintException.
    */
   public ExtendsTypeConstraint createExtendsTypeConstraint(CanonicalName name, List<CmdbTypeName> supertypes)
         throws ConstraintException
   {
      return new ExtendsTypeConstraint(name, supertypes);
   }
}

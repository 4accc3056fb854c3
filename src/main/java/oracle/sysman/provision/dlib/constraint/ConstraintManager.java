package oracle.sysman.provision.dlib.constraint;

import java.util.List;

import oracle.sysman.cmdb.api.CmdbBooleanValue;
import oracle.sysman.cmdb.api.CmdbDateValue;
import oracle.sysman.cmdb.api.CmdbNumberValue;
import oracle.sysman.cmdb.api.CmdbStringValue;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.dlib.api.ConstraintException;

/**
 * <p>
 * Manages constraints - used to obtain all of the different supported constraint types.
 * </p>
 */
public interface ConstraintManager
{

   /**
    * <P>
    * Create a NumberEnumConstraint with the specified name and specified list of number values attached
    * </P>
    */
   public EnumConstraint<CmdbNumberValue> createNumberEnumConstraint(
         CanonicalName name, String propName, List<CmdbNumberValue> values)
         throws ConstraintException;

   /**
    * <P>
    * Create a DateEnumConstraint with the specified name and specified list of date values attached
    * </P>
    */
   public EnumConstraint<CmdbDateValue> createDateEnumConstraint(
         CanonicalName name, String propName, List<CmdbDateValue> values)
         throws ConstraintException;

   /**
    * <P>
    * Create a StringEnumConstraint with the specified name and specified list of string values attached
    * </P>
    */
   public EnumConstraint<CmdbStringValue> createStringEnumConstraint(
         CanonicalName name, String propName, List<CmdbStringValue> values)
         throws ConstraintException;

   /**
    * <P>
    * Create a NumberEnumConstraint with the specified name and with no values attached.
    * </P>
    */
   public EnumConstraint<CmdbNumberValue> createNumberEnumConstraint(
         CanonicalName name, String propName);

   /**
    * <P>
    * Create a DateEnumConstraint with the specified name and with no values attached.
    * </P>
    */
   public EnumConstraint<CmdbDateValue> createDateEnumConstraint(
         CanonicalName name, String propName);

   /**
    * <P>
    * Create a StringEnumConstraint with the specified name and with no values attached.
    * </P>
    */
   public EnumConstraint<CmdbStringValue> createStringEnumConstraint(
         CanonicalName name, String propName);

   /**
    * <P>
    * Create a NumberRangeConstraint with the specified name and with no values attached.
    * </P>
    * 
    * @deprecated
    */
   @Deprecated
   public RangeConstraint<CmdbNumberValue> createNumberRangeConstraint(
         CanonicalName name, String propName);

   /**
    * <P>
    * Create a NumberRangeConstraint with the specified name and the specified minimum and maximum values.
    * </P>
    */
   public RangeConstraint<CmdbNumberValue> createNumberRangeConstraint(
         CanonicalName name, String propName, CmdbNumberValue minValue,
         CmdbNumberValue maxValue) throws ConstraintException;

   /**
    * <P>
    * Create a DateRangeConstraint with the specified name and with no values attached.
    * </P>
    * 
    * @deprecated
    */
   @Deprecated
   public RangeConstraint<CmdbDateValue> createDateRangeConstraint(
         CanonicalName name, String propName);

   /**
    * <P>
    * Create a DateRangeConstraint with the specified name and the specified minimum and maximum values.
    * </P>
    */
   public RangeConstraint<CmdbDateValue> createDateRangeConstraint(
         CanonicalName name, String propName, CmdbDateValue minValue,
         CmdbDateValue maxValue) throws ConstraintException;

   /**
    * <P>
    * Create a StringEqualityConstraint with the specified name and with no value attached.
    * </P>
    */
   public EqualityConstraint<CmdbStringValue> createStringEqualityConstraint(
         CanonicalName name, String propName);

   /**
    * <P>
    * Create a StringEqualityConstraint with the specified name and with the specified value attached.
    * </P>
    */
   public EqualityConstraint<CmdbStringValue> createStringEqualityConstraint(
         CanonicalName name, String propName, CmdbStringValue value)
         throws ConstraintException;

   /**
    * <P>
    * Create a DateEqualityConstraint with the specified name and with no value attached.
    * </P>
    */
   public EqualityConstraint<CmdbDateValue> createDateEqualityConstraint(
         CanonicalName name, String propName);

   /**
    * <P>
    * Create a NumberEqualityConstraint with the specified name and with no value attached.
    * </P>
    */
   public EqualityConstraint<CmdbNumberValue> createNumberEqualityConstraint(
         CanonicalName name, String propName);

   /**
    * <P>
    * Create a BooleanEqualityConstraint with the specified name and with no value attached.
    * </P>
    */
   public EqualityConstraint<CmdbBooleanValue> createBooleanEqualityConstraint(
         CanonicalName name, String propName);

   /**
    * <P>
    * Create a ConfigurationProfileConstraint with the specified name and with no value attached.
    * </P>
    */
   public ProfileConstraint createProfileConstraint(CanonicalName name,
         String propName);

   /**
    * <p>
    * Create a ListMemberConstraint with the specified name on a property.
    * </p>
    */
   public ListMemberConstraint createListMemberConstraint(CanonicalName name,
         String propName);

   /**
    * <P>
    * Create a ListSizeConstraint with the specified name and with no value attached.
    * </P>
    */
   public ListSizeConstraint createListSizeConstraint(CanonicalName name,
         String propName);

   /**
    * <p>
    * Create a ClassPropertyConstraint on a class
    * </p>
    */
   public ClassPropertyConstraint createClassPropertyConstraint(String propName);

   /**
    * Create a PropertyLogicalConstraint from s. Unlike most factories here, no canonical name is
    * passed.
    */
   public PropertyLogicalConstraint createPropertyLogicalConstraint(String s);

   /**
    * Create an InstanceLogicalConstraint for the instance type named by i.
    */
   public InstanceLogicalConstraint createInstanceLogicalConstraint(CmdbTypeName i);

   /**
    * <p>
    * Create a NotPropertyConstraint on a class
    * </p>
    */
   public NotPropertyConstraint createNotPropertyConstraint(String propName);

   /**
    * Create a NotInstanceConstraint; it takes no name or type, so both must be set afterwards if
    * needed.
    */
   public NotInstanceConstraint createNotInstanceContraint();

   /**
    * Create an IsOfTypeConstraint with the given canonical name.
    */
   public IsOfTypeConstraint createIsOfTypeContraint(CanonicalName name);

   /**
    * <p>
    * Create an empty extends type constraint.
    * </p>
    */
   public ExtendsTypeConstraint createExtendsTypeConstraint(CanonicalName name);

   /**
    * <p>
    * Create an extends type constraint extending the types specified by supertypes.
    * </p>
    */
   public ExtendsTypeConstraint createExtendsTypeConstraint(CanonicalName name,
         List<CmdbTypeName> supertypes) throws ConstraintException;
}

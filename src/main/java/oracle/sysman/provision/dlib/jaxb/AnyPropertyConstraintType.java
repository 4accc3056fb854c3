/*
 * Declares accessors for a constraint on a property. It has string propertyName and rolePath
 * values and nested children of many kinds: enum, equals, list size, list member, profile, range,
 * logical, custom, and a class-property constraint.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface AnyPropertyConstraintType
{
  public void setPropertyName(String value);
  public String getPropertyName();
  public void setRolePath(String value);
  public String getRolePath();
  /**
   * classProperty takes the general AnyConstraintType, so a property constraint can hold a full
   * type, instance or property constraint.
   */
  public void setClassProperty(AnyConstraintType value);
  public AnyConstraintType getClassProperty();
  public void setEnum(EnumConstraintType value);
  public EnumConstraintType getEnum();
  public void setEquals(EqualsConstraintType value);
  public EqualsConstraintType getEquals();
  public void setListSize(ListSizeConstraintType value);
  public ListSizeConstraintType getListSize();
  public void setListMember(ListMemberConstraintType value);
  public ListMemberConstraintType getListMember();
  /**
   * The not accessors take this same interface, so property negations can nest.
   */
  public void setNot(AnyPropertyConstraintType value);
  public AnyPropertyConstraintType getNot();
  public void setProfile(ProfileConstraintType value);
  public ProfileConstraintType getProfile();
  public void setRange(RangeConstraintType value);
  public RangeConstraintType getRange();
  public void setLogical(LogicalConstraintType value);
  public LogicalConstraintType getLogical();
  public void setCustom(CustomConstraintType value);
  public CustomConstraintType getCustom();
}

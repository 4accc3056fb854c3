/*
 * Declares a range constraint with lower and upper bounds of type AnyRangeValueType, plus
 * lowerInclusive and upperInclusive settings held as strings.
 */
package oracle.sysman.provision.dlib.jaxb;

public abstract interface RangeConstraintType extends AbstractConstraintType
{
  public abstract void setLowerInclusive(String paramString);

  public abstract String getLowerInclusive();

  public abstract void setUpperInclusive(String paramString);

  public abstract String getUpperInclusive();

  /**
   * The bounds are typed objects, unlike the inclusive settings, which are plain strings.
   */
  public abstract void setUpperBound(AnyRangeValueType paramAnyRangeValueType);

  public abstract AnyRangeValueType getUpperBound();

  public abstract void setLowerBound(AnyRangeValueType paramAnyRangeValueType);

  public abstract AnyRangeValueType getLowerBound();
}

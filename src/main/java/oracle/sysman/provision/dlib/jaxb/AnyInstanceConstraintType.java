/*
 * Declares accessors for an instance constraint: a cmdbTypeName string, an expression string, and
 * nested logical, not, dmql and custom constraints.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface AnyInstanceConstraintType
{
  public void setCmdbTypeName(String value);
  public String getCmdbTypeName();
  public void setExpression(String value);
  public String getExpression();
  public void setLogical(LogicalConstraintType value);
  public LogicalConstraintType getLogical();
  /**
   * The not accessors take this same interface, so negations can nest to any depth.
   */
  public void setNot(AnyInstanceConstraintType value);
  public AnyInstanceConstraintType getNot();
  public void setDmql(DmqlConstraintType value);
  public DmqlConstraintType getDmql();
  public void setCustom(CustomConstraintType value);
  public CustomConstraintType getCustom();
}

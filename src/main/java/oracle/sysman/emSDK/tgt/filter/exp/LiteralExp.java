package oracle.sysman.emSDK.tgt.filter.exp;

import oracle.sysman.emdrep.target.filter.visitor.CMDBFilterExpVisitor;

public class LiteralExp extends AbstractExp
{
  private String m_value;
  
  LiteralExp(ExpType type, String value)
  {
    super(type);
    m_value = value;
  }
  
  public void setValue(String value)
  {
    m_value = value;
  }
  public String getValue()
  {
    return m_value;
  }
  @Override
  public void accept(CMDBFilterExpVisitor visitor)
  {
    visitor.visit(this);
  }
  
  /**
   * Throws NullPointerException when this value is null. hashCode does too, so literals need
   * non-null values.
   */
  @Override
  public boolean equals(Object o)
  {
    if(!(o instanceof LiteralExp))
      return false;
    LiteralExp le = (LiteralExp)o;
    
    // note that literal exps are *content* sensitive, and distinguish between different types as well
    // i.e., the literal "3" of type number is never equal to the literal "3" of type string
    return m_value.equals(le.getValue()) && this.getType().equals(le.getType());    
  }
  
  @Override
  public int hashCode()
  {
    // Agrees with equals by combining value and type. setValue changes the hash, so do not mutate
    // a literal held in a hash set.
    return m_value.hashCode() ^ getType().hashCode();
  }
}

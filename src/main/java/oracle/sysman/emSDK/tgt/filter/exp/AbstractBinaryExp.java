/*
 * Base for two-operand filter expressions, such as EqExp. It holds replaceable left and right
 * operands and passes a null ExpType, so these nodes start untyped.
 */
package oracle.sysman.emSDK.tgt.filter.exp;

abstract public class AbstractBinaryExp extends AbstractExp 
{
    protected Exp m_left;
    protected Exp m_right;
    
    protected AbstractBinaryExp(Exp left, Exp right)
    {
        super(null);
        
        m_left = left;
        m_right = right;
    }    
    
    public void setLeft(Exp left)
    {
        m_left = left;
    }
    public Exp getLeft()
    {
        return m_left;
    }    
    public void setRight(Exp right)
    {
        m_right = right;
    }
    public Exp getRight()
    {
        return m_right;
    }
}

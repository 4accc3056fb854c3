/*
 * Base for filter expression nodes that holds the node's ExpType, which can be changed after
 * construction.
 */
package oracle.sysman.emSDK.tgt.filter.exp;

abstract public class AbstractExp implements Exp
{
    protected ExpType m_type;
    
    protected AbstractExp(ExpType type)
    {
        m_type = type;
    }    
    public void setType(ExpType type)
    {
        m_type  = type;
    }
    
    public ExpType getType()
    {
        return m_type;
    }
}

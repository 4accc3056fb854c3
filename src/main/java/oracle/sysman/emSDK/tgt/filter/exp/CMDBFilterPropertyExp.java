/*
 * A filter operand that names one property, reached from a start class through an optional chain
 * of roles and tagged with an ExpType. Two operands are equal when their start class, property,
 * type and role chain all match.
 */
package oracle.sysman.emSDK.tgt.filter.exp;

import java.util.ArrayList;
import java.util.List;

import oracle.sysman.emdrep.target.filter.visitor.CMDBFilterExpVisitor;

public class CMDBFilterPropertyExp extends AbstractExp
{
    /**
     * These defaults are replaced by whatever the constructor receives, null included.
     */
    private List<String>  m_rolePath		= new ArrayList();
    private String       m_startClass    = "";
    private String       m_property      = "";
    
    CMDBFilterPropertyExp(String startClass, List<String> rolePath, String property, ExpType type)
    {
        super(type);
        m_startClass = startClass;
        m_property = property;
        m_rolePath = rolePath;
    }  
    
    public void setRolePath(List<String> rolePath)
    {
        m_rolePath = rolePath;
    }
    public List<String> getRolePath()
    {
        return m_rolePath;
    }        
    public void setProperty(String property)
    {
        m_property = property;
    }
    public String getProperty()
    {
        return m_property;
    }
    
    public void setStartClass(String startClass)
    {
        m_startClass = startClass;
    }
    public String getStartClass()
    {
        return m_startClass;
    }      
    private String getRoleString()
    {
        // Each role is joined as ->role, so [target_r, containsSourceTarget_r] gives
        // ->target_r->containsSourceTarget_r. A null path and an empty path both give an empty
        // string and so compare equal.
        if(getRolePath() == null)
            return "";
        StringBuilder sb = new StringBuilder();
        for(String role:getRolePath())
        {
            sb.append("->");
            sb.append(role);
        }
        return sb.toString();
    }
    @Override
    public boolean equals(Object o)
    {
        if(o instanceof CMDBFilterPropertyExp)
        {
            CMDBFilterPropertyExp e = (CMDBFilterPropertyExp)o;
            return getStartClass().equals(e.getStartClass()) &&
            getProperty().equals(e.getProperty()) &&
            getType().equals(e.getType()) &&
            getRoleString().equals(e.getRoleString());
        }
        return false;
    }
    @Override
    public int  hashCode()
    {
         // Built from the same parts that equals compares, so equal operands get the same hash.
         return (getStartClass() + getRoleString() + getProperty()).hashCode() ^ getType().hashCode();
    }
    
    @Override
    public void accept(CMDBFilterExpVisitor visitor)
    {
    	visitor.visit(this);
    }
}

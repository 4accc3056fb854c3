/*
 * Describes a switch step as an expression, a set of cases and a default case, each readable and
 * changeable.
 */
package oracle.sysman.provision.dsvc.api.oper;

import java.util.Iterator;
import java.util.List;

/**
 * Representation of the &lt;switch&gt; element of the deployment procedure schema.
 */
public interface Switch extends Step
{

	public String getExpression();

	public void setExpression(String p_val);

	public Iterator<? extends Case> allCase();

	public void addCase(Case p_val);

	public void removeCase(Case p_val);

	public DefaultCase getDefaultCase();

	public void setDefaultCase(DefaultCase p_val);

	public void removeDefaultCase();

	/**
	 * Sets all cases at once, where addCase and removeCase change one case each.
	 */
	public void setCases(List<Case> p_cases);
}

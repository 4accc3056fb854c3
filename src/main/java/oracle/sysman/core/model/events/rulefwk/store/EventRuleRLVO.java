/*
 * Plain holder of a rule GUID with its expression and function texts, set through the constructor
 * or setters and read either field by field or as a positional array.
 */
package oracle.sysman.core.model.events.rulefwk.store;

public class EventRuleRLVO
{
	private String		ruleGUID;
	private String	ruleExpression;
	private String	ruleFunction;

	public EventRuleRLVO()
	{
	}

	public EventRuleRLVO(String ruleGUID, String ruleExpression, String ruleFunction)
	{
		this.ruleGUID = ruleGUID;
		this.ruleExpression = ruleExpression;
		this.ruleFunction = ruleFunction;
	}

	public void setRuleGUID(String ruleGUID)
	{
		this.ruleGUID = ruleGUID;
	}

	public String getRuleGUID()
	{
		return ruleGUID;
	}

	public void setRuleExpression(String ruleExpression)
	{
		this.ruleExpression = ruleExpression;
	}

	public String getRuleExpression()
	{
		return ruleExpression;
	}

	public void setRuleFunction(String ruleFunction)
	{
		this.ruleFunction = ruleFunction;
	}

	public String getRuleFunction()
	{
		return ruleFunction;
	}

	public Object[] getAttributes()
	{
		// A fresh array on each call in fixed order: 0 GUID, 1 expression, 2 function; positional
		// readers depend on this order.
		Object[] attrs = new Object[3];
		attrs[0] = ruleGUID;
		attrs[1] = ruleExpression;
		attrs[2] = ruleFunction;
		return attrs;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		// No separators are added, so the fields run together, e.g. ruleGUID=AruleExpression=B.
		sb.append("ruleGUID=" + ruleGUID);
		sb.append("ruleExpression=" + ruleExpression);
		sb.append("ruleFunction=" + ruleFunction);
		return sb.toString();
	}
}

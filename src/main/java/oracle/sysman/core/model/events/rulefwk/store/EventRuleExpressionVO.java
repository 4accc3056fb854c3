package oracle.sysman.core.model.events.rulefwk.store;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ClassName :EventRuleExpressionVO
 * One condition of an event rule: an event attribute, an operator and the values it is compared
 * with (several values mean any of them).
 */
public class EventRuleExpressionVO implements Serializable
{
	private static final long	serialVersionUID	= 1L;

	private String name;
	private Operator operator;
	private List<String> value = new ArrayList<String>();

	public EventRuleExpressionVO(String name, Operator operator, String value)
	{
		this.name = name;
		this.operator = operator;
		this.value.add(value);
	}

	public String getName()
	{
		return name;
	}

	public Operator getOperator()
	{
		return operator;
	}

	/** The live list of values. */
	public List<String> getValue()
	{
		return value;
	}

	public void addValue(String v)
	{
		value.add(v);
	}

	@Override
	public String toString()
	{
		return name + " " + operator + " " + value;
	}
}

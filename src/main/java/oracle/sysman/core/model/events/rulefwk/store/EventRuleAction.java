/*
 * Serializable holder for one rule action: its name, a main value and two optional extra values,
 * all plain strings.
 */
package oracle.sysman.core.model.events.rulefwk.store;

import java.io.Serializable;

public class EventRuleAction implements Serializable
{

        private static final long serialVersionUID = 24363861L;
        private String actionName;
        private String value;
        private String additionalValue1;
        private String additionalValue2;
	
	public EventRuleAction()
	{
	}
	
	/**
	 * value2 goes into additionalValue1 and value3 into additionalValue2.
	 */
	public EventRuleAction(String actionName, String value, String value2, String value3)
	{
		this.actionName = actionName;
		this.value  = value;
		this.additionalValue1 = value2;
		this.additionalValue2 = value3;
	}
        
	/**
	 * Leaves both additional values null.
	 */
	public EventRuleAction(String actionName, String value)
	{
		this.actionName = actionName;
		this.value  = value;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public String getActionName() {
		return actionName;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public void setAdditionalValue1(String additionalValue1) {
		this.additionalValue1 = additionalValue1;
	}

	public String getAdditionalValue1() {
		return additionalValue1;
	}

	public void setAdditionalValue2(String additionalValue2) {
		this.additionalValue2 = additionalValue2;
	}

	public String getAdditionalValue2() {
		return additionalValue2;
	}
	
	/**
	 * Prints every field, nulls included, each preceded by a space, for example " actionName=a
	 * value=b additionalValue1=null additionalValue2=null".
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(" actionName="+this.actionName);
		sb.append(" value="+this.value);
		sb.append(" additionalValue1="+this.additionalValue1);
		sb.append(" additionalValue2="+this.additionalValue2);
		
		return sb.toString();
	}

}

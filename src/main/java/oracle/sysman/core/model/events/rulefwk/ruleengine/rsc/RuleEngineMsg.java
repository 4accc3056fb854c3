package oracle.sysman.core.model.events.rulefwk.ruleengine.rsc;

import java.util.ListResourceBundle;

/**
 * Messages of the event rule engine. Each row is {key, text}; {0} is the error's text.
 */
public class RuleEngineMsg extends ListResourceBundle
{
	public Object[][] getContents()
	{
		return contents;
	}

	static final Object[][]	contents	=
	{
		{ "EVENT_RULE_ERROR_MSG", "Error occured during event rule processing: {0}" },
	};
}

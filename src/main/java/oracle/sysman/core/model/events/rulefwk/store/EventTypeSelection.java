package oracle.sysman.core.model.events.rulefwk.store;

import java.io.Serializable;

/**
 * ClassName :EventTypeSelection
 * The event types an event rule applies to, as carried by EventRuleDetails. The rule store
 * keeps it only for display; the types themselves are in the rule's EventRuleConfig list.
 */
public class EventTypeSelection implements Serializable
{
	private static final long	serialVersionUID	= 1L;
}

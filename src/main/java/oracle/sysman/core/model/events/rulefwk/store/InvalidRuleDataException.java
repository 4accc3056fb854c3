package oracle.sysman.core.model.events.rulefwk.store;

/**
 * ClassName :InvalidRuleDataException
 * Represents invalid data error related to Event Rule Details or other parameters. 
 */
public class InvalidRuleDataException extends EventRuleException
{

	/**
	 * This carries a message and optionally the underlying cause. It is used for bad rule details
	 * or parameters.
	 */
	private static final long	serialVersionUID	= 24362465L;

	public InvalidRuleDataException(EventRuleExceptionMessage msg)
	{
		super(msg);
	}

	public InvalidRuleDataException(EventRuleExceptionMessage msg,Throwable cause)
	{
		super(msg,cause);
	}
}

/*
 * Rule-store error for bulk updates, built from an EventRuleExceptionMessage with an optional
 * cause.
 */
package oracle.sysman.core.model.events.rulefwk.store;

public class BulkUpdateException extends EventRuleException
{

	private static final long serialVersionUID = 24362466L;

	public BulkUpdateException(EventRuleExceptionMessage msg)
	{
		super(msg);
	}
	
	public BulkUpdateException(EventRuleExceptionMessage msg, Throwable cause)
	{
		super(msg, cause);
	}
}

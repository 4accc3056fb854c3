/*
 * Subclass of EventRuleException for export and import failures; both constructors pass the
 * message, and optionally a cause, straight to the superclass.
 */
package oracle.sysman.core.model.events.rulefwk.store;

/**
 * ClassName :ExportImportException 
 * Represents Import Export related Exceptions 
 */
public class ExportImportException extends EventRuleException
{

	private static final long	serialVersionUID	= 24355462L;

	public ExportImportException(EventRuleExceptionMessage msg)
	{
		super(msg);
	}

	public ExportImportException(EventRuleExceptionMessage msg,Throwable cause)
	{
		super(msg,cause);
	}
}

/* Stand-in for the vendor monitoring library's DMSContextManager: tells whether the current thread
   has an active execution context (see ExecutionContext). */
package oracle.dms.context;

public class DMSContextManager
{
	public static boolean hasContext()
	{
		return ExecutionContext.current() != null;
	}
}

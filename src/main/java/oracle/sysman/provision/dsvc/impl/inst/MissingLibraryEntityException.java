package oracle.sysman.provision.dsvc.impl.inst;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException;

/**
 *  Signals a missing library entity. Linked exceptions are printed
 *  along with the stack trace.
 */

public class MissingLibraryEntityException extends DeplSvcExecutionException {
	static final long serialVersionUID = 4123652352772613719L;
	/**
	 * Kept apart from the cause chain. Entries are printed after this exception's own trace in the
	 * order added, each under a "Linked Exception" line.
	 */
	private List<Throwable> m_oLinkedException = new ArrayList<Throwable>();
	/**
	 * A new missing library entity exception with a custom message
	 * @param  msg  a string describing the error
	 */
	public MissingLibraryEntityException( String msg )
	{
		super(msg);
	}

	/**
	 * A new missing library entity exception with a custom message and causing exception
	 * @param  msg  a string describing the error
	 * @param  cause  a {@link Throwable} exception which caused this error
	 */
	public MissingLibraryEntityException( String msg, Throwable cause )
	{
		super(msg,cause);
	}

	public void addLinkedException( Throwable ex )
	{
		m_oLinkedException.add(ex);
	}

	public void printStackTrace( PrintWriter pw )
	{
		super.printStackTrace(pw);
		for(Throwable t : m_oLinkedException )
		{
			pw.println("Linked Exception");
			t.printStackTrace(pw);
		}

	}

	/**
	 * The no-argument printStackTrace writes through this overload to System.err, so linked
	 * exceptions appear there too.
	 */
	public void printStackTrace( PrintStream ps )
	{
		super.printStackTrace(ps);
		for(Throwable t : m_oLinkedException )
		{
			ps.println("Linked Exception");
			t.printStackTrace(ps);
		}

	}
	

}

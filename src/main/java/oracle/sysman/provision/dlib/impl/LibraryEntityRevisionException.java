/*
 * Checked library exception that keeps the entity revision it concerns, for callers to read back
 * and for toString to put in front of the message.
 */
package oracle.sysman.provision.dlib.impl;

import oracle.sysman.provision.dlib.api.LibraryEntityRevision;
import oracle.sysman.provision.dlib.api.LibraryException;

public class LibraryEntityRevisionException extends LibraryException
{
	private static final long serialVersionUID = 6976502186281268119L;
	/**
	 * Stored as given; neither constructor checks it.
	 */
	private final LibraryEntityRevision entityRevision;

	public LibraryEntityRevisionException(final LibraryEntityRevision problemEntity, final String msg, final Throwable cause)
	{
		super(msg, cause);
		entityRevision = problemEntity;
	}

	public LibraryEntityRevisionException(final LibraryEntityRevision problemEntity, final String msg)
	{
		super(msg);
		entityRevision = problemEntity;
	}

	public LibraryEntityRevision getProblemEntityRevision()
	{
		return entityRevision;
	}

	@Override
	public String toString()
	{		
		// Yields "For entity revision <revision> - <message>", so the revision must be non-null.
		return "For entity revision " + entityRevision.toString() + " - " + getMessage(); 
	}
	
}

/*
 * Base for custom UI hooks tied to one library entity revision. Each getter returns null here, so
 * a subclass overrides only the views or operations it supplies.
 */
package oracle.sysman.provision.dlib.spi;

import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.dlib.api.LibraryEntityRevision;

public abstract class CustomUI 
{

	protected LibraryEntityRevision m_rev;


	public CustomUI(LibraryEntityRevision entityRev)
	{
		m_rev = entityRev;
	}
	
	
	public DTViewMetadata getDTCustomUI() 
	{
		return null;
	}

	public ITViewMetadata getITCustomUI() 
	{
		return null;
	}
	
	public CPViewMetadata getCPCustomUI(CanonicalName propertyName)
	{
		return null;
	}
	
	public ITOperations getITOperations()
	{
		return null;
	}
}

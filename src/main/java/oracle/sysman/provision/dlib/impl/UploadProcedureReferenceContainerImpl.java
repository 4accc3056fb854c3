/*
 * Holds the procedure reference of an upload, either set explicitly from a parsed element or
 * obtained from a delegate while none has been set. It also owns a target list of type "host"
 * created in the upload procedure context. The explicit reference takes precedence both in lookup
 * and in serialization.
 */
package oracle.sysman.provision.dlib.impl;

import oracle.sysman.provision.dlib.api.LibraryEntityType;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.UploadProcedureReferenceContainer;
import oracle.sysman.provision.dlib.jaxb.NamedReferenceType;
import oracle.sysman.provision.dlib.jaxb.UploadReferenceType;

public class UploadProcedureReferenceContainerImpl implements UploadProcedureReferenceContainer
{
	private final GetUploadReferenceDelegate uploadReferenceDelegate;
	/**
	 * Explicit reference. While it is null, lookups and serialization fall back to the delegate.
	 */
	private ConfigurableEntityReferenceImpl<? extends ProcedureEntityRevisionImpl> reference;
	private final TargetListPropertyImpl targetListProperty;
	
	public UploadProcedureReferenceContainerImpl(GetUploadReferenceDelegate uploadReferenceDelegate)
	{
		this.uploadReferenceDelegate = uploadReferenceDelegate;
		targetListProperty = new TargetListPropertyImpl("host",	PropertyContext.getUploadProcedureContext());
	}
	
	protected void setProcedureReference(NamedReferenceType jaxbObject, AbstractEntityManagerImpl entityManager, ConfigurationPropertyFolderImpl containerConfigProps)
	{
		// Replaces any earlier explicit reference; from then on the delegate is no longer
		// consulted.
		this.reference = new ConfigurableEntityReferenceDefinition<ProcedureEntityRevisionImpl>(jaxbObject, entityManager, null, LibraryEntityType.PROCEDURE);
	}

	@Override
	public ConfigurableEntityReferenceImpl<? extends ProcedureEntityRevisionImpl> getProcedureReference() throws LibraryException
	{
		// Tries the explicit reference first, then the delegate, and returns null when neither
		// exists.
		if (reference != null) return reference;
		else if (uploadReferenceDelegate == null)  return null;
		else 
		{
			return uploadReferenceDelegate.invoke();
		}
	}

	@Override
	public TargetListPropertyImpl getTargetList()
	{
		return targetListProperty;
	}
	
	/**
	 * Returns null when there is no explicit reference and either no delegate or a delegate that
	 * yields no element. Otherwise the reference is wrapped in a new UploadReferenceType. An
	 * explicit reference is wrapped even when its asJaxbOrNull returns null.
	 */
	protected UploadReferenceType asJaxb()
	{
		if (reference == null)
		{
			if (uploadReferenceDelegate == null)  
				return null;
			else {
				NamedReferenceType jaxb = uploadReferenceDelegate.asJaxb();
				if (jaxb!=null)
				{
					UploadReferenceType result =  JaxbAdaptor.getFactory().createUploadReferenceType();
					result.setReference(jaxb);
					return result;
				}
				else return null;
			}
		}
		else {
			UploadReferenceType result =  JaxbAdaptor.getFactory().createUploadReferenceType();
			result.setReference(reference.asJaxbOrNull());
			return result;		
		}
	}
	
}

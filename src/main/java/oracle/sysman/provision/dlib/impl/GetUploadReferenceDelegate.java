/*
 * Resolves a package revision's upload procedure reference on first demand and caches it. invoke()
 * either borrows the parent package revision's reference, found by parent URN through the entity
 * manager from LibraryManagerFactory, or builds an UPLOAD_PROC reference to the procedure revision
 * whose URN the JAXB element names. asJaxb() serializes the cached reference once invoke() has
 * resolved one, and otherwise hands back the JAXB element as given.
 */
package oracle.sysman.provision.dlib.impl;

import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.MalformedURNException;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.LibraryEntityType;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.jaxb.NamedReferenceType;

/**
 * Lazily resolves the upload procedure reference of a package revision.
 */
public class GetUploadReferenceDelegate
{
    private NamedReferenceType jaxbObject;
    private PackageEntityRevisionImpl containerEntity;

    /**
     * Cached rev after first call to invoke(), also flag indicating
     * that invoke() has already been called
     */
    private boolean isRefRetrieved;
    /**
     * Stays null when there is no parent URN or the element names no entity; that null result is
     * cached like any other.
     */
    private ConfigurableEntityReferenceImpl<? extends ProcedureEntityRevisionImpl> reference;

    /**
     * Constructor
     *
     * @param jaxbObject JaxB object
     * @param containerEntity container entity revision of the UploadReferenceContainer
     */
    GetUploadReferenceDelegate(
            NamedReferenceType jaxbObject, PackageEntityRevisionImpl containerEntity)
    {
        this.jaxbObject = jaxbObject;
        this.containerEntity = containerEntity;
        this.isRefRetrieved = false;
    }

    /**
     * Invoke the delegate
     *
     * @return reference
     * @throws oracle.sysman.provision.dlib.api.LibraryException if a problem occurs
     */
    ConfigurableEntityReferenceImpl<? extends ProcedureEntityRevisionImpl> invoke()
    throws LibraryException
    {
        if (!this.isRefRetrieved)
        {
            // With no JAXB element the package defines no upload reference of its own, so the
            // parent revision's reference is used.
            if (this.jaxbObject == null)
            {
                URN parentUrn = this.containerEntity.getParentURN();
                // A revision without a parent URN leaves the reference null.
                if (parentUrn != null)
                {
                    PackageEntityRevisionImpl parent =
                            this.getEntityManager().getPackageRevision(parentUrn);

                    this.reference = parent.getUploadReferenceContainer()
                                .getProcedureReference();
                }
            }
            else if (jaxbObject.getReferencedEntity() != null)
            {
                CanonicalName UPLOAD_PROC = CanonicalName.valueOf("UPLOAD_PROC");
                URN procUrn = null;
                try
                {
                    procUrn = URN.valueOf(jaxbObject.getReferencedEntity());
                }
                catch (MalformedURNException e)
                {
                    // Throwing here skips setting the retrieved flag, so a later invoke() tries
                    // the parse again.
                    throw new LibraryException(e);
                }

                // The cast requires the URN to name a procedure revision; any other entity type
                // fails with ClassCastException.
                ProcedureEntityRevisionImpl procEntity =
                        (ProcedureEntityRevisionImpl)this.getEntityManager().getEntityRevision(procUrn);

                reference = new ConfigurableEntityReferenceDefinition<>(
                                    UPLOAD_PROC, procEntity, null, LibraryEntityType.PROCEDURE
                                );
            }
        }

        // Set even when the reference is still null, so later calls return the cached result
        // without resolving again.
        this.isRefRetrieved = true;
        return this.reference;
    }

    /**
     * Get jaxb
     *
     * @return jaxb equivalent of reference
     */
    NamedReferenceType asJaxb()
    {
        // Before invoke(), or when it found nothing, the parsed element is returned unchanged so
        // it is written back as it was read.
        if (this.isRefRetrieved && this.reference != null)
        {
            NamedReferenceType namedReferenceType = this.reference.asJaxbOrNull();
            return namedReferenceType;
        }
        else
        {
            return this.jaxbObject;
        }
    }

    /**
     * Get the AbstractEntityManagerImpl from the LibraryManagerFactory
     *
     * @return AbstractEntityManagerImpl
     */
    private AbstractEntityManagerImpl getEntityManager()
    {
        return (AbstractEntityManagerImpl)LibraryManagerFactory.getEntityManager();
    }
}

package oracle.sysman.provision.dlib.impl;

/**
 * Deferred get of an OLibraryEntity<br>&nbsp;
 *
 * @param <T> Type of LibraryEntityRevision, i.e., ProcedureEntityRevision, etc.
 */
public interface GetLibraryEntityDelegate<T extends LibraryEntityRevisionImpl>
{
    /**
     * Retrieve the entity<br>&nbsp;
     *
     * @return OLibraryEntity
     */
    AbstractLibraryEntityImpl<? extends T> invoke();

    /**
     * Get the entity manager<br>&nbsp;
     *
     * @return the entity manager
     */
    AbstractEntityManagerImpl getEntityManager();
}

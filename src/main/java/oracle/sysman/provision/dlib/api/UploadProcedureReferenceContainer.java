package oracle.sysman.provision.dlib.api;

/**
 * Supplies the procedure reference to upload and its target list.
 */
public interface UploadProcedureReferenceContainer {
    /**
     * Return procedure reference which will be finally uploaded to repository.
     */
    ConfigurableEntityReference<? extends ProcedureEntityRevision> getProcedureReference() throws LibraryException;

    TargetListProperty getTargetList();
}

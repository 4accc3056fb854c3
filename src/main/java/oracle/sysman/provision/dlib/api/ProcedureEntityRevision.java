package oracle.sysman.provision.dlib.api;

public interface ProcedureEntityRevision extends ConfigurableEntityRevision, FileSetContainer
{
    /**
     * Used to identify the type of this ProcedureEntityRevision.
     */
    public enum ProcedureType
    {
        /**
         * Kinds of procedure reported by getProcedureType.
         */
        JOBTYPE, BPEL, CUSTOM
    }


    // LibraryEntityRevision API

    public LibraryEntity<? extends ProcedureEntityRevision> getLibraryEntity();


    /**
     * Covariant override: a procedure revision's working copy is itself a procedure revision.
     */
    public ProcedureEntityRevision createWorkingCopy(WorkingCopyName workingCopyName) throws LibraryException;


    public ProcedureType getProcedureType();


    /**
     * Returns the procedure job type name.
     * 
     * @Deprecated
     */
    @Deprecated
    public String getProcedureName();


    /**
     * Returns the procedure job type name.
     */
    public String getProcedureJobtypeName();


    /**
     * Sets the procedure job type name.
     */
    public void setProcedureJobtypeName(String procedureName);


}

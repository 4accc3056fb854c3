package oracle.sysman.provision.dlib.api;

import oracle.sysman.cmdb.api.CmdbInstance;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.spi.CustomUI;
import oracle.sysman.provision.dlib.spi.PackageValidator;
import oracle.sysman.provision.dsvc.api.oper.Operation;

/**
 * Combines configurable-revision behaviour with file-set access. The redeclared methods below
 * narrow their return types to package revisions.
 */
public interface PackageEntityRevision extends ConfigurableEntityRevision, FileSetContainer
{

    //----------------------
    // LibraryEntityRevision API
    //----------------------

    public LibraryEntity<? extends PackageEntityRevision> getLibraryEntity();


    //--------------------------------
    //  LibraryEntityRevision API
    //--------------------------------

    /**
     * Creates a working copy of this revision.
     */
    public PackageEntityRevision createWorkingCopy(WorkingCopyName workingCopyName) throws LibraryException;


    //-------------
    //  API
    //-------------
    /**
     * Return a boolean indicating whether or not this package entity is deployable.
     * @return boolean
     */

    public boolean isDeployable();


    /**
     * Set whether or not this package entity is deployable.
     * @param newVal
     */

    public void setDeployable(boolean newVal);


    /**
     * Return the validator for this package entity, or null if no validator has been set.
     * @return PackageValidator
     */

    public PackageValidator getPackageValidator();


    /**
     * Set the validator for this package entity.
     * @param validator
     */

    public void setPackageValidator(PackageValidator validator);


    /**
     * return whether this package entity is used as a template only or a regular package entity
     */
    boolean isTemplate();


    /**
     * set if this package entity is used as a template only or a regular package entity
     */
    void setTemplate(boolean isTemplate);


    /**
     * return whether or not this package entity was imported from 102.
     */
    boolean isMigratedFrom102();


    /**
     * set whether or not this package entity was imported from 102.
     */
    void setMigratedFrom102(boolean isMigratedFrom102);


    /**
     * return the CustomUI part of Package meta info
     */
    CustomUI getCustomUI();


    /**
     * set the CustomUI part of Package meta info
     * 
     * @param argCustomUI
     */
    void setCustomUI(CustomUI argCustomUI);


    /**
     * Interview hint for this package. A PackageInterviewHint built with its no-arg constructor
     * carries null priority and null order.
     */
    PackageInterviewHint getInterviewHint();


    URN.URNWithVersion getParentURN();


    /**
     * Containers for nested packages, directives and procedures. Each is typed to its own revision
     * kind.
     */
    ConfigurableEntityContainer<? extends PackageEntityRevision> getPackages();


    ConfigurableEntityContainer<? extends DirectiveEntityRevision> getDirectives();


    ConfigurableEntityContainer<? extends ProcedureEntityRevision> getProcedures();


    ConfigurableEntityReference<? extends ConfigurableEntityRevision> getReference(CanonicalName referenceName);


    /**
     * fetches the upload reference container.
     */
    public UploadProcedureReferenceContainer getUploadReferenceContainer();


    String getJobID();


    /**
     * sets the submit upload reference on save flag.
     * 
     * @param submitUploadReferenceOnSave
     */
    public void submitUploadProcedureOnSave(boolean submitUploadReferenceOnSave);


    /**
     * return if this package entity need to submit upload procedure or not.
     */
    public boolean needToSubmitUploadProcedure();


    //--------------------------------
    //  Operations API
    //--------------------------------

    @Deprecated
    Iterable<? extends OperationEntity> getOperations();


    /**
     * Deprecated counterpart of the Operation-based addOperation overloads below. It takes the
     * older OperationEntity instead.
     */
    @Deprecated
    void addOperation(CanonicalName operationName, OperationEntity operation) throws LibraryException;


    Operation getOperation(CanonicalName name) throws LibraryException;


    Iterable<CanonicalName> getOperationNamesAll() throws LibraryException;


    Iterable<CanonicalName> getOperationNamesNewAndOverridden() throws LibraryException;


    /**
     * Default operation name, which pairs with setDefaultOperationName. Each is a plain accessor
     * on the revision.
     */
    CanonicalName getDefaultOperationName();


    void setDefaultOperationName(CanonicalName name);


    /**
     * The addOperation overloads differ only in whether the caller supplies the name, the
     * Operation, or both. All of them may throw LibraryException.
     */
    Operation addOperation(CanonicalName defOpName) throws LibraryException;


    Operation addOperation() throws LibraryException;


    void addOperation(Operation operation, CanonicalName operName) throws LibraryException;


    void addOperation(Operation operation) throws LibraryException;


    /**
     * Removes by canonical name, the same key used by getOperation and addOperation.
     */
    void removeOperation(CanonicalName operName) throws LibraryException;


    /**
     * Used to fetch the values of add'l (dlib-specific) fields whose values must be derived from a CmdbInstance.
     */

    void fetchValuesFrom(CmdbInstance cmdbInstance) throws LibraryException;


    /**
     * Utility method to determine whether a valid package target is defined.
     * @return
     */

    boolean isPackageFullySpecified() throws LibraryException;


    /**
     * Utility method to determine whether a valid package target is defined. Invokers should specify whether the
     * referenced packages should be verified to be fully specified as well.
     * @param checkRefs whether the referenced packages should be checked
     * @return
     * @throws LibraryException
     */

    boolean isPackageFullySpecified(boolean checkRefs) throws LibraryException;


    /**
     * Get the staging location.
     */
    String getStagingLocation();


    /**
     * Setter paired with getStagingLocation. The sudo, PAM, export-env and interpreter setters
     * below follow the same pattern.
     */
    void setStagingLocation(String loc);


    /**
     * Get the sudo command.
     */
    String getSudoCommand();


    void setSudoCommand(String sudocommand);


    String getPAMCommand();


    void setPAMCommand(String pamcommand);


    /**
     * Get the export environment list.
     */
    String getExportEnv();


    void setExportEnv(String exportenvlist);


    /**
     * Get the preferred interpreter type.
     */
    InterpreterType getPreferredInterpreterType();


    void setPreferredInterpreterType(InterpreterType preferredInterpreterType);


    /**
     * Interpreter command string, kept apart from the InterpreterType returned by
     * getPreferredInterpreterType.
     */
    String getPreferredInterpreterCommand();


    void setPreferredInterpreterCommand(String preferredInterpreterCommand);

}

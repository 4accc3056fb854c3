package oracle.sysman.provision.dlib.api;

import java.util.List;

import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.CanonicalPath;
import oracle.sysman.provision.common.NameSpace;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.storage.FileSet;

/**
 * Manages library entities and their revisions. Through DirectoryManager it also handles the
 * directories that hold them.
 */
public interface EntityManager extends DirectoryManager
{

  /**
   * Returns the application with the given {@code name}.
   * 
   * @param name Name of the application
   * @return The application with the given {@code name}.
   * @throws LibraryException If the application does not exist.
   */
  Application getApplication(String name)
      throws LibraryException;

  /**
   * Gets all the applications in the library.
   * 
   * @return All the applications in the library.
   * @throws LibraryException Unexpected error while obtaining the applications.
   */
  Iterable<Application> getApplications()
      throws LibraryException;

  /**
   * Adds an application to the library.
   * 
   * @param app The application to add.
   * @throws LibraryException If an application with the same name already exists or there is an error accessing the database.
   */
  void addApplication(Application app)
      throws LibraryException;

  /**
   * Entities are looked up by a versionless URN. Revisions are looked up by a URN that carries a
   * version.
   */
  LibraryEntity<?> getEntity(URN.URNVersionless urn)
      throws LibraryException;

  PackageEntityRevision getRootPackage()
      throws LibraryException;

  /**
   * Path lookups return either the URN or the revision found at a canonical path.
   */
  URN getURNForPath(CanonicalPath path)
      throws LibraryException;

  LibraryEntityRevision getRevisionForPath(CanonicalPath path)
      throws LibraryException;

  LibraryEntityRevision getEntityRevision(URN urn)
      throws LibraryException;

  /**
   * The typed getters return the revision as its specific entity type.
   */
  PackageEntityRevision getPackageRevision(URN urn)
      throws LibraryException;

  DirectiveEntityRevision getDirectiveRevision(URN urn)
      throws LibraryException;

  ProcedureEntityRevision getProcedureRevision(URN urn)
      throws LibraryException;

  ProfileEntityRevision getProfileRevision(URN urn)
      throws LibraryException;

  /**
   * Besides LibraryException, this declares IllegalStateException for a revision that cannot be
   * saved in its current state.
   */
  void save(LibraryEntityRevision entityRevision)
      throws LibraryException, IllegalStateException;

  /**
   * The overloads let the caller give a new namespace and name, a parent directory, or both.
   */
  void saveAsNewEntity(LibraryEntityRevision entityRevision)
      throws LibraryException;

  void saveAsNewEntity(LibraryEntityRevision entityRevision,
      NameSpace nameSpace, CanonicalName name)
    throws LibraryException, IllegalStateException;

  void saveAsNewEntity(LibraryEntityRevision entityRevision,
      LibraryDirectory parent)
    throws LibraryException;

  void saveAsNewEntity(LibraryEntityRevision entityRevision,
      NameSpace nameSpace, CanonicalName name, LibraryDirectory parent)
    throws LibraryException, IllegalStateException;

  /**
   * Creates a new revision like the given one in the parent directory. The longer form also takes
   * a namespace and name.
   */
  LibraryEntityRevision createLike(LibraryEntityRevision copy,
      LibraryDirectory parent)
          throws LibraryException, IllegalStateException;

  LibraryEntityRevision createLike(LibraryEntityRevision copy,
      LibraryDirectory parent, NameSpace nameSpace, CanonicalName name)
          throws LibraryException, IllegalStateException;

  void commit(LibraryEntityRevision revision)
      throws LibraryException;

  /**
   * This declares only LibraryException. deleteEntity and deleteEntityRevision also declare
   * LibraryDeleteException for a refused delete.
   */
  void delete(LibraryEntity<?> LibraryEntity)
      throws LibraryException;

  void deleteEntity(LibraryEntity<?> entity)
    throws LibraryDeleteException,  LibraryException;

  void deleteEntityRevision(LibraryEntityRevision entityRevision)
      throws LibraryDeleteException, LibraryException;

  /**
   * The check methods declare the same exceptions as the deletes but return nothing, so a refusal
   * shows only as LibraryDeleteException.
   */
  void checkDeleteEntity(LibraryEntity<?> entity)
      throws LibraryDeleteException,  LibraryException;

  void checkDeleteEntityRevision(LibraryEntityRevision entityRevision)
      throws LibraryDeleteException, LibraryException;

  /**
   * Moves the entity into the given directory.
   */
  void moveEntity(LibraryEntity<?> entity, LibraryDirectory toDirectory)
      throws LibraryException;

  /**
   * This method exists for backward compatibility. New callers should use {@link #existsEntity(URN.URNVersionless)} or {@link #existsEntityRevision(URN.URNWithVersion)}.
   * 
   * Checks whether an {@link LibraryEntity} exists in the library.
   * @param URN URN of the {@link LibraryEntity}.
   * @return Whether an {@link LibraryEntity} exists in the library.
   * @throws LibraryException If there is an error accessing the database.
   * @deprecated
   */
  @Deprecated
  boolean existsEntity(URN URN)
      throws LibraryException;

  /**
   * This method exists for backward compatibility. New callers should use {@link #existsEntity(URN.URNVersionless)} or {@link #existsEntityRevision(URN.URNWithVersion)}.
   * 
   * Checks whether a {@link LibraryEntityRevision} exists in the library.
   * @param URN URN of the {@link LibraryEntity} revision
   * @return whether the {@link LibraryEntityRevision} exist in the library.
   * @throws LibraryException If there is an error accessing the database.
   * @deprecated
   */
  @Deprecated
  boolean existsEntityRevision(URN URN)
      throws LibraryException;

  /**
   * Checks whether a revision of an {@code LibraryEntity} with the given URN exists.
   * 
   * @param urn URN of the {@code LibraryEntityRevision} to check for.
   * @return whether the revision of the {@code LibraryEntity} exists in the library.
   * @throws LibraryException For unexpected errors.
   */
  boolean existsEntityRevision(URN.URNWithVersion urn)
      throws LibraryException;

  /**
   * Checks whether a {@link LibraryEntity} exists in the library.
   * 
   * @param urn URN of the {@link LibraryEntity}
   * @return whether the {@link LibraryEntity} exists in the library.
   * @throws LibraryException
   */
  boolean existsEntity(URN.URNVersionless urn)
      throws LibraryException;

  /**
   * Sets the upload status of a revision. The next method also records the content upload job id.
   */
  void setUploadStatus(LibraryEntityRevision entityRevision, UploadStatus status)
      throws LibraryException;

  void setUploadStatusAndJobId(LibraryEntityRevision entityRevision, UploadStatus status,
                               String contentUploadJobId)
      throws LibraryException;

  /**
   * Cancels the upload job with the given id.
   * 
   * @param jobId jobId of the upload to be cancelled
   * @throws LibraryException when the job cannot be cancelled
   */
  public void cancelUploadJob(URN jobId)
      throws LibraryException;

  /**
   * Adds or updates a {@code FileSet} with the specified owning {@link LibraryEntityRevision}.
   * 
   * @param owner The owner of the {@code FileSet}.
   * @param fs The {@code FileSet} to store.
   * @throws LibraryException When there is an error accessing the database.
   */
  void updateFileSet(URN owner, FileSet fs)
      throws LibraryException;

  /**
   * Adds or updates a {@code FileSet} with the specified owning {@link LibraryEntityRevision},
   * together with the main file for directives.
   * 
   * @param owner The owner of the {@code FileSet}.
   * @param fs The {@code FileSet} to store.
   * @param directiveMainFile The main file for directives.
   * @throws LibraryException When there is an error accessing the database.
   */
  void updateFileSetForDirective(URN.URNWithVersion owner, FileSet fs, String directiveMainFile)
      throws LibraryException;

  /**
	 * Returns <b>all</b> revisions for a given {@link LibraryEntity}.
	 * @param LibraryEntity - the {@link LibraryEntity} in question
	 * @return - the list of revisions for the given {@link LibraryEntity}
   * @deprecated
	 */
  @Deprecated List<? extends LibraryEntity<?>> getAllRevisions(LibraryEntity<?> LibraryEntity)
      throws LibraryException;

  /**
   * Returns the working copies associated with the provided {@link LibraryEntity}.
   * 
   * @param entity The {@link LibraryEntity} for which associated working copies will be obtained
   * @return {@link List} of working copies of the entity
   * @throws LibraryException For unexpected errors
   * @deprecated
   */
  @Deprecated List<? extends LibraryEntity<?>> getWorkingCopies(LibraryEntity<?> entity)
      throws LibraryException;

  /**
   * The create methods take no arguments and declare no checked exception.
   */
  PackageEntityRevision createPackage();

  /**
   * Takes an existing package revision and declares LibraryException, unlike the plain create
   * methods.
   */
  PackageEntityRevision extend(PackageEntityRevision packageRevision)
      throws LibraryException;

  DirectiveEntityRevision createDirective();

  ProcedureEntityRevision createProcedure();

  ProfileEntityRevision createProfile();

  /**
   * Creates a copy of the provided entity.
   * 
   * @param template The template entity
   * @return A copy of the template entity.
   * @throws LibraryException For unexpected errors
   * @deprecated
   */
  @Deprecated LibraryEntity<?> copy(LibraryEntity<?> template)
      throws LibraryException;

  /**
   * Returns the {@link List} of entities retrieved from the repository that match the provided
   * query.
   * 
   * @param sQuery query as a {@code String}
   * @return The {@code List} of entities that match the provided query.
   * @throws LibraryException When the input query could not be parsed or for
   * unexpected errors.
   * @deprecated
   */
  @Deprecated List<? extends LibraryEntity<?>> queryEntities(String sQuery)
      throws LibraryException;

  /**
   * Sets the deployable flag for the entity revision
   * 
   * @param URN
   * @param deployable
   * @throws LibraryException
   */
  void setRevisionDeployable(URN.URNWithVersion URN, boolean deployable)
      throws LibraryException;

  /**
   * Sets the maturity status for the entity revision
   * 
   * @param URN
   * @param maturityStatus
   * @throws LibraryException
   */
  void setRevisionMaturityStatus(URN.URNWithVersion URN, MaturityStatus maturityStatus)
      throws LibraryException;

}

/*
 * Imports provisioning library documents in two phases, parsing and then storing.
 * loadLibraryArchive parses each document of an archive into one shared in-memory entity manager
 * that sits over the depot's entity manager. It records per-document parse results and
 * archive-level problems. store and store2 then sort the parsed revisions, validate references and
 * deployable packages, and write directories, CMDB types, applications, revisions and archive
 * dependencies inside one transaction with implicit commit turned off. Problems collect in an
 * ArchiveImportResult, and an ErrorMode decides from their counts whether that transaction is
 * committed or rolled back.
 */
package oracle.sysman.provision.dlib.impl;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.sysman.cmdb.api.CmdbModelManager;
import oracle.sysman.cmdb.api.CmdbModeledType;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.emSDK.util.mtrx.TargetMetricUtil;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.GUID;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.Application;
import oracle.sysman.provision.dlib.api.ConfigurableEntityRevision;
import oracle.sysman.provision.dlib.api.ConfigurationProperty;
import oracle.sysman.provision.dlib.api.ConfigurationPropertyFolder;
import oracle.sysman.provision.dlib.api.DirectiveEntityRevision;
import oracle.sysman.provision.dlib.api.EntityPropertyFolder;
import oracle.sysman.provision.dlib.api.InvalidLibraryDocumentException;
import oracle.sysman.provision.dlib.api.LibraryDirectory;
import oracle.sysman.provision.dlib.api.LibraryEntityRevision;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.api.LibraryRuntimeException;
import oracle.sysman.provision.dlib.api.PackageEntityRevision;
import oracle.sysman.provision.dlib.api.ProcedureEntityRevision;
import oracle.sysman.provision.dlib.api.Property;
import oracle.sysman.provision.dlib.api.PropertyFolder;
import oracle.sysman.provision.dlib.api.PropertyType;
import oracle.sysman.provision.dlib.api.PropertyTypes;
import oracle.sysman.provision.dlib.api.TargetListPropertyValue;
import oracle.sysman.provision.dlib.archive.LibraryArchive;
import oracle.sysman.provision.dlib.dal.LibraryDataSource;
import oracle.sysman.provision.util.JavaUtils;
import oracle.sysman.provision.util.Pair;
import oracle.sysman.provision.util.SaferMap;

/**
 * Has no instance state: every member is static, and shared state is read from the
 * LibraryDepotImpl singleton.
 */
public class Loader
{
  /**
   * Levels of strictness used by store2 to decide whether an import may be committed; every level
   * rejects any fatal error.
   */
  public enum ErrorMode
  {
    STRICT, MILD, FORGIVING;
    /**
     * For example, counts of 0 fatal errors, 0 errors and 2 warnings pass MILD and FORGIVING but
     * fail STRICT.
     */
    public boolean isAcceptable(int numFatalErrors, int numErrors, int numWarnings)
    {
      switch (this) {
      case STRICT:
        return numFatalErrors == 0 && numErrors == 0 && numWarnings == 0;
      case MILD:
        return numFatalErrors == 0 && numErrors == 0;
      case FORGIVING:
        return numFatalErrors == 0;
      }
      // Reached only for a constant that the switch above does not handle.
      throw new RuntimeException("Unknown ErrorMode: " + this.toString());
    }
  }

  /**
   * In this class the mode is only handed on to LibraryXmlParseContext when each archive document
   * is parsed.
   */
  public static enum ImportMode
  {
    UPDATE, REJECT, VALIDATE
  }

  /**
   * Accumulates the outcome of one store2 call: its own warnings, errors, fatal errors and
   * conflicts, merged with any problems already found while the archive was loaded.
   */
  public static class ArchiveImportResult
  {
    /**
     * May be null, as when store calls store2; every getter that merges archive problems checks
     * for this.
     */
    private final LibraryArchiveLoadResult archiveLoadResult;

    public ArchiveImportResult(LibraryArchiveLoadResult archiveLoadResult)
    {
      this.archiveLoadResult = archiveLoadResult;
    }

    public boolean satisfiesErrorMode(ErrorMode errorMode)
    {
      // Fatal errors are counted twice here, once alone and once inside getAllErrors, so a single
      // fatal error fails every mode.
      return errorMode.isAcceptable(getFatalErrorsOnly().size(), getAllErrors().size(), getAllWarnings().size());
    }

    /**
     * Sections appear in the order warnings, non-fatal errors, fatal errors, conflicts; each
     * begins with two blank lines and is left out when empty, so the result is an empty string
     * when nothing was recorded.
     */
    public String problemsToString()
    {
      StringBuilder msg = new StringBuilder();
      String lineSep = JavaUtils.getPlatformLineSeparator();
      if (getAllWarnings().size() > 0) {
        msg.append(lineSep).append(lineSep).append("Warnings:").append(lineSep);
        msg.append(JavaUtils.iterableToString(getAllWarnings()));
      }
      if (getNonFatalErrors().size() > 0) {
        msg.append(lineSep).append(lineSep).append("Errors:").append(lineSep);
        msg.append(JavaUtils.iterableToString(getNonFatalErrors()));
      }
      if (getFatalErrorsOnly().size() > 0) {
        msg.append(lineSep).append(lineSep).append("Fatal Errors:").append(lineSep);
        msg.append(JavaUtils.iterableToString(getFatalErrorsOnly()));
      }
      if (getAllConflicts().size() > 0) {
        msg.append(lineSep).append(lineSep).append("Conflicts:").append(lineSep);
        msg.append(JavaUtils.iterableToString(getAllConflicts()));
      }
      return msg.toString();
    }
    
    /**
     * Conflicts are not counted, and fatal errors are counted twice; for example 1 warning, 1
     * error and 1 fatal error give 1 + 2 + 1 = 4.
     */
    public int getProblemCount()
    {
      return (getAllWarnings().size() + getAllErrors().size() + getFatalErrorsOnly().size());
    }

    /**
     * Gets all warnings
     * 
     */
    public List<String> getAllWarnings()
    {
      // A new list is built on each call, with this result's warnings first and then the archive
      // warnings, so changes to it do not reach the stored lists.
      List<String> result = new ArrayList<String>();
      result.addAll(warnings);
      if (archiveLoadResult != null) {
        result.addAll(archiveLoadResult.getAllWarnings());
      }
      return result;
    }

    /**
     * Gets all conflicts
     * 
     */
    public List<String> getAllConflicts()
    {
      // Returns the live list, unlike the merging getters, so callers see later additions and can
      // modify it.
      return conflicts;
    }

    /**
     * Gets all errors
     * 
     */
    public List<String> getAllErrors()
    {
      // Built fresh each call in the order fatal errors, this result's errors, then archive-level
      // errors.
      List<String> result = new ArrayList<String>();
      result.addAll(fatalErrors);
      result.addAll(errors);
      if (archiveLoadResult != null) {
        result.addAll(archiveLoadResult.getErrors());
      }
      return result;
    }

    /**
     * Gets all non fatal errors
     * 
     */
    public List<String> getNonFatalErrors()
    {
      // Same as getAllErrors but without the fatal errors.
      List<String> result = new ArrayList<String>();
      result.addAll(errors);
      if (archiveLoadResult != null) {
        result.addAll(archiveLoadResult.getErrors());
      }
      return result;
    }

    /**
     * Gets the fatal errors only, i.e. not counting the warnings and non fatal
     * errors. If you'd like to see all errors including the warnings and non
     * fatal errors, then call getAllErrors() method.
     * 
     */
    public List<String> getFatalErrorsOnly()
    {
      return fatalErrors;
    }

    /**
     * Gets the receiver LibraryArchiveLoadResult
     */
    public LibraryArchiveLoadResult getArchiveLoadResult()
    {
      return archiveLoadResult;
    }

    /**
     * @return the transactionUpdated if the store2 method had permanently
     *         updated the library repository
     */
    public boolean wasTransactionUpdated()
    {
      return transactionUpdated;
    }

    /**
     * Set only by store2, and only after commit succeeded.
     */
    boolean transactionUpdated = false;
    /**
     * These package-level lists are filled directly by store2, storeInternal and the validate
     * methods rather than through setters.
     */
    final List<String> warnings = new ArrayList<String>();
    final List<String> errors = new ArrayList<String>();
    final List<String> fatalErrors = new ArrayList<String>();
    final List<String> conflicts = new ArrayList<String>();
  }

  /**
   * Stores information about import of entire archive (combination of 1 or more
   * XMLs): archive-level warnings and errors, and the import/parse results for
   * the library xmls that were included in the archive.
   * 
   */
  public static class LibraryArchiveLoadResult
  {
    /**
     * Leaves the archive null, so getLibraryArchive returns null for results built this way.
     */
    public LibraryArchiveLoadResult()
    {
    }

    public LibraryArchiveLoadResult(LibraryArchive archive)
    {
      this.archive = archive;
    }

    /**
     * Gets the archive of the receiver LibraryArchiveLoadResult
     */
    public LibraryArchive getLibraryArchive()
    {
      return archive;
    }

    /**
     * Gets information
     * 
     */
    public List<String> getAllInfo()
    {
      List<String> result = new ArrayList<String>();
      // Each entry is the document name, a colon and that document's parse info, in the order the
      // documents were loaded.
      for (Pair<String, LibraryXmlLoadResult> currParseDetails : xmlParseDetails) {
        String xmlName = currParseDetails.first();
        result.add(xmlName + ": " + currParseDetails.second().getParseResult().getInfo());
      }
      return result;
    }

    /**
     * Gets all warnings
     * 
     */
    public List<String> getAllWarnings()
    {
      // Archive-level warnings come first without a prefix; document warnings follow, each
      // prefixed with its document name, e.g. "a.xml: msg".
      List<String> result = new ArrayList<String>(archiveWarnings);
      for (Pair<String, LibraryXmlLoadResult> currParseDetails : xmlParseDetails) {
        String xmlName = currParseDetails.first();
        for (String currWarning : currParseDetails.second().getParseResult().getWarnings()) {
          result.add(xmlName + ": " + currWarning);
        }
      }
      return result;
    }

    /**
     * Gets all archive-level errors.
     * 
     */
    public List<String> getErrors()
    {
      // Holds archive-level errors only, such as documents that failed to parse; per-document
      // errors remain in xmlParseDetails.
      return errors;
    }

    /**
     * Gets the parse details of all library xmls in the receiver
     * LibraryArchiveLoadResult
     */
    public List<Pair<String, LibraryXmlLoadResult>> getXmlParseDetails()
    {
      return xmlParseDetails;
    }

    void addArchiveWarning(String msg)
    {
      archiveWarnings.add(msg);
    }

    void addArchiveError(String msg)
    {
      errors.add(msg);
    }

    private final List<String> errors = new ArrayList<String>();
    private final List<String> archiveWarnings = new ArrayList<String>();
    /**
     * Appended to directly by loadLibraryArchive, one pair per document that parsed, keeping
     * document order.
     */
    final List<Pair<String, LibraryXmlLoadResult>> xmlParseDetails = new ArrayList<Pair<String, LibraryXmlLoadResult>>();
    private LibraryArchive archive;
  }

  /**
   * Loads an entire archive (i.e. all xmls). Unlike loadLibraryXml(...), this
   * method will keep running even if a document cannot be loaded; such
   * failures are recorded as archive errors in the returned result.
   * 
   * @throws IOException
   * 
   */
  public static LibraryArchiveLoadResult loadLibraryArchive(LibraryArchive archive, ImportMode importMode,
      boolean suppressNoLibraryContextWarning) throws IOException
  {
    // One result collects both the per-document details and the archive-level messages for the
    // whole archive.
    LibraryArchiveLoadResult archiveLoadResult = new LibraryArchiveLoadResult(archive);
    AbstractEntityManagerImpl existingEntityManager;
    // Without a library context there is no depot entity manager to build on, so parsing runs
    // against a null base and the parse context is told so through its last argument.
    if (LibraryDepotImpl.instance().getLibraryContext() == null) {
      existingEntityManager = null;
      if (!suppressNoLibraryContextWarning) {
        archiveLoadResult
            .addArchiveWarning("NOTE: LibraryContext is not set; many validations will be disabled.");
      }
    }
    else {
      existingEntityManager = LibraryDepotImpl.instance().getEntityManager();
    }
    // A single local manager is shared by all documents, so entities parsed from earlier documents
    // are present while later ones are parsed, and the result of every document holds this same
    // manager.
    EntityManagerLocalMemoryImpl entityManager = new EntityManagerLocalMemoryImpl(existingEntityManager);
    for (Pair<String, InputStream> curr : archive.getLibraryDocuments()) {
      String libraryXmlFilename = curr.first();
      InputStream libraryXmlStream = curr.second();
      try {
        // The last argument is true exactly when no depot entity manager is available.
        LibraryXmlParseContext context = new LibraryXmlParseContext(archive, libraryXmlFilename, libraryXmlStream,
            importMode, existingEntityManager == null);
        LibraryXmlLoadResult xmlLoadResult = loadLibraryXml(context, entityManager);
        archiveLoadResult.xmlParseDetails.add(Pair.make(libraryXmlFilename, xmlLoadResult));
      }
      catch (InvalidLibraryDocumentException e) {
        // An invalid document is recorded and the loop moves on to the next one; an IOException is
        // not caught here and ends the whole load.
        archiveLoadResult.addArchiveError("Critical error for " + libraryXmlFilename + ": " + e.toString());
      }
    }
    return archiveLoadResult;
  }

  public static class LibraryXmlLoadResult
  {
    /**
     * The archive may be null when a single document is loaded outside an archive.
     */
    public LibraryXmlLoadResult(LibraryXmlParseResult parseResult, EntityManagerLocalMemoryImpl entityManager,
        LibraryArchive archive)
    {
      this.parseResult = parseResult;
      this.entityManager = entityManager;
      this.archive = archive;
    }

    /**
     * Gets the archive for the receiver LibraryXmlLoadResult may be null for
     * import from one document.
     */
    public LibraryArchive getLibraryArchive()
    {
      return archive;
    }

    public EntityManagerLocalMemoryImpl getEntityManager()
    {
      return entityManager;
    }

    /**
     * @return the parseResult
     */
    public LibraryXmlParseResult getParseResult()
    {
      return parseResult;
    }

    /**
     * Returns the sorted list of entity references
     * 
     * @param referenceMap
     * @return
     */
    public Iterable<? extends LibraryEntityRevision> getSortedRevisions(
        SaferMap<String, List<EntityManagerLocalMemoryImpl.ReferringPackageInfo>> referenceMap)
    {
      try {
        // The supplied map is passed to the sort; store2 later reads the same map, keyed by
        // revision URN string, to find packages that refer to a revision.
        return entityManager.topologicalSortEntities(referenceMap);
      }
      catch (RuntimeException e) {
        // Any runtime failure of the sort is rethrown wrapped as a LibraryRuntimeException with a
        // fixed message.
        throw new LibraryRuntimeException("Unable to process entity references:", e);
      }
    }

    public Iterable<? extends LibraryEntityRevision> getSortedRevisions()
    {
      // Sorts without collecting reference information.
      return getSortedRevisions(null);
    }

    private final LibraryXmlParseResult parseResult;
    private final EntityManagerLocalMemoryImpl entityManager;
    private final LibraryArchive archive;
  }

  /**
   * Load the entities from the xml.
   * 
   * NOTE: Regarding atomicity: if importing a library xml results in errors,
   * details about the error conditions are put into the returned
   * LibraryXmlLoadResult, and none of the entities (from the xml) will be
   * imported into LibraryDepotImpl.instance().
   * 
   * @param context
   *          parse context of the xml to load
   * @param entityManager
   * @return an object having detail about a successful import as well as the
   *         ability to commit it.
   * @throws InvalidLibraryDocumentException
   */
  public static LibraryXmlLoadResult loadLibraryXml(LibraryXmlParseContext context,
      EntityManagerLocalMemoryImpl entityManager) throws InvalidLibraryDocumentException
  {
    // Parsing fills the given entity manager, which is shared when called from loadLibraryArchive.
    LibraryXmlParseResult parseResult = entityManager.importLibrary(context);
    return new LibraryXmlLoadResult(parseResult, entityManager, context.getLibraryArchive());
  }

  /**
   * Stores it.
   * 
   * @param xmlLoadResult
   * @param errorMode
   * @throws LibraryException
   */

  public static void store(LibraryXmlLoadResult xmlLoadResult, ErrorMode errorMode) throws LibraryException
  {
    // Always asks for the repository to be modified.
    store(xmlLoadResult, true, errorMode);
  }

  /**
   * 
   * @param xmlLoadResult
   * @param modifyRepos
   * @param errorMode
   * @throws LibraryException
   */
  public static void store(LibraryXmlLoadResult xmlLoadResult, boolean modifyRepos, ErrorMode errorMode)
      throws LibraryException
  {
    // No archive result is passed, so only problems found while storing are counted.
    ArchiveImportResult result = store2(xmlLoadResult, modifyRepos, errorMode, null);
    // Any warning, error or fatal error makes this throw, even when the error mode let store2
    // commit first; for example, one warning under FORGIVING can leave the data committed and
    // still raise the exception.
    if (result.getProblemCount() > 0) {
      throw new LibraryException("Encountered problems during store:" + result.problemsToString());
    }
  }

  /**
   * Stores it.
   * 
   * @param xmlLoadResult
   * @param modifyRepos
   * @param errorMode
   * @param archiveLoadResult
   */
  static ArchiveImportResult store2(LibraryXmlLoadResult xmlLoadResult, boolean modifyRepos, ErrorMode errorMode,
      LibraryArchiveLoadResult archiveLoadResult)
  {
    // Rolls back whenever the import is not committed.
    return store2(xmlLoadResult, modifyRepos, errorMode, archiveLoadResult, true);
  }

  /**
   * Stores it.
   * 
   * @param xmlLoadResult
   * @param modifyRepos
   * @param errorMode
   * @param archiveLoadResult
   * @param rollbackRequired
   *          - whether to rollback after import
   */
  static ArchiveImportResult store2(LibraryXmlLoadResult xmlLoadResult, boolean modifyRepos, ErrorMode errorMode,
      LibraryArchiveLoadResult archiveLoadResult, boolean rollbackRequired)
  {
    // The archive result may be null; ArchiveImportResult handles that.
    ArchiveImportResult result = new ArchiveImportResult(archiveLoadResult);
    // Storing needs the depot's library context; without it nothing is done, and a fatal error is
    // recorded only when the caller asked to modify the repository.
    if (LibraryDepotImpl.instance().getLibraryContext() == null) {
      if (modifyRepos) {
        result.fatalErrors.add("Loader.store: commit=true, but no LibraryContext is set.");
      }
      return result;
    }
    // Starts empty and is passed to the sort and then to storeInternal, which uses it to rewrite
    // references when a stored revision gets a new version.
    SaferMap<String, List<EntityManagerLocalMemoryImpl.ReferringPackageInfo>> referenceMap = SaferMap.getInstance();
    Iterable<? extends LibraryEntityRevision> sortedRevisions;
    try {
      // A sort failure becomes a fatal error and returns before any database work or validation.
      sortedRevisions = xmlLoadResult.getSortedRevisions(referenceMap);
    }
    catch (Exception e) {
      result.fatalErrors.add(JavaUtils.throwableToString(e));
      return result;
    }
    // Both validations run on every call and only add messages; validateDeployable may also clear
    // the deployable flag of packages before they are stored.
    validateReferences(result, xmlLoadResult);
    validateDeployable(result, xmlLoadResult);

    LibraryDataSource libraryDataSource = LibraryDepotImpl.instance().getLibraryDataSource();
    // Implicit commit is turned off so that all writes in storeInternal form one transaction that
    // can be committed or rolled back as a whole.
    boolean previousValue = libraryDataSource.isImplicitCommit();
    libraryDataSource.setImplicitCommit(false);
    try {
      storeInternal(result, xmlLoadResult, libraryDataSource, sortedRevisions, referenceMap, modifyRepos);
      // Commits only when the accumulated counts meet the error mode and the caller asked to
      // modify the repository; conflicts do not affect this decision.
      if (result.satisfiesErrorMode(errorMode) && modifyRepos) {
        // The saved implicit-commit setting is restored before commit; the finally block restores
        // it again on every path.
        libraryDataSource.setImplicitCommit(previousValue);
        libraryDataSource.commit();
        result.transactionUpdated = true;
      }
      else if (rollbackRequired) {
        libraryDataSource.rollback();
      }
    }
    catch (Exception e) {
      // A commit or rollback failure is recorded as a fatal error instead of being thrown, and
      // transactionUpdated then stays false.
      result.fatalErrors.add("Unexpected fatal error: " + JavaUtils.throwableToStackTraceString(e));
    }
    finally {
      libraryDataSource.setImplicitCommit(previousValue);
    }
    return result;
  }

  /**
   * Does nothing for revisions that are not procedures; the cast assumes every
   * ProcedureEntityRevision here is a ProcedureEntityRevisionImpl.
   */
  static void registerProcedureJobtype(LibraryEntityRevision entityRevision) throws LibraryException
  {
    if (entityRevision instanceof ProcedureEntityRevision) {
      LibraryDataSource libraryDataSource = LibraryDepotImpl.instance().getLibraryDataSource();
      ProcedureEntityRevisionImpl currProc = (ProcedureEntityRevisionImpl) entityRevision;
      try {
        EntityManagerDBImpl.registerProcedureJobtype(libraryDataSource, currProc);
      }
      catch (Exception e) {
        // Every failure, checked or not, is wrapped in a LibraryException; storeInternal turns it
        // into a fatal error.
        throw new LibraryException("Failed to create a jobtype for the procedure.", e);
      }
    }

  }

  /**
   * Validates that every deployable package has at least one operation;
   * deployable packages without operations are made non-deployable.
   * 
   * @param result
   * @param loadResult
   */
  static void validateDeployable(ArchiveImportResult result, LibraryXmlLoadResult loadResult)
  {
    // Only entities parsed in this load are checked, not those already in the depot.
    EntityManagerLocalMemoryImpl localEntityManager = loadResult.getEntityManager();
    LibraryDepotImpl.instance().getEntityManager();

    // validate that every deployable package has atleast one operation.
    for (LibraryEntityRevision curr : localEntityManager.getAllNonRootEntityRevisions()) {
      // Root packages and entities that are not packages are skipped.
      if (!EntityManagerLocalMemoryImpl.isRootPackage(curr) && (curr instanceof PackageEntityRevisionImpl)) {
        PackageEntityRevisionImpl pkg = (PackageEntityRevisionImpl) curr;
        if (pkg.isDeployable()) {
          Iterable<CanonicalName> ops = null;
          try {
            // Operations are read from the package together with what it inherits, as the method
            // name suggests; when they cannot be read, a warning is added and the package is left
            // unchanged.
            ops = pkg.getOperationNamesAll();
          }
          catch (LibraryException e) {
            result.warnings.add("Validation failed for package, failed to get (operations for "
                + curr.getRevisionURN() + "): " + e.getMessage());
          }
          if (ops != null) {
            Iterator<CanonicalName> opsIt = ops.iterator();
            // An empty operation list clears the deployable flag on the in-memory package, so the
            // change is stored with it and is reported only as a warning.
            if (!opsIt.hasNext()) {
              // force the package to be non-deployable
              pkg.setDeployable(false);
              result.warnings.add("There is no operation specified for package" + curr.getRevisionURN()
                  + " but it is marked deployable. Forcing it to be not deployable");
            }
          }
        }
      }
    }
  }

  /**
   * This is library-specific validation. It may do things like validate that
   * intra-document references are available.
   * 
   * @param result
   * @param loadResult
   */
  static void validateReferences(ArchiveImportResult result, LibraryXmlLoadResult loadResult)
  {
    // Parents and references are looked up in both the local manager and the depot, so a package
    // can extend a package from the same load or one already stored.
    EntityManagerLocalMemoryImpl localEntityManager = loadResult.getEntityManager();
    AbstractEntityManagerImpl dbEntityManager = LibraryDepotImpl.instance().getEntityManager();

    for (LibraryEntityRevision curr : localEntityManager.getAllNonRootEntityRevisions()) {
      if (!EntityManagerLocalMemoryImpl.isRootPackage(curr) && (curr instanceof PackageEntityRevisionImpl)) {
        PackageEntityRevisionImpl currAsPackage = (PackageEntityRevisionImpl) curr;

        // Validate the parent of the package currAsPackage
        URN parentURN = currAsPackage.getParentURN();
        // The parent package must exist either locally or in the library depot
        if (localEntityManager.getEntityRevisionOrNull(parentURN) == null
            && dbEntityManager.getEntityRevisionOrNull(parentURN) == null) {
          // A missing parent is a non-fatal error, so FORGIVING mode still allows the import to
          // commit.
          result.errors.add("Cannot find " + parentURN + " (it is specified as the parent for "
              + curr.getRevisionURN() + ").");
        }

        // Each package, directive and procedure reference validates itself; any failure becomes an
        // error naming the reference and the package that holds it, and checking continues with
        // the next reference.
        for (ConfigurableEntityReferenceImpl<? extends PackageEntityRevision> currRef : currAsPackage.getPackages()
            .getReferences()) {
          try {
            currRef.validateSelf();
          }
          catch (LibraryRuntimeException e) {
            result.errors.add("Validation failed for package reference " + currRef.getCanonicalName() + " (reference in "
                + curr.getRevisionURN() + "): " + e.getMessage());
          }
        }
        for (ConfigurableEntityReferenceImpl<? extends DirectiveEntityRevision> currRef : currAsPackage
            .getDirectives().getReferences()) {
          try {
            currRef.validateSelf();
          }
          catch (LibraryRuntimeException e) {
            result.errors.add("Validation failed for directive reference " + currRef.getCanonicalName()
                + " (reference in " + curr.getRevisionURN() + "): " + e.getMessage());
          }
        }
        for (ConfigurableEntityReferenceImpl<? extends ProcedureEntityRevision> currRef : currAsPackage.getProcedures()
            .getReferences()) {
          try {
            currRef.validateSelf();
          }
          catch (LibraryRuntimeException e) {
            result.errors.add("Validation failed for procedure reference " + currRef.getCanonicalName()
                + " (reference in " + curr.getRevisionURN() + "): " + e.getMessage());
          }
        }
      }
    }
  }

  /**
   * Stores the directories, CMDB types, applications and revisions
   * 
   * @param result
   * @param loadResult
   * @param libraryDataSource
   * @param sortedRevisions
   * @param referenceMap
   * @param modifyRepos
   */
  static void storeInternal(ArchiveImportResult result, LibraryXmlLoadResult loadResult,
      LibraryDataSource libraryDataSource, Iterable<? extends LibraryEntityRevision> sortedRevisions,
      SaferMap<String, List<EntityManagerLocalMemoryImpl.ReferringPackageInfo>> referenceMap, boolean modifyRepos)
  {
    // Steps run in the order directories, CMDB types, applications, revisions, archive
    // dependencies; the first exception ends all remaining steps and is recorded as a fatal error.
    try {
      AbstractEntityManagerImpl localEntityManager = loadResult.getEntityManager();
      AbstractLibraryDirectoryImpl root = localEntityManager.getRoot();
      // The root directory itself is not inserted; its children and their subtrees are, so each
      // directory gets a GUID.
      for (AbstractLibraryDirectoryImpl curr : root.getDirectories()) {
        insertDirectoryAndSubdirectories(curr, libraryDataSource);
      }

      // Store CMDB types
      if (LibraryManagerFactory.getLibraryContext() != null
          && LibraryManagerFactory.getLibraryContext().getConnection() != null) {
        // CMDB types are stored only when the library context has a database connection; any
        // throwable, errors included, is rewrapped and ends storeInternal as a fatal error.
        try {
          CmdbModelManager cmm = CmdbIntegration.getCmdbModelManager();

          for (CmdbModeledType type : localEntityManager.getCmdbModeledTypes()) {
            cmm.createModelType(type, true /* importing */);
          }
        }
        catch (Throwable e) {
          throw new LibraryException("Error while storing CMDB types", e);
        }
      }

      // Store Applications
      for (Application app : localEntityManager.getApplications()) {
        // Applications are added to the depot's entity manager.
        LibraryDepotImpl.instance().getEntityManager().addApplication(app);
      }

      // Store Package, Procedure and Directive Revisions
      for (LibraryEntityRevision curr : sortedRevisions) {
        // Root packages are skipped; for procedures, a jobtype is registered before the revision
        // is stored.
        if (!AbstractEntityManagerImpl.isRootPackage(curr)) {
          registerProcedureJobtype(curr);
          URN prevUrn = curr.getRevisionURN();
          
          // For package only, check if the parent URN is the same as the parent
          // URN
          // from import xml and the parent URN which is already in the
          // repository.
          // Fail the validation if not same.
          if (curr instanceof PackageEntityRevision) {
            // The existing entry is looked up by the versionless URN, so any stored version of the
            // same package is compared.
            LibraryEntityRevision alreadyExists = LibraryDepotImpl.instance().getEntityManager()
                .getEntityRevisionInternal(prevUrn.asVersionlessURN(), false);
            if (alreadyExists != null
                && !EntityManagerDBImpl.parentURNSame((PackageEntityRevision) curr,
                    (PackageEntityRevision) alreadyExists)) {
              // A package whose parent differs from the stored version's parent is a fatal error;
              // the break stops storing any later revisions, though archive dependencies may still
              // be written below.
              result.fatalErrors.add("Package, identified by "
                  + curr.getRevisionURN().toString()
                  + " urn, in the archive"
                  + " extends from package, identified by "
                  + ((PackageEntityRevision) curr).getParentURN().toString()
                  + " urn. However, previous"
                  + " version of the package extends from a different"
                  + " package, identified by "
                  + ((PackageEntityRevision) alreadyExists).getParentURN()
                      .toString()
                  + " urn. All"
                  + " revisions of a package should extend from same"
                  + " package revision. Further import results may be misleading.");
              break;
            }
          }
          // The store may assign a version other than the one in the archive; the URNs are
          // compared as strings to detect this.
          URN newUrn = EntityManagerDBImpl.storeEntityRevision(curr);
          EntityManagerDBImpl.validateAndUpdateStatus(curr);
          if (!newUrn.toString().equals(prevUrn.toString())) {
            // Packages in the archive that refer to the old URN are found through the map built
            // during sorting.
            List<EntityManagerLocalMemoryImpl.ReferringPackageInfo> list = referenceMap.get(prevUrn.toString());
            // this is the case where the entity with this urn already exists in
            // the repository,
            // in such a case the entity manager assigned a new version to the
            // entity. We
            // need to find where all it is being refered and update the
            // reference with the
            // version assigned during import
            if (list != null && list.size() > 0) {

              // For example, if version 1 from the archive is stored as version 2, the message
              // says references to version 1 now point to version 2.
              String conflict = "An entity, identified by " + prevUrn.toString()
                  + " urn already exists in the repository. "
                  + "Resolved by creating"
                  + " version " + newUrn.getVersion() + " of the entity. All references"
                  + " to version " + prevUrn.getVersion() + " in the archive"
                  + " will be updated to point to version " + newUrn.getVersion();
              conflict += "\n Referring entities URN:";
              int i = 1;
              for (EntityManagerLocalMemoryImpl.ReferringPackageInfo refInfo : list) {
                conflict += "\n   " + i + ". " + refInfo.getPackageEntity().getRevisionURN().toString() + "...";
                // The cast assumes storeEntityRevision returns a URN with a version.
                refInfo.updateReference((URN.URNWithVersion) newUrn);
                conflict += "done.";
                i++;
              }
              conflict += "\n";
              // A conflict is recorded only when at least one referring package was updated; a
              // renumbered entity with no referrers leaves no message.
              result.conflicts.add(conflict);
            }
          }

        }
      }

      // Update dependency on other archives.
      LibraryArchive archive = loadResult.getLibraryArchive();
      // Dependencies are written only for archives that are not user-owned, and only when the
      // repository is being modified.
      if ((archive != null) && !(archive.getDescriptor().isUserOwned()) && modifyRepos) {
        ArrayList<LibraryArchive.DependentArchive> depArchives = archive.getDependentArchives();
        for (LibraryArchive.DependentArchive curr : depArchives) {
          // One dependency row per dependent archive, keyed by this archive's GUID and URN and
          // pointing to the dependent archive's URN.
          LibraryDepotImpl.instance().getStorageDataSource()
              .storeArchiveDependency(archive.getArchiveInfo().getArchiveGUID(), archive.getURN(), curr.getUrn());
        }
      }
    }
    catch (Exception e) {
      // Catching here means store2 never sees the exception; it sees a fatal error, which fails
      // every error mode, so store2 then rolls back when rollback is required.
      result.fatalErrors.add("Unexpected fatal error: " + JavaUtils.throwableToStackTraceString(e));
    }

  }

  /**
   * Walks every non-root entity's property folders, and its configuration properties when the
   * entity is configurable, reporting problems into the result.
   */
  private static void validateProperties(ArchiveImportResult result, LibraryXmlLoadResult loadResult)
  {
    EntityManagerLocalMemoryImpl localEntityManager = loadResult.getEntityManager();
    for (LibraryEntityRevision curr : localEntityManager.getAllNonRootEntityRevisions()) {
      if (!EntityManagerLocalMemoryImpl.isRootPackage(curr)) {
        // Path labels start with a kind prefix, so messages show whether the property is an entity
        // or a configuration property.
        EntityPropertyFolder entityRevisionProperties = curr.getEntityRevisionProperties();
        validatePropertyFolder(result, entityRevisionProperties, curr.getRevisionURN(), "Entity Property: ");
        if (curr instanceof ConfigurableEntityRevision) {
          ConfigurationPropertyFolder configurationProperties = ((ConfigurableEntityRevision) curr)
              .getConfigurationProperties();
          validatePropertyFolder(result, configurationProperties, curr.getRevisionURN(), "Configuration Property: ");
        }
      }
    }
  }

  /**
   * Walks a folder tree depth first, with subfolders before this folder's own properties, building
   * paths such as "Entity Property: /db/port" from the prefix, "db" and "port".
   */
  private static void validatePropertyFolder(ArchiveImportResult result, PropertyFolder propertyFolder,
      URN.URNWithVersion revisionURN, String folderPath)
  {
    try {
      // Any LibraryException stops the walk of this folder, so its remaining entries go unchecked;
      // it is recorded as one error for the folder path.
      for (CanonicalName currSubfolderName : propertyFolder.getSubfolderNames()) {
        PropertyFolder subfolder = propertyFolder.getSubfolder(currSubfolderName);
        String currFolderPath = folderPath + "/" + currSubfolderName.toString();
        validatePropertyFolder(result, subfolder, revisionURN, currFolderPath);
      }
      for (CanonicalName currPropName : propertyFolder.getPropertyNames()) {
        Property property = propertyFolder.getProperty(currPropName);
        String propertyPath = folderPath + "/" + currPropName.toString();
        validateProperty(result, property, revisionURN, propertyPath);
      }
    }
    catch (LibraryException e) {
      result.errors.add("Unexpected error during validation of " + folderPath + " in " + revisionURN.toString() + ": "
          + JavaUtils.throwableToStackTraceString(e));
    }
  }

  /**
   * A missing type gives only a warning and the checks go on; a failed type lookup or value read
   * is then judged by the kind of property.
   */
  private static void validateProperty(ArchiveImportResult result, Property property, URN.URNWithVersion revisionURN,
      String propertyPath)
  {
    PropertyType propertyType = property.getPropertyType();
    if (propertyType.equals(PropertyTypes.DLIB_COMMON.UNSPECIFIED_TYPE)) {
      result.warnings.add(propertyPath + " in " + revisionURN.toString() + " has no type declared.");
    }
    CmdbTypeName cmdbTypeName = propertyType.getCmdbTypeName();
    try {
      // Both calls run inside the same try, so a failure of either reaches the handling below.
      CmdbIntegration.getModeledType(cmdbTypeName);
      property.getValue();
    }
    catch (Exception e) {
      if (property instanceof ConfigurationProperty) {
        ConfigurationProperty parentConfigurationProperty;
        try {
          // A configuration property with a parent configuration property is accepted without any
          // message; if the parent lookup itself fails, handling falls through to the checks
          // below.
          parentConfigurationProperty = ((ConfigurationProperty) property).getParentConfigurationProperty();
          if (parentConfigurationProperty != null) {
            return;
          }
        }
        catch (LibraryException e1) {
        }
      }
      // For target lists the failure is reduced to a check of the target type: a type with no
      // localized label gives a warning, and no error is recorded in either case.
      if (property instanceof TargetListPropertyImpl || property instanceof TargetListPropertyOverride) {
        String targetType = ((TargetListPropertyValue) property.getValue()).getTargetListType();
        String targetTypeLabel = TargetMetricUtil.getLocalizedTargetTypeLabel(targetType);
        if (targetTypeLabel == null) {
          result.warnings.add("The targetListType'" + targetType + "' for TargetList '" + propertyPath + " in "
              + revisionURN.toString() + " is invalid");
        }
        return;
      } else if (PropertyTypes.DLIB_COMMON.PROV_MAP.getCmdbTypeName().equals(cmdbTypeName)) {
    	  // Failures for the provisioning map type are ignored without any message.
    	  return;
      }
      // Every other failure is recorded as a non-fatal error naming the CMDB type, property path
      // and revision.
      result.errors.add("Unable to retrieve a definition for CMDB type " + cmdbTypeName.toString() + " for "
          + propertyPath + " in " + revisionURN.toString() + ": " + e.getMessage());
    }

  }

  /**
   * Gives every directory in the subtree a GUID, parents before children, reusing the GUID of a
   * directory found at the same path and inserting a directory only when none exists there.
   */
  private static void insertDirectoryAndSubdirectories(AbstractLibraryDirectoryImpl directory,
      final LibraryDataSource libraryDataSource) throws SQLException, IOException, LibraryException
  {
    // The lookup by path means running the import again does not create duplicate directories.
    LibraryDirectory dbDirectory = libraryDataSource.getDirectory(directory.getPath());
    if (dbDirectory == null) {
      GUID newGuid = libraryDataSource.insertDirectory(directory);
      directory.guid = newGuid;
    }
    else {
      directory.guid = dbDirectory.getGUID();
    }

    // Recursion follows the in-memory tree, so each child is looked up after its parent has a
    // GUID.
    for (AbstractLibraryDirectoryImpl curr : directory.getDirectories()) {
      insertDirectoryAndSubdirectories(curr, libraryDataSource);
    }
  }

}

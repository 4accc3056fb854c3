/*
 * Database-backed entity manager for the software library: it creates, reads, updates and deletes
 * directories and entity revisions through the library data source, converting each revision to
 * and from library XML. Reads enter through getEntityRevisionInternal, which resolves a
 * versionless URN to the latest revision, then getRevisionFromCacheOrDB, which checks an in-memory
 * cache keyed by revision GUID before parsing XML fetched from the database. Writes (commit, save,
 * fileset, deployable and maturity updates) export XML, store it, run validateAndUpdateStatus and
 * then refresh or evict cached copies. Saving a package can submit an upload job, and
 * upload-status transitions decide the entity status. Static flags read once at class load gate
 * all tracing.
 */
package oracle.sysman.provision.dlib.impl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

import oracle.sysman.cmdb.api.CmdbListPropertyValue;
import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.cmdb.api.CmdbStringValue;
import oracle.sysman.emSDK.job.AbortException;
import oracle.sysman.emSDK.job.JobManager;
import oracle.sysman.emSDK.job.model.Job;
import oracle.sysman.emSDK.job.model.JobTarget;
import oracle.sysman.emSDK.job.model.JobVariable;
import oracle.sysman.emSDK.job.model.Target;
import oracle.sysman.emSDK.job.model.Variable;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.CanonicalPath;
import oracle.sysman.provision.common.GUID;
import oracle.sysman.provision.common.MalformedURNException;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.Application;
import oracle.sysman.provision.dlib.api.EntityRevisionStatus;
import oracle.sysman.provision.dlib.api.FileSetContainer;
import oracle.sysman.provision.dlib.api.InvalidLibraryDocumentException;
import oracle.sysman.provision.dlib.api.LibraryDeleteException;
import oracle.sysman.provision.dlib.api.LibraryDirectory;
import oracle.sysman.provision.dlib.api.LibraryEntity;
import oracle.sysman.provision.dlib.api.LibraryEntityRevision;
import oracle.sysman.provision.dlib.api.LibraryEntityType;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.api.LibraryRuntimeException;
import oracle.sysman.provision.dlib.api.MaturityStatus;
import oracle.sysman.provision.dlib.api.PackageEntityRevision;
import oracle.sysman.provision.dlib.api.TargetListPropertyValue;
import oracle.sysman.provision.dlib.api.TargetPropertyValue;
import oracle.sysman.provision.dlib.api.UnassignedValue;
import oracle.sysman.provision.dlib.api.UploadStatus;
import oracle.sysman.provision.dlib.api.WorkingCopyName;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResourceBundle;
import oracle.sysman.provision.dlib.dal.LibraryDataSource;
import oracle.sysman.provision.dlib.jaxb.DirectiveType;
import oracle.sysman.provision.dlib.jaxb.Document;
import oracle.sysman.provision.dlib.jaxb.EntitiesType;
import oracle.sysman.provision.dlib.jaxb.PackageType;
import oracle.sysman.provision.dlib.jaxb.ProcedureType;
import oracle.sysman.provision.dlib.jaxb.ProfileType;
import oracle.sysman.provision.dlib.storage.FileEntry;
import oracle.sysman.provision.dlib.storage.FileSet;
import oracle.sysman.provision.dlib.util.GenUtil;
import oracle.sysman.provision.dlib.validation.ValidationResultsSummary;
import oracle.sysman.provision.dsvc.util.OmsProperties;
import oracle.sysman.provision.util.JavaUtils;
import oracle.sysman.provision.util.SaferMap;

import org.xml.sax.SAXException;

public class EntityManagerDBImpl extends AbstractEntityManagerImpl 
{
  /**
   * Root directory record, loaded from the data source by getRoot on its first call and reused
   * afterwards.
   */
  DirectoryRecordDB rootDirectory;
  private static Logger s_log = Logger.getLogger(EntityManagerDBImpl.class, LibraryResourceBundle.class.getName());

  // Cached flags for the various log levels.
  private static boolean isFineEnabled = s_log.isFineEnabled();
  private static boolean isFinerEnabled = s_log.isFinerEnabled();
  /**
   * These flags are read once when the class is initialised, so a log level changed later at
   * runtime does not switch tracing in this class on or off.
   */
  private static boolean isFinestEnabled = s_log.isFinestEnabled();

  /**
   * The name is ignored; each call returns a fresh random GUID, so two directories with the same
   * name still get different GUIDs.
   */
  @Override
  protected GUID generateDirectoryGUID(CanonicalName name)
  {
    return GUID.randomGUID();
  }

  /**
   * Persists a directory built by createDirectoryNoCommitInternal. The data source reports the
   * GUID it stored, and the assertion requires it to equal the GUID already held by the in-memory
   * record, so the object and its row stay linked.
   */
  @Override
  protected void commitDirectoryInternal( AbstractLibraryDirectoryImpl newDirectory ) throws LibraryException
  {
    LibraryDataSource libraryDataSource = LibraryDepotImpl.instance().getLibraryDataSource();

    try {
      GUID guid = libraryDataSource.insertDirectory(newDirectory);
      DepLibUtils.doAssert(newDirectory.guid.equals(guid), "GUID ");
    } catch (SQLException e) {
      throw new LibraryException("Error inserting directory " + newDirectory.getPath(), e);
    }
  }

  /**
   * Looks the directory up by the path's string form; any exception, checked or runtime, reaches
   * the caller as a LibraryException.
   */
  @Override
  public boolean existsDirectory(CanonicalPath path) throws LibraryException {
    try {
      return LibraryDepotImpl.instance().getLibraryDataSource().existsDirectory(path.toString());
    } catch(Exception e) {
      throw new LibraryException(e);
    }
  }

  /**
   * Turns a saved working copy (prevURN) into a new committed revision and then removes the
   * working copy. A revision whose upload is still IN_PROGRESS is rejected before anything is read
   * or written.
   */
  @Override
  protected void commitInternal(LibraryEntityRevisionImpl entityRevision, URN prevURN) throws LibraryException {

    UploadStatus status = entityRevision.getUploadStatus();

    if(UploadStatus.IN_PROGRESS.equals(status)) {
      throw new LibraryException("Cannot commit entity. Upload Status is IN_PROGRESS");
    }    

    LibraryDataSource libraryDataSource = LibraryDepotImpl.instance().getLibraryDataSource();
    try {
      // The new revision number is derived from the latest revision number
      // in the repository; the block is synchronized so that concurrent
      // commits do not compute the same revision number.
      synchronized(getClass()){
        // The latest committed number for the versionless form of prevURN seeds the new number: if
        // revision 3 is the latest, the new revision becomes 4. The lock is the Class object, so
        // it serialises commits inside this JVM only.
        int latestRevisionNumberByURN = libraryDataSource.getLatestRevisionNumberByURN(prevURN.asVersionlessURN().toString());
        entityRevision.revisionNumber = latestRevisionNumberByURN + 1;
        // storeEntityRevision may bump the number again from the latest revision it finds, and the
        // version in the URN it returns is taken as authoritative.
        URN newUrn = storeEntityRevision(entityRevision);
        int revNum = newUrn.getVersion(); //DB gives us genuine source of truth
        DepLibUtils.doAssert(revNum == entityRevision.revisionNumber, "DB returned revision "+revNum+", expected " + entityRevision.revisionNumber);
        entityRevision.revisionNumber = revNum;//update with DB revision
        DepLibUtils.doAssert(revNum > 0, "Revision should be positive! (was "+revNum+")");

        //update status
        validateAndUpdateStatus(entityRevision);
        // The committed revision is re-read and its GUID evicted, so the next read parses a fresh
        // copy from the database and picks up the status just written by validateAndUpdateStatus.
        LibraryEntityRevisionImpl latestEntityRevision = getEntityRevision(entityRevision.getRevisionURN());

        m_immutableRevisionCache.remove(latestEntityRevision.getRevisionGUID().toString());
      }
      // The working copy is deleted only after every step above succeeded; a failure leaves it in
      // place, and this delete runs outside the lock.
      libraryDataSource.deleteEntityByURN(prevURN);
    } catch (SQLException e) {
      throw new LibraryException("Error inserting entity revision " + entityRevision, e);
    } catch (IOException e) {
      throw new LibraryException("Error inserting entity revision " + entityRevision, e);
    }
  }

    /**
     * This routine is used to compare parent URN of USER_INPUT and DB copy of the
     * package. We should not allow changing parent of PACKAGE across two different 
     * versions.
     * 
     * @param newPackEntity
     * @param origPackEntity
     * @return true if both packages extend from the same parent URN
     */
    static boolean parentURNSame( PackageEntityRevision newPackEntity, PackageEntityRevision origPackEntity ) {
        // Both packages must have non-null parent URNs, since each is turned into a string before
        // the comparison; equal string forms count as the same parent.
        if( newPackEntity.getParentURN().toString().equals(origPackEntity.getParentURN().toString()) ) {
            return true;
        }
        return false;
    }
  
  /**
   * Writes one revision's XML as a new row and returns the URN, carrying the revision number, that
   * the data source reports. Used by commitInternal; when an earlier revision of the same entity
   * exists, it also enforces the unchanged-parent rule for packages.
   */
  static URN storeEntityRevision(LibraryEntityRevision entityRevision) throws LibraryException, IOException {

    AbstractEntityManagerImpl em = LibraryDepotImpl.instance().getEntityManager();
    
    // manually check if the entityRevision with the same URN already exists.
    // Only revision number should be incremented if so
    LibraryEntityRevision alreadyPresent = em.getEntityRevisionInternal(entityRevision.getRevisionURN().asVersionlessURN(), false);
    if (alreadyPresent != null) {

        /**
         * Check for condition where new PACKAGE that is being checked in has a 
         * different parentURN than previous version of same PACKAGE. In other
         * words a PACKAGE cannot have two different parentURN across multiple versions.
         */
        if( entityRevision instanceof PackageEntityRevision && !parentURNSame((PackageEntityRevision)entityRevision, (PackageEntityRevision)alreadyPresent) ) {
            throw new LibraryException(
                    "Package, identified by " +
                    entityRevision.getRevisionURN().toString() + 
                    " urn,  extends from a package" + 
                    ", identified by " +
                    ((PackageEntityRevision)entityRevision).getParentURN().toString() +
                    " urn. However previous revision of the package is" +
                    " extending from package, identified by " +
                    ((PackageEntityRevision)alreadyPresent).getParentURN().toString() + 
                    " urn. Two versions of a " +
                    " package should extend from same package revision."
                    );
        }
        
      ((LibraryEntityRevisionImpl)entityRevision).revisionNumber = alreadyPresent.getRevisionNumber() + 1;
    }

    // The export returns the XML bytes together with a separate map of secure values, and both are
    // handed to the data source.
    LibraryXMLGenerator.RevisionExportResult erXmlResult = LibraryXMLGenerator.exportEntityRevisionForThisThread(entityRevision);
    byte[] xmlDoc = erXmlResult.getXmlBytes();

    LibraryDataSource libraryDataSource = LibraryDepotImpl.instance().getLibraryDataSource();
    URN newUrn;
    try {
      boolean isOracleAuthored = entityRevision.getLibraryEntity().isOracleAuthored();
      // The final argument is null here, whereas saveEntityRevisionInternal passes the previous
      // URN to the same insert call.
      newUrn = libraryDataSource.insertEntityXML(new ByteArrayInputStream(xmlDoc), erXmlResult.getSecureValueMap(), entityRevision.getRevisionGUID(), isOracleAuthored, null);
    } catch (Exception e) {
      // The error message carries the whole XML document, decoded with the platform default
      // charset, followed by the cause's message.
      throw new LibraryException("Failed to insert entity (" + entityRevision.getRevisionURN() + ")" + JavaUtils.getPlatformLineSeparator() + e.getMessage() + " - Document:"+ JavaUtils.getPlatformLineSeparator() + new String(xmlDoc), e);
    }

    return newUrn;
  }

  /**
   * Only builds the in-memory record; nothing reaches the database until commitDirectoryInternal
   * is called.
   */
  @Override
  protected DirectoryRecordDB createDirectoryNoCommitInternal( CanonicalName name, GUID guid )
  {
    return new DirectoryRecordDB( name, guid );
  }

  /**
   * Removes the directory row; SQL failures are wrapped together with the directory path.
   */
  @Override
  protected void deleteDirectoryInternal( LibraryDirectory directory ) throws LibraryException {
    LibraryDataSource libraryDataSource = LibraryDepotImpl.instance().getLibraryDataSource();

    try {
      libraryDataSource.deleteDirectory(directory);
    } catch (SQLException e) {
      throw new LibraryException("Error deleting directory " + directory.getPath(), e);
    }
  }

  @Override
  protected void deleteEntityInternal( LibraryEntity<?> entity ) throws
  LibraryException {
    throw new RuntimeException("to be implemented");

  }

  /**
   * Deletes the entity with all its revisions by GUID and versionless URN, then resetCache empties
   * the whole revision cache and the cached root package, since any cached revision might belong
   * to the deleted entity. The reset runs only when the delete succeeds.
   */
  @Override
  protected void deleteEntityInternalPurge(LibraryEntity<?> entity) throws LibraryDeleteException, LibraryException {
      LibraryDataSource libraryDataSource = LibraryDepotImpl.instance().getLibraryDataSource();
      GUID guid = entity.getGUID();
      URN.URNVersionless urn = entity.getURN();
      try {
          libraryDataSource.deleteEntity(guid, urn);
          resetCache();
      }
      catch (SQLException e) {
          throw new LibraryException("Error deleting entity: " + entity.getURN(), e);
      }
      catch (MalformedURNException me) {
          throw new LibraryException("Error deleting entity: " + entity.getURN(), me);
      }
  }

    /**
     * Deletes one revision by its GUID and versioned URN; as with the entity purge, the whole
     * cache is reset afterwards rather than only this revision's entry.
     */
    @Override
    protected void deleteEntityRevisionInternalPurge(LibraryEntityRevision entity) throws LibraryDeleteException, LibraryException {
      LibraryDataSource libraryDataSource = LibraryDepotImpl.instance().getLibraryDataSource();
      GUID guid = entity.getRevisionGUID();
      URN.URNWithVersion urn = entity.getRevisionURN();
      try {
          libraryDataSource.deleteEntityRevision(guid, urn);
          resetCache();
      }
      catch (SQLException e) {
          throw new LibraryException("Error deleting entity: " + entity.getRevisionURN(), e);
      }
      catch (MalformedURNException me) {
          throw new LibraryException("Error deleting entity: " + entity.getRevisionURN(), me);
      }
    }

  /**
   * Asks the data source whether the entity can be deleted. Only SQLException and
   * MalformedURNException are wrapped here; any other declared exception, including
   * LibraryDeleteException, passes to the caller unchanged.
   */
  @Override
  protected void checkDeleteEntityInternal(LibraryEntity<?> entity) throws LibraryDeleteException, LibraryException {
    LibraryDataSource libraryDataSource = LibraryDepotImpl.instance().getLibraryDataSource();
    GUID guid = entity.getGUID();
    URN.URNVersionless urn = entity.getURN();
    try {
       libraryDataSource.checkDeleteEntity(guid, urn);
    } catch(SQLException e){
        throw new LibraryException("Error checking entity for delete: "
                                     +entity.getURN(),e);
    } catch(MalformedURNException e){
        throw new LibraryException("Error checking entity for delete: "
                                     +entity.getURN(),e);
    }
  }

  /**
   * Revision-level counterpart of checkDeleteEntityInternal, keyed by revision GUID and versioned
   * URN, with the same exception wrapping.
   */
  @Override
  protected void checkDeleteEntityRevisionInternal(LibraryEntityRevision entity) throws LibraryDeleteException, LibraryException {
    LibraryDataSource libraryDataSource = LibraryDepotImpl.instance().getLibraryDataSource();
    GUID guid = entity.getRevisionGUID();
    URN.URNWithVersion urn = entity.getRevisionURN();
    try {
       libraryDataSource.checkDeleteEntityRevision(guid, urn);
    } catch(SQLException e){
        throw new LibraryException("Error checking entity revision for delete : "
                                     +entity.getRevisionURN(),e);
    } catch(MalformedURNException e){
        throw new LibraryException("Error checking entity revision for delete : "
                                     +entity.getRevisionURN(),e);
    }
  }

  /**
   * Fetches the entity straight from the data source, with no caching. A null URN or any lookup
   * failure yields null when shouldThrow is false; a null result from the data source is returned
   * as null even when shouldThrow is true.
   */
  @Override
  protected AbstractLibraryEntityImpl<? extends LibraryEntityRevisionImpl> getEntityInternal(
    URN.URNVersionless urn, boolean shouldThrow) throws LibraryException {
      
    if (urn == null) {
        if(shouldThrow)
            throw new LibraryException("The URN was null.");
        
      return null;
    }
    if (isFinerEnabled){
        s_log.entering(EntityManagerDBImpl.class.getName(), "getEntityInternal", new Object[]{"urn:" + urn.toString(), "shouldThrow:" + shouldThrow});
    }

    LibraryDataSource libraryDataSource = LibraryDepotImpl.instance().getLibraryDataSource();
    try {

        return libraryDataSource.getLibraryEntity(urn);
        
    }catch(Exception e) {
        if(shouldThrow)
            throw new LibraryException("Error getting entity by URN", e);
        return null;
    } finally {
        if (isFinerEnabled){
            s_log.exiting(EntityManagerDBImpl.class.getName(), "getEntityInternal");
        }
    }
  }

  /**
   * Resolves a URN to a revision in three ways: the root package URN, in any version, maps to the
   * single cached root package; a URN without a version maps to the entity's latest committed
   * revision; any other URN goes to getRevisionFromCacheOrDB. shouldThrow decides between an
   * exception and null for every miss.
   */
  @Override
  protected LibraryEntityRevisionImpl getEntityRevisionInternal(
    URN urn, boolean shouldThrow) throws LibraryException{
    
    if (urn == null) {
        if(shouldThrow){
            throw new LibraryException("The URN was null.");
        }
        return null;
    }

    if (isFinerEnabled){
    	s_log.entering(EntityManagerDBImpl.class.getName(), "getEntityRevisionInternal",
                new Object[]{"urn: " + urn.toString(), "shouldThrow: " + shouldThrow});
    }

    try {

        //If the input URN is that of the root package, simply return the
        //root package
        if(getRootPackageURN().asVersionlessURN().equals(urn.asVersionlessURN())) {
            return this.getRootPackage();
        }

        //If the input URN has no version number, the latest revision is meant.
        //Such a revision is obtained by:
        // a) Getting the entity and its latest revision number
        // b) Constructing an URN with that version number and looking it up
        if(urn.getVersion()==null) {

          AbstractLibraryEntityImpl<? extends LibraryEntityRevisionImpl> entity = null;
          try {
              // shouldThrow is passed down, so the entity lookup itself may already throw; both
              // paths below turn a miss into either a not-found exception or null.
              entity = getEntityInternal(urn.asVersionlessURN(), shouldThrow);
              if (entity == null) {
                  if (isFinerEnabled){
                      s_log.finer("Could not find library entity identified by " + urn.asVersionlessURN().toString() + " urn in the repository.");
                  }
                  if (shouldThrow) {
                        throw new LibraryException("Library entity " + urn + " was not found."); 
                  }
                  else {
                      return null;
                  }
              }
          } catch(LibraryException e) {
              if (isFinerEnabled){
                  s_log.finer("LibraryException occured while retrieving library entity identified by " + urn.asVersionlessURN().toString() + " urn.", e);
              }
              if (shouldThrow) {
                    throw new LibraryException("Library entity " + urn + " was not found.", e); 
              }
              else {
                  return null;
              }
          }
          // A latest revision number of 0 means the entity exists but has no committed revision.
          int latestRevisionNumber = entity.getLatestRevisionNumber();
          if (latestRevisionNumber == 0) {
              if (shouldThrow) {
                  throw new LibraryException("There are no committed revisions for " + urn + ".");
              }
              else {
                  return null;
              }
          }
          // The rebuilt URN keeps namespace and name and carries the latest number, so latest 7
          // gives a version-7 URN; any working-copy label on the input is dropped. The recursive
          // call now has a version and goes down the getRevisionFromCacheOrDB branch.
          URN latestRevisionURN = URN.valueOf(urn.getNameSpace(), urn.getName(), latestRevisionNumber);
          if (isFinerEnabled){
              s_log.finer("URN of latest revision of the library entity is : " + latestRevisionURN.toString());
          }
          LibraryEntityRevisionImpl latestRevision = getEntityRevisionInternal(latestRevisionURN, shouldThrow);
          if (latestRevision == null && shouldThrow) {
              throw new LibraryException("There are no committed revisions for " + urn + ".");
          }
          return latestRevision;
          
        }
        else
          return getRevisionFromCacheOrDB(urn,shouldThrow);
    }
    catch(Exception e){
        if(shouldThrow) {
            e.printStackTrace();
            throw new LibraryException("Couldn't retrieve a revision for " + urn,e);
        }
        return null;
    }
    finally{
        if (isFinerEnabled){
            s_log.exiting(EntityManagerDBImpl.class.getName(), "getEntityRevisionInternal");
        }
    }
  }
  
  /**
   * Returns a revision by URN: for URNs without a working-copy label the revision GUID is looked
   * up first and the cache consulted; on a miss or for a working copy, the XML is read from the
   * database and parsed. A cache hit still costs the GUID query, since the cache key is the GUID
   * rather than the URN.
   */
  private LibraryEntityRevisionImpl getRevisionFromCacheOrDB(URN urn, boolean shouldThrow) throws LibraryException{
      if (isFinerEnabled){
          s_log.entering(EntityManagerDBImpl.class.getName(), "getRevisionFromCacheOrDB",
                  new Object[]{"urn: " + urn.toString(), "shouldThrow: " + shouldThrow});
      }
      String guidString = null;
      LibraryDataSource libraryDataSource = LibraryDepotImpl.instance().getLibraryDataSource();
      try{
          try {
              //If the input URN in addition to the standard parameters also has working copy information
              //then we know that such a revision cannot be immutable (by definition). So we skip the caches 
              if(urn.getWorkingCopyLabel()==null) {
                
                // Gets the GUID of the entity revision corresponding to the urn provided by the client.
                if ( urn.getVersion() == null ) {
                    guidString = libraryDataSource.getRevisionGuidGivenURNVersionless(urn.toString());
                } else {
                    guidString = libraryDataSource.getRevisionGuidGivenURNWithVersion(urn.toString());
                }
                if (isFinerEnabled){
                    s_log.finer("GUID of library entity revision: " + guidString);
                }
                  
                LibraryEntityRevisionImpl cached = m_immutableRevisionCache.get(guidString);
                if(cached!=null) {
                    if (isFinerEnabled){
                        s_log.finer("Library entity revision found in cache.");
                    }
                    return cached;
                }
                else {
                    //log a cache miss. For now using info as the level
                    s_log.info("Revision for urn '"+urn + "' was not found in cache!");
                }
              }

              //get the revision from DB
              GetEntityRevisionInternal getEntityRevisionInternal = libraryDataSource.getEntityRevisionInternalByURN(urn.toString());
              if(getEntityRevisionInternal!=null) {
                InputStream xmlDoc = getEntityRevisionInternal.getEntityXML();
                if(xmlDoc!=null) {
                    // If we did get the data, generate a revision from the same
                    LibraryEntityRevisionImpl revisionFromStream = null;
                    revisionFromStream = getRevisionFromStream(xmlDoc, urn, getEntityRevisionInternal.getRevisionGUID());
                    if (isFinerEnabled){
                        s_log.finer("Retrieved library entity revision from input stream>");
                    }      
                  
                    // Populate other revision attributes elided in getRevisionFromStream()
                    revisionFromStream.uploadStatus = getEntityRevisionInternal.getUploadStatus();
                    revisionFromStream.entityRevisionStatus = getEntityRevisionInternal.getStatus();
                    revisionFromStream.creationDate = getEntityRevisionInternal.getCreatedOn();
                    revisionFromStream.lastModificationDate = getEntityRevisionInternal.getLastUpdated();
                    if (isFinerEnabled){
                        s_log.finer("upload status:" + ((revisionFromStream.uploadStatus != null)? revisionFromStream.uploadStatus.name() : "null")
                            + ", " + "entity revision status:" + ((revisionFromStream.entityRevisionStatus != null)? revisionFromStream.entityRevisionStatus.name() : "null")
                            + ", " + "creation date: " + ((revisionFromStream.creationDate != null)? revisionFromStream.creationDate.toString() : "null")
                            + ", " + "last modification date: " + ((revisionFromStream.lastModificationDate != null)? revisionFromStream.lastModificationDate.toString() : "null"));
                    }
                    if(revisionFromStream instanceof PackageEntityRevisionImpl) {
                        ((PackageEntityRevisionImpl)revisionFromStream).setJobID(getEntityRevisionInternal.getJobID());
                    }
                    // Only non-working copies are cached, keyed by the GUID of the parsed
                    // revision. The special-revision slot is overwritten only for URNs already
                    // registered through addSpecialRevision, so this never adds new keys.
                    if(!revisionFromStream.isWorkingCopy()) {
                        guidString = revisionFromStream.getRevisionGUID().toString();
                        m_immutableRevisionCache.put(guidString, revisionFromStream);
                        if(m_specialRevisions.containsKey(revisionFromStream.getRevisionURN().asVersionlessURN())) {
                            m_specialRevisions.put(revisionFromStream.getRevisionURN().asVersionlessURN(), revisionFromStream);
                        }
                    } 
                    return revisionFromStream;
                }
              }

              // Reached when the database has no row for the URN or the row has no XML.
              if(shouldThrow) {
                  throw new LibraryException("Library entity revision " + urn + " was not found."); 
              } 

              return null;
          }
          catch(Exception e) {
            if (isFinerEnabled){
                s_log.finer("Exception occured while fetching library entity revision identified by " + urn.toString() + " urn.", e);
            }
            throw new LibraryException("Error while retrieving revision for " + urn, e);
          }
      }
      finally{
          if (isFinerEnabled){
              s_log.exiting(EntityManagerDBImpl.class.getName(), "getRevisionFromCacheOrDB");
          }
      }
  }

  /**
   * Only absolute paths are accepted; the data source resolves the path's parent directory and its
   * final name to a URN, and may report no URN for the path.
   */
  @Override
  protected URN getURNForPathInternal(CanonicalPath path)
    throws LibraryException
  {
    if( !path.isAbsolute() ) {
      throw new LibraryException("Path specified, '" + path + "' is not an absolute path. Path must start with '/'." );
    }

    CanonicalName entName = path.getName();
    CanonicalPath dirPath = path.getParent();
    LibraryDataSource libraryDataSource = LibraryDepotImpl.instance().getLibraryDataSource();
    try {
      return libraryDataSource.getURNForPath(dirPath, entName);
    } catch (Exception e) {
      throw new LibraryException("Error while retrieving urn for path '" + path + "'", e);
    }
  }
    
  
  /**
   * A path the data source cannot resolve is an error here rather than a null result; the URN
   * found is then fetched through getEntityRevision.
   */
  @Override
  protected LibraryEntityRevisionImpl getRevisionForPathInternal( CanonicalPath path )
    throws LibraryException
  {
    URN urn = getURNForPathInternal( path );
    if( urn == null ) {
      throw new LibraryException( "No revision found for path '" + path + "'. Path specified is invalid." ); 
    }
    return getEntityRevision(urn);
  }

  /**
   * The revision cache is replaced by a new map rather than cleared entry by entry. Special
   * revisions keep their keys but lose their values, so registered URNs stay registered and are
   * filled again on the next load.
   */
  public void resetCache(){
      m_immutableRevisionCache = SaferMap.getInstanceSoftSynchronized();
      /* Reset the root package. It will always be overwritten
       * by the next call. Therefore, this new cache is never read
       * prematurely.
       */
      m_cachedRootPackage = null;
      
      // Also refrsh the special revisions.
      for (URN urn : m_specialRevisions.keySet()) {
        m_specialRevisions.remove(urn);
        m_specialRevisions.put(urn, null);
      }      
  }

  /**
   * Registers a URN whose latest loaded revision should be tracked. The registration checks
   * elsewhere look up versionless URNs, so only versionless URNs registered here are ever filled
   * in.
   */
  public void addSpecialRevision(URN urn) {
      m_specialRevisions.put(urn, null);
  }

  /**
   * Evicts every cached revision of one entity. The revision GUIDs come from the database; if that
   * query fails, the cache itself is scanned for revisions whose owning entity has the same GUID.
   */
  public void clearCache(LibraryEntityImpl<?> entityImpl) {
    String guid = entityImpl.getGUID().toString();

    LibraryDataSource libraryDataSource = LibraryDepotImpl.instance().getLibraryDataSource();
    List<String> guidList = null;
    try{
        guidList = libraryDataSource.getRevisionGuidsGivenEntityGuid(guid);
    }
    catch(Exception e){
        // Fall back to scanning the cache for revisions of this entity
        guidList = new ArrayList<String>();
        for(String curr : m_immutableRevisionCache.keySet()){
            LibraryEntityRevisionImpl rev = m_immutableRevisionCache.get(curr);
            if(rev!=null){
                if(guid.equals(rev.getLibraryEntity().getGUID().toString())){
                    guidList.add(curr);
                }
            }
        }
    }

    for(String curr: guidList){
        m_immutableRevisionCache.remove(curr);
    }
  }
    
  /**
   * Cached root package revision; null until getRootPackage first loads it, and set back to null
   * by resetCache.
   */
  private PackageEntityRevisionImpl m_cachedRootPackage = null;
  /**
   * This routine overrides the default implementation. The root package is
   * loaded from the cache or the repository on first use and kept until the
   * cache is reset.
   * @return the root package
   * @throws LibraryException 
   */
  @Override
  public PackageEntityRevisionImpl getRootPackage() throws LibraryException {
      // The load throws on failure, leaving the field null, so the next call simply tries again.
      if(m_cachedRootPackage==null)
          m_cachedRootPackage = (PackageEntityRevisionImpl)getRevisionFromCacheOrDB(getRootPackageURN(),true);

      return m_cachedRootPackage;
  }

  /**
   * Parsed non-working-copy revisions keyed by revision GUID string; filled by
   * getRevisionFromCacheOrDB and the update methods, and evicted by commit, clearCache and
   * resetCache.
   */
  private SaferMap<String, LibraryEntityRevisionImpl> m_immutableRevisionCache = SaferMap.getInstanceSoftSynchronized();
  /**
   * Registered URNs mapped to the most recently loaded or updated revision, or to null until one
   * is loaded.
   */
  private SaferMap<URN, LibraryEntityRevisionImpl> m_specialRevisions  = SaferMap.getInstance(false,true);

  /**
   * Parses stored library XML into one revision object. The working-copy label and version come
   * from the URN (version -1 when absent) and the revision GUID from the caller; the revision
   * number comes from the XML. Because each loop overwrites entRev, a document with several
   * definitions returns the last one built, in the order packages, directives, procedures,
   * profiles.
   */
  public LibraryEntityRevisionImpl getRevisionFromStream(InputStream xmlDoc, URN urn, GUID revisionGUID) throws InvalidLibraryDocumentException {

      // Parsing uses the UPDATE import mode and the stream given by the caller.
      LibraryXmlParseContext context = new LibraryXmlParseContext(xmlDoc,Loader.ImportMode.UPDATE);
      // The parser is bound to the current thread; the finally block's endParse must always pair
      // with this call, which it does even when parsing throws.
      LibraryXMLParser parser = LibraryXMLParser.beginParseForThisThread(this, context);
      parser.addInfo( "Begin getRevisionFromStream parse");
      LibraryEntityRevisionImpl entRev = null;
      try
      {
          Document libraryDocument = parser.getDocument(context);
          List<EntitiesType> entitiesDefinitions = libraryDocument.getEntities();

          for (EntitiesType entities : entitiesDefinitions) {
              List<PackageType> packages = entities.getPackage();
              WorkingCopyName wcName = null;
              String wcLabel = urn.getWorkingCopyLabel();
              if(wcLabel!=null && wcLabel.length()>0) {
                  wcName = WorkingCopyName.valueOf(urn.getWorkingCopyLabel());
              }

              int wcRev = -1;
              if(urn.getWorkingCopyVersion()!=null) {
                  wcRev = urn.getWorkingCopyVersion();
              }

              // Every revision built below resolves its owning entity lazily through the
              // versionless URN, rather than holding the entity object.
              GetLibraryEntityDelegate<LibraryEntityRevisionImpl> getEntity = new GetLibraryEntityByURN<>(urn.asVersionlessURN());

              for (PackageType curr : packages){
                  BigInteger rawRevisionNumber = curr.getRevision();
                  boolean isRootPackage = false;
                  isRootPackage = AbstractEntityManagerImpl.ROOT_PACKAGE_URN.asVersionlessURN().equals(urn.asVersionlessURN());
                  // The XML revision number is a BigInteger and is narrowed with intValue, so the
                  // stored number must fit in an int.
                  entRev = new PackageEntityRevisionImpl(rawRevisionNumber.intValue(),revisionGUID,curr,wcName,wcRev,getEntity,isRootPackage);
              }

              List<DirectiveType> directives = entities.getDirective();
              for ( DirectiveType curr : directives){
                  BigInteger rawRevisionNumber = curr.getRevision();
                  entRev = new DirectiveEntityRevisionImpl(rawRevisionNumber.intValue(),revisionGUID,curr,wcName,wcRev,getEntity);
              }

              List<ProcedureType> procedures = entities.getProcedure();
              for ( ProcedureType curr : procedures){
                  BigInteger rawRevisionNumber = curr.getRevision();
                  entRev = new ProcedureEntityRevisionImpl(rawRevisionNumber.intValue(),revisionGUID,curr,wcName,wcRev,getEntity);
              }

              List<ProfileType> profiles = entities.getProfile();
              for ( ProfileType curr : profiles){
                  BigInteger rawRevisionNumber = curr.getRevision();
                  entRev = new ProfileEntityRevisionImpl(rawRevisionNumber.intValue(),revisionGUID,curr,wcName,wcRev,getEntity);
              }

              // entRev carries over between entities blocks, so this fires only when no block so
              // far has produced a definition.
              if (entRev == null) {
                  throw new LibraryRuntimeException("Encountered a DB Library XML with 0 entity definitions");
              }
          }

      } finally
      {
          // The parse result is reported whether parsing succeeded or threw.
          LibraryXmlParseResult result = parser.endParse();
          reportInternalXmlParse(result);
      }
      return entRev;
  }

  @Override
  public AbstractLibraryDirectoryImpl getRoot()
  {
    // getRoot declares no checked exceptions, so data-source failures are rethrown as the
    // unchecked LibraryRuntimeException.
    if(rootDirectory == null){
        LibraryDataSource libraryDataSource = LibraryDepotImpl.instance().getLibraryDataSource();
        try{
            this.rootDirectory = (DirectoryRecordDB) libraryDataSource.getDirectory(CanonicalPath.ROOT);
        }
        catch(SQLException e){
              throw new LibraryRuntimeException(e);
        }
        catch(LibraryException e){
              throw new LibraryRuntimeException(e);
        }
    }

    return this.rootDirectory;
  }


  /**
   * Stores the working copy as a new working-copy version: the XML is exported with a placeholder
   * working-copy version, inserted with the previous URN, and the version assigned by the database
   * is copied back. Validation, jobtype registration for procedures and, for packages that request
   * it, an upload job follow. An IN_PROGRESS upload blocks the save.
   */
  @Override
  protected void saveEntityRevisionInternal(LibraryEntityRevisionImpl entityToSave) throws LibraryException {
      if(isFinerEnabled){
          s_log.entering(EntityManagerDBImpl.class.getName(), "saveEntityRevisionInternal", new Object[]{"Entityurn: " + entityToSave.getRevisionURN().toString()});
      }
      UploadStatus uploadStatus = entityToSave.getUploadStatus();

      if(UploadStatus.IN_PROGRESS.equals(uploadStatus)){
          if(isFineEnabled){
              s_log.fine("Upload status of entity, identfied by " + entityToSave.getLibraryEntity().getDisplayName().getLocalizedStringDefaultLocale() + " and version " + entityToSave.getRevisionNumber() + " is uploading. Entity cannot be saved when status is uploading.");
          }
          throw new LibraryException("Cannot save entity. Upload Status is IN_PROGRESS");
      }

      LibraryDataSource libraryDataSource = LibraryDepotImpl.instance().getLibraryDataSource();
      // The jobtype name is recomputed before export so the stored XML carries the name read from
      // the current fileset.
      if(entityToSave instanceof ProcedureEntityRevisionImpl) {
         // The structure of the procedure package may have changed.
         // Update the jobtype name of the procedure entity.
         setProcedureJobtypeName((ProcedureEntityRevisionImpl)entityToSave);
         if(isFineEnabled){
             s_log.fine("Done setting the jobtype name in the procedure entity.");
         }
      }

      // A failed upload forces the INCOMPLETE status before export; validateAndUpdateStatus below
      // then sets the status again.
      if(UploadStatus.ERROR.equals(uploadStatus)){
          if(isFinestEnabled){
              s_log.finest("Upload status of entity is ERROR. Setting the entity status to INCOMPLETE.");
          }
          entityToSave.setStatus(EntityRevisionStatus.INCOMPLETE);
      }

      // The previous URN is passed to the insert and also used to restore the working-copy version
      // if any of the caught failures occurs.
      URN prevURN = entityToSave.getRevisionURN();      
      try{
         //placeholder working copy revision while exporting; the real one comes from the DB
         entityToSave.workingCopyRev = -97;
         LibraryXMLGenerator.RevisionExportResult result = LibraryXMLGenerator.exportEntityRevisionForThisThread(entityToSave);
         byte[] xmlDoc = result.getXmlBytes();
         URN newUrn = libraryDataSource.insertEntityXML(new ByteArrayInputStream(xmlDoc),result.getSecureValueMap(),entityToSave.getRevisionGUID(),entityToSave.getWorkingCopyLabel().toString(),entityToSave.getCreatedOn(),prevURN);
         if(isFineEnabled){
             s_log.fine("Inserted entity metadata (xml) in repository");
         }
         // The working-copy version is taken from the URN returned by the insert and must be
         // positive.
         int wcRevNum = newUrn.getWorkingCopyVersion();
         entityToSave.workingCopyRev = wcRevNum;
         DepLibUtils.doAssert(wcRevNum>0,"Working copy revision should be positive! (was "+wcRevNum+")");
         
         //update status
         validateAndUpdateStatus(entityToSave);
         if(isFineEnabled){
             s_log.fine("Validated and updated entity status in repository.");
         }
         
         //Register jobtype if necessary
         if(entityToSave instanceof ProcedureEntityRevisionImpl) {
             ProcedureEntityRevisionImpl curr = (ProcedureEntityRevisionImpl)entityToSave;
             registerProcedureJobtype(libraryDataSource, curr);
             if(isFineEnabled){
                s_log.fine("Registered jobtype for procedure entity in repository.");
             }
         }
         
         //kick off job if applicable
         if(entityToSave instanceof PackageEntityRevisionImpl)
         {
             // The flag is cleared inside submitProcedure, so a later save does not submit the
             // same upload again.
             boolean submitJob = ((PackageEntityRevisionImpl)entityToSave).needToSubmitUploadProcedure();
             if(submitJob) {
                 submitProcedure((PackageEntityRevisionImpl)entityToSave);
                 if(isFineEnabled){
                     s_log.fine("Submitted upload job for package entity.");
                 }
             }
         }
      }
      catch (SQLException e) {
          if(isFinerEnabled){
              s_log.finer("SQLException occured while saving entity.", e);
          }
          entityToSave.workingCopyRev = prevURN.getWorkingCopyVersion();
         throw new LibraryException("Error marshalling xml from entity revision", e);
      }
      catch (IOException e) {
          if(isFinerEnabled){
              s_log.finer("IOException occured while saving entity.", e);
          }
          entityToSave.workingCopyRev = prevURN.getWorkingCopyVersion();
         throw new LibraryException("Error inserting directory", e);
      }
      catch(MalformedURNException e) {
          if(isFinerEnabled){
              s_log.finer("MalformedURNException occured while saving entity.", e);
          }
          entityToSave.workingCopyRev = prevURN.getWorkingCopyVersion();
          throw new LibraryException("Error retrieving URN while inserting entity", e);
      }
  }

  /**
   * Validates the revision and writes READY or INCOMPLETE. When the upload status is set and is
   * not PENDING, the status is written together with the unchanged upload status in one
   * data-source call; otherwise setStatus writes it and refreshes the cached copy. The in-memory
   * status is set last, only after the write succeeded. The factory's entity manager must be this
   * class, or the cast fails.
   */
  public static void validateAndUpdateStatus(LibraryEntityRevision entityRev) throws LibraryException, SQLException {
      if(isFinerEnabled){
        s_log.entering(EntityManagerDBImpl.class.getName(), "validateAndUpdateStatus", new Object[]{"Entity urn: " + entityRev.getRevisionURN().toString()});
      }
      LibraryEntityRevisionImpl entityRevision = (LibraryEntityRevisionImpl)entityRev;

      LibraryDataSource libraryDataSource = LibraryDepotImpl.instance().getLibraryDataSource();
      EntityManagerDBImpl em = (EntityManagerDBImpl)LibraryManagerFactory.getEntityManager();
      EntityRevisionStatus status=null;
      ValidationResultsSummary validationRes = entityRevision.genericValidate();
      if(validationRes.hasErrors()){
          if(isFinerEnabled){
              s_log.finer("Errors found during validation. Setting the status to INCOMPLETE.");
          }
         status = EntityRevisionStatus.INCOMPLETE;
      }else{
        if(isFinerEnabled){
          s_log.finer("No validation errors. Setting the status to READY.");
        }
        status = EntityRevisionStatus.READY;
      }
      if(entityRevision.getUploadStatus()!=null && !UploadStatus.PENDING.equals(entityRevision.getUploadStatus())) {
        libraryDataSource.updateUploadStatus(entityRevision,entityRevision.getUploadStatus(),status);
      }
      else {
        em.setStatus(entityRevision,status);
      }
      entityRevision.setStatus(status);
      if(isFinerEnabled){
        s_log.exiting(EntityManagerDBImpl.class.getName(), "validateAndUpdateStatus", new Object[]{"Final status set as " + status.name()});
      }
  }

  /**
   * Submits the upload job for a package and returns its execution ID. The job type is the jobtype
   * name of the referenced upload procedure, the variables come from that reference's
   * configuration properties plus entity_urn, and the targets come from the upload container. A
   * failed submission sets the upload status to ERROR before throwing; a successful one stores
   * IN_PROGRESS and the execution ID in the database and then on the object.
   */
  private String  submitProcedure(PackageEntityRevisionImpl entity) throws LibraryException {
      if(isFinerEnabled){
          s_log.entering(EntityManagerDBImpl.class.getName(), "submitProcedure", new Object[]{"Entity urn: " + entity.getRevisionURN().toString()});
      }
      //switch off the kickoff flag
      entity.submitUploadProcedureOnSave(false);
      // The job name is made distinct per submission by appending the current time in
      // Date.toString form.
      String jobName = "Upload Procedure " + new Date().toString();
      String jobDesc = "Upload Procedure for package";

      UploadProcedureReferenceContainerImpl uploadContainer = entity.getUploadReferenceContainer();
      ConfigurableEntityReferenceImpl<? extends ProcedureEntityRevisionImpl> reference = uploadContainer.getProcedureReference();
      ProcedureEntityRevisionImpl procEntity = reference.getReferencedEntity();
      String jobType = procEntity.getProcedureJobtypeName();
      List<Variable> jobParams = getParameters(reference,entity.getRevisionURN());

      Job job = new Job(jobName,jobType,jobDesc);
      job.addVariables(jobParams);
      job.addTargets(getJobTargets(uploadContainer));

      try {
          JobManager.instance().submitJob(LibraryManagerFactory.getLibraryContext().getConnection(),job);
      }
      catch (SQLException e) {
          if(isFinerEnabled){
              s_log.finer("Upload Job submission failed. Setting upload status to Error.", e);
          }
          setUploadStatusInternal(entity, UploadStatus.ERROR);
          throw new LibraryException("Error submitting job", e);
      }
      if(isFineEnabled){
          s_log.fine("Successfully submitted the job to upload binaries for package. Execution id is :" + job.getExecutionId());
      }
      // This writes the UPLOADING entity status along with IN_PROGRESS and the job ID; the setters
      // below only mirror the stored values on the object.
      setUploadStatusAndJobIdInternal(entity,UploadStatus.IN_PROGRESS,job.getExecutionId());
        //use setters to update object
      entity.setUploadStatus(UploadStatus.IN_PROGRESS);
      entity.setJobID(job.getExecutionId());
      if(isFinerEnabled){
          s_log.exiting(EntityManagerDBImpl.class.getName(), "submitProcedure");
      }
      return job.getExecutionId();
  }
  
  /**
   * Returns a single host target named by the host name in OmsProperties. If the properties cannot
   * be read, the list is empty and the job is submitted without targets.
   */
  private List<Target> returnDefaultTargetList() {
      OmsProperties prop = null;
      List<Target> targets = new ArrayList<Target>();
      
      try {
          prop = new OmsProperties();
      } catch (IOException e) {
          if(isFinestEnabled){
              s_log.finest("Error occured while reading OMSProperties file to get OMS host name information."
                      + " Ignoring the error and returning no targets in EntityMangerDBImpl.returnDefaultTargetList method."
                      + " Upload job will be submitted as targetless job.");
          }
          return targets;
      }
              
      targets.add(new JobTarget(prop.getOmsHostname(), "host"));

      return targets;
  }

  /**
   * Builds host targets from the container's target list. An unassigned list, or a value that is
   * not a list, falls back to the default host target; an assigned but empty list gives no targets
   * at all. Each element must be a TargetPropertyValue, whose name becomes a target of type host.
   */
  private List<Target> getJobTargets(UploadProcedureReferenceContainerImpl container) {

      TargetListPropertyImpl targetList = container.getTargetList();

      // If not assigned, default to the Host Name of the OMS
      if(targetList.getValue() == null) {
        return returnDefaultTargetList();
      }

      TargetListPropertyValue tgtValue = (TargetListPropertyValue) targetList.getValue();
      CmdbPropertyValue targetValues = tgtValue.getTargetValues();
      if(! (targetValues instanceof CmdbListPropertyValue)) {
          return returnDefaultTargetList();
      }
      CmdbListPropertyValue targets = (CmdbListPropertyValue) targetValues;

      List<Target> targetsList = new ArrayList<Target>();
      if( targets != null ) {
        CmdbPropertyValue[] value = targets.getValue();
        List<CmdbPropertyValue> valueList = Arrays.asList( value );
        for( CmdbPropertyValue curr : valueList){
          targetsList.add( new JobTarget(((TargetPropertyValue)curr).getName(), "host") );
        }
      }

      return targetsList;
  }

  /**
   * Retrieves the parameters for the job.
   * This list is extracted from the reference passed in.
   * @return List<Variable> - parameters for job variables
   */
  private List<Variable> getParameters(ConfigurableEntityReferenceImpl<?> ref,URN.URNWithVersion urn)
    throws LibraryException
  {
    List<Variable> paramList = new ArrayList<Variable>();
    ConfigurationPropertyFolderImpl cpf = ref.getConfigurationProperties();
    // Each configuration property is evaluated; null and unassigned values produce no variable, so
    // a property left blank is simply absent from the job.
    for(Iterator<? extends CanonicalName> iter = cpf.getPropertyNames().iterator(); iter.hasNext();) {
      CanonicalName name = iter.next();
      String paramName = name.toString();
      ConfigurationPropertyImpl value = cpf.getProperty(name);
      CmdbPropertyValue cmdbValue = value.evaluateAssignment();
      Object obj = (Object)cmdbValue;
        if( obj != null &&
          !(obj instanceof UnassignedValue) ) 
      {
        // Empty strings are skipped too: a property evaluating to the string value "abc" becomes
        // variable ("name", "abc"), while one evaluating to "" is left out.
        if( obj instanceof CmdbStringValue ) {
          CmdbStringValue stringVal = (CmdbStringValue)obj;
          String strValue = stringVal != null ? stringVal.getValue() : null;
          if(strValue != null && !strValue.equals("")){
              paramList.add(createJobParam(paramName, strValue));
          }
        }
        else if( obj instanceof CmdbListPropertyValue ) {
          // List values become a multi-valued variable, or nothing when the list is empty.
          CmdbListPropertyValue listVal = (CmdbListPropertyValue)obj;
          Variable param = createJobParam(paramName, listVal.getValue());
          if(param != null){
              paramList.add(param);
          }
        }
        else if(obj instanceof String){
            if(!((String)obj).equals("")){
                paramList.add(createJobParam(paramName, (String)obj));
            }
        }
        else if(obj instanceof Collection){
            Variable param = createJobParam(paramName, (Collection)obj);
            if(param != null){
                paramList.add(param);
            }
        }
        else{
            String strValue = String.valueOf(obj);
            if(!strValue.equals("")){
                paramList.add(createJobParam(paramName, strValue));
            }
        }
      }
    }

    // Uploads do also get the following
    paramList.add(createJobParam("entity_urn", urn.toString()));

    return paramList;
  }

  /**
   * Builds a single-valued job variable.
   */
  private Variable createJobParam(String key, String value){
      if(isFinestEnabled){
          s_log.finest("Adding job param, key = " + key + ", value = " + value);
      }
      return new JobVariable(key, value);
  }

  /**
   * Builds a multi-valued job variable, or returns null for an empty array so the caller leaves it
   * out. Each element passes through String.valueOf, so {7, "a", null} becomes {"7", "a", "null"}.
   */
  private Variable createJobParam(String key, Object[] value){

      if(value.length == 0){
          return null;
      }
      String[] valueList = new String[value.length];
      int cntr = 0;
      for(int i=0;i<value.length;i++){
          valueList[cntr] = String.valueOf(value[i]);
          cntr ++;
      }
      if(isFinestEnabled){
          s_log.finest("Adding job param (value is an array), key = " + key + ", value = " + valueList.toString());
      }
      return new JobVariable(key, valueList);
  }

  /**
   * Collection counterpart of the array version: null for an empty collection, otherwise the
   * elements in iteration order, each converted with String.valueOf.
   */
  private Variable createJobParam(String key, Collection<?> c){
      if(c.isEmpty()){
          return null;
      }
      String[] valueList = new String[c.size()];
      int cntr = 0;
      for(Iterator<?> it = c.iterator(); it.hasNext();){
          valueList[cntr] = String.valueOf(it.next());
          cntr ++;
      }
      if(isFinestEnabled){
          s_log.finest("Adding job param (value is a collection), key = " + key + ", value = " + valueList.toString());
      }
      return new JobVariable(key, valueList);
  }

  /**
   * Saves a revision that becomes the first working copy of a new entity. During the save the
   * revision points at a temporary entity for the new URN, since the entity does not yet exist to
   * be looked up; the revision is marked as a new working copy for the current user; after the
   * save it is rebound to a lookup by URN.
   */
  @Override
  protected void saveNewEntityInternal(LibraryEntityRevisionImpl entityToSave, URN.URNVersionless newEntityURN)
                throws LibraryException
  {
    if( !entityToSave.getLibraryEntity().isTemporary() ) {
      entityToSave.setLibraryEntity(new GetTemporaryLibraryEntity(entityToSave,newEntityURN));
    }
    entityToSave.updateAsNewWorkingCopy(LibraryManagerFactory.getLibraryContext().getUser());
    saveEntityRevisionInternal(entityToSave);
    entityToSave.setLibraryEntity(new GetLibraryEntityByURN<>(newEntityURN));
  }

  @Override
  public Application getApplication(String applicationName)
                throws LibraryException
  {
    // The superclass cache is checked first; on a miss the application is read from the database
    // and added to that cache.
    Application app = super.getApplication(applicationName);
    if (app == null) {
      try {
        app = LibraryDepotImpl.instance().getLibraryDataSource().getApplication(applicationName);
        super.addApplication(app);
      } catch (SQLException e) {
        throw new LibraryException(e);
      }
    }
     return app;
  }


  /**
   * The database save comes first, so the cache receives only applications that were stored.
   */
  @Override
  public void addApplication(Application app) throws LibraryException{
    try {
      LibraryDepotImpl.instance().getLibraryDataSource().saveApplication(app);
    } catch (SQLException e) {
      throw new LibraryException(e);
    }
    super.addApplication(app);
  }


  /**
   * Accepts only URNs that carry a version, converts them to the versioned URN type and delegates
   * to the typed overload.
   */
  @Override
  @Deprecated
  public boolean existsEntityRevision( URN urn ) throws LibraryException {
    if(urn instanceof URN.URNVersionless || urn.getVersion()==null) {
        throw new LibraryException("Invalid urn specified - " + urn + ". The urn provided must be for a specific entity revision");
    }
    return existsEntityRevision(URN.valueOf(urn.asVersionlessURN(), urn.getVersion().intValue()));
  }
  
  /**
   * Asks the data source by the URN's string form; SQL failures are wrapped.
   */
  @Override
  public boolean existsEntityRevision( URN.URNWithVersion urn ) throws LibraryException {
    try {  
        return LibraryDepotImpl.instance().getLibraryDataSource().existsEntityRevision(urn.toString());
    } catch(SQLException e) {
      throw new LibraryException(e);
    }
  }

  /**
   * Any version on the URN is dropped, so this reports whether the entity exists at all.
   */
  @Override
  @Deprecated
  public boolean existsEntity( URN urn ) throws LibraryException {
      return existsEntity(urn.asVersionlessURN());
  }
  
  @Override
  public boolean existsEntity(URN.URNVersionless urnVersionless) throws LibraryException{
      try {
          return LibraryDepotImpl.instance().getLibraryDataSource().existsEntity(urnVersionless.toString());
      } catch(SQLException e) {
          throw new LibraryException(e);
        }
  }

  /**
   * Writes a new entity status. For committed revisions the current revision is read first,
   * possibly from cache, and nothing is written when its status already equals the new one; a
   * cached copy with no status is evicted before the write. After the write the cached copy takes
   * the new status and is put back. Working copies are written without touching the cache.
   */
  private void setStatus(LibraryEntityRevisionImpl entityRevision, EntityRevisionStatus status) throws LibraryException {
      if(isFinerEnabled){
        s_log.entering(EntityManagerDBImpl.class.getName(), "setStatus", new Object[]{"Entity urn: " + entityRevision.getRevisionURN().toString(), "Entity status: " + status.name()});
      }

      LibraryEntityRevisionImpl latestEntityRevision = null;
      if (!entityRevision.isWorkingCopy()) {
        latestEntityRevision = getEntityRevision(entityRevision.getRevisionURN());
        EntityRevisionStatus startingStatus = latestEntityRevision.getStatus();
        
        if (startingStatus == null) {
            m_immutableRevisionCache.remove(latestEntityRevision.getRevisionGUID().toString());
        } else if(startingStatus!=null){
            if (startingStatus.equals(status)) {
                if(isFinerEnabled){
                    s_log.finer("Returing from setStatus as the entity status of the entity "
                            + " in the repository is same as the given status.");
                }
                return;
            }
        }
      }
    try {
        LibraryDepotImpl.instance().getLibraryDataSource().updateStatus(entityRevision, status);
    } catch(SQLException e) {
        if(isFinerEnabled){
            s_log.finer("SQLException occured while updating entity status: " + status.name() + 
                        " for entity:" + entityRevision.getRevisionURN().toString(), e);
        }
      throw new LibraryException(e);
    }
	  
    // Change the status of the entity in the cache only if the entity is not a working copy
    if (!entityRevision.isWorkingCopy()) {
        latestEntityRevision.setStatus(status);
        m_immutableRevisionCache.put(latestEntityRevision.getRevisionGUID().toString(), latestEntityRevision);
        if(isFinerEnabled){
            s_log.finer("Updated the entity in the cache.");
        }
    }

    if(isFinerEnabled){
        s_log.exiting(EntityManagerDBImpl.class.getName(), "setStatus");
    }
  }

  /**
   * Applies one upload-status transition and the entity status it implies. From DONE: IN_PROGRESS
   * gives UPLOADING and ERROR gives INCOMPLETE. From IN_PROGRESS: DONE or PENDING give READY or
   * INCOMPLETE after validation, and ERROR gives INCOMPLETE. From ERROR every change is refused.
   * Any other pair, for example DONE to DONE or a starting status of PENDING, writes nothing.
   */
  @Override
  protected void setUploadStatusInternal(LibraryEntityRevisionImpl entityRevision, UploadStatus uploadStatus) throws LibraryException {
      if(isFinerEnabled){
        s_log.entering(EntityManagerDBImpl.class.getName(), "setUploadStatusInternal", new Object[]{"Entity urn: " + entityRevision.getRevisionURN().toString(), "Upload status: " + uploadStatus.name()});
      }

     boolean callUpdate = false;
     // The stored revision is re-read so the transition is judged against the repository's upload
     // status rather than the caller's copy; the caller's object receives the new values after the
     // write.
     LibraryEntityRevisionImpl entity = getEntityRevision(entityRevision.getRevisionURN());
     UploadStatus previousStatus = entity.getUploadStatus();

     EntityRevisionStatus status = null;
     if(UploadStatus.DONE.equals(previousStatus))
     {
        if(UploadStatus.IN_PROGRESS.equals(uploadStatus))
        {
            callUpdate = true;

            // The entity is uploading until the job is completed.
            status = EntityRevisionStatus.UPLOADING;
        }

        if(UploadStatus.ERROR.equals(uploadStatus))
        {
            callUpdate = true;
            status = EntityRevisionStatus.INCOMPLETE;
        }
     }
     else if(UploadStatus.IN_PROGRESS.equals(previousStatus)){
        if(UploadStatus.DONE.equals(uploadStatus) || UploadStatus.PENDING.equals(uploadStatus))
        {
            if(entityRevision.genericValidate().hasErrors()) {
              status = EntityRevisionStatus.INCOMPLETE;
            }
            else {
              status = EntityRevisionStatus.READY;
            }
            callUpdate = true;
        }

        if(UploadStatus.ERROR.equals(uploadStatus))
        {
            status = EntityRevisionStatus.INCOMPLETE;
            callUpdate = true;
        }

     }
     else if(UploadStatus.ERROR.equals(previousStatus)){

        if(isFinerEnabled){
            s_log.fine("Cannot update status of entity to ERROR when the current upload status is ERROR.");
        }
        throw new LibraryException("Cannot update upload status when current upload status is ERROR");
     }

    if(callUpdate)
    {
        try {
            LibraryDepotImpl.instance().getLibraryDataSource().updateUploadStatus(entity,uploadStatus,status);
        } catch (SQLException e){
            if(isFinerEnabled){
                s_log.finer("Error occured while updating the upload status, " + uploadStatus.name() + 
                            " and entity status, " + status.name() + " for the entity, " +
                            "identified by display name:" + entity.getLibraryEntity().getDisplayName().getLocalizedStringDefaultLocale() + " and version: " + entity.getRevisionNumber(), e);
            }
          throw new LibraryException(e);
        }
        
        entityRevision.setUploadStatus(uploadStatus);
        entityRevision.setStatus(status);
        if(isFineEnabled){
            s_log.fine("Updated upload status: " + uploadStatus.name() + " and entity status: " + status.name() + 
                        " of entity identified by urn: " + entity.getRevisionURN().toString()+" in the repository.");
        }
    }

    if(isFinerEnabled){
       s_log.exiting(EntityManagerDBImpl.class.getName(), "setUploadStatusInternal");
    }
  }

  /**
   * Cancels the upload of a package revision whose upload status is IN_PROGRESS: the job is
   * stopped when a job ID is recorded, one specific database error code from the stop call is
   * tolerated, and the upload status then becomes DONE when a fileset exists or PENDING otherwise,
   * followed by revalidation.
   */
  @Override
  protected void cancelUploadJobInternal(URN.URNWithVersion urn) throws LibraryException {
     LibraryEntityRevisionImpl entity = getEntityRevision(urn);
     if( !(entity instanceof PackageEntityRevisionImpl) ) {
          throw new LibraryException("Cannot cancel job for entities other than Package");
     }
     
     UploadStatus uploadStatus = entity.getUploadStatus();
     if(!UploadStatus.IN_PROGRESS.equals(uploadStatus)) {
        throw new LibraryException("Current upload status of the entity is not In Progress");
     }
     String jobId = ((PackageEntityRevisionImpl)entity).getJobID();
     if( jobId != null && !jobId.equals("") )
     {
         try {
             JobManager.instance().stopJobExecution(LibraryManagerFactory.getLibraryContext().getConnection(),jobId);
         } catch (SQLException e) {
             if(20463 != e.getErrorCode()) {
                throw new LibraryException("Unable to stop Job",e);
             }
         }
     }
     
     // This moves the status from IN_PROGRESS, so setUploadStatusInternal accepts both DONE and
     // PENDING and derives READY or INCOMPLETE.
     FileSet fileSet = ((PackageEntityRevisionImpl)entity).getFileSet();
     if(fileSet != null) {
         setUploadStatus(entity, UploadStatus.DONE);
     }
     else {
        setUploadStatus(entity, UploadStatus.PENDING);
     }
     
     try {
        validateAndUpdateStatus(entity);
     } catch (SQLException e) {
         throw new LibraryException("Unable to change the entity status.",e);
     }
  }

    @Override
  protected void updateFileSetForDirectiveInternal(URN.URNWithVersion urn, FileSet fileset,String mainFile) throws LibraryException {
        // The revision is read through the cache-or-database path with shouldThrow true, so an
        // unknown URN raises an exception; only directives are accepted.
        LibraryEntityRevisionImpl entity = getRevisionFromCacheOrDB(urn, true);

        if(!(entity instanceof DirectiveEntityRevisionImpl)){
            throw new LibraryException("API updateFileSetForDirective cannot be used for objects under than DirectiveEntityRevision. The given urn, "
                                        + urn + " returns an object of " + entity.getClass().getName() + " class.");
        }

        String firstFileEtnry = getFirstFileEntryInFileSet(fileset);

        // An empty fileset means nothing is uploaded: the main file must also be blank and the
        // upload status becomes PENDING.
        if(firstFileEtnry == null) {
          // If our fileset is null, then mainfile should be be null (or blank) as well.
          if(mainFile != null && !mainFile.equals("")) {
              throw new LibraryException(
              "Fileset provided for updating the directive entity , " +
              entity.getRevisionURN() + ", is either empty or null. However, the " +
              " mainFile is not empty.");
          }
          ((FileSetContainer) entity).setFileSet(fileset);
          entity.setUploadStatus(UploadStatus.PENDING);
        }
        else {
          ((FileSetContainer) entity).setFileSet(fileset);
          entity.setUploadStatus(UploadStatus.DONE);

          // Then it means that the user is interested to set on own main file
          if(mainFile != null && !mainFile.equals("") ) {
             ((DirectiveEntityRevisionImpl)entity).setMainFile(mainFile);
          }
          else// Set it to zip file path as these are the default choices
          {
            ((DirectiveEntityRevisionImpl)entity).setMainFile(firstFileEtnry);
          }
        }
        updateEntityXML(entity);
  }
  
  /**
   * Returns the path of the first file entry in iteration order, or null when the fileset is null,
   * has no entry list, or has no entries.
   */
  private String getFirstFileEntryInFileSet(FileSet fileset) throws LibraryException{
        String filePath = null;
        try {
            if(fileset!=null) {
               Iterable<FileEntry> fileEntries = fileset.getFileEntries();
               if(fileEntries!=null) {
                  Iterator entryIterator = fileEntries.iterator();
                  if(entryIterator.hasNext()) {
                      FileEntry entry = (FileEntry)entryIterator.next();
                      filePath = entry.getPath();
                  }
               }
            }
            return filePath;
        }

        catch(SQLException e) {
           throw new LibraryException("Unable to fetch first file entry for the fileset", e);
        }

  }
  
  /**
   * Replaces the fileset of any non-profile revision and sets the upload status to PENDING when
   * the fileset is null or empty, or to DONE otherwise, before rewriting the stored XML. The
   * revision must be a FileSetContainer or the cast fails.
   */
  @Override
  protected void updateFileSetInternal(URN.URNWithVersion urn, FileSet fileset) throws LibraryException {
        LibraryEntityRevisionImpl entity = getRevisionFromCacheOrDB(urn, true);

        LibraryEntityType type = entity.getLibraryEntity().getEntityType();
        if(LibraryEntityType.PROFILE.equals(type)) {
          throw new LibraryException("Cannot update fileset for profiles");
        }
        
        FileSetContainer fileSetCont = ((FileSetContainer) entity);
        
        String firstFileEntry = getFirstFileEntryInFileSet(fileset);
        
        boolean ifFileSetEmptyOrNull = firstFileEntry == null || firstFileEntry.equals("") ? true : false;
        fileSetCont.setFileSet(fileset);
        if(ifFileSetEmptyOrNull) {
          entity.setUploadStatus(UploadStatus.PENDING);
        }
        else {
          entity.setUploadStatus(UploadStatus.DONE);
        }
        updateEntityXML(entity);
        
  }

  //Rewrites the stored entity XML after a fileset change, updates the status
  //and refreshes the cached revision if it is not a working copy.
  private void updateEntityXML(LibraryEntityRevisionImpl entity) throws LibraryException {
      byte[] xmlDoc;
      try {
          xmlDoc = LibraryXMLGenerator.getGeneratorForThisThread().exportEntityRevisionForThisThreadBad(entity);
          LibraryDataSource libraryDataSource = LibraryDepotImpl.instance().getLibraryDataSource();
          // The regenerated XML and the current upload status are written in the same data-source
          // call, before the status is revalidated.
          libraryDataSource.updateFileSet(new ByteArrayInputStream(xmlDoc), entity.getRevisionURN().toString(), entity.getUploadStatus());
          validateAndUpdateStatus(entity);
      } catch(IOException exp) {
        throw new LibraryException("Error while updating entity doc", exp);
      } catch(SQLException exp) {
        throw new LibraryException("Error while updating entity doc", exp);
      }
      // The updated object replaces any cached copy of a committed revision, and fills its
      // special-revision slot when the URN is registered.
      if(!entity.isWorkingCopy()) {
        String refKey = entity.getRevisionGUID().toString();
        m_immutableRevisionCache.remove(refKey);
        m_immutableRevisionCache.put(refKey, entity);
        if(m_specialRevisions.containsKey(entity.getRevisionURN().asVersionlessURN())) {
            m_specialRevisions.put(entity.getRevisionURN().asVersionlessURN(), entity);
        }
      }
  }
  
  /**
   * Writes upload status, job ID and the matching entity status in one call: UPLOADING for
   * IN_PROGRESS, otherwise READY or INCOMPLETE from validation. The in-memory object is not
   * changed here; submitProcedure sets its fields afterwards.
   */
  @Override
  protected void setUploadStatusAndJobIdInternal(LibraryEntityRevisionImpl entityRevision, UploadStatus uploadStatus, String id) throws LibraryException {
    if(isFinerEnabled){
        s_log.entering(EntityManagerDBImpl.class.getName(), "setUploadStatusAndJobIdInternal", new Object[]{"Entity urn: " + entityRevision.getRevisionURN().toString(), "Upload status: " + uploadStatus.name(), "Job id: " + id});
    }
    EntityRevisionStatus status = null;
    if(UploadStatus.IN_PROGRESS.equals(uploadStatus)) {
        status = EntityRevisionStatus.UPLOADING;
    } else {
        if(!entityRevision.genericValidate().hasErrors()) {
            status = EntityRevisionStatus.READY;
        } else {
            status = EntityRevisionStatus.INCOMPLETE;
        }
    }

    try {
        LibraryDepotImpl.instance().getLibraryDataSource().updateUploadStatusAndJobID(entityRevision, uploadStatus, id, status);
  } catch(SQLException e) {
        if(isFinerEnabled){
            s_log.finer("SQLException occured while updating upload status: " + uploadStatus.name() + 
                        " and entity status: " + status.name() + 
                        " for entity identified by urn: " + entityRevision.getRevisionURN().toString(), e);
        }
      throw new LibraryException(e);
    }
    if(isFinerEnabled){
        s_log.exiting(EntityManagerDBImpl.class.getName(), "setUploadStatusAndJobIdInternal");
    }
  }

  @Override
  public Iterable<Application> getApplications() throws LibraryException {
     // With a non-empty cache, every stored application name is loaded through getApplication to
     // fill gaps, and the cache contents are returned, including entries the database may no
     // longer list.
     if(m_applicationCache != null && !m_applicationCache.isEmpty()){
         ArrayList<String> appNames = null;
         try {
             appNames = LibraryDepotImpl.instance().getLibraryDataSource().getApplicationNames();
             for(String app: appNames){
                 getApplication(app);
             }
         } catch (SQLException se) {
             throw new LibraryException("Error while retrieving application names", se);
         }
         return m_applicationCache.values();
     }
     else{
        // With an empty cache, all applications are read at once, added to the superclass cache
        // and returned as the freshly read list.
        try {
            ArrayList<Application> list = LibraryDepotImpl.instance().getLibraryDataSource().getApplications();
            for(Application a : list){
                super.addApplication(a);
            }
            return list;
        }
        catch (SQLException e) {
            throw new LibraryException(e);
        }
    }
  }


  /**
   * Sets the deployable flag of the given revision.
   * Once the entity is in the repository, calls the
   * revision object implementation API to revert into
   * sync with in-repository state.
   */
  @Override
  public void setRevisionDeployable(URN.URNWithVersion urn, boolean deployable) throws LibraryException {
      LibraryDataSource libraryDataSource = LibraryDepotImpl.instance().getLibraryDataSource();
      // The flag is changed on the in-memory revision first, so the regenerated XML already
      // carries the new value before it is stored.
      PackageEntityRevision rev = getPackageRevision(urn);
      rev.setDeployable(deployable);

      byte[] xmlDoc;
      try {
          xmlDoc = LibraryXMLGenerator.exportEntityRevisionForThisThreadBad(rev);
      } catch (IOException e) {
          throw new LibraryException(e);
      }

      try {
          libraryDataSource.setRevisionDeployable(new ByteArrayInputStream(xmlDoc), ((LibraryEntityRevision)rev).getRevisionURN(), deployable);
          // The change is committed explicitly right after the write, unlike the other update
          // methods in this class.
          libraryDataSource.commit();
      } catch (SQLException e) {
          throw new LibraryException(e);
      } catch (IOException e) {
          throw new LibraryException(e);
      }
      
      //update the underlying in-memory revision as well if entity
      //is not a working copy
      if(!rev.isWorkingCopy()) {
        String revUrnStr = ((LibraryEntityRevision)rev).getRevisionGUID().toString();
        LibraryEntityRevisionImpl entity = (LibraryEntityRevisionImpl)rev;
        m_immutableRevisionCache.put(revUrnStr, entity);
        if(m_specialRevisions.containsKey(rev.getRevisionURN().asVersionlessURN())) {
            m_specialRevisions.put(rev.getRevisionURN().asVersionlessURN(), entity);
        }
      }
  }

    /**
     * This routine sets the maturity status of the entity. This will ensure
     * that maturity status is updated in repository and library XML. Once the
     * entity is in the repository, calls the revision object implementation API
     * to revert into sync with in-repository state.
     *
     * @param urn
     * @param maturity
     * @throws LibraryException
     */
    @Override
    public void setRevisionMaturityStatus(URN.URNWithVersion urn, MaturityStatus maturity) throws LibraryException {
        LibraryDataSource libraryDataSource = LibraryDepotImpl.instance().getLibraryDataSource();
        // The maturity status is set on the in-memory revision before export so the stored XML
        // matches the new value.
        LibraryEntityRevision rev = getEntityRevision(urn);
        rev.setMaturityStatus(maturity);

        byte[] xmlDoc;
        try {
            xmlDoc = LibraryXMLGenerator.exportEntityRevisionForThisThreadBad(rev);
        } catch (IOException e) {
            throw new LibraryException(e);
        }

        try {
            libraryDataSource.setRevisionMaturityStatus(new ByteArrayInputStream(xmlDoc), rev.getRevisionURN(), maturity);
            // As with the deployable flag, the write is committed explicitly here.
            libraryDataSource.commit();
        } catch (SQLException e) {
            throw new LibraryException(e);
        } catch (IOException e) {
            throw new LibraryException(e);
        }

        //update the underlying in-memory revision as well if entity
        //is not a working copy
        if (!rev.isWorkingCopy()) {
          String revUrnStr = rev.getRevisionGUID().toString();
          LibraryEntityRevisionImpl entity = (LibraryEntityRevisionImpl)rev;
          m_immutableRevisionCache.put(revUrnStr, entity);
          if (m_specialRevisions.containsKey(rev.getRevisionURN().asVersionlessURN())) {
              m_specialRevisions.put(rev.getRevisionURN().asVersionlessURN(), entity);
          }
        }
    }


    //This method extracts the procedure from the procedure entity, extracts the
    //jobtype handler class from the jobs xml file and registers the name of the jobtype
    //with the job manager
    public static void registerProcedureJobtype(LibraryDataSource libraryDataSource,ProcedureEntityRevisionImpl curr) throws LibraryException
    {
        if(isFinerEnabled){
            s_log.entering(EntityManagerDBImpl.class.getName(), "registerProcedureJobtype", new Object[]{"Procedure entity urn: " + curr.getRevisionURN().toString()});
        }
        try {
          boolean bErr = false;
          FileSet fs = curr.getFileSet();
          if(fs!=null) {
              if(isFinestEnabled){
                s_log.finest("Fileset guid: " + fs.getGUID());
              }
              Iterable<FileEntry> entries = fs.getFileEntries();
              Iterator<FileEntry> it = entries.iterator();
              if(it!=null && it.hasNext()) {
                FileEntry entry = it.next();
                InputStream st = null;
                try {
                    st = fs.getInputStream(entry);
                    String jobtypeName = libraryDataSource.registerJobtype(st);
                    if(isFineEnabled){
                        s_log.fine("Setting jobtype name as " + jobtypeName + " for procedure entity");  
                    }
                    curr.setProcedureJobtypeName(jobtypeName);
                } finally {
                    JavaUtils.closeSafely(st);
                }
              }
              else
                bErr = true;
          }
        } 
        catch (IOException e) {
            if(isFinerEnabled){
                s_log.finer("IOException while registering jobtype for procedure entity.", e);
            }
            throw new LibraryException("IO error occurred", e);
        }
        catch (SQLException e){
            if(isFinerEnabled){
                s_log.finer("SQLException while registering jobtype for procedure entity.", e);
            }
            throw new LibraryException("database error occurred while registering procedure job " , e);
        }
        catch (JAXBException e){
            if(isFinerEnabled){
                s_log.finer("JAXBException while registering jobtype for procedure entity.", e);
            }
            throw new LibraryException("error parsing job xml for procedure ",e );
        }
        catch (SAXException e){
            if(isFinerEnabled){
                s_log.finer("SAXException while registering jobtype for procedure entity.", e);
            }
            throw new LibraryException("error parsing job xml for procedure",e );
        }
        catch (AbortException e){
            if(isFinerEnabled){
                s_log.finer("AbortException while registering jobtype for procedure entity.", e);
            }
            throw new LibraryException("error in job creation for procedure", e);
        }
        if(isFinerEnabled){
            s_log.exiting(EntityManagerDBImpl.class.getName(), "registerProcedureJobtype");
        }
    }

    /* Extracts the jobtype name for the given procedure entity and
     * sets the m_procedureJobtypeName of the given entity.
     * This name is extracted from the jobs xml file that is a part of the
     * procedure entity's fileset
     */
    public static void setProcedureJobtypeName(ProcedureEntityRevisionImpl proc) throws LibraryException 
    {
        FileSet fs = proc.getFileSet();
        if (fs != null) {
            Iterator<FileEntry> it = null;
            try {
              it = fs.getFileEntries().iterator();
            } catch(SQLException e) {
              throw new LibraryException(e);
            }
            if ( it.hasNext() ) {
                //assume that first file in the workflow file set is the jobs xml
                FileEntry entry = it.next();
                String jobtypeName;
                InputStream xml = null;
                try {
                   xml = fs.getInputStream(entry);
                   jobtypeName = GenUtil.validateJobtype(xml);
                } catch(IOException ioe) {
                   throw new LibraryException(ioe);
                } catch(AbortException ae) {
                      throw new LibraryException(ae);
                } catch(SAXException se) {
                    throw new LibraryException(se);
                } catch(SQLException sqle) {
                    throw new LibraryException(sqle);
                } catch(JAXBException je) {
                    throw new LibraryException(je);
                } finally {
                    JavaUtils.closeSafely(xml);
                }
                proc.setProcedureJobtypeName(jobtypeName);
            }
        }
    }

  /**
   * Loads the children of several directories with one data-source call, then links each child to
   * its parent object through a map from parent GUID string to directory. A child whose parent is
   * missing from the given list is left with a null parent link.
   */
  @Override
  public List<? extends AbstractLibraryDirectoryImpl> getChildDirectoriesInternal(List<LibraryDirectory> dirList) throws LibraryException {
        if(isFinerEnabled){
            s_log.entering(EntityManagerDBImpl.class.getName(), "getChildDirectoriesInternal", new Object[0]);
        }
        LibraryDataSource libraryDataSource = LibraryDepotImpl.instance().getLibraryDataSource();
        List<GUID> parentGuidList = new ArrayList<GUID>();
        Map<String, LibraryDirectory> guidDirMap = new HashMap<String, LibraryDirectory>();
        for (LibraryDirectory curr : dirList) {
            if(isFinerEnabled){
                s_log.finer("Directory: " + curr.getDisplayName().getLocalizedStringDefaultLocale());
            }
            parentGuidList.add(curr.getGUID());
            guidDirMap.put(curr.getGUID().toString(), curr);
        }
        
        try {
            
            try{
                List<? extends AbstractLibraryDirectoryImpl> allDirs = libraryDataSource.getChildDirectories(parentGuidList);
                for(AbstractLibraryDirectoryImpl curr : allDirs){
                    String parentGuid = curr.getParentDirectoryGuid().toString();
                    curr.directory = guidDirMap.get(parentGuid);
                }
                return allDirs;
            }
            catch (SQLException sqle) {
                if(isFinerEnabled){
                    s_log.finer("Exception occured while retreiving child directories", sqle);
                }
                throw new LibraryException("SQLException occured while retreiving child directories", sqle);
            }
        }
        finally{
            guidDirMap = null;
            if(isFinerEnabled){
                s_log.exiting(EntityManagerDBImpl.class.getName(), "getChildDirectoriesInternal");
            }
        }
  }

}

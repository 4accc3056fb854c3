/*
 * Keeps a whole library in process memory: directories, entity series and revisions live in maps
 * keyed by GUID, and a namespace-to-name index resolves URNs to series. Saving a revision stores
 * it and registers it as a working copy of its series under both its revision URN string and its
 * working copy label; committing appends its GUID to the series' committed list, which fixes its
 * 1-based revision number, and drops the working copy entries. The constructor registers the root
 * directory and commits the root package before anything else can be stored. Revisions can also be
 * built into dependency graphs and sorted, collecting pinned references as a side effect.
 */
package oracle.sysman.provision.dlib.impl;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import javax.xml.bind.JAXBException;

import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.CanonicalPath;
import oracle.sysman.provision.common.GUID;
import oracle.sysman.provision.common.NameSpace;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.EntityRevisionFilter;
import oracle.sysman.provision.dlib.api.LibraryDirectory;
import oracle.sysman.provision.dlib.api.LibraryEntity;
import oracle.sysman.provision.dlib.api.LibraryEntityRevision;
import oracle.sysman.provision.dlib.api.LibraryEntityType;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryRuntimeException;
import oracle.sysman.provision.dlib.api.MaturityStatus;
import oracle.sysman.provision.dlib.api.PackageEntityRevision;
import oracle.sysman.provision.dlib.api.UploadStatus;
import oracle.sysman.provision.dlib.api.WorkingCopyName;
import oracle.sysman.provision.dlib.jaxb.Document;
import oracle.sysman.provision.dlib.storage.FileSet;
import oracle.sysman.provision.util.CachingIterator;
import oracle.sysman.provision.util.Function;
import oracle.sysman.provision.util.Iterables;
import oracle.sysman.provision.util.JavaUtils;
import oracle.sysman.provision.util.SaferMap;
import oracle.sysman.provision.util.SaferSet;
import oracle.sysman.provision.util.graph.Graph;
import oracle.sysman.provision.util.graph.GraphCycleException;
import oracle.sysman.provision.util.graph.Node;

public class EntityManagerLocalMemoryImpl
        extends AbstractEntityManagerImpl
{

    /**
     * Directory node whose children are held only as GUIDs, resolved on demand through the
     * enclosing manager's directoryRecords, so a child must be committed there to be visible.
     */
    class DirectoryRecord
            extends AbstractLibraryDirectoryImpl
    {
        /**
         * Child directory name to GUID, in insertion order; keyed by name, so two children with
         * the same name cannot both be listed.
         */
        public final SaferMap<CanonicalName, GUID> subdirectories = SaferMap.getInstance(new LinkedHashMap<CanonicalName, GUID>());
        /**
         * GUIDs of the entity series placed in this directory, in insertion order, resolved
         * through entitySeriesRecords.
         */
        public final SaferSet<GUID> entityGUIDs = SaferSet.getInstance(new LinkedHashSet<GUID>());

        public DirectoryRecord(GUID guid, CanonicalName name)
        {
            super(name, guid);
        }

        @Override
        public AbstractLibraryDirectoryImpl getSubdirectory(CanonicalName name)
        {
            // Two-step lookup: name to GUID here, then GUID to record in the manager-wide map;
            // null if the name is unknown.
            GUID subdirectoryGUID = subdirectories.get(name);
            if (subdirectoryGUID == null)
            {
                return null;
            }
            return directoryRecords.get(subdirectoryGUID);
        }

        @Override
        public void setDirectoryNoChecks(LibraryDirectory parentDirectory) throws LibraryException
        {
            // The old parent is taken from this.directory before delegating to the superclass, and
            // its listing entry is removed by this directory's name.
            if (this.directory != null)
            {
                GUID oldDirGUID = this.directory.getGUID();
                DirectoryRecord oldDirRecord = directoryRecords.get(oldDirGUID);
                if (oldDirRecord != null)
                {
                    oldDirRecord.subdirectories.remove(this.getName());
                }
            }

            // Registers under the new parent by name; a parent GUID with no record in
            // directoryRecords is skipped silently, and a null parent only detaches.
            if (parentDirectory != null)
            {
                GUID newDirGUID = parentDirectory.getGUID();
                DirectoryRecord newDirRecord = directoryRecords.get(newDirGUID);
                if (newDirRecord != null)
                {
                    newDirRecord.subdirectories.put(this.getName(), this.getGUID());
                }
            }
            super.setDirectoryNoChecks(parentDirectory);
        }

        @Override
        public Iterable<? extends AbstractLibraryDirectoryImpl> getDirectories()
        {
            // Lazy view: each subdirectory GUID is mapped to its record only when iterated, so the
            // result reflects later changes to subdirectories and cannot be used to modify them.
            Function<GUID, AbstractLibraryDirectoryImpl> lookupFunction =
                    new Function<GUID, AbstractLibraryDirectoryImpl>()
                    {
                        @Override
                        public AbstractLibraryDirectoryImpl apply(GUID input)
                        {
                            return directoryRecords.get(input);
                        }
                    };
            return Iterables.unmodifiable(Iterables.map(subdirectories.values(), lookupFunction));
        }

        @Override
        public Iterable<? extends LibraryEntity<?>> getEntities(final EnumSet<LibraryEntityType> types)
        {
            // A fresh iterator is built on each iterator() call, so each pass starts again from
            // the current entityGUIDs set.
            return new Iterable<LibraryEntity<?>>()
            {
                @Override
                public Iterator<LibraryEntity<?>> iterator()
                {
                    return new CachingIterator<LibraryEntity<?>>()
                    {
                        private final Iterator<GUID> entityGUIDIterator = DirectoryRecord.this.entityGUIDs.iterator();

                        @Override
                        protected LibraryEntity<?> findNext()
                        {
                            // Skips series whose type is not in the requested set; null is
                            // returned once the GUIDs are exhausted.
                            while (entityGUIDIterator.hasNext())
                            {
                                GUID currGUID = entityGUIDIterator.next();
                                LibraryEntitySeries<?> entity = entitySeriesRecords.get(currGUID);
                                if (types.contains(entity.getEntityType()))
                                {
                                    return entity;
                                }
                            }
                            return null;
                        }
                    };
                }
            }; // close new iterable();
        } // close function getEntities()

        @Override
        public Iterable<? extends LibraryEntityRevision> getEntityRevisions(EntityRevisionFilter filter)
        {
            // A null filter is replaced by the default filter instance, so callers may pass null.
            final EntityRevisionFilter actualFilter = filter != null ? filter : EntityRevisionFilter.getInstance();
            return new Iterable<LibraryEntityRevision>()
            {
                @Override
                public Iterator<LibraryEntityRevision> iterator()
                {
                    return new CachingIterator<LibraryEntityRevision>()
                    {
                        // Walks the matching entities of this directory one at a time; currEntity
                        // and currRevision hold the position between calls, with currRevision
                        // being the last revision number already examined.
                        final Iterator<? extends LibraryEntity<?>> includedEntities
                                = getEntities(actualFilter.getIncludedTypes()).iterator();
                        LibraryEntity<?> currEntity = null;
                        int currRevision = 0;

                        @Override
                        protected LibraryEntityRevision findNext()
                        {
                            while (true)
                            {
                                // A null currEntity means the previous entity is finished, so the
                                // next matching entity is fetched, or null is returned when none
                                // remain.
                                if (currEntity == null)
                                {
                                    if (!includedEntities.hasNext())
                                    {
                                        return null;
                                    }
                                    currEntity = includedEntities.next();
                                }
                                switch (actualFilter.getIncludedRevisions())
                                {
                                    // Yields revisions 1, 2, ... up to the latest, one per call;
                                    // e.g. with 3 committed revisions the calls return revisions
                                    // 1, 2 and 3 before falling through to the next entity.
                                    case ALL:
                                        if (currEntity.getLatestRevisionNumber() > currRevision)
                                        {
                                            currRevision++;
                                            return currEntity.getRevision(currRevision);
                                        }
                                        break;
                                    // Only packages can match; other entity types fall straight to
                                    // the break and are skipped. Scanning resumes after the last
                                    // revision returned.
                                    case ALL_DEPLOYABLE:
                                        if (currEntity.getEntityType() == LibraryEntityType.PACKAGE)
                                        {
                                            while (currEntity.getLatestRevisionNumber() > currRevision)
                                            {
                                                currRevision++;
                                                PackageEntityRevision revision
                                                        = (PackageEntityRevision) currEntity.getRevision(currRevision);
                                                if (revision.isDeployable())
                                                {
                                                    return revision;
                                                }
                                            }
                                        }
                                        break;
                                    // Same forward scan as ALL_DEPLOYABLE but for any entity type;
                                    // e.g. revisions 1 and 3 in production of 3 give revision 1,
                                    // then revision 3 on the next call.
                                    case ALL_PRODUCTION:
                                        while (currEntity.getLatestRevisionNumber() > currRevision)
                                        {
                                            currRevision++;
                                            LibraryEntityRevision revision
                                                    = (LibraryEntityRevision) currEntity.getRevision(currRevision);
                                            if (revision.getMaturityStatus() == MaturityStatus.PRODUCTION)
                                            {
                                                return revision;
                                            }
                                        }
                                        break;
                                    // At most one revision per entity, so currEntity is cleared
                                    // before returning to move on next time; an entity with no
                                    // revision is skipped.
                                    case LATEST_REVISION:
                                        LibraryEntityRevision latestRevision = currEntity.getLatestRevision();
                                        if (latestRevision != null)
                                        {
                                            currEntity = null;
                                            return latestRevision;
                                        }
                                        break;
                                    // Scans from the newest revision down and returns only the
                                    // first deployable one; e.g. latest 4 with only 2 deployable
                                    // returns revision 2.
                                    case LATEST_DEPLOYABLE:
                                        if (currEntity.getEntityType() == LibraryEntityType.PACKAGE)
                                        {
                                            for (int tryRevisionNum = currEntity.getLatestRevisionNumber();
                                                 tryRevisionNum > 0; tryRevisionNum--)
                                            {
                                                PackageEntityRevision revision
                                                        = (PackageEntityRevision) currEntity.getRevision(tryRevisionNum);
                                                if (revision.isDeployable())
                                                {
                                                    currEntity = null;
                                                    return revision;
                                                }
                                            }
                                        }
                                        break;
                                    // Downward scan like LATEST_DEPLOYABLE but on maturity status,
                                    // for every entity type.
                                    case LATEST_PRODUCTION:
                                        for (int tryRevisionNum = currEntity.getLatestRevisionNumber();
                                             tryRevisionNum > 0; tryRevisionNum--)
                                        {
                                            LibraryEntityRevision revision
                                                    = (LibraryEntityRevision) currEntity.getRevision(tryRevisionNum);
                                            if (revision.getMaturityStatus() == MaturityStatus.PRODUCTION)
                                            {
                                                currEntity = null;
                                                return revision;
                                            }
                                        }
                                        break;
                                    default:
                                        throw new AssertionError("Unknown EntityRevisionFilterType");
                                }
                                // Reached when the current entity has no further match; resetting
                                // both fields starts the next entity at revision 1.
                                currEntity = null;
                                currRevision = 0;
                            }
                        } // close find next
                    }; // close cachingiterator
                } //close iterator
            }; // close iterable
        } // close function getEntityRevisions()

        @Override
        public boolean isRootDirectory()
        {
            // Identity comparison with the manager's single root record, not a comparison of names
            // or GUIDs.
            return this == rootDirectory;
        }

        @Override
        public boolean isEmpty()
        {
            // True only when there are neither subdirectories nor entities of any type.
            boolean hasChildDirs = this.getDirectories().iterator().hasNext();
            boolean hasEntities = false;
            if (!hasChildDirs)
            {
                // avoid doing the work if not necessary
                hasEntities = this.getEntities(LibraryEntityType.ALL_ENTITY_TYPES).iterator().hasNext();
            }
            return !hasChildDirs && !hasEntities;
        }

    }

    /**
     * Every committed directory by GUID; the root is added in the constructor.
     */
    protected final SaferMap<GUID, DirectoryRecord> directoryRecords = SaferMap.getInstance();
    /**
     * Every entity series by its own GUID; directory listings and revisions find their series
     * here.
     */
    protected final SaferMap<GUID, LibraryEntitySeries<?>> entitySeriesRecords = SaferMap.getInstance();
    /**
     * Every saved revision, working copies and committed ones alike, by revision GUID; the
     * LinkedHashMap keeps save order for getAllNonRootEntityRevisions.
     */
    protected final SaferMap<GUID, LibraryEntityRevisionImpl> entityRevisionRecords
            = SaferMap.getInstance(new LinkedHashMap<GUID, LibraryEntityRevisionImpl>());

    /**
     * Per-namespace index from entity name to series, used to turn a versionless URN into its
     * series.
     */
    public static final class NameSpaceRecord
    {
        public final SaferMap<CanonicalName, LibraryEntitySeries<? extends LibraryEntityRevisionImpl>> entitySeriesMap
                = SaferMap.getInstance();
    }

    /**
     * Namespace records are created on first save into a namespace by getOrCreateNameSpace.
     */
    protected final SaferMap<NameSpace, NameSpaceRecord> nameSpaces = SaferMap.getInstance();

    /**
     * Entity series holding the ordered committed revisions and the open working copies of one
     * entity, as GUIDs into entityRevisionRecords.
     */
    public final class LibraryEntitySeries<T extends LibraryEntityRevision>
            extends AbstractLibraryEntityImpl<T>
    {

        public LibraryEntitySeries(LibraryEntityType entityType, URN.URNVersionless urn, GUID guid, boolean isTemp)
        {
            super(urn, guid, entityType, isTemp);
        }

        /**
         * Returns the type of this entity.
         *
         * @return enum LibraryEntityType
         */
        @Override
        public LibraryEntityType getEntityType()
        {
            return entityType;
        }

        /**
         * Position i holds the GUID of revision i + 1, so the list size is the latest revision
         * number.
         */
        final List<GUID> committedRevisions = new ArrayList<GUID>();
        /**
         * Working copies keyed by the string form of their revision URN, filled in parallel with
         * workingCopies.
         */
        final SaferMap<String, GUID> workingCopiesUrn = SaferMap.getInstance();
        final SaferMap<WorkingCopyName, GUID> workingCopies = SaferMap.getInstance();

        @Override
        public int getLatestRevisionNumber()
        {
            // Zero when nothing has been committed yet.
            return committedRevisions.size();
        }

        @Deprecated
        public GUID getRevisionGUID(int revisionNumber)
        {
            // Converts the 1-based revision number to a list index without a range check.
            return committedRevisions.get(revisionNumber - 1);
        }

        /**
         * Get revision of given number.
         */
        @SuppressWarnings("unchecked")
        @Override
        public T getRevision(int revisionNumber)
        {
            // Valid numbers are 1 to the count; e.g. with 3 committed revisions, 0 or 4 throws
            // IndexOutOfBoundsException.
            int revisionCount = committedRevisions.size();
            if ((revisionNumber < 1) || (revisionNumber > revisionCount))
            {
                throw new IndexOutOfBoundsException("Requested revision " + revisionNumber
                        + " is not valid; latest revision number = " + revisionCount);
            }
            GUID GUIDForRevision = committedRevisions.get(revisionNumber - 1);
            {
                if (GUIDForRevision == null)
                {
                    return null;
                }
                // The revision object is resolved from the manager-wide map on each call.
                T result = (T) entityRevisionRecords.get(GUIDForRevision);
                return result;
            }
        }

        @Deprecated
        public Iterable<? extends GUID> getWorkingCopyGUIDS()
        {
            return workingCopies.values();
        }

        @Override
        public List<T> getAllCommittedRevisions()
        {
            // Collects revisions 1 to latest in order, leaving out any number whose lookup
            // returned null.
            int latestRevision = getLatestRevisionNumber();
            List<T> list = new ArrayList<T>();
            for (int j = 1; j <= latestRevision; j++)
            {
                T rev = getRevision(j);
                if (rev != null)
                {
                    list.add(rev);
                }

            }
            return list;
        }

        /**
         * Get the working copy object of the given name.
         */
        @SuppressWarnings("unchecked")
        @Override
        public T getWorkingCopy(WorkingCopyName name)
        {
            GUID GUIDForWorkingCopy = workingCopies.get(name);
            T result = (T) entityRevisionRecords.get(GUIDForWorkingCopy);
            return result;
        }

        @SuppressWarnings("unchecked")
        public T getWorkingCopy(URN urn)
        {
            // Looks up by the URN's full string form, the key saveEntityRevisionInternal used.
            GUID GUIDForWorkingCopy = workingCopiesUrn.get(urn.toString());
            return (T) entityRevisionRecords.get(GUIDForWorkingCopy);
        }

        @Override
        public Iterable<? extends WorkingCopyName> getWorkingCopyNames()
        {
            // Live key view of the label map.
            return workingCopies.keySet();
        }

        @Override
        public void setDirectoryNoChecks(LibraryDirectory parentDirectory) throws LibraryException
        {
            // Same move logic as in DirectoryRecord, but the series GUID is moved between the
            // parents' entityGUIDs sets.
            if (this.directory != null)
            {
                GUID oldDirGUID = this.directory.getGUID();
                DirectoryRecord oldDirRecord = directoryRecords.get(oldDirGUID);
                if (oldDirRecord != null)
                {
                    oldDirRecord.entityGUIDs.remove(this.getGUID());
                }
            }

            if (parentDirectory != null)
            {
                GUID newDirGUID = parentDirectory.getGUID();
                DirectoryRecord newDirRecord = directoryRecords.get(newDirGUID);
                if (newDirRecord != null)
                {
                    newDirRecord.entityGUIDs.add(this.getGUID());
                }
            }
            super.setDirectoryNoChecks(parentDirectory);
        }
    }

    /**
     * Field initializers run after the superclass constructor and in textual order, so
     * directoryRecords already exists here; the record is only registered in the constructor body.
     */
    final DirectoryRecord rootDirectory = createDirectoryNoCommitInternal(
            EntityManagerLocalMemoryImpl.ROOT_DIRECTORY_NAME,
            EntityManagerLocalMemoryImpl.ROOT_DIRECTORY_GUID);

    @Override
    protected GUID generateDirectoryGUID(CanonicalName name)
    {
        // The name is ignored; each call returns a new random GUID.
        return GUID.randomGUID();
    }

    public EntityManagerLocalMemoryImpl()
    {
        this(null);
    }

    public EntityManagerLocalMemoryImpl(AbstractEntityManagerImpl existingEntityManager)
    {
        // After the superclass runs, the root directory is committed first so later saves can
        // place entities under it.
        super(existingEntityManager);
        commitDirectoryInternal(rootDirectory);
        // Creates the root package with a parent lookup that yields no parent, using the fixed
        // root package GUID.
        final PackageEntityRevisionImpl rootPackage = createPackageCommon(
                new GetParentPackageNullImpl(), ROOT_PACKAGE_GUID);

        try
        {
            // Marked non-temporary, then saved as a new entity under the root URN and committed
            // without API checks, so it becomes revision 1 of its series.
            rootPackage.getLibraryEntity().setTemporary(false);
            saveAsNewEntityNoChecks(rootPackage, ROOT_PACKAGE_URN.asVersionlessURN());
            commitNoAPIChecks(rootPackage);
        }
        catch (LibraryException e)
        {
            // Checked failures during setup are rethrown unchecked, so a failed construction
            // leaves no usable instance.
            throw new LibraryRuntimeException(e);
        }
    }

    /*------------------------------------------------------------------------
     * Persistence Methods
     *------------------------------------------------------------------------*/

    /**
     * @deprecated the document written to the stream carries no library content.
     */
    @Deprecated
    public void saveDocument(OutputStream xmlOut) throws JAXBException, IOException
    {
        JaxbAdaptor adaptor = JaxbAdaptor.getThreadLocalInstance();
        Document libraryDocument = null;
        adaptor.marshalToXmlFromJaxb(libraryDocument, xmlOut);
    }


    @Override
    protected DirectoryRecord createDirectoryNoCommitInternal(CanonicalName name, GUID guid)
    {
        // Builds the record only; it is not visible until commitDirectoryInternal stores it.
        return new DirectoryRecord(guid, name);
    }

    @Override
    protected void deleteEntityInternal(LibraryEntity<?> entity) //remove it from parent's list of entityGuids
    {
        // Only the parent's listing changes; the series stays in entitySeriesRecords and in its
        // namespace index, and its revisions stay in entityRevisionRecords.
        LibraryDirectory parent = entity.getDirectory();
        GUID parentGuid = parent.getGUID();
        DirectoryRecord record = directoryRecords.get(parentGuid);
        GUID entityGuid = entity.getGUID();
        record.entityGUIDs.remove(entityGuid);
    }

    @Override
    protected void deleteEntityInternalPurge(LibraryEntity<?> entity)
    {/**empty, purge operation not needed here **/}

    @Override
    protected void deleteEntityRevisionInternalPurge(LibraryEntityRevision entity)
    {/**empty, purge operation not needed here **/}

    @Override
    protected void checkDeleteEntityRevisionInternal(LibraryEntityRevision entity)
    {/**empty, no check needed here **/}

    @Override
    protected void checkDeleteEntityInternal(LibraryEntity<?> entity)
    {/**empty, no check needed here **/}

    @Override
    protected void deleteDirectoryInternal(LibraryDirectory directory) //remove it from the parent
    {
        // Unlinks the directory by name from its parent; its own record remains in
        // directoryRecords. A parentless directory, such as the root, is reported through
        // assertionFailure instead.
        LibraryDirectory parent = directory.getDirectory();
        if (parent != null)
        {
            DirectoryRecord record = directoryRecords.get(parent.getGUID());
            record.subdirectories.remove(directory.getName());
        }
        else
        {
            DepLibUtils.assertionFailure("Attempting to delete a directory that doesn't have a parent");
        }
    }

    @Override
    public DirectoryRecord getRoot()
    {
        return rootDirectory;
    }

    @Override
    protected void commitDirectoryInternal(AbstractLibraryDirectoryImpl newDirectory)
    {
        // Put comes first, so when the GUID is already present the new record has already replaced
        // the old one when the assertion failure reports the old path.
        DirectoryRecord existing = directoryRecords.put(newDirectory.getGUID(), (DirectoryRecord) newDirectory);
        if (existing != null)
        {
            DepLibUtils.assertionFailure("Should not attempt to replace directory " + existing.getPath());
        }
    }

    private NameSpaceRecord getOrCreateNameSpace(NameSpace newEntityNS)
    {
        // Returns the existing record or creates, stores and returns an empty one.
        NameSpaceRecord nsRecord = nameSpaces.get(newEntityNS);
        if (nsRecord == null)
        {
            nsRecord = new NameSpaceRecord();
            nameSpaces.put(newEntityNS, nsRecord);
        }
        return nsRecord;
    }

    @Override
    protected LibraryEntitySeries<? extends LibraryEntityRevisionImpl> getEntityInternal(URN.URNVersionless urn, boolean shouldThrow)
            throws LibraryException
    {
        // Two-level lookup, namespace then name; a miss at either level throws when shouldThrow is
        // set and returns null otherwise.
        final NameSpace ns = urn.getNameSpace();
        NameSpaceRecord record = nameSpaces.get(ns);
        if (record == null)
        {
            if (shouldThrow)
            {
                throw new LibraryException("Cannot retrieve entity for urn=" + urn
                        + " - namespace " + ns + " not found.");
            }
            return null;
        }
        CanonicalName name = urn.getName();
        LibraryEntitySeries<? extends LibraryEntityRevisionImpl> series = record.entitySeriesMap.get(name);
        if ((series == null) && shouldThrow)
        {
            throw new LibraryException("Cannot retrieve entity for urn=" + urn
                    + " - no entity with name " + name + " exists in namespace " + ns + ".");
        }
        return series;
    }

    @Override
    protected URN getURNForPathInternal(CanonicalPath path)
            throws LibraryException
    {
        return null; /**empty, this method is not needed here **/
    }


    @Override
    protected LibraryEntityRevisionImpl getRevisionForPathInternal(CanonicalPath path) throws LibraryException
    {
        return null; /**empty, this method is not needed here **/
    }

    @Override
    protected LibraryEntityRevisionImpl getEntityRevisionInternal(URN urn, boolean shouldThrow)
            throws LibraryException
    {
        LibraryEntityRevision result;
        // Resolves the series first; a missing series either throws or yields null.
        LibraryEntitySeries<?> series = getEntityInternal(urn.asVersionlessURN(), shouldThrow);
        if (series == null)
        {
            if (shouldThrow)
            {
                throw new LibraryException("The entity " + urn.asVersionlessURN() + " was not found.");
            }
            return null;
        }
        // A working copy registered under this exact URN string takes precedence over any
        // committed revision.
        result = series.getWorkingCopy(urn);
        if (result != null)
        {
            return (LibraryEntityRevisionImpl) result;
        }
        else
        {
            int version;

            Integer rawVersion = urn.getVersion();
            // A URN without a version means the latest committed revision; e.g. with 3 committed
            // revisions it resolves to revision 3, and with none to 0.
            if (rawVersion == null)
            {
                version = series.getLatestRevisionNumber();
            }
            else
            {
                version = rawVersion.intValue();
            }

            // Out-of-range numbers, including 0, yield null rather than the exception getRevision
            // would throw, so the shouldThrow branch below can report them.
            LibraryEntityRevision revision = ((version >= 1) && (version <= series.getLatestRevisionNumber()))
                    ? series.getRevision(version) : null;
            if ((revision == null) && shouldThrow)
            {
                throw new LibraryException("The entity " + urn.asVersionlessURN() + " does not have revision #" + version + ".");
            }
            return (LibraryEntityRevisionImpl) revision;
        }
    }

    /**
     * retrieve the entity series given the urn
     */
    protected LibraryEntitySeries<? extends LibraryEntityRevisionImpl> getSeries(URN urn) throws LibraryException
    {
        // Always throws when the namespace or name is unknown.
        return getEntityInternal(
                urn.asVersionlessURN(), true);
    }

    @Override
    protected void saveEntityRevisionInternal(LibraryEntityRevisionImpl entityToSave)
    {
        // The series must already be in entitySeriesRecords under the entity's GUID, since it is
        // fetched here to index the working copy.
        GUID revisionGUID = entityToSave.revisionGuid;
        entityRevisionRecords.put(revisionGUID, entityToSave);
        AbstractLibraryEntityImpl<?> libraryEntity = entityToSave.getLibraryEntity();
        GUID libraryEntityGuid = libraryEntity.getGUID();
        LibraryEntitySeries<?> series = entitySeriesRecords.get(libraryEntityGuid);
        // The working copy counter is bumped before the URN is read, so the URN key is taken after
        // the increment.
        entityToSave.workingCopyRev++;
        // Both indexes map to the same revision GUID; saving again under the same URN string or
        // label overwrites the earlier entry.
        series.workingCopiesUrn.put(entityToSave.getRevisionURN().toString(), revisionGUID);
        series.workingCopies.put(entityToSave.getWorkingCopyLabel(), revisionGUID);
    }

    @SuppressWarnings("unused")
    @Override
    protected void saveNewEntityInternal(LibraryEntityRevisionImpl entityToSave, URN.URNVersionless urn)
    {
        // A new series with a random GUID is created for every call; an existing series with the
        // same name in the namespace is replaced in the name index.
        LibraryEntitySeries<? extends LibraryEntityRevisionImpl> newEntity =
                new LibraryEntitySeries<LibraryEntityRevisionImpl>(
                        LibraryEntityType.getLibraryEntityType(entityToSave), urn, GUID.randomGUID(), false);
        entitySeriesRecords.put(newEntity.getGUID(), newEntity);
        NameSpaceRecord nsRecord = getOrCreateNameSpace(urn.getNameSpace());
        // Registered under the GUID and in the namespace index before the revision is linked and
        // saved, because both later steps look the series up.
        nsRecord.entitySeriesMap.put(urn.getName(), newEntity);
        // Creation and last modification dates share one Calendar instance.
        entityToSave.creationDate = Calendar.getInstance();
        entityToSave.lastModificationDate = entityToSave.creationDate;
        // The revision finds its series by URN rather than holding it directly.
        entityToSave.setLibraryEntity(new GetLibraryEntityByURN<>(urn));
        // Stores the first working copy of the new series.
        saveEntityRevisionInternal(entityToSave);
    }

    @Override
    protected void commitInternal(LibraryEntityRevisionImpl entity, URN previousWorkingCopyURN) throws LibraryException
    {
        // The series is found from the revision's URN, so it must have been saved through
        // saveNewEntityInternal beforehand.
        LibraryEntitySeries<? extends LibraryEntityRevisionImpl> series = getSeries(entity.getRevisionURN());
        // Appending and reading the size under one lock keeps the assigned number equal to the
        // GUID's position in the list; e.g. a list of 2 becomes 3 long and the revision gets
        // number 3.
        synchronized (series.committedRevisions)
        {
            series.committedRevisions.add(entity.getRevisionGUID());
            entity.revisionNumber = series.committedRevisions.size();
        }
        // The working copy is dropped from both indexes: by its label, and by the URN string
        // passed in as the previous working copy URN.
        series.workingCopies.remove(entity.getWorkingCopyLabel());
        series.workingCopiesUrn.remove(previousWorkingCopyURN.toString());
    }

    public Iterable<? extends LibraryEntityRevision> topologicalSortEntities(SaferMap<String, List<ReferringPackageInfo>> referenceMap)
    {
        // The first graph holds only previous-revision and parent edges, so a cycle in parent
        // links is reported on its own with each node shown as referring to the next.
        Graph<LibraryEntityRevisionImpl> parentOnlyGraph = createGraph(getAllNonRootEntityRevisions(), true, null);
        try
        {
            // The sorted result is discarded; this call is made only so a parent cycle raises
            // GraphCycleException.
            parentOnlyGraph.topologicalSort(); // for throwing the exception
        }
        catch (GraphCycleException cycleException)
        {
            String cycleString = JavaUtils.iterableToString(cycleException.getNodeContentInCycle(),
                    " refers to" + JavaUtils.getPlatformLineSeparator());
            throw new LibraryRuntimeException("Parent references have a circular dependency:"
                    + JavaUtils.getPlatformLineSeparator() + cycleString);
        }
        // The second graph adds package, directive and procedure references, and receives
        // referenceMap, which createGraph fills with pinned references while building it.
        Graph<LibraryEntityRevisionImpl> completeGraph = createGraph(getAllNonRootEntityRevisions(), false, referenceMap);
        List<LibraryEntityRevisionImpl> sortedRevisions;
        try
        {
            // Both graphs are built from the same revision list, excluding the root package, each
            // with its own fresh nodes.
            sortedRevisions = completeGraph.topologicalSort();
            return sortedRevisions;
        }
        catch (GraphCycleException cycleException)
        {
            String cycleString = JavaUtils.iterableToString(cycleException.getNodeContentInCycle());
            throw new LibraryRuntimeException("Entity references have a circular dependency:"
                    + JavaUtils.getPlatformLineSeparator() + cycleString);
        }
    }

    static Graph<LibraryEntityRevisionImpl> createGraph(Collection<? extends LibraryEntityRevisionImpl> revisions,
                                                        boolean parentsOnly, SaferMap<String, List<ReferringPackageInfo>> referenceMap)
    {
        // Nodes are keyed by revision URN string, so edges can only point to revisions in the
        // given collection.
        final Graph<LibraryEntityRevisionImpl> result = Graph.getInstance();
        final SaferMap<String, Node<LibraryEntityRevisionImpl>> mapping = SaferMap.getInstance();
        //--------- Load Mapping ------------------------------------------------
        for (LibraryEntityRevisionImpl curr : revisions)
        {
            {
                URN.URNWithVersion revisionURN = curr.getRevisionURN();
                // Two revisions with the same URN string share a key; the later one replaces the
                // earlier node.
                mapping.put(revisionURN.toString(), Node.getInstance(curr));
            }
        }
        //--------- Load graph ------------------------------------------------
        for (Node<LibraryEntityRevisionImpl> currNode : mapping.values())
        {
            LibraryEntityRevisionImpl currEntityRevision = currNode.getContent();
            // add edge to previous revision;
            final int revisionNumber = currEntityRevision.getRevisionURN().getVersion();
            // Revision 1 has no predecessor; later revisions are linked to the nearest earlier
            // revision of the same entity that is present in the collection.
            if (revisionNumber != 1)
            {
                boolean cont = true;
                int currRev = revisionNumber - 1;
                while (cont)
                {
                    // Reaching 0 ends the walk after this last lookup; e.g. revision 4 with 3
                    // absent and 2 present links to 2, and with none present it gets no edge.
                    if (currRev == 0)
                    {
                        cont = false;
                    }
                    URN.URNWithVersion urn = URN.valueOf(
                            currEntityRevision.getRevisionURN().asVersionlessURN(),
                            currRev);
                    if (mapping.get(urn.toString()) != null)
                    {
                        addEdge(mapping, currNode, urn);
                        cont = false;
                        continue;
                    }
                    currRev--;
                }
            }
            // Only packages have parents and references; directives and procedures get just the
            // previous-revision edge.
            if (currEntityRevision instanceof PackageEntityRevisionImpl)
            {
                PackageEntityRevisionImpl currPackageRevision = (PackageEntityRevisionImpl) currEntityRevision;
                // add edge to parent:
                URN.URNWithVersion parentURN = currPackageRevision.getParentURN();
                // The parent edge is skipped when the parent is not in the collection, as for the
                // root package.
                addEdge(mapping, currNode, parentURN);

                if (!parentsOnly)
                {
                    //add edges to packages
                    addEdges(mapping, currNode, currPackageRevision.getPackages(), referenceMap);
                    //add edges to directives
                    addEdges(mapping, currNode, currPackageRevision.getDirectives(), referenceMap);
                    //add edges to procedures
                    addEdges(mapping, currNode, currPackageRevision.getProcedures(), referenceMap);
                }
            }
            // A node is added once all of its outgoing edges exist.
            result.addNode(currNode);
        }
        return result;
    }


    /**
     * Records that a package refers to another entity under a given reference name, so the
     * reference can later be pointed at a different revision.
     */
    public static class ReferringPackageInfo
    {
        PackageEntityRevisionImpl packageEntity;
        CanonicalName referenceName;
        LibraryEntityType referencedEntityType;

        ReferringPackageInfo(PackageEntityRevisionImpl packageEntity, CanonicalName referenceName, LibraryEntityType referencedEntityType)
        {
            this.packageEntity = packageEntity;
            this.referenceName = referenceName;
            this.referencedEntityType = referencedEntityType;
        }

        public PackageEntityRevision getPackageEntity()
        {
            return packageEntity;
        }

        public CanonicalName getCanonicalName()
        {
            return referenceName;
        }

        public void updateReference(URN.URNWithVersion newUrn) throws LibraryException
        {
            // Resolves the new revision through the depot's shared entity manager, which need not
            // be this instance.
            AbstractEntityManagerImpl em = LibraryDepotImpl.instance().getEntityManager();

            // Chooses the package's container by the referenced type; a type other than package,
            // directive or procedure changes nothing.
            if (LibraryEntityType.PACKAGE.equals(referencedEntityType))
            {
                ConfigurableEntityReferenceImpl<? extends PackageEntityRevisionImpl> ref = packageEntity.getPackages().getReference(referenceName);

                // The reference name must exist in the package's container, or a LibraryException
                // is thrown.
                if( ref == null )
                {
                    throw new LibraryException("Cannot find Package entity (URN: " + newUrn.toString() + "). " +
                            "Unable to update new reference for package identified by " + packageEntity.getRevisionURN().toString() + " urn." );
                }

                // When no revision exists for the new URN, the reference keeps its current target.
                final LibraryEntityRevisionImpl entityRev = em.getEntityRevision( newUrn );
                if (entityRev != null) {
                    ref.setReferencedEntity( (PackageEntityRevisionImpl)entityRev );
                }

            }
            else if (LibraryEntityType.DIRECTIVE.equals(referencedEntityType))
            {
                ConfigurableEntityReferenceImpl<? extends DirectiveEntityRevisionImpl> ref = packageEntity.getDirectives().getReference(referenceName);

                if( ref == null )
                {
                    throw new LibraryException("Cannot find Directive entity (URN: " + newUrn.toString() + "). " +
                            "Unable to update new reference for package identified by " + packageEntity.getRevisionURN().toString() + " urn." );
                }

                final LibraryEntityRevisionImpl entityRev = em.getEntityRevision( newUrn );
                if (entityRev != null) {
                    ref.setReferencedEntity( (DirectiveEntityRevisionImpl)entityRev );
                }

            }
            else if (LibraryEntityType.PROCEDURE.equals(referencedEntityType))
            {
                ConfigurableEntityReferenceImpl<? extends ProcedureEntityRevisionImpl> ref = packageEntity.getProcedures().getReference(referenceName);

                if( ref == null )
                {
                    throw new LibraryException("Cannot find Procedure entity (URN: " + newUrn.toString() + "). " +
                            "Unable to update new reference for package identified by " + packageEntity.getRevisionURN().toString() + " urn." );
                }

                final LibraryEntityRevisionImpl entityRev = em.getEntityRevision( newUrn );
                if( entityRev != null ) {
                    ref.setReferencedEntity( (ProcedureEntityRevisionImpl)entityRev );
                }
            }
        }
    }//class ReferringPackageInfo

    /**
     * Adds an edge to each resolved reference target in the graph and, for pinned references,
     * records the referring package in referenceMap.
     */
    static void addEdges(SaferMap<String, Node<LibraryEntityRevisionImpl>> mapping,
                         Node<LibraryEntityRevisionImpl> currNode,
                         ConfigurableEntityContainerImpl<?> name,
                         SaferMap<String, List<ReferringPackageInfo>> referenceMap)
    {
        for (ConfigurableEntityReferenceImpl<?> currRef : name.getReferences())
        {
            LibraryEntityRevisionImpl referencedEntity = currRef.getReferencedEntity();
            // Unresolved references add no edge and no map entry.
            if (referencedEntity != null)
            {
                addEdge(mapping, currNode, referencedEntity.getRevisionURN());
                URN referencedEntityUrn = currRef.getReferencedEntityURN();
                // Only references declared with a versioned URN, and only when a map was supplied,
                // are recorded, keyed by the declared URN string.
                if( ((referencedEntityUrn instanceof URN.URNWithVersion)) && ( referenceMap!=null ) )
                {
                    ReferringPackageInfo info = new ReferringPackageInfo((PackageEntityRevisionImpl) currNode.getContent(),
                                                                         currRef.getCanonicalName(),
                                                                         currRef.getEntityType() );
                    // Appends to the list for that URN, creating it on first use, so several
                    // packages pinning the same revision share one entry.
                    List<ReferringPackageInfo> list = referenceMap.get( referencedEntityUrn.toString() );
                    if( list == null ) {
                        list = new ArrayList<>();
                    }
                    list.add(info);

                    referenceMap.put( referencedEntityUrn.toString(), list );
                }
            }
        }
    }

    static void addEdge(SaferMap<String, Node<LibraryEntityRevisionImpl>> mapping,
                        Node<LibraryEntityRevisionImpl> currNode,
                        URN.URNWithVersion targetURN)
    {
        // A null target URN or one with no node in the mapping is ignored.
        if (targetURN != null)
        {
            Node<LibraryEntityRevisionImpl> target = mapping.get(targetURN.toString());
            if (target != null)
            {
                // Edge direction is from the referring revision to the one it depends on.
                currNode.createDirectedEdge(target);
            }
        }
    }

    public List<? extends LibraryEntityRevisionImpl> getAllNonRootEntityRevisions()
    {
        List<LibraryEntityRevisionImpl> revisions = new ArrayList<LibraryEntityRevisionImpl>();
        // Includes working copies as well as committed revisions, in save order.
        for (LibraryEntityRevisionImpl rev : entityRevisionRecords.values())
        {
            if (!this.isRootPackage(rev))
            {
                revisions.add(rev);
            }
        }
        return revisions;
    }


    public List<? extends LibraryEntityRevision> getAllEntityRevisions() throws LibraryException
    {
        // Returns the same list as getAllNonRootEntityRevisions, so the root package is not
        // included.
        return getAllNonRootEntityRevisions();
    }


    @Override
    protected void setUploadStatusInternal(LibraryEntityRevisionImpl entityRevision,
                                           UploadStatus uploadStatus) throws LibraryException
    {
        throw new LibraryException("Not implemented...");
    }

    @Override
    protected void setUploadStatusAndJobIdInternal(LibraryEntityRevisionImpl entityRevision,
                                                   UploadStatus uploadStatus, String jobId) throws LibraryException
    {
        throw new LibraryException("Not implemented...");
    }

    @Override
    protected void cancelUploadJobInternal(URN.URNWithVersion revisionUrn) throws LibraryException
    {
        throw new LibraryException("Not implemented...");
    }

    @Override
    protected void updateFileSetInternal(URN.URNWithVersion urn, FileSet fileset) throws LibraryException
    {
        throw new LibraryException("Not implemented...");
    }

    @Override
    protected void updateFileSetForDirectiveInternal(URN.URNWithVersion urn, FileSet fileset, String mainFile) throws LibraryException
    {
        throw new LibraryException("Not implemented...");
    }

    @Override
    protected List<? extends AbstractLibraryDirectoryImpl> getChildDirectoriesInternal(
            List<LibraryDirectory> dirList ) throws LibraryException
    {
        throw new LibraryException("Not implemented...");
    }

    @Override
    public void setRevisionDeployable(URN.URNWithVersion urn, boolean b) throws LibraryException
    {
        /** empty, this method is not needed here **/
    }

    @Override
    public void setRevisionMaturityStatus(URN.URNWithVersion urn, MaturityStatus maturity) throws LibraryException
    {
        /** empty, this method is not needed here **/
    }

    @Override
    public boolean existsDirectory(CanonicalPath path) throws LibraryException {
        // Resolves through getDirectory; true when a directory is returned for the path.
        final AbstractLibraryDirectoryImpl dir= getDirectory(path);
        return dir!=null;
    }

    @Override
    public boolean existsEntityRevision(final URN.URNWithVersion urn) throws LibraryException {
        // Uses the non-throwing lookup, so a URN that matches a working copy also counts as
        // existing.
        final LibraryEntityRevisionImpl rev= getEntityRevisionInternal(urn, false);
        return rev!=null;
    }

    @Override
    public boolean existsEntity(final URN.URNVersionless urnVersionless) throws LibraryException {
        // True when the URN's namespace and name map to a series.
        final LibraryEntity<?> le= getEntityInternal(urnVersionless, false);
        return le!=null;
    }

    @Override
    @SuppressWarnings("DeprecatedIsStillUsed")
    @Deprecated
    public boolean existsEntityRevision(URN urn) throws LibraryException {
        // Accepts versioned and versionless URNs; a versionless one checks the latest committed
        // revision.
        final LibraryEntityRevisionImpl rev= getEntityRevisionInternal(urn, false);
        return rev!=null;
    }

    @Override
    @SuppressWarnings("DeprecatedIsStillUsed")
    @Deprecated
    public boolean existsEntity(URN urn) throws LibraryException {
        // Reduces to the versionless check, so any version in the URN is ignored.
        return existsEntity(urn.asVersionlessURN());
    }
}

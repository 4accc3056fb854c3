package oracle.sysman.provision.dlib.archive;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.xml.bind.JAXBException;

import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.CanonicalPath;
import oracle.sysman.provision.common.MalformedURNException;
import oracle.sysman.provision.common.NameSpace;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.ArchiveManager;
import oracle.sysman.provision.dlib.api.ConfigurableEntityContainer;
import oracle.sysman.provision.dlib.api.ConfigurableEntityReference;
import oracle.sysman.provision.dlib.api.DirectiveEntityRevision;
import oracle.sysman.provision.dlib.api.EntityManager;
import oracle.sysman.provision.dlib.api.LibraryDirectory;
import oracle.sysman.provision.dlib.api.LibraryEntityRevision;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.PackageEntityRevision;
import oracle.sysman.provision.dlib.api.ProcedureEntityRevision;
import oracle.sysman.provision.dlib.api.ProfileEntityRevision;
import oracle.sysman.provision.dlib.api.UploadProcedureReferenceContainer;
import oracle.sysman.provision.dlib.archive.jaxb.DepArchiveType;
import oracle.sysman.provision.dlib.archive.jaxb.DependentArchivesType;
import oracle.sysman.provision.dlib.archive.jaxb.DocumentType;
import oracle.sysman.provision.dlib.archive.jaxb.ObjectFactory;
import oracle.sysman.provision.dlib.impl.AbstractLibraryDirectoryImpl;
import oracle.sysman.provision.dlib.impl.DirectiveEntityRevisionImpl;
import oracle.sysman.provision.dlib.impl.JaxbAdaptor;
import oracle.sysman.provision.dlib.impl.LibraryDepotImpl;
import oracle.sysman.provision.dlib.impl.LoadArchive;
import oracle.sysman.provision.dlib.impl.Loader;
import oracle.sysman.provision.dlib.impl.PackageEntityRevisionImpl;
import oracle.sysman.provision.dlib.impl.ProcedureEntityRevisionImpl;
import oracle.sysman.provision.dlib.impl.ProfileEntityRevisionImpl;
import oracle.sysman.provision.dlib.jaxb.ArchiveType;
import oracle.sysman.provision.dlib.jaxb.ArchiveTypeImpl;
import oracle.sysman.provision.dlib.jaxb.DirectiveType;
import oracle.sysman.provision.dlib.jaxb.DirectoriesType;
import oracle.sysman.provision.dlib.jaxb.DirectoryType;
import oracle.sysman.provision.dlib.jaxb.Document;
import oracle.sysman.provision.dlib.jaxb.EntitiesType;
import oracle.sysman.provision.dlib.jaxb.FileSetType;
import oracle.sysman.provision.dlib.jaxb.NfsType;
import oracle.sysman.provision.dlib.jaxb.NfsTypeImpl;
import oracle.sysman.provision.dlib.jaxb.PackageFileSetType;
import oracle.sysman.provision.dlib.jaxb.PackageType;
import oracle.sysman.provision.dlib.jaxb.ProcedureType;
import oracle.sysman.provision.dlib.jaxb.ProfileType;
import oracle.sysman.provision.dlib.jaxb.UrlType;
import oracle.sysman.provision.dlib.storage.FileEntry;
import oracle.sysman.provision.dlib.storage.FileSet;
import oracle.sysman.provision.dlib.storage.NFSFileSet;
import oracle.sysman.provision.dlib.storage.URLFileSet;
import oracle.sysman.provision.dlib.storage.plugins.NFSPath;
import oracle.sysman.provision.util.NullOutputStream;

/**
 * Archive lookups are delegated to the depot's storage data source. Export collects user-owned
 * revisions and their dependencies, then writes them, together with the archives they depend on,
 * into a single archive.jar.
 */
public class ArchiveManagerImpl implements ArchiveManager
{
  /**
   * Checks if an Archive with specified URN is uploaded on the library
   * depot
   * 
   * @param urn
   *          URN for the Archive.
   * @return true if the Archive is uploaded, false otherwise.
   * @throws SQLException
   */
  public boolean isArchiveUploaded(URN urn) throws SQLException
  {
    // Uploaded state is read from the depot's storage data source; this class keeps no state of
    // its own.
    return LibraryDepotImpl.instance().getStorageDataSource()
            .isArchiveUploaded(urn);
  }

  /**
   * @see oracle.sysman.provision.dlib.api.ArchiveManager#isArchiveUploaded(java.lang.String)
   */
  @Override
  public boolean isArchiveUploaded(String urn) throws MalformedURNException,
          SQLException
  {
    return isArchiveUploaded(URN.valueOf(urn));
  }

  /**
   * Checks if an Archive with specified namespace, name and version string is
   * uploaded on the library depot
   * 
   * @param namespace
   *          of Archive.
   * @param name
   *          of Archive.
   * @param version
   *          of Archive.
   * @return true if the Archive exist, false otherwise.
   * @throws SQLException
   */
  @Override
  public boolean isArchiveUploaded(NameSpace namespace, CanonicalName name,
          int version) throws SQLException
  {
    return isArchiveUploaded(URN.valueOf(namespace, name, version));
  }

  /**
   * Checks if an Archive for passed archiveJarFile is already archived in the
   * repository
   * 
   * @param archiveJarFile
   * @return true if the Archive exist, false otherwise.
   * @throws IOException
   * @throws MalformedURNException
   * @throws SQLException
   */
  @Override
  public boolean isArchiveUploaded(File archiveJarFile) throws IOException,
          SQLException, MalformedURNException
  {

    return isArchiveUploaded(archiveFileToURN(archiveJarFile));
  }

  /**
   * Method to convert an archive file to a URN
   * 
   * @param archiveJarFile
   * @return Archive's URN
   * @throws IOException
   * @throws MalformedURNException
   */
  public static URN archiveFileToURN(File archiveJarFile) throws IOException,
          MalformedURNException
  {

    // The URN comes from the descriptor inside the jar, not from the file name, so a renamed file
    // still maps to the same URN.
    LibraryArchive ar = new LibraryArchive(archiveJarFile);
    return URN.valueOf(
            NameSpace.valueOf(ar.getDescriptor().getNamespace()),
            CanonicalName.valueOf(ar.getDescriptor().getName()),
            ar.getDescriptor().getVersion());
  }

  /**
   * Gets the Archive's information for the given URN
   * 
   * @param urn
   *          URN for the Archive.
   * @throws SQLException
   */
  public LibraryArchiveRecord getArchiveInfo(URN urn) throws SQLException
  {
    return LibraryDepotImpl.instance().getStorageDataSource()
            .getArchiveInfo(urn);
  }

  /**
   * Gets the Archive's information with given URN string
   * 
   * {@link ArchiveManager#getArchiveInfo}
   */
  @Override
  public LibraryArchiveRecord getArchiveInfo(String urn) throws SQLException,
          MalformedURNException
  {
    return getArchiveInfo(URN.valueOf(urn));
  }

  /**
   * getArchiveInfo via passed Archive file
   * 
   */
  @Override
  public LibraryArchiveRecord getArchiveInfo(File archiveJarFile)
          throws SQLException, IOException, MalformedURNException
  {
    return getArchiveInfo(archiveFileToURN(archiveJarFile));
  }

  @Override
  public Iterable<LibraryArchiveRecord> getLibraryArchives(
          LibraryArchiveRecord.Status status) throws SQLException
  {

    return LibraryDepotImpl.instance().getStorageDataSource()
            .getLibraryArchives(status);
  }

  /**
   * Load method to load the specified archiveJarFile into the local repository.
   * 
   * 
   * @see oracle.sysman.provision.dlib.api.ArchiveManager#loadArchive
   */
  @Override
  public void loadArchive(File archiveJarFile, boolean replaceIfExists)
          throws IOException, SQLException, LibraryException,
          MalformedURNException
  {
    // Progress messages go to a stream that discards them.
    loadArchive(archiveJarFile, replaceIfExists, new PrintStream(
            new NullOutputStream()));
  }

  /**
   * 
   * @see oracle.sysman.provision.dlib.api.ArchiveManager#loadArchive
   */

  @Override
  public void loadArchive(File archiveJarFile, boolean replaceIfExists,
          PrintStream out) throws IOException, SQLException, LibraryException,
          MalformedURNException
  {
    LibraryArchive ar = new LibraryArchive(archiveJarFile);
    // Archives are always loaded in UPDATE mode; replaceIfExists decides what happens when the
    // archive is already stored.
    LoadArchive.doCheckStoreAndImport(ar, Loader.ImportMode.UPDATE,
            replaceIfExists, out);
  }

  /**
   * @see oracle.sysman.provision.dlib.api.ArchiveManager#reloadArchive(java.lang.String)
   */
  @Override
  public void reloadArchive(String urn) throws SQLException,
          MalformedURNException, IOException, LibraryException
  {
    reloadArchive(urn, new PrintStream(new NullOutputStream()));
  }

  /**
   * rely on the way archive is owned.
   * 
   * @param rec
   * @return true if user owned, false in otherwise.
   */
  private boolean isUserOwned(LibraryArchiveRecord rec)
  {
    // The comparison is exact and case-sensitive, and a null category counts as not user-owned.
    if ("user".equals(rec.getCategory()))
    {
      return true;
    }
    return false;
  }

  /**
   * @see oracle.sysman.provision.dlib.api.ArchiveManager#reloadArchive(java.lang.String)
   */
  public void reloadArchive(String urn, PrintStream out) throws SQLException,
          MalformedURNException, IOException, LibraryException
  {
    // An unknown URN prints a message and returns without an exception.
    LibraryArchiveRecord rec = getArchiveInfo(urn);
    if (rec == null)
    {
      out.println("Archive does not exist in repository. Exiting...");
      return;
    }

    // Now check to see if UPLOAD_SUCCEEDED,
    // reject if such an archive is not owned by user.
    if (!isUserOwned(rec)
            && LibraryArchiveRecord.Status.UPLOAD_SUCCEEDED.equals(rec.getStatus()))
    {
      // Only archives that are not user-owned and whose upload already succeeded are refused.
      // User-owned archives, and archives in any other status, go on to reload.
      out.println("Archive status in repository is UPLOAD_SUCCEEDED. Cannot reload a non user-owned archive.");
      return;
    }

    // set upload in progress and proceed
    rec.setUploading();
    // The status was set to uploading before this block. Only these three checked exceptions
    // switch it to failed before rethrowing; an unchecked exception propagates with the status
    // still uploading.
    try
    {
      // Create a LibraryArchive object
      LibraryArchive archive = rec
              .toLibraryArchive(LibraryDepotImpl.instance().getDlibTempDir());
      // Now upload this archive in the update mode.
      LoadArchive.doImport(archive, Loader.ImportMode.UPDATE, out, true);
      // The status is set before the temporary copy is deleted, so a failed delete does not affect
      // it. On failure the temporary file is left in place.
      rec.setUploadSucceeded();
      archive.getFile().delete();
    }
    catch (LibraryException e)
    {
      rec.setUploadFailed();
      throw e;
    }
    catch (SQLException e)
    {
      rec.setUploadFailed();
      throw e;
    }
    catch (IOException e)
    {
      rec.setUploadFailed();
      throw e;
    }

  }

  /**
   * Remove the particular Archive from local repository.
   * 
   * 
   * @param urn
   * @return void
   * @see oracle.sysman.provision.dlib.api.ArchiveManager#removeArchive(java.lang.String)
   * @throws MalformedURNException
   * @throws SQLException
   */
  @Override
  public void removeArchive(String urn) throws SQLException,
          MalformedURNException

  {

    // call storageDataSource to remove archive.
    LibraryDepotImpl.instance().getStorageDataSource()
            .removeArchive(URN.valueOf(urn));

  }

  /**
   * Exports specified Library entity revisions in the archive.jar file in the
   * outputDir.
   * 
   * @param entityRevList
   * @param outputDir
   * @param metadataOnly
   * @param outStream
   * 
   * @return void
   * @throws MalformedURNException
   * @throws SQLException
   * @throws IOException
   * @throws LibraryException
   * 
   */
  @Override
  public void exportEntityRevisionsToArchive(
          List<LibraryEntityRevision> entityRevList, File outputDir,
          boolean metadataOnly, PrintStream outStream)
          throws LibraryException, IOException, SQLException,
          MalformedURNException
  {
    // A null stream falls back to standard output, so progress is never silently lost.
    if (outStream == null)
    {
      outStream = System.out;
    }
    String errorMesg = "";
    // Validate that outputDir is a directory.
    if (outputDir == null)
    {
      errorMesg = "No output directory specified. Exiting...";
      outStream.println(errorMesg);
      throw new LibraryException(errorMesg);
    }

    // A path that does not exist also fails isDirectory and is rejected here.
    if (outputDir.isDirectory() == false)
    {
      errorMesg = "'" + outputDir.getName()
              + "' exists and is not a directory. Exiting...";
      outStream.println(errorMesg);
      throw new LibraryException(errorMesg);
    }

    // Check for all dependencies
    List<LibraryEntityRevision> dependentRevisions = new ArrayList<LibraryEntityRevision>();
    Map<String, LibraryEntityRevision> mapUrnRevision = new HashMap<String, LibraryEntityRevision>();
    outStream.println("================================================");
    outStream.println("Retreiving list of dependent revisions:");

    for (LibraryEntityRevision curr : entityRevList)
    {
      // The same list and map are shared across all requested revisions, so revisions reached from
      // several roots are collected once.
      dependentRevisions = getALLReferencedEntities(curr, dependentRevisions,
              mapUrnRevision, outStream);

    }
    // Scan through all dependencies and get all the archives they belong to
    Map<String, LibraryArchiveRecord> mapUrnArchive = new HashMap<String, LibraryArchiveRecord>();
    List<LibraryArchiveRecord> dependentArchives = new ArrayList<LibraryArchiveRecord>();
    outStream.println("================================================");
    outStream
            .println("Retreiving list of all system-owned dependent archives:");

    for (LibraryEntityRevision curr : dependentRevisions)
    {
      // Archive-owned revisions give the archives to bundle. Each archive URN is looked up only
      // once, thanks to mapUrnArchive.
      URN.URNWithVersion archiveUrn = curr.getArchiveUrn();
      // check if entity is owned by some archive
      if (archiveUrn != null
              && mapUrnArchive.get(archiveUrn.toString()) == null)
      {
        LibraryArchiveRecord record = getArchiveInfo(archiveUrn.toString());
        if (record != null)
        {
          dependentArchives = getAllDependentArchives(record,
                  dependentArchives, mapUrnArchive);
        }
        else
        {
          // A revision pointing at an archive with no record aborts the whole export before any
          // file is written.
          errorMesg = "Library entity revision, "
                  + curr.getLibraryEntity().getDisplayName()
                          .getLocalizedStringDefaultLocale()
                  + ", refers to Library archive, identified by "
                  + archiveUrn
                  + ". However, the archive record does not exist in the repository. "
                  + " Exiting from the export process.";
          outStream.println("FATAL ERROR: " + errorMesg);
          throw new LibraryException(errorMesg);
        }
      }
    } // End of for loop

    // Print all the archive dependencies
    if (dependentArchives.size() > 0)
    {
      for (LibraryArchiveRecord curr : dependentArchives)
      {
        outStream.println("=>" + curr.getURNString());
      }
    }
    else
    {
      outStream.println("No dependency found.");
    }

    // Now print the Hierarchy for directories.
    // First get top level directories based on 'null' archiveUrn. which means
    // system
    // owned archive doesn't need it.
    outStream.println("================================================");
    outStream
            .println("Retreiving list of user owned directories to be exported:");
    Map<String, CanonicalPath> mapdirGuidPath = new HashMap<String, CanonicalPath>();
    LibraryDirectory dir = null;
    // first preprare the map
    for (LibraryEntityRevision rev : dependentRevisions)
    {
      // user owned artifacts
      if (rev.getArchiveUrn() == null)
      {
        // Only directories of user-owned revisions are exported; directories of archive-owned
        // revisions come with their archives.
        dir = rev.getLibraryEntity().getDirectory();
        // don't add root directory:
        if ((dir != null) && (dir.isRootDirectory() == false))
        {
          String guid = dir.getGUID().toString();
          // Keyed by directory GUID, so a directory shared by several revisions is listed once.
          if (mapdirGuidPath.get(guid) == null)
          {
            mapdirGuidPath.put(guid, dir.getPath());
          }
        }
      }
    }
    // now print the hierarchy of all Directories in the map.
    List<Directory> topLevelDirectories = getDirectoryHierarchy(mapdirGuidPath);
    // Initialize the document here:
    Document doc = JaxbAdaptor.getFactory().createDocument();

    // Only top-level directories are attached to the document. Their subtrees were linked into the
    // JAXB objects by addChildren.
    if (topLevelDirectories.size() > 0)
    {
      DirectoriesType directoriesType = JaxbAdaptor.getFactory()
              .createDirectoriesType();

      List<DirectoryType> directoryList = directoriesType.getDirectory();
      for (Directory curr : topLevelDirectories)
      {
        curr.printChildrenHierarchy(outStream);
        directoryList.add(curr.getDirectory());
      }
      // Now attach directories to document
      doc.setDirectories(directoriesType);

    }
    else
    {
      outStream.println("No user created directory needs to be exported.");
    }
    // Now create list for entities.
    List<EntitiesType> entitiesTypeList = doc.getEntities();
    EntitiesType entitiesType = JaxbAdaptor.getFactory().createEntitiesType();
    List<ProfileType> profileList = entitiesType.getProfile();
    List<PackageType> packageList = entitiesType.getPackage();
    List<DirectiveType> dirList = entitiesType.getDirective();
    List<ProcedureType> procList = entitiesType.getProcedure();

    // Local variables to marshall and manage the binaries
    Map<String, FileSet> mapFilesetGuidFileSet = new HashMap<String, FileSet>();
    if (dependentRevisions != null && dependentRevisions.size() > 0)
    {

      JaxbAdaptor jaxbAdaptor = null;
      // Fetching the adaptor here means a JAXB setup failure aborts the export before archive.jar
      // is created.
      try
      {
        jaxbAdaptor = JaxbAdaptor.getThreadLocalInstance();
      }
      catch (JAXBException e)
      {
        errorMesg = "Error fetching JaxbAdaptor instance for marshalling LibraryEntityRevision objects.";
        outStream.println("FATAL ERROR: " + errorMesg);
        throw new LibraryException(errorMesg);
      }

      Map<String, ArchiveType> mapFilesetGuidArchiveType = null;

      // The ArchiveType cache exists only when binaries are exported. The helpers that use it are
      // reached only on the non-metadata path, so they never see null.
      if (metadataOnly == false)
      {
        mapFilesetGuidArchiveType = new HashMap<String, ArchiveType>();

      }
      for (LibraryEntityRevision curr : dependentRevisions)
      {
        // filter and just include user owned revisions.
        if (curr.getArchiveUrn() == null)
        {
          // Profiles are marshalled as they are, whatever metadataOnly is set to.
          if (curr instanceof ProfileEntityRevision)
          {
            ProfileEntityRevisionImpl entityRevImpl = (ProfileEntityRevisionImpl) curr;
            profileList.add(entityRevImpl.toJaxb());
            continue;
          }
          // for all other entities, deal with binary if any:
          if (curr instanceof PackageEntityRevision)
          {
            PackageEntityRevisionImpl entityRevImpl = (PackageEntityRevisionImpl) curr;
            // With metadataOnly, the package is exported without its payload and no binaries are
            // collected.
            if (metadataOnly == true)
            {
              entityRevImpl.setFileSet(null);
              packageList.add(entityRevImpl.toJaxb());
              continue;
            }
            JaxbAdaptor adaptor = jaxbAdaptor;

            packageList.add(setBinaryForPackage(entityRevImpl,
                    mapFilesetGuidArchiveType, mapFilesetGuidFileSet,
                    JaxbAdaptor.getFactory()));
            continue;
          }
          if (curr instanceof DirectiveEntityRevision)
          {
            DirectiveEntityRevisionImpl entityRevImpl = (DirectiveEntityRevisionImpl) curr;
            // Both the fileset and the main file are dropped, so the directive is exported with
            // metadata only.
            if (metadataOnly == true)
            {
              entityRevImpl.setFileSet(null);
              entityRevImpl.setMainFile(null);
              dirList.add(entityRevImpl.toJaxb());
              continue;
            }
            JaxbAdaptor adaptor = jaxbAdaptor;
            dirList.add(setScriptForDirective(entityRevImpl,
                    mapFilesetGuidArchiveType, mapFilesetGuidFileSet,
                    JaxbAdaptor.getFactory()));
            continue;
          }
          else
          { // procedure
            // Anything that is not a profile, package or directive is taken here to be a procedure
            // implementation; the cast fails for any other type.
            ProcedureEntityRevisionImpl entityRevImpl = (ProcedureEntityRevisionImpl) curr;
            if (metadataOnly == true)
            {
              entityRevImpl.setFileSet(null);

            }
            procList.add(entityRevImpl.toJaxb());
          }
        }
      }

    }
    // Now add entities.
    entitiesTypeList.add(entitiesType);
    outStream.println("================================================");
    outStream.println("Successfully extracted all the dependencies.");

    // write archive and manifest file;
    File jarFile = new File(outputDir, "archive.jar"); // getting ready to pack
    // in a jar
    // file
    JarOutputStream js = null;
    try
    {
      // Any existing archive.jar in outputDir is truncated and replaced. If a later step throws, a
      // partial archive.jar stays on disk.
      js = new JarOutputStream(new BufferedOutputStream(new FileOutputStream(
              jarFile)));
      outStream.println("Created jar file: '" + jarFile.getPath() + "'");
      if (metadataOnly == false)
      {
        // copy binaries:
        outStream.println("Writing all binaries now in 'binaries' directory:");
        // Each fileset is written once per GUID, because getArchiveType stored it in this map only
        // on first sight.
        Iterator it = mapFilesetGuidFileSet.keySet().iterator();
        while (it.hasNext())
        {
          FileSet fileSet = mapFilesetGuidFileSet.get(it.next());
          for (FileEntry curr : fileSet.getFileEntries())
          {
            // jar entry names always use '/' to match the archive references
            String filename = "binaries/" + fileSet.getGUID()
                    + "/" + curr.getFileName();
            outStream.print("\t Writing " + filename + "...");
            InputStream is = fileSet.getInputStream(curr);
            copyStreamInJar(is, js, filename);
            outStream.println("Done");
          }
        }
      }

      // Copy the xml content in jar

      File xmlFile = null;
      ByteArrayOutputStream xmlStream = null;
      xmlFile = new File(outputDir, "swlib.xml"); // Holds the name of the XML file.
      try
      {
        xmlStream = new ByteArrayOutputStream();
        JaxbAdaptor.getThreadLocalInstance().marshalToXmlFromJaxb(doc,
                xmlStream);

        // The XML is marshalled into memory first, so a marshalling failure leaves no half-written
        // entry in the jar.
        js.putNextEntry(new JarEntry("swlib.xml"));
        byte[] buffer = xmlStream.toByteArray();
        js.write(buffer, 0, buffer.length);
        js.closeEntry();
        outStream
                .println("Successfully created 'swlib.xml' JarEntry in the jar file.");

      }
      catch (JAXBException e)
      {
        errorMesg = "Error marshalling Document JaxbObject that contains metadata for library entities. ";
        outStream.println(errorMesg);
        outStream.println("Trace:=======================================");
        outStream.println(e.getMessage());
        throw new LibraryException(errorMesg + e.getMessage(), e);
      }
      catch (IOException e)
      {
        errorMesg = "Error occurred while adding jar entry (swlib.xml) in archive.jar. ";
        outStream.println("Trace:=======================================");
        outStream.println(e.getMessage());
        throw e;
      }
      finally
      {
        xmlStream.close();
      }
      // Now Marshall LibraryArchive Jaxb object to xml for writing xml file in
      // jar.

      JaxbAdapter adapter = null;
      try
      {
        adapter = JaxbAdapter.instance();
      }
      catch (JAXBException e)
      {
        errorMesg = "Error fetching JaxbAdapter instance for marshalling archive.xml file containg metadata for user archive.";
        outStream.println("FATAL ERROR: " + errorMesg);
        throw new LibraryException(errorMesg);
      }

      ObjectFactory FACTORY = adapter.getFactory();
      oracle.sysman.provision.dlib.archive.jaxb.LibraryArchive jaxbArchiveType = FACTORY
              .createLibraryArchive();
      // fill up libarary archive tags
      jaxbArchiveType.setNamespace("oracle.sysman.dlib");
      jaxbArchiveType.setMigrated("false");
      jaxbArchiveType.setOracleAuthored("false");
      // Category "user" is what isUserOwned checks, so an archive built from this export can be
      // reloaded even after its upload succeeded.
      jaxbArchiveType.setCategory("user");
      jaxbArchiveType.setSequence(-99);
      // The name carries the current time in milliseconds, so exports made in different
      // milliseconds get different archive URNs.
      String name = "USER_ARCHIVE_"
              + Calendar.getInstance().getTimeInMillis();
      jaxbArchiveType.setName(name);
      jaxbArchiveType.setVersion(1);

      // first upload dependent archives
      if (dependentArchives != null && dependentArchives.size() > 0)
      {
        // Add all the dependent archives to the jar file.
        outStream.println("Uploading dependent archives in the jar file:");
        // Keep track of filenames to avoid filename overwirites:
        Map<String, String> filenameMap = new HashMap<String, String>();
        DependentArchivesType jaxbDepArchives = FACTORY
                .createDependentArchivesType();
        List<DepArchiveType> list = jaxbDepArchives.getArchive();
        for (LibraryArchiveRecord curr : dependentArchives)
        {
          outStream.println("Creating jarEntry for '" + curr.getURNString()
                  + ", archive");
          String currFilename = curr.getFilename();
          // Two dependent archives with the same stored filename would overwrite each other's jar
          // entry. The later one is renamed to the current time in milliseconds plus a counter and
          // ".jar", with the counter raised until the name is not yet taken.
          int suffix = 0;
          long stamp = Calendar.getInstance().getTimeInMillis();
          while (filenameMap.get(currFilename) != null)
          {
            currFilename = String.valueOf(stamp) + "_" + (suffix++)
                    + ".jar";
          }
          filenameMap.put(currFilename, "Y");
          InputStream is = curr.getArchiveInputStream();
          copyStreamInJar(is, js, "dependentArchives/" + currFilename);
          outStream
                  .println("Successfully uploaded dependentArchives/"
                          + currFilename + " in the jar file");
          // now create JAXB and put in DependentArchives
          DepArchiveType depArchive = FACTORY.createDepArchiveType();
          depArchive.setUrn(curr.getURNString());
          // src must be the renamed entry name, not the stored filename, so the reference matches
          // what was just written.
          depArchive.setSrc("dependentArchives/" + currFilename);
          list.add(depArchive);

        }
        jaxbArchiveType.setDependentArchives(jaxbDepArchives);
      }

      // put document reference to point to swlib.xml
      DocumentType docType = FACTORY.createDocumentType();
      // Must match the name of the swlib.xml entry written above.
      docType.setSrc("swlib.xml");
      List<DocumentType> docs = jaxbArchiveType.getDocument();
      docs.add(docType);

      // Now marshall jaxbArchive type, create jarEntry and copy the xml
      // content.

      ByteArrayOutputStream out = null;

      // archive.xml is marshalled last because it lists the dependent archive entries and the
      // swlib.xml document, all of which must already be in the jar.
      try
      {
        // Step1 : creation
        out = new ByteArrayOutputStream();

        // Step. 2 :
        adapter.marshal(jaxbArchiveType, out);

        // Step. 3 :
        js.putNextEntry(new JarEntry("META-INF/archive.xml"));
        byte[] buffer = out.toByteArray();
        js.write(buffer, 0, buffer.length);
        js.closeEntry();

        outStream
                .println("Successfully created 'META-INF/archive.xml' jarEntry in the jar file.");
        outStream.println("Successfully exported 'archive.jar' file in '"
                + outputDir.getPath() + "' directory.");

      }
      catch (JAXBException e)
      {
        errorMesg = "Error marshalling LibraryArchiveType jaxbObject that contains metadata for archive. ";

        outStream.println("FATAL ERROR: " + errorMesg);
        outStream.println("Trace:=======================================");
        outStream.println(e.getMessage());
        throw new LibraryException(errorMesg + e.getMessage(), e);
      }
      catch (IOException e)
      {
        errorMesg = "Error creating JarEntry, 'META-INF/archive.xml', in archive.jar file. ";

        outStream.println("FATAL ERROR: " + errorMesg);
        outStream.println("Trace:=======================================");
        outStream.println(e.getMessage());
        throw e;
      }
      finally
      {
        out.close();
      }
    }
    finally
    {

      // Closing finishes the jar and flushes the buffered stream. This runs on failure too, so the
      // file handle is released.
      if (js != null)
      {
        js.close();
      }
    }

  }

  /**
   * Builds the Directive JAXB object with its script fileset referenced as
   * archive entries.
   * 
   * @throws IOException
   * @throws LibraryException
   */
  private DirectiveType setScriptForDirective(
          DirectiveEntityRevisionImpl entityRev,
          Map<String, ArchiveType> mapFilesetGuidArchiveType,
          Map<String, FileSet> mapFilesetGuidFileSet,
          oracle.sysman.provision.dlib.jaxb.ObjectFactory FACTORY)
          throws SQLException, LibraryException, IOException

  {

    FileSet fileSet = entityRev.getFileSet();
    if (fileSet == null)
    {
      return entityRev.toJaxb();
    }
    // The fileset is cleared so toJaxb does not emit the stored fileset. The directive file is
    // attached below as archive entries instead. This changes the passed revision itself.
    entityRev.setFileSet(null);
    DirectiveType jaxbObject = entityRev.toJaxb();
    FileSetType fileSetType = FACTORY.createFileSetType();
    fileSetType.setArchive(getArchiveType(fileSet, mapFilesetGuidFileSet,
            mapFilesetGuidArchiveType, FACTORY));
    jaxbObject.setDirectiveFile(fileSetType);
    return jaxbObject;
  }

  /**
   * Builds the Package JAXB object with its payload as NFS paths, URLs or
   * archive entries, depending on the kind of fileset.
   * 
   * @throws IOException
   * @throws LibraryException
   */
  private PackageType setBinaryForPackage(
          PackageEntityRevisionImpl entityRev,
          Map<String, ArchiveType> mapFilesetGuidArchiveType,
          Map<String, FileSet> mapFilesetGuidFileSet,
          oracle.sysman.provision.dlib.jaxb.ObjectFactory FACTORY)
          throws SQLException, LibraryException, IOException

  {
    FileSet fileSet = entityRev.getFileSet();
    if (fileSet == null)
    {
      return entityRev.toJaxb();
    }

    // The fileset is cleared so toJaxb leaves the payload out. The payload is set below in one of
    // three forms, and the passed revision stays without a fileset.
    entityRev.setFileSet(null);
    PackageType jaxbObject = entityRev.toJaxb();
    PackageFileSetType fileSetType = FACTORY.createPackageFileSetType();

    if (fileSet instanceof NFSFileSet)
    {
      NfsType nfsType = FACTORY.createNfsType();
      List<Object> list = nfsType.getFileOrDirectory();
      Iterable<NFSPath> nfsPaths = ((NFSFileSet) fileSet).getNFSPaths();
      for (NFSPath curr : nfsPaths)
      {

        // Create JAXB element for each path element
        if (curr.isDirectory())
        {
          NfsType.Directory dir = new NfsTypeImpl.DirectoryImpl(
                  FACTORY.getOwnerDocument());
          dir.setExcludes(curr.getExcludeExpression());
          dir.setIncludes(curr.getIncludeExpression());
          dir.setRecursive(String.valueOf(curr.isRecursive()));
          dir.setValue(curr.getPath());
          list.add(dir);
        }
        else
        { // is file
          NfsType.File file = new NfsTypeImpl.FileImpl(FACTORY
                  .getOwnerDocument());
          file.setValue(curr.getPath());
          if (list.isEmpty())
          {
            list.add(file);
          }
          else
          {
            // Files go to the front and directories to the back, so files end up ahead of all
            // directories and in reverse order. Paths d1, f1, f2 give f2, f1, d1.
            list.add(0, file);
          }
        }
      }
      // now put nfsType in fileSetType.
      fileSetType.setNfs(nfsType);
    }
    else if (fileSet instanceof URLFileSet)
    {
      UrlType urlType = FACTORY.createUrlType();
      Iterable<FileEntry> fileEntries = fileSet.getFileEntries();
      List<Object> list = urlType.getUrl();
      for (FileEntry curr : fileEntries)
      {
        list.add(curr.getSrc());
      }
      fileSetType.setUrls(urlType);
    }
    else
    {
      fileSetType.setArchive(getArchiveType(fileSet, mapFilesetGuidFileSet,
              mapFilesetGuidArchiveType, FACTORY));
    }

    jaxbObject.setPayload(fileSetType);
    return jaxbObject;
  }

  private ArchiveType getArchiveType(FileSet fileSet,
          Map<String, FileSet> mapFilesetGuidFileSet,
          Map<String, ArchiveType> mapFilesetGuidArchiveType,
          oracle.sysman.provision.dlib.jaxb.ObjectFactory FACTORY)
          throws LibraryException, SQLException
  {

    String filesetGuid = fileSet.getGUID();
    // Check if any previous archiveType is created for same fileset
    ArchiveType archiveType = mapFilesetGuidArchiveType.get(filesetGuid);
    if (archiveType == null)
    {
      archiveType = FACTORY.createArchiveType();
      List<Object> list = archiveType.getFileOrDirectory();
      ArchiveType.File file = null;
      Iterable<FileEntry> fileEntries = fileSet.getFileEntries();
      // iterate through the binary file set:
      // ========================================
      // Create JAXB archive info
      // Now read through all entries/sub directories in the fileSet
      for (FileEntry curr : fileEntries)
      {
        file = new ArchiveTypeImpl.FileImpl(FACTORY.getOwnerDocument());
        // This entry name must equal the one built when binaries are copied into the jar, or the
        // archive reference points at nothing. For GUID g and file a.sh it is binaries/g/a.sh.
        file.setValue("binaries/" + filesetGuid + "/" + curr.getFileName());
        list.add(file);
      }

      // Registering the fileset here is what makes the export step write its files under
      // binaries/. A fileset never passed through this method gets no jar entries.
      mapFilesetGuidArchiveType.put(filesetGuid, archiveType);
      mapFilesetGuidFileSet.put(filesetGuid, fileSet);
      return archiveType;
    }
    // A fileset already seen gets a fresh copy of its cached element list rather than the cached
    // object. Each entity then holds its own element instances while pointing at the same jar
    // entries, and the binaries are written only once.
    ArchiveType newArchiveType = FACTORY.createArchiveType();
    List<Object> list = newArchiveType.getFileOrDirectory();
    List prevList = archiveType.getFileOrDirectory();
    for (int i = 0; i < prevList.size(); i++)
    {

      Object curr = prevList.get(i);
      if (curr instanceof ArchiveType.File)
      {
        ArchiveType.File file = new ArchiveTypeImpl.FileImpl(
                FACTORY.getOwnerDocument());
        file.setValue(((ArchiveType.File) curr).getValue());
        list.add(file);
      }
      else
      {
        ArchiveType.Directory dir = new ArchiveTypeImpl.DirectoryImpl(
                FACTORY.getOwnerDocument());
        ArchiveType.Directory currDir = (ArchiveType.Directory) curr;
        dir.setValue(currDir.getValue());
        dir.setExcludes(currDir.getExcludes());
        dir.setIncludes(currDir.getIncludes());
        dir.setRecursive(currDir.getRecursive());
        list.add(dir);
      }
    }

    return newArchiveType;
  }

  @SuppressWarnings("resource")
  private void copyStreamInJar(InputStream is, JarOutputStream js,
          String fileEntryName) throws IOException
  {
    // Opening a second entry with a name already in the jar throws, so every name passed in must
    // be unique.
    js.putNextEntry(new JarEntry(fileEntryName));
    int read = 0;
    byte[] buffer = new byte[10000];
    try
    {
      // read returns -1 only at the end of the stream, so a zero-length read just writes nothing
      // and the loop goes on.
      while ((read = is.read(buffer)) > -1)
      {
        js.write(buffer, 0, read);
      }
    }
    finally
    {
      // The input stream is closed even if a read or write fails. The jar entry is closed only on
      // success, and the jar stream is left open for the caller.
      is.close();
    }

    js.closeEntry();
  }

  /**
   * Prepares the hierarchy of Directories in memory and return the top level
   * directories.
   * 
   * @param mapdirGuidPath
   * @return list of top level directories
   * @throws LibraryException
   */

  private List<Directory> getDirectoryHierarchy(
          Map<String, CanonicalPath> mapdirGuidPath) throws LibraryException
  {

    List<Directory> topLevelDirectories = new ArrayList<Directory>();

    // lets find out top level first and add to top level List
    Collection<CanonicalPath> canonicalPaths = mapdirGuidPath.values();
    Map<String, Directory> mapPathDirectoryType = new HashMap<String, Directory>();

    EntityManager dm = LibraryDepotImpl.instance().getEntityManager();

    for (CanonicalPath curr : canonicalPaths)
    {
      // split the path in token and send each token to expand chil directories
      StringTokenizer st = new StringTokenizer(curr.toString(), "/");

      Directory dir;
      Directory prevDirectory = null;
      String path = "";
      while (st.hasMoreTokens())
      {
        // Process the first token for canonical path:
        String name = st.nextToken();
        // The path is rebuilt one level at a time with a leading '/'. "/a/b/c" visits "/a", "/a/b"
        // and "/a/b/c" in turn.
        path = path + '/' + name; // string separator
        // This is unique (canonical) path for the current directory
        // Check in map if this exists
        dir = mapPathDirectoryType.get(path);
        // Each prefix path is looked up and created once, so directories sharing an ancestor
        // attach to the same Directory node.
        if (dir == null)
        {
          // create this
          LibraryDirectory libDir = dm.getDirectory(CanonicalPath.valueOf(path));
          if (libDir == null)
          {
            // A missing ancestor directory aborts the whole hierarchy, and with it the export.
            throw new LibraryException(
                    "Error fetching Library directory, identified  by canonical path '"
                            + path
                            + "'. Check if directory exists in the "
                            + "repository.");
          }
          // Convert ot JAXB object, without children:
          DirectoryType dirType = ((AbstractLibraryDirectoryImpl) libDir)
                  .asJaxbWithoutSubDirs();
          dir = new Directory(dirType, libDir.getDisplayName()
                  .getLocalizedStringDefaultLocale(), prevDirectory);
          // put in the map:
          mapPathDirectoryType.put(path, dir);

          // Without a parent it is a top level Directory. Add to topList:
          if (prevDirectory == null)
          {
            // A directory with no parent in this walk is a top level; only the first token of a
            // path can be one.
            topLevelDirectories.add(dir);
          }
          else
          {
            prevDirectory.addChildren(CanonicalName.valueOf(name), dir);
          }

        }
        // The node, whether new or found in the map, becomes the parent of the next token.
        prevDirectory = dir;
      }
    }

    return topLevelDirectories;
  }

  /**
   * Nested class for Directory to maintain hierarchy.
   */
  private class Directory
  {
    // Keep reference of parent and then map of children
    Map<String, Directory> mapCanNameDirectoryType = new HashMap<String, Directory>();

    private DirectoryType dir;
    private String displayName;
    private Directory parentDir;
    private int hierLevel;

    Directory(DirectoryType dir, String displayName, Directory parentDir)
    {
      this.dir = dir;
      this.displayName = displayName;
      this.parentDir = parentDir;
      // Now for printing purpose we need hierarchical level
      if (parentDir == null)
      {
        hierLevel = 0;
      }
      else
      {
        // Depth is one more than the parent's and drives the indentation when printing. A
        // directory two levels below a top level prints with two leading spaces.
        hierLevel = parentDir.getHierarchyLevel() + 1;
      }

    }

    DirectoryType getChildDir(CanonicalName name)
    {
      return mapCanNameDirectoryType.get(name.toString()).getDirectory();
    }

    String getDisplayName()
    {
      return displayName;
    }

    int getHierarchyLevel()
    {
      return hierLevel;
    }

    DirectoryType getDirectory()
    {
      return dir;
    }

    void addChildren(CanonicalName name, Directory childDir)
            throws LibraryException
    {

      // A second child with the same canonical name is rejected rather than replacing the first.
      if (mapCanNameDirectoryType.get(name.toString()) != null)
      {
        throw new LibraryException(
                "Cannot add child directory, identified by canonical name '"
                        + name
                        + "', in directory, identified by canonical name '"
                        + dir.getName()
                        + "'. A child directory with the given canonical name already "
                        + "exists.");
      }
      mapCanNameDirectoryType.put(name.toString(), childDir);

      // Add jaxb child object now:
      List<DirectoryType> list = dir.getSubdirectory();
      // The JAXB child is linked into the parent's subdirectory list too, so marshalling a
      // top-level DirectoryType carries its whole subtree.
      list.add(childDir.getDirectory());
    }

    void printChildrenHierarchy(PrintStream outStream)
    {
      String space = getEmptySpace(hierLevel);
      outStream.println(space + displayName + "(" + dir.getName() + ")/");
      // Children are printed in HashMap order, which does not follow names or insertion order.
      for (Directory curr : mapCanNameDirectoryType.values())
      {
        curr.printChildrenHierarchy(outStream);
      }

    }

    private String getEmptySpace(int level)
    {
      String spaces = "";
      for (int i = 0; i < level; i++)
      {
        spaces = spaces + " ";
      }
      return spaces;
    }
  }

  /**
   * Recursively get all the dependencies of dependent archives
   * 
   * @param record
   * @return List<LibraryArchiveRecord>
   * @throws SQLException
   * @throws MalformedURNException
   */
  private List<LibraryArchiveRecord> getAllDependentArchives(
          LibraryArchiveRecord record,
          List<LibraryArchiveRecord> dependencyList,
          Map<String, LibraryArchiveRecord> mapUrnArchive)
          throws SQLException, MalformedURNException
  {
    // Only archives not yet in mapUrnArchive are expanded; a repeated URN returns the list
    // unchanged.
    if (mapUrnArchive.get(record.getURNString()) == null)
    {
      // The URN is marked as visited before recursing. A cycle or a diamond of archive
      // dependencies therefore stops here instead of recursing forever or adding a record twice.
      mapUrnArchive.put(record.getURNString(), record);
      List<LibraryArchiveRecord> childrenList = getDependentArchives(record);

      // add dependent archives first then the parent
      if (childrenList != null)
      {
        for (LibraryArchiveRecord curr : childrenList)
        {
          dependencyList = getAllDependentArchives(curr, dependencyList,
                  mapUrnArchive);
        }
      }
      // The record is added only after all its dependencies. This post-order puts dependencies
      // before dependents: if A depends on B and B depends on C, the list ends as C, B, A.
      dependencyList.add(record);
    }
    return dependencyList;
  }

  /**
   * Resurively get children entity revisions for passed entity Revision.
   * 
   * @param entityRevision
   *          for which we need to get entity revisiona and children revisions.
   * @param dependentRevisions
   * @return List<LibraryEntityRevision>
   * @throws LibraryException
   */
  private List<LibraryEntityRevision> getALLReferencedEntities(
          LibraryEntityRevision entityRevision,
          List<LibraryEntityRevision> dependentRevisions,
          Map<String, LibraryEntityRevision> mapUrnRev,
          PrintStream outStream) throws LibraryException
  {

    String urnString = entityRevision.getRevisionURN().toString();
    // The key is the revision URN string, so each revision appears in dependentRevisions at most
    // once, however many packages reference it.
    if (mapUrnRev.get(urnString) == null)
    {
      // The revision is recorded before its references are followed. Packages that reference each
      // other, or a package and its parent, end the recursion here instead of looping.
      mapUrnRev.put(urnString, entityRevision);
      URN archiveUrn = entityRevision.getArchiveUrn();

      // Only revisions with no owning archive are expanded. Archive-owned revisions are still
      // added to the list, but their references are not followed; their archive is exported as a
      // whole instead.
      if (archiveUrn == null || archiveUrn.equals(""))
      {
        // Check if entity is of package type, if not just add the singleton
        // in the
        // list. But if it is a package then also find all the children.
        if (entityRevision instanceof PackageEntityRevision)
        {
          PackageEntityRevision packageEntityRev = (PackageEntityRevision) entityRevision;
          // Find children and make recursive call
          // Add entity revison reference to packageRevision:
          // ---------------------------------------------------------
          // Add parent to list. Find the parent first
          EntityManager em = LibraryDepotImpl.instance().getEntityManager();
          URN.URNWithVersion parentUrn = packageEntityRev.getParentURN();
          // The root package is excluded by comparing URN strings, so it is never pulled into the
          // export as a parent.
          if (parentUrn != null
                  && !parentUrn.toString().equals(
                          em.getRootPackage().getRevisionURN().toString()))
          {
            // Add the parent package revisions to list as well.
            PackageEntityRevision parentEntityRev = em
                    .getPackageRevision(parentUrn);
            dependentRevisions = addAllRevisionsInternal(
                    dependentRevisions, parentEntityRev, mapUrnRev,
                    outStream);
          }

          // Process references now
          ConfigurableEntityContainer<? extends DirectiveEntityRevision> dirContainer = packageEntityRev
                  .getDirectives();
          Iterable<? extends ConfigurableEntityReference> dirRefs = dirContainer
                  .getReferences();
          for (ConfigurableEntityReference curr : dirRefs)
          {

            dependentRevisions = addAllRevisions(dependentRevisions, curr,
                    mapUrnRev, outStream);
          }
          // Now for procedures
          ConfigurableEntityContainer<? extends ProcedureEntityRevision> procContainer = packageEntityRev
                  .getProcedures();
          Iterable<? extends ConfigurableEntityReference> procRefs = procContainer
                  .getReferences();
          for (ConfigurableEntityReference curr : procRefs)
          {

            dependentRevisions = addAllRevisions(dependentRevisions, curr,
                    mapUrnRev, outStream);
          }

          // IF there is an uploaded procedure entity reference, we need to add
          // the procedure entity revision to the revisionMap.
          UploadProcedureReferenceContainer uploadContainer = packageEntityRev
                  .getUploadReferenceContainer();
          if (uploadContainer != null)
          {
            ConfigurableEntityReference<? extends ProcedureEntityRevision> uploadRef = uploadContainer
                    .getProcedureReference();

            if (uploadRef != null)
            {
              dependentRevisions = addAllRevisions(dependentRevisions,
                      uploadRef, mapUrnRev, outStream);
            }
          }

          // Now for packages:
          ConfigurableEntityContainer<? extends PackageEntityRevision> packageContainer = packageEntityRev
                  .getPackages();
          Iterable<? extends ConfigurableEntityReference> packageRefs = packageContainer
                  .getReferences();
          for (ConfigurableEntityReference curr : packageRefs)
          {

            dependentRevisions = addAllRevisions(dependentRevisions, curr,
                    mapUrnRev, outStream);
          }

        }
      }
      // Now, add the parent entity back:
      dependentRevisions.add(entityRevision);
    }

    return dependentRevisions;
  }

  private List<LibraryEntityRevision> addAllRevisions(
          List<LibraryEntityRevision> dependentRevisions,
          ConfigurableEntityReference ref,
          Map<String, LibraryEntityRevision> mapUrnRev,
          PrintStream outStream) throws LibraryException
  {
    // A reference whose referenced entity is null adds nothing.
    LibraryEntityRevision refereeEntityRev = ref.getReferencedEntity();
    return addAllRevisionsInternal(dependentRevisions, refereeEntityRev,
            mapUrnRev, outStream);
  }

  private List<LibraryEntityRevision> addAllRevisionsInternal(
          List<LibraryEntityRevision> dependentRevisions,
          LibraryEntityRevision entityRev,
          Map<String, LibraryEntityRevision> mapUrnRev,
          PrintStream outStream) throws LibraryException
  {

    // for this referred LibraryEntity, add all the committed revisions:
    if (entityRev != null)
    {
      // Every committed revision of the referenced entity is collected, not just the referenced
      // revision, and each one is expanded in turn. A null entity leaves the list unchanged.
      Iterable<? extends LibraryEntityRevision> revisions = entityRev
              .getLibraryEntity().getAllCommittedRevisions();
      for (LibraryEntityRevision rev : revisions)
      {
        dependentRevisions = getALLReferencedEntities(rev, dependentRevisions,
                mapUrnRev, outStream);
      }
    }
    return dependentRevisions;
  }

  /**
   * Gets the dependent archives for passed archive record
   * 
   * @param record
   * @return List<LibraryArchiveRecord>
   * @throws SQLException
   * @throws MalformedURNException
   */
  private List<LibraryArchiveRecord> getDependentArchives(
          LibraryArchiveRecord record) throws SQLException,
          MalformedURNException
  {
    // The storage data source decides which archives count as direct dependencies;
    // getAllDependentArchives expands them transitively.
    return LibraryDepotImpl.instance().getStorageDataSource()
            .getDependentArchives(record);
  }
}

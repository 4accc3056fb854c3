/*
 * Holds the state of a page for uploading binaries to a library entity revision: the chosen upload
 * mechanism, the files queued for browser, NFS and agent uploads, the host lists used by the
 * remote file browser, and the attachment parameters. The constructor picks PROCEDURE when the
 * root package has an upload procedure reference, otherwise LOCAL. It also reads the agent storage
 * type from the entity model bean. File entries of the selected revision are read from its file
 * set and cached per revision, and the emptiness and first-entry lookups use that cache. reset
 * returns the page to LOCAL and clears the queues, the cache and the host data.
 */
package oracle.sysman.core.pagemodel.dlib;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.sysman.core.dlib.DLibConstants;
import oracle.sysman.core.dlib.DLibException;
import oracle.sysman.core.model.dlib.AttachmentRegionParam;
import oracle.sysman.core.model.dlib.EntityModel;
import oracle.sysman.core.model.dlib.ModelUtil;
import oracle.sysman.core.model.dlib.RegionAttachment;
import oracle.sysman.core.pagemodel.dlib.rsc.DLibPageRsrc;
import oracle.sysman.core.pagemodel.dlib.upload.AgentUploadData;
import oracle.sysman.core.pagemodel.dlib.upload.LocalUploadData;
import oracle.sysman.core.pagemodel.dlib.upload.LocalUploadPage;
import oracle.sysman.core.pagemodel.dlib.upload.NFSUploadData;
import oracle.sysman.emSDK.model.rfb.RfbHostBean;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.provision.dlib.api.FileSetContainer;
import oracle.sysman.provision.dlib.api.LibraryEntityRevision;
import oracle.sysman.provision.dlib.api.LibraryEntityType;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.PackageEntityRevision;
import oracle.sysman.provision.dlib.api.ProcedureEntityRevision;
import oracle.sysman.provision.dlib.api.UploadProcedureReferenceContainer;
import oracle.sysman.provision.dlib.storage.FileEntry;
import oracle.sysman.provision.dlib.storage.FileSet;
import oracle.sysman.provision.dlib.storage.NFSFileSet;
import oracle.sysman.provision.dlib.storage.plugins.NFSPath;
import oracle.sysman.provision.dlib.util.LogUtil;
import oracle.sysman.provision.dsvc.util.OmsProperties;

public class DLibUploadPage
{
  /**
   * Uses the DLibPageRsrc resource bundle and receives the fine-level messages written when file
   * entries or the upload procedure reference cannot be read.
   */
  private static Logger m_log = Logger.getLogger(DLibUploadPage.class, DLibPageRsrc.class.getName());

  public static enum UploadMechanism
  {
    LATER,
    AGENT,
    LOCAL,
    JOBTYPE,
    PROCEDURE,
    NFS;
  }

  private UploadMechanism selectedMech;

  /**
   * Filled by getFileEntries, including the empty lists stored for revisions with no file set or a
   * failed read, so those revisions are not re-read until reset clears the map.
   */
  private Map<LibraryEntityRevision, List<FileEntry>> mapFileEntries = new HashMap<LibraryEntityRevision, List<FileEntry>>();

  private List<LocalUploadData> localUploadedFiles = new ArrayList<LocalUploadData>();

  private AttachmentRegionParam m_attachments;

  private AttachmentRegionParam m_newBinray;

  private List<NFSUploadData> nfsUploadFiles = new ArrayList<NFSUploadData>();

  private List<AgentUploadData> agentUploadFiles = new ArrayList<AgentUploadData>();

  boolean uploadingNewBinary;

  /**
   * Starts with one element, the value 1, and reset restores it to that single element;
   * getBrowserUploadCount returns this same list.
   */
  List<Object> browserUploadCounter;

  LocalUploadPage localUploadPage;
  
  String m_mainFile;

  String agentHostname;

  String agentStorageType;

  ArrayList<RfbHostBean> hostList;

  ArrayList<RfbHostBean> nfsHostList;

  /**
   * Replaced with a new empty map by setAgentHostname and by initializeNFSHostList;
   * resetRFBRegionInputValues clears the list stored in it under "rfb_file_selection_list".
   */
  HashMap returnValueRFB;

  private EntityDetail entityDetail;

  public DLibUploadPage(EntityDetail entityDetail)
  {
    this.browserUploadCounter = new ArrayList<Object>();
    this.browserUploadCounter.add(1);
    this.entityDetail = entityDetail;
    // Evaluated before agentStorageType and m_attachments are set, and the answer is memoized, so
    // later calls return this first result.
    if (hasUploadProcedure())
    {
      // The cast to PackageEntityRevision holds because hasUploadProcedure only becomes true for a
      // root entity of type PACKAGE.
      this.selectedMech = UploadMechanism.PROCEDURE;
      ((PackageEntityRevision) entityDetail.getRootEntity()).submitUploadProcedureOnSave(true);
    }
    else
    {
      this.selectedMech = UploadMechanism.LOCAL;
    }
    EntityModel model = (EntityModel) PageUtil.getEMObject(DLibConstants.ENTITY_MODEL_BEAN);
    this.agentStorageType = model.getAgentStorageTypeDatabase();
    m_attachments = new AttachmentRegionParam();
  }

  public LocalUploadPage getLocalUploadPage()
  {
    return localUploadPage;
  }

  public void setLocalUploadPage(LocalUploadPage localUploadPage)
  {
    // A null argument is replaced by a fresh LocalUploadPage, so this setter never stores null.
    if(localUploadPage==null)
      localUploadPage = new LocalUploadPage();
    this.localUploadPage = localUploadPage;
  }

  public void addLocalFiles(LocalUploadData data)
  {
    this.localUploadedFiles.add(data);
  }

  public UploadMechanism getSelectedMechanism()
  {
    return selectedMech;
  }

  public void setSelectedMechanism(UploadMechanism selectedMech)
  {
    this.selectedMech = selectedMech;
  }

  public String[] getAgentHostCredentials()
  {
    // Only the first bean of the agent host list is used; the result is null until
    // setAgentHostname has run, and again after reset sets hostList to null.
    if (hostList != null && !hostList.isEmpty())
    {
      RfbHostBean bean = hostList.get(0);
      String[] credentials = new String[] { bean.getUsername(), bean.getPassword() };
      return credentials;
    }
    return null;
  }

  public List getBrowserUploadCount()
  {
    return this.browserUploadCounter;
  }

  public boolean isFileSetEmpty()
  {
    List<FileEntry> listOfFiles = getFileEntries();
    // The first call for a revision loads its entries through getFileEntries and caches them.
    return listOfFiles.size() == 0;
  }

  public List<FileEntry> getUploadedFileEntryList()
  {
    // A non-empty result is the cached list itself, so changes made by a caller show up in the
    // cache; an empty result is a fresh list.
    if (!isFileSetEmpty())
    {
      return getFileEntries();
    }
    List<FileEntry> list = new ArrayList<FileEntry>();
    return list;
  }

  private List<FileEntry> getFileEntries()
  {
    List<FileEntry> listOfFiles = new ArrayList<FileEntry>();

    LibraryEntityRevision entity = entityDetail.getSelectedEntity();

    // A hit returns the stored list, even when an earlier failed read stored it empty.
    if (this.mapFileEntries.containsKey(entity))
    {
      return this.mapFileEntries.get(entity);
    }

    if (entity instanceof FileSetContainer)
    {
      FileSet fileSet = ((FileSetContainer) entity).getFileSet();
      if (fileSet == null)
      {
        // A container with no file set caches an empty list.
        this.mapFileEntries.put(entity, listOfFiles);
        return listOfFiles;
      }
      Iterable<FileEntry> fileEntries = null;
      try
      {
        fileEntries = fileSet.getFileEntries();
      }
      catch (LibraryException e)
      {
        // Read failures are logged and not rethrown, so fileEntries stays null and an empty list
        // is cached for this revision.
        LogUtil.fine(m_log, "Could not fetch file entries for entity revision, identified by urn:"
            + entity.getRevisionURN() + ". File set guid is:" + fileSet.getGUID() + ".", e);
      }
      catch (SQLException e)
      {
        LogUtil.fine(m_log, "Could not fetch file entries for entity revision, identified by urn:"
            + entity.getRevisionURN() + ". File set guid is:" + fileSet.getGUID() + ".", e);
      }
      if (fileEntries != null)
      {
        listOfFiles = new ArrayList<FileEntry>();
        for (FileEntry fileEntry : fileEntries)
        {
          listOfFiles.add(fileEntry);
        }
      }
    }
    // Revisions that are not FileSetContainers also reach this line and get an empty list cached.
    this.mapFileEntries.put(entity, listOfFiles);
    return listOfFiles;
  }

  public FileSet getSelectedEntityFileSet()
  {
    FileSet fileSet = null;
    LibraryEntityRevision entity = entityDetail.getSelectedEntity();
    if (entity instanceof FileSetContainer)
    {
      fileSet = ((FileSetContainer) entity).getFileSet();
    }
    return fileSet;
  }

  public boolean isNfsFileSet()
  {
    if (getSelectedEntityFileSet() instanceof NFSFileSet)
      return true;

    return false;
  }

  public List<NFSPath> getNfsPaths()
  {
    List<NFSPath> list = new ArrayList<NFSPath>();
    FileSet fileSet = this.getSelectedEntityFileSet();
    if (fileSet instanceof NFSFileSet)
    {
      try
      {
        // If reading or iterating the paths fails, the stack trace is printed and the paths
        // collected so far, possibly none, are returned.
        Iterable<NFSPath> nfsPaths = ((NFSFileSet) fileSet).getNFSPaths();
        for (NFSPath curr : nfsPaths)
        {
          list.add(curr);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return list;
  }

  public boolean isUploadingNewBinary()
  {
    return uploadingNewBinary;
  }

  public List<LocalUploadData> getLocalUploadedFilesList()
  {
    return this.localUploadedFiles;
  }

  public List<NFSUploadData> getNFSUploadedFilesList()
  {
    return this.nfsUploadFiles;
  }

  public List<AgentUploadData> getAgentUploadedFilesList()
  {
    return this.agentUploadFiles;
  }

  private boolean hasUploadProcedure = false;

  private boolean hasUploadProcedureCalled = false;

  /**
   * After the first call sets hasUploadProcedureCalled, the stored answer is returned without
   * querying again, even if the root entity changes.
   */
  public boolean hasUploadProcedure()
  {
    if (hasUploadProcedureCalled)
    {
      return hasUploadProcedure;
    }
    hasUploadProcedureCalled = true;
    LibraryEntityRevision entityRev = entityDetail.getRootEntity();
    // Only PACKAGE root entities are checked; any other type leaves the flag false.
    if (LibraryEntityType.PACKAGE.equals(entityRev.getLibraryEntity().getEntityType()))
    {
      UploadProcedureReferenceContainer container = ((PackageEntityRevision) entityRev)
          .getUploadReferenceContainer();
      try
      {
        if (container != null && container.getProcedureReference() != null)
        {
          hasUploadProcedure = true;
        }
      }
      catch (Exception e)
      {
        // An exception while reading the reference leaves the flag false.
        LogUtil.fine(m_log, "Unable to fetch upload procedure reference from upload container", e);
      }
    }
    return hasUploadProcedure;
  }

  public void setUploadingNewBinary(boolean uploadingNewBinary)
  {
    this.uploadingNewBinary = uploadingNewBinary;
  }

  public void setAgentHostname(String hostname)
  {
    this.agentHostname = hostname;
    // Makes a single-bean agent host list and a new result map. It also clears the queued agent
    // uploads, so files picked on the previous host are dropped.
    RfbHostBean objBean = new RfbHostBean(this.agentHostname);
    this.hostList = new ArrayList<RfbHostBean>();
    this.hostList.add(objBean);
    returnValueRFB = new HashMap();
    this.agentUploadFiles.clear();
  }

  public ArrayList<RfbHostBean> getHostList()
  {
    // NFS uses the list built by initializeNFSHostList from the OMS host; any other mechanism uses
    // the agent host list.
    if (UploadMechanism.NFS.equals(selectedMech))
    {
      return this.nfsHostList;
    }
    return hostList;
  }

  public HashMap getReturnValueRFB()
  {
    return this.returnValueRFB;
  }

  public void resetRFBRegionInputValues()
  {
    /*
     * Recreate the host list with the same beans so that the
     * browse region is refreshed.
     * */

    if (UploadMechanism.NFS.equals(selectedMech))
    {
      // The same beans are copied into a new list instance, so a list that is still null stays
      // null.
      if (nfsHostList != null)
      {
        ArrayList<RfbHostBean> tempList = new ArrayList<RfbHostBean>();
        tempList.addAll(nfsHostList);
        nfsHostList = new ArrayList<RfbHostBean>();
        nfsHostList.addAll(tempList);
      }
    }
    else if (hostList != null)
    {
      ArrayList<RfbHostBean> tempList = new ArrayList<RfbHostBean>();
      tempList.addAll(hostList);
      hostList = new ArrayList<RfbHostBean>();
      hostList.addAll(tempList);
    }
    // The selection list is cleared in place; the null check covers the time before any host setup
    // has created the map.
    ArrayList filesList = returnValueRFB == null ? null : (ArrayList) returnValueRFB.get("rfb_file_selection_list");
    if (filesList != null)
    {
      filesList.clear();
    }

  }

  public String getAgentHostname()
  {
    return this.agentHostname;
  }

  public String getAgentStorageType()
  {
    return this.agentStorageType;
  }

  public void setAgentStorageType(String agentStorageType)
  {
    this.agentStorageType = agentStorageType;
  }

  public void reset()
  {
    // Goes to LOCAL even when the constructor picked PROCEDURE.
    selectedMech = UploadMechanism.LOCAL;
    uploadingNewBinary = false;
    this.mapFileEntries.clear();
    this.browserUploadCounter.clear();
    this.browserUploadCounter.add(1);
    this.localUploadedFiles.clear();
    this.nfsUploadFiles.clear();
    this.agentUploadFiles.clear();
    this.agentHostname = null;
    this.hostList = null;
    if (this.nfsHostList != null)
    {
      nfsHostList.clear();
    }
    if (returnValueRFB != null)
      returnValueRFB.clear();
    // After reset, m_attachments is null, whereas the constructor starts with an empty
    // AttachmentRegionParam.
    m_newBinray = null;
    m_mainFile = null;
    m_attachments = null;
  }

  public String getMainFile()
  {    
    // An explicitly set main file takes precedence; otherwise it comes from the new-binary
    // parameter, or null if neither is set.
    if (m_mainFile != null)
    {
      return m_mainFile;
    }
    return m_newBinray == null ? null : m_newBinray.getMainFile();
  }

  public void setMainFile(String mainFile)
  {
    m_mainFile = mainFile;
  }

  public boolean isProcedure()
  {
    if (entityDetail == null)
    {
      return false;
    }

    // Decided by comparing the selected entity's type name as a string.
    boolean procedure = "PROCEDURE".equals(entityDetail.getSelectedEntityTypeAsString());

    return procedure;
  }

  public FileEntry getUploadedFileEntry()
  {
    if (!isFileSetEmpty())
    {
      // Returns the first entry of the cached list for the selected revision.
      return getFileEntries().get(0);
    }
    return null;
  }

  public void setJobtypeInput(String jobtypeName)
  {
    // Ignored unless the selected entity is a procedure, which is what makes the cast below hold.
    if (isProcedure())
    {
      LibraryEntityRevision entity = entityDetail.getSelectedEntity();
      ((ProcedureEntityRevision) entity).setProcedureJobtypeName(jobtypeName);
    }
  }

  public String getJobtypeInput()
  {
    // Stays the empty string when the selected entity is not a procedure.
    String jobtypeName = "";
    if (isProcedure())
    {
      LibraryEntityRevision entity = entityDetail.getSelectedEntity();
      jobtypeName = ((ProcedureEntityRevision) entity).getProcedureJobtypeName();
    }
    return jobtypeName;
  }

  public void setAttachmentRegionParam(AttachmentRegionParam attachments)
  {
    this.m_attachments = attachments;
  }

  public AttachmentRegionParam getAttachmentRegionParam()
  {
    return this.m_attachments;
  }

  public void setNewBinary(AttachmentRegionParam newBinray)
  {
    this.m_newBinray = newBinray;
  }

  public AttachmentRegionParam getNewBinary()
  {
    return this.m_newBinray;
  }

  public List<RegionAttachment> getNewBinaries()
  {
    // Reads through m_newBinray directly, so it expects setNewBinary to have been called after
    // construction or reset.
    return this.m_newBinray.getNewAttachments();
  }

  public boolean getShowRfbTree()
  {
    // Returns false in every case, so the remote file browser tree is never shown through this
    // getter.
    return false;
  }

  public void initializeNFSHostList() throws DLibException
  {
    // The list is rebuilt from the OMS hostname only when it is absent or empty, so an existing
    // list is kept, while the result map is replaced on every call.
    if (nfsHostList == null || nfsHostList.isEmpty())
    {
      nfsHostList = new ArrayList<RfbHostBean>();
      OmsProperties omsProp = ModelUtil.getOmsProperties();
      RfbHostBean bean = new RfbHostBean(omsProp.getOmsHostname());
      nfsHostList.add(bean);
    }
    returnValueRFB = new HashMap();
  }

}

package oracle.sysman.core.view.dlib;

import java.util.Collections;

import oracle.sysman.core.dlib.DLibConstants;
import oracle.sysman.core.dlib.DLibException;
import oracle.sysman.core.model.dlib.EntityData;
import oracle.sysman.core.model.dlib.EntityModel;
import oracle.sysman.core.pagemodel.dlib.DLibExportPage;
import oracle.sysman.core.pagemodel.dlib.DLibUploadPage;
import oracle.sysman.core.pagemodel.dlib.EntityDetail;
import oracle.sysman.core.pagemodel.dlib.PageUtil;
import oracle.sysman.core.pagemodel.dlib.upload.AgentUploadData;
import oracle.sysman.provision.common.MalformedURNException;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.MaturityStatus;

/**
 * A library entity's page (bean dlib_entity_details_view_bean, /dlib/editEntity?urn=<revision URN>):
 * the revision as the entity model reads it, whether it can be deleted, and the page's actions
 * on it through the entity model: promote its maturity, make it deployable, delete it, export it
 * to an archive in a directory of the console's host (a job), upload its files from a file or
 * directory of a host through the host's agent (a job, into the storage the upload page names)
 * or as the paths of a file system that the console mounts (NFS); the files of its file set. An action's outcome or error is the page's message.
 */
public class DLibEntityDetailsViewBean
{
  private String m_urn;
  private EntityData m_entity;
  private String m_message;
  private final DLibExportPage m_export = new DLibExportPage();
  private DLibUploadPage m_upload;
  private final AgentUploadData m_uploadFile = new AgentUploadData();

  public void setUrn(String urn)
  {
    m_urn = urn;
  }

  private static EntityModel model()
  {
    return (EntityModel) PageUtil.getEMObject(DLibConstants.ENTITY_MODEL_BEAN);
  }

  public EntityData getEntity() throws DLibException, MalformedURNException
  {
    if (m_entity == null && m_urn != null)
      m_entity = model().getEntityData(URN.valueOf(m_urn));
    return m_entity;
  }

  /** Why the revision cannot be deleted; null when it can. */
  public String getDeleteCheck() throws DLibException, MalformedURNException
  {
    return getEntity() == null ? null : model().checkEntityForDelete(getEntity());
  }

  public DLibExportPage getExportPage()
  {
    return m_export;
  }

  /** The upload step's page of the revision. */
  public DLibUploadPage getUploadPage() throws DLibException, MalformedURNException
  {
    if (m_upload == null && getEntity() != null)
    {
      EntityDetail detail = new EntityDetail();
      detail.setRootEntity(model().getEntity(getEntity()));
      m_upload = new DLibUploadPage(detail);
    }
    return m_upload;
  }

  /** The file or directory of the host to upload. */
  public AgentUploadData getUploadFile()
  {
    return m_uploadFile;
  }

  public String getMessage()
  {
    return m_message;
  }

  public void promote() throws MalformedURNException
  {
    try
    {
      model().promoteMaturity(getEntity(), MaturityStatus.valueOf(getEntity().getMaturity()));
      m_message = "Maturity is " + getEntity().getMaturity();
    }
    catch (DLibException e)
    {
      m_message = e.getMessage();
    }
  }

  public void deploy() throws MalformedURNException
  {
    try
    {
      model().setRevisionDeployable(getEntity(), true);
      m_entity = null;
      m_message = "Deployable";
    }
    catch (DLibException e)
    {
      m_message = e.getMessage();
    }
  }

  public void delete() throws MalformedURNException
  {
    try
    {
      model().deleteEntities(Collections.singletonList(getEntity()));
      m_message = "Deleted " + m_urn;
      m_entity = null;
      m_urn = null;
    }
    catch (DLibException e)
    {
      m_message = e.getMessage();
    }
  }

  public void export() throws MalformedURNException
  {
    try
    {
      EntityModel model = model();
      String[] job = model.exportArchive(m_export.getDirPath(), m_export.isMetadataOnly(), Collections.singletonList(getEntity()));
      // the job goes to the job system with the request's work
      model.getConnection().commit();
      m_export.setJobInfo(job[0], job[1]);
      m_message = "Submitted " + job[0];
    }
    catch (DLibException | java.sql.SQLException e)
    {
      m_message = e.getMessage();
    }
  }

  public void upload() throws MalformedURNException
  {
    try
    {
      DLibUploadPage page = getUploadPage();
      boolean nfs = DLibUploadPage.UploadMechanism.NFS.equals(page.getSelectedMechanism());
      if (nfs)
        page.getNFSUploadedFilesList().add(m_uploadFile);
      else
      {
        page.setSelectedMechanism(DLibUploadPage.UploadMechanism.AGENT);
        page.getAgentUploadedFilesList().add(m_uploadFile);
      }
      page.setUploadingNewBinary(true);
      EntityModel model = model();
      model.standAloneUpload(model.getEntity(getEntity()), page);
      // the job goes to the job system with the request's work
      model.getConnection().commit();
      m_entity = null;
      m_upload = null;
      m_message = nfs ? "Uploaded" : "Upload submitted";
    }
    catch (DLibException | java.sql.SQLException e)
    {
      m_message = e.getMessage();
    }
  }
}

package oracle.sysman.core.view.dlib;

import oracle.sysman.core.dlib.DLibConstants;
import oracle.sysman.core.dlib.DLibException;
import oracle.sysman.core.model.dlib.DirectoryData;
import oracle.sysman.core.model.dlib.EntityModel;
import oracle.sysman.core.pagemodel.dlib.PageUtil;
import oracle.sysman.provision.common.CanonicalPath;
import oracle.sysman.provision.dlib.api.LibraryEntityRevision;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;

/**
 * The library's create page (bean dlib_create_entity_view, /dlib/createEntity): a directive,
 * procedure or package (extending the root package) of the name and description given, in the
 * directory of the path given, created through the entity model; then the page of its working
 * copy. An error is the page's message.
 */
public class DLibCreateEntityView
{
  private String m_type = "DIRECTIVE";
  private String m_name;
  private String m_description;
  private String m_directory = CanonicalPath.ROOT.toString();
  private String m_message;

  public String getType() { return m_type; }
  public void setType(String type) { m_type = type; }
  public String getName() { return m_name; }
  public void setName(String name) { m_name = name; }
  public String getDescription() { return m_description; }
  public void setDescription(String description) { m_description = description; }
  public String getDirectory() { return m_directory; }
  public void setDirectory(String directory) { m_directory = directory; }
  public String getMessage() { return m_message; }

  public String create()
  {
    EntityModel model = (EntityModel) PageUtil.getEMObject(DLibConstants.ENTITY_MODEL_BEAN);
    try
    {
      model.initializeData();
      DirectoryData dir = new DirectoryData(LibraryManagerFactory.getEntityManager().getDirectory(CanonicalPath.getInstance(m_directory)));
      LibraryEntityRevision created = "PACKAGE".equals(m_type) ? model.createPackage(model.getRootPackage(), m_name, m_description, dir, false)
        : "PROCEDURE".equals(m_type) ? model.createProcedure(m_name, m_description, dir) : model.createDirective(m_name, m_description, dir);
      return "/dlib/editEntity?faces-redirect=true&urn=" + java.net.URLEncoder.encode(created.getRevisionURN().toString(), "UTF-8");
    }
    catch (DLibException | LibraryException | java.io.UnsupportedEncodingException e)
    {
      m_message = e.getMessage();
      return null;
    }
  }
}

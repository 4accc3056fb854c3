package oracle.sysman.core.view.dlib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.sysman.core.dlib.DLibConstants;
import oracle.sysman.core.dlib.DLibException;
import oracle.sysman.core.model.dlib.EntityData;
import oracle.sysman.core.model.dlib.EntityModel;
import oracle.sysman.core.pagemodel.dlib.PageUtil;
import oracle.sysman.core.pagemodel.dlib.region.DLibBasicPropertiesEnum;
import oracle.sysman.core.pagemodel.dlib.region.FilterData;
import oracle.sysman.core.pagemodel.dlib.region.search.AdvancedSearchContext;

/**
 * The search of the library's home page (bean dlib_search_view_bean, /dlib/home?text=..&amp;type=..):
 * the latest revisions whose display name contains the text and whose entity type is the one
 * chosen (any when none), from the filters of the page's search context, as the entity model
 * searches them.
 */
public class DLibSearchViewBean
{
  private String m_text;
  private String m_type;

  public void setText(String text)
  {
    m_text = text;
  }

  public String getText()
  {
    return m_text;
  }

  public void setType(String type)
  {
    m_type = type;
  }

  public String getType()
  {
    return m_type;
  }

  public List<EntityData> getResults() throws DLibException
  {
    AdvancedSearchContext ctx = new AdvancedSearchContext();
    List<FilterData> filters = new ArrayList<FilterData>();
    if (m_text != null && m_text.length() > 0)
    {
      FilterData name = ctx.getBasicPropFilters().get(DLibBasicPropertiesEnum.DISPLAY_NAME);
      name.setValue1(m_text);
      filters.add(name);
    }
    FilterData type = ctx.getBasicPropFilters().get(DLibBasicPropertiesEnum.ENTITY_TYPE);
    if (m_type != null && m_type.length() > 0)
      type.setOrList(new ArrayList<String>(Collections.singletonList(m_type)));
    filters.add(type);
    return ((EntityModel) PageUtil.getEMObject(DLibConstants.ENTITY_MODEL_BEAN)).getEntities(filters, true, true, null);
  }
}

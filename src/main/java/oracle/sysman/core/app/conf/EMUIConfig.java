/*
 * Gathers the parsed UI configuration into seven lists of definitions: views, target types,
 * context panes, page fragments, functional areas, view groups and templates. The constructor
 * creates every list empty, so each getter returns a non-null list unless setViewGroupDefs is
 * handed null.
 */
package oracle.sysman.core.app.conf;

import java.util.ArrayList;
import java.util.List;

import oracle.sysman.emSDK.app.conf.ViewDef;
import oracle.sysman.emSDK.util.logging.Logger;

public class EMUIConfig
{
  private static Logger log = Logger.getLogger(EMUIConfig.class);

  private List<ViewDef> m_viewDefs;

  private List<TargetTypeDef> m_targetTypeDefs;

  private List<ContextPaneDef> m_contextPaneDefs;

  private List<PageFragmentDef> m_pageFragmentDefs;

  private List<FunctionalAreaDef> m_functionalAreaDefs;

  private List<ViewGroupDef> m_viewGroupDefs;

  private List<TemplateDef> m_templateDefs;

  public EMUIConfig()
  {
    m_viewDefs = new ArrayList<ViewDef>();

    m_targetTypeDefs = new ArrayList<TargetTypeDef>();

    m_contextPaneDefs = new ArrayList<ContextPaneDef>();

    m_pageFragmentDefs = new ArrayList<PageFragmentDef>();

    m_functionalAreaDefs = new ArrayList<FunctionalAreaDef>();

    m_viewGroupDefs = new ArrayList<ViewGroupDef>();

    m_templateDefs = new ArrayList<TemplateDef>();
  }

  /**
   * Each getter returns the live list rather than a copy, so callers fill this configuration by
   * adding to the returned lists; view groups are the only list with a setter.
   */
  public List<ViewDef> getViewDefs()
  {
    return m_viewDefs;
  }

  public List<TargetTypeDef> getTargetTypeDefs()
  {
    return m_targetTypeDefs;
  }

  public List<PageFragmentDef> getPageFragmentDefs()
  {
    return m_pageFragmentDefs;
  }

  public List<FunctionalAreaDef> getFunctionalAreaDefs()
  {
    return m_functionalAreaDefs;
  }

  public List<ViewGroupDef> getViewGroupDefs()
  {
    return m_viewGroupDefs;
  }

  public List<ContextPaneDef> getContextPaneDefs()
  {
    return m_contextPaneDefs;
  }

  /**
   * Swaps in the caller's list object itself, so later changes the caller makes to that list show
   * through getViewGroupDefs.
   */
  public void setViewGroupDefs(List<ViewGroupDef> viewGroupDefs)
  {
    m_viewGroupDefs = viewGroupDefs;
  }

  public List<TemplateDef> getTemplateDefs()
  {
    return m_templateDefs;
  }
}

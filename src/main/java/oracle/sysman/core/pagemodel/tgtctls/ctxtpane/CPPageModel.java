/*
 * Decides how the context pane splitter is laid out, which of the pane's menu options render, and
 * which page fragment the mini pane shows. The orientation is derived lazily from the page
 * template's default context pane orientation and kept in a field. Every rendered flag and the
 * mini splitter orientation read it through getSplitterOrientation. The mini pane filename follows
 * the current target context key from CPPageState through the application manager's target type,
 * context pane and page fragment definitions.
 */
package oracle.sysman.core.pagemodel.tgtctls.ctxtpane;

import oracle.sysman.core.app.conf.ContextPaneDef;
import oracle.sysman.core.app.conf.PageFragmentDef;
import oracle.sysman.core.app.conf.TargetTypeDef;
import oracle.sysman.core.view.tgtctls.ctxtpane.CPViewSessionBean;
import oracle.sysman.emSDK.app.ApplicationManager;
import oracle.sysman.emSDK.model.tgtctls.hlevel.em.TargetControlsStandards;
import oracle.sysman.emSDK.model.util.EMObjectUtil;
import oracle.sysman.emSDK.pagemodel.PageTemplateModel;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Page model for the context pane page.
 */
public class CPPageModel
{
  /**
   * Logger instance.
   */
  private static final Log4jLogger m_log = Log4jLogger.getLogger(CPPageModel.class);
  public static final String BEAN_NAME = "pageFlowScope.contextpane";
  /**
   * Null means not yet derived; the first read through getSplitterOrientation fills it in.
   */
  private String m_splitterOrientation = null;

  public void setSplitterOrientation(String orientation)
  {
    m_splitterOrientation = orientation;
  }

  public String getSplitterOrientation()
  {
    if (m_splitterOrientation == null)
    {
      // Setting the orientation to null makes the next read derive it again from the template.
      revertSplitterOrientation();
    }

    return m_splitterOrientation;
  }

  public void revertSplitterOrientation()
  {
    // Overwrites any orientation set earlier with the one derived from the template default.
    PageTemplateModel template = EMObjectUtil.getPageTemplateModel();
    String defaultOrientation = template.getDefaultContextPaneOrientation();
    
    // Only the exact value "top" gives a vertical splitter; null or any other value, such as
    // "left", gives horizontal.
    if("top".equals(defaultOrientation))
    {
      setSplitterOrientation("vertical");    // top:       vertical
    }
    else
    {
      setSplitterOrientation("horizontal");  // otherwise: horizontal
    }
  }

  public String getMiniSplitterOrientation()
  {
    // The mini splitter always runs across the main one: a vertical main splitter gives a
    // horizontal mini splitter, and any other value gives vertical.
    if(getSplitterOrientation().equals("vertical"))
    {
      return "horizontal";
    }
    else
    {
      return "vertical";
    }
  }

  public boolean isShowOnTopRendered()
  {
    // Hidden when the splitter is already vertical, and always hidden in repositoryless mode.
    return !"vertical".equals(getSplitterOrientation()) && !EMServletUtil.isEMRepositoryless();
  }

  public boolean isShowOnLeftRendered()
  {
    // True for "vertical" and for any value other than "horizontal".
    return !"horizontal".equals(getSplitterOrientation());
  }

  public boolean isColumnsMenuRendered()
  {
    // The columns menu and the group-by/sort control share this exact condition, so both appear
    // and disappear together.
    return isShowOnLeftRendered() && !EMServletUtil.isEMRepositoryless();
  }

  public boolean isGroupBySortRendered()
  {
    return isShowOnLeftRendered() && !EMServletUtil.isEMRepositoryless();
  }

  public String getMiniPanePageFragmentFilename()
  {
    String filename = null;
    // the page fragment is looked up by the type of the current target context
    String rootContextKey = CPPageState.getInstance().getTargetContextKey();
    
    // With no target context there is nothing to look up, so no fragment is shown.
    if(rootContextKey == null)
    {
      return null;
    }

    // The key is built by TargetControlsStandards.generateTargetID in CPPageState, so the type is
    // extracted from it here.
    String rootType = TargetControlsStandards.extractTargetType(rootContextKey);

    if(rootType == null)
    {
      return null;
    }

    ApplicationManager am = ApplicationManager.getInstance();

    TargetTypeDef targetTypeDef = am.getTargetTypeDef(rootType);

    if (targetTypeDef != null)
    {
      String cpRef = targetTypeDef.getContextPaneRef();

      if (cpRef != null)
      {
        ContextPaneDef cpDef = am.getContextPaneDef(cpRef);
        String pageFragmentRef = cpDef.getMiniPanePageFragmentRef();

        if (pageFragmentRef != null)
        {
          PageFragmentDef pageFragmentDef = am.getPageFragmentDef(pageFragmentRef);

          if (pageFragmentDef != null)
          {
            if (pageFragmentDef.getFilename() != null)
            {
              filename = pageFragmentDef.getFilename();
            }
          }
        }
      }
    }

    // Stays null whenever any link in the lookup chain is missing, such as a target type with no
    // context pane reference.
    return filename;
  }

  /**
   * Get this bean instance.
   * This is a convenience method that delegates to CPViewSessionBean.getStaticPageBean().
   * @return the page model bean.
   */
  public static CPPageModel getInstance()
  {
    return CPViewSessionBean.getStaticPageBean();
  }

}

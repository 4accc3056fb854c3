package oracle.sysman.emSDK.pagemodel;

import java.util.ArrayList;
import java.util.List;

import oracle.sysman.core.pagemodel.tgtctls.ctxtpane.CPPageModel;
import oracle.sysman.core.pagemodel.tgtctls.ctxtpane.CPPageState;
import oracle.sysman.emSDK.model.ctxHeader.ContextHeaderModel;
import oracle.sysman.emSDK.pagemodel.help.EMHelpUtil;
import oracle.sysman.emSDK.pagemodel.menu.EMMenu;
import oracle.sysman.emSDK.view.util.AdfUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * The model class which is used to store attributes that are utilized
 * by the page template customization.  This model class is stored in the 
 * scope of the managed bean named "sdk_pagetemplate_model". 
 */
public class PageTemplateModel
{
    /** Managed bean name used to define the page template model */
    public static final String MANAGED_BEAN_NAME = "sdk_pagetemplate_model";

    /** The metadata file for binding the context pane taskflow to the page */
    public static final String GENERAL_REGION_TF_ID = "/WEB-INF/config/adfc/emcore-uifwk-generalRegion_task_flow#uifwk-generalRegion_task_flow";

    /** The default taskflow that's used for the Blank Page */
    public static final String DEFAULT_BLANK_REGION_TF_ID = "/WEB-INF/config/adfc/events/console/region/emcore-blank-region#emcore-blank-task-flow";

    /**
     * The defaults below hold until a TemplateModelCustomization changes them.
     */
    private boolean customized = false;
    private String pageTitle;
    private String helpTopicID;

    // CP properties
    private boolean contextPaneRendered = true;
    private String defaultContextPaneOrientation = "left";
    private boolean miniPaneRendered = false;
    private int contextPaneHeight = 200;
    private int contextPaneWidth = 200;
    private int minipaneHeight = 100;
    private boolean contextPaneCollapsed = false;
    private String regionBound;
    private ContextHeaderModel contextHeader = null;

    /** The logger for this class */
    private final static Log4jLogger m_log = Log4jLogger.getLogger(PageTemplateModel.class);


    public PageTemplateModel()
    {
        super();
    }

    public void setCustomized(boolean param)
    {
        this.customized = param;
    }

    public boolean isCustomized()
    {
        return customized;
    }


    public void setPageTitle(String pageTitle)
    {
        this.pageTitle = pageTitle;
    }

    public String getPageTitle()
    {
        return pageTitle;
    }

    /**
     * Sets the Help Topic ID of the page.
     *
     * @param  topicID  the Topic ID of the page
     */
    public void setHelpTopicID(String topicID)
    {
        // The ID is kept in the helpTopicID field and also goes to the help bean through EMHelpUtil.
        this.helpTopicID = topicID;
        EMHelpUtil.setHelpTopic(topicID);
    }

    /** @return the Help Topic ID of the page */
    public String getHelpTopicID()
    {
        return helpTopicID;
    }

    /** @param  menus  ignored */
    @Deprecated
    public void setMenus(List<EMMenu> menus)
    {
        // Do nothing.
    }

    /**
     * Returns a new empty list on each call, so anything a caller adds to it is discarded.
     */
    @Deprecated
    public List<EMMenu> getMenus()
    {
        return new ArrayList<EMMenu>();
    }

    public void setContextPaneRendered(boolean contextPaneRendered)
    {
        this.contextPaneRendered = contextPaneRendered;
    }

    public boolean isContextPaneRendered()
    {
        return this.contextPaneRendered;
    }

    public void setDefaultContextPaneOrientation(String defaultContextPaneOrientation)
    {
        this.defaultContextPaneOrientation = defaultContextPaneOrientation;
    }

    public String getDefaultContextPaneOrientation()
    {
        return defaultContextPaneOrientation;
    }

    public void setMiniPaneRendered(boolean miniPaneRendered)
    {
        this.miniPaneRendered = miniPaneRendered;
    }

    public boolean isMiniPaneRendered()
    {
        return this.miniPaneRendered;
    }

    /**
     * Tells whether the mini pane is rendered inside the context pane.
     *
     * @return true if the mini pane is rendered inside the context pane
     */
    public boolean isMinipaneInsideCPRendered(){
      // All four conditions must hold. "vertical" is the inside case and
      // isMinipaneOutsideCPRendered checks "horizontal", so at most one of the two is true. The
      // orientation value is compared case-sensitively.
      CPPageModel cpm = (CPPageModel)AdfUtil.resolveVariable("contextpane");
      CPPageState cpps = CPPageState.getInstance();
      if (cpps.isRendered() && cpm.getMiniSplitterOrientation().equals("vertical")
      && isContextPaneRendered() && isMiniPaneRendered()) {
        return true;
      }
      return false;
    }

    /**
     * Tells whether the mini pane is rendered outside the context pane.
     *
     * @return true if the mini pane is rendered outside the context pane
     */
    public boolean isMinipaneOutsideCPRendered(){
      // Mirror of isMinipaneInsideCPRendered with "horizontal"; both need the context pane state
      // rendered and both render flags set.
      CPPageModel cpm = (CPPageModel)AdfUtil.resolveVariable("contextpane");
      CPPageState cpps = CPPageState.getInstance();
      if (cpps.isRendered() && cpm.getMiniSplitterOrientation().equals("horizontal")
      && isContextPaneRendered() && isMiniPaneRendered()) {
        return true;
      }
      return false;
    }

    /**
     * Kept as a no-op so existing callers still compile and run.
     */
    @Deprecated
    public void refreshContextPane()
    {
        // Do nothing.
    }

    public ContextHeaderModel getContextHeader()
    {
        return contextHeader;
    }

    public void setContextHeader(ContextHeaderModel contextHeader)
    {
        this.contextHeader = contextHeader;
    }

    /**
     * Defaults are 200 for height and width and 100 for minipane height. No range check is applied
     * to any of them.
     */
    public void setContextPaneHeight(int newcontextPaneHeight)
    {
        contextPaneHeight = newcontextPaneHeight;
    }

    public int getContextPaneHeight()
    {
        return contextPaneHeight;
    }

    public void setContextPaneWidth(int newcontextPaneWidth)
    {
        contextPaneWidth = newcontextPaneWidth;
    }

    public int getContextPaneWidth()
    {
        return contextPaneWidth;
    }

    public void setMinipaneHeight(int newminipaneHeight)
    {
        minipaneHeight = newminipaneHeight;
    }

    public int getMinipaneHeight()
    {
        return minipaneHeight;
    }

    public void setContextPaneCollapsed(boolean newcontextPaneCollapsed)
    {
        contextPaneCollapsed = newcontextPaneCollapsed;
    }

    public boolean isContextPaneCollapsed()
    {
        return contextPaneCollapsed;
    }

    /**
     * Sets region bound taskflow ID.
     *
     * @param regionBound the taskflow ID of the region-bound taskflow
     */
    public void setRegionBound(String regionBound)
    {
        // Setting null brings back the blank-page default in getRegionBound.
        this.regionBound = regionBound;
    }

    /**
     * @return regionBound the task flow ID of the region-bound taskflow
     */
    public String getRegionBound()
    {
        if (regionBound != null)
        {
            return regionBound;
        }
        // Nothing was set - return the default
        return DEFAULT_BLANK_REGION_TF_ID;
    }


}

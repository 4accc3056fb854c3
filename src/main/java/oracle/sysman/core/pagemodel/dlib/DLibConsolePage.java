package oracle.sysman.core.pagemodel.dlib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import oracle.sysman.core.dlib.DLibConstants;
import oracle.sysman.core.dlib.DLibLogResourceBundle;
import oracle.sysman.core.model.dlib.DirectoryData;
import oracle.sysman.core.model.dlib.EntityData;
import oracle.sysman.core.pagemodel.dlib.region.search.AdvancedSearchContext;
import oracle.sysman.core.pagemodel.dlib.region.search.BasicSearchContext;
import oracle.sysman.core.pagemodel.dlib.region.search.SearchContext;
import oracle.sysman.core.pagemodel.dlib.region.search.SearchParam;
import oracle.sysman.core.pagemodel.dlib.region.searchresult.SearchResultParam;
import oracle.sysman.core.pagemodel.dlib.region.searchresult.advanced.AdvancedSearchResultParam;
import oracle.sysman.core.pagemodel.dlib.region.searchresult.basic.BasicSearchResultParam;
import oracle.sysman.core.pagemodel.dlib.rsc.DLibPageRsrc;
import oracle.sysman.emSDK.model.ctxHeader.ContextHeaderModel;
import oracle.sysman.emSDK.pagemodel.PageTemplateModel;
import oracle.sysman.emSDK.pagemodel.TemplateModelCustomization;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.provision.dlib.util.LogUtil;

/**
 * The central bean which stores information across pages.
 * 
 * @see oracle.sysman.emSDK.pagemodel.TemplateModelCustomization
 */
public class DLibConsolePage extends DLibPage implements TemplateModelCustomization
{
  /**
   * The mode in which a control is provided, edit or view.
   */
  public enum ViewMode
  {
    EDIT, VIEW
  }

  /**
   * Logger to log the messages
   */
  private static Logger m_log = Logger.getLogger(DLibConsolePage.class.getName(), DLibLogResourceBundle.class.getName());

  /**
   * Two console viewDetail contexts to keep the selected entities and search
   * context of the basic and advanced consoles
   */
  private ConsoleViewDetail cvd;

  /**
   * Holds the detail of the other mode, so switching back brings its selections and search context
   * with it.
   */
  private ConsoleViewDetail cvdPrevious = null;
  
  /**
   * DirectoryActionPage to store information pertaining to directory action
   * operation
   */
  private DirectoryActionPage directoryActionPage;

  /**
   * EntityActionPage to store information pertaining to entity action
   * operation
   */
  private EntityActionPage entityActionPage;
  
  private CreateEntityPage createEntityPage;

  private CreateReferencePage createReferencePage;

  /**
   * DLibImportPage to store information pertaining to import operation, not using Entity Action page, it will have separate page implementation
   */
  private DLibImportPage importPage = new DLibImportPage();

  /**
   * DLibExportPage to store information pertaining to export operation, not using Entity Action page, it will have separate page implementation
   */
  private DLibExportPage exportPage = new DLibExportPage();

  /**
   * The param to be passed to the search taskFlow
   */
  private SearchParam searchParam;

  /**
   * The param to be passed in case of basic search result taskFlow
   */
  private BasicSearchResultParam basicSearchResultParam;

  /**
   * The param to be passed in case of advanced search result taskFlow
   */
  private AdvancedSearchResultParam advSearchResultParam;

  /**
   * The parameters to show the directory region in popup.
   */
  private Map<String, Object> dirRegionInputParam = new HashMap<String, Object>();

  /**
   * Set only through setConsolePageContext, and only with a non-null value.
   */
  private DLibConsolePageContext consolePageContext;

  
  /**
   * The default constructor calling the initial reset
   */
  public DLibConsolePage()
  {
    super();
    LogUtil.entering(m_log, DLibConsolePage.class.getName(), "DLibConsolePage()");
    // Builds both view details and all task flow params, so getters never see a null searchParam.
    resetParameters();
    LogUtil.exiting(m_log, DLibConsolePage.class.getName(), "DLibConsolePage()");
  }

  /**
   * Getter method for dir region input param
   * @return dirRegionInputParam
   */
  public Map<String, Object> getDirRegionInputParam()
  {
    return dirRegionInputParam;
  }

  public void setConsolePageContext(DLibConsolePageContext consolePageContext)
  {
    // A null context leaves the current state untouched.
    if (consolePageContext != null)
    {
      this.consolePageContext = consolePageContext;
      SearchContext ctx = consolePageContext.getSearchContext();
      boolean isBasicMode = true;
      BasicSearchContext basicCtx = null;
      AdvancedSearchContext advCtx = null;
      List<EntityData> selEntitiesInBasicMode = null;
      List<DirectoryData> selDir = new ArrayList<DirectoryData>();
      List<EntityData> selEntitiesInAdvMode = null;
      // A null search context fails this test and takes the advanced branch. In both branches cvd
      // matches the type of the incoming context, and cvdPrevious gets a fresh detail of the other
      // mode.
      if (ctx instanceof BasicSearchContext)
      {
        basicCtx = (BasicSearchContext) ctx;
        cvd = new BasicConsoleViewDetail(basicCtx);
        cvdPrevious = new AdvancedConsoleViewDetail();
        advCtx = ((AdvancedConsoleViewDetail)cvdPrevious).getSearchContext();
        selEntitiesInBasicMode = cvd.getSelectedEntitiesData();
        selEntitiesInAdvMode = cvdPrevious.getSelectedEntitiesData();
        selDir = ((BasicConsoleViewDetail) cvd).getSelectedDirectory();
      }
      else
      {
        isBasicMode = false;
        cvdPrevious = new BasicConsoleViewDetail();
        basicCtx = ((BasicConsoleViewDetail)cvdPrevious).getSearchContext();
        // Any search context that is not basic must be an AdvancedSearchContext, or this cast
        // throws ClassCastException.
        advCtx = (AdvancedSearchContext) ctx;
        cvd = new AdvancedConsoleViewDetail(advCtx);
        selEntitiesInAdvMode = cvd.getSelectedEntitiesData();
        selEntitiesInBasicMode = cvdPrevious.getSelectedEntitiesData();
        selDir = ((BasicConsoleViewDetail) cvdPrevious).getSelectedDirectory();
      }
      // The search param carries both contexts. isBasicMode follows the type of the incoming
      // context.
      searchParam = new SearchParam(isBasicMode, true, basicCtx, advCtx, basicSearchResultTF,
          SearchParam.DEF_ADV_SEARCH_RESULT_TF);
      /**
       * Populate search params value again based on changed context.
       */
      ResourceBundle rb = ResourceBundle.getBundle(DLibPageRsrc.class.getName(), this.getLocale());
      // Resolved for the page locale. A missing PAGE_HEADER key throws MissingResourceException.
      String callingPage = rb.getString("PAGE_HEADER");
      // The selection lists passed here are the live lists held by the view details, so later
      // selections appear in the params without rebuilding them.
      basicSearchResultParam = new BasicSearchResultParam(basicCtx, selDir, selEntitiesInBasicMode, true, "dlib/home", false, true, null, false,
              "emTemplate:searchResult", callingPage);
      
      advSearchResultParam = new AdvancedSearchResultParam(advCtx, selEntitiesInAdvMode, true, "dlib/home", false, true, null,
              "emTemplate:searchResult", callingPage);
      // After the params are rebuilt, any search context kept in the session under
      // SEARCH_CONTEXT_KEY is removed. A missing session bean or map skips this step.
      DLibSessionBean sessionBean = (DLibSessionBean) PageUtil.getEMObject("dlib_session_bean");
      if (sessionBean != null)
      {
        Map<String, Object> map = sessionBean.getMap();
        if (map != null)
        {
          map.remove(DLibConstants.SEARCH_CONTEXT_KEY);
        }
      }
    }
  }

  /**
   * Method to get a consolePageContext.
   * @return consolePageContext
   */
  public DLibConsolePageContext getConsolePageContext()
  {
    return this.consolePageContext;
  }

  /**
   * Helper method to get the page header retrieved from resource bundle
   * @return Page header
   */
  public String getPageHeader()
  {
    ResourceBundle rb = ResourceBundle.getBundle(DLibPageRsrc.class.getName(), this.getLocale());
    return rb.getString("PAGE_HEADER");
  }

  /**
   * Method to switch between the two console modes
   */
  public void switchConsoleMode()
  {
    // Swaps the current and previous details so each mode keeps its own selections and search
    // context. A fresh detail of the other mode is created only when there is no previous one.
    ConsoleViewDetail tempCvd = cvd;
    if (cvdPrevious == null)
    {
      if (tempCvd.getConsoleMode() == ConsoleViewDetail.ConsoleMode.BASIC)
      {
        cvd = new AdvancedConsoleViewDetail();
      }
      else
      {
        cvd = new BasicConsoleViewDetail();
      }
    }
    else
    {
      cvd = cvdPrevious;
    }
    cvdPrevious = tempCvd;
  }

  /**
   * Returns the currently used viewDetail context
   * @return ConsoleViewDetail
   */
  public ConsoleViewDetail getConsoleViewDetail()
  {
    // Returns the detail of the mode flagged in searchParam, whichever of cvd and cvdPrevious holds
    // it. switchConsoleMode does not change that flag.
    boolean cvdIsBasic = cvd instanceof BasicConsoleViewDetail;
    if (searchParam.isBasicMode() == cvdIsBasic)
      return cvd;
    else
      return cvdPrevious;
  }

  /**
   * Getter method for DirectoryActionPage
   * 
   * @return DirectoryActionPage
   */
  public DirectoryActionPage getDirectoryActionPage()
  {
    return directoryActionPage;
  }

  /**
   * Getter method for EntityActionPage
   * 
   * @return EntityActionPage
   */
  public EntityActionPage getEntityActionPage()
  {
    return entityActionPage;
  }

  /**
   * Setter method for DirectoryActionPage
   * 
   * @param directoryActionPage
   *        DirectoryActionPage to be set into the bean
   */
  public void setDirectoryActionPage(DirectoryActionPage directoryActionPage)
  {
    this.directoryActionPage = directoryActionPage;
  }

  /**
   * Setter method for EntityActionPage
   * 
   * @param entityActionPage
   *        EntityActionPage to be set into the bean
   */
  public void setEntityActionPage(EntityActionPage entityActionPage)
  {
    this.entityActionPage = entityActionPage;
  }

  /**
   * Customize the PageTemplateModel. The pageTitle and the contextheader fields
   * are customized.
   * 
   * @param ptm
   *        The PageTemplateModel
   * @return The customized PageTemplateModel
   */
  public PageTemplateModel customizePageTemplateModel(PageTemplateModel ptm)
  {
    this.getLocale();
    ResourceBundle rb = ResourceBundle.getBundle(DLibPageRsrc.class.getName(), this.getLocale());
    String title = rb.getString("PAGE_HEADER");

    // set the page title
    ptm.setPageTitle(oracle.sysman.emSDK.pagemodel.PageUtil.getFormattedPageTitle(title));

    ContextHeaderModel functionContextHeader = ptm.getContextHeader();
    functionContextHeader.setFunctionName(title);
    return ptm;
  }
  
  /**
   * Setter method for CreateEntityPage
   * 
   * @param createEntityPage
   *        CreateEntityPage to be set into the bean
   */
  public void setCreateEntityPage(CreateEntityPage createEntityPage)
  {
    this.createEntityPage = createEntityPage;
  }

  /**
   * Getter method for CreateEntityPage
   * 
   * @return createEntityPage
   */
  public CreateEntityPage getCreateEntityPage()
  {
    return createEntityPage;
  }

  /**
   * Getter method for import page retrieving DLibImportPage
   * @return the importPage
   */
  public DLibImportPage getImportPage()
  {
    return this.importPage;
  }
  
  /**
   * Getter method for export page retrieving DLibExportPage
   * @return the exportPage
   */
  public DLibExportPage getExportPage()
  {
    return this.exportPage;
  }

  /**
   * Method to get the task flow parameters
   * @return searchParam
   */
  public SearchParam getSearchInputParam()
  {
    return searchParam;
  }

  /**
   * Getter method for SearchResultInput Param, depending on the console mode
   * i.e. basic or advanced.
   * All calls based on this param are using interface. Hence no difference.
   * @return
   */
  public SearchResultParam getSearchResultInputParam()
  {
    // Uses the same mode flag as getConsoleViewDetail, so the result param and the view detail
    // follow the same mode.
    if (searchParam.isBasicMode())
      return basicSearchResultParam;
    else
      return advSearchResultParam;
  }
  
  public String getSearchResultTaskflowId(){
    return searchParam.getSearchResultTaskflowId();
  }

  public void reset()
  {
    //Setting cache usable to false so that the search will be done again.
    ConsoleViewDetail cvd = getConsoleViewDetail();
    if (cvd != null)
    {
      SearchContext ctx = cvd.getSearchContext();
      if (ctx != null)
      {
        ctx.setCacheUsable(false);
      }
    }
  }
  
  /**
   * Field initializers run before the constructor body, so this is already set when
   * resetParameters reads it, even though it is declared below.
   */
  private String basicSearchResultTF = "WEB-INF/config/adfc/dlib/region/dlib-generic-tasklfow-def#basic_searchresult_region";
  
  private void resetParameters()
  {
    // Starts in basic mode: cvd is basic and cvdPrevious is advanced, matching the true
    // isBasicMode flag given to SearchParam.
    cvd = new BasicConsoleViewDetail();
    cvdPrevious = new AdvancedConsoleViewDetail();
    ResourceBundle rb = ResourceBundle.getBundle(DLibPageRsrc.class.getName(), this.getLocale());
    String callingPage = rb.getString("PAGE_HEADER");
    searchParam = new SearchParam(true, true, 
        (BasicSearchContext) cvd.getSearchContext(), (AdvancedSearchContext) cvdPrevious.getSearchContext(), 
        basicSearchResultTF, SearchParam.DEF_ADV_SEARCH_RESULT_TF);
    // These casts hold because cvd and cvdPrevious were just created with these types.
    basicSearchResultParam = new BasicSearchResultParam((BasicSearchContext) cvd.getSearchContext(),
            ((BasicConsoleViewDetail) cvd).getSelectedDirectory(), 
            ((BasicConsoleViewDetail) cvd).getSelectedEntitiesData(), 
            true, "dlib/home", false, true, null, false,
            "emTemplate:searchResult", callingPage);
    
    advSearchResultParam = new AdvancedSearchResultParam((AdvancedSearchContext) cvdPrevious.getSearchContext(), cvdPrevious.getSelectedEntitiesData(),
        true, "dlib/home", false, true, null, "emTemplate:searchResult", callingPage);
  }
}

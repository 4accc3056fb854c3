package oracle.sysman.emSDK.model.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.el.ExpressionFactory;
import javax.el.ValueExpression;
import javax.faces.context.FacesContext;

import oracle.adf.controller.ControllerContext;
import oracle.adf.controller.ViewPortContext;
import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCDataControl;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.share.ADFContext;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.sysman.core.app.AppMgrUtil;
import oracle.sysman.emSDK.adfext.ctlr.CacheUtil;
import oracle.sysman.emSDK.adfext.ctlr.PageCacheContainer;
import oracle.sysman.emSDK.app.ApplicationManager;
import oracle.sysman.emSDK.model.EMObject;
import oracle.sysman.emSDK.pagemodel.EMContext;
import oracle.sysman.emSDK.pagemodel.PageTemplateModel;
import oracle.sysman.util.logging.log4j.Log4jLogger;

import org.apache.myfaces.trinidad.context.PageResolver;
import org.apache.myfaces.trinidad.context.RequestContext;

/**
 * This class contains utility methods to obtain EMObjects on current AdfView.
 * 
 */
public class EMObjectUtil
{

  /**
   * Shared by all the static methods here; it is used only to trace the data controls found while
   * collecting them.
   */
  private static Log4jLogger m_log = Log4jLogger.getLogger(EMObjectUtil.class);

  /**
   * Remove cache for the current page.
   */
  public static void removeCachedDataForCurrentPage()
  {
    // Lookups below read this page cache before they evaluate EL, so what this removes changes
    // where they get their objects from.
    oracle.sysman.emSDK.adfext.ctlr.CacheUtil.removeCachedDataForCurrentPage();
  }

  /**
   * Convenience method to get the list of EMObject instances specified in the AppModuleConfig. Should not be called until
   * AppModuleConfig is read, which is typically in the afterPageBegin phase of the controller lifecycle.
   * @return array of EMObject instances on this page
   */
  public static Object[] getEMObjectInstancesForCurrentView()
  {
    // Page objects only; objects from page templates are left out.
    return getEMObjectInstancesForCurrentView(false);
  }

  /**
   * getViewId
   * @return String viewId: the JSP corresponding to the view pane
   */
  public static String getViewId()
  {
    ControllerContext ctrl = ControllerContext.getInstance();
    String viewId = null;

    // The viewport's view id wins. The FacesContext view root is used only when no viewport id is
    // available.
    if (ctrl != null && ctrl.getCurrentViewPort() != null)
      viewId = ctrl.getCurrentViewPort().getViewId();
    // Returns null when neither context has a view.
    if (viewId == null && FacesContext.getCurrentInstance() != null && FacesContext.getCurrentInstance().getViewRoot() != null)
    {
      FacesContext context = FacesContext.getCurrentInstance();
      viewId = context.getViewRoot().getViewId();
    }
    return viewId;
  }

  /**
   * In a bounded task flow check.
   * @return boolean : true if in bounded task flow
   */
  public static boolean inBoundedTaskFlow()
  {
    // Requires a controller context with a current viewport; outside one this fails with
    // NullPointerException.
    ViewPortContext viewPort = ControllerContext.getInstance().getCurrentViewPort();
    // A non-null task flow id means the viewport runs inside a bounded task flow.
    return viewPort.getTaskFlowContext().getTaskFlowId() != null;
  }

  /**
   * Convenience method to get the list of EMObject instances specified in the AppModuleConfig. Should not be called until
   * AppModuleConfig is read, which is typically in the afterPageBegin phase of the controller lifecycle.
   * @param includeTemplateObjects If true then include objects even if from page templates. Else only page objects
   * @return array of EMObject instances on this page
   */
  public static Object[] getEMObjectInstancesForCurrentView(boolean includeTemplateObjects)
  {
    List<Object> emObjectInstances = getMBInstancesForCurrentView(includeTemplateObjects);
    // An empty list becomes null, so callers must check for null rather than test the length. Data
    // control providers are appended, so the result can be non-null even when no names are
    // configured.
    if (emObjectInstances.size() == 0)
      return null;
    else
      return emObjectInstances.toArray();
  }

  /**
   * Convenience method to get the list of managed bean instances specified in the AppModuleConfig. Should not be called until
   * AppModuleConfig is read, which is typically in the afterPageBegin phase of the controller lifecycle.
   * @param includeTemplateObjects If true then include objects even if from page templates. Else only page objects
   * @return array of managed bean instances on this page
   */
  public static List<Object> getMBInstancesForCurrentView(boolean includeTemplateObjects)
  {
    return getMBInstancesForCurrentView(includeTemplateObjects, false);
  }

  /**
   * Convenience method to get the list of managed bean instances specified in the AppModuleConfig. Should not be called until
   * AppModuleConfig is read, which is typically in the afterPageBegin phase of the controller lifecycle.
   * @param includeTemplateObjects If true then include objects even if from page templates. Else only page objects
   * @param includeViewScopeObjects If false then ignore objects that are view scoped
   * @return array of managed bean instances on this page
   */
  public static List<Object> getMBInstancesForCurrentView(boolean includeTemplateObjects, boolean includeViewScopeObjects)
  {
    List<Object> emObjectInstances = new ArrayList<Object>();

    // Get the current view- either the current viewport if available or from FacesContext.
    // This is a JSP view id and not bounded task flow view id
    String viewId = getViewId();

    /* first get EM context */
    EMContext emContext = EMContext.getCurrentEMContext();
    // Names are bare EL expressions without the surrounding #{}.
    List emObjectNames = AppMgrUtil.getEMObjectNamesForContext(viewId, emContext, includeTemplateObjects);
    PageCacheContainer pageData = CacheUtil.getCachedDataForCurrentPage();

    if (emObjectNames != null && emObjectNames.size() > 0)
    {
      for (int i = 0; i < emObjectNames.size(); i++)
      {
        Object obj = null;
        String name = (String) emObjectNames.get(i);

        // view scoped objects are skipped unless explicitly requested
        if( !name.startsWith("viewScope.") || includeViewScopeObjects) {
          
                // The page cache is read first. A cached null looks the same as a miss, so that
                // name is evaluated again on each call.
                if (pageData != null)
                {
                  obj = pageData.get(name);
                }
                if (obj == null)
                {
                  /* not in page data- so evaluate */
                  obj = evaluateBareExpr(name);
                }
                // Null results are still added, so there is one entry per accepted name, in
                // configured order.
                emObjectInstances.add(obj);
              }
      }
    }

    // Providers follow the named objects. Nothing removes duplicates across the two sources, so an
    // object reachable both ways appears twice.
    Map<String, Object> dcProviders = getDCProvidersForCurrentView();
    if (dcProviders != null)
      emObjectInstances.addAll(dcProviders.values());

    return emObjectInstances;

  }
  /**
   * Convenience method to get the list of all EMObject/managed bean instances specified in the current page and any regions. Should not be called until
   * the view is ready 
   * @return array of all EMObject/managed bean instances on this page
   */
  public static List getAllEMObjectInstancesForCurrentView()
  {
    List<Object> emObjects = new ArrayList<Object>();
    // Template objects are included. Region objects are appended after them, so page objects come
    // first.
    Object[] resultEMObjects = getEMObjectInstancesForCurrentView(true);
    if (resultEMObjects != null)
      emObjects.addAll(Arrays.asList(resultEMObjects));

    resultEMObjects = getEMObjectInstancesForRegionsInCurrentView();
    if (resultEMObjects != null)
      emObjects.addAll(Arrays.asList(resultEMObjects));

    return emObjects;
  }

  /**
   * Convenience method to get the specified EMObject instance from its EL expression. Can be used to fetch both page
   * scoped as well as regional view scoped EMObjects
   * @param emObjectName -the EL expression of the EMObject. When fetching a view scoped EMObject it must be of the format
   *          "emPageScope.regionName.objectName"
   * @return EMObject instance denoted by the EL expression. null is not found or not a regional view scoped object
   */
  public static Object getEMObject(String emObjectName)
  {
    return getEMObject(emObjectName, false);
  }

  /**
   * Convenience method to get the specified EMObject instance from its EL expression. Can be used to fetch both page
   * scoped as well as regional view scoped EMObjects
   * @param emObjectName -the EL expression of the EMObject. When fetching a view scoped EMObject it must be of the format
   *          "emPageScope.regionName.objectName"
   * @param includeTemplateObjects If true then include objects even if from page templates. Else only page objects
   * @return EMObject instance denoted by the EL expression. null is not found or not a regional view scoped object
   */
  public static Object getEMObject(String emObjectName, boolean includeTemplateObjects)
  {
    Object emObjectInstance = null;

    boolean emScoped = false;
    // With the emPageScope. prefix the lookup is limited to names configured for the page, and a
    // cache miss is never evaluated. Example: "emPageScope.r1.obj" is looked up as "r1.obj".
    if (emObjectName != null && emObjectName.startsWith("emPageScope."))
    {
      emScoped = true;

      emObjectName = emObjectName.substring("emPageScope.".length());
    }
    // Get the current view- either the current viewport if available or from FacesContext
    String viewId = getViewId();

    /* first get EM context */
    EMContext emContext = EMContext.getCurrentEMContext();
    List emObjectNames = AppMgrUtil.getEMObjectNamesForContext(viewId, emContext, includeTemplateObjects);
    if (emObjectNames != null && emObjectNames.contains(emObjectName))
    {
      // it is a page scoped object
      PageCacheContainer pageData = CacheUtil.getCachedDataForCurrentPage();
      Object obj = null;
      if (pageData != null)
      {
        obj = pageData.get(emObjectName);
      }

      // For emPageScope names a cache miss returns null instead of evaluating.
      if (obj == null && !emScoped)
      {
        /* not in page data- so evaluate */
        obj = evaluateBareExpr(emObjectName);

      }
      emObjectInstance = obj;
    }
    else if (emScoped)
    {
      // nothing to do as the user specified a EMObject that is not on this page
      emObjectInstance = null;
    }
    else if (emObjectName != null && emObjectName.startsWith("viewScope."))
    {
      // regional view scoped object
      emObjectInstance = evaluateBareExpr(emObjectName);
    }
    else
    {
      // check for data control EMObjects
      Map<String, Object> dcProviders = getDCProvidersForCurrentView();
      // The last resort is a data control name; anything else yields null.
      if (dcProviders != null && dcProviders.containsKey(emObjectName))
        emObjectInstance = dcProviders.get(emObjectName);
    }
    return emObjectInstance;
  }

  /**
   * Method to evaluate a EL expression like 'regionName.objectName'
   * @param bareExpr the bare EL expression as a String
   * @throws RuntimeException if bare expression cannot be evaluated
   * @return the Java instance by evaluating the bare EL expression
   */
  private static Object evaluateBareExpr(String bareExpr)
  {
    Object obj = null;

    FacesContext context = FacesContext.getCurrentInstance();
    ExpressionFactory ef = context.getApplication().getExpressionFactory();
    // Needs a current FacesContext. Example: "r1.obj" is evaluated as "#{r1.obj}".
    ValueExpression ve = ef.createValueExpression(context.getELContext(), "#{" + bareExpr + "}", Object.class);
    // The failure message names the expression, so a bad configured name can be traced.
    if (ve == null)
      throw new NullPointerException("ValueExpression for #{" + bareExpr + "} is null");
    try
    {
      obj = ve.getValue(context.getELContext());
    }
    catch (RuntimeException rte)
    {
      // Wrap in a RuntimeException that names the expression which could not be evaluated.
      throw new RuntimeException("Unable to evaluate #{" + bareExpr + "}", rte);
    }

    return obj;
  }

  /**
   * Get the EMObject instances specified in the regions on this JSF page.
   * @return array of EMObject instances in this page's regions in no particular order
   */

  public static Object[] getEMObjectInstancesForRegionsInCurrentView()
  {
    ApplicationManager appMgr = ApplicationManager.getInstance();

    FacesContext context = FacesContext.getCurrentInstance();

    // Get the current view either the current viewport if available or from FacesContext.
    String viewId = getViewId();

    // this will be in no particular order as we have no way of maintaining the order of *all* components in the page
    List<String> emRegionObjectNames = appMgr.getRegionEMObjectNamesForView(viewId);
    Object[] emRegionObjects;
    // No region objects means null, not an empty array.
    if (emRegionObjectNames == null || emRegionObjectNames.isEmpty())
    {
      return null;
    }

    emRegionObjects = new Object[emRegionObjectNames.size()];
    PageCacheContainer pageData = CacheUtil.getCachedDataForCurrentPage();
    // Each slot holds the object for the name at the same index. Exceptions from getValue
    // propagate unwrapped here.
    for (int i = 0; i < emRegionObjectNames.size(); i++)
    {
      Object obj = null;
      String emObjectName = emRegionObjectNames.get(i);
      if (pageData != null)
      {
        obj = pageData.get(emObjectName);
      }
      if (obj == null)
      {
        /* not in page data- so evaluate */
        ExpressionFactory ef = context.getApplication().getExpressionFactory();
        ValueExpression ve = ef
            .createValueExpression(context.getELContext(), "#{" + emObjectName + "}", Object.class/* value type */);
        if (ve == null)
          throw new NullPointerException("ValueExpression for #{" + emObjectName + "} is null");
        obj = ve.getValue(context.getELContext());
      }
      emRegionObjects[i] = obj;
    }
    return emRegionObjects;
  }


  /**
   * Convenience method to get the pagetemplate model instance for the page
   */
  public static PageTemplateModel getPageTemplateModel()
  {
    // The model is created once per view scope and reused under "sdk_pagetemplate_model" for later
    // calls in the same view.
    AdfFacesContext adf = AdfFacesContext.getCurrentInstance();
    Map<String, Object> viewScope = adf.getViewScope();
    PageTemplateModel ptm = (PageTemplateModel) viewScope.get("sdk_pagetemplate_model");
    if (ptm == null)
    {
      ptm = new PageTemplateModel();
      viewScope.put("sdk_pagetemplate_model", ptm);
    }

    return ptm;
  }


  /**
   * get the iterator bindings for the current view. This is the list of all iterators in the page def. Even if an
   * iterator were present in the viewbindingcontext, if it isn't part of the page def it won't be in this list
   * @return list of iterator bindings (never null)
   */
  public static List<DCIteratorBinding> getIterBindingsForCurrentView()
  {
    List<DCIteratorBinding> ibl = new ArrayList<DCIteratorBinding>();
    String viewId = getViewId();
    // Without a view id there is no page def to resolve, so the empty list is returned.
    if (viewId == null)
      return ibl;
    /*
     * Get the DataBindings container for this session. It is a map of page def file names to the
     * DCBindingContainers, stored in the session under "data"
     */
    Map sessionMap = ADFContext.getCurrent().getSessionScope();
    // The session's binding context is stored under "data". If it is absent the result is empty.
    BindingContext bindingCtx = (BindingContext) sessionMap.get("data");

    /* compute the path of the current page */
    PageResolver pr = RequestContext.getCurrentInstance().getPageResolver();
    // Binding containers are keyed by physical page path, so the view id is resolved through the
    // page resolver first.
    String path = pr.getPhysicalURI(viewId);

    if (bindingCtx != null)
    {
      DCBindingContainer bindingContainer = bindingCtx.findBindingContainerByPath(path);
      if (bindingContainer != null)
      {
        // Only iterators of this page def are returned.
        List iterBindings = bindingContainer.getAllIterBindingList();
        if (iterBindings != null)
        {
          Iterator iter = iterBindings.iterator();
          while (iter.hasNext())
          {
            DCIteratorBinding iterBinding = (DCIteratorBinding) iter.next();
            ibl.add(iterBinding);
          }
        }
      }
    }
    return ibl;
  }

  /**
   * Get the data controls for this view
   * @return a set of data controls , never null
   */
  public static Set<DCDataControl> getDataControlsForCurrentView()
  {
    Set<DCDataControl> dcs = new HashSet<DCDataControl>();

    Set<String> alreadyAddedDCs = new HashSet<String>();
    List<DCIteratorBinding> iterBindings = getIterBindingsForCurrentView();
    if (iterBindings != null)
    {
      for (DCIteratorBinding iterBinding : iterBindings)
      {
        if (iterBinding != null)
        {
          DCDataControl dc = iterBinding.getDataControl();
          if (dc != null)
          {
            String dcName = dc.getName();
            // Controls are de-duplicated by name: the first one seen for a name wins, and controls
            // with a null name are dropped.
            if (dcName != null && !alreadyAddedDCs.contains(dcName))
            {
              dcs.add(dc);
              alreadyAddedDCs.add(dcName);
              if (m_log.isDebugEnabled())
                m_log.debug("found data control: " + dcName);
            }
          }
        }
      }
    }
    return dcs;
  }

  /**
   * returns a map of DC names to data providers
   * @return map of DC names to data providers
   */
  @SuppressWarnings("oracle.jdeveloper.java.semantic-warning")
  public static Map<String, Object> getDCProvidersForCurrentView()
  {
    Map<String, Object> dcProviders = new HashMap<String, Object>();
    // get DC providers on this page
    for (DCDataControl dc : getDataControlsForCurrentView())
    {
      String dcName = dc.getName();
      Object dcProvider = dc.getDataProvider();
      // Controls with a null name or no provider are skipped, and the first provider for each name
      // is kept.
      if (dcName != null && dcProvider != null && !dcProviders.containsKey(dcName))
      {
        dcProviders.put(dcName, dcProvider);
      }
    }
    return dcProviders;
  }

  /**
   * return the set of EMObjects on this page known to be Data controls. It's possible that there's a data control that
   * isn't an instance of EMObject (e.g. a JAX-WS service data control)
   * @return the set of EMObjects , may be empty
   */
  public static Set<EMObject> getDCEMObjectsForCurrentView()
  {
    Set<EMObject> emObjSet = new HashSet<EMObject>();
    Map<String, Object> dcProviders = EMObjectUtil.getDCProvidersForCurrentView();

    // Providers that are not EMObjects are ignored, so the set may be smaller than the map.
    for (Object dcp : dcProviders.values())
    {
      if (dcp instanceof EMObject)
        emObjSet.add((EMObject) dcp);
    }
    return emObjSet;
  }

  /**
   *
   * Check if any of the EMObjects of the set has uninitialized flag set to true
   * @param emObjSet of EMObjects
   * @return true if any of the objects is not initialized , else false
   */
  public static boolean hasUninitialized(Set<EMObject> emObjSet)
  {
    boolean uninitialized = false;
    // An empty set yields false; a null set throws NullPointerException.
    for (EMObject emObj : emObjSet)
    {
      if (!emObj.isInitialized())
      {
        uninitialized = true;
        break; // one is enough
      }
    }
    return uninitialized;
  }



}

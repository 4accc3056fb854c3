package oracle.sysman.core.app;

import java.util.ArrayList;
import java.util.List;

import oracle.sysman.core.app.conf.ContextPaneDef;
import oracle.sysman.core.app.conf.FunctionalAreaDef;
import oracle.sysman.core.app.conf.PageFragmentDef;
import oracle.sysman.core.app.conf.TargetTypeDef;
import oracle.sysman.emSDK.app.ApplicationManager;
import oracle.sysman.emSDK.app.conf.EMObjectDef;
import oracle.sysman.emSDK.pagemodel.ContextObject;
import oracle.sysman.emSDK.pagemodel.EMContext;
import oracle.sysman.emSDK.util.logging.Logger;

/**
 * A utility class to help work with the application manager configuration.
 */
public class AppMgrUtil
{
  private static Logger log = Logger.getLogger(AppMgrUtil.class);

  /**
   * Returns the list of EMObjectDef that applies to the given page context and any dynamic object
   * definitions related to the view pattern.
   *
   * @param viewId the view ID to be used to lookup dynamic EMObjectDef
   * @param emContext the page context to use to lookup static EMObjectDef
   * @param includeTemplateObjects if set to false, only the EMObjectDef defined as part of the view 
   *        definition would be included.  If set to true, then all the EMObjects that are defined as part as
   *        a template used by the view would be included.
   *        
   * @return the list of EMObjectDef that applies
   */
  public static List<EMObjectDef> getEMObjectDefsForContext(String viewId, EMContext emContext, boolean includeTemplateObjects)
  {
    ApplicationManager appMgr = ApplicationManager.getInstance();

    // start of with the dynamic view level EMObjects

    List<EMObjectDef> defs = appMgr.getEMObjectDefs(viewId, includeTemplateObjects);

    // Without a context, the result is exactly what getEMObjectDefs returned, including null.
    if (emContext == null)
    {
      return defs;
    }

    ContextObject contextObj = emContext.getPageContext();

    // Mini pane beans are added only for target contexts that have both a name and a type. Any
    // other context returns just the view-level defs.
    if (contextObj != null && "target".equals(contextObj.getContextType()) && contextObj.getName() != null &&
        contextObj.getType() != null)
    {

      String targetType = contextObj.getType();

      // Just do this for views outside of functional areas
      FunctionalAreaDef fArea = appMgr.getFunctionalAreaForViewPattern(viewId);

      // Views that belong to a functional area get no mini pane beans.
      if (fArea == null)
      {

        // Each link from target type to context pane to mini pane fragment is optional. A null
        // anywhere leaves defs as the view-level list.
        TargetTypeDef ttDef = appMgr.getTargetTypeDef(targetType);

        if (ttDef != null)
        {
          String cpRef = ttDef.getContextPaneRef();

          if (cpRef != null)
          {
            ContextPaneDef cpDef = appMgr.getContextPaneDef(cpRef);

            if (cpDef != null)
            {
              String pfRef = cpDef.getMiniPanePageFragmentRef();

              if (pfRef != null)
              {
                PageFragmentDef pfDef = appMgr.getPageFragmentDef(pfRef);

                if (pfDef != null)
                {
                  List<String> beanExprs = pfDef.getManagedBeanExprs();

                  if (beanExprs != null && beanExprs.size() > 0)
                  {
                    for (String beanExpr : beanExprs)
                    {
                      // Null expressions are skipped. There is no check against existing defs, so
                      // an expression already present is added again.
                      if (beanExpr != null)
                      {
                        // Add a dynamic EMObjectDef for each managed bean found in the mini pane

                        EMObjectDef objDef = new EMObjectDef(beanExpr);

                        // Appends to the list that getEMObjectDefs returned, or to a new list when it returned null.
                        if (defs == null)
                        {
                          defs = new ArrayList<EMObjectDef>();
                        }
                        defs.add(objDef);
                      }
                    }
                  }
                }
              }
            }
          }

        }
      }
    }

    return defs;

  }

  /**
   * Returns the list of EMObject names that applies to the given page context and any dynamic object
   * definitions related to the view pattern.
   *
   * @param viewId the view ID to be used to lookup dynamic EMObjectDef
   * @param emContext the page context to use to lookup static EMObjectDef
   * @param includeTemplateObjects if set to false, only the EMObjectDef names defined as part of the view definition would be included.
   *        If set to true, then all the EMObjects names that are defined as part as a template used by the view would be included.  
   * @return the list of EMObject names that applies
   */
  public static List<String> getEMObjectNamesForContext(String viewId, EMContext emContext, boolean includeTemplateObjects)
  {

    List<EMObjectDef> defs = getEMObjectDefsForContext(viewId, emContext, includeTemplateObjects);

    // Always non-null: empty when the defs lookup gives null. Names keep the order of defs.
    List<String> allEMObjectNames = new ArrayList<String>();

    if (defs != null)
    {
      int numEMObjects = defs.size();
      for (int i = 0; i < numEMObjects; i++)
      {
        allEMObjectNames.add(defs.get(i).getName());
      }
    }

    return allEMObjectNames;

  }

}

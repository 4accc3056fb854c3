package oracle.sysman.emSDK.app;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.sysman.core.app.conf.ContextPaneDef;
import oracle.sysman.core.app.conf.FunctionalAreaDef;
import oracle.sysman.core.app.conf.PageFragmentDef;
import oracle.sysman.core.app.conf.TargetTypeDef;
import oracle.sysman.emSDK.app.conf.EMObjectDef;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.app.viewpublishing.ActivityTypeOutcomeManager;
import oracle.sysman.emSDK.app.viewpublishing.TargetHomepageViewActivityManager;
import oracle.sysman.emSDK.model.ctxHeader.ContextHdrCustomizer;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * The console's UI registry: the page data objects of each view, the activity types (such as
 * "TARGET_HOME") with the managers that resolve their outcomes (target home pages registered by
 * the files of the configuration's homepage folder), and the UI definitions of
 * target types, context panes, page fragments and functional areas. The definition tables are
 * keyed by id (functional areas by view pattern); the project registers none yet, so their
 * lookups answer null.
 */
public class ApplicationManager
{
  private static final Log4jLogger s_log = Log4jLogger.getLogger(ApplicationManager.class);

  /** The activity type of a target home page navigation. */
  private static final String TARGET_HOME_ACTIVITY = "TARGET_HOME";

  /** The folder of the configuration directory that registers target types' home pages. */
  private static final String TARGET_HOMEPAGE_DIR = "homepage/";

  private static final ApplicationManager s_instance = new ApplicationManager();

  private String m_configDirectory;
  private final Map<String, List<String>> m_viewEMObjectNames = new HashMap<String, List<String>>();
  private final Map<String, ActivityTypeOutcomeManager> m_activityManagers =
    new HashMap<String, ActivityTypeOutcomeManager>();
  private final Map<String, TargetTypeDef> m_targetTypeDefs = new HashMap<String, TargetTypeDef>();
  private final Map<String, ContextPaneDef> m_contextPaneDefs = new HashMap<String, ContextPaneDef>();
  private final Map<String, PageFragmentDef> m_pageFragmentDefs = new HashMap<String, PageFragmentDef>();
  private final Map<String, FunctionalAreaDef> m_functionalAreas = new HashMap<String, FunctionalAreaDef>();
  private final Map<String, ContextHdrCustomizer> m_ctxHdrCustomizers =
    new HashMap<String, ContextHdrCustomizer>();

  private ApplicationManager()
  {
  }

  public static ApplicationManager getInstance()
  {
    return s_instance;
  }

  /**
   * Starts the registry for the console whose configuration lies in configDirectory and
   * registers the built-in activity types.
   */
  public synchronized void initialize(String configDirectory)
  {
    m_configDirectory = configDirectory;
    if (!m_activityManagers.containsKey(TARGET_HOME_ACTIVITY))
      m_activityManagers.put(TARGET_HOME_ACTIVITY, new TargetHomepageViewActivityManager());
    registerTargetHomepages(configDirectory + TARGET_HOMEPAGE_DIR);
    if (s_log.isDebugEnabled())
      s_log.debug("Application manager initialized from " + configDirectory);
  }

  /**
   * The home page of each target type that the directory registers, one file &lt;target type&gt;.xml
   * each (a target-homepage document naming the outcome goto_&lt;page&gt;).
   */
  private void registerTargetHomepages(String dir)
  {
    ConfigManager cm = ConfigManager.getInstance();
    String[] files = (cm == null) ? null : cm.getResourceFiles(dir, ".xml");
    TargetHomepageViewActivityManager home =
      (TargetHomepageViewActivityManager) m_activityManagers.get(TARGET_HOME_ACTIVITY);
    for (int i = 0; files != null && i < files.length; i++)
    {
      String targetType = files[i].substring(files[i].lastIndexOf('/') + 1, files[i].length() - ".xml".length());
      try
      {
        InputStream in = cm.getResourceAsStream(files[i]);
        try
        {
          home.registerViewActivityOutcome(targetType, in);
        }
        finally
        {
          in.close();
        }
      }
      catch (IOException e)
      {
        s_log.error("Cannot read the home page registration " + files[i], e);
      }
    }
  }

  /** Declares the page data objects (bare EL names) of a view or region, replacing earlier ones. */
  public synchronized void registerEMObjectNamesForView(String viewId, String[] emObjectNames)
  {
    m_viewEMObjectNames.put(viewId, new ArrayList<String>(Arrays.asList(emObjectNames)));
  }

  /**
   * The page data objects declared for the view, as a new list the caller may extend; null when
   * the view declares none. Views declare no template objects, so the flag changes nothing.
   */
  public synchronized List<EMObjectDef> getEMObjectDefs(String viewId, boolean includeTemplateObjects)
  {
    List<String> names = m_viewEMObjectNames.get(viewId);
    if (names == null)
      return null;
    List<EMObjectDef> defs = new ArrayList<EMObjectDef>();
    for (String name : names)
      defs.add(new EMObjectDef(name));
    return defs;
  }

  /** The names of the page data objects declared for a region's view, or null. */
  public synchronized List<String> getRegionEMObjectNamesForView(String viewId)
  {
    List<String> names = m_viewEMObjectNames.get(viewId);
    return names == null ? null : new ArrayList<String>(names);
  }

  /** The outcome manager of an activity type, or null for an unknown type. */
  public synchronized ActivityTypeOutcomeManager getActivityTypeOutcomeManager(String activityType)
  {
    return m_activityManagers.get(activityType);
  }

  public synchronized TargetTypeDef getTargetTypeDef(String targetType)
  {
    return m_targetTypeDefs.get(targetType);
  }

  public synchronized ContextPaneDef getContextPaneDef(String id)
  {
    return m_contextPaneDefs.get(id);
  }

  public synchronized PageFragmentDef getPageFragmentDef(String id)
  {
    return m_pageFragmentDefs.get(id);
  }

  /**
   * The functional area whose view pattern matches the view id: the pattern itself, or a
   * pattern ending in "*" that is a prefix of the view id.
   */
  public synchronized FunctionalAreaDef getFunctionalAreaForViewPattern(String viewId)
  {
    if (viewId == null)
      return null;
    FunctionalAreaDef def = m_functionalAreas.get(viewId);
    if (def != null)
      return def;
    for (Map.Entry<String, FunctionalAreaDef> e : m_functionalAreas.entrySet())
    {
      String pattern = e.getKey();
      if (pattern.endsWith("*") && viewId.startsWith(pattern.substring(0, pattern.length() - 1)))
        return e.getValue();
    }
    return null;
  }

  public synchronized ContextHdrCustomizer getCtxHdrCustomizer(String targetType)
  {
    return m_ctxHdrCustomizers.get(targetType);
  }
}

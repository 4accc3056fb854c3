package oracle.sysman.emSDK.app;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.sysman.core.app.conf.ContextPaneDef;
import oracle.sysman.core.app.conf.EMUIConfig;
import oracle.sysman.core.app.conf.FunctionalAreaDef;
import oracle.sysman.core.app.conf.PageFragmentDef;
import oracle.sysman.core.app.conf.TargetTypeDef;
import oracle.sysman.emSDK.app.conf.EMObjectDef;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.app.viewpublishing.ActivityTypeOutcomeManager;
import oracle.sysman.emSDK.app.viewpublishing.TargetHomepageViewActivityManager;
import oracle.sysman.emSDK.model.ctxHeader.ContextHdrCustomizer;
import oracle.sysman.util.logging.log4j.Log4jLogger;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The console's UI registry: the page data objects of each view, the activity types (such as
 * "TARGET_HOME") with the managers that resolve their outcomes (target home pages registered by
 * the files of the configuration's homepage folder), and the UI definitions of
 * target types, context panes, page fragments and functional areas. The definition tables are
 * keyed by id (page fragments by file, functional areas by view pattern), read from the
 * configuration's uiconfig.xml.
 */
public class ApplicationManager
{
  private static final Log4jLogger s_log = Log4jLogger.getLogger(ApplicationManager.class);

  /** The activity type of a target home page navigation. */
  private static final String TARGET_HOME_ACTIVITY = "TARGET_HOME";

  /** The folder of the configuration directory that registers target types' home pages. */
  private static final String TARGET_HOMEPAGE_DIR = "homepage/";

  /** The file of the configuration directory that holds the UI definitions. */
  private static final String UI_CONFIG_FILE = "uiconfig.xml";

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
    registerUIConfig(readUIConfig(configDirectory + UI_CONFIG_FILE));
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

  /**
   * The UI definitions of the file: targetType (id, contextPane, smallIcon, largeIcon),
   * contextPane (id, miniPane: the file of its mini pane's page fragment) and pageFragment (file,
   * with a managedBean child, attribute expr, for each bean it uses) elements.
   */
  private static EMUIConfig readUIConfig(String path)
  {
    EMUIConfig config = new EMUIConfig();
    ConfigManager cm = ConfigManager.getInstance();
    try (InputStream in = (cm == null) ? null : cm.getResourceAsStream(path))
    {
      if (in == null)
        return config;
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setExpandEntityReferences(false);
      Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
      for (Element e : elements(root, "targetType"))
      {
        TargetTypeDef def = new TargetTypeDef(e.getAttribute("id"));
        def.setContextPaneRef(attribute(e, "contextPane"));
        def.setSmallIcon(attribute(e, "smallIcon"));
        def.setLargeIcon(attribute(e, "largeIcon"));
        config.getTargetTypeDefs().add(def);
      }
      for (Element e : elements(root, "contextPane"))
      {
        ContextPaneDef def = new ContextPaneDef(e.getAttribute("id"));
        def.setMiniPanePageFragmentRef(attribute(e, "miniPane"));
        config.getContextPaneDefs().add(def);
      }
      for (Element e : elements(root, "pageFragment"))
      {
        List<String> beans = new ArrayList<String>();
        for (Element bean : elements(e, "managedBean"))
          beans.add(bean.getAttribute("expr"));
        config.getPageFragmentDefs().add(new PageFragmentDef(e.getAttribute("file"), beans));
      }
    }
    catch (Exception e)
    {
      s_log.error("Cannot read the UI configuration " + path, e);
    }
    return config;
  }

  private synchronized void registerUIConfig(EMUIConfig config)
  {
    for (TargetTypeDef def : config.getTargetTypeDefs())
      m_targetTypeDefs.put(def.getId(), def);
    for (ContextPaneDef def : config.getContextPaneDefs())
      m_contextPaneDefs.put(def.getId(), def);
    for (PageFragmentDef def : config.getPageFragmentDefs())
      m_pageFragmentDefs.put(def.getFilename(), def);
  }

  private static List<Element> elements(Element parent, String name)
  {
    List<Element> list = new ArrayList<Element>();
    NodeList nodes = parent.getElementsByTagName(name);
    for (int i = 0; i < nodes.getLength(); i++)
      list.add((Element) nodes.item(i));
    return list;
  }

  /** The attribute's value; null when the element has none. */
  private static String attribute(Element e, String name)
  {
    return e.hasAttribute(name) ? e.getAttribute(name) : null;
  }

  /** Declares the page data objects (bare EL names) of a view or region, replacing earlier ones. */
  public synchronized void registerEMObjectNamesForView(String viewId, String[] emObjectNames)
  {
    m_viewEMObjectNames.put(viewId, new ArrayList<String>(Arrays.asList(emObjectNames)));
  }

  /**
   * The page data objects declared for the view, as a new list the caller may extend (to which
   * AppMgrUtil adds those of the target's mini pane); empty when the view declares none. Views
   * declare no template objects, so the flag changes nothing.
   */
  public synchronized List<EMObjectDef> getEMObjectDefs(String viewId, boolean includeTemplateObjects)
  {
    List<String> names = m_viewEMObjectNames.get(viewId);
    List<EMObjectDef> defs = new ArrayList<EMObjectDef>();
    if (names == null)
      return defs;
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

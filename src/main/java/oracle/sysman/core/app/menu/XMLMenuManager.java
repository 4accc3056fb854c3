/*
 * Loads menu definitions from "_menu.xml" resources at startup and builds EMMenu objects from them
 * on request, caching the built menus per HTTP session. init parses each file into a DOM Document
 * keyed by its base name, creates each command element's class into a shared id-to-command
 * registry, and creates any customizer class named on a file's root. getEMMenu builds a fixed menu
 * straight from its Document. getTargetMenu deep-copies the "defaultTarget" Document, merges in
 * the target type's own Document (taken from the resources or from a registered provider), and
 * builds the menu from that merged copy. Menu items refer to commands only by id, so the registry
 * must be filled before any menu is built.
 */
package oracle.sysman.core.app.menu;

import java.awt.AWTKeyStroke;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.sysman.core.app.perf.PerfUtil;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.pagemodel.ContextObject;
import oracle.sysman.emSDK.pagemodel.EMContext;
import oracle.sysman.emSDK.pagemodel.menu.EMMenu;
import oracle.sysman.emSDK.pagemodel.menu.EMMenuCommand;
import oracle.sysman.emSDK.pagemodel.menu.EMMenuCustomizer;
import oracle.sysman.emSDK.pagemodel.menu.EMMenuItem;
import oracle.sysman.emSDK.pagemodel.menu.EMMenuProvider;
import oracle.sysman.emSDK.pagemodel.menu.EMOpenSubmenuMenuItem;
import oracle.sysman.emSDK.pagemodel.menu.EMRadioGroup;
import oracle.sysman.emSDK.pagemodel.menu.EMSeparatorMenuItem;
import oracle.sysman.emSDK.pagemodel.menu.EMToggleMenuItem;
import oracle.sysman.emSDK.svc.EMService;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.view.util.AdfUtil;
import oracle.sysman.emSDK.view.util.maps.EmImageMap;
import oracle.sysman.util.logging.log4j.Log4jLogger;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XMLMenuManager
  implements EMService
{
  private static final Log4jLogger log = Log4jLogger.getLogger(XMLMenuManager.class);

  /**
   * Values of the appMode attribute that hideBasedOnAppMode checks for.
   */
  public static final String REPOSITORY_MODE = "repos";
  public static final String REPOLESS_MODE = "repoless";

  /**
   * Name of the subdirectory, under the configured virtual directory, that holds the menu files.
   */
  private static final String MENU_XML_DIR = "menu";

  /**
   * File name suffix that marks a menu file; removing it from a file's base name gives that file's
   * key in menuDocumentMap.
   */
  private static final String MENU_XML_FILE_SUFFIX = "_menu.xml";

  /**
   * Key of the base Document that every target menu starts from before the target type's
   * customizations are merged in.
   */
  private static final String DEFAULT_TARGET_MENU_NAME = "defaultTarget";

  private static final String MENU_ELEMENT = "menu";

  private static final String MENU_ITEM_ELEMENT = "menuItem";

  private static final String SUBMENU_ELEMENT = "submenu";

  private static final String SEPARATOR_ELEMENT = "separator";

  private static final String RADIO_GROUP_ELEMENT = "radioGroup";

  private static final String COMMAND_ELEMENT = "command";

  private static final String PROPERTY_ELEMENT = "property";

  private static final String MAP_ENTRY_ELEMENT = "mapEntry";

  private static final String LIST_ENTRY_ELEMENT = "listEntry";

  /**
   * Label attributes. copyLabelAttributes carries all five across during merges, but
   * labelSubsystem and labelMsgId are skipped when building commands and menus.
   */
  private static final String LABEL_ATTR_NAME = "label";

  private static final String LABEL_BASE_RB_ATTR_NAME = "labelBaseRB";

  private static final String LABEL_RB_KEY_ATTR_NAME = "labelRBKey";
  private static final String LABEL_SUBSYSTEM_ATTR_NAME = "labelSubsystem";
  private static final String LABEL_MSG_ID_ATTR_NAME = "labelMsgId";

  private static final String ACCESS_KEY_ATTR_NAME = "accessKey";

  private static final String ID_ATTR_NAME = "id";

  private static final String CLASS_ATTR_NAME = "class";

  private static final String ACCELERATOR_ATTR_NAME = "accelerator";

  private static final String SELECTABLE_ATTR_NAME = "selectable";

  private static final String ICON_ATTR_NAME = "iconURI";

  private static final String SHOW_IN_TOOLBAR_ATTR_NAME = "showInToolbar";

  private static final String TOOLBAR_ICON_URI_ATTR_NAME = "toolbarIconURI";

  private static final String APP_MODE_ATTR_NAME = "appMode";

  private static final String PARTIAL_SUBMIT_ATTR_NAME = "partialSubmit";

  private static final String BLOCK_INPUT_ATTR_NAME = "blockInput";
  private static final String PERM_DISABLE_ATTR_NAME = "permDisable";
  private static final String PERM_TYPE_ATTR_NAME = "permType";
  private static final String PERM_CLASS_ATTR_NAME = "permClass";

  private static final String PRIV_NAME_ATTR_NAME = "privName";
  private static final String SERVICE_NAME_ATTR_NAME = "serviceName";

  private static final String USER_ROLES_ATTR_NAME = "userRoles";

  private static final String NAME_ATTR_NAME = "name";

  private static final String VALUE_ATTR_NAME = "value";

  /**
   * The value "false" drops a command or removes a default item during a merge; any other value,
   * or no value, keeps it.
   */
  private static final String OPTED_IN_ATTR_NAME = "optedIn";

  /**
   * Read on items added to a submenu; only INDEX_FIRST_VALUE changes where they are placed.
   */
  private static final String INDEX_ATTR_NAME = "index";

  private static final String MENU_CUSTOMIZER_ATTR_NAME = "menuCustomizer";

  /**
   * When "true" on a submenu added by a customization, the submenu is appended at the end and
   * arrangeMultipleMenus runs.
   */
  private static final String TOP_LEVEL_MENU = "topLevelMenu";

  /**
   * Id of the separator in the default target menu; target-specific items are inserted before it.
   */
  private static final String POST_TARGET_SPECIFIC_SEPARATOR_ID = "defaultTarget_post_target_specific_sep";

  private static final String INDEX_FIRST_VALUE = "first";

  /**
   * Session attribute that holds the per-session map of fixed menus.
   */
  private static final String FIXED_MENU_CACHE_KEY = "oracle.sysman.core.app.menu.XMLMenuManager.fixed_menu_cache_key";
  /**
   * Id given to an empty EMMenu that is cached in place of a menu that could not be built, so
   * later calls return null without rebuilding.
   */
  private static final String PLACE_HOLDER_MENU_ID = "oracle.sysman.core.app.menu.XMLMenuManager.place_holder_menu_id";

  /**
   * Parsed Documents keyed by menu name, which is either a file's base name or a target type
   * answered by a provider; getTargetMenu adds provider Documents to it while serving requests.
   */
  private Map<String, Document> menuDocumentMap = Collections.synchronizedMap(new HashMap());

  /**
   * Command registry keyed by command id and shared by all menus; a later put with the same id
   * replaces the earlier command.
   */
  private Map<String, EMMenuCommand> menuCommandMap = Collections.synchronizedMap(new HashMap());

  /**
   * Customizers keyed by menu name; filled only during init, from each root's menuCustomizer
   * attribute.
   */
  private Map<String, EMMenuCustomizer> menuCustomizerMap = new HashMap();

  /**
   * Providers that are asked, in the order they were added, for a target type's menu XML when no
   * resource Document exists for it.
   */
  private List<EMMenuProvider> menuProviders = new ArrayList();

  @Override
  public void init()
  {
    if (log.isDebugEnabled()) {
      log.debug("XMLMenuManager: init() IN");
    }

    // The path is the virtual directory plus "menu/". The trailing slash matters because
    // processMenuXMLFiles rejects any path that does not end in "/".
    ConfigManager cm = ConfigManager.getInstance();
    String intgDir = cm.getVirtualDirectory();
    String menuXMLDirPath = intgDir + "menu" + "/";

    processMenuXMLFiles(menuXMLDirPath);

    if (log.isDebugEnabled())
      log.debug("XMLMenuManager: init() OUT");
  }

  /**
   * Returns the session's cached fixed menu unless it is missing or dirty. In that case the menu
   * is rebuilt from its Document, passed to its registered customizer if there is one, and cached
   * again. Every failure caches a place-holder and returns null, so later calls in the same
   * session return null at once through isPlaceHolderMenu until the entry is invalidated.
   */
  public EMMenu getEMMenu(String menuName)
  {
    EMMenu menu = getMenuFromCache(menuName);
    // A dirty entry, including a place-holder marked dirty by invalidateMenu, forces a rebuild
    // attempt.
    if ((menu == null) || (menu.isDirty()))
    {
      Document document = this.menuDocumentMap.get(menuName);
      if (document == null) {
        log.error("The Document for " + menuName + " menu is not found.");

        storePlaceHolderMenuInCache(menuName);
        return null;
      }

      Element menuElement = document.getDocumentElement();
      if (menuElement == null) {
        log.error("The Document for " + menuName + " menu is not a " + "valid document as it does not contain a root element.");

        storePlaceHolderMenuInCache(menuName);

        return null;
      }
      if (!"menu".equals(menuElement.getTagName())) {
        log.error("The menu element is not the root element in the Document for " + menuName + " menu.");

        storePlaceHolderMenuInCache(menuName);
        return null;
      }

      // Fixed menus are built with a null target name, so createEMMenuItem leaves the page context
      // alone.
      menu = createEMMenu(menuElement, menuName, null);
      if (menu != null) {
        // The id is set before the customizer runs, so the customizer already sees the menu name
        // as the menu's id.
        menu.setId(menuName);
        EMMenuCustomizer menuCustomizer = this.menuCustomizerMap.get(menuName);
        if (menuCustomizer != null) {
          menuCustomizer.customizeMenu(menu);
        }
        storeMenuIntoCache(menuName, menu);
      } else {
        storePlaceHolderMenuInCache(menuName);
        return null;
      }
    } else if (isPlaceHolderMenu(menu)) {
      return null;
    }
    return menu;
  }

  /**
   * Reads from a map kept in the current request's HTTP session, so each session holds its own
   * built menus. getSession() with no arguments creates a session if none exists.
   */
  private EMMenu getMenuFromCache(String menuName)
  {
    HttpServletRequest request = (HttpServletRequest)AdfUtil.servletRequest();
    HttpSession session = request.getSession();
    Map cache = (Map)session.getAttribute("oracle.sysman.core.app.menu.XMLMenuManager.fixed_menu_cache_key");
    if (cache != null) {
      return (EMMenu)cache.get(menuName);
    }
    return null;
  }

  /**
   * Creates the session map on the first store; a store replaces any earlier menu under the same
   * name.
   */
  private void storeMenuIntoCache(String menuName, EMMenu menu)
  {
    HttpServletRequest request = (HttpServletRequest)AdfUtil.servletRequest();
    HttpSession session = request.getSession();
    Map cache = (Map)session.getAttribute("oracle.sysman.core.app.menu.XMLMenuManager.fixed_menu_cache_key");
    if (cache == null) {
      cache = new HashMap();
      session.setAttribute("oracle.sysman.core.app.menu.XMLMenuManager.fixed_menu_cache_key", cache);
    }

    cache.put(menuName, menu);
  }

  /**
   * An empty EMMenu, marked only by its id, stands for a menu that could not be built.
   */
  private void storePlaceHolderMenuInCache(String menuName) {
    EMMenu menu = new EMMenu();
    menu.setId("oracle.sysman.core.app.menu.XMLMenuManager.place_holder_menu_id");
    storeMenuIntoCache(menuName, menu);
  }

  /**
   * Null is never a place-holder; otherwise the check looks only at the id.
   */
  private boolean isPlaceHolderMenu(EMMenu menu) {
    if (menu == null) {
      return false;
    }

    return "oracle.sysman.core.app.menu.XMLMenuManager.place_holder_menu_id".equals(menu.getId());
  }

  /**
   * True when nothing is cached for the name in this session or the cached entry is dirty; a
   * place-holder that is not dirty counts as not dirty.
   */
  public boolean isMenuDirty(String menuName)
  {
    EMMenu menu = getMenuFromCache(menuName);
    if ((menu == null) || (menu.isDirty())) {
      return true;
    }
    return false;
  }

  /**
   * Only marks the cached entry dirty, and the rebuild happens on the next getEMMenu call; does
   * nothing when no entry is cached.
   */
  public void invalidateMenu(String menuName)
  {
    final EMMenu menu = getMenuFromCache(menuName);
    if (menu != null)
      menu.setDirty(true);
  }

  /**
   * Same as getTargetMenu with a null target name, so menu items are built without a temporary
   * page context.
   */
  @Deprecated
  public EMMenu getTargetMenu(String targetType)
  {
    return getTargetMenu(null, targetType);
  }

  /**
   * Reuses the cached menu for this target unless it is dirty. Otherwise it merges the default
   * target Document with the target type's Document, builds an EMMenu from the result, customizes
   * it and stores it through TargetMenuCache. Unlike getEMMenu, a failure returns null and caches
   * nothing, so the next call tries again.
   */
  public EMMenu getTargetMenu(String targetName, String targetType)
  {
    EMMenu menu = TargetMenuCache.getTargetMenu(targetName, targetType);
    if ((menu != null) && (!menu.isDirty())) {
      return menu;
    }

    Document defaultDoc = this.menuDocumentMap.get("defaultTarget");
    if (defaultDoc == null) {
      log.error("The Document for default target menu is not found.");
      return null;
    }

    // A provider's Document is stored in menuDocumentMap, so providers are asked only until one
    // answers for this type. A null answer is not stored, and the providers are asked again on the
    // next call.
    Document custDoc = this.menuDocumentMap.get(targetType);
    if (custDoc == null) {
      custDoc = checkMenuProviders(targetType);
      if (custDoc != null) {
        this.menuDocumentMap.put(targetType, custDoc);
      }
    }
    // With a null custDoc the merge still returns a copy of the default menu, so a type with no
    // Document of its own gets the default target menu.
    Document mergedDoc = applyCustomizations(defaultDoc, custDoc, targetType);
    if (mergedDoc == null) {
      return null;
    }
    Element mergedMenuElement = mergedDoc.getDocumentElement();

    // targetType is passed as the menu name, and createEMMenuItem uses it as the type of the
    // temporary page context.
    menu = createEMMenu(mergedMenuElement, targetType, targetName);
    if (menu == null) {
      return null;
    }
    menu.setId(targetType);
    EMMenuCustomizer menuCustomizer = this.menuCustomizerMap.get(targetType);
    if (menuCustomizer != null) {
      // The customizer runs with the target set as the selection context. The finally clears the
      // selection contexts even if customizeMenu throws, so the target does not stay on the
      // current EMContext.
      ContextObject co = new ContextObject();
      co.setName(targetName);
      co.setType(targetType);
      EMContext emContext = EMContext.getCurrentEMContext();
      emContext.setSelectionContext(co);
      try
      {
        menuCustomizer.customizeMenu(menu);
      } finally {
        emContext.clearSelectionContexts();
      }
    }

    // When neither the merged XML nor the customizer set an icon, the icon mapped to this target
    // type in EmImageMap's getTargetType16 map is used; it stays null if the type has no entry.
    if (menu.getIconURI() == null)
    {
      EmImageMap emImageMap = (EmImageMap)AdfUtil.resolveVariable("sdk_EmImageMap");
      if (emImageMap != null) {
        String iconURI = (String)emImageMap.getTargetType16().get(targetType);
        menu.setIconURI(iconURI);
      }
    }

    TargetMenuCache.storeTargetMenu(targetName, targetType, menu);

    return menu;
  }

  public boolean isTargetMenuDirty(String targetName, String targetType)
  {
    // Looks up the cache with peekTargetMenu. Returns true when no menu is cached for the target
    // or the cached one is dirty.
    EMMenu menu = TargetMenuCache.peekTargetMenu(targetName, targetType);
    if ((menu == null) || (menu.isDirty())) {
      return true;
    }
    return false;
  }

  /**
   * Marks the cached target menu dirty so the next getTargetMenu call rebuilds it; does nothing
   * when none is cached.
   */
  public void invalidateTargetMenu(String targetName, String targetType)
  {
    final EMMenu menu = TargetMenuCache.peekTargetMenu(targetName, targetType);
    if (menu != null)
      menu.setDirty(true);
  }

  /**
   * Returns null for ids never registered, for commands dropped with optedIn="false", and for
   * commands whose class could not be created.
   */
  public EMMenuCommand getEMMenuCommand(String id)
  {
    return this.menuCommandMap.get(id);
  }

  /**
   * Creates the class by reflection through its no-argument constructor and registers the result
   * under id, replacing any command already registered there. If loading or construction throws
   * one of the three caught exceptions, it logs, returns null and registers nothing.
   */
  public EMMenuCommand createEMMenuCommand(String className, String id, boolean inTargetMenu)
  {
    EMMenuCommand cmd = null;
    try {

      Class cmdClass = Class.forName(className);
      cmd = (EMMenuCommand)cmdClass.newInstance();
      cmd.setId(id);
      cmd.setInTargetMenu(inTargetMenu);
    }
    catch (ClassNotFoundException cnfe) {
      log.error("Error in creating EMMenuCommand with id " + id, cnfe);
      return null;
    }
    catch (InstantiationException ie) {
      log.error("Error in creating EMMenuCommand with id " + id, ie);
      return null;
    }
    catch (IllegalAccessException iae) {
      log.error("Error in creating EMMenuCommand with id " + id, iae);
      return null;
    }

    if (cmd != null) {
      this.menuCommandMap.put(id, cmd);
    }

    return cmd;
  }

  /**
   * Only checkMenuProviders reads this list, in insertion order, so a provider added earlier wins
   * for a type that two providers can both supply.
   */
  public void addEMMenuProvider(EMMenuProvider provider)
  {
    this.menuProviders.add(provider);
  }

  // Keeps the parser from resolving external entities referenced by the menu XML.
  private static void disableExternalEntities(DocumentBuilderFactory factory)
  {
    // Each feature is set in its own try, so a parser that rejects one feature still gets the
    // other; a rejected feature is ignored and does not stop the load.
    try {
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    } catch (ParserConfigurationException ignored) {
    }
    try {
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    } catch (ParserConfigurationException ignored) {
    }
  }

  /**
   * Parses each menu file in the directory once, stores its Document under its base name,
   * registers its commands and creates its customizer. A problem with the directory or the parser
   * stops the whole load, while a file that fails to parse is only skipped.
   */
  private void processMenuXMLFiles(String menuXMLDir)
  {
    ConfigManager cm = ConfigManager.getInstance();

    if (log.isDebugEnabled()) {
      log.debug("Virtual path for menu XML dir: " + menuXMLDir);
    }

    // A null result from getResourcePaths is taken to mean the path is not a directory.
    if ((cm.getResourcePaths(menuXMLDir) == null) || (!menuXMLDir.endsWith("/")))
    {
      log.error(menuXMLDir + "is not a directory.");
      return;
    }

    String[] menuXMLFiles = cm.getResourceFiles(menuXMLDir, "_menu.xml");

    int fileSepIndex = menuXMLDir.lastIndexOf("/");

    if (menuXMLFiles == null) {
      log.error("Error in obtaining menu XML files from " + menuXMLDir);
      return;
    }

    if (menuXMLFiles.length == 0) {
      log.error("No XML files for menus found in the directory " + menuXMLDir);
      return;
    }

    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    disableExternalEntities(factory);

    // A single builder is created once and reused for every file in the loop.
    DocumentBuilder builder = null;
    try {
      builder = factory.newDocumentBuilder();
    } catch (ParserConfigurationException pce) {
      log.error("Error in configuring parser for reading menu XML files. ", pce);

      return;
    }

    for (int i = 0; i < menuXMLFiles.length; i++) {
      String menuXMLFile = menuXMLFiles[i];
      Document document = parseMenuXMLFile(builder, menuXMLFile);
      if (document != null) {
        // The key is the part of the path after the directory's last "/", minus the 9-character
        // suffix. With menuXMLDir "/int/menu/" and file "/int/menu/host_menu.xml", fileSepIndex is
        // 9 and the key is "host". This relies on each file path starting with menuXMLDir.
        String documentKey = menuXMLFile.substring(fileSepIndex + 1, menuXMLFile.length() - "_menu.xml".length());
        this.menuDocumentMap.put(documentKey, document);
        // Commands from every file are registered during init, before any menu is requested;
        // createEMMenuItem depends on this to find commands by id.
        processCommandElements(document, documentKey);
        EMMenuCustomizer menuCustomizer = getMenuCustomizer(document, documentKey);
        if (menuCustomizer != null)
          this.menuCustomizerMap.put(documentKey, menuCustomizer);
      }
    }
  }

  /**
   * Logs and returns null when reading or parsing fails; the finally closes the stream whatever
   * the outcome.
   */
  private Document parseMenuXMLFile(DocumentBuilder builder, String menuXMLFile)
  {
    if (menuXMLFile == null) {
      log.error("The " + menuXMLFile + " is not a valid File.");
      return null;
    }

    if (log.isDebugEnabled()) {
      log.debug("Parsing menu XML file: " + menuXMLFile);
    }

    Document document = null;
    ConfigManager cm = ConfigManager.getInstance();

    InputStream istream = null;
    try {
      istream = cm.getResourceAsStream(menuXMLFile);
      document = builder.parse(istream);
    } catch (SAXException se) {
      log.error("Error in parsing menu XML file " + menuXMLFile, se);
      return null;
    } catch (IOException ioe) {
      log.error("Error in parsing menu XML file " + menuXMLFile, ioe);
      return null;
    } finally {
      try {
        if (istream != null)
          istream.close();
      }
      catch (Exception ignored) {
      }
    }
    return document;
  }

  /**
   * getElementsByTagName finds command elements at any depth, including those inside submenus.
   * Whether they count as target-menu commands depends only on the menu's name, through
   * inTargetMenu.
   */
  private void processCommandElements(Document document, String menuName)
  {
    NodeList commandElements = document.getElementsByTagName("command");
    if (commandElements == null) return;

    int numElem = commandElements.getLength();
    for (int i = 0; i < numElem; i++) {
      Element commandElement = (Element)commandElements.item(i);
      EMMenuCommand cmd = createEMMenuCommand(commandElement, inTargetMenu(menuName));
      if (cmd != null)
        this.menuCommandMap.put(cmd.getId(), cmd);
    }
  }

  /**
   * Builds a command from a command element. It requires a non-empty id and class, returns null
   * when optedIn is "false", creates the class, and then copies the known attributes and property
   * children onto the command. Any failure returns null, so nothing is registered and menu items
   * that use that id are left out when menus are built.
   */
  private EMMenuCommand createEMMenuCommand(Element commandElement, boolean inTargetMenu)
  {
    if (commandElement == null) {
      return null;
    }

    String cmdId = commandElement.getAttribute("id");
    // DOM getAttribute returns "" for a missing attribute, and these checks test for exactly that.
    if ("".equals(cmdId)) {
      log.error("The command element does not have the required id attribute specified.");
      return null;
    }

    String optedIn = commandElement.getAttribute("optedIn");
    if ("false".equals(optedIn)) {
      return null;
    }

    String cmdClassName = commandElement.getAttribute("class");
    if ("".equals(cmdClassName)) {
      log.error("The command element with the id " + cmdId + " does " + "not have the required class attribute specified.");

      return null;
    }

    EMMenuCommand cmd = null;
    try {
      Class cmdClass = Class.forName(cmdClassName);
      cmd = (EMMenuCommand)cmdClass.newInstance();
      cmd.setId(cmdId);
      cmd.setInTargetMenu(inTargetMenu);
    }
    catch (ClassNotFoundException cnfe) {
      // A missing class is logged only at debug level, unlike the other failures below.
      if (log.isDebugEnabled()) {
        log.debug("Error in creating EMMenucommand for command element with id " + cmdId, cnfe);
      }

      return null;
    }
    catch (InstantiationException ie) {
      log.error("Error in creating EMMenucommand for command element with id " + cmdId, ie);

      return null;
    }
    catch (IllegalAccessException iae) {
      log.error("Error in creating EMMenucommand for command element with id " + cmdId, iae);

      return null;
    }
    catch (Throwable t) {
      // Any other Throwable from loading or constructing the class, such as an error in a static
      // initializer, also ends in a null result.
      log.error("Error in creating EMMenucommand for command element with id " + cmdId, t);

      return null;
    }

    // Attributes not named below, including id, class and optedIn, are ignored here.
    NamedNodeMap attrs = commandElement.getAttributes();
    int numAttrs = attrs.getLength();
    for (int i = 0; i < numAttrs; i++) {
      Attr attr = (Attr)attrs.item(i);
      String attrName = attr.getName();
      String attrValue = attr.getValue();
      // The first chain handles the label attributes. labelSubsystem and labelMsgId leave this
      // pass through continue, and the other label attributes fall through to the second chain,
      // where none of them matches.
      if ("label".equals(attrName)) {
        cmd.setLabel(attrValue); } else {
        if ("labelBaseRB".equals(attrName))
          cmd.setLabelBaseRB(attrValue);
        else if ("labelRBKey".equals(attrName))
          cmd.setLabelRBKey(attrValue);
        else if (("labelSubsystem".equals(attrName)) || ("labelMsgId".equals(attrName)))
        {
          continue;
        }

        if ("accessKey".equals(attrName))
        {
          // An access key must be exactly one character. "S" sets 'S', while "" or "Sa" only logs
          // a warning and leaves the key unset.
          if ((attrValue != null) && (attrValue.length() == 1)) {
            char accessKey = attrValue.charAt(0);
            cmd.setAccessKey(accessKey); } else {
            log.warn("The accessKey specified for command element with id" + cmdId + " is not a valid " + "character.");
          }
        }
        else if ("accelerator".equals(attrName))
        {
          // The value is parsed in AWTKeyStroke's string format, for example "control S". An
          // invalid string logs a warning, ex records the failure, and the accelerator stays
          // unset.
          AWTKeyStroke accelerator = null;
          boolean ex = false;
          try {
            accelerator = AWTKeyStroke.getAWTKeyStroke(attrValue);
          } catch (IllegalArgumentException iae) {
            log.warn("The String specified as accelerator for command element with id " + cmdId + " is not " + "a valid String representation of AWTKeyStroke.");

            ex = true;
          }

          if (!ex)
          {
            cmd.setAccelerator(accelerator); } 
        }
        else if ("selectable".equals(attrName)) {
          // Boolean.parseBoolean gives true only for "true" in any letter case, so any other
          // value, such as "yes", sets false.
          cmd.setSelectable(Boolean.parseBoolean(attrValue));
        }
        else if ("iconURI".equals(attrName)) {
          cmd.setIconURI(attrValue);
        }
        else if ("showInToolbar".equals(attrName)) {
          cmd.setShowInToolbar(Boolean.parseBoolean(attrValue));
        }
        else if ("toolbarIconURI".equals(attrName)) {
          cmd.setToolbarIconURI(attrValue);
        }
        else if ("appMode".equals(attrName)) {
          cmd.setAppMode(attrValue);
        }
        else if ("partialSubmit".equals(attrName)) {
          cmd.setPartialSubmit(Boolean.parseBoolean(attrValue));
        }
        else if ("blockInput".equals(attrName)) {
          cmd.setBlockInput(Boolean.parseBoolean(attrValue));
        }
        else if ("permDisable".equals(attrName)) {
          cmd.setPermDisable(Boolean.parseBoolean(attrValue));
        }
        else if ("permType".equals(attrName)) {
          cmd.setPermType(attrValue);
        }
        else if ("permClass".equals(attrName)) {
          cmd.setPermClass(attrValue);
        }
        else if ("privName".equals(attrName)) {
          cmd.setPrivName(attrValue);
        }
        else if ("serviceName".equals(attrName)) {
          cmd.setServiceName(attrValue);
        }
        else if ("userRoles".equals(attrName)) {
          cmd.setUserRoles(attrValue); }
      }
    }
    // Every child element must be a property element. One bad child, name or entry makes the whole
    // command null, even though its class has already been created.
    List<Element> propertyElements = getChildElements(commandElement);
    if (propertyElements == null) {
      return null;
    }
    int numProperties = propertyElements.size();
    for (int i = 0; i < numProperties; i++) {
      Element propertyElement = propertyElements.get(i);
      if (!"property".equals(propertyElement.getTagName())) {
        log.error("A command element can only have property elements as child elements. The command element with id " + cmdId + " has a child element " + propertyElement.getTagName());

        return null;
      }

      String propertyName = propertyElement.getAttribute("name");
      if (propertyName == null) {
        log.error("The property child element of the command element, with the id " + cmdId + ", does not have " + "the required name attribute specified.");

        return null;
      }

      // A value attribute takes precedence: the property becomes that String, and any child
      // entries are ignored.
      if (propertyElement.hasAttribute("value")) {
        String propertyValue = propertyElement.getAttribute("value");
        cmd.putValue(propertyName, propertyValue);
      } else {
        List propertyChildren = getChildElements(propertyElement);
        if (propertyChildren == null) {
          return null;
        }
        int numChildren = propertyChildren.size();
        if (numChildren == 0) {
          log.error("The property child element of the command element, with the id " + cmdId + ", neither " + "has a value specified, nor has map or list " + "entries as its children.");

          return null;
        }

        List listProperty = null;
        Map mapProperty = null;
        // The first child decides the kind. listEntry children become an ArrayList of their value
        // attributes in document order; mapEntry children become a HashMap from name to value;
        // mixing the two fails the command. For example, two listEntry children with values "a"
        // and "b" give the list ["a", "b"].
        Element firstChild = (Element)propertyChildren.get(0);
        if ("listEntry".equals(firstChild.getTagName())) {
          listProperty = new ArrayList();
          for (int j = 0; j < numChildren; j++) {
            Element child = (Element)propertyChildren.get(j);
            if (!"listEntry".equals(child.getTagName())) {
              log.error("Either all the child elements of a property element must be mapEntry or all must be listEntry. This is not the case for a property child element of the command element with the id " + cmdId);

              return null;
            }
            listProperty.add(child.getAttribute("value"));
          }
          cmd.putValue(propertyName, listProperty); } else {
          if (!"mapEntry".equals(firstChild.getTagName())) {
            log.error("The property element can only have listEntry or mapEntry as child elements. This is not the case for property element, which is the child element of the command element with the id " + cmdId);

            return null;
          }

          mapProperty = new HashMap();
          for (int j = 0; j < numChildren; j++) {
            Element child = (Element)propertyChildren.get(j);
            if (!"mapEntry".equals(child.getTagName())) {
              log.error("Either all the child elements of a property element must be mapEntry or all must be listEntry. This is not the case for a property child element of the command element with the id " + cmdId);

              return null;
            }

            String mapEntryName = child.getAttribute("name");
            if (mapEntryName == null) {
              log.error("The mapEntry child element of the property element (which is the child element of the command element with id " + cmdId + ") does not have the " + "required name attribute specified.");

              return null;
            }
            // When a mapEntry name repeats, the last value is kept.
            mapProperty.put(mapEntryName, child.getAttribute("value"));
          }
          cmd.putValue(propertyName, mapProperty);
        }
      }
    }

    return cmd;
  }

  /**
   * Creates the customizer named by the root's menuCustomizer attribute. Returns null when the
   * attribute is absent, when the root is not a menu element, or when the class cannot be created;
   * a missing class is logged only at debug level.
   */
  private EMMenuCustomizer getMenuCustomizer(Document document, String menuName)
  {
    Element menuElement = document.getDocumentElement();
    if (menuElement == null) {
      log.error("The Document for " + menuName + " menu is not a " + "valid document as it does not contain a root element.");

      return null;
    }
    if (!"menu".equals(menuElement.getTagName())) {
      log.error("The menu element is not the root element in the Document for " + menuName + " menu.");

      return null;
    }

    if (!menuElement.hasAttribute("menuCustomizer")) {
      return null;
    }
    String custClassName = menuElement.getAttribute("menuCustomizer");

    EMMenuCustomizer menuCustomizer = null;
    try {
      Class custClass = Class.forName(custClassName);
      menuCustomizer = (EMMenuCustomizer)custClass.newInstance();
      return menuCustomizer;
    }
    catch (ClassNotFoundException cnfe) {
      if (log.isDebugEnabled()) {
        log.debug("Error in creating EMMenuCustomizer for menu: " + menuName, cnfe);
      }

      return null;
    }
    catch (InstantiationException ie) {
      log.error("Error in creating EMMenuCustomizer for menu: " + menuName, ie);

      return null;
    }
    catch (IllegalAccessException iae) {
      log.error("Error in creating EMMenuCustomizer for menu: " + menuName, iae);
    }return null;
  }

  /**
   * Asks the providers in order, skips null entries, and parses only the first non-null stream.
   * Returns null when no provider answers or the stream cannot be parsed, which leaves the target
   * with the default menu only. Each call builds a fresh factory with the same external-entity
   * settings used by init.
   */
  private Document checkMenuProviders(String targetType)
  {
    Document document = null;
    InputStream is = null;

    EMMenuProvider provider = null;
    int numProviders = this.menuProviders.size();
    for (int i = 0; i < numProviders; i++) {
      provider = this.menuProviders.get(i);
      if (provider == null)
        continue;
      is = provider.getMenu(targetType);
      if (is != null) {
        break;
      }
    }

    if (is != null) {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      disableExternalEntities(factory);

      DocumentBuilder builder = null;
      try {
        builder = factory.newDocumentBuilder();
        document = builder.parse(is);
      } catch (ParserConfigurationException pce) {
        log.error("Error in configuring parser for reading menu XML input stream. ", pce);

        return null;
      } catch (SAXException se) {
        log.warn("Error in parsing menu XML input stream for target type " + targetType + " from provider " + provider, se);

        return null;
      } catch (IOException ioe) {
        log.warn("Error in parsing menu XML input stream for target type " + targetType + " from provider " + provider, ioe);

        return null;
      } finally {
        // The provider's stream is closed here, whether parsing succeeded or not.
        try {
          if (is != null)
            is.close();
        }
        catch (Exception ignored) {
        }
      }
    }
    return document;
  }

  /**
   * Builds one level of EMMenu from a menu element. It copies the label, access key and icon
   * attributes, then converts each child element in document order, recursing through
   * createEMOpenSubmenuMenuItem for submenus. A child that fails to convert is left out without
   * failing the menu; only a menu with no element children, or with a child that is not an
   * element, comment or text node, gives null.
   */
  private EMMenu createEMMenu(Element menuElement, String menuName, String targetName)
  {
    EMMenu menu = new EMMenu();

    // A menu hidden by appMode comes back empty rather than null, so callers still cache and
    // customize it.
    if (hideBasedOnAppMode(menuElement)) {
      return menu;
    }

    NamedNodeMap attrs = menuElement.getAttributes();
    int numAttrs = attrs.getLength();
    for (int i = 0; i < numAttrs; i++) {
      Attr attr = (Attr)attrs.item(i);
      String attrName = attr.getName();
      String attrValue = attr.getValue();
      if ("label".equals(attrName)) {
        menu.setLabel(attrValue); } else {
        if ("labelBaseRB".equals(attrName))
          menu.setLabelBaseRB(attrValue);
        else if ("labelRBKey".equals(attrName))
          menu.setLabelRBKey(attrValue);
        else if (("labelSubsystem".equals(attrName)) || ("labelMsgId".equals(attrName)))
        {
          continue;
        }

        if ("accessKey".equals(attrName))
        {
          if ((attrValue != null) && (attrValue.length() == 1)) {
            char accessKey = attrValue.charAt(0);
            menu.setAccessKey(accessKey); } else {
            log.warn("The accessKey specified for menu element in " + menuName + " menu is not a valid character.");
          }

        }
        else if ("iconURI".equals(attrName)) {
          menu.setIconURI(attrValue);
        }
      }
    }
    List menuChildren = getChildElements(menuElement);
    if (menuChildren == null) {
      return null;
    }
    int numChildren = menuChildren.size();
    if (numChildren == 0) {
      log.error("Error encounted while creating EMMenu for " + menuName + " menu. The menu element does not contain " + "any child elements.");

      return null;
    }

    for (int i = 0; i < numChildren; i++) {
      Element childElement = (Element)menuChildren.get(i);
      String tagName = childElement.getTagName();

      if ("menuItem".equals(tagName)) {
        EMMenuItem mi = createEMMenuItem(childElement, menuName, targetName);
        if (mi != null)
          menu.addMenuItem(mi); } else {
        if ("submenu".equals(tagName)) {
          EMOpenSubmenuMenuItem osmi = createEMOpenSubmenuMenuItem(childElement, menuName, targetName);

          if (osmi != null)
            menu.addMenuItem(osmi); } else {
          // A separator without an id is logged and left out. A separator hidden by appMode is
          // still added, but set invisible.
          if ("separator".equals(tagName)) {
            EMSeparatorMenuItem smi = new EMSeparatorMenuItem();
            if (!childElement.hasAttribute("id")) {
              log.error("The separator element in the menu " + menuName + "does not have the required id attribute " + "specified.");
            }
            else {
              String id = childElement.getAttribute("id");
              smi.setId(id);
              if (hideBasedOnAppMode(childElement)) {
                smi.setVisible(false);
              }
              menu.addMenuItem(smi);
            }
          } else if ("radioGroup".equals(tagName))
          {
            // The radio group object itself is not added. Its toggle items are added one by one in
            // order, and a group with any bad item adds nothing.
            EMRadioGroup radioGroup = createEMRadioGroup(childElement, menuName, targetName);

            if (radioGroup != null) {
              List menuItems = radioGroup.getContents();
              int numItems = menuItems.size();
              for (int j = 0; j < numItems; j++) {
                EMToggleMenuItem tmi = (EMToggleMenuItem)menuItems.get(j);
                menu.addMenuItem(tmi);
              }
            }
          } else {
            // An unknown tag is logged and skipped without failing the menu.
            log.error("An unexpected element " + tagName + "encountered in the menu " + menuName + ".");
          }
        }
      }
    }
    return menu;
  }

  /**
   * Looks up the id of the single command child in the registry and asks that command for the menu
   * item. Logs and returns null when the structure is wrong or no command is registered under the
   * id; that includes opted-out commands and commands whose class could not be created.
   */
  private EMMenuItem createEMMenuItem(Element element, String menuName, String targetName) {
    if ((element == null) || (!"menuItem".equals(element.getTagName())))
    {
      log.error("While creating menu " + menuName + ", the element " + element + " passed in for conversion to EMMenuItem " + "is not a valid menuItem element.");

      return null;
    }

    List childElements = getChildElements(element);
    if (childElements == null) {
      return null;
    }
    int numChildren = childElements.size();
    if (numChildren != 1) {
      log.error("The menuItem element should have exactly 1 child element (which should be a command element). In menu " + menuName + ", the menuItem element has " + numChildren + " elements.");

      return null;
    }

    Element commandElement = (Element)childElements.get(0);
    if (!"command".equals(commandElement.getTagName())) {
      log.error("The menuItem element can only have a command element as a child element. In menu " + menuName + ", the " + "menuItem element has a child element " + commandElement.getTagName());

      return null;
    }

    String cmdId = commandElement.getAttribute("id");
    if (cmdId == null) {
      log.error("In menu " + menuName + ", the command element does " + "not have the required id attribute specified.");

      return null;
    }

    EMMenuCommand cmd = this.menuCommandMap.get(cmdId);
    if (cmd == null) {
      log.error("While creating menu " + menuName + ", the command " + "object for the id " + cmdId + " was not found.");

      return null;
    }

    // For target menus, the page context is replaced by one naming the target, with type menuName,
    // while the command builds its item, and the finally puts the original back. Fixed menus pass
    // a null targetName and leave the context untouched.
    EMContext emContext = EMContext.getCurrentEMContext();
    EMMenuItem mi = null;
    ContextObject origPageCtx = emContext.getPageContext();
    try {
      if (targetName != null) {
        ContextObject tmpPageCtx = new ContextObject();
        tmpPageCtx.setName(targetName);
        tmpPageCtx.setType(menuName);
        emContext.setPageContext(tmpPageCtx);
      }
      PerfUtil.perfLogBegin("Create menu item with command id: " + cmdId);
      mi = cmd.getMenuItem(emContext);
    }
    catch (Throwable t) {
      if (log.isDebugEnabled()) {
        log.debug("An exception occured when invoking getMenuItem() method on the command object with id " + cmdId, t);
      }

    }
    finally
    {
      if (targetName != null) {
        emContext.setPageContext(origPageCtx);
      }
      // Ends the timing started by perfLogBegin; it sits in finally so the begin and end stay
      // paired even when getMenuItem fails.
      PerfUtil.endWithThreshold(2L);
    }
    return mi;
  }

  /**
   * Requires an id and exactly one menu child. The child is built recursively with the same menu
   * name and target name and then given the submenu's id. topLevelMenu is set only for the exact
   * value "true".
   */
  private EMOpenSubmenuMenuItem createEMOpenSubmenuMenuItem(Element element, String menuName, String targetName)
  {
    if ((element == null) || (!"submenu".equals(element.getTagName())))
    {
      log.error("While creating menu " + menuName + ", the element " + element + " passed in for conversion to " + "EMOpenSubmenuMenuItem is not a valid submenu " + "element.");

      return null;
    }

    EMOpenSubmenuMenuItem osmi = new EMOpenSubmenuMenuItem();

    if (!element.hasAttribute("id")) {
      log.error("In menu " + menuName + ", the submenu element does " + "not have the required id attribute specified.");

      return null;
    }
    String id = element.getAttribute("id");
    osmi.setId(id);

    if (element.hasAttribute("topLevelMenu")) {
      String topLevelMenu_str = element.getAttribute("topLevelMenu");
      if ("true".equals(topLevelMenu_str)) {
        osmi.setTopLevelMenu(true);
      }

    }

    List childElements = getChildElements(element);
    if (childElements == null) {
      return null;
    }
    int numChildren = childElements.size();
    // A wrong child count is logged only at debug level.
    if (numChildren != 1) {
      if (log.isDebugEnabled()) {
        log.debug("The submenu element should have exactly 1 child element (which should be a menu element). In menu " + menuName + ", the submenu element has " + numChildren + " elements.");
      }

      return null;
    }

    Element menuElement = (Element)childElements.get(0);
    if (!"menu".equals(menuElement.getTagName())) {
      log.error("The submenu element can only have a menu element as a child element. In menu " + menuName + ", the " + "submenu element has a child element " + menuElement.getTagName());

      return null;
    }

    EMMenu menu = createEMMenu(menuElement, menuName, targetName);
    if (menu == null) {
      return null;
    }

    menu.setId(osmi.getId());
    osmi.setMenu(menu);

    return osmi;
  }

  /**
   * Collects each child menuItem as a toggle item. A child that is not a menuItem, an item that
   * cannot be built, or a command that gives a non-toggle item makes the whole group null.
   */
  private EMRadioGroup createEMRadioGroup(Element element, String menuName, String targetName)
  {
    if ((element == null) || (!"radioGroup".equals(element.getTagName())))
    {
      log.error("While creating menu " + menuName + ", the element " + element + " passed in for conversion to " + "EMRadioGroup is not a valid radioGroup element.");

      return null;
    }

    EMRadioGroup radioGroup = new EMRadioGroup();

    List childElements = getChildElements(element);
    if (childElements == null) {
      return null;
    }
    int numChildren = childElements.size();
    if (numChildren == 0) {
      log.error("In menu " + menuName + ", the radioGroup element has " + "0 child elements. It should have at least 1 child " + "menuItem element.");

      return null;
    }

    for (int i = 0; i < numChildren; i++) {
      Element menuElement = (Element)childElements.get(i);
      if (!"menuItem".equals(menuElement.getTagName())) {
        log.error("The radioGroup element can only have a menuItem as a child element. In menu " + menuName + ", it has a child element " + menuElement.getTagName());

        return null;
      }

      EMMenuItem mi = createEMMenuItem(menuElement, menuName, targetName);
      // createEMMenuItem has already logged why no item could be created
      if (mi == null) {
        return null;
      }
      if (!(mi instanceof EMToggleMenuItem)) {
        log.error("The command element attached to the menuItem element inside a radioGroup must have selectable attribute specified to be true. In menu " + menuName + ", the command element with the id " + mi.getMenuCommand().getId() + " has this attribute " + "as false.");

        return null;
      }

      radioGroup.add((EMToggleMenuItem)mi);
    }

    return radioGroup;
  }

  /**
   * Returns the element children of element in document order, skipping comments (DOM node type 8)
   * and text (type 3). The first pass returns null if any other node type is present, such as
   * CDATA or a processing instruction, and callers treat null as failure. An element with no
   * element children gives an empty list.
   */
  private List<Element> getChildElements(Element element)
  {
    if (element == null) {
      return null;
    }
    List childElements = new ArrayList();

    NodeList childNodes = element.getChildNodes();
    int numChildren = childNodes.getLength();
    int i;
    for (i = 0; i < numChildren; i++) {
      Node childNode = childNodes.item(i);
      if ((childNode.getNodeType() != 8) && (childNode.getNodeType() != 3) && (childNode.getNodeType() != 1))
      {
        log.error("Only elements or comments are allowed as children of an element.");

        return null;
      }
    }

    for (i = 0; i < numChildren; i++) {
      Node childNode = childNodes.item(i);
      if ((childNode.getNodeType() != 8) && (childNode.getNodeType() != 3))
      {
        childElements.add((Element)childNode);
      }
    }
    return childElements;
  }

  /**
   * Merges the target type's Document into a deep clone of the default target Document and returns
   * the clone; defaultDoc itself is not edited, and a null custDoc gives a plain copy. Only the
   * default menu's top-level menuItems and submenus are matched by id. New items go before the
   * post-target-specific separator, matched items are opted out or replaced, and opted-out
   * defaults are removed at the end. Returns null when the default menu or the customization is
   * malformed.
   */
  private Document applyCustomizations(Document defaultDoc, Document custDoc, String targetType)
  {
    Element defaultMenuElement = defaultDoc.getDocumentElement();
    if (defaultMenuElement == null) {
      log.error("The Document for default target menu is not a valid document as it does not contain a root element.");

      return null;
    }
    if (!"menu".equals(defaultMenuElement.getTagName())) {
      if (log.isDebugEnabled()) {
        log.debug("The menu element is not the root element in the Document for default target menu.");
      }

      return null;
    }

    Element custMenuElement = null;
    if (custDoc != null) {
      custMenuElement = custDoc.getDocumentElement();
      if (custMenuElement == null) {
        log.error("The Document for " + targetType + " menu is not " + "a valid document as it does not contain a root " + "element. Hence, no customizations are being " + "applied over the default target menu.");

        // A customization Document with a bad root is ignored rather than failing the merge, so
        // the target still gets the default menu.
        custDoc = null;
      } else if (!"menu".equals(custMenuElement.getTagName())) {
        log.error("The menu element is not the root element in the Document for " + targetType + " menu. Hence, no " + "customizations are being applied over the " + "menu.");

        custDoc = null;
      }
    }

    // Every edit below is made on this copy.
    Document mergedDoc = (Document)defaultDoc.cloneNode(true);
    Element mergedMenuElement = mergedDoc.getDocumentElement();
    if (mergedMenuElement == null) {
      log.error("The Document for default target menu is not a valid document as it does not contain a root element.");

      return null;
    }
    if (!"menu".equals(mergedMenuElement.getTagName())) {
      log.error("The menu element is not the root element in the Document for default target menu.");

      return null;
    }

    List mergedMenuChildren = getChildElements(mergedMenuElement);
    if (mergedMenuChildren == null) {
      return null;
    }
    int numChildren = mergedMenuChildren.size();
    if (numChildren == 0) {
      if (log.isDebugEnabled()) {
        log.debug("Error encountered while creating EMMenu for " + targetType + " menu. The menu element for the default " + "menu does not contain any child elements.");
      }

      return null;
    }
    // Maps each default command id to its command element and each default submenu id to its
    // submenu element. Radio groups are allowed but not indexed, so a customization cannot replace
    // or opt them out.
    Map idElemMap = new HashMap();

    Element sepElement = null;
    for (int i = 0; i < numChildren; i++) {
      Element childElement = (Element)mergedMenuChildren.get(i);
      String tagName = childElement.getTagName();

      if ("menuItem".equals(tagName)) {
        Element cmdElement = getEnclosedCommandElement(childElement, "defaultTarget");
        if (cmdElement == null) {
          return null;
        }
        String id = cmdElement.getAttribute("id");
        if (id == null) {
          log.error("In default target menu the command element does not have the required id attribute specified.");

          return null;
        }
        idElemMap.put(id, cmdElement); } else {
        if ("submenu".equals(tagName)) {
          String id = childElement.getAttribute("id");
          if (id == null) {
            log.error("In default target menu the submenu element does not have the required id attribute specified.");

            return null;
          }
          idElemMap.put(id, childElement); } else {
          if ("separator".equals(tagName)) {
            String id = childElement.getAttribute("id");
            if (id == null) {
              log.error("In default target menu the separator element does not have the required id attribute specified.");

              return null;
            }
            // This separator becomes the insertion anchor. If the default menu has none,
            // sepElement stays null, and insertBefore(node, null) appends at the end.
            if ("defaultTarget_post_target_specific_sep".equals(id))
              sepElement = childElement; 
          }
          else if (!"radioGroup".equals(tagName))
          {
            log.error("An unexpected element " + tagName + "encountered in the default target menu.");

            return null;
          }
        }
      }
    }
    if (custDoc != null)
    {
      // The customization root's label attributes and icon override those of the default root.
      copyLabelAttributes(custMenuElement, mergedMenuElement);

      if (custMenuElement.hasAttribute("iconURI")) {
        mergedMenuElement.setAttribute("iconURI", custMenuElement.getAttribute("iconURI"));
      }

    }

    boolean multiMenu = false;
    if (custDoc != null) {
      List custMenuChildren = getChildElements(custMenuElement);
      if (custMenuChildren == null) {
        return null;
      }
      int num = custMenuChildren.size();
      for (int i = 0; i < num; i++) {
        Element childElement = (Element)custMenuChildren.get(i);
        String tagName = childElement.getTagName();

        if ("menuItem".equals(tagName)) {
          Element cmdElement = getEnclosedCommandElement(childElement, targetType);
          if (cmdElement == null) {
            return null;
          }
          String id = cmdElement.getAttribute("id");
          if (id == null) {
            log.error("In the menu xml for " + targetType + " the command element does not have the " + "required id attribute specified.");

            return null;
          }

          Element defaultElement = (Element)idElemMap.get(id);
          // A command id the default menu does not have adds the whole menuItem before the anchor
          // separator.
          if (defaultElement == null) {
            Node importedNode = mergedDoc.importNode(childElement, true);
            mergedMenuElement.insertBefore(importedNode, sepElement);
          } else {
            // For a matched id, optedIn="false" only marks the default for removal in the final
            // pass. Any other value replaces the default command with the customization's command.
            // That command first receives the default's label attributes, then is imported with id
            // targetType + "_" + id (for example "host_start" for type "host" and id "start"), and
            // a new command is registered under that id with inTargetMenu true. The default
            // command's registration is left as it was.
            String optedInValue = cmdElement.getAttribute("optedIn");
            if ("false".equals(optedInValue)) {
              defaultElement.setAttribute("optedIn", "false");
            } else {
              // Setting "true" on the default before it is replaced keeps the final removal pass
              // from acting on the now-detached element.
              defaultElement.setAttribute("optedIn", "true");
              copyLabelAttributes(defaultElement, cmdElement);

              Node importedNode = mergedDoc.importNode(cmdElement, true);
              Element importedCmdElement = (Element)importedNode;
              importedCmdElement.setAttribute("id", targetType + "_" + id);
              Node defParentNode = defaultElement.getParentNode();
              defParentNode.replaceChild(importedNode, defaultElement);
              EMMenuCommand cmd = createEMMenuCommand(importedCmdElement, true);
              if (cmd != null)
                this.menuCommandMap.put(cmd.getId(), cmd);
            }
          }
        }
        else if ("submenu".equals(tagName)) {
          String id = childElement.getAttribute("id");
          if (id == null) {
            log.error("In the menu xml for " + targetType + " the command element does not have the " + "required id attribute specified.");

            return null;
          }

          Element defaultElement = (Element)idElemMap.get(id);
          if (defaultElement == null) {
            Node importedNode = mergedDoc.importNode(childElement, true);
            // A new submenu with topLevelMenu="true" is appended at the very end and turns on
            // arrangeMultipleMenus; other new submenus go before the anchor separator.
            boolean insertAtEnd = false;

            if (childElement.hasAttribute("topLevelMenu")) {
              String topLevelMenu_str = childElement.getAttribute("topLevelMenu");
              if ("true".equals(topLevelMenu_str)) {
                multiMenu = true;
                insertAtEnd = true;
              }

            }

            if (insertAtEnd)
              mergedMenuElement.insertBefore(importedNode, null);
            else
              mergedMenuElement.insertBefore(importedNode, sepElement);
          }
          else {
            // A submenu with a matching id is merged in place inside the default one.
            customizeSubmenuElement(defaultElement, childElement, targetType);
          }
        } else if ("separator".equals(tagName)) {
          // Separators and radio groups from the customization are always added and never matched
          // against the default menu; any other tag makes the whole merge fail.
          Node importedNode = mergedDoc.importNode(childElement, true);
          mergedMenuElement.insertBefore(importedNode, sepElement);
        } else if ("radioGroup".equals(tagName)) {
          Node importedNode = mergedDoc.importNode(childElement, true);
          mergedMenuElement.insertBefore(importedNode, sepElement);
        } else { log.error("An unexpected element " + tagName + "encountered in the menu xml for " + targetType + "."); return null;
        }
      }
    }

    // In the removal pass, an opted-out default command is removed together with its enclosing
    // menuItem, and an opted-out default submenu is removed directly. Defaults the customization
    // never names are removed too if their own XML says optedIn="false". Every indexed element is
    // top-level, so mergedMenuElement is always its parent.
    Collection elements = idElemMap.values();
    Iterator it = elements.iterator();
    while (it.hasNext()) {
      Element elem = (Element)it.next();
      String tagName = elem.getTagName();
      if ("command".equals(tagName)) {
        String optedInValue = elem.getAttribute("optedIn");
        if ("false".equals(optedInValue)) {
          Element parent = (Element)elem.getParentNode();
          mergedMenuElement.removeChild(parent);
        }
      }
      else if ("submenu".equals(tagName)) {
        String optedInValue = elem.getAttribute("optedIn");
        if ("false".equals(optedInValue)) {
          mergedMenuElement.removeChild(elem);
        }

      }

    }

    // Runs only when a top-level submenu was added.
    if (multiMenu)
      arrangeMultipleMenus(mergedDoc, mergedMenuElement, targetType);
    return mergedDoc;
  }

  /**
   * Returns the single command child of a menuItem element. Logs and returns null when the element
   * does not have exactly one element child or that child is not a command; menuName appears only
   * in the log text.
   */
  private Element getEnclosedCommandElement(Element menuElement, String menuName)
  {
    List childElements = getChildElements(menuElement);
    if (childElements == null) {
      return null;
    }
    int numChildren = childElements.size();
    if (numChildren != 1) {
      log.error("The menuItem element should have exactly 1 child element (which should be a command element). In menu " + menuName + ", the menuItem element has " + numChildren + " elements.");

      return null;
    }

    Element commandElement = (Element)childElements.get(0);
    if (!"command".equals(commandElement.getTagName())) {
      log.error("The menuItem element can only have a command element as a child element. In menu " + menuName + ", the " + "menuItem element has a child element " + commandElement.getTagName());

      return null;
    }
    return commandElement;
  }

  /**
   * Copies each of the five label attributes that srcElement has onto destElement, overwriting
   * existing values; attributes missing from the source leave the destination's values as they
   * were.
   */
  private void copyLabelAttributes(Element srcElement, Element destElement) {
    if (srcElement.hasAttribute("label")) {
      destElement.setAttribute("label", srcElement.getAttribute("label"));
    }

    if (srcElement.hasAttribute("labelBaseRB")) {
      destElement.setAttribute("labelBaseRB", srcElement.getAttribute("labelBaseRB"));
    }

    if (srcElement.hasAttribute("labelRBKey")) {
      destElement.setAttribute("labelRBKey", srcElement.getAttribute("labelRBKey"));
    }

    if (srcElement.hasAttribute("labelSubsystem")) {
      destElement.setAttribute("labelSubsystem", srcElement.getAttribute("labelSubsystem"));
    }

    if (srcElement.hasAttribute("labelMsgId"))
      destElement.setAttribute("labelMsgId", srcElement.getAttribute("labelMsgId"));
  }

  /**
   * Merges a customization submenu into the matching default submenu by working on each submenu's
   * single menu child. Only menuItem and separator children of the customization menu are
   * considered; other tags are ignored. Finally the default submenu's optedIn becomes "false" only
   * if the customization says so, otherwise "true"; this last step runs even when no items were
   * merged.
   */
  private void customizeSubmenuElement(Element defElement, Element custElement, String menuName)
  {
    List custSubmenuChildren = getChildElements(custElement);
    if (custSubmenuChildren == null) {
      return;
    }
    Element custMenuElement = null;
    // When the customization submenu does not have exactly one child, no items are merged.
    if (custSubmenuChildren.size() == 1) {
      custMenuElement = (Element)custSubmenuChildren.get(0);
      String tagName = custMenuElement.getTagName();
      if (!"menu".equals(tagName)) {
        log.error("The submenu in menu for " + menuName + " with " + "id " + custElement.getAttribute("id") + " has a child element other than the menu element.");

        return;
      }

      List custMenuChildren = getChildElements(custMenuElement);
      if (custMenuChildren == null) {
        return;
      }
      List defSubmenuChildren = getChildElements(defElement);
      if (defSubmenuChildren == null) {
        return;
      }
      Element defMenuElement = null;
      if (defSubmenuChildren.size() == 0) {
        log.error("The submenu with id " + defElement.getAttribute("id") + " in the " + "default target menu has no child elements. It " + "should have exactly one menu element as a child " + "element.");

        return;
      }

      if (defSubmenuChildren.size() > 1) {
        log.error("The submenu with id " + defElement.getAttribute("id") + " in the " + "default target menu has more than one child " + "elements. It should have exactly one menu " + "element as a child element.");

        return;
      }

      defMenuElement = (Element)defSubmenuChildren.get(0);
      tagName = defMenuElement.getTagName();
      if (!"menu".equals(tagName)) {
        log.error("The submenu in the default target menu with id " + defElement.getAttribute("id") + " has a child element other than the menu " + "element.");

        return;
      }

      List defMenuChildren = getChildElements(defMenuElement);
      if (defMenuChildren == null) {
        return;
      }
      int numDef = defMenuChildren.size();
      // Only the default submenu's menuItem commands are indexed, so its nested submenus and
      // separators cannot be matched or opted out.
      Map idElemMap = new HashMap();
      for (int i = 0; i < numDef; i++) {
        Element childElement = (Element)defMenuChildren.get(i);
        String tag = childElement.getTagName();

        if ("menuItem".equals(tag)) {
          Element cmdElement = getEnclosedCommandElement(childElement, "defaultTarget");

          if (cmdElement == null) {
            return;
          }
          String id = cmdElement.getAttribute("id");
          if (id == null) {
            log.error("In default target menu the command element does not have the required id attribute specified.");

            return;
          }
          idElemMap.put(id, cmdElement);
        }

      }

      // firstDefElement anchors index="first" insertions. Default [A, B] with customization items
      // X (first), Y, Z (first) becomes [X, A, B], then [X, A, B, Y], then [X, Z, A, B, Y],
      // because the anchor stays A. In an empty default menu, "first" items are appended, and the
      // first item appended without "first" becomes the anchor.
      Element firstDefElement = null;
      if (numDef > 0) {
        firstDefElement = (Element)defMenuChildren.get(0);
      }
      Document defElementDoc = defElement.getOwnerDocument();

      int numCust = custMenuChildren.size();
      for (int i = 0; i < numCust; i++) {
        Element child = (Element)custMenuChildren.get(i);
        tagName = child.getTagName();
        String indexValue = null;
        boolean addElement = false;
        if ("menuItem".equals(tagName)) {
          Element cmdElement = getEnclosedCommandElement(child, menuName);
          if (cmdElement == null) {
            return;
          }
          String id = cmdElement.getAttribute("id");
          if (id == null) {
            log.error("In the menu xml for " + menuName + " the command element does not have the " + "required id attribute specified.");

            return;
          }

          Element defaultElement = (Element)idElemMap.get(id);
          if (defaultElement == null) {
            // A menuItem the default does not have is added, placed by the index attribute of its
            // command element.
            indexValue = cmdElement.getAttribute("index");
            addElement = true;
          } else {
            String optedInValue = cmdElement.getAttribute("optedIn");
            if ("false".equals(optedInValue)) {
              defaultElement.setAttribute("optedIn", "false");
            } else {
              defaultElement.setAttribute("optedIn", "true");
              // The customization's command replaces the default one, keeping the default's label
              // attributes. Its id becomes menuName + "_" + id, and a separate command is
              // registered for that id.
              copyLabelAttributes(defaultElement, cmdElement);
              Element importedCmdElement = (Element)defElementDoc.importNode(cmdElement, true);
              importedCmdElement.setAttribute("id", menuName + "_" + id);
              defaultElement.getParentNode().replaceChild(importedCmdElement, defaultElement);
              EMMenuCommand cmd = createEMMenuCommand(importedCmdElement, true);
              if (cmd != null)
                this.menuCommandMap.put(cmd.getId(), cmd);
            }
          }
        }
        else if ("separator".equals(tagName))
        {
          // A separator is always added, placed by its own index attribute.
          indexValue = child.getAttribute("index");
          addElement = true;
        }

        if (addElement) {
          Node importedNode = defElementDoc.importNode(child, true);
          if ("first".equals(indexValue)) {
            if (firstDefElement == null)
              defMenuElement.appendChild(importedNode);
            else
              defMenuElement.insertBefore(importedNode, firstDefElement);
          } else {
            defMenuElement.appendChild(importedNode);
            if (firstDefElement == null)
              firstDefElement = (Element)importedNode;
          }
        }
      }
      // Opted-out default commands are removed together with their enclosing menuItem from the
      // default submenu's menu.
      Collection elements = idElemMap.values();
      Iterator it = elements.iterator();
      while (it.hasNext()) {
        Element elem = (Element)it.next();
        String tag = elem.getTagName();
        if ("command".equals(tag)) {
          String optedInValue = elem.getAttribute("optedIn");
          if ("false".equals(optedInValue)) {
            Element parent = (Element)elem.getParentNode();
            defMenuElement.removeChild(parent);
          }
        }

      }

    }

    String optedInValue = custElement.getAttribute("optedIn");
    if ("false".equals(optedInValue)) {
      defElement.setAttribute("optedIn", "false");
    } else {
      defElement.setAttribute("optedIn", "true");
    }
  }

  /**
   * Returns true when appMode is "repos" and EMServletUtil.isEMRepositoryless() is false, or when
   * appMode is "repoless" and that call is true. A missing appMode reads as "" and never hides.
   */
  private boolean hideBasedOnAppMode(Element element)
  {
    String appModeValue = element.getAttribute("appMode");
    if (appModeValue != null) {
      if (("repos".equals(appModeValue)) && (!EMServletUtil.isEMRepositoryless()))
        return true;
      if (("repoless".equals(appModeValue)) && (EMServletUtil.isEMRepositoryless())) {
        return true;
      }

    }

    return false;
  }

  /**
   * Moves every child that comes before the first submenu marked topLevelMenu="true" into a new
   * submenu with id "_" + targetType and topLevelMenu="true". The new submenu's menu takes the
   * merged root's label attributes, and the submenu is put first. For type "host", children [A, B,
   * sep, S], with S top-level, become [submenu "_host" holding menu [A, B, sep], S]. If no child
   * is top-level, every child is moved.
   */
  private void arrangeMultipleMenus(Document doc, Element mergedMenuElem, String targetType)
  {
    DocumentFragment docFrag = doc.createDocumentFragment();
    List childElements = getChildElements(mergedMenuElem);
    if (childElements != null) {
      int numElements = childElements.size();
      for (int i = 0; i < numElements; i++) {
        Element elem = (Element)childElements.get(i);
        String tagName = elem.getTagName();

        if ("submenu".equals(tagName)) {
          String topLevelMenu = elem.getAttribute("topLevelMenu");
          if ("true".equals(topLevelMenu)) {
            break;
          }

        }

        // Removing nodes inside the loop is fine because the loop walks the list returned by
        // getChildElements, not the live NodeList.
        mergedMenuElem.removeChild(elem);
        docFrag.appendChild(elem);
      }

      Element submenuElem = doc.createElement("submenu");
      Element menuElem = doc.createElement("menu");

      submenuElem.setAttribute("id", "_" + targetType);
      submenuElem.setAttribute("topLevelMenu", "true");

      copyLabelAttributes(mergedMenuElem, menuElem);

      menuElem.appendChild(docFrag);
      submenuElem.appendChild(menuElem);

      // The first child may be a leftover text or comment node; inserting before it still puts the
      // new submenu ahead of every element child.
      Node firstChild = mergedMenuElem.getFirstChild();

      mergedMenuElem.insertBefore(submenuElem, firstChild);
    }
  }

  @Override
  public void destroy()
  {
    // Clears the parsed Documents and the command registry.
    this.menuDocumentMap.clear();
    this.menuCommandMap.clear();
  }

  private static class MenuXMLFileFilter
    implements FilenameFilter
  {
    @Override
    public boolean accept(File dir, String name)
    {
      // Accepts names ending in "_menu.xml"; a null name is rejected.
      if ((name != null) && (name.endsWith("_menu.xml"))) {
        return true;
      }
      return false;
    }
  }

  private boolean inTargetMenu(String menuName)
  {
    // Returns false only for the names file, view, favorites, grid and help, and true for any
    // other name, including "defaultTarget" and every target type.
    if (("file".equals(menuName)) || ("view".equals(menuName)) || ("favorites".equals(menuName)) || ("grid".equals(menuName)) || ("help".equals(menuName)))
    {
      return false;
    }

    return true;
  }
}

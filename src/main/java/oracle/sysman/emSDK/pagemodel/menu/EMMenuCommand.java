package oracle.sysman.emSDK.pagemodel.menu;

import java.awt.AWTKeyStroke;
import java.util.HashMap;
import java.util.Map;

import oracle.sysman.emSDK.pagemodel.EMContext;

/**
 * What a menu item does, as declared by a command element of a menu XML file: its label, keys,
 * icons, the permission or privilege that enables it and free properties (putValue). The
 * element names the class (a subclass) that is created for it. The menu item for a page is
 * made by getMenuItem: a toggle item when the command is selectable, else a plain one.
 */
public class EMMenuCommand implements java.io.Serializable
{
  private String m_id;
  private boolean m_inTargetMenu;
  private String m_label;
  private String m_labelBaseRB;
  private String m_labelRBKey;
  private char m_accessKey;
  private AWTKeyStroke m_accelerator;
  private boolean m_selectable;
  private String m_iconURI;
  private boolean m_showInToolbar;
  private String m_toolbarIconURI;
  private String m_appMode;
  private boolean m_partialSubmit;
  private boolean m_blockInput;
  private boolean m_permDisable;
  private String m_permType;
  private String m_permClass;
  private String m_privName;
  private String m_serviceName;
  private String m_userRoles;
  private final Map<String, Object> m_values = new HashMap<String, Object>();

  /** The menu item of this command for the given page context. */
  public EMMenuItem getMenuItem(EMContext emContext)
  {
    return m_selectable ? new EMToggleMenuItem(this) : new EMMenuItem(this);
  }

  public String getId() { return m_id; }
  public void setId(String id) { m_id = id; }
  public boolean isInTargetMenu() { return m_inTargetMenu; }
  public void setInTargetMenu(boolean inTargetMenu) { m_inTargetMenu = inTargetMenu; }
  public String getLabel() { return m_label; }
  public void setLabel(String label) { m_label = label; }
  public String getLabelBaseRB() { return m_labelBaseRB; }
  public void setLabelBaseRB(String labelBaseRB) { m_labelBaseRB = labelBaseRB; }
  public String getLabelRBKey() { return m_labelRBKey; }
  public void setLabelRBKey(String labelRBKey) { m_labelRBKey = labelRBKey; }
  public char getAccessKey() { return m_accessKey; }
  public void setAccessKey(char accessKey) { m_accessKey = accessKey; }
  public AWTKeyStroke getAccelerator() { return m_accelerator; }
  public void setAccelerator(AWTKeyStroke accelerator) { m_accelerator = accelerator; }
  public boolean isSelectable() { return m_selectable; }
  public void setSelectable(boolean selectable) { m_selectable = selectable; }
  public String getIconURI() { return m_iconURI; }
  public void setIconURI(String iconURI) { m_iconURI = iconURI; }
  public boolean isShowInToolbar() { return m_showInToolbar; }
  public void setShowInToolbar(boolean showInToolbar) { m_showInToolbar = showInToolbar; }
  public String getToolbarIconURI() { return m_toolbarIconURI; }
  public void setToolbarIconURI(String toolbarIconURI) { m_toolbarIconURI = toolbarIconURI; }
  public String getAppMode() { return m_appMode; }
  public void setAppMode(String appMode) { m_appMode = appMode; }
  public boolean isPartialSubmit() { return m_partialSubmit; }
  public void setPartialSubmit(boolean partialSubmit) { m_partialSubmit = partialSubmit; }
  public boolean isBlockInput() { return m_blockInput; }
  public void setBlockInput(boolean blockInput) { m_blockInput = blockInput; }
  public boolean isPermDisable() { return m_permDisable; }
  public void setPermDisable(boolean permDisable) { m_permDisable = permDisable; }
  public String getPermType() { return m_permType; }
  public void setPermType(String permType) { m_permType = permType; }
  public String getPermClass() { return m_permClass; }
  public void setPermClass(String permClass) { m_permClass = permClass; }
  public String getPrivName() { return m_privName; }
  public void setPrivName(String privName) { m_privName = privName; }
  public String getServiceName() { return m_serviceName; }
  public void setServiceName(String serviceName) { m_serviceName = serviceName; }
  public String getUserRoles() { return m_userRoles; }
  public void setUserRoles(String userRoles) { m_userRoles = userRoles; }

  /** Sets a free property: a String, a List of strings or a Map of strings. */
  public void putValue(String name, Object value)
  {
    m_values.put(name, value);
  }

  public Object getValue(String name)
  {
    return m_values.get(name);
  }
}

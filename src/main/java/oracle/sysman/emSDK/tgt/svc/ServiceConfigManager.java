/*
 * Keeps service page settings for each registered target type: view links and admin links ordered
 * by position, plus type properties. A caller must first register a type with
 * initializeTargetTypeConfig. The add methods then find its TypeConfig through getConfig and throw
 * EMException for a type not yet registered. Every public method that touches the shared map is
 * synchronized on the manager.
 */
package oracle.sysman.emSDK.tgt.svc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.svc.Service;
import oracle.sysman.emSDK.util.jdk.EMException;

/**
 * Keeps, per service target type, the extra view and admin links (by position) and the
 * type properties that integrations add to the service pages.
 */
public class ServiceConfigManager implements Service
{
  private static class TypeConfig
  {
    /**
     * A TreeMap orders links by position, not by when they were added: positions 3 then 1 come
     * back as 1, 3. A second link at the same position replaces the first.
     */
    Map<Integer, ServiceUILinkDetail> viewLinks = new TreeMap<Integer, ServiceUILinkDetail>();
    Map<Integer, ServiceUILinkDetail> adminLinks = new TreeMap<Integer, ServiceUILinkDetail>();
    /**
     * Keeps duplicates and the order of the add calls.
     */
    List<TargetPropertyMetaData> typeProperties = new ArrayList<TargetPropertyMetaData>();
  }

  private final Map<String, TypeConfig> m_configs = new HashMap<String, TypeConfig>();

  public void init(ServletContext ctx) throws Exception
  {
  }

  public synchronized void destroy()
  {
    // After this, every add method throws until its type is registered again.
    m_configs.clear();
  }

  /** Starts the configuration of a target type; one already started is kept. */
  public synchronized void initializeTargetTypeConfig(String targetType) throws EMException
  {
    if (targetType == null)
      throw new EMException("No target type given");
    // Registering a type again keeps its existing links and properties.
    if (!m_configs.containsKey(targetType))
      m_configs.put(targetType, new TypeConfig());
  }

  public synchronized void addAdditionalViewLink(String targetType, int position,
                                                 ServiceUILinkDetail link) throws EMException
  {
    getConfig(targetType).viewLinks.put(Integer.valueOf(position), link);
  }

  public synchronized void addAdditionalAdminLink(String targetType, int position,
                                                  ServiceUILinkDetail link) throws EMException
  {
    getConfig(targetType).adminLinks.put(Integer.valueOf(position), link);
  }

  public synchronized void addServiceTypeProperties(String targetType,
                                                    TargetPropertyMetaData[] props) throws EMException
  {
    // Appends in array order, after any properties added by earlier calls.
    getConfig(targetType).typeProperties.addAll(Arrays.asList(props));
  }

  private TypeConfig getConfig(String targetType) throws EMException
  {
    TypeConfig cfg = m_configs.get(targetType);
    if (cfg == null)
      throw new EMException("Target type " + targetType + " has no service configuration");
    return cfg;
  }
}

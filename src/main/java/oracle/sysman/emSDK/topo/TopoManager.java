package oracle.sysman.emSDK.topo;

import java.io.File;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.svc.Service;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * The topology service. It owns the cache directory where TopoUtil writes the background images
 * of topology graphs: the directory is made ready at start, and the cached images of one run are
 * removed at start and at shutdown.
 */
public class TopoManager implements Service
{
  private static final Log4jLogger m_log = Log4jLogger.getInstance(TopoManager.class);

  private ServletContext m_context;

  public void init(ServletContext ctx) throws Exception
  {
    m_context = ctx;
    File cacheDir = new File(ConfigManager.getEMConfigHomeForInstance() + File.separator + "sysman"
                             + File.separator + "state" + TopoUtil.IMAGES_CACHE_DIR);
    if (!cacheDir.isDirectory() && !cacheDir.mkdirs())
      throw new IllegalStateException("Cannot create directory " + cacheDir.getAbsolutePath());
    TopoUtil.removeImagesCacheContents(ctx);
    if (m_log.isDebugEnabled())
      m_log.debug("Topology image cache: " + cacheDir.getAbsolutePath());
  }

  public void destroy()
  {
    if (m_context != null)
      TopoUtil.removeImagesCacheContents(m_context);
    m_context = null;
  }
}

package oracle.sysman.emSDK.svc;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.svc.conn.ConnectionService;

/**
 * For tests: a servlet context with the configuration and connection services started as the web
 * start starts them, on a fresh ORACLE_HOME whose emoms.properties names the in-memory repository
 * jdbc:h2:mem:&lt;database&gt;, quiescent (no background services). End with ServiceUtil.cleanupServices.
 */
public final class RepositoryServices
{
  private RepositoryServices() {}

  public static ServletContext start(String database) throws Exception
  {
    File config = new File(Files.createTempDirectory("oh").toFile(), "sysman/config");
    config.mkdirs();
    try (FileWriter w = new FileWriter(new File(config, "emoms.properties")))
    {
      w.write("oracle.sysman.eml.mntr.emdRepConnectDescriptor=jdbc:h2:mem:" + database + ";DB_CLOSE_DELAY=-1\n"
        + "oracle.sysman.eml.mntr.emdRepUser=sysman\noracle.sysman.eml.mntr.emdRepPwd=\nOMSQuiescent=true\n");
    }
    System.setProperty("ORACLE_HOME", config.getParentFile().getParent());
    Map<Object, Object> attrs = new HashMap<Object, Object>();
    ServletContext ctx = (ServletContext) Proxy.newProxyInstance(RepositoryServices.class.getClassLoader(),
      new Class<?>[] { ServletContext.class }, (proxy, m, args) ->
        "getAttribute".equals(m.getName()) ? attrs.get(args[0])
        : "setAttribute".equals(m.getName()) ? attrs.put(args[0], args[1]) : null);
    ServiceUtil.initService(ctx, ConfigManager.class.getName(), ConfigManager.class.getName());
    ServiceUtil.initService(ctx, ConnectionService.class.getName(), ConnectionService.class.getName());
    return ctx;
  }
}

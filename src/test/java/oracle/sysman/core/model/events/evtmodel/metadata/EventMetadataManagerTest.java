package oracle.sysman.core.model.events.evtmodel.metadata;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.events.metadata.SeverityCode;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;

import org.junit.Test;

/**
 * The event metadata manager's start loads the metadata the repository holds, here the severities
 * of the system attribute sys_severity.
 */
public class EventMetadataManagerTest
{
  @Test
  public void startLoadsTheStoredSeverities() throws Exception
  {
    File config = new File(Files.createTempDirectory("oh").toFile(), "sysman/config");
    config.mkdirs();
    try (FileWriter w = new FileWriter(new File(config, "emoms.properties")))
    {
      w.write("oracle.sysman.eml.mntr.emdRepConnectDescriptor=jdbc:h2:mem:evtmeta;DB_CLOSE_DELAY=-1\n"
        + "oracle.sysman.eml.mntr.emdRepUser=sysman\noracle.sysman.eml.mntr.emdRepPwd=\nOMSQuiescent=true\n");
    }
    System.setProperty("ORACLE_HOME", config.getParentFile().getParent());
    Map<Object, Object> attrs = new HashMap<Object, Object>();
    ServletContext ctx = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
      new Class<?>[] { ServletContext.class }, (proxy, m, args) ->
        "getAttribute".equals(m.getName()) ? attrs.get(args[0])
        : "setAttribute".equals(m.getName()) ? attrs.put(args[0], args[1]) : null);
    ServiceUtil.initService(ctx, ConfigManager.class.getName(), ConfigManager.class.getName());
    ServiceUtil.initService(ctx, ConnectionService.class.getName(), ConnectionService.class.getName());
    try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@jdbc:h2:mem:evtmeta", "sysman", ""))
    {
      EventMetadataManager.initialize();
      assertEquals("Critical", EventMetadataManager.getInstance().getEventSeverity(SeverityCode.CRITICAL).getLabel());
      assertEquals(11, EventMetadataManager.getInstance().getSeverityList().size());
    }
    finally
    {
      ServiceUtil.cleanupServices(ctx);
    }
  }
}

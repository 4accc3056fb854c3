/*
 * Starts the repository services under the name evtmeta and connects to the in-memory database of
 * the same name. It then initializes the event metadata manager and expects the severity for the
 * critical code to be labelled Critical, with eleven severities listed in all.
 */
package oracle.sysman.core.model.events.evtmodel.metadata;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.events.metadata.SeverityCode;
import oracle.sysman.emSDK.svc.RepositoryServices;
import oracle.sysman.emSDK.svc.ServiceUtil;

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
    ServletContext ctx = RepositoryServices.start("evtmeta");
    try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@jdbc:h2:mem:evtmeta", "sysman", ""))
    {
      EventMetadataManager.initialize();
      assertEquals("Critical", EventMetadataManager.getInstance().getEventSeverity(SeverityCode.CRITICAL).getLabel());
      assertEquals(11, EventMetadataManager.getInstance().getSeverityList().size());
    }
    finally
    {
      // Cleanup sits in finally, so the started services are torn down even when an assertion or
      // the connection fails.
      ServiceUtil.cleanupServices(ctx);
    }
  }
}

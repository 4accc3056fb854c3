/*
 * Tests which of two URL generators TargetURLGenerator uses to build a target's home URL. The
 * version-category calculator assigns each target a category. Targets whose category is in the
 * configured list get the versioned generator, and all others get the faces generator. Services
 * are started for a servlet context and cleaned up in a finally block.
 */
package oracle.sysman.core.navigation;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.intg.URLGenerator;
import oracle.sysman.emSDK.svc.RepositoryServices;
import oracle.sysman.emSDK.svc.ServiceUtil;

import org.junit.Test;

/**
 * A target's home URL: the versioned generator for the targets whose version category it is
 * registered for, the faces one for all others.
 */
public class TargetURLGeneratorTest
{
  @Test
  public void picksTheGeneratorByTheTargetsVersionCategory() throws Exception
  {
    // Starts repository services and returns their servlet context; cleanupServices in the finally
    // block releases them even if an assertion fails.
    ServletContext ctx = RepositoryServices.start("urlgen");
    // The context path "/em" is what prefixes both URLs: the versioned page "database/home" comes
    // out as "/em/console/database/home".
    ctx.setAttribute("oracle.sysman.emSDK.svlt.ContextPath", "/em");
    URLGenerator versioned = new URLGenerator();
    versioned.setPageName("database/home");
    versioned.setProperties(new String[] { "target" });
    URLGenerator faces = new URLGenerator();
    faces.setPageName("/em/faces/dbHome");
    faces.setProperties(new String[] { "target" });
    TargetURLGenerator generator = new TargetURLGenerator();
    generator.setVersionedURLGenerator(versioned);
    generator.setFacesURLGenerator(faces);
    generator.setVersionCategories(Arrays.asList("10gR2"));
    // Names starting with "old" get "10gR2", which is in the registered categories; every other
    // name gets "11gR1", which is not.
    generator.setVCCalculator((name, type) -> name.startsWith("old") ? "10gR2" : "11gR1");
    try
    {
      // "olddb" gets "10gR2", so the versioned generator builds its URL; "newdb" gets "11gR1", so
      // the faces generator's page is used as given, with the target appended as a query argument.
      assertEquals("/em/console/database/home?target=olddb", url(ctx, generator, "olddb"));
      assertEquals("/em/faces/dbHome?target=newdb", url(ctx, generator, "newdb"));
    }
    finally
    {
      ServiceUtil.cleanupServices(ctx);
    }
  }

  /**
   * Passes the target name and its type as the argument map and null as the second argument.
   */
  private static String url(ServletContext ctx, TargetURLGenerator generator, String target)
  {
    Map<String, String> args = new HashMap<String, String>();
    args.put("target", target);
    args.put("type", "oracle_database");
    return generator.getURL(ctx, null, args);
  }
}

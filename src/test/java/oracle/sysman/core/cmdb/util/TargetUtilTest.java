/*
 * Sets up a repository with two targets and two test model classes, then checks how TargetUtil and
 * CmdbUtil look up a target's model class, GUID, latest instance, display names, root class and
 * context properties. The start method runs once before the tests, and its static connection and
 * instance manager are shared by every test; stop clears the execution context and releases the
 * services. The Appliance class names Special as its override, and its UI context names one class
 * that the model lacks, so the tests can trace the override path and the dropped context entry.
 */
package oracle.sysman.core.cmdb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;

import javax.servlet.ServletContext;

import oracle.jdbc.OracleConnection;
import oracle.sql.RAW;
import oracle.sysman.cmdb.api.CmdbClass;
import oracle.sysman.cmdb.api.CmdbClassProperty;
import oracle.sysman.cmdb.api.CmdbInstance;
import oracle.sysman.cmdb.api.CmdbInstanceManager;
import oracle.sysman.cmdb.api.CmdbModelManager;
import oracle.sysman.cmdb.api.CmdbProperty;
import oracle.sysman.cmdb.api.CmdbPropertyValueSet;
import oracle.sysman.cmdb.api.CmdbQualifier;
import oracle.sysman.cmdb.api.CmdbRawValue;
import oracle.sysman.cmdb.api.CmdbStringValue;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.cmdb.rep.CmdbRepositoryModelManager;
import oracle.sysman.core.model.cmdb.util.CmdbContextProperties;
import oracle.sysman.core.model.cmdb.util.CmdbUtil;
import oracle.sysman.core.model.cmdb.util.TargetRootNodeInfo;
import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.svc.RepositoryServices;
import oracle.sysman.emSDK.svc.ServiceUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** A target's class in the configuration model, its instance, and the root class of its type. */
public class TargetUtilTest
{
  private static ServletContext s_context;
  private static OracleConnection s_conn;
  private static CmdbInstanceManager s_cim;

  /**
   * Each is a 16-byte GUID from guid(): all zero except the last byte, 1 for HOST and 2 for
   * APPLIANCE.
   */
  private static final byte[] HOST = guid(1), APPLIANCE = guid(2);

  @BeforeClass
  public static void start() throws Exception
  {
    s_context = RepositoryServices.start("cmdbtargets");
    s_conn = (OracleConnection) EMExecutionContext.getExecutionContext().getConnection();
    // These rows let the GUID lookups find a target by its name and type, such as h1.example of
    // type host.
    PreparedStatement p = s_conn.prepareStatement("INSERT INTO MGMT_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE) VALUES (?, ?, ?)");
    for (Object[] t : new Object[][] { { HOST, "h1.example", "host" }, { APPLIANCE, "a1", "appliance" } })
    {
      p.setBytes(1, (byte[]) t[0]);
      p.setString(2, (String) t[1]);
      p.setString(3, (String) t[2]);
      p.executeUpdate();
    }
    p.close();

    CmdbModelManager cmm = CmdbUtil.createModelManager(s_conn);
    // Special gets no qualifiers. Appliance is tied to target type appliance, names Special as its
    // override, and carries two UI_CONTEXT entries separated by ';'. The second entry names
    // package no.such, which has no class in the model.
    for (String[] c : new String[][] { { "Special", null }, { "Appliance", "appliance" } })
    {
      CmdbClass cls = new CmdbClass(new CmdbTypeName("test.targets", c[0], "CLASS"), null, null, c[1] == null ? null : new CmdbQualifier[] {
        new CmdbQualifier("emTargetType", c[1]), new CmdbQualifier("TARGET_CLASS_OVERRIDES", "test.targets:Special"),
        new CmdbQualifier("UI_CONTEXT", "host_r#oracle.sysman.host#Host#targetName;bad_r#no.such#Thing#x") }, "me", 1);
      // Both classes get the targetName and targetType string properties that target() fills in.
      for (String prop : new String[] { "targetName", "targetType" })
        cls.addProperty(new CmdbClassProperty(prop, null, null, null, false, CmdbRepositoryModelManager.PreDefinedTypeNames.STRING, "-1", null));
      cmm.createModelType(cls, true);
    }
    s_cim = CmdbUtil.getCmdbInstanceManager(s_conn);
  }

  @AfterClass
  public static void stop() throws Exception
  {
    EMExecutionContext.clearExecutionContext();
    ServiceUtil.cleanupServices(s_context);
  }

  /**
   * For example, guid(2) gives fifteen zero bytes followed by 2.
   */
  private static byte[] guid(int n)
  {
    byte[] g = new byte[16];
    g[15] = (byte) n;
    return g;
  }

  private static CmdbInstance target(String pkg, String cls, String name, String type, byte[] guid)
  {
    ArrayList<CmdbProperty> props = new ArrayList<CmdbProperty>();
    props.add(new CmdbProperty("targetName", new CmdbStringValue(name)));
    props.add(new CmdbProperty("targetType", new CmdbStringValue(type)));
    // A null guid, as the appliance instances pass, leaves the instance without a targetGuid
    // property.
    if (guid != null)
      props.add(new CmdbProperty("targetGuid", new CmdbRawValue(guid)));
    return new CmdbInstance(pkg, cls, "CLASS", new CmdbPropertyValueSet(props.toArray(new CmdbProperty[0])), null);
  }

  @Test
  public void targetsClassGuidAndLatestInstance() throws Exception
  {
    CmdbInstance older = target("oracle.sysman.host", "Host", "h1.example", "host", HOST);
    CmdbInstance newer = target("oracle.sysman.host", "Host", "h1.example", "host", HOST);
    // Two instances of the same host are created, and updating the second makes it the latest
    // version that getLatestVersionIVID is expected to return.
    s_cim.createInstances(new CmdbInstance[] { older, newer });
    s_cim.updateInstance(newer);

    CmdbTypeName hostClass = TargetUtil.getCmdbClassInfo(s_conn, "host");
    assertEquals(new CmdbTypeName("oracle.sysman.host", "Host", "CLASS"), hostClass);
    RAW guid = TargetUtil.getTargetGUID(s_conn, "h1.example", "host");
    assertEquals(new RAW(HOST), guid);
    assertEquals(new RAW(newer.getInstanceUId().getBytes()), TargetUtil.getLatestVersionIVID(s_conn, guid, hostClass));
    assertEquals("Host", TargetUtil.getClassDisplayName("Host00", s_conn, java.util.Locale.US));
    // an internal name the model lacks has no display names
    assertNull(TargetUtil.getClassDisplayName("NoSuch00", s_conn, java.util.Locale.US));
    assertNull(TargetUtil.getRoleDisplayName("NoSuch00", "host_r", java.util.Locale.US, s_conn));
    // The right name with the wrong type finds no target row, so the result is null.
    assertNull(TargetUtil.getTargetGUID(s_conn, "h1.example", "oracle_database"));
  }

  @Test
  public void rootClassOfATargetTypeByItsOverridesThenItsClass() throws Exception
  {
    CmdbInstance appliance = target("test.targets", "Appliance", "a1", "appliance", null);
    s_cim.createInstance(appliance);
    // With only an Appliance instance, the root is that instance and class, even though the class
    // names an override.
    TargetRootNodeInfo root = CmdbUtil.getTargetRootClass("a1", "appliance", s_conn);
    assertEquals("IVID=" + new RAW(appliance.getInstanceUId().getBytes()) + " TYPE=test.targets:CLASS:Appliance", root.toString());

    CmdbInstance special = target("test.targets", "Special", "a1", "appliance", null);
    s_cim.createInstance(special);
    // This clears the root that was cached for type appliance, so the next lookup sees the new
    // Special instance and follows the override to it.
    CmdbUtil.clearCachedRootClass("appliance");
    assertEquals("IVID=" + new RAW(special.getInstanceUId().getBytes()) + " TYPE=test.targets:CLASS:Special",
      CmdbUtil.getTargetRootClass("a1", "appliance", s_conn).toString());

    // A type with no test class and no instance falls back to the configuration Target class, with
    // a null IVID.
    assertEquals("IVID=null TYPE=oracle.sysman.configuration:CLASS:Target", CmdbUtil.getTargetRootClass("x", "switch", s_conn).toString());
  }

  @Test
  public void contextOfAClassWithoutItsUnknownClasses() throws Exception
  {
    CmdbClass appliance = (CmdbClass) CmdbUtil.createModelManager(s_conn).getModelType(new CmdbTypeName("test.targets", "Appliance", "CLASS"));
    ArrayList<CmdbContextProperties> context = CmdbUtil.getContextProperties(s_conn, appliance);
    // Only the host_r entry remains, because the bad_r entry names a class the model lacks.
    assertEquals(1, context.size());
    assertEquals("host_r", context.get(0).getRolePath());
    assertEquals("targetName", context.get(0).getProperties().get(0).getName());
  }
}

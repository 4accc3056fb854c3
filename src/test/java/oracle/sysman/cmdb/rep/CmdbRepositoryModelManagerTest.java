/*
 * Tests the repository-backed model manager against a repository service started once for the
 * class, through a context and private connection held in static fields and shared by every test.
 * Tests purge the metadata cache where they need the types reloaded, create, read and delete model
 * types, and insert message and reference rows with plain SQL on the same connection the manager
 * uses. Two tests create the same DEVICE and ROUTER names and drop them again, ROUTER first,
 * because deleting a class that still has a subclass is refused.
 */
package oracle.sysman.cmdb.rep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.Locale;

import javax.servlet.ServletContext;

import oracle.sysman.cmdb.api.CmdbAssociation;
import oracle.sysman.cmdb.api.CmdbClass;
import oracle.sysman.cmdb.api.CmdbClassProperty;
import oracle.sysman.cmdb.api.CmdbException;
import oracle.sysman.cmdb.api.CmdbMetadataCache;
import oracle.sysman.cmdb.api.CmdbModelManager;
import oracle.sysman.cmdb.api.CmdbQualifier;
import oracle.sysman.cmdb.api.CmdbRoleName;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.cmdb.api.CmdbTypeNamePattern;
import oracle.sysman.emSDK.svc.RepositoryServices;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The configuration model's types in the repository: the start's warm-up, types made and dropped, translations. */
public class CmdbRepositoryModelManagerTest
{
  /**
   * Context returned by the repository start; it is used to look up the connection service, is
   * passed to the background initialization test, and is released in stop.
   */
  private static ServletContext s_context;
  /**
   * One connection serves both the manager's context and the tests' own INSERT and DELETE
   * statements, so rows a test writes are seen by the manager's reads in the same session.
   */
  private static Connection s_conn;
  /**
   * Manager bound to the shared connection in start and reused by every test except the cache
   * warm-up, which builds its own.
   */
  private static CmdbModelManager s_cmm;

  /**
   * ROUTER is declared to extend DEVICE wherever the tests create them, and both live in a package
   * of their own so the pattern query sees only these two.
   */
  private static final CmdbTypeName DEVICE = new CmdbTypeName("test.model", "Device", "CLASS");
  private static final CmdbTypeName ROUTER = new CmdbTypeName("test.model", "Router", "CLASS");

  @BeforeClass
  public static void start() throws Exception
  {
    s_context = RepositoryServices.start("cmdbmodel");
    s_conn = ((ConnectionService) ServiceUtil.getService(s_context, ConnectionService.class.getName())).getPrivateConnection();
    s_cmm = new CmdbRepositoryModelManager();
    // The manager reaches the repository only through the context set here, so this must run
    // before any test calls it.
    s_cmm.setContext(new CmdbRepositoryContext(s_conn));
  }

  @AfterClass
  public static void stop() throws Exception
  {
    JDBCUtil.close(s_conn);
    ServiceUtil.cleanupServices(s_context);
  }

  @Test
  public void startWarmsTheCacheWithTheRepositoryTypes() throws Exception
  {
    // Emptying the cache first means the lookups below can only succeed if the initialization
    // loaded the types again from the repository.
    CmdbMetadataCache.purge();
    // A fresh manager runs the start-up warm-up with the servlet context; its result must be true
    // before the cache is read.
    assertTrue(new CmdbRepositoryModelManager().doBackgroundInitialization(s_context));
    CmdbClass server = (CmdbClass) CmdbMetadataCache.get(new CmdbTypeName("oracle.sysman.xen", "XenVirtualServer", "CLASS"));
    assertNotNull(server.getProperty("targetName"));
    assertNotNull(CmdbMetadataCache.get(new CmdbTypeName("oracle.sysman.host", "HostComputer", "ASSOCIATION")));
  }

  private static CmdbClassProperty property(String name, CmdbTypeName type)
  {
    // Only the name and type vary; the description, id and remaining constructor arguments are the
    // same for every property the tests build.
    return new CmdbClassProperty(name, "descr", "nlsId", null, false, type, "-1", null);
  }

  @Test
  public void classesMadeReadAndDropped() throws Exception
  {
    // The qualifier given here is read back after the create, proving qualifiers are stored with
    // the class.
    CmdbClass device = new CmdbClass(DEVICE, "a device", null, new CmdbQualifier[] { new CmdbQualifier("emTargetType", "device") }, "me", 1);
    device.addProperty(property("serial", CmdbRepositoryModelManager.PreDefinedTypeNames.STRING));
    s_cmm.createModelType(device, true);
    CmdbClass router = new CmdbClass(ROUTER, "a router", null, null, "me", 1);
    router.setExtends(new CmdbTypeName[] { DEVICE });
    router.addProperty(property("ports", CmdbRepositoryModelManager.PreDefinedTypeNames.NUMBER));
    s_cmm.createModelType(router, true);

    CmdbClass read = (CmdbClass) s_cmm.getModelType(ROUTER);
    // The internal name is the type name with "00" appended, so Router becomes Router00.
    assertEquals("Router00", read.getInternalName());
    // The four system properties come first, then the inherited serial from Device, then Router's
    // own ports, in that order.
    assertEquals(Arrays.asList("cmdbIVID", "cmdbDataVersion", "cmdbClassName", "cmdbPackageName", "serial", "ports"),
      Arrays.asList(names(read.getProperties())));
    // The origin of an inherited property is the internal name of the class that declared it,
    // Device00, not its type name.
    assertEquals("Device00", read.getProperty("serial").getOriginClassName());
    // With the flag true, DEVICE's subclasses are ROUTER alone; the parent itself is not in the
    // list.
    assertEquals(Arrays.asList(ROUTER), Arrays.asList(s_cmm.enumerateClassNames(DEVICE, true)));
    assertTrue(s_cmm.firstIsSubclassOfSecond(ROUTER, DEVICE));
    // The pattern's parts are regular expressions, so "test\\..*" matches the package test.model;
    // the two types come back DEVICE first.
    assertEquals(Arrays.asList(DEVICE, ROUTER), Arrays.asList(s_cmm.queryModelType(new CmdbTypeNamePattern("test\\..*", ".*", "CLASS"))));
    assertEquals("device", ((CmdbClass) s_cmm.getModelType(DEVICE)).getQualifier("emTargetType").getValue());

    // Deleting a class that still has a subclass fails with this id, which is why ROUTER is
    // dropped before DEVICE.
    expect("CMDB_ERR_CLASS_HAS_CHILDREN", DEVICE);
    s_cmm.deleteModelType(ROUTER);
    s_cmm.deleteModelType(DEVICE);
    // A dropped type is not returned as null: the lookup throws with the not-found id.
    try
    {
      s_cmm.getModelType(DEVICE);
      fail("a dropped class");
    }
    catch (CmdbException e)
    {
      assertEquals("CMDB_ERR_NOT_FOUND", e.getExceptionId());
    }
  }

  private static void expect(String id, CmdbTypeName delete)
  {
    // The AssertionError from fail is not a CmdbException, so a delete that wrongly succeeds
    // escapes the catch and fails the test.
    try
    {
      s_cmm.deleteModelType(delete);
      fail("deleted " + delete);
    }
    catch (CmdbException e)
    {
      assertEquals(id, e.getExceptionId());
    }
  }

  /**
   * Keeps the properties' order, unlike sortedNames, because the order itself is asserted.
   */
  private static String[] names(CmdbClassProperty[] props)
  {
    String[] r = new String[props.length];
    for (int i = 0; i < props.length; i++)
      r[i] = props[i].getName();
    return r;
  }

  @Test
  public void namesTranslatedByLanguageWithTheEnglishAndTheModelAsFallback() throws Exception
  {
    // English and French names for Host are written; no German row exists, which the fallback
    // check relies on.
    PreparedStatement p = s_conn.prepareStatement("INSERT INTO MGMT_CMDB_MD_MESSAGES (PACKAGE_NAME, TYPE_NAME, OBJECT_TYPE, ATTR_ID,"
      + " LANGUAGE_CODE, MESSAGE) VALUES ('oracle.sysman.host', 'Host', 'C', 'N', ?, ?)");
    for (String[] m : new String[][] { { "en", "Host computer" }, { "fr", "Ordinateur" } })
    {
      p.setString(1, m[0]);
      p.setString(2, m[1]);
      p.executeUpdate();
    }
    JDBCUtil.close(p);
    CmdbClass host = (CmdbClass) s_cmm.getModelType(new CmdbTypeName("oracle.sysman.host", "Host", "CLASS"));
    CmdbClass computer = (CmdbClass) s_cmm.getModelType(new CmdbTypeName("oracle.sysman.host", "Computer", "CLASS"));

    // France finds the French row; Germany has no row and falls back to the English one; Computer
    // has no rows at all and falls back to its model name.
    assertEquals("Ordinateur", s_cmm.getNlsValue(host, CmdbModelManager.CmdbMoNlsableAttrs.NAME, Locale.FRANCE));
    assertEquals("Host computer", s_cmm.getNlsValue(host, CmdbModelManager.CmdbMoNlsableAttrs.NAME, Locale.GERMANY));
    assertEquals("Computer", s_cmm.getNlsValue(computer, CmdbModelManager.CmdbMoNlsableAttrs.NAME, Locale.FRANCE));
  }

  @Test
  public void associationsOfAClassFoundByItsRoleAndThroughItsAncestors() throws Exception
  {
    // Purged so the association lookups below read from the repository and not from types an
    // earlier test cached.
    CmdbMetadataCache.purge();
    CmdbTypeName host = new CmdbTypeName("oracle.sysman.host", "Host", "CLASS");
    // The role computer_r of class Host resolves to the HostComputer association, whose internal
    // name is HostComputer00.
    CmdbAssociation a = s_cmm.getAssociation(new CmdbRoleName("oracle.sysman.host", "Host", "CLASS", "computer_r"));
    assertEquals("HostComputer00", ((oracle.sysman.cmdb.api.CmdbModeledType) a).getInternalName());
    // Names are sorted before comparing, so the check does not depend on the order the manager
    // returns.
    assertEquals(Arrays.asList("ComputerNetworkInterfaceCards", "HostComputer", "XenVirtualComputerGuest"),
      Arrays.asList(sortedNames(s_cmm.getAssociationNames(new CmdbTypeName("oracle.sysman.host", "Computer", "CLASS")))));
    assertEquals(Arrays.asList("HostComputer", "HostOperatingSystem", "XenServerHost"),
      Arrays.asList(sortedNames(s_cmm.getAssociationNames(host))));

    CmdbClass device = new CmdbClass(DEVICE, "a device", null, null, "me", 1);
    s_cmm.createModelType(device, true);
    CmdbClass router = new CmdbClass(ROUTER, "a router", null, null, "me", 1);
    router.setExtends(new CmdbTypeName[] { DEVICE });
    s_cmm.createModelType(router, true);
    try
    {
      // This extra reference row gives HostComputer00 a role pointing at Device00, so ROUTER, as a
      // subclass of Device, must find HostComputer through its ancestor.
      PreparedStatement p = s_conn.prepareStatement("INSERT INTO MGMT_MODEL_REFERENCE (ASSOCIATIONINTERNALNAME, POSITION, ROLE,"
        + " REFERENCEDPACKAGE, REFERENCEDNAME, REFERENCEDINTERNALNAME) VALUES ('HostComputer00', 3, 'device_r', 'test.model', 'Device', 'Device00')");
      p.executeUpdate();
      JDBCUtil.close(p);
      assertEquals(Arrays.asList("HostComputer"), Arrays.asList(sortedNames(s_cmm.getAssociationNames(ROUTER))));
      // An unknown class yields null, not an empty array.
      assertEquals(null, s_cmm.getAssociationNames(new CmdbTypeName("oracle.sysman.host", "NoSuchClass", "CLASS")));
    }
    finally
    {
      // The reference row is removed before the types it points at, and the types are dropped
      // ROUTER first, even when an assertion failed, so the shared names are free for the other
      // test.
      PreparedStatement p = s_conn.prepareStatement("DELETE FROM MGMT_MODEL_REFERENCE WHERE ROLE = 'device_r'");
      p.executeUpdate();
      JDBCUtil.close(p);
      s_cmm.deleteModelType(ROUTER);
      s_cmm.deleteModelType(DEVICE);
    }
  }

  private static String[] sortedNames(CmdbTypeName[] types)
  {
    String[] r = new String[types.length];
    for (int i = 0; i < types.length; i++)
      r[i] = types[i].getName();
    Arrays.sort(r);
    return r;
  }
}

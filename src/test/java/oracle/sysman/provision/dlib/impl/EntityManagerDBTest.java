/*
 * Tests the library's EntityManager against a repository started once for the class. Setup commits
 * an audit filter for the Software Library module with '%' as event name and status, then starts
 * the AuditManager service. It then binds LibraryManagerFactory to a private connection as SYSMAN
 * and keeps one EntityManager that every database test shares. Tests create, save, commit, copy,
 * move, extend and delete directories, directives, packages and procedures. They check revision
 * URNs, validation results and stored rows, read through the rows helper on that same connection.
 * The last two tests build property objects directly, without the manager, to check value copying
 * and edit refusal.
 */
package oracle.sysman.provision.dlib.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.xml.bind.JAXBException;

import oracle.sysman.cmdb.api.CmdbNumberValue;
import oracle.sysman.emSDK.sec.audit.AuditManager;
import oracle.sysman.emSDK.sec.auth.EMUserInfo;
import oracle.sysman.emSDK.sec.authz.EMSecurityContext;
import oracle.sysman.emSDK.svc.RepositoryServices;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.CanonicalPath;
import oracle.sysman.provision.common.LocalizableStringLiteral;
import oracle.sysman.provision.common.UneditablePropertyException;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.ConfigurationProperty;
import oracle.sysman.provision.dlib.api.DirectiveEntityRevision;
import oracle.sysman.provision.dlib.api.EntityManager;
import oracle.sysman.provision.dlib.api.EntityRevisionStatus;
import oracle.sysman.provision.dlib.api.LibraryDeleteException;
import oracle.sysman.provision.dlib.api.LibraryDirectory;
import oracle.sysman.provision.dlib.api.LibraryEntityRevision;
import oracle.sysman.provision.dlib.api.LibraryRuntimeException;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.api.LibrarySecurityException;
import oracle.sysman.provision.dlib.api.MaturityStatus;
import oracle.sysman.provision.dlib.api.PackageEntityRevision;
import oracle.sysman.provision.dlib.api.ProcedureEntityRevision;
import oracle.sysman.provision.dlib.api.Property;
import oracle.sysman.provision.dlib.api.PropertyFolder;
import oracle.sysman.provision.dlib.api.PropertyTypes;
import oracle.sysman.provision.dlib.api.WorkingCopyName;
import oracle.sysman.provision.dlib.dal.LibraryDataSource;
import oracle.sysman.provision.dlib.storage.WritableFileSet;
import oracle.sysman.provision.dlib.util.GenUtil;
import oracle.sysman.provision.dlib.validation.ValidationResultsSummary;
import oracle.sysman.provision.dlib.validation.ValidationSourceType;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The library's entities as the console's pages and the deployment procedures use them: through
 * LibraryManagerFactory on a repository connection, stored by MGMT_DLIB_XML and read back from
 * their library XML, audited as the administrator's audit filters ask.
 */
public class EntityManagerDBTest
{
  /**
   * Service context from RepositoryServices.start, cleaned up in teardown.
   */
  private static ServletContext s_context;
  /**
   * Connection bound as the library context; rows() and the privilege grant in
   * changesNeedTheLibraryPrivileges use it too.
   */
  private static Connection s_conn;
  /**
   * One manager shared by all tests, so directories and entities a test creates stay in the
   * library for later tests unless that test deletes them.
   */
  private static EntityManager s_em;

  @BeforeClass
  public static void library() throws Exception
  {
    s_context = RepositoryServices.start("dlibentities");
    Connection c = ConnectionService.getInstance().getPrivateConnection();
    // The filter is inserted on a separate connection and committed before AuditManager is
    // initialised; that connection is closed before the library connection is opened.
    c.createStatement().executeUpdate("INSERT INTO MGMT_AUDIT_FILTERS (FILTER_SET_NAME, FILTER_NAME, MODULE_NAME,"
      + " EVENT_NAME, EVENT_STATUS) VALUES ('DEFAULT', 'LIBRARY', 'Software Library', '%', '%')");
    c.commit();
    c.close();
    ServiceUtil.initService(s_context, AuditManager.class.getName(), AuditManager.class.getName());
    s_conn = ConnectionService.getInstance().getPrivateConnection();
    LibraryManagerFactory.setLibraryContext(s_conn, "SYSMAN");
    s_em = LibraryManagerFactory.getEntityManager();
  }

  @AfterClass
  public static void stop() throws Exception
  {
    s_conn.close();
    ServiceUtil.cleanupServices(s_context);
  }

  /**
   * Returns the first column of every row as strings, in the order the query yields them; the list
   * is empty when there are none.
   */
  private static List<String> rows(String sql) throws Exception
  {
    ResultSet rs = s_conn.createStatement().executeQuery(sql);
    List<String> r = new ArrayList<String>();
    while (rs.next())
      r.add(rs.getString(1));
    rs.close();
    return r;
  }

  @Test
  public void entitiesSavedCommittedAndReadBack() throws Exception
  {
    LibraryDirectory apps = s_em.createDirectory(CanonicalPath.ROOT, CanonicalName.valueOf("Apps"));
    // Sub is created under Apps's path, so its path is "/Apps/Sub".
    LibraryDirectory sub = s_em.createDirectory(apps.getPath(), CanonicalName.valueOf("Sub"));
    assertEquals("/Apps/Sub", s_em.getDirectory(CanonicalPath.getInstance("/Apps/Sub")).getPath().toString());

    DirectiveEntityRevision directive = s_em.createDirective();
    directive.getLibraryEntity().setDisplayName("Start listener");
    directive.getLibraryEntity().setDirectory(apps);
    directive.setCommand("lsnrctl start");
    s_em.saveAsNewEntity(directive);
    // The entity URN has no query part; the revision URNs below are this text plus ?rev=...
    String name = directive.getLibraryEntity().getURN().toString();
    // The first save makes working copy 1 at version 1; the next save bumps only v, to 2.
    assertEquals(name + "?rev=0&label=workingCopy1&v=1", directive.getRevisionURN().toString());
    s_em.save(directive);
    assertEquals(name + "?rev=0&label=workingCopy1&v=2", directive.getRevisionURN().toString());
    // Commit replaces the working-copy URN with ?rev=1.
    s_em.commit(directive);
    URN committed = directive.getRevisionURN();
    assertEquals(name + "?rev=1", committed.toString());
    // The LIKE on the entity URN finds one stored row, the committed revision; the working-copy
    // versions leave no row with that prefix.
    assertEquals(List.of(name + "?rev=1"), rows("SELECT URN FROM MGMT_DLIB_ENTITY_REVISIONS WHERE URN LIKE '" + name + "%'"));

    DirectiveEntityRevision read = s_em.getDirectiveRevision(committed);
    assertEquals("lsnrctl start", read.getCommand());
    assertEquals("Start listener", read.getLibraryEntity().getDisplayName().getLocalizedStringDefaultLocale());
    assertEquals(EntityRevisionStatus.READY, read.getStatus());

    // The copy is made with Sub as its directory, and once saved it is read back there.
    LibraryEntityRevision like = s_em.createLike(read, sub);
    s_em.save(like);
    assertEquals("/Apps/Sub", s_em.getEntityRevision(like.getRevisionURN()).getLibraryEntity().getDirectory().getPath().toString());
    // asVersionlessURN turns the revision URN into the entity's URN; after the move, the committed
    // revision reports the new directory.
    s_em.moveEntity(s_em.getEntity(committed.asVersionlessURN()), sub);
    assertEquals("/Apps/Sub", s_em.getEntityRevision(committed).getLibraryEntity().getDirectory().getPath().toString());

    PackageEntityRevision pkg = s_em.createPackage();
    pkg.getLibraryEntity().setDisplayName("Listener package");
    pkg.getLibraryEntity().setDirectory(apps);
    s_em.saveAsNewEntity(pkg);
    s_em.commit(pkg);
    // a package without configuration, operations or payload is not ready
    assertEquals(EntityRevisionStatus.INCOMPLETE, pkg.getStatus());
    // These setters take URN.URNWithVersion, so the revision URN is cast.
    s_em.setRevisionDeployable((URN.URNWithVersion) pkg.getRevisionURN(), true);
    s_em.setRevisionMaturityStatus((URN.URNWithVersion) pkg.getRevisionURN(), MaturityStatus.BETA);
    // Deployable and maturity are checked on a revision re-read from the store.
    PackageEntityRevision pkgRead = s_em.getPackageRevision(pkg.getRevisionURN());
    assertTrue(pkgRead.isDeployable());
    assertEquals(MaturityStatus.BETA, pkgRead.getMaturityStatus());

    ProcedureEntityRevision procedure = s_em.createProcedure();
    procedure.getLibraryEntity().setDisplayName("Patch procedure");
    s_em.saveAsNewEntity(procedure);
    s_em.commit(procedure);
    assertTrue(s_em.existsEntityRevision(procedure.getRevisionURN()));

    // Joins event name, status and the second attribute with spaces, e.g. "Directive Created
    // SUCCESS " followed by the entity URN.
    List<String> audit = rows("SELECT EVENT_NAME || ' ' || EVENT_STATUS || ' ' || EVT_ATTR_DATA_2 FROM MGMT_AUDIT_LOGS");
    assertTrue(audit.contains("Directive Created SUCCESS " + name));
    assertTrue(audit.contains("Directory Created SUCCESS //"));
  }

  @Test
  public void accentedTextReadBackFromTheStoredRevision() throws Exception
  {
    DirectiveEntityRevision directive = s_em.createDirective();
    directive.getLibraryEntity().setDisplayName("Greet");
    // The accented é must survive the store and read-back unchanged.
    directive.setCommand("echo caf\u00e9");
    s_em.saveAsNewEntity(directive);
    s_em.commit(directive);
    assertEquals("echo caf\u00e9", s_em.getDirectiveRevision(directive.getRevisionURN()).getCommand());
  }

  @Test
  public void latestRevisionGuidIsTheEntitysOwn() throws Exception
  {
    DirectiveEntityRevision directive = s_em.createDirective();
    directive.getLibraryEntity().setDisplayName("Latest");
    s_em.saveAsNewEntity(directive);
    s_em.commit(directive);
    // other entities of the library have a revision 1 too
    LibraryDataSource ds = LibraryDepotImpl.instance().getLibraryDataSource();
    // The GUID found from the versioned URN must equal the one found from the entity's versionless
    // URN, so the latter picks this entity's own revision.
    assertEquals(ds.getRevisionGuidGivenURNWithVersion(directive.getRevisionURN().toString()),
      ds.getRevisionGuidGivenURNVersionless(directive.getLibraryEntity().getURN().toString()));
  }

  @Test
  public void constraintsCheckedOnTheStoredRevision() throws Exception
  {
    PackageEntityRevision pkg = s_em.createPackage();
    pkg.getLibraryEntity().setDisplayName("Web server");
    // A NUMBER property with a range constraint from 1 to 1024, named portRange, given the value
    // 5000.
    ConfigurationProperty port = pkg.getConfigurationProperties().createProperty(CanonicalName.valueOf("port"));
    port.setPropertyType(PropertyTypes.DEFAULTS.NUMBER);
    port.setConstraint(LibraryManagerFactory.getConstraintManager().createNumberRangeConstraint(
      CanonicalName.valueOf("portRange"), "port", new CmdbNumberValue(1), new CmdbNumberValue(1024)));
    port.setValue(new CmdbNumberValue(5000));
    s_em.saveAsNewEntity(pkg);
    s_em.commit(pkg);
    // configured now: ready, though its value breaks the constraint
    assertEquals(EntityRevisionStatus.READY, pkg.getStatus());

    PackageEntityRevision read = s_em.getPackageRevision(pkg.getRevisionURN());
    ValidationResultsSummary results = read.validate();
    // The break is reported as a warning under its constraint's name, with the numbers printed as
    // decimals: 5000.0, 1.0 and 1024.0.
    assertTrue(results.toString().contains("Source: portRange\n\nWarnings:\n5000.0 is not between 1.0 and 1024.0"));
    // The working copy "fix" sets the value to 80, inside the range, and validate then returns
    // null.
    PackageEntityRevision copy = read.createWorkingCopy(WorkingCopyName.valueOf("fix"));
    copy.getConfigurationProperties().getProperty(CanonicalName.valueOf("port")).setValue(new CmdbNumberValue(80));
    assertNull(copy.validate());
    s_em.save(copy);
    // A working copy of revision 1 labelled fix at its first version: ?rev=1&label=fix&v=1.
    assertEquals(pkg.getLibraryEntity().getURN() + "?rev=1&label=fix&v=1", copy.getRevisionURN().toString());
    assertNull(s_em.getPackageRevision(copy.getRevisionURN()).validate());
  }

  /** A result of a package's reference names its source by its type's text. */
  @Test
  public void referenceSourceTypesHaveTheirText() throws Exception
  {
    // The display name is read in the default locale.
    assertEquals("Package Reference", ValidationSourceType.PACKAGE_REFERENCE_TYPE.getDisplayName().getLocalizedStringDefaultLocale());
  }

  @Test
  public void productNameAndVersionStoredWithTheRevision() throws Exception
  {
    DirectiveEntityRevision directive = s_em.createDirective();
    directive.getLibraryEntity().setDisplayName("Product");
    directive.setProductName("Database");
    directive.setProductVersion("11.2");
    s_em.saveAsNewEntity(directive);
    s_em.commit(directive);
    DirectiveEntityRevision read = s_em.getDirectiveRevision(directive.getRevisionURN());
    assertEquals("Database", read.getProductName());
    assertEquals("11.2", read.getProductVersion());
  }

  @Test
  public void workingCopyWithADottedLabelIsReadBackByItsUrn() throws Exception
  {
    PackageEntityRevision pkg = s_em.createPackage();
    pkg.getLibraryEntity().setDisplayName("Dotted label");
    s_em.saveAsNewEntity(pkg);
    s_em.commit(pkg);
    // The label contains a dot, and the URN built from it must parse back with URN.valueOf to the
    // same revision.
    PackageEntityRevision copy = pkg.createWorkingCopy(WorkingCopyName.valueOf("fix.1"));
    s_em.save(copy);
    String urn = pkg.getLibraryEntity().getURN() + "?rev=1&label=fix.1&v=1";
    assertEquals(urn, copy.getRevisionURN().toString());
    assertEquals(urn, s_em.getPackageRevision(URN.valueOf(urn)).getRevisionURN().toString());
  }

  @Test
  public void directiveFilesKeepTheChosenMainFile() throws Exception
  {
    DirectiveEntityRevision directive = s_em.createDirective();
    directive.getLibraryEntity().setDisplayName("Run script");
    directive.setCommand("sh run.sh");
    s_em.saveAsNewEntity(directive);
    s_em.commit(directive);
    WritableFileSet files = LibraryManagerFactory.getStorageManager().createDefaultFileSet();
    files.addFileEntry(new ByteArrayInputStream("a".getBytes("UTF-8")), "lib/a.sh", "text/plain");
    files.addFileEntry(new ByteArrayInputStream("b".getBytes("UTF-8")), "run.sh", "text/plain");
    // lib/a.sh was added first, so the main file comes from the argument, not from entry order.
    s_em.updateFileSetForDirective((URN.URNWithVersion) directive.getRevisionURN(), files, "run.sh");
    assertEquals("run.sh", s_em.getDirectiveRevision(directive.getRevisionURN()).getMainFile());
  }

  @Test
  public void deploymentInstanceListsItsRequiredUnsetProperties() throws Exception
  {
    PackageEntityRevision pkg = s_em.createPackage();
    pkg.getLibraryEntity().setDisplayName("App server");
    pkg.getConfigurationProperties().createProperty(CanonicalName.valueOf("home")).setRequired(true);
    s_em.saveAsNewEntity(pkg);
    s_em.commit(pkg);
    // The instance is written with asXml and parsed back with fromXml, so the check runs on the
    // read-back copy.
    DeploymentInstanceProperties instance = DeploymentInstanceProperties.fromXml(
      new ByteArrayInputStream(DeploymentInstanceProperties.createNew(pkg).asXml()));
    // The required property "home" was never given a value, so it is the only one listed, as
    // "[home]".
    assertEquals("[home]", instance.getConfigurationProperties().getRequiredButUnassignedProperties(false).toString());
    assertFalse(instance.getConfigurationProperties().isFullySpecified(false));
  }

  @Test
  public void procedureJobtypeCheckedAndRegisteredOnSave() throws Exception
  {
    String jobs = "<jobType name=\"PatchHosts\" version=\"1.0\"><step ID=\"patch\" command=\"remoteOp\"/></jobType>";
    // validateJobtype returns the root jobType's name attribute.
    assertEquals("PatchHosts", GenUtil.validateJobtype(new ByteArrayInputStream(jobs.getBytes("UTF-8"))));
    try
    {
      // A root element of job rather than jobType makes validateJobtype throw JAXBException.
      GenUtil.validateJobtype(new ByteArrayInputStream("<job name=\"PatchHosts\"/>".getBytes("UTF-8")));
      fail();
    }
    catch (JAXBException e)
    {
      // not a job type definition
    }
    WritableFileSet workflow = LibraryManagerFactory.getStorageManager().createDefaultFileSet();
    // The job type is given as a file of the procedure's file set.
    workflow.addFileEntry(new ByteArrayInputStream(jobs.getBytes("UTF-8")), "PatchHosts.xml", "text/xml");
    ProcedureEntityRevision procedure = s_em.createProcedure();
    procedure.getLibraryEntity().setDisplayName("Patch hosts");
    procedure.setFileSet(workflow);
    s_em.saveAsNewEntity(procedure);
    s_em.commit(procedure);
    assertEquals("PatchHosts", s_em.getProcedureRevision(procedure.getRevisionURN()).getProcedureJobtypeName());
    // Committing the procedure registers the job type: MGMT_JOB_TYPE_INFO holds one row with its
    // version, "1.0".
    assertEquals(List.of("1.0"), rows("SELECT VERSION FROM MGMT_JOB_TYPE_INFO WHERE JOB_TYPE = 'PatchHosts'"));
  }

  @Test
  public void deletesRefusedWhileExtended() throws Exception
  {
    PackageEntityRevision base = s_em.createPackage();
    base.getLibraryEntity().setDisplayName("Base");
    s_em.saveAsNewEntity(base);
    s_em.commit(base);
    // extend makes a new package based on base; once committed, it blocks base's deletion.
    PackageEntityRevision child = s_em.extend(base);
    child.getLibraryEntity().setDisplayName("Child");
    s_em.saveAsNewEntity(child);
    s_em.commit(child);
    try
    {
      // The check must throw with reason PROGENY, and the dependent item is the child's revision
      // URN.
      s_em.checkDeleteEntityRevision(base);
      fail();
    }
    catch (LibraryDeleteException e)
    {
      assertEquals(LibraryDeleteException.CannotDeleteReason.PROGENY, e.getReason());
      assertEquals(child.getRevisionURN().toString(), e.getDependentItem().toString());
    }
    // With the child deleted, the check passes without throwing and base can be deleted; no entity
    // row with its URN is left.
    s_em.deleteEntityRevision(child);
    s_em.checkDeleteEntityRevision(base);
    s_em.deleteEntityRevision(base);
    assertFalse(s_em.existsEntity(base.getLibraryEntity().getURN()));
    assertEquals(List.of(), rows("SELECT URN FROM MGMT_DLIB_ENTITIES WHERE URN = '" + base.getLibraryEntity().getURN() + "'"));
  }

  @Test
  public void changesNeedTheLibraryPrivileges() throws Exception
  {
    // Called while the test's own context is still in place, before switching to BOB.
    s_em.getRoot();
    Connection bob = ConnectionService.getInstance().getPrivateConnection();
    // The BOB user context is set on a new private connection.
    bob.createStatement().execute("CALL MGMT_USER.SET_EM_USER_CONTEXT('BOB')");
    try
    {
      // With this context and BOB's connection, createDirectory throws a LibraryRuntimeException
      // whose cause is a LibrarySecurityException.
      EMSecurityContext.setSecurityContext(new EMSecurityContext(new EMUserInfo()));
      EMSecurityContext.setConnection(bob);
      try
      {
        s_em.createDirectory(CanonicalPath.ROOT, CanonicalName.valueOf("Bob"));
        fail();
      }
      catch (LibraryRuntimeException e)
      {
        assertTrue(e.getCause() instanceof LibrarySecurityException);
      }
      // The view and create privileges are granted through the library connection and committed,
      // so BOB's connection sees them.
      s_conn.createStatement().executeUpdate("INSERT INTO MGMT_PRIV_GRANTS (GRANTEE, PRIV_NAME) VALUES"
        + " ('BOB', 'DESIGN_VIEW_LIBRARY_ENTITY'), ('BOB', 'DESIGN_CREATE_LIBRARY_ENTITY')");
      s_conn.commit();
      // The context is built again after the grant before the same call is retried.
      EMSecurityContext.setSecurityContext(new EMSecurityContext(new EMUserInfo()));
      EMSecurityContext.setConnection(bob);
      assertEquals("/Bob", s_em.createDirectory(CanonicalPath.ROOT, CanonicalName.valueOf("Bob")).getPath().toString());
    }
    finally
    {
      // Clearing the context in finally keeps later tests in this thread from running as BOB, even
      // when an assertion fails.
      EMSecurityContext.clearSecurityContext();
      bob.close();
    }
  }

  @Test
  public void valueCopiedFromAPropertyWithoutOneStaysUnset()
  {
    // Both properties get a context with ALWAYS_TRUE_INSTANCE; the source has no value, so the
    // copy's value stays null.
    PropertyImpl copy = new PropertyImpl(new PropertyContext(GetMethodPermissionDelegates.ALWAYS_TRUE_INSTANCE));
    copy.copyAttributesFrom(new PropertyImpl(new PropertyContext(GetMethodPermissionDelegates.ALWAYS_TRUE_INSTANCE)), CanonicalName.valueOf("P"));
    assertNull(copy.getValue());
  }

  @Test
  public void instanceFolderThatMayNotBeEditedKeepsItsProperties()
  {
    // The permission delegate always refuses, with the message "read only"; the anonymous subclass
    // supplies the three lookups, with no subfolders.
    InstancePropertyFolderOverride folder = new InstancePropertyFolderOverride(
      GetMethodPermissionDelegates.getAlwaysFalseInstance(LocalizableStringLiteral.getInstance("read only")))
    {
      public Property getProperty(CanonicalName name) { return m_oProperties.get(name); }
      public PropertyFolder getSubfolder(CanonicalName name) { return null; }
      public Iterable<CanonicalName> getSubfolderNames() { return List.of(); }
    };
    CanonicalName p = CanonicalName.valueOf("P");
    // Putting straight into m_oProperties does not go through the refused edits.
    folder.m_oProperties.put(p, new PropertyImpl(new PropertyContext(GetMethodPermissionDelegates.ALWAYS_TRUE_INSTANCE)));
    // Creating Q and deleting P must each throw UneditablePropertyException; fail()'s
    // AssertionError is not caught here.
    for (Runnable edit : List.<Runnable>of(() -> folder.createProperty(CanonicalName.valueOf("Q")), () -> folder.deleteProperty(p)))
      try
      {
        edit.run();
        fail();
      }
      catch (UneditablePropertyException e)
      {
      }
    // After both refused edits, the folder still holds only P.
    assertEquals(List.of(p), folder.getPropertyNames());
  }
}

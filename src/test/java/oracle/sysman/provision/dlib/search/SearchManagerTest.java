/*
 * Builds a small library once and then checks that each kind of search filter finds the expected
 * stored revisions. The library holds a directory Apps, a package Base pkg in it, a package Kid
 * pkg extending it, and a directive Echo with one working copy and production maturity. library()
 * fills the static fields before the one test runs, and stop() closes the connection and the
 * services afterwards. Each check goes through found(), which turns a search into one sorted,
 * comma-joined string of names. That way one assertEquals covers the whole result.
 */
package oracle.sysman.provision.dlib.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.List;
import java.util.TreeSet;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.svc.RepositoryServices;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.CanonicalPath;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.DirectiveEntityRevision;
import oracle.sysman.provision.dlib.api.EntityManager;
import oracle.sysman.provision.dlib.api.EntityRevisionStatus;
import oracle.sysman.provision.dlib.api.LibraryDirectory;
import oracle.sysman.provision.dlib.api.LibraryEntityType;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.api.MaturityStatus;
import oracle.sysman.provision.dlib.api.PackageEntityRevision;
import oracle.sysman.provision.dlib.api.WorkingCopyName;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The library's search as its pages and the deployment procedures ask it: each kind of filter
 * answers from the stored revisions (a base package, a package extending it, a directive with a
 * working copy, and the root package of every library).
 */
public class SearchManagerTest
{
  private static ServletContext s_context;
  private static Connection s_conn;
  private static SearchManager s_sm;
  /**
   * Kept so its GUID can be used as the value of the DIRECTORY filter.
   */
  private static LibraryDirectory s_apps;
  /**
   * Kept so its revision URN can be used for the child filter.
   */
  private static PackageEntityRevision s_base;

  @BeforeClass
  public static void library() throws Exception
  {
    s_context = RepositoryServices.start("dlibsearch");
    s_conn = ConnectionService.getInstance().getPrivateConnection();
    // The library context is set on the private connection before any manager is fetched from the
    // factory below.
    LibraryManagerFactory.setLibraryContext(s_conn, "SYSMAN");
    EntityManager em = LibraryManagerFactory.getEntityManager();
    s_apps = em.createDirectory(CanonicalPath.ROOT, CanonicalName.valueOf("Apps"));
    s_base = em.createPackage();
    s_base.getLibraryEntity().setDisplayName("Base pkg");
    // Only the base package is placed in Apps, yet the DIRECTORY filter is expected to find Kid
    // pkg too, so the extension is expected to take its parent's directory.
    s_base.getLibraryEntity().setDirectory(s_apps);
    em.saveAsNewEntity(s_base);
    em.commit(s_base);
    PackageEntityRevision kid = em.extend(s_base);
    kid.getLibraryEntity().setDisplayName("Kid pkg");
    em.saveAsNewEntity(kid);
    em.commit(kid);
    DirectiveEntityRevision echo = em.createDirective();
    echo.getLibraryEntity().setDisplayName("Echo");
    echo.getLibraryEntity().setDescription("Says hello");
    echo.setCommand("echo hello");
    em.saveAsNewEntity(echo);
    em.commit(echo);
    // The working copy is named "next"; its revision URN carries "label=", which is how found()
    // and the NotMatches filter tell it apart from the committed revision.
    em.save(echo.createWorkingCopy(WorkingCopyName.valueOf("next")));
    // Maturity is set on the committed revision's URN, so the maturity filter finds Echo but not
    // Echo*.
    em.setRevisionMaturityStatus((URN.URNWithVersion) echo.getRevisionURN(), MaturityStatus.PRODUCTION);
    s_sm = LibraryManagerFactory.getSearchManager();
  }

  @AfterClass
  public static void stop() throws Exception
  {
    s_conn.close();
    ServiceUtil.cleanupServices(s_context);
  }

  /** The display names (working copies marked *, the root package null) of the revisions that the filters find. */
  private static String found(Filter... filters) throws Exception
  {
    // A TreeSet sorts the names, so results compare the same whatever order search returns them
    // in. Echo and Echo* stay distinct because of the star.
    TreeSet<String> names = new TreeSet<String>();
    // With no filters the list is empty and every revision is returned, as the first assertion
    // expects.
    for (SearchResultRow r : s_sm.search(new ArrayList<Filter>(Arrays.asList(filters))))
      names.add(r.getDisplayName().getLocalizedStringDefaultLocale() + (r.getRevisionURN().contains("label=") ? "*" : ""));
    // An empty set joins to "", which is what the assertions expect when nothing matches.
    return String.join(", ", names);
  }

  private static SearchProperty basic(BasicPropertiesEnum p)
  {
    return new SearchProperty(p);
  }

  @Test
  public void filtersAnswerFromTheStoredRevisions() throws Exception
  {
    // Five rows: the three named revisions, the working copy, and the root package, whose missing
    // display name concatenates as the text "null".
    assertEquals("Base pkg, Echo, Echo*, Kid pkg, null", found());
    assertEquals("Base pkg, Kid pkg, null", found(SearchManager.createEntityTypeFilter(LibraryEntityType.PACKAGE)));
    assertEquals("Echo*", found(SearchManager.createBooleanFilter(basic(BasicPropertiesEnum.WORKING_COPY), true)));
    assertEquals("Echo, Echo*", found(SearchManager.createEqualsFilterIgnoreCase(basic(BasicPropertiesEnum.DISPLAY_NAME), "ECHO")));
    // The case-sensitive form finds nothing for "ECHO", while the ignore-case form above finds
    // both Echo rows.
    assertEquals("", found(SearchManager.createEqualsFilter(basic(BasicPropertiesEnum.DISPLAY_NAME), "ECHO")));
    // % is a wildcard, so "%pkg" matches both packages; the root package has no name and does not
    // match.
    assertEquals("Base pkg, Kid pkg", found(SearchManager.createMatchesFilter(basic(BasicPropertiesEnum.DISPLAY_NAME), "%pkg")));
    assertEquals("Echo, Echo*", found(SearchManager.createMatchesFilterIgnoreCase(basic(BasicPropertiesEnum.DESCRIPTION), "SAYS%")));
    assertEquals("Echo", found(SearchManager.createMaturityStatusFilter(MaturityStatus.PRODUCTION)));
    // Only the directive rows and the root are expected to be READY; the two packages created here
    // are not.
    assertEquals("Echo, Echo*, null", found(SearchManager.createStatusFilter(EnumSet.of(EntityRevisionStatus.READY))));
    assertEquals("Base pkg, Kid pkg", found(SearchManager.createEqualsFilter(basic(BasicPropertiesEnum.DIRECTORY), s_apps.getGUID().toString())));
    // Both filters must hold. "Echo" matches two rows, and the working-copy=false filter drops
    // Echo*.
    assertEquals("Echo, Kid pkg", found(SearchManager.createStringInFilter(basic(BasicPropertiesEnum.DISPLAY_NAME), List.of("Echo", "Kid pkg")),
      SearchManager.createBooleanFilter(basic(BasicPropertiesEnum.WORKING_COPY), false)));
    // a null or empty string excludes the revisions without a value; an empty exclusion excludes nothing
    assertEquals("Base pkg, Kid pkg", found(SearchManager.createStringNotInFilter(basic(BasicPropertiesEnum.DISPLAY_NAME), Arrays.asList("", "Echo"))));
    assertEquals("Base pkg, Echo, Echo*, Kid pkg, null", found(SearchManager.createStringNotInFilter(basic(BasicPropertiesEnum.DISPLAY_NAME), List.of())));
    // Both dates are relative to now, so the revisions created in library() fall between them.
    Calendar yesterday = Calendar.getInstance(), tomorrow = Calendar.getInstance();
    yesterday.add(Calendar.DATE, -1);
    tomorrow.add(Calendar.DATE, 1);
    assertEquals("", found(SearchManager.createAfterFilter(basic(BasicPropertiesEnum.LASTUPDATED_REV), tomorrow)));
    // Three filters combined: the date range, directives only, and URNs without "label=". That
    // leaves only the committed Echo.
    assertEquals("Echo", found(SearchManager.createBetweenFilter(basic(BasicPropertiesEnum.LASTUPDATED_REV), yesterday, tomorrow),
      SearchManager.createEntityTypeFilter(LibraryEntityType.DIRECTIVE), SearchManager.createNotMatchesFilter(basic(BasicPropertiesEnum.REVISION_URN), "%label=%")));
    // packages extending the base package, directly (children) or at any depth (descendents)
    assertEquals("Kid pkg", found(SearchManager.createChildFilter((URN.URNWithVersion) s_base.getRevisionURN())));
    // Descendents of the root package reach Kid pkg through Base pkg, while the child filter above
    // stops at one level.
    DescendentFilter descendents = SearchManager.createDescendentFilter(LibraryManagerFactory.getEntityManager().getRootPackage().getRevisionURN());
    assertEquals("Base pkg, Kid pkg", found(descendents));
    assertTrue(descendents.isPositive());

    // searchLatestRevisions takes the same filters. Directive plus no working copy leaves one row.
    List<SearchResultRow> latest = s_sm.searchLatestRevisions(new ArrayList<Filter>(List.of(
      SearchManager.createEntityTypeFilter(LibraryEntityType.DIRECTIVE), SearchManager.createBooleanFilter(basic(BasicPropertiesEnum.WORKING_COPY), false))));
    assertEquals(1, latest.size());
    // getEntityRevision yields the full directive, so the command set in library() can be read
    // back.
    assertEquals("echo hello", ((DirectiveEntityRevision) latest.get(0).getEntityRevision()).getCommand());
  }
}

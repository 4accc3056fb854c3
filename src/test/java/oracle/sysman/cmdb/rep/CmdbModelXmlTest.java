/*
 * Imports one model document into the repository: a basic string type, two classes and an implicit
 * association. It then checks the stored types, the SQL that a DMQL path over the association
 * compiles to, and an export followed by a re-import. Other tests cover schema validation, a
 * measure, and the export of a number type with one bound. Every test shares one connection and
 * one model manager, and the context is also set on the test thread for query managers made by the
 * factory.
 */
package oracle.sysman.cmdb.rep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.sysman.cmdb.api.CmdbClass;
import oracle.sysman.cmdb.api.CmdbException;
import oracle.sysman.cmdb.api.CmdbManagerFactory;
import oracle.sysman.cmdb.api.CmdbModeledType;
import oracle.sysman.cmdb.api.CmdbNumberType;
import oracle.sysman.cmdb.api.CmdbStringType;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.cmdb.api.CmdbTypeNamePattern;
import oracle.sysman.cmdb.dmql.api.QueryManagerFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Model XML imported into the repository, validated against CMDB.xsd, and exported again. */
public class CmdbModelXmlTest
{
  private static Connection s_conn;
  /**
   * Bound to the same context that connect sets on the thread.
   */
  private static CmdbRepositoryModelManager s_cmm;

  /**
   * %s sits inside Port's ClassType tag. An empty string gives the plain document, while an extra
   * attribute puts it outside the schema. The association maps Port's switchName to Switch's name.
   */
  private static final String MODEL = "<Metadata xmlns=\"http://www.oracle.com/DataCenter/CMDB\">"
    + "<Types defaultPackageName=\"test.net\">"
    + " <Type name=\"Speed\" author=\"me\" version=\"1\"><Basic><String maxLength=\"8\">"
    + "  <EnumeratedStrings><Item>1G</Item><Item>10G</Item></EnumeratedStrings></String></Basic></Type>"
    + " <Type name=\"Port\"><ClassType%s><Properties>"
    + "  <Property name=\"switchName\" typeName=\"string\" typePackage=\"oracle.sysman.types\"/>"
    + "  <Property name=\"speed\" typeName=\"Speed\"/></Properties></ClassType></Type>"
    + " <Type name=\"Switch\"><Qualifiers><Qualifier qualifierName=\"emTargetType\" qualifierValue=\"switch\"/></Qualifiers>"
    + "  <ClassType><Properties><Property name=\"name\" typeName=\"string\" typePackage=\"oracle.sysman.types\"/></Properties></ClassType></Type>"
    + " <Type name=\"SwitchPorts\"><ImplicitAssociation implicitRole=\"ports_r\">"
    + "  <Reference role=\"switch_r\" referencedClass=\"Switch\" minCardinality=\"0\"><Map associationProperty=\"switchName\" referencedProperty=\"name\"/></Reference>"
    + "  <Reference role=\"ports_r\" referencedClass=\"Port\" minCardinality=\"0\"/></ImplicitAssociation></Type>"
    + "</Types></Metadata>";

  @BeforeClass
  public static void connect() throws Exception
  {
    Class.forName("oracle.jdbc.driver.OracleDriver");
    s_conn = DriverManager.getConnection("jdbc:oracle:thin:@jdbc:h2:mem:cmdbxml", "sysman", "");
    CmdbRepositoryContext ctx = new CmdbRepositoryContext(s_conn);
    CmdbManagerFactory.setThreadsCmdbContext(ctx);
    s_cmm = new CmdbRepositoryModelManager();
    s_cmm.setContext(ctx);
  }

  @AfterClass
  public static void close() throws Exception
  {
    s_conn.close();
  }

  /**
   * Wraps one UTF-8 stream in the array that the import takes.
   */
  private static InputStream[] xml(String text)
  {
    return new InputStream[] { new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)) };
  }

  private static List<String> names(CmdbModeledType[] types)
  {
    List<String> r = new ArrayList<String>();
    for (CmdbModeledType t : types)
      r.add(t.getName());
    return r;
  }

  @Test
  public void modelImportedIntoTheRepositoryIsQueriedAndExported() throws Exception
  {
    // With all flags off the document is validated, and types that already exist are an error, as
    // the repeated import further down shows.
    CmdbModeledType[] imported = s_cmm.importModelData(xml(String.format(MODEL, "")), false, false, false);
    // Speed comes back before Port, whose speed property uses it.
    assertTrue(names(imported).indexOf("Speed") < names(imported).indexOf("Port"));

    CmdbClass port = (CmdbClass) s_cmm.getModelType(new CmdbTypeName("test.net", "Port", "CLASS"));
    assertEquals("Speed", port.getProperty("speed").getTypeName().getName());
    assertEquals(2, ((CmdbStringType) s_cmm.getModelType(new CmdbTypeName("test.net", "Speed", "BASIC"))).getEnumerations().length);
    // ports_r is the association's implicit role. It compiles to a join of the two class tables on
    // name = switchName, as the Map element says.
    assertEquals("select p.speed from \"test.net\":Switch s, s->ports_r p", "SELECT \"p\".\"speed\" AS \"speed\" FROM \"Switch00\" \"s\","
      + " \"Port00\" \"p\" WHERE \"s\".\"name\" = \"p\".\"switchName\"",
      QueryManagerFactory.createQueryManager().getCompiledQueryString("select p.speed from \"test.net\":Switch s, s->ports_r p", false));

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    s_cmm.exportModelData(new CmdbTypeNamePattern[] { new CmdbTypeNamePattern("test\\.net", ".*", null) }, out);
    // Re-imports the export with the second flag set, which lets existing types through; the same
    // names must come back.
    CmdbModeledType[] again = s_cmm.importModelData(new InputStream[] { new ByteArrayInputStream(out.toByteArray()) }, false, true, false);
    assertEquals(names(imported).size(), names(again).size());
    assertTrue(names(again).containsAll(names(imported)));

    try
    {
      // The same document again with all flags off must fail as already existing, while the next
      // step, with only the third flag set, does not.
      s_cmm.importModelData(xml(String.format(MODEL, "")), false, false, false);
      fail("types imported twice");
    }
    catch (CmdbException e)
    {
      assertEquals("CMDB_ERR_ALREADY_EXISTS", e.getExceptionId());
    }
    s_cmm.importModelData(xml(String.format(MODEL, "")), false, false, true);
  }

  @Test
  public void documentOutsideTheSchemaRefusedUnlessNotValidated() throws Exception
  {
    // Moved to package test.odd so it does not clash with the test.net types, whatever order the
    // tests run in.
    String odd = String.format(MODEL, " colour=\"red\"").replace("test.net", "test.odd");
    try
    {
      s_cmm.importModelData(xml(odd), false, true, false);
      fail("an attribute that the schema does not know");
    }
    catch (CmdbException e)
    {
      assertEquals("CMDB_ERR_FAILED", e.getExceptionId());
    }
    // With the first flag set the odd attribute is accepted, and all four types come back: Speed,
    // Port, Switch and SwitchPorts.
    assertEquals(4, s_cmm.importModelData(xml(odd), true, true, false).length);
  }

  @Test
  public void measureImportedOnce() throws Exception
  {
    String measure = "<Metadata xmlns=\"http://www.oracle.com/DataCenter/CMDB\"><Types defaultPackageName=\"test.measure\">"
      + "<Measures><Measure name=\"Length\"/></Measures></Types></Metadata>";
    assertEquals(Arrays.asList("Length"), names(s_cmm.importModelData(xml(measure), false, false, false)));
  }

  @Test
  public void numberTypeWithOneBoundExported() throws Exception
  {
    CmdbNumberType percent = new CmdbNumberType(new CmdbTypeName("test.range", "Percent", "BASIC"), null, null, null, "me", 1);
    // Only the minimum is cleared, so the export must still write the maximum bound.
    percent.setRangeMin(null);
    s_cmm.createModelType(percent, true);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    s_cmm.exportModelData(new CmdbTypeNamePattern[] { new CmdbTypeNamePattern("test\\.range", ".*", null) }, out);
    assertTrue(out.toString("UTF-8").contains("rangeMax="));
  }
}

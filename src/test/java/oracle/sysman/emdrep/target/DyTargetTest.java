package oracle.sysman.emdrep.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import javax.servlet.ServletContext;

import oracle.sysman.core.model.tgtctls.tgtsel.TargetSelectorExpCompiler;
import oracle.sysman.emSDK.svc.RepositoryServices;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.tgt.filter.exp.CommonCMDBProperties;
import oracle.sysman.emSDK.tgt.filter.exp.Exp;
import oracle.sysman.emSDK.tgt.filter.exp.ExpFactory;
import oracle.sysman.emSDK.tgt.filter.exp.ExpType;
import oracle.sysman.emdrep.target.filter.exp.ExpRecord;
import oracle.sysman.emdrep.target.filter.visitor.ExpPersistVisitor;

import org.junit.Test;

/**
 * Dynamic targets: the filter expression that the repository keeps for a dynamic target is read
 * back, turned into DMQL and compiled to SQL by the configuration model's query manager, and the
 * DMQL and SQL are stored with the target; a bulk compile of the targets not compiled yet sets the
 * compiler's error on a target whose filter names no property of the model.
 */
public class DyTargetTest
{
  private static final Exp HOSTS = ExpFactory.createAndExp(
    ExpFactory.createEqExp(CommonCMDBProperties.TARGET_TYPE, ExpFactory.createLiteral(ExpType.CHR, "host")),
    ExpFactory.createNotEqExp(CommonCMDBProperties.TARGET_NAME, ExpFactory.createLiteral(ExpType.CHR, "test1")));

  @Test
  public void storedFiltersCompileToSqlOrToTheCompilersError() throws Exception
  {
    ServletContext ctx = RepositoryServices.start("dytarget");
    try (Connection c = ((ConnectionService) ServiceUtil.getService(ctx, ConnectionService.class.getName())).getSystemConnection())
    {
      String sql = "SELECT \"t0\".\"targetGuid\" AS \"targetGuid\" FROM \"Target00\" \"t0\" WHERE (\"t0\".\"targetType\" = 'host'"
        + " AND \"t0\".\"targetName\" <> 'test1')";
      assertTrue(TargetSelectorExpCompiler.compile(c, HOSTS), TargetSelectorExpCompiler.compile(c, HOSTS).endsWith(sql));
      store(c, "5D01", "prod hosts", HOSTS);
      store(c, "5D02", "broken", ExpFactory.createEqExp(ExpFactory.createCMDBFilterProperty("Target", null, "TARGET_TYPE",
        ExpType.CHR), ExpFactory.createLiteral(ExpType.CHR, "host")));

      DyTarget hosts = DyTarget.getDyTarget(c, "prod hosts", "composite");
      assertTrue(hosts.getSQLStmt(c).endsWith(sql));
      ResultSet rs = c.createStatement().executeQuery("SELECT IS_VALID_DMQL || IS_VALID_SQL || ' ' || DMQL_STMT FROM MGMT_DY_TARGETS"
        + " WHERE TARGET_GUID = HEXTORAW('5D01')");
      rs.next();
      assertEquals("11 " + hosts.getDMQLStmt(), rs.getString(1));

      List<DyTarget> invalid = DyTarget.getDyTargetObjArray(c, null);
      assertEquals(1, invalid.size());
      new CompileDyTarget(invalid).bulkCompile(c);
      assertEquals("broken", invalid.get(0).getTargetName());
      assertEquals("106:DMQL Compilation error", invalid.get(0).getFailureMessage());
    }
    finally
    {
      ServiceUtil.cleanupServices(ctx);
    }
  }

  /** A composite target with its filter, as the repository keeps a dynamic target. */
  private static void store(Connection c, String guid, String name, Exp filter) throws Exception
  {
    c.createStatement().execute("INSERT INTO MGMT_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE) VALUES (HEXTORAW('" + guid + "'),"
      + " '" + name + "', 'composite')");
    c.createStatement().execute("INSERT INTO MGMT_DY_TARGETS (TARGET_GUID) VALUES (HEXTORAW('" + guid + "'))");
    ExpPersistVisitor v = new ExpPersistVisitor();
    filter.accept(v);
    PreparedStatement p = c.prepareStatement("INSERT INTO MGMT_DY_TARGET_FILTERS VALUES (HEXTORAW('" + guid + "'), ?, ?, ?, ?, ?,"
      + " ?, ?, ?, ?)");
    for (ExpRecord r : v.getExpRecords())
    {
      Object[] values = r.getObjectArray();
      for (int i = 0; i < values.length; i++)
        p.setObject(i + 1, values[i]);
      p.execute();
    }
    c.commit();
  }
}

package oracle.sysman.cmdb.rep.repm;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.jpub.runtime.MutableStruct;
import oracle.sql.Datum;
import oracle.sql.ORAData;
import oracle.sql.ORADataFactory;
import oracle.sql.STRUCT;

/**
 * Java form of the SQL object type MGMT_M_ROLENAME_C, a type name (package, model type, type name,
 * internal name) with a fifth attribute, the role name.
 */
public class MgmtMRolenameC extends MgmtMTypenameC
{
  public static final String _SQL_NAME = "MGMT_M_ROLENAME_C";

  protected static int[] _sqlType =  { 12,12,12,12,12 };
  protected static ORADataFactory[] _factory = new ORADataFactory[5];
  protected static final MgmtMRolenameC _MgmtMRolenameCFactory = new MgmtMRolenameC();

  public static ORADataFactory getORADataFactory()
  { return _MgmtMRolenameCFactory; }

  protected void _init_struct(boolean init)
  { if (init) _struct = new MutableStruct(new Object[5], _sqlType, _factory); }

  public MgmtMRolenameC()
  { super(); }

  public Datum toDatum(Connection c) throws SQLException
  { return _struct.toDatum(c, _SQL_NAME); }

  protected ORAData createExact(Datum d, int sqlType) throws SQLException
  { MgmtMRolenameC o = new MgmtMRolenameC();
    o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);
    return o; }
}

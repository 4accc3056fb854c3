package oracle.sysman.emdrep.dbjava.loader;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.util.ArrayList;

/**
 * The statements the loader prepared for one repository table and one set of columns: the
 * generated INSERT, UPDATE and LOB SELECT, or the PL/SQL handler call, with their texts.
 */
class TableStatements
{
  String tableName;
  String protocolVer;
  /** Column names of the rows, sorted; the bind order of the statements. */
  ArrayList sortedColumnList;
  int handlerType;
  int executeCount;

  PreparedStatement insertPS;
  PreparedStatement updatePS;
  PreparedStatement selectLOBPS;
  CallableStatement plsqlCS;

  String insertString;
  String updateString;
  String selectLOBString;
  String plsqlString;

  boolean isUpdatePossible;
  boolean hasLOBColumns;
}

/* Stand-in for the vendor JDBC extension interface OracleResultSet: column reads as the vendor value types. */
package oracle.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sql.ARRAY;
import oracle.sql.BLOB;
import oracle.sql.CLOB;
import oracle.sql.ORAData;
import oracle.sql.ORADataFactory;
import oracle.sql.RAW;
import oracle.sql.STRUCT;

/**
 * Declares only some vendor getters: no getSTRUCT by column name, getNUMBER or getDATE, which the
 * real interface has.
 */
public interface OracleResultSet extends ResultSet
{
  ResultSet getCursor(int index) throws SQLException;
  ResultSet getCursor(String column) throws SQLException;
  RAW getRAW(int index) throws SQLException;
  RAW getRAW(String column) throws SQLException;
  ARRAY getARRAY(int index) throws SQLException;
  ARRAY getARRAY(String column) throws SQLException;
  STRUCT getSTRUCT(int index) throws SQLException;
  CLOB getCLOB(int index) throws SQLException;
  CLOB getCLOB(String column) throws SQLException;
  BLOB getBLOB(int index) throws SQLException;
  BLOB getBLOB(String column) throws SQLException;
  ORAData getORAData(int index, ORADataFactory factory) throws SQLException;
  ORAData getORAData(String column, ORADataFactory factory) throws SQLException;
}

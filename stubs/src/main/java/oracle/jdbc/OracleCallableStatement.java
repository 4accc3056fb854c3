/* Stand-in for the vendor JDBC extension interface OracleCallableStatement: out parameters of the vendor value types. */
package oracle.jdbc;

import java.sql.CallableStatement;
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
 * Declares only some vendor out-parameter getters; the real interface also has getNUMBER and
 * getDATE.
 */
public interface OracleCallableStatement extends CallableStatement, OraclePreparedStatement
{
  ResultSet getCursor(int index) throws SQLException;
  RAW getRAW(int index) throws SQLException;
  ARRAY getARRAY(int index) throws SQLException;
  STRUCT getSTRUCT(int index) throws SQLException;
  CLOB getCLOB(int index) throws SQLException;
  BLOB getBLOB(int index) throws SQLException;
  ORAData getORAData(int index, ORADataFactory factory) throws SQLException;
}

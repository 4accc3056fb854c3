/* Stand-in for the vendor JDBC extension interface OraclePreparedStatement: binds of the vendor value types. */
package oracle.jdbc;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.sql.ARRAY;
import oracle.sql.NUMBER;
import oracle.sql.RAW;
import oracle.sql.STRUCT;
import oracle.sql.TIMESTAMPTZ;

public interface OraclePreparedStatement extends PreparedStatement, OracleStatement
{
  void setRAW(int index, RAW value) throws SQLException;
  void setARRAY(int index, ARRAY value) throws SQLException;
  void setSTRUCT(int index, STRUCT value) throws SQLException;
  void setNUMBER(int index, NUMBER value) throws SQLException;
  void setTIMESTAMPTZ(int index, TIMESTAMPTZ value) throws SQLException;
  void setStringForClob(int index, String value) throws SQLException;
  void setExecuteBatch(int rows) throws SQLException;
  int getExecuteBatch();
  /** Sends the rows held back by setExecuteBatch; returns their update count. */
  int sendBatch() throws SQLException;
  void setRAWAtName(String name, RAW value) throws SQLException;
  void setARRAYAtName(String name, ARRAY value) throws SQLException;
  void setIntAtName(String name, int value) throws SQLException;
}

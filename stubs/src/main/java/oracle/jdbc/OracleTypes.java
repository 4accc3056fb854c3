/* Stand-in for the vendor JDBC extension OracleTypes: SQL type codes, the standard ones equal to java.sql.Types. */
package oracle.jdbc;

import java.sql.Types;

public class OracleTypes
{
  public static final int VARCHAR = Types.VARCHAR;
  public static final int NUMBER = Types.NUMERIC;
  public static final int NUMERIC = Types.NUMERIC;
  public static final int INTEGER = Types.INTEGER;
  public static final int TIMESTAMP = Types.TIMESTAMP;
  public static final int CLOB = Types.CLOB;
  public static final int ARRAY = Types.ARRAY;
  public static final int STRUCT = Types.STRUCT;
  public static final int RAW = Types.BINARY;
  /** A ref cursor: read as a ResultSet. */
  public static final int CURSOR = -10;
  public static final int TIMESTAMPTZ = -101;
}

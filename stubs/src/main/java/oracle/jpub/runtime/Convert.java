/* Stand-in part of the vendor object-type runtime: turns attribute and element values by their SQL type codes. */
package oracle.jpub.runtime;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import oracle.sql.CHAR;
import oracle.sql.CLOB;
import oracle.sql.DATE;
import oracle.sql.Datum;
import oracle.sql.NUMBER;
import oracle.sql.ORAData;
import oracle.sql.ORADataFactory;
import oracle.sql.RAW;
import oracle.sql.TIMESTAMP;
import oracle.sql.TIMESTAMPTZ;

final class Convert
{
  private Convert() {}

  /** The Java form: through the factory when there is one, else String, BigDecimal, Integer, byte[], Timestamp. */
  static Object java(Object v, int type, ORADataFactory f) throws SQLException
  {
    if (v == null || v instanceof ORAData) return v;
    if (f != null) return f.create(datum(v, type), type);
    Object j = Datum.javaValue(v);
    if (j instanceof CLOB) return ((CLOB) j).stringValue();
    if (type == Types.INTEGER && j instanceof BigDecimal) return ((BigDecimal) j).intValue();
    return j;
  }

  /** The vendor form: CHAR, NUMBER, RAW, DATE, TIMESTAMP, TIMESTAMPTZ, CLOB, STRUCT, ARRAY. */
  static Datum datum(Object v, int type) throws SQLException
  {
    if (v == null) return null;
    if (v instanceof ORAData) return ((ORAData) v).toDatum(null);
    Object j = Datum.javaValue(v);
    switch (type)
    {
      case Types.VARCHAR: case Types.CHAR: return v instanceof CHAR ? (CHAR) v : new CHAR(j, null);
      case Types.NUMERIC: case Types.DECIMAL: case Types.INTEGER: return v instanceof NUMBER ? (NUMBER) v : new NUMBER(j);
      case Types.BINARY: case Types.VARBINARY: return v instanceof RAW ? (RAW) v : new RAW(j);
      case Types.DATE: return v instanceof DATE ? (DATE) v : new DATE((Timestamp) j);
      case Types.TIMESTAMP: return v instanceof TIMESTAMP ? (TIMESTAMP) v : new TIMESTAMP((Timestamp) j);
      case -101: return v instanceof TIMESTAMPTZ ? (TIMESTAMPTZ) v : new TIMESTAMPTZ((Connection) null, (Timestamp) j);
      case Types.CLOB: return v instanceof CLOB ? (CLOB) v : new CLOB(String.valueOf(j));
      default: return Datum.datumValue(v);
    }
  }

  /** The value to put into a STRUCT or ARRAY made for the database. */
  static Object bind(Object v, Connection c) throws SQLException
  {
    return v instanceof ORAData ? ((ORAData) v).toDatum(c) : v;
  }
}

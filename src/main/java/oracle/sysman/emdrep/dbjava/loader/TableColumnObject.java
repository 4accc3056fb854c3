package oracle.sysman.emdrep.dbjava.loader;

/**
 * A column of a repository table: name, type, position in the primary key and default value
 * (SQL text).
 */
class TableColumnObject
{
  String columnName;
  String columnType;
  String defaultValue;
  int pkOrder;
}

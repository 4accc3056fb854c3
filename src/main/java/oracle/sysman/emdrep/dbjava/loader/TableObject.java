package oracle.sysman.emdrep.dbjava.loader;

import java.util.HashMap;

/**
 * What the loader knows of a repository table: its key columns and LOB columns (column name to
 * TableColumnObject) and its load handlers (protocol version + handler type to
 * HandlerInfoObject; null when it has none).
 */
public class TableObject
{
  String tableName;
  HashMap pkColumnList;
  HashMap lobColumnList;
  HashMap handlers;
}

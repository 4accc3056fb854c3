/*
 * Builds the FROM list and WHERE join conditions of a query around an alias `D`. Each recognised
 * table-with-alias string is mapped to its Oracle (+) outer-join condition. Because
 * `LinkedHashMap` keeps insertion order, the table list and the condition list come out in the
 * same order.
 */
package oracle.sysman.provision.dsvc.impl;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class TableHelper
{
  /**
   * The key is the exact table-and-alias text and the value is its join condition. Putting an
   * existing key again replaces only the condition and keeps the key's first position.
   */
  Map<String, String> m_oTables   = new LinkedHashMap<String, String> ();  

  /**
   * Only six exact strings are recognised; any other table name is silently ignored. A null
   * argument throws `NullPointerException` at the first `equals`.
   */
  public void add(String table)
  {
    if (table.equals("MGMT_DSVC_DINST_TARGETS T"))
    {
      m_oTables.put("MGMT_DSVC_DINST_TARGETS T", "D.DEPL_INSTANCE_GUID = T.DEPL_INSTANCE_GUID(+)");
    }
    else if (table.equals("MGMT_DSVC_DINST_CUSTOM_PROPS C"))
    {
      m_oTables.put("MGMT_DSVC_DINST_CUSTOM_PROPS C", "D.DEPL_INSTANCE_GUID = C.DEPL_INSTANCE_GUID(+)");
    }
    else if (table.equals("MGMT_MESSAGES M_PKG"))
    {
      m_oTables.put("MGMT_MESSAGES M_PKG", "D.PACKAGE_DISPLAY_NAME_RES=M_PKG.SUBSYSTEM(+) AND D.PACKAGE_DISPLAY_NAME_ID=M_PKG.MESSAGE_ID(+)");
    }
    else if (table.equals("MGMT_MESSAGES M_OPER"))
    {
      m_oTables.put("MGMT_MESSAGES M_OPER", "D.OPERATION_DISPLAY_NAME_RES=M_OPER.SUBSYSTEM(+) AND D.OPERATION_DISPLAY_NAME_ID=M_OPER.MESSAGE_ID(+)");     
    }
    else if (table.equals("MGMT_MESSAGES M_APP"))
    {
      m_oTables.put("MGMT_MESSAGES M_APP", "D.APPLICATION_DISPLAY_NAME_RES=M_APP.SUBSYSTEM(+) AND D.APPLICATION_DISPLAY_NAME_ID=M_APP.MESSAGE_ID(+)");      
    }
    else if (table.equals("MGMT_MESSAGES M_CP"))
    {
      // custom property messages join through the custom props table
      if (m_oTables.get("MGMT_DSVC_DINST_CUSTOM_PROPS C") == null)
      {
        // Adding C first places it before M_CP in both outputs, since M_CP's condition refers to
        // alias C.
        add("MGMT_DSVC_DINST_CUSTOM_PROPS C");
      }
      m_oTables.put("MGMT_MESSAGES M_CP", "C.PROPERTY_DISPLAY_NAME_RES=M_CP.SUBSYSTEM(+) AND C.PROPERTY_DISPLAY_NAME_ID=M_CP.MESSAGE_ID(+)");      
    }
  }

  public String generateTableList()
  {
    StringBuilder tableList = new StringBuilder();
    Set<String>   tables    = m_oTables.keySet();
    
    if (tables != null && tables.size() > 0)
    {
      for (String table : tables)
      {
        tableList.append(table + "," + " ");
      }

      // Removes the trailing ", ". For example, "A, B, " becomes "A, B". An empty map yields "".
      tableList.setLength(tableList.length() - ", ".length());
    }
    return (tableList.toString());
  }

  public String generateJoinConditions()
  {
    StringBuilder joinConditions = new StringBuilder();
    
    Collection<String> joins = m_oTables.values();
    
    if (joins != null && joins.size() > 0)
    {
      for (String join : joins)
      {
        joinConditions.append(join + " " + "AND" + " ");
      }

      // Removes only "AND " and leaves the space before it. For example, "x AND y AND " becomes "x
      // AND y ".
      joinConditions.setLength(joinConditions.length() - "AND ".length());
    }
    return (joinConditions.toString()); 
  }
}

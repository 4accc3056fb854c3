package oracle.sysman.provision.dsvc.api.search;

import java.util.ArrayList;
import java.util.List;

import oracle.sysman.provision.dsvc.impl.TableHelper;

/**
 * 
 * Encapsulates a list of conditions to evaluate the filter criteria. A
 * condition group comprises 'Condition' entries which correspond to the filter
 * criteria and sub-condition-groups which allow grouping of the conditions. The
 * conditions within a condition group are logically combined using the logical AND or
 * OR operator. The default constructor sets the logical operator to OR.
 * 
 * <p>
 * 
 * The ConditionGroup class is a replacement for the <code>Filter</code> class
 * and performs the following:<br>
 * 
 * <ul>
 * <li> generates query to get deployment instances
 * <li> generates a filter string, together with its IN parameters, for the
 * conditions in the group.
 * </ul>
 * 
 */

public class ConditionGroup
{

  /**
   * Enum for the logical operator used to generate the query for the
   * condition group
   * 
   */

  public enum LogicalOperator
  {
    /**
     * Match all conditions in the group list. Effectively, a AND query.
     */
    LOGIC_AND("AND"),

    /**
     * Match any conditions in the group list. Effectively, a 'OR' query.
     */
    LOGIC_OR("OR");

    String m_sqlOperator;

    LogicalOperator(String value)
    {
      m_sqlOperator = value;
    }

    /**
     * Returns the SQL operator code equivalent.
     * 
     * @return String The operator code word associated with the logical
     *         operator
     */

    String getSqlOperator()
    {
      return m_sqlOperator;
    }
  }

  private LogicalOperator m_operator;

  // Holds both Condition and ConditionGroup entries
  private List<Object> m_oConditionList;

  /**
   * Default constructor. Creates the Condition Group with an
   * empty list of conditions and the default logical operator as 'OR'.
   * 
   */

  public ConditionGroup()
  {
    m_oConditionList = new ArrayList<Object>();
    // Initialize the logical operator to OR
    m_operator = LogicalOperator.LOGIC_OR;
  }

  /**
   * Constructs a Condition Group with the given Logical Operator and an empty
   * list of conditions.
   * 
   * @param oper
   *          The logical operator for the Condition Group
   * 
   */

  public ConditionGroup(LogicalOperator oper)
  {
    m_oConditionList = new ArrayList<Object>();
    m_operator = oper;
  }

  /**
   * Constructs a Condition Group with the given Logical Operator and with the
   * given conditions.
   * 
   * @param operator
   *          The logical operator for the condition group
   * @param conditionList
   *          The list of conditions on which to search for deployment instances
   *          using this condition group
   * 
   */

  public ConditionGroup(LogicalOperator operator, List<Condition> conditionList)
  {
    m_oConditionList = new ArrayList<Object>();
    m_operator = operator;
    if (conditionList != null) {
      m_oConditionList.addAll(conditionList);
    }
  }

  /**
   * Gets the logical operator associated with the condition group
   * 
   * @return The logical operator associated with the ConditionGroup
   * 
   */

  public LogicalOperator getLogicalOperator()
  {
    return m_operator;
  }

  /**
   * Sets the logical operator for the condition group.
   * 
   * @param op
   *          The operator with which to set for this condition group
   * 
   */

  public void setLogicalOperator(LogicalOperator op)
  {
    m_operator = op;
  }

  /**
   * Adds the given condition to the condition group
   * 
   * @param c
   *          The condition to add to the condition group
   * 
   */

  public void addCondition(Condition c)
  {
    m_oConditionList.add(c);
  }

  /**
   * Adds the given condition group to the grouped condition
   * 
   * @param cg
   *          The condition group to add to this condition group
   * 
   */

  public void addConditionGroup(ConditionGroup cg)
  {
    m_oConditionList.add(cg);
  }

  /**
   * Adds a collection of conditions to the condition group
   * 
   * @param conditionList
   *          The list of conditions to add to this condition group
   * 
   */

  public void addConditions(List<Condition> conditionList)
  {
    m_oConditionList.addAll(conditionList);
  }

  /**
   * Adds a collection of conditions groups to the condition group
   * 
   * @param cgList
   *          The list of ConditionGroup entries to add to the condition group
   * 
   */

  public void addConditionGroups(List<ConditionGroup> cgList)
  {
    m_oConditionList.addAll(cgList);
  }

  /**
   * @return Returns the list of all 'Condition' entries within this
   *         ConditionGroup
   */
  @Deprecated
  public List<Condition> getAllConditions()
  {
    List<Condition> conditionList = new ArrayList<Condition>();

    for (Object c : m_oConditionList) {
      if (c instanceof Condition) {
        conditionList.add((Condition) c);
      }
    }

    return conditionList;
  }

  /**
   * Clears the condition list
   * 
   */

  @Deprecated
  public void clearAllConditions()
  {
    m_oConditionList.clear();
    return;
  }

  /**
   * @return Returns list of all filter entries within this condition group
   *         container
   * 
   */

  public List<Object> getAll()
  {
    return m_oConditionList;
  }

  /**
   * Clears all the filter entries in the condition group container.
   * 
   */

  public void clearAll()
  {
    m_oConditionList.clear();
    return;
  }

  /**
   * Removes the given condition from the condition group
   * 
   * @param c
   *          The condition to remove from the condition group
   * 
   */

  public void removeCondition(Condition c)
  {
    m_oConditionList.remove(c);
    return;
  }

  /**
   * Removes the condition groups from the condition group
   * 
   * @param cg
   *          The condition group to remove
   * 
   */

  public void removeConditionGroup(ConditionGroup cg)
  {
    m_oConditionList.remove(cg);
    return;
  }

  /**
   * Removes the list of conditions from the condition group
   * 
   * @param cList
   *          The list of conditions to remove
   * 
   */

  public void removeConditions(List<Condition> cList)
  {
    m_oConditionList.removeAll(cList);
    return;
  }

  /**
   * Removes the list of condition groups from the condition group
   * 
   * @param cgList
   *          The list of condition groups to remove
   * 
   */

  public void removeConditionGroups(List<ConditionGroup> cgList)
  {
    m_oConditionList.removeAll(cgList);
    return;
  }

  /**
   * @return List containing the IN parameters followed by the SQL query to
   *         get deployment instances as the last element. If the group holds
   *         no conditions, the query has no filter and finds every instance. The
   *         query is constructed in the following fashion:
   *         <p>
   *         SELECT &lt;column names of MGMT_DSVC_DEPL_INSTANCES&gt; FROM
   *         MGMT_DSVC_DEPL_INSTANCES D, &lt;other tables to join&gt; WHERE
   *         D.PARENT_DEPL_INSTANCE_GUID IS NULL AND D.DELETED &lt;&gt; 'T' AND
   *         &lt;join conditions&gt; AND &lt;condition 1&gt; &lt;Logical
   *         Operator&gt; &lt;condition 2&gt; ... ORDER BY D.LAST_UPDATED DESC
   *         </p>
   */

  public List<Object> generateSqlQuery()
  {
    StringBuilder completeQuery = new StringBuilder();
    List<Object> inParams = new ArrayList<Object>();
    TableHelper xtraTables = new TableHelper();

    String sqlFilter = generateSqlFilter(inParams, xtraTables);

    // First build the SELECT clause of the query
    completeQuery
        .append("SELECT  DISTINCT D.DEPL_INSTANCE_GUID, D.DEPL_INSTANCE_NAME, D.OPERATION_NAME, D.CONFIG_DATA_GUID, D.PACKAGE_URN, D.CREATED_BY, D.CREATED, D.STARTED, D.COMPLETED, D.LAST_UPDATED, D.OMS_GUID, D.PARENT_DEPL_INSTANCE_GUID, D.CREATOR_DEPL_INSTANCE_NAME, D.CONFIG_DATA_PATH, D.STATUS, D.DEPL_INST_SCHEDULE, D.STAGING_AREA, D.CLONE_PROPS, D.ENABLE_EMAIL, D.IS_FULLY_SPECIFIED  FROM MGMT_DSVC_DEPL_INSTANCES D");

    // Get the list from the extra tables
    String tables = xtraTables.generateTableList();

    // Append the extra tables to join, if there are any
    if (tables != null && tables.length() > 1) {
      completeQuery.append("," + tables);
    }

    // Get the join conditions from the Helper
    String joins = xtraTables.generateJoinConditions();

    completeQuery
        .append(" WHERE  D.PARENT_DEPL_INSTANCE_GUID IS NULL AND D.DELETED <> 'T'  AND "
            + joins + " ");

    if (tables.length() > 1) {
      completeQuery.append("AND ");
    }

    // Write the rest of query here; a group without conditions filters nothing
    completeQuery.append((sqlFilter == null ? "1 = 1" : sqlFilter) + " ");

    // Order the query in decreasing order of last update time
    completeQuery.append(" ORDER BY D.LAST_UPDATED DESC ");

    // Add the query as the last element of the list
    inParams.add(completeQuery.toString());

    return inParams;
  }

  /**
   * Returns the SQL filter statements to use to search the related tables for
   * deployment instance objects. The corresponding IN parameters are also
   * gathered into the list to be used by the DAO. The tables which must
   * also be added for a proper join are collected in the table helper.
   * 
   * @param inParams
   *          The list of IN parameters to collect from all the conditions in
   *          the groups
   * @param tables
   *          The helper collecting the tables which must also be added for a
   *          proper join
   * @return String The SQL filter statement built by walking through the
   *         conditions and subconditions in the condition group, or null if
   *         the group holds no conditions.
   * 
   */

  public String generateSqlFilter(List<Object> inParams, TableHelper tables)
  {
    List conditionList = getAll();

    // Return null filter if no conditions exist in the group
    if (conditionList == null || conditionList.isEmpty() == true) {
      return null;
    }

    // Get the logical operator
    String logicalOperator = getLogicalOperator().getSqlOperator();

    StringBuilder sql = new StringBuilder();

    // Declare a counter to keep track of the number of conditions added to the
    // filter
    int count = 0;
    // Open the first set of brackets
    sql.append("( ");
    // Iterate through the conditions available in the group
    for (Object elem : conditionList) {
      // Skip null elements in the condition's list
      if (elem == null) {
        continue;
      }
      // Open the set of brackets for this condition
      sql.append("( ");
      // Check if the element is a Condition
      if (elem instanceof Condition) {
        // Increment count of conditions
        count++;
        // Call the generate SQL code for the condition
        sql.append(((Condition) elem).generateSqlFilter(inParams, tables));
      }
      // Else check if element is a condition group
      else if (elem instanceof ConditionGroup) {
        String subFilter = ((ConditionGroup) elem).generateSqlFilter(inParams,
            tables);
        // An empty sub-group yields no filter; remove the brackets added for it
        if (subFilter == null) {
          sql.setLength(sql.length() - ("( ".length()));
          continue;
        }
        // Increment count of conditions
        count++;
        // Recursively call the generate SQL code for the related condition
        sql
            .append(subFilter);
      }
      // Any other element type is skipped; remove the brackets added for it
      else {
        sql.setLength(sql.length() - ("( ".length()));
        continue;
      }

      // Close the set of brackets for this condition
      sql.append(") ");
      // Append the boolean operator for the set of conditions
      sql.append(logicalOperator + " ");
    }

    // We now check if a condition has been added to the list. If no condition
    // has been added, the group yields no filter
    if (count == 0) {
      return null;
    }
    else {
      // A condition had been added to the filter. Remove the trailing operator
      sql.setLength(sql.length()
          - ((logicalOperator + " ").length()));
      // Close the final bracket
      sql.append(") ");
    }

    return sql.toString();
  }

  @Override
  public String toString()
  {
    List<Object> inParams = generateSqlQuery();
    int lastElementIndex = inParams.size() - 1;
    String query = (String) inParams.remove(lastElementIndex);
    StringBuilder sb = new StringBuilder();
    sb.append("Generated Query: ");
    sb.append(query);
    sb.append("   ");
    sb.append("IN params:");
    sb.append(inParams);

    return sb.toString();
  }
}

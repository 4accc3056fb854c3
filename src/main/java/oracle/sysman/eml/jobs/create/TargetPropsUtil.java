package oracle.sysman.eml.jobs.create;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sysman.emSDK.job.dtd.Parameter;
import oracle.sysman.emSDK.job.model.Target;
import oracle.sysman.emSDK.jobtype.Task;
import oracle.sysman.emSDK.jobtype.TaskNode;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Finds the target properties a job's parameters refer to (as %name%) and has the repository
 * check that each target of the job has them. The information is a list of three parallel
 * entries, one for each pair of target and property: the target names (List), the property names
 * (List) and the target types (String[]).
 */
public class TargetPropsUtil
{
  private static final String STRING_ARRAY = "SMP_EMD_STRING_ARRAY";
  private static final String STRING_ARRAY_ARRAY = "SMP_EMD_STRING_ARRAY_ARRAY";

  /** The properties of a single-task job, or null when its parameters refer to none. */
  public static List getNomalJobPropertiesInfo(MainJobBean bean)
  {
    ParametersBean params = bean.getParametersBean();
    List info = newInfo();
    addInfo(info, params.getTargetProperties(), toList(params.getParameters()), bean.getGeneralBean().getTargets());
    return finish(info);
  }

  /** The properties of all tasks of a multi-task job, or null when their parameters refer to none. */
  public static List getMultitaskPropertiesInfo(MultiTaskJobBean bean)
  {
    MultiTaskBean tasks = bean.getMultiTaskBean();
    List info = newInfo();
    List taskNames = tasks.getTaskNames();
    Map tasksMap = tasks.getTasksMap();
    for (int i = 0; taskNames != null && i < taskNames.size(); i++)
    {
      TaskNode node = (TaskNode) tasksMap.get(taskNames.get(i));
      ParametersBean params = tasks.getParametersBean((String) taskNames.get(i));
      if (node == null || node.getTask() == null || params == null)
        continue;
      Task task = node.getTask();
      Collection targets = task.getTargets();
      Target[] taskTargets = (targets == null ? bean.getGeneralBean().getTargets()
                                              : (Target[]) targets.toArray(new Target[targets.size()]));
      List taskParams = (task.getParameters() == null ? null : new ArrayList(task.getParameters()));
      addInfo(info, params.getTargetProperties(), taskParams, taskTargets);
    }
    return finish(info);
  }

  private static List newInfo()
  {
    List info = new ArrayList();
    info.add(new ArrayList());
    info.add(new ArrayList());
    info.add(new ArrayList());
    return info;
  }

  private static List toList(Parameter[] params)
  {
    List list = new ArrayList();
    for (int i = 0; params != null && i < params.length; i++)
      list.add(params[i]);
    return list;
  }

  private static void addInfo(List info, TargetProperty[] props, List params, Target[] targets)
  {
    if (props == null || params == null || targets == null)
      return;
    for (int p = 0; p < props.length; p++)
    {
      String token = "%" + props[p].getPropertyName() + "%";
      boolean used = false;
      for (int i = 0; i < params.size() && !used; i++)
      {
        Parameter param = (Parameter) params.get(i);
        if (param == null)
          continue;
        String[] values = (param.getVectorValues() != null ? param.getVectorValues() : new String[]{param.getScalarValue()});
        for (int v = 0; v < values.length && !used; v++)
          used = (values[v] != null && values[v].indexOf(token) >= 0);
      }
      if (!used)
        continue;
      for (int t = 0; t < targets.length; t++)
      {
        ((List) info.get(0)).add(targets[t].getName());
        ((List) info.get(1)).add(props[p].getPropertyName());
        ((List) info.get(2)).add(targets[t].getType());
      }
    }
  }

  private static List finish(List info)
  {
    List types = (List) info.get(2);
    if (types.isEmpty())
      return null;
    info.set(2, types.toArray(new String[types.size()]));
    return info;
  }

  /**
   * Binds the targets, properties and target types at their positions (SQL NULL when there are
   * none) and registers at resultPos the collection of (target, property) pairs found missing.
   */
  public static void validateORSetTargetPropsForAllTargets(Connection conn, OracleCallableStatement stmt,
                                                           List targets, int targetsPos, List props, int propsPos,
                                                           String[] targetTypes, int typesPos, int resultPos)
    throws SQLException
  {
    JDBCUtil.setArray(conn, stmt, targetsPos, STRING_ARRAY, targets == null ? null : targets.toArray());
    JDBCUtil.setArray(conn, stmt, propsPos, STRING_ARRAY, props == null ? null : props.toArray());
    JDBCUtil.setArray(conn, stmt, typesPos, STRING_ARRAY, targetTypes);
    stmt.registerOutParameter(resultPos, OracleTypes.ARRAY, STRING_ARRAY_ARRAY);
  }

  /** The rows of a collection of string collections; null for a null or empty one. */
  public static String[][] fromARRAY(ARRAY arr) throws SQLException
  {
    if (arr == null)
      return null;
    Object[] rows = (Object[]) arr.getArray();
    if (rows.length == 0)
      return null;
    String[][] result = new String[rows.length][];
    for (int i = 0; i < rows.length; i++)
    {
      Object[] cols = (rows[i] == null ? new Object[0] : (Object[]) ((ARRAY) rows[i]).getArray());
      result[i] = new String[cols.length];
      for (int j = 0; j < cols.length; j++)
        result[i][j] = (String) cols[j];
    }
    return result;
  }
}

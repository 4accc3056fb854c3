package oracle.sysman.eml.jobs.create;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.sql.ARRAY;
import oracle.sql.STRUCT;
import oracle.sysman.emSDK.job.model.JobTarget;
import oracle.sysman.emSDK.job.model.Target;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * 
 * This is a class that maps to a structure in the database. It is a 
 * Preferred Credential Set record holding the cred set name, target type,
 * targets, task name and the cred set display information.
 */

public class PrefCredSet
{
  /**
   * These names must match the database object and collection types used in the STRUCT and ARRAY
   * conversions.
   */
  public static final  String JOB_TARGET_TYPE                      = "MGMT_JOB_TARGET_RECORD";
  public static final  String JOB_TARGET_LIST_TYPE                  = "MGMT_JOB_TARGET_LIST";
  public static final  String TYPE_NAME                              = "MGMT_JOB_TGT_CRED_SET_RECORD";
  public  String   m_credSetName                               = null;
  public  String   m_targetType                                = null;
  public  Target[] m_targets                                   = null;
  public  String   m_taskName                                  = null;
  public String m_credSetNLSID;
  public String m_credSetDispName;
  /**
   * Constructor for PrefCredSet class
   *
   * @param credSetName A <code> String</code>  value
   * @param targetType A <code> String</code>  value
   * @param targets A <code> Target[]</code>  value
   * @param taskName  A <code> String</code>  value
   * @param credSetNLSID credset nls id
   * @param credSetDispName credset disply name
   */
  public PrefCredSet
    (String credSetName,
     String targetType,
     Target[] targets,
     String taskName, String credSetNLSID, String credSetDispName)
  {
    m_credSetName = credSetName;
    m_targetType = targetType;
    m_targets = targets;
    m_taskName = taskName;
    m_credSetNLSID = credSetNLSID;
    m_credSetDispName = credSetDispName;
  }

  /**
   * Get a PrefCredSet array out of an ARRAY object.
   *
   * @param arr A <code>ARRAY</code>  value
   * @throws <code>SQLException</code> thrown, if any
   *
   * @return A <code>PrefCredSet[]</code>  value
   */
  static PrefCredSet[] fromARRAY
    (ARRAY arr)
    throws SQLException
  {
    // Each element must be a STRUCT shaped like TYPE_NAME. The result has one PrefCredSet per
    // element, in the same order.
    Object[] elements = (Object[]) arr.getArray();
    PrefCredSet[] rows = new PrefCredSet[elements.length];

    PrefCredSet rowStruct;
    STRUCT prefCredStruct;
    for (int i=0; i < elements.length; i++)
    {
      prefCredStruct = (STRUCT) elements[i];
      rowStruct = extractRow(prefCredStruct);
      rows[i] = rowStruct;
    }

    return rows;
  }


  /**
   * Kind of a factory to extract Pref Cred structure and
   * and put it into a PrefCredSet structure
   *
   * @param struct a <code> STRUCT</code>  value
   * @return a <code> PrefCredSet</code>  value
   * @throws <code>SQLException</code> thrown, if any
  */

  static PrefCredSet extractRow
    (STRUCT struct)
    throws SQLException
  {
    // Attribute positions 0 to 5 must match the order written by toSTRUCT. Position 2 holds the
    // nested target list.
    Object[] fields = struct.getAttributes();

   // Credset record

    String credSetName = (String)  fields[0];
    String targetType = (String)  fields[1];
    Target[] targets = getTargetArray((ARRAY)fields[2]);
    String taskName = (String)  fields[3];
    String credSetNLSID = (String) fields[4];
    String credSetDispName = (String) fields[5];

    return new PrefCredSet(credSetName, targetType, targets, taskName, credSetNLSID, credSetDispName);
  }

   /**
    * getTargetArray kind of a factory method
    * @param arr an <code> ARRAY</code>  value
    * @return an <code> Target[]</code> value
    * @throws <code>SQLException</code> thrown, if any
 */
  static Target[] getTargetArray
    (ARRAY arr)
    throws SQLException
  {
 
    // A null ARRAY and an empty one both give null. For example, an empty m_targets written by
    // toTargetArray is read back as null, not as an empty array.
    if (arr == null)
    {
      return null;
    }

    Object[] targetArray = (Object[]) arr.getArray();
    if (targetArray == null ||
        targetArray.length == 0)
    {
      return null;
    }

    // The runtime type is JobTarget[], so only JobTarget instances can be stored even though the
    // variable is typed Target[].
    Target[] targets = new JobTarget[targetArray.length];
    Object[] attr;
    for (int i=0; i < targetArray.length; i++)
    {
      attr = ((STRUCT)targetArray[i]).getAttributes();
      // Attribute 0 is the target name and 1 is its type, the same order toTargetArray writes.
      targets[i] = new JobTarget((String)attr[0],(String)attr[1]);
    }
    return targets;
  }

   /**
    * To Struct method
    * @param conn an <code> Connection </code> object
    * @return an <code> STRUCT</code> object
    * @throws <code>SQLException</code> thrown, if any
    *
 */
  STRUCT toSTRUCT
    (Connection conn)
    throws SQLException
  {
    /*
     *  Get the fields of the STRUCT with all relevant data.
     */
    Object [] elements = new Object[6];

    // Element order must match the TYPE_NAME attributes and the positions read in extractRow.
    elements[0] = m_credSetName;
    elements[1] = m_targetType;
    elements[2] = toTargetArray(conn);
    elements[3] = m_taskName;
    elements[4] = m_credSetNLSID;
    elements[5] = m_credSetDispName;
    return (JDBCUtil.getStruct(conn, TYPE_NAME, elements));
  }

    /**
    * To Array method
    * @param conn an <code> Connection </code> object
    * @return an <code> ARRAY </code> object
    * @throws <code>SQLException</code> thrown, if any
*/
  ARRAY toTargetArray
    (Connection conn)
    throws SQLException
  {
    // Null targets are written as a null collection. An empty array produces an empty collection.
    if (m_targets == null)
    {
      return null;
    }

    // Created as STRUCT[] so that each slot holds one JOB_TARGET_TYPE struct of name then type.
    Object []targetObject = new STRUCT[m_targets.length];
    Object []tmpobjArray;
    for (int i=0; i < m_targets.length; i++)
    {
      tmpobjArray = new Object[2];
      tmpobjArray[0] = m_targets[i].getName();
      tmpobjArray[1] = m_targets[i].getType();
      targetObject[i] = JDBCUtil.getStruct(conn, JOB_TARGET_TYPE, tmpobjArray);
    }
    return  (JDBCUtil.getArray(conn, JOB_TARGET_LIST_TYPE, targetObject));
  }

}

/*
 * Holds one node of a tree of compliance-standard objects: its type code, its guids, its display
 * name, its place in the tree and its violation and suppression totals. Nodes do not reference
 * their children. Each node records its parent object's guid, level and position, and the caller
 * rebuilds the tree from those values. The three included-standard fields are exposed only when
 * the type code is 4. Callers get 0 or null for them otherwise. After construction, only the
 * display name can be changed.
 */
package oracle.sysman.eml.ecm.compliance.api;

import oracle.sql.RAW;

public class CSTreeNode
{

  /**
   * These initial values never take effect, because the one constructor assigns every field.
   */
  private byte m_objType = 4;   // rule/standard/ics/not_existed(Unknown)/....
  private RAW m_rqsGuid = null;
  private RAW m_objGuid = null;
  private RAW m_pObjGuid = null;
  private String m_objDName = null;
  private int m_objPosition = 0;
  private int m_objLevel = 0;
  private int m_iconStatus = 3;
  private int m_totViol = 0;
  private int m_totSupp = 0;
  private RAW m_ics_pRqsGuid = null;
  private String m_ics_author = null;
  private int m_ics_version = 0;

  /**
   * Stores every argument as given, without null checks or validation. The RAW guid objects are
   * kept by reference. ICS values passed for a node whose type is not 4 are kept, but the getters
   * never return them.
   */
  public CSTreeNode(byte objType, RAW rqsGuid, RAW objGuid, RAW pObjGuid, String objDName,
                    int objPosition, int objLevel, int iconStatus, int totViol, int totSupp,
                    RAW ics_pRqsGuid, String ics_author, int ics_version)
  {
    m_objType = objType;
    m_rqsGuid = rqsGuid;
    m_objGuid = objGuid;
    m_pObjGuid = pObjGuid;
    m_objDName = objDName;
    m_objPosition = objPosition;
    m_objLevel = objLevel;
    m_iconStatus = iconStatus;
    m_totViol = totViol;
    m_totSupp = totSupp;
    m_ics_pRqsGuid = ics_pRqsGuid;
    m_ics_author = ics_author;
    m_ics_version = ics_version;
  }

  public byte getObjType()
  {
    return m_objType;
  }

  public RAW getRqsGuid()
  {
    return m_rqsGuid;
  }

  public RAW getObjGuid()
  {
    return m_objGuid;
  }

  public RAW getParentObjGuid()
  {
    return m_pObjGuid;
  }

  public String getObjDName()
  {
    return m_objDName;
  }

  public int getObjPosition()
  {
    return m_objPosition;
  }

  public int getObjLevel()
  {
    return m_objLevel;
  }

  public int getIconStatus()
  {
    return m_iconStatus;
  }

  public int getTotalViolations()
  {
    return m_totViol;
  }

  public int getTotalSuppressions()
  {
    return m_totSupp;
  }

  // the ICS values are only reported for nodes of type 4
  public RAW getICSParentRQSGuid()
  {
    RAW p_rqs = null;

    // For any other type this returns null, even if a non-null ICS parent guid was supplied.
    if (m_objType == 4)
      p_rqs = m_ics_pRqsGuid;

    return p_rqs;
  }

  public String getICSAuthor()
  {
    String author = null;

    if (m_objType == 4)
      author = m_ics_author;

    return author;
  }

  public int getICSVersion()
  {
    int version = 0;

    // 0 is returned both for non-type-4 nodes and for a stored version of 0, so callers cannot
    // tell the two cases apart.
    if (m_objType == 4)
      version = m_ics_version;

    return version;
  }

  /**
   * The only mutator, so callers can replace the display name after the node is built.
   */
  public void setObjDName(String dname)
  {
    m_objDName = dname;
  }
}

/*
 * Wraps a job credential record as a CMDB property value: name, type, container location, user,
 * set name and two lists of row values. getJobCredRecord builds an emSDK JobCredRecord from these
 * fields, turning each row list into a CredRowRecord array through convert and passing null in
 * place of the user. clone replaces both row lists with their own clone() results. equals compares
 * all seven fields.
 */
package oracle.sysman.provision.dlib.api;

import java.util.ArrayList;
import java.util.List;

import oracle.sysman.cmdb.api.CmdbListPropertyValue;
import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.emSDK.creds.CredException;
import oracle.sysman.emSDK.creds.CredRowRecord;
import oracle.sysman.emSDK.creds.JobCredRecord;
import oracle.sysman.provision.util.Objects;

public class JobCredRecordValue extends CmdbPropertyValue
{
  String m_name;
  String m_type;
  String m_containerLoc;
  String m_user;
  String m_setName;
  CmdbListPropertyValue m_credRows;
  CmdbListPropertyValue m_pdpRows;

  public JobCredRecordValue(String name, String type, String containerLoc, String user, String setname,
      CmdbListPropertyValue credRowsList, CmdbListPropertyValue pdpRowsList)
  {
    m_name = name;
    m_type = type;
    m_user = user;
    m_setName = setname;
    m_containerLoc = containerLoc;
    m_credRows = credRowsList;
    m_pdpRows = pdpRowsList;
  }

  public Object clone() throws CloneNotSupportedException
  {
    // super.clone copies field references, and the strings are immutable, so only the two lists
    // are replaced below.
    JobCredRecordValue clone = (JobCredRecordValue) super.clone();
    if (m_credRows == null)
    {
      clone.m_credRows = null;
    }
    else
    {
      clone.m_credRows = (CmdbListPropertyValue) m_credRows.clone();
    }

    if (m_pdpRows == null)
    {
      clone.m_pdpRows = null;
    }
    else
    {
      clone.m_pdpRows = (CmdbListPropertyValue) m_pdpRows.clone();
    }

    return clone;
  }

  public String getName()
  {
    return m_name;
  }

  public String getType()
  {
    return m_type;
  }

  public String getSetName()
  {
    return m_setName;
  }

  public String getContainerLocation()
  {
    return m_containerLoc;
  }

  public String getUserName()
  {
    return m_user;
  }

  public CmdbListPropertyValue getCredRows()
  {
    return m_credRows;
  }

  public CmdbListPropertyValue getPdpRows()
  {
    return m_pdpRows;
  }

  public JobCredRecord getJobCredRecord() throws CredException
  {
    // the user is not passed on to the record
    JobCredRecord credRecord = new JobCredRecord(m_name, m_type, m_containerLoc, null, m_setName,
        convert(m_credRows), convert(m_pdpRows));
    return credRecord;
  }

  private CredRowRecord[] convert(CmdbListPropertyValue rows)
  {
    // A null list, a null array or an empty array all give null rather than an empty array, so
    // JobCredRecord gets null when there are no rows.
    if ((rows == null) || rows.getValue() == null || rows.getValue().length == 0)
    {
      return null;
    }
    List<CredRowRecord> credlist = new ArrayList<CredRowRecord>();
    for (CmdbPropertyValue row : rows.getValue())
    {
      // Every element must be a CredRowRecordValue, or the cast throws ClassCastException.
      CredRowRecordValue val = (CredRowRecordValue) row;
      CredRowRecord credrow = new CredRowRecord(val.getColumnName(), val.getValue());
      credlist.add(credrow);
    }
    // The empty array only supplies the element type, and toArray allocates one of the right size,
    // so three rows give an array of length 3.
    CredRowRecord[] arr = {};
    CredRowRecord[] values = credlist.toArray(arr);
 
    return values;
  }

  public boolean equals(Object o)
  {
    if (o == null)
    {
      return false;
    }
    // Exact class match, so an instance of a subclass never equals this one and equals stays
    // symmetric.
    if (!o.getClass().equals(getClass()))
    {
      return false;
    }
    JobCredRecordValue other = (JobCredRecordValue) o;
    // m_user is compared here even though getJobCredRecord drops it, so two values that build the
    // same record can still be unequal.
    return Objects.equalCheckNull(m_name, other.m_name) && Objects.equalCheckNull(m_type, other.m_type)
        && Objects.equalCheckNull(m_containerLoc, other.m_containerLoc) && Objects.equalCheckNull(m_user, other.m_user)
        && Objects.equalCheckNull(m_setName, other.m_setName) && Objects.equalCheckNull(m_credRows, other.m_credRows)
        && Objects.equalCheckNull(m_pdpRows, other.m_pdpRows);
  }
}

/*
 * Accumulates CSErrorInfo records in insertion order in a list created at construction;
 * getErrorCollection returns that same live list, not a copy.
 */
package oracle.sysman.eml.ecm.compliance.util;

import java.util.ArrayList;

public class CSErrorCollection 
{
  private ArrayList <CSErrorInfo> m_cs_error_list = null;

  public CSErrorCollection()                       
  { 
    m_cs_error_list = new ArrayList <CSErrorInfo> ();
  }

  public void addErrorInfo (CSErrorInfo err)
  { 
    m_cs_error_list.add (err);
  }

  public ArrayList <CSErrorInfo> getErrorCollection()
  { 
    return m_cs_error_list;
  }

}

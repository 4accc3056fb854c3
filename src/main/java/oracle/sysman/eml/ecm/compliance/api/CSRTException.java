package oracle.sysman.eml.ecm.compliance.api;

/**
 * Unchecked exception identified by a string id. After construction the id is never null or empty,
 * because both are replaced by "DEFAULT".
 */
public class CSRTException extends RuntimeException
{
  private String m_id = null;
  private Object[] m_params = null;
  private String m_description;
  private String[] m_exceptionNames = 
    { 
      "CMDB_ERR_FAILED",
    }; 

  public CSRTException(String id)
  {
    super(id);
    if (id == null || id.length() == 0)
    {
      m_id = "DEFAULT";
    }
    else
    {
      m_id = id;
    }
    m_description = "";
  }

  /**
   * Constructor.
   * 
   * @param id
   *            The exception id; "DEFAULT" is used when it is null or empty.
   * @param cause
   *            The cause of this exception.
   */
  public CSRTException(String id, Throwable cause)
  {
    super(id, cause);
    if (id == null || id.length() == 0)
    {
      m_id = "DEFAULT";
    }
    else
    {
      m_id = id;
    }
    m_description = "";
  }

  /**
   * @param id
   *            The exception id; "DEFAULT" is used when it is null or empty.
   * @param description
   *            The description of the exception.
   * @param cause
   *            The cause of this exception.
   */
  public CSRTException(String id, String description, Throwable cause)
  {
    super(id, cause);
    if (id == null || id.length() == 0)
    {
      m_id = "DEFAULT";
    }
    else
    {
      m_id = id;
    }
    m_description = description;
  }

  public String getExceptionId()
  {
    return m_id;
  }

  public Object[] getExceptionParams()
  {
    return m_params;
  }

  public void setExceptionParams(Object[] parm)
  {
    if (parm != null)
    {
      // A shallow copy is kept, so later changes to the caller's array do not show here. A null
      // argument is ignored and any earlier params stay.
      m_params = parm.clone();
    }
  }

  /**
   * Produces "id" alone when params were never set. Otherwise it produces "id:\np1,p2", with
   * ":\ncause" added only if there is a cause. For example, id "X", params {1,"a"} and no cause
   * give "X:\n1,a". When params are null the cause is never printed.
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer();

    sb.append("" + m_id);
    if (m_params == null)
    {
      return sb.toString();
    }

    sb.append(":\n");
    for (int i = 0; i < m_params.length; i++)
    {
      sb.append("" + m_params[i]);
      if (i != m_params.length - 1)
      {
        sb.append(",");
      }
    }
    if (null == getCause())
    {
      return sb.toString();
    }

    sb.append(":\n");
    sb.append("" + getCause());
    return sb.toString();
  }

  /**
   * Gets the description that the exception was thrown with.
   * 
   * @return The description.
   */
  public String getDescription()
  {
    return m_description;
  }

  public void setDescription(String description)
  {
    m_description = description;
  }

  /**
   * Returns the 1-based position of id in m_exceptionNames, or -1 when it is absent. For example,
   * "CMDB_ERR_FAILED" gives 1.
   */
  public int getExceptionCode(String id)
  {
    for (int idx = 0; idx < m_exceptionNames.length; idx++)
    {
      if (m_exceptionNames[idx].equals(id)) return idx + 1;
    }
    return -1;
  }
  
  public String getExceptionCode(int code)
  {
    // Any out-of-range code, including 0 and negative values, falls back to 1, so this always
    // returns a name.
    code = (1 <= code && code <= m_exceptionNames.length) ? code : 1;
    return m_exceptionNames[code - 1];
  }
  
  public boolean isExceptionCode(String id)
  {
    return this.getExceptionCode(id) > 0;
  }
}

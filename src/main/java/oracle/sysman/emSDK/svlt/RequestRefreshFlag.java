package oracle.sysman.emSDK.svlt;

/**
 * The refresh flag of the request the current thread is serving: null when the request did not
 * set it, else whether cached data should be refreshed.
 */
public class RequestRefreshFlag
{
  private static final RequestRefreshFlag s_instance = new RequestRefreshFlag();

  private final ThreadLocal m_flag = new ThreadLocal();

  public static RequestRefreshFlag getInstance()
  {
    return s_instance;
  }

  public void setRefreshFlag(Boolean flag)
  {
    if (flag == null)
      m_flag.remove();
    else
      m_flag.set(flag);
  }

  public void setRefreshFlag(boolean flag)
  {
    m_flag.set(Boolean.valueOf(flag));
  }

  public Boolean getRefreshProperty()
  {
    return (Boolean)m_flag.get();
  }
}

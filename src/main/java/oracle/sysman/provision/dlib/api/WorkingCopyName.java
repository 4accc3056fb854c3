package oracle.sysman.provision.dlib.api;

/**
 * The label of a working copy of a library entity revision. Labels are compared by
 * their text, so a WorkingCopyName can serve as a map key.
 */
public class WorkingCopyName
{
  private final String m_name;

  /**
   * @param name the label; neither null nor empty
   */
  public WorkingCopyName(String name)
  {
    if (name == null || name.length() == 0)
    {
      throw new IllegalArgumentException("A working copy name may not be null or empty");
    }
    m_name = name;
  }

  public static WorkingCopyName valueOf(String name)
  {
    return new WorkingCopyName(name);
  }

  @Override
  public String toString()
  {
    return m_name;
  }

  @Override
  public boolean equals(Object o)
  {
    if (this == o)
    {
      return true;
    }
    if (o == null || o.getClass() != getClass())
    {
      return false;
    }
    return m_name.equals(((WorkingCopyName) o).m_name);
  }

  @Override
  public int hashCode()
  {
    return m_name.hashCode();
  }
}

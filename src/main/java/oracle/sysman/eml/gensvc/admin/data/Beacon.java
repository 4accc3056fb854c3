package oracle.sysman.eml.gensvc.admin.data;

import java.io.Serializable;

/** A beacon that runs the tests of a service, by its target name. */
public class Beacon implements Serializable
{
  private String m_name;

  public Beacon(String name)
  {
    m_name = name;
  }

  public String getName()
  {
    return m_name;
  }
}

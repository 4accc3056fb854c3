package oracle.sysman.eml.gensvc.admin.data;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import oracle.sysman.eml.gensvc.GenSvcException;

/**
 * What the interactive test page offers for a service: its tests (with their types and
 * transactions) and the names of its beacons, read from the repository.
 */
public class InteractiveTestData implements Serializable
{
  private final List<String> m_testNames = new ArrayList<String>();
  private final List<String> m_beaconNames = new ArrayList<String>();
  private final List<Test> m_tests = new ArrayList<Test>();

  public InteractiveTestData(Connection conn, String targetName, String targetType) throws GenSvcException
  {
    GenServiceTargetConfigData service = new GenServiceTargetConfigData(targetName, targetType);
    service.getSvcDtlsForTestsBcns(conn);
    for (Object t : service.getTests())
    {
      m_tests.add((Test)t);
      m_testNames.add(((Test)t).getName());
    }
    for (Object b : service.getBeacons())
      m_beaconNames.add(((Beacon)b).getName());
  }

  public List<String> getTestNames()
  {
    return m_testNames;
  }

  /** The test of that name, or null when the service has none. */
  public Test getTest(String name)
  {
    for (Test t : m_tests)
      if (t.getName().equals(name))
        return t;
    return null;
  }

  public List<String> getBeaconNames()
  {
    return m_beaconNames;
  }
}

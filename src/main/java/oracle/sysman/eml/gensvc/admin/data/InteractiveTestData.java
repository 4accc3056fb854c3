package oracle.sysman.eml.gensvc.admin.data;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import oracle.sysman.eml.gensvc.GenSvcException;

/**
 * What the interactive test page offers for a service: the names of its tests and of its
 * beacons, read from the repository.
 */
public class InteractiveTestData implements Serializable
{
  private final List<String> m_testNames = new ArrayList<String>();
  private final List<String> m_beaconNames = new ArrayList<String>();

  public InteractiveTestData(Connection conn, String targetName, String targetType) throws GenSvcException
  {
    GenServiceTargetConfigData service = new GenServiceTargetConfigData(targetName, targetType);
    service.getSvcDtlsForTestsBcns(conn);
    for (Object t : service.getTests())
      m_testNames.add(((Test)t).getName());
    for (Object b : service.getBeacons())
      m_beaconNames.add(((Beacon)b).getName());
  }

  public List<String> getTestNames()
  {
    return m_testNames;
  }

  public List<String> getBeaconNames()
  {
    return m_beaconNames;
  }
}

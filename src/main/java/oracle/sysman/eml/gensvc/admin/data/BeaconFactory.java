package oracle.sysman.eml.gensvc.admin.data;

import java.sql.Array;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;

import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;
import oracle.sysman.emSDK.emd.comm.CommException;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.comm.NoSuchTargetException;
import oracle.sysman.emSDK.emd.comm.OperationException;
import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emSDK.emd.dtd.TargetMetadata;
import oracle.sysman.emSDK.emd.dtd.TargetProperties;
import oracle.sysman.emSDK.emd.dtd.TargetProperty;
import oracle.sysman.eml.gensvc.GenSvcException;
import oracle.sysman.eml.gensvc.admin.util.GenSvcDBUtil;
import oracle.sysman.eml.gensvc.util.GenSvcNameCheckUtil;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.jdk.Version;

/**
* Beacon Factory : Factory to create Beacons.
* 
*/

public class BeaconFactory
{
  /**
   * The constructor is private because the class is only used through its static methods.
   */
  private BeaconFactory()
  {
  }

  /**
  * Create a non-code driven target in EM.
  *
  * @param beaconName It is Internal Name of the Beacon like in EM.
  * @param beaconDisplayName It is Display name of the Beacon. If null, beaconName will be used.
  * @param agent Name of the Agent (Beacon Agent in case of Snmp Beacon) which is primary
  *        agent for Beacon in Beacon Metadata.
  * @param agentURL URL of the Agent (Beacon Agent in case of Snmp Beacon) which is primary
  *        agent for Beacon in Beacon Metadata.
  * @param properties Target Properties used by Beacon from Beacon Metadata.
  * @param minMetaVer Minimum Metadata Version, this Beacon's Metadata depends upon.
  * @param conn Database connection.
  * @return beaconGUID Global unique identifier of the Beacon created in EM.
  * 
 * @throws NullPointerException if beaconName, properties or connection is null
  */
  public static String createBeacon(String                beaconName,
                                    String                beaconDisplayName,
                                    String                agent,
                                    String                agentURL,
                                    TargetProperties     properties,
                                    String                minMetaVer,
                                    Connection            conn)
  throws GenSvcException
  {
    // Arguments are checked before any database or agent work, so a missing one fails at once with
    // NullPointerException.
    if (beaconName == null)
    {
      throw new NullPointerException();
    }
    if (properties == null)
    {
      throw new NullPointerException();
    }
    if (conn == null)
    {
      throw new NullPointerException();
    }

    // The rejected name is passed as the exception parameter so the error can name it.
    if (!GenSvcNameCheckUtil.checkNameSyntax(beaconName))
    {
      GenSvcException lpe = new GenSvcException(61);
      lpe.setParameters(new Object[] { beaconName });
      throw lpe;
    }

    if (beaconDisplayName == null)
      beaconDisplayName = beaconName;
      
    String beaconGUID = null;
    ResultSet cursor = null;
    CallableStatement stmt = null;
    String GET_AGENT_INFO = null;
    try
    {
      String              emdURL;
      int					status;

      TargetInstance inst = new TargetInstance("oracle_beacon", beaconName);
      inst.setDisplayName(beaconDisplayName);
      emdURL = agentURL;
      inst.setProperties(properties);

      // When an agent name is given it takes precedence over agentURL: emdURL is cleared and must
      // come from the agent's row. Without an agent name, agentURL itself is the lookup key and
      // must be non-null.
      String param1 = null;
      if (agent != null)
      {
        emdURL = null;
        GET_AGENT_INFO = "SELECT t.emd_url, a.current_status " +
                         "  FROM mgmt_targets t, mgmt_current_availability a " +
                         " WHERE t.target_name = ? AND t.target_type = ? " +
                          "AND t.target_guid = a.target_guid";
        param1 = agent;
      }
      else
      {
        if (emdURL == null)
        {
          throw new GenSvcException(34);
        }
        GET_AGENT_INFO = "SELECT t.emd_url, a.current_status " +
                         "  FROM mgmt_targets t, mgmt_current_availability a " +
                         " WHERE t.emd_url = ? AND t.target_type = ? " +
                          "AND t.target_guid = a.target_guid";
        param1 = emdURL;
      }

      stmt = conn.prepareCall(GET_AGENT_INFO);
      stmt.clearParameters();
      int iBind = 1;
      stmt.setString(iBind++, param1);
      // Both queries look for the row of type "oracle_emd" and join it with its current
      // availability.
      stmt.setString(iBind++, "oracle_emd");

      cursor = stmt.executeQuery();

      // Only the first matching row is read. If nothing matches, no status check is made. With an
      // agent name emdURL stays null and fails below, while a URL-only call keeps the given URL.
      if (cursor != null && cursor.next())
      {
        int             iCol = 1;
        emdURL = cursor.getString(iCol++);
        status = cursor.getInt(iCol++);
        // 1 means the agent is up
        if (status != 1)
        {
        	throw new GenSvcException(48);
        }
      }
  
      if (emdURL == null)
      {
          throw new GenSvcException(34);
      }

      // The overload below adds the target, saves it on the agent, commits and returns the GUID.
      beaconGUID = createBeacon(inst,
                                emdURL,
                                minMetaVer,
                                conn);

    }
    catch (SQLException e)
    {
      throw new GenSvcException(e);
    }
    finally
    {
      JDBCUtil.close(cursor);
      JDBCUtil.close(stmt);
    }
    return beaconGUID;
  }

  /**
  * Create a generic beacon of EM instance.
  * 
  * @param tgtInstance TargetInstance for Beacon.
  * @param emdUrl URL of the agent.
  * @param minMetaVer String for Minimum Metadata Version.
  * @param conn Connection
  * @return String It is Global Unique Identifier for Beacon in EM.
  * 
  * @throws GenSvcException
  */
  private static String createBeacon(TargetInstance tgtInstance,
                                    String         emdUrl,
                                    String         minMetaVer,
                                    Connection     conn)
    throws GenSvcException
  {
    // This flag drives the rollback in the finally block. Any exception before the commit, checked
    // or not, rolls the transaction back.
    boolean success = false;
    String guid = null;

    EMDClient emdClt = EMDClient.createRemoteEMDClient(emdUrl);
    TargetMetadata metadata = null;
    CallableStatement stmt = null;
    PreparedStatement stmt1 = null;
    ResultSet bcnCursor = null;

    try
    {
      String beaconName = tgtInstance.getName();
      // Names over 256 characters are rejected before metadata is requested from the agent.
      if (beaconName != null && beaconName.length() > 256)
      {
        throw new GenSvcException(44);
      }
      metadata = emdClt.getTargetMetadata(tgtInstance.getType());
      if (metadata == null)
      {
        throw new GenSvcException(34);
      }
      String metaVer = metadata.getMetaVer();
      // The version check is skipped when either version is null. It fails only when minMetaVer
      // compares greater than the agent's metadata version.
      if (metaVer != null && minMetaVer != null)
      {
        Version minVer = new Version(minMetaVer);
        if (minVer.compareTo(metaVer) > 0)
        {
          GenSvcException lpe = new GenSvcException(47);
          lpe.setParameters(new Object[] { metaVer, minMetaVer });
          throw lpe;
        }
      }

      // The order of the twelve binds must match the ADD_TARGET parameter list. The target name is
      // bound twice (positions 1 and 8).
      stmt = conn.prepareCall("BEGIN MGMT_TARGET.ADD_TARGET(?,?,?,?,?,?,?,?,?,?,?,?); " +
                              "END; ");

      stmt.clearParameters();
      int iBind = 1;
      stmt.setString(iBind++, tgtInstance.getName());
      stmt.setString(iBind++, tgtInstance.getType());
      stmt.setNull(iBind++, java.sql.Types.VARCHAR);
      stmt.setArray(iBind++, getPropertyList(conn, tgtInstance.getProperties()));
      stmt.setNull(iBind++, java.sql.Types.ARRAY, "SMP_EMD_NVPAIR_ARRAY");
      stmt.setNull(iBind++, java.sql.Types.ARRAY, "SMP_EMD_NVPAIR_ARRAY");
      stmt.setNull(iBind++, java.sql.Types.ARRAY, "SMP_EMD_NVPAIR_ARRAY");
      stmt.setString(iBind++, tgtInstance.getName());
      stmt.setString(iBind++, emdUrl);
      stmt.setNull(iBind++, java.sql.Types.VARCHAR);
      stmt.setInt(iBind++, 0);
      stmt.setString(iBind++, metadata.getMetaVer());
      stmt.execute();

      // The agent is told only after ADD_TARGET succeeds, and the commit happens only after the
      // agent accepts the target. A failure in either step leaves the database rolled back.
      emdClt.saveTarget(tgtInstance, true);

      GenSvcDBUtil.commit(conn);

      success = true;
    }
    catch(OperationException oe)
    {
      throw new GenSvcException(42);
    }
    catch(CommException ce)
    {
      throw new GenSvcException(42);
    }
    catch (java.sql.SQLException se)
    {
      throw new GenSvcException(se);
    }
    catch(NoSuchTargetException nste)
    {
      throw new GenSvcException(34);
    }
    finally
    {
      if (!success)
      {
        JDBCUtil.forceTransactionRollback(conn);
      }

      JDBCUtil.close(bcnCursor);
      JDBCUtil.close(stmt);
      JDBCUtil.close(stmt1);
    }

    // The GUID is read in a separate query after the commit and stays null when no row matches.
    // bcnCursor and stmt1 are still unused when the first finally block closes them.
    try
    {
      int iBind = 1;
      String sql =  "SELECT target_guid FROM mgmt_targets WHERE target_name = ? AND target_type = ?";
      stmt1 = conn.prepareStatement(sql);
      stmt1.clearParameters();
      stmt1.setString(iBind++, tgtInstance.getName());
      stmt1.setString(iBind++, tgtInstance.getType());
      bcnCursor = stmt1.executeQuery();

      if (bcnCursor != null && bcnCursor.next())
        guid = bcnCursor.getString(1);
    }
    catch (SQLException e)
    {
      throw new GenSvcException(e);
    }
    finally
    {
      JDBCUtil.close(bcnCursor);
      JDBCUtil.close(stmt1);
    }
    return guid;
  }

  /**
   * Builds one MGMT_TARGET_PROPERTY struct (name, "INSTANCE", value) per property, in enumeration
   * order. An empty property set yields an empty array.
   */
  private static Array getPropertyList(Connection           conn,
                                       TargetProperties     properties)
    throws SQLException
  {
    ArrayDescriptor arrayDesc =
        ArrayDescriptor.createDescriptor("MGMT_TARGET_PROPERTY_LIST", conn);
    StructDescriptor structDesc =
        StructDescriptor.createDescriptor("MGMT_TARGET_PROPERTY", conn);
    ArrayList output = new ArrayList();
    Enumeration elements = properties.elements();
    while (elements.hasMoreElements())
    {
      TargetProperty property = (TargetProperty) elements.nextElement();
      Object[] structObjInst = new Object[3];
      structObjInst[0] = property.getName();
      structObjInst[1] = "INSTANCE";
      structObjInst[2] = property.getValue();
      STRUCT struct = new STRUCT(structDesc, conn, structObjInst);
      output.add(struct);
    }
    return new ARRAY(arrayDesc, conn, output.toArray());
  }

}

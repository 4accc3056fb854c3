package oracle.sysman.eml.ecm.track;

import oracle.jdbc.OracleConnection;
import oracle.sql.RAW;

/**
 * One component of a snapshot (for example its hardware or its installed software).
 */
public interface SnapshotComponentInterface
{
   /** Writes the component's data for the snapshot with this id, in the caller's transaction. */
   void saveIntoRepository(OracleConnection connection, RAW snapshotId) throws Exception;
}

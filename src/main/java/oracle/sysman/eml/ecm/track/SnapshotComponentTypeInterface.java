package oracle.sysman.eml.ecm.track;

import oracle.jdbc.OracleConnection;
import oracle.sql.RAW;

/**
 * A kind of snapshot component: its names, how it reads a stored component back and how it
 * builds one from its element of a snapshot document.
 */
public interface SnapshotComponentTypeInterface
{
   String getInternalName();

   String getExternalName();

   /** The stored component of the snapshot with this id, or null when there is none. */
   SnapshotComponentInterface retrieve(OracleConnection connection, RAW snapshotGuid) throws RepositoryOperationException;

   /** The component written as this XML element (the whole element, as text). */
   SnapshotComponentInterface createComponent(String elementXml) throws Exception;
}

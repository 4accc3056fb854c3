package oracle.sysman.eml.chronos.data;

import java.sql.Connection;
import java.util.Hashtable;

import oracle.sysman.eml.chronos.admin.MetaDataException;

/**
 * Reads a transaction's definition from the repository into its TransactionData, and writes it.
 */
public interface TxnPersistenceInterface
{
  /**
   * Fills the transaction (its type, properties and steps) from the repository.
   * @return null when it was read; otherwise a table whose "mainText" is the message to show
   */
  Hashtable retrieveTxnDetails(Connection conn) throws MetaDataException;

  /** Stores the transaction (its type, properties and steps) under its id, in place of what was there. */
  void storeTxnDetails(Connection conn) throws MetaDataException;
}

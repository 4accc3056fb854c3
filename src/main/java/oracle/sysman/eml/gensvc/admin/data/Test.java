package oracle.sysman.eml.gensvc.admin.data;

import java.io.Serializable;

import oracle.sysman.eml.chronos.admin.InvalidArgumentException;
import oracle.sysman.eml.chronos.data.TransactionData;

/**
 * A test of a service: its name, its type (for example HTTP) and, for a recorded test, the
 * transaction it plays.
 */
public class Test implements Serializable
{
  private String          m_name;
  private String          m_type;
  private TransactionData m_txnData;

  public Test(String name, String type)
  {
    m_name = name;
    m_type = type;
  }

  public String getName()
  {
    return m_name;
  }

  public void setName(String name)
  {
    m_name = name;
  }

  public String getType()
  {
    return m_type;
  }

  public void setType(String type)
  {
    m_type = type;
  }

  public TransactionData getTransactionData()
  {
    return m_txnData;
  }

  /** A property of the test's transaction; null when it has none or no transaction. */
  public Object getProperty(String name)
  {
    return m_txnData == null ? null : m_txnData.getProperty(name);
  }

  /** Refuses a null transaction. */
  public void setTransactionData(TransactionData txnData) throws InvalidArgumentException
  {
    if (txnData == null)
      throw new InvalidArgumentException("The transaction data is null");
    m_txnData = txnData;
  }
}

/*
 * Edits the properties of one test of a service. Properties live on the test's TransactionData,
 * which is created for the service's target the first time a property is set. prepareData first
 * runs the superclass preparation, then loads the property reader for the test's type if the bean
 * has none yet, and publishes the test and its type to the page. validate refuses a test with no
 * type.
 */
package oracle.sysman.eml.gensvc.admin.data.ui;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.testMetadata.TestMetadataException;
import oracle.sysman.emSDK.testMetadata.TestMetadataUtil;
import oracle.sysman.emSDK.testMetadata.TestPropertyReader;
import oracle.sysman.eml.chronos.admin.InvalidArgumentException;
import oracle.sysman.eml.chronos.data.TransactionData;
import oracle.sysman.eml.gensvc.GenSvcException;
import oracle.sysman.eml.gensvc.admin.data.GenServiceTargetConfigData;
import oracle.sysman.eml.gensvc.admin.data.Test;

/**
 * Property page of a test of a service (the generic page, used for test types without their own).
 */
public class TestPropUIBean extends AbstractPropUIBean
{
  private final GenServiceTargetConfigData m_service;
  private final Test m_test;

  public TestPropUIBean(GenServiceTargetConfigData service, Test test)
  {
    m_service = service;
    m_test = test;
  }

  public Test getTest()
  {
    return m_test;
  }

  public GenServiceTargetConfigData getServiceData()
  {
    return m_service;
  }

  /** Test properties are kept on the test's transaction, created for the service when absent. */
  public void setTestProperty(String name, String value)
  {
    TransactionData txn = m_test.getTransactionData();
    // The transaction is created only on the first set, named for the service's target name and
    // type, so a test that never gets a property has none.
    if (txn == null)
    {
      try
      {
        txn = new TransactionData(m_service.getTargetName(), m_service.getTargetType());
        m_test.setTransactionData(txn);
      }
      catch (InvalidArgumentException ex)
      {
        // The checked exception is rethrown unchecked, so callers of this setter need no throws
        // clause; the test is left without a transaction because setTransactionData is never
        // reached.
        throw new IllegalStateException(ex.getMessage());
      }
    }
    txn.setProperty(name, value);
  }

  public void removeTestProperty(String name)
  {
    TransactionData txn = m_test.getTransactionData();
    // Removing a property from a test with no transaction does nothing; otherwise the property is
    // set to null on the transaction.
    if (txn != null)
      txn.setProperty(name, null);
  }

  /** A test needs a type. */
  public void validate(HttpServletRequest request) throws GenSvcException
  {
    if (m_test == null || m_test.getType() == null)
      throw new GenSvcException(GenSvcException.INVALID_TEST_TYPE_ERR);
  }

  /** Loads the metadata of the test type once, and shows the test. */
  public void prepareData(HttpServletRequest request) throws GenSvcException
  {
    super.prepareData(request);
    // The reader is read only while none is set, so later prepares reuse it; if the read yields
    // null, the check passes again next time and the read is retried.
    if (getTestPropertyReader() == null && m_test != null && m_test.getType() != null)
    {
      try
      {
        // With no request there is no servlet context to read the metadata from, so the reader
        // stays null.
        TestPropertyReader reader = request == null ? null
          : TestMetadataUtil.readProperties(m_test.getType(), request.getSession().getServletContext(), request);
        setTestPropertyReader(reader);
      }
      catch (TestMetadataException ex)
      {
        // The metadata failure is wrapped so the page's caller handles a single GenSvcException
        // type.
        throw new GenSvcException(ex);
      }
    }
    put("test", m_test);
    put("testType", m_test == null ? null : m_test.getType());
  }
}

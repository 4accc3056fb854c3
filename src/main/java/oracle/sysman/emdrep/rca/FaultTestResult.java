/*
 * A value holder. Its guid, test and clear flag are fixed when it is built, while the collection
 * time and value can be changed later. The message, its message id and its parameters are set
 * together only through setMessage.
 */
package oracle.sysman.emdrep.rca;

import java.util.Date;

/**
 * The outcome of one evaluation of a fault test: the value it found, when it was collected,
 * the message explaining it, and whether the test passed (clear).
 */
public class FaultTestResult
{
  private String guid;
  private FaultTest faultTest;
  private Date collectionTime;
  private String valueStr;
  private String message;
  private String messageNlsId;
  private String messageParams;
  private boolean clear;

  public FaultTestResult(String guid)
  {
    this.guid = guid;
  }

  /**
   * clear is true when the test passed. FaultTest passes the negation of its violation check and
   * builds the guid from the test guid and the collection time.
   */
  protected FaultTestResult(String guid, FaultTest test, Date collectionTime, String valueStr, boolean clear)
  {
    this(guid);
    this.faultTest = test;
    this.collectionTime = collectionTime;
    this.valueStr = valueStr;
    this.clear = clear;
  }

  public String getGuid() { return guid; }
  public FaultTest getFaultTest() { return faultTest; }
  public Date getCollectionTime() { return collectionTime; }
  public void setCollectionTime(Date collectionTime) { this.collectionTime = collectionTime; }
  public String getValueStr() { return valueStr; }
  public void setValueStr(String valueStr) { this.valueStr = valueStr; }
  public String getMessage() { return message; }
  public String getMessageNlsId() { return messageNlsId; }
  public String getMessageParams() { return messageParams; }
  public boolean isClear() { return clear; }

  /**
   * FaultTest passes null for the id and parameters, so only the plain text is set.
   */
  protected void setMessage(String message, String nlsId, String params)
  {
    this.message = message;
    this.messageNlsId = nlsId;
    this.messageParams = params;
  }
}

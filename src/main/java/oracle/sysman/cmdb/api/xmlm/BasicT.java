/*
 * Declares one get/set pair for each basic data kind (clob, timestamp, boolean, string, number,
 * raw), each taking its matching type; the nested TimestampType carries only a format string.
 */
package oracle.sysman.cmdb.api.xmlm;

public  interface BasicT
{
  public void                      setClob(BasicClobT value);
  public BasicClobT  getClob();

  public void          setTimestamp(TimestampType value);
  public TimestampType        getTimestamp();

  public interface TimestampType
  {
    public void setFormat(String value);
    public String getFormat();

  }


  public void                      setBoolean(BasicBooleanT value);
  public BasicBooleanT  getBoolean();

  public void                      setString(BasicStringT value);
  public BasicStringT  getString();

  public void                      setNumber(BasicNumberT value);
  public BasicNumberT  getNumber();

  public void                      setRaw(BasicRawT value);
  public BasicRawT  getRaw();

}

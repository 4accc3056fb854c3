package oracle.sysman.emdrep.mbeans;

/**
 * The management view of a console properties file (such as emoms.properties): other
 * processes read and change its values over JMX.
 */
public interface PropertyConfigMXBean
{
  public String getProperty(String name);

  /** Sets the value and writes the file. */
  public void setProperty(String name, String value) throws java.io.IOException;
}

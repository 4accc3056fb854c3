package oracle.sysman.emdrep.mbeans;

/**
 * The management view of a console properties file (such as emoms.properties): other
 * processes read its values over JMX.
 */
public interface PropertyConfigMXBean
{
  public String getProperty(String name);
}

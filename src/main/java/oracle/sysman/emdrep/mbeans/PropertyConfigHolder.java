package oracle.sysman.emdrep.mbeans;

/**
 * Holds the PropertyConfig that the MBean framework made for a properties file.
 */
public class PropertyConfigHolder
{
}

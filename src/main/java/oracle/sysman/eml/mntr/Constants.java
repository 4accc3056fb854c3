package oracle.sysman.eml.mntr;

/**
 * Constants shared by the monitoring pages.
 */
public interface Constants
{
}

package oracle.sysman.eml.rca;

/**
 * Constants shared by the root cause analysis pages.
 */
public interface RcaConstants
{
}

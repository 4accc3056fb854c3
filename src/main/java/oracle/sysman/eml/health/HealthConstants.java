package oracle.sysman.eml.health;

/**
 * Constants of the health pages. HealthUtil implements it; none of its constants are read yet.
 */
public interface HealthConstants
{
}

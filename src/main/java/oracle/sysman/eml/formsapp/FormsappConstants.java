package oracle.sysman.eml.formsapp;

/**
 * Names shared by the Forms application pages and their data.
 */
public interface FormsappConstants
{
}

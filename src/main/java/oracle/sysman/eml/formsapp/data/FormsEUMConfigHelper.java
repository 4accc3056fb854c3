package oracle.sysman.eml.formsapp.data;

import java.util.Hashtable;

import oracle.sysman.eml.formsapp.FormsConfigException;

/**
 * Reads and writes a forms server's section settings. FormsEUMConfigData uses it through either
 * FormsEUMConfigUsingMAS or FormsEUMConfigUsingAgent.
 */
public interface FormsEUMConfigHelper
{
  /**
   * Keys of each section's property Hashtable, in both retrieveConfigSections and
   * updateConfigSections.
   */
  public static final String MONITORING_ON = "monitoringOn";
  public static final String EUM_URL = "eumURL";

  /**
   * The only values stored under MONITORING_ON. FormsEUMConfigData treats anything other than YES
   * as disabled.
   */
  public static final String YES = "yes";
  public static final String NO = "no";

  /**
   * Sets the user name.
   * 
   * @param userName
   */
  public void setUserName(String userName);

  /**
   * Returns the user name.
   * 
   * @return String
   */
  public String getUserName();

  /**
   * Set the password.
   * 
   * @param password
   */
  public void setPassword(String password);

  /**
   * Set the boolean value indicating whether the current user has the required privilege or not.
   * 
   * @param hasPrivilege
   */
  public void setHasPrivilege(boolean hasPrivilege);

  /**
   * Returns the boolean value indicating whether the current user has the required privilege or not.
   * 
   * @return boolean
   */
  public boolean getHasPrivilege();

  /**
   * Returns the forms host.
   * 
   * @return String
   */
  public String getHost();

  /**
   * Retrieves the sections and their configurations of the specified forms server.
   * <p>
   * When this function returns, the Hashtable contains 2 part of information of each section: (1)whether E2E monitoring
   * is enabled; (2)the EUM URL associated with the section while E2E monitoring is enabled.
   * </p>
   * 
   * @return Hashtable: key/value pairs are composed of section name as key and Hashtable as value; the Hashtable
   *         contains 2 key/value pairs: (1)key is FormsEUMConfigHelper.MONITORING_ON, value is either YES or NO; (2)key
   *         is FormsEUMConfigHelper.EUM_URL, value is URL or "none"
   * @throws FormsConfigException
   */
  public Hashtable<String, Object> retrieveConfigSections() throws FormsConfigException;

  /**
   * Updates the configuration sections for the forms server.
   * <p>
   * The Hashtable contains 2 part of information of each section: (1)whether E2E monitoring is enabled; (2)the EUM URL
   * associated with the section while E2E monitoring is enabled.
   * </p>
   * 
   * @param sectionConfigs Hashtable: key/value pairs are composed of section name as key and Hashtable as value; the
   *          Hashtable contains 2 key/value pairs: (1)key is FormsEUMConfigHelper.MONITORING_ON, value is either YES or
   *          NO; (2)key is FormsEUMConfigHelper.EUM_URL, value is URL or "none"
   * @throws FormsConfigException
   */
  public void updateConfigSections(Hashtable<String, Object> sectionConfigs) throws FormsConfigException;
}

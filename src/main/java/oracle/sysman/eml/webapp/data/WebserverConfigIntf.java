package oracle.sysman.eml.webapp.data;

/**
 * Sets up and controls end-user monitoring on a web server: the credentials it runs with, the
 * monitoring module's install state, enabling and disabling it, and restarts.
 */
public interface WebserverConfigIntf
{
  public void setUserName(String userName);
  public String getUserName();
  public void setPassword(String password);
  public void setHasPrivilege(boolean hasPrivilege);
  public boolean getHasPrivilege();
  public String getState() throws WebserverConfigException;
  public String prepareForInstall() throws WebserverConfigException;
  public String install() throws WebserverConfigException;
  public String uninstall() throws WebserverConfigException;
  public String enable(String configSettings) throws WebserverConfigException;
  public String disable() throws WebserverConfigException;
  public void restart() throws WebserverConfigException;
  public String getHost();
  public String getFarm();
}

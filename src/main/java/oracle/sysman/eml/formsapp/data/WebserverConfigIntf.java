/*
 * Declares the operations of a web server configuration helper: credentials, a privilege flag,
 * reading state, applying a configuration, restarting, and reporting host and farm, with failures
 * raised as WebserverConfigException.
 */
package oracle.sysman.eml.formsapp.data;

public interface WebserverConfigIntf {

	public void setUserName(String userName);
	public String getUserName();
	public void setPassword(String password);
	public void setHasPrivilege(boolean hasPrivilege);
	public boolean getHasPrivilege();
	public String getState() throws WebserverConfigException;
	public String updateConfig(String config) throws WebserverConfigException;
	public void restart()  throws WebserverConfigException;
	public String getHost();
    public String getFarm();
}

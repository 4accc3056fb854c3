/*
 * Defines what FormsTxnConfigData needs from a configuration back end: it holds login credentials
 * and a privilege flag, reports the host, and checks or installs the recorder for a request,
 * raising FormsConfigException on failure.
 */
package oracle.sysman.eml.formsapp.data;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.eml.formsapp.FormsConfigException;

public interface FormsTxnConfigHelper
{
    public void setUserName(String userName);
    
    public String getUserName();
    
    public void setPassword(String password);
    
    public void setHasPrivilege(boolean hasPrivilege);    

    public boolean getHasPrivilege();

    public String getHost();
    
    public boolean checkRecorderInstalled(HttpServletRequest servletRequest) throws FormsConfigException;
    
    public void installRecorder(HttpServletRequest servletRequest) throws FormsConfigException;
}

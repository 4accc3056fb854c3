/*
 * Holds the values a SOAP proxy page reads and submits. prepareData copies port names, the
 * selected port and operation, the operation list, the endpoint, the void flag, the parameter data
 * set and the parameter-name map from a SoapProxyGenerator. It then clears the user-entered fields
 * and logs the copied state. After that, accessors expose the values to the page, and setters let
 * later input overwrite the selections and user fields. Parameter names are looked up by the
 * current operation name, so setOperationName changes what getParamNames returns.
 */
package oracle.sysman.eml.chronos.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;

/**
 * The ViewBean Class for the SOAP proxy page. This object carries
 * the data from the DataProviderBean ie SoapProxyGenerator
 * to the page.
 */
public class BuildSoapViewBean
{
    /**
     * Logger used by debug and setPayloadString; every message goes out at debug level.
     */
    private static final Category m_log = Category.getInstance(BuildSoapViewBean.class);

    // Internal members of the web service mgmt SOAP proxy
    private ArrayList         m_portTypes;
    private ArrayList         m_serverRadio;

    // Internal members for the rendering SOAP Proxy page.
    private ArrayList         paramsDataSet;
    private Map                paramNameMap;

    private String             selectedPortType;
    private String             operationName;
    private String             soapParameters;
    private String             soapEndpoint;
    private String             soapActionURI;
    private String             soapPayload;
    private String             wsdlUrl;
    private String             username;
    private String             password;
    private String             realm;
    private boolean            voidMethod;
    private String             payloadString;
    /**
     * One flag backs both the HTML-form and XML input views; it starts true, so XML style reads
     * false until changed.
     */
    private boolean            htmlFormStyleInput = true;

    /**
     * Assigns the generator's own list and map objects rather than copies, so later changes to
     * them show through this bean; calling it again replaces any earlier selections.
     */
    public void prepareData(SoapProxyGenerator proxy)
    {
         m_portTypes = proxy.portNames;
         selectedPortType = proxy.selectedPortName;
         operationName = proxy.selectedOperationName;
         m_serverRadio = proxy.m_serverRadio;
         soapEndpoint = proxy.soapEndpoint;
         voidMethod = proxy.voidMethod;

         paramsDataSet = proxy.paramsDataSet;
         paramNameMap = proxy.paramNameMap;

         // This is user specified info.. do not initialize them from any other source
         username = null;
         password = null;
         realm = null;
         soapParameters = null;
         soapActionURI = null;
         soapPayload = null;

        // Runs after all assignments so the log reflects the final copied state.
        debug();
    }

    public List getPortTypes()
    {
        return m_portTypes;
    }

    public void setPortType(String portType)
    {
        selectedPortType = portType;
    }

    public String getPortType()
    {
        return selectedPortType;
    }

    public List getOperationsDataSet()
    {
        return m_serverRadio;
    }

    public List getParamsDataSet()
    {
        return paramsDataSet;
    }

    /**
     * Uses the current operationName as the map key, so the result follows setOperationName;
     * returns null when the map is null or has no entry for that name, e.g. operation "getQuote"
     * returns the list stored under "getQuote".
     */
    public ArrayList getParamNames()
    {
         if(paramNameMap != null)
            return (ArrayList)paramNameMap.get(operationName);
         else
            return null;
    }

    public void setOperationName(String operationName)
    {
        this.operationName = operationName;
    }

    public String getOperationName()
    {
        return operationName;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public String getUsername()
    {
        return username;
    }


    public void setPassword(String password)
    {
        this.password =  password;
    }

    public String getPassword()
    {
        return password;
    }

    public void setRealm(String realm)
    {
        this.realm = realm;
    }

    public String getRealm()
    {
        return realm;
    }

    public void setSoapEndpoint(String soapEndpoint)
    {
        this.soapEndpoint = soapEndpoint;
    }

    public String getSoapEndpoint()
    {
        return soapEndpoint;
    }

    public String getSoapParameters()
    {
        return soapParameters;
    }

    public String getSoapActionURI()
    {
        return soapActionURI;
    }

    public void setSoapActionURI(String soapActionURI)
    {
        this.soapActionURI = soapActionURI;
    }

    public void setSoapPayload(String soapPayload)
    {
        this.soapPayload = soapPayload;
    }

    public String getSoapPayload()
    {
        return soapPayload;
    }

    public boolean isVoidMethod()
    {
        return voidMethod;
    }

    /**
     * Complement of isVoidMethod, so a page can test either case directly.
     */
    public boolean isNonVoidMethod()
    {
        return !voidMethod;
    }

    public String getWsdlURL()
    {
        return wsdlUrl;
    }

    public void setWsdlURL(String wsdlURL){
       this.wsdlUrl = wsdlURL;
    }

    public void setHtmlFormStyleInput(boolean value)
    {
        htmlFormStyleInput = value;
    }

    public boolean isHtmlFormStyleInput()
    {
        return htmlFormStyleInput;
    }

    /**
     * Stores the inverse, so setXmlStyleInput(true) makes isHtmlFormStyleInput false; selecting
     * one style always deselects the other.
     */
    public void setXmlStyleInput(boolean value)
    {
        htmlFormStyleInput = !value;
    }

    public boolean isXmlStyleInput()
    {
        return (!htmlFormStyleInput);
    }

    public String getPayloadString()
    {
        return payloadString;
    }

    public void setPayloadString(String value)
    {
        // The value is appended directly after the label with no separator.
        m_log.debug("setPayloadString" + value);
        payloadString = value;
    }

    /**
     * Package-private helper called at the end of prepareData; the WSDL URL, the payload and the
     * user-entered fields are not logged.
     */
    void debug()
    {
        m_log.debug("selectedPortName " + selectedPortType);
        m_log.debug("selectedOperationName " + operationName);
        m_log.debug("portNames " +  m_portTypes);
        m_log.debug("paramsDataSet " +  paramsDataSet);
        m_log.debug("m_serverRadio " +  m_serverRadio);
        m_log.debug("soapEndpoint " + soapEndpoint);
        m_log.debug("voidMethod " + voidMethod);
    }

    /**
     * Only constructs an instance; prepareData is not called, so nothing is set or logged.
     */
    public static void main(String[] args)
    {
        new BuildSoapViewBean();
    }
}

/*
 * Gives top-down access to a parsed WSDL: service names lead to port names, a port and service
 * pair lists its operations, and one operation name picks a single OperationInfo.
 */
package oracle.sysman.emSDK.webservices.wsdlapi;

import java.util.ArrayList;

import javax.xml.namespace.QName;

/**
 * Description:
 *
 * Gives access to the services, ports and operations of a parsed WSDL.
 *
 */
public interface ParsedWSDL {

    public ArrayList<QName> getServiceNames() throws SoapTestException;
    public ArrayList<QName>  getPortNamesForService(QName serviceName) throws SoapTestException;
    public ArrayList<QName>  getOperationNames(QName portName, QName serviceName) throws SoapTestException;
    public ArrayList<OperationInfo> getOperations(QName portName, QName serviceName) throws SoapTestException;
    public OperationInfo getOperationInfo(QName portName, QName serviceName, QName operationName) throws SoapTestException;

}

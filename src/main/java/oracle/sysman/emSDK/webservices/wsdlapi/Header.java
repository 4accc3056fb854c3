package oracle.sysman.emSDK.webservices.wsdlapi;

/**
 * A SOAP header of a web service operation, as OperationInfo lists and sets them.
 */
public class Header
{
}

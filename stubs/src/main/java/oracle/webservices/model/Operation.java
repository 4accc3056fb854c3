/* Stand-in for the web services model's Operation type (an operation of a parsed WSDL);
   the console only names it as the return type of OperationInfo.getOperation(). */
package oracle.webservices.model;

public class Operation
{
}

package oracle.sysman.emSDK.webservices.wsdlapi;

/**
 * Description of Operation Argument
 */
public interface OperationArgument {

  /**
   * Retrieve the argument name
   * @return
   * @throws SoapTestException
   */
  public String getArgumentName() throws SoapTestException;

  /**
   * Retrieve the argument type
   * @return
   * @throws SoapTestException
   */
  public ArgType getArgumentType() throws SoapTestException;

  /**
   * Set the argument value
   * @param arg
   * @throws SoapTestException
   */
  public void setArgumentValue(ArgType arg) throws SoapTestException;
}

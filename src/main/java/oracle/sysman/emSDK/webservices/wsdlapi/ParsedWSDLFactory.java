package oracle.sysman.emSDK.webservices.wsdlapi;

/**
 * Description:
 *
 * The creator class that determines which WSDLParser impl class to use and creates
 * that parser instance to do the job of parsing the wsdl
 *
 */
public abstract class ParsedWSDLFactory {
	
 /**
  * The key read with System.getProperty, even though it looks like a class name. Its value names
  * the factory class to load.
  */
 private final static String FACTORY_IMPL_PROP_NAME = "oracle.sysman.emSDK.webservices.wsdlapi.DefaultFactory"; 
 /**
  * Used only when that property is unset. It must be a ParsedWSDLFactory subclass with a public
  * no-argument constructor.
  */
 private final static String DEFAULT_IMPL_CLASS = "oracle.sysman.emSDK.webservices.wsdlparser.ParsedWSDLFactoryImpl"; 

  /**
   * Creates a new instance of the ParsedWSDLFactory
   * @return
   * @throws SoapTestException
   */
  public static ParsedWSDLFactory newInstance() throws SoapTestException {
  	Class factoryImplClass = null;
  	ParsedWSDLFactory parser = null;
  	String classname = null;
		try {
			classname = System.getProperty(FACTORY_IMPL_PROP_NAME);
			// Only a missing property falls back to the default. A set but unknown name ends in
			// ClassNotFoundException, wrapped below.
			if(classname == null)
				classname =DEFAULT_IMPL_CLASS; 

			factoryImplClass = Class.forName(classname);
			// A class that is not a ParsedWSDLFactory fails here with ClassCastException, which is
			// unchecked and is not wrapped in SoapTestException. Each call makes a new factory.
			parser = (ParsedWSDLFactory) factoryImplClass.newInstance();
		} catch (ClassNotFoundException ex) {
			throw new SoapTestException(ex);
		} catch (InstantiationException ex) {
			throw new SoapTestException(ex);
		} catch (IllegalAccessException ex) {
			throw new SoapTestException(ex);
		}
  	return parser;
  }


  /**
   * Gets the ParsedWSDL instance corresponding to the wsdl passed in
   * @param wsdlUrl
   * @return
   * @throws SoapTestException
   */
  public abstract ParsedWSDL getParsedWSDL(String wsdlUrl) throws SoapTestException;

  /**
   * Does the same as above but handles authentication
   * @param wsdlUrl
   * @param aUserName
   * @param aPassword
   * @return
   * @throws SoapTestException
   */
  public abstract ParsedWSDL getParsedWSDL(String wsdlUrl, String aUserName, String aPassword) throws SoapTestException;
}

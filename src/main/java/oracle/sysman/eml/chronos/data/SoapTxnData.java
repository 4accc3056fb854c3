package oracle.sysman.eml.chronos.data;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import oracle.cabo.ui.beans.message.MessageBoxBean;

/**
 * Wizard-wide state for a SOAP test: navigation, mode flags, messages, the transaction and a
 * free-form key/value store.
 */
public class SoapTxnData {
	private String wizardMode;
	private String returnURL;
	private String navMode;
	private String wsdl;
	private String omsURL;
	private MessageBoxBean messageBoxBean;
	/**
	 * Both flags default to false until set.
	 */
	private boolean isError;
	private boolean isTemplateMode;
	private TransactionData txnData;
	/**
	 * The given Vector is stored as is, so later changes by the caller show through the getter.
	 */
	private Vector breadCrumbs;
	
	/**
	 * Map to store generic data that is needed during the complete soap test 
	 * specification.
	 */
	private Map soapTestData = new HashMap();
	
	/**
	 * @param key - The key that will be used in the map
	 * @return the data stored under the key
	 */
	public Object getSoapTestData(String key){
		// Returns null both for a missing key and for a key stored with null. HashMap cannot tell
		// them apart here.
		return soapTestData.get(key);
	}

	/**
	 * @param key - The key that will be used in the soapTestData
	 * @param data - The data that will be put in the soapTestData
	 */
	public void setSoapTestData(String key,Object data){
		// A later put with the same key replaces the earlier value. Null keys and values are
		// accepted.
		this.soapTestData.put(key,data);
	}
	
	/**
	 * @return the omsURL
	 */
	public String getOmsURL() {
		return omsURL;
	}

	
	/**
	 * @param omsURL the omsURL to set
	 */
	public void setOmsURL(String omsURL) {
		this.omsURL = omsURL;
	}

	
	/**
	 * @return the messageBoxBean
	 */
	public MessageBoxBean getMessageBoxBean() {
		return messageBoxBean;
	}

	
	/**
	 * @param messageBoxBean the messageBoxBean to set
	 */
	public void setMessageBoxBean(MessageBoxBean messageBoxBean) {
		this.messageBoxBean = messageBoxBean;
	}

	
	
	/**
	 * @return the breadCrumbs
	 */
	public Vector getBreadCrumbs() {
		return breadCrumbs;
	}


	
	/**
	 * @param breadCrumbs the breadCrumbs to set
	 */
	public void setBreadCrumbs(Vector breadCrumbs) {
		this.breadCrumbs = breadCrumbs;
	}


	/**
	 * @return the isTemplateMode
	 */
	public boolean isTemplateMode() {
		return isTemplateMode;
	}

	
	/**
	 * @param isTemplateMode the isTemplateMode to set
	 */
	public void setTemplateMode(boolean isTemplateMode) {
		this.isTemplateMode = isTemplateMode;
	}

	
	/**
	 * @return the isError
	 */
	public boolean isError() {
		return isError;
	}

	
	/**
	 * @param isError the isError to set
	 */
	public void setError(boolean isError) {
		this.isError = isError;
	}

	/**
	 * @return the wizardMode
	 */
	public String getWizardMode() {
		return wizardMode;
	}

	
	/**
	 * @param wizardMode the wizardMode to set
	 */
	public void setWizardMode(String wizardMode) {
		this.wizardMode = wizardMode;
	}

	
	/**
	 * @return the returnURL
	 */
	public String getReturnURL() {
		return returnURL;
	}

	
	/**
	 * @param returnURL the returnURL to set
	 */
	public void setReturnURL(String returnURL) {
		this.returnURL = returnURL;
	}



	
	/**
	 * @return the navMode
	 */
	public String getNavMode() {
		return navMode;
	}



	
	/**
	 * @param navMode the navMode to set
	 */
	public void setNavMode(String navMode) {
		this.navMode = navMode;
	}



	/**
	 * @return the wsdl
	 */
	public String getWsdl() {
		return wsdl;
	}

	
	/**
	 * @param wsdl the wsdl to set
	 */
	public void setWsdl(String wsdl) {
		this.wsdl = wsdl;
	}

	
	/**
	 * @return the txnData
	 */
	public TransactionData getTxnData() {
		return txnData;
	}

	
	/**
	 * @param txnData the txnData to set
	 */
	public void setTxnData(TransactionData txnData) {
		// The reference is stored as given, so changes made through it are shared with the caller.
		this.txnData = txnData;
	}
	
	
}

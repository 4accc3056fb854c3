/*
 * Holds one SOAP transaction's settings: WSDL location, chosen operation, endpoint, payload text,
 * a message with its type, and an edit-mode flag. Apart from editMode, the fields are
 * package-private, so classes in this package can read and write them without the accessors.
 */
package oracle.sysman.eml.chronos.data;

public class SoapSegTxnData {
	private boolean editMode;
	String wsdl;
	String populatedOperation;
	String soapEndpoint;
	String soapPayload;
	String messageType;
	String message;

	public String getWsdl() {
		return wsdl;
	}

	public void setWsdl(String wsdl) {
		this.wsdl = wsdl;
	}

	public String getPopulatedOperation() {
		return populatedOperation;
	}

	public void setPopulatedOperation(String populatedOperation) {
		this.populatedOperation = populatedOperation;
	}

	public String getSoapEndpoint() {
		return soapEndpoint;
	}

	public void setSoapEndpoint(String soapEndpoint) {
		this.soapEndpoint = soapEndpoint;
	}

	public String getSoapPayload() {
		return soapPayload;
	}

	public void setSoapPayload(String soapPayload) {
		this.soapPayload = soapPayload;
	}
	
	/**
	 * @return - true if the payload is not null or not empty else returns false
	 */
	public boolean getViewPayload(){
		// A payload of only whitespace still counts as present.
		if(soapPayload !=null && !"".equals(soapPayload))
			return true;
		else return false;
	}
	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}




	
}

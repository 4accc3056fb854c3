/*
 * Records why a rule is broken as a Code plus a key/value pair, and turns some codes into
 * localized display text. The resource bundle is transient and loaded lazily for the current
 * execution context's locale, so it is rebuilt after deserialization. The nested Code enum
 * converts between stored names and constants.
 */
package oracle.sysman.core.model.events.rulefwk.store;

import java.io.Serializable;
import java.util.ResourceBundle;

import oracle.sysman.core.view.events.rules.rsc.EventRulesMessage;
import oracle.sysman.emSDK.app.EMExecutionContext;

public class BrokenReasonVO implements Serializable
{

	private static final long serialVersionUID = 24163864L;
	private Code brokenReason;
	private String key;
	private String value;
	private transient ResourceBundle ruleRB;
	
	public BrokenReasonVO(){
		
	}
	
	public BrokenReasonVO(Code brokenReason, String key, String value){
		this.brokenReason = brokenReason;
		this.key = key;
		this.value = value;
	}
	
	public void setBrokenReason(Code brokenReason) {
		this.brokenReason = brokenReason;
	}
	public Code getBrokenReason() {
		return brokenReason;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getKey() {
		return key;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getValue() {
		return value;
	}
	
	@Override
	public String toString(){
		return "brokenReason="+brokenReason+ " key="+key + " value="+value;
	}
	
	public String getDisplayMessage()
	{
		String messageName = null;
		// Only UPGRADE_UNKNOWN, RL_EXCEPTION and UPGRADE_POLICY_RULE have message keys, and any
		// other code yields an empty string. brokenReason must be set, since it is dereferenced
		// first.
		if(brokenReason.getInternalName().equals("UPGRADE_UNKNOWN")){
			messageName  = "UPGRADE_ERROR";
		}
		if(brokenReason.getInternalName().equals("RL_EXCEPTION")){
			messageName = "RL_GENERATE_ERROR"; 
		}
		if(brokenReason.getInternalName().equals("UPGRADE_POLICY_RULE")){
			messageName = "UPGRADE_CONFIG_ERROR"; 
		}
		if(messageName!=null)
		{
			return getRuleRB().getString(messageName);
		}
		else return "";
	}
	
	private ResourceBundle getRuleRB() {
		if(ruleRB == null)
		{
			ruleRB = ResourceBundle.getBundle(EventRulesMessage.class.getName(), 
					EMExecutionContext.getExecutionContext().getLocale());
		}
		return ruleRB;
	}
	
	public static enum Code{ 
		USER_IN_ACTION_DELETED("USER_IN_ACTION_DELETED"),
		USER_IN_SELECTION_DELETED("USER_IN_SELECTION_DELETED"),
		RL_EXCEPTION("RL_EXCEPTION"),
		UPGRADE_POLICY_RULE("UPGRADE_POLICY_RULE"),
		UPGRADE_UNKNOWN("UPGRADE_UNKNOWN"),
		UNKNOWN_CODE("UNKNOWN");
	
	private String internalName;
	
	Code(){
	}
	
	Code(String internalName){
		this.internalName = internalName;
	}
	
	@Override
	public String toString(){
		return internalName;
	}
	
	public static Code getCode(String internalName){
		// Matching ignores case, so rl_exception gives RL_EXCEPTION. Null or blank input gives
		// null, and any other text, UNKNOWN included, gives UNKNOWN_CODE.
		if(internalName!=null && internalName.trim().length()!=0){
			if(internalName.equalsIgnoreCase("USER_IN_ACTION_DELETED")) return Code.USER_IN_ACTION_DELETED;
			if(internalName.equalsIgnoreCase("USER_IN_SELECTION_DELETED")) return Code.USER_IN_SELECTION_DELETED;
			if(internalName.equalsIgnoreCase("RL_EXCEPTION")) return Code.RL_EXCEPTION;
			if(internalName.equalsIgnoreCase("UPGRADE_POLICY_RULE")) return Code.UPGRADE_POLICY_RULE;
			if(internalName.equalsIgnoreCase("UPGRADE_UNKNOWN")) return Code.UPGRADE_UNKNOWN;
			else return Code.UNKNOWN_CODE;
		}else{
			return null;
		}
	}
	
	public String getInternalName(){
		// UNKNOWN_CODE reports UNKNOWN_CODE here but UNKNOWN from toString; getCode maps both
		// strings back to UNKNOWN_CODE.
		switch(Code.this){
		case USER_IN_ACTION_DELETED: return "USER_IN_ACTION_DELETED"; 
		case USER_IN_SELECTION_DELETED: return "USER_IN_SELECTION_DELETED"; 
		case RL_EXCEPTION: return "RL_EXCEPTION"; 
		case UPGRADE_POLICY_RULE: return "UPGRADE_POLICY_RULE"; 
		case UPGRADE_UNKNOWN: return "UPGRADE_UNKNOWN"; 
		default: return "UNKNOWN_CODE";
		}
	}
	};

}

/*
 * Deployment event that carries an expression and value pair alongside the usual instance GUIDs
 * and reason code.
 */
package oracle.sysman.provision.dsvc.impl.inst;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;

public class UpdateConfigPropsEvent extends DeploymentInstanceEvent {

	static final long serialVersionUID = -2922400365060882932L;
	
	private String m_sExpression;
	private String m_sValue;
	
	/**
	 * This constructor leaves the expression and value null until the setters are called.
	 */
	public UpdateConfigPropsEvent(String deploymentInstanceGUID,
			    String instanceGUID, BaseInstance.ReasonCode reasonCode) {
		super(deploymentInstanceGUID, instanceGUID, reasonCode);
	}
	
	/**
	 * The five-argument form fills the expression and value through the setters.
	 */
	public UpdateConfigPropsEvent(String deploymentInstanceGUID, String instanceGUID, BaseInstance.ReasonCode reasonCode, String expr, String value) {
		this(deploymentInstanceGUID, instanceGUID, reasonCode);
		setExpression(expr);
		setValue(value);
	}
	
	/**
	 * @return the expression
	 */
	public String getExpression() {
		return m_sExpression;
	}
	/**
	 * @return the value
	 */
	public String getValue() {
		return m_sValue;
	}
	/**
	 * @param expression the expression to set
	 */
	public void setExpression(String expression) {
		m_sExpression = expression;
	}
	/**
	 * @param value the value to set
	 */
	public void setValue(String value) {
		m_sValue = value;
	}
	
}

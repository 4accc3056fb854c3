/*
 * Declares a switch step with an expression, a case list and a default case.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface SwitchStepType extends BaseStepType
{
	void setExpression(String value);
	String getExpression();
	java.util.List getCase();
	void setDefault(DefaultCaseType value);
	DefaultCaseType getDefault();
}

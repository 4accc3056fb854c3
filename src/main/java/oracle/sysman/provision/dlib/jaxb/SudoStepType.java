/*
 * Declares six string attribute accessor pairs that a sudo step adds to StepType, all set and read
 * as plain strings.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface SudoStepType extends StepType
{
	// attribute methods
	void setShellType(String value);
	String getShellType();
	void setRunAs(String value);
	String getRunAs();
	void setPasswordRequired(String value);
	String getPasswordRequired();
	void setRunAsCmd(String value);
	String getRunAsCmd();
	void setShellCommand(String value);
	String getShellCommand();
	void setExecuteAsRoot(String value);
	String getExecuteAsRoot();
}

/*
 * Declares the accessors for a target-list configuration property definition: string and integer
 * attributes, three single child elements and a credentialType list, on top of the abstract
 * property definition members.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface TargetListConfigPropertyDefinitionType extends AbstractPropertyDefinitionType
{
	void setCredentialType102(String value);
	String getCredentialType102();
	void setFinal(String value);
	String getFinal();
	void setCustomUI(String value);
	String getCustomUI();
	void setTargetListType(String value);
	String getTargetListType();
	void setSecret(String value);
	String getSecret();
	void setRequired(String value);
	String getRequired();
	/**
	 * Presentation order is an arbitrary-size BigInteger, not an int.
	 */
	void setPresentationOrder(java.math.BigInteger value);
	java.math.BigInteger getPresentationOrder();
	void setInterview102(String value);
	String getInterview102();
	void setTargetProperties(TargetPropertiesDefinitionType value);
	TargetPropertiesDefinitionType getTargetProperties();
	void setConstraint(AnyConstraintType value);
	AnyConstraintType getConstraint();
	void setAssignment(TargetListValueType value);
	TargetListValueType getAssignment();
	/**
	 * Returns a list, unlike the single-valued credentialType102 attribute.
	 */
	java.util.List getCredentialType();
}

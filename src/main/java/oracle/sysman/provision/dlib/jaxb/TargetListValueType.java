/*
 * Declares access to a target list value: a target list, an expression attribute, an Empty-typed
 * unassigned element and two credential record elements.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface TargetListValueType
{
	java.util.List getTarget();
	void setExpression(String value);
	String getExpression();
	void setUnassigned(Empty value);
	Empty getUnassigned();
	void setJobCredRecords(JobCredRecordsType value);
	JobCredRecordsType getJobCredRecords();
	void setPreferredCredRecords(PrefCredRecordsType value);
	PrefCredRecordsType getPreferredCredRecords();
}

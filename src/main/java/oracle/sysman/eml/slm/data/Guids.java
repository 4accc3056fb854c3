/*
 * Plain carrier for a target id, a root SLA id and an SLA id as RAW values, together with an int
 * SQL error code, all supplied by one constructor. Every field also has a setter, and the target
 * accessors keep the spelling taretGuid.
 */
package oracle.sysman.eml.slm.data;

import oracle.sql.RAW;

public class Guids{
	
	private RAW taretGuid;
	public RAW getTaretGuid() {
		return taretGuid;
	}

	public void setTaretGuid(RAW taretGuid) {
		this.taretGuid = taretGuid;
	}
	private RAW rootSlaGuid;
	private RAW slaGuid;
	private int sqlErrorCode;
	
	public Guids(RAW taretGuid, RAW rootSlaGuid, RAW slaGuid, int sqlErrorCode) {
		super();
		this.taretGuid = taretGuid;
		this.rootSlaGuid = rootSlaGuid;
		this.slaGuid = slaGuid;
		this.sqlErrorCode = sqlErrorCode;
	}

	public int getSqlErrorCode() {
		return sqlErrorCode;
	}

	public void setSqlErrorCode(int sqlErrorCode) {
		this.sqlErrorCode = sqlErrorCode;
	}

	public RAW getRootSlaGuid() {
		return rootSlaGuid;
	}

	public void setRootSlaGuid(RAW rootSlaGuid) {
		this.rootSlaGuid = rootSlaGuid;
	}

	public RAW getSlaGuid() {
		return slaGuid;
	}

	public void setSlaGuid(RAW slaGuid) {
		this.slaGuid = slaGuid;
	}
}

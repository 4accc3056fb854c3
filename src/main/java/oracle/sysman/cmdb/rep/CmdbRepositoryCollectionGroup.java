/*
 * Holds one collection group: its repository-assigned id, its collection time and, when it is
 * created through the repository, its target GUID. The three-argument constructor creates the
 * group in the database by passing the time and GUID to a stored function, then keeps the id that
 * comes back. The two-argument constructor wraps an already known id and time and leaves the GUID
 * null. Equality and hashing use only the time and the id.
 */
package oracle.sysman.cmdb.rep;

import java.sql.Connection;
import java.sql.Timestamp;

import oracle.sql.DATE;
import oracle.sql.RAW;
import oracle.sysman.cmdb.api.CmdbCollectionGroup;
import oracle.sysman.cmdb.api.CmdbException;
import oracle.sysman.cmdb.api.UniversalId;
import oracle.sysman.cmdb.rep.repi.MgmtIUnmanagedcollectionC;

public class CmdbRepositoryCollectionGroup implements CmdbCollectionGroup{
	private Timestamp	collectionTime  = null;
	private UniversalId collectionId    = null;
	private UniversalId targetGuid      = null;
	
	public CmdbRepositoryCollectionGroup(Timestamp collectionTime, UniversalId targetGuid, Connection conn) throws CmdbException {
		
		try {
			this.collectionTime  = collectionTime;
			this.targetGuid      = targetGuid;
			
			MgmtIUnmanagedcollectionC miuc = new MgmtIUnmanagedcollectionC();	
			miuc.setCollectiontime(new DATE(collectionTime));
			miuc.setTargetGuid(new RAW(targetGuid.getBytes()));
	
	        String sql = "{ ? = call MGMT_MODEL_CMDB.CREATE_COLLECTION_GROUP(:c)}";
	        RepSqlRequest sr = new RepSqlRequest(sql, conn, true);        
			// The stored function returns the new group's id as RAW bytes, and those bytes become
			// the UniversalId.
			RAW collId = (RAW)sr.execute(new Object[] { miuc }, -2);
			collectionId = new UniversalId(collId.getBytes());		
			
		} catch (Throwable th) {			
			// Any failure, including the NullPointerException from a null targetGuid, is wrapped
			// as CmdbException with the CMDB_ERR_FAILED key.
			throw new CmdbException("CMDB_ERR_FAILED", th);			
		}		
	}
	

	public CmdbRepositoryCollectionGroup(UniversalId collectionId, Timestamp collectionTime) {
		this.collectionId     = collectionId;	
		this.collectionTime   = collectionTime;
	}
	
	public UniversalId getCollectionGroupId() {
		return collectionId;
	}

	public Timestamp getCollectionTimestamp() {
		return collectionTime;
	}

	public UniversalId getTargetGuid() {
		return targetGuid;
	}

	public void setCollectionGroupId(UniversalId collectionId) {
		this.collectionId = collectionId;
	}

	public void setCollectionTimestamp(Timestamp collectionTime) {
		this.collectionTime = collectionTime;
		
	}

	public void setTargetGuid(UniversalId targetGuid) {
		this.targetGuid = targetGuid;		
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Each non-null field is cloned rather than shared with the original; null fields stay
		// null.
		CmdbRepositoryCollectionGroup cloneCollGrp = (CmdbRepositoryCollectionGroup) super.clone();
        cloneCollGrp.collectionTime = (null != this.collectionTime) ? (Timestamp) collectionTime.clone()       : null;		
        cloneCollGrp.collectionId   = (null != this.collectionId)   ? (UniversalId) collectionId.clone()       : null;
        cloneCollGrp.targetGuid     = (null != this.targetGuid)     ? (UniversalId) targetGuid.clone()	   : null;
        		
		return cloneCollGrp;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof CmdbRepositoryCollectionGroup) {
			CmdbRepositoryCollectionGroup crcg = (CmdbRepositoryCollectionGroup) o;
			if (crcg == null) {
				return false;
			}
	
			// targetGuid is left out of the comparison, so two groups with the same time and id
			// are equal even if only one of them has a GUID; hashCode follows the same rule.
			if (((collectionTime == null) && (crcg.collectionTime == null)) || ((collectionTime != null) && collectionTime.equals(crcg.collectionTime))) {
				if (((collectionId == null) && (crcg.collectionId == null)) || ((collectionId != null) && collectionId.equals(crcg.collectionId))) {
					return true;
				}
				return false;
			}
			
			return false;	
		} else {
			return false;
		}
	}

	
	@Override
	public int hashCode() {
		// Computes 31 * timeHash + idHash, where a missing value counts as 0, so a group with both
		// fields null hashes to 0.
		int h = (collectionTime != null) ? collectionTime.hashCode() : 0;
		return 31 * h + ((collectionId != null) ? collectionId.hashCode() : 0);
	}

	public  String toString(){
		String result = "";

    	// A missing value prints as the word null. The output is two lines, time first and then
    	// id, each ending in a newline.
    	result += ((null != collectionTime) ? collectionTime.toString() : null)+"\n";
    	result += ((null != collectionId)   ? collectionId.toString() : null)+"\n";
              
		return result;
	}
	
}

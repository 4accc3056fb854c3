/*
 * Contract for a collection group: a group id, a collection timestamp and a target id, each with a
 * getter and a setter, plus clone, equality and a text form.
 */
package oracle.sysman.cmdb.api;

import java.sql.Timestamp;

/**
 * interface describing a collection group.
 */
public interface CmdbCollectionGroup extends Cloneable 
{
  public UniversalId getCollectionGroupId();

  public Timestamp getCollectionTimestamp();

  public UniversalId getTargetGuid();

  public void setCollectionGroupId(UniversalId collGrpId);

  public void setCollectionTimestamp(Timestamp ts);

  public void setTargetGuid(UniversalId newTargetGuid);

  /**
   * Declaring clone as public here means each implementing class must override Object's protected
   * clone with a public one.
   */
  public Object clone() throws CloneNotSupportedException;

  public boolean equals(Object obj);

  public String toString();

}

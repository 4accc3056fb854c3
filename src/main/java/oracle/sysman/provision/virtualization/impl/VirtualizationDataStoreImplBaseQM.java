/*
 * Builds the two query strings the data store base runs: the agent URL of a target from EMTarget,
 * and the distinct snapshot types of a target from mgmt_ecm_gen_snapshot. Target name and type are
 * embedded as single-quoted literals after escapeLiteral doubles their quotes, and the column
 * aliases EMDURL and SNAPSHOTTYPE are the keys the callers read.
 */
package oracle.sysman.provision.virtualization.impl;

/**
 * <p>The query manager for VirtualizationDataStoreImpl.</p>
 */
public class VirtualizationDataStoreImplBaseQM
{

  public static String getAgentURLQuery(final String targetName, final String targetType)
  {
    StringBuilder query = new StringBuilder();
    /* @formatter:off */
    query.append(" select ")
         .append(" emt.emdUrl ")
         .append("EMDURL")
         .append(" ")
         .append(" from EMTarget emt ")
         .append(" where emt.targetName = '")
         .append(escapeLiteral(targetName))
         .append("' ")
         .append(" and emt.targetType = '")
         .append(escapeLiteral(targetType))
         .append("' ");
    /* @formatter:on */
    return query.toString();
  }


  public static String getSnapshotTypesQuery(final String targetName, final String targetType)
  {
    StringBuilder query = new StringBuilder();
    /* @formatter:off */
    query.append(" select ")
         .append(" unique(snap.snapshot_type) ")
         .append("SNAPSHOTTYPE")
         .append(" ")
         .append("from mgmt_ecm_gen_snapshot snap")
         .append(" where snap.target_name = '")
         .append(escapeLiteral(targetName))
         .append("' ")
         .append(" and snap.target_type = '")
         .append(escapeLiteral(targetType))
         .append("' ");
    /* @formatter:on */
    return query.toString();
  }

  /**
   * Doubles single quotes so the value cannot break out of a quoted literal.
   */
  private static String escapeLiteral(final String value)
  {
    // For example O'Brien becomes O''Brien; a null value stays null, which StringBuilder.append
    // writes as the text null.
    return value == null ? null : value.replace("'", "''");
  }
}

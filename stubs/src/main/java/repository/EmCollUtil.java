/*
 * Stand-in for the repository's PL/SQL package EM_COLL_UTIL (collections that the repository
 * computes from other data). No collection of this repository depends on a snapshot, so there is
 * none to run when one is loaded.
 */
package repository;

public final class EmCollUtil
{
  private EmCollUtil() {}

  /** RUN_SNAPSHOT_DEPENDENT_COLLS(snapshot kind, target type, target): none depend on it here. */
  public static void runSnapshotDependentColls(String kind, String targetType, String target)
  {
  }
}

/*
 * Stand-in for the repository's PL/SQL package MGMT_JOBS: the group (bucket) of an execution
 * status, as the job pages filter on them: -1 scheduled, -2 running, -22 action required, -6
 * suspended, -5 succeeded, -4 problems, -23 running time limit exceeded.
 */
package repository;

public final class MgmtJobs
{
  private MgmtJobs() {}

  /** GET_STATUS_BUCKET(status): the bucket of the status; the status itself when it has none. */
  public static int getStatusBucket(int status)
  {
    switch (status)
    {
      case 1: return -1;
      case 2: return -2;
      case 22: return -22;
      case 6: case 7: case 9: case 10: case 11: return -6;
      case 5: return -5;
      case 3: case 4: case 8: case 14: case 18: case 20: case 21: return -4;
      case 23: return -23;
      default: return status;
    }
  }
}

/*
 * Stand-in part of the repository database: its job scheduler, which runs the repository's own
 * periodic jobs (MGMT_REPOSITORY_JOBS: a PL/SQL call and its interval in seconds, 423_ping.sql) in
 * a session of its own, once the database is first opened and while it stays open.
 */
package repository;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

final class Scheduler implements Runnable
{
  private static final Set<String> STARTED = new HashSet<String>();

  private final String url;
  private final Properties info;

  private Scheduler(String url, Properties info)
  {
    this.url = url;
    this.info = info;
  }

  /** Starts the scheduler of the database that the URL opens, unless it runs already. */
  static void start(String url, Properties info)
  {
    synchronized (STARTED)
    {
      if (!STARTED.add(url)) return;
    }
    Properties copy = new Properties();
    if (info != null) copy.putAll(info);
    Thread t = new Thread(new Scheduler(url, copy), "RepositoryScheduler");
    t.setDaemon(true);
    t.start();
  }

  /** Each second, runs the jobs that are due, each in its own transaction; ends with the database. */
  public void run()
  {
    try (Connection c = Repository.connect(url, info))
    {
      c.setAutoCommit(false);
      while (!Thread.interrupted())
      {
        List<Object[]> due = Repository.rows(c, "SELECT JOB_NAME, WHAT FROM MGMT_REPOSITORY_JOBS WHERE NEXT_RUN <= SYSDATE");
        for (Object[] job : due)
        {
          Repository.update(c, "UPDATE MGMT_REPOSITORY_JOBS SET NEXT_RUN = SYSDATE + INTERVAL_SECONDS / 86400"
            + " WHERE JOB_NAME = ?", job[0]);
          c.commit();
          try (CallableStatement call = c.prepareCall("BEGIN " + job[1] + "; END;"))
          {
            call.execute();
            c.commit();
          }
          catch (SQLException e)
          {
            c.rollback();
          }
        }
        Thread.sleep(1000);
      }
    }
    catch (SQLException | InterruptedException e)
    {
      // the database is closed (or was never there): nothing more to run
    }
    finally
    {
      synchronized (STARTED)
      {
        STARTED.remove(url);
      }
    }
  }
}

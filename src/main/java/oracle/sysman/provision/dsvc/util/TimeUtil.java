package oracle.sysman.provision.dsvc.util;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

import oracle.sysman.provision.dsvc.dal.DepSvcDataSource;

/**
 * TimeUtil provides some time utility methods.
 *
 */
public class TimeUtil
{
  /**
   * Gets the elapsed seconds from the given timestamps.
   *
   * The end time is taken from completedTime if set, otherwise from lastUpdatedTime when not running,
   * otherwise the systime is read from the database (falling back to the local clock).
   *
   * @param createdTime the created time
   * @param completedTime the completed time
   * @param lastUpdatedTime the last updated timestamp
   * @param isRunning the status
   * @return long the elapsed time in seconds.
   */
  public static long getElapsedTime(Timestamp createdTime, Timestamp completedTime, Timestamp lastUpdatedTime, boolean isRunning)
  {
    long beginTimeMilliSeconds = 0;  // 0 means no begin time.
    long endTimeMilliSeconds = 0;
    if(createdTime != null)
    {
      beginTimeMilliSeconds = createdTime.getTime();

      if (completedTime != null) // use completedTime as the end time.
      {
        endTimeMilliSeconds = completedTime.getTime();
      }
      else if ( ((! isRunning) && (lastUpdatedTime != null))
        )
      {
        // A stopped entry with no completion time ends at its last update.
        endTimeMilliSeconds = lastUpdatedTime.getTime();
      }
      else // get the systime from database
      {
          try
          {
            endTimeMilliSeconds = DepSvcDataSource.instance().getSysDate().getTime();
          }catch(SQLException sqe)
          {
              // If the database time cannot be read, the local clock is used, so the result then
              // mixes two clocks.
              endTimeMilliSeconds = (new Date()).getTime();
          }
      }

      // Integer division truncates, so 1999 ms gives 1 second. An end time earlier than the
      // creation time gives a negative result.
      return ( (endTimeMilliSeconds - beginTimeMilliSeconds) / 1000);
    }

    // A null createdTime means there is no begin time, so 0 is returned whatever the other
    // arguments are.
    return 0L;
  }

};

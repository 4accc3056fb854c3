/*
 * Stand-in for the repository's PL/SQL package MGMT_GLOBAL, the part the host metric cache calls:
 * the time now in a target's time zone region.
 */
package repository;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.ZoneId;

public final class MgmtGlobal
{
  private MgmtGlobal() {}

  /** SYSDATE_TZRGN(time zone region): the date and time now in the region (the repository's own for none). */
  public static Timestamp sysdateTzrgn(String region)
  {
    return Timestamp.valueOf(LocalDateTime.now(zone(region)));
  }

  /** The time zone of a time zone region (the repository's own for none). */
  static ZoneId zone(String region)
  {
    return region == null ? ZoneId.systemDefault() : ZoneId.of(region);
  }
}

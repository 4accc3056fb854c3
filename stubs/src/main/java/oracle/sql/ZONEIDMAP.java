/* Stand-in for the vendor JDBC extension ZONEIDMAP: numbers the JDK's time zone region names. */
package oracle.sql;

import java.util.Arrays;
import java.util.TimeZone;

public class ZONEIDMAP
{
  private static final String[] REGIONS = TimeZone.getAvailableIDs();
  static { Arrays.sort(REGIONS); }

  /** The region name for a code, or null. */
  public static String getRegion(int code)
  {
    return code >= 0 && code < REGIONS.length ? REGIONS[code] : null;
  }

  /** The code of a region name, or -1 when it is no region (an offset such as GMT+05:30). */
  static int getID(String region)
  {
    int i = Arrays.binarySearch(REGIONS, region);
    return i < 0 || region.startsWith("GMT") ? -1 : i;
  }
}

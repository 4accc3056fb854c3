package oracle.sysman.emdrep.dbjava.loader;

import java.sql.Timestamp;

/**
 * A target that another agent also uploads, with when that was detected and resolved.
 */
class DuplicateTarget
{
  String targetGUID;
  Timestamp detectionTime;
  Timestamp resolvedTime;
}

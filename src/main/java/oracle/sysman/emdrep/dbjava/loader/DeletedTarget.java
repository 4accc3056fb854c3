package oracle.sysman.emdrep.dbjava.loader;

import java.sql.Timestamp;

/**
 * A target being deleted, with when the delete was requested and completed.
 */
class DeletedTarget
{
  String targetGUID;
  Timestamp deleteRequestTime;
  Timestamp deleteCompleteTime;
}

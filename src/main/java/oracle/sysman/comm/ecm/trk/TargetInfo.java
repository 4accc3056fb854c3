package oracle.sysman.comm.ecm.trk;

/**
 * The target whose configuration a collector reads.
 */
public interface TargetInfo
{
   String getTargetName();

   String getTargetType();
}

package oracle.sysman.comm.ecm.trk;

/**
 * An object that can name itself briefly in log and error messages.
 */
public interface ObjectDescriptionBuilderInterface
{
   String shortObjectDescription();
}

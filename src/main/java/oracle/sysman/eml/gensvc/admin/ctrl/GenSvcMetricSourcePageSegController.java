package oracle.sysman.eml.gensvc.admin.ctrl;

/**
 * Controller of the segment that chooses the source of a service's metric (tests or system
 * components); each source adds its own fields.
 */
public class GenSvcMetricSourcePageSegController extends GenSvcPageSegController
{
}

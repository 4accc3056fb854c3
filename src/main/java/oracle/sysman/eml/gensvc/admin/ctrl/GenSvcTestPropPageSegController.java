package oracle.sysman.eml.gensvc.admin.ctrl;

/**
 * Controller of the segment that shows a test's properties; each test type adds its own fields.
 */
public class GenSvcTestPropPageSegController extends GenSvcPageSegController
{
}

package oracle.sysman.eml.webapp.eum.ctrl;

import oracle.sysman.emSDK.svlt.PageHandler;

/**
 * Handler of the pages webapp/analyzeReportsAdvanced and webapp/analyzeReportsSelect. It is
 * registered by ChronosIntegration; the base class gives each page its properties and renders it.
 */
public class EndUserAdvAnalyzeController extends PageHandler
{
}

/*
 * Registers the user interface of the web application ("website") target type with the management
 * console, but only when the servlet context runs in enterprise mode. init runs three steps in a
 * fixed order: it maps page and page-segment ids to controller instances through
 * PageHandlerManager; it adds view links, admin links and a property definition through
 * ServiceConfigManager; and it sets up the target's homepage URL generator and a "Web
 * Applications" services folder through IntegrationManager. A config handler is registered last.
 * The static WEBAPP_HOMEPAGE is shared state: initHomepage overwrites it, and getWebappHomepage
 * maps pages to tab homepages only after that overwrite.
 */
package oracle.sysman.eml.chronos;

import java.util.HashMap;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.app.ApplicationManager;
import oracle.sysman.emSDK.intg.Integration;
import oracle.sysman.emSDK.intg.IntegrationManager;
import oracle.sysman.emSDK.intg.URLGenerator;
import oracle.sysman.emSDK.intg.em2go.URLGeneratorEm2go;
import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.nav.LinkFactoryManager;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.PageHandlerManager;
import oracle.sysman.emSDK.tgt.ConfigHandlerManager;
import oracle.sysman.emSDK.tgt.svc.ServiceConfigManager;
import oracle.sysman.emSDK.tgt.svc.ServiceUICategorizedLinkDetail;
import oracle.sysman.emSDK.tgt.svc.ServiceUILinkDetail;
import oracle.sysman.emSDK.tgt.svc.TargetPropertyMetaData;
import oracle.sysman.emSDK.util.http.Em2goUtil;
import oracle.sysman.emSDK.util.jdk.EMException;
import oracle.sysman.eml.chronos.admin.ChronosResourceBundle;
import oracle.sysman.eml.chronos.controller.AdhocTraceController;
import oracle.sysman.eml.chronos.controller.SoapController;
import oracle.sysman.eml.chronos.controller.TxnAlertsHandler;
import oracle.sysman.eml.chronos.controller.TxnAvailHandler;
import oracle.sysman.eml.chronos.controller.TxnBcnAvailHandler;
import oracle.sysman.eml.chronos.controller.TxnController;
import oracle.sysman.eml.chronos.controller.TxnHomepageHandler;
import oracle.sysman.eml.chronos.controller.TxnPerfChartHandler;
import oracle.sysman.eml.chronos.controller.TxnPerfHandler;
import oracle.sysman.eml.chronos.controller.TxnPerfTableHandler;
import oracle.sysman.eml.chronos.controller.TxnPlayController;
import oracle.sysman.eml.chronos.controller.TxnRecordController;
import oracle.sysman.eml.chronos.controller.TxnResourceHandler;
import oracle.sysman.eml.chronos.controller.TxnStepgroupController;
import oracle.sysman.eml.chronos.controller.TxnWizardController;
import oracle.sysman.eml.gensvc.GenSvcIntegration;
import oracle.sysman.eml.gensvc.admin.ctrl.GenSvcPageSegController;
import oracle.sysman.eml.gensvc.test.ctrl.BeaconsSummaryPageSegController;
import oracle.sysman.eml.ip.render.elem.webapps.SingleEntryLovController;
import oracle.sysman.eml.rca.InteractiveRcaPageHandler;
import oracle.sysman.eml.rca.RcaCausesPageSegmentHandler;
import oracle.sysman.eml.rca.RcaDetailPageHandler;
import oracle.sysman.eml.rca.RcaFaultTestHandler;
import oracle.sysman.eml.rca.RcaHistoryPageHandler;
import oracle.sysman.eml.rca.RcaServicesImpactedHandler;
import oracle.sysman.eml.rca.RcaServicesImpactedSegmentHandler;
import oracle.sysman.eml.webapp.WebappLinkFactory;
import oracle.sysman.eml.webapp.WebappMsg;
import oracle.sysman.eml.webapp.controller.WebappAllJ2EEURLsHandler;
import oracle.sysman.eml.webapp.controller.WebappApacheConfigHandler;
import oracle.sysman.eml.webapp.controller.WebappCorrelationPageHandler;
import oracle.sysman.eml.webapp.controller.WebappE2EConfigHandler;
import oracle.sysman.eml.webapp.controller.WebappE2EPerfDetailsHandler;
import oracle.sysman.eml.webapp.controller.WebappPagePerfController;
import oracle.sysman.eml.webapp.controller.WebappProcessingDetailsHandler;
import oracle.sysman.eml.webapp.controller.WebappRefreshHandler;
import oracle.sysman.eml.webapp.controller.WebappRemoveHandler;
import oracle.sysman.eml.webapp.controller.WebappSqlDBTrgtHandler;
import oracle.sysman.eml.webapp.controller.WebappURLComponentPerfHandler;
import oracle.sysman.eml.webapp.controller.WebappURLPerfDetailsHandler;
import oracle.sysman.eml.webapp.controller.WebappURLPerfListHandler;
import oracle.sysman.eml.webapp.e2e.E2ELinkFactory;
import oracle.sysman.eml.webapp.e2e.ctrl.IASBasicAuthController;
import oracle.sysman.eml.webapp.e2e.ctrl.TraceController;
import oracle.sysman.eml.webapp.eum.ctrl.AnalyzeLinksController;
import oracle.sysman.eml.webapp.eum.ctrl.CustomPeriodController;
import oracle.sysman.eml.webapp.eum.ctrl.EndUserAdvAnalyzeController;
import oracle.sysman.eml.webapp.eum.ctrl.EndUserAnalyzeController;
import oracle.sysman.eml.webapp.eum.ctrl.RequestComponentsController;
import oracle.sysman.eml.webapp.tmpl.ctrl.ApplyWebappTemplateController;
import oracle.sysman.eml.webapp.tmpl.ctrl.CreateWebappTemplateController;
import oracle.sysman.eml.webapp.tmpl.ctrl.ReviewWebappTemplateController;
import oracle.sysman.resources.website.WebsiteResourceBundle;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Integration subclass whose only entry point is init(ServletContext); everything it sets up lives
 * in the context-scoped managers fetched with getInstance or getService, not in this object.
 */
public class ChronosIntegration extends Integration
{
    /**
     * Static logger on the "console.csm.target" category, shared by all instances; here it only
     * reports failures of the service configuration step.
     */
    private static final Log4jLogger m_log = Log4jLogger.getInstance("console.csm.target");

    //target type
    public static final String WEBAPP_TARGET_TYPE = "website";

    //Service property and property page names
    public static final String HOMEPAGE_URL_PROP                               = "homepageUrl";

    //SDK Constants
    public static final String EDIT_WATCHLIST_PAGE_ID               = "EDIT_WATCHLIST_PAGE_ID";
    /**
     * The EDIT_* ids below become the ids of the admin links built in addAdditionalAdminLinks, so
     * changing a value changes the id under which that link is stored.
     */
    public static final String EDIT_OC4J_CONFIG_PAGE_ID             = "EDIT_OC4J_CONFIG_PAGE_ID";
    public static final String EDIT_REGIONS_PAGE_ID                 = "EDIT_REGIONS_PAGE_ID";
    public static final String EDIT_WEBSERVER_CONFIG_PAGE_ID        = "EDIT_WEBSERVER_CONFIG_PAGE_ID";
    public static final String EDIT_APP_SUBSYSTEM_ID                = "EDIT_APP_SUBSYSTEM_ID";
    public static final String ADHOC_PAGE_ID                        = "ADHOC_PAGE_ID";
    public static final String TARGET_PROPERTIES_PAGE_ID            = "TARGET_PROPERTIES_PAGE_ID";

    /**
     * Both link factories are created and handed to LinkFactoryManager in initPageHandlers; the
     * fields keep a reference, but nothing else in this class reads them.
     */
    private WebappLinkFactory webappLF;
    private E2ELinkFactory e2eLF;

    // websiteOverview is the default webapps homepage until initHomepage replaces it
    public static String WEBAPP_HOMEPAGE = "monitoring/website/websiteOverview";

    /**
     * Entry point for this integration; the order of the calls below matters because initHomepage
     * is the step that replaces the default WEBAPP_HOMEPAGE.
     */
    @Override
    public void init(ServletContext context)
    {
        // Outside enterprise mode nothing is registered, no handlers, links, folder or config
        // handler, and WEBAPP_HOMEPAGE keeps its websiteOverview default, so getWebappHomepage
        // keeps returning that default for every page.
        if (!EMServletUtil.isEnterpriseMode (context))
            return;

        // Page handlers go first so that the page ids used by later links, such as
        // webapp/webappURLPerf, already have controllers.
        initPageHandlers(context);
        initServiceUIConfig(context);
        initHomepage(context);

        //register our web target config handler
        ConfigHandlerManager chm = ConfigHandlerManager.getInstance (context);
        // The website target type gets its own config handler; this is the only registration that
        // happens after the homepage setup.
        chm.setConfigHandler(WEBAPP_TARGET_TYPE, new WebsiteTargetConfigHandler());
    }

    ///////////////////////////////////////////////
    // Private Support Methods
    ///////////////////////////////////////////////

    private void initPageHandlers (ServletContext context) {
        //
        //Init SDK link factories from new SDK PageHandlerManager
        //
        webappLF = new WebappLinkFactory();
        // Each factory is registered once with the context's LinkFactoryManager; calling
        // initPageHandlers again would create and add a second pair.
        e2eLF = new E2ELinkFactory();
        LinkFactoryManager lfm = LinkFactoryManager.getInstance (context);
        lfm.addLinkFactory(webappLF);
        lfm.addLinkFactory(e2eLF);

        // From here on, each setPageHandler call binds a page id to a controller instance; the
        // same instance is often reused for several related ids, so its state is shared across
        // those pages.
        PageHandlerManager phm = PageHandlerManager.getInstance (context);
        //init the txn homepage handler
        TxnHomepageHandler txnHomePageHandler = new TxnHomepageHandler();
        // One TxnHomepageHandler instance serves three page ids: the homepage, the performance
        // page and the monitoring config page.
        phm.setPageHandler("monitoring/website/txn/txnHomepage", txnHomePageHandler);

        //init handler for real user perf page
        phm.setPageHandler("monitoring/website/txn/txnPerfPage", txnHomePageHandler);

        //initialize monitoring config page
        phm.setPageHandler("monitoring/website/txn/txnMonitoringConfig", txnHomePageHandler);

        //init the controller for the website pages
        TxnController txnController = new TxnController();
        // A broad "monitoring/website" id, registered alongside the longer
        // "monitoring/website/txn/..." ids below.
        phm.setPageHandler("monitoring/website", txnController);

        //init the soap query controller
        SoapController soapController = new SoapController();
        // The SOAP builder and the payload page share one SoapController instance.
        phm.setPageHandler("gensvc/admin/buildSoap", soapController);
        phm.setPageHandler("gensvc/admin/soapPayload", soapController);

        //init the recorder page controller
        TxnRecordController txnRecordController = new TxnRecordController();
        // Recording and recording-response pages share one TxnRecordController, so both are
        // handled by the same object.
        phm.setPageHandler("monitoring/website/txn/txnRecord", txnRecordController);
        phm.setPageHandler("monitoring/website/txn/txnRecordingResponse", txnRecordController);

        //init the playback page controller
        TxnPlayController txnPlayController = new TxnPlayController();
        // Three playback-related ids go to one TxnPlayController instance.
        phm.setPageHandler("monitoring/website/txn/txnPlay", txnPlayController);
        phm.setPageHandler("monitoring/website/txn/txnPlayData", txnPlayController);
        phm.setPageHandler("monitoring/website/txn/playbackdata", txnPlayController);

        //init the password entry segment controller
        GenSvcPageSegController txnPlayPwdController = new GenSvcPageSegController();
        // The segment handler must be registered under the segment id before that id is attached
        // to a page.
        phm.setPageSegmentHandler("monitoring/website/txn/txnPlayPwdEntry", txnPlayPwdController);
        // Attaches the password entry segment to the txnPlay page, whose page handler was
        // registered just above.
        phm.addPageSegment("monitoring/website/txn/txnPlay","monitoring/website/txn/txnPlayPwdEntry");

        // initialize the resource handler for js, lib and xsl
        TxnResourceHandler txnResourceHandler = new TxnResourceHandler();
        // One TxnResourceHandler serves the js, lib and xsl resource ids.
        phm.setPageHandler("monitoring/website/txn/js", txnResourceHandler);
        phm.setPageHandler("monitoring/website/txn/lib", txnResourceHandler);
        phm.setPageHandler("monitoring/website/txn/xsl", txnResourceHandler);

        //init the controller for the group details
        TxnStepgroupController txnStepgroupController = new TxnStepgroupController();

        // The user action group details page gets its own TxnStepgroupController.
        phm.setPageHandler("monitoring/website/txn/txnUserActionGroupDetails", txnStepgroupController);

        //init the wizard controller for the website create wizard
        TxnWizardController txnWizController = new TxnWizardController();

        // The wizard controller is bound to the bare "monitoring/website/txn" id, which is a
        // prefix of many ids registered here.
        phm.setPageHandler("monitoring/website/txn", txnWizController);

        //register to handle the test segments
        GenSvcPageSegController testTxnController = new GenSvcPageSegController();
        // Only the testTxn segment gets a handler here; the other segment ids attached below are
        // not given a handler in this method.
        phm.setPageSegmentHandler("gensvc/admin/segments/testTxn",testTxnController);
        // Four segments are attached to txnGenProps in this order: general, txn, props, metrics.
        phm.addPageSegment("monitoring/website/txn/txnGenProps", "gensvc/admin/segments/testGeneral");
        phm.addPageSegment("monitoring/website/txn/txnGenProps", "gensvc/admin/segments/testTxn");
        phm.addPageSegment("monitoring/website/txn/txnGenProps", "gensvc/admin/segments/testProps");
        phm.addPageSegment("monitoring/website/txn/txnGenProps", "gensvc/admin/segments/testMetrics");
        // The step details page gets only the stepProps segment.
        phm.addPageSegment("monitoring/website/txn/txnUserActionDetails", "gensvc/admin/segments/stepProps");
        //register the adhoc trace controller
        AdhocTraceController adhocTraceController = new AdhocTraceController();
        // One AdhocTraceController covers the ad hoc pages and the e2e "showresults" page;
        // isE2ETracePage also lists adhocTrace and showresults.
        phm.setPageHandler("monitoring/website/txn/adhoc",adhocTraceController);
        phm.setPageHandler("monitoring/website/txn/adhoc/adhocTrace",adhocTraceController);
        phm.setPageHandler("webapp/e2e/trace/showresults",adhocTraceController);

        //
        //Initialize controllers from new platform
        //
        //Setup URL Perf Detail/Drill-down Controller
        WebappURLPerfDetailsHandler urlDetailsHandler = new WebappURLPerfDetailsHandler();
        // URL drill-down pages each get their own handler type, unlike the shared instances above.
        phm.setPageHandler("webapp/webappURLPerfDetails", urlDetailsHandler);
        //Setup URL call stack drill-down
        WebappProcessingDetailsHandler processingDetailsHandler = new WebappProcessingDetailsHandler();
        // The call stack page gets its own WebappProcessingDetailsHandler.
        phm.setPageHandler("webapp/webappURLCallStack", processingDetailsHandler);
        //Setup URL component perf drill-down
        WebappURLComponentPerfHandler urlCompPerfHandler = new WebappURLComponentPerfHandler();
        // Component and SQL performance pages share one WebappURLComponentPerfHandler.
        phm.setPageHandler("webapp/webappURLComponentPerf", urlCompPerfHandler);
        // webappURLSqlPerf is also one of the page ids that getWebappHomepage maps to the
        // server-side performance tab.
        phm.setPageHandler("webapp/webappURLSqlPerf", urlCompPerfHandler);
        //init sql details and DB target lookup
        WebappSqlDBTrgtHandler sqlDbTrgtHandler = new WebappSqlDBTrgtHandler();
        // SQL details and the DB target lookup share one WebappSqlDBTrgtHandler instance.
        phm.setPageHandler("webapp/webappSqlDtls", sqlDbTrgtHandler);
        // webappFindDBTarget does not appear in getWebappHomepage's lists, so it falls through to
        // the service homepage default.
        phm.setPageHandler("webapp/webappFindDBTarget", sqlDbTrgtHandler);

        // init the controllers for "Fault Tests" part of RCA UI
        RcaFaultTestHandler rcaFaultTestHandler = new RcaFaultTestHandler();
        // Four fault-test page ids share one RcaFaultTestHandler instance.
        phm.setPageHandler("rca/defineFaultTests", rcaFaultTestHandler);
        phm.setPageHandler("rca/selectMetric", rcaFaultTestHandler);
        phm.setPageHandler("rca/rcaMetric", rcaFaultTestHandler);
        phm.setPageHandler("rca/keySearchWindow", rcaFaultTestHandler);
        // The impacted-services page gets its own handler instance, created inline.
        phm.setPageHandler("rca/rcaServicesImpacted", new RcaServicesImpactedHandler());

        // init the controllers for "Interactive RCA" UI
        RcaDetailPageHandler rcaDetailPageHandler = new RcaDetailPageHandler();
        // Detail and history pages each get their own handler instance.
        phm.setPageHandler("rca/rcaDetails", rcaDetailPageHandler);

        RcaHistoryPageHandler rcaHistoryPageHandler = new RcaHistoryPageHandler();
        // The RCA history page is served by its own RcaHistoryPageHandler.
        phm.setPageHandler("rca/rcaHistory", rcaHistoryPageHandler);

        RcaCausesPageSegmentHandler rcaCausesPageSegmentHandler = new RcaCausesPageSegmentHandler();
        // The causes segment handler is registered before the segment is attached to the
        // interactiveRca page, and before it is attached to webappHomepage below.
        phm.setPageSegmentHandler("rca/rcaCausesSegment", rcaCausesPageSegmentHandler);
        // The interactive RCA page handler is created inline and bound to its page id.
        phm.setPageHandler("rca/interactiveRca", new InteractiveRcaPageHandler());

        // The segment attached here is the one whose handler was set two calls earlier.
        phm.addPageSegment("rca/interactiveRca", "rca/rcaCausesSegment");

        //init the rcaSvcsImpacted segment
        RcaServicesImpactedSegmentHandler rcaServicesImpactedSegmentHandler = new RcaServicesImpactedSegmentHandler();
        // This segment handler is registered but not attached to any page in this method.
        phm.setPageSegmentHandler("rca/rcaSvcsImpactedSegment", rcaServicesImpactedSegmentHandler);

        //register the RCA config std sel page mapping
        ApplicationManager am = ApplicationManager.getInstance();
        // The two-element array names the model objects that the ApplicationManager associates
        // with the rcaConfigStdSel view; its length must match the two names assigned below.
        String[] emObjectNames = new String[2];
        emObjectNames[0] = new String("emPageScope.rca_configstdsel_model");
        emObjectNames[1] = new String("rca_configstdsel_pagemodel");
        // Registered on the ApplicationManager singleton, not on a context-scoped manager like the
        // others.
        am.registerEMObjectNamesForView("/rca/rcaConfigStdSel", emObjectNames);

        //Setup controller to redirect user to warning page on remove
        WebappRemoveHandler webappRemoveHandler = new WebappRemoveHandler();
        // The remove warning page gets its own WebappRemoveHandler.
        phm.setPageHandler("webapp/admin/websiteRemoveWarning", webappRemoveHandler);

        //Setup controller for webapp page performance
        WebappPagePerfController webappPagePerfCtrl = new WebappPagePerfController();
        // The page-performance and server-side-performance ids share one controller; the same two
        // ids are the targets of the view links added in addAdditionalViewLinks.
        phm.setPageHandler("webapp/webappURLPerf", webappPagePerfCtrl);
        // The server-side performance page is bound to the same WebappPagePerfController instance.
        phm.setPageHandler("webapp/webappServerSidePerf", webappPagePerfCtrl);

        //init rca
        phm.addPageSegment("webapp/webappHomepage", "rca/rcaCausesSegment");

        //Setup correlation page controller
        WebappCorrelationPageHandler corrHandler = new WebappCorrelationPageHandler();
        // The correlation page, URL list, all-J2EE-URLs and refresh pages each get their own
        // handler instance.
        phm.setPageHandler("webapp/webappCorrelatePerf", corrHandler);
        //Setup URL Perf List Controller
        WebappURLPerfListHandler plHandler = new WebappURLPerfListHandler();
        // The URL performance list page gets its own WebappURLPerfListHandler.
        phm.setPageHandler("webapp/webappURLPerfList", plHandler);
        //Setup all J2EE URLs controller
        WebappAllJ2EEURLsHandler allUrlHandler = new WebappAllJ2EEURLsHandler();
        // The all-J2EE-URLs page gets its own WebappAllJ2EEURLsHandler.
        phm.setPageHandler("webapp/webappAllJ2EEURLs", allUrlHandler);
        //Setup refresh controller for on-demand data gathering
        WebappRefreshHandler refreshHandler = new WebappRefreshHandler();
        // The refresh page gets its own WebappRefreshHandler.
        phm.setPageHandler("webapp/webappRefresh", refreshHandler);

        //
        //Initialize controllers for business transaction tracing
        //
        //Setup Trace Controller
        TraceController traceController = new TraceController();
        // Seven trace page ids share one TraceController; most of these ids are also listed in
        // isE2ETracePage, so their tab homepage is the monitoring config path.
        phm.setPageHandler("webapp/e2e/trace/mainresults", traceController);
        phm.setPageHandler("webapp/e2e/trace/tracedetails", traceController);
        phm.setPageHandler("webapp/e2e/trace/tracetree", traceController);
        phm.setPageHandler("webapp/e2e/trace/traceNodeStack", traceController);
        phm.setPageHandler("webapp/e2e/trace/postresults", traceController);
        phm.setPageHandler("webapp/e2e/trace/browserresults", traceController);
        // testdataupload is bound to the TraceController but is not listed in isE2ETracePage.
        phm.setPageHandler("webapp/e2e/trace/testdataupload", traceController);

        // Setup controller for the IAS DMS login page
        IASBasicAuthController iasBasicAuthCtrl = new IASBasicAuthController();
        // The DMS login page is also listed in isE2ETracePage.
        phm.setPageHandler("webapp/e2e/trace/iasdmsloginpage", iasBasicAuthCtrl);

        //Setup E2E Performance Drill-down Controller (Top Servlets & JSPs)
        phm.setPageHandler("webapp/topServletsJsps", new WebappE2EPerfDetailsHandler());
        //Setup E2E Configuration Controller
        phm.setPageHandler("webapp/webappURLConf", new WebappE2EConfigHandler());
        //Setup Apache Configuration Controller
        phm.setPageHandler("webapp/apacheConfig", new WebappApacheConfigHandler());
        // Unlike the shared controllers above, each Apache configuration page id gets a separate
        // WebappApacheConfigHandler instance, so no state is shared between these pages.
        phm.setPageHandler("webapp/apacheConfigURL", new WebappApacheConfigHandler());
        // The Apache login page gets another separate WebappApacheConfigHandler instance.
        phm.setPageHandler("webapp/apacheConfigLogin", new WebappApacheConfigHandler());
        // The Apache install page gets another separate WebappApacheConfigHandler instance.
        phm.setPageHandler("webapp/apacheInstall", new WebappApacheConfigHandler());
        // The Apache restart page gets another separate WebappApacheConfigHandler instance.
        phm.setPageHandler("webapp/apacheRestart", new WebappApacheConfigHandler());
        // All six Apache page ids are also in getWebappHomepage's monitoring config list.
        phm.setPageHandler("webapp/apacheConfirmation", new WebappApacheConfigHandler());

        // Setup controller for End User Analyze links
        AnalyzeLinksController analyzeLinksController = new AnalyzeLinksController();
        // The analyze links page gets its own AnalyzeLinksController.
        phm.setPageHandler("webapp/analyze", analyzeLinksController);

        //Setup controller for End User Analyze Reports
        EndUserAnalyzeController euAnalyzeCtrl = new EndUserAnalyzeController();
        // The basic analyze reports page gets its own EndUserAnalyzeController.
        phm.setPageHandler("webapp/analyzeReports", euAnalyzeCtrl);

        //Setup controller for Adv End User Analyze Reports
        EndUserAdvAnalyzeController euAdvAnalyzeCtrl = new EndUserAdvAnalyzeController();
        // The advanced report page and its selection page share one EndUserAdvAnalyzeController.
        phm.setPageHandler("webapp/analyzeReportsAdvanced", euAdvAnalyzeCtrl);
        // The report selection page is served by the same EndUserAdvAnalyzeController as the
        // advanced reports page.
        phm.setPageHandler("webapp/analyzeReportsSelect", euAdvAnalyzeCtrl);

        // Setup controller for Custom Period pages
        CustomPeriodController customPeriodCtrl = new CustomPeriodController();
        // The custom period page gets its own CustomPeriodController.
        phm.setPageHandler("webapp/customPeriod", customPeriodCtrl);

        //Setup controller for Txn perf details
        TxnPerfHandler txnMainC = new TxnPerfHandler();
        // Rebinds txnPerfPage, already bound to the homepage handler above, and adds the step and
        // group performance pages to the same TxnPerfHandler.
        phm.setPageHandler("monitoring/website/txn/txnPerfPage", txnMainC);
        // The step performance page is served by the same TxnPerfHandler instance.
        phm.setPageHandler("monitoring/website/txn/txnStepPerf", txnMainC);
        // The group performance page is served by the same TxnPerfHandler instance.
        phm.setPageHandler("monitoring/website/txn/txnGroupPerf", txnMainC);

        //Txn Availability page
        phm.setPageHandler("monitoring/website/txn/txnAvailData", new TxnAvailHandler());
        // init the txn availability component segment handler
        phm.setPageSegmentHandler("monitoring/website/txn/txnBcnAvailSegment", new TxnBcnAvailHandler());
        // The beacon availability segment handler is registered on the line above, then attached
        // to the availability page.
        phm.addPageSegment("monitoring/website/txn/txnAvailData", "monitoring/website/txn/txnBcnAvailSegment");

        // init the segment handler for generic chart
        phm.setPageSegmentHandler("monitoring/website/genericChart", new TxnPerfChartHandler());
        // init segment handler for generic table
        phm.setPageSegmentHandler("monitoring/website/genericTable", new TxnPerfTableHandler());
        // init the segment handler for beacons summary
        phm.setPageSegmentHandler("gensvc/test/segments/beaconsSummary", new BeaconsSummaryPageSegController());
        // init the segment handler for alerts
        phm.setPageSegmentHandler("monitoring/website/txn/txnAlerts", new TxnAlertsHandler());

        // add segments
        // add a chart control on the performance page
        phm.addPageSegment("monitoring/website/txn/txnPerfPage", "monitoring/website/genericChart");
        // add a table on the performance page
        phm.addPageSegment("monitoring/website/txn/txnPerfPage", "monitoring/website/genericTable", "AllMetrics");
        // control for cumulative story
        phm.addPageSegment("monitoring/website/txn/txnPerfPage", "monitoring/website/genericTable", "Cumulative");

        // add a chart control on the group performance page
        phm.addPageSegment("monitoring/website/txn/txnGroupPerf", "monitoring/website/genericChart");
        // add a table on the group performance page
        phm.addPageSegment("monitoring/website/txn/txnGroupPerf", "monitoring/website/genericTable", "AllMetrics");
        // The three-argument form attaches the same genericTable segment twice to one page, told
        // apart by the "AllMetrics" and "Cumulative" keys; the perf, group and step pages all
        // follow this chart-plus-two-tables pattern.
        phm.addPageSegment("monitoring/website/txn/txnGroupPerf", "monitoring/website/genericTable", "Cumulative");

        // add a chart control on the step performance page
        phm.addPageSegment("monitoring/website/txn/txnStepPerf", "monitoring/website/genericChart");
        // add a table on the step performance page
        phm.addPageSegment("monitoring/website/txn/txnStepPerf", "monitoring/website/genericTable", "AllMetrics");
        // control for cumulative story
        phm.addPageSegment("monitoring/website/txn/txnStepPerf", "monitoring/website/genericTable", "Cumulative");

        // add chart, beacons summary and alerts segments to the txn homepage
        phm.addPageSegment("monitoring/website/txn/txnHomepage", "monitoring/website/genericChart");
        // The txn homepage shows the chart, beacons summary and alerts segments; their handlers
        // are registered a few lines above.
        phm.addPageSegment("monitoring/website/txn/txnHomepage", "gensvc/test/segments/beaconsSummary");
        // The alerts segment is attached last, after the chart and beacons summary.
        phm.addPageSegment("monitoring/website/txn/txnHomepage", "monitoring/website/txn/txnAlerts");

        //Setup controller for create webapp template wizard
        CreateWebappTemplateController cwtc = new CreateWebappTemplateController();
        // register the page handler
        phm.setPageHandler("webapp/tmpl/createWebappTemplate", cwtc);
        // All seven create-template ids share one CreateWebappTemplateController, so wizard steps
        // such as editing beacons or variables go through one object.
        phm.setPageHandler("webapp/tmpl/createWebappTemplateEditTransactions", cwtc);
        phm.setPageHandler("webapp/tmpl/createWebappTemplateEditBeacons", cwtc);
        phm.setPageHandler("webapp/tmpl/createWebappTemplateAddVariable", cwtc);
        phm.setPageHandler("webapp/tmpl/createWebappTemplateRenameVariable", cwtc);
        phm.setPageHandler("webapp/tmpl/createWebappTemplateReplaceVariable", cwtc);
        phm.setPageHandler("webapp/tmpl/createWebappTemplateRemoveVariable", cwtc);

        // register the segment handler
        phm.setPageSegmentHandler("webapp/tmpl/createWebappTemplateSegment", cwtc.getPageSegmentHandler());
        // The segment handler comes from the same controller via getPageSegmentHandler, so page
        // and segment are served by one wizard object.
        phm.addPageSegment("webapp/tmpl/createWebappTemplate","webapp/tmpl/createWebappTemplateSegment");

        //Setup controller for request components
        RequestComponentsController requestComponentsCtrl = new RequestComponentsController();
        // The request components page gets its own RequestComponentsController.
        phm.setPageHandler("webapp/requestComponents", requestComponentsCtrl);

        //Setup controller for apply webapp template wizard
        ApplyWebappTemplateController awtc = new ApplyWebappTemplateController();
        // register the page handler
        phm.setPageHandler("webapp/tmpl/applyWebappTemplate", awtc);

        // register the segment handler
        phm.setPageSegmentHandler("webapp/tmpl/applyWebappTemplateSegment", awtc.getPageSegmentHandler());
        // The apply wizard page receives its own segment first, then the review segment below.
        phm.addPageSegment("webapp/tmpl/applyWebappTemplate","webapp/tmpl/applyWebappTemplateSegment");

        //Setup controller for review template section for apply webapp wizard
        ReviewWebappTemplateController rwtc = new ReviewWebappTemplateController();
        // register the segment handler
        phm.setPageSegmentHandler("webapp/tmpl/reviewWebappTemplateSegment", rwtc.getPageSegmentHandler());
        // A second segment on applyWebappTemplate; its handler comes from a separate
        // ReviewWebappTemplateController, not the apply controller.
        phm.addPageSegment("webapp/tmpl/applyWebappTemplate","webapp/tmpl/reviewWebappTemplateSegment");


        //Setup controller for Single Entry LOV
        SingleEntryLovController selc = new SingleEntryLovController();
        // The list-of-values entry selector page gets its own SingleEntryLovController.
        phm.setPageHandler("ip/render/elem/webapps/entrySelector", selc);
    }

    /**
     * Adds the view links, admin links and property definition for the website type; any
     * EMException stops the remaining steps and is only logged, so init still goes on to
     * initHomepage.
     */
    private void initServiceUIConfig (ServletContext context) {
        //Get the service ui config manager
        ServiceConfigManager svcCfgMgr = (ServiceConfigManager)ServiceUtil.getService(context, "oracle.sysman.emSDK.tgt.svc.ServiceConfigManager");
        // The type config is initialized before any links or properties are added to it.
        try {
            //Init service type config
            svcCfgMgr.initializeTargetTypeConfig(WEBAPP_TARGET_TYPE);
            // Order inside the try matters: if the view links throw, the admin links and property
            // metadata are skipped.
            addAdditionalViewLinks(svcCfgMgr);
            addAdditionalAdminLinks(svcCfgMgr);
            addTargetPropertyMetadata(svcCfgMgr);
        } catch(EMException e) {
            // Errors are logged, not rethrown, so the console starts without these links rather
            // than failing init.
            m_log.error("Unable to initialize website target default service configuration", e);
        }
    }

    /**
     * Adds two non-tree view links for the website type, both pointing at pages bound to
     * WebappPagePerfController in initPageHandlers; a null manager makes it return with no change.
     */
    private void addAdditionalViewLinks(ServiceConfigManager svcCfgMgr)
            throws EMException
    {
        if (svcCfgMgr == null) return;
        // Add additional non-tree view links
        String[] propertyNames = new String[] {"target", "type", "ctxType"};

        // The generator passes the target, type and ctxType properties as request parameters to
        // webapp/webappURLPerf.
        final URLGenerator urlGenPage = URLGenerator.create("webapp/webappURLPerf", "REQUEST_PARAMETER", propertyNames);
        // The arguments are link id, message bundle class, message key, default text, page and URL
        // generator; the default text is paired with the bundle key.
        final ServiceUILinkDetail urlPagePerfLink = new ServiceUILinkDetail(
                "webapp/webappURLPerf",
                WebappMsg.class.getName(),
                "PAGE_PERFORMANCE",
                "Page Performance",
                "webapp/webappURLPerf",
                urlGenPage );
        // The integer passed with each link differs per link: 4 here, 5 for the next one.
        svcCfgMgr.addAdditionalViewLink(WEBAPP_TARGET_TYPE, 4, urlPagePerfLink);

        // A second generator with the same three properties, aimed at the server-side performance
        // page.
        final URLGenerator urlGenPerf = URLGenerator.create("webapp/webappServerSidePerf", "REQUEST_PARAMETER", propertyNames);
        // Link id, bundle class, message key, default text, page and URL generator for the
        // server-side performance link.
        final ServiceUILinkDetail urlPerfLink = new ServiceUILinkDetail(
                "webapp/webappServerSidePerf",
                WebappMsg.class.getName(),
                "SERVER_SIDE_PERFORMANCE",
                "Request Performance",
                "webapp/webappServerSidePerf",
                urlGenPerf );
        // The server-side performance link is added with the integer 5.
        svcCfgMgr.addAdditionalViewLink(WEBAPP_TARGET_TYPE, 5, urlPerfLink);

    }

    /**
     * Adds five categorized admin links, all placed under the same category bundle and key so they
     * group together; a null manager makes it return with no change.
     */
    private void addAdditionalAdminLinks(ServiceConfigManager svcCfgMgr)
            throws EMException
    {
        if (svcCfgMgr == null) return;
        // Every admin link below passes these same three properties to its page.
        String[] propertyNames = new String[] {"target", "type", "ctxType"};

        // Category bundle and key shared by all five links.
        String WEBAPP_CATEGORY_RESOURCE_BUNDLE = WebsiteResourceBundle.class.getName();
        // The category key used by every admin link in this method.
        String WEBAPP_CATEGORY_RESOURCE_ID        = "WEBAPP_TASKS";

        // Watchlist link
        final URLGenerator watchlistURLGen = URLGenerator.create("monitoring/watchlistmain", "PATHINFO", propertyNames);
        // Besides the fields of a view link, a categorized link takes the category bundle and key
        // as its last two arguments.
        final ServiceUICategorizedLinkDetail watchlistLink = new ServiceUICategorizedLinkDetail(
                EDIT_WATCHLIST_PAGE_ID,
                WebappMsg.class.getName(),
                "EDIT_WATCHLIST",
                "Manage Watch List",
                "monitoring/watchlistmain",
                watchlistURLGen,
                WEBAPP_CATEGORY_RESOURCE_BUNDLE,
                WEBAPP_CATEGORY_RESOURCE_ID);
        // The integers passed to addAdditionalAdminLink run 8 through 12 in the order the links
        // are added here.
        svcCfgMgr.addAdditionalAdminLink(WEBAPP_TARGET_TYPE, 8, watchlistLink);

        //Regions link
        final URLGenerator regionsURLGen = URLGenerator.create("monitoring/regionmain", "PATHINFO", propertyNames);
        // Link id, bundle class, message key, default text, page, URL generator and the shared
        // category for the regions link.
        final ServiceUICategorizedLinkDetail regionsLink = new ServiceUICategorizedLinkDetail(
                EDIT_REGIONS_PAGE_ID,
                WebappMsg.class.getName(),
                "MANAGE_REGIONS",
                "Manage Regions",
                "monitoring/regionmain",
                regionsURLGen,
                WEBAPP_CATEGORY_RESOURCE_BUNDLE,
                WEBAPP_CATEGORY_RESOURCE_ID);
        // The regions link is added with the integer 9.
        svcCfgMgr.addAdditionalAdminLink(WEBAPP_TARGET_TYPE, 9, regionsLink);

        // OC4J Configuration link
        final URLGenerator oc4jConfigURLGen = URLGenerator.create("webapp/webappURLConf", "REQUEST_PARAMETER", propertyNames);
                // Adds a fixed compType=oc4j parameter, on top of the three properties, to this
                // generator only.
                oc4jConfigURLGen.addRequestParam("compType", "oc4j");

        // The OC4J data-collection link uses the oc4j-specific generator built above.
        final ServiceUICategorizedLinkDetail oc4jConfigLink = new ServiceUICategorizedLinkDetail(
                EDIT_OC4J_CONFIG_PAGE_ID,
                WebappMsg.class.getName(),
                "MANAGE_WEBAPP_OC4J",
                "Manage OC4J Data Collection",
                "webapp/webappURLConf",
                oc4jConfigURLGen,
                WEBAPP_CATEGORY_RESOURCE_BUNDLE,
                WEBAPP_CATEGORY_RESOURCE_ID);
        // The OC4J data-collection link is added with the integer 10.
        svcCfgMgr.addAdditionalAdminLink(WEBAPP_TARGET_TYPE, 10, oc4jConfigLink);

        // Webserver Configuration link
        final URLGenerator webserverConfigURLGen = URLGenerator.create("webapp/webappURLConf", "REQUEST_PARAMETER", propertyNames);

        // Same page as the OC4J link, but compType=oracle_webserver; this parameter is all that
        // tells the two links apart on webapp/webappURLConf.
        webserverConfigURLGen.addRequestParam("compType", "oracle_webserver");
        // The web server data-collection link uses the oracle_webserver generator built above.
        final ServiceUICategorizedLinkDetail webserverConfigLink = new ServiceUICategorizedLinkDetail(
                EDIT_WEBSERVER_CONFIG_PAGE_ID,
                WebappMsg.class.getName(),
                "MANAGE_WEBAPP_WEBSERVER",
                "Manage Web Server Data Collection",
                "webapp/webappURLConf",
                webserverConfigURLGen,
                WEBAPP_CATEGORY_RESOURCE_BUNDLE,
                WEBAPP_CATEGORY_RESOURCE_ID);
        // The web server data-collection link is added with the integer 11.
        svcCfgMgr.addAdditionalAdminLink(WEBAPP_TARGET_TYPE, 11, webserverConfigLink);

        // Edit Application Subsystems link
        final URLGenerator subsystemsURLGen = URLGenerator.create("webapp/webappAddSubsystem","PATHINFO",propertyNames);

        // The subsystems link uses a PATHINFO generator for webapp/webappAddSubsystem, a page that
        // is also in getWebappHomepage's monitoring config list.
        final ServiceUICategorizedLinkDetail subsystemsLink = new ServiceUICategorizedLinkDetail(
                EDIT_APP_SUBSYSTEM_ID,
                WebappMsg.class.getName(),
                "EDIT_APP_SUBSYSTEM",
                "Manage Applications",
                "webapp/webappAddSubsystem",
                subsystemsURLGen,
                WEBAPP_CATEGORY_RESOURCE_BUNDLE,
                WEBAPP_CATEGORY_RESOURCE_ID);
        // The subsystems link is added with the integer 12, the last in this sequence.
        svcCfgMgr.addAdditionalAdminLink(WEBAPP_TARGET_TYPE, 12, subsystemsLink);
    }

    /**
     * Add type properties meta-data
     */
    private void addTargetPropertyMetadata(ServiceConfigManager svcCfgMgr)
            throws EMException
    {
        // With a null manager no property is defined.
        if (svcCfgMgr == null) return;
        //Add service property meta-data to config manager
        final TargetPropertyMetaData homepageURLProp =
                new TargetPropertyMetaData(  HOMEPAGE_URL_PROP,
                        "STRING",
                        ChronosResourceBundle.class.getName(),
                        "HOMEPAGE_URL_TEXT",
                        "Homepage URL",
                        null,
                        true );
        // A one-element array: homepageUrl, typed "STRING", with a bundle-backed label; adding
        // properties means extending this array.
        final TargetPropertyMetaData[] typeProps = new TargetPropertyMetaData[]{ homepageURLProp };
        // The property definitions are registered for the website target type.
        svcCfgMgr.addServiceTypeProperties(WEBAPP_TARGET_TYPE, typeProps);
    }

    ///////////////////////////////////////////////
    // Static Utility Methods
    ///////////////////////////////////////////////

    // Returns the homepage of the tab that the given page belongs to
    public static final String getWebappHomepage(String currentPage)
    {
        // Until initHomepage replaces the default, every page maps to websiteOverview; this also
        // holds when init returned early outside enterprise mode.
        if (WEBAPP_HOMEPAGE.equals("monitoring/website/websiteOverview"))
            return WEBAPP_HOMEPAGE;

        // Set in each branch below; the branches are checked top to bottom, and the first match
        // wins.
        String rte; // return template end-point, default page/url of selected tab

        // A null page maps to the dashboard path; for example getWebappHomepage(null) returns
        // "/em/faces/service/homepagedashboard" once the default has been replaced.
        if (currentPage == null) {
            // The dashboard path is the only return value here that starts with "/em/faces".
            rte = "/em/faces/service/homepagedashboard";
        }
        else if (currentPage.equals("monitoring/userPerfBy") || currentPage.equals("monitoring/userUrlHits") ||
                 currentPage.equals("monitoring/userPerfTable") || currentPage.equals("monitoring/userFilter") ||
                 currentPage.equals("monitoring/userPerfWebserver") || currentPage.equals("webapp/analyzeReports") ||
                 currentPage.equals("webapp/analyzeReportsAdvanced") || currentPage.equals("webapp/customPeriod") ||
                 currentPage.equals("webapp/requestComponents") || currentPage.equals("monitoring/userPerfDetail")) {
            // End-user performance pages map to the page performance tab; for example
            // "webapp/customPeriod" returns "webapp/webappURLPerf".
            rte = "webapp/webappURLPerf";
        }
        else if (currentPage.equals("monitoring/watchlistmain") || currentPage.equals("monitoring/regionmain") ||
                 currentPage.equals("monitoring/regiondetail") || currentPage.equals("monitoring/watchlistdetail") ||
                 currentPage.equals("webapp/webappURLConf") || currentPage.equals("webapp/apacheConfig") ||
                 currentPage.equals("webapp/apacheConfigLogin") || currentPage.equals("webapp/apacheConfigURL") ||
                 currentPage.equals("webapp/apacheInstall") || currentPage.equals("webapp/apacheRestart") ||
                 currentPage.equals("webapp/apacheConfirmation") || currentPage.equals("webapp/webappAddSubsystem") ||
                 currentPage.equals("webapp/appDelWarning") || currentPage.equals("webapp/applistdetail") ||
                 currentPage.equals("webapp/appAddSubsystem") ||
                 isE2ETracePage(currentPage))
        {
            // Watch list, region, data-collection, Apache, application and trace pages map to
            // GenSvcIntegration's default monitoring config path.
            rte = GenSvcIntegration.getDefaultMntrConfigPath();
        }
        else if (currentPage.equals("monitoring/website/txnDataDisplay")) {
            // The transaction data display page maps to the transaction performance page.
            rte = "webapp/webappTransPerf";
        }
        else if (currentPage.equals("webapp/webappCorrelatePerf") || currentPage.equals("webapp/webappURLPerfDetails") ||
                 currentPage.equals("webapp/webappURLPerfList") || currentPage.equals("webapp/topServletsJsps") ||
                 currentPage.equals("webapp/webappURLCallStack") || currentPage.equals("webapp/webappURLSqlPerf") ||
                 currentPage.equals("webapp/webappURLComponentPerf") || currentPage.equals("webapp/webappAllJ2EEURLs")) {
            // Server-side drill-down pages map to the request performance tab; for example
            // "webapp/webappURLSqlPerf" returns "webapp/webappServerSidePerf".
            rte = "webapp/webappServerSidePerf";
        }
        else {
            // Any other page, including ids registered here but not listed, such as
            // "rca/rcaDetails", is resolved by GenSvcIntegration.getServiceHomepage.
            rte = GenSvcIntegration.getServiceHomepage(currentPage);
        }

        // The method never returns null for a null page; for other pages the result comes from one
        // of the branches above.
        return rte;
    }

    /**
     * Tells whether a page id is one of the nine trace pages; used by getWebappHomepage to send
     * them to the monitoring config path.
     */
    private static boolean isE2ETracePage(String currentPage)
    {
        // Null returns false, so a null page never counts as a trace page.
        if (currentPage == null) {
            // This early return keeps the equals calls below from running on a null page.
            return false;
        }
        // Exact string matches only: no prefix test, so a new trace page id must be added here to
        // get the monitoring config homepage.
        if (currentPage.equals("webapp/e2e/trace/mainresults") || currentPage.equals("webapp/e2e/trace/tracedetails") ||
            currentPage.equals("webapp/e2e/trace/traceNodeStack") || currentPage.equals("webapp/e2e/trace/tracetree") ||
            currentPage.equals("webapp/e2e/trace/iasdmsloginpage") || currentPage.equals("webapp/e2e/trace/showresults") ||
            currentPage.equals("webapp/e2e/trace/postresults") || currentPage.equals("monitoring/website/txn/adhoc/adhocTrace") ||
            currentPage.equals("webapp/e2e/trace/browserresults")) {
            // A match sends the page, in getWebappHomepage, to the monitoring config path.
            return true;
        }
        // Any page not in the list above is not treated as a trace page.
        return false;
    }

    //
    // Initialize the Webapp/Website target homepage and the Web Applications folder
    //
    private void initHomepage(ServletContext context) {
        //Init service type config
        ServiceConfigManager svcCfgMgr = (ServiceConfigManager)ServiceUtil.getService(context, "oracle.sysman.emSDK.tgt.svc.ServiceConfigManager");

        // The IntegrationManager for this context receives both the target URL generator and the
        // folder definition.
        final IntegrationManager im = IntegrationManager.getInstance(context);

        // Use the default homepage path as the website homepage
        String wsHomepage = GenSvcIntegration.getDefaultHomepagePath();

        // The generator links to the default homepage path, with its em2go counterpart from
        // Em2goUtil, using request parameters.
        URLGeneratorEm2go ugEm2go =
                URLGeneratorEm2go.getInstance(wsHomepage, Em2goUtil.getEm2goPathForLink(wsHomepage), "REQUEST_PARAMETER", false);

        // Every website target's URL will be built from this generator.
        im.setTargetURLGenerator(WEBAPP_TARGET_TYPE, ugEm2go);
        // Writes the shared static homepage; from now on getWebappHomepage stops short-circuiting,
        // unless the default path is itself websiteOverview.
        WEBAPP_HOMEPAGE = wsHomepage;

        // Add Web Applications to Services folder
        //================================
        final Link fDef = new Link();
        // The folder's fixed name is paired with a bundle class and text key, set as link
        // properties.
        fDef.setName("Web Applications");
        fDef.setProperty("bundleClass", WebappMsg.class.getName());
        // The folder's display text is looked up under this key in WebappMsg.
        fDef.setProperty("textKey", "WEBAPPS_FOLDER_NAME");

        // Raw map of properties for the TARGET_FOLDER URL; ctxType "Web Applications" selects this
        // folder's context.
        final HashMap props = new HashMap();
        // This ctxType value is the one the folder's URL is built with.
        props.put("ctxType", "Web Applications");
        // The TARGET_FOLDER generator supplies the folder's destination URL.
        final URLGenerator urlg = im.getPageURLGenerator("TARGET_FOLDER");
        // The URL is generated once, at init, with a null second argument, and stored on the link.
        fDef.setDestination(urlg.getURL(context, null, props));
        // The folder is registered for the website target type only.
        im.addFolderDefinition(fDef, new String[]{WEBAPP_TARGET_TYPE});
        //================================
    }

}

/*
 * At console start-up, registers the Forms pages' handlers and link factory with the context's
 * managers, in enterprise mode only. Several page paths share one handler instance, so that
 * instance receives every step of its flow: login, section or restart, and confirm. The table page
 * formsConf builds links to formsapp/formsConfigLogin, which the transaction handler serves.
 */
package oracle.sysman.eml.formsapp;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.intg.Integration;
import oracle.sysman.emSDK.nav.LinkFactoryManager;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.PageHandlerManager;
import oracle.sysman.eml.formsapp.ctrl.FormsApacheConfigHandler;
import oracle.sysman.eml.formsapp.ctrl.FormsConfigHandler;
import oracle.sysman.eml.formsapp.ctrl.FormsEUMConfigHandler;
import oracle.sysman.eml.formsapp.ctrl.FormsRecorderInstructionController;
import oracle.sysman.eml.formsapp.ctrl.FormsTxnConfigHandler;

/**
 * Wires the forms application pages into the console: the web server and end-user monitoring
 * configuration, the transaction recorder configuration and its instructions, and their link
 * factory. Like the website pages, they exist in enterprise mode only.
 */
public class FormsappIntegration extends Integration
{
  public void init(ServletContext context)
  {
    // Outside enterprise mode nothing is registered, so these page paths have no handler.
    if (!EMServletUtil.isEnterpriseMode(context))
      return;

    LinkFactoryManager.getInstance(context).addLinkFactory(new FormsappLinkFactory());
    PageHandlerManager phm = PageHandlerManager.getInstance(context);
    // One instance serves the web server configuration, its login and its restart pages.
    FormsApacheConfigHandler apacheConfigHandler = new FormsApacheConfigHandler();
    phm.setPageHandler("formsapp/formsApacheConfig", apacheConfigHandler);
    phm.setPageHandler("formsapp/formsApacheLogin", apacheConfigHandler);
    phm.setPageHandler("formsapp/formsApacheRestart", apacheConfigHandler);
    // One instance serves the end-user monitoring login, section and confirm pages.
    FormsEUMConfigHandler eumConfigHandler = new FormsEUMConfigHandler();
    phm.setPageHandler("formsapp/formsEUMConfigLogin", eumConfigHandler);
    phm.setPageHandler("formsapp/formsEUMConfigSection", eumConfigHandler);
    phm.setPageHandler("formsapp/formsEUMConfigConfirm", eumConfigHandler);
    // FormsConfigData links each table row to formsConfigLogin, which the handler registered below
    // serves.
    phm.setPageHandler("formsapp/formsConf", new FormsConfigHandler());
    FormsTxnConfigHandler txnConfigHandler = new FormsTxnConfigHandler();
    phm.setPageHandler("formsapp/formsConfigLogin", txnConfigHandler);
    phm.setPageHandler("formsapp/formsConfigConfirm", txnConfigHandler);
    phm.setPageHandler("formsapp/formsRecorderInstruct", new FormsRecorderInstructionController());
  }
}

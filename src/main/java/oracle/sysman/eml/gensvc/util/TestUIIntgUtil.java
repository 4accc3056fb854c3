package oracle.sysman.eml.gensvc.util;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.page.msg.InterPageMessage;
import oracle.sysman.emSDK.page.msg.MessageManager;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.eml.chronos.admin.InvalidArgumentException;
import oracle.sysman.eml.chronos.data.TransactionData;
import oracle.sysman.eml.gensvc.admin.ctrl.GenSvcUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;
import oracle.sysman.util.servlet.ServletUtil;

/**
 * this utility provides some static methods to be used within monitoring
 * applications to take advantage of an integrated user experience
 * 
 */
public class TestUIIntgUtil
{

  private static final Log4jLogger m_log                  = Log4jLogger.getInstance(TestUIIntgUtil.class);

  // gensvcWizardMode means the wizard is used to view the service so the parent
  // wizard is already set
  public final static String       GENSVC_WIZARD_MODE     = "gensvcWizardMode";
  // gensvcMode means the service is currently being viewed
  public final static String       GENSVC_MODE            = "gensvcMode";
  // webappWizardMode means the wizard is used to view the service so the parent
  // wizard is not set yet
  public final static String       WEBAPP_WIZARD_MODE     = "webappWizardMode";
  // webappMode means the service is currently being viewed
  public final static String       WEBAPP_MODE            = "webappMode";
  // templateMode means the wizard is used to apply a generic service template
  public final static String       TEMPLATE_MODE          = "templateMode";
  // templateApplyMode means the template is used to create a generic service
  public final static String       TEMPLATE_APPLY_MODE    = "templateApplyMode";
  // adhocMode means the visit does not relate to a service creation or service
  // edit
  public final static String       ADHOC_MODE             = "adhocMode";

  /**
   * defines a page constant to indicate that we are creating a new test
   */
  public static final int          CREATE_ACTION          = 1;

  /**
   * defines a page constant to indicate that we are editing an existing test
   */
  public static final int          EDIT_ACTION            = 2;

  /**
   * defines a page constant to indicate that we are viewing a test
   * configuration or results
   */
  public static final int          VIEW_ACTION            = 3;

  /**
   * defines a page constant to indicate that we are recording a test
   */
  public static final int          RECORD_ACTION          = 4;

  /**
   * defines a page constant to indicate that we are playing back a test
   */
  public static final int          PLAY_ACTION            = 5;

  /**
   * Prepares and returns an exit page corresponding to the Global Thresholds
   * Setting Page
   * @param request The HttpServletRequest
   * @param message One message sent along with the redirect to keep data and to
   *            reflect previous wizard flow
   * @return current request's global thresholds setting page
   */
  public static PageForward getTestMonitoringSettingsPage(HttpServletRequest request,
                                                          TestUIIntgMessage message)
  {

    // addActionEvent is false, so no "event" parameter is added even though EDIT_ACTION is passed.
    return getPage(request, message, false, EDIT_ACTION, null, "gensvc/test/configThresholds");
  }

  /**
   * Prepares and returns an exit page corresponding to the Global Thresholds
   * Setting Page
   * @param request The HttpServletRequest
   * @param message One message sent along with the redirect to keep data and to
   *            reflect previous wizard flow
   * @param action : indicate what is the go to page. If it is equal to VIEW_ACTION
   *            the action event is added to the query
   * @return current request's global thresholds setting page
   */
  public static PageForward getTestMonitoringSettingsPage(HttpServletRequest request,
                                                          TestUIIntgMessage message,
                                                          int action)
  {

    // Only VIEW_ACTION gets an "event" parameter here. Every other action forwards without one.
    if (action == VIEW_ACTION) { return getPage(request,
                                                message,
                                                true,
                                                action,
                                                null,
                                                "gensvc/test/configThresholds"); }

    return getPage(request,
                   message,
                   false,
                   action,
                   null,
                   "gensvc/test/configThresholds");
  }

  /**
   * Prepares and returns an exit page corresponding to Test Record Page.
   * @param request The HttpServletRequest
   * @param message One message sent along with the redirect to keep data and to
   *            reflect previous wizard flow
   * @return current request's test record page
   */
  public static PageForward getTestRecordPage(HttpServletRequest request,
                                              TestUIIntgMessage message)
  {

    // The flag is true, but getPage adds no event for RECORD_ACTION, so the query carries no
    // "event".
    return getPage(request,
                   message,
                   true,
                   RECORD_ACTION,
                   null,
                   "monitoring/website/txn/txnRecord");
  }

  /**
   * Prepares and returns an exit page corresponding to Test Play.
   * @param request The HttpServletRequest
   * @param message One message sent along with the redirect to keep data and to
   *            reflect previous wizard flow
   * @param action The action to add as event
   * @param additionalParams additional query parameters, may be null
   * @return current request's test play page
   */
  public static PageForward getTestPlayPage(HttpServletRequest request,
                                            TestUIIntgMessage message,
                                            int action,
                                            Map additionalParams)
  {

    // Only CREATE, EDIT, VIEW and PLAY map to an "event" value in getPage. Any other action adds
    // none.
    return getPage(request,
                   message,
                   true,
                   action,
                   additionalParams,
                   "monitoring/website/txn/txnPlay");
  }

  /**
   * Prepares and returns an exit page corresponding to the test configuration
   * page.
   * @param request The HttpServletRequest
   * @param message One message sent along with the redirect to keep data and to
   *            reflect previous wizard flow
   * @return current request's test configuration page
   */
  public static PageForward getTestConfigPage(HttpServletRequest request,
                                              TestUIIntgMessage message,
                                              int action)
  {
    // The message is required because getPage also reads it unconditionally.
    if (message == null) { throw new NullPointerException("navMessage is missing"); }
    String testType = null;

    // The type of the carried transaction data takes precedence over the message's own test type.
    if (message.getTransactionData() != null)
    {
      testType = message.getTransactionData().getType();
    }
    else
    {
      testType = message.getTestType();
    }

    if (testType == null) { throw new NullPointerException("testType is missing"); }

    // HTTP and DHTML tests share the same properties page. Every other type goes to the generic
    // service test page.
    if ("HTTP".equals(testType))
    {
      return getPage(request,
                     message,
                     true,
                     action,
                     null,
                     "monitoring/website/txn/txnGenProps");
    }
    else if ("DHTML".equals(testType))
    {
      return getPage(request,
                     message,
                     true,
                     action,
                     null,
                     "monitoring/website/txn/txnGenProps");
    }
    else if (testType != null)
    {
      return getPage(request, message, true, action, null, "gensvc/admin/gensvcTest");
    }

    return null;
  }

  /**
   * Returns the page forward for the given path, adding corresponding default
   * properties.
   * @param request the HttpServletRequest
   * @param message the message sent along with the forwarded page
   * @param addActionEvent flag to add the "event" parameter for the action
   * @param action The action to add as event
   * @param additionalParams additional query parameters, may be null
   * @param path the target path of the forwarded page
   * @return A <code>PageForward</code> with the data of the query
   */
  private static PageForward getPage(HttpServletRequest request,
                                     TestUIIntgMessage message,
                                     boolean addActionEvent,
                                     int action,
                                     Map additionalParams,
                                     String path)

  {
    Map props = new HashMap(4);
    Map query = new HashMap(3);

    // The event values are Create, Edit, View and playback. RECORD_ACTION and unknown codes add
    // nothing.
    if (addActionEvent)
    {
      if (action == CREATE_ACTION)
      {
        query.put("event", "Create");
      }
      else if (action == EDIT_ACTION)
      {
        query.put("event", "Edit");
      }
      else if (action == VIEW_ACTION)
      {
        query.put("event", "View");
      }
      else if (action == RECORD_ACTION)
      {
        // no event is added for recording
      }
      else if (action == PLAY_ACTION)
      {
        query.put("event", "playback");
      }
    }

    // Extra parameters are applied after the event, so an "event" key in them replaces it. txnId
    // is set afterwards, so a non-null test id replaces any "txnId" passed in.
    if (additionalParams != null)
    {
      query.putAll(additionalParams);
    }

    if (message.getTestId() != null)
    {
      query.put("txnId", message.getTestId());
    }

    // Defaults go in first, so the target, type and wizardMode values put below replace any
    // default of the same name.
    GenSvcUtil.prepareDefaultProperties(request, props);

    if (message.getTargetName() != null)
    {
      props.put("target", message.getTargetName());
    }
    if (message.getTargetType() != null)
    {
      props.put("type", message.getTargetType());
    }
    // Only GENSVC_WIZARD_MODE sets wizardMode. The other modes, including WEBAPP_WIZARD_MODE,
    // leave it unset.
    if (GENSVC_WIZARD_MODE.equals(message.getNavMode()))
    {
      props.put("wizardMode", "true");
    }

    // The message target is copied into the carried transaction data so that both agree. A
    // rejected value is only logged at debug level, and the forward is still built.
    if (message.getTransactionData() != null)
    {
      TransactionData txnData = message.getTransactionData();
      try
      {
        if (message.getTargetName() != null)
          txnData.setTargetName(message.getTargetName());
        if (message.getTargetType() != null)
          txnData.setTargetType(message.getTargetType());
      }
      catch (InvalidArgumentException ex)
      {
        if (m_log.isDebugEnabled()) m_log.debug("Cannot set target/type in TestUIIntgUtil");
      }
    }

    // The whole message travels as the inter-page message body. It is appended to the URL after
    // the query is built.
    MessageManager mm = MessageManager.getInstance(request.getSession());
    InterPageMessage ipm = new InterPageMessage();
    ipm.setBody(message);
    String url = GenSvcUtil.getURL(request, path, props, query);
    url = mm.appendToURL(url, ipm);
    PageForward newPage = GenSvcUtil.getPageForward(request, url, null, null, true);

    return newPage;
  }

  /**
   * Returns a TransactionData instance from the given request
   * @param request the HttpServletRequest with the message
   * @return A <code>TransactionData TransactionData</code> instance
   */
  public static TransactionData getTransactionDataFromRequest(HttpServletRequest request)
  {
    // The message is consumed even when its body is not a TransactionData. In that case null is
    // returned.
    InterPageMessage ipm = MessageManager.consumeMessage(request);
    TransactionData txnData = null;
    if (ipm != null)
    {
      Object body = ipm.getBody();
      if (body instanceof TransactionData)
      {
        txnData = (TransactionData)body;
      }
    }
    return txnData;
  }

  /**
   * Returns a TestUIIntgMessage instance from the given request
   * @param request the HttpServletRequest with the message
   * @return A <code>TestUIIntgMessage</code> instance
   */
  public static TestUIIntgMessage peekTestUIIntgMessageFromRequest(HttpServletRequest request)
  {
    TestUIIntgMessage intgMessage = null;
    // This reads with peekMessage rather than consumeMessage. It returns null when there is no
    // message or its body is another type.
    InterPageMessage ipm = MessageManager.peekMessage(request);
    if (ipm != null)
    {
      Object body = ipm.getBody();
      if (body instanceof TestUIIntgMessage)
      {
        intgMessage = (TestUIIntgMessage)body;
      }
    }
    return intgMessage;
  }

  /**
   * Returns a TestUIIntgMessage instance from the given request
   * @param request the HttpServletRequest with the message
   * @return A <code>TestUIIntgMessage</code> instance
   */
  public static TestUIIntgMessage getTestUIIntgMessageFromRequest(HttpServletRequest request)
  {
    TestUIIntgMessage intgMessage = null;
    // consumeMessage is called only when a peek finds a message. A message with a body of another
    // type is still consumed and yields null.
    if (MessageManager.peekMessage(request) != null)
    {
      InterPageMessage ipm = MessageManager.consumeMessage(request);
      if (ipm != null)
      {
        Object body = ipm.getBody();
        if (body instanceof TestUIIntgMessage)
        {
          intgMessage = (TestUIIntgMessage)body;
        }
      }
    }
    return intgMessage;
  }

  /**
   * Returns the page specified by the returnUrl, either as a request parameter
   * of by a TestUIIntgMessage object.
   * @param request The HttpServletRequest
   * @param message The TestUIIntgMessage that carries the returnUrl value
   * @param body The body of the object to be set as a IPM along with the return
   *            page
   * @return return page for this context
   */
  public static PageForward getReturnPage(HttpServletRequest request,
                                          TestUIIntgMessage message,
                                          Object body)
  {
    // A non-null message always wins, even when its returnUrl is null. In that case the request
    // parameter is not consulted and null is returned.
    String returnUrl = message != null ? message.getReturnUrl() : request.getParameter("returnUrl");
    if (returnUrl != null)
    {
      // The URL is resolved against the servlet context path before any message is appended.
      returnUrl = ServletUtil.getServletContextPath(request, returnUrl);
      // The body is optional and is attached as an inter-page message only when given.
      if (body != null)
      {
        InterPageMessage ipm = new InterPageMessage();
        ipm.setBody(body);
        MessageManager mm = MessageManager.getInstance(request.getSession());
        returnUrl = mm.appendToURL(returnUrl, ipm);
      }
      PageForward returnPage = new PageForward(returnUrl, true);
      return returnPage;
    }
    return null;
  }
}

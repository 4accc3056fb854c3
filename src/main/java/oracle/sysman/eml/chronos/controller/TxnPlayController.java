/*
 * Servlet page controller for transaction playback. handleEvent reads the "event" request
 * parameter and routes it to one of these paths: loading the transaction, deciding whether a
 * sensitive-value prompt is needed, collecting the values the user submits, serving the playback
 * data as plain text or XML, caching the recorded results, or returning to the calling page. A
 * TxnPlayUIBean is shared through CacheHelper under a key built from target name and target type,
 * alongside the integration message returned by getUIBean. The expected order is: the message
 * arrives and instantiatePageSegmentContexts caches a fresh bean; "playback" loads the data;
 * "playWithPwds" stores overrides in the bean; GetTxn serves data using those overrides;
 * ShowResults or Continue clears the cached beans.
 */
package oracle.sysman.eml.chronos.controller;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.jdbc.OracleConnection;
import oracle.sysman.core.app.e2etrace.E2ETraceUtil;
import oracle.sysman.core.app.e2etrace.browser.RecorderOutputs;
import oracle.sysman.emSDK.page.seg.PageSegmentContext;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.help.Help;
import oracle.sysman.emSDK.util.perf.PerfLog;
import oracle.sysman.eml.chronos.admin.InvalidArgumentException;
import oracle.sysman.eml.chronos.admin.MetaDataException;
import oracle.sysman.eml.chronos.data.TransactionData;
import oracle.sysman.eml.chronos.data.TxnPersistenceInterface;
import oracle.sysman.eml.chronos.data.TxnPlayUIBean;
import oracle.sysman.eml.chronos.data.TxnRecorderUtil;
import oracle.sysman.eml.gensvc.GenSvcException;
import oracle.sysman.eml.gensvc.admin.ctrl.GenSvcUtil;
import oracle.sysman.eml.gensvc.test.dhtml.DHTMLTxnCollGeneratorV1;
import oracle.sysman.eml.gensvc.test.util.NameValuePairUtil;
import oracle.sysman.eml.gensvc.util.TestUIIntgMessage;
import oracle.sysman.eml.gensvc.util.TestUIIntgUtil;
import oracle.sysman.util.chronos.CacheHelper;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * This page controller of the transaction playback page dispatches page events to the true action handler. The controller also recovers the transaction data 
 * from the database, which is then passed on for playback.
 * <p>
 */
public class TxnPlayController extends TxnRecorderBaseController
{

    /**
     * Event carried by the getURL that prepareData builds, so the page's data fetch comes back
     * into the GetTxn branch of handleEvent.
     */
    private static final String GET_TXN_EVENT = "GetTxn";

    /**
     * Chosen by prepareContinueEvent when showResults is exactly "true"; handled by
     * handleShowResults11g.
     */
    private static final String SHOW_RESULTS_EVENT = "ShowResults";

    /**
     * Chosen by prepareContinueEvent for any other showResults value, including a missing one;
     * handled by handleContinue.
     */
    private static final String CONTINUE_EVENT = "Continue";

    /**
     * Key for HTTP request parameter 'method'.
     * <p>
     * This parameter is read in {@link TxnPlayController#prepareData(PageInfo)}.
     * <p>
     * It is used in {@link TxnPlayController#handleEvent(PageInfo)} which dispatches the 
     * event to {@link TxnPlayController#handlePlayHTTP(PageInfo, TransactionData, Map)} or 
     * {@link TxnPlayController#handlePlayDHTML(PageInfo, TransactionData, Map)}.
     */
    public static final String METHOD_PARAM = "method";

    /**
     * Key for HTTP request parameter 'showResults'.
     * <p>This parameter is used in 
     * {@link TxnPlayController#prepareContinueEvent(HttpServletRequest)} which decides the event to be 
     * {@link TxnPlayController#SHOW_RESULTS_EVENT} or {@link TxnPlayController#CONTINUE_EVENT}.
     */
    public static final String SHOW_RESULTS_PARAM = "showResults";

    /**
     * Key for HTTP request parameter 'trace'.
     * <p>When its value equals "true", playback runs in trace mode; it is read in 
     * {@link TxnPlayController#handleEvent(PageInfo)} and {@link TxnPlayController#getPageHeader(PageInfo)}.
     */
    public static final String TRACE_PARAM = "trace";

    /**
     * Used as a request attribute, not a parameter. handleSensitivePlay and the playWithPwds
     * branch set it to "true" or "false", and getPageHeader reads it back.
     */
    public static final String SENSITIVE_PROMPT_PARAM = "sensitiveValuesPrompt";
    
    
    /**
     * Picks one of four resource keys from two flags. Each flag counts only when it equals the
     * string "true" exactly, so "TRUE" counts as false. Example: trace="true" with the attribute
     * unset gives PLAY_WITH_TRC_TXT.
     */
    @Override
    protected String getPageHeader(PageInfo pageInfo) 
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        String trace = request.getParameter(TRACE_PARAM);
        // The attribute is read as an Object, so it matches only when it was stored as the String
        // "true".
        Object pwd = request.getAttribute(SENSITIVE_PROMPT_PARAM);
        String pageHeaderNlsId ;

        if(Boolean.TRUE.toString().equals(trace) && Boolean.TRUE.toString().equals(pwd))
        {
            pageHeaderNlsId = "PLAY_WITH_TRC_AND_PWD_TXT";
        }
        else if(Boolean.TRUE.toString().equals(trace))
        {
            pageHeaderNlsId = "PLAY_WITH_TRC_TXT";            
        }
        else if(Boolean.TRUE.toString().equals(pwd))
        {
            pageHeaderNlsId = "PLAY_WITH_PWD_TXT";
        }
        else
        {
            pageHeaderNlsId = "PLAY_TXT";
        }
        
        return getWebsiteRB(request).getString(pageHeaderNlsId);
    }

    /**
     * The branches are tested in order. A branch that finds no cached message, or a prompt that
     * isn't showing, falls through to super.handleEvent at the end.
     */
    @Override
    protected PageForward handleEvent(PageInfo pageInfo) throws ServletException, IOException 
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        
        // A forwarded request is not dispatched again: null is returned before the event parameter
        // is read.
        if (GenSvcUtil.isForwardedPage(request)) 
        {
            return null;
        }
        
        String event = request.getParameter("event");
        if("playback".equals(event) && getUIBean(request) == null)
        {
            // A playback asked for from a link (target, type, txnId) starts the playback flow with
            // its message, returning to where it came from.
            TestUIIntgMessage intgMessage = new TestUIIntgMessage(TestUIIntgUtil.ADHOC_MODE,
                                                                  request.getParameter("returnUrl"));
            intgMessage.setTestId(request.getParameter("txnId"));
            intgMessage.setTargetName(GenSvcUtil.getTargetName(request));
            intgMessage.setTargetType(GenSvcUtil.getTargetType(request));
            // Only trace and showResults are carried into the play page, and only when they are
            // present on this request.
            Map<String, Object> params = new HashMap<String, Object>();
            addRequestParam(request, params, TRACE_PARAM);
            addRequestParam(request, params, SHOW_RESULTS_PARAM);
            return TestUIIntgUtil.getTestPlayPage(request, intgMessage, TestUIIntgUtil.PLAY_ACTION, params);
        }
        else if("playback".equals(event))
        {
            prepareContinueEvent(request);
            
            // Trace mode is on only when the parameter is exactly "true".
            return handleLoad(request, Boolean.TRUE.toString().equals(request.getParameter(TRACE_PARAM)));
        }
        else if("playWithPwds".equals(event))
        {
            prepareContinueEvent(request);

            TestUIIntgMessage intgMessage = getUIBean(request);
            if (intgMessage != null) 
            {
                TransactionData txnData = intgMessage.getTransactionData();
                // Reset so the page header no longer shows the prompt variant once the values are
                // submitted.
                request.setAttribute(SENSITIVE_PROMPT_PARAM, "false");
                TxnPlayUIBean bean = getTxnPlayUIBean(request);
                if(bean != null && bean.getShowPasswordPrompt())
                {
                    // The flag is cleared before the values are read, so a repeated submission
                    // falls through instead of rebuilding the overrides.
                    bean.setShowPasswordPrompt(false);
                    return handleParameterPopulation(request, txnData);
                }
            }
        }
        else if (GET_TXN_EVENT.equals(event)) 
        {
            // The data fetch made by the page through getURL. It uses the transaction held in the
            // message plus any overrides stored by the playWithPwds branch.
            TestUIIntgMessage intgMessage = getUIBean(request);
            if (intgMessage != null) 
            {
                TransactionData txnData = intgMessage.getTransactionData();
                // Stays null when no play bean is cached; both play methods pass it on unchanged.
                Map overriddenProps = null;
                TxnPlayUIBean bean = getTxnPlayUIBean(request);
                if (bean != null) {
                    overriddenProps = bean.getOverriddenProperties();
                }
                // Only "HTTP" and "DHTML" produce data; any other value, or none, goes to
                // super.handleEvent.
                String method = request.getParameter(METHOD_PARAM);
                if ("HTTP".equals(method)) 
                {
                    return handlePlayHTTP(pageInfo, txnData, overriddenProps);
                } 
                else if ("DHTML".equals(method)) 
                {
                    return handlePlayDHTML(pageInfo, txnData, overriddenProps);
                }
            }
        } 
        else if (SHOW_RESULTS_EVENT.equals(event)) 
        {
            return handleShowResults11g(request);
        } 
        else if (CONTINUE_EVENT.equals(event)) 
        {
            return handleContinue(request);
        }

        return super.handleEvent(pageInfo);
    }

    /**
     * Records the follow-up event as request attributes for the page. Example: showResults="true"
     * sets event=ShowResults, and any other value sets event=Continue. The raw showResults value
     * is copied over as well, even when it is null.
     */
    private void prepareContinueEvent(HttpServletRequest request)
    {
        request.setAttribute(SHOW_RESULTS_PARAM, request.getParameter(SHOW_RESULTS_PARAM));
        
        String showResults = request.getParameter(SHOW_RESULTS_PARAM);
        if(Boolean.TRUE.toString().equals(showResults))
        {
            request.setAttribute("event", SHOW_RESULTS_EVENT);
        }
        else
        {
            request.setAttribute("event", CONTINUE_EVENT);
        }
    }
    
    /**
     * Hits the database only when the message holds no transaction yet. The result is stored in
     * both the message and the play bean so that a later GetTxn finds it. retrieveTxn returns null
     * after a privilege error or an exception, and that null is stored as is.
     */
    private PageForward handleLoad(HttpServletRequest request, boolean trace) 
    {
        TestUIIntgMessage intgMessage = getUIBean(request);
        if (intgMessage != null) {
            TransactionData txnData = intgMessage.getTransactionData();
            if (txnData == null) {
                txnData = retrieveTxn(request);
                intgMessage.setTransactionData(txnData);
                
                TxnPlayUIBean bean = getTxnPlayUIBean(request);
                if(bean != null) {
                    bean.setTransactionData(txnData);
                }
            }
            // Runs even when the transaction is already cached, so the prompt decision is made
            // again on each playback load.
            handleSensitivePlay(request, txnData);
        }


        // Set on every call, including when no message is cached.
        request.setAttribute("traceMode",
                             trace ? Boolean.TRUE.toString() : Boolean.FALSE.toString());
        return null;
    }

    /**
     * formatPlayBackTxn fills the buffer and reports whether the data is usable. When it isn't,
     * only an error is shown and the page file is left unchanged.
     */
    private PageForward handlePlayHTTP(PageInfo pageInfo, TransactionData txnData, Map overriddenProps) 
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        StringBuffer txnDataStrBuf = new StringBuffer();
        boolean isValidData = TxnRecorderUtil.formatPlayBackTxn(txnData, overriddenProps, txnDataStrBuf);
        
        if (!isValidData) 
        {
            String msg = getWebsiteRB(request).getString("INVALID_TXN_DATA_PB_MSG");
            GenSvcUtil.showError(request, msg);
        } 
        else 
        {
            HttpServletResponse response = pageInfo.getServletResponse();
            response.setContentType("text/plain; charset=UTF-8");
            response.setHeader("Cache-Control", "no-cache");
            response.setHeader("Pragma", "no-cache");   
            request.setAttribute("data", txnDataStrBuf.toString());
    
            // Switches the rendered file to the data view. Returning null keeps rendering within
            // this request.
            pageInfo.setFileName("monitoring/website/txn/txnPlayData");               
        }

        return null;
    }

    /**
     * When txnData is null, nothing at all happens, not even an error. An empty generator result
     * and a GenSvcException both show the same invalid-data message.
     */
    private PageForward handlePlayDHTML(PageInfo pageInfo, TransactionData txnData, Map overriddenProps) 
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        
        if (txnData != null) 
        {
            try 
            {
                String txnDataStr = DHTMLTxnCollGeneratorV1.getUserActions(txnData, overriddenProps);
                if (txnDataStr.length() == 0) 
                {
                    String msg = getWebsiteRB(request).getString("INVALID_TXN_DATA_PB_MSG");
                    GenSvcUtil.showError(request, msg);
                } 
                else 
                {
                    HttpServletResponse response = pageInfo.getServletResponse();
                    // XML output for the DHTML player, with the same no-cache headers as the
                    // plain-text path.
                    response.setContentType("text/xml; charset=UTF-8");
                    response.setHeader("Cache-Control", "no-cache");
                    response.setHeader("Pragma", "no-cache");
                    request.setAttribute("txnData", txnDataStr);
    
                    pageInfo.setFileName("monitoring/website/txn/playbackdata");
                }
            } 
            catch(GenSvcException e) 
            {
                String msg = getWebsiteRB(request).getString("INVALID_TXN_DATA_PB_MSG");
                GenSvcUtil.showError(request, msg);
            }
        }

        return null;
    }

    /**
     * Needs txnId, target name and target type from the request. The connection is closed in the
     * finally block on every path, including the early privilege return and each caught exception.
     */
    private TransactionData retrieveTxn(HttpServletRequest request) 
    {
        String id = request.getParameter("txnId");
        OracleConnection conn = null;
        
        try 
        {
            String targetName = GenSvcUtil.getTargetName(request);
            String targetType = GenSvcUtil.getTargetType(request);
            conn = GenSvcUtil.getConnection(request); 
            
            // A non-null result is an error message: it is shown and null is returned before any
            // data is read.
            String error = GenSvcUtil.checkUserPrivs(request, targetName, targetType, 16, conn);
            
            if (error != null) 
            {
                GenSvcUtil.showError(request, error);
                return null;
            }

            TransactionData txnData = new TransactionData(targetName, targetType);

            txnData.setId(id);
            txnData.setLocaleFromRequest(request);            
            
            TxnPersistenceInterface txnPI = txnData.getPersistenceInterface();
            // Fills txnData from the database. The returned table can carry a "mainText" message.
            Hashtable result = txnPI.retrieveTxnDetails(conn);
            
            if (result != null) 
            {
                String message = (String) result.get("mainText");
                if (message != null) 
                {
                    // The message is shown, but txnData is still returned, so playback can go on
                    // with whatever was loaded.
                    GenSvcUtil.showError(request, message);
                }
            }

            return txnData;
        } 
        catch (InvalidArgumentException ex) 
        {
            // Wrapped so that all three exception types reach the same handler as a
            // GenSvcException.
            GenSvcUtil.handleException(request, new GenSvcException(ex));
        } 
        catch (MetaDataException ex) 
        {
            GenSvcUtil.handleException(request, ex);
        } 
        catch (GenSvcException ex) 
        {
            GenSvcUtil.handleException(request, ex);
        } 
        finally 
        {
            JDBCUtil.close(conn);
        }
        
        return null;
    }

    /**
     * The message is read first, then both cached beans are cleared, and the return page is built
     * from the message read before the clearing.
     */
    private PageForward handleContinue(HttpServletRequest request)
    {
        TestUIIntgMessage intgMessage = getUIBean(request);
        clearUIBean(request);
        
        return TestUIIntgUtil.getReturnPage(request, intgMessage, null);
    }
    
    /**
     * An absent parameter adds no entry, so the map never holds a null for it. An empty string is
     * still added.
     */
    private void addRequestParam(HttpServletRequest request, Map<String, Object> params, String key) 
    {
        String paramValue = request.getParameter(key);
        if (paramValue != null) 
        {
            params.put(key, paramValue);
        }
    }
    
    /**
     * Gathers three raw result parameters and the transaction into a map cached under
     * "e2e_recOutputs", then forwards to the results page with event=postresults. The forward
     * happens even when no message is cached, in which case nothing is cached.
     */
    private PageForward handleShowResults(HttpServletRequest request) 
    {
        ServletContext context = request.getSession().getServletContext();
        TestUIIntgMessage intgMessage = getUIBean(request);
        
        if (intgMessage != null) 
        {
            TransactionData txnData = intgMessage.getTransactionData();
            clearUIBean(request);
     
            Map<String, Object> recOutputs = new HashMap<String, Object>();
            
            addRequestParam(request, recOutputs, "dmsData");
            
            addRequestParam(request, recOutputs, "pbPostData");
            
            addRequestParam(request, recOutputs, "requestData");

            if (txnData != null) 
            {
                recOutputs.put("txnData", txnData);
            }
            
            CacheHelper.setCachedObject(context, request, 
                    "e2e_recOutputs", 
                    recOutputs);
        }
        
        Map<String, String> params = new HashMap<String, String>();
        GenSvcUtil.prepareDefaultProperties(request, params);
        params.put("event", "postresults");
        
        return GenSvcUtil.getPageForward(request, "webapp/e2e/trace/mainresults", params, null, true);
    }
    
    /**
     * Wraps the same three result parameters (any may be null) and the transaction into
     * RecorderOutputs, caches them through E2ETraceUtil and marks the request as a playback.
     * PerfLog.end sits in finally so it pairs with begin even if caching throws.
     */
    private PageForward handleShowResults11g(HttpServletRequest request) 
    {
        if (PerfLog.isEnabled()) 
        {
            PerfLog.begin("handleShowResults11g");
        }
        
        try 
        {   
            //Gets and caches step-level data map
            String stepData = request.getParameter("pbPostData");
    
            //Gets and caches network data list
            String networkData = request.getParameter("requestData");
            
            //Gets and caches AppServer ID data map
            String appServerIdData = request.getParameter("dmsData");
            
            // Stays null when no message is cached. Both beans are cleared only in that case,
            // after the transaction has been read.
            TransactionData txnData = null;
            TestUIIntgMessage intgMessage = getUIBean(request);

            if (intgMessage != null) 
            {
                txnData = intgMessage.getTransactionData();
                clearUIBean(request);
            }
            
            RecorderOutputs recorderOutputs = new RecorderOutputs(stepData, networkData, appServerIdData, txnData);
    
            E2ETraceUtil.cacheRecorderOutputs(request, recorderOutputs);
    
            E2ETraceUtil.setTxnPlayFlag(request);
        }   
        finally
        {
            if (PerfLog.isEnabled()) 
            {
                PerfLog.end();
            }
        }
        
        return new PageForward(E2ETraceUtil.getAfterTxnPlayTaskFlowUri(), true);
    }

    /**
     * Builds getURL for the data view with event=GetTxn and the current method parameter, so the
     * page's fetch is routed to handlePlayHTTP or handlePlayDHTML. The method value may be null,
     * and that null is copied into both the URL parameters and the attribute.
     */
    @Override
    protected PageForward prepareData(PageInfo pageInfo) throws IOException, ServletException 
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        Map<String, String> params = new HashMap<String, String>();
            
        TxnControllerUtil.prepareDefaultProperties(request, params);
        
        params.put("event", GET_TXN_EVENT);
        params.put(METHOD_PARAM, request.getParameter(METHOD_PARAM));            
        
        request.setAttribute("getURL", GenSvcUtil.getPageURL(request, "monitoring/website/txn/txnPlayData", params, null));
        request.setAttribute(METHOD_PARAM, request.getParameter(METHOD_PARAM));    

        Help.setHelpTopic(request, "wbsite_cs_transaction_playback");
        
        return super.prepareData(pageInfo);
    }
    
    @Override
    protected PageSegmentContext[] instantiatePageSegmentContexts(String path, 
                                                                  HttpServletRequest request,
                                                                  HttpServletResponse response) 
    {
        // Super's contexts are returned unchanged; the only addition is caching the bean.
        PageSegmentContext [] pgSegCtx = super.instantiatePageSegmentContexts(path, request, response);
        
        //Pre-cache the play UI bean when an integration message comes with the request
        TestUIIntgMessage intgMessage = TestUIIntgUtil.peekTestUIIntgMessageFromRequest(request);
        // A new play bean is built from the message's transaction and stored under the target's
        // key.
        if(intgMessage != null) 
        {
            initCache(request, intgMessage);
        }
    
        return pgSegCtx;
    }
    
    /**
     * Only segments of type txnPlayPwdEntry get the play bean, which may be null. Super then
     * populates the other beans.
     */
    @Override
    protected void populatePageSegmentBeans(HttpServletRequest request, boolean allowPrivateCache) 
    {
        PageSegmentContext [] pscs = getPageSegmentContexts(request);
    
        for(int i = 0; i < pscs.length; i++) 
        {
            PageSegmentContext psc = pscs[i];
            if(psc != null) 
            {
                String pscType = psc.getPageSegmentType();
                if("monitoring/website/txn/txnPlayPwdEntry".equals(pscType)) 
                {
                    psc.setPageSegmentBean(getTxnPlayUIBean(request));                
                } 
            }
        }
    
        super.populatePageSegmentBeans(request, allowPrivateCache);
    }
    
    /**
     * A null bean is skipped here, and setTxnPlayUIBean repeats that check.
     */
    protected void initCache(HttpServletRequest request, TestUIIntgMessage intgMessage) 
    {
        TxnPlayUIBean bean = createTxnPlayUIBean(request, intgMessage);
        if(bean != null) 
        {
            setTxnPlayUIBean(request, bean);
        }
    }
    
    /**
     * Both the play bean and the base controller's bean are removed, so a later playback must
     * start again from an integration message.
     */
    @Override
    protected void clearUIBean(HttpServletRequest request) 
    {
        //Clear TxnPlayUIBean
        clearTxnPlayUIBean(request);

        //Clear TxnRecorderUIBean
        super.clearUIBean(request);
    }
    
    /**
     * A null target name becomes "", while the target type is passed through as given. Requests
     * for the same target name and type therefore share one bean.
     */
    private String getTxnPlayUIBeanCacheKey(HttpServletRequest request) 
    {
        String targetName = GenSvcUtil.getTargetName(request);
        if(targetName == null)
        {
            targetName = "";
        }
        
        String targetType = GenSvcUtil.getTargetType(request);
                        
        return CacheHelper.getCachedObjectKey(targetName, targetType, TxnPlayUIBean.class);
    }
    
    /**
     * Returns null when nothing is cached or when the cached object is not a TxnPlayUIBean.
     */
    protected TxnPlayUIBean getTxnPlayUIBean(HttpServletRequest request) 
    {
        String cacheKey = getTxnPlayUIBeanCacheKey(request);
        if(cacheKey != null) 
        {
            Object bean = CacheHelper.getCachedObject(request.getSession().getServletContext(), request, cacheKey);
            if (bean instanceof TxnPlayUIBean) 
            {
                return (TxnPlayUIBean)bean;
            }
        }
        
        return null;
    }
    
    /**
     * A null bean is ignored, so it never replaces a bean that is already cached.
     */
    private void setTxnPlayUIBean(HttpServletRequest request, TxnPlayUIBean bean) 
    {
        String cacheKey = getTxnPlayUIBeanCacheKey(request);
        if((cacheKey != null) && (bean != null))
        {
            CacheHelper.setCachedObject(request.getSession().getServletContext(), request, cacheKey, bean);
        }
    }
    
    private void clearTxnPlayUIBean(HttpServletRequest request) 
    {
        String cacheKey = getTxnPlayUIBeanCacheKey(request);
        if(cacheKey != null) 
        {
            CacheHelper.cleanCache(request.getSession().getServletContext(), request, cacheKey);
        }
    } 

    /**
     * The message's transaction may still be null here; handleLoad fills it in later through
     * setTransactionData.
     */
    private TxnPlayUIBean createTxnPlayUIBean(HttpServletRequest request, TestUIIntgMessage intgMessage) 
    {
        if(intgMessage != null) 
        {
            TransactionData txnData =  intgMessage.getTransactionData();
            TxnPlayUIBean bean = new TxnPlayUIBean(txnData, null);
            return bean;
        }

        return null;
    }
    
    /**
     * Prompts only when the creator is non-empty and differs from the logged-in user, protection
     * is "1", and at least one step has sensitive_values. Example: creator X, user Y, protection
     * "1", and the second step has sensitive_values: the flag and the attribute become true, and
     * the method returns at that step. Otherwise the flag is set false. When txnData or the bean
     * is null, the flag is left untouched, but the attribute is still set to "false".
     */
    private void handleSensitivePlay(HttpServletRequest request, TransactionData txnData) 
    {
        TxnPlayUIBean bean = getTxnPlayUIBean(request);
        if((txnData != null) && (bean != null)) 
        {
            Object testCreatorObj = txnData.getProperty("testCreator");
            // A missing creator becomes "", which skips the prompt check entirely.
            String testCreator = testCreatorObj != null? testCreatorObj.toString() : "";

            String user = LoginUtil.getUserName(request);

            if((testCreator.length() > 0) && !testCreator.equals(user)) 
            {
                Object protectSenstiveValuesObj = txnData.getProperty("sensitiveValuesProtection");
                if((protectSenstiveValuesObj != null) && "1".equals(protectSenstiveValuesObj.toString())) 
                {
                    ArrayList steps = txnData.getStepFlatList();
                    for(Iterator itr = steps.iterator(); itr.hasNext();) 
                    {
                        TransactionData.Step step = (TransactionData.Step)itr.next();
                        Object sensitiveValuesObj = step.getProperty("sensitive_values");                    
                        if(sensitiveValuesObj != null) 
                        {
                            bean.setShowPasswordPrompt(true);
                            request.setAttribute(SENSITIVE_PROMPT_PARAM, "true");
                            return;
                        }
                    }
                }
            }

            bean.setShowPasswordPrompt(false);
        }
        
        request.setAttribute(SENSITIVE_PROMPT_PARAM, "false");
    } 

    
    /**
     * Builds overrides for each step that has sensitive_values, keyed by the Step object, and
     * stores them in the bean for GetTxn to use. Each stored pair's index selects a submitted
     * field. A blank or missing name drops that pair, and a null value becomes "". Example: three
     * stored pairs with names submitted for indexes 0 and 2 give a two-pair string.
     */
    private PageForward handleParameterPopulation(HttpServletRequest request, TransactionData txnData) 
    {
        TxnPlayUIBean bean = getTxnPlayUIBean(request);
        if((txnData != null) && (bean != null)) 
        {
            HashMap overriddenProps = new HashMap();
            
            ArrayList steps = txnData.getStepFlatList();
            for(Iterator itr = steps.iterator(); itr.hasNext();) 
            {
                TransactionData.Step step = (TransactionData.Step)itr.next();
                String stepName = step.getName();
                Object sensitiveValuesObj = step.getProperty("sensitive_values");                    
                if(sensitiveValuesObj != null) 
                {
                    // The map is new on each call, so a step map already exists only if the same
                    // Step object appears twice in the flat list.
                    Object stepMapObj = overriddenProps.get(step);
                    Map stepMap;
                    
                    if(stepMapObj instanceof Map)
                    {
                        stepMap = (Map)stepMapObj;
                    }
                    else
                    {
                        stepMap = new HashMap();
                        overriddenProps.put(step, stepMap);
                    }
                    
                    ArrayList overriddenSensitiveValues = new ArrayList();
                    ArrayList sensitiveValues = NameValuePairUtil.getNameValuePairList(sensitiveValuesObj.toString());
                    for(int index = 0; index < sensitiveValues.size(); index++) 
                    {
                        // Fields are looked up by step name and index, so two steps with the same
                        // name read the same submitted fields.
                        String name = TxnPlayUIBean.getSensitiveParameterName(request, stepName, index);
                        String value = TxnPlayUIBean.getSensitiveParameterValue(request, stepName, index);
                        if((name != null && name.length() > 0)) 
                        {
                            if(value == null)
                            {
                                value = "";
                            }
                            
                            overriddenSensitiveValues.add(new NameValuePairUtil.NameValueStringPair(name, value));
                        }
                    }
                    
                    String overriddenSensitiveValuesStr = NameValuePairUtil.getNameValuePair(overriddenSensitiveValues);
                    stepMap.put("sensitive_values", overriddenSensitiveValuesStr);
                    
                    // Non-sensitive values are overridden only for steps that also have
                    // sensitive_values, because this block sits inside that check.
                    Object nonsensitiveValuesObj = step.getProperty("nonsensitive_values");
                    if(nonsensitiveValuesObj != null) 
                    {
                        ArrayList overriddenNonsensitiveValues = new ArrayList();
                        ArrayList nonsensitiveValues = NameValuePairUtil.getNameValuePairList(nonsensitiveValuesObj.toString());
                        for(int index = 0; index < nonsensitiveValues.size(); index++) 
                        {
                            String name = TxnPlayUIBean.getNonsensitiveParameterName(request, stepName, index);
                            String value = TxnPlayUIBean.getNonsensitiveParameterValue(request, stepName, index);
                            if((name != null && name.length() > 0)) 
                            {
                                if(value == null)
                                {
                                    value = "";
                                }
                                
                                overriddenNonsensitiveValues.add(new NameValuePairUtil.NameValueStringPair(name, value));
                            }
                        }
                        
                        String overriddenNonsensitiveValuesStr = NameValuePairUtil.getNameValuePair(overriddenNonsensitiveValues);
                        stepMap.put("nonsensitive_values", overriddenNonsensitiveValuesStr);
                    }
                }
            }

            // Replaces any earlier overrides in the bean, even when no step had sensitive values
            // and the map is empty.
            bean.setOverriddenProperties(overriddenProps);
        }
        
        return null;
    }
    
    

}

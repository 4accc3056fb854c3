/*
 * Controls the Forms transaction recording page. Its state lives in FormsRecorderInstructionData,
 * restored with getCachedPageSettings and saved with setCachedPageSettings on each request that
 * renders the page. Events start a new recording, post recorded data, save the recording back to
 * the calling page or cancel. Save and cancel leave the page through returnUrl.
 */
package oracle.sysman.eml.formsapp.ctrl;

import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageHandler;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.eml.formsapp.data.FormsRecorderInstructionData;
import oracle.sysman.eml.gensvc.admin.ctrl.GenSvcUtil;
import oracle.sysman.resources.eml.formsapp.FormsappStr;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class FormsRecorderInstructionController extends PageHandler
{

  public FormsRecorderInstructionController()
  {
  }
  
  private static final Log4jLogger s_log = Log4jLogger.getInstance(FormsRecorderInstructionController.class);
  
  protected String getPageHeader(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    // The header is a fixed localized message, also set as the "header" request attribute.
    String header = FormsappStr.getMessage(request,"FORMS_RECORDING_HEADER");
    request.setAttribute("header", header);
    return header;
  }
  
  protected PageForward handleEvent(PageInfo pageInfo) throws ServletException, IOException
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    String event = request.getParameter("event");
    // Echoes the raw event to the page.
    request.setAttribute("formsRecordingEvent", event);
    // Reuses a data object already stored on this request under "formsTxnRecordingData", otherwise
    // builds one. The cached settings below restore its state either way.
    FormsRecorderInstructionData formsRecordingData = (FormsRecorderInstructionData)request.getAttribute("formsTxnRecordingData");
        
    if(formsRecordingData == null)
    {
       formsRecordingData = new FormsRecorderInstructionData(pageInfo);
    }
    // Cleared before the read that follows, so a fresh load starts from empty settings.
    if("doLoad".equals(event))
    {
       formsRecordingData.cleanCachedPageSettings(pageInfo);
    }
    formsRecordingData.getCachedPageSettings(pageInfo);

    // The return URL is filled only once, so later requests keep the first value.
    if(formsRecordingData.getReturnUrl()== null)
    {
       formsRecordingData.setReturnUrl(pageInfo);
    }
    
    // Errors are kept only for a save, so a save can leave an earlier error in place.
    if(!"formsSaveRecording".equals(event))
    { 
       formsRecordingData.clearError();
    }
    
    if("formsRecordAgain".equals(event))
    {
       formsRecordingData.cleanRecordingData(pageInfo);
    } else if("formsDataPost".equals(event))
    {
       formsRecordingData.setFormsRecording(pageInfo);
    } else if("formsSaveRecording".equals(event))
    {
      // Saving needs a "FormsRecording" entry in the recorded properties. With it, the properties
      // and returnUrl go to GenSvcUtil.getReturnPage under "formsSave", and the page settings are
      // not re-cached.
      if(formsRecordingData.getFormsRecording().get("FormsRecording")!= null)
      {
        String returnUrl = formsRecordingData.getReturnUrl();
        Hashtable props = formsRecordingData.getFormsRecording();

         PageForward returnPage = GenSvcUtil.getReturnPage(request,"formsSave", props, returnUrl); 
       return returnPage;
      }
      // An existing error is not overwritten with TXN_NOT_RECORDED.
      if(!formsRecordingData.getHasError())
      {
        formsRecordingData.setError(FormsappStr.getMessage(pageInfo,"TXN_NOT_RECORDED"));
      }
    } else if ("formsCancelRecording".equals(event))
    {
      String returnUrl = formsRecordingData.getReturnUrl();
      // returnUrl is read before the cache is cleaned. Example redirect: context "/em", servlet
      // "/console" and returnUrl "a/b" give "/em/console/a/b".
      formsRecordingData.cleanCachedPageSettings(pageInfo);
      return new PageForward(request.getContextPath() + request.getServletPath()+"/" +returnUrl, true);
    }
    // Every path that renders this page again saves its settings and exposes the data under
    // "formsTxnRecordingData".
    formsRecordingData.setCachedPageSettings(pageInfo);
    request.setAttribute("formsTxnRecordingData", formsRecordingData);
    return super.handleEvent(pageInfo);
  }

}

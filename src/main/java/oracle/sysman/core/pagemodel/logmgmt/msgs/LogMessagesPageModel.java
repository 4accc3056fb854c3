package oracle.sysman.core.pagemodel.logmgmt.msgs;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.ComponentSystemEvent;

import oracle.sysman.core.model.logmgmt.common.SelectedTargetInstance;
import oracle.sysman.core.model.logmgmt.msgs.ExportAsChoices;
import oracle.sysman.core.model.logmgmt.msgs.LogMessagesModel;
import oracle.sysman.core.model.logmgmt.msgs.TargetLogMessage;
import oracle.sysman.core.model.logmgmt.msgs.TargetMessageTypeSummary;
import oracle.sysman.core.pagemodel.logmgmt.common.LogMgmtPageConstants;
import oracle.sysman.core.view.logmgmt.rsc.LogMgmtViewResBundle;
import oracle.sysman.emSDK.logmgmt.MessageType;
import oracle.sysman.emSDK.logmgmt.SearchCriteria;
import oracle.sysman.emSDK.logmgmt.SearchElement;
import oracle.sysman.emSDK.logmgmt.SearchTag;
import oracle.sysman.emSDK.logmgmt.SupplementalAttribute;
import oracle.sysman.emSDK.pagemodel.ContextObject;
import oracle.sysman.emSDK.pagemodel.EMContext;

/**
 * The log messages page of a target (/logmgmt/msgs/logMessages, bean
 * "logmgmt_pagemodel_msgs_logMessages"): its log model searched for the target of the page with
 * the request's criteria, the message type summary and the newest messages shown, and the
 * messages exported to a file.
 */
public class LogMessagesPageModel
{
  /** The rows a search shows at most. */
  private static final int MAX_ROWS_DISPLAYED = 500;

  /** The dates of the criteria, as a form's date and time field sends them. */
  private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm";

  private LogMessagesModel m_model;

  /** Whether the request's criteria were refused (the page says why). */
  private boolean m_refused;

  /** The model of the page's target, its searches run once a request. */
  private LogMessagesModel getModel()
  {
    if (m_model == null)
    {
      ContextObject page = EMContext.getCurrentEMContext().getPageContext();
      m_model = new LogMessagesModel();
      ArrayList<SelectedTargetInstance> targets = new ArrayList<SelectedTargetInstance>();
      targets.add(new SelectedTargetInstance(page.getType(), page.getName()));
      m_model.setSelectedTargets(targets);
      m_model.setSearchCriteria(getSearchCriteria());
    }
    return m_model;
  }

  /**
   * The criteria of the request: startDate and endDate (the default window where left out),
   * messageType (repeated) and text (a part of the messages' text). A date or message type that is
   * not one, or a start after the end, refuses the search with its message.
   */
  private SearchCriteria getSearchCriteria()
  {
    FacesContext context = FacesContext.getCurrentInstance();
    Map<String, String> params = context.getExternalContext().getRequestParameterMap();
    SearchCriteria criteria = new SearchCriteria();
    String error = null;
    try
    {
      SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
      format.setLenient(false);
      String start = params.get(LogMgmtPageConstants.START_DATE), end = params.get(LogMgmtPageConstants.END_DATE);
      if (start != null && start.length() > 0)
        criteria.setFromTime(format.parse(start).getTime());
      if (end != null && end.length() > 0)
        criteria.setToTime(format.parse(end).getTime());
      if (criteria.getFromTime() > criteria.getToTime())
        error = "START_TIME_LATER_THAN_END_TIME_ERROR";
    }
    catch (ParseException e)
    {
      error = "START_END_DATES_INVALID";
    }
    ResourceBundle rb = ResourceBundle.getBundle(LogMgmtViewResBundle.class.getName(), context.getViewRoot().getLocale());
    if (error != null)
      refuse(context, rb.getString(error));
    String[] types = context.getExternalContext().getRequestParameterValuesMap().get("messageType");
    if (types != null)
      for (String type : types)
        try
        {
          criteria.getMessageTypes().add(MessageType.valueOf(type));
        }
        catch (IllegalArgumentException e)
        {
          refuse(context, MessageFormat.format(rb.getString("INVALID_VALUE_SPECIFIED"), rb.getString("MESSAGE_TYPE"), type));
        }
    final String text = params.get("text");
    if (text != null && text.length() > 0)
      criteria.getSearchElements().add(new SearchElement()
      {
        public SearchTag getSearchTag() { return SearchTag.MESSAGE_TEXT; }
        public Operation getSearchOperation() { return Operation.CONTAINS; }
        public List<String> getValues() { return Collections.singletonList(text); }
      });
    return criteria;
  }

  /** Refuses the request's criteria, telling the page why. */
  private void refuse(FacesContext context, String text)
  {
    m_refused = true;
    context.addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, text, null));
  }

  /** Whether the request's criteria were refused. */
  private boolean refused()
  {
    getModel();
    return m_refused;
  }

  public List<TargetMessageTypeSummary> getMessageTypeSummaries()
  {
    if (refused())
      return new ArrayList<TargetMessageTypeSummary>();
    getModel().doMessageTypeSummarySearch(MAX_ROWS_DISPLAYED);
    return getModel().getMessageTypeSummaryResult();
  }

  public List<TargetLogMessage> getMessages()
  {
    if (refused())
      return new ArrayList<TargetLogMessage>();
    // the tail of the window: its newest messages
    getModel().doMessagesSearch(MAX_ROWS_DISPLAYED, true, new HashMap<String, SupplementalAttribute>());
    return getModel().getMessagesResult();
  }

  /** Answers the request with all the messages found, as a text file; refused criteria show their message. */
  public void exportToFile(ComponentSystemEvent event) throws IOException
  {
    if (refused())
      return;
    FacesContext context = FacesContext.getCurrentInstance();
    ExternalContext response = context.getExternalContext();
    response.setResponseContentType("text/plain; charset=UTF-8");
    response.setResponseHeader("Content-Disposition", "attachment; filename=\"messages.txt\"");
    PrintWriter out = new PrintWriter(response.getResponseOutputWriter());
    getModel().doMessagesSearchAndExportToFile(ExportAsChoices.EXPORT_AS_TEXT, out, null,
      new HashMap<String, SupplementalAttribute>());
    out.flush();
    context.responseComplete();
  }
}

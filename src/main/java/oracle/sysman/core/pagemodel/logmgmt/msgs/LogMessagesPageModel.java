package oracle.sysman.core.pagemodel.logmgmt.msgs;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.ComponentSystemEvent;

import oracle.sysman.core.model.logmgmt.common.SelectedTargetInstance;
import oracle.sysman.core.model.logmgmt.msgs.ExportAsChoices;
import oracle.sysman.core.model.logmgmt.msgs.LogMessagesModel;
import oracle.sysman.core.model.logmgmt.msgs.TargetLogMessage;
import oracle.sysman.core.model.logmgmt.msgs.TargetMessageTypeSummary;
import oracle.sysman.emSDK.logmgmt.SupplementalAttribute;
import oracle.sysman.emSDK.pagemodel.ContextObject;
import oracle.sysman.emSDK.pagemodel.EMContext;

/**
 * The log messages page of a target (/logmgmt/msgs/logMessages, bean
 * "logmgmt_pagemodel_msgs_logMessages"): its log model searched for the target of the page, the
 * message type summary and the newest messages shown, and the messages exported to a file.
 */
public class LogMessagesPageModel
{
  /** The rows a search shows at most. */
  private static final int MAX_ROWS_DISPLAYED = 500;

  private LogMessagesModel m_model;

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
    }
    return m_model;
  }

  public List<TargetMessageTypeSummary> getMessageTypeSummaries()
  {
    getModel().doMessageTypeSummarySearch(MAX_ROWS_DISPLAYED);
    return getModel().getMessageTypeSummaryResult();
  }

  public List<TargetLogMessage> getMessages()
  {
    // the tail of the window: its newest messages
    getModel().doMessagesSearch(MAX_ROWS_DISPLAYED, true, new HashMap<String, SupplementalAttribute>());
    return getModel().getMessagesResult();
  }

  /** Answers the request with all the messages found, as a text file. */
  public void exportToFile(ComponentSystemEvent event) throws IOException
  {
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

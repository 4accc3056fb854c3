package oracle.sysman.core.model.logmgmt.msgs;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TimeZone;

import javax.faces.context.FacesContext;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.sysman.core.model.logmgmt.common.LogMgmtModelUtils;
import oracle.sysman.core.model.logmgmt.common.LogTargetInstance;
import oracle.sysman.core.model.logmgmt.common.LogTargetInstanceComparator;
import oracle.sysman.core.model.logmgmt.common.SelectedTargetInstance;
import oracle.sysman.core.view.logmgmt.rsc.LogMgmtViewResBundle;
import oracle.sysman.emSDK.app.exception.EMApplicationException;
import oracle.sysman.emSDK.app.exception.EMSystemException;
import oracle.sysman.emSDK.app.exception.LocalizedMessage;
import oracle.sysman.emSDK.app.exception.MessageType;
import oracle.sysman.emSDK.logmgmt.LogMessage;
import oracle.sysman.emSDK.logmgmt.LogProvider;
import oracle.sysman.emSDK.logmgmt.LogViewer;
import oracle.sysman.emSDK.logmgmt.MessageArgument;
import oracle.sysman.emSDK.logmgmt.MessageTypeSummary;
import oracle.sysman.emSDK.logmgmt.SearchCriteria;
import oracle.sysman.emSDK.logmgmt.SearchTag;
import oracle.sysman.emSDK.logmgmt.SupplementalAttribute;
import oracle.sysman.emSDK.logmgmt.TargetInstance;
import oracle.sysman.emSDK.logmgmt.UniqueMessageSummary;
import oracle.sysman.emSDK.model.EMObject;
import oracle.sysman.emSDK.svc.EMServiceUtil;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.perf.PerfLog;
import oracle.sysman.util.logging.log4j.Log4jLogger;
import oracle.sysman.util.threadPoolManager.ThreadPoolManager;
import oracle.sysman.util.threadPoolManager.Worker;

import org.apache.commons.lang.StringUtils;

/**
 * <b>LogMessagesModel class description</b>
 *<p>
 * <i><b>Responsibility: </b> LogMessagesModel provides information required for LogMessagesView pages.</i></p>
 *<p>
 *<i><b> Collaborators </b></i></p>
 *<blockquote>
 *<i>NONE</i></blockquote>
 *<p>
 *<i><b> Subclasses </b></i></p>
 *<blockquote>
 *<i>NONE</i></blockquote> */
public class LogMessagesModel extends EMObject {

    /** Is composite target used for search operations */
    private boolean             m_compositeTarget               = false;

    /** Parent targets of selected targets */
    private ArrayList<LogTargetInstance> m_parentTargets                 = new ArrayList<LogTargetInstance>();

    /** Set of log viewers associated with selected targets */
    private Set<LogViewer>      m_logViewerSet                  = new HashSet<LogViewer>();

    /** Targets selected for operations, like search logs etc */
    private ArrayList<SelectedTargetInstance> m_selectedTargets               = new ArrayList<SelectedTargetInstance>();

    /** Targets used for the previous search, so that autoRefresh can detect
     * targets added or dropped since then. They are set to m_selectedTargets
     * after every search
     */
    private ArrayList<SelectedTargetInstance> m_previousSelectedTargets       = new ArrayList<SelectedTargetInstance>();

    /** Set of targets that failed init checks */
    private Set<TargetInstance>  m_invalidTargetSet              = new HashSet<TargetInstance>();

    /** Contains target specific searchCriteria. Used when running searches */
    private SearchCriteria       m_searchCriteria                = new SearchCriteria();

    /** List of MessageTypeSummary results. Contain target specific rows */
    private ArrayList<TargetMessageTypeSummary> m_messageTypeSummaryResult      = new ArrayList<TargetMessageTypeSummary>();

    /** List of UniqueMessageSummary results. Contain target specific rows */
    private ArrayList<TargetUniqueMessageSummary> m_uniqueMessageSummaryResult      = new ArrayList<TargetUniqueMessageSummary>();

    /**List of TargetLogMessage which is returned back to user after search */
    private ArrayList<TargetLogMessage> m_messagesResult                = new ArrayList<TargetLogMessage>(1000);

    /**List of TargetLogMessage which is used as a temporary working set during search operations */
    private ArrayList<TargetLogMessage> m_messagesWrkSet                = new ArrayList<TargetLogMessage>(1000);

    /** Logger */
    private static final Log4jLogger s_log = Log4jLogger.getLogger(LogMessagesModel.class);

    /** Stores and manages logmgmtView resource bundles */
    private ResourceBundle      m_logmgmtViewResBundle          = null;

    /**
     * Stores TargetQueryHandle objects indexed by LogProvider.
     * For every LogProvider we get one unique query handle.
     */
    private HashMap<LogProvider, TargetQueryHandle> m_queryHandlesMap               = new HashMap<LogProvider, TargetQueryHandle>();

    /**
     * Keeps track of the number of messages we need to retrieve (maxrows)
     */
    private HashMap<LogProvider, Integer> m_messageCountMap               = new HashMap<LogProvider, Integer>();

    /**
     * doMessageTypeSummarySearch - This method searches for MessageTypeSummary rows. It
     * gathers rows for each selected target and then rolls them up as a composite set
     *
     * NOTE: The caller invokes this method when they operate on the model for the first time
     * So there is no calling for subsequent calls for incremental data and last available
     * collection time
     *
     * @param  int maxRowsDisplayed  max rows that can be displayed
     * @return boolean true - if max rows is > maxRowsDisplayed
     *                 false otherwise
     * @throws EMApplicationException
     * @throws EMSystemException
     *
     */
    public boolean doMessageTypeSummarySearch(int maxRowsDisplayed)
           throws EMApplicationException, EMSystemException {

        // The previous result is cleared first, so a failed search leaves an empty result rather
        // than stale rows.
        m_messageTypeSummaryResult.clear();
        boolean maxRowsLimitExceeded = false;

        // One extra row is fetched to list additional rows message
        int maxSummariesToFetch = maxRowsDisplayed + 1;

        if (s_log.isDebugEnabled()) {
            s_log.debug("Search criteria set in the model is - " + m_searchCriteria);
        }

        // The bundle is loaded for the model locale on every search; its strings name the search
        // in error messages.
        m_logmgmtViewResBundle = ResourceBundle.getBundle(LogMgmtViewResBundle.class.getName(), getLocale());

        int summariesFetched = 0;
        ArrayList<TargetMessageTypeSummary> tmtsResults = new ArrayList<TargetMessageTypeSummary>();

        for (LogViewer logViewer : m_logViewerSet) {

            // The limit is checked only between viewers. All providers of one viewer run even
            // after the limit is reached, and the excess is trimmed below.
            if (summariesFetched >= maxSummariesToFetch) {
                break;
            }

            if (s_log.isDebugEnabled()) {
                s_log.debug(logViewer.getClass() + ", provider count: " + logViewer.getLogProviders().size());
            }

            for (LogProvider logProvider : logViewer.getLogProviders()) {

                List<TargetInstance> providerTargets = null;
                List<MessageTypeSummary> mtsResults;

                if (PerfLog.isEnabled()) {
                    PerfLog.begin("getMessageTypeSummaries(): " + logProvider.getClass() + ", "
                            + logViewer.getClass());
                }

                try {
                    providerTargets = logViewer.getValidTargets(logProvider);
                    if (s_log.isDebugEnabled()) {
                        s_log.debug("[" + logViewer.getClass() + ", " + logProvider.getClass()
                                + "], assoc targets: " + LogMgmtModelUtils.getTargetsString(providerTargets));
                    }
                    // Each provider is asked only for what is still missing. Example: a limit of
                    // 51 with 30 rows already fetched asks for 21.
                    mtsResults = logViewer.getMessageTypeSummaries(logProvider, m_searchCriteria,
                            maxSummariesToFetch - summariesFetched);
                }
                catch (Throwable t) {
                    // The targets of the failing provider are named in the message. The original
                    // error becomes the cause, so one provider failure aborts the whole search.
                    throw new EMSystemException(MessageType.ERROR, new LocalizedMessage(LogMgmtViewResBundle.class
                            .getName(), "LOG_SEARCH_FAILED",
                            new Object[] { m_logmgmtViewResBundle.getString("MESSAGE_TYPE_SUMMARY"),
                                    LogMgmtModelUtils.getTargetsString(providerTargets) }), null, t);
                }
                finally {
                    // PerfLog.end runs in finally so that it stays paired with begin when the
                    // provider call throws.
                    if (PerfLog.isEnabled()) {
                        PerfLog.end();
                    }
                }
                if (mtsResults != null && mtsResults.size() > 0) {
                    try {
                        addMessageTypeSummaries(tmtsResults, mtsResults, false /* setNewSummaryMarker */);
                    }
                    catch (Throwable t) {
                        throw new EMSystemException(MessageType.ERROR, new LocalizedMessage(LogMgmtViewResBundle.class
                                .getName(), "LOG_SEARCH_FAILED",
                                new Object[] { m_logmgmtViewResBundle.getString("MESSAGE_TYPE_SUMMARY"),
                                        LogMgmtModelUtils.getTargetsString(providerTargets) }), null, t);
                    }
                }
            } // for providers of viewer end

            // The running count is updated only after a viewer's providers have all run. Providers
            // of the same viewer therefore get the same remaining budget.
            summariesFetched = tmtsResults.size();
        } // for all viewers end

        /* Generate warning if max rows limit was exceeded */
        if ( tmtsResults.size() >= maxSummariesToFetch ) {
            // One row beyond the display proves there are more. Example: maxRowsDisplayed 50 with
            // 53 rows fetched keeps 50 and returns true.
            maxRowsLimitExceeded = true;
            tmtsResults.subList(maxRowsDisplayed, tmtsResults.size()).clear();
        }

        m_messageTypeSummaryResult = tmtsResults;
        if (s_log.isDebugEnabled()) {
            s_log.debug("Number of rows in Message Type Summary search result = "
                    + m_messageTypeSummaryResult.size());
            // At most the first two rows are logged.
            for (int i = 0; i < m_messageTypeSummaryResult.size() && i <= 1; i++) {
                s_log.debug(m_messageTypeSummaryResult.get(i));
            }
        }

        // The targets of this search are remembered; auto refresh compares them with the current
        // selection to find added and dropped targets.
        m_previousSelectedTargets.clear();
        m_previousSelectedTargets.addAll(m_selectedTargets);
        return maxRowsLimitExceeded;
    }

    /**
     * doMessageTypeSummarySearchAutoRefresh - This method performs autoRefresh. It splits the current search criteria
     * into following args(refer below) and populates the model with new results.
     *
     * Deletion query args - previousFromTime to (currentTime - previousSearchTimespan - 1)
     * Addition query args - previousToTime + 1 to currentTime
     *
     * NOTE: The caller invokes this method only when they operate on the model subsequent times
     *
     * @param  int maxRowsDisplayed  max rows that can  be displayed
     * @param  long intervalMilliSec Max number of milliseconds between refreshes
     * @throws EMApplicationException
     * @throws EMSystemException
     *
     */
    public void doMessageTypeSummarySearchAutoRefresh(int maxRowsDisplayed, long intervalMilliSec)
            throws EMApplicationException, EMSystemException {

        // Auto refresh keeps the window width and moves it to now. Counts that fell out of the
        // window are subtracted, and counts that came into it are added to the rows already shown.
        SearchCriteria searchCriteriaOld;
        SearchCriteria searchCriteriaNew;

        m_logmgmtViewResBundle = ResourceBundle.getBundle(LogMgmtViewResBundle.class.getName(), getLocale());

        // store updated version of message type count summary
        ArrayList<TargetMessageTypeSummary> tmtsCurrentRows = new ArrayList<TargetMessageTypeSummary>();

        // set time related information
        long timespan = m_searchCriteria.getToTime() - m_searchCriteria.getFromTime(); //without precision handling
        // Example: a window of 1000 to 61000 is 60000 wide; at now = 100000 the new window is
        // 40000 to 100000.
        long toTimeNew = System.currentTimeMillis();
        long fromTimeNew = toTimeNew - timespan;

        // initialize new and deleted targets
        ArrayList<SelectedTargetInstance> newTargets = new ArrayList<SelectedTargetInstance>();
        ArrayList<SelectedTargetInstance> droppedTargets = new ArrayList<SelectedTargetInstance>();

        // set the new/removed targets
        fetchSelectedTargetChanges(newTargets, droppedTargets);

        // do fresh search on newly added targets
        // add the results to tmtsCurrentRows
        if (newTargets.size() > 0) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("do fresh search for " + LogMgmtModelUtils.getTargetsString(newTargets));
            }


            // A failure to set up the new targets is logged only; the refresh goes on without
            // their rows.
            LogMessagesModel model = null;
            try {
                model = getLogMessagesModel(newTargets);
            }
            catch (Throwable t) {
                s_log.error(t, t);
            }

            if (model != null) {
                // The fresh search uses a clone of the current, not yet rolled, criteria. Its rows
                // cover the same window as the rows already held, so the delta below moves them
                // forward as well.
                model.doMessageTypeSummarySearch(maxRowsDisplayed);
                List<TargetMessageTypeSummary> tmtsNewRows = model.getMessageTypeSummaryResult();
                tmtsCurrentRows.addAll(tmtsNewRows);
            }

        }

        // Add rows for old targets if they are not dropped to the current results
        for (TargetMessageTypeSummary tmts : m_messageTypeSummaryResult) {
            SelectedTargetInstance selectedTarget = (SelectedTargetInstance) tmts.getLogTargetInstance();
            // Rows of targets no longer selected are discarded.
            if (droppedTargets.contains(selectedTarget)) {
                continue;
            }
            else {
                // Change flags are reset so that only counts added by this refresh are marked.
                tmts.getMessageTypeSummaryTrends().resetChangeFlags(false /* turnOffEscalation */); 
                tmtsCurrentRows.add(tmts);
            }
        }

        // update the log viewers for any changes in targets
        if (newTargets.size() > 0 || droppedTargets.size() > 0) {
            // Viewers must match the current targets before the delta queries. Otherwise dropped
            // targets would still be queried and added ones skipped.
            updateLogViewerInstances("MESSAGE_TYPE_SUMMARY");
        }

        // Deletion range: the old fromTime up to one millisecond before the new fromTime. Example:
        // 1000 to 39999.
        searchCriteriaOld = new SearchCriteria(m_searchCriteria.getFromTime(),
                fromTimeNew - 1, m_searchCriteria.getMessageTypes(),
                m_searchCriteria.getSearchElements(), m_searchCriteria.getSupplementalSearchElements());

        // Addition range: one millisecond after the old toTime up to now. Example: 61001 to
        // 100000.
        searchCriteriaNew = new SearchCriteria(m_searchCriteria.getToTime() + 1, toTimeNew,
                m_searchCriteria.getMessageTypes(), m_searchCriteria.getSearchElements(),
                m_searchCriteria.getSupplementalSearchElements());

        if (s_log.isDebugEnabled()) {
            s_log.debug("search criteria for deletion is - " + searchCriteriaOld);
            s_log.debug("search criteria for addition is - " + searchCriteriaNew);
        }

        // retrieve two lists of MessageTypeSummary objects per provider
        // First one gets subtracted from tmtsCurrentRows
        // Second one gets added to tmtsCurrentRows as new data
        int maxSummariesToFetch = maxRowsDisplayed + 1;
        int newSummariesFetched = 0;
        for (LogViewer logViewer : m_logViewerSet) {

            // The budget counts only added rows; the deletion query runs for every viewer.

            if (s_log.isDebugEnabled()) {
                s_log.debug(logViewer.getClass() + ", provider count: " + logViewer.getLogProviders().size());
            }

            for (LogProvider logProvider : logViewer.getLogProviders()) {

                List<TargetInstance> providerTargets = null;
                List<MessageTypeSummary> mtsResultsOld = null;
                List<MessageTypeSummary> mtsResultsNew = null;

                if (PerfLog.isEnabled()) {
                    PerfLog.begin("getMessageTypeSummaries(): " + logProvider.getClass() + ", "
                            + logViewer.getClass());
                }

                try {
                    // providerTargets is set first so that an error message can still name the
                    // targets if the summary call throws.
                    providerTargets = logViewer.getValidTargets(logProvider);
                    if (s_log.isDebugEnabled()) {
                        s_log.debug("[" + logViewer.getClass() + ", " + logProvider.getClass()
                                + "], assoc targets: " + LogMgmtModelUtils.getTargetsString(providerTargets));
                    }

                    // get the deletion list
                    mtsResultsOld = logViewer.getMessageTypeSummaries(logProvider, searchCriteriaOld,
                            maxSummariesToFetch);

                    // get new data while the budget of added rows lasts
                    if (newSummariesFetched < maxSummariesToFetch) {
                        mtsResultsNew = logViewer.getMessageTypeSummaries(logProvider, searchCriteriaNew,
                                maxSummariesToFetch - newSummariesFetched);
                    }
                }
                catch (Throwable t) {
                    throw new EMSystemException(MessageType.ERROR, new LocalizedMessage(LogMgmtViewResBundle.class
                            .getName(), "LOG_SEARCH_FAILED",
                            new Object[] { m_logmgmtViewResBundle.getString("MESSAGE_TYPE_SUMMARY"),
                                    LogMgmtModelUtils.getTargetsString(providerTargets) }), null, t);
                }
                finally {
                    if (PerfLog.isEnabled()) {
                        PerfLog.end();
                    }
                }

                if (mtsResultsOld != null && mtsResultsOld.size() > 0) {
                    try {
                        // Subtraction runs before addition for each provider, so both queries
                        // apply to the same rows.
                        subtractMessageTypeSummaries(tmtsCurrentRows, mtsResultsOld);
                    }
                    catch (Throwable t) {
                        throw new EMSystemException(MessageType.ERROR, new LocalizedMessage(LogMgmtViewResBundle.class
                            .getName(), "LOG_SEARCH_FAILED",
                            new Object[] { m_logmgmtViewResBundle.getString("MESSAGE_TYPE_SUMMARY"),
                                    LogMgmtModelUtils.getTargetsString(providerTargets) }), null, t);
                    }
                }
                if (mtsResultsNew != null && mtsResultsNew.size() > 0) {
                    try {
                        addMessageTypeSummaries(tmtsCurrentRows, mtsResultsNew, true /* setNewSummaryMarker */);
                        // Only rows that were really added count against the budget.
                        newSummariesFetched += mtsResultsNew.size();
                    }
                    catch (Throwable t) {
                        throw new EMSystemException(MessageType.ERROR, new LocalizedMessage(LogMgmtViewResBundle.class
                            .getName(), "LOG_SEARCH_FAILED",
                            new Object[] { m_logmgmtViewResBundle.getString("MESSAGE_TYPE_SUMMARY"),
                                    LogMgmtModelUtils.getTargetsString(providerTargets) }), null, t);
                    }
                }

            } // end for providers
        } // end for log viewers

        // roll the search time range forward
        m_searchCriteria.setFromTime(fromTimeNew);
        m_searchCriteria.setToTime(toTimeNew);

        m_messageTypeSummaryResult = tmtsCurrentRows;

        // If rows exceed maxRowsDisplayed, remove the extra ones, keeping rows with new counts

        if ( m_messageTypeSummaryResult.size() >= maxSummariesToFetch ) {
            // Example: 55 rows with maxRowsDisplayed 50 remove 5. Rows are removed from the front,
            // and rows with new counts are skipped. If fewer than 5 rows lack new counts, more
            // than 50 rows remain.
            int extraSummaries = m_messageTypeSummaryResult.size() - maxRowsDisplayed;
            int rowsRemoved = 0;
            // Let us remove from the start
            ListIterator<TargetMessageTypeSummary> resultsIterator = m_messageTypeSummaryResult.listIterator();
            while (rowsRemoved < extraSummaries && resultsIterator.hasNext() ) {
                TargetMessageTypeSummary tmts = resultsIterator.next();
                if (tmts.newCountExists()) {
                    continue;
                }
                else {
                    resultsIterator.remove();
                    rowsRemoved++;
                }
            }
         }

        if (s_log.isDebugEnabled()) {
            s_log.debug("Number of rows in Message Type Summary search result = "
                    + m_messageTypeSummaryResult.size());
            for (int i = 0; i < m_messageTypeSummaryResult.size() && i <= 1; i++) {
                s_log.debug(m_messageTypeSummaryResult.get(i));
            }
        }

        // The snapshot is updated only after a refresh completes, so a failed refresh compares
        // against the same previous targets next time.
        m_previousSelectedTargets.clear();
        m_previousSelectedTargets.addAll(m_selectedTargets);

    }

    /**
     * doUniqueMessageSummarySearch - This method searches for UniqueMessageSummary rows. It
     * gathers rows for each selected target and then rolls them up as a composite set
     *
     * NOTE: The caller invokes this method when they operate on the model for the first time
     * So there is no calling for subsequent calls for incremental data and last available
     * collection time
     *
     * @param  int maxRowsDisplayed  max rows that can be displayed
     * @return boolean true - if max rows is > maxRowsDisplayed
     *                 false otherwise
     * @throws EMApplicationException
     * @throws EMSystemException
     *
     */
    public boolean doUniqueMessageSummarySearch(int maxRowsDisplayed ) throws EMApplicationException, EMSystemException {

        // Same flow as the message type summary search, but rows are sorted once the trim is done.
        m_uniqueMessageSummaryResult.clear();
        int maxSummariesToFetch = maxRowsDisplayed + 1;
        boolean maxRowsLimitExceeded = false;

        m_logmgmtViewResBundle = ResourceBundle.getBundle(LogMgmtViewResBundle.class.getName(), getLocale());

        if (s_log.isDebugEnabled()) {
            s_log.debug("Search criteria set in the model is - " + m_searchCriteria);
        }

        int summariesFetched = 0;
        ArrayList<TargetUniqueMessageSummary> tumsResults = new ArrayList<TargetUniqueMessageSummary>();

        for (LogViewer logViewer : m_logViewerSet) {

            if (summariesFetched >= maxSummariesToFetch) {
                break;
            }

            if (s_log.isDebugEnabled()) {
                s_log.debug(logViewer.getClass() + ", provider count: " + logViewer.getLogProviders().size());
            }

            for (LogProvider logProvider : logViewer.getLogProviders()) {

                List<TargetInstance> providerTargets = null;
                List<UniqueMessageSummary> umsResults;

                if (PerfLog.isEnabled()) {
                    PerfLog.begin("getUniqueMessageSummaries: "
                            + logProvider.getClass() + ", " + logViewer.getClass());
                }

                try {
                    providerTargets = logViewer.getValidTargets(logProvider);
                    if (s_log.isDebugEnabled()) {
                        s_log.debug("[" + logViewer.getClass() + ", " + logProvider.getClass()
                                + "], assoc targets: " + LogMgmtModelUtils.getTargetsString(providerTargets));
                    }
                    // Each provider is asked only for the rows still missing up to the limit.
                    umsResults = logViewer.getUniqueMessageSummaries(logProvider, m_searchCriteria,
                            maxSummariesToFetch - summariesFetched);

                }
                catch (Throwable t) {
                    throw new EMSystemException(MessageType.ERROR, new LocalizedMessage(LogMgmtViewResBundle.class
                            .getName(), "LOG_SEARCH_FAILED",
                            new Object[] { m_logmgmtViewResBundle.getString("SUMMARY_BY_MESSAGE_ID"),
                                    LogMgmtModelUtils.getTargetsString(providerTargets) }), null, t);
                }
                finally {
                    if (PerfLog.isEnabled()) {
                        PerfLog.end();
                    }
                }

                // The rows of all providers go into one list, combined per target.
                if (umsResults != null && umsResults.size() > 0) {
                    try {
                        addUniqueMessagesResult(tumsResults, umsResults, false /* setNewSummaryMarker */);
                    }
                    catch (Throwable t) {
                        throw new EMSystemException(MessageType.ERROR, new LocalizedMessage(LogMgmtViewResBundle.class.getName(), 
                                "LOG_SEARCH_FAILED", new Object[] { m_logmgmtViewResBundle.getString("SUMMARY_BY_MESSAGE_ID"), 
                                LogMgmtModelUtils.getTargetsString(providerTargets)}), null, t);
                    } // end catch
                } // if condition to check whether there is data
            } // end for providers
            // As in the type summary search, the budget is updated only between viewers.
            summariesFetched = tumsResults.size();
        } // end for viewers

        m_uniqueMessageSummaryResult = tumsResults;

        /* Generate warning if max rows limit was exceeded */
        if ( m_uniqueMessageSummaryResult.size() >= maxSummariesToFetch ) {
            maxRowsLimitExceeded = true;
            // Rows beyond the display are cut in fetch order, before sorting; which rows survive
            // depends on provider order.
            m_uniqueMessageSummaryResult.subList(maxRowsDisplayed, m_uniqueMessageSummaryResult.size()).clear();
        }

        // Sorting follows the trim, so the display order is independent of provider order.
        Collections.sort(m_uniqueMessageSummaryResult, new TargetUniqueMessageSummaryComparator());

        if (s_log.isDebugEnabled()) {
            s_log.debug("Number of rows in Unique Message Summary search result = "
                    + m_uniqueMessageSummaryResult.size());
            for (int i = 0; i < m_uniqueMessageSummaryResult.size() && i <= 1; i++) {
                s_log.debug(m_uniqueMessageSummaryResult.get(i));
            }
        }

        m_previousSelectedTargets.clear();
        m_previousSelectedTargets.addAll(m_selectedTargets);
        return maxRowsLimitExceeded;
    }

    /**
     * doUniqueMessageSummarySearchAutoRefresh - This method performs autoRefresh. It splits the current search criteria
     * into following args(refer below) and populates the model with new results.
     *
     * Deletion query args - previousFromTime to (currentTime - previousSearchTimespan - 1)
     * Addition query args - previousToTime + 1 to currentTime
     *
     * NOTE: The caller invokes this method only when they operate on the model subsequent times
     *
     * @param  int maxRowsDisplayed  max rows that can be displayed
     * @param  long intervalMilliSec Max number of milliseconds between refreshes
     * @throws EMApplicationException
     * @throws EMSystemException
     *
     */

    public void doUniqueMessageSummarySearchAutoRefresh(int maxRowsDisplayed, long intervalMilliSec) throws EMApplicationException, EMSystemException {
        // Auto refresh for message id summaries: the same window roll as for message type
        // summaries, with counts subtracted and added per message id and target.
        SearchCriteria searchCriteriaOld, searchCriteriaNew;

        int maxSummariesToFetch = maxRowsDisplayed + 1;
        boolean maxRowsLimitExceeded = false;
        m_logmgmtViewResBundle = ResourceBundle.getBundle(LogMgmtViewResBundle.class.getName(), getLocale());


        // Get the time related info
        long timespan = m_searchCriteria.getToTime() - m_searchCriteria.getFromTime();
        long toTimeNew = System.currentTimeMillis();
        // Example: a window of 60000 wide rolled at now = 100000 starts at 40000.
        long fromTimeNew = toTimeNew - timespan;

        // store updated version of message id summary
        ArrayList<TargetUniqueMessageSummary> tumsCurrentRows = new ArrayList<TargetUniqueMessageSummary>();

        ArrayList<SelectedTargetInstance> newTargets = new ArrayList<SelectedTargetInstance>();
        ArrayList<SelectedTargetInstance> droppedTargets= new ArrayList<SelectedTargetInstance>();
        fetchSelectedTargetChanges(newTargets, droppedTargets);

        // fresh search on new targets
        // and populate the current results
        if (newTargets.size() > 0) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("do fresh search for " + LogMgmtModelUtils.getTargetsString(newTargets));
            }


            LogMessagesModel model = null;

            try {
                model = getLogMessagesModel(newTargets);
            }
            catch (Throwable t) {
                s_log.error(t, t);
            }

            if (model != null) {
                // The fresh search for added targets runs over the unrolled window, and the delta
                // below then moves their rows too.
                model.doUniqueMessageSummarySearch(maxRowsDisplayed);
                List<TargetUniqueMessageSummary> tumsNewRows = model.getUniqueMessageSummaryResult();
                tumsCurrentRows.addAll(tumsNewRows);
             }

        }

        // Add old rows
        for (TargetUniqueMessageSummary tums : m_uniqueMessageSummaryResult) {
            SelectedTargetInstance assocTarget = (SelectedTargetInstance) tums.getLogTargetInstance();
            if (droppedTargets.contains(assocTarget)) {
                continue;
            }
            else {
                // Carried-over rows lose their changed marker so that only this refresh's changes
                // are highlighted.
                tums.setMessageCountChanged( false /* change */);
                tumsCurrentRows.add(tums);
            }
        }

        // update the log viewers for any changes in targets
        if (newTargets.size() > 0 || droppedTargets.size() > 0) {
            // Viewers are rebuilt before the delta queries so that they cover exactly the current
            // targets.
            updateLogViewerInstances("SUMMARY_BY_MESSAGE_ID");
        }

        // Deletion range ends one millisecond before the new fromTime.
        searchCriteriaOld = new SearchCriteria(m_searchCriteria.getFromTime(),
                fromTimeNew - 1, m_searchCriteria.getMessageTypes(),
                m_searchCriteria.getSearchElements(), m_searchCriteria.getSupplementalSearchElements());

        // Addition range starts one millisecond after the old toTime.
        searchCriteriaNew = new SearchCriteria(m_searchCriteria.getToTime() + 1, toTimeNew,
                m_searchCriteria.getMessageTypes(), m_searchCriteria.getSearchElements(),
                m_searchCriteria.getSupplementalSearchElements());

        if (s_log.isDebugEnabled()) {
            s_log.debug("New search criteria - " + searchCriteriaNew);
            s_log.debug("Old search criteria - " + searchCriteriaOld);
        }


        int newSummariesFetched = 0;
        for (LogViewer logViewer : m_logViewerSet) {


            if (s_log.isDebugEnabled()) {
                s_log.debug(logViewer.getClass() + ", provider count: " + logViewer.getLogProviders().size());
            }

            for (LogProvider logProvider : logViewer.getLogProviders()) {

                List<TargetInstance> providerTargets = null;

                if (PerfLog.isEnabled()) {
                    PerfLog.begin("delta getUniqueMessageSummaries: " + logProvider.getClass() + ", " + logViewer.getClass());
                }

                List<UniqueMessageSummary> umsOldList;
                List<UniqueMessageSummary> umsNewList = null;

                try {
                    providerTargets = logViewer.getValidTargets(logProvider);
                    if (s_log.isDebugEnabled()) {
                        s_log.debug("[" + logViewer.getClass() + ", " + logProvider.getClass()
                                + "], assoc targets: " + LogMgmtModelUtils.getTargetsString(providerTargets));
                    }
                    // Only the addition query is limited by the remaining budget of added rows.
                    umsOldList = logViewer.getUniqueMessageSummaries(logProvider, searchCriteriaOld,
                            maxSummariesToFetch);
                    if (newSummariesFetched < maxSummariesToFetch) {
                        umsNewList = logViewer.getUniqueMessageSummaries(logProvider, searchCriteriaNew,
                                maxSummariesToFetch - newSummariesFetched);
                    }

                }
                catch (Throwable t) {
                    throw new EMSystemException(MessageType.ERROR, new LocalizedMessage(LogMgmtViewResBundle.class
                            .getName(), "LOG_SEARCH_FAILED", new Object[] { m_logmgmtViewResBundle.getString("SUMMARY_BY_MESSAGE_ID"),
                            LogMgmtModelUtils.getTargetsString(providerTargets) }), null, t);
                }
                finally {
                    if (PerfLog.isEnabled()) {
                        PerfLog.end();
                    }
                }

                // delete the data (if any) from tumsCurrentRows
                if ( umsOldList != null && umsOldList.size() > 0) {
                    try {
                        // Subtraction runs before addition so both deltas apply to the rows as
                        // they were before this provider.
                        subtractUniqueMessagesResult(tumsCurrentRows, umsOldList);
                    }
                    catch (Throwable t) {
                        throw new EMSystemException(MessageType.ERROR, new LocalizedMessage(LogMgmtViewResBundle.class
                            .getName(), "LOG_SEARCH_FAILED", new Object[] { m_logmgmtViewResBundle.getString("SUMMARY_BY_MESSAGE_ID"),
                            LogMgmtModelUtils.getTargetsString(providerTargets) }), null, t);
                    }
                }

                // Add new data (if any) to tumsCurrentRows
                if ( umsNewList != null && umsNewList.size() > 0) {
                    try {
                        addUniqueMessagesResult( tumsCurrentRows, umsNewList, true /* setNewSummaryMarker */);
                    }
                    catch (Throwable t) {
                        throw new EMSystemException(MessageType.ERROR, new LocalizedMessage(LogMgmtViewResBundle.class
                            .getName(), "LOG_SEARCH_FAILED", new Object[] { m_logmgmtViewResBundle.getString("SUMMARY_BY_MESSAGE_ID"),
                            LogMgmtModelUtils.getTargetsString(providerTargets) }), null, t);
                    }
                    // Only added rows count toward the budget.
                    newSummariesFetched += umsNewList.size();
                }


            } // end for providers
        } // end for log viewers

        // set m_uniqueMessageSummaryResult to tumsCurrentRows
        m_uniqueMessageSummaryResult = tumsCurrentRows;

        /* Generate warning if max rows limit was exceeded */
        // If rows exceed maxRowsDisplayed, remove the extra ones, keeping rows with changed counts
        if ( m_uniqueMessageSummaryResult.size() >= maxSummariesToFetch ) {
            maxRowsLimitExceeded = true;
            // Example: 55 rows with a maximum of 50 remove up to 5 unchanged rows from the front.
            // Rows with changed counts are kept even if that leaves more than 50.
            int extraSummaries = m_uniqueMessageSummaryResult.size() - maxRowsDisplayed;
            int rowsRemoved = 0;
            ListIterator<TargetUniqueMessageSummary> resultsIterator = m_uniqueMessageSummaryResult.listIterator();
            while (rowsRemoved < extraSummaries && resultsIterator.hasNext() ) {
                TargetUniqueMessageSummary tums = resultsIterator.next();
                if (tums.isMessageCountChanged()) {
                    continue;
                }
                else {
                    resultsIterator.remove();
                    rowsRemoved++;
                }
            }
         }

        // Sorting follows the trim.
        Collections.sort(m_uniqueMessageSummaryResult, new TargetUniqueMessageSummaryComparator());

        // now set the searchCriteria fromTime and toTime to the new times
        m_searchCriteria.setFromTime(fromTimeNew);
        // The window moves only after both deltas have been applied with the old times.
        m_searchCriteria.setToTime(toTimeNew);

        if (s_log.isDebugEnabled()) {
            s_log.debug("Number of rows in Unique Message Summary search result = " + m_uniqueMessageSummaryResult.size());
            for (int i = 0; i < m_uniqueMessageSummaryResult.size() && i <= 1; i++) {
                s_log.debug(m_uniqueMessageSummaryResult.get(i));
            }
        }
        // The targets of this refresh become the baseline for the next one.
        m_previousSelectedTargets.clear();
        m_previousSelectedTargets.addAll(m_selectedTargets);

    }

    /**
     * _doMessagesTailSearch - This method searches for LogMessage rows. It
     * fetches messages in chunks of 1000 until no more are left and keeps
     * only the last maxRowsDisplayed rows
     *
     * @param  int maxRowsDisplayed  max rows that can be displayed
     * @return boolean true if more than maxRowsDisplayed rows were found
     *                 false otherwise
     * @throws EMApplicationException
     * @throws EMSystemException
     *
     */

    private boolean _doMessagesTailSearch(int maxRowsDisplayed, Map<String, SupplementalAttribute> supplementalAttributesMap) 
        throws EMApplicationException, EMSystemException {

        ArrayList<TargetLogMessage>tempQueryResults = null;
        int maxMessagesToFetchPerRoundtrip = 1000;
        // Tail search walks the whole result in round trips of 1000 rows and holds at most two
        // chunks: the current one and the one before it.
        boolean fetchMoreMessages = _doMessagesSearch(m_messagesResult, maxMessagesToFetchPerRoundtrip, supplementalAttributesMap);

        while (fetchMoreMessages) {
            // The finished chunk is kept as tempQueryResults before a new list takes its place. If
            // the last chunk turns out short, the rows just before it are still available.
            tempQueryResults = m_messagesResult;
            m_messagesResult = new ArrayList<TargetLogMessage>(1000);
            fetchMoreMessages = _doMessagesSearch(m_messagesResult, maxMessagesToFetchPerRoundtrip , supplementalAttributesMap);
        }

        // Note: It is possible that a continous tail search would not have triggered multiple
        // fetches and that m_messageResult could have fetched all messages
        // For tail, we are only interested in the last maxRowsDisplayed rows and we will ignore the rest
        if (m_messagesResult.size() < maxRowsDisplayed && tempQueryResults != null) {
             // Example: maxRowsDisplayed 200 and chunks of 1000, 1000 and 100 rows give 1000 + 100
             // = 1100 rows, of which the last 200 are kept. When the last chunk alone has at least
             // maxRowsDisplayed rows, the earlier chunk is dropped.
             tempQueryResults.addAll(m_messagesResult);
             m_messagesResult = tempQueryResults;
        }

        // Exceeded means more rows were held than shown. It is false when the held rows exactly
        // fill the display.
        boolean maxRowsExceeded = ( m_messagesResult.size() > maxRowsDisplayed ) ? true : false;
        if (m_messagesResult.size() > maxRowsDisplayed ) {
            // The oldest rows are removed from the front, leaving the newest maxRowsDisplayed.
            // Example: 1100 rows with a maximum of 200 remove indexes 0 to 899.
            m_messagesResult.subList(0, m_messagesResult.size() - maxRowsDisplayed).clear();
        }

        return maxRowsExceeded;
    }


    /**
     * _doMessagesSearch - This method searches for LogMessage rows. It
     * gathers rows for each selected target and then rolls them up as a composite set
     * It is important to note that rather than fetching data from each provider and then
     * sort it, we will first get some results from each provider so that we can sort it and fetch
     * the first maxRowsDisplayed number of rows
     *
     * @param  ArrayList<TargetLogMessage> messagesResult list to fill with the found messages
     * @param  int maxRowsDisplayed  max rows to fetch
     * @param  Map<String, SupplementalAttribute> supplementalAttributesMap supplemental attribute definitions
     * @return boolean true there are more rows to be displayed 
     *                 false otherwise
     * @throws EMApplicationException
     * @throws EMSystemException
     *
     */

    private boolean _doMessagesSearch(ArrayList<TargetLogMessage>messagesResult, int maxRowsDisplayed, Map<String, SupplementalAttribute> supplementalAttributesMap) throws EMApplicationException, EMSystemException {


        boolean isAllProvidersFailed = false;
        messagesResult.clear();

        ArrayList<TargetInstance> failedTargets = new ArrayList<TargetInstance>();

        // check whether the workingSet has already materialized the data
        // from a previous fetch
        if (m_messagesWrkSet.size() > 0) {
            // The working set holds rows fetched from providers but not yet returned. It is
            // drained first, oldest entries first, up to maxRowsDisplayed, so rows fetched earlier
            // are returned before any new fetch.
            int messageMoveCount = m_messagesWrkSet.size();
            if (maxRowsDisplayed < m_messagesWrkSet.size()) {
                messageMoveCount = maxRowsDisplayed;
            }
            messagesResult.addAll(m_messagesWrkSet.subList(0, messageMoveCount));
            m_messagesWrkSet.subList(0, messageMoveCount).clear();
            if (s_log.isDebugEnabled()) {
                s_log.debug("#messages still left in workingSet: " + m_messagesWrkSet.size()
                    +  ", #messages picked up from workingSet: " + messagesResult.size());
            }
        }

        // retrieve data if required, and try to materialize up to maxRowsDisplayed number
        if ( messagesResult.size() < maxRowsDisplayed && m_queryHandlesMap.size() > 0) {
            // Every provider is asked for the shortfall. Example: 3 providers asked for 400 rows
            // each can put up to 1200 rows in the working set; rows not taken now stay there for
            // the next call.
            isAllProvidersFailed = 
                _addMessageChunks(maxRowsDisplayed - messagesResult.size(), failedTargets);
        

            while (m_messagesWrkSet.size() > 0 && messagesResult.size() < maxRowsDisplayed) {            
                // Providers return their rows separately. Sorting the combined working set merges
                // them into one order before rows are taken from the front.
                Collections.sort(m_messagesWrkSet, new LogMessageComparator());

                int index;
                // fill up the results along with removal
                for (index = 0; index < m_messagesWrkSet.size()  && messagesResult.size() < maxRowsDisplayed; index++) {
                    TargetLogMessage targetLogMessage = m_messagesWrkSet.get(index);
                    messagesResult.add(targetLogMessage);
                    TargetQueryHandle targetQueryHandle = targetLogMessage.getTargetQueryHandle();
                    LogProvider logProvider = targetQueryHandle.getLogProvider();
                    // Each row taken lowers the remaining count of the provider that produced it.
                    // A provider without an entry cannot be accounted for and stops the search as
                    // an internal error.
                    Integer providerCountRemaining = m_messageCountMap.get(logProvider);
                    if (providerCountRemaining !=  null) {
                        providerCountRemaining--;
                        m_messageCountMap.put( logProvider, providerCountRemaining);
                    }
                    else {
                        // the count map is expected to hold every provider
                        throw new EMSystemException(MessageType.ERROR, new LocalizedMessage(LogMgmtViewResBundle.class
                            .getName(), "LOG_SEARCH_FAILED",
                            new Object[] { "internal error", "invalid count" }), null);
                    }

                } // for workingset size
                // deletion from start
                m_messagesWrkSet.subList(0, index).clear();

            } // while workingset > 0
        }

 
        // Add formatted timestamp, localized message type and
        // supplemental attributes to each message
        for (TargetLogMessage targetLogMessage : messagesResult) {
            // Formatting is applied to every returned row, including rows taken from the working
            // set. The time uses the JVM default time zone and the model locale.
            targetLogMessage.setTimestampNLS(NLSUtil.getFormattedDateWithTZ(getLocale(), new Date(targetLogMessage.getLogMessage().getTimestamp()),
                                             TimeZone.getDefault().getID()));
            targetLogMessage.setMessageTypeDisplayName(m_logmgmtViewResBundle.getString(targetLogMessage.getLogMessage()
                                                       .getMessageType().name()));
            targetLogMessage.setSupplAttrList(LogMgmtModelUtils.convertSupplAttributesMapToList(targetLogMessage.getLogMessage().getSupplAttrs(), supplementalAttributesMap));
        }

        if (s_log.isDebugEnabled()) {
            s_log.debug("#rows in messages search result = " + messagesResult.size() +  ", workingSet overflow: " + m_messagesWrkSet.size());
            for (int i = 0; i < messagesResult.size() && i < 2; i++) {
                s_log.debug(messagesResult.get(i));
            }
        }

        /* Generate warning if some providers encountered issues */
        if (failedTargets.size() > 0) {
            // Some failing providers give an INFO exception, all failing give ERROR. Either way
            // the exception is thrown after the caller's list has been filled, so the rows found
            // are already in that list.
            MessageType m = isAllProvidersFailed ? MessageType.ERROR : MessageType.INFO;
            throw new EMSystemException(m,
                    new LocalizedMessage(LogMgmtViewResBundle.class.getName(), "LOG_SEARCH_FAILED", new Object[] {
                            m_logmgmtViewResBundle.getString("MESSAGES"),
                            LogMgmtModelUtils.getTargetsString(failedTargets) }), null, null);
        }

        // More rows exist while the working set is not empty or any query handle is still held.
        return  (m_messagesWrkSet.size() > 0 || m_queryHandlesMap.size() > 0 ) ? true : false;
    }
 
    /**
     * doMessagesSearch - This method searches for LogMessage rows. It
     * gathers rows for each selected target and then rolls them up as a composite set
     *
     * NOTE: The caller optionally invokes this method when they operate on the model for the first time
     * So there is no calling for subsequent calls for incremental data and last available
     * collection time
     *
     * @param  int maxRowsDisplayed  max rows that can be displayed
     * @param  boolean tail         Set prefetch to the display range to capture tail data
     * @return boolean true  there are more rows than can be displayed
     *                 false otherwise
     * @throws EMApplicationException
     * @throws EMSystemException
     *
     */

    public boolean doMessagesSearch(int maxRowsDisplayed, boolean tail, Map<String, SupplementalAttribute> supplementalAttributesMap) 
                    throws EMApplicationException, EMSystemException {

        m_logmgmtViewResBundle = ResourceBundle.getBundle(LogMgmtViewResBundle.class.getName(), getLocale());

        // Leftover rows from an earlier search belong to other query handles and must not mix with
        // this one.
        m_messagesWrkSet.clear();
        // First initialize query handles
        if (tail) {
            // for tail, choose messages from the end of the time range
            _populateQueryHandles(m_searchCriteria, maxRowsDisplayed + 1);
        }
        else {
           // -1 asks each provider for the whole range.
           _populateQueryHandles(m_searchCriteria, -1);
        }

        boolean maxRowsExceeded;
        if (!tail) { 
            maxRowsExceeded = _doMessagesSearch ( m_messagesResult, maxRowsDisplayed, supplementalAttributesMap);
        }
        else {
            maxRowsExceeded = _doMessagesTailSearch(maxRowsDisplayed, supplementalAttributesMap);
        }

        // When the search stopped before all messages were read, close the query handles
        // so that later searches start with new handles
        if (maxRowsExceeded && !tail) {
            // When a forward search stops with rows still unread, the handles are closed and the
            // per-handle state is dropped. The next search then opens fresh handles, and no
            // handles stay open between requests.
            _closeQueryHandles();
            m_queryHandlesMap.clear();
            m_messageCountMap.clear();
            m_messagesWrkSet.clear();
        }
        // Remember the targets used so that auto refresh can tell which were added or dropped
        // since.
        m_previousSelectedTargets.clear();
        m_previousSelectedTargets.addAll(m_selectedTargets);
        return maxRowsExceeded;
    }
    
    /**
     * Forward, non-tail search.
     */
    public boolean doMessagesSearch(int maxRowsDisplayed, Map<String, SupplementalAttribute> supplementalAttributesMap) throws EMApplicationException, EMSystemException {
        return doMessagesSearch(maxRowsDisplayed, false, supplementalAttributesMap);
    }


    /**
     * doMessagesSearchAutoRefresh - This method performs autoRefresh. It searches for
     * messages from the timestamp of the last previous message up to the current time,
     * removes duplicates of previous messages and merges the results with the previous
     * messages still within the new time range.
     *
     * NOTE: The caller invokes this method only when they operate on the model subsequent times
     *
     * @param  int maxRowsDisplayed  max rows that can be displayed
     * @param  long intervalMilliSec Max number of milliseconds between refreshes
     * @param  Map<String, SupplementalAttribute> supplementalAttributesMap supplemental attribute definitions
     * @return boolean true - if max rows is > maxRowsDisplayed
     *                 false - otherwise
     * @throws EMApplicationException
     * @throws EMSystemException
     *
     */

    public boolean doMessagesSearchAutoRefresh(int maxRowsDisplayed, long intervalMilliSec, Map<String, SupplementalAttribute> supplementalAttributesMap) 
                throws EMApplicationException, EMSystemException {

        // Auto refresh for messages keeps the window width and moves it to now. It merges the rows
        // still inside the window with rows newer than the last one shown. A message returned
        // twice at the boundary timestamp is kept only once.
        boolean maxRowsExceeded = false;
        ArrayList<TargetLogMessage> previousMessages = new ArrayList<TargetLogMessage>();
        m_logmgmtViewResBundle = ResourceBundle.getBundle(LogMgmtViewResBundle.class.getName(), getLocale());

        m_messagesWrkSet.clear();

         // Get the time related info
        long timespan = m_searchCriteria.getToTime() - m_searchCriteria.getFromTime();
        long toTimeNew = System.currentTimeMillis();
        long fromTimeNew = toTimeNew - timespan;


        ArrayList<SelectedTargetInstance> newTargets = new ArrayList<SelectedTargetInstance>();
        ArrayList<SelectedTargetInstance> droppedTargets= new ArrayList<SelectedTargetInstance>();
        fetchSelectedTargetChanges(newTargets, droppedTargets);

        // do fresh search on new targets
        if (newTargets.size() > 0) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("do fresh search for " + LogMgmtModelUtils.getTargetsString(newTargets));
            }
            
            LogMessagesModel model = null;

            try {
                model = getLogMessagesModel(newTargets);
            }
            catch (Throwable t) {
                s_log.error(t, t);
            }

            if ( model != null) {
                // The fresh tail search runs on a model holding a clone of the current, not yet
                // rolled, criteria. Its rows therefore cover the same window as the rows already
                // shown. The delta query below then moves them forward together with all other
                // targets.
                model.doMessagesSearch(maxRowsDisplayed, true, supplementalAttributesMap);
                List<TargetLogMessage> tlmRowsForNewTargets = model.getMessagesResult();
                previousMessages.addAll(tlmRowsForNewTargets);
            } 

        }

        // exclude dropped targets
        for (TargetLogMessage tlm : m_messagesResult) {
            
            // Rows of targets no longer selected are discarded; rows of remaining targets are kept
            // in their current order.
            if (droppedTargets.contains(tlm.getLogTargetInstance())) {
                continue;
            }
            
            previousMessages.add(tlm);
        }

        if (newTargets.size() > 0) {
            // Rows from the fresh tail search of new targets and the kept rows of existing targets
            // come from separate queries. They are sorted into one order and trimmed to the newest
            // maxRowsDisplayed. Example: 80 kept and 60 new rows with a maximum of 100 lose the
            // oldest 40.
            Collections.sort(previousMessages, new LogMessageComparator());
            if (previousMessages.size() > maxRowsDisplayed) {
                previousMessages.subList(0, previousMessages.size() - maxRowsDisplayed).clear();
            }
        }

        if (droppedTargets.size() > 0 || newTargets.size() > 0) {
            // Viewers are rebuilt before the delta query so that it covers added targets and
            // leaves out dropped ones.
            updateLogViewerInstances("MESSAGES");
        }

        // The delta query starts at the previous toTime, or at the timestamp of the
        // last previous message; in the latter case messages with that timestamp
        // may be returned again and have to be deduplicated
        long fromTimeForDeltaQuery = m_searchCriteria.getToTime(); 
        boolean deduplicate = false;

        if (previousMessages.size() > 0) {
            // The delta query starts at the timestamp of the newest previous message, inclusive,
            // rather than after it. A message written later with that same timestamp is then still
            // picked up. Example: previous messages end at 5000, so the query covers 5000 to now
            // and may return the 5000 rows again; these are removed below.
            fromTimeForDeltaQuery = previousMessages.get(previousMessages.size() - 1).getLogMessage().getTimestamp();
            deduplicate = true;
        }
            

        SearchCriteria deltaSearchCriteria = new SearchCriteria(fromTimeForDeltaQuery, toTimeNew, 
                                                          m_searchCriteria.getMessageTypes(), m_searchCriteria.getSearchElements(), 
                                                          m_searchCriteria.getSupplementalSearchElements());

        m_messagesResult = new ArrayList<TargetLogMessage>(1000);
        // The delta query takes at most 1001 messages from the end of its range. The tail search
        // then keeps only the newest maxRowsDisplayed of them.
        _populateQueryHandles(deltaSearchCriteria, 1001);
        maxRowsExceeded = _doMessagesTailSearch(maxRowsDisplayed, supplementalAttributesMap);

        // No deduplication is needed if the new results do not start at the delta query time
        if (m_messagesResult.size() == 0 || 
            m_messagesResult.get(0).getLogMessage().getTimestamp() > fromTimeForDeltaQuery) {
            // Only the first row is inspected. This relies on the tail result being ordered oldest
            // first, so that any rows at the boundary timestamp come first. An empty result also
            // needs no deduplication.
            deduplicate = false;
        }

        // deduplication process
        if (deduplicate) {
            // traverse back to find the deltaChunk 
            int dedupIndex;
            // Walk back from the newest previous message to the last one whose timestamp differs
            // from fromTimeForDeltaQuery. Example: previous timestamps 4000, 5000, 5000 with a
            // delta start of 5000 stop the loop at index 0, and the increment below starts
            // matching at index 1. If every previous message has the boundary timestamp, the loop
            // ends at -1 and matching starts at 0.
            for (dedupIndex = previousMessages.size() - 1; dedupIndex >= 0; dedupIndex--) {
                if (previousMessages.get(dedupIndex).getLogMessage().getTimestamp() != fromTimeForDeltaQuery) {
                   break;
                }
            }

            // now skip through the list matching message by message
            dedupIndex++;

            while (dedupIndex < previousMessages.size()) {
                TargetLogMessage prevTargetLogMessage = previousMessages.get(dedupIndex++);
                // Find a match and remove that match
                int matchingMessageIndex = 0;
                // Only rows at the start of the new results that carry the boundary timestamp are
                // candidates, and the scan stops at the first later row. Each previous message
                // removes at most one equal new row. Example: if three identical messages came
                // before and four come back, three cancel one for one and the fourth stays as a
                // new message.
                while (m_messagesResult.size() > matchingMessageIndex && 
                      (m_messagesResult.get(matchingMessageIndex).getLogMessage().getTimestamp() == fromTimeForDeltaQuery)) {
                
                    // A match needs the same target and LogMessage.isEqual. Equal text logged by
                    // two different targets is therefore never treated as a duplicate.
                    if (m_messagesResult.get(matchingMessageIndex).getLogTargetInstance().equals(
                        prevTargetLogMessage.getLogTargetInstance()) &&  m_messagesResult.get(matchingMessageIndex).getLogMessage().isEqual(prevTargetLogMessage.getLogMessage())) { 
                        m_messagesResult.remove(matchingMessageIndex);
                        break;
                    }
                    matchingMessageIndex++;
                }
            }
        }
            
        for (TargetLogMessage newLogMessage : m_messagesResult) {
            // Every row left after deduplication is marked new; rows carried over from the
            // previous result are unmarked below.
            newLogMessage.setNewMessage(true);
        }

        // Add previous messages if required to adjust to the display range
        if (m_messagesResult.size() < maxRowsDisplayed && previousMessages.size() > 0) {
            //copy previousMessages into messagesResult
            // copy at most maxRowsDisplayed size
            int maxPreviousMessagesNeeded = maxRowsDisplayed - m_messagesResult.size();
            int startIndexToCopyPreviousMessages = 0;

            if (maxPreviousMessagesNeeded < previousMessages.size()) {
               // Keep only the newest rows that fit beside the new ones. Example: maxRowsDisplayed
               // 100, 30 new rows and 500 previous rows need 70, so copying starts at index 430.
               startIndexToCopyPreviousMessages = previousMessages.size() - maxPreviousMessagesNeeded;
            }
                
            // Skip all rows in the previousMessages list that are older than fromTimeNew
            while (startIndexToCopyPreviousMessages < previousMessages.size() && 
                   previousMessages.get(startIndexToCopyPreviousMessages).getLogMessage().getTimestamp() < fromTimeNew) {
                // Rows older than fromTimeNew have left the rolled window and are skipped even
                // when there is room for them.
                startIndexToCopyPreviousMessages++;
            }

            // if there are old messages, delete them and set maxRowsFound
            if (startIndexToCopyPreviousMessages > 0) {
                // If the row just before the copy start is still inside the new window, rows were
                // cut by count rather than by age. More rows exist than are shown, so
                // maxRowsExceeded is set even when the tail search itself did not exceed.
                if (previousMessages.get(startIndexToCopyPreviousMessages - 1).getLogMessage().getTimestamp() >= 
                    fromTimeNew) {
                    maxRowsExceeded = true;
                }
                // Drops both the rows cut by count and those older than the window; from here
                // previousMessages holds only rows to show.
                previousMessages.subList(0, startIndexToCopyPreviousMessages).clear();
            }
            
        
            for (TargetLogMessage previousLogMessage : previousMessages) {
                // Carried-over rows lose their new marker so that only this refresh's rows are
                // highlighted.
                previousLogMessage.setNewMessage(false);
            } 

            // Previous rows go in front of the new rows, keeping oldest-first order. When the new
            // rows alone fill the display, this block is skipped and previous rows are discarded.
            previousMessages.addAll(m_messagesResult);
            m_messagesResult = previousMessages;

        } 
        
        // The window is rolled forward only after the merge, because the merge above reads the old
        // toTime and the new fromTime.
        m_searchCriteria.setFromTime(fromTimeNew);
        m_searchCriteria.setToTime(toTimeNew);

        m_previousSelectedTargets.clear();
        m_previousSelectedTargets.addAll(m_selectedTargets);
        return maxRowsExceeded;
    }

    /**
     * doMessagesSearchAndExportToFile - This method searches for LogMessage rows. It
     * gathers rows for each selected target and writes them out in the chosen format.
     *
     * @param  ExportAsChoices exportAs Format of export (xml, csv etc)
     * @param  PrintWriter out to export messagesResult
     * @return void.
     *
     */
    public void doMessagesSearchAndExportToFile(ExportAsChoices exportAs, PrintWriter out,
            TargetLogMessage selectedTargetLogMessage, Map<String, SupplementalAttribute> supplementalAttributesMap) {

        m_logmgmtViewResBundle = ResourceBundle.getBundle(LogMgmtViewResBundle.class.getName(), getLocale());

        // Rows left in the working set from a page search would otherwise be written into the
        // export.
        m_messagesWrkSet.clear();
        // add columns headers when exporting to CSV file
        if (ExportAsChoices.EXPORT_AS_CSV.equals(exportAs)) {
            // The header is written once, before any data row, and its column order must match
            // _exportToFileAsCSV.
            _writeCSVColumnHeaders(out);
        }

        // copy the search criteria so that the export does not interfere with page behavior
        SearchCriteria exportMessagesSearchCriteria = new SearchCriteria(m_searchCriteria.getFromTime(),
            m_searchCriteria.getToTime(), m_searchCriteria.getMessageTypes(), m_searchCriteria.getSearchElements(),
            m_searchCriteria.getSupplementalSearchElements());

        // The export uses its own copy of the criteria and forward handles over the whole range.
        // It does, however, share the query handle map, the count map and the working set with
        // page searches.
        _populateQueryHandles(exportMessagesSearchCriteria, -1);
        ArrayList<TargetLogMessage>messagesToExport = new ArrayList<TargetLogMessage>(1000);
        int count = 0;
        Calendar calendar = new GregorianCalendar(TimeZone.getDefault(), getLocale());        

        boolean moreMessagesExist = true;
        // Rows are exported in chunks of up to 1000 until no rows are left, so the whole result is
        // never held in memory at once.
        do {
            // fetch the next chunk of up to 1000 messages
            moreMessagesExist = _doMessagesSearch (messagesToExport, 1000, supplementalAttributesMap);

            // Target details are added to each message only when more than one target is selected.
            boolean addTargetInfoToMessage = (m_selectedTargets.size() > 1);

            // Export to disk
            if (ExportAsChoices.EXPORT_AS_CSV.equals(exportAs)) {
                _exportToFileAsCSV(messagesToExport, out);
            }
            else if (ExportAsChoices.EXPORT_AS_ODL.equals(exportAs)) {
                // count is the number of rows already written, so zero marks the first chunk and
                // the header is written once. An empty result still gets a header and a footer
                // with a total of 0.
                if (count == 0) {
                    ExportUtils.addXmlHeader(out, m_searchCriteria, m_selectedTargets, calendar, getLocale(),
                        selectedTargetLogMessage, addTargetInfoToMessage);
                }
                ExportUtils.exportAsXml(messagesToExport, out, calendar, addTargetInfoToMessage, getLocale());
                // The footer is written after the last chunk, with a total of rows written before
                // plus this chunk.
                if (!moreMessagesExist) {
                    ExportUtils.addXmlFooter(out, count + messagesToExport.size(), getLocale());
                }
            }
            else if (ExportAsChoices.EXPORT_AS_TEXT.equals(exportAs)) {
                if (count == 0) {
                    ExportUtils.addTextHeader(out, m_searchCriteria, m_selectedTargets, calendar, getLocale(),
                        selectedTargetLogMessage, addTargetInfoToMessage);
                }
                ExportUtils.exportAsText(messagesToExport, out, calendar, addTargetInfoToMessage, getLocale());
                if (!moreMessagesExist) {
                    ExportUtils.addTextFooter(out, count + messagesToExport.size(), getLocale());
                }
            }
            // Running total of rows written, used for the header check and the footer total.
            count += messagesToExport.size();
        } while(moreMessagesExist);
    }

    /**
     * _addMessageChunks - This method retrieves rows from each provider based on the queryhandles
     * specified for a given maxNumberOfMessagesToFetch
     *
     * @param  int maxNumberOfMessagesToFetch rows to fetch
     * @param  ArrayList<TargetInstance> failedTargets to list any targets which encountered issues
     * @return boolean true if all providers failed; false otherwise
     */
    private boolean _addMessageChunks(int maxMessagesToFetch, ArrayList<TargetInstance> failedTargets) throws EMSystemException {

        // FacesContext is bound to the current request thread, so this must run on a JSF request
        // thread. The session from that request is passed to every worker.
        FacesContext facesContext = FacesContext.getCurrentInstance();
        HttpServletRequest request = (HttpServletRequest) facesContext.getExternalContext().getRequest();
        HttpSession session = request.getSession();
        CacheManager cacheMgr = (CacheManager) EMServiceUtil.getEMService(CacheManager.class.getName());

       ServletContext servletContext = null;
       servletContext = session.getServletContext();
       // The worker pool is shared through a servlet context attribute under this name; it is not
       // owned by the model.
       ThreadPoolManager m_threadPoolManager = (ThreadPoolManager) servletContext.getAttribute("LogMgmtThreadPoolManager");

       Set<LogProvider> queryHandleKeysSet = null;
       // get all unique set of providers 
       if (m_messagesWrkSet != null && m_queryHandlesMap != null && (queryHandleKeysSet = m_queryHandlesMap.keySet()) != null) {


            // Let us kickoff threaded execution of jobs
            LogProviderNotifier logProviderNotifier = 
                    new LogProviderNotifier(m_threadPoolManager, m_messagesWrkSet, m_messageCountMap, m_queryHandlesMap, 1);

            Iterator<LogProvider> queryHandleKeyIterator = queryHandleKeysSet.iterator();
           
            try {
                int i = 0;
               
                while (queryHandleKeyIterator.hasNext()) {
                    // For each provider, hand its query handle to a worker
                    LogProvider logProvider = queryHandleKeyIterator.next();
                    TargetQueryHandle targetQueryHandle = m_queryHandlesMap.get(logProvider);
                    Worker worker = m_threadPoolManager.getWorker();
                    // The counter and the current time make each worker thread's name distinct.
                    worker.setThreadName("Log Messages worker(" + ++i + "): " + System.currentTimeMillis());
                    worker.setWorkCompletionNotifiable(logProviderNotifier);
                    // Every provider is asked for the same maxMessagesToFetch rows, not a share of
                    // it.
                    LogProviderRunner runner = new LogProviderRunner( targetQueryHandle, m_logmgmtViewResBundle, cacheMgr, session, maxMessagesToFetch, 1);
                    worker.setWork(runner);
                }

                // Wait till all workers complete
                logProviderNotifier.waitTillCompletion();
                failedTargets.addAll(logProviderNotifier.getFailedTargets());

            }
            catch (Exception ex) {
                throw new EMSystemException(MessageType.ERROR, new LocalizedMessage(LogMgmtViewResBundle.class
                    .getName(), "LOG_SEARCH_FAILED", new Object[] { m_logmgmtViewResBundle.getString("MESSAGES"),
                    LogMgmtModelUtils.getTargetsString(m_selectedTargets) }), null, ex);
            }
           
            // True only when every worker failed. When the map check above fails, true is returned
            // without running any worker.
            return logProviderNotifier.isAllWorkersFailed();
       }

       return true;
    }

    /**
     * subtractMessageTypeSummaries - subtract MessageTypeSummary rows from
     * tmtsRows collection
     *
     * @param  ArrayList<TargetMessageTypeSummary> tmtsRows
     * @param  List<MessageTypeSummary> mtsDeltaList
     */

    private void subtractMessageTypeSummaries(ArrayList<TargetMessageTypeSummary> tmtsRows,
            List<MessageTypeSummary> mtsDeltaList) throws Exception {

        // An empty side leaves nothing to subtract, so the rows are returned unchanged.
        if (tmtsRows == null || tmtsRows.size() == 0 || mtsDeltaList == null || mtsDeltaList.size() == 0 ) {
            return;
        }

        // Every summary row must map to a selected target; a missing mapping ends the refresh
        // through the caller's exception.
        Map<TargetInstance, SelectedTargetInstance> selectedTargetCache = SelectedTargetInstance.getSelectedTargetCache();

        for (MessageTypeSummary mtsDelta : mtsDeltaList) {
    
            TargetInstance assocTarget = mtsDelta.getTargetInstance();
            if (assocTarget == null) {
                throw new Exception("NULL assoc target for " + mtsDelta.toString());
            }

            // Every delta row's target must be in the selected-target cache. A missing or null
            // target aborts the refresh through the caller's exception.
            SelectedTargetInstance assocSelectedTarget = selectedTargetCache.get(assocTarget);
            if (assocSelectedTarget == null) {
                throw new Exception("NULL assoc selected target for " + assocTarget);
            }

            // Rows are matched by selected target only, one row per target.
            int rowIndex = TargetMessageTypeSummary.rowIndexOf(tmtsRows, assocSelectedTarget);
            // Counts for a target that has no row yet are skipped; there is nothing to subtract
            // from.
            if (rowIndex == -1) {
                 continue;
            }

            TargetMessageTypeSummary tmts = tmtsRows.get(rowIndex);
            tmts.subtractMessageTypeSummary(mtsDelta);
        } // for end

    }

    /**
     * addMessageTypeSummaries - add MessageTypeSummaryResult rows to 
     * tmtsRows collection
     *
     * @param  ArrayList<TargetMessageTypeSummary> tmtsRows
     * @param  List<MessageTypeSummary> mtsResults
     * @param  boolean setNewSummaryMarker true to mark the added summaries as new; false otherwise
     */
    private void addMessageTypeSummaries(ArrayList<TargetMessageTypeSummary> tmtsRows,
            List<MessageTypeSummary> mtsResults, boolean setNewSummaryMarker) throws Exception {

        if (mtsResults == null || mtsResults.size() == 0 ) {
            return;
        }

        // Provider rows carry plain TargetInstance objects; the cache maps them to the
        // SelectedTargetInstance that result rows are keyed by.
        Map<TargetInstance, SelectedTargetInstance> selectedTargetCache = SelectedTargetInstance.getSelectedTargetCache();

        for (MessageTypeSummary mtsResult : mtsResults ) {

            TargetInstance assocTarget = mtsResult.getTargetInstance();
            if (assocTarget == null) {
                throw new Exception("NULL assoc target for " + mtsResult.toString());
            }

            SelectedTargetInstance assocSelectedTarget = selectedTargetCache.get(assocTarget);
            if (assocSelectedTarget == null) {
                throw new Exception("NULL assoc selected target for " + assocTarget);
            }

            int index = TargetMessageTypeSummary.rowIndexOf(tmtsRows, assocSelectedTarget);
            if (index == -1) {
                // we need to create a nearly blank TargetMessageTypeSummary and populate its contents
                MessageTypeSummaryTrends messageTypeSummaryTrends =  _getTrendSeverities(
                        assocSelectedTarget.getName(), assocSelectedTarget.getType(), assocSelectedTarget.isSummaryCollected());
                // The provider row is re-pointed at the selected target so that the new row is
                // found again by rowIndexOf on later refreshes.
                mtsResult.setTargetInstance(assocSelectedTarget);
                TargetMessageTypeSummary tmtsResult = new TargetMessageTypeSummary(assocSelectedTarget, mtsResult, messageTypeSummaryTrends);
                // A row created here gets no new-summary marker even when setNewSummaryMarker is
                // true; only rows that already existed are marked.
                tmtsRows.add(tmtsResult);
            }
            else {
                TargetMessageTypeSummary tmtsResult = tmtsRows.get(index);
                // Counts of an existing row are added to. The row is marked new only during auto
                // refresh.
                tmtsResult.addMessageTypeSummary(mtsResult);
                if (setNewSummaryMarker) {
                    tmtsResult.setNewSummaryMarker(mtsResult);
                }
            }
        } 
    }


    /*
     * _getTrendSeverities - get trend severities
     *
     * Returns an empty MessageTypeSummaryTrends object
     * 
     * @param String targetName
     * @param String targetType
     * @param boolean isSummaryCollected
     * @return MessageTypeSummaryTrends object
     */

    private MessageTypeSummaryTrends _getTrendSeverities(String targetName, String targetType, boolean isSummaryCollected) {

        // Both paths return a new, empty MessageTypeSummaryTrends object.
        MessageTypeSummaryTrends messageTypeSummaryTrends = new MessageTypeSummaryTrends();

        // Should not set indicators when target has no summary collected property 
        if (!isSummaryCollected) {
            return messageTypeSummaryTrends;
        }

        return messageTypeSummaryTrends;

    }

    /**
     * subtractUniqueMessagesResult - subtract UniqueMessageSummary message counts from
     * tumsRows collection
     *
     * @param  ArrayList<TargetUniqueMessageSummary> tumsRows 
     * @param  List<UniqueMessageSummary> umsOld rows to subtract
     * 
     */

    private void subtractUniqueMessagesResult(ArrayList<TargetUniqueMessageSummary> tumsRows,
            List<UniqueMessageSummary> umsOld) throws Exception {

        if (umsOld == null ||  umsOld.size() == 0 || tumsRows == null || tumsRows.size() == 0 ) {
            return;
        }

        Map<TargetInstance, SelectedTargetInstance> selectedTargetCache = SelectedTargetInstance.getSelectedTargetCache();

        for (UniqueMessageSummary curRow : umsOld) {
            TargetInstance assocTarget = curRow.getTargetInstance();
            if (assocTarget == null) {
                throw new Exception("NULL assoc target for " + curRow.toString());
            }

            SelectedTargetInstance assocSelectedTarget = selectedTargetCache.get(assocTarget);
            if (assocSelectedTarget == null) {
                throw new Exception("NULL assoc selected target for " + assocTarget);
            }
           
            // Rows are matched on message summary and selected target together; a delta for a
            // combination not shown is skipped.
            int rowIndex = TargetUniqueMessageSummary.rowIndexOf(tumsRows, curRow, assocSelectedTarget);
            if (rowIndex == -1) {
                continue;
            }

            TargetUniqueMessageSummary tumsRow = tumsRows.get(rowIndex);
            // The count becomes row count minus delta count. Example: 12 - 5 = 7. The value is not
            // floored at zero, and a row whose count reaches zero stays in the list.
            tumsRow.getUniqueMessageSummary().setMessageCount(tumsRow.getMessageCount() - curRow.getMessageCount());
        }
    }

    /* add UniqueMessageSummary rows to collection
     *
     * @param  ArrayList<TargetUniqueMessageSummary> tumsRows 
     * @param  List<UniqueMessageSummary> umsNewRows from the results
     * @param setNewSummaryMarker Mark Rows when there is a difference in message count
     * 
     */
    private void addUniqueMessagesResult(ArrayList<TargetUniqueMessageSummary> tumsRows,
            List<UniqueMessageSummary> umsNewRows, 
            boolean setNewSummaryMarker) throws Exception {

        if (umsNewRows == null || umsNewRows.size() == 0) {
            return;
        }

        // Provider rows are mapped to selected targets, so that rows from different providers for
        // one target combine.
        Map<TargetInstance, SelectedTargetInstance> selectedTargetCache = SelectedTargetInstance.getSelectedTargetCache();

        for (UniqueMessageSummary curRow : umsNewRows) {

            TargetInstance assocTarget = curRow.getTargetInstance();
            if (assocTarget == null) {
                throw new Exception("NULL assoc target for " + curRow.toString());
            }

            SelectedTargetInstance assocSelectedTarget = selectedTargetCache.get(assocTarget);
            if (assocSelectedTarget == null) {
                throw new Exception("NULL assoc selected target for " + assocTarget);
            }

            int rowIndex = TargetUniqueMessageSummary.rowIndexOf(tumsRows, curRow, assocSelectedTarget);
            TargetUniqueMessageSummary tumsRow;

            if (rowIndex != -1) {
                tumsRow = tumsRows.get(rowIndex);
                // An existing row's count grows by the delta. Example: 7 + 3 = 10.
                tumsRow.getUniqueMessageSummary().setMessageCount(tumsRow.getUniqueMessageSummary().getMessageCount() + curRow.getMessageCount());
            }
            else {
                // A new row keeps the provider's summary object, and later additions change that
                // object's count.
                tumsRow = new TargetUniqueMessageSummary(assocSelectedTarget, curRow);
                // Only new rows need the localized message type name; existing rows keep theirs.
                tumsRow.setMessageTypeDisplayName(m_logmgmtViewResBundle.getString(curRow.getMessageType().name()));
                tumsRows.add(tumsRow);
            }


            if (setNewSummaryMarker) {
                // Rows are marked only when the delta adds messages. Unlike message type
                // summaries, rows created here are marked as well.
                if (curRow.getMessageCount() > 0l) {
                    tumsRow.setMessageCountChanged(true /* change */);
                }
            }

        }
    }

    /**
     * _populateQueryHandles - This method retrieves query handles for each target
     *
     * It gets the viewers associated and then gets a query handle
     * for each of their providers, stored in queryHandlesMap
     *
     * @param  SearchCriteria searchCriteria
     * @param  int fetchCountFromEnd number of messages to fetch from the end, -1 for all
     * @return void
     * @throws EMSystemException
     */

    private void _populateQueryHandles(SearchCriteria searchCriteria, int fetchCountFromEnd) throws EMSystemException {

        // fetchCountFromEnd is logged as "tail"; -1 means the whole range.
        if (s_log.isDebugEnabled()) {
            s_log.debug("Search criteria set in the model is - " + searchCriteria + ", tail: " + fetchCountFromEnd);
         }

        // Both maps are rebuilt from scratch for every query; handles from an earlier query are
        // closed first.
        _closeQueryHandles();
        m_messageCountMap.clear();
        m_queryHandlesMap.clear();

        Throwable latestIssue = null;

        List<TargetInstance> skippedTargets = new ArrayList<TargetInstance>();
        for (LogViewer logViewer : m_logViewerSet) {

            if (s_log.isDebugEnabled()) {
                s_log.debug(logViewer.getClass());
            }

            for (LogProvider logProvider : logViewer.getLogProviders()) {


                List<TargetInstance> providerTargets = null;
                try {
                    providerTargets = logViewer.getValidTargets(logProvider);
                    // One handle per provider. fetchCountFromEnd of -1 reads the whole range; a
                    // positive value reads that many rows from its end.
                    Object queryHandle = logViewer.getQueryHandle(logProvider, searchCriteria, fetchCountFromEnd);
                    TargetQueryHandle targetQueryHandle = new TargetQueryHandle(queryHandle, logProvider, logViewer);
                    m_queryHandlesMap.put(logProvider, targetQueryHandle);
                } 
                catch (Throwable t) {
                    // A provider that fails to open is skipped and its targets are collected for
                    // the error message. The search continues with the other providers.
                    if (providerTargets != null) {
                        skippedTargets.addAll(providerTargets);
                    }
                    latestIssue = t;
                    // let us expose only debug message as some of the providers may be down
                    if (s_log.isDebugEnabled()) {
                        String errMsg = "skipping targets from [" + logViewer.getClass() + ", " + logProvider.getClass() + "], provider targets: " + 
                                            LogMgmtModelUtils.getTargetsString(providerTargets);
                        s_log.debug(errMsg, t);
                    }
                }
                
            } // for each provider
       } // for each viewer
        
       // Fail only if no provider could be initialized; if at least one
       // succeeded the search goes on with it
       if (m_queryHandlesMap.size() <= 0) {
           // The error names every skipped target and carries the last failure as its cause.
           _closeQueryHandles();
           Exception e = 
               new Exception("targets with query handle init error: " + LogMgmtModelUtils.getTargetsString(skippedTargets), latestIssue);
           throw new EMSystemException(MessageType.ERROR, new LocalizedMessage(LogMgmtViewResBundle.class.getName(),
               "LOG_SEARCH_FAILED", new Object[] { "query init error" }), null, e);
       }
  }

    /**
     * _closeQueryHandles - This method closes queryhandles for each target 
     * It iterates through the queryHandlesMap and closes
     * each provider query handle
     * @param void
     * @return void
     */
     private void _closeQueryHandles() {
        if (m_queryHandlesMap != null || m_queryHandlesMap.size() > 0) {
            // Each entry is removed right after its handle is closed. A failure to close one
            // handle does not stop the remaining handles from being closed.
            Set<LogProvider> queryHandleKeysSet = m_queryHandlesMap.keySet();
            Iterator<LogProvider> queryHandleKeyIterator = queryHandleKeysSet.iterator();

            try {
                while (queryHandleKeyIterator.hasNext()) {
                    LogProvider logProvider = queryHandleKeyIterator.next();
                    TargetQueryHandle targetQueryHandle = m_queryHandlesMap.get(logProvider);
                    try {
                        targetQueryHandle.getLogViewer().closeQueryHandle(targetQueryHandle.getQueryHandle());
                    }
                    catch (Throwable t) {
                        if (s_log.isDebugEnabled()) {
                            s_log.debug("Failed to close query handle", t);
                        }
                    }
                    queryHandleKeyIterator.remove();
                }
                           
            }
            catch (Throwable t) {
                m_queryHandlesMap.clear();
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Failed to close query handle", t);
                }
            }
       }
    } 

    /**
     * _exportToFileAsCSV - This method writes comma separated messagesResult
     *
     * It gets the required columns from the collection
     * @param  List<TargetLogMessage> mergedMessagesResult
     * @param  PrintWriter stream
     *
     * @return void
     */

    private void _exportToFileAsCSV(List<TargetLogMessage> mergedMessagesResult, PrintWriter out) {
        // Rows are written in the order given; this method does not sort them.
        for(TargetLogMessage targetLogMessage: mergedMessagesResult) {
            LogMessage logMessage = targetLogMessage.getLogMessage();
            // Every field is wrapped in double quotes and followed by a comma, including the last
            // one. The 27 fields follow the same order as the headers in _writeCSVColumnHeaders,
            // so a column must be added to both.
            out.write("\"" + NLSUtil.getFormattedDateWithTZ(getLocale(), new Date(logMessage.getTimestamp()), TimeZone.getDefault().getID()) + "\",");
            if (logMessage.getMessageText() != null) {
                // replace double quote chars with two double quote chars so that we escape those
                // double quote chars in the target message.
                out.write("\"" + StringUtils.replace(logMessage.getMessageText(), "\"", "\"\"") + "\",");
            }
            else {
                // A null field is written as an empty quoted field, so the column count stays the
                // same.
                out.write("\"\",");
            }

            // The message type is written with its localized name, not its enum name.
            out.write("\"" + m_logmgmtViewResBundle.getString(logMessage.getMessageType().name()) + "\","); // localized message type
            if (logMessage.getMessageId() != null) {
                out.write("\"" + logMessage.getMessageId() + "\",");
            }
            else {
                out.write("\"\",");
            }

            if (logMessage.getMessageGroup() != null) {
                out.write("\"" + logMessage.getMessageGroup() + "\",");
            }
            else {
                out.write("\"\",");
            }
            // The message level is always present and is not checked for null.
            out.write("\"" + logMessage.getMessageLevel() + "\",");

            if (logMessage.getExecContextUniqueId() != null) {
                out.write("\"" + logMessage.getExecContextUniqueId() + "\","); // eci
            }
            else {
                out.write("\"\",");
            }

            if (logMessage.getExecContextRID() != null) {
                // ec sequence
                out.write("\"" + logMessage.getExecContextRID() + "\",");
            }
            else {
                out.write("\"\",");
            }

            if (logMessage.getComponentId() != null) {
                out.write("\"" + logMessage.getComponentId() + "\",");
            }
            else {
                out.write("\"\",");
            }

            if (logMessage.getModuleId() != null) {
                out.write("\"" + logMessage.getModuleId() + "\",");
            }
            else {
                out.write("\"\",");
            }

            if (logMessage.getInstanceId() != null) {
                out.write("\"" + logMessage.getInstanceId() + "\",");
            }
            else {
                out.write("\"\",");
            }

            if (logMessage.getHostingClientId() != null) {
                out.write("\"" + logMessage.getHostingClientId() + "\",");
            }
            else {
                out.write("\"\",");
            }

            if (logMessage.getOrganizationId() != null) {
                // replace double quote chars with two double quote chars so that we escape those
                // double quote chars in the target message.
                out.write("\"" + StringUtils.replace(logMessage.getOrganizationId(), "\"", "\"\"") + "\",");
            }
            else {
                out.write("\"\",");
            }

            if (logMessage.getHostId() != null) {
                out.write("\"" + logMessage.getHostId() + "\",");
            }
            else {
                out.write("\"\",");
            }

            if (logMessage.getHostNwAddr() != null) {
                out.write("\"" + logMessage.getHostNwAddr() + "\",");
            }
            else {
                out.write("\"\",");
            }

            if (logMessage.getUserId() != null) {
                out.write("\"" + logMessage.getUserId() + "\",");
            }
            else {
                out.write("\"\",");
            }

            if (logMessage.getProcessId() != null) {
                out.write("\"" + logMessage.getProcessId() + "\",");
            }
            else {
                out.write("\"\",");
            }

            if (logMessage.getThreadId() != null) {
                out.write("\"" + logMessage.getThreadId() + "\",");
            }
            else {
                out.write("\"\",");
            }

            if (logMessage.getUpstreamCompId() != null) {
                out.write("\"" + logMessage.getUpstreamCompId() + "\",");
            }
            else {
                out.write("\"\",");
            }

            if (logMessage.getDownstreamCompId() != null) {
                out.write("\"" + logMessage.getDownstreamCompId() + "\",");
            }
            else {
                out.write("\"\",");
            }

            if (logMessage.getIncidentId() != null) {
                out.write("\"" + logMessage.getIncidentId() + "\",");
            }
            else {
                out.write("\"\",");
            }

            if (logMessage.getSupplDetail() != null) {
                // replace double quote chars with two double quote chars so that we escape those
                // double quote chars in the target message.
                out.write("\"" + StringUtils.replace(logMessage.getSupplDetail(), "\"", "\"\"") + "\",");
            }
            else {
                out.write("\"\",");
            }

            if (logMessage.getDetailLocation() != null) {
                out.write("\"" + StringUtils.replace(logMessage.getDetailLocation(), "\"", "\"\"") + "\",");
            }
            else {
                out.write("\"\",");
            }

            List<MessageArgument> msgArgs = logMessage.getMessageArgs();

            String msgArgName = "";
            String msgArgValue = "";
            if (msgArgs != null) {
                for (MessageArgument msgArg : msgArgs) {
                    // Argument names and values are each joined into one field. Example: x=1 and
                    // y=2 give "[x][y]" and "[1][2]".
                    msgArgName += ("[" + msgArg.getName() + "]");
                    msgArgValue += ("[" + msgArg.getValue() + "]");
                }
                // Quotes are doubled here too because argument names and values can contain double
                // quotes.
                out.write("\"" + StringUtils.replace(msgArgName, "\"", "\"\"") + "\","); // message argument names
                out.write("\"" + StringUtils.replace(msgArgValue, "\"", "\"\"") + "\","); // message argument values
            }
            else {
                // No argument list still writes both columns, as empty fields.
                out.write("\"\",\"\","); // empty message argument name and value
            }


            Map<String, String> supplAttrs = logMessage.getSupplAttrs();

            String supplAttrName = "";
            String supplAttrValue = "";
            if (supplAttrs != null) {
                // TN_ID and TN_PATH are not exported
                for (String saName : supplAttrs.keySet()) {
                    // TN_ID and TN_PATH are left out of both supplemental columns.
                    if ("TN_ID".equals(saName) || "TN_PATH".equals(saName)) {
                        continue;
                    }
                    // Each name and value ends with a semicolon. Example: a=1, b=2 give "a;b;" and
                    // "1;2;".
                    supplAttrName += saName + ";";
                    supplAttrValue += supplAttrs.get(saName) + ";";
                }
                out.write("\"" + StringUtils.replace(supplAttrName, "\"", "\"\"") + "\","); // supplemental attribute names
                out.write("\"" + StringUtils.replace(supplAttrValue, "\"", "\"\"") + "\","); // supplemental attribute values
            }
            else {
                out.write("\"\",\"\","); // empty supplemental attribute name and value
            }

            // One line per message.
            out.println();

        }
        // Flushed after each chunk, so rows reach the writer as each chunk is exported.
        out.flush(); 
    }

    /**
     * _writeCSVColumnHeaders Write the column headings to the CSV export
     *
     * @param  PrintWriter stream   The stream to output to.
     *
     * @return void
     */
    private void _writeCSVColumnHeaders(PrintWriter out) {
        // write headers
        out.write("\"" + m_logmgmtViewResBundle.getString(SearchTag.TSTZ_ORIGINATING.name()) + "\",");
        // Header labels are localized through the view resource bundle; the supplemental columns
        // use plain bundle keys.
        out.write("\"" + m_logmgmtViewResBundle.getString(SearchTag.MESSAGE_TEXT.name()) + "\",");
        out.write("\"" + m_logmgmtViewResBundle.getString(SearchTag.MESSAGE_TYPE.name()) + "\","); // localized message type
        out.write("\"" + m_logmgmtViewResBundle.getString(SearchTag.MESSAGE_ID.name()) + "\",");
        out.write("\"" + m_logmgmtViewResBundle.getString(SearchTag.MESSAGE_GROUP.name()) + "\",");
        out.write("\"" + m_logmgmtViewResBundle.getString(SearchTag.MESSAGE_LEVEL.name()) + "\",");
        out.write("\"" + m_logmgmtViewResBundle.getString(SearchTag.EXEC_CONTEXT_UNIQUE_ID.name()) + "\",");
        out.write("\"" + m_logmgmtViewResBundle.getString(SearchTag.EXEC_CONTEXT_SEQ.name()) + "\",");
        out.write("\"" + m_logmgmtViewResBundle.getString(SearchTag.COMPONENT_ID.name()) + "\",");
        out.write("\"" + m_logmgmtViewResBundle.getString(SearchTag.MODULE_ID.name()) + "\",");
        out.write("\"" + m_logmgmtViewResBundle.getString(SearchTag.INSTANCE_ID.name()) + "\",");
        out.write("\"" + m_logmgmtViewResBundle.getString(SearchTag.HOSTING_CLIENT_ID.name()) + "\",");
        out.write("\"" + m_logmgmtViewResBundle.getString(SearchTag.ORGANIZATION_ID.name()) + "\",");
        out.write("\"" + m_logmgmtViewResBundle.getString(SearchTag.HOST_ID.name()) + "\",");
        out.write("\"" + m_logmgmtViewResBundle.getString(SearchTag.HOST_NWADDR.name()) + "\",");
        out.write("\"" + m_logmgmtViewResBundle.getString(SearchTag.USER_ID.name()) + "\",");
        out.write("\"" + m_logmgmtViewResBundle.getString(SearchTag.PROCESS_ID.name()) + "\",");
        out.write("\"" + m_logmgmtViewResBundle.getString(SearchTag.THREAD_ID.name()) + "\",");
        out.write("\"" + m_logmgmtViewResBundle.getString(SearchTag.UPSTREAM_COMPONENT_ID.name()) + "\",");
        out.write("\"" + m_logmgmtViewResBundle.getString(SearchTag.DOWNSTREAM_COMPONENT_ID.name()) + "\",");
        out.write("\"" + m_logmgmtViewResBundle.getString(SearchTag.INCIDENT_ID.name()) + "\",");
        out.write("\"" + m_logmgmtViewResBundle.getString(SearchTag.SUPPL_DETAIL.name()) + "\",");
        out.write("\"" + m_logmgmtViewResBundle.getString(SearchTag.DETAIL_LOCATION.name()) + "\",");
        out.write("\"" + m_logmgmtViewResBundle.getString(SearchTag.MSG_ARG_NAME.name()) + "\",");
        out.write("\"" + m_logmgmtViewResBundle.getString(SearchTag.MSG_ARG_VALUE.name()) + "\",");
        out.write("\"" + m_logmgmtViewResBundle.getString("SUPPL_ATTR_NAME") + "\",");
        // The last header has no trailing comma.
        out.write("\"" + m_logmgmtViewResBundle.getString("SUPPL_ATTR_VALUE") + "\"");
        out.println();
    }

    /**
     * getLogMessagesModel - Retrieves a LogMessages object for a specific set of targets.
     * @param selectedTargets List<SelectedTargetInstance> for which the model is to be returned.
     * @return LogMessagesModel associated with the targets, or null if none of them is valid.
     *                     Connection, locale and search criteria are initialized.
     * @throws Exception An error occurred initializing the targets
     */
    private LogMessagesModel getLogMessagesModel(List<SelectedTargetInstance> selectedTargets)
            throws Exception {

        LogMessagesModel model = null;
        ArrayList<SelectedTargetInstance> validSelectedTargets = new ArrayList<SelectedTargetInstance>();
        // Targets that fail initialization are added to this model's invalid set, so they are
        // reported together with the other invalid targets.
        SelectedTargetInstance.initSelectedTargets(selectedTargets, validSelectedTargets, m_invalidTargetSet,
                getLocale(), getConnection());

        if (validSelectedTargets.size() > 0) {
            model = new LogMessagesModel();
            model.setLocale(getLocale());
            model.setConnection(getConnection());
            model.setSelectedTargets(validSelectedTargets);
            // The child model gets a clone of the criteria, so its search cannot move this model's
            // time window.
            model.setSearchCriteria(m_searchCriteria.clone()); // don't use the same reference
        }
        // null when none of the targets initialized; callers then skip the fresh search for them.
        return model;
    }

    /**
     * Return MessageTypeSummaryResult result list.
     * @return ArrayList<TargetMessageTypeSummary>.
     */
    public ArrayList<TargetMessageTypeSummary> getMessageTypeSummaryResult() {
        // A null list is replaced by an empty one, so callers never receive null.
        if (m_messageTypeSummaryResult == null) {
            m_messageTypeSummaryResult = new ArrayList<TargetMessageTypeSummary>();
        }
        return m_messageTypeSummaryResult;
    }

    /**
     * Return UniqueMessageSummaryResult result list.
     * @return ArrayList<TargetUniqueMessageSummary>.
     */
    public ArrayList<TargetUniqueMessageSummary> getUniqueMessageSummaryResult() {
        // A null list is replaced by an empty one.
        if (m_uniqueMessageSummaryResult == null) {
            m_uniqueMessageSummaryResult = new ArrayList<TargetUniqueMessageSummary>();
        }
        return m_uniqueMessageSummaryResult;
    }

    /**
     * Return LogMessage result list.
     * @return ArrayList<TargetLogMessage>.
     */
    public ArrayList<TargetLogMessage> getMessagesResult() {
        // A null list is replaced by an empty one.
        if (m_messagesResult == null) {
            m_messagesResult = new ArrayList<TargetLogMessage>();
        }
        return m_messagesResult;
    }

    /**
     * Set the search criteria for the searches.
     * @param searchCriteria which is used for setting search criteria
     *
     */
    public void setSearchCriteria(SearchCriteria searchCriteria) {
        // The model keeps the caller's object. Searches roll its from and to times, so the caller
        // sees the moved window.
        this.m_searchCriteria = searchCriteria;
    }

    /**
     * Gets the search criteria.
     * @return SearchCriteria.
     */
    public SearchCriteria getSearchCriteria() {
        return m_searchCriteria;
    }

    /**
     * Initializes selected targets and associated log viewer instances. 
     * More than one target marks the model as composite target.
     * @param selectedTargets The targets selected by the user.
     */
    public void setSelectedTargets(ArrayList<SelectedTargetInstance> selectedTargets) {
        // Only more than one target sets the composite flag; this method never clears it.
        if (selectedTargets != null && selectedTargets.size() > 1) {
            setCompositeTarget(true);
        }
        // The search mode is null here, so a selection with no valid target raises the setup
        // error.
        initSelectedTargets(selectedTargets, null /*searchModeID */); 
    }
    
    /**
     * Update the log viewer instances to the current selected targets. The log viewer instances
     * maintained as part of model is used in later stage to retrieve new data, and thus
     * updating log viewer instances to current set ensures seamless result set refresh
     * @throws EMApplicationException An error occurred initializing log viewers for selected targets
     * @throws EMSystemException      An error occurred initializing selected targets
     */
    private void updateLogViewerInstances(String searchModeID) {
        // initSelectedTargets clears m_selectedTargets before it reads its argument. A copy is
        // passed for that reason: handing over the field itself would leave the model with no
        // targets and no viewers.
        ArrayList<SelectedTargetInstance> selectedTargets = new ArrayList<SelectedTargetInstance>(m_selectedTargets);
        initSelectedTargets(selectedTargets, searchModeID);
    }
    
    /**
     * Initializes selected targets and associated log viewer instances. Certain targets may be skipped
     * leading to some of the old viewers being discarded. Old targets are always cleared first.
     * @param selectedTargets The targets selected by the user.
     * @param searchModeID The search mode id
     */
    private void initSelectedTargets(ArrayList<SelectedTargetInstance> selectedTargets, String searchModeID) {
        // All target state is cleared first. If initialization fails below, the model is left with
        // no targets and no viewers.
        m_invalidTargetSet.clear();
        m_selectedTargets.clear();
        m_logViewerSet.clear();
        
        // An empty composite selection leaves the model with no targets and no viewers, without
        // raising an error.
        if (isCompositeTarget() && (selectedTargets == null|| selectedTargets.size() == 0)) {
            // nothing to initialize for an empty composite selection
            return;
        }

        Throwable initIssue = null;
        try {
            SelectedTargetInstance.initSelectedTargets(selectedTargets, m_selectedTargets, m_invalidTargetSet,
                    getLocale(), getConnection());
        }
        catch (Throwable t) {
            // The failure is logged, then kept as the cause of the error thrown when no target
            // initialized.
            initIssue = t;
            s_log.warn(t, t);
        }
        
        if (m_selectedTargets.size() == 0) {
            // Without a search mode this is a setup failure and raises a system exception. During
            // a refresh the search mode names the failing search in an application exception.
            if (searchModeID == null) {
            
                // The singular message is chosen for fewer than two targets.
                String checkTargetMsgID = (selectedTargets.size() < 2) ? "CHECK_TARGET_UP" : "CHECK_TARGETS_UP";
                LocalizedMessage checkTargetMsg = new LocalizedMessage(LogMgmtViewResBundle.class.getName(), checkTargetMsgID);
                throw new EMSystemException(MessageType.ERROR, new LocalizedMessage(LogMgmtViewResBundle.class.getName(),
                    "MISCONFIGURED_TARGETS", new Object[] { LogMgmtModelUtils.getTargetsString(selectedTargets),
                                                            checkTargetMsg.getValue(getLocale()) }), null, initIssue);
            }
            else {
                throw new EMApplicationException(MessageType.ERROR, new LocalizedMessage(LogMgmtViewResBundle.class.getName(),
                    "LOG_SEARCH_FAILED", new Object[] { m_logmgmtViewResBundle.getString(searchModeID), LogMgmtModelUtils.getTargetsString(selectedTargets) }), null, initIssue);
            }
        }
        
        // Targets are kept in comparator order.
        Collections.sort(m_selectedTargets, new LogTargetInstanceComparator());

        // The viewer set is rebuilt from the valid targets only, so viewers of invalid or removed
        // targets are dropped.
        m_logViewerSet = SelectedTargetInstance.getLogViewerSet(m_selectedTargets);
        
    }

    /**
     * Gets the selected targets on which log data is to be displayed.
     * @return ArrayList<SelectedTargetInstance> - Selected targets.
     */
    public ArrayList<SelectedTargetInstance> getSelectedTargets() {
        // A copy is returned, so callers cannot change the model's target list.
        return new ArrayList<SelectedTargetInstance>(m_selectedTargets);
    }

    /**
     * Sets the set of targets that failed init checks.
     * @param invalidTargetSet Targets that failed init checks.
     */
    public void setInvalidTargetSet(Set<TargetInstance> invalidTargetSet) {
        // The model keeps the caller's set; initSelectedTargets clears it on every call.
        this.m_invalidTargetSet = invalidTargetSet;
    }

    /**
     * Gets the set of targets that failed init checks.
     * @return Set<TargetInstance> - Invalid targets.
     */
    public Set<TargetInstance> getInvalidTargetSet() {
        // A null set is replaced by an empty one.
        if (m_invalidTargetSet == null) {
            m_invalidTargetSet = new HashSet<TargetInstance>();
        }
        return m_invalidTargetSet;
    }

    /**
     * Sets the parent targets cache. The targets are expected to have viewer
     * association set.
     * @param parentTargets Parent targets of selected targets.
     */
    public void setParentTargets(ArrayList<LogTargetInstance> parentTargets) {
        // The caller's list is kept as given.
        this.m_parentTargets = parentTargets;
    }

    /**
     * Gets the parent targets of selected targets.
     * @return Parent of selected targets.
     */
    public ArrayList<LogTargetInstance> getParentTargets() {
        // A null list is replaced by an empty one.
        if (m_parentTargets == null) {
            m_parentTargets = new ArrayList<LogTargetInstance>();
        }
        return m_parentTargets;
    }

    /** 
     * Flag to indicate whether composite target is used 
     */
    public void setCompositeTarget(boolean compositeTarget) {
        this.m_compositeTarget = compositeTarget;
    }

    /**
     * Gets the compositeTarget flag.
     * @return boolean value indicating whether model is initialized for composite target.
     */
    public boolean isCompositeTarget() {
        return m_compositeTarget;
    }

    /**
     * Reset the messageTypeSummary newRowIndicator
     */
    public void clearMessageTypeSummaryNewRowIndicator(){

       for ( TargetMessageTypeSummary targetMessageTypeSummary : m_messageTypeSummaryResult) {
            // Clears change flags on every row, for example after the user has seen the
            // highlighted counts.
            targetMessageTypeSummary.getMessageTypeSummaryTrends().resetChangeFlags(false /* enableEscalation */);
        }
    }

    /**
     * Reset the UniqueMessageTypeSummary messageCount Marker
     */
    public void clearUniqueMessageTypeSummaryNewRowIndicator(){

       for ( TargetUniqueMessageSummary targetUniqueMessageSummary: m_uniqueMessageSummaryResult){
               // Clears the changed-count marker on every row.
               targetUniqueMessageSummary.setMessageCountChanged(false /* change */);

       }
    }
    /**
     * Reset the messages newRowIndicator
     */
    public void clearMessagesNewRowIndicator(){

       for (TargetLogMessage targetLogMessage : m_messagesResult ) {
           // Clears the new marker on every message.
           targetLogMessage.setNewMessage(false);
       }
    }

     /**
      * fetchSelectedTargetChanges - fetch target changes resulting from deleted targets
      * and also from new additions
      */

    private void fetchSelectedTargetChanges(List<SelectedTargetInstance> newTargets, 
                                            List<SelectedTargetInstance> droppedTargets) {

            // newTargets = Targets in the current selected target list that are not in the old search list
            for (SelectedTargetInstance currentTarget : m_selectedTargets ) {
                // Membership uses equals; a target counts as added only if no equal target was in
                // the previous search.
                if (!m_previousSelectedTargets.contains(currentTarget)) {
                    newTargets.add(currentTarget);
                }
            }
    
           // droppedTargets = Targets that are in the old search list and not in the current selected target list
           for (SelectedTargetInstance previousTarget : m_previousSelectedTargets ) {
                // Targets in the previous search that are no longer selected are dropped.
                if (!m_selectedTargets.contains(previousTarget)) {
                    droppedTargets.add(previousTarget);
                }
            }

        return;
    }
 

}

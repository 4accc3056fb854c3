/*
 * Supplies the English display strings for the end-to-end trace pages as a Java resource bundle:
 * column headers and labels with their millisecond units, page titles, error messages and
 * instruction text. Callers look each string up by key through ResourceBundle, which loads this
 * class by its base name and reads the key-value table that getContents returns. Two titles carry
 * a {0} placeholder that the caller fills in after lookup.
 */
package oracle.sysman.core.app.e2etrace.rscbundle;

import java.util.ListResourceBundle;

/**
 * As the class with no locale suffix, it is the fallback ResourceBundle uses when no
 * locale-specific variant is found; such a variant needs only the keys it changes, because lookups
 * fall back to this parent. A key present in none of them makes getString throw
 * MissingResourceException.
 */
public class E2ETraceMsg extends ListResourceBundle {
	
	/**
	 * Each row is a key followed by its value; ListResourceBundle copies the rows into a map on
	 * first lookup, so every key and value must be non-null, and a key listed twice would keep its
	 * later value. Entries with {0}, such as "Trace Details - {0}", are MessageFormat patterns:
	 * formatting with the argument "Checkout" gives "Trace Details - Checkout". The content-type
	 * instruction text contains single quotes, which MessageFormat treats as quoting and strips,
	 * so that entry keeps its quotes only when read directly with getString.
	 */
	private static final Object[][] contents = {
	
	 	{"CONNECTION_CREATION_TIME", "Connection Creation Time (ms)"},
	 	{"CONNECTION_CACHE_RETRIEVAL_TIME", "Connection Cache Retrieval Time (ms)"},
		{"STATEMENT_CREATION_TIME", "Statement Creation Time (ms)"},
		{"DB_WAIT_TIME", "Database Wait Time (ms)"},
		{"STATEMENT_EXECUTE_TIME", "Statement Execute Time (ms)"},
		{"STATEMENT_FETCH_TIME", "Statement Fetch Time (ms)"},
		{"DB_URL", "Database URL"},
		{"DB_USERNAME", "Database Username"},
		{"SQL_STATEMENT", "SQL Statement"},
	    {"SERVLET_JSP_GROUP", "Servlet/JSP"},
	    {"EJB_GROUP", "EJB"},
	    {"JDBC_GROUP", "JDBC"},
	    {"SERVLET_JSP_TIME", "Servlet/JSP Time (ms)"},
	    {"EJB_TIME", "EJB Time (ms)"},
	    {"JDBC_TIME", "JDBC Time (ms)"},
	    
	    {"REQUEST", "Request"},
	    {"SERVLET", "Servlet"},
	    {"JSP", "JSP"},
	    {"EJB_METHOD", "EJB Method"},
	    {"JDBC_DRIVER", "Native Driver"},
	    {"JDBC_DATA_SOURCE", "JDBC Data Source"},
	    {"JDBC_CONNECTION", "JDBC Connection"},
	    {"JDBC_STATEMENT", "JDBC Statement"},
	    {"OTHER", "Other"},
	    {"NAME", "Name"},
	    {"TYPE", "Type"},
	    {"COUNT", "Count"},
	    {"TOTAL_TIME", "Total Time (ms)"},
	    {"COMPONENT_TIME", "Time Excluding Children (ms)"},
	    
	    
	    // Page titles
	    {"ADHOC_TRACE_PAGE_TITLE", "Perform Ad Hoc Trace"},
	    {"BROWSER_RESULTS_PAGE_TITLE", "Trace Results"},
	    {"APP_SERVER_CREDENTIALS_PAGE_TITLE", "Application Server Credentials"},
	    {"TRACE_OVERVIEW_PAGE_TITLE", "Trace Results - Overview"},
	    {"TRACE_DETAILS_PAGE_TITLE", "Trace Details - {0}"},
	    {"REQUEST_DETAILS_PAGE_TITLE", "Request Details"},
	    {"COMPONENT_DETAILS_PAGE_TITLE", "{0} Details"},
	    
	    // Errors and Exceptions
	    {"TRACE_EXPIRED", "Trace data expired from session. Please run the trace again."},
	    {"TRACE_ERROR", "Trace Error"},
	    {"TRACE_ERROR_PAGE_TITLE", "Trace Error"},
	    {"TRACE_FAILED_UNEXPECTED_REASON", "Trace failed for an unexpected reason. Check log files or contact support. "},
	    {"NO_TRACE_DATA", "No trace data to display. "},
	    
	    
	    // Other
	    {"SUMMARY", "Summary"},
	    {"TRACE_STATUS", "Status"},
	    {"ERROR_MESSAGE", "Error Message"},
	    {"TOTAL_TRACE_TIME", "Total Trace Time (ms)"},
	    {"AVERAGE_STEP_TIME", "Average Step Time (ms)"},
	    {"SLOWEST_STEP_TIME", "Slowest Step Time (ms)"},
	    {"STEP_DETAILS", "Step Details"},
	    {"STEP_RESPONSE_TIMES", "Step Response Times"},
	    {"NO_DATA", "No data"},
	    {"RESPONSE_TIME", "Response Time (ms)"}, 
	    
	    {"BROWSER_TRACE_DETAILS", "Browser Trace Details"},
	    {"CONTENT_TYPES", "Content Types"},
	    {"EXCLUDE", "Exclude"},
	    {"FILTER_REQUESTS_INSTRUCTION_TEXT", "Provide a list of content types separated by semicolons (';'). This can be either the file extension (i.e. 'js') or the MIME type (i.e. 'javascript')"},
	    {"RESPONSE_TIMES", "Response Times"},
	    {"ERRORS", "Errors"},
	    {"BROWSER_TRACE_ERRORS_INSTRUCTION_TEXT", "This table displays the error messages for failed requests."},
	    {"NO_SERVER_DATA", "No server trace data"},
	    {"NO_SERVER_SIDE_ACTIVITY", "Server-side breakdown not available. This page shows browser data only."},
	    {"PROCESSING_FAILED", "Only browser trace data is shown because processing of server-side data failed. Check log file for details or contact support."},
	    {"EXPAND_ALL", "Expand All"},
	    {"COLLAPSE_ALL", "Collapse All"},
	    {"APP_SERVER_CREDENTIALS_INSTRUCTION_TEXT", "This trace involved OC4J components with Interactive Tracing enabled. In order to view an OC4J's trace in the report, you must provide administrator credentials for the OC4J."},
	    {"APP_SERVER_CREDENTIALS_TIP", "Clicking Cancel will display the trace report without the OC4J trace data."},
	    {"APPLICATION_URL", "Application URL"},
	    {"FETCH_FAILED", "Failed to fetch server-side trace data from some OC4Js"},
	    {"INCORRECT_CREDENTIALS", "Some of the OC4J administrative credentials are incorrect. Please try again."},
	    {"SERVLET_UNREACHABLE", "Unable to retrieve the trace data. Check that the Interactive Trace is enabled on the OC4J, and that the trace URLs shown below contain the full host name."},
	    {"FETCH_FAILED_UNEXPECTED_REASON", "Fetch failed for an unexpected reason. Please check log file for details."},
	    
	    {"TRACE_OVERVIEW", "Trace Overview"},
	    {"TRACE_OVERVIEW_CHART_TITLE", "Trace Response Time Breakdown"},
	    {"SERVER_OVERVIEW_CHART_TITLE", "Server-side Response Time Breakdown"},
	    {"TOTAL_SERVER_TIME", "Total Server Time (ms)"},
	    {"NON_SERVER_TIME", "Non-Server Time (ms)"},
	    {"SERVER_OVERVIEW", "Server Response Time Overview"},
	    {"SERVER_REQUEST_DETAILS", "Server Request Details"},
	    {"SERVER_REQUESTS_INSTRUCTION_TEXT", "The following table shows the server-side response time breakdown for requests where server-side trace is available."},
	    {"ORDER", "Order"},
	    {"PROCESSING_TIME_BREAKDOWN", "Processing Time Breakdown"},
	    {"TRACE_INCOMPLETE", "Some server-side trace data is missing."},
	    {"HAS_INCOMPLETE_URLS", "Processing of server-side trace data failed for some URLs. Only the successful ones are shown."},
	    {"TRACE_TRUNCATED", "The amount of server-side trace data exceeded the memory limit in some OC4Js. Only the available data is shown."},
	    {"ALL_REQUESTS", "All Requests"},
	    {"SHOW_COMPONENT_FULL_NAME", "Show Component Full Name"},
	    {"SQL_STATEMENT_ANALYSIS", "SQL Statement Analysis"},
	    {"INVOCATIONS", "Invocations"},
	    {"INVOCATIONS_TABLE_INSTRUCTION_TEXT", "An Invocation is a unique sequence of server components that are executed to serve a request. The table lists the distinct Invocations which involved the server component."},
	    {"REQUEST_CALL_TREE", "Request Call Tree"},
	    {"INVOCATION_CALL_TREE", "Invocation Call Tree"},
	    {"INVOCATION_CALL_TREE_INSTRUCTION_TEXT", "The Call Tree displays the direct path to the selected Invocation."},

	    {"SENSOR", "Sensor"},
	    {"UNKNOWN_CONNECTION_URL", "Unknown Connection URL"},
	    {"UNKNOWN_SCHEMA", "Unknown Schema"},
	    {"UNKNOWN", "Unknown"},
	    {"INCOMPLETE_URLS_LIST", "Incomplete URLs List"},
	};
	
	/**
	 * Called by ListResourceBundle rather than by page code, normally once per bundle instance
	 * when its lookup map is first needed; it returns the static array itself, so all instances
	 * share one table.
	 */
	public Object[][] getContents() {
		return contents;
	}
}

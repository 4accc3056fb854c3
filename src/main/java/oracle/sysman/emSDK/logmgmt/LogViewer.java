package oracle.sysman.emSDK.logmgmt;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads the logs of the targets of one target type (the class named by the type's log
 * registration). Query handles and file handles are the viewer's own objects.
 */
public interface LogViewer
{
	/** Takes the targets (TargetInstance) to view, in the user's locale. */
	void init(ArrayList targets, Locale locale) throws Exception;

	/** The targets given to init whose logs cannot be read. */
	List<TargetInstance> getInvalidTargets();

	List<LogProvider> getLogProviders();

	/** The targets whose logs the provider reads. */
	List<TargetInstance> getValidTargets(LogProvider provider);

	List<SupplementalAttribute> getSupplementalAttributes(LogProvider provider);

	List<MessageTypeSummary> getMessageTypeSummaries(LogProvider provider, SearchCriteria criteria, int maxRows)
		throws Exception;

	List<UniqueMessageSummary> getUniqueMessageSummaries(LogProvider provider, SearchCriteria criteria, int maxRows)
		throws Exception;

	/** Starts a message search; fetchCountFromEnd limits it to the newest messages (0: all). */
	Object getQueryHandle(LogProvider provider, SearchCriteria criteria, int fetchCountFromEnd) throws Exception;

	/** The next messages of the search, at most count. */
	List<LogMessage> getLogMessages(Object queryHandle, int count) throws Exception;

	void closeQueryHandle(Object queryHandle);

	Object getFileHandleToRead(LogFileMetadata file) throws Exception;

	/** The next lines of the file, at most count; empty at its end. */
	List<String> readLines(Object fileHandle, int count) throws Exception;

	void closeFileHandleToRead(Object fileHandle) throws Exception;
}

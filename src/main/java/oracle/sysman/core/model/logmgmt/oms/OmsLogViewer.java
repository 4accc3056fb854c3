/*
 * Serves the management service's console log to the log framework by reading emoms.log and its
 * numbered backups from disk on every call. init stores the targets. The type summaries, the
 * unique summaries and the query all run read, which parses the files oldest first into
 * OmsLogMessage objects and keeps those that pass the criteria's time, type and message-text
 * tests. Lines that are not message headers become the detail of the message above them. Every
 * target sees the same files, so every target's summaries hold the same numbers. A query handle is
 * an iterator over an in-memory list, and getLogMessages pages through it.
 */
package oracle.sysman.core.model.logmgmt.oms;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.logmgmt.LogFileMetadata;
import oracle.sysman.emSDK.logmgmt.LogMessage;
import oracle.sysman.emSDK.logmgmt.LogProvider;
import oracle.sysman.emSDK.logmgmt.LogViewer;
import oracle.sysman.emSDK.logmgmt.MessageArgument;
import oracle.sysman.emSDK.logmgmt.MessageType;
import oracle.sysman.emSDK.logmgmt.MessageTypeSummary;
import oracle.sysman.emSDK.logmgmt.SearchCriteria;
import oracle.sysman.emSDK.logmgmt.SearchElement;
import oracle.sysman.emSDK.logmgmt.SearchTag;
import oracle.sysman.emSDK.logmgmt.SupplementalAttribute;
import oracle.sysman.emSDK.logmgmt.TargetInstance;
import oracle.sysman.emSDK.logmgmt.UniqueMessageSummary;

/**
 * The log viewer of the management service's own targets (registration
 * sysman/config/logmgmt/oracle_oms.xml): the console's log files, ORACLE_HOME/sysman/log/emoms.log and
 * its backups, in the layout that emomslogging.properties gives them ("date [thread] level logger -
 * message", further lines of a message being its detail).
 */
public class OmsLogViewer implements LogViewer
{
  /**
   * The groups are: 1 the time (yyyy-MM-dd HH:mm:ss,SSS), 2 the bracketed thread, 3 the level, 4
   * the logger and 5 the message text. matches() must cover the whole line, so any line not shaped
   * like this is treated as a continuation of the previous message.
   */
  private static final Pattern LINE = Pattern.compile("(\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d,\\d{3}) \\[(.*?)\\] (\\w+) (\\S+) - (.*)");

  /**
   * The only provider reported. Every method that takes a provider ignores which one it is given.
   */
  private final LogProvider m_provider = new LogProvider() {};
  private List<TargetInstance> m_targets = new ArrayList<TargetInstance>();

  /**
   * Copies the raw list, so later changes to the caller's list are not seen. An element that is
   * not a TargetInstance fails with ClassCastException only when a method loops over the targets.
   */
  public void init(ArrayList targets, Locale locale)
  {
    m_targets = new ArrayList<TargetInstance>(targets);
  }

  public List<TargetInstance> getInvalidTargets()
  {
    return new ArrayList<TargetInstance>();
  }

  public List<LogProvider> getLogProviders()
  {
    return Collections.singletonList(m_provider);
  }

  /**
   * A copy, so callers can change it without touching m_targets.
   */
  public List<TargetInstance> getValidTargets(LogProvider provider)
  {
    return new ArrayList<TargetInstance>(m_targets);
  }

  public List<SupplementalAttribute> getSupplementalAttributes(LogProvider provider)
  {
    return new ArrayList<SupplementalAttribute>();
  }

  public List<MessageTypeSummary> getMessageTypeSummaries(LogProvider provider, SearchCriteria criteria, int maxRows)
    throws IOException
  {
    List<MessageTypeSummary> summaries = new ArrayList<MessageTypeSummary>();
    List<OmsLogMessage> messages = read(criteria);
    for (TargetInstance target : m_targets)
    {
      // One summary per target, capped at maxRows; with maxRows 0 the list stays empty.
      if (summaries.size() >= maxRows)
        break;
      // One counter per MessageType constant, indexed by ordinal. The counts are rebuilt for each
      // target from the same messages.
      long[] counts = new long[MessageType.values().length];
      for (OmsLogMessage m : messages)
        counts[m.getMessageType().ordinal()]++;
      MessageTypeSummary s = new MessageTypeSummary(target);
      s.setIncidentErrorMessageCount(counts[MessageType.INCIDENT_ERROR.ordinal()]);
      s.setErrorMessageCount(counts[MessageType.ERROR.ordinal()]);
      s.setWarningMessageCount(counts[MessageType.WARNING.ordinal()]);
      s.setNotificationMessageCount(counts[MessageType.NOTIFICATION.ordinal()]);
      s.setTraceMessageCount(counts[MessageType.TRACE.ordinal()]);
      s.setUnknownMessageCount(counts[MessageType.UNKNOWN.ordinal()]);
      summaries.add(s);
    }
    return summaries;
  }

  /** The messages grouped by type and logger (the component that logged them). */
  public List<UniqueMessageSummary> getUniqueMessageSummaries(LogProvider provider, SearchCriteria criteria, int maxRows)
    throws IOException
  {
    List<UniqueMessageSummary> summaries = new ArrayList<UniqueMessageSummary>();
    for (TargetInstance target : m_targets)
    {
      // LinkedHashMap keeps the groups in the order their first message appears, which is oldest
      // first because read returns messages in file order.
      Map<String, UniqueMessageSummary> unique = new LinkedHashMap<String, UniqueMessageSummary>();
      for (OmsLogMessage m : read(criteria))
      {
        // Type plus logger form the key. For example, two ERROR lines and one WARN line from the
        // same logger give two summaries with counts 2 and 1. No message id is used, since these
        // messages carry none.
        String key = m.getMessageType() + " " + m.getModuleId();
        UniqueMessageSummary s = unique.get(key);
        if (s == null)
          unique.put(key, new UniqueMessageSummary(target, null, m.getMessageType(), m.getMessageLevel(), null,
            m.getComponentId(), m.getModuleId(), null, 1));
        else
          s.setMessageCount(s.getMessageCount() + 1);
      }
      summaries.addAll(unique.values());
    }
    // maxRows is applied after all targets are grouped. subList returns a view of the full list,
    // not a copy.
    return summaries.size() > maxRows ? summaries.subList(0, maxRows) : summaries;
  }

  /** A search of the messages, each of every target; with fetchCountFromEnd, only the newest ones. */
  public Object getQueryHandle(LogProvider provider, SearchCriteria criteria, int fetchCountFromEnd) throws IOException
  {
    List<OmsLogMessage> found = new ArrayList<OmsLogMessage>();
    for (TargetInstance target : m_targets)
      for (OmsLogMessage m : read(criteria))
      {
        // Each target gets freshly read message objects because the target is stored on the
        // message. Reusing one read for every target would leave all messages pointing at the last
        // target.
        m.m_target = target;
        found.add(m);
      }
    // Keeps the last fetchCountFromEnd entries of the list, which is grouped by target. For
    // example, two targets with 5 messages each and fetchCountFromEnd 3 give subList(7, 10), the
    // three newest of the second target. A value of 0 or less keeps everything.
    if (fetchCountFromEnd > 0 && found.size() > fetchCountFromEnd)
      found = found.subList(found.size() - fetchCountFromEnd, found.size());
    // The handle is an iterator over a separate list, so advancing it in getLogMessages is what
    // tracks the paging position.
    return new ArrayList<LogMessage>(found).iterator();
  }

  @SuppressWarnings("unchecked")
  public List<LogMessage> getLogMessages(Object queryHandle, int count)
  {
    // The handle must come from getQueryHandle; any other object fails this cast with
    // ClassCastException.
    java.util.Iterator<LogMessage> it = (java.util.Iterator<LogMessage>) queryHandle;
    List<LogMessage> next = new ArrayList<LogMessage>();
    // Takes at most count messages from where the previous call stopped. An exhausted handle, or a
    // count of 0 or less, gives an empty list.
    while (it.hasNext() && next.size() < count)
      next.add(it.next());
    return next;
  }

  /**
   * Nothing to release: the handle refers only to in-memory objects.
   */
  public void closeQueryHandle(Object queryHandle)
  {
  }

  public Object getFileHandleToRead(LogFileMetadata file) throws IOException
  {
    throw new IOException("The log files are searched, not read whole");
  }

  public List<String> readLines(Object fileHandle, int count) throws IOException
  {
    throw new IOException("The log files are searched, not read whole");
  }

  public void closeFileHandleToRead(Object fileHandle)
  {
  }

  /** The messages of the log files that the criteria select, oldest first. */
  private static List<OmsLogMessage> read(SearchCriteria criteria) throws IOException
  {
    File dir = new File(ConfigManager.getOracleHome(), "sysman" + File.separator + "log");
    String[] names = dir.list((d, n) -> n.matches("emoms\\.log(\\.\\d+)?"));
    // File.list returns null when the path is not a readable directory; that case yields no
    // messages. The name filter guarantees that backup can parse any suffix as digits.
    if (names == null)
      return new ArrayList<OmsLogMessage>();
    // the oldest backup first, the current file last
    Arrays.sort(names, (a, b) -> Integer.compare(backup(b), backup(a)));
    // One format per read, since SimpleDateFormat keeps parse state and must not be shared between
    // threads. It parses in the JVM's default time zone.
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");
    List<OmsLogMessage> messages = new ArrayList<OmsLogMessage>();
    for (String name : names)
    {
      File file = new File(dir, name);
      // The message that continuation lines attach to. It is reset for each file, so lines before
      // a file's first header are dropped and no detail crosses from one file to the next.
      OmsLogMessage last = null;
      try (BufferedReader in = new BufferedReader(new FileReader(file)))
      {
        // Continuation lines are joined to the current message's supplemental detail with \n. That
        // message object is already in the list, so the appended detail shows there too.
        for (String line = in.readLine(); line != null; line = in.readLine())
        {
          Matcher m = LINE.matcher(line);
          if (m.matches())
          {
            last = new OmsLogMessage(file.getPath(), format.parse(m.group(1)).getTime(), m.group(2), m.group(3), m.group(4), m.group(5));
            // A header the criteria reject clears last, so its continuation lines are skipped
            // rather than joined to the previous kept message.
            if (selects(criteria, last))
              messages.add(last);
            else
              last = null;
          }
          else if (last != null)
            last.setSupplDetail(last.getSupplDetail() == null ? line : last.getSupplDetail() + "\n" + line);
        }
      }
      catch (ParseException e)
      {
        // A bad time ends the whole read, not just this file. try-with-resources closes the reader
        // first.
        throw new IOException("Unreadable time in " + file, e);
      }
    }
    return messages;
  }

  private static int backup(String name)
  {
    int dot = name.lastIndexOf('.');
    // emoms.log counts as 0 and emoms.log.12 as 12, so the descending sort puts emoms.log.2,
    // emoms.log.1, emoms.log in that order.
    return name.endsWith(".log") ? 0 : Integer.parseInt(name.substring(dot + 1));
  }

  private static boolean selects(SearchCriteria criteria, OmsLogMessage m)
  {
    // Both time bounds are inclusive, and an empty type list admits every type.
    return m.getTimestamp() >= criteria.getFromTime() && m.getTimestamp() <= criteria.getToTime()
      && (criteria.getMessageTypes().isEmpty() || criteria.getMessageTypes().contains(m.getMessageType()))
      && selectsText(criteria, m.getMessageText());
  }

  /** Whether the text passes the criteria's tests of the message text (case ignored): one of a test's values matches. */
  private static boolean selectsText(SearchCriteria criteria, String messageText)
  {
    // Lowered once per message, and only when a message-text test exists.
    String text = null;
    for (SearchElement test : criteria.getSearchElements())
    {
      // Only message-text tests are applied; tests of any other tag are ignored by this viewer.
      if (test.getSearchTag() != SearchTag.MESSAGE_TEXT)
        continue;
      if (text == null)
        text = messageText.toLowerCase();
      SearchElement.Operation op = test.getSearchOperation();
      boolean matches = false;
      for (String value : test.getValues())
      {
        String v = value.toLowerCase();
        // Values within one test are ORed. EQUALS and NOT_EQUALS compare the whole text,
        // STARTS_WITH and ENDS_WITH compare the ends, and any other operation looks for a
        // substring. Both sides are lowercased with the default locale.
        matches |= op == SearchElement.Operation.EQUALS || op == SearchElement.Operation.NOT_EQUALS ? text.equals(v)
          : op == SearchElement.Operation.STARTS_WITH ? text.startsWith(v)
          : op == SearchElement.Operation.ENDS_WITH ? text.endsWith(v) : text.contains(v);
      }
      // Tests are ANDed. A negated operation fails when any value matched; the others fail when
      // none did. For example, NOT_CONTAINS with [timeout, refused] on "Connection refused"
      // matches, so the message is dropped. A test with no values drops the message unless it is
      // negated.
      if (matches == (op == SearchElement.Operation.NOT_EQUALS || op == SearchElement.Operation.NOT_CONTAINS))
        return false;
    }
    return true;
  }

  /** A message of the console's log. */
  static class OmsLogMessage extends LogMessage
  {
    private final String m_file;
    private final long m_time;
    private final String m_thread;
    private final String m_level;
    private final String m_logger;
    /**
     * Set by getQueryHandle; null on messages read only for the summaries.
     */
    TargetInstance m_target;

    /**
     * text is the rest of the header line; later lines go to the supplemental detail, not the
     * text.
     */
    OmsLogMessage(String file, long time, String thread, String level, String logger, String text)
    {
      m_file = file;
      m_time = time;
      m_thread = thread;
      m_level = level;
      m_logger = logger;
      setMessageText(text);
    }

    public TargetInstance getTargetInstance() { return m_target; }
    public String getFilePath() { return m_file; }
    public long getTimestamp() { return m_time; }

    public MessageType getMessageType()
    {
      // Case-sensitive mapping: FATAL to INCIDENT_ERROR, ERROR to ERROR, WARN to WARNING, INFO to
      // NOTIFICATION, and DEBUG and TRACE to TRACE. Any other level, such as a lower-case warn, is
      // UNKNOWN.
      return "FATAL".equals(m_level) ? MessageType.INCIDENT_ERROR : "ERROR".equals(m_level) ? MessageType.ERROR
        : "WARN".equals(m_level) ? MessageType.WARNING : "INFO".equals(m_level) ? MessageType.NOTIFICATION
        : "DEBUG".equals(m_level) || "TRACE".equals(m_level) ? MessageType.TRACE : MessageType.UNKNOWN;
    }

    /**
     * Every message reports level 1 and component OMS; the logger serves as the module id and the
     * bracketed text as the thread id.
     */
    public int getMessageLevel() { return 1; }
    public String getMessageId() { return null; }
    public String getMessageGroup() { return null; }
    public String getComponentId() { return "OMS"; }
    public String getModuleId() { return m_logger; }
    public String getInstanceId() { return null; }
    public String getOrganizationId() { return null; }
    public String getHostingClientId() { return null; }
    public String getHostId() { return null; }
    public String getHostNwAddr() { return null; }
    public String getUserId() { return null; }
    public String getProcessId() { return null; }
    public String getThreadId() { return m_thread; }
    public String getUpstreamCompId() { return null; }
    public String getDownstreamCompId() { return null; }
    public String getExecContextUniqueId() { return null; }
    public String getExecContextRID() { return null; }
    public String getIncidentId() { return null; }
    public String getDetailLocation() { return null; }
    /**
     * New empty collections on each call; the detail lines are carried by the supplemental detail
     * instead.
     */
    public List<MessageArgument> getMessageArgs() { return new ArrayList<MessageArgument>(); }
    public Map getSupplAttrs() { return new LinkedHashMap(); }

    public boolean isEqual(LogMessage other)
    {
      // Equality ignores the target, thread, level and logger. The same line read for two targets
      // counts as equal, and so do two lines of one file with the same time and text.
      return other instanceof OmsLogMessage && m_time == other.getTimestamp() && m_file.equals(other.getFilePath())
        && getMessageText().equals(other.getMessageText());
    }
  }
}

/*
 * Writes a rolled-over log, emoms.log.1, and a current emoms.log into the sysman/log folder of a
 * temporary home, points the ORACLE_HOME property there and reads both files through OmsLogViewer.
 * An error search from 09:00 to 11:30 must return two errors in time order, with the rolled file's
 * error first and its stack-trace lines kept as detail; the 12:00 error falls outside the range. A
 * summary of all types up to 11:30 must count two errors and one warning.
 */
package oracle.sysman.core.model.logmgmt.oms;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.sysman.emSDK.logmgmt.LogMessage;
import oracle.sysman.emSDK.logmgmt.MessageType;
import oracle.sysman.emSDK.logmgmt.MessageTypeSummary;
import oracle.sysman.emSDK.logmgmt.SearchCriteria;
import oracle.sysman.emSDK.logmgmt.SearchElement;
import oracle.sysman.emSDK.logmgmt.SupplementalSearchElement;
import oracle.sysman.emSDK.logmgmt.TargetInstance;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The console's own log as its log viewer reads it: the rolled-over files before the current one,
 * a message's further lines as its detail, and the searches' time range and message types.
 */
public class OmsLogViewerTest
{
  /**
   * Each test gets a fresh folder as its home directory, which the rule removes afterwards.
   */
  @Rule
  public TemporaryFolder m_home = new TemporaryFolder();

  @Test
  public void searchesTheConsolesLogFilesByTimeAndType() throws Exception
  {
    File log = m_home.newFolder("sysman", "log");
    // The first message spans three lines; the two lines without a timestamp are expected to come
    // back as its supplemental detail.
    Files.write(new File(log, "emoms.log.1").toPath(), ("2026-01-01 10:00:00,000 [main] ERROR a.B - first failure\n"
      + "java.lang.IllegalStateException: broken\n\tat a.B.run(B.java:1)\n"
      + "2026-01-01 10:05:00,000 [main] WARN a.C - a warning\n").getBytes(StandardCharsets.UTF_8));
    Files.write(new File(log, "emoms.log").toPath(), ("2026-01-01 11:00:00,000 [qtp-1] ERROR a.D - second failure\n"
      + "2026-01-01 12:00:00,000 [qtp-2] ERROR a.D - too late\n").getBytes(StandardCharsets.UTF_8));
    // The property is set before the viewer is created and initialized with its single oms1
    // target.
    System.setProperty("ORACLE_HOME", m_home.getRoot().getPath());
    SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    OmsLogViewer viewer = new OmsLogViewer();
    viewer.init(new ArrayList<TargetInstance>(Arrays.asList(new TargetInstance("oracle_oms", "oms1"))), null);
    SearchCriteria errors = new SearchCriteria(time.parse("2026-01-01 09:00").getTime(), time.parse("2026-01-01 11:30").getTime(),
      new ArrayList<MessageType>(Arrays.asList(MessageType.ERROR)), new ArrayList<SearchElement>(),
      new ArrayList<SupplementalSearchElement>());
    // Offset 0 starts at the first match, and getLogMessages below asks for at most 10 messages.
    Object handle = viewer.getQueryHandle(viewer.getLogProviders().get(0), errors, 0);
    List<String> found = new ArrayList<String>();
    for (LogMessage m : viewer.getLogMessages(handle, 10))
      found.add(m.getThreadId() + " " + m.getModuleId() + " " + m.getMessageText() + " / " + m.getSupplDetail());
    // The second failure has no further lines, so its detail is null.
    assertEquals("[main a.B first failure / java.lang.IllegalStateException: broken\n\tat a.B.run(B.java:1),"
      + " qtp-1 a.D second failure / null]", found.toString());
    // An empty type list with start time 0 counts every type up to 11:30, which leaves out the
    // 12:00 error and gives two errors and one warning.
    SearchCriteria all = new SearchCriteria(0, time.parse("2026-01-01 11:30").getTime(), new ArrayList<MessageType>(),
      new ArrayList<SearchElement>(), new ArrayList<SupplementalSearchElement>());
    MessageTypeSummary summary = viewer.getMessageTypeSummaries(viewer.getLogProviders().get(0), all, 10).get(0);
    assertEquals("2 1", summary.getErrorMessageCount() + " " + summary.getWarningMessageCount());
  }
}

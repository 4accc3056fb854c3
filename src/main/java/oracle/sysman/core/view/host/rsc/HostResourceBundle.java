/*
 * Supplies the English display text for host monitoring pages as a Java resource bundle, mapping
 * fixed string keys to labels, titles, menu entries and messages. ResourceBundle lookup creates
 * the class through its public no-argument constructor and then calls getContents, which hands
 * back one static two-column table. ListResourceBundle reads that table once, on the first lookup,
 * into its own key-to-value map, and answers every later getString or getObject call from that
 * map. Because the class name carries no locale suffix, it serves as the base bundle that more
 * specific locale bundles of the same name fall back to.
 */
package oracle.sysman.core.view.host.rsc;

import java.util.ListResourceBundle;

/**
 *  Resource file for language eng-US
 */

public class HostResourceBundle
    extends ListResourceBundle
{
  /**
   * Kept public with no parameters because ResourceBundle.getBundle builds bundle classes by
   * reflection and needs exactly this constructor. It holds no state of its own, since all text
   * lives in the static table.
   */
  public HostResourceBundle()
  {
  }

  /**
   * ListResourceBundle calls this while building its lookup map and loads each row as key then
   * value. If a key were repeated, the later row would replace the earlier one in that map.
   */
  public Object[][] getContents()
  {
    // Returns the shared static array itself rather than a copy. Changing an element after the
    // first lookup would not change what the bundle returns, because the values have already been
    // copied into the cached map.
    return contents;
  }

  static final Object[][] contents =
  {
      {"TOTAL_PEC", "Total"},
      {"IO_WAIT_PEC", "IO Wait"},
      {"SYSTEM_PEC", "System"},
      {"USER_PEC", "User"},
      {"ONE_MIN", "1 minute"},
      {"FIVE_MIN", "5 minute"},
      {"FIFTEEN_MIN", "15 minute"},
      {"MEM_USED_PEC", "Memory"},
      {"PAGES_IN_SEC", "Page In"},
      {"PAGES_OUT_SEC", "Page Out"},
      {"PAGE_CACHED", "Pages cached"},
      {"SOFT_FAULTS", "Soft Faults"},
      {"HARD_FAULTS", "Hard Faults"},
      {"PAGE_HIT_PEC", "Page Hit (%)"},
      {"CTXT_SWITCHES", "Context Switches"},
      {"INTERRUPTS", "Interrupts"},
      {"TOTAL_KB", "Total (KB)"},
      {"SWAP_UTIL_PEC", "Swap Utilization (%)"},
      {"SWAP", "Swap"},
      {"TOTAL_THREADS", "Total Threads"},
      {"PAGE_FAULTS_SEC", "Page Faults per sec"},
      {"BUSY_PEC", "Busy (%)"},
      {"BLOCKS_READ_SEC", "Read"},
      {"BLOCKS_WRITE_SEC", "Write"},
      {"READ_REQ_SEC", "Read"},
      {"WRITE_REQ_SEC", "Write"},
      {"SERVICE_TIME", "Service"},
      {"TIME_SPENT_BY_DISK", "Time Spent by Disk (ms)"},
      {"Q_LEN", "Queue Length"},
      {"AVG_Q", "Average Queue"},
      {"DISK_ACTIVITY_AVG_WAIT", "Wait"},
      {"DISK_IO_SEC", "Disk I/O per sec"},
      {"LONGEST_SERV_TIME", "Longest Service Time (ms)"},
      {"FILESYSTEM_TYPE", "File System"},
      {"MOUNTED_ON", "Mounted On"},
      {"PARTITION_SIZE", "Size(GB)"},
      {"DISK_PARTITION_SIZE_USED", "Used(GB)"},
      {"NO_DISKS", "No Disks passing the criteria"},
      {"DISK_TABLE_SUMMARY", "Top Disks,ordered by busy percentage"},
      {"PROC_CPU_UTIL", "Process CPU Utilization (%)"},
      {"PROC_MEM_UTIL", "Process Memory Utilization (%)"},
      {"PROC_SWAP_UTIL", "Process Swap Utilization (%)"},
      {"PROC_PAGE_FAULTS_RATE", "Process Page Faults/sec"},
      {"TOP_PROC_CONS", "Top Process Consumer"},
      {"PROC_DETAILS", "Process Details"},
      {"ARGUMENTS", "Arguments"},
      {"PROCESS_TABLE_SUMMARY", "All Process Table displaying processes with CPU Utilization greater than 0.5 percent " +
                                    "or Memory Utilization greater than 5 percent."},
      {"PROCESS_TABLE_INFO", "Table below displays processes with CPU Utilization > 0.5% or Memory Utilization > 5%."},
      {"NO_PROCESSES", "No Process passing the criteria"},
      {"PROC_METRIC_COLLECTION1", "The process metric collection for this host is"},
      {"PROC_METRIC_COLLECTION2", ". To change, Please click"},
      {"PROC_METRIC_COLLECTION3", ". Process Metrics ends with '.. for Top Processes.'"},
      {"TOP_MEM_CONSUMERS_2", "Top Memory Consumers (Last 2 hours)"},
      {"TOP_MEM_CONSUMERS_12", "Top Memory Consumers (Last 12 hours)"},
      {"TOP_MEM_CONSUMERS_24", "Top Memory Consumers (Last 24 hours)"},
      {"TOP_MEM_CONSUMERS_W", "Top Memory Consumers (Last 1 week)"},
      {"TOP_CPU_CONSUMERS_2", "Top CPU Consumers (Last 2 hours)"},
      {"TOP_CPU_CONSUMERS_12", "Top CPU Consumers (Last 12 hours)"},
      {"TOP_CPU_CONSUMERS_24", "Top CPU Consumers (Last 24 hours)"},
      {"TOP_CPU_CONSUMERS_W", "Top CPU Consumers (Last 1 week)"},
      {"CPU", "CPU"},
      {"MEMORY", "Memory"},
      {"DISK", "Disk"},
      {"PROCESS", "Process"},
      {"TOP_CONSUMERS_NO_DATA_PE", "No process satisfying the cut-off criterion was found"},
      {"TOP_CONSUMERS_NO_DATA_PD", "No Process Found. Either the processes metric collection is disabled or no process " +
                                    "satisfying the cut-off criterion was found"},
      {"LOAD_AVG", "Load Average"},
      {"CTXT_SWITCHES_AND_INTERRUPTS", "Context Switches and Interrupts"},
      {"TOP_CPU_CON", "Top CPU Consumers"},
      {"PROC_ID", "Process ID"},
      {"NAME", "Name"},
      {"CPU_UTIL_PEC", "CPU Utilization (%)"},
      {"CPU_DETAILS", "CPU Details"},
      {"NO_OF_CPUS", "Number of CPU"},
      {"CPU_PERFORMANCE", "CPU Performance"},
      {"DISK_PERFORMANCE", "Disk Performance"},
      {"DISK_DETAILS_COLON", "Disk Details : "},
      {"DISK_DETAILS", "Disk Details"},
      {"DISK_BUSY", "Disk Busy"},
      {"PEC_BUSY", "Disk Busy (%)"},
      {"READ_WRITES", "Block Read and Write per second"},
      {"IO_REQS", "Read and Write requests per second"},
      {"LATENCY", "Latency (ms)"},
      {"QUEUE", "Queue"},
      {"TOP_DISKS_BY_BUSY", "Top Disks (ordered by % Busy)"},
      {"DISK_NAME", "Disk Name"},
      {"IO_TOTAL_REQS", "Total Requests per second"},
      {"AVG_REQ_SIZE", "Average Request Size"},
      {"AVG_WAIT_TIME_MS", "Average Wait Time (ms)"},
      {"AVG_QUEUE_SIZE", "Average Queue Size"},
      {"TRANSFERS_PER_SEC", "Transfers per sec"},
      {"AVERAGE_SERVICE_TIME_MS", "Average Service Time (ms)"},
      {"CPU_20_MIN", "CPU (Last 20 minutes)"},
      {"CPU_DATA", "CPU data"},
      {"PROCESSOR", "Processor"},
      {"NUM_PROC_20_MIN", "Number of Processes (Last 20 minutes)"},
      {"NUM_PROCS", "Number Of Processes"},
      {"NETWORK_20_MIN", "Network (Last 20 minutes)"},
      {"NETWORK", "Network"},
      {"MEMORY_20_MIN", "Memory (Last 20 minutes)"},
      {"TOP", "Top"},
      {"UTIL", "Util"},
      {"DISK_IO_20_MINS", "DISK I/O (Last 20 minutes)"},
      {"LOAD_AVG_1_MIN", "1-min Load Average"},
      {"TOT_THRU_PUT", "Total Throughput"},
      {"TOT_ERR_RATE", "Total Error Rate"},
      {"SWAP_PEC", "Swap (%)"},
      {"MEM_UTIL_1", "Mem Util (%)"},
      {"CPU_UTIL_1", "CPU Util (%)"},
      {"TOTAL_CPU_PER", "Total CPU (%)"},
      {"ONE_MIN_LOAD_AVG", "1 Minute Load Average"},
      {"TOTAL_THROUGHPUT_PER", "Total Throughput(%)"},
      {"TOT_ERR_RATE_PER", "Total Error Rate (%)"},
      {"CPU_UTIL", "CPU Utilization"},
      {"VIEW_TOP_CONSUMIMG_PROCS", "View top consuming processes by"},
      {"MEM_UTIL", "Memory Utilization"},
      {"CONFIGURATION", "Configuration"},
      {"HW_PLATFORM", "Hardware Platform"},
      {"OP_SYSTEM", "Operating System"},
      {"PRIMARY_IP_ADDRESS", "Primary IP Address"},
      {"HOST_OVERVIEW_HEADER", "Host Overview"},
      {"TOP_CONSUMERS", "Top Consumers"},
      {"HOST_OVERVIEW_GRAPHS_TIP", " All graphs and table represent last 20 minute data"},
      {"HOST_OVERVIEW_GRAPHS_TIP_TEXT", "TIP"},
      {"NUM_CPUS", "No Of CPUs"},
      {"CPU_QUEUE_LENGTH", "CPU Queue Length"},
      {"CPU_QUEUE_LENGTH_1", "CPU Queue Length 1"},
      {"MEM_SWAP_UTIL", "Memory and Swap Utilization (%)"},
      {"PAGING", "Paging per second"},
      {"PAGE_CACHE", "Page Cache"},
      {"PAGE_FAULTS", "Page Faults"},
      {"PAGE_HIT", "Page Hit"},
      {"MEM_UTIL_PEC", "Memory Utilization (%)"},
      {"TOT_MEM_GB", "Total Memory (GB)"},
      {"TOT_MEM_MB", "Total Memory (MB)"},
      {"TOT_SWAP_MB", "Total Swap (MB)"},
      {"BUFFERS", "Buffers"},
      {"MEM_DETAILS", "Memory Details"},
      {"TOP_MEM_CON", "Top Memory Consumers"},
      {"MEMORY_PERFORMANCE", "Memory Performance"},
      {"CURRENT_PROCS", "Current Processes"},
      {"STATUS", "Status"},
      {"OWNER", "Owner"},
      {"PROC_TABLE_MSG", "Table shows all processes with CPU Utilization >= {0}%  or Memory Utilization >= {1}%"},
      {"PROCESS_COLON", "Process : "},
      {"VIR_MEM_USED", "Memory Utilization (%)"},
      {"SWAP_USED", "Swap Utilization"},
      {"CPU_ACCUMULATION_TIME", "CPU accumulation time (ms)"},
      {"CPU_TIME", "CPU Time (sec)"},
      {"VIRTUAL_MEM_UTIL_KB", "Virtual Mem Util (KB)"},
      {"HERE", " here"},
      {"TOTAL", "Total"},
      {"UTIL_PEC", "Utilization (%)"},
      {"TWO_HRS", "Last 2 hours"},
      {"TWELVE_HRS", "Last 12 hours"},
      {"TWENTY_FOUR_HRS", "Last 24 hours"},
      {"ONE_WEEK", "Last 1 week"},
      {"View", "View"},
      {"TYPE", "Type"},
      {"MEGABYTES", "MB"},
      {"GIGABYTES", "GB"},
      {"RAND_ACCESS_MEMORY", "RAM"},
      {"MENU_CPU", "CPU"},
      {"MENU_MEM", "Memory"},
      {"MENU_DISK", "Disk"},
      {"MENU_PROC", "Process"},
      {"MENU_SUMMARY", "Summary"},
      {"MENU_LFA", "LogFile Alerts"},
      {"MENU_STORAGE", "Storage Details"},
      {"MENU_TELNET", "Open Telnet Session"},
      {"MENU_ADMIN", "Administration"},
      {"MENU_MON_TEMPL", "Monitoring Templates"},
      {"MENU_RFE", "Remote File Editor..."},
      {"MENU_HOST_CMD", "Execute Host Command..."},
      {"MENU_CONFIG_SUMMARY", "Summary"},
      {"MENU_PROGRAM_RESOURCE_UTILIZATION", "Program Resource Utilization"},
      {"MENU_PERF_SUMMARY", "Performance Summary"}
  };
}

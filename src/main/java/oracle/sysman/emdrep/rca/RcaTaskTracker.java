/*
 * Tracks which RootCauseAnalysis is running for each service GUID in one map, locking on the map
 * in every method so the check-and-register in isInProgress and removal in removeTask do not
 * interleave across threads.
 */
package oracle.sysman.emdrep.rca;

import java.util.HashMap;

import oracle.sysman.util.logging.log4j.Log4jLogger;

public class RcaTaskTracker
{
    private RcaMgr rcaService;
    private HashMap taskTable;
    
    protected RcaTaskTracker(RcaMgr rca)
    {
        rcaService = rca;
        taskTable = new HashMap();
    }
    
    protected void removeTask(String svcGuid, RootCauseAnalysis rca)
    {
        synchronized (taskTable) {
            rca.setExecutionStatus(-100);
            taskTable.remove(svcGuid);
        }
    }

    /**
     * Returns null when rca was just registered (status set to -300); otherwise returns the
     * already running task, leaving rca unregistered and unchanged.
     */
    protected RootCauseAnalysis isInProgress(String svcGuid, RootCauseAnalysis rca)
    {
        synchronized (taskTable) {
            RootCauseAnalysis curTask = (RootCauseAnalysis)taskTable.get(svcGuid);
            if (curTask == null) {
                taskTable.put(svcGuid, rca);
                rca.setExecutionStatus(-300);
            }
            return curTask;
        }
    }

    /**
     * Read-only lookup; unlike the two-argument form, it never registers anything.
     */
    protected RootCauseAnalysis isInProgress(String svcGuid)
    {
        synchronized (taskTable) {
            return (RootCauseAnalysis)taskTable.get(svcGuid);
        }
    }
    static final Log4jLogger s_log = Log4jLogger.getInstance("em.rca");
    
}

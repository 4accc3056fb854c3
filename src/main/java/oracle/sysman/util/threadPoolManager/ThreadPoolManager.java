package oracle.sysman.util.threadPoolManager;

import java.util.Stack;
import java.util.Timer;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * This class maintains a pool of worker threads and assists the
 * working class in their management. Idle workers are kept on a stack
 * and handed out on request; new workers are created up to the maximum
 * count. The maximum number of worker threads supported by the thread
 * manager can be modified dynamically.
 * 
 * The user can also dynamically change the resource conservation 
 * policy for the worker threads. The policy is periodically enforced
 * by a timer task, which destroys surplus idle workers.
 * 
 * How to destroy a working thread
 * 
 * Calling shutDown on the manager destroys the idle workers; workers
 * returned afterwards are destroyed instead of being pooled.
 * Destroying a worker interrupts its thread, so work running in a
 * loop should check its interrupted status and exit when interrupted.
 *
 */
public class ThreadPoolManager {
    /**
     * Shared by all managers in this class loader.
     */
    private static final Log4jLogger m_log = Log4jLogger
            .getInstance("util.threadPoolManager");

    public static final String DEFAULT_THREADPOOL_POLICY = "em.threadPool.defaultPolicy";

    /** resource conservation policy levels, as a percentage of threads to conserve */
    public static final int ALL = 100;

    public static final int AGGRESSIVE = 75;

    public static final int NORMAL = 50;

    public static final int CONSERVATIVE = 25;

    public static final int NONE = 0;

    /** default time interval to enforce the policy */
    public static final long DEFAULT_POLICY_INTERVAL = 60 * 1000;

    /** minimum policy interval in ms */
    public static final long MIN_POLICY_INTERVAL = 10 * 1000;

    /**
     * A single daemon timer runs the policy tasks of every manager, so it never keeps the JVM
     * alive.
     */
    private static Timer policyEnforcer = new Timer(true);

    /** holds a reference to the policy enforcement task */
    private PolicyTask policyTask = null;

    private int minCount;

    private int maxCount;

    private Stack workerStack;

    private int workersOutstanding = 0;

    /** false once the manager has been shut down */
    private boolean isActive = true;

    /** time interval in milliseconds to enforce the policy */
    private long policyInterval = -1;

    /** the % of threads to conserve (0-100) */
    private int resourcePolicy = -1;

    /** desired number of worker threads resulting from the policy */
    private int desiredCount = 0;

    //default thread pool policy, read from the configuration on first use
    public static int DEFAULT_POLICY = -1;

    /**
     * Guards the one-time read of DEFAULT_POLICY across all constructions.
     */
    public static Object syncObj = new Object();

    /**
     * Constructor. Uses the default policy, which is read from the
     * configuration (NORMAL if not configured).
     * 
     * @param min
     *            number of initial worker threads to maintain on hand
     * @param max
     *            maximum number of worker threads to maintain
     */
    public ThreadPoolManager(int min, int max) {
        synchronized (syncObj) {
            /*
             * The policy is read from the configuration only when it is not
             * already set, i.e. only on the first construction.
             */
            if (DEFAULT_POLICY == -1) {
                ConfigManager mgr = ConfigManager.getInstance();
                // When the property is absent, 50 (NORMAL) is used.
                DEFAULT_POLICY = (mgr.getIntProperty(
                        DEFAULT_THREADPOOL_POLICY, 50));
            }
        }

        setupThreadPool(min, max, DEFAULT_POLICY);
    }

    /**
     * Constructor.
     * 
     * @param min
     *            number of initial worker threads to maintain on hand
     * @param max
     *            maximum number of worker threads to maintain
     * @param policy
     *            one of ALL, AGGRESSIVE, NORMAL, CONSERVATIVE, or NONE
     */
    public ThreadPoolManager(int min, int max, int policy) {
        setupThreadPool(min, max, policy);
    }

    /**
     * Sets the minimum number of worker threads to maintain. Any past
     * preferences for this value are discarded.
     * 
     * @param count
     *            minimum number of worker threads
     */
    public synchronized void setMinCount(int count) {
        this.minCount = count;

        desiredCount = computeDesiredCount();

        enforceResourcePolicy();
    }

    /**
     * Returns the minimum number of worker threads this manager has been told
     * to maintain.
     * 
     * @return minimum number of worker threads
     */
    public int getMinCount() {
        return minCount;
    }

    /**
     * Sets the maximum number of worker threads this manager should maintain.
     * Past preferences for this value are discarded.
     * 
     * @param count
     *            maximum number of worker threads
     */
    public synchronized void setMaxCount(int count) {
        this.maxCount = count;

        desiredCount = computeDesiredCount();

        enforceResourcePolicy();
    }

    /**
     * Returns the maximum number of threads this manager should maintain.
     * 
     * @return maximum number of worker threads
     */
    public int getMaxCount() {
        return maxCount;
    }

    /**
     * It shuts down the thread pool manager. It destroys the idle workers and
     * sets the minimum and maximum counts to 0. Workers returned afterwards
     * via returnWorker are not pushed back in to the stack and are destroyed
     * instead.
     * 
     * <b>Note: This does not take care of killing the threads of workers that are
     * handed out.</b>
     */
    public synchronized void shutDown() {
        minCount = 0;
        maxCount = 0;
        isActive = false;
        while (!workerStack.isEmpty())
            ((Worker) workerStack.pop()).destroy();
        // Wakes callers blocked in fetchWorker(true); they fail once the manager is inactive.
        notifyAll();
        // With maxCount now 0 and policy NONE, the desired count becomes 0 and any scheduled
        // policy task is cancelled.
        setupPolicy(NONE, policyInterval);
    }

    /**
     * Sets the resource conservation policy to the given level. The change is
     * enforced immediately. The percentage must be between the range of 0 and
     * 100.
     * 
     * @param percentage
     *            of resources to conserve
     */
    public synchronized void setResourceConservationPolicy(int percentage) {
        // Values outside 0-100 are ignored silently and keep the current policy.
        if (percentage < 0 || percentage > 100)
            return;
        setupPolicy(percentage, policyInterval);

        enforceResourcePolicy();
    }

    /**
     * Sets the interval at which the resource policy is enforced. Intervals
     * below MIN_POLICY_INTERVAL are ignored.
     * 
     */
    public synchronized void setPolicyEnforcementFrequency(long millis) {
        // Values below the minimum are ignored silently and keep the current interval.
        if (millis < MIN_POLICY_INTERVAL)
            return;
        setupPolicy(resourcePolicy, millis);
    }

    /**
     * Returns the number of worker threads available immediately, i.e. only
     * current idle worker threads, not potential ones.
     * 
     * @return number of worker threads available immediately
     */
    public int getAvailableWorkerCount() {
        return workerStack.size();
    }

    /**
     * Returns the total number of working threads under a given management,
     * the sum of the number of idle ones, plus the number of outstanding
     * ones.
     * 
     * @return total number of worker threads kept or used by this manager
     */
    public int getTotalWorkerCount() {
        return workersOutstanding + workerStack.size();
    }

    /**
     * Returns an idle worker thread if one exists, creating new ones up to
     * the maximum. If all available threads are currently in use, a
     * NoAvailabilityException is thrown.
     * 
     * @return available idle worker thread
     * @exception NoAvailabilityException
     *                if all worker threads are busy
     */
    public Worker getAvailableWorker() throws NoAvailabilityException {
        return fetchWorker(false);
    }

    /**
     * Returns a worker thread that is available or entering the pool. When all
     * worker threads are currently busy, wait for one to become available
     * before returning it. The wait can be indefinite if no thread is ever
     * returned to the pool.
     * 
     * @return idle worker thread
     * @exception NoAvailabilityException
     *                if the wait for a worker fails
     */
    public Worker getWorker() throws NoAvailabilityException {
        return fetchWorker(true);
    }

    /**
     * Accepts a worker thread which has finished its work and becomes
     * idle. If the worker's thread has died, the worker is destroyed and
     * replaced in the pool by a new worker.
     * 
     * @param worker
     *            thread which has finished its work
     */
    public synchronized void returnWorker(Worker worker) {
        // this check is used to prevent any worker from being pushed back in to
        // the stack when this manager has been shut down.
        if (isActive) {
            // check if the thread died then we can only take care of it here
            if (worker.isWorkerThreadAlive()) {
                // Per the Worker id contract, a pooled worker always has id 0.
                worker.setId(0);
                workerStack.push(worker);
                workersOutstanding--;
                // Wakes callers blocked in fetchWorker(true) waiting for an idle worker.
                notifyAll();
            }
            // The thread is dead
            else {
                if (m_log.isDebugEnabled())
                    m_log.debug("thread has died - destroying worker ");

                // Destroy the current worker thread
                worker.destroy();
                // The replacement pushed below keeps the total worker count unchanged.
                workersOutstanding--;
                // Replace it with a new worker in the stack
                workerStack.push(new Worker(0, this));
                notifyAll();
            }
        }
        // dont care about the worker anymore
        else
            worker.destroy();
    }

    /**
     * Immediately resizes the number of worker threads maintained in line
     * with desired resource conservation level.
     */
    public synchronized void enforceResourcePolicy() {
        // only synchronized methods can modify this state, hence okay to call
        // this function
        setCurrentCount();
    }

    /**
     * Computes the desired goal of number of threads which this manager
     * will require as a result of the currently set maximum, minimum,
     * and resource conservation preference.
     */
    protected int computeDesiredCount() {
        // The count interpolates from maxCount (policy 0) down to minCount (policy 100), then
        // truncates.
        if (resourcePolicy == NONE)
            return maxCount;

        double desiredRatio = ((100.0 - (double) resourcePolicy) / 100.0);
        // For min 2, max 10 and policy 75 (AGGRESSIVE), the ratio is 0.25 and the result is 2 +
        // 0.25*8 = 4. NORMAL gives 6. For min 1, max 4 and NORMAL, 2.5 truncates to 2.
        double desiredCount = (minCount + desiredRatio * (maxCount - minCount));

        return (int) desiredCount;
    }

    /**
     * Sets up the thread pool while instantiating ThreadPoolManager
     * 
     */
    private void setupThreadPool(int min, int max, int policy) {
        minCount = min;
        maxCount = max;
        // Workers are created lazily by fetchWorker, so the pool starts empty regardless of min.
        workerStack = new Stack();
        // pass the default interval always
        setupPolicy(policy, DEFAULT_POLICY_INTERVAL);
    }

    /**
     * Changes the current policy and/or enforcement interval. The rules are
     * as follows:
     * 
     * 1. A policy outside 0-100 or equal to the current policy is not changed,
     * and an interval equal to the current interval is not changed. If
     * neither changes, nothing is done.
     * 
     * 2. If the policy changes and either it is NONE, the interval also
     * changes or no policy task exists, the policy task is cancelled and, if the policy is not NONE,
     * a new PolicyTask is scheduled with the new interval.
     * 
     * 3. If only the interval changes and a policy task exists, it is
     * rescheduled with the new interval.
     * 
     */
    private synchronized void setupPolicy(int policy, long interval) {

        // resourcePolicy and policyInterval both start at -1. The first call therefore always
        // takes both the policy and the interval.
        boolean changePolicy = true;
        boolean changeInterval = true;

        // ensure its in the range else
        if (policy < 0 || policy > 100)
            changePolicy = false;
        else {
            // i know the policy is in the proper range
            if (policy == resourcePolicy)
                changePolicy = false;
        }

        // see if theres a need to change interval
        if (interval == policyInterval)
            changeInterval = false;

        // no point in continuing if nothing to update
        if (!changePolicy && !changeInterval)
            return;

        // Lets start with the policy value
        if (changePolicy) {

            resourcePolicy = policy;
            desiredCount = computeDesiredCount();

            // If the policy is NONE, the interval changed or no task exists, cancel the
            // policyTask because, depending on the policy, it might be
            // set up again below

            if (policy == NONE || changeInterval || policyTask == null) {
                if (policyTask != null) {
                    policyTask.cancel();
                    policyTask = null;
                }

                // schedule this task only if its not none, because if its
                // none, its cancelled
                if (policy != NONE) {
                    policyTask = new PolicyTask(this);
                    // The first run comes one full interval after scheduling.
                    policyEnforcer.scheduleAtFixedRate(policyTask, interval,
                            interval);
                }
            }
        }
        // only the interval changed
        else if (!changePolicy && changeInterval && (policyTask != null)) {
            // update Timer Task

            policyTask.cancel();
            policyTask = null;

            policyTask = new PolicyTask(this);
            policyEnforcer.scheduleAtFixedRate(policyTask, interval, interval);
        }

        // update the interval value only if there is a change
        if (changeInterval)
            policyInterval = interval;
    }

    /**
     * Returns an idle worker thread if one exists, creating new ones up to
     * the maximum. If all available threads are currently in use, and
     * synchronous == true, it waits for one to be returned; otherwise a
     * NoAvailabilityException is thrown.
     * 
     * @return available idle worker thread
     * @exception NoAvailabilityException
     *                if no worker threads available
     */
    private synchronized Worker fetchWorker(boolean synchronous)
            throws NoAvailabilityException {

        // if there is an idle worker, reuse it and do not
        // create anything new
        if (!workerStack.isEmpty()) {
            // Counts the handed-out worker, so the worker must come back through returnWorker.
            workersOutstanding++;
            return (Worker) (workerStack.pop());
        } else {
            // The stack is empty here, so this compares only the outstanding workers against
            // maxCount.
            if ((workersOutstanding + workerStack.size()) < maxCount) {
                workersOutstanding++;
                return new Worker(0, this);
            }
            // looks like the max count limit is reached
            else {
                if (synchronous) {
                    // wait until a worker is returned to the pool
                    try {
                        // The condition is rechecked after every wake-up, because another waiter
                        // may pop the returned worker first.
                        while (workerStack.isEmpty()) {
                            if (!isActive)
                                throw new NoAvailabilityException();
                            if (m_log.isDebugEnabled())
                                m_log
                                        .debug("@@@@@@@@ NO MORE THREAD AVAILABLE @@@@@@@@");

                            // Releases the manager's monitor so returnWorker can push a worker and
                            // notify.
                            wait(); // give up the lock

                            if (m_log.isDebugEnabled())
                                m_log.debug("@@@@@@@@ NEW THREAD AVAILABLE @@@@@@@@");
                        }
                    } catch (Exception e) {
                        if (m_log.isDebugEnabled())
                            m_log.debug("no threads available", e);
                        // An interruption while waiting is reported as NoAvailabilityException.
                        throw new NoAvailabilityException();
                    }

                    workersOutstanding++;
                    return (Worker) (workerStack.pop());
                } else {
                    if (m_log.isDebugEnabled())
                        m_log
                                .debug("@@@@@@@@ NO MORE THREAD AVAILABLE @@@@@@@@");
                    throw new NoAvailabilityException();
                }
            }
        }
    }

    /**
     * Resizes the current number of worker threads to reach the desired number.
     * This preference is compared with the number of outstanding worker threads
     * plus the number of unused worker threads in hand. If the number is too
     * large, extra idle worker threads are destroyed, if they exist.
     * Outstanding threads are not affected.
     */
    private void setCurrentCount() {
        // The pool only ever shrinks here. A positive "required" adds no workers, because
        // fetchWorker creates them on demand.
        int total = getTotalWorkerCount();
        int required = desiredCount - total;
        if (required == 0)
            return;
        else if (required < 0) {
            // too many alive ! kill a few idle ones, dont worry about
            // outstanding ones

            int toRemove = Math.min(Math.abs(required), workerStack.size());

            for (int i = 0; i < toRemove; i++)
                ((Worker) workerStack.pop()).destroy();
        }
    }
}

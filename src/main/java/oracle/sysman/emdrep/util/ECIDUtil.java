package oracle.sysman.emdrep.util;

import oracle.dms.context.DMSContextManager;
import oracle.dms.context.ExecutionContext;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Utility class for log-related ECID functions.
 */
public class ECIDUtil
{
    private static Log4jLogger m_log = Log4jLogger.getInstance(ECIDUtil.class);

    /**
     * Clears any ECID context for the current thread.
     */
    public static void clearECID() {
        // Checking hasContext first means no context is created only to be deactivated. With no
        // active context this method does nothing.
        if (DMSContextManager.hasContext()) {
            ExecutionContext currentContext = ExecutionContext.get();
            currentContext.deactivate();
            if (m_log.isDebugEnabled()) {
                m_log.debug("ECID cleared.");
            }
        }
    }

    /**
     * Clears any existing ECID context and generates a new one for the current thread.
     * This should only be used to create a BRAND NEW ECID context.  It will
     * destroy any existing ECID context.
     *
     * @return the generated ECID context.
     */
    public static ExecutionContext clearAndGenerateECID() {
        // Deactivating first makes the get() inside generateECID build a fresh context instead of
        // returning the one already active.
        clearECID();
        return generateECID();
    }

    /**
     * Generates a new ECID context for the current thread; this method must be used carefully. Do not use this method unless starting a BRAND NEW ECID
     *  context.  A call to get() always results in the generation of a new context
     *  if one does not already exist.
     *
     * @return the generated ECID context.
     */
    public static ExecutionContext generateECID() {
        // get() returns the active context if there is one, so a new ECID is produced only when
        // none exists on this thread.
        ExecutionContext retValue = ExecutionContext.get();

        if (m_log.isDebugEnabled()) {
            m_log.debug("ECID generated.");
        }

        return retValue;
    }

    /**
     * Returns the current ECID for the thread.  This method does not result in the generation
     * of a new ECID if a context is not yet available.
     *
     * @return the current ECID context
     */
    public static ExecutionContext getECID() {
        ExecutionContext retValue = null;

        // The hasContext guard keeps this read-only, because get() alone would create a context.
        // Returns null when the thread has none.
        if (DMSContextManager.hasContext()) {
            retValue = ExecutionContext.get();
        }

        return retValue;
    }

    /**
     * Stashes the ECID context of the current thread using the given key.
     *
     * @param key the key (lookup string) to be used to identify the stashed context.
     */
    public static void stashECID(Object key) {
        ExecutionContext.stash(key);

        if (m_log.isDebugEnabled()) {
            m_log.debug("ECID stashed.");
        }
    }

    /**
     * Unstashes a stashed ECID context
     * with the given key.
     *
     * @param key the key (lookup string) to be used to identify the stashed context.
     *
     * @return the ECID context unstashed.
     */
    public static ExecutionContext unstashECID(Object key) {
        ExecutionContext retValue = null;

        // The key must be the same one given to stashECID for that context.
        retValue = ExecutionContext.get(key);

        if (m_log.isDebugEnabled()) {
            m_log.debug("ECID " + retValue.getIDasString() + " unstashed.");
        }

        return retValue;
    }

    /**
     * Serialize the current ECID context for the current thread, using some reversible algorithm.
     *
     * @return a serialized form of the ec id.
     */
    public static String wrapECID() {
        String retValue = null;

        retValue = ExecutionContext.wrapContext();

        if (m_log.isDebugEnabled()) {
            m_log.debug("ECID wrapped as " + retValue);
        }

        return retValue;
    }

    /**
     * Read a wrapped ECID context, and continue it on this thread.
     *
     * @param context the encoded format of text that represents the context
     *
     * @return the ecid context for the current thread, or null if the context could not be unwrapped
     */
    public static ExecutionContext unwrapECID(String context) {
        boolean success = false;
        ExecutionContext retValue = null;

        // unwrap only reports success as a boolean. On success the context is active on this
        // thread, so it is read back through getECID.
        success = ExecutionContext.unwrap(context);

        if (success) {
            if (m_log.isDebugEnabled()) {
                m_log.debug("ECID successfully unwrapped");
            }

            retValue = getECID();
        } else {
            if (m_log.isDebugEnabled()) {
                m_log.debug("Unable to unwrap ECID " + context);
            }
        }

        return retValue;
    }
}

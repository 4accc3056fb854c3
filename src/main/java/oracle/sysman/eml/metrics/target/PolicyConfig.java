/*
 * Holds the thresholds, occurrence count, prevent-override flag and corrective action names that
 * one key value of a policy is checked against. Key, order, thresholds, occurrences and prevent
 * flag are fixed at construction; only the corrective action names and message can change
 * afterwards. Policy keeps one of these per key value and copies each one through clone.
 */
package oracle.sysman.eml.metrics.target;

import java.io.Serializable;

/**
 * The settings of one policy (metric threshold) for one key value; the key value " " holds the
 * default that applies to every row without its own settings. Lower evaluation orders are
 * checked first.
 */
public class PolicyConfig implements Serializable, Cloneable
{
    private String m_keyValue;
    private int    m_evalOrder;
    private String m_warningThreshold;
    private String m_criticalThreshold;
    private int    m_numOccurrences;
    private int    m_preventOverride;
    private String m_warningCAName;
    private String m_criticalCAName;
    private String m_message;

    public PolicyConfig(String keyValue, int evalOrder, String warningThreshold,
        String criticalThreshold, int numOccurrences, int preventOverride)
    {
        m_keyValue = keyValue;
        m_evalOrder = evalOrder;
        m_warningThreshold = warningThreshold;
        m_criticalThreshold = criticalThreshold;
        m_numOccurrences = numOccurrences;
        m_preventOverride = preventOverride;
    }

    public String getKeyValue() { return m_keyValue; }
    public int getEvalOrder() { return m_evalOrder; }
    public String getWarningThreshold() { return m_warningThreshold; }
    public String getCriticalThreshold() { return m_criticalThreshold; }
    public int getNumOccurrences() { return m_numOccurrences; }
    public int getPreventOverride() { return m_preventOverride; }
    public String getWarningCAName() { return m_warningCAName; }
    public void setWarningCAName(String name) { m_warningCAName = name; }
    public String getCriticalCAName() { return m_criticalCAName; }
    public void setCriticalCAName(String name) { m_criticalCAName = name; }

    public String getMessage() { return m_message; }
    public void setMessage(String message) { m_message = message; }

    /**
     * A field-by-field copy is enough: every field is an int or an immutable String, so setters
     * called on the copy leave the original untouched, which Policy.clone relies on to keep its
     * copied settings separate.
     */
    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // Unreachable while the class implements Cloneable; it is rethrown unchecked so
            // callers need no catch.
            throw new IllegalStateException(e);
        }
    }
}

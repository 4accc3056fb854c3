/*
 * Checked exception carrying an error id beside its message; createSetting raises it with the
 * returned database status.
 */
package oracle.sysman.core.model.creds.pdp;

public class ProcessingAbortException extends Exception {
    private String m_errorId;

    public ProcessingAbortException(String message, String errorId) {
        super(message);
        m_errorId = errorId;
    } 

    public String getErrorId() {
        return m_errorId;
    }
}

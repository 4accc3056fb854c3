package oracle.sysman.emdrep.notification;

/**
 * A key column or context column of an event: its label, the message id of the label, and
 * its value.
 */
public class ColumnInfo
{
    private String m_label;
    private String m_nlsId;
    private String m_value;

    public ColumnInfo(String label, String nlsId, String value)
    {
        m_label = label;
        m_nlsId = nlsId;
        m_value = value;
    }

    public String getLabel()
    {
        return m_label;
    }

    public String getValue()
    {
        return m_value;
    }
}

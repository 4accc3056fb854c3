package oracle.sysman.emdrep.notification;

/**
 * One named value of a notification's content, with an optional link (for mail).
 */
public class ContentItem
{
    private String m_name;
    private String m_value;
    private String m_link;

    public ContentItem(String name, String value, String link)
    {
        m_name = name;
        m_value = value;
        m_link = link;
    }

    public String getName()
    {
        return m_name;
    }

    public String getValue()
    {
        return m_value;
    }

    public String getLink()
    {
        return m_link;
    }
}

package oracle.sysman.emSDK.sec.audit;

import java.util.StringTokenizer;

public class AuditRecordNVPair {

    //data members
    private String m_name  = null;
    private String m_value = null;
    private String m_id    = "";

    //constructor
    public AuditRecordNVPair(String name, String value) {
        m_name = name;
        m_value = value;
    }

    public AuditRecordNVPair() {}

    public void setName(String name) {
        m_name = name;
        m_id = "";
    }

    public String getName() {
        return m_name;
    }

    public void setValue(String value) {
        m_value = value;
    }

    public String getValue() {
        return m_value;
    }

    // builds an id from the reversed first half of the name (blanks as '_')
    // followed by a token of the name; only for names of at most two tokens
    public String getId() {
        StringTokenizer st = new StringTokenizer(m_name);
        int count = st.countTokens();

        int len = m_name.length();

        int finLen = 0;

        char[] fpChars = new char[len];

        for (int i = 0; i < len; i++) {
            char ch = m_name.charAt(len - 1 - i);

            if (ch != ' ') {
                fpChars[i] = ch;
            } else {
                fpChars[i] = '_';
            }

            if (i > len / 2) {
                finLen = i;
                break;
            }
        }

        while (st.hasMoreTokens() && count <= 2) {
            m_id = new String(fpChars, 0, finLen) + st.nextToken();
        }

        return m_id;
    }
}

/*
 * Describes one custom audit attribute: its name, display name, a required flag stored as an int
 * in which only 1 means required, and a value set later. getId derives an identifier from the
 * name. clone copies the name, display name and required flag, but not the value or a computed id.
 */
package oracle.sysman.emdrep.audit;

import java.util.StringTokenizer;

public class AuditCustomAttribute implements Cloneable
{
    private String m_caName = null;
    private String m_caDisplayName = null;
    private int m_caRequired = 0;
    private String m_caValue = null;
    private String m_id = "";

    public AuditCustomAttribute(String caName, String caDisplayName, int caRequired)
    {
        this.m_caName = caName;
        this.m_caDisplayName = caDisplayName;
        this.m_caRequired = caRequired;
    }

    @Override
    protected Object clone()
    {
        AuditCustomAttribute obj =
                new AuditCustomAttribute(this.m_caName, this.m_caDisplayName, this.m_caRequired);
        return obj;
    }

    public String getCAName()
    {
        return m_caName;
    }

    public void setCAName(String caName)
    {
        this.m_caName = caName;
    }

    public String getCADisplayName()
    {
        return m_caDisplayName;
    }

    public void setCADisplayName(String caDisplayName)
    {
        this.m_caDisplayName = caDisplayName;
    }

    public boolean isCARequired()
    {
        if (this.m_caRequired == 1)
            return true;
        else
            return false;
    }

    public void setCARequired(int caRequired)
    {
        this.m_caRequired = caRequired;
    }

    public String getCAValue()
    {
        return m_caValue;
    }

    public void setCAValue(String caValue)
    {
        this.m_caValue = caValue;
    }
    
    /**
     * Id of the custom attribute: the name read backwards up to just past its middle,
     * spaces replaced by underscores, followed by the last token of the name when
     * the name has at most two tokens.
     */
    public String getId()
    {
    	// For "Cost Center" (11 characters) the loop copies "retneC", the reversed characters at
    	// indexes 0 to 5. The name has two tokens, so the id becomes "retneCCenter".
    	StringTokenizer st = new StringTokenizer(this.m_caName);
    	int count = st.countTokens();
    	int len = this.m_caName.length();
    	int finLen = 0;
    	char[] fpChars = new char[len];
    	
    	for (int i = 0; i < len; i++)
    	{
    		char ch = this.m_caName.charAt(len - 1 - i);
    		if( ch != ' ' )
    			fpChars[i] = ch;
    		else
    			fpChars[i] = '_';
    		// Stops at the first index past len/2, so a name of two characters or fewer leaves
    		// finLen at 0 and produces no reversed prefix.
    		if (i > len/2)
    		{
    			finLen = i;
    			break;
    		}
    	}	
    	
    	// With more than two tokens the loop body never runs, and the previously stored id,
    	// initially empty, is returned; with one or two tokens the last token wins.
    	while(st.hasMoreTokens() && (count <= 2))
    	{
    		m_id = new String(fpChars, 0, finLen ) + st.nextToken();
    	}
    	return m_id;
    }
}

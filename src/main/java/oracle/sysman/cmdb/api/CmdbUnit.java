/*
 * A unit described by a name, a multiplier that is 1.0 until set, and an optional list of
 * synonyms. All three are set through plain setters with no checks, and toString prints them as a
 * labeled block.
 */
package oracle.sysman.cmdb.api;

/**
 * A unit with a name, a multiplier and synonyms.
 */
public class CmdbUnit {

    private String m_name = null;
    private double m_multiplier = 1.0;
    private String[] m_synonyms = null;

    public double getMultiplier() {
        return m_multiplier;
    }
    
    public String getName() {
        return m_name;
    }
    
    public String[] getSynonyms() {
        return m_synonyms;
    }

    public void setMultiplier( double multiplier ) {
        m_multiplier = multiplier;
    }
    
    public void setName( String name ) {
        m_name = name;
    }
    
    public void setSynonyms( String[] synonyms ) {
        m_synonyms = synonyms;
    }

    public String toString() {
        String out = "\n UNIT:" + "\n multiplier: " + m_multiplier + "\n name: "
                + m_name + "\n SYNONYMS: ";
       // A null synonym array prints nothing after the label; otherwise the entries are joined
       // with ", ", e.g. {"ms","msec"} gives "ms, msec".
       if (null != m_synonyms ) {
        for ( int j = 0; j < m_synonyms.length; j++ ) { 
           if ( 0 < j ) out += ", ";
           out += m_synonyms[ j ] ;
        }
       }
        return out;
    }
}

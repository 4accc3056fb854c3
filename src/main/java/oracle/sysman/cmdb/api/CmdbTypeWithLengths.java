/*
 * Abstract basic type that adds a maximum and a minimum length to what CmdbBasicType holds. Both
 * start at -1 until set. The copy constructor carries them over after the parent copy, so subclass
 * copy constructors such as CmdbRawType's keep the limits.
 */
package oracle.sysman.cmdb.api;

/**
 * basic type with minimum and maximum lengths
 */
public abstract class CmdbTypeWithLengths extends CmdbBasicType {

    /**
     * Both lengths stay -1 until their setter runs.
     */
    private long m_maxLength = -1L;
    private long m_minLength = -1L;

    public CmdbTypeWithLengths(CmdbTypeWithLengths source) {
        super(source);
        m_maxLength = source.m_maxLength;
        m_minLength = source.m_minLength;
    }

    public CmdbTypeWithLengths(CmdbTypeName typeName, String description,
            String nlsId, CmdbQualifier[] qualifiers, String author, int version) {
        super(typeName, description, nlsId, qualifiers, author, version);
    }

    public long getMaxLength() {
        return m_maxLength;
    }

    public long getMinLength() {
        return m_minLength;
    }

    public void setMaxLength(long maxLength) {
        m_maxLength = maxLength;
    }

    public void setMinLength(long minLength) {
        m_minLength = minLength;
    }

    public String toString() {
        // Appends both lengths to the parent's text, e.g. "\n maxLength: 4000\n minLength: -1"
        // when only the maximum was set.
        return new StringBuilder().append(super.toString()).append("\n maxLength: ").append(
                m_maxLength).append("").append("\n minLength: ").append(m_minLength).toString();
    }
}

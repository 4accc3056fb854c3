package oracle.sysman.provision.dlib.api;

public enum InterpreterType
{
    /**
     * Command interpreter for perl
     */
    PERL("perl"), // $NON-NLS-1$

    /**
     * Command interpreter for shell
     */
    SHELL("sh"); // $NON-NLS-1$

    private final String m_sTypeValue;

    /**
     * Returns the command value, such as "sh" for SHELL, not the constant name. Use getType to map
     * it back, not valueOf.
     */
    public String toString()
    {
        return m_sTypeValue;
    }
    
    /**
     * @param typeValue
     *        {@code String} Interpreter Type
     * @return {@code InterpreterType} if typeValue is resolvable else {@code null}
     */
    public static InterpreterType getType(String typeValue)
    {
        // Matching is exact and case sensitive. Anything else, null included, gives null.
        if ("perl".equals(typeValue))
        {
            return PERL;
        }
        else if ("sh".equals(typeValue))
        {
            return SHELL;
        }
        return null;
    }

    /**
     * @param typeValue
     *        {@code String} Type value
     */
    private InterpreterType(String typeValue)
    {
        m_sTypeValue = typeValue;
    }
}

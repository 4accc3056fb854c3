package oracle.sysman.provision.dsvc.api.log;

import java.util.logging.Level;

import oracle.sysman.provision.dsvc.impl.DSVCImplManager;

/**
 * The log levels of a deployment instance's log, by the codes stored in the repository
 * parameter that GetLogLevel decodes. Each level registers itself with DSVCImplManager.
 */
public enum LogLevel
{
    SEVERE(0, Level.SEVERE),
    WARNING(1, Level.WARNING),
    INFO(2, Level.INFO),
    CONFIG(3, Level.CONFIG),
    FINE(5, Level.FINE),
    FINER(6, Level.FINER),
    FINEST(7, Level.FINEST);

    private final int m_iCode;
    private final Level m_oLevel;

    LogLevel(int iCode, Level level)
    {
        m_iCode = iCode;
        m_oLevel = level;
        DSVCImplManager.instance().getLogLevels().put(iCode, this);
    }

    public int getCode()
    {
        return m_iCode;
    }

    public Level getLevel()
    {
        return m_oLevel;
    }
}

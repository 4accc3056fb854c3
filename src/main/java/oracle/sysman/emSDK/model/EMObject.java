package oracle.sysman.emSDK.model;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Locale;

import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Base of the page data objects (page- or view-scoped beans that a page binds to). An
 * object knows the target it shows, loads its data in initializeData, and reaches the
 * repository and the user's locale through the current execution context.
 */
public abstract class EMObject
{
  private static final Log4jLogger s_log = Log4jLogger.getLogger(EMObject.class);

  private String m_targetName;
  private String m_targetType;
  private boolean m_initialized = false;
  private Locale m_locale;
  private Connection m_connection;

  /**
   * Loads the object's data. Subclasses that hold data override it; this one has none.
   */
  public void initializeData()
  {
    setInitialized(true);
  }

  /** Whether the object's data has been loaded (and not reset since). */
  public boolean isInitialized()
  {
    return m_initialized;
  }

  protected void setInitialized(boolean initialized)
  {
    m_initialized = initialized;
  }

  /** Forgets the loaded data, so that it is loaded again when next needed. */
  public void reset()
  {
    setInitialized(false);
  }

  /**
   * The connection set on this object; else the repository connection of the current request,
   * or null when none can be had.
   */
  public Connection getConnection()
  {
    if (m_connection != null)
      return m_connection;
    try
    {
      return EMExecutionContext.getExecutionContext().getConnection();
    }
    catch (SQLException e)
    {
      s_log.error("Unable to get a repository connection", e);
      return null;
    }
  }

  /** Makes the object use this connection rather than the current request's. */
  public void setConnection(Connection connection)
  {
    m_connection = connection;
  }

  /** The locale set on this object; else the locale of the current user. */
  public Locale getLocale()
  {
    if (m_locale != null)
      return m_locale;
    return EMExecutionContext.getExecutionContext().getLocale();
  }

  /** Makes the object use this locale rather than the current user's. */
  public void setLocale(Locale locale)
  {
    m_locale = locale;
  }

  public String getTargetName()
  {
    return m_targetName;
  }

  public void setTargetName(String targetName)
  {
    m_targetName = targetName;
  }

  public String getTargetType()
  {
    return m_targetType;
  }

  public void setTargetType(String targetType)
  {
    m_targetType = targetType;
  }
}

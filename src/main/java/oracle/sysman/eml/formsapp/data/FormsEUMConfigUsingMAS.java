/*
 * Reads and changes the end-user monitoring settings of the application sections in a Forms web
 * configuration over JMX. The constructor looks up the target's host and topology node MBean name
 * in the repository. Each later retrieve or update opens a JMX connection with the stored user
 * name and password, finds the config MBean whose name key is formsweb.cfg under that topology
 * node, and works on its application sections. The connection is closed in a finally block.
 * Section data travels as a Hashtable from section name to a Hashtable holding monitoringOn and
 * eumURL, and updates run inside a configuration session that is committed at the end or rolled
 * back on failure.
 */
package oracle.sysman.eml.formsapp.data;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.sysman.eml.formsapp.FormsConfigException;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * This class SUPPORTS EUM configuration through a JMX connection to the
 * forms configuration MBeans.
 */

public class FormsEUMConfigUsingMAS implements FormsEUMConfigHelper {

  /**
   * JMX service URL string; it is parsed only when a connection is opened, so a malformed value
   * surfaces on the first retrieve or update, not in the constructor.
   */
  private String                 url;

  /**
   * Non-null only while a public retrieve or update call is running; closeConnection clears it in
   * each call's finally block.
   */
  private MBeanServerConnection  m_connection;

  private JMXConnector           m_connector;

  /**
   * Cached across calls, so the topology node is searched only until a formsweb.cfg MBean has been
   * found once for this instance.
   */
  private ObjectName             formswebCfgMBean;

  private String                 formsName;

  private String                 formsType;

  /**
   * Stays empty when the repository query returns no rows.
   */
  private String                 host          = "";

  /**
   * Keyed by property name; since the query filters on ObjectName, it holds at most that one
   * entry, and the last row read wins.
   */
  private HashMap<String, String>     topologyKey   = new HashMap<String, String>();

  private String                 userName;

  private String                 password;

  /**
   * Becomes true only when retrieveConfigSections finishes without an exception.
   */
  private boolean                hasPrivilege;

  private final String           EUM_ENABLED_PROP_NAME = "EndUserMonitoringEnabled";

  private final String           EUM_URL_PROP_NAME = "EndUserMonitoringURL";

  private final String           TRUE          = "true";

  private final String           FALSE         = "false";

  // property in mgmt_target_properties holding the topology node MBean name
  private static final String    OBJECT_NAME_PROP         = "ObjectName";

  // SQL used to retrieve the forms host and topology node MBean name
  private final String	      GET_OBJECT_NAME_SQL 
        	                      = "SELECT t.host_name, tp.property_name, tp.property_value "
          	                       + "FROM mgmt_targets t, mgmt_target_properties tp "
          	                       + "WHERE t.target_name = ? AND t.target_type = ? "
          	                       + "AND t.target_guid = tp.target_guid "
          	                       + "AND tp.property_name = ?";
  
  /**
   * The repository query runs right away, so an SQL failure is thrown from the constructor as a
   * FormsConfigException.
   */
  public FormsEUMConfigUsingMAS(
    String formsName,
    String formsType,
    String url,
    OracleConnection connection) throws FormsConfigException
  {
    this.formsName = formsName;
    this.formsType = formsType;
    this.url = url;
    init(connection);
  }

  /**
   * This method connects to REPOSITORY to retrieve the forms target info
   * 
   * 
   * @param conn -
   *            connection to the REPOSITORY
   */
  private void init(OracleConnection conn) throws FormsConfigException
  {
    OraclePreparedStatement stmt = null;
    ResultSet cursor = null;
    try 
    {
      String sql = GET_OBJECT_NAME_SQL;
      stmt = (OraclePreparedStatement) conn.prepareStatement(sql);
      stmt.setString(1, formsName);
      stmt.setString(2, formsType);
      stmt.setString(3, OBJECT_NAME_PROP);
      
      cursor = stmt.executeQuery();
      
      // Each row overwrites host, so with several matching rows the values from the last row are
      // kept; with no rows the MBean lookup in the later calls is skipped.
      while (cursor.next())
      {
        host = cursor.getString(1);
        topologyKey.put(cursor.getString(2), cursor.getString(3));
      }
      
    } catch (SQLException sqle)
    {
      throw new FormsConfigException(sqle.getMessage());
    } finally
    {
      // Closing here covers both the success path and the rethrown SQL error.
      JDBCUtil.close(stmt, cursor);
    }
  }

  /**
   * This method establishes a JMXConnection to the given url using the
   * stored user name and password.
   * 
   * @throws FormsConfigException
   */
  private void establishConnection() throws FormsConfigException
  {
    try
    {
      // The user name and password must be set before the first retrieve or update. The connection
      // opened here is kept in m_connection until the calling method closes it.
      HashMap<String, Object> env = new HashMap<String, Object>();
      // JMX connectors take the credentials as a two-element String array of user name then
      // password under JMXConnector.CREDENTIALS.
      String[] credentials = new String[] { userName, password };
      env.put(JMXConnector.CREDENTIALS, credentials);
      JMXServiceURL jmxUrl = new JMXServiceURL(url);
      m_connector = JMXConnectorFactory.connect(jmxUrl, env);
      m_connection = m_connector.getMBeanServerConnection();
    } catch (IOException ioe)
    {
      throw new FormsConfigException(ioe.getMessage());
    } catch (SecurityException se)
    {
      // the admin server refused the user name and password
      throw new FormsConfigException(se.getMessage());
    }


  }

  private void closeConnection()
  {
    if (m_connector != null)
    {
      try
      {
        m_connector.close();
      } catch (IOException ioe)
      {
        // the connection is discarded either way
      }
    }
    // Clearing both fields makes the next public call reconnect through establishConnection.
    m_connector = null;
    m_connection = null;
  }

  /**
   * This method queries the forms web configuration on the remote
   * machine and returns every application section with its EUM settings.
   * 
   * 
   * @return Hashtable with building blocks for page.
   */
  @Override
  public Hashtable<String, Object> retrieveConfigSections() throws FormsConfigException
  {
    Exception ex = null;
    try
    {
      if (m_connection == null)
      {
        establishConnection();
      }
      if (formswebCfgMBean == null && topologyKey.get(OBJECT_NAME_PROP) != null)
      {
        ObjectName topoNode = new ObjectName(topologyKey.get(OBJECT_NAME_PROP));
        // The topology node's configMBeans operation takes no arguments and returns the names of
        // its config MBeans; only the one whose name key is formsweb.cfg is used.
        ObjectName[] formsConfigMBeans = (ObjectName[]) m_connection.invoke(topoNode, "configMBeans", null, null);
        formswebCfgMBean = null;
        for (int i = 0; i < formsConfigMBeans.length; i++)
        {
          String name = formsConfigMBeans[i].getKeyProperty("name");

          if (name.equals("formsweb.cfg"))
          {
            formswebCfgMBean = formsConfigMBeans[i];
            break;
          }
        }
      }

      // Each element's string form is parsed as an ObjectName, so an element that is not a valid
      // ObjectName string ends the call with a MalformedObjectNameException.
      Object[] appSection = (Object[]) m_connection.getAttribute(formswebCfgMBean, "AppsSectionNames");
      Vector<ObjectName> sectionsNames = new Vector<ObjectName>();
      for (int i = 0; i < appSection.length; i++)
      {
        sectionsNames.add(new ObjectName(appSection[i].toString()));
      }
      Hashtable<String, Object> sectionsList = new Hashtable<String, Object>();
      for (int j = 0; j < sectionsNames.size(); j++)
      {
        String sectionName = sectionsNames.get(j).getKeyProperty("name");
        Hashtable<String, String> sectionProperties = new Hashtable<String, String>();
        // The default holds unless the remote value matches "true" ignoring case; for example
        // "TRUE" is lowercased to "true" and gives "yes", while "1" or a missing value gives "no".
        sectionProperties.put("monitoringOn", "no");

        String eumEnabled = (String) m_connection.invoke(sectionsNames.get(j), "getProperty",
          new Object[] { EUM_ENABLED_PROP_NAME }, new String[] { String.class.getName() });
        if (eumEnabled != null && eumEnabled.toLowerCase().equals(TRUE))
        {
          sectionProperties.put("monitoringOn", "yes");
        }

        String eumUrl = (String)m_connection.invoke(sectionsNames.get(j), "getProperty", new Object[]{EUM_URL_PROP_NAME}, new String[]{ String.class.getName()});
        // A blank or whitespace-only URL leaves the eumURL key out entirely, so callers must treat
        // a missing key as no URL.
        if (eumUrl != null && !eumUrl.trim().equals(""))
        {
          sectionProperties.put("eumURL", eumUrl);
        }

        sectionsList.put(sectionName, sectionProperties);
      }
      hasPrivilege = true;
      return sectionsList;
    } catch (InstanceNotFoundException infe)
    {
      ex = infe;
    } catch (MBeanException mbe)
    {
      ex = mbe;
    } catch (ReflectionException re)
    {
      ex = re;
    } catch (IOException ioe)
    {
      ex = ioe;
    } catch (MalformedObjectNameException mone)
    {
      ex = mone;
    } catch (AttributeNotFoundException anfe)
    {
      ex = anfe;
    } finally
    {
      closeConnection();
    }

    // Reached only after one of the checked JMX exceptions above was caught, with the connection
    // already closed; unchecked exceptions pass through without this wrapping.
    throw new FormsConfigException(ex.getMessage());
  }

  /**
   * This method updates the forms web configuration file on the remote
   * machine according to the content of the list.
   * 
   * @param sectionsList,
   *            hashtable that contains information.
   */
  @Override
  public void updateConfigSections(Hashtable<String, Object> sectionsList) throws FormsConfigException
  {
    ObjectName session = null;
    try
    {
      // Values are normalised before any connection is opened, so the caller's "yes"/"no" and
      // "none" forms become what the configuration stores.
      Hashtable<String, Object> sections = updateSectionsList(sectionsList);
      if (m_connection == null)
      {
        establishConnection();
      }
      ObjectName configSessionManager = new ObjectName("oracle.as.jmx:type=ConfigurationSessionManager");
      // Creating the session before any change lets every setProperty and addAppsSection below be
      // committed or rolled back together.
      session = (ObjectName) m_connection.invoke(configSessionManager,
        "createSession", new Object[]{}, new String[]{});
      if (formswebCfgMBean == null && topologyKey.get(OBJECT_NAME_PROP) != null)
      {
        ObjectName topoNode = new ObjectName(topologyKey.get(OBJECT_NAME_PROP));
        ObjectName[] formsConfigMBeans = (ObjectName[]) m_connection.invoke(topoNode, "configMBeans", null, null);
        formswebCfgMBean = null;
        for (int i = 0; i < formsConfigMBeans.length; i++)
        {
          String name = formsConfigMBeans[i].getKeyProperty("name");

          if (name.equals("formsweb.cfg"))
          {
            formswebCfgMBean = formsConfigMBeans[i];
          }
        }
      }

      Object[] appSection = (Object[]) m_connection.getAttribute(formswebCfgMBean, "AppsSectionNames");
      Vector<ObjectName> sectionsNames = new Vector<ObjectName>();

      for (int i = 0; i < appSection.length; i++)
      {
        sectionsNames.add(new ObjectName(appSection[i].toString()));
      }

      ObjectName section = null;
      String sectionName = null;
      Hashtable<String, String> sectionProperties = null;
      for (int j = 0; j < sectionsNames.size(); j++)
      {
        section = sectionsNames.get(j);
        sectionName = section.getKeyProperty("name");
        // Only sections present both remotely and in the input are changed; remote sections
        // missing from the input keep their settings.
        if (sections.containsKey(sectionName))
        {
          sectionProperties = (Hashtable<String, String>)sections.get(sectionName);
          
          m_connection.invoke(sectionsNames.get(j), "setProperty", new Object[] { EUM_ENABLED_PROP_NAME,
                sectionProperties.get("monitoringOn")}, new String[] { String.class.getName(), String.class.getName() });
            
          // After normalisation a missing or "none" URL arrives here as an empty string, so the
          // stored URL is overwritten with an empty value.
          m_connection.invoke(sectionsNames.get(j), "setProperty", new Object[] { EUM_URL_PROP_NAME,
            sectionProperties.get("eumURL")}, new String[] { String.class.getName(), String.class.getName() });
        
          // Removal marks the section as handled; because updateSectionsList returns the caller's
          // own table, the entry is also removed from sectionsList.
          sections.remove(sectionName);
        }
      }

      // sections still left are not in the configuration yet, add them
      for (Enumeration<String> e = sections.keys(); e.hasMoreElements();) {
        sectionName = e.nextElement();
        sectionProperties = (Hashtable<String, String>)sectionsList.get(sectionName);
        String sectionBody = "";
        // After normalisation this is always "true" or "false", so the enabled line is always
        // written for a new section.
        String propValue = sectionProperties.get("monitoringOn");
        if (propValue != null && !propValue.trim().equals(""))
        {
          sectionBody += EUM_ENABLED_PROP_NAME + "=" + propValue + "\n";
        }
        propValue = sectionProperties.get("eumURL");
        if (propValue != null && !propValue.trim().equals(""))
        {
          sectionBody += EUM_URL_PROP_NAME + "=" + propValue + "\n";
        }

        // For example a new section "app1" with monitoringOn "true" and eumURL "" is added with an
        // empty second argument and the body "EndUserMonitoringEnabled=true\n".
        Object[] params = { sectionName, "", sectionBody };
        String[] sig = { String.class.getName(), String.class.getName(), String.class.getName() };
        m_connection.invoke(formswebCfgMBean, "addAppsSection", params, sig);
      }
      
    
      // Commit happens only after every existing section is set and every new section is added.
      m_connection.invoke(session, "commitSession", new Object[]{}, new String[]{});
    } catch (Exception e)
    {
      // nothing to roll back when no session was created
      if (session != null)
      {
        try
        {
          // If the rollback itself fails, its error is thrown instead of the original one.
          m_connection.invoke(session, "rollbackSession", new Object[]{}, new String[]{});
        }catch(InstanceNotFoundException infe)
        {
          throw new FormsConfigException(infe.getMessage());
        }catch(MBeanException mbe)
        {
          throw new FormsConfigException(mbe.getMessage());
        }catch(ReflectionException re)
        {
          throw new FormsConfigException(re.getMessage());
        }catch(IOException ioe)
        {
          throw new FormsConfigException(ioe.getMessage());
        }
      }
      // After a successful rollback, the original error's message is reported.
      throw new FormsConfigException(e.getMessage());
    } finally
    {
      closeConnection();
    }
  }

  /**
   * Rewrites the table in place and returns the same object: monitoringOn becomes "true" only for
   * exactly "yes" and "false" for anything else or a missing value, and a missing or "none" eumURL
   * becomes an empty string.
   */
  private Hashtable<String, Object> updateSectionsList(Hashtable<String, Object> sectionsList)
  {
    for (Enumeration<String> k = sectionsList.keys(); k.hasMoreElements();)
    {
      String section = k.nextElement();
      Hashtable<String, String> sectionProperties = (Hashtable<String, String>)sectionsList.get(section);
      String monitoring = sectionProperties.get("monitoringOn");
      if (monitoring != null && monitoring.equals("yes"))
      {
        monitoring = TRUE;
      } else
      {
        monitoring = FALSE;
      }
      sectionProperties.put("monitoringOn", monitoring);
      String url = sectionProperties.get("eumURL");
      // Any other URL, including one of only spaces, is kept unchanged here.
      if (url == null || url.equals("none"))
      {
        sectionProperties.put("eumURL", "");
      }
    }

    return sectionsList;
  }

  /*************************************************************************
   * *****************Setter/Getter Methods********************
   * **********************************************************************
   */
  @Override
  public void setUserName(String userName) {
    this.userName = userName;
  }

  @Override
  public String getUserName() {
    return userName;
  }

  @Override
  public void setPassword(String password) {
    this.password = password;
  }

  @Override
  public void setHasPrivilege(boolean hasPrivilege) {
  }

  /**
   * Reports true only after retrieveConfigSections has completed at least once on this instance.
   */
  @Override
  public boolean getHasPrivilege()
  {
    return hasPrivilege;
  }

  @Override
  public String getHost()
  {
    // Host name taken from the last repository row read in init, or an empty string when no row
    // matched.
    return host;
  }
}

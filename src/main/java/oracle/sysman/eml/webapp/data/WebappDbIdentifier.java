/*
 * Looks up the connect string and schema recorded in mgmt_e2e_sql_conn for a connection GUID and
 * wraps them in an immutable identifier. getDbIdentifier checks a static Hashtable keyed by the
 * GUID text first and queries the repository only on a miss, then stores the result for later
 * calls. The constructor replaces null values with a localized not-available message and asks
 * WebappUtil.getDatabaseByConnectString for a display form and a managed-database flag.
 * getDbIdentifierProxy builds an uncached identifier whose connect string and schema are both the
 * localized multiple-connections text.
 */
package oracle.sysman.eml.webapp.data;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

import javax.servlet.ServletException;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.tgt.home.HomeUtil;
import oracle.sysman.eml.webapp.WebappStr;
import oracle.sysman.eml.webapp.WebappUtil;
import oracle.sysman.util.jdbc.JDBCUtil;

class WebappDbIdentifier {
    private final String m_connectString;
    private final String m_schema;

    private final String m_translatedConnectString;
    private final boolean m_managedDatabase;
    
    /**
     * Process-wide cache from GUID text to identifier. Entries are added on each miss and this
     * class never removes them.
     */
    private static Hashtable allDbIdentifiers = new Hashtable();

    private static final String GET_CONN_STRING_SCHEMA_FROM_GUID = "SELECT distinct conn_string, conn_schema FROM mgmt_e2e_sql_conn WHERE conn_guid = HEXTORAW(?) ";

    static WebappDbIdentifier getDbIdentifier(PageInfo pageInfo, String nodeAttribute) throws
                                                                                       ServletException {
        WebappDbIdentifier dbIdentifier = (WebappDbIdentifier)allDbIdentifiers.get(nodeAttribute);
        
        if(dbIdentifier != null) return dbIdentifier;
        return fetchDbIdentifierFromConnectString(pageInfo, nodeAttribute);
    }
    
    private static WebappDbIdentifier fetchDbIdentifierFromConnectString(PageInfo pageInfo, String nodeAttribute) throws ServletException {

        OracleConnection conn = null;
        OraclePreparedStatement stmt = null;
        ResultSet cursor = null;
        String connectString = null;
        String schema = null;
        
        try {

            conn = (OracleConnection)HomeUtil.getConnection(pageInfo);
            stmt = (OraclePreparedStatement)conn.prepareStatement(GET_CONN_STRING_SCHEMA_FROM_GUID);
            // The GUID is bound as text and converted by HEXTORAW, so it must be a hex string.
            stmt.setString(1, nodeAttribute);
            
            cursor = stmt.executeQuery();
            
            // If several rows match, the last row read wins. If none match, both values stay null
            // and the constructor fills in the not-available text.
            while (cursor.next()) {
                connectString = cursor.getString(1);
                schema = cursor.getString(2);
            }
            
            WebappDbIdentifier dbIdentifier = new WebappDbIdentifier(pageInfo, connectString, schema);
            // The result is cached even when no row was found, so that GUID keeps the
            // not-available identifier on later calls.
            allDbIdentifiers.put(nodeAttribute, dbIdentifier);
            return dbIdentifier;
            
        } catch (SQLException e) {
            // On failure nothing is cached, and the SQL error text is embedded in a localized
            // servlet error.
            throw new ServletException(WebappStr.getMessage(pageInfo, "ERR_LOADING_SQL_DETAILS", new Object[] { e.toString() }));
        }  finally {
            JDBCUtil.close(conn, stmt, cursor);
        }
    }

    static WebappDbIdentifier getDbIdentifierProxy(PageInfo pageInfo) throws ServletException{
        String multipleConns = WebappStr.getMessage(pageInfo, "MULTIPLE_CONNECTIONS");
        return new WebappDbIdentifier(pageInfo, multipleConns, multipleConns);

    }

    private WebappDbIdentifier(PageInfo pageInfo, String connString, String schema) throws
                                                                                           ServletException {
        if (connString == null) {
            connString = WebappStr.getMessage(pageInfo, "NOT_AVAILABLE_MSG");
        }

        if (schema == null) {
            schema = WebappStr.getMessage(pageInfo, "NOT_AVAILABLE_MSG");
        }

        m_connectString = connString;
        m_schema = schema;

        Object[] transConnInfo = WebappUtil.getDatabaseByConnectString(pageInfo, m_connectString);

        if (transConnInfo != null) {
            // Element 0 of the lookup result is the translated string and element 1 is a Boolean.
            // A null in either slot falls back to the raw connect string or false.
            m_translatedConnectString =
                transConnInfo[0] != null ? (String)transConnInfo[0] : m_connectString;
            m_managedDatabase = transConnInfo[1] != null ? ((Boolean)transConnInfo[1]).booleanValue() : false;
        } else {
            m_translatedConnectString = m_connectString;
            m_managedDatabase = false;
        }
    }

    String getConnectString() {
        return m_connectString;
    }

    String getSchema() {
        return m_schema;
    }

    String getTranslatedConnectString() {
        return m_translatedConnectString;
    }

    boolean isManagedDatabase() {
        return m_managedDatabase;
    }

    String getShortConnectString() {
        // For example, a 75-character string returns its first 60 characters plus "...", 63
        // characters in all. A 60-character string comes back unchanged.
        if (m_translatedConnectString.length() > 60) {
            return m_translatedConnectString.substring(0, 60) + "...";
        }

        return m_translatedConnectString;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof WebappDbIdentifier)) {
            return false;
        }

        WebappDbIdentifier dbId = (WebappDbIdentifier)obj;

        // Only the raw connect string and schema count for equality. The translated string and
        // managed flag are ignored.
        return (m_connectString.equals(dbId.getConnectString()) &&
                m_schema.equals(dbId.getSchema()));
    }

    public int hashCode() {
        // Hashing the concatenation keeps hashCode consistent with equals. Pairs such as "ab","c"
        // and "a","bc" share a hash but are still unequal.
        return (m_connectString + m_schema).hashCode();
    }
}

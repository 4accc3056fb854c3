/*
 * Wraps an Oracle JDBC connection so that callers holding this class reach the connection passed
 * to the constructor. Most methods are one-line delegates that call the same-named method on
 * m_oConn and return its result, letting any SQLException pass through unchanged. Only two methods
 * add behaviour. setAction fills just the action slot of the end-to-end metrics, and only when the
 * wrapped connection is an EMConnection. The close overloads write a debug line before closing,
 * and the no-argument close also prints the caller's stack trace. The wrapped reference is the
 * only instance state, so all session, transaction and cache state lives in the wrapped
 * connection.
 */
package oracle.sysman.provision.dsvc.impl;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleConnectionWrapper;
import oracle.jdbc.OracleOCIFailover;
import oracle.jdbc.OracleSavepoint;
import oracle.jdbc.aq.AQDequeueOptions;
import oracle.jdbc.aq.AQEnqueueOptions;
import oracle.jdbc.aq.AQMessage;
import oracle.jdbc.aq.AQNotificationRegistration;
import oracle.jdbc.dcn.DatabaseChangeRegistration;
import oracle.jdbc.pool.OracleConnectionCacheCallback;
import oracle.sql.ARRAY;
import oracle.sql.BINARY_DOUBLE;
import oracle.sql.BINARY_FLOAT;
import oracle.sql.DATE;
import oracle.sql.INTERVALDS;
import oracle.sql.INTERVALYM;
import oracle.sql.NUMBER;
import oracle.sql.TIMESTAMP;
import oracle.sql.TIMESTAMPLTZ;
import oracle.sql.TIMESTAMPTZ;
import oracle.sql.TypeDescriptor;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Declares the connection methods explicitly against m_oConn rather than relying on the
 * superclass's forwarding. Since both hold the same object, a method not declared here still
 * reaches the same connection through OracleConnectionWrapper.
 */
public class DSVCConnection extends OracleConnectionWrapper
{
	/**
	 * Target of every delegated call. It is assigned once in the constructor and never reassigned
	 * in this class, so it always refers to the same object the superclass was given.
	 */
	private OracleConnection m_oConn;
	/**
	 * One logger shared by all instances. It is used only for the debug lines written on creation
	 * and in the three close overloads.
	 */
	private static final Log4jLogger s_oLog = Log4jLogger.getLogger(DSVCConnection.class);

	/**
	 * The cast throws ClassCastException unless the argument implements OracleConnection. The
	 * superclass is given the same connection, so inherited methods not declared here reach it too.
	 */
	public DSVCConnection(Connection a_oConn)
	{
		// The call to super must be the constructor's first statement, so the cast is done inline
		// here and again below for the field. A non-Oracle argument therefore fails before m_oConn
		// is set.
		super((OracleConnection) a_oConn);
		// The wrapped connection is used through the Oracle interface
		m_oConn = (OracleConnection) a_oConn;

		// The thread name and the message text run together with no separator. On a thread named
		// "main" the line reads "Thread mainCreating DSVC Connection: " followed by the wrapped
		// connection's toString. The string is built even when debug logging is off.
		s_oLog.debug("Thread "+Thread.currentThread().getName() + "Creating DSVC Connection: " + m_oConn);
	}
	/**
	 * Sets the end-to-end action on the wrapped connection when it is an EM connection.
	 * 
	 * @param a_sAction the action name
	 */
	public void setAction(String a_sAction)
	{
		// Only EMConnection exposes setE2EMetrics. For any other wrapped connection this method
		// does nothing, logging nothing and throwing nothing.
		if (m_oConn instanceof EMConnection)
		{
			// Four-slot metrics array in which only the second slot carries a caller value, the
			// action. The other three slots hold EMConnection.E2E_METRIC_NOCHANGE. a_sAction is
			// placed as given, including null.
			String[] e2eMetrics = {EMConnection.E2E_METRIC_NOCHANGE, a_sAction,
					EMConnection.E2E_METRIC_NOCHANGE,
					EMConnection.E2E_METRIC_NOCHANGE};

			((EMConnection)m_oConn).setE2EMetrics(e2eMetrics);
		}
	}
	/**
	 * Like the overrides that follow, this calls the same-named method on m_oConn and neither
	 * catches nor translates its SQLException.
	 */
	@Override
	public void clearWarnings() throws SQLException
	{
		m_oConn.clearWarnings();
	}
	@Override
	public void close() throws SQLException
	{
		// Writes the same message text as the constructor. Thread.dumpStack then prints the
		// calling thread's stack trace to standard error on every call, whatever the logger level.
		s_oLog.debug("Thread "+Thread.currentThread().getName() + "Creating DSVC Connection: " + m_oConn);
		Thread.dumpStack();		
		// If the wrapped close throws, the log line and stack trace have already been written, and
		// the exception reaches the caller unchanged.
		m_oConn.close();
	}
	@Override
	public void commit() throws SQLException
	{
		m_oConn.commit();
	}
	@Override
	public Statement createStatement() throws SQLException
	{
		// Returns the wrapped connection's own Statement; this class does not wrap statements,
		// result sets or other objects it hands out.
		return m_oConn.createStatement();
	}
	@Override
	public Statement createStatement(int a_iResultSetType, int a_iResultSetConcurrency) throws SQLException
	{
		// Result-set type and concurrency are passed unchecked, so validation of these constants
		// is left to the wrapped driver.
		return m_oConn.createStatement(a_iResultSetType, a_iResultSetConcurrency);
	}
	@Override
	public Statement createStatement(int a_iResultSetType, int a_iResultSetConcurrency, int a_iResultSetHoldability)
			throws SQLException
	{
		// Holdability is passed along with type and concurrency in the same unchecked way.
		return m_oConn.createStatement(a_iResultSetType, a_iResultSetConcurrency, a_iResultSetHoldability);
	}
	@Override
	public boolean getAutoCommit() throws SQLException
	{
		// State queries from here on read the wrapped connection each time. Nothing is cached in
		// this wrapper, so a change made directly on the underlying connection shows up here at
		// once.
		return m_oConn.getAutoCommit();
	}
	@Override
	public String getCatalog() throws SQLException
	{
		return m_oConn.getCatalog();
	}
	@Override
	public int getHoldability() throws SQLException
	{
		return m_oConn.getHoldability();
	}
	@Override
	public DatabaseMetaData getMetaData() throws SQLException
	{
		// The metadata object comes from m_oConn, so its queries run on the wrapped session.
		return m_oConn.getMetaData();
	}
	@Override
	public int getTransactionIsolation() throws SQLException
	{
		return m_oConn.getTransactionIsolation();
	}
	@Override
	public Map<String, Class<?>> getTypeMap() throws SQLException
	{
		return m_oConn.getTypeMap();
	}
	@Override
	public SQLWarning getWarnings() throws SQLException
	{
		// Warnings accumulate on the wrapped connection; clearWarnings above clears that same
		// chain.
		return m_oConn.getWarnings();
	}
	@Override
	public boolean isClosed() throws SQLException
	{
		// Reports the wrapped connection's state, so it turns true after any of the close
		// overloads here or a close made directly on m_oConn.
		return m_oConn.isClosed();
	}
	@Override
	public boolean isReadOnly() throws SQLException
	{
		return m_oConn.isReadOnly();
	}
	@Override
	public String nativeSQL(String a_sSql) throws SQLException
	{
		return m_oConn.nativeSQL(a_sSql);
	}
	@Override
	public CallableStatement prepareCall(String a_sSql) throws SQLException
	{
		// Callable statements follow the same pass-through rule as createStatement and
		// prepareStatement.
		return m_oConn.prepareCall(a_sSql);
	}
	@Override
	public CallableStatement prepareCall(String a_sSql, int a_iResultSetType, int a_iResultSetConcurrency)
			throws SQLException
	{
		return m_oConn.prepareCall(a_sSql, a_iResultSetType, a_iResultSetConcurrency);
	}
	@Override
	public CallableStatement prepareCall(String a_sSql, int a_iResultSetType, int a_iResultSetConcurrency,
			int a_iResultSetHoldability) throws SQLException
	{
		return m_oConn.prepareCall(a_sSql, a_iResultSetType, a_iResultSetConcurrency, a_iResultSetHoldability);
	}
	@Override
	public PreparedStatement prepareStatement(String a_sSql) throws SQLException
	{
		// The SQL text is sent to m_oConn exactly as given; this class never rewrites or inspects
		// it.
		return m_oConn.prepareStatement(a_sSql);
	}
	@Override
	public PreparedStatement prepareStatement(String a_sSql, int a_iResultSetType, int a_iResultSetConcurrency)
			throws SQLException
	{
		return m_oConn.prepareStatement(a_sSql, a_iResultSetType, a_iResultSetConcurrency);
	}
	@Override
	public PreparedStatement prepareStatement(String a_sSql, int a_iResultSetType, int a_iResultSetConcurrency,
			int a_iResultSetHoldability) throws SQLException
	{
		return m_oConn.prepareStatement(a_sSql, a_iResultSetType, a_iResultSetConcurrency, a_iResultSetHoldability);
	}
	@Override
	public PreparedStatement prepareStatement(String a_sSql, int a_iAutoGeneratedKeys)
			throws SQLException
	{
		// Under standard JDBC, a_iAutoGeneratedKeys is Statement.RETURN_GENERATED_KEYS or
		// Statement.NO_GENERATED_KEYS, and the driver rejects other values.
		return m_oConn.prepareStatement(a_sSql, a_iAutoGeneratedKeys);
	}
	@Override
	public PreparedStatement prepareStatement(String a_sSql, int[] a_aiColumnIndexes)
			throws SQLException
	{
		// The column index array goes to m_oConn as is; an empty or null array is handled by the
		// driver.
		return m_oConn.prepareStatement(a_sSql, a_aiColumnIndexes);
	}
	@Override
	public PreparedStatement prepareStatement(String a_sSql, String[] a_asColumnNames)
			throws SQLException
	{
		return m_oConn.prepareStatement(a_sSql, a_asColumnNames);
	}
	@Override
	public void releaseSavepoint(Savepoint a_oSavepoint) throws SQLException
	{
		// A savepoint from setSavepoint here was created by m_oConn, so it is valid to pass back
		// to this or to rollback(Savepoint).
		m_oConn.releaseSavepoint(a_oSavepoint);
	}
	@Override
	public void rollback() throws SQLException
	{
		// Transaction control acts on the one wrapped session, so commit and rollback cover all
		// work done through statements this wrapper handed out.
		m_oConn.rollback();
	}
	@Override
	public void rollback(Savepoint a_oSavepoint) throws SQLException
	{
		m_oConn.rollback(a_oSavepoint);
	}
	@Override
	public void setAutoCommit(boolean a_bAutoCommit) throws SQLException
	{
		// Under standard JDBC, changing auto-commit in the middle of a transaction commits that
		// transaction on the wrapped connection.
		m_oConn.setAutoCommit(a_bAutoCommit);
	}
	@Override
	public void setCatalog(String a_sCatalog) throws SQLException
	{
		m_oConn.setCatalog(a_sCatalog);
	}
	@Override
	public void setHoldability(int a_iHoldability) throws SQLException
	{
		m_oConn.setHoldability(a_iHoldability);
	}
	@Override
	public void setReadOnly(boolean a_bReadOnly) throws SQLException
	{
		m_oConn.setReadOnly(a_bReadOnly);
	}
	@Override
	public Savepoint setSavepoint() throws SQLException
	{
		return m_oConn.setSavepoint();
	}
	@Override
	public Savepoint setSavepoint(String a_sName) throws SQLException
	{
		return m_oConn.setSavepoint(a_sName);
	}
	@Override
	public void setTransactionIsolation(int a_iLevel) throws SQLException
	{
		// The isolation level is passed unchecked, so an unsupported level fails in the driver.
		m_oConn.setTransactionIsolation(a_iLevel);
	}
	public TimeZone getDefaultTimeZone() throws SQLException
	{
		// Methods from here on carry no @Override annotation but forward to m_oConn in the same
		// way.
		return m_oConn.getDefaultTimeZone();
	}
	public void setDefaultTimeZone(TimeZone a_oTimeZone) throws SQLException
	{
		m_oConn.setDefaultTimeZone(a_oTimeZone);
	}
	public boolean isUsable()
	{
		return m_oConn.isUsable();
	}
	public void commit(EnumSet<CommitOption> a_oCommitOptions) throws SQLException
	{
		// CommitOption resolves through the nested type inherited from the superclass hierarchy,
		// which is why it has no import. The set is passed as given.
		m_oConn.commit(a_oCommitOptions);
	}
	@Deprecated
	public void archive(int a_iMode, int a_iSequence, String a_sText) throws SQLException
	{
		m_oConn.archive(a_iMode, a_iSequence, a_sText);
	}
	public void openProxySession(int a_iType, Properties a_oProperties) throws SQLException
	{
		// The proxy session is opened on the wrapped connection itself, and isProxySession below
		// reports on that same connection.
		m_oConn.openProxySession(a_iType, a_oProperties);
	}
	public boolean getAutoClose() throws SQLException
	{
		return m_oConn.getAutoClose();
	}
	public int getDefaultExecuteBatch()
	{
		return m_oConn.getDefaultExecuteBatch();
	}
	public int getDefaultRowPrefetch()
	{
		return m_oConn.getDefaultRowPrefetch();
	}
	public Object getDescriptor(String a_sSqlName)
	{
		// Descriptors are read from m_oConn, so they match whatever putDescriptor below stored
		// through this wrapper or directly.
		return m_oConn.getDescriptor(a_sSqlName);
	}
	public String[] getEndToEndMetrics() throws SQLException
	{
		// Returns the wrapped connection's metrics array. setAction does not write through this
		// interface but through EMConnection.setE2EMetrics.
		return m_oConn.getEndToEndMetrics();
	}
	public short getEndToEndECIDSequenceNumber() throws SQLException
	{
		return m_oConn.getEndToEndECIDSequenceNumber();
	}
	public boolean getIncludeSynonyms()
	{
		return m_oConn.getIncludeSynonyms();
	}
	public boolean getRestrictGetTables()
	{
		return m_oConn.getRestrictGetTables();
	}
	@Deprecated
	public Object getJavaObject(String a_sSqlName) throws SQLException
	{
		return m_oConn.getJavaObject(a_sSqlName);
	}
	public boolean getRemarksReporting()
	{
		return m_oConn.getRemarksReporting();
	}
	@Deprecated
	public String getSQLType(Object a_oObject) throws SQLException
	{
		return m_oConn.getSQLType(a_oObject);
	}
	@Deprecated
	public int getStmtCacheSize()
	{
		return m_oConn.getStmtCacheSize();
	}
	public short getStructAttrCsId() throws SQLException
	{
		return m_oConn.getStructAttrCsId();
	}
	public String getUserName() throws SQLException
	{
		return m_oConn.getUserName();
	}
	public String getCurrentSchema() throws SQLException
	{
		return m_oConn.getCurrentSchema();
	}
	@Deprecated
	public boolean getUsingXAFlag()
	{
		return m_oConn.getUsingXAFlag();
	}
	@Deprecated
	public boolean getXAErrorFlag()
	{
		return m_oConn.getXAErrorFlag();
	}
	public int pingDatabase() throws SQLException
	{
		// pingDatabase's status code comes from m_oConn unchanged; this wrapper attaches no
		// meaning to it.
		return m_oConn.pingDatabase();
	}
	@Deprecated
	public int pingDatabase(int a_iTimeout) throws SQLException
	{
		return m_oConn.pingDatabase(a_iTimeout);
	}
	public void putDescriptor(String a_sSqlName, Object a_oDescriptor) throws SQLException
	{
		// Stores into the same descriptor store that getDescriptor reads.
		m_oConn.putDescriptor(a_sSqlName, a_oDescriptor);
	}
	@Deprecated
	public void registerSQLType(String a_sSqlName, Class a_oJavaClass) throws SQLException
	{
		m_oConn.registerSQLType(a_sSqlName, a_oJavaClass);
	}
	@Deprecated
	public void registerSQLType(String a_sSqlName, String a_sJavaClassName) throws SQLException
	{
		m_oConn.registerSQLType(a_sSqlName, a_sJavaClassName);
	}
	public void setAutoClose(boolean a_bAutoClose) throws SQLException
	{
		m_oConn.setAutoClose(a_bAutoClose);
	}
	public void setDefaultExecuteBatch(int a_iBatch) throws SQLException
	{
		m_oConn.setDefaultExecuteBatch(a_iBatch);
	}
	public void setDefaultRowPrefetch(int a_iRows) throws SQLException
	{
		m_oConn.setDefaultRowPrefetch(a_iRows);
	}
	public void setEndToEndMetrics(String[] a_asMetrics, short a_nSequenceNumber)
			throws SQLException
	{
		// Passes the whole array and the sequence number. setAction, by contrast, builds its own
		// four-slot array and changes only the action slot.
		m_oConn.setEndToEndMetrics(a_asMetrics, a_nSequenceNumber);
	}
	public void setIncludeSynonyms(boolean a_bSynonyms)
	{
		m_oConn.setIncludeSynonyms(a_bSynonyms);
	}
	public void setRemarksReporting(boolean a_bReportRemarks)
	{
		m_oConn.setRemarksReporting(a_bReportRemarks);
	}
	public void setRestrictGetTables(boolean a_bRestrict)
	{
		m_oConn.setRestrictGetTables(a_bRestrict);
	}
	@Deprecated
	public void setStmtCacheSize(int a_iSize) throws SQLException
	{
		// Both deprecated cache-size setters and setStatementCacheSize below configure the
		// statement cache on the wrapped connection.
		m_oConn.setStmtCacheSize(a_iSize);
	}
	@Deprecated
	public void setStmtCacheSize(int a_iSize, boolean a_bClearMetaData) throws SQLException
	{
		m_oConn.setStmtCacheSize(a_iSize, a_bClearMetaData);
	}
	public void setStatementCacheSize(int a_iSize) throws SQLException
	{
		// Statement caching is configured on m_oConn, so the keyed lookups and purges below work
		// against that same cache.
		m_oConn.setStatementCacheSize(a_iSize);
	}
	public int getStatementCacheSize() throws SQLException
	{
		return m_oConn.getStatementCacheSize();
	}
	public void setImplicitCachingEnabled(boolean a_bCacheStatus) throws SQLException
	{
		m_oConn.setImplicitCachingEnabled(a_bCacheStatus);
	}
	public boolean getImplicitCachingEnabled() throws SQLException
	{
		return m_oConn.getImplicitCachingEnabled();
	}
	public void setExplicitCachingEnabled(boolean a_bCacheStatus) throws SQLException
	{
		m_oConn.setExplicitCachingEnabled(a_bCacheStatus);
	}
	public boolean getExplicitCachingEnabled() throws SQLException
	{
		return m_oConn.getExplicitCachingEnabled();
	}
	public void purgeImplicitCache() throws SQLException
	{
		// Purging affects only the wrapped connection's implicit cache; the explicit cache is
		// cleared separately by purgeExplicitCache.
		m_oConn.purgeImplicitCache();
	}
	public void purgeExplicitCache() throws SQLException
	{
		m_oConn.purgeExplicitCache();
	}
	public PreparedStatement getStatementWithKey(String a_sKey)
			throws SQLException
	{
		// Keyed lookup in m_oConn's explicit cache; the returned statement is the wrapped
		// connection's own object.
		return m_oConn.getStatementWithKey(a_sKey);
	}
	public CallableStatement getCallWithKey(String a_sKey) throws SQLException
	{
		return m_oConn.getCallWithKey(a_sKey);
	}
	@Deprecated
	public void setUsingXAFlag(boolean a_bUsingXAFlag)
	{
		m_oConn.setUsingXAFlag(a_bUsingXAFlag);
	}
	@Deprecated
	public void setXAErrorFlag(boolean a_bYesOrNo)
	{
		m_oConn.setXAErrorFlag(a_bYesOrNo);
	}
	public void shutdown(DatabaseShutdownMode a_oMode) throws SQLException
	{
		// Shutdown and startup are issued through the wrapped session, so they need a connection
		// with the privileges those calls require.
		m_oConn.shutdown(a_oMode);
	}
	@Deprecated
	public void startup(String a_sStartupString, int a_iStartupMode)
			throws SQLException
	{
		m_oConn.startup(a_sStartupString, a_iStartupMode);
	}
	public void startup(DatabaseStartupMode a_oMode) throws SQLException
	{
		m_oConn.startup(a_oMode);
	}

	@Deprecated
	public PreparedStatement prepareStatementWithKey(String a_sKey)
			throws SQLException
	{
		return m_oConn.prepareStatementWithKey(a_sKey);
	}
	@Deprecated
	public CallableStatement prepareCallWithKey(String a_sKey) throws SQLException
	{
		return m_oConn.prepareCallWithKey(a_sKey);
	}
	public void setCreateStatementAsRefCursor(boolean a_bValue)
	{
		// The flag is stored on m_oConn and read back by getCreateStatementAsRefCursor, so it
		// changes how the wrapped connection builds statements.
		m_oConn.setCreateStatementAsRefCursor(a_bValue);
	}
	public boolean getCreateStatementAsRefCursor()
	{
		return m_oConn.getCreateStatementAsRefCursor();
	}
	public void setSessionTimeZone(String a_sRegion) throws SQLException
	{
		// The region string is passed unchecked, and getSessionTimeZone below reads it back from
		// the wrapped connection.
		m_oConn.setSessionTimeZone(a_sRegion);
	}
	public String getSessionTimeZone()
	{
		return m_oConn.getSessionTimeZone();
	}
	public String getSessionTimeZoneOffset() throws SQLException
	{
		return m_oConn.getSessionTimeZoneOffset();
	}
	public Properties getProperties()
	{
		// Returns whatever Properties object m_oConn returns; this class makes no copy of its own.
		return m_oConn.getProperties();
	}
	public Connection _getPC()
	{
		// Returns the wrapped connection's result for _getPC directly.
		return m_oConn._getPC();
	}
	public boolean isLogicalConnection()
	{
		return m_oConn.isLogicalConnection();
	}
	public void registerTAFCallback(OracleOCIFailover a_oCallback, Object a_oContext)
			throws SQLException
	{
		m_oConn.registerTAFCallback(a_oCallback, a_oContext);
	}
	public OracleConnection unwrap()
	{
		// Returns m_oConn.unwrap() rather than m_oConn itself, so the result is decided by the
		// wrapped connection, not by this class.
		return m_oConn.unwrap();
	}
	public void setWrapper(OracleConnection a_oWrapper)
	{
		// Passes a_oWrapper to m_oConn; this class does not call it on its own behalf.
		m_oConn.setWrapper(a_oWrapper);
	}
	@Deprecated
	public oracle.jdbc.internal.OracleConnection physicalConnectionWithin()
	{
		return m_oConn.physicalConnectionWithin();
	}
	public OracleSavepoint oracleSetSavepoint() throws SQLException
	{
		// The Oracle savepoint variants share the wrapped transaction with setSavepoint and
		// rollback above.
		return m_oConn.oracleSetSavepoint();
	}
	public OracleSavepoint oracleSetSavepoint(String a_sName) throws SQLException
	{
		return m_oConn.oracleSetSavepoint(a_sName);
	}
	public void oracleRollback(OracleSavepoint a_oSavepoint) throws SQLException
	{
		m_oConn.oracleRollback(a_oSavepoint);
	}
	public void oracleReleaseSavepoint(OracleSavepoint a_oSavepoint) throws SQLException
	{
		m_oConn.oracleReleaseSavepoint(a_oSavepoint);
	}
	public void close(Properties a_oConnAttributes) throws SQLException
	{
		// Uses the same log text as the constructor but, unlike the no-argument close, prints no
		// stack trace before closing with the given attributes.
		s_oLog.debug("Thread "+Thread.currentThread().getName() + "Creating DSVC Connection: " + m_oConn);		
		m_oConn.close(a_oConnAttributes);
	}
	public void close(int a_iOption) throws SQLException
	{
		s_oLog.debug("Thread "+Thread.currentThread().getName() + "Creating DSVC Connection: " + m_oConn);
		// a_iOption is passed unchanged, and this path also logs without a stack trace.
		m_oConn.close(a_iOption);
	}
	public boolean isProxySession()
	{
		return m_oConn.isProxySession();
	}
	public void applyConnectionAttributes(Properties a_oConnAttributes) throws SQLException
	{
		// Attributes applied here are read back through getConnectionAttributes on the same
		// wrapped connection.
		m_oConn.applyConnectionAttributes(a_oConnAttributes);
	}
	public Properties getConnectionAttributes() throws SQLException
	{
		return m_oConn.getConnectionAttributes();
	}
	public Properties getUnMatchedConnectionAttributes() throws SQLException
	{
		return m_oConn.getUnMatchedConnectionAttributes();
	}
	public void registerConnectionCacheCallback(
			OracleConnectionCacheCallback a_oCallback, Object a_oUserData, int a_iCallbackFlag)
			throws SQLException
	{
		// The callback is registered on m_oConn, so it fires for the wrapped connection, not for
		// this wrapper object.
		m_oConn.registerConnectionCacheCallback(a_oCallback, a_oUserData, a_iCallbackFlag);
	}
	public void setConnectionReleasePriority(int a_iPriority) throws SQLException
	{
		m_oConn.setConnectionReleasePriority(a_iPriority);
	}
	public int getConnectionReleasePriority() throws SQLException
	{
		return m_oConn.getConnectionReleasePriority();
	}
	public void setPlsqlWarnings(String a_sWarnings) throws SQLException
	{
		m_oConn.setPlsqlWarnings(a_sWarnings);
	}
	public AQNotificationRegistration[] registerAQNotification(String[] a_asQueueNames,
			Properties[] a_aoQueueOptions, Properties a_oRegOptions) throws SQLException
	{
		// Queue names and per-queue options are passed as parallel arrays; matching their lengths
		// is left to m_oConn.
		return m_oConn.registerAQNotification(a_asQueueNames, a_aoQueueOptions, a_oRegOptions);
	}
	public void unregisterAQNotification(AQNotificationRegistration a_oRegistration)
			throws SQLException
	{
		m_oConn.unregisterAQNotification(a_oRegistration);
	}
	public AQMessage dequeue(String a_sQueueName, AQDequeueOptions a_oOptions, byte[] a_abPayloadType)
			throws SQLException
	{
		// Dequeue and enqueue run on the wrapped session, so they take part in its current
		// transaction and auto-commit setting.
		return m_oConn.dequeue(a_sQueueName, a_oOptions, a_abPayloadType);
	}
	public AQMessage dequeue(String a_sQueueName, AQDequeueOptions a_oOptions, String a_sPayloadTypeName)
			throws SQLException
	{
		return m_oConn.dequeue(a_sQueueName, a_oOptions, a_sPayloadTypeName);
	}
	public void enqueue(String a_sQueueName, AQEnqueueOptions a_oOptions, AQMessage a_oMessage)
			throws SQLException
	{
		m_oConn.enqueue(a_sQueueName, a_oOptions, a_oMessage);
	}
	public DatabaseChangeRegistration registerDatabaseChangeNotification(
			Properties a_oOptions) throws SQLException
	{
		// The registration object comes from m_oConn. The unregister overloads below accept either
		// that object or its id and pass them straight through.
		return m_oConn.registerDatabaseChangeNotification(a_oOptions);
	}
	public DatabaseChangeRegistration getDatabaseChangeRegistration(int a_iRegId)
			throws SQLException
	{
		return m_oConn.getDatabaseChangeRegistration(a_iRegId);
	}
	public void unregisterDatabaseChangeNotification(
			DatabaseChangeRegistration a_oRegistration) throws SQLException
	{
		m_oConn.unregisterDatabaseChangeNotification(a_oRegistration);
	}
	public void unregisterDatabaseChangeNotification(int a_iRegId, String a_sCallback,
			int a_iTcpPort) throws SQLException
	{
		m_oConn.unregisterDatabaseChangeNotification(a_iRegId, a_sCallback, a_iTcpPort);
	}
	public void unregisterDatabaseChangeNotification(int a_iRegId)
			throws SQLException
	{
		m_oConn.unregisterDatabaseChangeNotification(a_iRegId);
	}
	public ARRAY createARRAY(String a_sTypeName, Object a_oElements) throws SQLException
	{
		// Each value factory from here on returns what m_oConn builds from its argument, and no
		// conversion happens in this wrapper.
		return m_oConn.createARRAY(a_sTypeName, a_oElements);
	}
	public BINARY_DOUBLE createBINARY_DOUBLE(double a_dValue) throws SQLException
	{
		return m_oConn.createBINARY_DOUBLE(a_dValue);
	}
	public BINARY_FLOAT createBINARY_FLOAT(float a_fValue) throws SQLException
	{
		return m_oConn.createBINARY_FLOAT(a_fValue);
	}
	public DATE createDATE(Date a_oValue) throws SQLException
	{
		return m_oConn.createDATE(a_oValue);
	}
	public DATE createDATE(Time a_oValue) throws SQLException
	{
		return m_oConn.createDATE(a_oValue);
	}
	public DATE createDATE(Timestamp a_oValue) throws SQLException
	{
		return m_oConn.createDATE(a_oValue);
	}
	public DATE createDATE(Date a_oValue, Calendar a_oCalendar) throws SQLException
	{
		return m_oConn.createDATE(a_oValue, a_oCalendar);
	}
	public DATE createDATE(Time a_oValue, Calendar a_oCalendar) throws SQLException
	{
		return m_oConn.createDATE(a_oValue, a_oCalendar);
	}
	public DATE createDATE(Timestamp a_oValue, Calendar a_oCalendar) throws SQLException
	{
		return m_oConn.createDATE(a_oValue, a_oCalendar);
	}
	public DATE createDATE(String a_sValue) throws SQLException
	{
		// String parsing and any failure on a malformed value belong to m_oConn; the text is not
		// checked here.
		return m_oConn.createDATE(a_sValue);
	}
	public INTERVALDS createINTERVALDS(String a_sValue) throws SQLException
	{
		return m_oConn.createINTERVALDS(a_sValue);
	}
	public INTERVALYM createINTERVALYM(String a_sValue) throws SQLException
	{
		return m_oConn.createINTERVALYM(a_sValue);
	}
	public NUMBER createNUMBER(boolean a_bValue) throws SQLException
	{
		return m_oConn.createNUMBER(a_bValue);
	}
	public NUMBER createNUMBER(byte a_byValue) throws SQLException
	{
		return m_oConn.createNUMBER(a_byValue);
	}
	public NUMBER createNUMBER(short a_nValue) throws SQLException
	{
		return m_oConn.createNUMBER(a_nValue);
	}
	public NUMBER createNUMBER(int a_iValue) throws SQLException
	{
		return m_oConn.createNUMBER(a_iValue);
	}
	public NUMBER createNUMBER(long a_lValue) throws SQLException
	{
		return m_oConn.createNUMBER(a_lValue);
	}
	public NUMBER createNUMBER(float a_fValue) throws SQLException
	{
		return m_oConn.createNUMBER(a_fValue);
	}
	public NUMBER createNUMBER(double a_dValue) throws SQLException
	{
		return m_oConn.createNUMBER(a_dValue);
	}
	public NUMBER createNUMBER(BigDecimal a_oValue) throws SQLException
	{
		return m_oConn.createNUMBER(a_oValue);
	}
	public NUMBER createNUMBER(BigInteger a_oValue) throws SQLException
	{
		return m_oConn.createNUMBER(a_oValue);
	}
	public NUMBER createNUMBER(String a_sValue, int a_iScale) throws SQLException
	{
		// The digit string and scale go through together, so parsing and any error on bad input
		// come from m_oConn.
		return m_oConn.createNUMBER(a_sValue, a_iScale);
	}
	public TIMESTAMP createTIMESTAMP(Date a_oValue) throws SQLException
	{
		return m_oConn.createTIMESTAMP(a_oValue);
	}
	public TIMESTAMP createTIMESTAMP(DATE a_oValue) throws SQLException
	{
		return m_oConn.createTIMESTAMP(a_oValue);
	}
	public TIMESTAMP createTIMESTAMP(Time a_oValue) throws SQLException
	{
		return m_oConn.createTIMESTAMP(a_oValue);
	}
	public TIMESTAMP createTIMESTAMP(Timestamp a_oValue) throws SQLException
	{
		return m_oConn.createTIMESTAMP(a_oValue);
	}
	public TIMESTAMP createTIMESTAMP(String a_sValue) throws SQLException
	{
		// The TIMESTAMP overloads differ only in argument type, each forwarding to the matching
		// overload on m_oConn.
		return m_oConn.createTIMESTAMP(a_sValue);
	}
	public TIMESTAMPTZ createTIMESTAMPTZ(Date a_oValue) throws SQLException
	{
		return m_oConn.createTIMESTAMPTZ(a_oValue);
	}
	public TIMESTAMPTZ createTIMESTAMPTZ(Date a_oValue, Calendar a_oCalendar)
			throws SQLException
	{
		return m_oConn.createTIMESTAMPTZ(a_oValue, a_oCalendar);
	}
	public TIMESTAMPTZ createTIMESTAMPTZ(Time a_oValue) throws SQLException
	{
		return m_oConn.createTIMESTAMPTZ(a_oValue);
	}
	public TIMESTAMPTZ createTIMESTAMPTZ(Time a_oValue, Calendar a_oCalendar)
			throws SQLException
	{
		return m_oConn.createTIMESTAMPTZ(a_oValue, a_oCalendar);
	}
	public TIMESTAMPTZ createTIMESTAMPTZ(Timestamp a_oValue) throws SQLException
	{
		return m_oConn.createTIMESTAMPTZ(a_oValue);
	}
	public TIMESTAMPTZ createTIMESTAMPTZ(Timestamp a_oValue, Calendar a_oCalendar)
			throws SQLException
	{
		return m_oConn.createTIMESTAMPTZ(a_oValue, a_oCalendar);
	}
	public TIMESTAMPTZ createTIMESTAMPTZ(String a_sValue) throws SQLException
	{
		return m_oConn.createTIMESTAMPTZ(a_sValue);
	}
	public TIMESTAMPTZ createTIMESTAMPTZ(String a_sValue, Calendar a_oCalendar)
			throws SQLException
	{
		return m_oConn.createTIMESTAMPTZ(a_sValue, a_oCalendar);
	}
	public TIMESTAMPTZ createTIMESTAMPTZ(DATE a_oValue) throws SQLException
	{
		return m_oConn.createTIMESTAMPTZ(a_oValue);
	}
	public TIMESTAMPLTZ createTIMESTAMPLTZ(Date a_oValue, Calendar a_oCalendar)
			throws SQLException
	{
		return m_oConn.createTIMESTAMPLTZ(a_oValue, a_oCalendar);
	}
	public TIMESTAMPLTZ createTIMESTAMPLTZ(Time a_oValue, Calendar a_oCalendar)
			throws SQLException
	{
		return m_oConn.createTIMESTAMPLTZ(a_oValue, a_oCalendar);
	}
	public TIMESTAMPLTZ createTIMESTAMPLTZ(Timestamp a_oValue, Calendar a_oCalendar)
			throws SQLException
	{
		return m_oConn.createTIMESTAMPLTZ(a_oValue, a_oCalendar);
	}
	public TIMESTAMPLTZ createTIMESTAMPLTZ(String a_sValue, Calendar a_oCalendar)
			throws SQLException
	{
		return m_oConn.createTIMESTAMPLTZ(a_sValue, a_oCalendar);
	}
	public TIMESTAMPLTZ createTIMESTAMPLTZ(DATE a_oValue, Calendar a_oCalendar)
			throws SQLException
	{
		return m_oConn.createTIMESTAMPLTZ(a_oValue, a_oCalendar);
	}
	public void cancel() throws SQLException
	{
		// cancel and abort act on the wrapped connection, so they affect work started through any
		// statement this wrapper handed out.
		m_oConn.cancel();
	}
	public void abort() throws SQLException
	{
		m_oConn.abort();
	}
	public TypeDescriptor[] getAllTypeDescriptorsInCurrentSchema()
			throws SQLException
	{
		// Type descriptors are looked up in the wrapped session's current schema.
		return m_oConn.getAllTypeDescriptorsInCurrentSchema();
	}
	public TypeDescriptor[] getTypeDescriptorsFromListInCurrentSchema(
			String[] a_asTypeNames) throws SQLException
	{
		return m_oConn.getTypeDescriptorsFromListInCurrentSchema(a_asTypeNames);
	}
	public TypeDescriptor[] getTypeDescriptorsFromList(String[][] a_aasSchemaAndTypeNames)
			throws SQLException
	{
		// Each inner array carries a schema and type name pair, passed without any check.
		return m_oConn.getTypeDescriptorsFromList(a_aasSchemaAndTypeNames);
	}
	public String getDataIntegrityAlgorithmName() throws SQLException
	{
		// The names reported here and below come from the wrapped session; this wrapper adds
		// nothing to them.
		return m_oConn.getDataIntegrityAlgorithmName();
	}
	public String getEncryptionAlgorithmName() throws SQLException
	{
		return m_oConn.getEncryptionAlgorithmName();
	}
	public String getAuthenticationAdaptorName() throws SQLException
	{
		return m_oConn.getAuthenticationAdaptorName();
	}
}

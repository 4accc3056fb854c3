/*
 * Stand-in for the vendor JDBC extension interface OracleConnection: a java.sql.Connection with the
 * vendor's extra calls. The extra calls have defaults built on the plain JDBC calls, so any
 * connection class can implement this; tuning hints (prefetch, caches, metrics) do nothing here.
 */
package oracle.jdbc;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.Properties;
import java.util.TimeZone;

import oracle.jdbc.aq.AQDequeueOptions;
import oracle.jdbc.aq.AQEnqueueOptions;
import oracle.jdbc.aq.AQMessage;
import oracle.jdbc.aq.AQNotificationRegistration;
import oracle.jdbc.dcn.DatabaseChangeRegistration;
import oracle.jdbc.pool.OracleConnectionCacheCallback;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.BINARY_DOUBLE;
import oracle.sql.BINARY_FLOAT;
import oracle.sql.DATE;
import oracle.sql.INTERVALDS;
import oracle.sql.INTERVALYM;
import oracle.sql.NUMBER;
import oracle.sql.STRUCT;
import oracle.sql.TIMESTAMP;
import oracle.sql.TIMESTAMPLTZ;
import oracle.sql.TIMESTAMPTZ;
import oracle.sql.TypeDescriptor;

public interface OracleConnection extends Connection
{
  /** close(int) option: the session is not to be reused. */
  int INVALID_CONNECTION = 4096;

  enum CommitOption { WAIT, NOWAIT, IMMEDIATE, BATCH }
  enum DatabaseShutdownMode { CONNECT, TRANSACTIONAL, TRANSACTIONAL_LOCAL, IMMEDIATE, ABORT, FINAL }
  enum DatabaseStartupMode { NO_RESTRICTION, FORCE, RESTRICT }

  /**
   * setDefaultTimeZone below is ignored in this stub, so this always gives the JVM's default zone,
   * while the driver returns the zone that was set.
   */
  default TimeZone getDefaultTimeZone() throws SQLException { return TimeZone.getDefault(); }
  default void setDefaultTimeZone(TimeZone a_oTimeZone) throws SQLException {  }
  default boolean isUsable() { try { return !isClosed(); } catch (SQLException e) { return false; } }
  default void commit(EnumSet<CommitOption> a_oCommitOptions) throws SQLException { commit(); }
  default void archive(int a_iMode, int a_iSequence, String a_sText) throws SQLException { throw new SQLFeatureNotSupportedException("archive"); }
  default void openProxySession(int a_iType, Properties a_oProperties) throws SQLException { throw new SQLFeatureNotSupportedException("openProxySession"); }
  default boolean getAutoClose() throws SQLException { return false; }
  /**
   * The batch and row prefetch setters are ignored in this stub, so these two getters give fixed
   * values whatever was set, unlike the driver, which returns the last value set.
   */
  default int getDefaultExecuteBatch() { return 1; }
  default int getDefaultRowPrefetch() { return 10; }
  default Object getDescriptor(String a_sSqlName) { return null; }
  /**
   * setEndToEndMetrics is ignored in this stub, so this always returns an array of four nulls,
   * while the driver returns the metrics last set.
   */
  default String[] getEndToEndMetrics() throws SQLException { return new String[4]; }
  default short getEndToEndECIDSequenceNumber() throws SQLException { return 0; }
  default boolean getIncludeSynonyms() { return false; }
  default boolean getRestrictGetTables() { return false; }
  default Object getJavaObject(String a_sSqlName) throws SQLException { return null; }
  default boolean getRemarksReporting() { return false; }
  default String getSQLType(Object a_oObject) throws SQLException { return a_oObject instanceof STRUCT ? ((STRUCT) a_oObject).getSQLTypeName() : a_oObject instanceof ARRAY ? ((ARRAY) a_oObject).getSQLTypeName() : null; }
  default int getStmtCacheSize() { return 0; }
  default short getStructAttrCsId() throws SQLException { return 0; }
  default String getUserName() throws SQLException { return getMetaData().getUserName(); }
  default String getCurrentSchema() throws SQLException { return getSchema(); }
  default boolean getUsingXAFlag() { return false; }
  default boolean getXAErrorFlag() { return false; }
  default int pingDatabase() throws SQLException { return isValid(0) ? 0 : -1; }
  default int pingDatabase(int a_iTimeout) throws SQLException { return isValid(a_iTimeout) ? 0 : -1; }
  /**
   * Descriptors and SQL type registrations are dropped in this stub, so getDescriptor and
   * getJavaObject still give null after these calls, while the driver keeps them.
   */
  default void putDescriptor(String a_sSqlName, Object a_oDescriptor) throws SQLException {  }
  default void registerSQLType(String a_sSqlName, Class a_oJavaClass) throws SQLException {  }
  default void registerSQLType(String a_sSqlName, String a_sJavaClassName) throws SQLException {  }
  default void setAutoClose(boolean a_bAutoClose) throws SQLException {  }
  default void setDefaultExecuteBatch(int a_iBatch) throws SQLException {  }
  default void setDefaultRowPrefetch(int a_iRows) throws SQLException {  }
  default void setEndToEndMetrics(String[] a_asMetrics, short a_nSequenceNumber) throws SQLException {  }
  default void setIncludeSynonyms(boolean a_bSynonyms) {  }
  default void setRemarksReporting(boolean a_bReportRemarks) {  }
  default void setRestrictGetTables(boolean a_bRestrict) {  }
  default void setStmtCacheSize(int a_iSize) throws SQLException {  }
  default void setStmtCacheSize(int a_iSize, boolean a_bClearMetaData) throws SQLException {  }
  default void setStatementCacheSize(int a_iSize) throws SQLException {  }
  default int getStatementCacheSize() throws SQLException { return 0; }
  default void setImplicitCachingEnabled(boolean a_bCacheStatus) throws SQLException {  }
  default boolean getImplicitCachingEnabled() throws SQLException { return false; }
  default void setExplicitCachingEnabled(boolean a_bCacheStatus) throws SQLException {  }
  default boolean getExplicitCachingEnabled() throws SQLException { return false; }
  default void purgeImplicitCache() throws SQLException {  }
  default void purgeExplicitCache() throws SQLException {  }
  default PreparedStatement getStatementWithKey(String a_sKey) throws SQLException { return null; }
  default CallableStatement getCallWithKey(String a_sKey) throws SQLException { return null; }
  default void setUsingXAFlag(boolean a_bUsingXAFlag) {  }
  default void setXAErrorFlag(boolean a_bYesOrNo) {  }
  default void shutdown(DatabaseShutdownMode a_oMode) throws SQLException { throw new SQLFeatureNotSupportedException("shutdown"); }
  default void startup(String a_sStartupString, int a_iStartupMode) throws SQLException { throw new SQLFeatureNotSupportedException("startup"); }
  default void startup(DatabaseStartupMode a_oMode) throws SQLException { throw new SQLFeatureNotSupportedException("startup"); }
  default PreparedStatement prepareStatementWithKey(String a_sKey) throws SQLException { return null; }
  default CallableStatement prepareCallWithKey(String a_sKey) throws SQLException { return null; }
  default void setCreateStatementAsRefCursor(boolean a_bValue) {  }
  default boolean getCreateStatementAsRefCursor() { return false; }
  default void setSessionTimeZone(String a_sRegion) throws SQLException {  }
  /**
   * setSessionTimeZone is ignored in this stub, so this reports the JVM's default zone, while the
   * driver reports the zone set for the session.
   */
  default String getSessionTimeZone() { return TimeZone.getDefault().getID(); }
  /**
   * Taken from the JVM's default zone at the current instant, not the session's: an offset of
   * 19800000 ms is 330 minutes and gives "+05:30", and -210 minutes gives "-03:30".
   */
  default String getSessionTimeZoneOffset() throws SQLException { int m = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000; return String.format("%s%02d:%02d", m < 0 ? "-" : "+", Math.abs(m) / 60, Math.abs(m) % 60); }
  /**
   * This stub always returns a new, empty Properties, while the driver returns the properties of
   * the connection.
   */
  default Properties getProperties() { return new Properties(); }
  default Connection _getPC() { return this; }
  default boolean isLogicalConnection() { return false; }
  default void registerTAFCallback(OracleOCIFailover a_oCallback, Object a_oContext) throws SQLException { throw new SQLFeatureNotSupportedException("registerTAFCallback"); }
  default OracleConnection unwrap() { return this; }
  default void setWrapper(OracleConnection a_oWrapper) {  }
  default oracle.jdbc.internal.OracleConnection physicalConnectionWithin() { return null; }
  default OracleSavepoint oracleSetSavepoint() throws SQLException { return OracleSavepoint.of(setSavepoint()); }
  default OracleSavepoint oracleSetSavepoint(String a_sName) throws SQLException { return OracleSavepoint.of(setSavepoint(a_sName)); }
  default void oracleRollback(OracleSavepoint a_oSavepoint) throws SQLException { rollback(a_oSavepoint.savepoint()); }
  default void oracleReleaseSavepoint(OracleSavepoint a_oSavepoint) throws SQLException { releaseSavepoint(a_oSavepoint.savepoint()); }
  default void close(Properties a_oConnAttributes) throws SQLException { close(); }
  /**
   * The option is ignored in this stub, so INVALID_CONNECTION ends in a plain close() and nothing
   * marks the session as not to be reused.
   */
  default void close(int a_iOption) throws SQLException { close(); }
  default boolean isProxySession() { return false; }
  default void applyConnectionAttributes(Properties a_oConnAttributes) throws SQLException {  }
  default Properties getConnectionAttributes() throws SQLException { return new Properties(); }
  default Properties getUnMatchedConnectionAttributes() throws SQLException { return new Properties(); }
  default void registerConnectionCacheCallback(OracleConnectionCacheCallback a_oCallback, Object a_oUserData, int a_iCallbackFlag) throws SQLException { throw new SQLFeatureNotSupportedException("registerConnectionCacheCallback"); }
  default void setConnectionReleasePriority(int a_iPriority) throws SQLException {  }
  default int getConnectionReleasePriority() throws SQLException { return 0; }
  default void setPlsqlWarnings(String a_sWarnings) throws SQLException {  }
  /**
   * This stub does not support the queuing and change-notification calls: each one throws
   * SQLFeatureNotSupportedException, while the driver carries them out.
   */
  default AQNotificationRegistration[] registerAQNotification(String[] a_asQueueNames, Properties[] a_aoQueueOptions, Properties a_oRegOptions) throws SQLException { throw new SQLFeatureNotSupportedException("registerAQNotification"); }
  default void unregisterAQNotification(AQNotificationRegistration a_oRegistration) throws SQLException { throw new SQLFeatureNotSupportedException("unregisterAQNotification"); }
  default AQMessage dequeue(String a_sQueueName, AQDequeueOptions a_oOptions, byte[] a_abPayloadType) throws SQLException { throw new SQLFeatureNotSupportedException("dequeue"); }
  default AQMessage dequeue(String a_sQueueName, AQDequeueOptions a_oOptions, String a_sPayloadTypeName) throws SQLException { throw new SQLFeatureNotSupportedException("dequeue"); }
  default void enqueue(String a_sQueueName, AQEnqueueOptions a_oOptions, AQMessage a_oMessage) throws SQLException { throw new SQLFeatureNotSupportedException("enqueue"); }
  default DatabaseChangeRegistration registerDatabaseChangeNotification(Properties a_oOptions) throws SQLException { throw new SQLFeatureNotSupportedException("registerDatabaseChangeNotification"); }
  default DatabaseChangeRegistration getDatabaseChangeRegistration(int a_iRegId) throws SQLException { throw new SQLFeatureNotSupportedException("getDatabaseChangeRegistration"); }
  default void unregisterDatabaseChangeNotification(DatabaseChangeRegistration a_oRegistration) throws SQLException { throw new SQLFeatureNotSupportedException("unregisterDatabaseChangeNotification"); }
  default void unregisterDatabaseChangeNotification(int a_iRegId, String a_sCallback, int a_iTcpPort) throws SQLException { throw new SQLFeatureNotSupportedException("unregisterDatabaseChangeNotification"); }
  default void unregisterDatabaseChangeNotification(int a_iRegId) throws SQLException { throw new SQLFeatureNotSupportedException("unregisterDatabaseChangeNotification"); }
  default ARRAY createARRAY(String a_sTypeName, Object a_oElements) throws SQLException { return new ARRAY(ArrayDescriptor.createDescriptor(a_sTypeName, this), this, a_oElements); }
  default BINARY_DOUBLE createBINARY_DOUBLE(double a_dValue) throws SQLException { return new BINARY_DOUBLE(a_dValue); }
  default BINARY_FLOAT createBINARY_FLOAT(float a_fValue) throws SQLException { return new BINARY_FLOAT(a_fValue); }
  default DATE createDATE(Date a_oValue) throws SQLException { return new DATE(new Timestamp(a_oValue.getTime())); }
  default DATE createDATE(Time a_oValue) throws SQLException { return new DATE(new Timestamp(a_oValue.getTime())); }
  default DATE createDATE(Timestamp a_oValue) throws SQLException { return new DATE(new Timestamp(a_oValue.getTime())); }
  /**
   * This stub ignores the Calendar, so these three give the same DATE as the forms without one,
   * while the driver converts in the calendar's time zone.
   */
  default DATE createDATE(Date a_oValue, Calendar a_oCalendar) throws SQLException { return new DATE(new Timestamp(a_oValue.getTime())); }
  default DATE createDATE(Time a_oValue, Calendar a_oCalendar) throws SQLException { return new DATE(new Timestamp(a_oValue.getTime())); }
  default DATE createDATE(Timestamp a_oValue, Calendar a_oCalendar) throws SQLException { return new DATE(new Timestamp(a_oValue.getTime())); }
  default DATE createDATE(String a_sValue) throws SQLException { return new DATE(Timestamp.valueOf(a_sValue)); }
  default INTERVALDS createINTERVALDS(String a_sValue) throws SQLException { return new INTERVALDS(a_sValue); }
  default INTERVALYM createINTERVALYM(String a_sValue) throws SQLException { return new INTERVALYM(a_sValue); }
  default NUMBER createNUMBER(boolean a_bValue) throws SQLException { return new NUMBER(a_bValue ? 1 : 0); }
  default NUMBER createNUMBER(byte a_byValue) throws SQLException { return new NUMBER(a_byValue); }
  default NUMBER createNUMBER(short a_nValue) throws SQLException { return new NUMBER(a_nValue); }
  default NUMBER createNUMBER(int a_iValue) throws SQLException { return new NUMBER(a_iValue); }
  default NUMBER createNUMBER(long a_lValue) throws SQLException { return new NUMBER(a_lValue); }
  default NUMBER createNUMBER(float a_fValue) throws SQLException { return new NUMBER(a_fValue); }
  default NUMBER createNUMBER(double a_dValue) throws SQLException { return new NUMBER(a_dValue); }
  default NUMBER createNUMBER(BigDecimal a_oValue) throws SQLException { return new NUMBER(a_oValue); }
  default NUMBER createNUMBER(BigInteger a_oValue) throws SQLException { return new NUMBER(a_oValue); }
  default NUMBER createNUMBER(String a_sValue, int a_iScale) throws SQLException { return new NUMBER(new BigDecimal(a_sValue).setScale(a_iScale, java.math.RoundingMode.HALF_UP)); }
  default TIMESTAMP createTIMESTAMP(Date a_oValue) throws SQLException { return new TIMESTAMP(new Timestamp(a_oValue.getTime())); }
  default TIMESTAMP createTIMESTAMP(DATE a_oValue) throws SQLException { return new TIMESTAMP(a_oValue.timestampValue()); }
  default TIMESTAMP createTIMESTAMP(Time a_oValue) throws SQLException { return new TIMESTAMP(new Timestamp(a_oValue.getTime())); }
  default TIMESTAMP createTIMESTAMP(Timestamp a_oValue) throws SQLException { return new TIMESTAMP(new Timestamp(a_oValue.getTime())); }
  default TIMESTAMP createTIMESTAMP(String a_sValue) throws SQLException { return new TIMESTAMP(Timestamp.valueOf(a_sValue)); }
  default TIMESTAMPTZ createTIMESTAMPTZ(Date a_oValue) throws SQLException { return new TIMESTAMPTZ(this, new Timestamp(a_oValue.getTime())); }
  default TIMESTAMPTZ createTIMESTAMPTZ(Date a_oValue, Calendar a_oCalendar) throws SQLException { return new TIMESTAMPTZ(this, new Timestamp(a_oValue.getTime()), a_oCalendar); }
  default TIMESTAMPTZ createTIMESTAMPTZ(Time a_oValue) throws SQLException { return new TIMESTAMPTZ(this, new Timestamp(a_oValue.getTime())); }
  default TIMESTAMPTZ createTIMESTAMPTZ(Time a_oValue, Calendar a_oCalendar) throws SQLException { return new TIMESTAMPTZ(this, new Timestamp(a_oValue.getTime()), a_oCalendar); }
  default TIMESTAMPTZ createTIMESTAMPTZ(Timestamp a_oValue) throws SQLException { return new TIMESTAMPTZ(this, new Timestamp(a_oValue.getTime())); }
  default TIMESTAMPTZ createTIMESTAMPTZ(Timestamp a_oValue, Calendar a_oCalendar) throws SQLException { return new TIMESTAMPTZ(this, new Timestamp(a_oValue.getTime()), a_oCalendar); }
  default TIMESTAMPTZ createTIMESTAMPTZ(String a_sValue) throws SQLException { return new TIMESTAMPTZ(this, Timestamp.valueOf(a_sValue)); }
  default TIMESTAMPTZ createTIMESTAMPTZ(String a_sValue, Calendar a_oCalendar) throws SQLException { return new TIMESTAMPTZ(this, Timestamp.valueOf(a_sValue), a_oCalendar); }
  default TIMESTAMPTZ createTIMESTAMPTZ(DATE a_oValue) throws SQLException { return new TIMESTAMPTZ(this, a_oValue.timestampValue()); }
  default TIMESTAMPLTZ createTIMESTAMPLTZ(Date a_oValue, Calendar a_oCalendar) throws SQLException { return new TIMESTAMPLTZ(this, new Timestamp(a_oValue.getTime()), a_oCalendar); }
  default TIMESTAMPLTZ createTIMESTAMPLTZ(Time a_oValue, Calendar a_oCalendar) throws SQLException { return new TIMESTAMPLTZ(this, new Timestamp(a_oValue.getTime()), a_oCalendar); }
  default TIMESTAMPLTZ createTIMESTAMPLTZ(Timestamp a_oValue, Calendar a_oCalendar) throws SQLException { return new TIMESTAMPLTZ(this, new Timestamp(a_oValue.getTime()), a_oCalendar); }
  default TIMESTAMPLTZ createTIMESTAMPLTZ(String a_sValue, Calendar a_oCalendar) throws SQLException { return new TIMESTAMPLTZ(this, Timestamp.valueOf(a_sValue), a_oCalendar); }
  default TIMESTAMPLTZ createTIMESTAMPLTZ(DATE a_oValue, Calendar a_oCalendar) throws SQLException { return new TIMESTAMPLTZ(this, a_oValue.timestampValue(), a_oCalendar); }
  default void cancel() throws SQLException { throw new SQLFeatureNotSupportedException("cancel"); }
  default void abort() throws SQLException { close(); }
  /**
   * This stub always returns an empty array, while the driver reads the type descriptors of the
   * current schema.
   */
  default TypeDescriptor[] getAllTypeDescriptorsInCurrentSchema() throws SQLException { return new TypeDescriptor[0]; }
  default TypeDescriptor[] getTypeDescriptorsFromListInCurrentSchema(String[] a_asTypeNames) throws SQLException { throw new SQLFeatureNotSupportedException("getTypeDescriptorsFromListInCurrentSchema"); }
  default TypeDescriptor[] getTypeDescriptorsFromList(String[][] a_aasSchemaAndTypeNames) throws SQLException { throw new SQLFeatureNotSupportedException("getTypeDescriptorsFromList"); }
  default String getDataIntegrityAlgorithmName() throws SQLException { return null; }
  default String getEncryptionAlgorithmName() throws SQLException { return null; }
  default String getAuthenticationAdaptorName() throws SQLException { return null; }
}

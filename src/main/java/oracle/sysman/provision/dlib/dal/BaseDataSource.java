package oracle.sysman.provision.dlib.dal;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sysman.provision.dlib.api.LibraryContext;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.api.LibraryRuntimeException;
import oracle.sysman.provision.util.HexStringUtil;

/**
 * Base of the library data sources. The data sources are shared by all threads; the connection
 * and the implicit-commit flag come from the calling thread's LibraryContext. Without a context
 * there is no connection, commit and rollback do nothing, and implicit commit reads as true.
 */
public abstract class BaseDataSource
{
	private static final String DRIVER = "oracle.jdbc.driver.OracleDriver";

	/**
	 * The connection of this thread's LibraryContext, or null when none is set.
	 */
	public Connection getConnection() throws SQLException
	{
		LibraryContext ctx = LibraryManagerFactory.getLibraryContext();
		return ctx == null ? null : ctx.getConnection();
	}

	public boolean isImplicitCommit()
	{
		LibraryContext ctx = LibraryManagerFactory.getLibraryContext();
		return ctx == null || ctx.isImplicitCommit();
	}

	public void setImplicitCommit(boolean implicitCommit)
	{
		LibraryContext ctx = LibraryManagerFactory.getLibraryContext();
		if (ctx != null)
		{
			ctx.setImplicitCommit(implicitCommit);
		}
	}

	/**
	 * Commits the connection when implicit commit is on; otherwise the caller that switched it off
	 * commits the whole unit of work.
	 */
	public void commit() throws SQLException
	{
		Connection conn = getConnection();
		if (conn != null && isImplicitCommit())
		{
			conn.commit();
		}
	}

	/**
	 * Rolls back the connection's pending work, whatever the implicit-commit flag.
	 */
	public void rollback() throws SQLException
	{
		Connection conn = getConnection();
		if (conn != null)
		{
			conn.rollback();
		}
	}

	public String getSysGUID() throws SQLException
	{
		return getSysGUID(getConnection());
	}

	/**
	 * A new GUID from the database, as hex text.
	 */
	public static String getSysGUID(Connection conn) throws SQLException
	{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
			stmt = conn.prepareStatement("select sys_guid() from dual");
			rs = stmt.executeQuery();
			rs.next();
			return HexStringUtil.rawBytesToHexString(rs.getBytes(1)).toUpperCase();
		}
		finally
		{
			DataAccessObject.closeResultSet(rs);
			DataAccessObject.closeStatement(stmt);
		}
	}

	/**
	 * A library context on a new connection to the repository at host:port:sid, for the
	 * command-line tools; the database user is also the library user. Autocommit is off.
	 */
	public static LibraryContext createLibraryContext(String host, String port, String sid, String user,
			String password) throws SQLException, ClassNotFoundException
	{
		Class.forName(DRIVER);
		Connection conn = DriverManager.getConnection("jdbc:oracle:thin:@" + host + ":" + port + ":" + sid,
				user, password);
		conn.setAutoCommit(false);
		return LibraryManagerFactory.createLibraryContext(conn, user);
	}

	/**
	 * Sets this thread's library context from command-line arguments 0 to 4 (host, port, sid,
	 * database user, password), working as the given library user.
	 */
	public static void setLibraryContext(String[] args, String emUser)
	{
		try
		{
			LibraryContext ctx = createLibraryContext(args[0], args[1], args[2], args[3], args[4]);
			LibraryManagerFactory.setLibraryContext(ctx.getConnection(), emUser);
		}
		catch (Exception e)
		{
			throw new LibraryRuntimeException("Failed to connect to the repository", e);
		}
	}
}

/*
 * Registers a job type definition document in the repository. registerJobType reads the whole
 * text, parses it with DOM and checks the root element. It then writes one row each to
 * MGMT_JOB_TYPE_INFO, MGMT_JOB_TYPE_MAX_VERSIONS and MGMT_JOB_TYPE_DISPLAY_INFO, and one row per
 * errorMessage child to MGMT_JOB_TYPE_ERROR_MSGS, all keyed by a new job type id. existing finds
 * an already registered id for the same name and version, and update runs each statement on the
 * caller's connection.
 */
package oracle.sysman.emSDK.job.defn;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.sysman.emSDK.job.AbortException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Registers job types from their definition documents:
 * <pre>
 * &lt;jobType name=".." version="1.0" nlsBundle=".." displayName=".." displayNlsId=".."&gt;
 *   &lt;errorMessage status="4" nlsId=".."&gt;default text&lt;/errorMessage&gt;...
 *   &lt;step ID=".." command="remoteOp"/&gt;                      run on each target's agent
 *   &lt;step ID=".." command="java" class=".." always="true"/&gt;  run in the console (CommandExecutor)
 * &lt;/jobType&gt;
 * </pre>
 * (the steps run in order, as emdrep.jobs.JobEngine says)
 * into MGMT_JOB_TYPE_INFO, MGMT_JOB_TYPE_MAX_VERSIONS, MGMT_JOB_TYPE_DISPLAY_INFO and
 * MGMT_JOB_TYPE_ERROR_MSGS.
 */
public class JobDefinitionParser
{
	/**
	 * @param replace  whether a registered version of the same job type is replaced (otherwise
	 *                 registering it again fails)
	 * @param commit   whether to commit once registered
	 */
	public static void registerJobType(Reader reader, Connection conn, boolean replace, boolean commit)
		throws IOException, SAXException, SQLException, AbortException
	{
		// The text is kept in full because it is both parsed and stored verbatim in the DEFINITION
		// column.
		StringBuilder text = new StringBuilder();
		char[] buf = new char[8192];
		for (int n; (n = reader.read(buf)) > 0;)
			text.append(buf, 0, n);
		Element root;
		try
		{
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(text.toString()))).getDocumentElement();
		}
		catch (ParserConfigurationException e)
		{
			throw new SAXException(e);
		}
		String name = root.getAttribute("name");
		// The default factory is not namespace aware, so the local name is null and the node name
		// is compared instead; a wrong root or an empty or absent name attribute aborts before any
		// write.
		if (!"jobType".equals(root.getLocalName() != null ? root.getLocalName() : root.getNodeName()) || name.length() == 0)
			throw new AbortException("Invalid jobtype definition");
		String version = root.getAttribute("version");
		String old = existing(conn, name, version);
		if (old != null)
		{
			if (!replace)
				throw new AbortException("Job type " + name + " version " + version + " is already registered");
			// On replace, every row of the old id is deleted from the four tables,
			// MGMT_JOB_TYPE_INFO last, and the new rows get a fresh id instead of the old one.
			for (String table : new String[] { "MGMT_JOB_TYPE_ERROR_MSGS", "MGMT_JOB_TYPE_DISPLAY_INFO",
				"MGMT_JOB_TYPE_MAX_VERSIONS", "MGMT_JOB_TYPE_INFO" })
				update(conn, "DELETE FROM " + table + " WHERE JOB_TYPE_ID = HEXTORAW(?)", old);
		}
		// Removing the dashes from a random UUID and upper-casing it gives 32 hex characters,
		// which HEXTORAW turns into the raw key; this matches the UPPER(RAWTOHEX) form that
		// existing returns.
		String id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		update(conn, "INSERT INTO MGMT_JOB_TYPE_INFO (JOB_TYPE_ID, JOB_TYPE, VERSION, DEFINITION) VALUES (HEXTORAW(?), ?, ?, ?)",
			id, name, version, text.toString());
		// The leading digit run of the version is kept, so "12.1.0" gives "12". A version without
		// leading digits, such as "beta" or "", stays unchanged, fails the digits check and is
		// stored as 0. A digit run beyond int range makes Integer.valueOf throw
		// NumberFormatException.
		String major = version.replaceFirst("^(\\d+).*$", "$1");
		update(conn, "INSERT INTO MGMT_JOB_TYPE_MAX_VERSIONS (JOB_TYPE_ID, JOB_TYPE, MAJOR_VERSION) VALUES (HEXTORAW(?), ?, ?)",
			id, name, major.matches("\\d+") ? Integer.valueOf(major) : Integer.valueOf(0));
		update(conn, "INSERT INTO MGMT_JOB_TYPE_DISPLAY_INFO (JOB_TYPE_ID, NLS_BUNDLE, DISPLAY_NAME, DISPLAY_NLSID)"
			+ " VALUES (HEXTORAW(?), ?, ?, ?)", id, attr(root, "nlsBundle"), attr(root, "displayName"), attr(root, "displayNlsId"));
		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
		{
			// Only direct child elements named errorMessage are read; a missing or non-numeric
			// status throws NumberFormatException.
			if (n instanceof Element && "errorMessage".equals(n.getNodeName()))
			{
				Element m = (Element) n;
				update(conn, "INSERT INTO MGMT_JOB_TYPE_ERROR_MSGS (JOB_TYPE_ID, STATUS_CODE, NLSID, DEFAULT_TEXT)"
					+ " VALUES (HEXTORAW(?), ?, ?, ?)", id, Integer.valueOf(m.getAttribute("status").trim()), attr(m, "nlsId"),
					m.getTextContent());
			}
		}
		if (commit)
			conn.commit();
	}

	private static String attr(Element e, String name)
	{
		// An absent attribute becomes null, where getAttribute would give an empty string, so
		// update binds SQL NULL for it.
		return e.hasAttribute(name) ? e.getAttribute(name) : null;
	}

	private static String existing(Connection conn, String name, String version) throws SQLException
	{
		PreparedStatement st = conn.prepareStatement("SELECT UPPER(RAWTOHEX(JOB_TYPE_ID)) FROM MGMT_JOB_TYPE_INFO"
			+ " WHERE JOB_TYPE = ? AND VERSION = ?");
		try
		{
			st.setString(1, name);
			st.setString(2, version);
			ResultSet rs = st.executeQuery();
			// Returns the first matching row's id, or null when this name and version are not
			// registered yet.
			return rs.next() ? rs.getString(1) : null;
		}
		finally
		{
			st.close();
		}
	}

	private static void update(Connection conn, String sql, Object... binds) throws SQLException
	{
		PreparedStatement st = conn.prepareStatement(sql);
		try
		{
			for (int i = 0; i < binds.length; i++)
			{
				// Nulls are bound with setNull as VARCHAR; other values, such as the Integer
				// status and major version, go through setObject.
				if (binds[i] == null)
					st.setNull(i + 1, java.sql.Types.VARCHAR);
				else
					st.setObject(i + 1, binds[i]);
			}
			st.executeUpdate();
		}
		finally
		{
			st.close();
		}
	}
}

package oracle.sysman.provision.common;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Provides services and convenience methods for handling localizable strings.
 * 
 * @see LocalizableString
 * 
 */
public class LocalizableStrings {

	/**
	 * Writes the string representation of the specified localizable string to
	 * the specified print writer.
	 * 
	 * @param s
	 *            the string to represent
	 * @param pw
	 *            the writer to print to
	 */
	public static void print(LocalizableString s, PrintWriter pw) {
		// Null fields print as "null". A literal "abc" gives "LocalizableString[null,null,abc]". A
		// null s throws NullPointerException.
		pw.print("LocalizableString[");
		pw.print(s.getNLSID());
		pw.print(",");
		pw.print(s.getResource());
		pw.print(",");
		pw.print(s.getRawString());
		pw.print("]");
	}

	/**
	 * Returns a string representation of the specified localizable string.
	 * <p>
	 * This representation is suitable for debugging purposes, and does not take
	 * into account the current locale. It should <u>not</u> be used for
	 * displaying the string to the user.
	 * 
	 * @param s
	 *            a string to represent
	 * @return a string representing the LS
	 */
	public static String toString(LocalizableString s) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		print(s, pw);
		// Flushes so everything printed reaches the StringWriter before it is read.
		pw.flush();
		return sw.toString();
	}

	
	/**
	 * Normalized creation of a localizable string for various DB/Java interaction scenarios.
	 * <p>
	 * When a string is retrieved from the database, one should always use this
	 * method to normalize other usage scenarios.
	 * <p>
	 * The following rule applies :
	 * <ul>
	 * <li>If the NLSID and resource are not null, the value is inserted in the LS for reference</li>
	 * <li>Otherwise, if the value is not null, it is a literal string</li>
	 * <li>Otherwise, the empty literal string is returned</li>
	 * </ul>
	 * 
	 * @param value
	 *            the raw string value
	 * @param NLSID
	 *            the NLSID to use, or null if literal value
	 * @param resource
	 *            the resource to use, or null if literal value
	 * @return a new instance of <code>LocalizableString</code>
	 */
	public static LocalizableString valueOf(String value, String NLSID, String resource) {	
		// Only when both NLSID and resource are present is the value kept as the resource's
		// default text. A resource ending in "@DB" becomes DB-backed.
		if(NLSID != null && resource != null) {
			// this is clearly a localizable string
			return LocalizableStringResource.getInstance(resource, NLSID, value);
		} else {
			// this is a pure string
			// so we just disregard the other two parameters
			if(value != null) {
				return LocalizableStringLiteral.getInstance(value);
			} else {
				// A null value yields the shared empty literal, never null.
				return LocalizableStringLiteral.EMPTY;
			}
		}		
	}
	
	/**
	 * Utility method that allows to extract a localizable string from the
	 * Result Set, while guessing the appropriate column names for the NLSID and
	 * resource.
	 * 
	 * <p>
	 * If the value column name is 'foo', then the NLSID will be 'foo_id' and
	 * the resource will be 'foo_res'. The valud obtained for the columns is
	 * then used to create an instance of the ILS with the factory method
	 * {@link #valueOf(String, String, String)}.
	 * 
	 * @param rs
	 *            a result set
	 * @param col
	 *            the column name to extract
	 * @return a new instance of <code>LocalizableString</code>
	 * @throws SQLException
	 *             if any SQL issue happens.
	 */
	public static LocalizableString extractFrom(ResultSet rs, String col)
			throws SQLException {
		// For column "name", the NLSID is read from "name_id" and the resource from "name_res".
		return valueOf(rs.getString(col), rs.getString(col + "_id"), rs.getString(col + "_res"));
	}

	/**
	 * Utility method that allows to extract a localizable string from a
	 * ResultSet object- starting on the column startIndex and inferring that the corresponding
	 * NLSID and Resource columns follow the raw string column.
	 * 
	 * @param rs
	 *            a result set
	 * @param startIndex
	 *            The start of the LocalizableString fields in the result set
	 * @return a new instance of <code>LocalizableString</code>
	 * @throws SQLException
	 *             if any SQL issue happens.
	 */
	public static LocalizableString extractFrom(ResultSet rs, int startIndex)
			throws SQLException {
		// The three values sit in consecutive columns; JDBC indexes start at 1.
		return valueOf(rs.getString(startIndex), rs.getString(startIndex + 1), rs.getString(startIndex + 2));
	}
	
	/**
	 * Utility method that allows to populate a localizable string in the
	 * PreparedStatement object start on startIndex and continuing for three
	 * positions
	 * 
	 * @param stmt
	 *            a PreparedStatement 
	 * @param startIndex
	 *            The position in the PreparedStatement object at which the
	 *            localizable string is populated
	 * @param ls
	 *            the localizable string to populate, or null to set the three positions to null
	 * @throws SQLException
	 *             if any SQL issue happens.
	 */
	public static void populatePreparedStatement(PreparedStatement stmt,
			int startIndex, LocalizableString ls) throws SQLException {

		// Writes raw string, NLSID and resource in the order extractFrom reads them. A literal
		// stores two nulls and reads back as a literal.
		if (ls != null) {
			stmt.setString(startIndex, ls.getRawString());
			stmt.setString(startIndex + 1, ls.getNLSID());
			stmt.setString(startIndex + 2, ls.getResource());
		} else {
			// Three SQL NULLs read back through valueOf as the empty literal, not as null.
			stmt.setNull(startIndex, Types.VARCHAR);
			stmt.setNull(startIndex + 1, Types.VARCHAR);
			stmt.setNull(startIndex + 2, Types.VARCHAR);
		}

	}
	
}

/*
 * Stand-in for the repository's top-level PL/SQL procedures (those of no package), one public
 * static method each, reached by PL/SQL calls as the package classes are (see Repository).
 */
package repository;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import oracle.sql.RAW;

public final class Standalone
{
  private Standalone() {}

  /**
   * SETEMKEY(key): hands the console's key to the session (H2 session variable @EM_KEY), for its
   * decrypt(); the stored values of MGMT_CREDENTIAL are under the repository's own key.
   */
  public static void setEmKey(Connection c, String key) throws SQLException
  {
    PreparedStatement p = c.prepareStatement("SET @EM_KEY = ?");
    try
    {
      p.setString(1, key);
      p.execute();
    }
    finally
    {
      p.close();
    }
  }

  /** RAWTOHEX(raw): the bytes as upper-case hex, as the vendor's database gives them (H2's own is lower-case). */
  public static String rawToHex(byte[] raw) throws SQLException
  {
    return raw == null ? null : new RAW(raw).stringValue();
  }

  /** TO_NUMBER(text): the number the text writes (H2 has no such function); null for null. */
  public static java.math.BigDecimal toNumber(String text)
  {
    return text == null ? null : new java.math.BigDecimal(text.trim());
  }

  /** REGEXP_INSTR(text, pattern): where the pattern first matches in the text, from 1; 0 when it does not. */
  public static Integer regexpInstr(String text, String pattern)
  {
    if (text == null || pattern == null) return null;
    java.util.regex.Matcher m = java.util.regex.Pattern.compile(pattern).matcher(text);
    return m.find() ? m.start() + 1 : 0;
  }

  /** RAW_EQUALS(a, b): a comparison of a RAW with text as the repository makes it (RawText). */
  public static Integer rawEquals(org.h2.value.Value a, org.h2.value.Value b) throws SQLException
  {
    return RawText.equal(a, b);
  }

  /** Raised by a hierarchical query (ConnectBy) that meets a row again on its own path, as the vendor's database does. */
  public static Boolean connectByLoop() throws SQLException
  {
    throw new SQLException("ORA-01436: CONNECT BY loop in user data", "72000", 1436);
  }

  /**
   * XMLTYPE(text): the value of an XML column, stored as its text once it parses as an XML
   * document; text that does not is ORA-31011, as the vendor's database refuses it.
   */
  public static String xmltype(String xml) throws SQLException
  {
    if (xml == null) return null;
    try
    {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setNamespaceAware(true);
      DocumentBuilder b = f.newDocumentBuilder();
      b.setErrorHandler(new DefaultHandler());
      b.parse(new InputSource(new StringReader(xml)));
      return xml;
    }
    catch (Exception e)
    {
      throw new SQLException("ORA-31011: XML parsing failed: " + e.getMessage(), "99999", 31011, e);
    }
  }

  /** SETEMUSERCONTEXT(client, op): makes the user the console user of the session (MGMT_USER.SET_EM_USER_CONTEXT). */
  public static void setemusercontext(Connection c, String client, int op) throws SQLException
  {
    MgmtUser.setEmUserContext(c, client);
  }

  /** EMPTY_BLOB(): a BLOB of no bytes, which a row's locator is then written through. */
  public static byte[] emptyBlob()
  {
    return new byte[0];
  }
}

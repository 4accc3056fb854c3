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

  /** EMPTY_BLOB(): a BLOB of no bytes, which a row's locator is then written through. */
  public static byte[] emptyBlob()
  {
    return new byte[0];
  }
}

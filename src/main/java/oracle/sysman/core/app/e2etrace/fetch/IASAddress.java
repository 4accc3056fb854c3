package oracle.sysman.core.app.e2etrace.fetch;

import HTTPClient.AuthorizationInfo;
import HTTPClient.Cookie2;
import HTTPClient.CookieModule;
import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;
import HTTPClient.ModuleException;
import HTTPClient.ParseException;
import HTTPClient.ProtocolNotSuppException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import oracle.security.misc.Checksum;
import oracle.sysman.emSDK.util.logging.Level;
import oracle.sysman.emSDK.util.logging.Logger;

/**
 * This class encapsulates all the data that is related with a single OC4J instance.
 */

public class IASAddress
{
  //=============================================================================
  // STATIC DATA MEMBERS
  //=============================================================================
  private final static Logger m_log = Logger.getLogger(IASAddress.class);

  private static class Credentials
  {
    private String username = "oc4jadmin";
    private String password;

    private Credentials()
    {
    }

    private Credentials(String username, String password)
    {
      this.username = username;
      this.password = password;
    }
  }

  public static class EncryptedCredentials
  {
    private static SecretKey s_key;
    private String username;
    private byte[] encryptedPassword;

    private static synchronized SecretKey getKey()
      throws Exception
    {
      if (s_key == null)
      {
        s_key = KeyGenerator.getInstance("AES").generateKey();
      }
      return s_key;
    }

    private EncryptedCredentials(Credentials creds)
      throws Exception
    {
      this.username = creds.username;
      Cipher cipher = Cipher.getInstance("AES");
      cipher.init(Cipher.ENCRYPT_MODE, getKey());
      this.encryptedPassword = cipher.doFinal(creds.password.getBytes());
    }

    private Credentials getDecryptedCredentials()
    {
      String password = this.getDecryptedPassword();
      if (password == null)
      {
        return null;
      }
      else
      {
        return new Credentials(this.username, password);
      }
    }

    private String getDecryptedPassword()
    {
      try
      {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, getKey());
        byte[] decryptPwd = cipher.doFinal(this.encryptedPassword);
        return new String(decryptPwd);
      }
      catch (Exception e)
      {
        return null;
      }
    }
  }

  private static class DmsServletInfo
  {
    private String contextPath;
    private String servlet;
    private String realm;

    private DmsServletInfo(String contextPath, String servlet, String realm)
    {
      this.contextPath = contextPath;
      this.servlet = servlet;
      this.realm = realm;
    }

    private String getTraceUri(String ecid)
    {
      return this.contextPath + this.servlet + getQueryParamString(this, ecid);
    }
  }

  private static final IASAddress.DmsServletInfo SPY_INFO = new IASAddress.DmsServletInfo(
    "/dms0", "/Spy", "dms0");

  private static final IASAddress.DmsServletInfo TRANSTRACE_INFO = new IASAddress.DmsServletInfo(
    "/transtrace", "/ProtectedSpy", "transtrace");

  private static final int HTTP_PORT = 80;
  private static final int HTTPS_PORT = 443;
  private static final String HTTPS_PROTOCOL = "HTTPS";
  private static final String JSESSIONID_COOKIE_NAME = "JSESSIONID";

  //=============================================================================
  // DATA MEMBERS
  //=============================================================================
  private final String id;
  private final List<String> urls;
  private Credentials creds;

  static final String WRONG_CREDENTIALS = "Wrong Credentials";
  static final String URI_NOT_RECOGNIZED = "Transtrace URI not recognized by server";

  //=============================================================================
  // CONSTRUCTOR METHODS
  //=============================================================================

  IASAddress(String url, String id)
  {
    this.creds = new Credentials();
    if (url == null)
    {
      throw new NullPointerException("url is null");
    }
    if (id == null)
    {
      throw new NullPointerException("id is null");
    }
    this.urls = new ArrayList<String>();
    this.id = id;
    this.urls.add(url);
  }

  //=============================================================================
  // PUBLIC METHODS
  //=============================================================================

  public String getId()
  {
    return this.id;
  }

  public String getDisplayUrl()
  {
    return this.urls.get(0);
  }

  public String getUsername()
  {
    return this.creds.username;
  }

  public void setUsername(String name)
  {
    if (name == null)
    {
      throw new NullPointerException(
        "Invalid Argument Exception: username is null");
    }
    this.creds.username = name;
  }

  public String getPassword()
  {
    // Not showing the password for security
    return "";
  }

  public void setPassword(String password)
  {
    if (password == null)
    {
      throw new NullPointerException(
        "Invalid Argument Exception: username is null");
    }
    this.creds.password = password;
  }

  /**
   * Package private method to avoid setting the credentials with the session wide password
   */
  void setCredentials(EncryptedCredentials encryptedCreds)
  {
    if (encryptedCreds != null)
    {
      this.creds = encryptedCreds.getDecryptedCredentials();
    }
  }

  public EncryptedCredentials getEncryptedCredentials()
  {
    try
    {
      return new EncryptedCredentials(this.creds);
    }
    catch (Exception e)
    {
      // the credentials could not be encrypted
      return null;
    }
  }

  /**
   * Determines if the IAS address has a certain url to group it under
   * 
   * @param url
   *          url to check if it is already there
   * @return true if the url is already present
   */
  private boolean hasUrl(String url)
  {
    return this.urls.contains(url);
  }

  /**
   * Add a url if the current one is not already present
   */
  void addUrlIfNotPresent(String url)
  {
    if (url == null)
    {
      return;
    }
    if (!this.hasUrl(url))
    {
      this.urls.add(url);
    }
  }

  /**
   * fetch the trace (raw text)
   * 
   * @param ecid
   *          ecid of the trace
   * @return the raw text trace data
   * @throws TraceFailedException
   */
  FetchResult fetch(String ecid)
    throws TraceFailedException
  {
    if (ecid == null)
    {
      throw new NullPointerException("ecid is null");
    }

    FetchResult result = this.fetch(ecid, SPY_INFO);
    if (result.getHttpStatusCode() == HttpURLConnection.HTTP_OK
        || result.getHttpStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED)
    {
      return result;
    }
    else
    {
      // Fall back to the transtrace servlet
      return this.fetch(ecid, TRANSTRACE_INFO);
    }
  }

  /**
   * Fetches the trace from the given DMS servlet.
   * Format is similar to the URI: {host}:{port}{contextPath}{servlet}?format=transtrace&name=...
   * 
   * @param ecid
   *          ecid of the trace
   * @param dmsInfo
   *          the DMS servlet to query
   * @return the fetch result
   * @throws TraceFailedException
   */
  private FetchResult fetch(String ecid, IASAddress.DmsServletInfo dmsInfo)
    throws TraceFailedException
  {
    // Get the app server URL
    URL urlObj = this.getURL();

    // construct the HTTP connection
    int port = this.getPort(urlObj);
    HTTPConnection conn = this.getHTTPConnection(urlObj, port);

    // Cookie handling
    String context = ecid;
    conn.setContext(context);
    this.addCookie(context, urlObj, port, dmsInfo);

    // Basic authorization
    this.addBasicAuthorization(context, urlObj.getHost(), port, dmsInfo);

    // Construct the URI and fetch
    String traceUri = dmsInfo.getTraceUri(ecid);
    m_log.log(Level.FINEST, this.getFullUrl(urlObj, port, traceUri));

    try
    {
      FetchResult fetchedData = this.getTrace(conn, traceUri);
      return fetchedData;
    }
    finally
    {
      conn.stop();
      // Remove cookies from the cookie jar associated with the context
      CookieModule.discardAllCookies(context);
    }
  }

  private String getFullUrl(URL urlObj, int port, String traceUri)
  {
    return urlObj.getProtocol() + "://" + urlObj.getHost() + ":" + port
           + traceUri;
  }

  private FetchResult getTrace(HTTPConnection conn, String uri)
    throws TraceFailedException
  {
    try
    {
      // make the request
      HTTPResponse resp = conn.Get(uri);

      if (resp == null)
      {
        throw new TraceFailedException("HTTP Response is null");
      }
      String fetchedData = "";
      int statusCode = resp.getStatusCode();
      if (statusCode == HttpURLConnection.HTTP_OK)
      {
        fetchedData = resp.getText();
      }
      return new FetchResult(statusCode, fetchedData);
    }
    catch (IOException ioe)
    {
      throw new TraceFailedException(ioe);
    }
    catch (ModuleException me)
    {
      throw new TraceFailedException(me);
    }
    catch (ParseException pe)
    {
      throw new TraceFailedException(pe);
    }
  }

  private void addCookie(String context, URL urlObj, int port, IASAddress.DmsServletInfo dmsInfo)
  {
    // Disable the cookie policy module
    CookieModule.setCookiePolicyHandler(null);

    // Add the Cookie manually
    Cookie2 ck = this.createCookie(urlObj, port, dmsInfo.contextPath);

    // discard previous cookies of this context
    CookieModule.discardAllCookies(context);

    // add the cookie with this context
    CookieModule.addCookie(ck, context);
  }

  private Cookie2 createCookie(URL urlObj, int port, String path)
  {
    int[] ports =
      { port };
    // JSESSIONID cookie carrying the id, restricted to the given host, port and path
    Cookie2 ck = new Cookie2(IASAddress.JSESSIONID_COOKIE_NAME, this.getId(), urlObj.getHost(), ports,
      path, null, true, false, null, null);
    return ck;
  }

  /**
   * Gets the HTTP Connection
   * 
   * @throws TraceFailedException
   */
  private HTTPConnection getHTTPConnection(URL urlObj, int port)
    throws TraceFailedException
  {
    HTTPConnection conn = null;

    try
    {
      conn = new HTTPConnection(urlObj.getProtocol(), urlObj.getHost(), port);
      return conn;
    }
    catch (ProtocolNotSuppException pnse)
    {
      throw new TraceFailedException(pnse);
    }
  }

  /**
   * Gets the URL object for the app server
   * 
   * @throws TraceFailedException
   */
  private URL getURL()
    throws TraceFailedException
  {
    String displayUrl = this.getDisplayUrl();
    URL urlObj = null;

    try
    {
      urlObj = new URL(displayUrl);
      return urlObj;
    }
    catch (MalformedURLException mue)
    {
      throw new TraceFailedException(mue);
    }
  }

  /**
   * Gets the port
   */
  private int getPort(URL urlObj)
  {
    int port = urlObj.getPort();

    if (port <= 0)
    {
      if (IASAddress.HTTPS_PROTOCOL.equalsIgnoreCase(urlObj.getProtocol()))
      {
        port = IASAddress.HTTPS_PORT;
      }
      else
      {
        port = IASAddress.HTTP_PORT;
      }
    }
    return port;
  }

  /**
   * Add basic authorization header
   */
  private void addBasicAuthorization(String context, String host, int port, IASAddress.DmsServletInfo dmsInfo)
    throws TraceFailedException
  {
    AuthorizationInfo.addBasicAuthorization(host, port, dmsInfo.realm,
      this.creds.username, this.creds.password, context);
    AuthorizationInfo.setAuthHandler(null);
  }

  /**
   * What it returns: "?format=transtrace&name=..." for the given servlet - excluding the ""
   */
  private static String getQueryParamString(IASAddress.DmsServletInfo dmsServletInfo, String ecid)
  {
    if (IASAddress.TRANSTRACE_INFO.equals(dmsServletInfo))
    {
      return "?format=transtrace&name=/TransTrace/" + ecid + ".count";
    }
    else if (IASAddress.SPY_INFO.equals(dmsServletInfo))
    {
      return "?format=transtrace&name=/transtrace/" + ecid + ".0";
    }
    else
    {
      throw new IllegalArgumentException("Invalid dmsServletInfo");
    }
  }

  static class FetchResult
  {
    private final int httpStatusCode;
    private final String fetchedData;

    private FetchResult(int httpStatusCode, String fetchedData)
    {
      this.httpStatusCode = httpStatusCode;
      this.fetchedData = fetchedData;
    }

    String getFetchedData()
    {
      return this.fetchedData;
    }

    int getHttpStatusCode()
    {
      return this.httpStatusCode;
    }
  }
}

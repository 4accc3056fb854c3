/*
 * Sends notification emails and pages through the SMTP gateways listed in
 * MGMT_NOTIFY_EMAIL_GATEWAY, and tests single addresses or gateways. One shared instance, created
 * by getInstance, loads the gateway rows once. gatewaysUpdated discards that instance so the next
 * getInstance reloads the rows, while a timer closes the old gateways five minutes later. The
 * content-based sendEmail overloads turn EmailContent items into HTML or short text lines, and the
 * address-string overloads validate and wrap the recipient. Every path ends in the synchronized
 * sendEmail, which picks a charset, builds a MimeMessage and tries the gateways in rotation,
 * returning an integer code and keeping localized text for getError.
 */
package oracle.sysman.emdrep.notification;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;
import javax.servlet.http.HttpServletRequest;

import oracle.i18n.util.LocaleMapper;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.resources.NotifMsg;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class Email
{
  /**
   * Timer task that closes every gateway of a discarded instance and empties its list, so that
   * instance afterwards reports NO_GATEWAY_SETUP if it is still used.
   */
  static class CleanUpGateways extends TimerTask 
  {
    private Email m_email = null;
    
    public CleanUpGateways(Email email)
    {
      m_email = email;
    }
   
    /**
     * Reads the list through getGateways, so it clears the same Vector the instance sends from;
     * any later send on that instance finds zero gateways.
     */
    public void run() 
    {
      Vector<Gateway> gws = m_email.getGateways(); 
      int num_gateways = gws.size();

      s_log.debug("cleaning up "+num_gateways+" gateways");

      for (int i = 0; i < num_gateways; i++)
      {
        Gateway gw = gws.get(i);
        gw.close();
      }
      gws.clear();
    }
  }

  static final Log4jLogger s_log = 
      (Log4jLogger)Log4jLogger.getLogger(Email.class);

  /**
   * Single shared instance; null until getInstance succeeds, and null again after gatewaysUpdated.
   */
  private static Email m_instance = null;
  private Connection m_conn = null;
  /**
   * Text of the most recent failure; each failure path overwrites it and a successful send leaves
   * it unchanged, so read it through getError right after a non-zero return code.
   */
  private String m_error = null;
  /**
   * Gateways in ascending PRECEDENCE order as loaded by init; CleanUpGateways closes and clears
   * this same list.
   */
  private Vector<Gateway> m_gateways = new Vector<Gateway>();
  /**
   * Index of the gateway tried first on the next send; sendEmail advances it past each failed
   * gateway and wraps it to zero at the list size.
   */
  private int m_nextGateway = 0;

  /**
   * Return codes of the sendEmail methods; callers compare results against these values.
   */
  public static final int NO_ERROR             = 0;
  public static final int INVALID_EMAIL_ADDRESS = 1;
  public static final int NO_GATEWAY_SETUP= 2;
  public static final int ERR_CONNECTING_TO_GATEWAY= 4;
  public static final int UNKNOWN_ERROR = 5;

  private static final String SSL = "SSL";
  private static final String TLS = "TLS";

  // construction

  private Email(Connection c)
  {
    m_conn = c;
  }

  public Vector<Gateway> getGateways() { return m_gateways;}

  /**
   * Only the first successful call uses c and request; later calls return the existing instance
   * and ignore both. The new instance is initialised before it is published, so a failed init
   * leaves m_instance null and the next call retries with whatever connection it is given.
   */
  public static synchronized Email getInstance(Connection c,
      HttpServletRequest request) throws InstantiationException 
  {
    try {
      if (m_instance == null) {
        Email instance = new Email(c);
        instance.init(request);
        m_instance = instance;
        return m_instance;
      }
    }
    catch (InstantiationException e)
    {
      m_instance = null;
      throw(e);
    }

    return m_instance;
  }

  public static synchronized void gatewaysUpdated()
  {
    // Gateways have changed; drop the current instance and
    // close its gateways later.

    if (m_instance == null)
    {
      return;
    }

    // A dedicated timer per update; the wrapping task cancels it after the cleanup so its thread
    // does not outlive the single run. The delay is 5*60*1000 = 300000 ms.
    final Timer timer = new Timer();
    final TimerTask task = new CleanUpGateways(m_instance);
    timer.schedule(new TimerTask() {
      public void run() { try { task.run(); } finally { timer.cancel(); } }
    }, (5*60*1000));
    // Note that the timertask will keep the Email reference around
    // for 5 minutes!

    if (s_log.isInfoEnabled())
    {
      s_log.info("Scheduled cleanup of gateways in 5 minutes");
    }

    // Later getInstance calls build a new instance and reload the table, while senders already
    // holding the old one keep using it until the cleanup empties its gateway list.
    m_instance = null;
  }


  /**
   * Loads one Gateway per table row into m_gateways; column 7 is selected but never read. Any
   * SQLException becomes an InstantiationException carrying its message, and an empty table fails
   * with the localized GATEWAY_SETUP_MSG, so a new instance always starts with at least one
   * gateway.
   */
  private void init(HttpServletRequest request) throws InstantiationException 
  {
    // Per-connection send limit shared by every gateway built here; Gateway.emailSent closes the
    // connection when its count reaches this value.
    int max_emails_per_conn =                                                 
      NotificationMgr.getMaxEmailsPerConnection();                            

    Statement stmt = null;
    ResultSet rs = null;
    String sql =
      "SELECT email_name, email_address, mail_host, "+
             "smtp_user, DECRYPT(smtp_pwd), smtp_port, precedence, "+
             "smtp_ssl "+
      "FROM MGMT_NOTIFY_EMAIL_GATEWAY "+
      "ORDER BY PRECEDENCE ASC"; 

    try {
      stmt = m_conn.createStatement();
      rs = stmt.executeQuery(sql);		

      while (rs.next()) 
      {
	// A null or unparsable SMTP_PORT, for example "abc", falls back to port 25.
	int portNumberInt = 25;
	String portNumberStr = rs.getString(6);
	if (portNumberStr != null)
	{
	  try {
	    portNumberInt = Integer.parseInt(portNumberStr);
	  }
	  catch (Exception e)
	  {
	     portNumberInt = 25;
	     if (s_log.isDebugEnabled())
	     {
	       s_log.debug(
		 "Error reading SMTP_PORT from table, defaulting to 25: "+e);
	     }
	  }
	}

	Gateway gw = 
          new Gateway(rs.getString(1), 
		      rs.getString(2),
		      rs.getString(3),
		      rs.getString(4), 
                      rs.getString(5),
                      portNumberInt,
		      max_emails_per_conn,
                      rs.getString(8));        
	m_gateways.add(gw);
      }
    }
    catch (SQLException e)
    {
      throw new InstantiationException(e.getMessage());
    }
    finally
    {
      // Closed in finally so the result set and statement are released whether the loop ends
      // normally or by SQLException.
      JDBCUtil.close(rs);
      JDBCUtil.close(stmt);
    }

    if (m_gateways.size() == 0)
    {
      ResourceBundle nrb = NLSUtil.getBundle(NotifMsg.class.getName(), request);
      throw new InstantiationException(nrb.getString("GATEWAY_SETUP_MSG"));
    }
  }

  public int sendEmail(String email_address, 
		       int    formatType, 
                       EmailContent content) 
  {
    return sendEmail(email_address, formatType, content, null);
  }
  
  /**
   * Format 1 renders each named item as an HTML line name=<b>value</b><br>, linked when the item
   * has a link. Any other format builds one short text line whose length is bounded by
   * NotificationMgr.getShortFormatLen and sends it as plain text (format 0).
   */
  public int sendEmail(String email_address, 
		       int    formatType, 
                       EmailContent content,
                       HttpServletRequest request)
  {
    ContentItem[] items = content.getItems();
    String[] body = null;
    StringBuffer shortbody = new StringBuffer("");

    if (formatType == 1)
    {
      // Sized to all items, but only named items fill slots from index 0, so trailing entries can
      // stay null; the final sendEmail skips null lines.
      body = new String[items.length];
      int j = 0;

      for (int i = 0; i < items.length; i++)
      {
        if (items[i] != null)
        {
          if (items[i].getName() != null)
          {
	    body[j] = items[i].getName();
	    String link = items[i].getLink();
	    String value = items[i].getValue();
	    if (value != null)
	    {
	      if (link != null)
	      {
		body[j] += "=<a href=\""+link+"\"><b>"+value+"</b></a><br>";
	      }
	      else
	      {
		body[j] += "=<b>"+value+"</b><br>";
	      }
	    }
	    else
	    {
	      body[j] += "=<br>";
	    }

	    j++;
          }
        }
      }

      return sendEmail(email_address, 
                       1, content.getEmailSubject(), body, request);
    }
    else // short/short subject
    {
      // Budget for the short text: with maxLen 160 and a 20-character subject on a non-Windows
      // host, len = 160 - 20 - 1 = 139, and formats 1 and 2 take one more for the ':' joining
      // subject and body, giving 138.
      int maxLen = NotificationMgr.getShortFormatLen();
      int format = NotificationMgr.getShortFormat();
      String subject = content.getEmailSubject();

      if (subject == null)
        subject = "";

      if (subject.length() < maxLen)
      {
        int len = maxLen - subject.length();

        if (System.getProperty("os.name").startsWith("Windows"))
        {
          len = len - 2; // remove \r\n
        }
        else
        {
          len = len - 1; // remove \n
        }

        if ((format == 2) || (format == 1))
          len--; // remove :

        // With two or fewer characters left, no body is built at all.
        if (len > 2)
        {
          for (int i = 0; i < items.length; i++)
          {
            if (items[i].getName() == null )
              continue;
    
            // Items are appended only while the text is still under budget, so the last one
            // appended can overshoot; the cut below trims it back.
            if (shortbody.length() < len )
            {
              if (i > 0)
              {
                shortbody.append(":");
              }

	      shortbody.append(items[i].getName());
	      String value = items[i].getValue();
	      if (value != null && value.length() > 0)
              {
                shortbody.append("=");
                shortbody.append(value);
              }
            }
            else
            {
              break;
            }
          }
  
          body = new String[1];
  
          // Overlong text is cut to len-2 characters plus "..", so the result is exactly len
          // characters long, e.g. 138.
          if (shortbody.length() > len)
            body[0] = shortbody.toString().substring(0, len-2)+"..";
          else
            body[0] = shortbody.toString();
  
        }
      }
      else if (subject.length() > maxLen)
        subject = subject.substring(0, maxLen-2)+"..";
      // A subject longer than maxLen was cut above to maxLen-2 characters plus ".."; a subject of
      // exactly maxLen characters takes neither branch and gets no body. Formats 1 and 2 need a
      // body element to join, so an empty one is supplied.
      if (body == null && (format == 2 || format == 1))
        body = new String[] {""};

        // Format 2 joins subject and short text into the subject line and passes no body; format 1
        // joins them into the single body line with an empty subject; any other value sends them
        // separately.
        if (format == 2)
           return sendEmail(email_address, 
                            0,
                            subject+":"+body[0], null, request);
        else if (format == 1)
           {
             body[0] = subject+":"+body[0];
             return sendEmail(email_address, 
                            0,
                            "", body, request);
           }	

        else
 
          return sendEmail(email_address, 
                         0,
                         subject, body, request);
    }
  }

  public int sendEmail(String email_address, int formatType, String subject, String[] body)
  { 
    return sendEmail(email_address, formatType, subject, body, null);
  }

  /**
   * Wraps the single address and uses the request's client locale for messages. A malformed
   * address makes the InternetAddress constructor throw, which the catch turns into UNKNOWN_ERROR
   * with the exception text in m_error; a failed validation also returns UNKNOWN_ERROR, with its
   * own message already set.
   */
  public int sendEmail(String   email_address,
                       int      formatType, 
                       String   subject,
                       String[] body,
                       HttpServletRequest request)
  {

    try {
      InternetAddress[] recipients = { new InternetAddress(email_address)};

      if (!validateSendEmail(null, null, 
                             recipients, null, null, 
                              formatType, 
                              subject, 
                              body, 
                              NLSUtil.getClientLocale(request)))
      {
        return UNKNOWN_ERROR;
      }
      else 
      {
        return sendEmail(null, null, 
                         recipients, null,null, 
                         formatType, 
                         subject, 
                         body, 
                         NLSUtil.getClientLocale(request));
      }
    }
    catch (Exception e)
    {
      s_log.error("Email: "+e);
      m_error = e.getMessage();
    }

    return UNKNOWN_ERROR;  
  }

  // Checks that a send request has recipients, subject, body and locale
  public boolean validateSendEmail(String senderAddress,
                                   String senderName, 
                                   Address[] recipients, 
                                   Address[] bccRecipients,
                                   Address[] replyToRecipients,
                                   int       formatType, 
                                   String    subject,
                                   String[]  body, 
                                   Locale    locale) 
  {
    // Messages come from NotifMsg in the caller's locale; each failed check stores its localized
    // text in m_error and returns false, checked in the order recipients, subject, body, locale.
    ResourceBundle nrb = ResourceBundle.getBundle(
      NotifMsg.class.getName(), locale);

    if (recipients == null)
    {
      m_error = nrb.getString("NO_RECIPIENT_ERROR");
      return false;
    }

    if (subject == null)
    {
      m_error = nrb.getString("NO_SUBJECT_ERROR");
      return false;
    }

    // An empty body array fails just like a null one; null entries inside a non-empty array pass
    // here and are skipped when sending.
    if (body == null || body.length == 0)
    {
      m_error = nrb.getString("NO_BODY_ERROR");
      return false;
    }
    
    if (locale == null)
    {
      m_error = nrb.getString("NO_LOCALE_ERROR");
      return false;
    }

    return true;
  }

  /**
   * Callers must pass a non-null subject and body text, since getCharset measures both. The
   * delivery threads share this instance and its gateways' connections, so one send runs at a time.
   */
  public synchronized int sendEmail(String   senderAddress,
                       String   senderName,
                       Address[] recipients, 
                       Address[] bccRecipients,
                       Address[] replyToRecipients,
                       int      formatType, 
                       String   subject, 
                       String[] body,
                       Locale   locale)
    throws AddressException, java.io.UnsupportedEncodingException
  {
    
    // Tries each gateway at most once per call, starting at m_nextGateway and wrapping, and
    // returns NO_ERROR on the first success. If every attempt fails, the code of the last failure
    // is returned, so with two failing gateways the result depends on which was tried last. Any
    // other exception yields UNKNOWN_ERROR.
    try {

      int num_gateways = m_gateways.size();
      int    errCode  = 0; 
      Exception ex        = null;
      
      ResourceBundle nrb = ResourceBundle.getBundle(
        NotifMsg.class.getName(), locale);
 
      if (num_gateways == 0)
      { 
        m_error = nrb.getString("GATEWAY_SETUP_MSG");
        return NO_GATEWAY_SETUP;
      }
       
      StringBuffer b = new StringBuffer("");

      // Each non-null line gets a CRLF ending, so the joined body ends with one whenever any line
      // exists; getCharset leaves that last character out of its test.
      if (body != null)
      {  
        for (int line = 0; line < body.length; line++)
        {
          if (body[line] != null)
          {
            b.append(body[line]);
            b.append("\r\n");
          }
        }
      }
       
      String sbody = b.toString();
      // One charset serves the sender name, the subject encoding and the body content type.
      String charset = getCharset(subject, sbody, locale);
      String contentType = null;

      // Any formatType other than 0 is sent as HTML.
      if (formatType != 0)
        contentType = "text/html; charset="+charset;
      else
        contentType = "text/plain; charset="+charset;

      for (int g = 0; g < num_gateways; g++)
      {
        // With three gateways and m_nextGateway at 2, the order tried is 2, 0, 1.
        Gateway gw = m_gateways.elementAt(m_nextGateway);
          
        // getSession must run before getTransport, because getTransport opens its connection from
        // the session field.
        Session gwSession = gw.getSession();
        Transport gwTransport = gw.getTransport();

        // A gateway whose connection cannot be opened returns a null transport and is skipped,
        // reporting its stored error.
        if (gwSession != null  && gwTransport != null)
        { 
          try {
            MimeMessage    msg = new MimeMessage(gwSession);

            // Sender fields left null by the caller take the gateway's configured name and
            // address.
            if (senderAddress == null)
              senderAddress = gw.getSenderAddress();

            if (senderName == null)
              senderName = gw.getSender();

            InternetAddress from = new InternetAddress(senderAddress,
                                                       senderName,
						       charset);
            msg.setFrom(from);
 
            if (recipients != null)
              msg.setRecipients(Message.RecipientType.TO, recipients);                
         
            if (bccRecipients != null)
              msg.setRecipients(Message.RecipientType.BCC, bccRecipients);                

            if (replyToRecipients != null)
              msg.setReplyTo(replyToRecipients);

            // The subject is Q-encoded in the chosen charset so non-ASCII text survives in the
            // header; the body is declared as 8bit in that same charset.
            msg.setSubject(MimeUtility.encodeText(subject, charset, "Q"));
            msg.setSentDate(new Date()); 
            msg.setContent(sbody, contentType);
            msg.setHeader("Content-Type",contentType);
            msg.setHeader("Content-Transfer-Encoding", "8bit");

            gwTransport.sendMessage(msg, msg.getAllRecipients());
            // When the gateway reaches its per-connection limit the rotation moves on, so later
            // sends start at the next gateway; otherwise the same gateway is tried first again.
            if (gw.emailSent())
            {
              m_nextGateway++;
              if (m_nextGateway == num_gateways)
                m_nextGateway = 0;
            }
        
            return NO_ERROR;
          }
          catch (SendFailedException e)
          {
            // No invalid and no valid-unsent addresses means the gateway failed as a whole;
            // exactly one invalid address maps to INVALID_EMAIL_ADDRESS; any other mix is
            // UNKNOWN_ERROR.
            Address[] invalid = e.getInvalidAddresses();
            Address[] valid = e.getValidUnsentAddresses();
            if (invalid == null && valid == null)
            {
              errCode = ERR_CONNECTING_TO_GATEWAY;

              Object[] args = { gw.getGateway() };
              String fmsg = nrb.getString("GATEWAY_ERROR");
              // The gateway host fills the localized GATEWAY_ERROR pattern, and the exception text
              // is appended.
              m_error = MessageFormat.format(fmsg, args) + e.getMessage();
            }
            else if (invalid != null && invalid.length == 1)
            {
              errCode = INVALID_EMAIL_ADDRESS;
              m_error = nrb.getString("EMAIL_ADDRESS_ERR") + e.getMessage();
            }
            else
            {
              errCode = UNKNOWN_ERROR;
              m_error = e.getMessage();
            }

            ex = e;
          }
          catch (MessagingException e)
          {
            ex = e;
            errCode = UNKNOWN_ERROR;
            m_error = e.getMessage();
          }
          finally { if (gw != null) gw.close(); }
        }
        else 
        {
          errCode = ERR_CONNECTING_TO_GATEWAY;
          m_error = gw.getError();
        }
        // Reached only after a failed attempt; the finally above has already closed that gateway's
        // connection and dropped its session, and on success that same finally runs before the
        // return.
        m_nextGateway++;

        if (m_nextGateway == num_gateways)
          m_nextGateway = 0;
      }

      return errCode;
    }
    catch (Exception e)
    {
      s_log.error("Email: "+e);
      m_error = e.getMessage();
    }

    return UNKNOWN_ERROR;
  }

  /**
   * Returns the text of the latest failure, or null if none has happened on this instance.
   */
  public String getError()
  {
    return m_error;
  }

  /**
   * Sends a test message and returns null on success or the failure text. A formatType of "false"
   * in any case goes through the short text path with format 0; any other string sends the test
   * subject and body as HTML.
   */
  public String testEmailAddress(String email_address, 
				 String formatType,
                                 HttpServletRequest request)
  {
    ResourceBundle nrb = NLSUtil.getBundle(NotifMsg.class.getName(), request);

    if (formatType.equalsIgnoreCase("false"))
    {
      EmailContent c = new EmailContent();
      c.setEmailSubject(nrb.getString("EMAIL_TEST_SUBJECT"));
      ContentItem item = 
	new ContentItem(nrb.getString("EMAIL_SHORT_TEST_MESSAGE"),
			null, null);
      ArrayList<ContentItem> items = new ArrayList<>();
      items.add(item);
      c.setItems(items);
      int errCode = sendEmail(email_address, 
			      0, 
			      c, request);

      if (errCode == Email.NO_ERROR)
      {
	return null;
      }
     
    }
    else
    {  
      String[] body = new String[1];
      body[0] = nrb.getString("EMAIL_SHORT_TEST_MESSAGE");
      int errCode = sendEmail(
	 email_address, 
	 1, 
	 nrb.getString("EMAIL_TEST_SUBJECT"), 
	 body);

      if (errCode == Email.NO_ERROR)
      {
	return null;
      }
    }

    return m_error;
  } 
  
  /**
   * Tests a gateway on port 25 with no authentication and no SSL or TLS setting.
   */
  public static String testEmailGateway(String gateway, String from, 
                                        String fromAddress, 
                                        HttpServletRequest request,
                                        String smtpSSL)
  {
    return testEmailGateway(gateway, from, fromAddress, 
                            null, null, 25, null, request);
  }

  /**
   * Opens its own session and connection instead of using the loaded gateways, and sends the test
   * message from fromAddress to that same address. Returns null when the message is accepted,
   * otherwise the error text; a MessagingException without text is reported as the localized
   * authentication error.
   */
  public static String testEmailGateway(String gateway, String from, String fromAddress,
                               String smtpUser, String smtpPassword,
                               int smtpPort,
                               String smtpSSL,
                               HttpServletRequest request)
  {
    Properties props = new Properties();
    Authenticator signon = null;

    props.put("mail.smtp.host",gateway);
    props.put("mail.smtp.port",Integer.toString(smtpPort));
    props.put("mail.from", fromAddress);
    props.put("mail.transport.protocol", "smtp");

    // TLS upgrades a plain connection with STARTTLS; SSL opens an SSL socket on the given port
    // with no fallback to plain; any other value, including null, uses a plain connection.
    if (TLS.equalsIgnoreCase(smtpSSL))
    {
      props.put("mail.smtp.starttls.enable","true");
    }
    else if (SSL.equalsIgnoreCase(smtpSSL))
    {
      props.put("mail.smtp.socketFactory.port", Integer.toString(smtpPort));
      props.put("mail.smtp.socketFactory.class",
                "javax.net.ssl.SSLSocketFactory");
      props.put("mail.smtp.socketFactory.fallback", "false");
    }

    if (NotificationMgr.getSmtpDebug())
    {
      props.put("mail.debug","true");
    }

    // Authentication is enabled only when a user is given; the password is then supplied on demand
    // through the Authenticator.
    if (smtpUser != null)
    {
      props.put("mail.smtp.user",smtpUser);
      props.put("mail.smtp.auth", "true");

      final String u = smtpUser;
      final String p = smtpPassword;

      signon = new Authenticator() {
        public PasswordAuthentication getPasswordAuthentication() {
          return new PasswordAuthentication(u,p);
        }
      };
    }

    ResourceBundle nrb = NLSUtil.getBundle(NotifMsg.class.getName(), request);
    String subject     = nrb.getString("EMAIL_TEST_SUBJECT");
    String body        = nrb.getString("EMAIL_SHORT_TEST_MESSAGE") + "\r\n";
    String charset     = getCharset(subject, body, 
                                    NLSUtil.getClientLocale(request));
    String contentType = "text/plain; charset="+charset;

    Transport t = null;
    try
    {
      Session sess = Session.getInstance(props, signon);
      sess.setDebug(NotificationMgr.getSmtpDebug());

      t = sess.getTransport("smtp");      
      // Connecting before the message is built surfaces host, port and login failures first.
      t.connect();

      MimeMessage msg = new MimeMessage(sess);

      msg.setFrom(new InternetAddress(fromAddress, from, charset));
     
      InternetAddress[] to = new InternetAddress[1];
      to[0] = new InternetAddress(fromAddress);
      msg.setRecipients(Message.RecipientType.TO, to);  
      msg.setSubject(MimeUtility.encodeText(subject, charset, "Q"));
      msg.setSentDate(new Date());
      msg.setContent(body,contentType);
      msg.setHeader("Content-Type",contentType);
      msg.setHeader("Content-Transfer-Encoding", "8bit");

      t.sendMessage(msg, msg.getAllRecipients());
      t.close();
    }
    catch (MessagingException e)
    {
      String errMsg = e.getMessage();

      if (errMsg != null)
        return e.getMessage();
      else
        return nrb.getString("MAIL_SERVER_AUTHENTICATION_ERR");
    }
    catch (Exception e)
    {
      return e.getMessage();
    }
    finally
    {
      // Closing here as well covers an exception thrown before the close in the try; close errors
      // are ignored.
      if (t != null)
        try { t.close(); } catch (MessagingException e) {}
    }

    return null;
  }

  /**
   * Picks the first IANA charset the locale maps to, passing a different mapper argument on
   * Windows than on other systems. It falls back to UTF-8 when the mapping is empty, the name is
   * illegal or unsupported, or the subject or body cannot be encoded in it. Both strings must be
   * non-null.
   */
  private static String getCharset(String subject, String body, Locale locale)
  {
    String[] charsets = null;
    String charset = null;

    String os = System.getProperty("os.name");
    String upper_os = os.toUpperCase();

    if (upper_os.startsWith("WINDOWS"))
    {
      charsets = LocaleMapper.getIANACharSetFromLocale(
	4, locale);
    }
    else
    {
      charsets = LocaleMapper.getIANACharSetFromLocale(
	5, locale);
    }

    java.nio.charset.CharsetEncoder encoder = null;

    if (charsets == null || charsets.length == 0 || 
        charsets[0] == null || (charsets[0].length() == 0))
    {
      charset = "UTF-8";
      if (s_log.isDebugEnabled())
        s_log.debug("Defaulting charset to UTF-8");
      return charset;
    }
    
    charset = charsets[0];

    try {
      encoder = java.nio.charset.Charset.forName(charset).newEncoder();
    }
    catch (java.nio.charset.IllegalCharsetNameException e)
    {
      s_log.error(charset+" is not a legal character set. "+e.getMessage());

      if (s_log.isDebugEnabled())
         s_log.debug("Defaulting to UTF-8");

      return "UTF-8";
    }
    catch (java.nio.charset.UnsupportedCharsetException e)
    {
      s_log.error(charset+" is not an unsupported character set. "+e.getMessage());
      if (s_log.isDebugEnabled())
        s_log.debug("Defaulting to UTF-8");

      return "UTF-8";
    }

    CharSequence sseq = null;
    CharSequence bseq = null;

    // Empty strings are not tested, so an empty subject and body keep the locale charset.
    if (subject.length() > 0)
    {
      sseq = subject;
    }
 
    if (body.length() > 0)
    {
      // The last character is left out; bodies built by sendEmail end in CRLF, so for "abc\r\n"
      // the test covers "abc\r".
      bseq = body.subSequence(0, body.length()-1);
    }

    if ((sseq != null && !encoder.canEncode(sseq)) || 
        (bseq != null && !encoder.canEncode(bseq)))
    {
      if (s_log.isDebugEnabled())
        s_log.debug ("Cannot encode using charset="+charset+" so using UTF-8");
      
      charset = "UTF-8";
    }
    else
    {
      if (s_log.isDebugEnabled())
        s_log.debug ("charset="+charset);
    }

    return charset;
  }

  /**
   * Sends the whole EmailContent body as one line, with emailFormat choosing HTML (non-zero) or
   * plain text, and pairs the return code with getError in a DeliveryStatus.
   */
  public synchronized DeliveryStatus sendEmail(String email_address, 
                     EmailContent content, 
                     int emailFormat)
  {
    String modContent = content.getEmailBody();
    int retCode =
      sendEmail(email_address, emailFormat, content.getEmailSubject(),
                         new String[]{modContent});
 
    return new DeliveryStatus(retCode, getError()); 
  }

  /**
   * Pages are always sent as plain text, with subject and body taken from the PagerContent.
   */
  public synchronized DeliveryStatus sendPage(String pagerAddress, PagerContent content)
  {
    String modContent = content.getPagerBody();
    int retCode =
      sendEmail(pagerAddress,
                0, content.getPagerSubject(),
                new String[]{modContent});

    return new DeliveryStatus(retCode, getError()); 
  }


  /**
   * One configured SMTP gateway with a lazily created session and connection, reused across sends
   * until closed or until the per-connection limit is reached.
   */
  class Gateway 
  {
    private String m_sender = null;
    private String m_sender_address = null;
    private String m_gateway = null;
    private String m_smtp_user = null;
    private String m_smtp_pwd = null;
    private int m_smtp_port = 25;
    /**
     * Messages sent on the current connection; reset to zero whenever emailSent closes it.
     */
    private int m_numSent = 0;
    private int m_max_per_connection = 0;

    private Session m_session = null;
    private Transport m_transport = null;
    private String m_smtp_ssl = null;

    private String m_error = null;

    public Gateway(String s, String sa, String gw,
                   String smtp_user, String smtp_pwd, int smtp_port, 
                   int max_per_conn, String smtp_ssl)
    {
      m_sender = s;
      m_sender_address = sa;
      m_gateway = gw;
      m_smtp_user = smtp_user;
      m_smtp_pwd = smtp_pwd;
      m_smtp_port = smtp_port;
      m_max_per_connection = max_per_conn;
      m_smtp_ssl = smtp_ssl;
    }

    public String getSender()
    {
      return m_sender;
    }

    public String getSenderAddress()
    {
      return m_sender_address;
    }    

    public String getGateway()
    {
      return m_gateway;
    }    

    public String getSSL() { return m_smtp_ssl; }

    public synchronized boolean emailSent()
    {
      // Count the number of emails sent on this gateway. 
      // If we have reached max_per_connection, close the transport.
      // return true if transport was closed.

      m_numSent++;
      // A limit of zero or less never matches after the increment, so in that case the connection
      // is never closed here.
      if (m_numSent == m_max_per_connection)
      {
	m_numSent = 0;

	// Dropping both fields makes the next getSession and getTransport build a fresh session and
	// connection.
	try { m_transport.close();} catch (MessagingException e) {}
	m_transport = null;
        m_session   = null;
        return true;
      }
      return false;
    }
      
    /**
     * Builds the session once from this gateway's host, port, SSL mode and credentials; the result
     * is cached until close or emailSent clears it.
     */
    public synchronized Session getSession()
    {
      if (m_session == null)
      {
        Properties props = new Properties();
	props.put("mail.smtp.host",m_gateway);
        props.put("mail.smtp.port",Integer.toString(m_smtp_port));
	if (TLS.equalsIgnoreCase(m_smtp_ssl))
	{
	  props.put("mail.smtp.starttls.enable","true");
        }
        else if (SSL.equalsIgnoreCase(m_smtp_ssl)) 
        {
	  props.put("mail.smtp.socketFactory.port", Integer.toString(m_smtp_port));      
          props.put("mail.smtp.socketFactory.class", 
                    "javax.net.ssl.SSLSocketFactory");      
          props.put("mail.smtp.socketFactory.fallback", "false");  
        }

	if (NotificationMgr.getSmtpDebug())
        {
	  props.put("mail.debug","true");
        }

        Authenticator signon = null;

	if (this.m_smtp_user != null)
	{
          props.put("mail.smtp.user",this.m_smtp_user);
          props.put("mail.smtp.auth", "true");

          signon = new Authenticator() {
            public PasswordAuthentication getPasswordAuthentication() {
            return new PasswordAuthentication(
                   Gateway.this.m_smtp_user, Gateway.this.m_smtp_pwd);
            }
          };
	}

	m_session = Session.getInstance(props, signon);
	return m_session;
      }
      return m_session;
    }

    /**
     * Opens the SMTP connection on first use from m_session, so getSession must have been called
     * first. On failure it records the exception text, or the localized GATEWAY_ERROR for this
     * host if there is none, and returns null.
     */
    public synchronized Transport getTransport()
    {
      if (m_transport == null)
      {
        try {
          m_transport = m_session.getTransport("smtp");      
	  m_transport.connect();
	  return m_transport;
	}
	catch (MessagingException e)
	{
          String errMsg = e.getMessage();

          if (errMsg == null)
          {
            // This method has no request, so the bundle is looked up without one.
            ResourceBundle nrb = NLSUtil.getBundle(
              NotifMsg.class.getName(), null);

            Object[] args = {getGateway()};
            String fmsg = nrb.getString("GATEWAY_ERROR");
            errMsg = MessageFormat.format(fmsg, args);
          }
   
          m_error = errMsg;
	  return null;
	}
      }
      return m_transport;
    }

    /**
     * Acts only when a connection is open; the session is dropped together with it, so a gateway
     * that never connected keeps its cached session.
     */
    public synchronized void close()
    {
      if (m_transport != null)
      {
	try {m_transport.close();} catch (MessagingException e) {}
	m_transport = null;
        m_session   = null;
      }
    }

    public String getError()
    {
      return m_error;
    }
  }

}

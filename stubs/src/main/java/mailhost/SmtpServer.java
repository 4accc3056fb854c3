/*
 * Stand-in for the mail server (the SMTP gateway of MGMT_NOTIFY_EMAIL_GATEWAY) that e-mail and
 * pager notifications are sent through: it takes mail over SMTP (RFC 5321: HELO/EHLO, MAIL FROM,
 * RCPT TO, DATA, RSET, NOOP, QUIT), one connection a thread, and delivers each message it accepts
 * as a file of the folder it is given, with the Return-Path of its sender on top.
 * Run beside the web start: java -cp CP mailhost.SmtpServer PORT FOLDER
 */
package mailhost;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class SmtpServer implements Runnable
{
  private final ServerSocket m_socket;
  private final File m_folder;

  /** Listens on the port (0: any free one) and delivers into the folder. */
  public SmtpServer(int port, File folder) throws IOException
  {
    m_socket = new ServerSocket(port);
    m_folder = folder;
    folder.mkdirs();
  }

  public int getPort()
  {
    return m_socket.getLocalPort();
  }

  /** Accepts connections until closed, each served on a thread of its own. */
  public void run()
  {
    while (!m_socket.isClosed())
    {
      try
      {
        final Socket s = m_socket.accept();
        Thread t = new Thread(new Runnable() { public void run() { serve(s); } }, "smtp-" + s.getPort());
        t.setDaemon(true);
        t.start();
      }
      catch (IOException e)
      {
        if (!m_socket.isClosed())
          System.err.println("smtp: " + e);
      }
    }
  }

  public void close() throws IOException
  {
    m_socket.close();
  }

  /** One SMTP session; the data is kept byte for byte (ISO-8859-1 maps each byte to one char). */
  private void serve(Socket s)
  {
    try
    {
      BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
      Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.ISO_8859_1);
      String host = s.getLocalAddress().getHostName();
      String from = null;
      List<String> to = new ArrayList<String>();
      reply(out, "220 " + host + " ESMTP ready");
      String line;
      while ((line = in.readLine()) != null)
      {
        String verb = line.length() < 4 ? line.toUpperCase() : line.substring(0, 4).toUpperCase();
        if (verb.equals("HELO") || verb.equals("EHLO"))
        {
          from = null;
          to.clear();
          reply(out, "250 " + host);
        }
        else if (verb.equals("MAIL") && line.toUpperCase().startsWith("MAIL FROM:"))
        {
          from = path(line.substring(10));
          to.clear();
          reply(out, "250 OK");
        }
        else if (verb.equals("RCPT") && line.toUpperCase().startsWith("RCPT TO:"))
        {
          if (from == null)
            reply(out, "503 MAIL first");
          else
          {
            to.add(path(line.substring(8)));
            reply(out, "250 OK");
          }
        }
        else if (verb.equals("DATA"))
        {
          if (to.isEmpty())
          {
            reply(out, "503 RCPT first");
            continue;
          }
          reply(out, "354 End data with <CR><LF>.<CR><LF>");
          StringBuilder msg = new StringBuilder("Return-Path: <" + from + ">\r\n");
          while ((line = in.readLine()) != null && !line.equals("."))
            msg.append(line.startsWith(".") ? line.substring(1) : line).append("\r\n");
          File f = File.createTempFile("mail", ".eml", m_folder);
          Files.write(f.toPath(), msg.toString().getBytes(StandardCharsets.ISO_8859_1));
          from = null;
          to.clear();
          reply(out, "250 OK delivered");
        }
        else if (verb.equals("RSET"))
        {
          from = null;
          to.clear();
          reply(out, "250 OK");
        }
        else if (verb.equals("NOOP"))
          reply(out, "250 OK");
        else if (verb.equals("QUIT"))
        {
          reply(out, "221 " + host + " closing");
          break;
        }
        else
          reply(out, "500 command not recognized");
      }
    }
    catch (IOException e)
    {
      System.err.println("smtp: " + e);
    }
    finally
    {
      try { s.close(); } catch (IOException e) {}
    }
  }

  /** The address of a reverse or forward path "<a@b> [parameters]". */
  private static String path(String arg)
  {
    arg = arg.trim();
    int end = arg.indexOf('>');
    return arg.startsWith("<") && end > 0 ? arg.substring(1, end) : arg.split(" ")[0];
  }

  private static void reply(Writer out, String line) throws IOException
  {
    out.write(line + "\r\n");
    out.flush();
  }

  public static void main(String[] args) throws IOException
  {
    SmtpServer server = new SmtpServer(Integer.parseInt(args[0]), new File(args[1]));
    System.out.println("SMTP on port " + server.getPort() + ", mail into " + args[1]);
    server.run();
  }
}

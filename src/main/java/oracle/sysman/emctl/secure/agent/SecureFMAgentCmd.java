package oracle.sysman.emctl.secure.agent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Properties;

import oracle.sysman.emctl.util.ctxt.CommandContext;
import oracle.sysman.emctl.util.passwd.Password;

/**
 * Secures an agent instance for the domain's admin server: the instance's
 * EMSTATE/sysman/config/emd.properties records the admin server (adminServerURL host:port,
 * adminServerUser) the agent then reports to. The admin password must be given, but is not
 * stored: it is cleared once the command is done.
 */
public class SecureFMAgentCmd
{
  public static void doSecure(CommandContext ctxt) throws IOException
  {
    String state = ctxt.getEnvParameter("EMSTATE");
    String host = ctxt.getParameter("admin_host");
    String port = ctxt.getParameter("admin_port");
    String user = ctxt.getParameter("admin_user");
    Password pwd = ctxt.getSensitiveParam("admin_pwd");
    try
    {
      if (state == null || host == null || port == null || user == null || pwd == null
          || pwd.getPassword() == null || pwd.getPassword().length == 0)
        throw new IllegalArgumentException("EMSTATE, admin_host, admin_port, admin_user and admin_pwd are required");
      Integer.parseInt(port);
      File config = new File(state, "sysman" + File.separator + "config");
      if (!config.isDirectory() && !config.mkdirs())
        throw new IOException("Cannot create " + config);
      File f = new File(config, "emd.properties");
      Properties p = new Properties();
      if (f.exists())
        try (InputStream in = new FileInputStream(f)) { p.load(in); }
      p.setProperty("adminServerURL", host + ":" + port);
      p.setProperty("adminServerUser", user);
      try (OutputStream out = new FileOutputStream(f)) { p.store(out, null); }
    }
    finally
    {
      if (pwd != null && pwd.getPassword() != null)
        Arrays.fill(pwd.getPassword(), '\0');
    }
  }
}

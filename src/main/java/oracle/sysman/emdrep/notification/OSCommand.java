package oracle.sysman.emdrep.notification;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.app.Console;
import oracle.sysman.resources.NotifMsg;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Runs an external program for a notification and maps its outcome to one of the codes below; the
 * matching message is left in m_error for getError().
 */
public class OSCommand
{

  private ServletContext m_ctxt;
  /**
   * Written only on failure paths; a successful run leaves whatever message an earlier call
   * stored.
   */
  private String         m_error                           = null;
   // Resource Bundle
  private static ResourceBundle m_nrb
                                = NLSUtil.getBundle(NotifMsg.class.getName(), null); //Getting the resource bundle for NLS


   static final Log4jLogger s_log
                            = Log4jLogger.getInstance(OSCommand.class);


   // Constants
  public final static int NO_ERROR                            = 0;
  public final static int NO_OSCMD_SPECIFIED                  = 1;
  public final static int ERROR_RUNNING_OSCMD                 = 2;
  public final static int OSCMD_NOT_FOUND                     = 3;
  public final static int ERROR_WAITING                       = 4;
  public final static int TIMEOUT_OCCURRED                    = 5;
  /**
   * Returned when the program exits with status 100; every other exit status, including other
   * non-zero ones, is reported as NO_ERROR.
   */
  public final static int RETRY_NOTIFICATION                  = 100; //Return this value to have another notification sent

  public OSCommand(ServletContext sc)
  {
    m_ctxt = sc;
  }

  /**
   * Runs an external OS command
   *
   * @param program The name of the program to execute
   * @param content The content of the notification
   * @param timeout The number of seconds to wait for the process to complete
   * @return An error code
   */
  public int system(String program, OSCommandContent content, int timeout)
  {
    ContentItem[] items    = content.getItems();
    // Each item becomes a NAME=value entry. A non-null array replaces the inherited environment
    // entirely, so zero items gives the child an empty environment rather than the parent's.
    String[]      env_vars = new String[items.length];

    for(int i = 0; i < items.length; i++)
      env_vars[i] = items[i].getName() + "=" + items[i].getValue();

    return (system(program, content.getCommandLineArgs(), env_vars, timeout));
  }


  /**
   * Runs an external OS command, returns DeliveryStatus
   *
   * @param program The name of the program to execute
   * @param content The content of the notification
   * @param timeout The number of seconds to wait for the process to complete
   * @param bHandleRetry Unused; selects the DeliveryStatus overload
   * @return DeliveryStatus
   */
  public DeliveryStatus system(String program, OSCommandContent content, int timeout, int bHandleRetry)
  {
    // getEnvVariables() may return null, in which case the child inherits this process's
    // environment; bHandleRetry is not read.
    int retCode = system(program, content.getCommandLineArgs(), content.getEnvVariables(), timeout);
    return new DeliveryStatus(retCode, getError());
  }

  /**
   * Runs an external OS command
   *
   * @param program  The name of the program to execute
   * @param args     The arguments to the program
   * @param env_vars The environment variables, or null to inherit them
   * @param timeout  The number of seconds to wait for the process to complete
   * @return An error code
   */
  public int system(String program, String[] args, String[] env_vars, int timeout)
  {
    Process proc;
    String  command[];
    Runtime runtime = Runtime.getRuntime();
    int     ret     = 0;

    command = null;

    // CHeck to see if program name is specified
    if (program == null || program.length() == 0)
    {
        m_error = m_nrb.getString("NO_PROGRAM_SPECIFIED");
      return (NO_OSCMD_SPECIFIED);
    }

    if(args != null)
    {
      // The program name goes in slot 0, so args[i] lands at command[i + 1]; null arguments become
      // empty strings to keep later arguments in place.
      command    = new String[args.length + 1];
      command[0] = program;

      for(int i = 0; i < args.length; i++)
      {
        if (args[i] == null)
          command[i + 1] = "";
        else
          command[i + 1] = args[i];
      }
    }
    else
    {
      command    = new String[1];
      command[0] = program;
    }


    // Check to see if program can be found / read
    boolean bCanRead = false;
    try
    {
      File f = new File(program);
      // The name is checked as a file path, relative to the working directory when not absolute,
      // so a bare name reachable only through PATH is reported as OSCMD_NOT_FOUND.
      bCanRead = f.canRead();
      if (bCanRead == false)
      {
        Object[] fargs = { program } ; //message arguments
        String fmsg = m_nrb.getString("OSCMD_NOT_FOUND"); //Substitute {0} with program name
        m_error = MessageFormat.format(fmsg, fargs) + " (" + Console.getOmsName(m_ctxt) + ")";
        return (OSCMD_NOT_FOUND);
      }

      // program can be read.  run it!
      if (env_vars == null)
	proc = runtime.exec(command);
      else
	proc = runtime.exec(command, env_vars);

    }
    catch (Exception e)
    {

        // Some exceptions carry no message; toString() at least gives the exception class.
        String msg = e.getMessage();
        if ( msg == null || msg.length() == 0)
          msg = e.toString();
        Object[] fargs = { program } ; //message arguments
        String fmsg = m_nrb.getString("OSCMD_NOT_RUN"); //Substitute {0} with program name
        m_error = MessageFormat.format(fmsg, fargs)+ msg + " (" + Console.getOmsName(m_ctxt) + ")";
        return (ERROR_RUNNING_OSCMD);

    }

    // Polls once a second, the first time at once, so timeout 30 allows up to 30 polls, about 30
    // seconds. A timeout of zero or less skips the loop and destroys the process at once.
    int nsecs = 0;
    while(nsecs < timeout)
    {
      try
      {
        ret = proc.exitValue(); //Throws an IllegalThreadStateException if process hasn't finished

         try
         {
           proc.getInputStream().close();
           proc.getOutputStream().close();
           proc.getErrorStream().close();
         } catch (IOException e)
         {
          // Nothing
         }

         // Exit status 100 asks for another notification; anything else counts as delivered.
         if (ret != RETRY_NOTIFICATION) //If retval <> 100, then the notification SUCCEEDED and return 0    
             return NO_ERROR;
         else
         {
             return RETRY_NOTIFICATION;
         }
      }
      catch(IllegalThreadStateException ex)
      {
        // An interrupt is swallowed and still counts as one second waited.
        try { Thread.sleep(1000); } catch (InterruptedException ie) {}
        nsecs++;
      }
    }

    { //program running for too long
        Object[] fargs = { program } ; //message arguments
        String fmsg = m_nrb.getString("OSCMD_TIMEOUT"); //Substitute {0} with program name
        m_error = MessageFormat.format(fmsg, fargs)+ " (" + Console.getOmsName(m_ctxt) + ")";
    }

    // Only reached on timeout; the process is killed before its pipes are closed.
    proc.destroy();

    try
    {
      proc.getInputStream().close();
      proc.getOutputStream().close();
      proc.getErrorStream().close();
    }
    catch(IOException ex)
    {
      //Nothing
    }

    return (TIMEOUT_OCCURRED);
  }


  /**
   * Returns the last error string posted by system()
   *
   * @return The last notification error
   */
  public String getError()
  {
    return m_error;
  }
}

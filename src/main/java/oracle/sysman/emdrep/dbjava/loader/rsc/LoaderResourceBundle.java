/*
 * Supplies the loader's log message patterns as a list resource bundle. Each EM-000nn key constant
 * is paired with an English pattern in the contents table, and getContents hands that table to
 * ListResourceBundle, which builds its key lookup from it. Placeholders such as {0} are filled by
 * whoever formats the message with its arguments; the bundle itself only stores the patterns. It
 * also implements the logging library's message-id key bundle interface.
 */
package oracle.sysman.emdrep.dbjava.loader.rsc;

import java.util.ListResourceBundle;

import oracle.core.ojdl.logging.MessageIdKeyResourceBundle;

public class LoaderResourceBundle
  extends ListResourceBundle
  implements MessageIdKeyResourceBundle
{
  /**
   * ResourceBundle loading creates the class by name, which needs this public no-argument
   * constructor.
   */
  public LoaderResourceBundle()
  {
  }

  // message key constants

  public static final String EM_00051 = "EM-00051";
  public static final String EM_00052 = "EM-00052";
  public static final String EM_00053 = "EM-00053";
  public static final String EM_00054 = "EM-00054";
  public static final String EM_00055 = "EM-00055";
  public static final String EM_00056 = "EM-00056";
  public static final String EM_00057 = "EM-00057";
  public static final String EM_00058 = "EM-00058";
  public static final String EM_00059 = "EM-00059";
  public static final String EM_00060 = "EM-00060";
  public static final String EM_00061 = "EM-00061";
  public static final String EM_00062 = "EM-00062";
  public static final String EM_00063 = "EM-00063";
  public static final String EM_00064 = "EM-00064";
  public static final String EM_00065 = "EM-00065";
  public static final String EM_00066 = "EM-00066";
  public static final String EM_00067 = "EM-00067";
  public static final String EM_00068 = "EM-00068";
  public static final String EM_00069 = "EM-00069";

  /**
   * Each row is {key, pattern}, and the key must be one of the constants above. Formatting the
   * EM_00056 pattern with the argument a.xml gives "failure to delete file: a.xml". The EM_00055
   * text spans two lines through its embedded newline.
   */
  static final Object[][] contents = {
    {EM_00051, "unable to create the receive directory [{0}]"},
    {EM_00052, "The receive directory path [{0}] is not a directory."},
    {EM_00053, "starting loader thread: {0}"},
    {EM_00054, "failure to start loader thread: {0}"},
    {EM_00055,
     "Receive directory cleanup is aborting because the time limit is exceeded. \n" +
     " Cleanup will continue on the next startup."},
    {EM_00056, "failure to delete file: {0}"},
    {EM_00057, "failure to create directory: {0}"},
    {EM_00058, "failure to copy file {0} to error directory"},
    {EM_00059, "The error directory path [{0}] is not a directory."},
    {EM_00060, "unable to log error message to repository"},
    {EM_00061, "bouncing loader due to ORA-04061/ORA-04068 error"},
    {EM_00062, "bouncing OMS due to fatal error during loader initialization"},
    {EM_00063, "bouncing loader due to out of memory condition"},
    {EM_00064, "The loader directory is: {0}."},
    {EM_00065, "background loaders to start: {0}"},
    {EM_00066, "The errors directory [{0}] does not exist or could not be created."},
    {EM_00067, "The errors directory path [{0}] is not a directory."},
    {EM_00068, "The LOB directory [{0}] does not exist or could not be created."},
    {EM_00069, "The LOB directory path [{0}] is not a directory."}
  };

  /**
   * Returns the shared static array itself; ListResourceBundle reads it when it builds its lookup,
   * so changing it at runtime affects every user of the bundle.
   */
  public Object[][] getContents()
  {
    return contents;
  }
}

package oracle.sysman.provision.dlib.jobs;

/**
 * Lists constants to be used in the library classes.
 */
public class JobConstants
{
   /***************************************************************************/
   /* CONSTANTS                                                               */
   /***************************************************************************/

   /**
    * Represent the default mime type.
    */
   public static final String DEFAULT_MIME_TYPE                                     = "application/x-tar";

   /**
    * Separator used in file paths.
    */
   public static String FILE_PATH_SEPARATOR                               = "/";
   
}

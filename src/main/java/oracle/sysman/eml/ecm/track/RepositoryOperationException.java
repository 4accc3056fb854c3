package oracle.sysman.eml.ecm.track;

import oracle.sysman.eml.ecm.ui.EcmUIUtil;

/**
 * A repository read or write of configuration data failed. Besides the plain message it carries
 * the bundle, key and arguments of the text shown to the user.
 */
public class RepositoryOperationException extends Exception
{
   private final String m_bundleName;
   private final String m_messageId;
   private final Object[] m_args;

   public RepositoryOperationException(String message, String bundleName, String messageId, Object[] args, Throwable cause)
   {
      super(message, cause);
      m_bundleName = bundleName;
      m_messageId = messageId;
      m_args = args;
   }

   /**
    * The user text from the bundle, or the plain message when no bundle key was given.
    */
   @Override
   public String getLocalizedMessage()
   {
      if (m_bundleName == null || m_messageId == null)
         return getMessage();
      return EcmUIUtil.getResourceString(null, m_bundleName, m_messageId, m_args);
   }
}

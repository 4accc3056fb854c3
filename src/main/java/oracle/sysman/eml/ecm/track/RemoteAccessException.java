package oracle.sysman.eml.ecm.track;

import oracle.sysman.eml.ecm.ui.EcmUIUtil;

/**
 * Talking to a target's agent failed. Carries the bundle, key and arguments of the user text.
 */
public class RemoteAccessException extends Exception
{
   private final String m_bundleName;
   private final String m_messageId;
   private final Object[] m_args;

   public RemoteAccessException(String message, String bundleName, String messageId, Object[] args, Throwable cause)
   {
      super(message, cause);
      m_bundleName = bundleName;
      m_messageId = messageId;
      m_args = args;
   }

   @Override
   public String getLocalizedMessage()
   {
      if (m_bundleName == null || m_messageId == null)
         return getMessage();
      return EcmUIUtil.getResourceString(null, m_bundleName, m_messageId, m_args);
   }
}

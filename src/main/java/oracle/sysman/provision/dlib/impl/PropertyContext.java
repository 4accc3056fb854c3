package oracle.sysman.provision.dlib.impl;

import oracle.sysman.provision.common.MethodPermission;

/**
 * Context object for a PropertyImpl, supplying the edit permission of the object which holds it.
 */
public class PropertyContext
{
   private final GetMethodPermissionDelegate m_getPermissionEdit;
   
   public PropertyContext(GetMethodPermissionDelegate getPermissionEdit)
   {
      m_getPermissionEdit = getPermissionEdit;
   }

   /**
    * The delegate is invoked on every call, so the permission follows the owner's state at that
    * moment rather than at construction.
    */
   public MethodPermission getEditPermission()
   {
      return m_getPermissionEdit.invoke();
   }
   
   /**
    * The context for a property whose owner is unknown; editing is always permitted.
    */
   @Deprecated
   public static PropertyContext getUnknownContext()
   {
      return new PropertyContext(GetMethodPermissionDelegates.ALWAYS_TRUE_INSTANCE);
   }
   
   /**
    * Like the factories below, this returns a context built on ALWAYS_TRUE_INSTANCE.
    */
   public static PropertyContext getApplicationContext(ApplicationImpl app)
   {
      return new PropertyContext(GetMethodPermissionDelegates.ALWAYS_TRUE_INSTANCE);
   }

   public static PropertyContext getUploadProcedureContext()
   {
      return new PropertyContext(GetMethodPermissionDelegates.ALWAYS_TRUE_INSTANCE);
   }

   public static PropertyContext getInstancePropertyOverrideContext()
   {
      return new PropertyContext(GetMethodPermissionDelegates.ALWAYS_TRUE_INSTANCE);
   }

   public static PropertyContext getTargetPropertyOverrideContext()
   {
      return new PropertyContext(GetMethodPermissionDelegates.ALWAYS_TRUE_INSTANCE);
   }
}

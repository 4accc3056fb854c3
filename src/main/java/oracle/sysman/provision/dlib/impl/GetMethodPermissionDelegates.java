package oracle.sysman.provision.dlib.impl;

import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.LocalizableStringResource;
import oracle.sysman.provision.common.MethodPermission;

/**
 * Factories for GetMethodPermissionDelegate: either a constant permission, or one read live from a
 * HasEditPermission.
 */
public class GetMethodPermissionDelegates
{
    /**
     * One shared instance is enough, since the permission it returns is fixed.
     */
    public final static GetMethodPermissionDelegate ALWAYS_TRUE_INSTANCE
    = new ConstantMethodPermission(MethodPermissionImpl.ALWAYS_OK);

    /**
     * Returns the same permission object on every call, fixed at construction.
     */
    static class ConstantMethodPermission
    implements GetMethodPermissionDelegate
    {
        /** <code>MethodPermission</code> */
        private final MethodPermission methodPermission;

        /**
         * Construct from MethodPermission
         *
         * @param methodPermission the method permission
         */
        public ConstantMethodPermission(MethodPermission methodPermission)
        {
            this.methodPermission = methodPermission;
        }

        /**
         * Get this method permission
         */
        public MethodPermission invoke()
        {
            return this.methodPermission;
        }

    }

    /**
     * Asks the wrapped object on every invoke(), so later changes to its edit permission show up
     * without rebuilding this delegate.
     */
    static class DelegateToMethodPermission
    implements GetMethodPermissionDelegate
    {
        /** <code>HasEditPermission</code> */
        private final HasEditPermission obj;

        public DelegateToMethodPermission(HasEditPermission obj)
        {
            this.obj = obj;
        }

        public MethodPermission invoke()
        {
            return this.obj.getEditPermission();
        }
    }

    /**
     * Get method permission that always returns false
     * @param message The message that explains why the method is always off-limits
     * @return MethodPermission as specified
     */
    public static GetMethodPermissionDelegate getAlwaysFalseInstance(LocalizableString message)
    {
        // Builds a new denying MethodPermissionImpl per call, carrying the message that explains
        // the denial.
        return new ConstantMethodPermission(new MethodPermissionImpl(false, message));
    }

    /**
     * Get method permission that always returns false
     * @param bundle Class identifying the resource bundle containing the message that explains why the method is always off-limits
     * @param key     Resource key
     * @return MethodPermission as specified
     */
    public static GetMethodPermissionDelegate getAlwaysFalseInstance(Class<?> bundle, String key)
    {
        // Builds the message from the bundle class and key, then uses the LocalizableString
        // overload.
        return getAlwaysFalseInstance(LocalizableStringResource.getInstance(bundle, key));
    }

    /**
     * Get GetMethodPermissionDelegate from a method permission
     *
     * @param constantPermission The permission
     * @return a <code>GetMethodPermissionDelegate</code> whose invoke is constant
     */
    public static GetMethodPermissionDelegate getInstance(MethodPermission constantPermission)
    {
        return new ConstantMethodPermission(constantPermission);
    }

    /**
     * Get GetMethodPermissionDelegate that delegates to another object's "getEditPermission()" method
     * @param obj The object
     * @return GetMethodPermissionDelegate
     */
    public static GetMethodPermissionDelegate getInstance(HasEditPermission obj)
    {
        return new DelegateToMethodPermission(obj);
    }

}

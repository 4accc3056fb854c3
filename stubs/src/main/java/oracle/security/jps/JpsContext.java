/* Stand-in for the vendor security platform's security context: the services configured for a name. */
package oracle.security.jps;

public interface JpsContext
{
  /** The service of the given type configured in this context, or null. */
  public Object getServiceInstance(Class<?> serviceType) throws JpsException;
}

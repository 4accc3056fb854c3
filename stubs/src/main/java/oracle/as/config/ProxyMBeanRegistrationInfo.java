/* Stand-in for the component framework's ProxyMBeanRegistrationInfo: the proxy MBeans a created
   component asks the host to register (none here). */
package oracle.as.config;

public class ProxyMBeanRegistrationInfo
{
}

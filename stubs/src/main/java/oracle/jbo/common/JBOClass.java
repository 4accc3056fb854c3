/* Stand-in for the business components' JBOClass: loads classes through the thread's
   context class loader, as a web application needs. */
package oracle.jbo.common;

public class JBOClass
{
  public static Class forName(String className) throws ClassNotFoundException
  {
    ClassLoader cl = Thread.currentThread().getContextClassLoader();
    return Class.forName(className, true, cl != null ? cl : JBOClass.class.getClassLoader());
  }
}

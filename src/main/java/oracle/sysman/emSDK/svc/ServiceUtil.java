package oracle.sysman.emSDK.svc;

import javax.servlet.ServletContext;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.ui.RenderingContext;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/** <p>This is a static utility class that is used for accessing services.</p>
 *
 *<p>To define your own Service, implement the oracle.sysman.emSDK.svc.Service interface.</p>
 *
 *<p>Usage:</p>
 *
 *<p>To add an Service to ServletContext:</p>
 *
 *<pre>
 *        ...
 *        ServiceUtil.initService(servletContext,"MenuService","htmlClient.MenuSvcImpl");
 *        ...</pre>
 *
 *<p>To get the Service from the ServletContext context:</p>
 *
 *<pre>
 *        MenuService svc= (MenuService)ServiceUtil.getService(servletContext,"MenuService");</pre>
 *
 *<p>To set the Service manually and use differently instantiated Service classes:</p>
 *
 *<pre>
 *        ...
 *        MenuService svc= new MenuSvcImpl();
 *        svc.init(servletContext);
 *        ServiceUtil.setService(servletContext,"MenuService",svc);
 *        ...</pre>
 *
 *<p>When cleaning up Services (usually in destroy), make sure any non-ServletContext services
 *are cleaned up first.  ServletContext services are cleaned up in reverse order of
 *registration ie.</p>
 *<pre>
 *   public void cleanup()
 *   {
 *      //first cleanup non-ServletContext services
 *      ...
 *
 *      ServiceUtil.cleanupServices(servletContext);
 *   }
 *</pre>
 */
public final class ServiceUtil
{
  private static final Log4jLogger m_use_carefully_log = Log4jLogger.getLogger(ServiceUtil.class);

  /**
   * Context attribute holding the Vector of service names in registration order; cleanupServices
   * reads it to remove services newest first.
   */
  private static final String SERVICE_REGISTRATION_ORDER =
    "oracle.sysman.emSDK.svc.ServiceUtil#ORDER";

  /**Get the service object by name
   *@param ctx         The servlet context
   *@param name        The name under which the service is registered.
   *@return            The service object
   *@exception         None.
   */
  public static Object getService(
  javax.servlet.ServletContext ctx,
  String name)
  {
    // The ServletContext argument is not consulted here; the lookup is by name alone through
    // EMServiceUtil.
    return EMServiceUtil.getEMService(name);
  }

  /**Instantiates the class with the classname passed in, initializes the class if it implements the Service interface,
   * and adds the object to the ServletContext using the passed-in name
   *@param ctx         The servlet context
   *@param serviceClassName        The name of a class in the client to be instantiated
   *@param name        For the ServletContext to store the service under
   *@exception         None.
   */
  public static void initService(
  javax.servlet.ServletContext ctx,
  String name,
  String serviceClassName)
  {
    try
    {
      // The class needs an accessible no-argument constructor. A Service is initialised before
      // setService, so it is stored only after init has returned.
      Object svc= Class.forName(serviceClassName).newInstance();
      if (svc instanceof Service)
      {
        ((Service)svc).init(ctx);
      }
      setService(ctx,name,svc);
    }
    catch (Throwable t)
    {
      // Every failure is printed and swallowed, including a missing class, a failing init or a
      // duplicate name, so the caller gets no exception.
      t.printStackTrace();
    }
  }

  /**Set the service object
   *@param ctx         The servlet context
   *@param name        The name under which the service is registered.
   *@param service     The service object
   *@exception         None.
   */
  public static void setService(
  javax.servlet.ServletContext ctx,
  String name,
  Object service)
  {
    EMServiceUtil.setEMService(name, service);
    Object oldService= ctx.getAttribute(name);

    // A name may be stored only once per context; a second setService with the same name throws.
    if (oldService != null)
    {
      throw new IllegalArgumentException("Service already exists: " + name);
    }

    java.util.Vector vect=
        (java.util.Vector)ctx.getAttribute(SERVICE_REGISTRATION_ORDER);

    // The order list is created on the first registration in this context.
    if (vect == null)
    {
      vect= new java.util.Vector();
      ctx.setAttribute(SERVICE_REGISTRATION_ORDER, vect);
    }

    ctx.setAttribute(name, service);
    // The name is appended only after the attribute has been stored, so a failed store never
    // enters the order list.
    vect.addElement(name);
  }

  /**Get the service object by name
   *@param ctx         The Baja runtime service context that provides access to the ServletContext
   *@param name        The name under which the service is registered.
   *@return            The service object
   *@exception         None.
   */
  public static Object getService(BajaContext ctx, String name)
  {
    // The ServletContext is obtained as a service of the BajaContext.
    ServletContext svltCtx=
        (ServletContext)ctx.getService(ServletContext.class,null);

    return getService(svltCtx,name);
  }

  /**Set the service object
   *@param ctx         The Baja runtime service context that provides access to the ServletContext
   *@param name        The name under which the service is registered.
   *@param service     The service object
   *@exception         None.
   */
  public static void setService(BajaContext ctx, String name, Object service)
  {
    ServletContext svltCtx=
        (ServletContext)ctx.getService(ServletContext.class,null);

    setService(svltCtx,name,service);
  }

  /**Get the service object by name
   *@param ctx         The rendering context that provides access to the BajaContext that in turn provides access to the ServletContext
   *@param name        The name under which the service is registered.
   *@return            The service object
   *@exception         None.
   */
  public static Object getService(RenderingContext ctx, String name)
  {
    // The BajaContext is obtained from the rendering context, which then leads to the
    // ServletContext.
    BajaContext bajaCtx= BajaRenderingContext.getBajaContext(ctx);

    return getService(bajaCtx,name);
  }

  /**Set the service object
   *@param ctx         The rendering context that provides access to the BajaContext that in turn provides access to the ServletContext
   *@param name        The name under which the service is registered.
   *@param service     The service object
   *@exception         None.
   */
  public static void setService(
  RenderingContext ctx,
  String name,
  Object service)
  {
    BajaContext bajaCtx= BajaRenderingContext.getBajaContext(ctx);
    setService(bajaCtx,name,service);
  }

  /**Clean up the services
   *@param ctx         The servlet context
   *@exception         None.
   */
  public static void cleanupServices(javax.servlet.ServletContext ctx)
  {

    java.util.Vector vect=
        (java.util.Vector)ctx.getAttribute(SERVICE_REGISTRATION_ORDER);

    if (vect != null)
    {
      int size= vect.size();

      // Walks backwards so the last registered name is removed first: for A, B, C the order is C,
      // B, A.
      for (int i= size - 1; i >= 0; --i)
      {
        String name= (String)vect.elementAt(i);
        vect.removeElementAt(i);
        ctx.removeAttribute(name);
      }
      ctx.removeAttribute(SERVICE_REGISTRATION_ORDER);
    }
    
    // Runs even when this context never registered anything.
    EMServiceUtil.cleanupServices();
  }

}

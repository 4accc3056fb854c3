/* Stand-in for the runtime foundation's platform support: tells which application server
   the console runs in, from the system properties each server sets. Here it is normally a
   plain servlet container, so both answers are false. */
package oracle.jrf;

public class ServerPlatformSupportFactory
{
  private static final ServerPlatformSupportFactory s_instance = new ServerPlatformSupportFactory();

  public static ServerPlatformSupportFactory getInstance()
  {
    return s_instance;
  }

  public boolean isJBoss() throws PortabilityLayerException
  {
    return System.getProperty("jboss.home.dir") != null;
  }

  public boolean isWebSphere() throws PortabilityLayerException
  {
    return System.getProperty("was.install.root") != null;
  }
}

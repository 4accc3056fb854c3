/* Stand-in for the component framework's host program, which creates a component in an instance
   folder and removes it. To create, it reads the component's options into the component's
   properties class (args4j, as that class declares them), builds the component for the
   instance, the name of its -COMPONENT_NAME option and the domain's admin server, and calls
   onCreate; to remove, it builds the named component and calls onRemove. Progress steps are
   logged. Exit 0 when done, 1 when the component refused, 2 for bad arguments.
     java -cp CP oracle.as.config.impl.ComponentHost create COMPONENT_CLASS PROPERTIES_CLASS INSTANCE_DIR
       ADMIN_HOST:PORT ADMIN_USER ADMIN_PASSWORD -OPTION VALUE ...
     java -cp CP oracle.as.config.impl.ComponentHost remove COMPONENT_CLASS INSTANCE_DIR COMPONENT_NAME */
package oracle.as.config.impl;

import java.io.File;
import java.util.Arrays;

import oracle.as.config.DomainConnectionInfo;
import oracle.as.config.OracleASComponentProperties;
import oracle.as.config.ProvisionException;
import oracle.as.config.ProxyMBeanRegistrationInfo;

import org.kohsuke.args4j.CmdLineException;
import org.kohsuke.args4j.CmdLineParser;

public class ComponentHost
{
  public static void main(String[] args)
  {
    System.exit(run(args));
  }

  /** Creates or removes the component as the arguments say; the exit code. */
  public static int run(String[] args)
  {
    try
    {
      if (args.length >= 7 && "create".equals(args[0]))
      {
        OracleASComponentProperties props = (OracleASComponentProperties) Class.forName(args[2]).getConstructor().newInstance();
        new CmdLineParser(props).parseArgument(Arrays.copyOfRange(args, 7, args.length));
        String[] admin = args[4].split(":");
        component(args[1], new File(args[3]), props.getComponentName(),
          new DomainConnectionInfo(admin[0], Integer.parseInt(admin[admin.length - 1]), args[5], args[6]))
          .onCreate(props, new ProxyMBeanRegistrationInfo());
        System.out.println("Created " + props.getComponentType() + " component " + props.getComponentName() + " in " + args[3]);
        return 0;
      }
      if (args.length == 4 && "remove".equals(args[0]))
      {
        component(args[1], new File(args[2]), args[3], null).onRemove();
        System.out.println("Removed component " + args[3] + " from " + args[2]);
        return 0;
      }
    }
    catch (CmdLineException e)
    {
      System.err.println(e.getMessage());
      e.getParser().printUsage(System.err);
      return 2;
    }
    catch (ProvisionException e)
    {
      System.err.println("The component refused: " + e.getMessage());
      e.printStackTrace();
      return 1;
    }
    catch (ReflectiveOperationException | RuntimeException e)
    {
      System.err.println("Cannot make the component: " + e);
      return 2;
    }
    System.err.println("Usage: ComponentHost create COMPONENT_CLASS PROPERTIES_CLASS INSTANCE_DIR ADMIN_HOST:PORT ADMIN_USER"
      + " ADMIN_PASSWORD -OPTION VALUE ... | remove COMPONENT_CLASS INSTANCE_DIR COMPONENT_NAME");
    return 2;
  }

  private static OracleASComponentBaseImpl component(String className, File instance, String name, DomainConnectionInfo domain)
    throws ReflectiveOperationException
  {
    return (OracleASComponentBaseImpl) Class.forName(className)
      .getConstructor(File.class, String.class, DomainConnectionInfo.class).newInstance(instance, name, domain);
  }
}

/* Stand-in for the component framework's file helper: where a component keeps its files in an
   instance folder (<instance>/config/<type>/<name>). */
package oracle.as.config.utl;

import java.io.File;

public class FileUtil
{
  public static File getComponentDir(File oracleInstance, String componentType, String componentName)
  {
    return new File(new File(new File(oracleInstance, "config"), componentType), componentName);
  }
}

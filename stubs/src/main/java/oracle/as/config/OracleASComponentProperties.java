/* Stand-in for the component framework's OracleASComponentProperties: the options a component
   is created with. */
package oracle.as.config;

import java.io.File;

public interface OracleASComponentProperties
{
  File getOracleHome();

  String getComponentType();

  String getComponentName();
}

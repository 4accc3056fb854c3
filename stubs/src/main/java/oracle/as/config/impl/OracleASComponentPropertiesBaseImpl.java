/* Stand-in for the component framework's base of component options: the home, component type
   and name, read from the command line (args4j) like the component's own options. */
package oracle.as.config.impl;

import java.io.File;

import oracle.as.config.OracleASComponentProperties;

import org.kohsuke.args4j.Option;

public class OracleASComponentPropertiesBaseImpl implements OracleASComponentProperties
{
  @Option(name = "-ORACLE_HOME", usage = "Home of the component", required = true)
  private File oracleHome;

  @Option(name = "-COMPONENT_TYPE", usage = "Component type", required = true)
  private String componentType;

  @Option(name = "-COMPONENT_NAME", usage = "Component name", required = true)
  private String componentName;

  public File getOracleHome() { return oracleHome; }
  public String getComponentType() { return componentType; }
  public String getComponentName() { return componentName; }
}

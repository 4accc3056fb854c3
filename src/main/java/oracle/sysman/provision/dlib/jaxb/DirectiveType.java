/*
 * Declares accessors for a directive: a migratedFrom102 attribute, a directiveFile file set,
 * mainFile and command text elements, and repeated commandLineArg and standardInput entries.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

public interface DirectiveType 
  extends ConfigurableEntityType
{
  public void setMigratedFrom102( String value);
  public String getMigratedFrom102();
  public void setDirectiveFile( FileSetType value);
  public FileSetType getDirectiveFile();
  public void setMainFile( String value);
  public String getMainFile();
  public void setCommand( String value);
  public String getCommand();
  public List getCommandLineArg();
  public List getStandardInput();
}

/*
 * Declares accessors for a directive step: the doCleanup, executeDirective and directive_name
 * attributes as strings, plus the repeated binding children as a list.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

public interface DirectiveStepType 
  extends LibraryStepType
{
  public void setDoCleanup( String value);
  public String getDoCleanup();
  public void setExecuteDirective( String value);
  public String getExecuteDirective();
  public void setDirectiveName( String value);
  public String getDirectiveName();
  public List getBinding();
}

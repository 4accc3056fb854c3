/*
 * Declares a library step that names a procedure through a string property and carries a list of
 * bindings.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

public abstract interface ProcedureStepType extends LibraryStepType
{
  public abstract void setProcedureName(String paramString);

  public abstract String getProcedureName();

  public abstract List getBinding();
}

/*
 * Declares a configurable entity that carries a job type name and a procedure file, each read and
 * written as a string.
 */
package oracle.sysman.provision.dlib.jaxb;

public abstract interface ProcedureType extends ConfigurableEntityType
{
  public abstract void setJobtypeName(String paramString);

  public abstract String getJobtypeName();

  public abstract void setProcedureFile(String paramString);

  public abstract String getProcedureFile();
}

/*
 * Library step variant that names, through one attribute, the entity it stages.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface EntityStageStepType extends LibraryStepType {
  public void setEntity(String value);
  public String getEntity();
}

/*
 * Describes a job step that also holds bindings and adds export-environment and stage-area
 * strings.
 */
package oracle.sysman.provision.dsvc.api.oper;

public interface LibraryStep extends AbstractJobStep, BindingContainer
{

  public String getExportEnv();

  public void setExportEnv(String pExportEnv);

  public String getStageArea();

  public void setStageArea(String pStageArea);

}

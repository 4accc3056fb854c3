package oracle.sysman.provision.dsvc.api.inst;

/**
 * This class represents the Switch Instance
 *
 * A SwitchInstance points to the CaseInstance which was selected for this execution.
 */

public interface SwitchInstance extends StepInstance
{
  /**
   * Returns the selected Case Instance
   *
   * @return Case Instance
   */
  public CaseInstance getCaseInstance();

}

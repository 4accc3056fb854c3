/*
 * A step instance that hands out its ChoiceInstance, a step instance container.
 */
package oracle.sysman.provision.dsvc.api.inst;

//
// Choose Instance
//

public interface ChooseInstance extends StepInstance
{
  public ChoiceInstance getChoiceInstance();
}

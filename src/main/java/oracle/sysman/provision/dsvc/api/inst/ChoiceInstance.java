package oracle.sysman.provision.dsvc.api.inst;

//
// Choice Instance
//

public interface ChoiceInstance extends StepInstanceContainer
{
}

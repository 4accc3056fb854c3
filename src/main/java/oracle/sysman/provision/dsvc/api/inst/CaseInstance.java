package oracle.sysman.provision.dsvc.api.inst;

//
// Case Instance
//

public interface CaseInstance extends StepInstanceContainer
{
}

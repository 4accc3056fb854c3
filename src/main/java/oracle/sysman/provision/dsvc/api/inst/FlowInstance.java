package oracle.sysman.provision.dsvc.api.inst;

//
// Flow instance
//
public interface FlowInstance extends StepInstance , StepInstanceContainer
{
}

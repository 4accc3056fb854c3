package oracle.sysman.provision.dsvc.api.inst;

//
// Group instance
//
public interface GroupInstance extends StepInstance , StepInstanceContainer
{
}

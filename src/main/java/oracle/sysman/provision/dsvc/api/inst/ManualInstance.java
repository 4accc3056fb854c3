package oracle.sysman.provision.dsvc.api.inst;

//
// Manual Instance
//
public interface ManualInstance extends StepInstance
{
}

package oracle.sysman.provision.dsvc.api.inst;

/**
 * This class represents the Phase Instance
 */

public interface RollingPhaseInstance extends PhaseInstance
{
}

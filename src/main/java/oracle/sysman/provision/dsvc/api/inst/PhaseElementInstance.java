package oracle.sysman.provision.dsvc.api.inst;

/**
 * One element's instance within a phase, holding that element's child step instances.
 */
public interface PhaseElementInstance extends StepInstanceContainer
{
  /**
   * Obtains the Phase Element object, either a collection or an entity
   */
  public abstract Object getPhaseElement();

}

package oracle.sysman.provision.dsvc.api.oper;

/**
 * Default choice in a Choose Step.
 */
public interface DefaultChoice extends StepContainer
{
}

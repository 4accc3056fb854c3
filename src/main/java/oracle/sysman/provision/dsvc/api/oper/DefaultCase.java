package oracle.sysman.provision.dsvc.api.oper;

/**
 * Default Control flow alternative in Switch Step
 */
public interface DefaultCase extends StepContainer
{
}

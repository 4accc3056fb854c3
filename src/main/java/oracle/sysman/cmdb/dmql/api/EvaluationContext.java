package oracle.sysman.cmdb.dmql.api;

/**
 * The targets on which a compiled query set is evaluated (QueryManager.evaluateAndStore,
 * openEvaluation).
 */
public interface EvaluationContext
{
}

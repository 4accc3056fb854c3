/*
 * String markers wrapped around rule GUIDs to name generated rules and functions, plus rule-set
 * identifiers.
 */
package oracle.sysman.core.model.events.rulefwk.ruleengine;

public final class RuleEngineConstants {

	public static String RULE="R";
	public static String FUNC="F";
	public static String MAIN="main";

	public enum RuleSet{RULESET1,RULESET2,RULESET3,RULESET4}
	

}

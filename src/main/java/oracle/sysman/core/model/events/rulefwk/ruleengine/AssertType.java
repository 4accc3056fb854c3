/*
 * Names rule assertion kinds and maps each to rule-set names from RuleEngineConstants.RuleSet.
 * getRuleSetList gives ALL_RULES and DURATION_RULE RULESET1 and RULESET2, and REPEAT_NOTIFICATION
 * an empty list. getFunctionRuleSetName gives DURATION_RULE RULESET3, REPEAT_NOTIFICATION
 * RULESET4, and ALL_RULES an empty string.
 */
package oracle.sysman.core.model.events.rulefwk.ruleengine;

import java.util.ArrayList;
import java.util.List;

public enum AssertType {
  
	ALL_RULES, 
	
	DURATION_RULE,
	
	/** Repeat deliveries of events */
	REPEAT_NOTIFICATION;
	
	public List<String> getRuleSetList(){
	  // A new list is built on every call, so one caller's changes do not reach another's.
	  List<String> ruleSetList = new ArrayList<String>();
	  switch(this){
	    case ALL_RULES:
	      ruleSetList.add(RuleEngineConstants.RuleSet.RULESET1.toString());
	      ruleSetList.add(RuleEngineConstants.RuleSet.RULESET2.toString());
	      break;
	    case DURATION_RULE:
	      ruleSetList.add(RuleEngineConstants.RuleSet.RULESET1.toString());
	      ruleSetList.add(RuleEngineConstants.RuleSet.RULESET2.toString());
	      break;
	    default:
	      break;
	  }
	  return ruleSetList;
	}
	
	public String getFunctionRuleSetName(){
	  String ruleSetName ="";
	  switch(this){
	    case DURATION_RULE:      
	      ruleSetName =RuleEngineConstants.RuleSet.RULESET3.toString();
	      break;
	    case REPEAT_NOTIFICATION:
	    	ruleSetName =RuleEngineConstants.RuleSet.RULESET4.toString();
        break;
	    default:
	      break;
	  }
	  return ruleSetName;
	}
}

/*
 * Turns one EventRuleDetails object into Oracle Rules Language text, checks the text by parsing it
 * in a fresh RuleSession, and stores it on the same object as an expression and an optional
 * function. createRule picks which rulesets to build from the rule type and its system and repeat
 * flags. generateRuleSet frames each ruleset, generateRuleCondition joins the target, event-type
 * and workflow tests, and generateRuleAction writes the calls to run. Two instance fields carry
 * state between steps and are never reset: WFDeltaList, filled while building workflow conditions
 * and read while building event-type conditions, and unsuppressAction, set by event actions and
 * read by the notification code.
 */
package oracle.sysman.core.model.events.rulefwk.ruleengine;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.rules.rl.RuleSession;
import oracle.rules.rl.exceptions.RLException;
import oracle.sysman.core.model.events.evtmodel.metadata.EventAttribute;
import oracle.sysman.core.model.events.evtmodel.metadata.EventMetadataManager;
import oracle.sysman.core.model.events.evtmodel.metadata.EventResolutionState;
import oracle.sysman.core.model.events.evtmodel.metadata.EventType;
import oracle.sysman.core.model.events.rulefwk.store.DurationUnit;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleAction;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleConfig;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleDetails;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleExceptionMessage;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleExpressionVO;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleType;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleWorkflowConfig;
import oracle.sysman.core.model.events.rulefwk.store.Operator;
import oracle.sysman.core.model.events.rulefwk.store.TargetSelection;
import oracle.sysman.emSDK.events.metadata.EventImpact;
import oracle.sysman.emSDK.events.metadata.EventMetadataUnavailableException;
import oracle.sysman.emSDK.events.metadata.EventPriority;
import oracle.sysman.emSDK.events.metadata.EventSeverity;
import oracle.sysman.emSDK.events.metadata.EventUrgency;
import oracle.sysman.emSDK.events.metadata.ImpactCode;
import oracle.sysman.emSDK.events.metadata.PriorityCode;
import oracle.sysman.emSDK.events.metadata.SeverityCode;
import oracle.sysman.emSDK.events.metadata.UrgencyCode;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * The <code>RuleGenerator</code> Class generates the Rule
 * Language (RL) expression for an event rule.
 * 
 * This class takes the EventRuleDetails VO instance and converts it
 * to an equivalent RL Expression.
 *  
 */
 
public class RuleGenerator {

   /**
    * The rule being translated. It is read throughout generation and, on success, receives its RL
    * expression and function through setters.
    */
   private EventRuleDetails rule ;
   /**
    * Database connection; isGroup queries it and throws RuleGeneratorException when it is null.
    */
   private Connection conn ;

   /**
    * Only stores the references. Nothing is generated or validated until createRule runs, and a
    * null rule is rejected there rather than here.
    */
   public RuleGenerator( EventRuleDetails rule , Connection conn ) {
      sLog.debug("rule Generator getting: " +  rule);
      this.rule = rule ; this.conn = conn ;
   }


   /**
    * Output by rule kind: a system workflow rule gets RULESET1 as its expression, a non-system
    * workflow rule gets RULESET2, and a duration rule gets RULESET2 plus a RULESET3 function. When
    * the rule repeats, a RULESET4 function becomes the function or is appended to it. For example,
    * a non-system repeating workflow rule yields expression RULESET2 and function RULESET4, while
    * a repeating duration rule yields RULESET3 followed by two spaces and RULESET4 as its
    * function.
    */
   public void createRule() throws RuleGeneratorException {

     String rlExpr = null ; String rlFunc = null ;
      
     if ( rule == null ) {
        sLog.error("RuleGeneratorErrorMsg : The Rule Object should not be null ");
        throw new RuleGeneratorException(new EventRuleExceptionMessage("INTERNAL_ERROR")) ;
     }

     // A rule type outside the three tested values falls through with rlExpr still null, and the
     // null check further down rejects it.
     if ( rule.getRuleType() == EventRuleType.WORKFLOW ) {
        // if the rule is primary , we need to generate RuleSet1 
        if ( rule.isSystem() ) {
              rlExpr = generateRuleSet(RuleEngineConstants.RuleSet.RULESET1) ;
              if ( rule.isRepeat() ) {
                 rlFunc = generateRuleSet(RuleEngineConstants.RuleSet.RULESET4) ;
              }
        }
        else {
              rlExpr = generateRuleSet(RuleEngineConstants.RuleSet.RULESET2) ;
              if ( rule.isRepeat() ) {
                 rlFunc = generateRuleSet(RuleEngineConstants.RuleSet.RULESET4) ;
              }
        }
    }
    else if ( rule.getRuleType() == EventRuleType.DURATION ) {
        //Duration type rules use RuleSet 2 and RuleSet3
        rlExpr = generateRuleSet(RuleEngineConstants.RuleSet.RULESET2) ;
        // Duration rules always have a function at this point, so the repeat part can be appended
        // with += without a null check.
        rlFunc = generateRuleSet(RuleEngineConstants.RuleSet.RULESET3) ;
        if ( rule.isRepeat() ) {
              rlFunc += "  " + generateRuleSet(RuleEngineConstants.RuleSet.RULESET4) ;
        }
    }
    else if ( rule.getRuleType() == EventRuleType.NONE ) {
        sLog.error("RuleGeneratorErrorMsg : The Ruletype cannot be None  ");
        throw new RuleGeneratorException(new EventRuleExceptionMessage("INTERNAL_ERROR")) ;
    }
    
    if ( rlExpr != null ) {
      // Each generated ruleset is nested inside an outer ruleset named by
      // RuleEngineConstants.MAIN, giving ruleset MAIN { ruleset RULESET2 { rule ... } }. The
      // wrapping is done only for a non-null part, so an absent function stays null rather than
      // becoming an empty wrapper.
      rlExpr = " ruleset " + RuleEngineConstants.MAIN  + "  " + OPENBRACE + "  " + rlExpr + CLOSEBRACE + NEWLINE  ;
    }
  
    if ( rlFunc != null ) {
      rlFunc = " ruleset " + RuleEngineConstants.MAIN  + "  " + OPENBRACE + "  " + rlFunc + CLOSEBRACE  +  NEWLINE  ;
    }

    if  ( sLog.isDebugEnabled() ) {
      sLog.debug(rlExpr);
      sLog.debug(rlFunc);
    }

    // A null expression here means no branch produced one, which covers unknown rule types. Every
    // accepted rule must carry an expression, while the function may stay null.
    if ( rlExpr == null ) {
      sLog.error("RuleGeneratorErrorMsg : The Rule Expression cannot be null for a Rule ");
      throw new RuleGeneratorException(new EventRuleExceptionMessage("INTERNAL_ERROR")) ;
    }
    
    // validate either returns true or throws, so both values are stored exactly when both texts
    // parse. If either fails, the exception leaves before the setters run and nothing is written
    // to the rule.
    if ( validate(rlExpr) && validate(rlFunc) ) {
      rule.setRLExpression(rlExpr);
      rule.setRLFunction(rlFunc);
    }

   }

  /**
   * Parses the text in a new RuleSession only as a syntax check, and the session is then dropped.
   * A null text counts as valid, so an absent function passes. A parse failure is logged with the
   * full text and rethrown as RuleGeneratorException.
   */
  private boolean validate(String ruleExpr) throws RuleGeneratorException {
      
      if ( ruleExpr == null ) return true;
      try {
          RuleSession ruleSession = new RuleSession();
          ruleSession.parseRuleset(ruleExpr);
      } catch (RLException e) {
           sLog.error("RuleGeneratorErrorMsg : Parse error in RL generation  for " + ruleExpr,e);
           throw new RuleGeneratorException(new EventRuleExceptionMessage("INTERNAL_ERROR"),e);
      }
      return true ;
  }

   /**
    * Builds one nested ruleset: a ruleset header, then either a named rule (RULESET1 and RULESET2)
    * or a named function taking EW and E (RULESET3 and RULESET4), then an if block holding the
    * condition and the actions. Three opening braces (ruleset, rule or function, if body) are
    * matched by the three closing braces appended after the actions.
    */
   private String generateRuleSet(RuleEngineConstants.RuleSet ruleSet) throws RuleGeneratorException  {

      String ruleExpr = " " ;

      ruleExpr += RULESET + ruleSet  + "  " ;            

      ruleExpr += OPENBRACE + NEWLINE ;

      if ( ruleSet == RuleEngineConstants.RuleSet.RULESET1 || ruleSet == RuleEngineConstants.RuleSet.RULESET2 ) {
            // Rule and function names are both derived from the rule GUID through RuleFwkUtil, so
            // each rule gets its own names inside the MAIN ruleset.
            ruleExpr += RULE + RuleFwkUtil.generateOBRRuleName(rule.getRuleGUID ()) + "  " ;
      }
      else {
            // Functions receive the wrapper as EW and the event as E, the same names the condition
            // and action text use, so those references resolve to these parameters. Rules instead
            // bind both through fact patterns in their if clause.
            ruleExpr = ruleExpr +  FUNCTION + RuleFwkUtil.generateOBRFunctionName(rule.getRuleGUID ()) + "(" + 
                        EWDEF  + EW + " , " + EVENTDEF + NONMODEVENT + ")"+ "  " ;
      }
    
      ruleExpr += OPENBRACE + NEWLINE ;
            
      // Only RULESET1 sets a rule priority, and it uses the negated sequence. Sequence 0 gives
      // priority = 0 and sequence 3 gives priority = -3, so a higher sequence number gets a lower
      // priority. Zero is written without a sign.
      if ( ruleSet == RuleEngineConstants.RuleSet.RULESET1 ) {
           int seq = rule.getSequence() ;
           if ( seq == 0 ) {
              ruleExpr += RULE_PRIORITY + ASSIGN + seq + DELIMIT ;
           }
           else {
              ruleExpr += RULE_PRIORITY + ASSIGN + "-" + seq + DELIMIT ;
           }
            
      }
            
      String condition = generateRuleCondition(ruleSet) ;
      
      // A null condition means the rule has neither an event-type condition nor a target
      // selection. Generation then stops with an internal error instead of writing an
      // unconditional rule.
      if ( condition == null ) {
         sLog.error("RuleGeneratorErrorMsg : The Rule Condition cannot be Null , Check for a missing target/event type condition in th rule ");
         throw new RuleGeneratorException(new EventRuleExceptionMessage("INTERNAL_ERROR")) ;
      }

      // Rules bind the event and the wrapper as facts, which brings E and EW into scope for the
      // condition. Functions already have both as parameters, so their if tests only the
      // condition.
      if ( ruleSet == RuleEngineConstants.RuleSet.RULESET1 || ruleSet == RuleEngineConstants.RuleSet.RULESET2 ) {
           ruleExpr +=  " if " + "( "+ "fact " + EVENTDEF + NONMODEVENT + AND + "fact " + 
                              EWDEF + EW + AND + condition + " ) " + NEWLINE ;
      }
      else {
           ruleExpr +=  " if " + "( " + condition + " ) " + NEWLINE ;
      }
      
      ruleExpr +=  OPENBRACE + NEWLINE ;
            
      // The action text is followed by the closing braces of the if body, then the rule or
      // function, then the nested ruleset, in that order.
      ruleExpr += generateRuleAction(ruleSet) + CLOSEBRACE + NEWLINE + CLOSEBRACE + NEWLINE + CLOSEBRACE + NEWLINE ;
            
      return ruleExpr ;
   }

   /**
    * Joins up to four parts with &&, in this order: a ruleset-specific prefix (the EW.sa check for
    * RULESET1, the duration checks for RULESET3, nothing otherwise), the target selection, the
    * event-type condition and the workflow condition. The workflow part is used only when an
    * event-type condition exists. For example, with target E.tc() > 0, one event type x and an
    * owner test, RULESET1 gives EW.sa("guid") && E.tc() > 0 && ( E.eType() == "x" ... ) &&
    * EW.getOwner() == "bob". Returns null when there is neither a target nor an event-type part.
    */
   private String generateRuleCondition (RuleEngineConstants.RuleSet ruleSet ) throws RuleGeneratorException  {

      // Must run before generateEventTypeCondition, because it fills WFDeltaList, which
      // generateRuleConfig merges into the change-detection clause for RULESET1 and RULESET2.
      String WF = generateWFCondition(ruleSet) ;
      String eventType = generateEventTypeCondition(ruleSet) ;
      String typeExpr = null ;
      if ( eventType != null ) {
           if ( WF != null ) {
              typeExpr = eventType + AND + WF ;
           }
           else {
                typeExpr = eventType ;
           }
      }

      String ruleExpr = null ;
      switch ( ruleSet ) {
         case RULESET1:
                ruleExpr = generateAppliedCondition () ;
                break ;
         case RULESET3:
                ruleExpr = generateDurationCondition () ;
                break ;
         default :
                break ;
      }
            
      String target = generateTargetSelection() ;
      String ruleExpr_suffix = null ;
      if ( typeExpr != null ) {
           if ( target == null ) {
              ruleExpr_suffix = typeExpr ;
           }
           else {
                ruleExpr_suffix = target + AND + typeExpr ;
           }
      }
      else {
           // With no event-type condition the workflow condition is dropped as well and only the
           // target selection remains. If that is also null, the caller treats the rule as
           // invalid.
           if ( target == null ) return null ;
           else ruleExpr_suffix = target ;
      }

      if ( ruleExpr == null ) {
            ruleExpr = ruleExpr_suffix ;
      }
      else {
          ruleExpr += AND + ruleExpr_suffix ;
      }
            
      return ruleExpr ;
   }

   /**
    * RULESET1 first marks the rule as applied with EW.apr, then writes event actions, then
    * notifications. That order matters because event actions may set unsuppressAction, which
    * decides whether notifications get a suppression guard. RULESET2 writes the duration list for
    * system rules and notifications otherwise. RULESET3 writes event actions and notifications for
    * system rules and only notifications otherwise. RULESET4 writes notifications alone.
    */
   private String generateRuleAction( RuleEngineConstants.RuleSet ruleSet ) throws RuleGeneratorException {

       String ruleExpr = "" ;
          switch ( ruleSet ) {
              case RULESET1:
                  ruleExpr +=  EW +  ".apr ( \"" + rule.getRuleGUID() + "\"" + " )" +  DELIMIT ;
                  ruleExpr += NEWLINE ;
                  ruleExpr += generateEventAction( ruleSet ) ;
                  ruleExpr += NEWLINE ;
                  ruleExpr += generateNotificationList() ;
                  ruleExpr += NEWLINE ;
                  break ;

              case RULESET2:
                  if ( rule.isSystem() ) {
                   ruleExpr += generateDurationList() ;
                   ruleExpr += NEWLINE ;
                  }
                  else {
                  ruleExpr += generateNotificationList() ;
                      ruleExpr += NEWLINE ;
                  }
                  break ;

              case RULESET3:
                  if ( rule.isSystem() ) {
                  ruleExpr += generateEventAction( ruleSet ) ;
                  ruleExpr += NEWLINE ;
                  ruleExpr += generateNotificationList() ;
                  ruleExpr += NEWLINE ;
                  }
                  else {
                     ruleExpr += generateNotificationList() ;
                     ruleExpr += NEWLINE ;
                  }
                  break ;

              case RULESET4:
                  //Repeat notifications only.
                  ruleExpr += generateNotificationList() ;
                  ruleExpr += NEWLINE ;
                  break ;
              default :
                  break ;

          }
      
      return ruleExpr ;
  }

  /**
   * Writes RL that creates a java.util.ArrayList named tl, adds one Long per workflow condition
   * with a nonzero duration, and passes the list with the rule GUID to EW.adl. Each entry is a
   * call from generateLastChangeDateCheck with the duration in milliseconds. For example,
   * sys_owner for 2 HOURS gives 2*60*60*1000 = 7200000 and E.ltChgDt("sys_last_owner_change",
   * 7200000L ). Returns an empty string when there is no configuration list or every duration is
   * zero, so no adl call is written.
   */
  private String generateDurationList() {

      String ruleExpr = null ;
      long duration = 0 ;

      if ( rule.getEventRuleWorkflowConfig() == null ) {
          return "" ;
      }

      List WFList  = rule.getEventRuleWorkflowConfig() ;
      Iterator counter = WFList.iterator() ;
      while ( counter.hasNext () ) {
          EventRuleWorkflowConfig WF = (EventRuleWorkflowConfig ) counter.next() ;
          long WFDuration = WF.getDuration() ;
          DurationUnit unit = WF.getUnit() ;
          if ( WFDuration != 0 ) {
              if ( unit == DurationUnit.DAYS ) {
                   duration = WFDuration*24*60*60*1000 ;
              }
              else if ( unit == DurationUnit.HOURS ) {
                        duration = WFDuration*60*60*1000 ;
              }
              else if ( unit == DurationUnit.MINUTES ) {
                        duration = WFDuration*60*1000 ;
              }
               
              // The list declaration is written only before the first entry, so tl is declared
              // once however many entries follow.
              if ( ruleExpr == null ) ruleExpr =  "java.util.ArrayList tl = new java.util.ArrayList();  " ;
                 ruleExpr += "tl.add( new Long( " + "" + generateLastChangeDateCheck(WF.getEventRuleExpressionVO().getName(),duration) + " )) " + DELIMIT ;
          }
      }

     if ( ruleExpr == null ) return "" ;
     ruleExpr += "EW.adl( \"" + rule.getRuleGUID() + "\"" + ",  tl )" + DELIMIT ;
     return ruleExpr ;
  }

   /**
    * Decides whether any notification call is needed. System rules notify when they have
    * subscribers or advanced notification devices; other rules notify only when they have
    * subscribers. Null and empty lists count alike, and an empty string means no notification
    * code.
    */
   private String generateNotificationList () {

       if ( rule.isSystem() ) {
          if (  rule.getNotificationSubscribers() == null || rule.getNotificationSubscribers().size() == 0 ) {
              if (  rule.getAdvNotificationDeviceList() == null || rule.getAdvNotificationDeviceList().size() == 0 ) {
                  return "" ;
              }
              else {
                  return generateNotifRL() ;
              }
          }
          else {
              return generateNotifRL() ;
          }
 

       }
       else {
            if ( rule.getNotificationSubscribers() == null || rule.getNotificationSubscribers().size() == 0 ) {
                return "" ;
            }
            else {
                 return generateNotifRL() ;
            }
       }
    }

    /**
     * Writes EW.anl with the rule GUID, guarded by if ( ! EW.isSuppressed ) unless this generator
     * has already written an unsuppress action. unsuppressAction is an instance field that is
     * never reset, so once set it also drops the guard for every ruleset this instance builds
     * later.
     */
    private String generateNotifRL() {

           String ruleExpr = "" ;       
          
           if ( unsuppressAction ) {
              //If unsuppress is true, we need not add a is Suppress Check
              ruleExpr += EW +  ".anl( \"" + rule.getRuleGUID() + "\"" + " )" + DELIMIT ;
           }
           else {
               ruleExpr += "if ( ! EW.isSuppressed )   " ;
               ruleExpr += OPENBRACE + NEWLINE ;
               ruleExpr += EW +  ".anl( \"" + rule.getRuleGUID() + "\"" + " )" + DELIMIT ;
               ruleExpr += CLOSEBRACE + NEWLINE ;
           }

      return ruleExpr ;
    }

   
   /**
    * Condition prefix used only by RULESET1: EW.sa called with the rule GUID.
    */
   private String generateAppliedCondition () {
      String ruleExpr = EW + "." + "sa (\"" + rule.getRuleGUID() + "\"" + " ) " ;
      return ruleExpr ;
   }

   /**
    * Tests EW.priv with the escaped rule owner. generateEventAction runs its actions only when
    * this holds and otherwise reports failure through EW.atWFFail.
    */
   private String generatePrivilegeCheck ( ) {
      String ruleExpr = EW + "." + "priv( \"" + escapeRL(rule.getRuleOwner()) + "\"" + " ) " ;
      return ruleExpr ;
   }

   /**
    * Maps a workflow attribute to the event attribute that records its last change time and writes
    * E.ltChgDt for it, with the duration as a long literal. sys_creation_date uses E.evCrDt
    * instead. For sys_severity with 300000 the result is E.ltChgDt("sys_last_severity_change",
    * 300000L ). Any attribute not listed yields an empty string.
    */
   private String generateLastChangeDateCheck(String attribute, long duration ) {
        
      String ruleExpr = "" ; 
      String lastChangeAttribute = null ;

      // The L suffix makes the literal a long in the generated text, so a millisecond count beyond
      // the int range, such as 30 days = 2592000000, still parses.
      String dur = Long.toString(duration) +"L";

      if ( attribute.equals("sys_severity") ) {

         lastChangeAttribute = "sys_last_severity_change" ;
      }
      else if ( attribute.equals("sys_owner") ) {
               lastChangeAttribute = "sys_last_owner_change" ;
      }
      else if ( attribute.equals("sys_resolution_state") ) {
               lastChangeAttribute = "sys_last_res_state_change" ;
      }
      else if ( attribute.equals("sys_escalated") ) {
               lastChangeAttribute = "sys_last_escalated_change" ;
      }
      else if ( attribute.equals("sys_acknowledge") ) {
               lastChangeAttribute = "sys_last_ack_change" ;                 
      } 
      else if ( attribute.equals ("sys_priority") ) {
               lastChangeAttribute = "sys_last_priority_change" ;
      }
      else if ( attribute.equals("sys_impact") ) {
               lastChangeAttribute = "sys_last_impact_change" ;
      }
      else if ( attribute.equals("sys_urgency") ) {
               lastChangeAttribute = "sys_last_urgency_change" ;
      }
      else if ( attribute.equals("sys_suppressed") ) {
               lastChangeAttribute = "sys_last_suppress_change" ;
      }
      else if ( attribute.equals("sys_creation_date") ) {
                // There is no Last Change Attribute for event creation date
               ruleExpr = "E.evCrDt( "+ dur + " )" ;
      }
      
      if ( lastChangeAttribute != null ) { 
             ruleExpr = "E.ltChgDt(\"" + lastChangeAttribute + "\"" + ", " + dur +" )" ;
      }

      return ruleExpr ;
   }
    
   /**
    * Limits rule matching to new events or to changes of the listed attributes. For
    * ["sys_severity", "sys_owner"] the result is roughly ( ( ( EW.act() ) && (
    * EW.act("sys_severity") || EW.act("sys_owner") ) ) || EW.isNew ). Attribute names are escaped
    * because they are written inside quoted strings.
    */
   private String generateDeltaCondition(ArrayList <String> deltaList) {

      String ruleExpr = "" ;

      if ( deltaList == null || deltaList.isEmpty() ) {
          return ("EW.isNew ") ; // if the attribute list is empty , only new events match
      }

      Iterator counter = deltaList.iterator() ;
      while ( counter.hasNext() ) {
              String attributeName = (String ) counter.next () ;
              ruleExpr += EW + ".act( \"" + escapeRL(attributeName) +  "\"" + " ) " ;
              if ( counter.hasNext() ) {
                   ruleExpr += OR ;
              }
      }
      // EW.act() with no argument is ANDed with the per-attribute tests, and the whole change test
      // is then ORed with EW.isNew so that newly created events still match.
      ruleExpr = "( ( EW.act() ) " + AND + " ( " + ruleExpr + " ) " + " ) " ;
      ruleExpr = " ( " + ruleExpr + OR + EW + ".isNew " + " ) " ;
      return ruleExpr ;
  }
      
   /**
    * Builds the RULESET3 condition prefix. Each workflow condition on one of the ten listed
    * attributes with a nonzero duration becomes a test that its last-change call is <= E.repoDt().
    * For example, sys_owner for 1 DAYS gives 86400000 and ( E.ltChgDt("sys_last_owner_change",
    * 86400000L ) <= E.repoDt() ). Tests are joined with &&, and the first flag keeps a leading &&
    * out. When nothing qualifies the result is a blank string, not null.
    */
   private String generateDurationCondition() {

       String ruleExpr = " " ;
       long duration = 0 ;

       if ( rule.getEventRuleWorkflowConfig() == null ) {
            return " " ;
       }

       List WFList  = rule.getEventRuleWorkflowConfig() ;
       Iterator counter = WFList.iterator() ;
       boolean first = true ;
       while ( counter.hasNext () ) {
            EventRuleWorkflowConfig WF = (EventRuleWorkflowConfig ) counter.next() ;
            String attribute = WF.getEventRuleExpressionVO().getName() ;
            long WFDuration = WF.getDuration() ;
            DurationUnit unit = WF.getUnit() ;
            // The ten accepted attributes are exactly those that generateLastChangeDateCheck maps
            // to a non-empty call, so every comparison written here has a left-hand side.
            if ( ( attribute.equals("sys_impact") || attribute.equals("sys_urgency") || attribute.equals("sys_priority")||
                        attribute.equals("sys_owner") || attribute.equals("sys_resolution_state") || attribute.equals("sys_escalated") ||
                attribute.equals("sys_severity") || attribute.equals("sys_suppressed") || attribute.equals("sys_acknowledge")||
                attribute.equals("sys_creation_date")) && WFDuration != 0 ) {
                 if (! first ) {
                       ruleExpr += AND ;
                  }
                  else {
                      first = false ;
                  }
                  if ( unit == DurationUnit.DAYS ) {
                       duration = WFDuration*24*60*60*1000 ;
                  }
                  else if ( unit == DurationUnit.HOURS ) {
                            duration = WFDuration*60*60*1000 ;
                  }
                  else if ( unit == DurationUnit.MINUTES ) {
                            duration = WFDuration*60*1000 ;
                  }
                  ruleExpr += " ( " + generateLastChangeDateCheck(attribute,duration) + " <= " + NONMODEVENT + ".repoDt() " + ")" ;
              }
       }

       return ruleExpr ;
   }

   /**
    * Turns the rule's action list into setter calls on EW. With no actions it returns an empty
    * string, so neither the privilege check nor the success and failure markers are written.
    * Otherwise it marks success with EW.atWFSuc, builds a CallerContext for the rule owner,
    * appends one call per recognised action and wraps everything in a privilege check. Each call
    * carries an annotation string joined with &, usually label;NLSID&owner&ruleName, followed by
    * the owner, the rule name and the visibility flag.
    */
   private String generateEventAction(RuleEngineConstants.RuleSet ruleSet) throws RuleGeneratorException {

        String ruleExpr = "" ; 
        List actionList = rule.getEventRuleAction() ;
        String ruleOwner = escapeRL(rule.getRuleOwner());
        String ruleName = escapeRL(rule.getRuleName());
        // isVisible is passed as the last argument of every setter, written as true or false in
        // the RL text.
        boolean isAnnotate = rule.isVisible();
        boolean shouldAssert = true ;

        if ( actionList == null || actionList.size() == 0 ) {
            return "" ;
        }
          
        ruleExpr +=  EW +  ".atWFSuc( \"" + rule.getRuleGUID() + "\"" + ")" +  DELIMIT ;
        ruleExpr += "oracle.sysman.core.model.events.evtmodel.CallerContext callerContxt = oracle.sysman.core.model.events.evtmodel.util.EventUtility.createContext( \"" + ruleOwner + "\"" + " ) " +  DELIMIT ;
         
        Iterator counter = actionList.iterator() ;
        while ( counter.hasNext() ) {
             EventRuleAction action = (EventRuleAction )counter.next() ;
             String actionName = action.getActionName () ;
             String value = action.getValue () ;
             if ( actionName.equals ("sys_owner") ) {
                  String owner = escapeRL(value) ;
                  // The new owner appears both as the value being set and as the head of the
                  // annotation owner&ruleOwner&ruleName.
                  ruleExpr += EW + ".setOwner (callerContxt , \"" + owner + "\"" + " , " + "\"" + owner + "&" + ruleOwner + "&" + ruleName + "\"" + " , " + "\"" + ruleOwner + "\"" + ", " + "\"" + ruleName +"\"" + ", " + isAnnotate + " ) " +  DELIMIT ;
             }
             else if ( actionName.equals ("sys_priority") ) {
                  EventPriority evntPriority ;
                  // Integer.parseInt throws an unchecked NumberFormatException for a non-numeric
                  // value, and that exception is not wrapped. The code is looked up here only for
                  // its label and NLS id; the generated RL looks it up again at run time through
                  // PriorityCode.getPriorityCode.
                  int priority = Integer.parseInt(value) ;
                  try {
                     evntPriority = PriorityCode.getPriorityCode(priority).getPriority();
                  } catch ( EventMetadataUnavailableException e ) {
                     throw new RuleGeneratorException(new EventRuleExceptionMessage("INTERNAL_ERROR"), e);
                  }
                  
                  ruleExpr += EW + ".setPriority (callerContxt , " + EMSDKMETAPACKAGE + "PriorityCode." + "getPriorityCode( " + priority + ")" + " , " + "\"" + evntPriority.getLabel()+";"+ evntPriority.getNLSID()+ "&" + ruleOwner + "&" + ruleName + "\"" + " , " + "\"" + ruleOwner + "\"" + " , " + "\"" + ruleName + "\"" + ", " + isAnnotate + " ) " +  DELIMIT ;  
               }
             else if ( actionName.equals ("sys_impact") ) {
                  EventImpact evntImpact ;
                  int impact = Integer.parseInt(value) ;
                  try {
                     evntImpact = ImpactCode.getImpactCode(impact).getImpact();
                  } catch ( EventMetadataUnavailableException e ) {
                    throw new RuleGeneratorException(new EventRuleExceptionMessage("INTERNAL_ERROR"), e);
                  } 
                  
                  ruleExpr += EW + ".setImpact (callerContxt , " + EMSDKMETAPACKAGE + "ImpactCode." + "getImpactCode( " + impact + ")" + " , " + "\"" + evntImpact.getLabel()+";"+evntImpact.getNLSID()+ "&" + ruleOwner + "&" + ruleName + "\"" + " , " + "\"" + ruleOwner + "\"" + " , " + "\"" + ruleName + "\"" + ", " + isAnnotate + " ) " +  DELIMIT ;
             } 
             else if ( actionName.equals ("sys_urgency") ) {
                  EventUrgency evntUrgency ;
                  int urgency = Integer.parseInt(value) ;
                  try {
                     evntUrgency = UrgencyCode.getUrgencyCode(urgency).getUrgency();
                 } catch (EventMetadataUnavailableException e ) {
                     throw new RuleGeneratorException(new EventRuleExceptionMessage("INTERNAL_ERROR"), e);
                  }
                  ruleExpr += EW + ".setUrgency (callerContxt , " + EMSDKMETAPACKAGE + "UrgencyCode." + "getUrgencyCode( " + urgency + ")" + " , " + "\"" + evntUrgency.getLabel() + ";"+evntUrgency.getNLSID()+"&" + ruleOwner + "&" + ruleName + "\"" + " , " + "\"" + ruleOwner + "\"" + " , " + "\"" + ruleName + "\"" + ", " + isAnnotate + " ) " +  DELIMIT ;
             }
             else if ( actionName.equals ("sys_itil_type") ) {
                  int itil_type = Integer.parseInt(value) ;
                  ruleExpr += EW + ".setITILType (callerContxt , " + EMSDKMETAPACKAGE + "ITILType." + "getITILType( " + itil_type + " ) " + " , " + "\"" + ruleOwner + "&" + ruleName + "\"" + " , " + "\"" + ruleOwner + "\"" + " , " + "\"" + ruleName + "\"" + ", " + isAnnotate + ") " +  DELIMIT ;
             }
             else if ( actionName.equals ("sys_suppressed") ) {
                  // Suppression values: false unsuppresses and sets unsuppressAction for the
                  // notification code that follows. until_cleared and until_severity_changes set
                  // the matching SuppressionType with no date. specified_days sets a date computed
                  // from the event's reported time. Any other value writes nothing.
                  if ( value.equals("false") ) {
                       //This is to take care of the case where someone wants to unsuppress an event
                       ruleExpr += EW +".unSuppress( callerContxt , \"" +  ruleOwner + "&" + ruleName  + "\""   + " , " + "\"" + ruleOwner + "\"" + " , " + "\"" + ruleName + "\"" + ", " + isAnnotate + " ) " +  DELIMIT ;
                       unsuppressAction = true ;
                  }
                  else if ( value.equals("until_cleared") ) {
                      ruleExpr += EW +".setSuppression ( callerContxt , new " + EMPACKAGE + "Suppression(" + EMSDKMETAPACKAGE +"SuppressionType.UNTIL_CLEARED , null)  , \"" + ruleOwner + "&" + ruleName + "\"" + " , " + "\"" + ruleOwner + "\"" + " , " + "\"" + ruleName + "\"" + ", " + isAnnotate + " )" +  DELIMIT ;
                  }
                  else if ( value.equals("until_severity_changes") ) {
                      ruleExpr += EW +".setSuppression ( callerContxt , new " + EMPACKAGE + "Suppression(" + EMSDKMETAPACKAGE + "SuppressionType.UNTIL_STATE_CHANGE , null) , \"" + ruleOwner + "&" + ruleName + "\"" + " , " + "\"" + ruleOwner + "\"" + " , " + "\"" + ruleName + "\"" + ", " + isAnnotate + " )" +  DELIMIT ;

                  }
                  else if ( value.equals("specified_days") ) {
                     // length stays -1 when the first additional value does not parse; the parse
                     // failure is only logged, and the check below then skips the action.
                     int length = -1  ;
                     long covertFactor = 0 ;
                     long suppressDuration = 0 ;
                     
                     String Value1 = action.getAdditionalValue1 () ;
                     String Value2 = action.getAdditionalValue2 () ;
                     try { 
                         length = Integer.parseInt(Value1) ;
                     }
                     catch ( NumberFormatException e ) {
                        sLog.error("RuleGeneratorErrorMsg : Execption in suppression length :RuleGenerator ",e);
                     }
                     // Units become milliseconds: MINUTES 60000, HOURS 3600000, DAYS 86400000,
                     // WEEKS 604800000, and each fits in an int. A blank or unrecognised unit
                     // leaves the factor at 0.
                     if ( Value2 != null && !Value2.trim().equals("") ) {
                         if ( Value2.equals( DurationUnit.MINUTES.toString() ) ) {
                              covertFactor  = 60*1000 ;
                         }
                         else if ( Value2.equals( DurationUnit.HOURS.toString() ) ) {
                                 covertFactor = 60*60*1000 ;
                         }
                         else if ( Value2.equals( DurationUnit.DAYS.toString() ) ) {
                                 covertFactor = 24*60*60*1000 ; 
                         }
                         else if ( Value2.equals( DurationUnit.WEEKS.toString() ) ) {
                                 covertFactor = 7*24*60*60*1000 ;
                         }
                     }
                       //if the length or unit could not be determined
                       //no suppression action is generated.
                     if ( length == -1 || covertFactor == 0 ) continue ;
                        
                    // length is an int and covertFactor a long, so the product is computed as a
                    // long. For example, 3 DAYS gives 3 * 86400000 = 259200000, written as new
                    // java.util.Date(259200000 + E.repoDt() ).
                    suppressDuration = length * covertFactor ;
                    ruleExpr += EW +".setSuppression ( callerContxt , new " + EMPACKAGE + "Suppression(" + EMSDKMETAPACKAGE + "SuppressionType.UNTIL_SPECIFIED_DATE , new java.util.Date (" + suppressDuration + " + " + NONMODEVENT + ".repoDt() " + " )  )" + " , " + "\"" + ruleOwner + "&" + ruleName + "\"" + " , " + "\"" + ruleOwner + "\"" + " , " + "\"" + ruleName + "\"" + ", " + isAnnotate + " )" +  DELIMIT ;
                  }    
               }
               else if ( actionName.equals ("sys_resolution_state") ) {
                    String resol_state = value;
                    EventMetadataManager metaData = EventMetadataManager.getInstance () ;
                    EventResolutionState evntResolState;
                    try {
                       evntResolState = metaData.getResolutionState(resol_state) ;
                    }
                    catch ( EventMetadataUnavailableException e ) {
                          throw new RuleGeneratorException(new EventRuleExceptionMessage("INTERNAL_ERROR"),e) ;
                    }
                    
                    // The resolution state is looked up only to build the label;NLSID annotation.
                    // The value itself is passed as an escaped string, and a failed lookup is
                    // wrapped in RuleGeneratorException.
                    ruleExpr += EW + ".setResolutionState (callerContxt , \"" + escapeRL(resol_state) + "\"" + " , " + "\"" + escapeRL(evntResolState.getLabel()) + ";" + escapeRL(evntResolState.getNLSID()) + "&" + ruleOwner + "&" + ruleName + "\"" + " , " + "\"" + ruleOwner + "\"" + " , " + "\"" + ruleName + "\"" + ", " + isAnnotate + " ) " +  DELIMIT ;
             
               }

               else if ( actionName.equals ("sys_escalated") ) {
                     String escalate = value ;
                     // Only the exact string true escalates, to level 1; any other value sets
                     // level 0.
                     if ( escalate.equals("true") ) {
                         ruleExpr += EW + ".setEscalatedLevel ( callerContxt , " + " 1 " + " , \"" + ruleOwner + "&" + ruleName + "\"" + " , " + "\"" + ruleOwner + "\"" + " , " + "\"" + ruleName + "\"" + ", " + isAnnotate + ") " +  DELIMIT ;
                     }
                     else {
                          ruleExpr += EW + ".setEscalatedLevel ( callerContxt , " + " 0 " + " , \"" + ruleOwner + "&" + ruleName + "\"" + " , " + "\"" + ruleOwner + "\"" + " , " + "\"" + ruleName + "\"" + ", " + isAnnotate + ")" +  DELIMIT ;
                     }

               }
               else if ( actionName.equals ("sys_severity") ) {
                     EventSeverity evntSeverity;
                     try {
                        // The severity action ignores the action's value and always uses
                        // SeverityCode 15, both here for the label and in the generated call.
                        evntSeverity = SeverityCode.getSeverityCode(15).getSeverity() ;
                     }
                     catch ( EventMetadataUnavailableException e ) {
                           throw new RuleGeneratorException(new EventRuleExceptionMessage("INTERNAL_ERROR"),e) ;
                     }
                     ruleExpr += EW + ".setSeverity (callerContxt , " + EMSDKMETAPACKAGE + "SeverityCode." + "getSeverityCode(15) " + " , " + "\"" + evntSeverity.getLabel() + ";" + evntSeverity.getNLSID() +  "&" + ruleOwner + "&" + ruleName + "\"" + " , " + "\"" + ruleOwner + "\"" + " , " + "\"" + ruleName + "\"" + ", " + isAnnotate + ") " +  DELIMIT ;
                     // Clearing shouldAssert keeps the trailing assert(EW) out of RULESET1
                     // whenever a severity action is present.
                     shouldAssert = false ;
               }
               else if ( isCustomAttribute(actionName) ) {
                     //This is a custom attribute 
                     EventMetadataManager metaData = EventMetadataManager.getInstance () ;
                     EventAttribute customAttrib ;
                     try {
                        customAttrib = metaData.getCustomAttribute(actionName) ;
                     }
                     catch ( EventMetadataUnavailableException e ) {
                           throw new RuleGeneratorException(new EventRuleExceptionMessage("INTERNAL_ERROR"),e) ;
                     }
                     // Custom attributes are set by name with the escaped value. Their annotation
                     // holds the attribute label and the value instead of an NLS id.
                     ruleExpr += EW + ".setCustomAttribValue (callerContxt , \"" + escapeRL(actionName) + "\"" + " , " + "\"" + escapeRL(value) + "\"" + " , " + "\"" + escapeRL(customAttrib.getLabel()) + "&"  + escapeRL(value) +  "&" + ruleOwner + "&" + ruleName + "\"" + " , " + "\"" + ruleOwner + "\"" + " , " +  "\"" + ruleName + "\"" + ", " + isAnnotate + " ) " +  DELIMIT ;
               }   
        }
        

       // assert(EW) is added only for RULESET1 and only when no severity action was written;
       // RULESET3 never gets it.
       if (  ruleSet == RuleEngineConstants.RuleSet.RULESET1  && shouldAssert ) {
           ruleExpr += " assert(EW) ;   " ;
       }

       // The whole action block runs only when EW.priv holds for the rule owner, and EW.atWFSuc is
       // the first call inside it. Otherwise the wrapper is told of the failure through
       // EW.atWFFail with the GUID.
       ruleExpr = "if ( " +  generatePrivilegeCheck() + " ) " +  NEWLINE + " { " + NEWLINE + ruleExpr + " } else" + NEWLINE + "{" + NEWLINE + EW +  ".atWFFail( " + "\"" + rule.getRuleGUID() + "\"" +  ")" +  DELIMIT + "}" + NEWLINE ; 

       return ruleExpr ;
   } 

   /**
    * Builds the EW-side test from the rule's workflow configurations, joining the attribute tests
    * with &&. Priority, owner, resolution state, severity and custom attributes are compared as
    * strings; impact, urgency and ITIL type as numbers; escalated, suppressed, acknowledged and SR
    * id as booleans. A sys_creation_date EQUAL true entry is skipped. Each attribute whose
    * metadata asks for rules on change is added once to WFDeltaList. Returns null when there are
    * no configurations or the result is blank.
    */
   private String generateWFCondition( RuleEngineConstants.RuleSet ruleSet ) throws RuleGeneratorException {

      String ruleExpr = "" ;
                     
      if ( rule.getEventRuleWorkflowConfig() == null || rule.getEventRuleWorkflowConfig().isEmpty() ) {
               return null ;
      }
      
      List WFList  = rule.getEventRuleWorkflowConfig() ;

      Iterator counter = WFList.iterator() ;
      String operatorExpr = null ;
      while ( counter.hasNext () ) {
               EventRuleWorkflowConfig WF = (EventRuleWorkflowConfig ) counter.next() ;
                  EventRuleExpressionVO expressionVO = WF.getEventRuleExpressionVO() ;
                  String attribute = expressionVO.getName() ;
                  //The Value can be single or multi select
                  //Depending on the operator we use it accordingly
                  Operator operator = expressionVO.getOperator() ;
                  List values = expressionVO.getValue() ;
                  if ( attribute.equals("sys_creation_date") && operator == Operator.EQUAL && values.get(0).equals("true") ) {
                           /* Event Creation Date is used as part of last change date for other states 
                            * but we need to skip this when generating conditions on event creation date. 
                            */
                     continue ;
                  }
                  // The separator is written before an entry, not after it, and is set only while
                  // more configurations remain, so the first written entry has no leading &&. A
                  // skipped entry does not set it, so skipping the first entry still leaves no
                  // leading &&.
                  if ( operatorExpr != null ) {
                     ruleExpr += operatorExpr ;
                  }
                  if ( attribute.equals("sys_priority") ) {
                           ruleExpr += generateNonBooleanCondition(operator,EW,"getPriority()",values,true) ; 
             }
                  else if ( attribute.equals("sys_impact") ) {
                           ruleExpr += generateNonBooleanCondition(operator,EW,"getImpactCode()",values,false) ;
                  }
                  else if ( attribute.equals("sys_urgency") ) {
                           ruleExpr += generateNonBooleanCondition(operator,EW,"getUrgencyCode()",values,false) ; 
                  }
                  else if ( attribute.equals("sys_itil_type") ) {
                          ruleExpr += generateNonBooleanCondition(operator,EW,"getITILType()",values,false) ;
                  }
                  else if ( attribute.equals("sys_owner") ) {
                          ruleExpr += generateNonBooleanCondition(operator,EW,"getOwner()",values,true) ;
                  }
                  else if ( attribute.equals("sys_resolution_state") ) {
                          ruleExpr += generateNonBooleanCondition(operator,EW,"getResolutionState()",values,true) ;
                  }
                  else if ( attribute.equals("sys_escalated") ) {
                          ruleExpr += generateBooleanCondition(operator,EW,"isEscalated()",values) ;                                                             
                  }        
                  else if ( attribute.equals("sys_suppressed") ) {
                          ruleExpr += generateBooleanCondition(operator,EW,"isSuppressed()",values) ; 
                  }
                  else if ( attribute.equals("sys_severity") ) {
                          ruleExpr += generateNonBooleanCondition(operator,EW,"s()",values,true) ;
                  }
                  else if ( attribute.equals("sys_acknowledge") ) {
                          ruleExpr += generateBooleanCondition(operator,EW,"isAcknowledged()",values) ;                            
                  }
                  else if ( attribute.equals("sys_orcl_sr_id") ) {
                           ruleExpr += generateBooleanCondition(operator,EW,"hasSRId()",values);
                  }
                  else if ( isCustomAttribute(attribute ) ) { 
                          ruleExpr += generateNonBooleanCondition(operator,EW,"getCustomAttribValueOf(" + "\"" + escapeRL(attribute) + "\"" + " ) ",values,true) ;
                  }
                  
                  // Collected for generateRuleConfig, which merges WFDeltaList into the
                  // change-detection clause. Duplicates are skipped, and the list persists for
                  // every later ruleset this instance builds.
                  if ( shouldAddInDelta(attribute) ) {
                      //If "Apply this rule when this attribute changes" is specified
                      if ( this.WFDeltaList == null ) {
                         this.WFDeltaList = new ArrayList<String>() ;
                      }
                      if ( !this.WFDeltaList.contains(attribute) ) { 
                           this.WFDeltaList.add(attribute) ;
                      }
                  }
                  if ( counter.hasNext() ) {
                      operatorExpr = AND ;
                  }
       }
       // A result made only of whitespace, for example when every entry was skipped, is reported
       // as null so that the caller leaves the workflow part out.
       if ( ruleExpr != null && ruleExpr.trim().equals("") ) {
            ruleExpr = null ;
       }
       return ruleExpr ;
   }

   /**
    * Returns null when the rule has no event-type configurations, which makes
    * generateRuleCondition fall back to the target selection alone.
    */
   private String generateEventTypeCondition (RuleEngineConstants.RuleSet ruleSet ) throws RuleGeneratorException {

       List RuleConfigList = rule.getEventRuleConfig() ;
       if ( RuleConfigList == null || RuleConfigList.size() == 0 ) {
           return null ;
       }
       
       String exp = generateRuleConfigs( RuleConfigList, ruleSet) ;
       return  exp ;
       
   }

   /**
    * ORs one parenthesised block per event-type configuration. With two or more blocks the whole
    * disjunction gets an outer pair of parentheses, as in ( ( A ) || ( B ) ), so it acts as a
    * single operand when ANDed with the other parts. One configuration gives ( A ).
    */
   private String generateRuleConfigs(List ruleConfigs, RuleEngineConstants. RuleSet ruleSet) throws RuleGeneratorException {

       String ruleExpr = "" ;

       Iterator counter = ruleConfigs.iterator() ;
       while ( counter.hasNext() ) {
            String configExpr = "" ;
            EventRuleConfig ruleConfig = (EventRuleConfig ) counter.next() ;
            configExpr = generateRuleConfig (ruleConfig, ruleSet) ;
            ruleExpr += " ( " + configExpr + " ) " ;
            if ( counter.hasNext() ) {
                 ruleExpr += " || " ;
            }
       }
       
       if ( ruleConfigs.size() > 1 ) {
            ruleExpr = " ( " + ruleExpr + " ) " ;
       }
       
       return ruleExpr ;
   }

   /**
    * Builds the test for one event type: the type match, then && and each attribute expression,
    * then for RULESET1 and RULESET2 a change-detection clause from generateDeltaCondition. The
    * system attributes handled are sys_severity, sys_target_type, sys_ca_severity and
    * sys_ca_status. Type-specific attributes are read through E.a(name). Any other attribute adds
    * nothing.
    */
   private String generateRuleConfig(EventRuleConfig ruleConfig, RuleEngineConstants.RuleSet ruleSet) throws RuleGeneratorException {

       String ruleExpr = "" ;
       ArrayList <String> deltaList = null ;

       String eventType =  ruleConfig.getEventTypeName() ;
       eventType.trim() ;
       // Only the exact type name % is matched with RuleFwkUtil.like against E.eType(). Any other
       // name, including one that contains %, uses exact string equality.
       if ( eventType.equalsIgnoreCase("%") ) {
            ruleExpr +=  REPACKAGE + "RuleFwkUtil" +  ".like( " + NONMODEVENT + "." + "eType()" + " , " + "\"" + escapeRL(eventType) + "\"" + " ) " ;
       }
       else {
           ruleExpr += "E.eType()  == " + "\"" + escapeRL(eventType) + "\"" ;
       }
       List expressionList = ruleConfig.getExpressionList() ;

       if ( expressionList != null && !expressionList.isEmpty() ) {

            Iterator innerCounter = expressionList.iterator() ;
            ruleExpr += AND ;
            while (  innerCounter.hasNext() ) {
                  EventRuleExpressionVO expression = (EventRuleExpressionVO ) innerCounter.next() ;
                  String attribute =  expression.getName() ;
                  Operator operator = expression.getOperator() ;
                  List values = expression.getValue() ;
                  // count is shared by the branches below: sys_target_type with EQUAL takes only
                  // its first value, while IN consumes every value.
                  Iterator count = values.iterator() ;
                  boolean addAND = false ;
                  String deltaAttribute = null ;
                   if ( isSystemAttribute(attribute ) ) {
                      if ( attribute.equals("sys_severity") ) {
                           ruleExpr += generateNonBooleanCondition(operator,NONMODEVENT,"s()",values,true) ;
                              addAND = true ;
                         deltaAttribute = attribute ;
                      }
                      else if ( attribute.equals("sys_target_type") ) { 
                           if ( operator == Operator.EQUAL ) {
                              // A target-type test first requires at least one target, E.tc() > 0,
                              // and then calls E.cTType with the escaped type name.
                              ruleExpr += " ( " + NONMODEVENT +  ".tc() > 0 "  + AND +NONMODEVENT + ".cTType " + " ( " + "\"" + escapeRL(count.next()) + "\"" + " ) " + " ) " ;
                              addAND = true ;
                            }
                           else if ( operator == Operator.IN ) {
                                String tmpExpr = "" ;
                                while ( count.hasNext () ) {
                                    tmpExpr += NONMODEVENT +  ".cTType " + " ( " + "\"" + escapeRL(count.next()) + "\"" + " ) " ; 
                                    if ( count.hasNext() ) {
                                         tmpExpr +=  OR ;
                                    }
                                }
                                ruleExpr += " ( " + NONMODEVENT +  ".tc() > 0 " + AND +" ( " + tmpExpr + " ) " + " ) " ;
                                addAND = true ;
                           }
                      }
                      else if ( attribute.equals("sys_ca_severity") ) {
                                String tmp = generateNonBooleanCondition(operator,NONMODEVENT,"getCAJobSeverity()",values,true) ;
                                ruleExpr += " ( " + NONMODEVENT + ".isCAJobInfo() " + AND +  tmp + " )" ;
                                addAND = true ;
                                deltaAttribute = attribute ;
                      }
                      else if (  attribute.equals("sys_ca_status") ) {
                              String tmp = generateNonBooleanCondition(operator,NONMODEVENT,"getCAJobStatus()",values,false) ;                        
                              ruleExpr += " ( " + NONMODEVENT + ".isCAJobInfo() " + AND + tmp + " )" ;
                              addAND = true ;
                              deltaAttribute = attribute ;
                      }
                   
                      if ( deltaAttribute != null && shouldAddInDelta(deltaAttribute) ) {
                            //If "Apply this rule when this attribute changes" is specified
                            if ( deltaList == null ) {
                              deltaList = new ArrayList <String>() ; 
                         }
                            if ( !deltaList.contains( deltaAttribute ) ) {
                                deltaList.add( deltaAttribute ) ;
                         }
                      }
                   }
                   else if ( isTypeSpecificAttribute ( attribute,eventType) ) {
                           ruleExpr += generateNonBooleanCondition(operator,NONMODEVENT,"a ( \"" + escapeRL(attribute) + "\"" + " ) ",values,true) ;
                           addAND = true ;
                           deltaAttribute = attribute ;
                           if ( deltaAttribute != null && shouldAddInDelta(deltaAttribute,eventType) ) {
                              //If "Apply this rule when this attribute changes" is specified
                             if ( deltaList == null ) {
                                deltaList = new ArrayList <String>() ;
                             }
                             if ( !deltaList.contains( deltaAttribute ) ) {
                                   deltaList.add( deltaAttribute ) ;
                             }                          
                          }
                   } 
                   // && is appended only after an expression that produced text and only while
                   // more expressions follow.
                   if ( innerCounter.hasNext() && addAND ) {
                      addAND = false ;
                      ruleExpr += AND ;
                   }
           }

           // The delta list from the event-type attributes is merged with WFDeltaList, so the rule
           // fires for a new event or for a change to any attribute flagged in either place. When
           // nothing is flagged, generateDeltaCondition reduces the clause to EW.isNew.
           if ( ruleSet == RuleEngineConstants.RuleSet.RULESET1 || ruleSet == RuleEngineConstants.RuleSet.RULESET2 ) {
             //This is applicable only for rules with workflow as we don't have a
            //"Apply this rule when this attribute changes" for associate with duration case
               
               if ( this.WFDeltaList != null && !this.WFDeltaList.isEmpty() ) {
                   if ( deltaList == null ) {
                      deltaList = new ArrayList<String>() ;
                  }
                  //combine the list
                  deltaList.addAll (this.WFDeltaList ) ;
              }
               String delta = generateDeltaCondition(deltaList) ;
               ruleExpr = " (  ( " + ruleExpr + " ) " + AND + " ( " + delta + " ) " + " ) "; 
           }
           return ruleExpr ;
       }
       else {
         // With no attribute expressions the delta list can come only from WFDeltaList, so for
         // RULESET1 and RULESET2 the result is the type match && either EW.isNew or the workflow
         // change test.
         if ( ruleSet == RuleEngineConstants.RuleSet.RULESET1 || ruleSet == RuleEngineConstants.RuleSet.RULESET2 ) {
                  //This is applicable only for rules with workflow as we dont' have a
                //"Apply this rule when this attribute changes" for associate with duration case
            
            if ( this.WFDeltaList != null && !this.WFDeltaList.isEmpty() ) {
                   if ( deltaList == null ) {
                      deltaList = new ArrayList<String>() ;
                   }
               //combine the list
               deltaList.addAll (this.WFDeltaList ) ;
            }
                String delta = generateDeltaCondition(deltaList) ; 
                ruleExpr +=  AND + delta ;
         }  
       }
       return ruleExpr ;
   }

   /**
    * ALL gives E.tc() > 0, ANDed with the exclusion test when exclusions exist. SPECIFIED_TARGET
    * gives E.tc() > 0 with the inclusion test, the exclusion test or both, and null when both
    * lists are empty. TARGET_TYPE gives a parenthesised E.cTType check with an optional exclusion.
    * TARGETLESS requires E.tc() == 0. Any other selection returns null.
    */
   private String generateTargetSelection () throws RuleGeneratorException {

       String ruleExpr = null ;
       if ( rule.getTargetSelection() == TargetSelection.ALL ) {
            if  (rule.getExcludedTarget() == null || rule.getExcludedTarget().size() == 0 ) {
                ruleExpr = NONMODEVENT + ".tc() > 0 " ;
            }
            else {
                ruleExpr = NONMODEVENT + ".tc() > 0 "  + AND + generateTargetList(rule.getExcludedTarget(), mTargetInclusion.EXCLUDED) ;
            }
       }
       else if ( rule.getTargetSelection() == TargetSelection.SPECIFIED_TARGET ) {
            // Both strings are built up front. generateTargetList returns an empty string for an
            // empty list, and the branches below use only the non-empty ones.
            String includeString = generateTargetList ( rule.getIncludedTarget(),mTargetInclusion.INCLUDED ) ;
            String excludeString = generateTargetList ( rule.getExcludedTarget(),mTargetInclusion.EXCLUDED ) ;
       
            if ( rule.getIncludedTarget() == null || rule.getIncludedTarget().size() == 0 ) {
                 if ( !(rule.getExcludedTarget() == null || rule.getExcludedTarget().size() == 0 ) ) {
                      ruleExpr = NONMODEVENT + ".tc() > 0 "  + AND + excludeString ;
                 }
            }
            else {
                 if ( rule.getExcludedTarget() == null || rule.getExcludedTarget().size() == 0 ) {
                    ruleExpr = NONMODEVENT + ".tc() > 0 "  + AND + includeString ;
                 }
                 else {
                      ruleExpr = NONMODEVENT + ".tc() > 0 "  + AND + includeString + AND + excludeString ;
                 }
            }
        }
      else if ( rule.getTargetSelection() == TargetSelection.TARGET_TYPE ) {
                ruleExpr = " ( " ;
                ruleExpr += NONMODEVENT + ".tc() > 0 " + AND + NONMODEVENT + ".cTType" + " ( " + "\"" + escapeRL(rule.getTargetType()) + "\"" +  " ) " ;
                if ( !(rule.getExcludedTarget() == null || rule.getExcludedTarget().size() == 0 ) ) {
                     ruleExpr += AND + generateTargetList(rule.getExcludedTarget(),mTargetInclusion.EXCLUDED) ;
                }
                ruleExpr += " ) " ;
       } 
       else if ( rule.getTargetSelection() == TargetSelection.TARGETLESS ) {
                ruleExpr = NONMODEVENT + ".tc() == 0 " ;
       }

       return ruleExpr ;
   }

   /**
    * Only whether targetList is empty matters here; the RL calls receive the rule GUID, not the
    * targets. Included gives ( E.cit("guid") || E.cig("guid") ) and excluded gives ( E.cet("guid")
    * && E.ceg("guid") ).
    */
   private String generateTargetList (List targetList, mTargetInclusion selection ) throws RuleGeneratorException {

         String Exp = "" ;
         if ( targetList == null || targetList.size() == 0 ) {
              return "" ;
         }
         
         String booleanOperator ;
         String targetFuncName ;
         String groupFuncName ;
         if ( selection == mTargetInclusion.INCLUDED ) {
              booleanOperator = OR ;
              targetFuncName = "cit" ;
              groupFuncName = "cig" ;

         }
         else {
              booleanOperator = AND ;
              targetFuncName = "cet" ;
              groupFuncName = "ceg" ;
         }
         Exp = Exp + NONMODEVENT + "." + targetFuncName + " ( " + "\"" + rule.getRuleGUID() + "\"" + " ) " ;
         Exp = Exp + booleanOperator ;
         Exp = Exp + NONMODEVENT + "." + groupFuncName + " ( " + "\"" + rule.getRuleGUID() + "\"" + " ) " ;
         Exp =  " ( " + Exp + " ) " ; 
         return Exp ;
   }

   /**
    * EQUAL and LIKE use only the first value. IN ORs every value inside parentheses, for example (
    * E.s() == "a" || E.s() == "b" ). String values are quoted and escaped, while numeric ones are
    * written as parsed long values. EQUAL or LIKE with an empty list throws NoSuchElementException.
    */
   private String generateNonBooleanCondition (Operator operator, String obj, String func , List values,boolean isString ) throws RuleGeneratorException {

       String tmpExpr = "" ;
       Iterator count = values.iterator() ;
       String arndValStr = "" ;
       if ( isString ) {
            arndValStr = "\"" ;
       }
       if ( operator == Operator.EQUAL ) {
            Object val = count.next() ;
            tmpExpr += obj + "." + func + " == " + arndValStr + ( isString ? escapeRL(val) : numericRL(val) ) + arndValStr ;
       } 
       else if ( operator == Operator.IN ) {
            while ( count.hasNext() ) {
                 Object val = count.next() ;
                 tmpExpr += obj + "." + func + " == " + arndValStr + ( isString ? escapeRL(val) : numericRL(val) ) + arndValStr ;
                if ( count.hasNext() ) {
                   tmpExpr += OR ;
                }
            }
            tmpExpr = " ( " + tmpExpr + " ) " ;
       } 
       else if ( operator == Operator.LIKE) {
            // LIKE passes the first value to RuleFwkUtil.like as a quoted, escaped pattern even
            // when isString is false.
            tmpExpr = REPACKAGE + "RuleFwkUtil" +  ".like( " + obj + "." + func + " , " + "\"" + escapeRL(count.next()) + "\"" + " ) " ;
       }
       
       return tmpExpr ; 
   }

   /**
    * EQUAL writes obj.func for true and ( !obj.func ) for false. IN ORs those terms inside
    * parentheses; for example, [true, false] gives ( EW.isEscalated()  || ( !EW.isEscalated() ) ).
    * Values other than true or false produce no term, and any other operator returns an empty
    * string.
    */
   private String generateBooleanCondition(Operator operator,String obj,String func, List values) {

       String tmpExpr = "" ;
       Iterator count = values.iterator() ;
       if ( operator == Operator.EQUAL ) {
            String value = (String ) count.next() ;
            if ( value.equals("true") ) {
                 tmpExpr += obj + "." + func + " " ;
            }
            else if ( value.equals("false") ) {
                 tmpExpr += "( " + "!" + obj + "." + func + " )" ;
            }
       } 
       else if ( operator == Operator.IN ) {
            while ( count.hasNext() ) {
                 String value = (String ) count.next() ;
                 if ( value.equals("true") ) {
                      tmpExpr += obj + "." + func + " " ;
                 }
                 else if ( value.equals("false") ) {
                      tmpExpr += "( " + "!" + obj + "." + func + " )" ;
                 }
                 if ( count.hasNext() ) {
                      tmpExpr += OR ;
                 }
            }
            tmpExpr = " ( " + tmpExpr + " ) " ;
       }
       
       return tmpExpr ;  
   }

   /**
    * Writes a numeric condition value. A value that is not a whole number throws
    * RuleGeneratorException.
    */
   private static String numericRL(Object value) throws RuleGeneratorException {
       try {
           // Parsing and re-printing means only an optional minus sign and digits reach the RL
           // text. For example, " 42 " becomes 42, and a value outside the long range also throws.
           return String.valueOf(Long.parseLong(String.valueOf(value).trim())) ;
       }
       catch ( NumberFormatException e ) {
           throw new RuleGeneratorException(new EventRuleExceptionMessage("INTERNAL_ERROR"),e) ;
       }
   }

   /**
    * Escapes a value for use inside a double-quoted RL string literal: backslash, double quote,
    * newline and carriage return become \\, \", \n and \r, and every other character passes
    * unchanged. A null value becomes the text null through String.valueOf. For example, a"b
    * becomes a\"b.
    */
   private static String escapeRL(Object value) {
       String s = String.valueOf(value) ;
       StringBuilder sb = new StringBuilder(s.length()) ;
       for ( int i = 0 ; i < s.length() ; i++ ) {
            char c = s.charAt(i) ;
            switch ( c ) {
               case '\\': sb.append("\\\\") ; break ;
               case '"':  sb.append("\\\"") ; break ;
               case '\n': sb.append("\\n") ; break ;
               case '\r': sb.append("\\r") ; break ;
               default:   sb.append(c) ; break ;
            }
       }
       return sb.toString() ;
   }

   /**
    * Returns true when at least one row joins the target's type to an is_group type property,
    * whatever property_value holds, and false when no row does. A null connection or a SQL failure
    * raises RuleGeneratorException.
    */
   private boolean isGroup (String targetguid) throws RuleGeneratorException  {
     
      if ( this.conn == null ) {
          throw new RuleGeneratorException(new EventRuleExceptionMessage("INTERNAL_ERROR")) ;
      }
      
      PreparedStatement pstmt = null ;
      ResultSet rs = null ;

      try {
           String query = "select property_value " +
                          "from " +
                          "mgmt_targets tar , " +
                          "mgmt_type_properties typ " +
                          "where " +
                          "tar.target_type = typ.target_type " +
                          "and typ.property_name = 'is_group' " +
                          "and tar.target_guid =  ?" ;

           pstmt = conn.prepareStatement( query ) ;
           pstmt.setString(1,targetguid ) ;
           rs = pstmt.executeQuery() ;

          if ( !rs.next() ) return false ;
      } 
      catch ( SQLException e ) {
          throw new RuleGeneratorException(new EventRuleExceptionMessage("INTERNAL_ERROR"),e) ;
      }
      finally {
            try {
               // Cleanup failures are only printed, so they neither replace the result nor hide an
               // exception thrown in the try block.
               if ( pstmt != null ) pstmt.close() ;
               if ( rs != null ) rs.close() ;
            } 
            catch ( SQLException e ) {
               e.printStackTrace();
            }    
      }
      
      return true ;
   }

   /**
    * Checks the name against the custom attribute names from EventMetadataManager, where a null or
    * empty list means false. Every failure, runtime exceptions included, becomes
    * RuleGeneratorException.
    */
   private boolean isCustomAttribute ( String attribute ) throws RuleGeneratorException {
           
           EventMetadataManager metaData = EventMetadataManager.getInstance() ;
           try {
                    List attributeNames = metaData.getCustomAttribNames() ;
                if ( attributeNames == null || attributeNames.isEmpty() ) {
                        return false ;
                }
                    return attributeNames.contains(attribute) ;
           }
           catch ( EventMetadataUnavailableException e ) {
                    throw new RuleGeneratorException(new EventRuleExceptionMessage("INTERNAL_ERROR"), e ) ;
           }
           catch ( Exception e ) {
                 sLog.error ("Runtime Expection ", e) ;
                 throw new RuleGeneratorException(new EventRuleExceptionMessage("INTERNAL_ERROR"), e ) ;
           } 
                 
   }

   /**
    * Same check as isCustomAttribute, but against the system attribute names.
    */
   private boolean isSystemAttribute ( String attribute ) throws RuleGeneratorException {
           
           EventMetadataManager metaData = EventMetadataManager.getInstance() ;
           try {
                    List attributeNames = metaData.getSystemAttribNames() ;
                if ( attributeNames == null || attributeNames.isEmpty() ) {
                        return false ;
                }
                    return attributeNames.contains(attribute) ;
           }
           catch ( EventMetadataUnavailableException e ) {
                    throw new RuleGeneratorException(new EventRuleExceptionMessage("INTERNAL_ERROR"),e) ;
           }
           catch ( Exception e ) {
                    sLog.error ("Runtime Expection ", e) ;
                    throw new RuleGeneratorException(new EventRuleExceptionMessage("INTERNAL_ERROR"), e ) ;
           }
   }

   /**
    * True only when the event type exists, defines this attribute and marks it as type-specific. A
    * missing type or attribute gives false rather than an error.
    */
   private boolean isTypeSpecificAttribute ( String attribute, String eventType ) throws RuleGeneratorException{
           
           EventMetadataManager metaData = EventMetadataManager.getInstance() ;
           try {   
                EventType evntType = metaData.getEventType ( eventType) ;
                if ( evntType == null ) {
                    return false ;
                }
                EventAttribute attrib = evntType.getAttribute(attribute) ;
                if ( attrib == null ) {
                    return false ;
                }
                return attrib.isTypeSpecificAttribute() ;
           }
           catch ( EventMetadataUnavailableException e ) {
                    throw new RuleGeneratorException(new EventRuleExceptionMessage("INTERNAL_ERROR"),e) ;
           }
           catch ( Exception e ) {
                 sLog.error ("Runtime Expection while getting the event type " + eventType, e) ;
                 throw new RuleGeneratorException(new EventRuleExceptionMessage("INTERNAL_ERROR"), e ) ;
           }
   }

   /**
    * Custom attributes are checked first, then system attributes. A system attribute missing from
    * the detailed list, or a name in neither group, gives false.
    */
   private boolean shouldAddInDelta (String attribute ) throws RuleGeneratorException {
           
           EventMetadataManager metaData = EventMetadataManager.getInstance() ;
           
           if ( this.isCustomAttribute(attribute) ) {
                try {
                    EventAttribute customAttribute = metaData.getCustomAttribute(attribute) ;     
                    return customAttribute.shouldApplyRulesOnChange() ;
                }
               catch ( EventMetadataUnavailableException e ) {
                  throw new RuleGeneratorException(new EventRuleExceptionMessage("INTERNAL_ERROR"),e) ;
               }
           }
           else if ( this.isSystemAttribute(attribute) ) {
                   try {
                         List <EventAttribute> attributes = metaData.getSystemAttribList() ;
                         Iterator count = attributes.iterator() ;
                         while ( count.hasNext () ) {
                            EventAttribute attrib = (EventAttribute)count.next() ;
                            if ( attribute.equals(attrib.getName()) ) {
                                return attrib.shouldApplyRulesOnChange() ;
                            }
                         }
                         
                   } 
                   catch ( EventMetadataUnavailableException e ) {
                            throw new RuleGeneratorException(new EventRuleExceptionMessage("INTERNAL_ERROR"),e) ;
                   } 
           }
           return false ;
   }

   /**
    * Looks the attribute up directly on the event type. A missing type or attribute raises
    * NullPointerException, which the general catch logs and wraps. generateRuleConfig calls this
    * only after isTypeSpecificAttribute has returned true.
    */
   private boolean shouldAddInDelta (String attribute, String eventType ) throws RuleGeneratorException{
           
           EventMetadataManager metaData = EventMetadataManager.getInstance() ;
           try {      
             EventType evntType = metaData.getEventType ( eventType) ;
             return evntType.getAttribute(attribute).shouldApplyRulesOnChange() ;
           }
           catch ( EventMetadataUnavailableException e ) {
                    throw new RuleGeneratorException(new EventRuleExceptionMessage("INTERNAL_ERROR"),e) ;
           }
           catch ( Exception e ) {
                 sLog.error ("Runtime Expection while getting the event type " + eventType, e) ;
                 throw new RuleGeneratorException(new EventRuleExceptionMessage("INTERNAL_ERROR"), e ) ;
           }
   }
   /**
    * Set by generateEventAction when it writes an unsuppress call and read by generateNotifRL. It
    * is never cleared, so it affects every later ruleset from this instance.
    */
   private boolean unsuppressAction = false ;

   private static final String EQ                         = " == " ;
   private static final String NEQ                        = " != " ;
   private static final String AND                        = " && " ;
   private static final String OR                         = " || " ;

   private static final String ASSIGN                 = " = " ;
   private static final String DELIMIT                = " ; " ;
   /**
    * Two spaces rather than a line break, so all generated RL ends up on a single line.
    */
   private static final String NEWLINE                = "  " ;
   private static final String OPENBRACE              = " { " ;
   private static final String CLOSEBRACE             = " } " ;
   private static final String CALLER_CONTEXT         = "callerContxt" ;
   private static final String RULE_PRIORITY         = " priority " ;

   private static final String RULESET                = " ruleset " ;
   private static final String FUNCTION               = " function " ;
   private static final String RULE                   = " rule " ;

   /**
    * Variable names used in the generated RL for the event and the wrapper. They match the
    * function parameter names and fact bindings written by generateRuleSet, and some code writes
    * the literals E. and EW. directly.
    */
   private static final String NONMODEVENT            = "E" ;
   private static final String EW                     = "EW" ;
   private static final String EVENTDEF               = " oracle.sysman.core.model.events.rulefwk.ruleengine.NonModifiableEvent " ;
   private static final String EWDEF                  = " oracle.sysman.core.model.events.rulefwk.ruleengine.EventWrapper " ;

   private static final String FWKUTIL                 = "oracle.sysman.core.model.events.rulefwk.ruleengine.RuleFwkUtil" ;
   /**
    * Package prefixes placed before class names so that the generated RL refers to those classes
    * fully qualified.
    */
   private static final String REPACKAGE              = "oracle.sysman.core.model.events.rulefwk.ruleengine.";
   private static final String EMPACKAGE              = "oracle.sysman.core.model.events.evtmodel.";
   private static final String EMMETAPACKAGE          = EMPACKAGE + "metadata.";
    private static final String EMSDKMETAPACKAGE         = "oracle.sysman.emSDK.events.metadata." ;
    /**
     * Chooses the function names and the joining operator in generateTargetList.
     */
    private enum mTargetInclusion  {
             INCLUDED, EXCLUDED
   }

   /**
    * Workflow attributes whose changes should re-trigger the rule. generateWFCondition fills it
    * and generateRuleConfig merges it into the change-detection clause for RULESET1 and RULESET2.
    */
   private ArrayList <String> WFDeltaList  = null ;
    private static Log4jLogger sLog   = Log4jLogger.getLogger(RuleGenerator.class);
}

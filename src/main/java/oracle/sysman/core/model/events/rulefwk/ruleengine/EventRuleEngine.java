/*
 * Holds one rule session, loads it with rule text read from the store when built, keeps it in step
 * with rule changes and runs events through it. The instance type picks the mode. SINGLE loads
 * each rule as a function, and execute calls that function by rule id. MULTIPLE first defines a
 * main ruleset holding two empty rulesets and loads rule expressions into them; execute then
 * pushes rulesets, asserts the event and runs. refreshRule fetches any missing rule text from the
 * store before dispatching on the mode.
 */
package oracle.sysman.core.model.events.rulefwk.ruleengine;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import oracle.rules.rl.RuleSession;
import oracle.rules.rl.exceptions.RLException;
import oracle.rules.rl.exceptions.UndefinedException;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleRLVO;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class EventRuleEngine
{
  /**
   * Built in the static block as RL text declaring the main ruleset with RULESET1 and RULESET2
   * nested inside it, both empty.
   */
  public static final String INTIAL_RL;

  /**
   * Holds RULESET1 then RULESET2; deleteRule clears a rule from each entry in this order.
   */
  public static final List<String> RULESET_LIST = new ArrayList<String>();
  private static Log4jLogger sLog = Log4jLogger.getLogger(EventRuleEngine.class);
  static
  {
    RULESET_LIST.add(RuleEngineConstants.RuleSet.RULESET1.toString());
    RULESET_LIST.add(RuleEngineConstants.RuleSet.RULESET2.toString());

    INTIAL_RL = "ruleset " + RuleEngineConstants.MAIN + "{ ruleset " + RuleEngineConstants.RuleSet.RULESET1.toString()
      + "{} ruleset " + RuleEngineConstants.RuleSet.RULESET2.toString() + "{}}";
  }

  private EventRuleEngineManager.InstanceType mInstanceType;
  private boolean mDirty = false;
  private RuleSession mRuleSession;
  /**
   * Only exposed through getChangeRuleList; nothing in this class adds to it or reads it.
   */
  private List<ChangeRuleInfo> mChangeRuleList = new ArrayList<ChangeRuleInfo>();
  
  /**
   * A null conn makes the constructor open its own connection and close it in finally, while a
   * supplied connection is left open. Any failure, including a store error, is rethrown as
   * IllegalStateException, so a partly loaded engine is never returned.
   */
  public EventRuleEngine(EventRuleEngineManager.InstanceType instanceType, Connection conn)
  {
    mInstanceType = instanceType;
    boolean hasConn = true;
    
    try
    {
      if (conn == null)
      {
        conn = RuleFwkUtil.getConnection();
        hasConn = false;
      }
      mRuleSession = new RuleSession();
      if (sLog.isDebugEnabled())
        sLog.debug("Creating Rule Engine \'" + mRuleSession + ":" + instanceType + "\'");

      if (instanceType == EventRuleEngineManager.InstanceType.SINGLE)
      {
        List<EventRuleRLVO> ruleRLs = RuleFwkUtil.getRuleRLFuctions(conn);
        for (EventRuleRLVO ruleRL : ruleRLs)
        {
          String func = ruleRL.getRuleFunction();
          // The listing can leave the function text null; it is then read again per rule by GUID
          // on the same connection.
          if (func == null)
            func = RuleFwkUtil.getRLExpression(ruleRL.getRuleGUID(), conn).getRuleFunction();
          
          if (sLog.isDebugEnabled())
            sLog.debug("Adding Rule " + ruleRL.getRuleGUID() + " to \'" + mRuleSession + ":" + instanceType + "\' ");
            
          this.updateRule(func);
        }
      }
      else
      {
        // Runs before any rule expression so the nested rulesets exist in the session first.
        mRuleSession.executeRuleset(INTIAL_RL);
        List<EventRuleRLVO> ruleRLs = RuleFwkUtil.getRuleRLExpressions(conn);
        for (EventRuleRLVO ruleRL : ruleRLs)
        {
          String rl = ruleRL.getRuleExpression();
          if (rl == null)
            rl = RuleFwkUtil.getRLExpression(ruleRL.getRuleGUID(), conn).getRuleExpression();

          if (sLog.isDebugEnabled())
            sLog.debug("Adding Rule " + ruleRL.getRuleGUID() + " to \'" + mRuleSession + ":" + instanceType + "\' ");

          this.updateRule(rl);
        }
      }
    }
    catch (Exception e)
    {
      sLog.error("Error while creating EventRuleEngine instance with Exception", e);
      throw new IllegalStateException("Error while creating EventRuleEngine instance", e);
    }
    finally
    {
      if (!hasConn)
        JDBCUtil.close(conn);
    }
  }

  public void refreshRule(ChangeRuleInfo changeRuleInfo)
  {
    if (sLog.isDebugEnabled())
      sLog.debug("Refreshing \'" + mRuleSession + ":" + mInstanceType + "\' with \'" + changeRuleInfo + "\'");

    // A DELETE needs only the rule id, so the store is read only for other operations that arrive
    // without RL text. Both expression and function text are set, so either mode can use the
    // result.
    if (changeRuleInfo.getRuleRL() == null
      && changeRuleInfo.getOperation() != ChangeRuleInfo.OperationType.DELETE) // Fetch from
                                                                               // store
    {
      EventRuleRLVO ruleRL = RuleFwkUtil.getRLExpression(changeRuleInfo.getRuleID());
      changeRuleInfo.setRuleRL(ruleRL.getRuleExpression());
      changeRuleInfo.setFunctionRL(ruleRL.getRuleFunction());
    }

    // An instance type other than these two leaves the session unchanged.
    if (mInstanceType == EventRuleEngineManager.InstanceType.MULTIPLE)
    {
      refreshMultipleRule(changeRuleInfo);
    }
    else if (mInstanceType == EventRuleEngineManager.InstanceType.SINGLE)
    {
      refreshSingleRule(changeRuleInfo);
    }

  }

  private void refreshMultipleRule(ChangeRuleInfo changeRuleInfo)
  {
    if (changeRuleInfo.getOperation() == ChangeRuleInfo.OperationType.DELETE)
    {
      deleteRule(RuleFwkUtil.generateOBRRuleName(changeRuleInfo.getRuleID()));
    }
    else if (changeRuleInfo.getOperation() == ChangeRuleInfo.OperationType.UPDATE)
    {
      // An update clears the old rule under its generated name from both rulesets before executing
      // the new text.
      deleteRule(RuleFwkUtil.generateOBRRuleName(changeRuleInfo.getRuleID()));
      updateRule(changeRuleInfo.getRuleRL());
    }
    else
      updateRule(changeRuleInfo.getRuleRL());
  }

  /**
   * Only ADD changes a SINGLE session; UPDATE and DELETE are ignored here.
   */
  private void refreshSingleRule(ChangeRuleInfo changeRuleInfo)
  {
    if (changeRuleInfo.getOperation() == ChangeRuleInfo.OperationType.ADD)
    {
      updateRule(changeRuleInfo.getFunctionRL());
    }
  }

  /**
   * Null or failing RL is logged and dropped, so one bad rule does not stop the constructor loop
   * from loading the rest.
   */
  private void updateRule(String ruleRL)
  {

    if (ruleRL == null)
    {
      sLog.error("Null RL expression to add/update to rule session");
      return;
    }
    try
    {
      mRuleSession.executeRuleset(ruleRL);
    }
    catch (RLException e)
    {
      sLog.error("Error while Refreshing EventRuleEngine with " + ruleRL, e);
    }
  }

  private void deleteRule(String ruleName)
  {
    try
    {
      for (String ruleSetName : RULESET_LIST)
      {
        // An error on the first ruleset skips clearing the second.
        mRuleSession.callFunctionWithArgument("clearRule", ruleSetName + "." + ruleName);
      }
    }
    catch (RLException e)
    {
      sLog.error("Error while clearing rule " + ruleName + " from EventRuleEngine", e);
    }
  }

  public void execute(EventWrapper event, AssertType assertType, String ruleId)
    throws EventRuleEngineException
  {
    // The rules get the event both as given and as a read-only wrapper.
    NonModifiableEvent nonModifiableEvent = new NonModifiableEvent(event.event);
    
    if (mInstanceType == EventRuleEngineManager.InstanceType.SINGLE)
    {
      String ruleSetName = assertType.getFunctionRuleSetName();

      // The function is qualified by the ruleset that assertType names.
      String functionName = ruleSetName + "." + RuleFwkUtil.generateOBRFunctionName(ruleId);
      try
      {
        mRuleSession.callFunctionWithArgumentArray(functionName, new Object[]
        {
          event, nonModifiableEvent
        });
      }
      catch (UndefinedException e)
      {
        // A missing function is only logged and the event is not failed.
        sLog
          .error("Function Undefined Exception. This error can come in some functional cases as well ", e);
      }
      catch (RLException e)
      {
        sLog.error("Error while processing event for single rule: " + ruleId, e);
        throw new EventRuleEngineException("Error in Event Processing", e);
      }
    }
    else
    {
      try
      {
        List<String> ruleSetList = assertType.getRuleSetList();

        // Pushed in reverse so the first list entry ends on top of the stack. For example, [A, B]
        // pushes B then A, leaving A on top.
        for (int i = ruleSetList.size() - 1; i >= 0; i--)
        {
          mRuleSession.callFunctionWithArgument("pushRuleset", ruleSetList.get(i));
        }
        mRuleSession.callFunctionWithArgument("assert", event);
        mRuleSession.callFunctionWithArgument("assert", nonModifiableEvent);
        mRuleSession.callFunction("run");
      }
      catch (RLException e)
      {
        sLog.error("Error while processing event through rule engine", e);
        throw new EventRuleEngineException("Error in Event processing", e);
      }
      finally
      {
        try
        {
          // Reset runs even after a failure, so facts and rulesets from this event do not carry
          // into the next one. Its own error is only logged so it does not hide the original
          // exception.
          mRuleSession.callFunction("reset");
        }
        catch (RLException e)
        {
          sLog.error("Error while calling reset for rule engine", e);
        }
      }
    }
  }

  public List<ChangeRuleInfo> getChangeRuleList()
  {
    return mChangeRuleList;
  }

  public void setDirty(boolean dirty)
  {
    mDirty = dirty;
  }

  public boolean isDirty()
  {
    return mDirty;
  }

  public void setInstanceType(EventRuleEngineManager.InstanceType instanceType)
  {
    mInstanceType = instanceType;
  }
  
  public EventRuleEngineManager.InstanceType getInstanceType()
  {
    return mInstanceType;
  }

}

/*
 * Turns rule lifecycle operations into admin messages enqueued through a PL/SQL call, one message
 * per rule handled. Delete and disable paths enqueue a DELETE message and report false. Add,
 * update and enable paths regenerate the rule's expressions with RuleGenerator. For updates they
 * compare the new expressions with the old ones, then enqueue a message and report true only when
 * the rule needs processing. processBulkForRL runs this over a list of GUIDs and collects an
 * EventRuleRLVO for each rule reported true. All database work uses the connection from the
 * CallerContext.
 */
package oracle.sysman.core.model.events.rulefwk.ruleengine;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.sysman.core.model.events.evtmodel.CallerContext;
import oracle.sysman.core.model.events.rulefwk.ruleengine.ChangeRuleInfo.FuncStatus;
import oracle.sysman.core.model.events.rulefwk.ruleengine.ChangeRuleInfo.OperationType;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleDetails;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleException;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleExceptionMessage;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleManager;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleRLVO;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleType;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * 
 * Processor for Rule Language
 *
 */

public class RLProcessor
{
    
    /**
     * Writes only a debug line after each successful enqueue.
     */
    private static Log4jLogger sLog = Log4jLogger
    .getLogger(RLProcessor.class);
    
    public boolean processRuleForRL(EventRuleDetails rule, OperationType operType, CallerContext cntx) 
        throws EventRuleException
        {
            // DISABLE is handled like DELETE; every other operation, including ENABLE, takes the
            // create/update path.
            if ((operType == OperationType.DELETE) || (operType == OperationType.DISABLE))          
            {
                return processDeleteDisableRule(rule, operType, cntx);
            }
            else
            {
                return processCreateUpdateRule(rule, operType, cntx);
            }
        }
         
    /**
     * 
     * Returns RLVO objects for those rules which are added for processing
     */

    
    public ArrayList<EventRuleRLVO> processBulkForRL(List<String> ruleGUIDs, OperationType operType, CallerContext cntx)
        throws EventRuleException
        {
            ArrayList<EventRuleRLVO> RLVOs = new ArrayList<EventRuleRLVO>();         
            boolean shouldAdd = false;
            EventRuleRLVO RLVO;
            // ruleGUIDs must be non-null; each GUID is handled on its own, in list order.
            Iterator count = ruleGUIDs.iterator();
            Connection conn = null;
            while (count.hasNext())
            {
                String ruleGUID = (String) count.next();
                EventRuleManager ruleMrg = null;
                EventRuleDetails rule = null;
                shouldAdd = false;
                if ((operType == OperationType.DELETE) || (operType == OperationType.DISABLE))          
                {
                    // Delete and disable work from the GUID alone without loading details, and
                    // always return false, so rule is never read while null.
                    shouldAdd = processDeleteDisableRule(ruleGUID, operType, cntx);
                }
                else
                {
                    ruleMrg = EventRuleManager.getInstance();
                    // Details are loaded per GUID, and processCreateUpdateRule then regenerates
                    // their expressions in place.
                    rule = ruleMrg.getRuleDetails(cntx, ruleGUID);
                    shouldAdd = processCreateUpdateRule(rule, operType, cntx);
                }
                if (shouldAdd)
                {
                    // Reads the expressions after regeneration, so each RLVO carries the newly
                    // generated rule and function.
                    RLVO = new EventRuleRLVO(ruleGUID, rule.getRLExpression(), rule.getRLFunction());
                    RLVOs.add(RLVO);
                }
            }
            return RLVOs;
        }
    
    /**
     * 
     * Returns whether the rule is added for processing
     */

    private boolean processDeleteDisableRule(EventRuleDetails rule, OperationType operType, CallerContext cntx)
        throws EventRuleException
        {
            ChangeRuleInfo changerule = null;
            FuncStatus funcStat = null;
            // A rule that is neither a duration rule nor repeating has no function to remove,
            // giving NO_RULE; all other rules give HAS_FUNC.
            if ((rule.getRuleType() != EventRuleType.DURATION) && (!rule.isRepeat()))
                funcStat = FuncStatus.NO_RULE;
            else
                funcStat = FuncStatus.HAS_FUNC;
            // The enqueued operation is DELETE for both delete and disable requests.
            changerule = new ChangeRuleInfo(OperationType.DELETE, null, rule.getRuleGUID(), funcStat, null);
            insertAdminMsg(changerule, cntx);
            return false;
        }
    private boolean processDeleteDisableRule(String ruleGUID, OperationType operType, CallerContext cntx)
        throws EventRuleException
        {
            ChangeRuleInfo changerule = null;
            // Without rule details the rule type is unknown, so HAS_FUNC is always sent.
            FuncStatus funcStat = FuncStatus.HAS_FUNC;
            
            changerule = new ChangeRuleInfo(OperationType.DELETE, null, ruleGUID, funcStat, null);
            insertAdminMsg(changerule, cntx);
            return false;
        }
    
    private boolean processCreateUpdateRule(EventRuleDetails rule, OperationType operType, CallerContext cntx)
        throws EventRuleException
        {
            ChangeRuleInfo changerule = null;
            String oldRuleExpr = null;
            String oldFuncExpr = null;
            String newRuleExpr = null;
            String newFuncExpr = null;
            FuncStatus funcStat = null;
            Connection conn = null;
            try
            {
                // A connection failure is reported as an INTERNAL_ERROR rule exception.
                conn = cntx.getConnection();
            }
            catch (SQLException e)
            {
                throw new RuleGeneratorException(new EventRuleExceptionMessage("INTERNAL_ERROR"), e);
            }
            /* Regenerate the rule, keeping the old expressions for comparison */
            oldRuleExpr = rule.getRLExpression();
            oldFuncExpr = rule.getRLFunction();
            
            // The old expressions are read before createRule because regeneration replaces the
            // rule's expression and function on the same object.
            RuleGenerator rulegen = new RuleGenerator(rule, conn);
            rulegen.createRule();
            
            newRuleExpr = rule.getRLExpression();
            newFuncExpr = rule.getRLFunction();
            if (operType == OperationType.UPDATE)
            {
                boolean isRuleEqual = false;
                boolean isFuncEqual = false;
                // Equality treats two nulls as equal; a null old value against a non-null new one
                // counts as a change.
                if (oldRuleExpr == null)                    
                {
                    if (newRuleExpr == null)
                        isRuleEqual = true;
                }
                else
                    isRuleEqual = oldRuleExpr.equals(newRuleExpr);
                if (oldFuncExpr == null)
                {
                    if (newFuncExpr == null)
                        isFuncEqual = true;
                }
                else
                    isFuncEqual = oldFuncExpr.equals(newFuncExpr);
                
                /* if there isnt any change in the rule return */
                if (isRuleEqual && isFuncEqual)
                    return false;
                else if (!rule.isEnable())
                {
                    // An update that changes a disabled rule is sent as a deletion and returns
                    // false, so no RLVO is produced for it.
                    return processDeleteDisableRule(rule, OperationType.DISABLE, cntx);  
                }
            }
            // Adding a disabled rule enqueues nothing.
            if (operType == OperationType.ADD && !rule.isEnable())
            {
                return false;
            }
            
            if ((rule.getRuleType() != EventRuleType.DURATION) && (!rule.isRepeat()))
                funcStat = FuncStatus.NO_RULE;
            else
                funcStat = FuncStatus.HAS_FUNC;
            
            // HAD_FUNC marks a function that existed before and was dropped by regeneration. For
            // example, a repeating rule whose new function is null sends HAD_FUNC instead of
            // HAS_FUNC.
            if (oldFuncExpr != null)
            {
                if (newFuncExpr == null)
                    funcStat = FuncStatus.HAD_FUNC;
            }
            
            /* If operation is enable, consider it as add operation */ 
            if(operType == OperationType.ENABLE)
                operType = OperationType.ADD;
            // The message carries the new expressions, but insertAdminMsg sends only the
            // operation, rule ID and function status.
            changerule = new ChangeRuleInfo(operType, newRuleExpr, rule.getRuleGUID(), funcStat, newFuncExpr);
            insertAdminMsg(changerule, cntx);
            return true;
        }
    
    private void insertAdminMsg(ChangeRuleInfo changerule, CallerContext cntx) 
    throws EventRuleException
    {
      
        // Three positional binds: operation code, rule GUID, and function status.
        String sql = "BEGIN EM_EVENT_RULE_ENGINE.ENQUEUE_RULE_UPDATE(?, ?, ?); END;";
        CallableStatement stmt = null;
        Connection conn = null;
        try
        {
        conn = cntx.getConnection();
        }
        catch (SQLException e)
        {
            throw new RuleGeneratorException(new EventRuleExceptionMessage("INTERNAL_ERROR"), e);
        }
        try
        {
            stmt = conn.prepareCall(sql);
            stmt.setInt(1, changerule.getOperation().getValue());
            stmt.setString(2, changerule.getRuleID());
            // The function status value is sent as its string form.
            stmt.setString(3, ("" + changerule.getFuncStatus().getValue()));
            stmt.execute();
            stmt.close();
            // Nulled after closing, so the close in the finally block is left to handle only a
            // statement that a failure left open.
            stmt = null;
            /** debug logger statement **/
            if (sLog.isDebugEnabled())
                sLog.debug("Admin Message has been enqueued for " + changerule.getOperation() + " operation");
        }
        catch (SQLException e)
        {
            throw new RuleGeneratorException(new EventRuleExceptionMessage("INTERNAL_ERROR"), e);
        }       
        finally
        {
            JDBCUtil.close(stmt);
        }
    }
}

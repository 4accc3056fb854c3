package oracle.sysman.core.model.events.rulefwk.ruleengine;

import oracle.sysman.emdrep.event.EventBusAdminMessage;

/**
 * Class that describes a rule that has changed, including the rule expression, rule identity, and changes to its function if any.
 */
public class ChangeRuleInfo {
  
private OperationType mOperation;
  
  private FuncStatus mFuncStatus;
  
  private String mRuleRL;
  
  private String mFunctionRL;
  
  private String mRuleID;
  
  public enum OperationType {
    
    /**
     * These numbers are what operationValue matches against, so changing one changes how incoming
     * operation codes are decoded.
     */
    RESET(0), ADD(1), DELETE(2), UPDATE(3), ENABLE(4), DISABLE(5) ;
    
    private int mValue;
    
    private OperationType(int value){
      this.mValue = value;
    }
    
    public int getValue(){
      return this.mValue;
    }
    
    /**
     * Returns null for an unknown code instead of throwing, so callers must check the result.
     */
    public static OperationType operationValue(int value){
      OperationType[] operations = OperationType.values();
      for (OperationType operation : operations){
        if(operation.getValue() == value){
          return operation;
        }
      }
      return null;
    }
  }
  
  public enum FuncStatus{
    
    /**
     * These numbers are what funcStat matches against when parsing param2 of an admin message.
     */
    NO_RULE(0), HAS_FUNC(1), HAD_FUNC(2);
    
    private int mValue;
    
    private FuncStatus(int value){
      this.mValue = value;
    }
    
    public int getValue(){
      return this.mValue;
    }
    
    /**
     * Returns null for an unknown code.
     */
    public static FuncStatus funcStat(int value){
      FuncStatus[] statuses = FuncStatus.values();
      for (FuncStatus status : statuses){
        if(status.getValue() == value){
          return status;
        }
      }
      return null;
    }
  }
  
  /**
   * Constructs a new instance given setup data
   * 
   * @param operation OperationType describing the operation performed
   * @param ruleRL String containing the RL of the rule affected
   * @param ruleID String containing the ID of the rule affected
   */
  public ChangeRuleInfo (OperationType operation, 
    String ruleRL,
    String ruleID){
    this.mOperation = operation;
    this.mRuleRL = ruleRL;
    this.mRuleID = ruleID;
    // Without explicit function data, the status is NO_RULE and there is no function RL.
    mFuncStatus = FuncStatus.NO_RULE;
    mFunctionRL = null;
  }
  
  /**
   * Constructs a new instance given setup data
   * 
   * @param operation OperationType describing the operation performed
   * @param ruleRL String containing the RL of the rule affected
   * @param ruleID String containing the ID of the rule affected
   * @param funcStat FuncStatus describing the status of the function for the rule
   * @param functionRL String containing the RL of the function applied to the rule
   */
public ChangeRuleInfo (OperationType operation, 
    String ruleRL,
    String ruleID,
    FuncStatus funcStat,
    String functionRL){
    this.mOperation = operation;
    this.mRuleRL = ruleRL;
    this.mRuleID = ruleID;
    this.mFuncStatus = funcStat;
    this.mFunctionRL = functionRL;
  }
  
/**
 * Constructs a new instance given an {@link oracle.sysman.emdrep.event.EventBusAdminMessage}
 * 
 * @param adminMessage EventBusAdminMessage to use to setup the instance
 */
  public ChangeRuleInfo(EventBusAdminMessage adminMessage){
    // param1 carries the rule id and param2 the numeric function status. An unknown operation or
    // status code leaves the field null.
    this.mRuleID = adminMessage.getParam1();
    this.mOperation = OperationType.operationValue(adminMessage.getOperation());
    this.mRuleRL = adminMessage.getRuleExpression();
    // Integer.parseInt throws NumberFormatException when param2 is null or not numeric, so the
    // constructor fails.
    this.mFuncStatus = FuncStatus.funcStat(Integer.parseInt(adminMessage.getParam2()));
    this.mFunctionRL = adminMessage.getRuleFunction();
  }
  
  /**
   * Set the affected rule's RL
   * 
   * @param ruleRL String containing the rule's RL
   */
  public void setRuleRL(String ruleRL){
    this.mRuleRL = ruleRL;
  }
  
  /**
   * Return the affected rule's RL
   * 
   * @return String representing the rule's RL
   */
  public String getRuleRL(){
    return this.mRuleRL;
  }
  
  /**
   * Set the affected rule's ID
   * 
   * @param ruleID String containing the rule's ID
   * 
   */
  public void setRuleID(String ruleID){
    this.mRuleID = ruleID;
  }
  
  /**
   * Return the affected rule's ID
   * 
   * @return String containing the rule's ID
   */
  public String getRuleID(){
    return this.mRuleID;
  }
  
  /**
   * Set the operation performed on the rule
   * 
   * @param operation OperationType that describes the operation performed
   */
  public void setOperation(OperationType operation){
    this.mOperation = operation;
  }
  
  /**
   * Return the operation performed on the rule
   * 
   * @return OperationType describing the operation performed
   */
  public OperationType getOperation(){
    return this.mOperation;
  }
  
  /**
   * Set the rule function's RL
   * 
   * @param functionRL String containing the RL
   */
  public void setFunctionRL(String functionRL){
    this.mFunctionRL = functionRL;
  }
  
  /**
   * Return the rule function's RL
   * 
   * @return String containing the RL
   */
  public String getFunctionRL(){
    return this.mFunctionRL;
  }
  
  /**
   * Set the status required for the function
   * 
   * @param funcStatus FuncStatus describing the status required
   */
  public void setFuncStatus(FuncStatus funcStatus){
    this.mFuncStatus = funcStatus;
  }
  
  /**
   * Return the status required for the function
   * 
   * @return FuncStatus describing the required status of the function
   */
  public FuncStatus getFuncStatus(){
    return this.mFuncStatus;
  }
  
  @Override
  public String toString(){
    StringBuffer sb = new StringBuffer();
    // Only the id, operation and function status are printed; the RL texts are left out.
    sb.append("rule=").append(this.mRuleID).append(" operation=").append(this.mOperation).append(" function=").append(this.mFuncStatus);
    return sb.toString();
  }
  
}

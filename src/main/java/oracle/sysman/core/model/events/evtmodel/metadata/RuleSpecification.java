/*
 * Holds an event type's rule settings: a custom UI name and the attribute names used in rules.
 * EventType.addRuleSpecification reads this list when called, so fill it before that call.
 */
package oracle.sysman.core.model.events.evtmodel.metadata;

import java.util.List;

public class RuleSpecification
{
  private String mCustUIName = null;
  private List<String> mRuleAttribList = null;

  public void addCustomUIName(String uiName)
  {
    this.mCustUIName = uiName;
  }

  public void addRuleAttributes(List<String> attribList)
  {
    this.mRuleAttribList = attribList;
  }

  public String getCustomUIName()
  {
    return this.mCustUIName;
  }

  public List<String> getRuleAttribNameList()
  {
    return this.mRuleAttribList;
  }
}

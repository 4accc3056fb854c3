package oracle.sysman.core.model.events.rulefwk.store;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventRuleConfig implements Serializable
{
  private static final long serialVersionUID = 24363862L;
  private List<EventRuleExpressionVO> expressionList;
  private String eventTypeName;

  public EventRuleConfig()
  {
    expressionList = new ArrayList<EventRuleExpressionVO>();
  }

  /**
   * The list is kept as given, not copied, so later changes by the caller show through here; a
   * null list makes addExpression and getAttributeMap throw.
   */
  public EventRuleConfig(String et, List<EventRuleExpressionVO> elist)
  {
    eventTypeName = et;
    expressionList = elist;
  }


  public EventRuleConfig(String et, EventRuleExpressionVO ... evo)
  {
    eventTypeName = et;
    expressionList = new ArrayList<EventRuleExpressionVO>();
    for(EventRuleExpressionVO v : evo)
      expressionList.add(v);
  }

  public void setExpressionList(List<EventRuleExpressionVO> list)
  {
    expressionList = list;
  }
  /**
   * @param vo  if an expression with the same event attribute and operator already exists,
   * the first value of vo is added to it instead of adding vo as a new expression.
   */
  public void addExpression(EventRuleExpressionVO vo)
  {
    boolean alreadyExists = false;
    for(int i=0; i<expressionList.size(); i++)
    {
      EventRuleExpressionVO voExisting = expressionList.get(i);
      if(voExisting.getName().equalsIgnoreCase(vo.getName()) && voExisting.getOperator().toString().equalsIgnoreCase(vo.getOperator().toString()))
      {
        alreadyExists = true;
        voExisting.addValue(vo.getValue().get(0));            
      }  
    }
    if(!alreadyExists)// if a old combination of event attr+operator already existed, we will assume we already added new values to it.
      expressionList.add(vo);
  }

  public List<EventRuleExpressionVO> getExpressionList()
  {
    return expressionList;
  }

  public void setEventTypeName(String str)
  {
    eventTypeName =str;
  }

  public String getEventTypeName()
  {
    return eventTypeName;
  }

  /**
   * 
   * @return a map( names of the attribute:selected values)
   */
  public Map<String,String> getAttributeMap()
  {
    Map<String, String> attrMap = new HashMap<String, String>();
    for(int i=0; i<expressionList.size(); i++)
    {
      EventRuleExpressionVO tmpVO = expressionList.get(i);
      String key="";
      for(int j=0; j<tmpVO.getValue().size(); j++)
      {
        key+=tmpVO.getValue().get(j);
        if(j<tmpVO.getValue().size()-1)
          key+=",";
      }
      attrMap.put(tmpVO.getName(), key);
    }
    return attrMap;
  }

  @Override
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append(" eventTypeName="+eventTypeName);
    if(expressionList!=null)
      for(EventRuleExpressionVO exvo: expressionList)
        sb.append(" "+exvo.toString());
    return sb.toString();
  }
}

/*
 * Holds the full definition of an event rule on top of the inherited header fields: its event
 * configurations, workflow settings, actions, notification subscribers, included and excluded
 * targets, repeat settings and notification devices. Values are set through plain setters or
 * copied from an existing header, then read back through getters. getAttributes flattens the whole
 * object into a fixed, positional array of 26 slots, turning each nested list into an array of
 * string rows. clone produces a deep copy by round-tripping the object through Java serialization,
 * and toString concatenates a readable dump of the header and every non-null list.
 */
package oracle.sysman.core.model.events.rulefwk.store;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;

import oracle.sql.RAW;

@XmlRootElement
public class EventRuleDetails extends EventRuleHeader
{
  private static final long serialVersionUID = 24363864L;
  private List<EventRuleNotification> notificationSubscribers;
  private List<EventRuleWorkflowConfig> eventRuleWorkflowConfig;
  private List<EventRuleAction> eventRuleAction;
  private List<EventRuleConfig> eventRuleConfig;
  private List<Target> includedTarget;
  private List<Target> excludedTarget;
  private EventRuleType ruleType;
  private TargetSelection targetSelection;
  private boolean repeat;
  private int repeatFreq;
  private int repeatCount;
  private String rlExpression;
  private String rlFunction;
  private String targetType;
  private EventTypeSelection eventTypeSelection;
  private List<AdvanceNotificationDeviceVO> advNotificationDeviceList;

  public EventRuleDetails()
  {

  }
  
  /**
   * Copies every header field shown here into the inherited state; the detail-only fields keep
   * their defaults (null lists and selections, false repeat, zero counts) until set separately.
   */
  public EventRuleDetails(EventRuleHeader header)
  {
    super.setRuleGUID  (header.getRuleGUID  ()     );
    super.setRuleName  (header.getRuleName  ()     );
    super.setRuleOwner (header.getRuleOwner  ()    );
    super.setSequence  (header.getSequence  ()     );
    super.setDescription(header.getDescription()   );
    super.setEnable    (header.isEnable    ()      );
    super.setVisible   (header.isVisible   ()      );
    super.setSystem    (header.isSystem    ()      );
    super.setCreatedDate(header.getCreatedDate()   );
    super.setUpdatedBy (header.getUpdatedBy ()     );
    super.setUpdatedDate(header.getUpdatedDate()   );
    super.setEmailMe    (header.isEmailMe ()       );
    super.setPageMe     (header.isPageMe ()        );
    super.setMIndex     (header.getMIndex ()       );
    super.setBroken     (header.isBroken ()        );
    super.setBrokenReason(header.getBrokenReason() );
  }
  
  public void setNotificationSubscribers(List<EventRuleNotification> list)
  {
    notificationSubscribers = list;
  }
  public List<EventRuleNotification> getNotificationSubscribers(){ return notificationSubscribers;}

  public void setEventRuleWorkflowConfig(List<EventRuleWorkflowConfig> list)
  {
    eventRuleWorkflowConfig = list;
  }
  public List<EventRuleWorkflowConfig> getEventRuleWorkflowConfig(){ return eventRuleWorkflowConfig;}

  public void setEventRuleAction(List<EventRuleAction> list)
  {
    eventRuleAction = list;
  }
  public List<EventRuleAction> getEventRuleAction(){ return eventRuleAction;}

  
  public void setEventRuleConfig(List<EventRuleConfig> list)
  {
    eventRuleConfig = list;
  }
  public List<EventRuleConfig> getEventRuleConfig(){ return eventRuleConfig;}
  
  public void setIncludedTarget(List<Target> list)
  {
    includedTarget = list;
  }
  public List<Target> getIncludedTarget(){ return includedTarget;}
  
  public void setExcludedTarget(List<Target> list)
  {
    excludedTarget = list;
  }
  public List<Target> getExcludedTarget(){ return excludedTarget;}

  public void setRuleType(EventRuleType type){ruleType = type;}
  public EventRuleType getRuleType(){ return ruleType;}
  
  public void setTargetSelection(TargetSelection s)
  {
    targetSelection = s;
  }
  public TargetSelection getTargetSelection(){ return targetSelection;}
  
  public void setRepeat(boolean r)
  {
    repeat = r;
  }
  public boolean isRepeat(){ return repeat;}

  public void setRepeatFreq(int f)
  {
    repeatFreq = f;
  }
  public int getRepeatFreq(){ return repeatFreq;}

  public void setRepeatCount(int f)
  {
    repeatCount = f;
  }
  public int getRepeatCount(){ return repeatCount;}
  
  public void setRLExpression(String str)
  {
    rlExpression = str;
  }
  public String getRLExpression(){ return rlExpression;}

  public void setRLFunction(String str)
  {
    rlFunction = str;
  }
  public String getRLFunction(){ return rlFunction;}
  
  public void setTargetType(String str)
  {
    targetType = str;
  }
  public String getTargetType(){ return targetType;}
  
  public void setEventTypeSelection(EventTypeSelection e)
  {
    eventTypeSelection = e;
  }
  public EventTypeSelection getEventTypeSelection() {return eventTypeSelection;}
  
  
  public void setAdvNotificationDeviceList(List<AdvanceNotificationDeviceVO> vos){advNotificationDeviceList = vos;}
  public List<AdvanceNotificationDeviceVO> getAdvNotificationDeviceList(){return advNotificationDeviceList;}
  
  /**
   * returns the device selected to receive the ticket related events for this rules.
   */
  public AdvanceNotificationDeviceVO getTicketDevice()
  {
    // Null and empty device lists both return null, the same result as a list with no matching
    // entry.
    if(advNotificationDeviceList==null || advNotificationDeviceList.size()==0)
      return null;
    for(AdvanceNotificationDeviceVO vo : advNotificationDeviceList)
    {
      // Returns the first device whose type equals the string "10"; calling equals on the literal
      // keeps a null device type from throwing.
      if("10".equals(vo.getDeviceType()))
        return vo;
    }
    return null;
  }

  @Override
  public Object clone() 
  {
    try
    {
      // Serializes this object into an in-memory buffer and reads it back, so the result shares no
      // mutable lists or nested objects with the original; every object reachable from the fields
      // must be serializable, otherwise the failure surfaces as a RuntimeException carrying the
      // original exception text.
      ByteArrayOutputStream out = new ByteArrayOutputStream(); 
      ObjectOutputStream oout = new ObjectOutputStream(out); 
      oout.writeObject(this); 
      ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(out.toByteArray())); 
      return in.readObject(); 
    }
    catch (Exception e)
    {
      throw new RuntimeException("Cannot clone class [" + 
                                 getClass ().getName () + 
                                 "] via serialization: " +e.toString());
    }            
  }

  /**
   * Fills the array in a fixed slot order: header scalars, rule type, target selection, target
   * type, repeat settings, audit fields, then the nested lists and the broken state. Each slot is
   * written in sequence through k, so all 26 slots are filled exactly once, and inserting or
   * reordering a slot shifts every later position. Throws SQLException when a GUID string cannot
   * be converted to bytes.
   */
  public Object[] getAttributes() throws SQLException
  {
    int k=0;

    Object[] attrs = new Object[26];
    // A null rule GUID is stored as null; otherwise the hex text is converted to raw bytes.
    if(super.getRuleGUID() != null)    
      attrs[k++]=RAW.hexString2Bytes(super.getRuleGUID());
    else{
      attrs[k++]=null;
    }
    attrs[k++]=super.getRuleName      ();
    attrs[k++]=super.getRuleOwner      ();
    attrs[k++]=super.getDescription   ();
    attrs[k++]=super.getSequence      ();
    attrs[k++]=super.isEnable       ();
    attrs[k++]=super.isVisible      ();
    // Encodes the rule type as 1 only for DURATION; any other type, including null, is stored as
    // 0.
    if(getRuleType() !=null && getRuleType().equals(EventRuleType.DURATION))
      attrs[k++]= 1;
    else
      attrs[k++]= 0;
    attrs[k++]=super.isSystem       ();
    // With no target selection set, the slot defaults to 1.
    if(getTargetSelection()!= null)
      attrs[k++]=getTargetSelection().getInternalValue();
    else
      attrs[k++]=1;
    attrs[k++]=getTargetType();
    attrs[k++]=isRepeat();
    attrs[k++]=getRepeatFreq();
    attrs[k++]=getRepeatCount();
    attrs[k++]=getUpdatedBy();
    // Both dates pass through EventRuleUtility.safeDate before storage.
    attrs[k++]=EventRuleUtility.safeDate(getUpdatedDate());
    attrs[k++]=EventRuleUtility.safeDate(getCreatedDate());
    //excluded target_guid

    
    int i=0;
    // Each target GUID is converted from hex to bytes; a null list gives a null slot, while an
    // empty list gives an empty array.
    if(excludedTarget!=null){
      Object[] excludedTargets = new Object[excludedTarget.size()];
      for(Target t : excludedTarget){
        excludedTargets[i++] = RAW.hexString2Bytes(t.getTargetGUID());
      }
      attrs[k++] = excludedTargets;
    }else{
      attrs[k++] = null;
    }
    //included target_guid
    i=0;
    if(includedTarget!=null){
      Object[] includedTargets = new Object[includedTarget.size()];
      for(Target t : includedTarget){
        includedTargets[i++] = RAW.hexString2Bytes(t.getTargetGUID());
      }
      attrs[k++] = includedTargets;
    }else{
      attrs[k++] = null;
    }

    i=0;
    if(eventRuleConfig!=null){
      // cfgId is the position of the configuration in eventRuleConfig and is shared by every row
      // that configuration produces, so rows can be grouped back per configuration.
      int cfgId = 0;
      List<String[]> eventRuleConfigsList = new ArrayList<String[]>();
      // Flattens to one row per expression value: a first configuration with one expression
      // holding values a and b yields rows {"0", type, name, op, a, null} and {"0", type, name,
      // op, b, null}; the sixth column is always null. A configuration with no expressions adds no
      // rows but still advances cfgId.
      for(EventRuleConfig cfg : eventRuleConfig){
        for(EventRuleExpressionVO vo : cfg.getExpressionList()){
          for(String val : vo.getValue()){
            eventRuleConfigsList.add(new String[]{Integer.toString(cfgId), cfg.getEventTypeName(),
                                                  vo.getName(), vo.getOperator().toString(), val, null});
          }
        }
        cfgId++;
      }
      
      Object[][] eventRuleConfigs  = new Object[eventRuleConfigsList.size()][];
      for(int j=0; j<eventRuleConfigs.length;j++){
        eventRuleConfigs[j] = eventRuleConfigsList.get(j);
      }
      attrs[k++] = eventRuleConfigs;
    }else{
      attrs[k++] = null;
    }

    i=0;
    if(eventRuleWorkflowConfig!=null){
      List<String[]> eventRuleWFConfigsList = new ArrayList<String[]>();
      // Each workflow configuration contributes one five-column row per value of its expression:
      // name, value, operator, duration, and the unit's internal value, or "0" when the unit is
      // null. Two values with duration 5 yield two rows that differ only in the value column.
      for(EventRuleWorkflowConfig cfg : eventRuleWorkflowConfig){
        EventRuleExpressionVO vo = cfg.getEventRuleExpressionVO();
        for(String val : vo.getValue()){
          String[] tmp = new String[5];
          tmp[0] = vo.getName();
          tmp[1] = val;
          tmp[2] = vo.getOperator().toString();
          tmp[3] = Integer.toString(cfg.getDuration());
          if(cfg.getUnit()!=null)
            tmp[4] = ""+cfg.getUnit().getInternalValue();
          else
            tmp[4] = "0";
          eventRuleWFConfigsList.add(tmp);
        }
      }
      Object[][] eventRuleWFConfigs  = new Object[eventRuleWFConfigsList.size()][];
      for(i=0; i<eventRuleWFConfigs.length;i++){
        eventRuleWFConfigs[i] = eventRuleWFConfigsList.get(i);
      }
      attrs[k++] = eventRuleWFConfigs;

    }else{
      attrs[k++] = null;
    }


    i=0;
    if(eventRuleAction!=null){
      // One four-column row per action, in list order: action name, value and the two additional
      // values.
      Object[][] eventRuleActions = new Object[eventRuleAction.size()][4];
      for(EventRuleAction act : eventRuleAction){
        String[] tmp = new String[4];
        tmp[0] = act.getActionName();
        tmp[1] = act.getValue();
        tmp[2] = act.getAdditionalValue1();
        tmp[3] = act.getAdditionalValue2();
        eventRuleActions[i++] = tmp;
      }
      attrs[k++] = eventRuleActions;
    }else{
      attrs[k++] = null;
    }

    i = 0;
    if(notificationSubscribers!=null){
      List<String[]> subsList = new ArrayList<String[]>();
      // Expands each notification into one row per subscriber, repeating the device type's
      // internal value, the subscription type and the subscriber type on every row; a notification
      // with no subscribers adds nothing.
      for(EventRuleNotification notif : notificationSubscribers){
        for(String subs : notif.getSubscribers()){
          String[] tmp = new String[4];
          tmp[0] = subs;
          tmp[1] = ""+notif.getDeviceType().getInternalValue();
          tmp[2] = notif.getSubscriptionType().toString();
          tmp[3] = ""+notif.getSubscriberType();
          subsList.add(tmp);
        }
      }
      Object[][] subscribers = new Object[subsList.size()][];
      for( String[] rec: subsList){
        subscribers[i++] = rec;
      }
      attrs[k++] = subscribers;
    }else{
      attrs[k++] = null;
    }
    // The broken flag is stored as 1 or 0.
    if(isBroken())
      attrs[k++] = 1;
    else{
      attrs[k++] = 0;
    }
    
    i =0 ;
    // Unlike the other lists, an empty broken-reason list is stored as null rather than an empty
    // array; each reason becomes a row of reason, key and value.
    if(super.getBrokenReason() != null && super.getBrokenReason().size()>0){
      List<BrokenReasonVO> brokenList = super.getBrokenReason();
      Object[][] bVOs = new Object[brokenList.size()][3];
      for(BrokenReasonVO vo : brokenList){
        String[] tmp = new String[3];
        tmp[0] = vo.getBrokenReason().toString();
        tmp[1] = vo.getKey();
        tmp[2] = vo.getValue();
        bVOs[i++] = tmp;
      }
      attrs[k++] = bVOs;
    }else
      attrs[k++]=null;
    
    i = 0;
    if(advNotificationDeviceList!=null){
      List<Object[]> nVOsList = new ArrayList<Object[]>();
      for(AdvanceNotificationDeviceVO vo : advNotificationDeviceList){
        // A device with no parameters still yields one row with null key and value; a device with
        // parameters yields one row per map entry, repeating its GUID, name, description and type,
        // in the map's key iteration order.
        if(vo.getParams()==null || vo.getParams().size()==0)
        {
          String[] tmp = new String[6];
          tmp[0] = vo.getDeviceGUID();
          tmp[1] = vo.getDeviceName();
          tmp[2] = vo.getDescription();
          tmp[3] = vo.getDeviceType();
          tmp[4] = null;
          tmp[5] = null;
          nVOsList.add(tmp);
          continue;
        }
        else
        {
          Map<String,String> params = vo.getParams();
          Iterator<String> itr = params.keySet().iterator();
          while(itr.hasNext())
          {
            String[] tmp = new String[6];
            String key = itr.next();
            String value = params.get(key);
            tmp[0] = vo.getDeviceGUID();
            tmp[1] = vo.getDeviceName();
            tmp[2] = vo.getDescription();
            tmp[3] = vo.getDeviceType();
            tmp[4] = key;
            tmp[5] = value;
            nVOsList.add(tmp);
          }
        }
      }
      Object[][] nVOs  = new Object[nVOsList.size()][6];
      for(int p=0; p<nVOs.length;p++){
        nVOs[p] = nVOsList.get(p);
      }
      
      attrs[k++] = nVOs;
    }
    else{
      attrs[k++] = null;
    }
    
    return attrs;
  }

  @Override
  public String toString()
  {
    // Several pieces are appended back to back without separators.
    StringBuffer sb = new StringBuffer();
    sb.append(super.toString());
    if(notificationSubscribers!=null)
      for(EventRuleNotification notif : notificationSubscribers)
        sb.append(notif);
    sb.append("ruleType : "+ruleType);
    sb.append("event type selection : "+eventTypeSelection);
    if(eventRuleWorkflowConfig!=null)
      for(EventRuleWorkflowConfig cfg : eventRuleWorkflowConfig)
        sb.append(cfg);

    if(eventRuleAction!=null)
      for(EventRuleAction act : eventRuleAction)
        sb.append(act);
    if(eventRuleConfig!=null){
      sb.append(" ruleconfig =");
      for(EventRuleConfig cfg  : eventRuleConfig)
        sb.append(cfg);
    }

    if(includedTarget!=null){
      sb.append(" included targets=");
      for(Target t : includedTarget){
        sb.append(t+" " );
      }
    }

    if(excludedTarget!=null){
      sb.append(" excluded targets=");
      for(Target t : excludedTarget){
        sb.append(t+" " );
      }
    }
    
    if(advNotificationDeviceList!=null){
      sb.append("advance notification devices=");
      for(AdvanceNotificationDeviceVO nvo : advNotificationDeviceList){
        sb.append(nvo+" " );
      }
    }
    
    return sb.toString();
    }
}

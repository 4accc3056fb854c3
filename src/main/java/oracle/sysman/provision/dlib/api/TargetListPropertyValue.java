/*
 * Holds the value of a target-list property: an ordered list of per-target values plus job and
 * preferred credential lists. All schema questions (property names, child lists, type names,
 * overrides) go to the TargetListProperty given at construction. Targets live in m_oValue, which
 * addTargetAt, removeTarget and removeTargetAt rebuild by copying the current array into an
 * ArrayList, editing it and writing it back with setValue on the same list object. Each
 * TargetPropertyValue created here points back at this object, and cloning builds new target
 * copies that point at the copy instead.
 */
package oracle.sysman.provision.dlib.api;

import java.util.ArrayList;
import java.util.List;

import oracle.sysman.cmdb.api.CmdbListPropertyValue;
import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.provision.common.CanonicalName;

public class TargetListPropertyValue
  extends CmdbPropertyValue
  implements Cloneable
{
  /**
   * Current targets, usually a CmdbListPropertyValue; setTargetValues accepts any
   * CmdbPropertyValue, so each list operation checks the runtime type first and either does
   * nothing or starts a fresh list.
   */
  private CmdbPropertyValue m_oValue;
  private CmdbListPropertyValue m_oJobCredentials;
  private CmdbListPropertyValue m_oPreferredCredentials;

  /**
   * Schema for this value; may be null, in which case the delegating lookups below return an empty
   * list or null instead of calling it.
   */
  private final TargetListProperty m_oTargetListDelegate;
  
  public TargetListPropertyValue(TargetListProperty targetList) {
    m_oTargetListDelegate = targetList;
  }

  public TargetListProperty getDelegate() {
    return m_oTargetListDelegate;
  }

  public Iterable<? extends CanonicalName> getPropertyNames() {
    // A fresh empty list is returned without a delegate, so callers can iterate without a null
    // check.
    if(getDelegate() == null) {
      return new ArrayList<CanonicalName>();
    }
    return getDelegate().getPropertyNames();
  }

  public ConfigurationProperty getProperty(CanonicalName name) {
    if(getDelegate() == null) {
      return null;
    }
    return getDelegate().getProperty(name);
  }
  
  public Iterable<? extends CanonicalName> getChildTargetListNames() {
    if(getDelegate() == null) {
      return new ArrayList<CanonicalName>();
    }
    return getDelegate().getChildTargetListNames();
  }
  
  public TargetListProperty getChildTargetList(CanonicalName name) {
    if(getDelegate() == null) {
      return null;
    }
    return getDelegate().getChildTargetList(name);
  }

  public Iterable<String> getTypeNames() {
    if(getDelegate() == null) {
      return new ArrayList<String>();
    }
    return getDelegate().getTypeNames();
  }
  
  public List<String> getSetNames(String type) {
    if(getDelegate() == null) {
      return new ArrayList<String>();
    }
    return getDelegate().getSetNames(type);
  }
  
  public String getTargetListType() {
    if(getDelegate() == null) {
      return null;
    }
    return getDelegate().getTargetListType();
  }
  
  public CmdbPropertyValue getTargetValues() {
    return m_oValue;
  }
  
  public void setTargetValues(CmdbPropertyValue targets) {
    m_oValue = targets;
  }
  
  public void clearTargets() {
    // Replaces the targets with a new empty list; the previous list object is not emptied, so
    // anyone still holding it keeps seeing the old targets.
    m_oValue = new CmdbListPropertyValue(new TargetPropertyValue[0]);
  }
  
  /**
   * @deprecated use {@link #getTargetValues()}
   */
  @Deprecated
  public CmdbListPropertyValue getTargets() {
    // When the targets are not held as a list, a throwaway empty list is returned and changes to
    // it are not stored here.
    if(m_oValue instanceof CmdbListPropertyValue ) {
      return (CmdbListPropertyValue)m_oValue;
    }
    return new CmdbListPropertyValue(new CmdbPropertyValue[0]);
  }

  public CmdbListPropertyValue getJobCreds() {
    // Missing credentials read as a new empty list on each call; that list is not kept, so only
    // setJobCreds stores credentials.
    if(m_oJobCredentials == null) {
      return new CmdbListPropertyValue(new JobCredRecordValue[0]);
    }
    return this.m_oJobCredentials;
  }

  public void setJobCreds(CmdbListPropertyValue jobCreds) {
    this.m_oJobCredentials = jobCreds;
  }

  public CmdbListPropertyValue getPrefCreds() {
    if (m_oPreferredCredentials == null) {
      return new CmdbListPropertyValue(new PrefCredValue[0]);
    }
    return this.m_oPreferredCredentials;
  }

  public void setPrefCreds(CmdbListPropertyValue pref) {
    m_oPreferredCredentials = pref;
  }
  
  /**
   * Equality rests on the target-list type and the delegate only; the targets and credentials
   * themselves are not compared.
   */
  @Override
  public boolean equals(Object o) {
    if(o == null) {
      return false;
    }
    if(! (o instanceof TargetListPropertyValue)) {
      return false;
    }
    TargetListPropertyValue tlpv = (TargetListPropertyValue)o;
    String name = tlpv.getTargetListType();
    if(! getTargetListType().equals(name)) {
      return false;
    }
    if(!this.getDelegate().equals(tlpv.getDelegate())){
      return false;
    } 
    return true;
  }

 
  /**
   * Used by TargetPropertyValue to build per-target override copies of schema entries; both
   * helpers return null without a delegate.
   */
  protected ConfigurationProperty createPropertyOverrideForTargetValue(ConfigurationProperty property) {
    if(getDelegate() == null) {
      return null;
    }
    return getDelegate().createPropertyOverrideForTargetValue(property);
  }
  
  protected TargetListProperty createTargetListOverrideForTargetValue(TargetListProperty property) {
    if(getDelegate() == null) {
      return null;
    }
    return getDelegate().createTargetListOverrideForTargetValue(property);
  }

  /**
   * Adds new target in specified position. If position is &lt; 0 or exceeds the number of targets then target is
   * put as last.
   */
  public TargetPropertyValue addTargetAt(String name, int index) {
    // The new target points back at this value, so its getType and property lookups resolve
    // through this list's delegate.
    TargetPropertyValue target = new TargetPropertyValue(name, this);
    ArrayList<CmdbPropertyValue> listOfTargets = new ArrayList<CmdbPropertyValue>();
    // The array is copied into a mutable list, edited, and written back into the existing list
    // object, so holders of that object see the change. With three targets, index 1 inserts before
    // the old second target, while index 3, 7 or -1 all append.
    if (m_oValue instanceof CmdbListPropertyValue) {
       CmdbListPropertyValue listval = (CmdbListPropertyValue)m_oValue;
       for (CmdbPropertyValue cur:listval.getValue()){
         listOfTargets.add(cur);
       }
       if (index>=0 && index <= listOfTargets.size()){
         listOfTargets.add(index, target);
       } else {
         listOfTargets.add(target);
       }
       listval.setValue(listOfTargets.toArray(new CmdbPropertyValue[0]));
    } else {
       // With no list yet (null or another value type) the target becomes the only element of a
       // new list.
       listOfTargets.add(target);
       m_oValue = new CmdbListPropertyValue(listOfTargets.toArray(new CmdbPropertyValue[0]));
    }
    return target;
  }
  
  public void removeTarget(String name) {
    if (m_oValue instanceof CmdbListPropertyValue) {
      ArrayList<CmdbPropertyValue> listOfTargets = new ArrayList<CmdbPropertyValue>();
      CmdbListPropertyValue listval = (CmdbListPropertyValue)m_oValue;
      // Only the first target whose name equals the argument is dropped; later duplicates stay,
      // and elements that are not TargetPropertyValue are always kept.
      boolean isRemoveOne = false;
      for (CmdbPropertyValue cur:listval.getValue()) {
        if (!isRemoveOne && 
            cur instanceof TargetPropertyValue &&
            ((TargetPropertyValue)cur).getName().equals(name)){
          isRemoveOne = true;
          continue;
        } else {
          listOfTargets.add(cur);
        }
      }
      listval.setValue(listOfTargets.toArray(new CmdbPropertyValue[0]));
    }
  }
  
  public void removeTargetAt(int index) {
    if (m_oValue instanceof CmdbListPropertyValue) {
      CmdbListPropertyValue listval = (CmdbListPropertyValue)m_oValue;
      // Out-of-range indexes, negatives included, are ignored rather than thrown. With targets [a,
      // b, c] and index 1 the loop skips b and writes back [a, c].
      if (index >= 0 && listval.getValue().length > index){
        ArrayList<CmdbPropertyValue> listOfTargets = new ArrayList<CmdbPropertyValue>();
        int counter = 0;
        for (CmdbPropertyValue cur:listval.getValue()) {
          if (counter == index) {
            counter++;
            continue;
          } else {
            counter++;
            listOfTargets.add(cur);
          }
        }
        listval.setValue(listOfTargets.toArray(new CmdbPropertyValue[0]));
      }
    }
  }

  /**
   * Builds a copy bound to another schema property; the copied targets rebuild their overrides
   * through that property.
   */
  public TargetListPropertyValue clone(TargetListProperty property) throws CloneNotSupportedException {
    TargetListPropertyValue newValue = new TargetListPropertyValue(property);
    doDeepCopy(newValue);
    return newValue;
  }
  
  @Override
  public TargetListPropertyValue clone() throws CloneNotSupportedException {
    // doDeepCopy then replaces the targets and credential lists so the clone does not share those
    // objects with this value.
    TargetListPropertyValue newValue = (TargetListPropertyValue)super.clone();
    doDeepCopy(newValue);
    return newValue;
  }

  /**
   * Only TargetPropertyValue elements survive when the targets form a list; other element types
   * are dropped, and each kept target is re-parented to newValue. A LibraryException while copying
   * a target is rethrown as CloneNotSupportedException with the same message and stack trace.
   */
  private void doDeepCopy(TargetListPropertyValue newValue) throws CloneNotSupportedException {
    if (this.m_oValue != null){
      if (this.m_oValue instanceof CmdbListPropertyValue){
        try {
          CmdbPropertyValue[] values = ((CmdbListPropertyValue)this.m_oValue).getValue();
          ArrayList<TargetPropertyValue> newValues = new ArrayList<TargetPropertyValue>();
          for (CmdbPropertyValue val:values) {
            if (val instanceof TargetPropertyValue) {
              TargetPropertyValue target = (TargetPropertyValue)val;
              TargetPropertyValue newTarget = new TargetPropertyValue(target, newValue);
              newValues.add(newTarget);
            }
          }
          newValue.m_oValue = new CmdbListPropertyValue(newValues.toArray(new TargetPropertyValue[0]));
        } catch (LibraryException le) {
          CloneNotSupportedException cnse = new CloneNotSupportedException(le.getMessage());
          cnse.setStackTrace(le.getStackTrace());
          throw cnse;
        }
      } else {
        // Non-list target values are copied with their own clone.
        newValue.m_oValue = (CmdbPropertyValue)this.m_oValue.clone();
      }
    }
    if (this.m_oJobCredentials != null){
      newValue.m_oJobCredentials = (CmdbListPropertyValue)this.m_oJobCredentials.clone();
    }
    if (this.m_oPreferredCredentials != null) {
      newValue.m_oPreferredCredentials = (CmdbListPropertyValue)this.m_oPreferredCredentials.clone();
    }
  }
  
  @Override
  public String toString() {
    // Without targets only the class name is printed.
    if (m_oValue == null) {
      return "TargetListPropertyValue";
    }
    return "TargetListPropertyValue: " + m_oValue.toString();
  }
}

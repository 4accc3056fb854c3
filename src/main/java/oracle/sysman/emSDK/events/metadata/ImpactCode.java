/*
 * Impact levels with internal codes 0, 10, 20 and 30. getImpactCode finds the constant for a
 * stored code, and getImpact fetches its metadata from EventMetadataManager using the constant's
 * name.
 */
package oracle.sysman.emSDK.events.metadata;

import oracle.sysman.core.model.events.evtmodel.metadata.EventMetadataManager;

public enum ImpactCode {
  IMPACT_NONE(0),
  LOW(10),
  MEDIUM(20),
  HIGH(30);

  private int mVal;

  private ImpactCode(int code){
    mVal = code;
  }

  public int getInternalValue(){
    return mVal;
  }

  public EventImpact getImpact() throws EventMetadataUnavailableException
  {
      String impactName = name();
      EventImpact impact = EventMetadataManager.getInstance().getImpact(impactName);
      return impact;
  }

  public static ImpactCode getImpactCode(int val)
  {
      ImpactCode[] iCodes = ImpactCode.values();
      for (int i = 0; i < iCodes.length; i++)
      {
          ImpactCode impact = iCodes[i];
          if (val == impact.getInternalValue())
          {
              return impact;
          }
      }
     // Codes between the steps, such as 15, match nothing and yield null.
     return null;
  }
}

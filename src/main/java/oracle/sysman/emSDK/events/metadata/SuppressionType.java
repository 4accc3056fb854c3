/*
 * Suppression modes stored as codes 0 to 5; getSuppressionType maps a code back to its constant.
 */
package oracle.sysman.emSDK.events.metadata;

public enum SuppressionType {
  NONE (0),
  UNTIL_MANUALLY_CLEARED (1),
  UNTIL_SPECIFIED_DATE (2),
  UNTIL_STATE_CHANGE (3),
  UNTIL_CLEARED (4),
  UNTIL_ROOT_CAUSE_CLEARED (5);

  private int mVal;

  private SuppressionType(int code){
    mVal = code;
  }

  public int getInternalValue(){
    return mVal;
  }

	public static SuppressionType getSuppressionType(int val)
	{
		SuppressionType[] sCodes = SuppressionType.values();
		for (int i = 0; i < sCodes.length; i++)
		{
			SuppressionType suppression = sCodes[i];
			if (val == suppression.getInternalValue())
			{
				return suppression;
			}
		}
		// Codes outside 0 to 5 return null rather than NONE.
		return null;
	}
}

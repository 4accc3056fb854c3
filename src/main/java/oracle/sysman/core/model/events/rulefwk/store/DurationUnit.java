/*
 * Duration units with stored integer codes NONE=0 through WEEKS=4. Both lookups scan values()
 * linearly.
 */
package oracle.sysman.core.model.events.rulefwk.store;

public enum DurationUnit
{
	NONE(0),
        MINUTES(1),
        HOURS(2),
        DAYS(3),
        WEEKS(4);
        
        private  int mVal;
        
        private DurationUnit(int code){
        	mVal = code;
        }
        
        public int getInternalValue(){
        	return mVal;
        }
        
        public static DurationUnit getDurationUnit(int code){
        	DurationUnit[] allDurUn = DurationUnit.values();
        	for(DurationUnit du:allDurUn)
        	{
        		if(du.getInternalValue() == code )
        			return du;
        	}
        	return null;
        }
        
        /**
         * Matches the exact constant name, so HOURS finds HOURS, while hours or an unknown name
         * returns null.
         */
        public static DurationUnit getDurationUnit(String code){
        	DurationUnit[] allDurUn = DurationUnit.values();
        	for(DurationUnit du:allDurUn)
        	{
        		if(du.toString().equals(code) )
        			return du;
        	}
        	return null;
        }
}

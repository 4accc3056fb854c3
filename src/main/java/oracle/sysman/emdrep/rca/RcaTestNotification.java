/*
 * A Notification built from a target GUID and a severity GUID, exposed as the rule owner and
 * source GUID, with a caller-chosen source type.
 */
package oracle.sysman.emdrep.rca;

import oracle.sysman.emdrep.notification.Notification;

class RcaTestNotification extends Notification
{
    private int sourceType;
    private String ruleOwner;
    private String sourceGuid;

    /**
     * Nothing is passed to the Notification constructor.
     */
    RcaTestNotification(String targetGuid, String severityGuid, int type)
    {
        this.sourceType = type;
        this.ruleOwner = targetGuid;
        this.sourceGuid = severityGuid;
    }
    
    public int getSourceType()
    {
        return this.sourceType;
    }
    
    public String getSourceGUIDStr()
    {
        return this.sourceGuid;
    }
    
    @Override
    public String getRuleOwner()
    {
        return ruleOwner;
    }
}

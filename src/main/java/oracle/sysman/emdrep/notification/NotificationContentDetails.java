/*
 * Adds nothing to JavaContent beyond a public no-argument constructor.
 */
package oracle.sysman.emdrep.notification;

public class NotificationContentDetails extends JavaContent
{

    public NotificationContentDetails()
    {
    }
    
}

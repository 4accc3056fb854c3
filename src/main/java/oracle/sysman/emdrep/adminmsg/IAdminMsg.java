/*
 * Read-only view of one dequeued admin message; the constants give the codes for getOperationType,
 * with -1 meaning undefined.
 */
package oracle.sysman.emdrep.adminmsg;

import java.util.Date;
import java.util.HashMap;

public interface IAdminMsg
{
    // public constants
    public static final int OPR_ADD = 1;

    public static final int OPR_DELETE = 2;

    public static final int OPR_UPDATE = 3;

    public static final int OPR_UNDEFINED = -1;

    // public methods
    public String getMessageType();

    public int getOperationType();

    public HashMap<String, String> getParams();

    public Date getBroadcastTime();

    public Date getDequeueTime();

}

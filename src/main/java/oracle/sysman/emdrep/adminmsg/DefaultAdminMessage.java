/*
 * Builds an IAdminMsg from a dequeued database STRUCT by reading its attributes by position: type,
 * operation, broadcast time, dequeue time, and an array of name-value structs. A null attribute
 * leaves the field at its default, and the parameter map is always created, empty when the array
 * is null.
 */
package oracle.sysman.emdrep.adminmsg;

import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import oracle.sql.ARRAY;
import oracle.sql.Datum;
import oracle.sql.STRUCT;

public class DefaultAdminMessage implements IAdminMsg
{

    protected String mMessageType = null;

    /**
     * -1 matches IAdminMsg.OPR_UNDEFINED and is kept when the operation attribute is null.
     */
    protected int    mOperationType = -1;

    protected HashMap<String, String> mParams = null;

    protected Date   mBroadcastTime = null;

    protected Date   mDequeueTime = null;

    public DefaultAdminMessage(final STRUCT adminMsgObj) throws SQLException
    {
        if (adminMsgObj == null)
        {
            throw new IllegalArgumentException("Null argument");
        }

        // The STRUCT must carry at least five attributes; with fewer,
        // ArrayIndexOutOfBoundsException is thrown.
        Datum[] members = adminMsgObj.getOracleAttributes();

        if (members[0] != null)
        {
            mMessageType = members[0].stringValue();
        }

        if (members[1] != null)
        {
            mOperationType = members[1].intValue();
        }

        if (members[2] != null)
        {
            mBroadcastTime = members[2].timestampValue();
        }

        if (members[3] != null)
        {
            mDequeueTime = members[3].timestampValue();
        }

        mParams = new HashMap<String, String>();

        ARRAY paramsArr = (ARRAY)members[4];

        if (paramsArr != null)
        {
            Object[] o = (Object[])paramsArr.getArray();
            String key = null;
            String value = null;
            Datum[] d = null;
            for (int i = 0; i < o.length; i++)
            {
                value = null;
                // each element is a (name, value) pair
                d = ((STRUCT)o[i]).getOracleAttributes();
                // Each pair's name must be non-null, since it is read without a check; a null
                // value is stored as a null entry, and a repeated name keeps the last value.
                key = d[0].stringValue();
                if (d[1] != null)
                {
                    value = d[1].stringValue();
                }
                mParams.put(key, value);
            }
        }
    }

    public String getMessageType()
    {
        return mMessageType;
    }

    public int getOperationType()
    {
        return mOperationType;
    }

    /**
     * Returns the internal map itself, so changes made by a caller show up in this message.
     */
    public HashMap<String, String> getParams()
    {
        return mParams;
    }

    public Date getBroadcastTime()
    {
        return mBroadcastTime;
    }

    public Date getDequeueTime()
    {
        return mDequeueTime;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer("AdminMessage : ");
        sb.append(" Message : " + getMessageType());
        sb.append(" Operation : " + getOperationType());
        sb.append(" Broadcast at : " + getBroadcastTime());
        sb.append(" Dequeued at : " + getDequeueTime());
        sb.append(" Params : [");
        HashMap<String, String> p = getParams();
        if (p != null)
        {
            // Pairs print as {'name' => 'value'}, so one pair a=b gives Params : [{'a' => 'b'}],
            // listed in HashMap order rather than array order.
            Set<String> s = p.keySet();
            Iterator<String> it = s.iterator();
            while (it.hasNext())
            {
                String key = it.next();
                String val = p.get(key);
                sb.append("{'" + key + "' => '" + val + "'}");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}

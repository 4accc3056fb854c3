/*
 * Per-type hooks: parseAdminMsgObj builds a message from the dequeued STRUCT, and handleAdminMsg
 * then acts on it.
 */
package oracle.sysman.emdrep.adminmsg;

import java.sql.SQLException;

import oracle.sql.STRUCT;

public interface IAdminMsgCallback
{
    public IAdminMsg parseAdminMsgObj(final STRUCT adminMsgObj) throws SQLException;

    public void handleAdminMsg(final IAdminMsg adminMsg);
}

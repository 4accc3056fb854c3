package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.sysman.provision.dsvc.api.DSVCParameter;

/**
 * 
 *  DAO object class to get the default sudo command.
 *
 */
public class GetDefaultSudoCommand extends DataAccessObject
{
    // Default sudo command to be used if the 'default_sudo_command' key is not found or if any error occurs while retrieving the
    // value.
    private static final String DEFAULT_SUDO_COMMAND_VALUE = "sudo";
    //Saves the sudoCommand for subsequent requests made for the same.
    public String               sudoCommand;

    /**
     * 
     * This api is used to get the default sudo command to be used for sudo operations.
     * @return default sudo command
     * @throws SQLException 
     */
    public String getDefaultSudoCommand(final Connection conn) throws SQLException
    {
        // The cached value is returned without querying again. Once a lookup succeeds, the stored
        // value or the "sudo" fallback is kept for the life of this object.
        if (sudoCommand != null)
        {
            return sudoCommand;
        }
        try
        {
            DSVCParameter dParam = DepSvcDataSource.instance().getParameter("default_sudo_command");
            sudoCommand = (dParam == null) ? null : dParam.getValue();
        }
        catch (SQLException sqe)
        {
            // On a repository error the fallback is returned but not cached, so the next call
            // tries the lookup again.
            return GetDefaultSudoCommand.DEFAULT_SUDO_COMMAND_VALUE;
        }
        if (sudoCommand == null)
        {
            sudoCommand = GetDefaultSudoCommand.DEFAULT_SUDO_COMMAND_VALUE;
        }
        return sudoCommand;
    }
}

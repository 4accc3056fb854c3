/*
 * Returns the default staging folder, read once from the default_staging_folder service parameter
 * and cached in the public stagingFolder field, falling back to a built-in default.
 */
package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.sysman.provision.dsvc.api.DSVCParameter;

public class GetDefaultStagingFolder extends DataAccessObject
{
    public String stagingFolder;
   
    private static final String DEFAULT_STAGING_FOLDER_VALUE = "%emd_state%/EMStage";

    public String getDefaultStagingFolder(Connection conn) throws SQLException
    {
        if (stagingFolder != null)
            return stagingFolder;
        //else go to db tbl and get the default staging folder
        try
        {
            DSVCParameter dParam = DepSvcDataSource.instance().getParameter("default_staging_folder");
            stagingFolder = (dParam == null) ? null : dParam.getValue();
        }
        catch (SQLException sqe)
        {
            // On a lookup error the default is returned without caching, so the next call queries
            // again.
            return DEFAULT_STAGING_FOLDER_VALUE;
        }
        if (stagingFolder == null)//no value in repos
        {
            // A missing parameter or null value caches the default, so later calls skip the
            // lookup.
            stagingFolder = DEFAULT_STAGING_FOLDER_VALUE;
        }
        return stagingFolder;
    }

}

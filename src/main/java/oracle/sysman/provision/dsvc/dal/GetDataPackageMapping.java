/*
 * Builds, for one deployment instance, a map from each data package source URN to the destination
 * package paths recorded for it in MGMT_DSVC_DINST_DATA_PACKAGES. Rows are first grouped by the
 * URN string, then each key is parsed into a URN and paired with an iterator over its paths.
 */
package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.sysman.provision.common.CanonicalPath;
import oracle.sysman.provision.common.MalformedURNException;
import oracle.sysman.provision.common.URN;
import oracle.sysman.util.jdbc.JDBCUtil;

public class GetDataPackageMapping
{

	public Map<URN,Iterator<CanonicalPath>> getDataPackageMapping(Connection c, String instGuid)  throws SQLException
	{ 
		PreparedStatement stmt = null;
		ResultSet rSet = null;
		HashMap<String,ArrayList<CanonicalPath>> mapping = new HashMap<String,ArrayList<CanonicalPath>>();
		HashMap<URN,Iterator<CanonicalPath>> dataPkgMapping = new HashMap<URN,Iterator<CanonicalPath>>();
		
		try
		{
			String sql = " SELECT DEPL_INSTANCE_GUID, SOURCE_URN, DEST_PACKAGE_PATH " 
						 +"  FROM MGMT_DSVC_DINST_DATA_PACKAGES "
						 +" WHERE DEPL_INSTANCE_GUID = :1 ";

			stmt = c.prepareStatement(sql);
			stmt.setString(1, instGuid);
			rSet = stmt.executeQuery();
			Iterator<String> dpMappingItr = mapping.keySet().iterator();

			while (rSet.next())
			{
				String sourceURN = rSet.getString(2);
				CanonicalPath destPath = CanonicalPath.valueOf(rSet.getString(3));
				// Groups rows by source URN: rows (u1,/a), (u1,/b), (u2,/c) give u1→[/a,/b] and
				// u2→[/c], with paths kept in row order.
				ArrayList<CanonicalPath> destList = mapping.get(sourceURN);
				if(destList == null)
				{
					destList = new ArrayList<CanonicalPath>();
				}
				destList.add(destPath);
				mapping.put(sourceURN, destList);
			}
			
			dpMappingItr = mapping.keySet().iterator();
			while(dpMappingItr.hasNext())
			{
				String srcURN = dpMappingItr.next();
				// HashMap, so key order is undefined, and each value is a single-use iterator; an
				// unparsable URN string raises MalformedURNException, rethrown as DALException.
				dataPkgMapping.put(URN.valueOf(srcURN), mapping.get(srcURN).iterator());
			}
		}
		catch (SQLException e)
		{
			throw new DALException("Error while getting the Data package mapping from repository ["+e.getMessage()+"]", e);
		}
		catch(MalformedURNException me)
		{
			throw new DALException(me);
		}
		
		finally
		{
			JDBCUtil.close(stmt, rSet);
		}

		// No matching rows give an empty map, not null.
		return dataPkgMapping;

	}
}

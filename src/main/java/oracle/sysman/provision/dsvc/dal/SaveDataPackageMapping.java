package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import oracle.sysman.provision.common.CanonicalPath;
import oracle.sysman.provision.common.MalformedURNException;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dsvc.impl.inst.DeploymentInstanceImpl;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * This class is the data access object to maintain data package mappings in database
 */
public class SaveDataPackageMapping
{
	/**
    * This method saves a data package mapping in database.
    *
    * @param c Database Connection
    * @param impl DeploymentInstanceImpl object for which data package mappings need to be saved
    * @throws SQLException if any error occurs
    */
   public void saveDataPackageMapping(Connection c, DeploymentInstanceImpl impl) throws SQLException
   {

	   // Mappings already stored for this instance, keyed by source URN.
	   Map<URN,Iterator<CanonicalPath>> reposMap = DepSvcDataSource.instance().getDataPkgMapping(impl.getInternalGUID());
	   
	   // Each element is a pair: index 0 is the source URN, index 1 is the destination path.
	   Iterator<ArrayList<String>> itr = impl.getDataPackageMappingInternal();
	   
	   HashMap<String, HashSet<String>> dataPkgMap = new HashMap<String,HashSet<String>>();
	   
	   while(itr.hasNext()) {
		   ArrayList<String> lst = itr.next();
		   String srcURN = lst.get(0);
		   String destPath = lst.get(1);
		   
		   // A set per URN drops duplicate destination paths, so each new pair is inserted once.
		   HashSet<String> dPathSet = new HashSet<String>();
		   if(dataPkgMap.containsKey(srcURN)) {
			   dPathSet = dataPkgMap.get(srcURN);
		   }
		   Iterator<CanonicalPath> itrDestpath = null;
		try {
			// A malformed URN is rethrown as SQLException to fit the method signature.
			itrDestpath = reposMap.get(URN.valueOf(srcURN));
		} catch (MalformedURNException me) {
			throw new SQLException(me.getMessage());
		}
		   boolean pathPresent = false;
		   if(itrDestpath != null) {
			   while(itrDestpath.hasNext()) {
				   CanonicalPath cp = itrDestpath.next();
				   // Paths are compared by their string form. A pair already in the repository is
				   // not inserted again.
				   if(destPath.equals(cp.toString())) {
					   pathPresent = true;
					   break;
				   }
			   }
		   } 
		   if(!pathPresent) {
			   dPathSet.add(destPath);
		   }
		   // A URN whose paths are all stored maps to an empty set and inserts nothing.
		   dataPkgMap.put(srcURN,dPathSet);
	   }

       PreparedStatement stmt = null;
       try {   	   
           String guid = impl.getInternalGUID();

           // PACKAGE_MAP_GUID is generated per row by SYS_GUID() on the database side.
           stmt = c.prepareStatement("insert into MGMT_DSVC_DINST_DATA_PACKAGES  ( DEPL_INSTANCE_GUID, SOURCE_URN,    DEST_PACKAGE_PATH, PACKAGE_MAP_GUID )  values ( :1 , :2 , :3, SYS_GUID())");
           
           Iterator<String> kItr = dataPkgMap.keySet().iterator();
           while(kItr.hasNext()){
        	   String sURN = kItr.next();
        	   HashSet<String> destSet = dataPkgMap.get(sURN);
        	   Iterator<String> dpItr = destSet.iterator();
        	   while(dpItr.hasNext()) {
        			String dPath = dpItr.next();
        			stmt.setString(1, guid); // deployment instance guid
        			
        			stmt.setString(2, sURN); // source URN
        			
        			stmt.setString(3, dPath); // destination path
        			// Rows are batched and sent together at executeBatch.
        			stmt.addBatch(); // add to batch
        	   } // end of inner while dpItr

           } // end of outer while kItr

           // Commits only after the whole batch runs. On failure it rolls back and rethrows the
           // original exception.
           stmt.executeBatch();
       	c.commit();

       }
       catch (SQLException sqle) {
       		DepSvcDataSource.performRollback(c, sqle);
       		throw sqle;
       }
       finally {
           JDBCUtil.close(stmt);
       }
   }

}

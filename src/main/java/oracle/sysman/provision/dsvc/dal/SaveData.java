package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * This should be implemented by all the Data Access Objects that save data to database.
 * Instead of attaching the data access object to a data object, we pass a data object 
 * as a parameter for save function of the data access object.
 * For name convention, we use saveXYZ for all the data access function implementation that will persist / update
 * XYZ to database.
 */
public interface SaveData {
	
    /**
     * Persist the data into database.
     * 
     * @param conn Database Connection
     * @param dataObject Data object that needs to persisted to the database.
     * @param controlParam controlling parameter for passing additional data that cannot be passed
     *           via the data object. 
     * @throws SQLException Any SQL Exception from communicating with the database.
     */
	public void saveData(Connection conn, Object dataObject, Object controlParam) throws SQLException;
}

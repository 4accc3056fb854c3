package oracle.sysman.provision.dlib.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;

import oracle.sysman.provision.dlib.impl.LibraryDepotImpl;

/**
 * 
 * Retrieves messages from the dlib database.
 * 
 */
public class GetMessage extends DataAccessObject {

    /**
     * Retrieves all messages of a particular subsystem and language from the dlib database.
     * 
     * @param conn
     *            jdbc connection
     * @param lang
     *            language code of the message
     * 
     * @param country
     *            country code of the message; a single blank is used when null or empty
     * 
     * @param subsystem
     *            Name of the subsystem corresponding to the message bundles to be retrieved.
     * @throws SQLException
     * 
     * @return this method returns a {@link HashMap} where the message IDs are the keys and the messages are the values
     */

    public HashMap<String, String> getMessages(Connection conn, String lang, String country, String subsystem)
                                                                                                              throws SQLException {
        PreparedStatement stmt = null;
        ResultSet set = null;
        try {
            stmt =
                    conn.prepareStatement("select message_id, message from mgmt_messages where subsystem = :1"
                                          + " and language_code = :2 and country_code = :3");
            stmt.setString(1, subsystem);
            stmt.setString(2, lang);
            // An equality test never matches SQL NULL, so a blank is bound in place of a missing
            // country.
            if (country == null || country.length() == 0) {
                country = " ";
            }
            stmt.setString(3, country);
            set = stmt.executeQuery();
            HashMap<String, String> map = new HashMap<String, String>();
            while (set.next()) {
                // If a message id appears twice, the later row overwrites the earlier one.
                map.put(set.getString(1), set.getString(2));

            }
            return map;
        }
        finally {
            closeResultSet(set);
            closeStatement(stmt);
        }
    }

    /**
     * Command-line listing of messages. The arguments first go to setLibraryContext. Then
     * positions 5, 6 and, if present, 7 are passed to the data source's getMessages, and position
     * 7 defaults to a single blank. Nothing is printed when there are five or fewer arguments.
     * Exceptions are printed, not thrown.
     */
    public static void main(String[] args) {
        try {
            BaseDataSource.setLibraryContext(args, "SYSMAN");
            if (args == null || args.length <= 5) {
                return;
            }

            HashMap<String, String> map = LibraryDepotImpl
                .instance().getLibraryDataSource().getMessages(args[5], args[6], args.length > 7 ? args[7] : " ");
            Iterator i = map.keySet().iterator();
            while (i.hasNext()) {
                String key = (String) i.next();
                System.out.println(key + " = " + map.get(key));
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}

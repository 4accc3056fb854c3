package oracle.sysman.provision.dlib.dal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

import javax.xml.bind.JAXBException;

import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.provision.common.GUID;
import oracle.sysman.provision.dlib.api.InvalidLibraryDocumentException;
import oracle.sysman.provision.dlib.api.UseDefaultValue;
import oracle.sysman.provision.dlib.impl.CmdbIntegration;
import oracle.sysman.provision.dlib.impl.JaxbAdaptor;
import oracle.sysman.provision.dlib.impl.LibraryDepotImpl;
import oracle.sysman.provision.dlib.impl.LibraryXMLGenerator;
import oracle.sysman.provision.dlib.jaxb.ConfigPropertyValueType;
import oracle.sysman.provision.dlib.jaxb.InternalCPValue;
import oracle.sysman.provision.util.HexStringUtil;
import oracle.sysman.provision.util.SaferMap;

/**
 * This map holds Secure Values (e.g. passwords) in memory, keyed by
 * a generated GUID, until they are stored encrypted in the repository.
 */
public class SecureValueMap {

    /**
     * Plain-text values stay here until storeAllToRepository writes them; this class never removes
     * entries.
     */
    private final SaferMap<GUID /*secure value GUID*/, String /*plain text value*/> map;

    /**
     * no-arg constructor. We use a linked map so that the values are
     * stored in the order they were added.
     */
    public SecureValueMap() {
        map = SaferMap.getInstanceLinked();
    }


    /**
     * useful for debugging. This map could contain a password, so the result may contain plain text values.
     * @return map.toString
     */
    @Override
    public String toString() {
        return map.toString();
    }


    /**
     * Every call gets a fresh random GUID, so adding the same value twice yields two entries under
     * two GUIDs.
     */
    public GUID addValue(String value) {
        GUID newGUID = GUID.randomGUID();
        map.put(newGUID, value);
        return newGUID;
    }


    /**
     * Returns the value held in memory for the given GUID, or null if not found
     * @param g
     * @return
     */
    public String retrieveStringFromMemory(GUID g) {
        return map.get(g);
    }


    /**
     * Parses the input hex string of XML into a CmdbPropertyValue. As a special case, returns UseDefaultValue.getInstance
     * when the input is "UseDefaultValue".
     * @param xmlHexString
     * @return
     */
    public static CmdbPropertyValue xmlHexStringToSecretCmdbConfigPropertyValue(String xmlHexString) throws JAXBException , InvalidLibraryDocumentException {
        // The sentinel is checked before hex decoding because it is not a hex string. A null
        // argument throws NullPointerException here.
        if (xmlHexString.equals("UseDefaultValue")) {
            return UseDefaultValue.getInstance();
        }

        byte[] asXml = HexStringUtil.hexStringToRawBytes(xmlHexString);

        ByteArrayInputStream inStream = new ByteArrayInputStream(asXml);

        // Each thread gets its own adaptor instance, so concurrent callers never share one.
        JaxbAdaptor jaxbAdaptor = JaxbAdaptor.getThreadLocalInstance();
        ConfigPropertyValueType jaxbValue = jaxbAdaptor.unmarshalConfigPropValueToJaxbFromXml(inStream, null);

        CmdbPropertyValue result = CmdbIntegration.parseConfigPropertyValue(jaxbValue);

        return result;
    }


    /**
     * Opposite: Turns the given secret value into a hex string of its XML,
     * or "UseDefaultValue" if there is no XML for it.
     * @param value
     * @return
     */
    public static String secretCmdbConfigPropertyValueToXMLHexString(CmdbPropertyValue value) throws JAXBException {
        InternalCPValue jaxbValue = LibraryXMLGenerator.cmdbConfigPropertyValueToRootElementJaxb(value);

        // A null JAXB value becomes the sentinel, which
        // xmlHexStringToSecretCmdbConfigPropertyValue turns back into
        // UseDefaultValue.getInstance().
        if (jaxbValue == null) {
            return "UseDefaultValue";
        }

        ByteArrayOutputStream outStream = new ByteArrayOutputStream();

        JaxbAdaptor jaxbAdaptor = JaxbAdaptor.getThreadLocalInstance();
        jaxbAdaptor.marshalConfigPropValueToXmlFromJaxb(jaxbValue, outStream);

        byte[] asXml = outStream.toByteArray();
        String result = HexStringUtil.rawBytesToHexString(asXml);
        return result;
    }


    /**
     * Retrieve and decrypt a secure value from the database.
     */
    public static String retrieveString(Connection connection, GUID secureValueGUID) throws SQLException {
        CallableStatement stmt = null;
        try {
            // Decryption happens in the database. The plain value comes back through OUT parameter
            // 2, which must be registered before execute.
            stmt = connection.prepareCall("BEGIN MGMT_DLIB_UTL.decryptString(p_guid => :1, x_value => :2 ); END;");
            stmt.registerOutParameter(2, java.sql.Types.VARCHAR);
            stmt.setString(1, secureValueGUID.toString());
            stmt.execute();

            return stmt.getString(2);
        } finally {
            DataAccessObject.closeStatement(stmt);
        }
    }


    /**
     * take all of the secure values that are contained in the map and store them in
     * the database, marking them as owned by the given guid.
     * @param ownerGUID - the guid of the library entity object this will belong to
     * @throws SQLException - propagate to caller
     */
    public void storeAllToRepository(GUID ownerGUID) throws SQLException {
        LibraryDataSource libraryDataSource = LibraryDepotImpl.instance().getLibraryDataSource();
        storeAllToRepository(libraryDataSource, ownerGUID);
    }


    /**
     * take all of the secure values that are contained in the map and store them in
     * the database, marking them as owned by the given guid.
     * @param dataSource - the datasource to use
     * @param ownerGUID - the guid of the library entity object this will belong to
     * @throws SQLException - propagate to caller
     */
    public void storeAllToRepository(BaseDataSource dataSource, GUID ownerGUID) throws SQLException {
        // Values are written in the order they were added, with no commit per row. A failure
        // partway leaves the earlier rows uncommitted for the caller to handle. The map is not
        // cleared afterwards, so a second call writes the same GUIDs again.
        for (Map.Entry<GUID, String> currEntry : map.entrySet()) {
            GUID secureValueGUID = currEntry.getKey();
            String rawValue = currEntry.getValue();

            storeString(dataSource, secureValueGUID, rawValue, ownerGUID);
        }
        // commit only if something was stored
        if (map.size() > 0) {
            dataSource.commit();
        }
    }


    /**
     * Store a secure value encrypted into the database, owned by the given guid.
     */
    private static void storeString(BaseDataSource dataSource, GUID secureValueGUID, String rawValue, GUID ownerGUID) throws SQLException {
        Connection connection = dataSource.getConnection();
        CallableStatement stmt = null;
        try {
            stmt = connection.prepareCall("BEGIN MGMT_DLIB_UTL.encryptString(p_value_guid=>:1, p_string=> :2, p_owner_guid => :3); END;");
            stmt.setString(1, secureValueGUID.toString());
            stmt.setString(2, rawValue);
            stmt.setString(3, ownerGUID.toString());
            stmt.execute();
        } finally {
            DataAccessObject.closeStatement(stmt);
        }
    }
}

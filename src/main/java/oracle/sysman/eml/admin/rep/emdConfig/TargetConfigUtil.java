/*
 * Builds the target-type and group-type tables that the target-configuration pages offer, and
 * holds the fixed list of host and agent property names to skip. Each public type accessor first
 * calls setTypeList, which refills the two shared static arrays with fixed identifier and
 * display-name pairs. The accessors then either return those arrays directly or copy their rows
 * into a GenDataObjectList or a HashMap. The skip list is filled once, when the class loads.
 */
package oracle.sysman.eml.admin.rep.emdConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import oracle.bali.share.collection.ArrayMap;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Utility class to provide few common static methods and constants used for target
 * configuration.
 */
public class TargetConfigUtil
{
    private static final Log4jLogger m_log = Log4jLogger.getInstance(TargetConfigUtil.class);

    /**
     * This count sizes typeList, and setTypeList writes indexes 0 through 13, so adding a type
     * means raising it first; otherwise the extra write throws ArrayIndexOutOfBoundsException.
     */
    public static final int numTypeSupported = 14;
    public static final int numGroupSupported = 2;
    // target type(SID), Display type
    public static final String[][] typeList = new String[numTypeSupported][2];
    // group/gd type(SID), Display type
    public static final String[][] groupTypeList = new String[numGroupSupported][2];

    /**
     * Filled only by the static block below; getHostPropsToSkip hands out this same list rather
     * than a copy.
     */
    static ArrayList<String> m_hostPropsToSkip = new ArrayList<String>();

    /**
     * Properties to skip for the host/agents.
     */
    static
    {
        m_hostPropsToSkip.add("AGENTPROXYHOME");
        m_hostPropsToSkip.add("SSH_PASSWORD");
        m_hostPropsToSkip.add("scriptsDir");
        m_hostPropsToSkip.add("SSH_USERNAME");
        m_hostPropsToSkip.add("SSH_REMOTE_HOST");
        m_hostPropsToSkip.add("SSH_REMOTE_OS");
        m_hostPropsToSkip.add("SSHD_PORT");
        m_hostPropsToSkip.add("perlBin");
    }

    /**
     * Each call writes the same constant pairs again, so repeated calls give the same table. It
     * also puts back any entries a caller changed through the returned arrays.
     */
    private static void setTypeList(HttpServletRequest request)
    {
        typeList[0][0] = "oracle_ias";
        typeList[0][1] = "Application Server";
        typeList[1][0] = "oracle_database";
        typeList[1][1] = "Database Instance";
        typeList[2][0] = "host";
        typeList[2][1] = "Host";
        typeList[3][0] = "website";
        typeList[3][1] = "Web Application";
        typeList[4][0] = "composite";
        typeList[4][1] = "Group";
        typeList[5][0] = "oracle_ocsv2";
        typeList[5][1] = "Collaboration Suite Component";
        typeList[6][0] = "cluster";
        typeList[6][1] = "Cluster";
        typeList[7][0] = "generic_redundancy_group";
        typeList[7][1] = "Redundancy Group";
        typeList[8][0] = "generic_service";
        typeList[8][1] = "Generic Service";
        typeList[9][0] = "aggregate_service";
        typeList[9][1] = "Aggregate Service";
        typeList[10][0] = "generic_system";
        typeList[10][1] = "Generic System";
        typeList[11][0] = "formsapp";
        typeList[11][1] = "Forms Application";
        typeList[12][0] = "identity_component";
        typeList[12][1] = "Identity and Access Mgmt Suite";
        typeList[13][0] = "oracle_bi_suite";
        typeList[13][1] = "Oracle BI Suite EE";

        groupTypeList[0][0] = "composite";
        groupTypeList[0][1] = "Group";
        groupTypeList[1][0] = "redundancy_group";
        groupTypeList[1][1] = "Redundancy Group";
    }

    /**
     * Returns a list of available target types for monitoring
     */
    public static GenDataObjectList getTypeList(HttpServletRequest request)
    {
        // The arrays are refilled before being read, so the rows come out in array order: index 0,
        // "oracle_ias", first and "oracle_bi_suite" last.
        setTypeList(request);
        GenDataObjectList list = new GenDataObjectList(false);
        ArrayMap oneRow = null;
        DictionaryData rowData = null;
        for (int i = 0; i < typeList.length; i++)
        {
            // Each row is a two-entry map with the keys "type" (identifier) and "dispType"
            // (display label), which page code reads from the DictionaryData.
            oneRow = new ArrayMap(2, 2);
            oneRow.put("type", typeList[i][0]);
            oneRow.put("dispType", typeList[i][1]);
            rowData = new DictionaryData(oneRow);
            list.addItem(rowData);
        }
        return list;
    }

    public static String[][] getTypeArray(HttpServletRequest request)
    {
        setTypeList(request);
        // Returns the shared static array itself, so it is indexed as [row][0] for the identifier
        // and [row][1] for the display name.
        return typeList;
    }

    public static GenDataObjectList getGroupTypeList(HttpServletRequest request)
    {
        // Only the group table is read here, but setTypeList also refills typeList as a side
        // effect.
        setTypeList(request);
        GenDataObjectList list = new GenDataObjectList(false);
        ArrayMap oneRow = null;
        DictionaryData rowData = null;
        for (int i = 0; i < groupTypeList.length; i++)
        {
            oneRow = new ArrayMap(2, 2);
            oneRow.put("type", groupTypeList[i][0]);
            oneRow.put("dispType", groupTypeList[i][1]);
            rowData = new DictionaryData(oneRow);
            list.addItem(rowData);
        }
        return list;
    }

    public static String[][] getGroupTypeArray(HttpServletRequest request)
    {
        setTypeList(request);
        return groupTypeList;
    }

    public static Map getTypeMap(HttpServletRequest request)
    {
        setTypeList(request);
        HashMap map = new HashMap();

        for (int i = 0; i < typeList.length; i++)
        {
            // Maps identifier to display name, for example "host" to "Host". The identifiers in
            // typeList are distinct, so all 14 pairs end up as separate entries.
            map.put(typeList[i][0], typeList[i][1]);
        }
        return map;
    }

    public static Map getGroupTypeMap(HttpServletRequest request)
    {
        setTypeList(request);
        HashMap map = new HashMap();
        for (int i = 0; i < groupTypeList.length; i++)
        {
            map.put(groupTypeList[i][0], groupTypeList[i][1]);
        }
        return map;
    }

    /**
     * Gets the list of host properties to skip.
     *
     * @return ArrayList<String>
     */
    public static ArrayList<String> getHostPropsToSkip()
    {
        // Callers get the live list, so any change they make is seen by every later caller.
        return m_hostPropsToSkip;
    }
}

package oracle.sysman.eml.admin.rep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.FlattenedDataSet;
import oracle.cabo.ui.data.ServletRequestDataSet;
import oracle.sysman.emSDK.access.AccessElement;
import oracle.sysman.emSDK.access.AccessPageSegmentBean;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
* This class is responsible for updating the data into the table bean,
* creating objects of AccessElement and storing it in cache.
*/
public class AccessUpdateData {

    private static final Log4jLogger m_log = Log4jLogger.getInstance(AccessUpdateData.class);

    /**
    * This method is responsible for populating the dictionary data into the table bean.
    * It retrieves the user privilege from request
    * @param request HttpServletRequest
    * @param cacheName String Name of the cache to be retrieved.
    */
    public void updateTableData(HttpServletRequest request, String cacheName) {

        /** Retrieving the cached data from cache. The cached data set contains the table bean
        * and all the nls string and their id.
        */
        HttpSession session = request.getSession();
        ServletContext context = session.getServletContext();
        CacheManager cacheManager = (CacheManager)ServiceUtil.getService(context, "oracle.sysman.emSDK.svc.cache.CacheManager");
        // The cached HashMap holds the page segment bean under "ACCESS_VIEW_CACHE" and the
        // privilege lookup map under "TARGET_PRIVILEGES_NLS_LIST". When nothing is cached under
        // this name the whole update is skipped, including updateAccessElement.
        HashMap cacheData = (HashMap)cacheManager.getCachedObject(session, cacheName);

        if (cacheData != null) {
            /** Get the accessPageSegementBean from cache
            */
            AccessPageSegmentBean accessPageSegementBean = (AccessPageSegmentBean)cacheData.get("ACCESS_VIEW_CACHE");
            AccessViewBean accessViewBean = accessPageSegementBean.getAccessViewBean();
            GenDataObjectList viewList = accessViewBean.getViewList();

            /**
            * If the page segment does not contain any table,
            * then the view contains only edit spot.
            */
            if (!accessViewBean.getTargetAccessFlag()) {

                // Get number of rows containing in the table.
                int size =viewList.getLength();

                // Create three arrays for storing the user_name, user_privilige and the user type.
                String [] user_name_array = new String [size];
                String[] user_privilige_array = new String[size];
                String[] user_type_array = new String[size];

                // Retrieve the request object and get table data.
                FlattenedDataSet dataSet = new ServletRequestDataSet(request, "accessPrivTable");
                // Posted rows from "accessPrivTable" are merged only when their count equals the
                // view list's. Otherwise the view list is left as it was but is still passed on to
                // updateAccessElement.
                int length = dataSet.getLength();

                // If both the arrays are of same size, then retrieve all the attributes
                // of the table bean and store it in the array.
                if (size == length) {
                    // The posted rows are copied into parallel arrays in posted order. That order
                    // need not match the view list, so rows are matched by name and type below
                    // rather than by index.
                    for (int i = 0; i < size; i++) {
                        //Retrieve the data from the tabel and store it in the array.
                        DataObject row = dataSet.getItem(i);
                        user_name_array[i] = (String)row.selectValue(null, "user_name");
                        user_privilige_array[i] = (String)row.selectValue(null, "priviligeChoice");
                        user_type_array[i] = (String)row.selectValue(null, "user_type");
                    }

                    // Compare the previous array with the array containing table attributes
                    // and add the matching attributes in the array.
                    for (int i = 0; i < size; i++) {
                        DictionaryData rowData = (DictionaryData)viewList.getItem(i);
                        String userName = (String)rowData.selectValue(null, "Name");
                        String userType = (String)rowData.selectValue(null, "Type");
                        for (int j = 0; j < size; j++) {

                            // If user name mathces with the previous array and user type
                            // and the user privileges are not null, then add it into the array.
                            if ((user_privilige_array[j] != null) && (userName.equals(user_name_array[j])) && (userType.equals(user_type_array[j]))) {
                                // The first posted row with the same name and type and a non-null
                                // privilege wins. A view row with no match keeps whatever
                                // "user_Priv" it already had.
                                rowData.put("user_Priv", user_privilige_array[j]);
                                break;
                            }
                        }
                    }
                }

            }

            // Update the Access Element with the privileges retrieved from page segment
            // and store it back in cache.
            updateAccessElement(request, viewList, cacheName);
        }

    }

    /**
    * This method is responsible for update the Access Element object
    * with the privileges retrieved from page segment.
    * @param request HttpServletRequest
    * @param viewList GenDataObjectList View list of table.
    * @param cacheName String Name of the cache.
    */
    public void updateAccessElement(HttpServletRequest request, GenDataObjectList viewList, String cacheName) {

        /** Retrieving the cached data from cache. The cached data set contains the table bean
        * and all the nls string and their id.
        */
        HttpSession session = request.getSession();
        ServletContext context = session.getServletContext();
        CacheManager cacheManager = (CacheManager)ServiceUtil.getService(context, "oracle.sysman.emSDK.svc.cache.CacheManager");
        // The cache is read again here so this method can also be called on its own with any view
        // list.
        HashMap cacheData = (HashMap)cacheManager.getCachedObject(session, cacheName);
        if (cacheData != null) {
            ResourceBundle adminResourceBundle = NLSUtil.getBundle(AdminResourceBundle.class.getName(), request);
            ArrayList accessElementList = new ArrayList();

            // Get the page segment bean from cache.
            AccessPageSegmentBean accessPageSegementBean = (AccessPageSegmentBean)cacheData.get("ACCESS_VIEW_CACHE");
            AccessViewBean accessViewBean = accessPageSegementBean.getAccessViewBean();

            // Get the NLS id list and the privilege list
            ArrayList nlsIDList = accessPageSegementBean.getNlsIDArray();
            ArrayList privArrayList = accessPageSegementBean.getPrivArrayList();

            // Get the resource bundle of the page segment.
            String resourceBundleName = accessPageSegementBean.getResourceBundleName();
            ResourceBundle resourceBundle = NLSUtil.getBundle(resourceBundleName, request);

            int size = viewList.getLength();

            // Create an array of Access Element class and update the matching
            // attributes from edit spot and table.
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    DictionaryData rowTableData = (DictionaryData)viewList.getItem(i);
                    String userName = (String)rowTableData.selectValue(null, "Name");
                    String userDesc = (String)rowTableData.selectValue(null, "Description");
                    String userPriv = (String)rowTableData.selectValue(null, "user_Priv");
                    String userType = (String)rowTableData.selectValue(null, "Type");
                    int typeID = 0;
                    String privilegeID = "";

                    // Type holds a localized label, so it is compared with the admin bundle's text
                    // for the request locale. ADMIN gives 0, SUPER_ADMIN 1 and ROLE 2. An
                    // unmatched label keeps 0, the same as ADMIN.
                    if (userType.equals(adminResourceBundle.getString(
                                                "ADMIN"))) {
                        typeID = 0;
                    } else if (userType.equals(adminResourceBundle.getString(
                                                       "SUPER_ADMIN"))) {
                        typeID = 1;
                    } else if (userType.equals(adminResourceBundle.getString(
                                                       "ROLE"))) {
                        typeID = 2;
                    }
                    // This runs only for segments with a table. There userPriv must be non-null,
                    // and each comma-separated part must be a key of the cached privilege map.
                    ArrayList privilegeList = accessViewBean.getTargetAccessFlag()
                            ? getPrivilegeArrayList(userPriv, cacheData) : null;
                    // nlsIDList and privArrayList are parallel: entry j of nlsIDList is the bundle
                    // key whose text is shown for privilege ID j. The loop maps the displayed text
                    // back to its ID. nlsIDList must be at least as long as privArrayList. With no
                    // match, privilegeID stays "".
                    int arrayLength = privArrayList.size();
                    for (int j = 0; j < arrayLength; j++) {
                        String privilege = resourceBundle.getString((String)nlsIDList.get(j));
                        if (privilege.equals(userPriv)) {
                            privilegeID = (String)privArrayList.get(j);
                            break;
                        }
                    }
                    AccessElement accessElement = null;
                    // Segments with a table carry a privilege list per user. Segments with only an
                    // edit spot carry one privilege ID.
                    if (accessViewBean.getTargetAccessFlag()) {
                        accessElement =
                                new AccessElement(userName, typeID, userDesc,
                                                  privilegeList);
                    } else {
                        accessElement =
                                new AccessElement(userName, typeID, userDesc,
                                                  privilegeID);

                    }
                    // Elements follow view-list order. The list replaces the bean's earlier one
                    // even when it is empty.
                    accessElementList.add(accessElement);
                }
            }

            // Set the list of AccessElement class to page segment and store it in cache
            // again for future reference
            accessPageSegementBean.setAccessElementList(accessElementList);

        }
    }

    /**
    * this method retrieves each string from the string tokenizer and
    * add it to set. The pirvilege display string is converted to privilege
    * string. The privilege display string is dispalyed on the webpage and the
    * privilege string is one to one mapping with each resource class and display string.
    * The display strings are unique in a resource bundle.
    * For example: For LEAF account page resource bundle, the display strings would be
    * create procedure, create sequence for display strings and for
    * the corresponding privilege strings would be create_procedure and create_sequence.
    * @param privDispString String contains privilege display string
    * @param cacheData HashMap data retrived from cache
    * @return ArrayList containing list of privileges.
    */
    private ArrayList getPrivilegeArrayList(String privDispString,
                                            HashMap cacheData) {
        HashMap privPropMap =
            (HashMap)cacheData.get("TARGET_PRIVILEGES_NLS_LIST");
        // Display strings are separated by commas and the tokens are not trimmed. "Create
        // Procedure,Create Sequence" gives two lookups, but "a, b" would look up " b". An empty
        // string gives an empty list.
        StringTokenizer sTokenizer = new StringTokenizer(privDispString, ",");
        String privName = "";
        ArrayList privList = new ArrayList();
        PrivProperties privProperties = null;
        while (sTokenizer.hasMoreTokens()) {
            String privDisp = sTokenizer.nextToken();
            // Each token must be a key of the map, or privProperties is null here.
            privProperties = (PrivProperties)privPropMap.get(privDisp);
            privName = privProperties.getPrivName();
            privList.add(privName);
        }
        return privList;
    }

    /**
    * This method is responsible for removing the cached page segment data
    * and the cached user/role selection data for the given object.
    * @param request HttpServletReqeust
    * @param objName String
    * @param objType String
    */
    public static void removeCache(HttpServletRequest request, String objName,
                                   String objType) {
        HttpSession session = request.getSession();
        ServletContext context = session.getServletContext();

        // Get the name of the cache
        String cacheName = "Access_Page_Segment" + objName + objType;

        // Get the service manager and get the cahced data
        CacheManager cacheManager =
            (CacheManager)ServiceUtil.getService(context, "oracle.sysman.emSDK.svc.cache.CacheManager");
        // The cache name must be built exactly as it was when stored: prefix, objName and objType
        // joined with no separator. For example "Access_Page_Segment" + "db1" + "host" gives
        // "Access_Page_Segmentdb1host". A name with nothing cached is skipped.
        HashMap cacheData = (HashMap)cacheManager.getCachedObject(session, cacheName);
        if (cacheData != null) {
            cacheManager.removeCachedObject(session, cacheName);
        }

        // Remove the user/role selection cache as well
        cacheName = "SELECT_USER_ROLE" + objName + objType;
        // The same objName and objType also key the user/role selection cache, so both are cleared
        // together.
        cacheData = (HashMap)cacheManager.getCachedObject(session, cacheName);
        if (cacheData != null) {
            cacheManager.removeCachedObject(session, cacheName);
        }
    }


    /**
    * This method compares the data fetched from cache with the
    * data retrieved from edit spot to find the diffence all the users
    * whose privileges have been changed.
    * @param previousAccessElementList ArrayList The Access element list fetched from cache.
    * @param newAccessElementList ArrayList The Access element list fetched from edit spot.
    * @param targetAccessFlag boolean true if page segmetn contains a table, else false.
    * @return HashMap containing the difference from both arrays.
    */
    public static HashMap getAccessDataMap(ArrayList previousAccessElementList,
                                           ArrayList newAccessElementList,
                                           boolean targetAccessFlag) {
        // Get the size of the lists.
        int sizePreviousList = previousAccessElementList.size();
        int sizeNewList = newAccessElementList.size();

        // Create four lists for movig all the values from Access Element classes.
        ArrayList previousUserList = new ArrayList();
        ArrayList previousPrivList = new ArrayList();
        ArrayList newUserList = new ArrayList();
        ArrayList newPrivList = new ArrayList();
        // With the flag false nothing is populated, so every list comes back empty and hasChanged
        // is false.
        if (targetAccessFlag) {
            // Populate the four lists by calling the populateList method.
            populateList(sizePreviousList, previousAccessElementList,
                         previousUserList, previousPrivList, true);
            populateList(sizeNewList, newAccessElementList, newUserList,
                         newPrivList, true);
        }

        // Get all the sizes of the lists.
        int sizeNewUserList = newUserList.size();
        int sizePreviousUserList = previousUserList.size();

        // Create eight lists to sotre all the user names and privileges
        // to be removed or to be updated.
        ArrayList newUserNameList = new ArrayList();
        ArrayList newPrivNameList = new ArrayList();
        ArrayList previousUserNameList = new ArrayList();
        ArrayList previousPrivNameList = new ArrayList();
        ArrayList changedUserNameList = new ArrayList();
        ArrayList changedPrivNameList = new ArrayList();
        ArrayList revokedUserNameList = new ArrayList();
        ArrayList revokedPrivNameList = new ArrayList();

        // Flag to check if any privilege has been modoified from edit spout.
        boolean hasChanged = false;

        //Iterate through the loop to add all the user and their previous privileges and
        // revoked privileges to the respective lists.
        for (int i = 0; i < sizePreviousUserList; i++) {
            // This variant does not diff the two lists. Every previous privilege is reported
            // revoked and every new one reported new, so the caller revokes everything and grants
            // again. For example, previous A:[x,y] and new A:[y] give revoked (A,x),(A,y), new
            // (A,y), and hasChanged true. The changed and previous lists always stay empty here.
            String userName = (String)previousUserList.get(i);
            ArrayList previousUserPriv =
                (ArrayList)previousPrivList.get(i);
            for (int j = 0; j < previousUserPriv.size(); j++) {
                String previousPriv = (String)previousUserPriv.get(j);

                // Keep the user and privilege at the same index in both revoked lists.
                revokedUserNameList.add(userName);
                revokedPrivNameList.add(previousPriv);
                hasChanged = true;
            }
        }

        // Iterate through the loop to add all the user and the newly
        // changed privielges to the lists.
        for (int i = 0; i < sizeNewUserList; i++) {
            String userName = (String)newUserList.get(i);
            ArrayList newUserPrivList =
                (ArrayList)newPrivList.get(i);
            for (int j = 0; j < newUserPrivList.size(); j++) {
                String newPriv = (String)newUserPrivList.get(j);

                // Keep the user and privilege at the same index in both new lists.
                newUserNameList.add(userName);
                newPrivNameList.add(newPriv);
                hasChanged = true;
            }

        }

        // Create a HashMap and add all the lists to it and send it back to
        // the calling function.
        HashMap accessDataMap = new HashMap();
        // The keys match the two-argument overload so callers read both results the same way. Each
        // user list pairs by index with its privilege list.
        accessDataMap.put("newUserNameList", newUserNameList);
        accessDataMap.put("newPrivNameList", newPrivNameList);
        accessDataMap.put(
                "changedUserNameList", changedUserNameList);
        accessDataMap.put("changedPrivNameList", changedPrivNameList);
        accessDataMap.put("previousUserNameList",
                          previousUserNameList);
        accessDataMap.put(
                "previousPrivNameList", previousPrivNameList);
        accessDataMap.put("revokedUserNameList",
                          revokedUserNameList);
        accessDataMap.put(
                "revokedPrivNameList", revokedPrivNameList);
        accessDataMap.put(
                "hasChanged", new Boolean(hasChanged));
        return accessDataMap;
    }


    /**
    * This method compares the data fetched from cache with the
    * data retrieved from edit spot to find the diffence all the users
    * whose privileges have been changed.
    * @param previousAccessElementList ArrayList The Access element list fetched from cache.
    * @param newAccessElementList ArrayList The Access element list fetched from edit spot.
    * @return HashMap containing the difference of both the arrays.
    */
    public static HashMap getAccessDataMap(ArrayList previousAccessElementList,
                                           ArrayList newAccessElementList) {
        int sizePreviousList = previousAccessElementList.size();
        int sizeNewList = newAccessElementList.size();
        ArrayList previousUserList = new ArrayList();
        ArrayList previousPrivList = new ArrayList();
        ArrayList newUserList = new ArrayList();
        ArrayList newPrivList = new ArrayList();

        populateList(sizePreviousList, previousAccessElementList,
                     previousUserList, previousPrivList, false);
        populateList(sizeNewList, newAccessElementList, newUserList,
                     newPrivList, false);

        int sizeNewUserList = newUserList.size();
        int sizePreviousUserList = previousUserList.size();


        ArrayList newUserNameList = new ArrayList();
        ArrayList newPrivNameList = new ArrayList();
        ArrayList previousUserNameList = new ArrayList();
        ArrayList previousPrivNameList = new ArrayList();
        ArrayList changedUserNameList = new ArrayList();
        ArrayList changedPrivNameList = new ArrayList();
        ArrayList revokedUserNameList = new ArrayList();
        ArrayList revokedPrivNameList = new ArrayList();

        boolean hasChanged = false;


        // Users are matched by name only. A change is recorded only when both the old and the new
        // privilege are non-null and differ; null on either side counts as no change. For example,
        // previous [A:p1, B:p2] and new [A:p3, C:p1] give changed (A,p3) with previous (A,p1), new
        // (C,p1) and revoked (B,p2).
        for (int i = 0; i < sizeNewUserList; i++) {
            String userName = (String)newUserList.get(i);
            String newUserPriv = (String)newPrivList.get(i);
            boolean contains = previousUserList.contains(userName);
            if (contains) {
                // indexOf takes the first occurrence, so with duplicate names only the first
                // previous entry is compared.
                int index = previousUserList.indexOf(userName);
                String previousUserPriv =
                    (String)previousPrivList.get(index);
                if (newUserPriv != null && previousUserPriv != null &&
                    !previousUserPriv.equals(newUserPriv)) {
                    changedUserNameList.add(userName);
                    changedPrivNameList.add(newUserPriv);
                    previousUserNameList.add(userName);
                    previousPrivNameList.add(previousUserPriv);
                    hasChanged = true;
                }
            } else {
                newUserNameList.add(userName);
                newPrivNameList.add(newUserPriv);
                hasChanged = true;

            }
        }

        for (int i = 0; i < sizePreviousUserList; i++) {
            String userName = (String)previousUserList.get(i);
            String previousUserPriv =
                (String)previousPrivList.get(i);
            // This is the reverse check: previous users missing from the new list are reported as
            // revoked, with their old privilege.
            boolean contains = newUserList.contains(userName);
            if (!contains) {
                revokedUserNameList.add(userName);
                revokedPrivNameList.add(previousUserPriv);
                hasChanged = true;

            }
        }

        HashMap accessDataMap = new HashMap();
        accessDataMap.put("newUserNameList", newUserNameList);
        accessDataMap.put("newPrivNameList", newPrivNameList);
        accessDataMap.put(
                "changedUserNameList", changedUserNameList);
        accessDataMap.put("changedPrivNameList", changedPrivNameList);
        accessDataMap.put("previousUserNameList",
                          previousUserNameList);
        accessDataMap.put(
                "previousPrivNameList", previousPrivNameList);
        accessDataMap.put("revokedUserNameList",
                          revokedUserNameList);
        accessDataMap.put(
                "revokedPrivNameList", revokedPrivNameList);
        accessDataMap.put(
                "hasChanged", new Boolean(hasChanged));
        return accessDataMap;
    }

    /**
    * This method iterates through the arrays of AccessElement
    * and adds the name and the privileges to the respective lists.
    * @param size int the size of Access element list.
    * @param accessElementList ArrayList The Access element list.
    * @param userList ArrayList List containing the names of all the users.
    * @param privList ArrayList List containing the privileges of all the users.
    * @param targetAccessFlag boolean true if page segmetn contains a table, else false.
    */
    private static void populateList(int size, ArrayList accessElementList,
                                     ArrayList userList, ArrayList privList,
                                     boolean targetAccessFlag) {
        // size must not exceed the list length. privList receives an ArrayList per user when the
        // flag is true and a String otherwise. Each getAccessDataMap overload casts its entries to
        // match, so the flag must agree with the overload. userList and privList stay aligned by
        // index.
        for (int i = 0; i < size; i++) {
            // Get the Access Element object from the array.
            AccessElement accessElement =
                (AccessElement)accessElementList.get(i);

            // Retieve the name and privileges of the user
            // and add it to thelists.
            String userName = accessElement.getName();
            userList.add(userName);
            if (targetAccessFlag) {
                ArrayList privilegeList = accessElement.getPrivilegesList();
                privList.add(privilegeList);
            } else {
                String userPriv = accessElement.getPrivilegeID();
                privList.add(userPriv);
            }

        }

    }
}

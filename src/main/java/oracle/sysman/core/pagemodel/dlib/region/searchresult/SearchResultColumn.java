/*
 * Lists the columns a search result table can show and builds the default column set for each
 * search mode.
 */
package oracle.sysman.core.pagemodel.dlib.region.searchresult;

import java.util.ArrayList;
import java.util.List;

/**
 * Enum for all possible columns to display on search result table
 */
public enum SearchResultColumn {
    /**
     * The default lists use their own order rather than declaration order, and
     * APPLICATION_DESCRIPTION appears in neither.
     */
    NAME, 
    TYPE, 
    DIRECTORY,
    REVISION,
    DEPLOYABLE,
    MATURITY,
    STATUS,
    NOTES,
    DESCRIPTION,
    PRODUCT_VERSION,
    PRODUCT_NAME,
    OWNER,
    APPLICATION_DISPLAY_NAME,
    APPLICATION_DESCRIPTION;

    /**
     * Builds a new mutable list of 12 columns on each call, so a caller may edit it without
     * affecting later calls.
     */
    public static List<SearchResultColumn> getDefaultBasicColumns()
    {
        List<SearchResultColumn> list = new ArrayList<SearchResultColumn>();
        list.add(NAME);
        list.add(TYPE);
        list.add(REVISION);
        list.add(DEPLOYABLE);
        list.add(MATURITY);
        list.add(STATUS);
        list.add(NOTES);
        list.add(OWNER);
        list.add(DESCRIPTION);
        list.add(PRODUCT_VERSION);
        list.add(PRODUCT_NAME);
        list.add(APPLICATION_DISPLAY_NAME);
        return list;
    }

    /**
     * Holds the basic defaults plus DIRECTORY after TYPE, 13 columns in all.
     */
    public static List<SearchResultColumn> getDefaultAdvancedColumns()
    {
        List<SearchResultColumn> list = new ArrayList<SearchResultColumn>();
        list.add(NAME);
        list.add(TYPE);
        list.add(DIRECTORY);
        list.add(REVISION);
        list.add(DEPLOYABLE);
        list.add(MATURITY);
        list.add(STATUS);
        list.add(NOTES);
        list.add(OWNER);
        list.add(DESCRIPTION);
        list.add(PRODUCT_VERSION);
        list.add(PRODUCT_NAME);
        list.add(APPLICATION_DISPLAY_NAME);
        return list;
    }

}

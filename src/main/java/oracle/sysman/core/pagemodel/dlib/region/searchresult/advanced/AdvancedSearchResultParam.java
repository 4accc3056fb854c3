/*
 * Specializes the shared result-table settings for Advanced mode, carrying an
 * AdvancedSearchContext. Both constructors pass null for the directory list and false for
 * showEntities, so getSelectedDirectories returns null and only entities are held.
 */
package oracle.sysman.core.pagemodel.dlib.region.searchresult.advanced;

import java.util.List;

import oracle.sysman.core.model.dlib.EntityData;
import oracle.sysman.core.pagemodel.dlib.region.search.AdvancedSearchContext;
import oracle.sysman.core.pagemodel.dlib.region.searchresult.SearchResultColumn;
import oracle.sysman.core.pagemodel.dlib.region.searchresult.SearchResultParam;

/**
 * Param class to contain data for all aspects of display of search 
 * results table, within Advanced Mode
 */
public class AdvancedSearchResultParam extends SearchResultParam<AdvancedSearchContext>
{
    /**
     * Kept here so getSearchContext can return the exact context type.
     */
    private AdvancedSearchContext ctx;

    /**
     * A null listOfCols becomes a new list of the 13 advanced default columns; this form leaves
     * the region prefix id null.
     */
    public AdvancedSearchResultParam(AdvancedSearchContext ctx, List<EntityData> entityDataList, boolean isViewingAllowed, String taskflowReturnOutcome, boolean isSingleSelection, boolean isDLibHomePageUsage, List<SearchResultColumn> listOfCols, String callingPageString)
    {
        super(null, entityDataList, isViewingAllowed, taskflowReturnOutcome, isSingleSelection, isDLibHomePageUsage, listOfCols == null ? SearchResultColumn.getDefaultAdvancedColumns() : listOfCols, false, null, callingPageString);
        this.ctx = ctx;
    }

    /**
     * Works like the constructor above, but also passes a region prefix id through.
     */
    public AdvancedSearchResultParam(AdvancedSearchContext ctx, List<EntityData> entityDataList, boolean isViewingAllowed, String taskflowReturnOutcome, boolean isSingleSelection, boolean isDLibHomePageUsage, List<SearchResultColumn> listOfCols, String prefixIdOfSearchResultRegion, String callingPageString)
    {
        super(null, entityDataList, isViewingAllowed, taskflowReturnOutcome, isSingleSelection, isDLibHomePageUsage, listOfCols == null ? SearchResultColumn.getDefaultAdvancedColumns() : listOfCols, false, prefixIdOfSearchResultRegion, callingPageString);
        this.ctx = ctx;
    }

    @Override
    public AdvancedSearchContext getSearchContext()
    {
        return ctx;
    }
}

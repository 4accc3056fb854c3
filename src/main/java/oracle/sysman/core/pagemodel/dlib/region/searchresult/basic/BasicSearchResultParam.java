/*
 * Specializes the shared result-table settings for Basic mode, carrying a BasicSearchContext along
 * with both directory and entity lists. Each constructor replaces a null column list with the
 * basic default columns. The shorter constructors chain, so options left out become showEntities
 * false, region prefix id null and calling page null.
 */
package oracle.sysman.core.pagemodel.dlib.region.searchresult.basic;

import java.util.List;

import oracle.sysman.core.model.dlib.DirectoryData;
import oracle.sysman.core.model.dlib.EntityData;
import oracle.sysman.core.pagemodel.dlib.region.search.BasicSearchContext;
import oracle.sysman.core.pagemodel.dlib.region.searchresult.SearchResultColumn;
import oracle.sysman.core.pagemodel.dlib.region.searchresult.SearchResultParam;

/**
 * Param class to contain data for all aspects of display of search 
 * results table, within Basic Mode
 */
public class BasicSearchResultParam extends SearchResultParam<BasicSearchContext>
{
    /**
     * Kept here so getSearchContext can return the exact context type.
     */
    private BasicSearchContext ctx;

    /**
     * Delegates with showEntities set to false.
     */
    public BasicSearchResultParam(BasicSearchContext ctx, List<DirectoryData> dirDataList, List<EntityData> entityDataList, boolean isViewingAllowed, String taskflowReturnOutcome, boolean isSingleSelection, boolean isDLibHomePageUsage, List<SearchResultColumn> listOfCols)
    {
        this(ctx, dirDataList, entityDataList, isViewingAllowed, taskflowReturnOutcome, isSingleSelection, isDLibHomePageUsage, listOfCols, false);
    }

    public BasicSearchResultParam(BasicSearchContext ctx, List<DirectoryData> dirDataList, List<EntityData> entityDataList, boolean isViewingAllowed, String taskflowReturnOutcome, boolean isSingleSelection, boolean isDLibHomePageUsage, List<SearchResultColumn> listOfCols, boolean showEntities)
    {
        // Example: a null listOfCols yields the 12 basic defaults, which leave out DIRECTORY.
        super(dirDataList, entityDataList, isViewingAllowed, taskflowReturnOutcome, isSingleSelection, isDLibHomePageUsage, listOfCols == null ? SearchResultColumn.getDefaultBasicColumns() : listOfCols, showEntities, null);
        this.ctx = ctx;
    }

    /**
     * Full form: every option is passed through, and only listOfCols gets a default.
     */
    public BasicSearchResultParam(BasicSearchContext ctx, List<DirectoryData> dirDataList, List<EntityData> entityDataList, boolean isViewingAllowed, String taskflowReturnOutcome, boolean isSingleSelection, boolean isDLibHomePageUsage, List<SearchResultColumn> listOfCols, boolean showEntities, String prefixIdOfSearchResultRegion, String callingPageString)
    {
        super(dirDataList, entityDataList, isViewingAllowed, taskflowReturnOutcome, isSingleSelection, isDLibHomePageUsage, listOfCols == null ? SearchResultColumn.getDefaultBasicColumns() : listOfCols, showEntities, prefixIdOfSearchResultRegion, callingPageString);
        this.ctx = ctx;
    }

    /**
     * Returns the context given at construction, which may be null because no constructor checks
     * it.
     */
    @Override
    public BasicSearchContext getSearchContext()
    {
        return ctx;
    }
}

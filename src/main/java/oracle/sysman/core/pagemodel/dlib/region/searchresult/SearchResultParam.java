/*
 * Holds the display settings of a search result table that Basic and Advanced modes share, while
 * each subclass supplies its typed search context through getSearchContext. The directory and
 * entity lists serve as both input and selection. The setters clear and refill the very list
 * objects passed to the constructor, and the getters return those same objects, so every holder of
 * a list sees the changes. The shorter constructors chain to the longest one.
 */
package oracle.sysman.core.pagemodel.dlib.region.searchresult;

import java.util.List;

import oracle.sysman.core.model.dlib.DirectoryData;
import oracle.sysman.core.model.dlib.EntityData;
import oracle.sysman.core.pagemodel.dlib.region.search.SearchContext;

/**
 * Param class to contain data for aspects of display of search 
 * results table, to be shared between Basic and Advanced Modes
 */
public abstract class SearchResultParam<T extends SearchContext>
{
    /**
     * The setters clear this list in place, so it must be non-null before setDirectories is
     * called, or clear throws NullPointerException.
     */
    private List<DirectoryData> dirDataList;

    private List<EntityData> entityDataList;

    private boolean isViewingAllowed;

    private boolean isSingleSelection;

    private boolean isDLibHomePageUsage;

    private List<SearchResultColumn> listOfCols;

    private boolean showEntities;

    private String prefixIdOfSearchResultRegion = null;

    /**
     * The return action for this region as defined by the page flow return mapping.
     */
    private String returnViewId = "dlib/home"; //Default behavior

    /**
     * The calling page.
     */
    private String callingPageString;

    /**
     * Sets showEntities to false and both the region prefix id and the calling page to null.
     */
    public SearchResultParam(List<DirectoryData> dirDataList, List<EntityData> entityDataList, boolean isViewingAllowed, String returnViewId, boolean isSingleSelection, boolean isDLibHomePageUsage, List<SearchResultColumn> listOfCols)
    {
        this(dirDataList, entityDataList, isViewingAllowed, returnViewId, isSingleSelection, isDLibHomePageUsage, listOfCols, false, null);
    }

    public SearchResultParam(List<DirectoryData> dirDataList, List<EntityData> entityDataList, boolean isViewingAllowed, String returnViewId, boolean isSingleSelection, boolean isDLibHomePageUsage, List<SearchResultColumn> listOfCols, boolean showEntities, String prefixIdOfSearchResultRegion)
    {
        this(dirDataList, entityDataList, isViewingAllowed, returnViewId, isSingleSelection, isDLibHomePageUsage, listOfCols, showEntities, prefixIdOfSearchResultRegion, null);
    }

    public SearchResultParam(List<DirectoryData> dirDataList, List<EntityData> entityDataList, boolean isViewingAllowed, String returnViewId, boolean isSingleSelection, boolean isDLibHomePageUsage, List<SearchResultColumn> listOfCols, boolean showEntities, String prefixIdOfSearchResultRegion, String callingPageString)
    {
        this.dirDataList = dirDataList;
        this.entityDataList = entityDataList;
        this.isViewingAllowed = isViewingAllowed;
        // Null or empty keeps the "dlib/home" default: passing "" leaves it as "dlib/home", while
        // any other string replaces it.
        if (returnViewId != null && !returnViewId.equals(""))
        {
            this.returnViewId = returnViewId;
        }
        this.isSingleSelection = isSingleSelection;
        this.isDLibHomePageUsage = isDLibHomePageUsage;
        // Stored as given, null included; the subclasses swap in their default columns before
        // calling here.
        this.listOfCols = listOfCols;
        this.showEntities = showEntities;
        this.callingPageString = callingPageString;
        this.prefixIdOfSearchResultRegion = prefixIdOfSearchResultRegion;
    }

    public String getReturnViewId()
    {
        return returnViewId;
    }

    public List<SearchResultColumn> getListOfColumns()
    {
        return listOfCols;
    }

    public boolean isDLibHomePageUsage()
    {
        return isDLibHomePageUsage;
    }

    public boolean isSingleSelection()
    {
        return isSingleSelection;
    }

    public boolean isViewingAllowed()
    {
        return isViewingAllowed;
    }

    public boolean showEntities()
    {
        return showEntities;
    }

    /**
     * Each subclass keeps its own typed context field and returns it here; the base class stores
     * none.
     */
    public abstract T getSearchContext();

    /**
     * Copies the given elements into the existing list rather than keeping the argument, so the
     * argument list stays separate while holders of the original list see the new contents.
     */
    public void setDirectories(List<DirectoryData> directories)
    {
        dirDataList.clear();
        dirDataList.addAll(directories);
    }

    public void setEntities(List<EntityData> entities)
    {
        entityDataList.clear();
        entityDataList.addAll(entities);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<EntityData> getSelectedEntities()
    {
        return entityDataList;
    }

    public List<DirectoryData> getSelectedDirectories()
    {
        return dirDataList;
    }

    /**
     * returns callingPage
     */
    public String getCallingPageString()
    {
        return callingPageString;
    }

    public String getPrefixIdOfSearchResultRegion()
    {
        return prefixIdOfSearchResultRegion;
    }
}

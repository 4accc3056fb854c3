/*
 * Holds the state of a basic library search: which revision, entity-type and deploy controls are
 * shown, the chosen revision option and entity types, the revision options offered, the search
 * field and text, and result flags. The constructors differ in whether they take deploy
 * visibility, a cache policy or a custom set of revision options. Each one expands ALL_TYPES into
 * the default type list. Choosing entity types through either setter can narrow the offered
 * revision options to four non-deployable ones and move a deployable selection to latest revision.
 * useCache combines the cache policy with the per-search flag.
 */
package oracle.sysman.core.pagemodel.dlib.region.search;

import java.util.ArrayList;
import java.util.List;

import oracle.sysman.core.pagemodel.dlib.EntityTypeFilter;
import oracle.sysman.core.pagemodel.dlib.RevisionOptionsFilter;
import oracle.sysman.core.pagemodel.dlib.region.BasicSearchField;
import oracle.sysman.provision.common.URN;

public class BasicSearchContext implements SearchContext
{

  private boolean revFilterVisible;
  private boolean                      entityTypeFilterVisible;
  private boolean                deployVisible = false;
  RevisionOptionsFilter selectedRevTypeFilter;
  EntityTypeFilter selectedEntityTypeFilter;
  /**
   * The expanded form of the type selection: ALL_TYPES becomes the default filter list, and any
   * other type appears alone.
   */
  private List<EntityTypeFilter> selectedTypeFilterList = new ArrayList<EntityTypeFilter>();
  /**
   * Null only when a constructor is given null. In that case getSupportedRevTypeFilters falls back
   * to all options.
   */
  private RevisionOptionsFilter[] revisionOptionsFilter;
  
  /**
   * True after every constructor except the one that takes cachePolicy, which uses the caller's
   * value.
   */
  private boolean    m_cachePolicy   = false;
  private boolean    m_cacheUsable   = false;
  private BasicSearchField m_basicSearchField = BasicSearchField.NAME;
  private String     m_basicSearchText = "";
  private boolean    m_flatResult = false;
  /**
   * Null until setNotURN is called.
   */
  private Iterable<URN>    m_notURN;
  private boolean    m_workingCopiesAllowed = true;
  private boolean    m_onlyReady = false;

  public BasicSearchContext(boolean revFilterVisible, boolean entityTypeFilterVisible,
      RevisionOptionsFilter selectedRevTypeFilter, EntityTypeFilter selectedEntityTypeFilter)
  {
    this.revFilterVisible= revFilterVisible;
    this.entityTypeFilterVisible = entityTypeFilterVisible;
    this.selectedEntityTypeFilter = selectedEntityTypeFilter;
    this.selectedRevTypeFilter = selectedRevTypeFilter;
    this.revisionOptionsFilter = RevisionOptionsFilter.ALL_REVISION_OPTIONS.toArray(new RevisionOptionsFilter[0]);
    m_cachePolicy = true;
    selectedTypeFilterList.clear();
    if(selectedEntityTypeFilter!=null)
    {
      setTypeFilter(selectedEntityTypeFilter);
    }
  }

  /**
   * @param selectedEntityTypeFilter
   */
  private void setTypeFilter(EntityTypeFilter selectedEntityTypeFilter)
  {
    // Appends without clearing, so callers clear the list first. For example, ALL_TYPES adds each
    // default type, while ALL_PACKAGES adds just that one filter.
    if(EntityTypeFilter.ALL_TYPES.equals(selectedEntityTypeFilter))
    {
      selectedTypeFilterList.addAll(EntityTypeFilter.getDefaultFilterList());
    }
    else
    {
      selectedTypeFilterList.add(selectedEntityTypeFilter);
    }
  }

  public BasicSearchContext(boolean revFilterVisible, boolean entityTypeFilterVisible,
      RevisionOptionsFilter selectedRevTypeFilter, EntityTypeFilter selectedEntityTypeFilter,
      boolean cachePolicy)
  {
    this.revFilterVisible= revFilterVisible;
    this.entityTypeFilterVisible = entityTypeFilterVisible;
    this.selectedEntityTypeFilter = selectedEntityTypeFilter;
    this.selectedRevTypeFilter = selectedRevTypeFilter;
    this.revisionOptionsFilter = RevisionOptionsFilter.ALL_REVISION_OPTIONS.toArray(new RevisionOptionsFilter[0]);
    m_cachePolicy = cachePolicy;
    selectedTypeFilterList.clear();
    if(selectedEntityTypeFilter!=null)
    {
      setTypeFilter(selectedEntityTypeFilter);
    }
  }

  public BasicSearchContext(boolean revFilterVisible, boolean entityTypeFilterVisible,
      RevisionOptionsFilter selectedRevTypeFilter, EntityTypeFilter selectedEntityTypeFilter,
      RevisionOptionsFilter[] revisionOptionsFilter)
  {
    this.revFilterVisible= revFilterVisible;
    this.entityTypeFilterVisible = entityTypeFilterVisible;
    this.selectedEntityTypeFilter = selectedEntityTypeFilter;
    this.selectedRevTypeFilter = selectedRevTypeFilter;
    // The caller's array is kept by reference and returned by getSupportedRevTypeFilters.
    // setSelectedEntityTypeFilterList replaces it rather than editing it.
    this.revisionOptionsFilter = revisionOptionsFilter;
    m_cachePolicy = true;
    selectedTypeFilterList.clear();
    if(selectedEntityTypeFilter!=null)
    {
      setTypeFilter(selectedEntityTypeFilter);
    }
  }

  /**
   * @param deployVisible
   * @param revFilterVisible
   * @param entityTypeFilterVisible
   * @param selectedRevTypeFilter
   * @param selectedEntityTypeFilter
   * @param revisionOptionsFilter
   */
  public BasicSearchContext(boolean deployVisible, boolean revFilterVisible,
      boolean entityTypeFilterVisible, RevisionOptionsFilter selectedRevTypeFilter,
      EntityTypeFilter selectedEntityTypeFilter, RevisionOptionsFilter[] revisionOptionsFilter)
  {
    // Only this constructor sets deploy visibility. The others leave it false.
    this.deployVisible = deployVisible;
    this.revFilterVisible= revFilterVisible;
    this.entityTypeFilterVisible = entityTypeFilterVisible;
    this.selectedEntityTypeFilter = selectedEntityTypeFilter;
    this.selectedRevTypeFilter = selectedRevTypeFilter;
    this.revisionOptionsFilter = revisionOptionsFilter;
    m_cachePolicy = true;
    selectedTypeFilterList.clear();
    if(selectedEntityTypeFilter!=null)
    {
      setTypeFilter(selectedEntityTypeFilter);
    }
  }

  /**
   * @return the entityTypeFilterVisible
   */
  public boolean isEntityTypeFilterVisible()
  {
    return entityTypeFilterVisible;
  }

  /**
   * @return the revFilterVisible
   */
  public boolean isRevisionTypeFilterVisible()
  {
    return revFilterVisible;
  }


  /**
   * @return the deployVisible
   */
  public boolean isDeployVisible()
  {
    return deployVisible;
  }

  /**
   * @return the selectedEntityTypeFilter
   */
  public EntityTypeFilter getSelectedEntityTypeFilter()
  {
    return selectedEntityTypeFilter;
  }
  /**
   * Returns the live list. setSelectedEntityTypeFilterList clears and refills this same list.
   */
  public List<EntityTypeFilter> getSelectedEntityTypeFilterList()
  {
    return selectedTypeFilterList;
  }


  /**
   * @return the entityTypeFilters
   */
  public EntityTypeFilter[] getSupportedEntityTypeFilters()
  {
    // Lists every default type, whatever is currently selected.
    return EntityTypeFilter.getDefaultFilterList().toArray(new EntityTypeFilter[0]);
  }

  /**
   * @return the selectedRevTypeFilter
   */
  public RevisionOptionsFilter getSelectedRevTypeFilter()
  {
    return selectedRevTypeFilter;
  }

  /**
   * @return the revisionOptionsFilters
   */
  public RevisionOptionsFilter[] getSupportedRevTypeFilters()
  {
    // A null array from the constructor falls back to a fresh array of all revision options.
    if(revisionOptionsFilter!=null)
      return revisionOptionsFilter;
    return RevisionOptionsFilter.ALL_REVISION_OPTIONS.toArray(new RevisionOptionsFilter[0]);
  }

  /**
   * @param list the entity type filters to select
   */
  public void setSelectedEntityTypeFilterList(List<EntityTypeFilter> list)
  {
    // A null list throws NullPointerException at addAll. This setter leaves
    // selectedEntityTypeFilter unchanged.
    selectedTypeFilterList.clear();
    selectedTypeFilterList.addAll(list);
    boolean containsPackageFilter =false;
    if(list.contains(EntityTypeFilter.ALL_PACKAGES)||list.contains(EntityTypeFilter.ALL_TEMPLATES))
    {
      containsPackageFilter=true;
    }
    //restrict revision options when types are selected but none is a package or template
    if(!containsPackageFilter && list.size()>0)
    {
      if(isRevisionTypeFilterVisible())
      {
        revisionOptionsFilter=new RevisionOptionsFilter[4];
        revisionOptionsFilter[0]=RevisionOptionsFilter.REVISION_FILTER_ALL;
        revisionOptionsFilter[1]=RevisionOptionsFilter.REVISION_FILTER_LATEST_REVISION;
        revisionOptionsFilter[2]=RevisionOptionsFilter.REVISION_FILTER_LATEST_PRODUCTION;
        revisionOptionsFilter[3]=RevisionOptionsFilter.REVISION_FILTER_ALL_PRODUCTION;
        if(RevisionOptionsFilter.REVISION_FILTER_LATEST_DEPLOYABLE.equals(selectedRevTypeFilter) ||
            RevisionOptionsFilter.REVISION_FILTER_ALL_DEPLOYABLE.equals(selectedRevTypeFilter))
        {
          selectedRevTypeFilter=RevisionOptionsFilter.REVISION_FILTER_LATEST_REVISION;
        }
      }
    }
    else
    {
      revisionOptionsFilter =RevisionOptionsFilter.ALL_REVISION_OPTIONS.toArray(new RevisionOptionsFilter[0]);
    }
  }

  /**
   * @param filter the selectedEntityTypeFilter to set
   */
  @Deprecated
  public void setSelectedEntityTypeFilter(EntityTypeFilter filter)
  {
    selectedEntityTypeFilter=filter;
    selectedTypeFilterList.clear();
    if(EntityTypeFilter.ALL_TYPES.equals(filter))
    {
      selectedTypeFilterList.addAll(EntityTypeFilter.getDefaultFilterList());
    }
    else
    {
      selectedTypeFilterList.add(filter);
    }
    // Unlike the list setter, narrowing happens only for directives, profiles or procedures. When
    // the revision filter is hidden, the offered options are not touched at all.
    if(isRevisionTypeFilterVisible())
    {
      if(EntityTypeFilter.ALL_DIRECTIVES.equals(filter) || EntityTypeFilter.ALL_PROFILES.equals(filter) ||
          EntityTypeFilter.ALL_PROCEDURES.equals(filter))
      {
        revisionOptionsFilter=new RevisionOptionsFilter[4];
        revisionOptionsFilter[0]=RevisionOptionsFilter.REVISION_FILTER_ALL;
        revisionOptionsFilter[1]=RevisionOptionsFilter.REVISION_FILTER_LATEST_REVISION;
        revisionOptionsFilter[2]=RevisionOptionsFilter.REVISION_FILTER_LATEST_PRODUCTION;
        revisionOptionsFilter[3]=RevisionOptionsFilter.REVISION_FILTER_ALL_PRODUCTION;
        if(RevisionOptionsFilter.REVISION_FILTER_LATEST_DEPLOYABLE.equals(selectedRevTypeFilter) ||
            RevisionOptionsFilter.REVISION_FILTER_ALL_DEPLOYABLE.equals(selectedRevTypeFilter))
        {
          selectedRevTypeFilter=RevisionOptionsFilter.REVISION_FILTER_LATEST_REVISION;
        }
      }
      else
        revisionOptionsFilter=RevisionOptionsFilter.ALL_REVISION_OPTIONS.toArray(new RevisionOptionsFilter[0]);
    }

  }
  /**
   * @param filter the selectedRevTypeFilter to set
   */
  public void setSelectedRevTypeFilter(RevisionOptionsFilter filter)
  {
    // The value is not checked against the options currently offered.
    selectedRevTypeFilter = filter;
  }

  @Override
  public void setCacheUsable(boolean cacheUsable)
  {
    m_cacheUsable = cacheUsable;
  }


  @Override
  public boolean useCache()
  {
    // Both the constructor's cache policy and the per-search flag must be true.
    if (m_cachePolicy && m_cacheUsable)
      return true;
    else
      return false;
  }


  /**
   * @param basicSearchField the basicSearchField to set
   */
  public void setBasicSearchField(BasicSearchField basicSearchField)
  {
    this.m_basicSearchField = basicSearchField;
  }

  @Override
  public boolean isBasic()
  {
    return true;
  }

  /**
   * @param basicSearchText the basicSearchText to set
   */
  public void setBasicSearchText(String basicSearchText)
  {
    this.m_basicSearchText = basicSearchText;
  }

  /**
   * @return the basicSearchField
   */
  public BasicSearchField getBasicSearchField()
  {
    return m_basicSearchField;
  }

  /**
   * @return the basicSearchText
   */
  public String getBasicSearchText()
  {
    return m_basicSearchText;
  }

  public boolean isFlatResult()
  {
    return m_flatResult;
  }

  public void setFlatResult(boolean flat)
  {
    m_flatResult = flat;
  }
  
  public void setWorkingCopiesAllowed(boolean val)
  {
    m_workingCopiesAllowed = val;
  }

  /**
   * Same effect as setWorkingCopiesAllowed(false).
   */
  public void setWorkingCopiesNotAllowed()
  {
    m_workingCopiesAllowed = false;
  }
  
  public boolean isWorkingCopiesAllowed()
  {
    return m_workingCopiesAllowed;
  }

  public void setNotURN(Iterable<URN> urns)
  {
    // The Iterable is kept by reference, and null is allowed.
    m_notURN = urns;
  }

  public Iterable<URN> getNotURN()
  {
    return m_notURN;
  }

  /**
   * @return the m_onlyReady
   */
  public boolean isOnlyReady()
  {
    return m_onlyReady;
  }

  
  /**
   * @param onlyReady the m_onlyReady to set
   */
  public void setOnlyReady(boolean onlyReady)
  {
    this.m_onlyReady = onlyReady;
  }
}

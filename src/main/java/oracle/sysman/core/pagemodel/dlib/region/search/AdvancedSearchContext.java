/*
 * Holds the state of an advanced library search: basic-property filters keyed by property, a list
 * of entity-property filters, a revision filter type, an optional ancestor URN for descendent
 * searches, and cache and visibility flags. The no-argument constructor builds defaults. The list
 * constructor sorts the given filters into the map, the list and the ancestor, checks that they
 * fit together, then adds a default for each basic property that was not supplied. Both paths end
 * by appending product name and product version entity filters. clear() wipes the state and reruns
 * the matching initializer, using fresh clones of the filters captured at construction.
 */
package oracle.sysman.core.pagemodel.dlib.region.search;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.core.dlib.DLibConstants;
import oracle.sysman.core.model.dlib.DirectoryData;
import oracle.sysman.core.pagemodel.dlib.PageUtil;
import oracle.sysman.core.pagemodel.dlib.region.DLibBasicPropertiesEnum;
import oracle.sysman.core.pagemodel.dlib.region.FilterData;
import oracle.sysman.core.pagemodel.dlib.region.FilterData.RevisionFilterType;
import oracle.sysman.core.pagemodel.dlib.rsc.DLibPageRsrc;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.LibraryEntityType;
import oracle.sysman.provision.dlib.search.BasicPropertiesEnum;
import oracle.sysman.provision.dlib.search.DescendentFilter;
import oracle.sysman.provision.dlib.search.Filter;

public class AdvancedSearchContext implements SearchContext
{
  /**
   * After either initializer, this holds one entry for every DLibBasicPropertiesEnum value except
   * DESCENDENT.
   */
  private Map<DLibBasicPropertiesEnum, FilterData> m_basicPropFilters;
  private RevisionFilterType                       m_revisionFilterType;
  private List<FilterData>                         m_entityFilters;
  private DirectoryData                            m_selectedDir;
  /**
   * Non-null only for descendent searches; entity-property filters passed to the list constructor
   * are rejected unless this is set.
   */
  private URN.URNWithVersion                       m_ancestor;
  private boolean                                  m_parentFilterRecursive;
  /**
   * Both initializers set this to true; useCache also needs m_cacheUsable, which only
   * setCacheUsable turns on.
   */
  private boolean                                  m_cachePolicy    = false;
  private boolean                                  m_cacheUsable    = false;
  private boolean                                  m_revSpecificFiltersVisible    = true;
  private boolean                                  m_revInDepFiltersVisible       = true;
  private boolean                                  m_typeSpecificFiltersVisible   = true;
  /**
   * Null means the no-argument constructor was used, and clear() picks its initializer on that
   * basis.
   */
  private List<FilterData>                         m_initialFilters = null;
  private boolean                                  m_initialOnlyLatest = false;
  
  
  public AdvancedSearchContext()
  {
    super();
    m_initialFilters = null;
    initialize();
  }
  

  public AdvancedSearchContext(List<FilterData> filters, boolean onlyLatest)
  {
    super();
    // The snapshot is taken before initialize runs, because initialize stores the caller's own
    // objects in the map and list.
    m_initialFilters = cloneFilterData(filters);
    m_initialOnlyLatest = onlyLatest;
    initialize(filters, onlyLatest);
  }


  @Override
  public boolean isBasic()
  {
    return false;
  }

  
  private void initialize()
  {
    m_basicPropFilters = new HashMap<DLibBasicPropertiesEnum, FilterData>();
    EnumSet<DLibBasicPropertiesEnum> toBeInitialized = EnumSet.allOf(DLibBasicPropertiesEnum.class);
    Iterator<DLibBasicPropertiesEnum> it = toBeInitialized.iterator();
    while (it.hasNext()) {
      DLibBasicPropertiesEnum property = it.next();
      // Descendent searches are carried by m_ancestor rather than by a map entry.
      if (property.equals(DLibBasicPropertiesEnum.DESCENDENT)) { //descendent filter is not initialized here
        continue;
      }
      FilterData filterData = new FilterData(property);
      m_basicPropFilters.put(property, filterData);
    }

    // This runs after the defaults are built, so the entity filter list already holds two entries
    // when construction ends.
    initializeProductNameVersion();
    
    m_revisionFilterType = RevisionFilterType.LATEST_REVISION;
    m_parentFilterRecursive = true;
    m_cachePolicy = true;
  }
  
  private void initialize(List<FilterData> filters, boolean onlyLatest)
  {
    m_basicPropFilters = new HashMap<DLibBasicPropertiesEnum, FilterData>();
    
    // Each filter goes to exactly one branch, checked in order; a DescendentFilter is caught
    // before isBasic is consulted.
    for (FilterData filter : filters)
    {
      Filter flt = filter.getFilter();
      if (flt == null)
        throw new IllegalArgumentException("improperly configured filter");
      if (flt instanceof DescendentFilter)
      { //For descendent filter pick up values from the filter itself
        // The parent URN must be a URNWithVersion, or this cast throws ClassCastException.
        m_ancestor = (URN.URNWithVersion) ((DescendentFilter) flt).getParentUrn();
        m_parentFilterRecursive = true;
      }
      else if (filter.isBasic())
      {
        DLibBasicPropertiesEnum prop = filter.getPropertyEnum();
        m_basicPropFilters.put(prop, filter);
        BasicPropertiesEnum bProp = flt.getProperty().getBasicProperty();
        // Every basic filter overwrites the recursive flag, so the last basic filter decides. For
        // example, a PARENT_REV_URN filter followed by a NAME filter leaves it true.
        if (bProp != null && bProp.equals(BasicPropertiesEnum.PARENT_REV_URN))
        {
          m_parentFilterRecursive = false;
        }
        else
          m_parentFilterRecursive = true;
      }
      else if (filter.getEPCanonicalName() == null || filter.getEPCmdbTypeName() == null
               || filter.getEPDisplayName() == null)
      { //this else block is for entity properties
      }
      else
      {
        // Only entity filters with a canonical name, CMDB type and display name all present get
        // here; incomplete ones fall into the empty branch above and are dropped.
        if (m_entityFilters == null)
          m_entityFilters = new ArrayList<FilterData>();
        m_entityFilters.add(filter);
      }
    }
    
    if (m_ancestor != null)
    { //If anchor is specified then filter should have operator=, and type=PACKAGE.
      FilterData typeFltData = m_basicPropFilters.get(DLibBasicPropertiesEnum.ENTITY_TYPE);
      if (typeFltData == null)
      {
        throw new IllegalArgumentException("Descendent filter must be accompanied by a Entity Type filter with package type chosen");
      }
      Filter typeFlt = typeFltData.getFilter();
      // Accepted only if the filter is positive, its operator is "=" and its value is PACKAGE's
      // name; a "!=" operator or any other type throws.
      if (!typeFlt.isPositive() || !typeFlt.getOperator().equals("=") ||
          (typeFlt.getStringValue() == null || !typeFlt.getStringValue().equals(LibraryEntityType.PACKAGE.name())))
      {
        throw new IllegalArgumentException("Descendent filter must be accompanied by a Entity Type filter with package type chosen. Entity Type filter seems to be improperly created");
      }
    }
    
    // This check must come before initializeProductNameVersion, which always appends two entries
    // and would make every non-descendent search fail.
    if (m_entityFilters != null && m_entityFilters.size() > 0 && m_ancestor == null)
    { //If entity properties are specified then anchor should be set
      throw new IllegalArgumentException("Entity property filter must be accompanied by descendent filter");
    }
    
    EnumSet<DLibBasicPropertiesEnum> toBeInitialized = EnumSet.allOf(DLibBasicPropertiesEnum.class);
    Iterator<DLibBasicPropertiesEnum> it = toBeInitialized.iterator();
    while (it.hasNext()) {
      DLibBasicPropertiesEnum property = it.next();
      if (property.equals(DLibBasicPropertiesEnum.DESCENDENT)) { //descendent filter is not initialized here
        continue;
      }
      // Defaults only fill gaps and never replace a filter the caller supplied.
      if (m_basicPropFilters.get(property) == null) {
        FilterData filterData = new FilterData(property);
        m_basicPropFilters.put(property, filterData);
      }
    }
    
    // The revision type comes only from onlyLatest; any revision filter in the list stays in the
    // map with its own settings.
    if (onlyLatest)
      m_revisionFilterType = RevisionFilterType.LATEST_REVISION;
    else
      m_revisionFilterType = RevisionFilterType.ALL_REVISION;
    
    m_cachePolicy = true;

    initializeProductNameVersion();
  }
  
  //Set Product name and product version filter here.
  public void initializeProductNameVersion()
  {
    // Both product filters share this string CMDB type.
    CmdbTypeName strType = new CmdbTypeName("oracle.sysman.types","string","BASIC");
    Locale locale = PageUtil.getLocale();
    ResourceBundle rb = ResourceBundle.getBundle(DLibPageRsrc.class.getName(), locale);
    // The list is still null on the no-argument path, or when no complete entity filter was
    // supplied.
    if (m_entityFilters == null)
      m_entityFilters = new ArrayList<FilterData>();
    // Each call appends another name and version pair, so calling this again after construction
    // adds duplicates.
    CanonicalName pName = CanonicalName.valueOf(DLibConstants.PRODUCT_NAME_ENT_PROP);
    String pNameLabel = rb.getString("PRODUCT_NAME_KEY");
    FilterData pNameFlt = new FilterData(pName, strType, pNameLabel);
    m_entityFilters.add(pNameFlt);
    CanonicalName pVersion = CanonicalName.valueOf(DLibConstants.PRODUCT_VERSION_ENT_PROP);
    String pVersionLabel = rb.getString("PRODUCT_VERSION_KEY");
    FilterData pVersionFlt = new FilterData(pVersion, strType, pVersionLabel);
    m_entityFilters.add(pVersionFlt);
  }
  
  public List<FilterData> getEntityFilters()
  {
    // Created lazily so callers never get null. The returned list is the field itself, so changes
    // made through it change this context.
    if(m_entityFilters==null)
    {
      m_entityFilters = new ArrayList<FilterData>();
    }
    return m_entityFilters;
  }

  
  public void setEntityFilters(List<FilterData> entityFilters)
  {
    m_entityFilters = entityFilters;
  }
  
  
  public void setRevisionFilterType(String revFilter)
  {
    // Enum.valueOf throws IllegalArgumentException for an unknown name. Only BETWEEN_REVISION and
    // IS_REVISION change the REVISION filter's operator; the other types leave it as it was.
    m_revisionFilterType = RevisionFilterType.valueOf(revFilter);
    if(m_revisionFilterType.equals(RevisionFilterType.BETWEEN_REVISION))
    {
      FilterData revisionFilter;
      revisionFilter = m_basicPropFilters.get(DLibBasicPropertiesEnum.valueOf("REVISION"));
      revisionFilter.setOperator("BETWEEN");
    }
    else if(m_revisionFilterType.equals(RevisionFilterType.IS_REVISION))
    {
      FilterData revisionFilter;
      revisionFilter = m_basicPropFilters.get(DLibBasicPropertiesEnum.valueOf("REVISION"));
      revisionFilter.setOperator("EQUALS");
    }
  }
  
  public String getRevisionFilterType()
  {
    return m_revisionFilterType.name();
  }
  
  public Map<DLibBasicPropertiesEnum, FilterData> getBasicPropFilters()
  {
    // The live map is returned, so callers edit filters in place.
    return m_basicPropFilters;
  }

  
  public DirectoryData getSelectedDir()
  {
    return m_selectedDir;
  }

  
  public void setSelectedDir(DirectoryData selectedDir)
  {
    this.m_selectedDir = selectedDir;
  }


  public URN.URNWithVersion getParentURN()
  {
    return m_ancestor;
  }

  
  public void setParentURN(URN.URNWithVersion urn)
  {
    this.m_ancestor = urn;
  }
  
  public void setParentFilterRecursive(boolean val)
  {
    m_parentFilterRecursive = val;
  }

  
  public boolean isParentFilterRecursive()
  {
    return m_parentFilterRecursive;
  }

  @Override
  public void setCacheUsable(boolean cacheUsable)
  {
    m_cacheUsable = cacheUsable;
  }

  @Override
  public boolean useCache()
  {
    // Both the policy set at initialization and the usable flag from setCacheUsable must be true.
    if (m_cachePolicy && m_cacheUsable)
      return true;
    else
      return false;
  }
  
  public void setRevSpecificFiltersVisible(boolean val)
  {
    this.m_revSpecificFiltersVisible = val;
  }


  /**
   * @return the m_revSpecificFiltersVisible
   */
  public boolean isRevSpecificFiltersVisible()
  {
    return m_revSpecificFiltersVisible;
  }
  

  public void setRevInDepFiltersVisible(boolean val)
  {
    m_revInDepFiltersVisible = val;
  }


  /**
   * @return the m_revInDepFiltersVisible
   */
  public boolean isRevInDepFiltersVisible()
  {
    return m_revInDepFiltersVisible;
  }
  

  public void setTypeSpecificFiltersVisible(boolean val)
  {
    m_typeSpecificFiltersVisible = val;
  }


  /**
   * @return the m_typeSpecificFiltersVisible
   */
  public boolean isTypeSpecificFiltersVisible()
  {
    return m_typeSpecificFiltersVisible;
  }
  
  /**
   * Calls clone on each element in order, so the result matches the input in size and order; a
   * null list throws NullPointerException.
   */
  private List<FilterData> cloneFilterData(List<FilterData> filters)
  {
    List<FilterData> result = new ArrayList<FilterData>();
    for (FilterData filterData : filters)
    {
      FilterData cloned = filterData.clone();
      result.add(cloned);
    }
    return result;
  }
  
  public void clear()
  {
    // Fields are nulled first because neither initializer resets m_ancestor or empties
    // m_entityFilters. Without this, an old ancestor or old entity filters would carry over. The
    // selected directory stays null and the visibility flags keep their values.
    m_basicPropFilters = null;
    m_revisionFilterType = null;
    m_entityFilters = null;
    m_selectedDir = null;
    m_ancestor = null;
    m_parentFilterRecursive = false;
    m_cachePolicy = false;
    m_cacheUsable = false;

    if (m_initialFilters == null)
      initialize();
    else
      initialize(cloneFilterData(m_initialFilters), m_initialOnlyLatest);
  }
}

package oracle.sysman.provision.dlib.search;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;

import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.EntityRevisionStatus;
import oracle.sysman.provision.dlib.api.LibraryEntityType;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.MaturityStatus;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResourceBundle;
import oracle.sysman.provision.dlib.dal.LibraryDataSource;
import oracle.sysman.provision.dlib.impl.LibraryDepotImpl;

/**
 * <p><code><pre>
 * SearchManager
 * </pre></code></p>
 * 
 * Creates various filter objects and also executes search.
 */
public class SearchManager
{
    private static Logger m_log = Logger.getLogger(SearchManager.class, 
    													LibraryResourceBundle.class.getName());
    /**
     * Log levels are read once at class load; later level changes are not seen by this class.
     */
    private static boolean isFinerEnabled = m_log.isFinerEnabled();
    private static boolean isFinestEnabled = m_log.isFinestEnabled();
     
    /**
     * Returns every property row of each filtered revision, one name/value per row. Ordering by
     * entity_guid, then revision_guid, keeps the rows of one revision adjacent.
     */
    protected final String searchQueryTail = 
    		"select revision_guid, entity_guid, property_name, property_value " +
    				"from dlib_ent_rev_prop_view_basic " +
    				"where (revision, entity_guid, working_copy_rev) in " +
    				"(select revision, entity_guid, working_copy_rev from filteredGuids) " +
    				"order by entity_guid, revision_guid ";
    
    /**
     * Keeps only the highest revision per entity among the revisions that passed the filters, not
     * among all revisions. The second condition re-applies working_copy_rev, so only the working
     * copies that matched are kept at that revision.
     */
    protected final String searchQueryTailLatestRev =
    		"select revision_guid, entity_guid, property_name, property_value " +
							"from dlib_ent_rev_prop_view_basic " +
							"where (revision, entity_guid) in " +
							"(select max(revision), entity_guid from filteredGuids group by entity_guid) "+ 
							"and" +
							"(revision, entity_guid, working_copy_rev) in (select revision, entity_guid, working_copy_rev from filteredguids) order by entity_guid, revision_guid ";

	
    /**
     * Opens the filteredGuids CTE and its where clause; search appends the conditions and the
     * closing parenthesis. Alias v is what every filter subquery correlates on. nvl turns a null
     * working_copy_rev into 0 because a NULL inside the tuple IN of the tail never compares equal.
     */
    protected final String searchQueryHead = 
    		"with filteredGuids as " +
    				"(select v.revision, v.entity_guid, nvl(v.working_copy_rev, " + 
    				"0) as working_copy_rev from mgmt_dlib_entity_revisions v where ";
			
    
    /**
     * 
     * @param prop
     * @param value
     * @return an equals filter
     */
    public static Filter createEqualsFilter
                            (SearchProperty prop, String value) 
    									throws LibraryException
    {   return new FilterSqlImpl(value, prop, "=");   }
    
    /**
     * 
     * @param prop
     * @param value
     * @return a not equals filter
     */
    public static Filter createNotEqualsFilter 
    							(SearchProperty prop, String value) 
											throws LibraryException
    {   return new FilterSqlImpl(value, prop, "!=");   }
    
    /**
     * 
     * @param prop
     * @param value
     * @return an equals ignore case equals filter
     */
    public static Filter createEqualsFilterIgnoreCase 
                            (SearchProperty prop, String value) 
    											throws LibraryException
    {   return new FilterSqlImpl(value, prop, "=", false);   }
    
    /**
     * 
     * @param prop
     * @param value
     * @return an not equals ignore case  filter
     */
    public static Filter createNotEqualsFilterIgnoreCase 
                            (SearchProperty prop, String value) 
    										throws LibraryException
    {   return new FilterSqlImpl(value, prop, "!=", false);   }    
    
    /**
     * 
     * @param prop
     * @param value
     * @return an equals filter
     */
    public static Filter createEqualsFilter 
    							(SearchProperty prop, Calendar value) 
											throws LibraryException
    {   return new FilterSqlImpl(value, prop, "=");   }
    
    /**
     * 
     * @param prop
     * @param value
     * @return a not equals filter
     */
    public static Filter createNotEqualsFilter 
                            (SearchProperty prop, Calendar value) 
    										throws LibraryException
    {   return new FilterSqlImpl(value, prop, "!=");   }
    
    /**
     * 
     * @param prop
     * @param value
     * @return an equals filter
     */
    public static Filter createEqualsFilter 
    							(SearchProperty prop, int value) 
											throws LibraryException
    {   return new FilterSqlImpl(value, prop, "=");   }
    
    /**
     * 
     * @param prop
     * @param value
     * @return a not equals filter
     */
    public static Filter createNotEqualsFilter 
                            (SearchProperty prop, int value) 
    										throws LibraryException
    {   return new FilterSqlImpl(value, prop, "!=");   }

    /**
     * 
     * @param entityType
     * @return an equals filter
     */
    public static Filter createEntityTypeFilter(LibraryEntityType entityType) throws LibraryException
    {
        // The entity type is stored and compared by its enum name.
        return createEqualsFilter(new SearchProperty(BasicPropertiesEnum.ENTITY_TYPE), entityType.name());
    }

    /**
     * 
     * @param entityType
     * @return a not equals to filter
     */
    public static Filter createNotEntityTypeFilter(LibraryEntityType entityType) throws LibraryException
    {
        return createNotEqualsFilter(new SearchProperty(BasicPropertiesEnum.ENTITY_TYPE), entityType.name());
    }

    /**
     * 
     * @param maturityStatus
     * @return an equals filter
     */
    public static Filter createMaturityStatusFilter(MaturityStatus maturityStatus) throws LibraryException
    {
        // Maturity is compared by its enum name, as stored.
        return createEqualsFilter(new SearchProperty(BasicPropertiesEnum.MATURITY_STATUS), maturityStatus.name());
    }

    /**
     * 
     * @param maturityStatus
     * @return a not equals filter
     */
    public static Filter createNotMaturityStatusFilter(MaturityStatus maturityStatus) throws LibraryException
    {
        return createNotEqualsFilter(new SearchProperty(BasicPropertiesEnum.MATURITY_STATUS), maturityStatus.name());
    }
    
    /**
     * 
     * @param prop
     * @param value
     * @return an equals filter
     */
    public static Filter createBooleanFilter 
    							(SearchProperty prop, boolean value) 
											throws LibraryException
    {   return new FilterSqlImpl(value, prop, "=");   }
    
    /**
     * 
     * @param prop
     * @param value
     * @return an after filter 
     */
    public static Filter createAfterFilter 
		(SearchProperty prop, Calendar value) 
						throws LibraryException
	{   return new FilterSqlImpl(value, prop, ">");   }
    
    /**
     *  
     * @param prop
     * @param value
     * @return an after equals filter
     */
    public static Filter createAfterEqualFilter 
		(SearchProperty prop, Calendar value) 
						throws LibraryException
	{   return new FilterSqlImpl(value, prop, ">=");   }
    
    
    /** 
     * @param prop
     * @param value
     * @return a greater filter
     */
    public static Filter createGreaterFilter 
		 (SearchProperty prop, int value) 
						throws LibraryException
	{   return new FilterSqlImpl(value, prop, ">");   }
	
	/**
	 * @param prop
	 * @param value
	 * @return a greater equal filter
	 */
	public static Filter createGreaterEqualFilter 
			(SearchProperty prop, int value) 
							throws LibraryException
	{   return new FilterSqlImpl(value, prop, ">=");   }
	
	/**
	 * 
	 * @param prop
	 * @param value
	 * @return a before filter
	 */
	public static Filter createBeforeFilter 
			(SearchProperty prop, Calendar value) 
							throws LibraryException
	{   return new FilterSqlImpl(value, prop, "<");   }
	
	/**
	 * @param prop
	 * @param value
	 * @return a before equals filter
	 */
	public static Filter createBeforeEqualFilter 
		(SearchProperty prop, Calendar value) 
						throws LibraryException
	{   return new FilterSqlImpl(value, prop, "<=");   }
	
	/**
	 * @param prop
	 * @param value
	 * @return a less filter
	 */
	public static Filter createLessFilter 
		(SearchProperty prop, int value) 
						throws LibraryException
	{   return new FilterSqlImpl(value, prop, "<");   }
	    
    
	/**
	 * @param prop
	 * @param value
	 * @return a less equal filter
	 */
	public static Filter createLessEqualFilter 
		(SearchProperty prop, int value) 
						throws LibraryException
	{   return new FilterSqlImpl(value, prop, "<=");   }
        
    /**
     * matches filter is case sensitive.
     * @param prop
     * @param value
     * @return a matches filter
     */
    public static MatchesFilter createMatchesFilter 
                                (SearchProperty prop, String value) 
        											throws LibraryException
    {   return new MatchesFilterSqlImpl(value, prop, true, true);   }
    
    /**
     * matches ignore case
     * @param prop
     * @param value
     * @return a matches filter
     */
    public static MatchesFilter createMatchesFilterIgnoreCase 
								(SearchProperty prop, String value) 
    												throws LibraryException
	{   return new MatchesFilterSqlImpl(value, prop, false, true);   }
    
    /**
     *  
     * @param prop
     * @param value
     * @return a not matches filter
     */
    public static MatchesFilter createNotMatchesFilter 
                                (SearchProperty prop, String value) 
        											throws LibraryException
    {   return new MatchesFilterSqlImpl(value, prop, true, false);   }
    
    /**
     * 
     * @param prop
     * @param value
     * @return a not matches filter
     */
    public static MatchesFilter createNotMatchesFilterIgnoreCase 
								(SearchProperty prop, String value) 
    												throws LibraryException
	{   return new MatchesFilterSqlImpl(value, prop, false, false);   }
    
    
    /**
     * lower and upper are inclusive
     * @param prop
     * @param lowerBound
     * @param upperBound
     * @return a between filter
     */
    public static BetweenFilter createBetweenFilter 
                                (SearchProperty prop, 
                                        Calendar lowerBound, Calendar upperBound) 
        											throws LibraryException
    {   return new BetweenFilterSqlImpl(lowerBound, upperBound, prop, true);   }
    
    /**
     * 
     * @param prop
     * @param lowerBound
     * @param upperBound
     * @return a not between filter
     */
    public static BetweenFilter createNotBetweenFilter 
                                    (SearchProperty prop, 
                                        Calendar lowerBound, Calendar upperBound) 
        											throws LibraryException
    {   return new BetweenFilterSqlImpl(lowerBound, upperBound, prop, false);   }
    
    /**
     * lower and upper are inclusive
     * @param prop
     * @param lowerBound
     * @param upperBound
     * @return a between filter
     */
    public static BetweenFilter createBetweenFilter 
                                (SearchProperty prop, 
                                        int lowerBound, int upperBound) 
        											throws LibraryException
    {   return new BetweenFilterSqlImpl(lowerBound, upperBound, prop, true);   }
    
    /**
     * 
     * @param prop
     * @param lowerBound
     * @param upperBound
     * @return a not between filter
     */
    public static BetweenFilter createNotBetweenFilter 
                                    (SearchProperty prop, 
                                        int lowerBound, int upperBound) 
        											throws LibraryException
    {   return new BetweenFilterSqlImpl(lowerBound, upperBound, prop, false);   }    
    
    /**
     * 
     * @param parentPkgUrn
     * @return a descendent filter
     */
    public static DescendentFilter createDescendentFilter (URN parentPkgUrn)
        											throws LibraryException
    {   return new DescendentFilterSqlImpl(parentPkgUrn, true);   }
    
    /**
     * 
     * @param parentPkgUrn
     * @return a not descendent filter
     */
    public static DescendentFilter createNotDescendentFilter (URN parentPkgUrn)
        											throws LibraryException
    {   return new DescendentFilterSqlImpl(parentPkgUrn, false);   }
      
    
    /**
     * Creates an IN filter to search SearchProperty with values in values list.
     * values list should be of string type.
     * @param prop
     * @param values
     * @return an IN filter
     */
    public static InFilter createStringInFilter(SearchProperty prop, List<String> values) 
                                                                throws LibraryException
    {
        return new InFilterSqlImpl(prop, values, true, SearchableTypesEnum.STRING);
    }
    
    /**
     * 
     * @param prop
     * @param values
     * @return a NOT IN filter
     */
    public static InFilter createStringNotInFilter(SearchProperty prop, List<String> values) throws LibraryException
    {
        return new InFilterSqlImpl(prop, values, false, SearchableTypesEnum.STRING);
    }
    
    /**
     * Creates an Date IN filter to search SearchProperty with values in values list.
     * values list should be of Data type.
     * @param prop
     * @param values
     * @return an IN filter
     */
    public static InFilter createDateInFilter(SearchProperty prop, List<Calendar> values) throws LibraryException
    {
        return new InFilterSqlImpl(prop, values, true, SearchableTypesEnum.DATE);
    }
    
    /**
     * 
     * @param prop
     * @param values
     * @return a NOT IN filter
     */
    public static InFilter createDateNotInFilter(SearchProperty prop, List<Calendar> values) throws LibraryException
    {
        return new InFilterSqlImpl(prop, values, false, SearchableTypesEnum.DATE);
    }
    
    /**
     * Creates an Number IN filter to search SearchProperty with values in values list.
     * values list should be of Integer type.
     * @param prop
     * @param values
     * @return an IN filter
     */
    public static InFilter createNumberInFilter(SearchProperty prop, List<Integer> values) throws LibraryException
    {
        return new InFilterSqlImpl(prop, values, true, SearchableTypesEnum.NUMBER);
    }
    
    /**
     * 
     * @param prop
     * @param values
     * @return a NOT IN filter
     */
    public static InFilter createNumberNotInFilter(SearchProperty prop, List<Integer> values) throws LibraryException
    {
        return new InFilterSqlImpl(prop, values, false, SearchableTypesEnum.NUMBER);
    }
    
    /**
     * Creates an equals filter on PARENT_REV_URN to find the children of the input parent package urn.
     * @param urn Parent package revision urn
     * @return Equals filter
     * @throws LibraryException
     */
    public static Filter createChildFilter(URN.URNWithVersion urn) throws LibraryException
    {
        SearchProperty prop = new SearchProperty(BasicPropertiesEnum.PARENT_REV_URN);
        // Matches children whose PARENT_REV_URN equals the string form of the given revision URN.
        return SearchManager.createEqualsFilter(prop, urn.toString());
    }
    
    /**
     * 
     * @param statusSet
     * @return an Inclusion filter
     * @throws LibraryException
     */
    public static InFilter createStatusFilter(EnumSet<EntityRevisionStatus> statusSet) throws LibraryException
    {
    	// Statuses are compared by enum name, in the EnumSet's natural order.
    	List<String> strStatusList = new ArrayList<String>();
    	for(EntityRevisionStatus status : statusSet)
    	{
    		strStatusList.add(status.name());
    	}
    	SearchProperty prop = new SearchProperty(BasicPropertiesEnum.STATUS);
    	return SearchManager.createStringInFilter(prop, strStatusList);
    }
    
    /**
     * Search on the filterList and return only the latest revision of the entity.  
     * @param filterList
     * @return matching rows
     * @throws LibraryException
     */
    public List<SearchResultRow> searchLatestRevisions(List<Filter> filterList) throws LibraryException
    {
    	// The locale comes from the current execution context, or the JVM default when there is
    	// none.
    	return search (filterList, true, getLocale());
    }
    
    /**
	 * Search on the filterList. Returns combined result of revisions of the matching entity 
	 * GUIDs.
	 * @param filterList
	 * @return matching rows
	 * @throws LibraryException
	 */
    public List<SearchResultRow> search(List<Filter> filterList) throws LibraryException
    {
    	return search (filterList, false, getLocale());
    }

    /**
     * Search on the filterList and return only the latest revision of the entity.  
     * @param filterList
     * @param locale
     * @return matching rows
     * @throws LibraryException
     */
    public List<SearchResultRow> searchLatestRevisions(List<Filter> filterList, Locale locale) throws LibraryException
    {
    	return search (filterList, true, locale);
    }
    
    /**
	 * Search on the filterList. Returns combined result of revisions of the matching entity 
	 * GUIDs.
	 * @param filterList
	 * @param locale
	 * @return matching rows
	 * @throws LibraryException
	 */
    public List<SearchResultRow> search(List<Filter> filterList, Locale locale) throws LibraryException
    {
    	return search (filterList, false, locale);
    }
    
    /**
     * Joins all filters with "and" into one CTE and runs it. filterList must not be null, and
     * every element must be a FilterSqlImpl or the cast throws ClassCastException.
     */
    private List<SearchResultRow> search(List<Filter> filterList, 
    		boolean onlyLatest,
    		Locale locale) 
    			throws LibraryException
	{
        String generatedSQL = searchQueryHead;
        int paramCount = 0;
        
        List<SqlParameter> masterParamList = new ArrayList<SqlParameter>();

        for (int i=0; i < filterList.size(); i++)
        {
            FilterSqlImpl filter = 
                (i == 0 ) ? (FilterSqlImpl)filterList.get(i) 
                        :  (FilterSqlImpl)filterList.get(i);
            // The locale is passed to each filter so localizable properties can restrict the rows
            // they match.
            SqlSegment sqlSegment = filter.generate(locale);
            List<SqlParameter> params = sqlSegment.getParams();
            // Parameters are collected in filter order, which must match the numbering produced by
            // getSql below.
            masterParamList.addAll(params);
            // paramCount is the number of parameters already used, so this filter's slots follow
            // on. With filters of 1, 2 and 1 parameters, the offsets are 0, 1 and 3. The offset
            // must be read before paramCount is advanced.
            String snip = sqlSegment.getSql(paramCount);
            
            paramCount +=params.size();
            String andOpt = "";
            String notOpt = "";
            
            if (i != 0)
            {   andOpt = " and";    }
            // A descendent filter yields a complete condition, so it is added without an exists
            // wrapper.
            if (filterList.get(i) instanceof DescendentFilterSqlImpl )
            {
            	// no not/exists clause here!
            	generatedSQL += andOpt + " " + snip + " ";
            	continue;
            }
            
            SearchProperty prop = filter.getProperty();
            BasicPropertiesEnum basicProperty = prop.getBasicProperty();
            // Pairs with MatchesFilterSqlImpl: for negative filters on the comment properties, the
            // negation is placed here as "not exists" around a LIKE subquery.
            if ((BasicPropertiesEnum.COMMENTS.equals(basicProperty) 
            		|| BasicPropertiesEnum.REVISION_COMMENTS.equals(basicProperty))
                    && !filter.isPositive())
            {
                notOpt = " not";
            }
            generatedSQL += andOpt + notOpt + " exists " + snip;
        }
        // no filters: keep the where clause valid
        if (filterList.size() == 0)
        {   generatedSQL += " 1 = 1 ";   } 
        // Closes the CTE opened by searchQueryHead and adds the tail that fetches the property
        // rows.
        generatedSQL += ") " + ((onlyLatest)? searchQueryTailLatestRev :searchQueryTail);
        
        return getSearchResults(generatedSQL, masterParamList);
    }
    
    /**
     * Any SQLException is wrapped in LibraryException; it is logged only when FINER is enabled.
     */
    private List<SearchResultRow> getSearchResults(String sql, List<SqlParameter> paramList) throws LibraryException
    {
        LibraryDataSource ds = LibraryDepotImpl.instance().getLibraryDataSource();
        try
        {
            return ds.getSearchResults(sql, paramList);
        }
        catch(SQLException e)
        {
            if (isFinerEnabled)
            {
                m_log.finer("SQLException while fetching search results. Exception message: " + e.getMessage(), e);
            }
            throw new LibraryException(e);
        }
    }
    
    
    
    /**
     * 
     * @param filter
     * @param locale
     * @return the generated segment
     * @throws LibraryException
     */
    protected SqlSegment generate (FilterSqlImpl filter, Locale locale) throws LibraryException
    {   return filter.generate(locale);   }
    
    /**
     * 
     * @param filter
     * @return the generated segment
     * @throws LibraryException
     */
    protected SqlSegment generate (FilterSqlImpl filter) throws LibraryException
    {   return filter.generate();   }
    
    
    /**
     * 
     * @param seg
     * @return the segment's parameters
     */
    protected List<SqlParameter> getParams(SqlSegment seg)
    {   return seg.getParams();   }
    
    /**
     * 
     * @param seg
     * @param ini
     * @return the segment's SQL
     */
    protected String getSql(SqlSegment seg, int ini)
    {   return seg.getSql(ini);   }
    
    private Locale getLocale()
    {
    	// Outside an execution context, for example in a background thread, the JVM default locale
    	// is used.
    	EMExecutionContext ctx = EMExecutionContext.getExecutionContext();
		if(ctx == null)
			return Locale.getDefault();
		return ctx.getLocale();
    }
}

/*
 * Builds one correlated SQL subquery that tests a string property of a revision against a %value%
 * LIKE pattern. The constructor fixes the operator and case mode, and generateInternal returns the
 * subquery text with a {0} placeholder plus its single bound parameter. SearchManager.search
 * places that text after "exists" or "not exists".
 */
package oracle.sysman.provision.dlib.search;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import oracle.sysman.provision.dlib.api.LibraryException;

/**
 * <p>
 * <code>
 * <pre>
 * MatchesFilterSqlImpl
 * </pre>
 * </code>
 * </p>
 * 
 * Filter that matches a string property against a LIKE pattern.
 */
public class MatchesFilterSqlImpl extends FilterSqlImpl implements MatchesFilter 
{
    String m_Operator;
    String m_strValue;
    boolean m_considerCase;
    boolean m_positive;

    /**
     * Use SearchManager.createMatchesFilter to construct this FilterSqlImpl.
     */
    public MatchesFilterSqlImpl(String value, SearchProperty prop, boolean considerCase, boolean positive) throws LibraryException 
    {
        // Only STRING properties are accepted, and the check runs before any field is set.
        if (prop.getType() != SearchableTypesEnum.STRING)
        {
            throw new IllegalArgumentException("The SearchProperty is not STRING type, cannot use MatchesFilter");
        }
        m_prop = prop;
        m_strValue = value;
        m_considerCase = considerCase;
        m_positive = positive;
        m_Operator = (m_positive) ? "LIKE" : "NOT LIKE";
        // process comments specially..
        if ((BasicPropertiesEnum.COMMENTS.equals(m_prop.getBasicProperty())
        		|| BasicPropertiesEnum.REVISION_COMMENTS.equals(m_prop.getBasicProperty())) && !m_positive)
        {
            // For comment properties, negation moves outside the subquery: the operator stays LIKE
            // and SearchManager.search writes "not exists", so revisions with no comment rows also
            // match.
            m_Operator = "LIKE";
        }
    }

    public SqlSegment generate() throws LibraryException
    {
        return generateInternal(null);
    }

    protected SqlSegment generate(Locale locale) throws LibraryException
    {
        return generateInternal(locale);
    }

    private SqlSegment generateInternal(Locale locale) throws LibraryException
    {
        List<SqlParameter> params = new ArrayList<SqlParameter>();
        // add the matches param.
         SqlParameter param = new SqlParameter(((m_considerCase) ? "%"
                + m_strValue + "%" : "%" + m_strValue.toUpperCase() + "%"));
        params.add(param);
        // The alias v belongs to the revisions table in SearchManager's query head, so this
        // segment is only valid inside that query.
        String seg = " (select 1 from " + getSearchViewName() + " where revision_guid = v.revision_guid" 
              + " and " + getPropNameClause(m_prop.getName()) 
              + ((m_considerCase) ? "property_value" :"upper(property_value)") + " " 
              + m_Operator + " " + "{0}" + getLocaleClause(locale) + ") ";
        MessageFormat format = new MessageFormat(seg);
        SqlSegment sqlSegment = new SqlSegment(params, format);
        return sqlSegment;
    }

	public SearchProperty getProperty ()
	{
		return m_prop;
	}
	
	public String getValue ()
	{
		return m_strValue;
	}
	
	public boolean isPositive ()
	{
		return m_positive;
	}
}

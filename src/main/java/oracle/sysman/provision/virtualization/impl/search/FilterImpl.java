/*
 * Holds one search criterion for searching code that works through the Filter interface: a
 * property, an operator and a value to compare against. All three are set only by the constructor
 * and returned unchanged by the getters. None of them is checked, so a null is stored as given,
 * and the value has whatever type the caller passed.
 */
package oracle.sysman.provision.virtualization.impl.search;

import oracle.sysman.provision.virtualization.api.search.Filter;
import oracle.sysman.provision.virtualization.api.search.SearchOperator;
import oracle.sysman.provision.virtualization.api.search.SearchProperty;

/**
 * Class representing the filter to be used during searching of objects
 * 
 */
public class FilterImpl implements Filter
{
  private SearchProperty m_searchProperty;
  private SearchOperator m_searchOperator;
  private Object         m_value;

  /**
   * Constructor
   * 
   * @param searchProperty  searchProperty
   * @param searchOperator  searchOperator
   * @param value           value
   */
  public FilterImpl(final SearchProperty searchProperty,
      final SearchOperator searchOperator, final Object value)
  {
    m_searchProperty = searchProperty;
    m_searchOperator = searchOperator;
    m_value = value;
  }

  
  @Override
  public SearchProperty getSearchProperty()
  {
    return m_searchProperty;
  }

  @Override
  public SearchOperator getSelectedSearchOperator()
  {
    return m_searchOperator;
  }

  @Override
  public Object getValue()
  {
    return m_value;
  }
}

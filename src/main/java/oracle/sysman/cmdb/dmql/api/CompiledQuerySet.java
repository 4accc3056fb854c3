/*
 * Exposes per-query result descriptors, referenced parameter and query names, and the compiled
 * query-set strings.
 */
package oracle.sysman.cmdb.dmql.api;

public interface CompiledQuerySet
{
  public ResultSetDescriptor getResultSetDescriptor(String queryName);
  StringBuilder[] getCompiledQuerySetStrings();
  String[] getReferencedParamNames(String queryName);
  public String[] getReferencedQueryNames(String queryName);
}

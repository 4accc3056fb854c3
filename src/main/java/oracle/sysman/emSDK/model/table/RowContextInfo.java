package oracle.sysman.emSDK.model.table;

/**
 * A table row that names the context (target name and type) its links pass to
 * the destination page. A null answer means the default context is used.
 */
public interface RowContextInfo
{
  /** The name of the context of this row, or null. */
  public String getContextName();

  /** The type of the context of this row, or null. */
  public String getContextType();
}

package oracle.sysman.core.model.tgtctls.common.repos;

/**
 * Column metadata representing a target property given by name (a row of the target's
 * properties). Its values are kept under "NAMED_PROPERTY_" plus the name, which is its id.
 */
public class NamedTargetPropertyCMD extends ColumnMetadata
{
  public NamedTargetPropertyCMD(String name)
  {
    super("NAMED_PROPERTY_" + name);
    m_name = name;
  }

  public String getName()
  {
    return m_name;
  }

  private final String m_name;
}

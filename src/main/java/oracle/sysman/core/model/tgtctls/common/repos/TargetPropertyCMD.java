package oracle.sysman.core.model.tgtctls.common.repos;

/**
 * Column metadata representing one of the fixed target properties.
 *
 * <i>See Also: {@link ColumnMetadata}</i>
 */
public class TargetPropertyCMD extends ColumnMetadata
{
  /** The fixed target properties a column can show. */
  public enum Property
  {
    TARGET_NAME,
    TARGET_DISPLAY_NAME,
    TARGET_TYPE,
    TARGET_STATUS,
    TARGET_EMD_URL,
    TARGET_HOST_NAME,
    TARGET_TIMEZONE,
    TARGET_EVENTS
  }

  public TargetPropertyCMD(Property property)
  {
    // The id is property-NAME, for example property-TARGET_TYPE.
    super("property-" + property.name());
    m_property = property;
  }

  public Property getProperty()
  {
    return m_property;
  }

  private final Property m_property;
}

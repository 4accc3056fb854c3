package oracle.sysman.emSDK.tgt.svc;

/**
 * Describes a property of a service target type: name, value type, label (bundle, key and
 * default text), default value and whether it may be edited.
 */
public class TargetPropertyMetaData
{
  private String m_name;
  private String m_type;
  private String m_bundle;
  private String m_resourceId;
  private String m_defaultLabel;
  private String m_defaultValue;
  private boolean m_editable;

  public TargetPropertyMetaData(String name, String type, String bundle, String resourceId,
                                String defaultLabel, String defaultValue, boolean editable)
  {
    m_name = name;
    m_type = type;
    m_bundle = bundle;
    m_resourceId = resourceId;
    m_defaultLabel = defaultLabel;
    m_defaultValue = defaultValue;
    m_editable = editable;
  }
}

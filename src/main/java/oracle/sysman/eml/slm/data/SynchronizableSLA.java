package oracle.sysman.eml.slm.data;

/**
 * A service level agreement that uses a period and can be brought in line with its change.
 */
public class SynchronizableSLA
{
  private String targetName;
  private String targetType;
  private String name;
  private String description;
  private int version;
  private String lifecycle;

  public SynchronizableSLA(String targetName, String targetType, String name, String description, int version,
                           String lifecycle)
  {
    this.targetName = targetName;
    this.targetType = targetType;
    this.name = name;
    this.description = description;
    this.version = version;
    this.lifecycle = lifecycle;
  }
}

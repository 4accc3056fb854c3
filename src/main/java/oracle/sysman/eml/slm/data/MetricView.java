package oracle.sysman.eml.slm.data;

/**
 * A service level indicator shown under its kind (Availability, Performance, Business, Support or
 * Usage).
 */
public class MetricView
{
  private String type;
  private SLI sli;

  public MetricView(String type, SLI sli)
  {
    this.type = type;
    this.sli = sli;
  }
}

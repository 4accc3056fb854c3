package oracle.sysman.eml.gensvc.view.data.ui;

/**
 * Data of the availability segment of a service's component.
 */
public class SvcCompAvailUIBean
{
  /** Put before a component's name, as in the path of a target. */
  public static final String SEPARATOR = "/";
}

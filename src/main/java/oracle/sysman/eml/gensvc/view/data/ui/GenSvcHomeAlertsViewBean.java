package oracle.sysman.eml.gensvc.view.data.ui;

/**
 * Data of the alerts page of a service's tests.
 */
public class GenSvcHomeAlertsViewBean
{
  /** Request parameter of the choice of alert category shown: "Performance", "Usage" or "Business". */
  public static final String TESTS_CHOICE_BOX = "testsChoiceBox";
}

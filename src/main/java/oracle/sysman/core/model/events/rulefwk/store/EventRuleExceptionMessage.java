/*
 * Holds a message id, its display label and optional arguments; when only the id is given, the
 * label is resolved from the EventRuleMsg resource bundle for the locale of the current execution
 * context.
 */
package oracle.sysman.core.model.events.rulefwk.store;

import java.util.Locale;
import java.util.ResourceBundle;

import oracle.sysman.core.model.events.rulefwk.store.rsc.EventRuleMsg;
import oracle.sysman.emSDK.app.EMExecutionContext;

public class EventRuleExceptionMessage
{
  private String label = null;
  private String nlsId = null;
  private Object[] args = null;  

  public EventRuleExceptionMessage(String nlsId, String label, Object[] args)
  {
    this.nlsId  = nlsId;
    this.label  = label;
    this.args = args;
  }

  /**
   * args stays null here and in the id-only constructor.
   */
  public EventRuleExceptionMessage(String nlsId, String label)
  {
    this.nlsId  = nlsId;
    this.label  = label;
  }

  public EventRuleExceptionMessage(String nlsId)
  {
    this.nlsId  = nlsId;
    label = getLabelFromRB(nlsId);
  }

  public String getLabel(){return label;}
  public String getNLSID(){return nlsId;}
  public Object[] getArgument(){return args;}

  private String getLabelFromRB(String nlsId)
  {
    String label = nlsId;

    // Locale and bundle are taken from the current execution context on every lookup.
    Locale ctxLocale = EMExecutionContext.getExecutionContext().getLocale();

    ResourceBundle ctxBundle = ResourceBundle.getBundle(EventRuleMsg.class.getName(), ctxLocale);
    // ResourceBundle.getString throws MissingResourceException when the id is absent, so the id
    // assigned above is never returned as a fallback.
    label = ctxBundle.getString(nlsId);
    return label;
  }
}

package oracle.sysman.provision.dsvc.api.oper;

import java.util.Iterator;
import java.util.List;

/**
 * The "Choose" step.
 */
public interface Choose extends Step
{
  /**
   * Returns all the Choices. Currently, there is no index field that can be used to retrieve the choice.
   * @return Iterator of caseS
   */
  public Iterator<? extends Choice> allChoice();

  /**
   * Add a new choice.
   * @param pChoice New choice
   */
  public void addChoice(Choice pChoice);

  /**
   * Removes one choice. The default choice is managed separately.
   */
  public void removeChoice(Choice pChoice);

  /**
   * Returns the default choice, null if none defined.
   * @return Default choice, null if none defined.
   */
  public DefaultChoice getDefaultChoice();

  /**
   * Sets the default choice. If choice already exists, then it is overwritten.
   * @param pDefaultChoice Default choice
   */
  public void setDefaultChoice(DefaultChoice pDefaultChoice);

  /**
   * Afterwards getDefaultChoice returns null, as for a step with none defined.
   */
  public void removeDefaultChoice();

  /**
   * Takes the regular choices only. The default choice stays with setDefaultChoice.
   */
  public void setChoices(List<Choice> pChoices);

}

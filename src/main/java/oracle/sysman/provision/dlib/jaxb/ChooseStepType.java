/*
 * Declares a step type with a choice list and a default-choice setter and getter.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

public interface ChooseStepType extends BaseStepType {
  public List getChoice();

  public void setDefaultChoice(DefaultChoiceType default_choice);

  public DefaultChoiceType getDefaultChoice();

}

/*
 * Declares a default choice holding one steps element of StepChoiceType.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface DefaultChoiceType {
   void setSteps(StepChoiceType value);    
   StepChoiceType getSteps();
}

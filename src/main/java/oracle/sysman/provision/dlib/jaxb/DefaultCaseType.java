/*
 * Declares a default case holding one steps element of StepChoiceType.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface DefaultCaseType {
   void setSteps(StepChoiceType value);    
   StepChoiceType getSteps();
}

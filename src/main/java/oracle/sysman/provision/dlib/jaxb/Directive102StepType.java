/*
 * Declares a library step carrying cleanup and execute flags as strings, a directive and a list of
 * bindings.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface Directive102StepType extends LibraryStepType{
    void setDoCleanup(String value);    
    String getDoCleanup();
    void setDirective(String value);    
    String getDirective();
    void setExecuteDirective(String value);    
    String getExecuteDirective();
    java.util.List/*<BindingType>*/ getBinding();
}

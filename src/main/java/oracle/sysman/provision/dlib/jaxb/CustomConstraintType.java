/*
 * Declares a custom constraint with a class name and a list of init argument strings.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface CustomConstraintType extends AbstractConstraintType {
    void setClassname(String value);    
    String getClassname();
    java.util.List/*<String>*/ getInitArg();
}

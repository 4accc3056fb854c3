/*
 * Extends DefaultCaseType with a string value setter and getter.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface CaseType extends DefaultCaseType {

  public void setValue(String value);

  public String getValue();
}

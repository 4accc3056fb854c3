/*
 * Extends DefaultChoiceType with string expression and value setter and getter pairs.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface ChoiceType extends DefaultChoiceType {

  public void setExpression(String value);

  public String getExpression();

  public void setValue(String value);

  public String getValue();
}

/*
 * Contract for an item with a string name and a string description.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface AbstractConstraintType {

    public void setName(String value);

    public String getName();

    public void setDescription(String value);

    public String getDescription();
}

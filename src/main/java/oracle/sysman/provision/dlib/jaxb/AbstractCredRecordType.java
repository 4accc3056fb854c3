/*
 * Contract with string getter and setter pairs for userName and setName.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface AbstractCredRecordType {

    public void setUserName(String value);

    public String getUserName();

    public void setSetName(String value);

    public String getSetName();
}

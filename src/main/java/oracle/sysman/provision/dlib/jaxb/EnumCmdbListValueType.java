package oracle.sysman.provision.dlib.jaxb;

/*
 * Interface Represents class enumCmdbListValueType
 */
public interface EnumCmdbListValueType
{
  // The element accessors
  public java.util.List getElement();
}

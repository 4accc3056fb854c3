/*
 * Declares a named property whose value is one any-value element.
 */
package oracle.sysman.provision.dlib.archive.jaxb;

public interface CmdbClassPropertyType
{
    void setName(String value) ;

    String getName() ;

    void setValue(AnyCmdbValueType value) ;

    AnyCmdbValueType getValue() ;

}

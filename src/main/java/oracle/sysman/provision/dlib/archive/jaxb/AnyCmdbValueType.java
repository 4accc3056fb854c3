/*
 * Declares typed access to one value element. Its content may be a boolean, string, date, number,
 * raw text, list, class value or instance child, and each has its own getter and setter.
 */
package oracle.sysman.provision.dlib.archive.jaxb;

import java.util.Calendar;

public interface AnyCmdbValueType
{
    /**
     * The boolean value is carried as a String, not a Java boolean, so callers pass and receive
     * its text form.
     */
    void setBoolean(String value) ;

    String getBoolean() ;

    void setString(String value) ;

    String getString() ;

    void setDate(Calendar value) ;

    Calendar getDate() ;

    void setNumber(double value) ;

    double getNumber() ;

    void setRaw(String value) ;

    String getRaw() ;

    void setList(CmdbListValueType value) ;

    CmdbListValueType getList() ;

    void setClassValue(CmdbClassValueType value) ;

    CmdbClassValueType getClassValue() ;

    void setCmdbInstance(CmdbInstanceType value) ;

    CmdbInstanceType getCmdbInstance() ;

}

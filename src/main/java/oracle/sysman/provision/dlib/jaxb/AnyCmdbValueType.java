/*
 * Contract exposing a value in several forms: boolean, string and raw as String, date as Calendar,
 * number as double, and nested list, class and instance types. Each form has its own setter and
 * getter pair.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.Calendar;

public interface AnyCmdbValueType {

    public void setBoolean(String value);

    public String getBoolean();

    public void setString(String value);

    public String getString();

    public void setDate(Calendar value);

    public Calendar getDate();

    public void setNumber(double value);

    public double getNumber();

    public void setRaw(String value);

    public String getRaw();

    public void setList(CmdbListValueType value);

    public CmdbListValueType getList();

    public void setClassValue(CmdbClassValueType value);

    public CmdbClassValueType getClassValue();

    public void setCmdbInstance(CmdbInstanceType value);

    public CmdbInstanceType getCmdbInstance();
}

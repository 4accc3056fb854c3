/*
 * Declares a range bound given as a string, a date-time or a number, each with a setter and
 * getter.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.Calendar;

public interface AnyRangeValueType
{
        void setString(String value);

        String getString();

        void setDate(Calendar value);

        Calendar getDate();

        void setNumber(double value);

        double getNumber();
}

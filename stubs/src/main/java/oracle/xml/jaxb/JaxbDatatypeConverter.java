/* Stand-in for the vendor JAXB 1.0-style runtime's datatype converter: turns the lexical XML Schema
 * values held in attributes and text into Java values and back. A missing value (null) reads as
 * null, or as zero/false for primitive types. */
package oracle.xml.jaxb;

import java.math.BigInteger;
import java.util.Calendar;

import javax.xml.bind.DatatypeConverter;

public class JaxbDatatypeConverter
{
    public static String parseString(String lexval)
    {
        return lexval;
    }

    public static String printString(String value)
    {
        return value;
    }

    public static String parseAnySimpleType(String lexval)
    {
        return lexval;
    }

    public static String printAnySimpleType(String value)
    {
        return value;
    }

    public static boolean parseBoolean(String lexval)
    {
        return lexval != null && DatatypeConverter.parseBoolean(lexval.trim());
    }

    public static String printBoolean(boolean value)
    {
        return DatatypeConverter.printBoolean(value);
    }

    public static int parseInt(String lexval)
    {
        return lexval == null ? 0 : DatatypeConverter.parseInt(lexval.trim());
    }

    public static String printInt(int value)
    {
        return DatatypeConverter.printInt(value);
    }

    public static long parseLong(String lexval)
    {
        return lexval == null ? 0L : DatatypeConverter.parseLong(lexval.trim());
    }

    public static String printLong(long value)
    {
        return DatatypeConverter.printLong(value);
    }

    public static float parseFloat(String lexval)
    {
        return lexval == null ? 0f : DatatypeConverter.parseFloat(lexval.trim());
    }

    public static String printFloat(float value)
    {
        return DatatypeConverter.printFloat(value);
    }

    public static double parseDouble(String lexval)
    {
        return lexval == null ? 0d : DatatypeConverter.parseDouble(lexval.trim());
    }

    public static String printDouble(double value)
    {
        return DatatypeConverter.printDouble(value);
    }

    public static BigInteger parseInteger(String lexval)
    {
        return lexval == null ? null : DatatypeConverter.parseInteger(lexval.trim());
    }

    public static String printInteger(BigInteger value)
    {
        return value == null ? null : DatatypeConverter.printInteger(value);
    }

    public static Calendar parseDate(String lexval)
    {
        return lexval == null ? null : DatatypeConverter.parseDate(lexval.trim());
    }

    public static String printDate(Calendar value)
    {
        return value == null ? null : DatatypeConverter.printDate(value);
    }

    public static Calendar parseDateTime(String lexval)
    {
        return lexval == null ? null : DatatypeConverter.parseDateTime(lexval.trim());
    }

    public static String printDateTime(Calendar value)
    {
        return value == null ? null : DatatypeConverter.printDateTime(value);
    }
}

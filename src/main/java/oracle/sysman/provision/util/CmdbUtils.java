/*
 * Static helpers that turn raw strings and numbers into CMDB property value objects. They also
 * convert type names to and from the text form "package:type:name" and test whether a CMDB_SYSTEM
 * qualifier is set. The private constructor prevents instantiation.
 */
package oracle.sysman.provision.util;

import java.util.Calendar;

import oracle.sysman.cmdb.api.CmdbBooleanValue;
import oracle.sysman.cmdb.api.CmdbDateValue;
import oracle.sysman.cmdb.api.CmdbModeledObject;
import oracle.sysman.cmdb.api.CmdbNumberValue;
import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.cmdb.api.CmdbQualifier;
import oracle.sysman.cmdb.api.CmdbStringValue;
import oracle.sysman.cmdb.api.CmdbTypeName;

public class CmdbUtils
{
    private CmdbUtils() {}


    /**
     * Only the exact spellings listed are recognised. For example, "Yes", "True", "n" and null all
     * give null, and parseBoolean passes that null on instead of building a value.
     */
    public static Boolean parseBooleanDef(String value)
    {
        if ("false".equals(value) || "FALSE".equals(value) || "0".equals(value) || "N".equals(value)) {
            return Boolean.FALSE;
        } else if ("true".equals(value) || "TRUE".equals(value) || "1".equals(value) || "Y".equals(value)) {
            return Boolean.TRUE;
        } else {
            return null;
        }
    }

    public static CmdbPropertyValue parseDate(Calendar date)
    {
        return new CmdbDateValue(date);
    }

    public static CmdbNumberValue parseNumber(double number)
    {
        return new CmdbNumberValue(new Double(number));
    }

    public static CmdbStringValue parseString(String string)
    {
        return new CmdbStringValue(string);
    }

    public static CmdbBooleanValue parseBoolean(String bool)
    {
        Boolean val = parseBooleanDef(bool);
        if (val == null) {
            return null;
        } else {
            return new CmdbBooleanValue(val);
        }
    }

    public static CmdbTypeName cmdbTypeNameFromString(String cmdbTypeNameRaw)
    {
        // String.split drops trailing empty parts, so "a:b:" gives two parts and is rejected,
        // while "a::c" gives three parts with an empty middle.
        String[] strings = cmdbTypeNameRaw.split(":");
        if (strings.length != 3) {
            throw new IllegalArgumentException(cmdbTypeNameRaw + " is not a valid CMDB type name string (it should be of the form \"[package]:[type]:[name]\")." );
        }
        // The parts are passed in the order first, third, second. That is the order this
        // constructor takes them in to get package, name and type from "package:type:name".
        return new CmdbTypeName(strings[0], strings[2], strings[1]);
    }

    /**
     * Returns true only when the CMDB_SYSTEM qualifier is present and its value is exactly "Y" or
     * "1". A missing qualifier or any other value gives false.
     */
    public static boolean isInternalCmdbProperty(CmdbModeledObject obj)
    {
        CmdbQualifier qual = obj.getQualifier("CMDB_SYSTEM");
        if (qual == null) {
            return false;
        } else {
            String qualVal = qual.getValue();
            return "Y".equals(qualVal) || "1".equals(qualVal);
        }
    }

    /**
     * Converts the type name to a raw string in the form [package]:[type]:[name].
     * 
     * @return A string in the above form.
     */
    public static String cmdbTypeNameToString(CmdbTypeName typeName)
    {
        // Writes the same layout that cmdbTypeNameFromString parses, so "pkg:Type:Name" survives a
        // round trip.
        return typeName.getPackage() + ":" + typeName.getModelType() + ":" + typeName.getName();
    }
}

/*
 * Static conversions between text and its stream or CLOB forms, used by the value classes. Strings
 * become UTF-8 byte streams, byte streams are decoded as UTF-8 into strings, and CLOBs are read
 * whole into strings. Each failure is rethrown as CmdbException with the failed code.
 */
package oracle.sysman.cmdb.api;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import oracle.sql.CLOB;

public class CmdbHelper
{
  public static ByteArrayInputStream stringToByteArrayInputStream(String str)  throws CmdbException
  {
    try
    {
      ByteArrayInputStream bais = null;
      // A null string gives a null stream rather than an empty one.
      if(null != str)
      {
        byte[] ba = str.getBytes("UTF-8");
        bais = new ByteArrayInputStream(ba, 0, ba.length);
      }
      return bais;
    }
    catch (Throwable t) 
    {
      // The input string is passed as the message parameter, so the error text shows which value
      // failed.
      throw new CmdbException (CmdbException.CMDB_ERR_FAILED, new Object[] { null != str? str:"" }, t);
    }
  }

  /**
   * Reads in 4096-character chunks until the stream ends. The stream is not closed. On failure, the
   * text read so far becomes the parameter.
   */
  public static String inputStreamToString(InputStream in) throws CmdbException
  {
    StringBuffer sb = new StringBuffer();
    try
    {
      // A null stream returns null without creating a reader.
      if (in == null)
      {
        return null;
      }

      int n;
      char[] ca = new char[4096];
      InputStreamReader reader = new InputStreamReader(in, "UTF-8");

      while ((n = reader.read(ca)) != -1)
      {
        sb.append(ca, 0, n);
      }
     
       return sb.toString();
    } 
    catch (Throwable t) 
    {
      throw new CmdbException (CmdbException.CMDB_ERR_FAILED, new Object[] { sb.toString () }, t);
    }
  }

  public static String clobToString(CLOB clob) throws CmdbException
  {
    // The limit keeps the length within int range before the cast below. getSubString counts from
    // 1, so position 1 starts at the first character. A null clob fails on length() and is
    // reported through the same catch.
    int CLOB_MAX_LEN = 1000000000;
    try
    {
      if (clob.length() > CLOB_MAX_LEN)
        throw new Throwable("Unsupported Operation: Clob size is too large");
      return clob.getSubString(1L, (int)clob.length());
    }
    catch (Throwable e)
    {
      throw new CmdbException(CmdbException.CMDB_ERR_FAILED, e);
    }
  }
}

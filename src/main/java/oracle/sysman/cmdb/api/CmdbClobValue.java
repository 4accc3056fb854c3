/*
 * Holds large text content as a String, taken either from a byte stream decoded as UTF-8 or from a
 * database CLOB, and hands it back as a UTF-8 byte stream. Conversion goes through the helper
 * methods, and failures surface as CmdbException with the failed code.
 */
package oracle.sysman.cmdb.api;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import oracle.sql.CLOB;

/**
 * Class encapsulating a CLOB property value.
 */
public class CmdbClobValue extends CmdbPropertyValue
               implements Cloneable
{

   public CmdbClobValue(InputStream value)
      throws CmdbException
   {
      setValue(value);
   }

   public CmdbClobValue(CLOB value)
      throws CmdbException
   {
      setValue(value);
   }

   public InputStream getValue() throws CmdbException
   {
      // A new stream is built on every call, so separate readers never share a position; null
      // content gives a null stream.
      ByteArrayInputStream bais = CmdbHelper.stringToByteArrayInputStream((String)m_value);
      return bais;
   }

   public void setValue(InputStream value)  throws CmdbException
   {
      m_value = CmdbHelper.inputStreamToString(value);
   }
   
   public void setValue(CLOB clob) throws CmdbException
   {
      try
      {
         m_value = CmdbHelper.clobToString(clob);
      }
      catch (Throwable e)
      {
         // clobToString already throws CmdbException, so such a failure arrives here wrapped a
         // second time, as the cause.
         throw new CmdbException(CmdbException.CMDB_ERR_FAILED, e);
      }
   }

   public Object clone() throws CloneNotSupportedException
   {
      // A shallow copy is enough because the content is an immutable String.
      CmdbClobValue cloneClob =(CmdbClobValue)super.clone();
      return cloneClob;
   }

   public boolean equals(Object o)
   {
      boolean isEqual = false;
      if(o instanceof CmdbClobValue)
      {
         CmdbClobValue ccv = (CmdbClobValue)o;
         if(ccv != null)
         {
            String cs = (String)ccv.m_value;
            isEqual = (m_value == null) ? (cs == null) : ((String)m_value).equals(cs);
         }
      }
      return isEqual;
   }

   public int hashCode()
   {
      String h = "CmdbClobValue" + toString();
      return h.hashCode();
   }
}

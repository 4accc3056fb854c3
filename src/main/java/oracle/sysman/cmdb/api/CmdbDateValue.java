/*
 * Holds a Calendar as a property value, renders it as text in the calendar's own time zone,
 * deep-copies it on clone and compares it with Calendar equality.
 */
package oracle.sysman.cmdb.api;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Class encapsulating a date property value.
 */
public class CmdbDateValue extends CmdbPropertyValue
               implements Cloneable
{

   public CmdbDateValue(Calendar value)
   {
      setValue(value);
   }

   public Calendar getValue()
   {
      return(Calendar)m_value;
   }

   public void setValue(Calendar value)
   {
      m_value = value;
   }

   public String toString()
   {
      // A null value yields a null string, which hashCode then turns into the class name followed
      // by "null".
      if(m_value == null || ((Calendar)m_value).getTime() == null)
      {
         return null;
      }
      else
      {
         String pattern = "EEE, d MMM yyyy HH:mm:ss Z";
         // The pattern gives abbreviated day and month names, a four-digit year, 24-hour time and
         // a numeric zone offset; the names follow the JVM default locale because none is passed.
         SimpleDateFormat sdf = new SimpleDateFormat(pattern);         
         // Formatting with the held calendar makes the output use that calendar's time zone
         // instead of the default one.
         sdf.setCalendar((Calendar)m_value);
         StringBuffer dateBuffer = new StringBuffer();     
         return sdf.format(((Calendar)m_value).getTime());
      }
   }

   public Object clone() throws CloneNotSupportedException
   {
      CmdbDateValue cloneDate =(CmdbDateValue)super.clone();
      cloneDate.m_value = m_value == null ? null : (Calendar)((Calendar)m_value).clone();
      return cloneDate;
   }

   public boolean equals(Object o)
   {
      boolean isEqual = false;
      if(o instanceof CmdbDateValue)
      {
         CmdbDateValue cdv = (CmdbDateValue)o;
         if(cdv != null)
         {
            Calendar cl = (Calendar)cdv.m_value;
            // Calendar equality also compares settings such as the time zone, so the same instant
            // held in two zones is not equal.
            isEqual = m_value == null ? cl == null : ((Calendar)m_value).equals(cl);
         }
      }
      return isEqual;
   }

   public int hashCode()
   {
      String h = "CmdbDateValue" + toString();
      return h.hashCode();
   }

}

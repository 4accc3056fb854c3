/*
 * Wraps a class instance as a property value so it can be copied and compared like other property
 * values. Cloning deep-copies the held instance, equality is delegated to the instance's own
 * equals, and the hash is derived from the text form.
 */
package oracle.sysman.cmdb.api;

public class CmdbClassPropertyValue extends CmdbPropertyValue
               implements Cloneable
{

   public CmdbClassPropertyValue(CmdbInstance value)
   {
      setValue(value);
   }

   public CmdbInstance getValue()
   {
      return(CmdbInstance)m_value;
   }

   public void setValue(CmdbInstance value)
   {


      m_value = value;
   }

   public Object clone() throws CloneNotSupportedException
   {
      CmdbClassPropertyValue cloneProps =(CmdbClassPropertyValue)super.clone();
      // The held instance is cloned as well, so changes made to the copy's instance do not reach
      // the original.
      cloneProps.setValue((CmdbInstance)((CmdbInstance)m_value).clone());
      return cloneProps;
   }

   public boolean equals(Object o)
   {
      boolean isEqual = false;
      if(o instanceof CmdbClassPropertyValue)
      {
         CmdbClassPropertyValue ccpv = (CmdbClassPropertyValue)o;
         if(ccpv != null)
         {
            CmdbInstance ci = (CmdbInstance)ccpv.m_value;
            isEqual = ((CmdbInstance)m_value).equals(ci);
         }
      }
      return isEqual;
   }

   public int hashCode()
   {
      String h = "CmdbClassPropertyValue" + toString();
      return h.hashCode();
   }
}

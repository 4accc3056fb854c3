/*
 * Holds a list property's value as an ordered array of CmdbPropertyValue in the inherited m_value
 * field. toString, equals and hashCode each walk that array in order.
 */
package oracle.sysman.cmdb.api;

/**
   A CmdbListPropertyValue holds the value for a property.
*/
public class CmdbListPropertyValue extends CmdbPropertyValue
                                  implements Cloneable
{

  /**
   * The array must be non-null, since the other methods read its length.
   */
  public CmdbListPropertyValue(CmdbPropertyValue[] value)
  {
    setValue(value);
  }

  public CmdbPropertyValue[] getValue()
  {
    return (CmdbPropertyValue[])m_value;
  }

  public void setValue(CmdbPropertyValue[] values)
  {
    m_value = values;
  }


  @Override
  public String toString()
  {
    // Each element gets its own line, so elements printing "a" and "b" give "a\nb\n". An empty
    // array gives "".
    StringBuffer sb = new StringBuffer();
    for(int i=0; i<((CmdbPropertyValue[])m_value).length; i++)
    {
      sb.append(((CmdbPropertyValue[])m_value)[i].toString() + "\n");
    }
    return sb.toString();
  }

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    CmdbListPropertyValue clpv = (CmdbListPropertyValue)super.clone();

    CmdbPropertyValue[] clonePropVal = clpv.getValue();
    CmdbPropertyValue[] propVal = getValue();
    for(int i=0; i < propVal.length; i++)
    {
      clonePropVal[i] = (CmdbPropertyValue) propVal[i].clone();
    }
    
    return clpv;
  }
  
  @Override
  public boolean equals(Object o)
  {
    if(o instanceof CmdbListPropertyValue)
    {
      CmdbListPropertyValue clpv = (CmdbListPropertyValue)o;
      
      if(clpv != null)
      {
        CmdbPropertyValue[] cpv = clpv.getValue();
        CmdbPropertyValue[] propVal = (CmdbPropertyValue[])m_value;
        
        // Different lengths never match. Equal lengths compare element by element in order, so
        // reordered values differ.
        if(cpv.length == propVal.length)
        {
          
          for(int i=0; i<cpv.length; i++)
          {
            if(!cpv[i].equals(propVal[i]))
            {
              return false;
            }
          }
          return true;
        }
        
      }
    }
    return false;
  }

  @Override
   public int hashCode() 
  {
    // Built from toString, so lists printing identical lines share a hash code.
    return ("CmdbListPropertyValue" +
            toString()).hashCode();
  }
}

/*
 * Declares a type whose only accessor returns its items as an untyped List.
 */
package oracle.sysman.cmdb.api.xmlm;

import java.util.List;

public interface EnumNumericsT
{
      public List getItem ();
}

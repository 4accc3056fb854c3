/*
 * Filter contract exposing the candidate value lists of a membership test, one per type.
 */
package oracle.sysman.provision.dlib.search;

import java.util.Calendar;
import java.util.List;

public interface InFilter extends Filter
{
   public List<Integer> getNumberValues();

   public List<String> getStringValues();

   public List<Calendar> getDateValues();
}

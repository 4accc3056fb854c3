package oracle.sysman.provision.dlib.search;

import java.util.Calendar;

/**
 *  A BETWEEN study, it allows to find out entities that match if a value lies
 *  between 2 other values. Supported for numbers and dates.
 */

public interface BetweenFilter extends  Filter
{
   /**
    * Only the pair matching the property's type is set; the other pair is 0 or null.
    */
   public int getNumLowerBound();

   public int getNumUpperBound();

   public Calendar getDateLowerBound();

   public Calendar getDateUpperBound();
}

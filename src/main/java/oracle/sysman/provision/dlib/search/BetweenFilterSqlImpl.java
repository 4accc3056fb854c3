/*
 * Builds a BETWEEN or NOT BETWEEN test on a numeric or date search property as a correlated SQL
 * subquery. Each constructor accepts only bounds whose Java type fits the property type. generate
 * then binds the lower and upper bound as the parameters {0} and {1}. The locale passed to
 * generate(Locale) is ignored, so no language clause is added.
 */
package oracle.sysman.provision.dlib.search;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import oracle.sysman.provision.dlib.api.LibraryException;

public class BetweenFilterSqlImpl extends FilterSqlImpl implements  BetweenFilter
{
   /**
    * Its own operator field, separate from the inherited m_Operator; it holds BETWEEN or NOT
    * BETWEEN.
    */
   String m_operator;
   int m_numLowerBound;
   int m_numUpperBound;
   /**
    * Only the bound pair that matches the property type is set; the other pair keeps its defaults
    * of 0 or null.
    */
   Calendar m_dateUpperBound;
   Calendar m_dateLowerBound;
   boolean m_positive;

   public BetweenFilterSqlImpl(
      Calendar lowerBound, 
      Calendar upperBound,
      SearchProperty prop,
      boolean positive) throws LibraryException
   {
      // prop must be non-null, since getType is called on it before any check.
      if (prop.getType() !=SearchableTypesEnum.DATE)
         throw new IllegalArgumentException("Type of prop is not DATE, cannot create Filter with Calendar args");

      m_prop = prop;
      m_dateLowerBound = lowerBound;
      m_dateUpperBound = upperBound;
      m_operator = (positive)?"BETWEEN":"NOT BETWEEN";
      m_positive = positive;
   }

   public BetweenFilterSqlImpl(
      int lowerBound, 
      int upperBound,
      SearchProperty prop,
      boolean positive) throws LibraryException
   {
      if (prop.getType() != SearchableTypesEnum.NUMBER)
         throw new IllegalArgumentException("Type of prop is not NUMBER, cannot create Filter with int args");

      m_prop = prop;
      m_numLowerBound = lowerBound;
      m_numUpperBound = upperBound;
      m_operator = (positive)?"BETWEEN":"NOT BETWEEN";
      m_positive = positive;
   }

   /**
    * Example: a positive filter on a basic NUMBER property named REVISION with bounds 1 and 3
    * yields property_value BETWEEN {0} and {1} against DLIB_ENT_REV_PROP_VIEW_BASIC, with
    * parameters 1 then 3. SQL BETWEEN includes both ends.
    */
   public SqlSegment generate() throws LibraryException
   {
      SearchableTypesEnum searchableType = m_prop.getType();
      List<SqlParameter> params = new ArrayList<SqlParameter>();
      String seg = "";

      switch (searchableType)
      {
         case NUMBER:
            SqlParameter param = new SqlParameter(m_numLowerBound);
            params.add(param);
            param = new SqlParameter(m_numUpperBound);
            params.add(param);

            seg =  " (select 1 from " + getSearchViewName() 
                    + " where revision_guid = v.revision_guid and "
                    + "property_name = ''" + m_prop.getName() + "'' and "
                    + "property_value " + m_operator + " "
                    + " {0} "
                    + " and "
                    + " {1} "
                    + " ) ";
            break;

         case DATE:
            param = new SqlParameter(m_dateLowerBound);
            params.add(param);
            param = new SqlParameter(m_dateUpperBound);
            params.add(param);

            // The stored text and both bounds pass through to_date with the same mask, so the
            // range test compares dates rather than strings.
            seg =  " (select 1 from  " + getSearchViewName() 
                    + " where revision_guid = v.revision_guid and "
                    + "property_name = ''" + m_prop.getName() + "'' and "
                       
                    + "to_date(property_value, ''DD MM YYYY HH24 MI SS'') " + m_operator +
                       " to_date({0}, " + "''DD MM YYYY HH24 MI SS'') and "+
                       "to_date({1}, " + "''DD MM YYYY HH24 MI SS'') "+
                     ") ";
            break;

         default:
            throw new IllegalArgumentException("Between Filter only for NUMBER and DATE");
      }

      MessageFormat format = new MessageFormat(seg);
      SqlSegment sqlSegment = new SqlSegment(params, format);

      return sqlSegment;
   }

   @Override
   protected SqlSegment generate(Locale locale) throws LibraryException
   {
      return generate();
   }
   public int getNumLowerBound()
   {
      return m_numLowerBound;
   }

   public int getNumUpperBound()
   {
      return m_numUpperBound;
   }

   public Calendar getDateLowerBound()
   {
      return m_dateLowerBound;
   }

   public Calendar getDateUpperBound()
   {
      return m_dateUpperBound;
   }

   public boolean isPositive()
   {
      return m_positive;
   }
}

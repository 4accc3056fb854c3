/*
 * Builds a SQL fragment that tests whether a property of the outer row's revision is IN, or with
 * positive false NOT IN, a list of values. The constructor checks the declared type against the
 * property and keeps the list in the field for that type. generateInternal binds one parameter per
 * value and writes a placeholder list {0}..{n-1} of matching size. For strings it also appends a
 * null test and the locale clause inherited from FilterSqlImpl. An empty list gets a fixed SQL
 * list so the fragment stays valid.
 */
package oracle.sysman.provision.dlib.search;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import oracle.sysman.provision.dlib.api.LibraryException;

public class InFilterSqlImpl extends FilterSqlImpl implements  InFilter
{
   /**
    * Separate from the inherited m_Operator, which this class leaves null; it holds IN or NOT IN.
    */
   String m_operator;
   List<Integer> m_numberValues;
   List<String> m_stringValues;
   List<Calendar> m_dateValues;
   SearchableTypesEnum m_type;

   private void setParams(SearchProperty prop, boolean positive, SearchableTypesEnum type)
   {
   }

   public InFilterSqlImpl(SearchProperty prop,
                          List values,
                          boolean positive,
                          SearchableTypesEnum type) throws LibraryException
   {
      m_type = type;
      // The type must equal the property's own type, and BOOLEAN is refused, so only one of the
      // three list fields is set. The casts are unchecked, so an element of the wrong class fails
      // only when it is read.
      if (!type.equals(prop.getType()))
         throw new IllegalArgumentException("Property " + prop.getName() + " is of inappropriate type");

      switch (type)
      {
      case STRING:
         m_stringValues =  (List<String>) values;
         break;
      case NUMBER:
         m_numberValues = (List<Integer>) values;
         break;
      case DATE:
         m_dateValues = (List<Calendar>) values;
         break;
      default:
         throw new IllegalArgumentException("In Filter only for STRING, NUMBER AND DATE");
      }

      m_prop = prop;
      m_operator = (positive)?"IN":"NOT IN";

      setParams(prop, positive, type);
   }

   public List<Integer> getNumberValues()
   {
      return m_numberValues;
   }

   public List<String> getStringValues()
   {
      return m_stringValues;
   }

   public List<Calendar> getDateValues()
   {
      return m_dateValues;
   }

   public SqlSegment generate() throws LibraryException
   {
      return generateInternal(null);
   }

   @Override
   protected SqlSegment generate(Locale locale) throws LibraryException
   {
      return generateInternal(locale);
   }

   private SqlSegment generateInternal(Locale locale) throws LibraryException
   {
      // Branches on m_prop's type, which the constructor checked is equal to m_type.
      SearchableTypesEnum searchableType = m_prop.getType();
      List<SqlParameter> params = new ArrayList<SqlParameter>();
      String seg = "";

      switch (searchableType)
      {
         case STRING:

            // Parameter order must match placeholder index: the i-th non-empty element fills {i}.
            for (int i = 0; i < m_stringValues.size(); i++)
            {
               // Example: ["a", "", "b"] binds a and b, so the list becomes ({0},{1}) and
               // getNullClause adds the null test.
               String val = m_stringValues.get(i);
               if (val == null || val.equals(""))
                  continue;
               SqlParameter param = new SqlParameter(val);
               params.add(param);
            }

            // A null or empty string in the list also matches rows whose property_value is null
            // (for NOT IN, it excludes them).
            // That test sits inside the parentheses, so the locale clause applies to both
            // branches.
            seg = " (select 1 from " + getSearchViewName()
             + " where revision_guid = v.revision_guid and "
             + getPropNameClause(m_prop.getName()) +
             "( property_value "
             + m_operator
             + getSqlList(params.size())
             + getNullClause(m_stringValues) + " ) " + getLocaleClause(locale) + " ) ";
            break;

         case NUMBER:
            for (int i = 0; i < m_numberValues.size(); i++)
            {
               // Every element is bound, with no skipping as in the STRING case, so the
               // placeholder count is the list size.
               int val = m_numberValues.get(i);
               SqlParameter param = new SqlParameter(val);
               params.add(param);
            }

            seg =  " (select 1 from  "  + getSearchViewName()
                    + " where revision_guid = v.revision_guid and "
                    + "property_name = ''" + m_prop.getName() + "'' and "
                    + "property_value " + m_operator
                    + getSqlList(m_numberValues.size()) + " ) ";
            break;

         case DATE:

            for (int i = 0; i < m_dateValues.size(); i++)
            {
               Calendar val = m_dateValues.get(i);
               SqlParameter param = new SqlParameter(val);
               params.add(param);
            }

            seg 
                    = " (select 1 from " + getSearchViewName()
                    + " where revision_guid = v.revision_guid and "
                    + "property_name = ''" + m_prop.getName() + "'' and "
                    + "to_date(property_value, ''DD MM YYYY HH24 MI SS'') "
                    + m_operator
                    + getSqlDateList(m_dateValues.size()) + " ) ";
                    ;

            break;

         default:
            throw new IllegalArgumentException("Only types NUMBER, STRING, DATE and BOOLEAN are supported");
      }

      // Converts each '' to ' and keeps the {i} slots in the same order as params.
      MessageFormat format = new MessageFormat(seg);
      SqlSegment sqlSegment = new SqlSegment(params, format);
      return sqlSegment;
   }

   /**
    * An empty list keeps the SQL valid: IN gets "(null)", so no row matches, and NOT IN gets an
    * empty subquery, so every row matches.
    */
   private String emptySqlList()
   {
      return m_operator.equals("IN") ? "(null)" : "(select null from dual where 1 = 0)";
   }

   /**
    * Same as getSqlList but wraps each slot in to_date with the mask used on property_value; n = 2
    * gives (to_date({0}, ...),to_date({1}, ...)).
    */
   private String getSqlDateList(int n)
   {
      String sqlList = "";

      if (n == 0)
         return emptySqlList();

      for (int i = 0; i < n; i++)
      {
         if (i == 0)
            sqlList = sqlList + "(" + "to_date({" + i + "}, ''DD MM YYYY HH24 MI SS'')";
         else
            sqlList = sqlList + ",to_date({" + i + "}, ''DD MM YYYY HH24 MI SS'')";
      }
      
      sqlList = sqlList + ")";
      return sqlList;
   }
   
   /**
    * Example: n = 3 gives ({0},{1},{2}); n = 0 falls back to emptySqlList.
    */
   private String getSqlList(int n)
   {
      String sqlList = "";

      if (n == 0)
         return emptySqlList();

      for (int i = 0; i < n; i++)
      {
         if (i == 0)
            sqlList = sqlList + "(" + "{" + i + "}";
         else
            sqlList = sqlList + ",{" + i + "}";
      }

      sqlList = sqlList + ")";
      return sqlList;

   }

   /**
    * Reads the raw list, not the bound parameters, so it still sees the null and empty entries
    * that generateInternal skipped; the result sits inside the parenthesised test next to the IN
    * list.
    */
   private String getNullClause(List<String> vals)
   {
      boolean isNull = false;
      for (String val : vals)
      {
         if (val == null ||
             val.equals("") )
             isNull = true;
      }

      if (isNull)
      return m_operator.equals("IN") ? " or property_value is null " : " and property_value is not null ";
      else
         return "";
   }

}

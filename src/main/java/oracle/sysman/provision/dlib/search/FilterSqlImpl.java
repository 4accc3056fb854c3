/*
 * Turns one typed property comparison into a SQL fragment with bind parameters: a correlated
 * subquery that selects 1 from a property view for the outer row's revision when the named
 * property compares true against the value. Each typed constructor checks the property type,
 * stores the value and operator and derives the polarity from the operator. generateInternal picks
 * the fragment shape by type and pairs it with a one-element parameter list in a SqlSegment.
 * Fragments are MessageFormat patterns, so SQL quotes are written doubled and {0} marks the bind
 * slot.
 */
package oracle.sysman.provision.dlib.search;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import oracle.sysman.provision.dlib.api.LibraryException;

public class FilterSqlImpl implements  Filter
{
   String m_Operator;
   SearchProperty m_prop;
   String m_strValue;
   int m_numValue;
   Calendar m_dateValue;
   boolean m_boolValue;
   boolean m_considerCase;
   boolean m_positive;

   /**
    * Chooses between two property views by whether the property is basic; with no property set, as
    * in the subclasses, it returns an empty string.
    */
   protected String getSearchViewName()
   {
      if (m_prop == null)
         return "";

      boolean basic = m_prop.isBasic();

      if (basic)
         return "DLIB_ENT_REV_PROP_VIEW_BASIC";
      else
         return "DLIB_ENT_REV_PROP_VIEW_ENT";
   }

   public SearchProperty getProperty()
   {
      return m_prop;
   }

   /**
    * Delegates with considerCase true, so a string filter built this way is case sensitive.
    */
   public FilterSqlImpl(String value, SearchProperty prop, String op) throws LibraryException
   {
      this(value, prop, op, true);
   }


   /**
    * Constructor for creating a filter for a string field.
    * @param value the value to compare against
    * @param prop the search field
    * @param op the operator to use
    * @param considerCase true if a case sensitive search should be done
    * @throws LibraryException
    */
   public FilterSqlImpl(String value, SearchProperty prop, String op, boolean considerCase) throws LibraryException
   {
      // prop must be non-null, and a type mismatch fails with IllegalArgumentException before any
      // field is set.
      SearchableTypesEnum searchableType = prop.getType();
      if (searchableType != SearchableTypesEnum.STRING)
         throw new IllegalArgumentException("The SearchProperty" +
                                   " is not STRING type, cannot create Filter with" +
                                   " String value");

      m_prop = prop;
      m_strValue = value;
      // Only the exact operator "!=" makes the filter negative. For comment properties m_Operator
      // then becomes "=" while m_positive stays false, so getOperator and isPositive disagree for
      // them.
      if("!=".equals(op))
      {
         m_positive = false;
      }
      else
      {
         m_positive = true;
      }      

      // Negative filters on comment properties compare with "="
      if ((BasicPropertiesEnum.COMMENTS.equals(m_prop.getBasicProperty()) ||
          BasicPropertiesEnum.REVISION_COMMENTS.equals(m_prop.getBasicProperty()))
          && !m_positive)
         m_Operator = "=";
      else
         m_Operator = op;

      m_considerCase = considerCase;
   }

   public FilterSqlImpl(boolean value, SearchProperty prop, String op) throws LibraryException
   {
      SearchableTypesEnum searchableType = prop.getType();
      if (searchableType != SearchableTypesEnum.BOOLEAN)
         throw new IllegalArgumentException("The SearchProperty" +
                                   " is not BOOLEAN type, cannot create Filter with" +
                                   " boolean value");

      m_prop = prop;
      m_boolValue = value;
      m_Operator = op;
      m_positive = !"!=".equals(op);
   }

   public FilterSqlImpl(Calendar value, SearchProperty prop, String op) throws LibraryException
   {
      SearchableTypesEnum searchableType = prop.getType();
      if (searchableType != SearchableTypesEnum.DATE)
         throw new IllegalArgumentException("The SearchProperty" +
                                   " is not DATE type, cannot create Filter with" +
                                   " Calendar value");

      m_prop = prop;
      m_dateValue = value;
      m_Operator = op;
      if("!=".equals(op))
      {
         m_positive = false;
      }
      else
      {
         m_positive = true;
      }
   }

   public FilterSqlImpl(int value, SearchProperty prop, String op) throws LibraryException
   {
      SearchableTypesEnum searchableType = prop.getType();
      if (prop.getType() != SearchableTypesEnum.NUMBER)
         throw new IllegalArgumentException("The SearchProperty" +
                                   " is not NUMBER type, cannot create Filter with" +
                                   " int value");

      m_prop = prop;
      m_numValue = value;
      m_Operator = op;
      if("!=".equals(op))
      {
         m_positive = false;
      }
      else
      {
         m_positive = true;
      }
   }

   /**
    * Leaves every field at its default; both subclass constructors reach this one implicitly and
    * set their own fields.
    */
   public FilterSqlImpl()
   {
   }

   public String getStringValue()
   {
      return m_strValue;
   }

   public Calendar getDateValue()
   {
      return m_dateValue;
   }

   public int getIntValue()
   {
      return m_numValue;
   }

   public boolean getBooleanValue()
   {
      return m_boolValue;
   }

   /**
    * A null locale leaves the language and country test out of the fragment.
    */
   public SqlSegment generate() throws LibraryException
   {
      return generateInternal(null);
   }

   protected SqlSegment generate(Locale locale) throws LibraryException
   {
      return generateInternal(locale);
   }

   private SqlSegment generateInternal(Locale locale) throws LibraryException
   {
      // m_prop must be set; a filter built with the no-argument constructor fails here with
      // NullPointerException.
      SearchableTypesEnum searchableType = m_prop.getType();
      List<SqlParameter> params = new ArrayList<SqlParameter>();
      String seg = "";

      switch (searchableType)
      {
         case STRING:
            // Without considerCase both the bound value and the column are upper-cased, so "abc"
            // with = matches stored "ABC" or "Abc".
            SqlParameter param = new SqlParameter(
                     m_considerCase ? m_strValue : m_strValue.toUpperCase());
            params.add(param);

            seg = " (select 1 from " + getSearchViewName()
               + " where revision_guid = v.revision_guid and " 
               + getPropNameClause(m_prop.getName()) +
                  ((m_considerCase)?"property_value":"upper(property_value)")
               + " "
               + m_Operator + " " + "{0}" + "" + getLocaleClause(locale) + ") ";
            break;

         case NUMBER:
            // NUMBER, BOOLEAN and DATE share one shape and never add the locale clause; only
            // STRING calls getLocaleClause.
            param = new SqlParameter(m_numValue);
            params.add(param);

            seg =  " (select 1 from " + getSearchViewName()
                + " where revision_guid = v.revision_guid and "
                + "property_name = ''" + m_prop.getName() + "'' and "
                + "property_value " + m_Operator
                + " {0}" + ") ";
            break;

         case BOOLEAN:
            param = new SqlParameter(m_boolValue);
            params.add(param);

            seg =  " (select 1 from " + getSearchViewName()
                    + " where revision_guid = v.revision_guid and "
                    + "property_name = ''" + m_prop.getName() + "'' and "
                    + "property_value " + m_Operator
                    + " {0}" + ") ";
            break;

         case DATE:
            param = new SqlParameter(m_dateValue);
            params.add(param);

            // property_value is parsed with the mask DD MM YYYY HH24 MI SS and compared to the
            // bound value parsed with the same mask, so the operator compares dates rather than
            // text.
            seg =  " (select 1 from " + getSearchViewName()
                    + " where revision_guid = v.revision_guid and "
                    + "property_name = ''" + m_prop.getName() + "'' and "
                    + "to_date(property_value, ''DD MM YYYY HH24 MI SS'') " + m_Operator + " "
                    + "to_date({0}" + ", ''DD MM YYYY HH24 MI SS'')" + ") ";

            break;

         default:
            throw new IllegalArgumentException(
                        "Only types NUMBER, STRING, DATE and BOOLEAN are supported");
      }

      // MessageFormat turns each '' into one ' and keeps {0} as the slot for the single parameter
      // added above.
      MessageFormat format = new MessageFormat(seg);
      SqlSegment sqlSegment = new SqlSegment(params, format);

      return sqlSegment;
   }

    protected String getPropNameClause(String propName)
    {
        String clause = null;
        // COMMENTS and REVISION_COMMENTS are looked up under COMMENTS_TEXT and
        // REVISION_COMMENTS_TEXT; every other name is used as given, and the match is exact and
        // case sensitive.
        if (propName.equals("COMMENTS"))
        {
            clause = "property_name = ''COMMENTS_TEXT'' and ";
        }
        else if (propName.equals("REVISION_COMMENTS"))
        {
            clause = "property_name = ''REVISION_COMMENTS_TEXT'' and ";
        }
        else
        {
            clause = "property_name = ''" + propName + "'' and ";
        }

        return clause;
    }

    protected String getLocaleClause(Locale locale) {
        String localeClause = "";
        // Applies only when a locale is given and the property is localizable.
        if (locale != null && m_prop.isLocalizable()) {
           String lang = locale.getLanguage();
           String country = " ";
           // English always matches the blank country code
           if (!lang.equals("en"))
           {
                country = locale.getCountry();
           }
           // Example: Locale.FRANCE gives " and language_code = 'fr' and country_code = 'FR' "
           // once formatted, while Locale.US gives a single space as country_code.
           localeClause =  " and language_code = ''" + lang +  "''" + " and country_code = ''" + country +  "'' ";
        }
        return localeClause;
    }

   public String getOperator()
   {
      return m_Operator;
   }

   public boolean isPositive()
   {
      return m_positive;
   }
}

/*
 * Holds the state of one search-filter row for a library search region: the searched property, its
 * searchable type, an operator, one or two string values, an OR list of allowed values, and
 * active, rendered and visible flags. An instance is built in one of three ways: from a basic
 * property enum, which picks the default operator and OR choices; from an existing search Filter,
 * which ingestFilter reads back into operator and string values; or from a canonical name and CMDB
 * type, whose searchable type is looked up through the EntityModel bean. setOperator, setValue1,
 * setValue2 and setOrList recompute the active flag as a side effect, and setOperator reads
 * m_type, so the type must be set before the operator. Per-type operator sets and the OR choice
 * lists are static and shared by every instance; the application list is filled lazily from the
 * entity model on first use.
 */
package oracle.sysman.core.pagemodel.dlib.region;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.sysman.cmdb.api.CmdbException;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.core.dlib.DLibConstants;
import oracle.sysman.core.dlib.DLibException;
import oracle.sysman.core.model.dlib.EntityModel;
import oracle.sysman.core.pagemodel.dlib.PageUtil;
import oracle.sysman.core.pagemodel.dlib.rsc.DLibPageRsrc;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.dlib.api.Application;
import oracle.sysman.provision.dlib.api.EntityProperty;
import oracle.sysman.provision.dlib.api.EntityRevisionStatus;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.search.BasicPropertiesEnum;
import oracle.sysman.provision.dlib.search.BetweenFilter;
import oracle.sysman.provision.dlib.search.DescendentFilter;
import oracle.sysman.provision.dlib.search.Filter;
import oracle.sysman.provision.dlib.search.InFilter;
import oracle.sysman.provision.dlib.search.MatchesFilter;
import oracle.sysman.provision.dlib.search.SearchProperty;
import oracle.sysman.provision.dlib.search.SearchableTypesEnum;

public class FilterData
{
   /*
    * Value used to search entity model instances
    */
   private SearchableTypesEnum m_type;
   /**
    * Operator chosen for this row; setOperator also updates m_active from it.
    */
   private OperatorsEnum m_operator;
   private String m_value1;
   private String m_value2;
   /**
    * Basic property searched; null for rows built only from entity-property data.
    */
   private DLibBasicPropertiesEnum m_prop;
   private String m_propDisplayName;
   /**
    * Values the user allows for OR-style properties (maturity, entity type, status, application);
    * it may be a shared static list, so it is replaced rather than edited in place by setOrList.
    */
   private List<String> m_orList;

   /**
    * True when the row searches a basic property rather than an entity property.
    */
   private boolean  m_basic;

   /*
    * Flags used to determine internal status.
    */
   private boolean  m_active = false;
   /**
    * Controls whether the filter panel is drawn at all, independently of m_filterVisible, which
    * records whether the user asked to see it.
    */
   private boolean  m_filterRendered = true;
   private boolean  m_filterVisible = true;

   /*
    * Entity property support
    */
   private EntityProperty m_entityProperty;
   /**
    * Entity-property identity recorded by setEPFields; these stay null for basic-property rows.
    */
   private CanonicalName m_EPCanonicalName;
   private CmdbTypeName m_EPCmdbTypeName;
   private String m_EPDisplayName;
   
   // used to pass filters to region
   private Filter m_filter = null;  

   /**
    * Used only by clone, which fills every field itself.
    */
   private FilterData()
   {
     
   }
   /**
    * Initialize a new basic filter with a deafult operator and list
    * of types that are accepted for OR based filters.
    *
    * @param prop
    */
   public FilterData(DLibBasicPropertiesEnum prop)
   {
      // m_type must be assigned before setOperator, which branches on it.
      this.m_type = prop.getType();
      this.m_active = false;
      this.m_basic = true;
      this.m_prop = prop;
      this.setOperator(prop.getDefaultOperator());
      // Only these four properties get an OR list; for any other property m_orList stays null.
      if (prop.equals(DLibBasicPropertiesEnum.MATURITY_STATUS))
      {
         this.m_orList = FilterData.getSupportedMaturityFilters();
      }
      else if (prop.equals(DLibBasicPropertiesEnum.ENTITY_TYPE))
      {
         this.m_orList = FilterData.getSupportedTypeFilters();
      }
      else if (prop.equals(DLibBasicPropertiesEnum.STATUS))
      {
         this.m_orList = FilterData.getSupportedStatusFilters();
      }
      else if(prop.equals(DLibBasicPropertiesEnum.APPLICATION))
      {
        // Instance call because the application list is loaded through the entity model bean.
        this.m_orList = this.getSupportedAppFilters();
      }
   }

   public FilterData(Filter filter, boolean visible)
   {
      // A row built from an existing filter starts active, since the filter already carries search
      // data.
      this.m_active = true;
      if (filter instanceof DescendentFilter)
      {
         // For a DescendentFilter only the filter itself is kept; type, property, operator and
         // values stay unset and m_filterVisible keeps its default.
         m_filter = filter;
      }
      else
      {
        m_filter = filter;
        SearchProperty sp = filter.getProperty();
        if (sp == null)
        {
          throw new IllegalArgumentException("improperly initialized filter");
        }

        try
        {
          m_type = sp.getType();
        }
        catch(LibraryException _le)
        {
          throw new IllegalArgumentException("error getting type of filter");
        }
        m_basic = sp.isBasic();
        if (m_basic)
        {
          BasicPropertiesEnum prop = sp.getBasicProperty();
          // Properties that identify or scope a particular revision are rejected, so an incoming
          // filter on any of these five fails construction.
          EnumSet<BasicPropertiesEnum> unsupportedProps = 
            EnumSet.of(BasicPropertiesEnum.CANONICAL_NAME, 
                       BasicPropertiesEnum.REVISION_URN,
                       BasicPropertiesEnum.ENTITY_URN,
                       BasicPropertiesEnum.VISIBILITY,
                       BasicPropertiesEnum.PARENT_REV_URN);

          if (unsupportedProps.contains(prop))
          {
            throw new IllegalArgumentException("The property " + prop.getName() 
                               + " is not searchable from this region");
          }
  
          // Mapping is by constant name, so valueOf throws IllegalArgumentException if
          // DLibBasicPropertiesEnum has no constant with the same name as the basic property.
          this.m_prop = DLibBasicPropertiesEnum.valueOf(sp.getBasicProperty().name());
  
          ingestFilter(filter);
        }
        else
        {
          /* entity property based filter */
          EntityProperty entProp = sp.getEntityProperty(); 
          CanonicalName canName = sp.getCanonicalName();
          if (entProp == null || canName == null)
          {
            throw new IllegalArgumentException("filter does not have EntityProperty or"
               + " CanonicalName set properly. "
               + "Use SearchProperty(EntityProperty, CanonicalName)");
          }
          LocalizableString ls = entProp.getDisplayName();
          // The display name is resolved once, in the page locale at construction time.
          String dispName = ls.getLocalizedString(PageUtil.getLocale());

          try
          {
            // setEPFields sets m_type and a default operator; ingestFilter then overwrites the
            // operator with the one carried by the filter.
            setEPFields(canName, entProp.getPropertyType().getCmdbTypeName(), dispName);
          }
          catch(LibraryException _le)
          {
            throw new IllegalArgumentException("Error extracting type information", _le);
          }
          catch(CmdbException _ce)
          {
            throw new IllegalArgumentException("Error extracting type information", _ce);
          }
          ingestFilter(filter);
        }
      
        m_filterVisible = visible;
      }
   }

   /**
    * Builds an entity-property row without a Filter; it starts inactive and non-basic, with the
    * default operator for the looked-up type.
    */
   public FilterData(CanonicalName canonicalName, CmdbTypeName cmdbTypeName, String displayName)
   {
     try
     {
       setEPFields(canonicalName, cmdbTypeName, displayName);
     }
     catch(LibraryException _le)
     {
       throw new IllegalArgumentException("Error extracting type information", _le);
     }
     catch(CmdbException _ce)
     {
       throw new IllegalArgumentException("Error extracting type information", _ce);
     }
   }

   // enum's

   public static enum RevisionFilterType
   {
      LATEST_REVISION, ALL_REVISION, BETWEEN_REVISION, IS_REVISION;
   }

   public static enum StatusFilter
   {
      INCOMPLETE, READY, UPLOADING;
   }

   public static enum MaturityFilter
   {
      PRODUCTION, BETA, UNTESTED;
   }

   public static enum TypeFilter
   {
      /**
       * Each constant carries a resource key that getLabel resolves in the page locale.
       */
      PACKAGE("SEARCH_TYPE_PACKAGE_KEY"), PROCEDURE("SEARCH_TYPE_PROCEDURE_KEY"), PROFILE(
            "SEARCH_TYPE_PROFILE_KEY"), DIRECTIVE("SEARCH_TYPE_DIRECTIVE_KEY");

      /**
       * Holds the name of the resoure key
       */
      private String m_rsc;

      TypeFilter(String rsc)
      {
        m_rsc = rsc;
      }

      /**
       * Loads the bundle on every call, so the label follows the locale of the current page;
       * getString throws MissingResourceException if the key is absent.
       */
      public String getLabel()
      {
        Locale locale = PageUtil.getLocale();
        ResourceBundle rb = ResourceBundle.getBundle(DLibPageRsrc.class.getName(),
              locale);
        return rb.getString(m_rsc);
      }
   }

   public static enum OperatorsEnum
   {
      /**
       * Each key follows the pattern SEARCH_OPER_<name>_KEY, which getTranslated relies on when it
       * builds a key from an operator name.
       */
      CONTAINS("SEARCH_OPER_CONTAINS_KEY"),
      EQUALS("SEARCH_OPER_EQUALS_KEY"),
      NOTCONTAINS("SEARCH_OPER_NOTCONTAINS_KEY"),
      NOTEQUALS("SEARCH_OPER_NOTEQUALS_KEY"),
      GREATERTHAN("SEARCH_OPER_GREATERTHAN_KEY"),
      LESSTHAN("SEARCH_OPER_LESSTHAN_KEY"),
      BETWEEN("SEARCH_OPER_BETWEEN_KEY"),
      NOTBETWEEN("SEARCH_OPER_NOTBETWEEN_KEY"),
      AFTER("SEARCH_OPER_AFTER_KEY"),
      BEFORE("SEARCH_OPER_BEFORE_KEY"),
      DONTCARE("SEARCH_OPER_DONTCARE_KEY"),
      TRUE("SEARCH_OPER_TRUE_KEY"),
      FALSE("SEARCH_OPER_FALSE_KEY"),
      IN("SEARCH_OPER_IN_KEY");

      private String mm_key;

      OperatorsEnum(String key)
      {
         this.mm_key = key;
      }

      public String getKey()
      {
         return mm_key;
      }
   }

   // Operator Sets which is of type Enum

   private static EnumSet<OperatorsEnum> m_stringOperators;
   private static EnumSet<OperatorsEnum> m_booleanOperators;
   private static EnumSet<OperatorsEnum> m_numberOperators;
   private static EnumSet<OperatorsEnum> m_dateOperators;

   // a list of ORed filters

   private static List<String> m_revOperators = new ArrayList<String>();

   private static List<String> m_matFilters = new ArrayList<String>();

   private static List<String> m_statFilters = new ArrayList<String>();

   private static List<String> m_typeFilters = new ArrayList<String>();

   /**
    * Filled lazily by getSupportedAppFilters and guarded by synchronizing on the list itself.
    */
   private static List<String> m_appFilters = new ArrayList<String>();

   /*
    * Initialize the Operator Sets once per class loading
    */

   static
   {
      // Within a single class initialization these fields are still null and the lists empty, so
      // the checks always pass on first load.
      if (m_stringOperators == null)
      {
         FilterData.m_stringOperators = EnumSet.of(
               OperatorsEnum.CONTAINS,
               OperatorsEnum.EQUALS,
               OperatorsEnum.NOTCONTAINS,
               OperatorsEnum.NOTEQUALS);
      }

      if (m_numberOperators == null)
      {
         FilterData.m_numberOperators = EnumSet.of(
               OperatorsEnum.GREATERTHAN,
               OperatorsEnum.LESSTHAN,
               OperatorsEnum.BETWEEN,
               OperatorsEnum.NOTBETWEEN,
               OperatorsEnum.EQUALS,
               OperatorsEnum.NOTEQUALS);
      }

      if (m_dateOperators == null)
      {
         FilterData.m_dateOperators = EnumSet.of(
               OperatorsEnum.AFTER,
               OperatorsEnum.BEFORE,
               OperatorsEnum.BETWEEN,
               OperatorsEnum.NOTBETWEEN);
      }

      if (m_booleanOperators == null)
      {
         FilterData.m_booleanOperators = EnumSet.of(
               OperatorsEnum.DONTCARE,
               OperatorsEnum.TRUE,
               OperatorsEnum.FALSE);
      }

      if (m_revOperators.size() > 0)
      {
         m_revOperators.clear();
      }
      // EnumSet iterates in declaration order, so the list is LATEST_REVISION, ALL_REVISION,
      // BETWEEN_REVISION, IS_REVISION and getDefaultRevOperator returns LATEST_REVISION.
      EnumSet<RevisionFilterType> eRevSet = EnumSet.allOf(RevisionFilterType.class);
      for (RevisionFilterType rev : eRevSet)
      {
         m_revOperators.add(rev.name());
      }

      if (m_statFilters.size() > 0)
      {
         m_statFilters.clear();
      }
      EnumSet<StatusFilter> eStatSet = EnumSet.allOf(StatusFilter.class);
      for (StatusFilter stat : eStatSet)
      {
         m_statFilters.add(stat.name());
      }

      if (m_matFilters.size() > 0)
      {
         m_matFilters.clear();
      }
      EnumSet<MaturityFilter> eMatSet = EnumSet.allOf(MaturityFilter.class);
      for (MaturityFilter mat : eMatSet)
      {
         m_matFilters.add(mat.name());
      }

      if (m_typeFilters.size() > 0)
      {
         m_typeFilters.clear();
      }
      EnumSet<TypeFilter> eTypeSet = EnumSet.allOf(TypeFilter.class);
      for (TypeFilter type : eTypeSet)
      {
         m_typeFilters.add(type.name());
      }

   }

   /**
    * Get default operator given the MC model type of property
    */
   static String getDefaultOperatorGivenSearchableType(SearchableTypesEnum type)
   {
      // Types other than the four listed fall back to DLibConstants.SEARCH_CONST_EQUALS.
      String result = DLibConstants.SEARCH_CONST_EQUALS;
      switch (type)
      {
      case STRING:
         result = FilterData.getDefaultStringOperator();
         break;
      case NUMBER:
         result = FilterData.getDefaultNumberOperator();
         break;
      case BOOLEAN:
          result = FilterData.getDefaultBooleanOperator();
         break;
      case DATE:
          result = FilterData.getDefaultDateOperator();
         break;
      default:
         break;
      }
      return result;
   }

   // getters

   public String getType()
   {
      return m_type.name();
   }

   public String getOperator()
   {
      return m_operator.name();
   }

   public String getValue1()
   {
      return m_value1;
   }

   public String getValue2()
   {
      return m_value2;
   }

   public String getProperty()
   {
      return m_prop.name();
   }

   public DLibBasicPropertiesEnum getPropertyEnum()
   {
      return m_prop;
   }

   /**
    * Returns list of string operator given an operator set
    */
   private static List<String> getTypeOperatorsInString(EnumSet<OperatorsEnum> set)
   {
      // A new list is built on each call, in the enum's declaration order rather than the order
      // given to EnumSet.of; the number set, for example, yields EQUALS, NOTEQUALS, GREATERTHAN,
      // LESSTHAN, BETWEEN, NOTBETWEEN.
      List<String> ops = new ArrayList<String>();
      for (OperatorsEnum op : set)
      {
         ops.add(op.name());
      }
      return ops;
   }

   public boolean isBasic()
   {
      return m_basic;
   }

   // setters

   public void setType(String type)
   {
     // valueOf throws IllegalArgumentException for a name that is not a SearchableTypesEnum
     // constant.
     m_type = SearchableTypesEnum.valueOf(type);

   }
   
   public void setOperator(String operator)
   {
      // An unknown operator name throws IllegalArgumentException before any state changes.
      m_operator = OperatorsEnum.valueOf(operator);

      /* For boolean filter decide to active it if a value is provided */
      if (m_type.equals(SearchableTypesEnum.BOOLEAN))
      {
         // Boolean rows are active only for TRUE or FALSE; any other operator on a boolean row
         // leaves m_active as it was.
         if (m_operator.equals(OperatorsEnum.DONTCARE))
            this.setActive(false);
         else if (m_operator.equals(OperatorsEnum.TRUE)
               || m_operator.equals(OperatorsEnum.FALSE))
            this.setActive(true);
      }

      /* For Between filter - decide to active it if a value is provided */
      else if (m_operator.equals(OperatorsEnum.BETWEEN)
            || m_operator.equals(OperatorsEnum.NOTBETWEEN))
      {
         // For a range, activity depends on the upper value alone; operators other than BETWEEN
         // and NOTBETWEEN on non-boolean rows leave m_active unchanged.
         if (m_value2 != null && !(m_value2.equals("")))
            this.setActive(true);
         else
            this.setActive(false);
      }
   }

   public void setValue1(String value1)
   {
      m_value1 = value1;

      // Any non-empty value activates the row whatever the operator, so call order matters: with
      // BETWEEN, value1 "5" then value2 "" ends inactive, while value2 "9" then value1 "" also
      // ends inactive.
      if (m_value1 != null && !(m_value1.equals("")))
         this.setActive(true);
      else
         this.setActive(false);
   }

   public void setValue2(String value2)
   {
      // Only range operators let the second value change m_active; setValue2 reads m_operator, so
      // an operator must already be set.
      m_value2 = value2;
      /* For in-between filter */
      if (m_operator.equals(OperatorsEnum.BETWEEN)
            || m_operator.equals(OperatorsEnum.NOTBETWEEN))
      {
         if (m_value2 != null && !(m_value2.equals("")))
            this.setActive(true);
         else
            this.setActive(false);
      }
   }

   public void setProperty(String prop)
   {
      this.m_prop = DLibBasicPropertiesEnum.valueOf(prop);

   }

   public void setBasic(boolean basic)
   {
      m_basic = basic;
   }

   // getters for default operators

   /**
    * @return Default getter for string type basic properties
    */
   public static String getDefaultStringOperator()
   {
      // These defaults match getDefaultOperatorGivenSearchableType: CONTAINS for strings, AFTER
      // for dates, DONTCARE for booleans, GREATERTHAN for numbers.
      return FilterData.OperatorsEnum.CONTAINS.name();
   }

   /**
    * @return Default getter for date type basic properties
    */
   public static String getDefaultDateOperator()
   {
      return FilterData.OperatorsEnum.AFTER.name();
   }

   /**
    * @return Default getter for boolean type basic properties
    */
   public static String getDefaultBooleanOperator()
   {
      return FilterData.OperatorsEnum.DONTCARE.name();
   }

   /**
    * @return Default getter for number type basic properties
    */
   public static String getDefaultNumberOperator()
   {
      return FilterData.OperatorsEnum.GREATERTHAN.name();
   }

   public static String getDefaultRevOperator()
   {
      // First entry of the revision list, LATEST_REVISION.
      return FilterData.m_revOperators.get(0);
   }

   // getters for supported operators

   public static List<String> getSupportedStringOperators()
   {
      List<String> ops = FilterData
            .getTypeOperatorsInString(FilterData.m_stringOperators);
      return ops;
   }

   public static List<String> getSupportedNumberOperators()
   {
      List<String> ops = FilterData
            .getTypeOperatorsInString(FilterData.m_numberOperators);
      return ops;
   }

   public static List<String> getSupportedBooleanOperators()
   {
      List<String> ops = FilterData
            .getTypeOperatorsInString(FilterData.m_booleanOperators);
      return ops;
   }

   public static List<String> getSupportedDateOperators()
   {
      List<String> ops = FilterData
            .getTypeOperatorsInString(FilterData.m_dateOperators);
      return ops;
   }

   public static List<String> getSupportedRevOperators()
   {
      return m_revOperators;
   }

   public static List<String> getSupportedMaturityFilters()
   {
      return m_matFilters;
   }

   public static List<String> getSupportedTypeFilters()
   {
      return m_typeFilters;
   }

   public static List<String> getSupportedStatusFilters()
   {
     // Unlike the other choice lists this one is rebuilt on each call from EntityRevisionStatus,
     // so its size in setOrList is the number of revision status constants.
     EnumSet<EntityRevisionStatus> allStatus = EnumSet.allOf(EntityRevisionStatus.class);
     List<String> listStatus = new ArrayList<String>();
     for(EntityRevisionStatus curr : allStatus)
     {
       listStatus.add(curr.name());
     }
     return listStatus;
   }

   public List<String> getSupportedAppFilters()
   {
     // Only the first caller with an empty list loads applications; later calls return the cached
     // list, even if applications change afterwards.
     synchronized (m_appFilters)
     {
     if (m_appFilters.size() > 0)
       return m_appFilters;
     EntityModel eModel = getEntityModel();
     try
     {
       Iterable<Application> apps = eModel.getApplications();
       for (Application app : apps)
       {
         m_appFilters.add(app.getName());
       }
     }
     catch (DLibException ex)
     {
       // A load failure is rethrown unchecked; names already added stay in the list, and without
       // NOT_SPECIFIED.
       throw new RuntimeException(ex);
     }
     // NOT_SPECIFIED is always appended after a successful load, so the list is non-empty
     // afterwards even if no applications exist, and the model is not queried again.
     m_appFilters.add("NOT_SPECIFIED");
     return m_appFilters;
     }
   }

   public static String getTranslated(String ID, Locale locale)
   {
      ResourceBundle rb = ResourceBundle.getBundle(
            DLibPageRsrc.class.getName(), locale);
      // Builds the same key as OperatorsEnum.getKey, for example ID "BETWEEN" gives
      // SEARCH_OPER_BETWEEN_KEY.
      return rb.getString("SEARCH_OPER_" + ID + "_KEY");
   }

   public void setActive(boolean active)
   {
      m_active = active;
   }

   public boolean isActive()
   {
      return m_active;
   }

   public List<String> getOrList()
   {
      return m_orList;
   }

   public void setOrList(List<String> lst)
   {
      /* Based on the selected subfilters, decide if to active */
      int num;
      // The count of all available choices decides activity; rows on other properties return here
      // without storing the list.
      if (m_prop.equals(DLibBasicPropertiesEnum.MATURITY_STATUS))
         num = getSupportedMaturityFilters().size();
      else if (m_prop.equals(DLibBasicPropertiesEnum.STATUS))
         num = getSupportedStatusFilters().size();
      else if (m_prop.equals(DLibBasicPropertiesEnum.ENTITY_TYPE))
         num = getSupportedTypeFilters().size();
      else if (m_prop.equals(DLibBasicPropertiesEnum.APPLICATION))
        num = getSupportedAppFilters().size();
      else
         return;
      // Selecting fewer than all choices restricts the search, so the row becomes active; for
      // maturity with three choices, PRODUCTION and BETA gives 2 < 3 and active, while all three
      // gives inactive.
      if (lst.size() < num)
         this.m_active = true;
      else 
        this.m_active = false;

      this.m_orList = lst;
   }

   /**
    * @param name Set the display name of the property 
    */
   public void setPropertyDisplayName(String name)
   {
      m_propDisplayName = name;
   }
   
   /**
    * @return display name of the property. 
    */
   public String getPropertyDisplayName()
   {
      // Falls back to the enum constant name when no display name was given.
      if (m_propDisplayName != null) return (m_propDisplayName);
      else return (m_prop.name());
   }

   /**
    * Determines whether the filter should be displayed or not.
    * @return boolean whether to show the filter panel
    */
   public boolean isFilterRendered()
   {
     return m_filterRendered;
   }
   
   /**
    * Determines whether the filter should be displayed or not.
    * @param rendered whether to show the filter panel
    */   
   public void setFilterRendered(boolean rendered)
   {
     m_filterRendered = rendered;
   }

   /**
    * indicates weather user wishes to see filter or not. The UI takes care of showing a filter
    * if the search data for it has previously been set.
    * @return true if user wishes to see filter
    */
   public boolean isFilterVisible()
   {
     return m_filterVisible;
   }

   /**
    * used to indicate whether the user wishes to see filter, even if there is no 
    *   associated search data
    * @param b true if user wishes to see filter
    */
   public void setFilterVisible(boolean b)
   {
     m_filterVisible = b;
   }

   /*
    * begin entity property support
    *   based on CMDB type names 
    */
   public void setEntityProperty(EntityProperty prop)
   {
     /*
      * reset the type and default operator to match the new property
      */

     try
     {
       // The new property's CMDB type is mapped to a searchable type, which decides the default
       // operator.
       EntityModel model = this.getEntityModel();
       CmdbTypeName cmdbTypeName = prop.getPropertyType().getCmdbTypeName();
       SearchableTypesEnum type = model.getTypeGivenCmdbType(cmdbTypeName);

       m_type = type;
       // If the lookup throws, m_entityProperty, m_type and the operator keep their previous
       // values and the caller gets an IllegalArgumentException.
       this.setOperator(getDefaultOperatorGivenSearchableType(m_type));
       // Assigned last, so m_entityProperty changes only after the type lookup succeeds.
       m_entityProperty = prop;
     }
     catch(LibraryException _le)
     {
       throw new IllegalArgumentException("Error extracting type information", _le);
     }
     catch(CmdbException _ce)
     {
       throw new IllegalArgumentException("Error extracting type information", _ce);
     }
   }

   private void setEPFields(CanonicalName canonicalName, 
                            CmdbTypeName cmdbTypeName,
                            String displayName)
     throws LibraryException, CmdbException
   {
     // These three fields are stored before the lookup, so they keep the new values even when the
     // lookup throws and m_type stays unchanged.
     m_EPCanonicalName = canonicalName;
     m_EPCmdbTypeName  = cmdbTypeName;
     m_EPDisplayName   = displayName;

     EntityModel model = this.getEntityModel();
     SearchableTypesEnum type = model.getTypeGivenCmdbType(cmdbTypeName);
     
     m_type  = type;
     // Going through setOperator also applies its activity rules for the new type.
     this.setOperator(getDefaultOperatorGivenSearchableType(m_type));
   }

   /**
    * @return EntityProperty, according to region configuration
    *      (null) if basic or custom property being used
    */
   public EntityProperty getEntityProperty()
   {
     return (m_entityProperty);
   }

   /**
    * @return CanonicalName, according to region configuration
    *      (null) if basic or custom property being used
    */
   public CanonicalName getEPCanonicalName()
   {
     return (m_EPCanonicalName);
   }

   /**
    * @return CmdbTypeName, according to region configuration
    *      (null) if basic or custom property being used
    */
   public CmdbTypeName getEPCmdbTypeName()
   {
     return (m_EPCmdbTypeName);
   }

   /**
    * @return String, a display name, according to region configuration
    *      (null) if basic or custom property being used
    */
   public String getEPDisplayName()
   {
     return (m_EPDisplayName);
   }
   /*
    * end entity property support 
    */

   /**
    * @return the filter given to this FilterData. 
    */
   public Filter getFilter()
   {
      return m_filter;
   }

   /*
    * Shallow copy of all fields.
    */
   @Override
   public FilterData clone()
   {
     // The copy shares m_orList, m_filter and the entity-property objects with this instance, so
     // editing the contents of the OR list affects both, while setOrList on one replaces only its
     // own reference.
     FilterData result = new FilterData();

     result.m_type = this.m_type;
     result.m_operator = this.m_operator;
     result.m_value1 = this.m_value1;
     result.m_value2 = this.m_value2;
     result.m_prop = this.m_prop;
     result.m_propDisplayName = this.m_propDisplayName;
     result.m_orList = this.m_orList;
     result.m_basic = this.m_basic;
     result.m_active = this.m_active;
     result.m_filterRendered = this.m_filterRendered;
     result.m_filterVisible = this.m_filterVisible;
     result.m_entityProperty = this.m_entityProperty;
     result.m_EPCanonicalName = this.m_EPCanonicalName;
     result.m_EPCmdbTypeName = this.m_EPCmdbTypeName;
     result.m_EPDisplayName = this.m_EPDisplayName;
     result.m_filter = this.m_filter;

     return (result);
   }
   
   /*
    * ----------------------------------------------------------------------------
    * Private helpers
    */
   /**
    * used to get the model to translate cmdbTypeName to SearchableTypesEnum
    * @return EntityModel 
    */
   private EntityModel getEntityModel()
   {
     // Fetched from the page's bean registry by name on each call rather than cached in the
     // instance.
     EntityModel model = (EntityModel) PageUtil.getEMObject(DLibConstants.ENTITY_MODEL_BEAN);
     return (model);
   }

   private OperatorsEnum getOperatorGivenFilter(Filter flt)
     throws LibraryException
   {
     String symbol = flt.getOperator();
     // A symbol other than the four handled falls through to EQUALS.
     OperatorsEnum result = OperatorsEnum.EQUALS;
     SearchableTypesEnum type = flt.getProperty().getType();

     // The same symbol maps by type, for example ">" on a NUMBER gives GREATERTHAN and on a DATE
     // gives AFTER; any other type is rejected.
     if (symbol.equals(">")) {
       if (type.equals(SearchableTypesEnum.NUMBER))
         result = OperatorsEnum.GREATERTHAN;
       else if (type.equals(SearchableTypesEnum.DATE))
         result = OperatorsEnum.AFTER;
       else
         throw new IllegalArgumentException("Greater than, or After filter on inappropriate type");
     }
     else if (symbol.equals("<")) {
       if (type.equals(SearchableTypesEnum.NUMBER))
         result = OperatorsEnum.LESSTHAN;
       else if (type.equals(SearchableTypesEnum.DATE))
         result = OperatorsEnum.BEFORE;
       else
         throw new IllegalArgumentException("Greater than, or After filter on inappropriate type");
     }
     else if (symbol.equals("="))
     {
       if (type.equals(SearchableTypesEnum.BOOLEAN))
       {
         // For booleans "=" carries the value in the operator itself, TRUE or FALSE, and no value
         // string is kept.
         boolean val = flt.getBooleanValue();
         if (val)
           result = OperatorsEnum.TRUE;
         else
           result = OperatorsEnum.FALSE;
       }
       else
         result = OperatorsEnum.EQUALS;
     }
     else if (symbol.equals("!="))
     {
       result = OperatorsEnum.NOTEQUALS;
     }
     
     return (result);
   }

   private String getValueGivenFilter(Filter flt)
     throws LibraryException
   {
     // BOOLEAN and any other unlisted type leave the value empty.
     String value = "";
     SearchableTypesEnum type = flt.getProperty().getType();

     switch (type)
     {
       case STRING : value = flt.getStringValue(); break;
       // A number becomes its decimal text, for example 42 gives "42".
       case NUMBER : value = ""  + flt.getIntValue(); break;
       case DATE : value = calToStr(flt.getDateValue()); break;
     }
     return (value);
   }

   private String calToStr(java.util.Calendar calDate)
   {
     // Formats as month/day/year, for example 03/07/2021, in the JVM default time zone through a
     // new formatter on each call.
     java.text.DateFormat dfm = new java.text.SimpleDateFormat("MM/dd/yyyy");
     java.util.Date date = calDate.getTime();
     String result = dfm.format(date);
     return (result);
   }

   private void ingestFilter(Filter filter)
   {
     // Range filters are only accepted on NUMBER or DATE rows and fill both values from the lower
     // and upper bounds.
     if (filter instanceof BetweenFilter) {
       boolean pst = ((BetweenFilter)filter).isPositive();
       m_operator = pst ? OperatorsEnum.BETWEEN : OperatorsEnum.NOTBETWEEN;
       if (m_type.equals(SearchableTypesEnum.NUMBER))
       {
         m_value1 = "" + ((BetweenFilter)filter).getNumLowerBound();
         m_value2 = "" + ((BetweenFilter)filter).getNumUpperBound();
       }
       else if (m_type.equals(SearchableTypesEnum.DATE))
       {
         m_value1 = calToStr(((BetweenFilter)filter).getDateLowerBound());
         m_value2 = calToStr(((BetweenFilter)filter).getDateUpperBound());
       }
       else
         throw new IllegalArgumentException("Between filter created on inappropriate types");
     }
     else if (filter instanceof MatchesFilter) {
       // A matches filter becomes CONTAINS or NOTCONTAINS, depending on whether it is positive.
       boolean pst = ((MatchesFilter)filter).isPositive();
       m_operator = pst ? OperatorsEnum.CONTAINS : OperatorsEnum.NOTCONTAINS;
       m_value1 = ((MatchesFilter)filter).getValue();
     }
     else if (filter instanceof InFilter) {
       throw new IllegalArgumentException("This region does not support InFilter");
     }
     else
     {
       try
       {
         // Plain comparison filters first get an operator and value from their symbol and type.
         m_operator = getOperatorGivenFilter(filter);
         m_value1 = getValueGivenFilter(filter);
         SearchProperty sprop = filter.getProperty();
         if (sprop != null && sprop.isBasic()){
           DLibBasicPropertiesEnum prop = DLibBasicPropertiesEnum.valueOf(filter.getProperty().getBasicProperty().name());
           // For maturity, entity type and status, the comparison is turned into an IN filter
           // expressed as an OR list of allowed values.
           if (prop.equals(DLibBasicPropertiesEnum.MATURITY_STATUS) || prop.equals(DLibBasicPropertiesEnum.ENTITY_TYPE) || prop.equals(DLibBasicPropertiesEnum.STATUS))
           {
             m_operator = OperatorsEnum.IN;
             if(filter.isPositive())
             {
               List<String> orl = new ArrayList<String>();
               orl.add(filter.getStringValue());
               m_orList = orl;
             }
             else
             {
               /*
                * NOTIN
                * add to orList all except the value in filter
                */
               List<String> orl = new ArrayList<String>();
               // A negated comparison keeps every supported choice except the filtered one, for
               // example MATURITY_STATUS not equal to BETA leaves PRODUCTION and UNTESTED.
               if(prop.equals(DLibBasicPropertiesEnum.MATURITY_STATUS))
               {
                 orl.addAll(getSupportedMaturityFilters());
               }
               else if(prop.equals(DLibBasicPropertiesEnum.ENTITY_TYPE))
               {
                 orl.addAll(getSupportedTypeFilters());
               }
               else if(prop.equals(DLibBasicPropertiesEnum.STATUS))
               {
                 orl.addAll(getSupportedStatusFilters());
               }
               // remove deletes only the first matching entry and leaves the list unchanged if the
               // value is not one of the choices.
               orl.remove(filter.getStringValue());
               m_orList = orl;
             }
           }
         }
       }
       catch(LibraryException _le)
       {
         throw new IllegalArgumentException("unable to get type from filter", _le);
       }

     }
   }
}

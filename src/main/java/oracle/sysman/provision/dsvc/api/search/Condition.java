package oracle.sysman.provision.dsvc.api.search;

import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.impl.TableHelper;

/**
 * This SearchCondition class represents a small predicate to be used as part of a SQL where clause.
 * This class represents a triplet such as "(Attribute) (Relational operator) (Value)" 
 * 
 *
 */
public class Condition 
{
      /**
       * Fixed at construction; setAttribute can change it afterwards without any check against the
       * current values.
       */
      private Attribute          m_attribute;
      
      private RelationalOperator m_operator;
      
      /**
       * Must be non-null to pass validate(). The allowed type depends on the attribute and
       * operator pair accepted there.
       */
      private Object m_value1;
      
      /**
       * Used only as the upper bound of a BETWEEN on a timestamp attribute, or as a Locale for
       * display-name attributes. It is null otherwise.
       */
      private Object m_value2;
      
      /**
       * The Attribute class represents an attribute of the deployment instance that can be queried
       * against for criteria
       * 
       * 
       */
      public enum Attribute {
        /**
         * The table alias prefixes (D, T, C, M_PKG, M_OPER, M_APP, M_CP) must match the aliases
         * that generateSqlFilter adds to the TableHelper. When the flag is true, the column and
         * its bound values are both wrapped in UPPER.
         */
        ATTRIB_OWNER                           ("D.CREATED_BY",                    true),
        ATTRIB_INST_NAME                       ("D.DEPL_INSTANCE_NAME",            true),
        ATTRIB_PKG_TYPE                        ("D.PACKAGE_TYPE",                  true),
        ATTRIB_PKG_URN                         ("D.PACKAGE_URN",                   true),
        ATTRIB_PKG_DISPLAY_NAME                ("M_PKG.MESSAGE",                   true),
        ATTRIB_OPERATION_NAME                  ("D.OPERATION_NAME",                true),
        ATTRIB_OPERATION_DISPLAY_NAME          ("M_OPER.MESSAGE",                  true),
        ATTRIB_APPLICATION_NAME                ("D.APPLICATION_NAME",              true),
        ATTRIB_APPLICATION_DISPLAY_NAME        ("M_APP.MESSAGE",                   true),
        /**
         * Timestamp, status and tag-order columns are compared as they are, without UPPER.
         */
        ATTRIB_CREATED_ON                      ("D.CREATED",                       false),
        ATTRIB_STARTED_ON                      ("D.STARTED",                       false),
        ATTRIB_COMPLETED_ON                    ("D.COMPLETED",                     false),
        ATTRIB_LAST_UPDATED_ON                 ("D.LAST_UPDATED",                  false),
        ATTRIB_STATUS                          ("D.STATUS",                        false),
        ATTRIB_TARGET_NAME                     ("T.TARGET_NAME",                   true),
        ATTRIB_CUSTOM_PROPERTY_PATH            ("C.PROPERTY_PATH",                 true),
        ATTRIB_CUSTOM_PROPERTY_DISPLAY_NAME    ("M_CP.MESSAGE",                    true),
        ATTRIB_CUSTOM_PROPERTY_VALUE           ("C.PROPERTY_VALUE",                true),
        ATTRIB_CUSTOM_PROPERTY_TAG_ORDER       ("C.TAG_ORDER",                     false);
        
        private String  m_sSqlAttribute;
        private boolean m_bIgnoreCase;
        
        private Attribute(String sqlAttribute, boolean ignoreCase)
        {
          m_sSqlAttribute = sqlAttribute;
          m_bIgnoreCase = ignoreCase;
        }
        
        public boolean isIgnoreCase() {
          return m_bIgnoreCase;
        }
        
        public String getSqlAttribute()
        {
          return m_sSqlAttribute;
        }
      }
      
      /**
       * The RelationalOperator class represents the relational operations available to use within a string conditional expression.
       * All however will not make sense with all conditions. See {@link Condition}
       * 
       * 
       */
      public enum RelationalOperator {
        /**
         * The text is spliced verbatim between the column and its placeholders. MATCH_ALL is not
         * SQL; generateSqlFilter builds a count sub-query for it on target names.
         */
        OPERATOR_LIKE        ("LIKE"),
        OPERATOR_NOT_LIKE    ("NOT LIKE"),
        OPERATOR_EQUALS      ("="), 
        OPERATOR_NOT_EQUALS  ("<>"),
        OPERATOR_IN          ("IN"),
        OPERATOR_NOT_IN      ("NOT IN"),
        OPERATOR_BEFORE      ("<"),
        OPERATOR_AFTER       (">"),
        OPERATOR_BETWEEN     ("BETWEEN"),
        OPERATOR_MATCH_ALL   ("MATCH_ALL");
        
        String m_sqlOperator;
        
        private RelationalOperator(String sqlOp) {
          m_sqlOperator = sqlOp;
        }
        
        public String getSqlOperator() {
          return m_sqlOperator; 
        }
      }
      
      /**
       * Leaves value2 null, so BETWEEN cannot pass validation through this constructor.
       */
      public Condition (Attribute attrib, RelationalOperator op, Object value1) throws IllegalArgumentException {
        m_attribute = attrib;
        m_operator = op;
        m_value1 = value1; 
        // Runs after every field is assigned, so a rejected triplet throws
        // IllegalArgumentException from the constructor.
        validate();
      }
      
      public Condition (Attribute attrib, RelationalOperator op, Object value1, Object value2) throws IllegalArgumentException {
        m_attribute = attrib;
        m_operator = op;
        m_value1 = value1;
        m_value2 = value2;
        validate();
      }
      
      
      
      
      /**
       * Check to make sure that the object value data types make sense for the attributes/operator values used.
       * @throws IllegalArgumentException
       */
      private void validate() throws IllegalArgumentException
      {
        // Anything not explicitly accepted below stays false and is rejected at the end. A null
        // value1 is never accepted. A null attribute makes this switch throw NullPointerException
        // instead.
        boolean conditionValid = false;
        
        switch (m_attribute) {
          case ATTRIB_OWNER:
          case ATTRIB_INST_NAME:
          case ATTRIB_PKG_URN:
          case ATTRIB_PKG_TYPE:
          case ATTRIB_OPERATION_NAME:
          case ATTRIB_OPERATION_DISPLAY_NAME:
          case ATTRIB_APPLICATION_NAME:
          case ATTRIB_APPLICATION_DISPLAY_NAME:
          case ATTRIB_PKG_DISPLAY_NAME:
          case ATTRIB_CUSTOM_PROPERTY_PATH:
          case ATTRIB_CUSTOM_PROPERTY_DISPLAY_NAME:
          case ATTRIB_CUSTOM_PROPERTY_VALUE:
          case ATTRIB_TARGET_NAME:
            
            // permissible operators can have a String or List (as long as each list object is String) value objects
            if (m_value1 != null) 
            {
              if (m_value1 instanceof String) 
              {
                switch (m_operator) {
                  case OPERATOR_LIKE:
                  case OPERATOR_NOT_LIKE:
                  case OPERATOR_EQUALS:
                  case OPERATOR_NOT_EQUALS:
                    conditionValid = true;
                      break;
                 
                  default:
                      break;
                }
              } 
              else if (m_value1 instanceof List) 
              {
                switch (m_operator) {
                  
                  case OPERATOR_MATCH_ALL:
                      // A List with MATCH_ALL is accepted only for target names, where it becomes
                      // the count sub-query.
                      if(m_attribute == Attribute.ATTRIB_TARGET_NAME)
                      {
                        conditionValid = true;
                      }
                      break;  
                      
                  case OPERATOR_IN:
                  case OPERATOR_NOT_IN:
                    conditionValid = true;
                    break;
                    
                  default:
                    conditionValid = false;
                    break;
                }
                
                if(conditionValid)
                {
                  // Every element must be a String, and an empty list is rejected.
                  conditionValid = !((List)m_value1).isEmpty();
                  for (Object convertValue : (List)m_value1) 
                  {
                    if (!(convertValue instanceof String)) 
                    {
                      conditionValid = false;
                      break;
                    }
                  }  
                }
              }
              
              if (conditionValid) 
              {
                // For display names, value2 selects the localized message lookup. It must be a
                // Locale or null.
                if (m_attribute == Attribute.ATTRIB_PKG_DISPLAY_NAME ||
                    m_attribute == Attribute.ATTRIB_OPERATION_DISPLAY_NAME ||
                    m_attribute == Attribute.ATTRIB_APPLICATION_DISPLAY_NAME ||
                    m_attribute == Attribute.ATTRIB_CUSTOM_PROPERTY_DISPLAY_NAME
                    ) 
                {
                  if (m_value2 != null && !(m_value2 instanceof Locale)) 
                  {
                    conditionValid = false;
                    // Leaves the outer switch with conditionValid false, so the Condition is
                    // rejected.
                    break;
                  } 
                  else 
                  {
                    // locale is in correct format or is null (not supplied)
                    conditionValid = true;
                  }
                }
              }
            }
            
            break;
          case ATTRIB_CREATED_ON:
          case ATTRIB_STARTED_ON:
          case ATTRIB_COMPLETED_ON:
          case ATTRIB_LAST_UPDATED_ON:
            
            // permissible operators can have a Timestamp value
            if (m_value1 != null && m_value1 instanceof Timestamp) 
            {
              switch (m_operator) {
                case OPERATOR_BEFORE:
                case OPERATOR_AFTER:
                case OPERATOR_EQUALS:
                case OPERATOR_NOT_EQUALS:
                  conditionValid = true;
                  break;
              
                case OPERATOR_BETWEEN:
                  // BETWEEN needs both bounds as Timestamps. For the other operators value2 is not
                  // checked.
                  if (m_value2 != null && m_value2 instanceof Timestamp) 
                  {
                    conditionValid = true;    
                  }
                  break;
                  
                default:
                  break;
              }  
            } 
            break;
            
         case ATTRIB_STATUS:
           
           // permissible operators can have a StatusCode or List<StatusCode> value
           if (m_value1 != null) {
             
             if (m_value1 instanceof BaseInstance.StatusCode) {
               
                 switch (m_operator) {
                   case OPERATOR_LIKE:
                   case OPERATOR_NOT_LIKE:
                   case OPERATOR_EQUALS:
                   case OPERATOR_NOT_EQUALS:
                       conditionValid = true;
                       break;  
                       
                   default:
                       break;
                 }
             } else if (m_value1 instanceof List) 
             {
               switch (m_operator) {
                case OPERATOR_IN:
                case OPERATOR_NOT_IN:
                  
                  // an empty list is not valid
                  for (Object convertValue : (List) m_value1) 
                  {
                    // Set per element, so the result is true only if at least one element exists
                    // and every element is a StatusCode.
                    conditionValid = true;
                    if (!(convertValue instanceof BaseInstance.StatusCode)) 
                    {
                      conditionValid = false;
                      break;
                    }
                  }   
                  break;
                  
                default:
                  break;
               }
             }
           }
           
           break;
        
        case ATTRIB_CUSTOM_PROPERTY_TAG_ORDER:
          
          // permissible operators can have a non-empty List<Integer> or a numeric String value
          if (m_operator == RelationalOperator.OPERATOR_IN) 
          {
            if( m_value1 != null && m_value1 instanceof List)
            {
              for (Object convertValue : (List) m_value1) 
              {
                // Same per-element pattern as status, so an empty Integer list is rejected.
                conditionValid = true;
                if (!(convertValue instanceof Integer)) 
                {
                  conditionValid = false;
                  break;
                }
              }   
            }
          } 
          else if (m_operator == RelationalOperator.OPERATOR_EQUALS || m_operator == RelationalOperator.OPERATOR_NOT_EQUALS) {
            if (m_value1 != null) {
              if (m_value1 instanceof String) {

                try {
                  conditionValid = true;
                  // Only a parse check; the String itself stays as the bound value. "3" passes,
                  // while "3.0", " 3" and "2147483648" throw NumberFormatException and are
                  // rejected.
                  Integer.parseInt((String)m_value1);
                  conditionValid = true;
                } catch (NumberFormatException nfe) {
                  conditionValid = false;
                }
                
              }
            }
          }
          
          break;
          
        default:
          break;
        }  
        
        if (!conditionValid)
        {
          throw new IllegalArgumentException("Invalid Condition");
        }
      }
      
      /**
       * returns the Attribute object to use for the search criteria
       * @return
       */
      public Attribute getAttribute()
      {
        return m_attribute;
      }
      
      /**
       * Returns the RelationalOperator to use for the search criteria
       * @return
       */
      public RelationalOperator getRelationalOperator()
      {
        return m_operator;
      }
      
      /**
       * Returns the value to base the condition on with the first RelationalOperator. Values can be a String, Timestamp, StatusCode, List<String>, List<StatusCode> or List<Integer>.
       * @return
       */
      public Object getValue1()
      {
        return m_value1;
      }
      
      /**
       * Returns the second value to base the condition on with the first RelationalOperator.
       * @return
       */
      public Object getValue2()
      {
        return m_value2;
      }
      
      /**
       * Sets the attribute to use for the search criteria
       * @param attrib
       */
      public void setAttribute(Attribute attrib)
      {
        // Does not call validate(), so the new attribute is not checked against the current values
        // until the next setValue1/setValue2.
        m_attribute = attrib;
      }
      
      /**
       * The relational operator to use for the search criteria
       * 
       * @param op
       */
      public void setRelationalOperator(RelationalOperator op)
      {
        // Not validated either; change the operator before setting the values it needs.
        m_operator = op;
      }
      
      /**
       * Setter for the First value to base the condition on with the first RelationalOperator. Values can be a String, Timestamp, StatusCode, List<String>, List<StatusCode> or List<Integer>.
       */
      public void setValue1(Object value1) throws IllegalArgumentException
      {
        // The value is stored before validate() runs, so it stays in the field even when an
        // IllegalArgumentException is thrown.
        m_value1 = value1;
        validate();
      }
            
      /**
       * Setter for the Second value to base the condition on with the first RelationalOperator.
       * Values can be a Locale, null
       */
      public void setValue2(Object value2) throws IllegalArgumentException
      {
        m_value2 = value2;
        validate();
      }
      
      /**
       * This method generates the WHERE clause string representation from this Condition object. The In parameters are added
       * to a list of objects(inParams) to be sent to a PreparedStatement.  TableHelper is passed in so that this method may
       * add any tables that are required for the Condition to be run.
       * 
       * @param inParams
       * @param tables
       * @return
       */
      public String generateSqlFilter(
          final List<Object> inParams, 
          final TableHelper  tables) 
      {
        Attribute attrib             = getAttribute();
        RelationalOperator op        = getRelationalOperator();
        Object         value1        = getValue1();
        Object         value2        = getValue2();
        StringBuilder  sql           = new StringBuilder();
       
        if (attrib == Attribute.ATTRIB_TARGET_NAME) {
          switch (op) {
            case OPERATOR_LIKE:
            case OPERATOR_EQUALS: 
            case OPERATOR_IN:  
              // Positive target-name forms join the targets table under alias T and filter its
              // rows directly.
              sql = sql.append( (generateUnaryCondition(attrib.getSqlAttribute(), "IS NOT NULL") + " " + "AND" + " ") );
              tables.add("MGMT_DSVC_DINST_TARGETS T");
              generateSqlGeneric(sql, inParams, attrib, op, value1, value2);
              break;
              
            case OPERATOR_NOT_EQUALS:
              // Negative forms are rewritten as a NOT IN sub-query with the positive operator.
              // This excludes instances linked to the named target, instead of keeping them
              // because they also have other targets.
              generateTargetNameCondition (sql, inParams, attrib, RelationalOperator.OPERATOR_EQUALS, value1);
              break;
              
            case OPERATOR_MATCH_ALL:
              // MATCH_ALL expects value1 to be a List of target names here.
              generateTargetNameConditionForMatchAll (sql, inParams, attrib, (List)value1);
              break;
              
            case OPERATOR_NOT_LIKE:
              generateTargetNameCondition (sql, inParams, attrib, RelationalOperator.OPERATOR_LIKE, value1);
              break;
             
            case OPERATOR_NOT_IN:
              generateTargetNameCondition (sql, inParams, attrib, RelationalOperator.OPERATOR_IN, value1);
              break;
              
            default:
              break;
          }
        } else if (attrib.equals(Attribute.ATTRIB_PKG_DISPLAY_NAME)) {
          // With a Locale, the localized message table is joined under the alias used by
          // getAttribLangCode. Without one, the default display-name column on D is compared.
          if (value2 != null) {
            tables.add("MGMT_MESSAGES M_PKG");
          }
          
          generateDisplayNameCondition (sql, inParams, attrib, op, value1, value2);
          
        } else if (attrib.equals(Attribute.ATTRIB_OPERATION_DISPLAY_NAME)) {
          if (value2 != null) {
            tables.add("MGMT_MESSAGES M_OPER");
          }
          
          generateDisplayNameCondition (sql, inParams, attrib, op, value1, value2);
          
        } else if (attrib.equals(Attribute.ATTRIB_APPLICATION_DISPLAY_NAME)) {
          if (value2 != null) {
            tables.add("MGMT_MESSAGES M_APP");
          }
          
          generateDisplayNameCondition (sql, inParams, attrib, op, value1, value2);
          
        } else if (attrib.equals(Attribute.ATTRIB_CUSTOM_PROPERTY_DISPLAY_NAME)) {
          // The no-locale path compares C.PROPERTY_DEF_DISPLAY_NAME, so the custom-properties
          // table must be present under alias C.
          if (value2 == null) {
            tables.add("MGMT_DSVC_DINST_CUSTOM_PROPS C");
          } else {
            tables.add("MGMT_MESSAGES M_CP");
          }
          
          generateDisplayNameCondition (sql, inParams, attrib, op, value1, value2);
          
        } else {
          
          if (attrib.equals(Attribute.ATTRIB_CUSTOM_PROPERTY_PATH)    || 
              attrib.equals(Attribute.ATTRIB_CUSTOM_PROPERTY_VALUE)   ||   
              attrib.equals(Attribute.ATTRIB_CUSTOM_PROPERTY_TAG_ORDER) ) 
          {
            // These columns live on the custom-properties table C, which is added only for them.
            sql = sql.append( (generateUnaryCondition(attrib.getSqlAttribute(), "IS NOT NULL") + " " + "AND" + " ") );
            tables.add("MGMT_DSVC_DINST_CUSTOM_PROPS C");
          }
          
          generateSqlGeneric(sql, inParams, attrib, op, value1, value2); 
        }
        
        return sql.toString();
      }
      
      private void generateDisplayNameCondition (
          final StringBuilder         sql,
          final List<Object>          inParams,
          final Attribute             attrib,
          final RelationalOperator    oper,
          final Object                value1,
          final Object                value2
      ) {
        // Parameters are appended in placeholder order: first the value (or list) bindings, then
        // the language code.
        if (value2 != null) {
          String attribLangCode = getAttribLangCode(attrib);
          sql.append( (generateUnaryCondition(attrib.getSqlAttribute(), "IS NOT NULL") + " " + "AND" + " ") +
                      (generateUnaryCondition(attribLangCode, "IS NOT NULL")           + " " + "AND" + " ") );
          
          // value2 is passed as null so the Locale is never bound as a value.
          generateSqlGeneric(sql, inParams, attrib, oper, value1, null);
          
          // modifying Locale condition, so it upper cases languageCode as well
          Locale val = (Locale)value2;
          sql.append("AND ");
          // Locale.getLanguage() gives a code such as "fr" for Locale.FRANCE. Because ignoreCase
          // is true, both sides are uppercased before the comparison.
          generateSqlGeneric(sql, inParams, attribLangCode, RelationalOperator.OPERATOR_EQUALS, val.getLanguage(), null, true);
          
          
        } else {
          String defAttrib = getDefaultDispAttributeName(attrib);
          sql.append(generateUnaryCondition(defAttrib, "IS NOT NULL") + " " + "AND" + " ");
          // Always case-insensitive, whatever the attribute's own flag says.
          generateSqlGeneric(sql, inParams, defAttrib, oper, value1, value2, true);
          
        }
      }
      
      /**
       * The returned aliases must match the MGMT_MESSAGES aliases added in generateSqlFilter.
       */
      private String getAttribLangCode(Attribute attrib) {
        switch (attrib) {
          case ATTRIB_PKG_DISPLAY_NAME:
            return "M_PKG.LANGUAGE_CODE";
            
          case ATTRIB_OPERATION_DISPLAY_NAME:
            return "M_OPER.LANGUAGE_CODE";
            
          case ATTRIB_APPLICATION_DISPLAY_NAME:
            return "M_APP.LANGUAGE_CODE";
            
          case ATTRIB_CUSTOM_PROPERTY_DISPLAY_NAME:
            return "M_CP.LANGUAGE_CODE";
            
          default:
            return attrib.getSqlAttribute();
        }
      }
      
      private String getDefaultDispAttributeName(Attribute attrib) {
        switch (attrib) {
          case ATTRIB_PKG_DISPLAY_NAME:
            return "D.PACKAGE_DEF_DISPLAY_NAME";
            
          case ATTRIB_OPERATION_DISPLAY_NAME:
              return "D.OPERATION_DEF_DISPLAY_NAME";
            
          case ATTRIB_APPLICATION_DISPLAY_NAME:
            return "D.APPLICATION_DEF_DISPLAY_NAME";
            
          case ATTRIB_CUSTOM_PROPERTY_DISPLAY_NAME:
              return "C.PROPERTY_DEF_DISPLAY_NAME";
              
          default:
            return attrib.getSqlAttribute();
        }
      }
      
      @SuppressWarnings("unchecked")
      private String buildStringFromList(
          final List          valueList, 
          final List<Object>  inParams, 
          final boolean       ignoreCase) 
      {
        StringBuilder listStr = new StringBuilder();
        
        // One placeholder and one bound value per element, in list order, so the placeholders and
        // inParams stay aligned.
        for(Object value : valueList)
        {
          String placeHolder = getIgnoreCaseSql("?", ignoreCase);
          listStr.append(placeHolder + "," + " ");
          inParams.add(value);
        }
        
        int lengthToReduce = ", ".length();
        
        // Drops the trailing ", ". Three values with ignoreCase give " UPPER  ( ? ),  UPPER  ( ?
        // ),  UPPER  ( ? )".
        if(listStr.length() > lengthToReduce) {
          listStr.setLength(listStr.length() - lengthToReduce);
        }
        
        return listStr.toString();
      }
      
      
      /**
       * Given the value being an IN, NOT_IN or LIKE, create the negative condition for Target IDs. This is
       * because the negative condition (SELECT DISTINCT TS.DEPL_INSTANCE_GUID FROM MGMT_DSVC_DINST_TARGETS TS  WHERE  UPPER (TS.TARGET_NAME) IN (LIST OF TARGET NAMES))
       * against the Target Name table will include all DEPLOYMENT INSTANCE IDS that is not present in the the list of targets but might include other targets also. 
       * Just doing NOT_IN/NOT_LIKE will include all deployment instances which are not associated with that target instead of those associated with other target.  
       * 
       * Hence the need to generate the condition such as SQL code below to make this a sub-query 
       * and then check that the D.DEPL_INSTANCE_GUID  is not in the result of that sub-query.
       *  
       *    MGMT_DSVC_DINST_DETAILS.DEPL_INSTANCE_GUID NOT IN 
       *            (  SELECT DISTINCT TS.DEPL_INSTANCE_GUID FROM MGMT_DSVC_DINST_TARGETS TS
       *               WHERE
       *               UPPER (TS.TARGET_NAME)  IN ('pkg1clone_18','target-host', 'p1andp12')  
       *            )
       * @param sql - string builder containing the sql to be used for generating the operation
       * @param inParams - List for collecting IN parameters while building the sql and then used to bind parameters
       * @param attrib
       * @param value1
       */
      private void generateTargetNameCondition(
          final StringBuilder       sql, 
          final List<Object>        inParams, 
          final Attribute           attrib, 
          final RelationalOperator  oper, 
          final Object              value1)
      {
        // add the sub-query to the StringBuider
        sql.append("D.DEPL_INSTANCE_GUID NOT IN " 
                  + "( "
                  + "SELECT DISTINCT TS.DEPL_INSTANCE_GUID FROM MGMT_DSVC_DINST_TARGETS TS "
                  + " WHERE "   
                  + " UPPER (TS.TARGET_NAME) "  
                  + oper.getSqlOperator()
                  + " ");
        
        // A single value gets one placeholder. A List goes through buildStringFromList and is
        // parenthesized for IN.
        if (!(value1 instanceof List))
        {
          sql.append(getIgnoreCaseSql("?", true));
          inParams.add(value1);
        }
        else
        {
          String placeHolders = buildStringFromList((List)value1, inParams, true);
          sql.append("(" + placeHolders + ")");
        }
        
        sql.append(" )");
      }
      
      /**
       * Given the value being IN, create the positive condition for Target IDs. This is
       * because the positive condition (SELECT COUNT (TS.TARGET_NAME) FROM MGMT_DSVC_DINST_TARGETS TS  WHERE  UPPER (TS.TARGET_NAME) IN (LIST OF TARGET NAMES))
       * against the Target Name table will match all target names 

      
       * Hence the need to generate the condition such as SQL code below 
       * and then check that the count of SELECT is equal to number of elements in the list
       * passed in to the condition call.
       *  
       *    (
       *      ( 
       *        SELECT DISTINCT COUNT (TS.TARGET_NAME) FROM MGMT_DSVC_DINST_TARGETS TS 
       *        WHERE
       *        UPPER (TS.TARGET_NAME) IN 
       *            
       *            (
       *              'pkg1clone_17',
       *             'target-host',
       *             'p1andp12'
       *            )
       *      ) 
       *      =
       *      
       *      ?
       *    )
       *      
       * @param sql - string builder containing the sql to be used for generating the operation
       * @param inParams - List for collecting IN parameters while building the sql and then used to bind parameters
       * @param attrib
       * @param value1
       */      
      private void generateTargetNameConditionForMatchAll(
          final StringBuilder       sql, 
          final List<Object>        inParams, 
          final Attribute           attrib, 
          final List                value1)
      {
        // add the sub-query to the StringBuider 
        sql.append("(" 
                  + "( SELECT DISTINCT COUNT(TS.TARGET_NAME) FROM MGMT_DSVC_DINST_TARGETS TS "
                  + " WHERE "   
                  + "D.DEPL_INSTANCE_GUID = TS.DEPL_INSTANCE_GUID AND "
                  + " UPPER (TS.TARGET_NAME) IN ");
                        
        // The sub-query is correlated to the outer D row. It counts that instance's target rows
        // whose name is in the list.
        String placeHolders = buildStringFromList(value1, inParams, true);    
        sql.append("(" + placeHolders + ")" + " "
               + ")" 
               + "="
               + "?" + " " 
               + ")" );
        
        // Bound last, after the list values, to match the "= ?" that follows the IN list. For
        // three names the bound count is 3.
        inParams.add(new Integer(value1.size()));
       
      }
      
      
      
      void generateSqlGeneric(
          final StringBuilder     sql, 
          final List<Object>      inParams, 
          final Attribute         attrib, 
          final RelationalOperator op, 
          final Object value1, 
          final Object value2)
      {
        // Uses the attribute's own case flag. The String overload lets callers force a column name
        // and case mode.
        boolean ignoreCase = attrib.isIgnoreCase();
        generateSqlGeneric(sql, inParams, attrib.getSqlAttribute(), op, value1, value2, ignoreCase);
      }
      
      void generateSqlGeneric(
          final StringBuilder     sql, 
          final List<Object>      inParams, 
          final String            attrib, 
          final RelationalOperator op, 
          final Object value1, 
          final Object value2, 
          final boolean ignoreCase)
      {
        // With ignoreCase, ATTRIB_OWNER EQUALS "abc" yields " UPPER  ( D.CREATED_BY ) =  UPPER  (
        // ? ) " with "abc" bound.
        sql.append(getIgnoreCaseSql(attrib,ignoreCase) + " " + op.getSqlOperator() + " ");
        switch (op) {
          case OPERATOR_IN:
          case OPERATOR_NOT_IN:
            String listStr = buildStringFromList((List)value1, inParams, ignoreCase);
            sql.append("(" + listStr + ")" + " ");
            break;
          case OPERATOR_BEFORE:
          case OPERATOR_AFTER:
            // fall through
          case OPERATOR_LIKE:
          case OPERATOR_NOT_LIKE:
          case OPERATOR_EQUALS:
          case OPERATOR_NOT_EQUALS: 
            sql.append(getIgnoreCaseSql("?", ignoreCase) + " ");
            inParams.add(value1);
            break;
          case OPERATOR_BETWEEN:
            // The lower and upper bounds are bound in that order, matching the "? AND ?"
            // placeholders.
            sql.append(getIgnoreCaseSql("?", ignoreCase) + " " + "AND" + " " + getIgnoreCaseSql("?", ignoreCase) + " ");
            inParams.add(value1);
            inParams.add(value2);
            break;
          default:
            break;
        }
      }
      
      private String generateUnaryCondition(String attrib, String oper) 
      {
        return attrib + " " + oper;
      }
      
      /**
       * Wraps any fragment, a column or "?", in UPPER. Applying it to both sides makes the
       * comparison case-insensitive.
       */
      public String getIgnoreCaseSql(String sql, boolean ignoreCase) {
        if (!ignoreCase)
          return sql;

        return " UPPER  ( " + sql + " " + ")";
      }
}

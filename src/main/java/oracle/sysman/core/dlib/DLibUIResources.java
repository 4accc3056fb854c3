/*
 * Names the message keys of a user interface and turns a key into a LocalizableString. Each
 * constant holds the key text to look up in DLibUIResourceBundle. The constant name does not
 * always match its key. get passes the bundle class, a key and any arguments to
 * LocalizableStringResource.getInstance, and so builds every localized value of this class in one
 * place.
 */
package oracle.sysman.core.dlib;

import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.LocalizableStringResource;

public class DLibUIResources
{
  /**
   * The class itself, not a loaded instance, is what get hands on, so the bundle is found from
   * this class object on every call.
   */
  public static final Class<DLibUIResourceBundle> RESOURCE_BUNDLE = DLibUIResourceBundle.class;

  /**
   * The key is "PAGE_TITLE", not "MAIN_PAGE_TITLE", so a bundle entry must use the key text rather
   * than the constant name.
   */
  public static final String MAIN_PAGE_TITLE = "PAGE_TITLE";

  public static final String EDIT_PAGE_TITLE = "EDIT_PAGE_TITLE";

  /**
   * The constant is named DLIB_TITLE, but the lookup key is "PAGE_HEADER".
   */
  public static final String DLIB_TITLE = "PAGE_HEADER";

  public static final String ENTITY_SEL_PAGE_TITLE = "ENTITY_SEL_PAGE_TITLE";

  public static final String DIR_SEL_PAGE_TITLE = "DIR_SEL_PAGE_TITLE";

  public static final String MULTIPLE_ROWS_SELECTED = "MULTIPLE_ROWS_SELECTED";

  public static final String ALL_TYPES = "ALL_TYPES";

  /**
   * This key and the next four use plural "ALL_*" keys even though the constants end in _TYPE, so
   * the bundle entries must use the ALL_ form.
   */
  public static final String PACKAGE_TYPE = "ALL_PACKAGES";

  public static final String PROFILE_TYPE = "ALL_PROFILES";

  public static final String DIRECTIVE_TYPE = "ALL_DIRECTIVES";

  public static final String PROCEDURE_TYPE = "ALL_PROCEDURES";

  public static final String TEMPLATE_TYPE = "ALL_TEMPLATES";

  /**
   * These six keys form one group of revision filter choices, from every revision down to the
   * latest production revision.
   */
  public static final String REVISION_FILTER_ALL = "REVISION_FILTER_ALL";

  public static final String REVISION_FILTER_LATEST_REVISION = "REVISION_FILTER_LATEST_REVISION";

  public static final String REVISION_FILTER_LATEST_DEPLOYABLE = "REVISION_FILTER_LATEST_DEPLOYABLE";

  public static final String REVISION_FILTER_LATEST_PRODUCTION = "REVISION_FILTER_LATEST_PRODUCTION";

  public static final String REVISION_FILTER_ALL_DEPLOYABLE = "REVISION_FILTER_ALL_DEPLOYABLE";

  public static final String REVISION_FILTER_ALL_PRODUCTION = "REVISION_FILTER_ALL_PRODUCTION";

  /**
   * Each property filter key here has a matching _DESC key, and a bundle needs both entries for
   * the filter to show a label and a description.
   */
  public static final String ALL_PROPERTIES = "ALL_PROPERTIES";

  public static final String REQUIRED_BUT_UNASSIGNED_PROPERTIES = "REQUIRED_BUT_UNASSIGNED_PROPERTIES";

  public static final String ALL_PROPERTIES_DESC = "ALL_PROPERTIES_DESC";

  public static final String REQUIRED_BUT_UNASSIGNED_PROPERTIES_DESC = "REQUIRED_BUT_UNASSIGNED_PROPERTIES_DESC";

  /**
   * These keys name the ways a property value can be assigned: unassigned, by expression, by
   * value, by default or by target selector.
   */
  public static final String PROPERTY_ASSIGNMENT_UNASSIGNED = "PROPERTY_ASSIGNMENT_UNASSIGNED";

  public static final String PROPERTY_ASSIGNMENT_EXPRESSION = "PROPERTY_ASSIGNMENT_EXPRESSION";

  public static final String PROPERTY_ASSIGNMENT_VALUE = "PROPERTY_ASSIGNMENT_VALUE";

  public static final String PROPERTY_ASSIGNMENT_USE_DEFAULT = "PROPERTY_ASSIGNMENT_USE_DEFAULT";

  public static final String PROPERTY_ASSIGNMENT_TARGET_SELECTOR = "PROPERTY_ASSIGNMENT_TARGET_SELECTOR";

  public static final String CREDENTIALS = "CREDENTIALS";

  public static final String SPECIFY_CREDENTIALS = "SPECIFY_CREDENTIALS";

  public static final String VIEW_CREDENTIALS = "VIEW_CREDENTIALS";

  public static final String TARGET = "TARGET";

  public static final String VALUE = "VALUE";

  public static final String EDIT = "EDIT";

  public static final String TARGET_LIST_PROPERTY_LABEL = "TARGET_LIST_PROPERTY_LABEL";

  /**
   * These keys give one label for each field data type, from string through class instance.
   */
  public static final String STRING_FIELD = "STRING_FIELD";

  public static final String NUMBER_FIELD = "NUMBER_FIELD";

  public static final String DATE_FIELD = "DATE_FIELD";

  public static final String LIST_FIELD = "LIST_FIELD";

  public static final String BOOLEAN_FIELD = "BOOLEAN_FIELD";

  public static final String CLASSINSTANCE_FIELD = "CLASSINSTANCE_FIELD";

  /**
   * These are constraint operator labels, and CONSTRAINT_OPER_UNKNOWN is a key of its own in the
   * same group.
   */
  public static final String CONSTRAINT_OPER_EQUALS = "CONSTRAINT_OPER_EQUALS";

  public static final String CONSTRAINT_OPER_ENUMERATION = "CONSTRAINT_OPER_ENUMERATION";

  public static final String CONSTRAINT_OPER_RANGE = "CONSTRAINT_OPER_RANGE";

  public static final String CONSTRAINT_OPER_LIST_SIZE = "CONSTRAINT_OPER_LIST_SIZE";

  public static final String CONSTRAINT_OPER_EXACT_INSTANCE = "CONSTRAINT_OPER_EXACT_INSTANCE";

  public static final String CONSTRAINT_OPER_EXTENDS_FROM = "CONSTRAINT_OPER_EXTENDS_FROM";

  public static final String CONSTRAINT_OPER_EXPRESSION = "CONSTRAINT_OPER_EXPRESSION";

  public static final String CONSTRAINT_OPER_UNKNOWN = "CONSTRAINT_OPER_UNKNOWN";

  public static final String LIST_ELEMENT_PREFIX = "LIST_ELEMENT_PREFIX";

  /**
   * These keys label the fields a basic search can match on: name, description and owner.
   */
  public static final String BASIC_SEARCH_FIELD_NAME = "BASIC_SEARCH_FIELD_NAME";

  public static final String BASIC_SEARCH_FIELD_DESCRIPTION = "BASIC_SEARCH_FIELD_DESCRIPTION";

  public static final String BASIC_SEARCH_FIELD_OWNER = "BASIC_SEARCH_FIELD_OWNER";

  /**
   * The arguments are LocalizableStrings themselves, so callers can pass values that are still
   * localized. For example, get(MULTIPLE_ROWS_SELECTED) with no arguments passes an empty array.
   */
  public static LocalizableString get(String key, LocalizableString... arguments)
  {
    return LocalizableStringResource.getInstance(RESOURCE_BUNDLE, key, arguments);
  }
}

/*
 * Builds display entries for every AnnotateType value, pairing the enum's string form with a label
 * looked up in a resource bundle for the execution-context locale. getAnnotateLabel forms the key
 * by prefixing "NLS_ID_" to the type string. getAnnotateTypeList first looks up every label to
 * build a collation key per type, sorts the type array by those keys, then looks each label up
 * again while building the list, so entries come out in locale-sorted label order.
 */
package oracle.sysman.core.model.events.evtmodel.util;

import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.events.metadata.AnnotateType;
import oracle.sysman.util.jdk.SortVector;

public class AnnotateTypeInfo {

  public static final String NLS_ID_SYSTEM       = "NLS_ID_SYSTEM";

  public static final String NLS_ID_COMMENT      = "NLS_ID_COMMENT";

  public static final String NLS_ID_NOTIFICATION = "NLS_ID_NOTIFICATION";

  public static final String NLS_ID_EVENT_RULES  = "NLS_ID_EVENT_RULES";

  public static final String NLS_ID_CA           = "NLS_ID_CA";

  public static final String NLS_ID_EXTERNAL     = "NLS_ID_EXTERNAL";

  public static final String NLS_ID_TICKET       = "NLS_ID_TICKET";

  public static final String resourceBundle      = "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg";

  String                     mType;

  String                     mTypeLabel;

  public AnnotateTypeInfo(String type, String typeLabel)
  {
    mType = type;
    mTypeLabel = typeLabel;
  }

  public String getType()
  {
    return mType;
  }

  public String getTypeLabel()
  {
    return mTypeLabel;
  }

  /**
   * The key is the type prefixed with "NLS_ID_", e.g. "COMMENT" becomes "NLS_ID_COMMENT"; nothing
   * is caught here, so a missing bundle or key reaches the caller as ResourceBundle's
   * MissingResourceException.
   */
  public static String getAnnotateLabel(String annotateType)
  {
    Locale locale = EMExecutionContext.getExecutionContext().getLocale();
    ResourceBundle bundle = ResourceBundle.getBundle(resourceBundle, locale);
    String annotateLabel = bundle.getString("NLS_ID_" + annotateType);
    return annotateLabel;
  }

  public static List<AnnotateTypeInfo> getAnnotateTypeList()
  {
    // Collation uses the execution-context locale, the same locale the labels come from.
    Locale locale = EMExecutionContext.getExecutionContext().getLocale();
    Collator collator = Collator.getInstance(locale);
    AnnotateType[] types = AnnotateType.values();
    CollationKey[] keys = new CollationKey[types.length];
    for (int i = 0; i < types.length; i++) {
      // Each key is stored at the same index as its type so the two arrays line up position by
      // position for the sort call that follows.
      keys[i] = collator.getCollationKey(getAnnotateLabel(types[i].toString()));
    }
    SortVector.quickSortItemsByCollKey(keys, types);
    List<AnnotateTypeInfo> list = new ArrayList<AnnotateTypeInfo>();
    // The types array is walked as the sort call left it, and labels are fetched again here rather
    // than read back from the collation keys.
    for (AnnotateType type : types) {
      String typeLabel = getAnnotateLabel(type.toString());
      AnnotateTypeInfo obj = new AnnotateTypeInfo(type.toString(), typeLabel);
      list.add(obj);
    }
    return list;
  }

}

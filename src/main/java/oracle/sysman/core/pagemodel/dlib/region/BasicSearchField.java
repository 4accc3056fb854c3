/*
 * Lists the basic search fields, each holding a resource key that getDisplayName resolves through
 * DLibUIResources into a localizable label.
 */
package oracle.sysman.core.pagemodel.dlib.region;

import oracle.sysman.core.dlib.DLibUIResources;
import oracle.sysman.provision.common.LocalizableString;

public enum BasicSearchField {

  NAME("BASIC_SEARCH_FIELD_NAME"),

  DESCRIPTION("BASIC_SEARCH_FIELD_DESCRIPTION"),

  OWNER("BASIC_SEARCH_FIELD_OWNER");

  String m_nameKey;

  private BasicSearchField(String nameKey) {
    m_nameKey = nameKey;
  }

  public LocalizableString getDisplayName() {
    LocalizableString val = DLibUIResources.get(m_nameKey);
    return val;
  }
}

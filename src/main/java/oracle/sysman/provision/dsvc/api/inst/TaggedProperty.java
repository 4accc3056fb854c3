package oracle.sysman.provision.dsvc.api.inst;

import java.util.Locale;

import oracle.sysman.provision.common.CanonicalPath;
import oracle.sysman.provision.common.HasNameDescription;
import oracle.sysman.provision.common.LocalizableString;

/**
 * A named, described property tag. Display name and description come as LocalizableString, and the
 * String getters are deprecated shortcuts.
 */
public interface TaggedProperty extends HasNameDescription
{

  public CanonicalPath getPropertyPath();

  /**
   * @deprecated Replaced by {@link #getDisplayName} together with
   *             {@link LocalizableString#getTranslatedString}
   */
  @Deprecated
  public String getTranslatedDisplayName();

  /**
   * @deprecated Replaced by {@link #getDisplayName} together with
   *             {@link LocalizableString#getTranslatedString}
   */
  @Deprecated
  public String getTranslatedDisplayName(Locale pLocale);

  /**
   * Use this instead of the deprecated translated getters. Translate it with
   * LocalizableString.getTranslatedString when needed.
   */
  @Override
  public LocalizableString getDisplayName();

  /**
   * @deprecated Replaced by {@link #getDescription} together with
   *             {@link LocalizableString#getTranslatedString}
   */

  @Deprecated
  public String getTranslatedDescription();

  /**
   * @deprecated Replaced by {@link #getDescription} together with
   *             {@link LocalizableString#getTranslatedString}
   */

  @Deprecated
  public String getTranslatedDescription(Locale pLocale);

  @Override
  public LocalizableString getDescription();

  public String getValue();

  public int getPriority();

}

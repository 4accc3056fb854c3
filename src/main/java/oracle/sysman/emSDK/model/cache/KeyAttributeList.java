package oracle.sysman.emSDK.model.cache;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Lists the key attributes used to build the cache key.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface KeyAttributeList
{
  /**
   * This has no default, so every use must list the attributes. It is kept at runtime so
   * reflection can read it.
   */
  public String[] keyAttributes();
}

package oracle.sysman.emSDK.model.cache;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Applied to getter methods whose values form the key for the cache. Maps the
 * attribute to a request parameter and an IPMB parameter.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface KeyAttribute
{
  /**
   * Runtime retention lets the cache find this annotation on getters by reflection. Both members
   * default to the empty string, so either may be left unset.
   */
  public String requestParam() default "";

  public String ipmbParam() default "";
}

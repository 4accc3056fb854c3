package oracle.sysman.emSDK.pagemodel.menu;

import java.io.InputStream;

/**
 * Supplies the menu XML of a target type that has no menu file, or null when it has none.
 */
public interface EMMenuProvider
{
  InputStream getMenu(String targetType);
}

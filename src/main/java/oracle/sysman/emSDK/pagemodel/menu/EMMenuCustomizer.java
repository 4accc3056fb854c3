package oracle.sysman.emSDK.pagemodel.menu;

/**
 * Changes a menu after it is built from its XML definition (named by the menu's customizer
 * attribute), for example to hide items that do not apply.
 */
public interface EMMenuCustomizer
{
  void customizeMenu(EMMenu menu);
}

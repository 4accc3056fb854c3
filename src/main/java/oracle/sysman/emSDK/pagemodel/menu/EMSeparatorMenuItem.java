package oracle.sysman.emSDK.pagemodel.menu;

/**
 * A separator line between groups of menu items.
 */
public class EMSeparatorMenuItem extends EMMenuItem
{
}

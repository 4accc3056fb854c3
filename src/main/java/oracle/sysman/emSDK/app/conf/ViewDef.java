package oracle.sysman.emSDK.app.conf;

/**
 * A view of the console's UI configuration (EMUIConfig.getViewDefs). Nothing reads its details
 * yet, so it declares none.
 */
public class ViewDef
{
}

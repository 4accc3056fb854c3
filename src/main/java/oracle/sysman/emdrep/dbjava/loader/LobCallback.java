/*
 * Plain data holder with public mutable fields for one LOB callback: its rowset, column, listener
 * class name, listener instance and any class-initialization error.
 */
package oracle.sysman.emdrep.dbjava.loader;

import oracle.sysman.emSDK.loader.MgmtLoaderCallbackListener;

class LobCallback
{
  public String rowsetName;
  public String columnName;
  public String callbackClass;
  public boolean isTransactional;
  /**
   * Starts null, as does classInitEx, until another class assigns it.
   */
  public MgmtLoaderCallbackListener callback = null;
  public LOBCbkClassInitializationException classInitEx = null;
}

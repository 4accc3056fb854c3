/*
 * Declares no members; all behavior is inherited from EMSystemException.
 */
package oracle.sysman.cmdb.dmql.api;

import oracle.sysman.emSDK.app.exception.EMSystemException;

public class MethodNotSupportedException extends EMSystemException
{
}

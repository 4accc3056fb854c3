package oracle.sysman.emSDK.sec.targetauth;

import java.util.Map;

import oracle.sysman.emSDK.creds.CredRecord;

/**
 * This is an interface for Console classes to login to the targets.
 *
 */
public interface EMTargetAuthPoolIntfc
{
    /**
     * Both overloads log in to a target. They differ only in how the credentials are supplied.
     */
    EMTargetConnectionPool login(EMTargetInfo targetInfo, CredRecord cr, Map targetLoginInfo) throws Exception;

    EMTargetConnectionPool login(EMTargetInfo targetInfo, byte[] credbytes, Map targetLoginInfo) throws Exception;
}

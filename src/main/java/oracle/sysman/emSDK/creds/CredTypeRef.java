package oracle.sysman.emSDK.creds;

/**
 * A reference of a credential type to another type; an argument of
 * CredentialManager.createCredentialType, which is deferred.
 */
public class CredTypeRef
{
}

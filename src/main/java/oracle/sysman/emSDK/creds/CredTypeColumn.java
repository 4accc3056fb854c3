package oracle.sysman.emSDK.creds;

/**
 * A column of a credential type; an argument of CredentialManager.createCredentialType,
 * which is deferred.
 */
public class CredTypeColumn
{
}

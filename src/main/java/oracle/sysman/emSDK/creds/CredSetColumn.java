package oracle.sysman.emSDK.creds;

/**
 * A column of a credential set; an argument of CredentialManager.createCredentialSet,
 * which is deferred.
 */
public class CredSetColumn
{
}

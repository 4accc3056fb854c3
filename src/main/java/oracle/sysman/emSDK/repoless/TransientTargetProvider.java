package oracle.sysman.emSDK.repoless;

/**
 * The SDK name of a transient target provider, which a plug-in implements and registers
 * through TargetManager.registerTransientTargetProvider.
 */
public interface TransientTargetProvider extends oracle.sysman.emdrep.repoless.TransientTargetProvider
{
}

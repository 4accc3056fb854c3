package oracle.sysman.provision.dlib.api;

/**
 * Older form of a package operation, kept only in deprecated signatures of
 * {@link PackageEntityRevision}; use {@link oracle.sysman.provision.dsvc.api.oper.Operation}.
 */
@Deprecated
public interface OperationEntity
{
}

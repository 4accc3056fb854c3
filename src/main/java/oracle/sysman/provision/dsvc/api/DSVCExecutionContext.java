/*
 * Defines what a running deployment step can read: the configuration properties, the package
 * revision, the current step, operation and element with its index, the owning deployment
 * instance, and the job command manager. Because it extends ELContext, the same object can also
 * serve expression evaluation.
 */
package oracle.sysman.provision.dsvc.api;

import java.sql.Connection;

import oracle.sysman.emSDK.job.CommandManager;
import oracle.sysman.provision.dlib.api.ConfigurationPropertyFolder;
import oracle.sysman.provision.dlib.api.PackageEntityRevision;
import oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.Operation;
import oracle.sysman.provision.el.ELContext;

/**
 * Execution context interface
 */
public interface DSVCExecutionContext extends ELContext
{
    public ConfigurationPropertyFolder getProperties();

    public PackageEntityRevision getPackage();

    public Object getCurrentElement();

    public int getCurrentElementIndex();

    public BaseStep getCurrentStep();

    public Operation getCurrentOperation();

    public DeploymentInstance getDeploymentInstance();

    /**
     * This is the only accessor here that declares a checked exception, so getting a repository
     * connection can fail with DeplSvcExecutionException.
     */
    public Connection getRepositoryConnection() throws DeplSvcExecutionException;

    public CommandManager getCommandManager();
}

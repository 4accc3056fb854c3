package oracle.sysman.provision.dsvc.dal;

/**
 * This interface is a placeholder to represent one-way AQ function invocation.
 */
public interface OnewayFunction extends AQFunction
{
    /**
     * This method actually invokes the desired one-way AQ function.
     */
    public void execute();
}

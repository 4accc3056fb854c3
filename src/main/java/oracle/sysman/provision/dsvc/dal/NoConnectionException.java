package oracle.sysman.provision.dsvc.dal;

/**
 * Exception to indicate that no connection is available.
 */
public class NoConnectionException extends DALException
{
    /**
     * Kept fixed so the serialized form stays compatible.
     */
    static final long serialVersionUID = -3381047248088081494L;
    
    /**
     * Constructs the exception.
     */
    public NoConnectionException()
    {
        super("unable to get connection");
    }       
}

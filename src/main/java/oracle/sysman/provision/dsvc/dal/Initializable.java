package oracle.sysman.provision.dsvc.dal;

/**
* This is an interface by the DataAccessObject implementations to initialize themselves.
*/
public interface Initializable {
    /**
     * Initializes a data access object.
     * 
     * @param initParams - parameters to initialize the dao.
     *                     The implementers determine the context of these initialization parameters.
     */
    public void init(String initParams[]);
}

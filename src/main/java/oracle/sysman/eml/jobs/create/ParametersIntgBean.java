package oracle.sysman.eml.jobs.create;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.job.ui.ParametersContext;
import oracle.sysman.emSDK.job.ui.ParametersController;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * This class is the ParametersIntgBean Java Bean.
 *
 */
public class ParametersIntgBean {

    /**
     * Logger shared by all instances; used only for debug output in postSubmit.
     */
    private static final Log4jLogger m_log =
                                        Log4jLogger.getInstance(ParametersIntgBean.class);

    /**
     * Request supplied at construction and passed through to every controller call; this class
     * never replaces it.
     */
    HttpServletRequest m_request = null;

    /**
    * ParametersIntgBean constructor.
    *
    */
    public ParametersIntgBean(HttpServletRequest request) {
        m_request = request;
    }

    /**
    * This method executed after the job is submitted and allows the user to
    * provide additional post processing logic for the new job.
    *
    * @param conn Jdbc connection
    * @param parametersContext parametersContext obect refrence
    * @param jobID The job id of the newly created job
    * @param actualParams The map of DisplayParameter objects
    */
    public final void postSubmit(Connection conn, ParametersContext parametersContext,
                                 String jobID, Map actualParams)
    throws SQLException {

        // A SQLException from the controller is rethrown to the caller. Any other exception,
        // including a failed cast, is only logged at debug level and postSubmit returns normally.
        try {
            // The controller is the class object behind the metadata's parameter URI source. It
            // must implement ParametersController, or the cast throws here.
            ParametersController parametersController =
                (ParametersController) parametersContext.getParametersMetadata().getParameterUriSource().getClassObject();

                parametersController.postSubmit(m_request, conn,
                                                parametersContext,
                                                jobID, actualParams);
        } catch (SQLException sqlexp) {
            if (m_log.isDebugEnabled())  {
                m_log.debug("Caught SQLException in IntgBean.postSubmit( " + sqlexp.getMessage());
            }
            throw (sqlexp);
        } catch (Exception exp) {
            if (m_log.isDebugEnabled())  {
                m_log.debug("Caught Exception in IntgBean.postSubmit( " + exp.getMessage());
            }
        }
    }

    /**
    * Initializes the actual parameters based on the object passed and a controller
    * The method calls the user layer to initialise the actual parameter values
    *
    * @param conn    database connection
    * @param paramContrl     the parameter controller object to be used
    * @param actualParams    the map [param name, display parameter] which needs to get
    *                        initialized
    * @param parametersContext    the current parameters context
    *
    * @throws SQLException    In case the user layer throws a SQLException the same would
    *                          would get propagated back
    * @throws IOException     In case the user layer throws a IOException the same would
    *                          would get propagated back
    *
    */
    public void initialize(Connection conn, ParametersController paramContrl,
                           Map actualParams, ParametersContext parametersContext)
     throws SQLException, IOException {
        // Both overloads run, the request-only one first. The connection-based one therefore sees
        // whatever the first call put into actualParams.
        paramContrl.initializeActualParameters(m_request, actualParams, parametersContext);
        paramContrl.initializeActualParameters(conn, m_request, actualParams, parametersContext);
    }

    /**
     * get httpServletRequest obect
     * @return httpservletrequest
     */

    public HttpServletRequest getHttpServletRequest() {
        return m_request;
    }


}

package oracle.sysman.provision.dlib.jaxb;

/**
 * <p>JAXB content interface for StepType complex type.
 * <p>The following schema fragment specifies the expected content contained within this java content object.
 * <p>
 * <pre>
 * &lt;complexType name="StepType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.oracle.com/Provisioning/DeploymentLibrary}BaseStepType">
 *       &lt;attribute name="restartAgent" type="{}anySimpleType" />
 *       &lt;attribute name="targets" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="suspendTimeout" type="{}anySimpleType" />
 *       &lt;attribute name="creds" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */
public interface StepType extends BaseStepType {

    /**
     * <p><pre>
     * &lt;attribute name="restartAgent" type="{}anySimpleType" /> 
     * </pre> 
     */
    void setRestartAgent(String value);

    /**
     * <p><pre>
     * &lt;attribute name="restartAgent" type="{}anySimpleType" /> 
     * </pre>  
     */
    String getRestartAgent();

    /**
     * <p><pre>
     * &lt;attribute name="targets" type="{http://www.w3.org/2001/XMLSchema}string" /> 
     * </pre> 
     */
    void setTargets(String value);

    /**
     * <p><pre>
     * &lt;attribute name="targets" type="{http://www.w3.org/2001/XMLSchema}string" /> 
     * </pre>  
     */
    String getTargets();

    /**
     * <p><pre>
     * &lt;attribute name="suspendTimeout" type="{}anySimpleType" /> 
     * </pre> 
     */
    void setSuspendTimeout(String value);

    /**
     * <p><pre>
     * &lt;attribute name="suspendTimeout" type="{}anySimpleType" /> 
     * </pre>  
     */
    String getSuspendTimeout();

    /**
     * <p><pre>
     * &lt;attribute name="creds" type="{http://www.w3.org/2001/XMLSchema}string" /> 
     * </pre> 
     */
    void setCreds(String value);

    /**
     * <p><pre>
     * &lt;attribute name="creds" type="{http://www.w3.org/2001/XMLSchema}string" /> 
     * </pre>  
     */
    String getCreds();
}

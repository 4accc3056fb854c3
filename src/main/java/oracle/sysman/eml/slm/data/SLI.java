package oracle.sysman.eml.slm.data;

import java.util.ResourceBundle;

import oracle.sql.RAW;
import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.eml.slm.util.SlmMsg;

/**
 * The SLI is the unit class which defines a predicate under which an SLA is
 * evaluated to determine whether the service level is being met within the given
 * time period which is associated to the SLA.
 * <p>
 * NOTE: SLI class holds the information about the SLIs defined for an SLO
 * in the SLO Data Model
 */

public class SLI 
{
    // logger instance
    private static final Logger m_log = Logger.getLogger( SLI.class );

    /**
     * Target guid associated with this SLI.
     */
    private RAW targetGuid;

    /**
     * The SLO instance to which this SLI belongs.
     */
    private SLO slo;

    /**
     * slm_sli table - guid
     */
    private RAW guid;

    /**
     * The GUID for the metric that will be 
     * referenced in the SLO threshold.
     */
    private RAW metricGuid;

    /**
     * slm_sli table - Roe_name
     */
    private String keyValue;

    /**
     * OPERATOR:
     * valid values are {<, >, =, >=, <=, !=}
     */
    private String operator;

    /**
     * slm_sli table - critical_threshold
     */
    private double criticalThreshold;

    /**
     * The sli type could be either
     * 0-Promoted Metric based, 1-Availability or 2-Response Status.
     */
    private int sliType;

    // Valid threshold operators - used for all "sli_types"

    /**
     * Greater than threshold operator.
     */
    public static final String THRESHOLD_GT = ">";
    /**
     * Equal to threshold operator.
     */
    public static final String THRESHOLD_EQ = "=";
    /**
     * Less than threshold operator.
     */
    public static final String THRESHOLD_LT = "<";
    /**
     * Less than or equal to threshold operator.
     */
    public static final String THRESHOLD_LE = "<=";
    /**
     * Greater than or equal to threshold operator.
     */
    public static final String THRESHOLD_GE = ">=";
    /**
     * Not equal to threshold operator.
     */
    public static final String THRESHOLD_NE = "!=";

    // Default Threshold: used for Availability and Response Status 
    public static final double DEFAULT_AVAIL_THRESHOLD = 90d;
    /**
     * Paired with DEFAULT_AVAIL_THRESHOLD, the default availability and response status predicate
     * reads value <= 90.
     */
    public static final String DEFAULT_AVAIL_OPERATOR = THRESHOLD_LE;

    // SLI types
    /**
     * SLI associated with a promoted metric that is non-availability related.
     *
     */
    public static final int SLI_PROMOTED = 0;                  // PROMOTED Metric

    /**
     * SLI associated with host availability.
     *
     */
    public static final int SLI_AVAILABILITY = 1;              // HOST AVAILABILITY

    /**
     * SLI associated with a promoted metric that is related to an availability associated with a service.
     *
     */
    public static final int SLI_RESPONSE_STATUS = 2;           // RESPONSE STATUS

    // Resource Bundle
    private ResourceBundle rb;

    /**
     * Constructor method for SLI.
     *
     */
    public SLI() {
        // Initialize resource bundle
        rb = ResourceBundle.getBundle(SlmMsg.class.getName(), EMExecutionContext.getExecutionContext().getLocale());
    }

    /**
     * Public constructor for SLI.
     *
     * @param targetGuid
     * @param slo Associated {@link oracle.sysman.eml.slm.data.SLO}-- may be null
     * @param guid
     * @param metricGuid
     * @param keyValue
     * @param operator
     * @param criticalThreshold
     * @param sliType
     */
    public SLI(RAW targetGuid, SLO slo, RAW guid, RAW metricGuid, String keyValue, String operator, double criticalThreshold, int sliType) {
        //Initialize elements
        this.targetGuid = targetGuid;
        // Only the back-link is set. The SLI is not added to the SLO's list; SLO.addSLI adds it
        // and sets this link.
        this.slo = slo;
        this.guid = guid;
        this.metricGuid = metricGuid;
        this.keyValue = keyValue;
        this.operator = operator;
        this.criticalThreshold = criticalThreshold;
        this.sliType = sliType;
    }

    /**
     * Public constructor for SLI which takes an input SLI and returns a copy of it.
     *
     * @param sli         Input SLI object
     */
    public SLI (SLI sli) {
        // A null source leaves every field at its Java default, so sliType is 0, which is
        // SLI_PROMOTED.
        if (sli != null) {
            // RAW GUIDs are shared with the source by reference, while the two strings get new
            // instances. The slo link is not copied, so the copy belongs to no SLO until setSlo or
            // SLO.addSLI sets one.
            targetGuid        = sli.getTargetGuid();
            guid              = sli.getGuid();
            metricGuid        = sli.getMetricGuid();
            keyValue          = sli.getKeyValue() == null ? null : new String (sli.getKeyValue());
            operator          = sli.getOperator() == null ? null : new String (sli.getOperator());
            criticalThreshold = sli.getCriticalThreshold();
            sliType           = sli.getSliType();
        }
    }

    /**
     * Sets the targetGuid associated with this SLI object.
     *
     * @param targetGuid New targetGuid value
     */
    public void setTargetGuid (RAW targetGuid) {
        this.targetGuid = targetGuid;
    }

    /**
     * Returns the targetGuid associated with this SLI object.
     *
     * @return Target Guid associated with this SLI object
     */
    public RAW getTargetGuid() {
        return this.targetGuid;
    }

    /**
     * Sets the {@link oracle.sysman.eml.slm.data.SLO SLO} associated with this SLI object.
     *
     * @param slo New SLO associated with the SLI object
     */
    public void setSlo (SLO slo) {
        this.slo = slo;
    }

    /**
     * Returns the {@link oracle.sysman.eml.slm.data.SLO SLO} which is associated with this SLI object.
     *
     * @return SLO object associated with this SLI
     */
    public SLO getSlo() {
        return this.slo;
    }

    /**
     * Sets the guid for this SLI object.
     *
     * @param guid New guid value
     */
    public void setGuid (RAW guid) {
        this.guid = guid;
    }

    /**
     * Returns the guid for this SLI object.
     *
     * @return guid for this SLI object
     */
    public RAW getGuid() {
        return this.guid;
    }

    /**
     * Sets the Metric guid for this SLI object.
     *
     * @param metricGuid New metric guid value
     */
    public void setMetricGuid (RAW metricGuid) {
        this.metricGuid = metricGuid;
    }

    /**
     * Returns the metric guid for this SLI object.
     *
     * @return metric guid for this SLI object
     */
    public RAW getMetricGuid() {
        return this.metricGuid;
    }

    /**
     * Sets the key value for this SLI object.
     *
     * @param keyValue New key value
     */
    public void setKeyValue (String keyValue) {
        this.keyValue = keyValue;
    }

    /**
     * Returns the key value for this SLI object.
     *
     * @return Key value for this SLI object.
     */
    public String getKeyValue() {
        return this.keyValue;
    }

    /**
     * Provided for RoeSLA naming convention support, the key value is
     * equivalent to the metric name.
     *
     * @return metric name
     */
    public String getMetricName() {
        // This reads the same field as getKeyValue, so setMetricName and setKeyValue overwrite
        // each other.
        return this.keyValue;
    }

    /**
     * Provided for RoeSLA naming convention support, the key value is
     * equivalent to the metric name.
     *
     * @param metricName  New metric name
     */
    public void setMetricName(String metricName) {
        this.keyValue = metricName;
    }

    /**
     * Sets the operator for this SLI object.
     *
     * @param operator New operator value
     */
    public void setOperator (String operator) {
        this.operator = operator;
    }

    /**
     * Returns the operator value for this SLI object.
     *
     * @return operator value for this SLI object
     */
    public String getOperator() {
        return this.operator;
    }

    /**
     * Set critical threshold for this SLI object.
     *
     * @param criticalThreshold New threshold value
     */
    public void setCriticalThreshold (double criticalThreshold) {
        this.criticalThreshold = criticalThreshold;
    }

    /**
     * Returns the critical threshold value for this SLI object.
     *
     * @return critical threshold value for this SLI object
     */
    public double getCriticalThreshold() {
        return this.criticalThreshold;
    }

    /**
     * The critical threshold may hold various values which are
     * internal to the SLI and require an external representation for
     * display.  For example, response status sli has the critical
     * threshold set to an number which represents the host status.
     * <p>Response status values:
     * <br>0    Down
     * <br>1    Up
     * <br>2    Error
     * <br>3    Agent Down
     * <br>4    Unreachable
     * <br>6    Unknown
     * <p>If the SLI is not of SLI_RESPONSE_STATUS type, or the value is not
     * one of the above, a string representation of the critical threshold is returned.
     *
     * @return display representation of the critical threshold value
     */
    public String getCriticalThresholdDisplay() {
        // Get display version
        String displayValue = null;
        // Only response status SLIs map the threshold to a label. Promoted metric and availability
        // SLIs always show Double.toString of the number, e.g. "90.0" for the default availability
        // threshold.
        if (SLI_RESPONSE_STATUS == this.sliType) {
            // Gather display value
            if (rb == null) {
                rb = ResourceBundle.getBundle(SlmMsg.class.getName(), EMExecutionContext.getExecutionContext().getLocale());
            }
            int intValue = (int) this.criticalThreshold;
            // The cast truncates toward zero, so 1.7 shows the Up label and -0.5 shows Down. A
            // value of 5, or 7 and above, has no label and falls to the raw number, e.g. "5.0".
            switch (intValue) {
            case 0:
                // Each label key must exist in the SlmMsg bundle, since ResourceBundle.getString
                // throws MissingResourceException for a missing key.
                displayValue = rb.getString("STATUS_DOWN_LABEL");
                break;
            case 1:
                displayValue = rb.getString("STATUS_UP_LABEL");
                break;
            case 2:
                displayValue = rb.getString("STATUS_ERROR_LABEL");
                break;
            case 3:
                displayValue = rb.getString("STATUS_AGENT_DOWN_LABEL");
                break;
            case 4:
                displayValue = rb.getString("STATUS_UNREACHABLE_LABEL");
                break;
            case 6:
                displayValue = rb.getString("STATUS_UNKNOWN_LABEL");
                break;
            default:
                // Unrecognized status; fall back to the raw value
                displayValue = Double.toString(this.criticalThreshold);
                break;
            }
        } else {
            // Not a response status; handle default 
            displayValue = Double.toString(this.criticalThreshold);
        }

        return displayValue;
    }


    /**
     * Sets the sliType for this SLI object.
     *
     * @param sliType New SLI Type
     */
    public void setSliType (int sliType) {
        this.sliType = sliType;
    }

    /**
     * Returns the SLI Type of this SLI object.
     *
     * @return SLI Type of this SLI object
     */
    public int getSliType() {
        return this.sliType;
    }
}

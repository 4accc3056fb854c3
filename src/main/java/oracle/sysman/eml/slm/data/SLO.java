package oracle.sysman.eml.slm.data;

import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.sql.RAW;
import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.eml.slm.util.SlmMsg;

/**
 * This class represents a SLO (Service Level Objective) in SLM.
 * <br>An SLO is one of metrics which belongs to an SLA target. A multi-level
 * structure SLA->SLO->SLI represents the metrics which belong to an SLA target.
 * <p>The actual metrics (SLIs) are defined in the next lower layer (SLI) in
 * the data model. Figure:
 * <pre>
 * (SLA target)
 *      |
 *    (SLO)
 *      |
 *    (SLI)
 * </pre>
 */

public class SLO 
{
    // logger instance
    private static final Logger m_log = Logger.getLogger( SLO.class );
    
    /**
     * Taken from the execution context when the SLO is built and used later by getTypeDisplay().
     * Display text follows the locale in force at construction, not the one in force when the text
     * is read.
     */
    private Locale locale;
    /**
     * Target guid associated with this SLO.
     */
    private RAW targetGuid;

    /**
     * The SLA instance to which this SLO belongs.
     */
    private SLA sla;

    /**
     * slm_slo table - guid
     */
    private RAW guid;

    /**
     * slm_slo table - name
     */
    private String name;
    /**
     * The SLO metric type can be either Availability, Performance, 
     * Business or Support.
     */
    public static final String AVAILABILITY = "AVAILABILITY";
    /**
     * The SLO metric type can be either Availability, Performance, 
     * Business or Support.
     */
    public static final String PERFORMANCE  = "PERFORMANCE";
    /**
     * The SLO metric type can be either Availability, Performance, 
     * Business or Support.
     */
    public static final String BUSINESS     = "BUSINESS";
    /**
     * The SLO metric type can be either Availability, Performance, 
     * Business or Support.
     */
    public static final String SUPPORT      = "SUPPORT";
    
    /**
     * slm_slo table - metric_type
     */
    private String type;

    /**
     * The SLM SLI is a predicate which may be true or false. A roll-up
     * of an array of SLIs may be evaluated using a Boolean function (AND, OR)
     * which accepts an SLO.
     */
    private ArrayList<SLI> slis;

    /**
     * The SLO function represents an avaliablility function that may be
     * applied to an array of predicates.
     */
    public static final String AND = "AND";
    /**
     * The SLO function represents an avaliablility function that may be
     * applied to an array of predicates.
     */
    public static final String OR = "OR";
    /**
     * slm_slo table - condition
     */
    private String availFn;

    /**
     * slm_slo table - warning_threshold
     */
    private double warningThreshold;

    /**
     * slm_slo table - critical_threshold
     */
    private double criticalThreshold;

    /**
     * Periods making up the measurement window.
     */
    private ArrayList<Period> measurementWindow;

    /**
     * Blackout option flag.
     * <p>
     * The default for this flag is FALSE.
     */
    private boolean blackout_opt;

    /**
     * Used to specify whether the SLA will be degraded for any metrics being touched by the blackout
     * <p>
     * The default for this flag is FALSE.
     */
    private boolean blackout_met;

    /**
     * Constructor method for SLO.
     */
    public SLO() {
        // Default values for elements
        locale = EMExecutionContext.getExecutionContext().getLocale();
        // Defaults are SLIs combined with AND, a warning threshold of 100, a critical threshold of
        // 85 and type AVAILABILITY. The SLI and period lists stay null until something is first
        // added or read.
        this.availFn = AND;   
        this.warningThreshold  = 100d;
        this.criticalThreshold = 85d;
        this.type = AVAILABILITY;
    }

    /**
     * Public constructor for SLO objects.
     *
     * @param slo Input SLO to copy
     */
    public SLO (SLO slo) {
        // Validate other instance
        if (slo != null) {
            // Copy data contents directly
            this.targetGuid  = slo.targetGuid;
            // RAW GUIDs are shared with the source, not cloned. Only the strings get new
            // instances.
            this.guid        = slo.guid;
            this.name        = slo.name == null ? null : new String(slo.name);
            this.type        = new String(slo.type);

            // Each SLI goes through the SLI copy constructor, so edits to the copy's SLIs never
            // reach the source. The copied SLIs carry no link back to this SLO. The list is
            // created even when the source has none, so a copied SLO never holds a null SLI list.
            this.slis = new ArrayList<SLI>();
            if (slo.slis != null) {
                for ( SLI oldSli : slo.slis ) {
                    this.slis.add(new SLI(oldSli));
                }
            }

            this.availFn           = new String (slo.availFn);
            this.warningThreshold  = slo.warningThreshold;
            this.criticalThreshold = slo.criticalThreshold;

            // Periods are copied one by one through the Period copy constructor. As with the SLIs,
            // the list always exists afterwards, even if it stays empty.
            this.measurementWindow = new ArrayList<Period>();
            if (slo.measurementWindow != null) {
                for ( Period oldPeriod : slo.measurementWindow ) {
                    this.measurementWindow.add(new Period(oldPeriod));
                }
            }

            this.blackout_opt = slo.blackout_opt;
            this.blackout_met = slo.blackout_met;
            // The sla link is not copied. The copy belongs to no SLA until setSla is called.
            this.locale       = slo.locale;
        }
    }

    /**
     * Business constructor for an SLO instance.
     * <p>
     * NOTE: This constructor does not supply targetGuid and
     * guid.
     *
     * @param name SLO name
     * @param type SLO metric type
     * @param sla  SLA instance that this SLO belongs to
     * @param availFn SLO availability condition.
     * @param warningThreshold Warning threshold value
     * @param criticalThreshold Critical threshold value
     */
    public SLO(String name, String type, SLA sla, String availFn,
        double warningThreshold, double criticalThreshold)
    {
        // targetGuid and guid stay null here. The SLI list starts empty, but the measurement
        // window stays null until addPeriod or getMeasurementWindow creates it.
        this.name = name;
        this.type = type;
        this.sla = sla;
        this.slis = new ArrayList<SLI>();
        this.availFn = availFn;
        this.warningThreshold = warningThreshold;
        this.criticalThreshold = criticalThreshold;
        this.locale = EMExecutionContext.getExecutionContext().getLocale();
    }

    /**
     * Adds a new SLI for this SLO instance.
     *
     * @param newSLI New SLI instance to add to the list
     */
    public void addSLI (SLI newSLI) {
        // Validate array
        if (slis == null) {
            // Create a new array
            slis = new ArrayList<SLI>();
        }
        // Validate input object
        if (newSLI != null) {
            // Add to the array
            slis.add(newSLI);

            // Correct tie back to the SLO
            newSLI.setSlo(this);
        }
    }

    /**
     * Add a new Period for this SLO instance.
     *
     * @param newPeriod New Period instance to add to the list
     */
    public void addPeriod (Period newPeriod) {
        // Confirm array is initialized
        if (measurementWindow == null) {
            // Create a new array
            measurementWindow = new ArrayList<Period>();
        }
        // Validate new period object
        if (newPeriod != null) {
            // Add to array
            measurementWindow.add(newPeriod);

            // Correct tie back to the SLO
            newPeriod.setSlo(this);
        }
    }

    /**
     * Sets the targetGuid associated with this SLO object.
     *
     * @param targetGuid New targetGuid value
     */
    public void setTargetGuid (RAW targetGuid) {
        this.targetGuid = targetGuid;
    }

    /**
     * Returns the targetGuid associated with this SLO object.
     *
     * @return Target Guid associated with this SLO object
     */
    public RAW getTargetGuid() {
        return this.targetGuid;
    }

    /**
     * Sets the {@link oracle.sysman.eml.slm.data.SLA SLA} associated with this SLO object.
     *
     * @param sla New SLA associated with the SLO object
     */
    public void setSla (SLA sla) {
        this.sla = sla;
    }

    /**
     * Returns the {@link oracle.sysman.eml.slm.data.SLA SLA} which is associated with this SLO object.
     *
     * @return SLA object associated with this SLO
     */
    public SLA getSla() {
        return this.sla;
    }

    /**
     * Sets the guid for this SLO object.
     *
     * @param guid New guid value
     */
    public void setGuid (RAW guid) {
        this.guid = guid;
    }

    /**
     * Returns the guid for this SLO object.
     *
     * @return guid for this SLO object
     */
    public RAW getGuid() {
        return this.guid;
    }

    /**
     * Sets the name for this SLO object.
     *
     * @param name New name for SLO
     */
    public void setName (String name) {
        this.name = name;
    }

    /**
     * Returns the name for this SLO object.
     *
     * @return name for this SLO object
     */
    public String getName() {
        return this.name;
    }

    /**
     * Sets the type for this SLO object.
     *
     * @param type New type for SLO
     */
    public void setType (String type) {
        this.type = type;
    }

    /**
     * Returns the type for this SLO object.
     *
     * @return Type value for this SLO object
     */
    public String getType() {
        return this.type;
    }

    /**
     * Returns a display version of the type for the SLO object. Gathers
     * the valid type and locale and calls the static getTypeDisplay method.
     *
     * @return type value of this SLO object associated with the current locale
     */
    public String getTypeDisplay() {
        String displayString = null;

        // Call static method
        displayString = getTypeDisplay(this.locale, this.type);

        // Return data
        return displayString;
    }

    /**
     * Returns a display version of the type for the SLO object. Gathers
     * the valid type and required locale and returns it back to the caller.
     *
     * @param  locale    Used to obtain a ResourceBundle to lookup the message text.
     * @param  sloType   Input SLO Type to be matched in the valid list
     *
     * @return type value of input SLO type associated with the specified locale
     */
    public static String getTypeDisplay(Locale locale, String sloType) {
        // The bundle is looked up on every call. ResourceBundle caches loaded bundles, so repeated
        // calls do not reload the file.
        String displayString = null;

        // Gather the resource bundle and match the input value
        ResourceBundle rb = ResourceBundle.getBundle (SlmMsg.class.getName(),
                                                      locale);
        // Matching is exact and case-sensitive. Any other value, including null or "Performance",
        // is returned unchanged rather than translated.
        if (PERFORMANCE.equals(sloType)) {
            displayString = rb.getString ("PERFORMANCE");
        } else if (AVAILABILITY.equals(sloType)) {
            displayString = rb.getString ("AVAILABILITY");
        } else if (BUSINESS.equals(sloType)) {
            displayString = rb.getString ("BUSINESS");
        } else if (SUPPORT.equals(sloType)) {
            displayString = rb.getString ("SUPPORT");
        } else {
            // No match found -- pass input value back
            displayString = sloType;
        }

        return displayString;
    }

    /**
     * Sets the SLI list associated with this SLO object.
     *
     * @param slis New list of SLI objects
     */
    public void setSlis (ArrayList<SLI> slis) {
        // The caller's list is stored by reference. Its SLIs are not tied back to this SLO, unlike
        // those added through addSLI.
        this.slis = slis;
    }

    /**
     * Returns the list of SLI instances associated with this SLO object.
     * If the list was not set, an empty list is created and returned
     * (never null).
     *
     * @return A list of SLI objects
     */
    public ArrayList<SLI> getSlis() {
        // Validate list
        if (this.slis == null) {
            // Create a new empty list
            this.slis = new ArrayList<SLI>();
        }

        // The returned list is the live internal one, so adding to it changes this SLO without
        // setting the SLI's back-link.
        return this.slis;
    }

    /**
     * Sets the AND or OR used to correlate the array of SLIs.
     *
     * @param availFn New availability function for SLO
     */
    public void setAvailFn (String availFn) {
        this.availFn = availFn;
    }

    /**
     * Returns the AND or OR used to correlate the array of SLIs.
     *
     * @return A string which returns AND or OR
     */
    public String getAvailFn() {
        return this.availFn;
    }

    /**
     * Sets the warning threshold value for this SLO object.
     *
     * @param warningThreshold New warning threshold value
     */
    public void setWarningThreshold (double warningThreshold) {
        this.warningThreshold = warningThreshold;
    }

    /**
     * Returns the warning threshold value for this SLO object.
     *
     * @return Warning threshold value for this SLO
     */
    public double getWarningThreshold() {
        return this.warningThreshold;
    }

    /**
     * Sets the critical threshold value for this SLO object.
     *
     * @param criticalThreshold New critical threshold value
     */
    public void setCriticalThreshold (double criticalThreshold) {
        this.criticalThreshold = criticalThreshold;
    }

    /**
     * Returns the critical threshold value for this SLO object.
     *
     * @return Critical threshold value for this SLO
     */
    public double getCriticalThreshold() {
        return this.criticalThreshold;
    }

    /**
     * Set the measurement window.
     * <br>The measurement window attribute defines the
     * size of the window in which the SLA is evaluated.
     *
     * @param measurementWindow New measurement window for SLO
     */
    public void setMeasurementWindow (ArrayList<Period> measurementWindow) {
        // Stored by reference. Periods in this list are not tied back to this SLO, unlike those
        // added through addPeriod.
        this.measurementWindow = measurementWindow;
    }

    /**
     * Returns the measurement window for this SLO object.
     *
     * @return measurement window for this SLO object
     */
    public ArrayList<Period> getMeasurementWindow() {
        // Verify being initialized
        if (this.measurementWindow == null) {
            // Create new ArrayList for return
            measurementWindow = new ArrayList<Period>();
        }
        // Created on first read so callers never need a null check. Edits to the returned list
        // change this SLO directly.
        return this.measurementWindow;
    }

    /**
     * Two SLO objects are equal when their names are equal
     * (or both names are null).
     * @return true if the names match
     */
    @Override
    public boolean equals(Object object)
    {
        // Equality uses the name alone. guid, type, SLIs and thresholds are ignored, so two SLOs
        // with the same name under different SLAs compare equal. List contains, indexOf and remove
        // all rely on this. A null or non-SLO argument gives false.
        boolean result = false;
        if (object instanceof SLO)
        {
            SLO slo = (SLO)object;
            // Two unnamed SLOs are equal to each other.
            if ((slo.getName() == null) && (name == null))
            {
                result = true;
            }
            else if ((slo.getName() != null) && slo.getName().equals(name))
            {
                result = true;
            }
        }
        return result;
    }

    /**
     * Hash code consistent with equals, based on the name alone.
     * @return hash of the name, or 0 when the name is null
     */
    @Override
    public int hashCode()
    {
        return (name == null) ? 0 : name.hashCode();
    }

    /**
     * Set whether this SLAs promoted metrics incorporate Blackout periods.  Default: false.
     * @param new_blackout_opt
     */
    public void setBlackout_opt(boolean new_blackout_opt)
    {
        // No constructor sets this flag, so it starts false as the boolean default. The copy
        // constructor carries it over.
        this.blackout_opt = new_blackout_opt;
    }

    /**
     * Get the blackout_opt flag for this SLA.
     * @return blackout_opt flag as boolean.
     */
    public boolean getBlackout_opt()
    {
        return this.blackout_opt;
    }

    /**
     * @param new_blackout_met flag to indicate if blackouts are to be met.
     */
    public void setBlackout_met(boolean new_blackout_met)
    {
        this.blackout_met = new_blackout_met;
    }

    /**
     * @return blackout_met flag to indicate if blackouts are to be met.
     */
    public boolean getBlackout_met()
    {
        return this.blackout_met;
    }

}

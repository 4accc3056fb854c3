package oracle.sysman.eml.slm.data;

import java.util.Date;

import oracle.sql.RAW;
import oracle.sysman.emSDK.util.logging.Logger;

/**
 * Simple aggregate bean which encapsulates some basic SLA attributes; This 
 * is designed to be used as an aggregate of all the contents returned by 
 * the Service Level Status UI so that the UI widgets can directly use the
 * contents for display purposes.
 */

public class SlaStatusItem
{
    // logger instance
    private static final Logger m_log = Logger.getLogger( SlaStatusItem.class );

    /**
     * 
     * Target GUID associated with the SLA.
     */
    private RAW targetGuid;  

    /**
     * 
     * Root SLA GUID
     */
    private RAW rootSlaGuid; 

    /**
     * 
     * GUID associated with the SLA.
     */
    private RAW slaGuid;     

    /**
     * 
     * An SLA name
     */
    private String slaName;

    /**
     * 
     * The SLA status
     */
    private int status;

    /**
     * 
     * SLA version
     */
    private int version;  

    /**
     * 
     * Name of the customer associated with this SLA.
     */
    private String customer; 

    /**
     * 
     * The name of the measurement window period for this SLA.
     */
    private String periodName;

    /**
     * 
     * End date associated with the last measurement window period for this SLA.
     */
    private Date periodEndDate;

    /**
     * 
     * Begin date associated with the last measurement window period for this SLA.
     */
    private Date periodBeginDate;

    /**
     * 
     * Number of critical SLO matches associated with the last measurement window period for this SLA.
     */
    private int numberCritical;

    /**
     * 
     * Number of warning SLO matches associated with the last measurement window period for this SLA.
     */
    private int numberWarning;

    /**
     * 
     * Number of satisfied SLO matches associated with the last measurement window period for this SLA.
     */
    private int numberSatisfied;

    /**
     * 
     * Marker for the DAO to keep track of what was returned from the query for this SLA.
     */
    private Date marker;



    /**
     * 
     * Constructor method for SlaStatusItem
     * 
     * @param targetGuid targetGuid associated with this SlaStatusItem object.
     * @param rootSlaGuid rootSlaGuid associated with this SlaStatusItem object.
     * @param slaGuid slaGuid associated with this SlaStatusItem object.
     * @param slaName slaName associated with this SlaStatusItem object
     * @param status status associated with this SlaStatusItem object
     * @param version version associated with this this SlaStatusItem object
     * @param customer customer associated with this this SlaStatusItem object
     * @param periodName period name associated with this SlaStatusItem object.
     * @param periodBeginDate period begin date associated with this SlaStatusItem object.
     * @param periodEndDate period end date associated with this SlaStatusItem object.
     * @param numberCritical numberCritical associated with this SlaStatusItem object.
     * @param numberWarning numberWarning associated with this SlaStatusItem object.
     * @param numberSatisfied numberSatisfied associated with this SlaStatusItem object.
     * @param marker marker info associated with this SlaStatusItem object.
    */
    public SlaStatusItem( RAW targetGuid,
                          RAW rootSlaGuid,
                          RAW slaGuid,
                          String slaName,
                          int status,
                          int version,
                          String customer,
                          String periodName,
                          Date periodBeginDate,
                          Date periodEndDate,
                          int numberCritical,
                          int numberWarning,
                          int numberSatisfied,
                          Date marker )
    {
        // Initialize elements
        this.targetGuid = targetGuid;
        // Every value is stored as given, with no null or range checks. RAW and Date objects are
        // shared with the caller, so a Date the caller later changes also changes this item.
        this.rootSlaGuid = rootSlaGuid;
        this.slaGuid = slaGuid;
        this.slaName = slaName;
        this.status = status;
        this.version = version;
        this.customer = customer;
        this.periodName = periodName;
        // The begin date is the ninth argument and the end date the tenth. Because both are Date,
        // swapping them compiles and silently inverts the period.
        this.periodEndDate = periodEndDate;
        this.periodBeginDate = periodBeginDate;
        // The three counts are stored independently. Nothing here checks that they are
        // non-negative.
        this.numberCritical = numberCritical;
        this.numberWarning = numberWarning;
        this.numberSatisfied = numberSatisfied;
        this.marker = marker;
    }

    /**
     * 
     * Sets the targetGuid associated with this SlaStatusItem object.
     * 
     * @param newTargetGuid new targetGuid value
     */
    public void setTargetGuid (RAW newTargetGuid) {
        this.targetGuid = newTargetGuid;
    }

    /**
     * 
     * Returns the targetGuid associated with this SlaStatusItem object.
     *
     * @return targetGuid associated with this SlaStatusItem object
     */
    public RAW getTargetGuid() {
        return this.targetGuid;
    }

    /**
     * 
     * Sets the rootSlaGuid associated with this SlaStatusItem object.
     * 
     * @param newRootSlaGuid new rootSlaGuid value
     */
    public void setRootSlaGuid (RAW newRootSlaGuid) {
        this.rootSlaGuid = newRootSlaGuid;
    }
    
    /**
     * 
     * Returns the rootSlaGuid associated with this SlaStatusItem object.
     *
     * @return rootSlaGuid associated with this SlaStatusItem object
     */
    public RAW getRootSlaGuid() {
        return this.rootSlaGuid;
    }

    /**
     * 
     * Sets the slaGuid associated with this SlaStatusItem object.
     * 
     * @param newSlaGuid new slaGuid value
     */
    public void setSlaGuid( RAW newSlaGuid ) {
        this.slaGuid = newSlaGuid;
    }

    /**
     * 
     * Returns the slaGuid associated with this SlaStatusItem object.
     *
     * @return slaGuid associated with this SlaStatusItem object
     */
    public RAW getSlaGuid() {
        return this.slaGuid;
    }

    /**
     * 
     * Sets the SLA name associated with this SlaStatusItem object.
     * 
     * @param newSlaName new SLA name value
     */
    public void setName( String newSlaName ) {
        // This writes slaName, the field returned by getSlaName. The setter and getter do not
        // share one name.
        this.slaName = newSlaName;
    }

    /**
     * 
     * Returns the SLA name associated with this SlaStatusItem object.
     *
     * @return SLA name associated with this SlaStatusItem object
     */
    public String getSlaName() {
        return this.slaName;
    }

    /**
     * 
     * Sets the status associated with this SlaStatusItem object.
     * 
     * @param newStatus new status value
     */
    public void setStatus( int newStatus ) {
        this.status = newStatus;
    }

    /**
     * 
     * Returns the status associated with this SlaStatusItem object.
     *
     * @return status associated with this SlaStatusItem object
     */
    public int getStatus() {
        return this.status;
    }

    /**
     * 
     * Sets the SLA version associated with this SlaStatusItem object.
     * 
     * @param newVersion new SLA version value
     */
    public void setVersion( int newVersion ) {
        this.version = newVersion;
    }

    /**
     * 
     * Returns the version associated with this SlaStatusItem object.
     *
     * @return version associated with this SlaStatusItem object
     */
    public int getVersion() {
        return this.version;
    }

    /**
     * 
     * Sets the customer associated with this SlaStatusItem object.
     * 
     * @param newCustomer new customer value
     */
    public void setCustomer( String newCustomer ) {
        this.customer = newCustomer;
    }

    /**
     * 
     * Returns the customer associated with this SlaStatusItem object.
     *
     * @return customer associated with this SlaStatusItem object
     */
    public String getCustomer() {
        return this.customer;
    }

    /**
     * 
     * Sets the period name associated with this SlaStatusItem object.
     * 
     * @param newPeriodName new periodName value
     */
    public void setPeriodName( String newPeriodName ) {
        this.periodName = newPeriodName;
    }

    /**
     * 
     * Returns the period name associated with this SlaStatusItem object.
     * 
     * @return period name associated with this SlaStatusItem object
     */
    public String getPeriodName() {
        return this.periodName;
    }

    /**
     * 
     * Sets the period end date associated with this SlaStatusItem object.
     * 
     * @param newPeriodEndDate new period end date value
     */
    public void setPeriodEndDate( Date newPeriodEndDate ) {
        // The Date is kept by reference, not copied.
        this.periodEndDate = newPeriodEndDate;
    }

    /**
     * 
     * Returns the period end date associated with this SlaStatusItem object.
     * 
     * @return period end date associated with this SlaStatusItem object
     */
    public Date getPeriodEndDate() {
        return this.periodEndDate;
    }

    /**
     * 
     * Sets the numberCritical value associated with this SlaStatusItem object.
     * 
     * @param newNumberCritical new numberCritical value
     */
    public void setNumberCritical( int newNumberCritical ) {
        this.numberCritical = newNumberCritical;
    }

    /**
     * 
     * Returns the numberCritical value associated with this SlaStatusItem object.
     * 
     * @return numberCritical value associated with this SlaStatusItem object
     */
    public int getNumberCritical() {
        return this.numberCritical;
    }

    /**
     * 
     * Sets the numberWarning value associated with this SlaStatusItem object.
     * 
     * @param newNumberWarning new numberWarning value
     */
    public void setNumberWarning( int newNumberWarning ) {
        this.numberWarning = newNumberWarning;
    }

    /**
     * 
     * Returns the numberWarning value associated with this SlaStatusItem object.
     * 
     * @return numberWarning value associated with this SlaStatusItem object
     */
    public int getNumberWarning() {
        return this.numberWarning;
    }

    /**
     * 
     * Sets the numberSatisfied value associated with this SlaStatusItem object.
     * 
     * @param newNumberSatisfied new numberSatisfied value
     */
    public void setNumberSatisfied( int newNumberSatisfied ) {
        this.numberSatisfied = newNumberSatisfied;
    }

    /**
     * 
     * Returns the numberSatisfied value associated with this SlaStatusItem object.
     * 
     * @return numberSatisfied value associated with this SlaStatusItem object
     */
    public int getNumberSatisfied() {
        return this.numberSatisfied;
    }

    /**
     * 
     * Sets the period begin date associated with this SlaStatusItem object.
     * 
     * @param newPeriodBeginDate new period begin date value
     */
    public void setPeriodBeginDate( Date newPeriodBeginDate ) {
        // The Date is kept by reference, not copied.
        this.periodBeginDate = newPeriodBeginDate;
    }

    /**
     * 
     * Returns the period begin date associated with this SlaStatusItem object.
     * 
     * @return period begin date associated with this SlaStatusItem object
     */
    public Date getPeriodBeginDate() {
        return this.periodBeginDate;
    }

    /**
     * 
     * Returns the DAO marker date associated with this SlaStatusItem object.
     * 
     * @return marker associated with this SlaStatusItem object
     */
    public Date getMarker() {
        return this.marker;
    }

    /**
     * 
     * Sets the marker date associated with this SlaStatusItem object.
     * 
     * @param marker marker associated with this SlaStatusItem object.
     */

    public void setMarker(Date marker) {
        // The Date is kept by reference. Changes made to it after this call are visible here.
        this.marker = marker;
    }
}

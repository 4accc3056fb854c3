package oracle.sysman.eml.slm.data;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import oracle.sql.RAW;
import oracle.sysman.emSDK.model.corrChart.StateChange;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.mtrx.MetricUtil;
import oracle.sysman.eml.gensvc.view.data.AvailState;

/**
 * Metric data class containing information about an sli.
 *
 * @internal
 *
 */

public class SliStateMetricData 
{
    /**
     * The states are encapsulated as {@link Information} objects.
     * 
     */
    private ArrayList<Information> m_states = new ArrayList<Information>();

    /**
     * The sli guid for this set of data.
     */
    private RAW m_sliGuid;

    /**
     * The type of the sli.
     */
    private int m_sliType;

    /**
     * The host's target guid.
     */
    private RAW m_objectGuid;

    /**
     * The label for this sli.
     */
    private String m_keyValue;

    /**
     * The operator being checked by this sli.
     */
    private String m_operator;

    /**
     * The actual threshold value being checked.
     */
    private double m_criticalThreshold;

    /**
     * The processed state changes for the data.
     */
    private ArrayList<StateChange> m_stateChanges;

    /**
     * The processed availability states for the data.
     */
    private ArrayList<AvailState> m_availStates;

    /**
     * The list of states.  Each state is associated with one or more states for the sli.  
     * 
     * @return A list of states in an ArrayList.
     * 
     */
    public ArrayList<Information> getStates()
    {
        // setStates(null) is allowed. The next read replaces the null with a new empty list.
        if (null == m_states)
        {
            m_states = new ArrayList<Information>();
        }

        return m_states;
    }


    /**
     * The list of states.
     * <br>Each state is associated with one or more states for the sli.
     * 
     * @param newStates
     * 
     */
    public void setStates(ArrayList<Information> newStates)
    {
        // State changes and avail states are built once from the states. Calling this after
        // getStateChanges or getAvailStates does not change what those return.
        m_states = newStates;
    }

    /**
     * @return the sli Guid for this set of state data.
     */
    public RAW getSliGuid() 
    {
        return m_sliGuid;
    }

    /**
     * Set the sli Guid for this set of state data.
     * 
     */
    public void setSliGuid(RAW newSliGuid) 
    {
        m_sliGuid = newSliGuid;
    }

    /**
     * @return the sli type for this set of state data.
     */
    public int getSliType() 
    {
        return m_sliType;
    }

    /**
     * Set the sli type for this set of state data.
     * 
     */
    public void setSliType(int newSliType) 
    {
        m_sliType = newSliType;
    }

    /**
     * The host target guid.
     * 
     * @return the objectGuid.
     */
    public RAW getObjectGuid()
    {
        return m_objectGuid;
    }

    /**
     * Set the object guid.
     * 
     * @param newObjectGuid the new object guid.
     */
    public void setObjectGuid(RAW newObjectGuid)
    {
        m_objectGuid = newObjectGuid;
    }

    /**
     * The keyValue; also know as a pretty or display name.
     * ex. Disk Percent Busy for Device /dev/sd1a
     * 
     * @return the keyValue.
     */
    public String getKeyValue()
    {
        return m_keyValue;
    }

    /**
     * Set the keyValue.
     * 
     * @param newKeyValue .
     */
    public void setKeyValue(String newKeyValue)
    {
        m_keyValue = newKeyValue;
    }

    /**
     * The operator.
     * 
     * @return the operator.
     */
    public String getOperator()
    {
        return m_operator;
    }

    /**
     * Set the operator.
     * 
     * @param newOperator .
     */
    public void setOperator(String newOperator)
    {
        m_operator = newOperator;
    }

    /**
     * The criticalThreshold.
     * 
     * @return the criticalThreshold.
     */
    public double getCriticalThreshold()
    {
        return m_criticalThreshold;
    }

    /**
     * Set the critical threshold.
     * 
     * @param newCriticalThreshold .
     */
    public void setCriticalThreshold(double newCriticalThreshold)
    {
        m_criticalThreshold = newCriticalThreshold;
    }

    /**
     * Convert the collection of Information data into well ordered StateChanges as
     * well factoring in any missing data.
     * 
     * @param dataSet info data.
     * 
     * @return ordered list of state changes.
     */
    private ArrayList<StateChange> processInformationToState(ArrayList<Information> dataSet)
    {
        // Entries are used in list order with no sorting. Example: A from 10:00 to 10:30 with
        // severity 2 and B from 10:45 to 11:00 with severity 1 give (10:00,2) (10:30,-1) (10:45,1)
        // (11:00,-1). Touching or overlapping entries add no -1 marker. An empty list gives an
        // empty result.
        ArrayList<StateChange> resultList = new ArrayList<StateChange>();
        Date lastDate = null;

        // process the data
        for (Information info : dataSet)
        {
            // if there is a gap between the last end date and this start date
            // add in missing data area (severity -1 marks no data)
            if ((null != lastDate) && (lastDate.compareTo(info.getStartDate()) < 0))
            {
                resultList.add(new StateChange(lastDate, -1));
            }
            resultList.add(new StateChange(info.getStartDate(), info.getSeverity()));
            lastDate = info.getEndDate();
        }

        // finish any last date range
        if (null != lastDate)
        {
            // The closing -1 stops the last severity from running on past its end date.
            resultList.add(new StateChange(lastDate, -1));
        }

        return resultList;
    }

    /**
     * Convert the collection of Information data into well ordered 
     * {@link oracle.sysman.eml.gensvc.view.data.AvailState AvailState} 
     * as well factoring in any missing data.
     * @param dataSet info data.
     * @return ordered list of availablility states.
     */
    private ArrayList<AvailState> processInformationToAvailState(ArrayList<Information> dataSet)
    {
        ArrayList<AvailState> resultList = new ArrayList<AvailState>();
        Date lastDate = null;

        // process the data
        for (Information info : dataSet)
        {
            // if there is a gap between the last end date and this start date
            // add in missing data area (severity -1 marks no data)
            if ((null != lastDate) && (lastDate.compareTo(info.getStartDate()) < 0))
            {
                // The gaps match processInformationToState but are kept as intervals. A and B from
                // the example above give [10:00-10:30, 2] [10:30-10:45, -1] [10:45-11:00, 1].
                resultList.add(new AvailState(-1,
                        new Timestamp(lastDate.getTime()), new Timestamp(info.getStartDate().getTime())));
            }
            resultList.add(new AvailState(info.getSeverity(),
                    new Timestamp(info.getStartDate().getTime()), new Timestamp(info.getEndDate().getTime())));
            lastDate = info.getEndDate();
        }

        // No knowledge of the last end date (could be future), so no trailing
        // blank area is added

        return resultList;
    }

    /**
     * Obtain the state changes for this array of StateMetricData object.
     * 
     * @return a list of StateChanges.
     */
    public ArrayList<StateChange> getStateChanges()
    {
        // Build the state change list from the states on first use
        if (null == m_stateChanges)
        {
            // Built on the first call and reused afterwards, so it reflects the states present at
            // that moment.
            m_stateChanges = processInformationToState(getStates());
        }

        return m_stateChanges;
    }

    /**
     * Obtain the list of 
     * {@link oracle.sysman.eml.gensvc.view.data.AvailState AvailState}
     * objects for this array of StateMetricData object.
     * @return a list of AvailStates.
     */
    public ArrayList<AvailState> getAvailStates()
    {
        // Build the availability state list from the states on first use
        if (null == m_availStates)
        {
            m_availStates = processInformationToAvailState(getStates());
        }

        return m_availStates;
    }

    /**
     * This is used by the display code to obtain the label associated with this data set.<br>
     * For example:  Disk % Busy for /dev/sd1a > 80 - Critical
     * @return String containing the formatted sli label.
     */
    public String getDisplayLabel()
    {
        // A null keyValue or operator is appended as the text "null".
        StringBuffer strBfr = new StringBuffer();

        // force us format
        DecimalFormat formatter = (DecimalFormat)DecimalFormat.getInstance(Locale.US);
        // Whole numbers with US grouping in every client locale. 80.6 shows as 81 and 1234 as
        // "1,234".
        formatter.setMaximumFractionDigits(0);

        // display has the metric label first.
        strBfr.append(m_keyValue).append(" ");

        // operator plus critical threshold.
        strBfr.append(m_operator).append(" ");
        strBfr.append(formatter.format(m_criticalThreshold)).append(" - ");

        // The cast truncates before the availability label lookup, so 1.9 uses the label for 1.
        // This part follows the client locale, while the number before it does not.
        strBfr.append(MetricUtil.getAvailabilityLabel(NLSUtil.getClientLocale(), (int)m_criticalThreshold));

        return strBfr.toString();
    }

}

package oracle.sysman.provision.dlib.api;

/**
 * The Interview Hint is a destination specified flag which specifies how the Service interview process should consume
 * the package input.
 */
public class PackageInterviewHint
{

    private InterviewPriorityType m_intvwPriority;

    private RefPkgInterviewOrderType m_subPkgIntvwOrder;


    /**
     * Leaves both fields null, so both getters return null until they are set.
     */
    public PackageInterviewHint()
    {
    }


    /**
     * Either argument may be null. No check is made.
     */
    public PackageInterviewHint(InterviewPriorityType intvwPriority, RefPkgInterviewOrderType subPkgIntvwOrder)
    {
        m_intvwPriority = intvwPriority;
        m_subPkgIntvwOrder = subPkgIntvwOrder;
    }


    public InterviewPriorityType getInterviewPriority()
    {
        return m_intvwPriority;
    }


    public void setInterviewPriority(InterviewPriorityType ipType)
    {
        m_intvwPriority = ipType;
    }


    public RefPkgInterviewOrderType getReferencedPackageInterviewOrder()
    {
        return m_subPkgIntvwOrder;
    }


    public void setReferencedPackageInterviewOrder(RefPkgInterviewOrderType oType)
    {
        m_subPkgIntvwOrder = oType;
    }

}

package oracle.sysman.provision.dlib.impl;

import oracle.sysman.provision.dlib.api.TargetListProperty;

/**
 * Simple instantiation of {@link GetTargetListProperty}, returns a target list property<br>&nbsp;
 */
public class GetTargetListPropertyBasic
extends GetConfigurationPropertyBasic
implements GetTargetListProperty
{
    /** GetTargetListProperty impl to return a null */
    public final static GetTargetListPropertyBasic GET_NULL_TARGET_LIST_PROP
        = new GetTargetListPropertyBasic(null);

    /** The prop */
    final TargetListProperty m_oTargetList;

    /**
     * Makes a new one of these<br>&nbsp;
     *
     * @param oTargetList The target list
     */
    public GetTargetListPropertyBasic(TargetListProperty oTargetList)
    {
        // The same property goes to the superclass and is also kept here with its narrower type,
        // so invoke() can return a TargetListProperty without a cast.
        super(oTargetList);
        m_oTargetList = oTargetList;
    }
    /**
     * Fetches the list<br>&nbsp;
     *
     * @return A target list
     */
    public TargetListProperty invoke()
    {
        return m_oTargetList;
    }
}

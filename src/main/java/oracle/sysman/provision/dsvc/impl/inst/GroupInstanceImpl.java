package oracle.sysman.provision.dsvc.impl.inst;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.GroupInstance;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.oper.GroupImpl;

/**
 * This class implements the group instance. A group instance has
 * instances of many other instances
 * 
 */
public class GroupInstanceImpl extends StepInstanceContainerImpl
	implements GroupInstance
{
    /** The Operational BaseStep Impl object corresponding to this instance */
    private GroupImpl m_oGroup;
    
    /**
     * With this constructor, m_oGroup stays null and getStep returns null.
     */
    public GroupInstanceImpl()
    {
    }
    
	public GroupInstanceImpl(GroupImpl group,
								   BaseInstanceImpl parent, 
								   DSVCExecutionContextImpl ctxt)
	{
		// The group is the container for the superclass. The context is set only after the
		// superclass constructor has run.
		super(group, parent);
		setDSVCExecutionContext(ctxt);
		m_oGroup = group;
		setStepNameOrig(m_oGroup.getName().toString());
	}

	public BaseInstance.InstType getInstanceType()
	{
		return BaseInstance.InstType.GROUP_INST;
	}

	
	public BaseStep getStep()
	{
		return m_oGroup;
	}

	
}

package oracle.sysman.emSDK.pagemodel.help;

import oracle.sysman.core.model.help.HelpIdServiceBean;
import oracle.sysman.emSDK.model.util.EMObjectUtil;

/**
 * A class which contains utility methods for using online help
 *
 */
public class EMHelpUtil
{
    /**
     * Method which sets the Help Topic ID for a given flow.
     *
     * @param helpTopicID Help Topic ID for the flow
     */
    public static void setHelpTopic(String helpTopicID)
    {
        // Set the help topic ID on the page-scoped help ID bean
        HelpIdServiceBean helpIdBean = (HelpIdServiceBean) EMObjectUtil.getEMObject("emPageScope.uifwk_help_topic_id_bean", true);
        // Each call overwrites the bean's previous ID; no value is kept in this class.
        helpIdBean.setHelpID(helpTopicID);
    }
}

/*
 * Static helpers over the faces request on the calling thread: each accessor looks up FacesContext
 * or the Trinidad RequestContext on every call and keeps no state of its own, so callers must be
 * running inside a faces request. The message helpers either build a FacesMessage and add it to
 * the FacesContext, or give the text to the inline message bean that the EL name core_inline_msg
 * resolves to. The passMessage helpers instead write the message fields into a map under the key
 * constants at the end of the class, and no text is shown on the current page. The class also
 * covers partial page rendering, dialogs, EL expressions, a breadth-first TreeModel search and
 * view ids for wrapped pages.
 */
package oracle.sysman.emSDK.view.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.ResourceBundle;
import java.util.Set;

import javax.el.ELContext;
import javax.el.ELResolver;
import javax.el.ExpressionFactory;
import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.faces.application.Application;
import javax.faces.application.FacesMessage;
import javax.faces.application.NavigationHandler;
import javax.faces.application.ViewHandler;
import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.el.MethodBinding;
import javax.faces.el.ValueBinding;
import javax.faces.el.VariableResolver;
import javax.faces.event.ActionEvent;
import javax.faces.event.MethodExpressionActionListener;
import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import oracle.adf.controller.ControllerContext;
import oracle.adf.view.rich.util.FacesMessageUtils;
import oracle.sysman.core.model.message.InterPageMessageDataBean;
import oracle.sysman.core.view.message.InlineMessageBean;
import oracle.sysman.emSDK.pagemodel.InterPageMessageBean;
import oracle.sysman.emSDK.sec.auth.EMBaseLoginAdapterImpl;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.model.TreeModel;
import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;
import org.apache.myfaces.trinidad.util.Service;

/**
 * Utility class for framework-related tasks.
 *
 */
public final class AdfUtil
{
    /**
     * Private so the class cannot be instantiated; every member is static.
     */
    private AdfUtil()
    {
        ;
    }

	/**
	 * Returns false if either argument is null or if any step throws; the exception is logged only
	 * at debug level. Returns true once navigation has been handled and rendering requested.
	 */
	public static final boolean navigateToTargetHome(String targetName, 
			String targetType)
	{
            if(targetName == null || targetType == null)
                  return false;

		try {
			// The three entries go into the shared params map before handleNavigation runs, so
			// they are already present when navigation to the logical activity takes place.
			Map params = InterPageMessageBean.getCurrentInstance()
					.getParams();

			params.put("sdk_navi_param_activity_type", "TARGET_HOME");
			params.put("target", targetName);
			params.put("type", targetType);

			FacesContext context = FacesContext.getCurrentInstance();
			NavigationHandler navHandler = application()
					.getNavigationHandler();
			// A null from-action plus the outcome navigateToLogicalActivity lets the application's
			// navigation rules pick the next view.
			navHandler.handleNavigation(context, null,
					"navigateToLogicalActivity");
			// Jumps straight to the render response phase, so the lifecycle phases still left in
			// this request are skipped.
			context.renderResponse();
			return true;
		} catch (Exception e) {
			m_log.debug("Could not navigate to target: "+targetName+" (" + targetType + ")", e);
		}
		return false;
	}

    /**
     * The id is resolved by findComponent below, so it follows UIComponent search expression rules
     * from the view root. A missing component is passed on as null.
     */
    public static final void addPartialTarget(String componentID)
    {
        addPartialTarget(findComponent(componentID));
    }

    public static final void addPartialTarget(UIComponent component)
    {
        requestContext().addPartialTarget(component);
    }

    /**
     * The script is queued with the render kit service of the current request, which adds it to
     * the response it renders.
     */
    public static final void addScript(String script)
    {
        renderKitService().addScript(facesContext(), script);
    }

    /**
     * Builds a new view for the page id and hands it to Trinidad with useWindow true and width and
     * height as window properties; source is the component that receives the dialog's return.
     */
    public static final void launchDialog(UIComponent source, String page, Map<String,Object> params, int width, int height)
    {
        UIViewRoot dialog = viewHandler().createView(facesContext(), page);

        Map<String, Object> properties = new HashMap<String,Object>();
        properties.put("width", new Integer(width));
        properties.put("height", new Integer(height));

        requestContext().launchDialog(dialog, params, source, true, properties);
    }

    /**
     * Ends the dialog with a null return value and no return parameters.
     */
    public static final void cancelFromDialog()
    {
        returnFromDialog(null, null);
    }

    public static final void returnFromDialog(Object returnValue)
    {
        returnFromDialog(returnValue, null);
    }

    public static final void returnFromDialog(Object returnValue, Map<Object,Object> returnParams)
    {
        requestContext().returnFromDialog (returnValue, returnParams);
    }

    public static final ExtendedRenderKitService renderKitService()
    {
        return Service.getRenderKitService(
                                              facesContext(),
                                              ExtendedRenderKitService.class);
    }

    public static final Map<String,Object> pageFlowScope()
    {
        return requestContext().getPageFlowScope();
    }

    public static final RequestContext requestContext()
    {
        return RequestContext.getCurrentInstance();
    }

    /**
     * Returns null when no component matches; this is logged at debug level, so callers must check
     * for null themselves.
     */
    public static final UIComponent findComponent(String componentID)
    {
        UIComponent component =  viewRoot().findComponent(componentID);
        if(component == null) {
            m_log.debug("Cannot find component: " + componentID + ".  Edit AdfUtil for stack details.");
        }

        return component;
    }

    /**
     * Adds child to the parent's child list and then sets its parent. If either argument is null,
     * the resulting NullPointerException is logged, naming the null argument, and then rethrown to
     * the caller.
     */
    public static final void addChildComponent(UIComponent parent, UIComponent child)
    {
        try 
        {
            parent.getChildren().add(child);
            child.setParent(parent);
        } 
        catch (NullPointerException npe) 
        {
            if(parent == null) {
                m_log.debug("Cannot add child to null parent!", npe);
            }

            if(child == null) {
                m_log.debug("Cannot add null child to parent!", npe);
            }

            throw npe;
        }
    }

    /**
     * Wraps the name as an EL expression, for example core_inline_msg becomes #{core_inline_msg},
     * and evaluates it as Object through evaluateExpression.
     */
    public static final Object resolveVariable(String varName)
    {
        return evaluateExpression("#{" + varName + "}", Object.class);
    }

    public static final Object evaluateExpression(String expr,
                                                  Class expectedType)
    {
        // Evaluates the expression at once against the current FacesContext and coerces the result
        // to expectedType.
        return application().evaluateExpressionGet(facesContext(), 
                                                   expr, 
                                                   expectedType);
    }

    /**
     * Only parses the expression against the current ELContext; nothing is evaluated until the
     * caller calls getValue or setValue.
     */
    public static final ValueExpression valueExpression(String expr,
                                                        Class expectedType)
    {
        return expressionFactory().createValueExpression(elContext(), 
                                                         expr, expectedType);
    }

    /**
     * The method the expression names must take exactly one ActionEvent parameter, matching what
     * MethodExpressionActionListener passes when it fires.
     */
    public static final MethodExpressionActionListener
        methodExpressionActionListener(String expr)
    {
        MethodExpression method = 
            methodExpression(expr,
                             new Class[] { ActionEvent.class });
        return new MethodExpressionActionListener(method);
    }

    /**
     * Builds a method expression for a method with no parameters.
     */
    public static final MethodExpression methodExpression(String expr)
    {
        return methodExpression(expr, new Class[] { });
    }

    public static final MethodExpression methodExpression(String expr, 
                                                          Class[] paramTypes)
    {
        // A null expected return type means the target method may return anything.
        return expressionFactory().createMethodExpression(elContext(), expr,
                                                          null,
                                                          paramTypes);
    }

    public static final String viewId()
    {
        return viewRoot().getViewId();
    }

    public static final ELResolver elResolver()
    {
        return application().getELResolver();
    }

    public static final UIViewRoot viewRoot()
    {
        return facesContext().getViewRoot();
    }

    public static final ViewHandler viewHandler()
    {
        return application().getViewHandler();
    }

    public static final ExpressionFactory expressionFactory()
    {
        return application().getExpressionFactory();
    }

    /**
     * The cast assumes a servlet container; any other request type fails here with
     * ClassCastException.
     */
    public static final ServletRequest servletRequest()
    {
        return (ServletRequest)externalContext().getRequest();
    }

    public static final ServletContext servletContext()
    {
        return (ServletContext)externalContext().getContext();
    }

    public static final ELContext elContext()
    {
        return facesContext().getELContext();
    }

    public static final ExternalContext externalContext()
    {
        return facesContext().getExternalContext();
    }

    public static final Application application()
    {
        return facesContext().getApplication();
    }

    /**
     * All the other accessors start here. Outside a faces request this returns null, and the
     * chained calls then throw NullPointerException.
     */
    public static final FacesContext facesContext()
    {
        return FacesContext.getCurrentInstance();
    }

    /**
     * Kinds of messages that can be shown to the user.
     */
    public enum MESSAGE_TYPE {
        /**
         * CONFIRMATION and INFORMATION are the only types that showMessageDialog may send to the
         * inline message bean; the other types always become FacesMessages.
         */
        CONFIRMATION, INFORMATION, WARNING, ERROR, FATAL
    };

	/**
	 * Delegates with no inline message and no messages component to refresh.
	 */
	public static final void showMessageDialog(String componentId,
			MESSAGE_TYPE type, String resourceBundleName, String summaryMsgKey,
			String detailMsgKey) {
		showMessageDialog(componentId, type, resourceBundleName, summaryMsgKey, 
				detailMsgKey, false, null);
	}

	public static final void showMessageDialog(MESSAGE_TYPE type,
			String resourceBundleName, String summaryMsgKey,
			String detailMsgKey, boolean requestInlineMsg) {
		showMessageDialog(null, type, resourceBundleName, summaryMsgKey,
			detailMsgKey, requestInlineMsg, null);
	}

	/**
	 * Looks the keys up in the bundle for the client locale and then shows the texts. Nothing is
	 * shown when the bundle name is null, empty or all whitespace. A missing bundle or key
	 * surfaces as a MissingResourceException from ResourceBundle.
	 */
	public static final void showMessageDialog(String componentId,
			MESSAGE_TYPE type, String resourceBundleName, String summaryMsgKey,
			String detailMsgKey, boolean requestInlineMsg,
			String messagesComponentId) {
		
		Locale locale = getClientLocale();
		if (null != resourceBundleName
				&& resourceBundleName.trim().length() != 0) {
			ResourceBundle resourceBundle = ResourceBundle.getBundle(
					resourceBundleName, locale);
			if (resourceBundle == null) 
			{
				return;
			}
			// These empty defaults mean a null key yields an empty summary or detail, with no
			// lookup done for it.
			String summaryMsg = "";
			String detailMsg = "";
			if (null != summaryMsgKey) 
			{
				summaryMsg = resourceBundle.getString(summaryMsgKey);
			}
			if (null != detailMsgKey) 
			{
				detailMsg = resourceBundle.getString(detailMsgKey);
			}
			showMessageDialog(componentId, type, summaryMsg, detailMsg, 
					requestInlineMsg, messagesComponentId);
		}
		return;
	}

	public static final void showMessageDialog(String componentId,
			MESSAGE_TYPE type, String summaryMsg, String detailMsg) {
		showMessageDialog(componentId, type, summaryMsg, detailMsg, false, null);
	}

	public static final void showMessageDialog(MESSAGE_TYPE type,
			String summaryMsg, String detailMsg, boolean requestInlineMsg) {
		showMessageDialog(null, type, summaryMsg, detailMsg, requestInlineMsg, null);
	}

	/**
	 * Turns type into a FacesMessage severity, with CONFIRMATION built by FacesMessageUtils, and
	 * then either sends the text to the inline bean or adds the message to the FacesContext. A
	 * null type throws NullPointerException at the switch.
	 */
	public static final void showMessageDialog(String componentId,
			MESSAGE_TYPE type, String summaryMsg, String detailMsg,
			boolean requestInlineMsg, String messagesComponentId) {
		FacesMessage message = null;
		switch (type) {
		case CONFIRMATION:
			message = FacesMessageUtils.getConfirmationMessage(summaryMsg,
					detailMsg);
			break;

		case INFORMATION:
			message = new FacesMessage(FacesMessage.SEVERITY_INFO, summaryMsg,
					detailMsg);
			break;

		case WARNING:
			message = new FacesMessage(FacesMessage.SEVERITY_WARN, summaryMsg,
					detailMsg);
			break;

		case ERROR:
			message = new FacesMessage(FacesMessage.SEVERITY_ERROR,
					summaryMsg, detailMsg);
			break;

		case FATAL:
			message = new FacesMessage(FacesMessage.SEVERITY_FATAL,
					summaryMsg, detailMsg);
			break;

		default:

			break;
		}
		// For example, WARNING with requestInlineMsg true still goes to addMessage, because only
		// confirmation and information messages are shown inline.
		if (requestInlineMsg
				&& (type == MESSAGE_TYPE.CONFIRMATION || type == MESSAGE_TYPE.INFORMATION)) 
		{
			InlineMessageBean inlineBean = (InlineMessageBean) AdfUtil
					.resolveVariable("core_inline_msg");
			inlineBean.setRequestedInlineMsg(requestInlineMsg);
			inlineBean.setMessageType(type);
			inlineBean.setMessage(summaryMsg, detailMsg);
		} 
		else
		{
			// A null componentId makes this a global message that is not tied to any component.
			FacesContext.getCurrentInstance().addMessage(componentId, message);
		}
		// Runs on both paths, so core_inline_msg must resolve to a bean even when the message went
		// to the FacesContext; a null bean throws NullPointerException here.
		InlineMessageBean inlineBean = (InlineMessageBean) AdfUtil
			.resolveVariable("core_inline_msg");
		UIComponent component = inlineBean.getInlineMsgContainer();
		// When the bean has an inline message container, it must have at least one child, because
		// get(0) on an empty child list throws IndexOutOfBoundsException. That first child is set
		// to rendered.
		if(null != component)
		{
			// only whenever the inlineMsgContainer exists, the following should be done
			component = component.getChildren().get(0);
			component.setRendered(true);
		}
		
		// The id is trimmed first, so a blank value such as "  " triggers no partial refresh;
		// otherwise the component is looked up and added as a partial target.
		if ((null != messagesComponentId)
				&& (!messagesComponentId.trim().equals(""))) 
		{
			addPartialTarget(messagesComponentId);
		} 

	}

	/**
	 * Each of the short overloads that follow only fills in a null component id, false for
	 * requestInlineMsg or a null messages component, and then delegates.
	 */
	public static final void showMessageDialog(MESSAGE_TYPE type,
			String resourceBundleName, String summaryMsgKey, String detailMsgKey) {
		showMessageDialog(null, type, resourceBundleName, summaryMsgKey,
			detailMsgKey);
	}

	public static final void showMessageDialog(MESSAGE_TYPE type,
			String summaryMsg, String detailMsg) {
		showMessageDialog(null, type, summaryMsg, detailMsg);
	}

	public static final void showMessageDialog(MESSAGE_TYPE type,
			String resourceBundleName, String summaryMsgKey,
			String detailMsgKey, boolean requestInlineMsg,
			String messagesComponentId) {
		showMessageDialog(null, type, resourceBundleName, summaryMsgKey,
				detailMsgKey, requestInlineMsg, messagesComponentId);
	}

	public static final void showMessageDialog(MESSAGE_TYPE type,
			String summaryMsg, String detailMsg, boolean requestInlineMsg,
			String messagesComponentId) {
		showMessageDialog(null, type, summaryMsg, detailMsg, 
				requestInlineMsg, messagesComponentId);
	}

	/**
	 * Passes the message to the next page with requestInlineMsg set to false.
	 */
	public static final void passMessage(MESSAGE_TYPE type,
			String resourceBundleName, String summaryMsgKey,
			String detailMsgKey) {
		passMessage(type, resourceBundleName, summaryMsgKey,
				detailMsgKey, false);
	}

	/**
	 * Stores the bundle name and the keys without resolving them, with USE_RES set to "true"; no
	 * bundle lookup happens here. Nothing is stored if uifwk_msg_bean resolves to null. If the
	 * bean has no map yet, a new one is created and attached to it.
	 */
	public static final void passMessage(MESSAGE_TYPE type,
			String resourceBundleName, String summaryMsgKey,
			String detailMsgKey, boolean requestInlineMsg) {
		InterPageMessageDataBean messageData = (InterPageMessageDataBean) AdfUtil
			.resolveVariable("uifwk_msg_bean");
		if (null != messageData) {
			Map<String, Object> map = messageData.getMessageData();
			if (null == map) {
				map = new HashMap<String, Object>();
				messageData.setMessageData(map);
			}
			// Each put replaces the value of an earlier message under the same key. Keys written
			// only by the text variant, such as SUM_MSG, are left in the map as they were.
			map.put(MSG_TYPE, type);
			map.put(USE_RES, "true");
			map.put(RSC_BUND_NAME, resourceBundleName);
			map.put(SUM_MSG_KEY, summaryMsgKey);
			map.put(DET_MSG_KEY, detailMsgKey);
			// CLEANUP is stored as the string "false", while REQ_INLINE_MSG is stored as a
			// Boolean; code that reads the map must expect these types.
			map.put(CLEANUP, "false");
			map.put(REQ_INLINE_MSG, new Boolean(requestInlineMsg));
			
			InlineMessageBean inlineBean = (InlineMessageBean) AdfUtil
				.resolveVariable("core_inline_msg");
			UIComponent component = inlineBean.getInlineMsgContainer();
			if(null != component)
			{
				// only whenever the inlineMsgContainer exists, the following should be done
				component = component.getChildren().get(0);
				component.setRendered(true);
			}
		}
	}

	/**
	 * Passes the message to the next page with requestInlineMsg set to false.
	 */
	public static final void passMessage(MESSAGE_TYPE type, String summaryMsg,
			String detailMsg) {
		passMessage(type,summaryMsg,detailMsg,false);
	}
	
	/**
	 * The text variant stores the summary and detail strings directly and sets USE_RES to "false".
	 * It has the same null-bean and map-creation rules as the resource variant above.
	 */
	public static final void passMessage(MESSAGE_TYPE type, String summaryMsg,
			String detailMsg, boolean requestInlineMsg) {
                InterPageMessageDataBean messageData = (InterPageMessageDataBean) AdfUtil
				.resolveVariable("uifwk_msg_bean");
		if (null != messageData) {
			Map<String, Object> map = messageData.getMessageData();
			if (null == map) {
				map = new HashMap<String, Object>();
				messageData.setMessageData(map);
			}
			map.put(USE_RES, "false");
			map.put(MSG_TYPE, type);
			map.put(SUM_MSG, summaryMsg);
			map.put(DET_MSG, detailMsg);
			map.put(CLEANUP, "false");
			map.put(REQ_INLINE_MSG, new Boolean(requestInlineMsg));
			
			InlineMessageBean inlineBean = (InlineMessageBean) AdfUtil
				.resolveVariable("core_inline_msg");
			UIComponent component = inlineBean.getInlineMsgContainer();
			if(null != component)
			{
				// only whenever the inlineMsgContainer exists, the following should be done
				component = component.getChildren().get(0);
				component.setRendered(true);
			}
		}
	}

	/**
	 * Puts a message from a UIX page into the given inter-page message map.
	 * @param ipmbMap
	 * @param type
	 * @param summaryMsg
	 * @param detailMsg
	 * @param requestInlineMsg
	 */
	public static final void passMessageFromUIX(Map ipmbMap,
			MESSAGE_TYPE type, String summaryMsg, String detailMsg,
			boolean requestInlineMsg)
	{

		// Writes into the map passed in by the caller, not the session bean, and also sets
		// FROM_UIX_PAGE to "true". A null map means nothing is stored and the inline container is
		// not touched.
		if (null != ipmbMap) 
		{
			ipmbMap.put(MSG_TYPE, type);
			ipmbMap.put(FROM_UIX_PAGE, "true");
			ipmbMap.put(USE_RES, "false");
			ipmbMap.put(SUM_MSG, summaryMsg);
			ipmbMap.put(DET_MSG, detailMsg);
			ipmbMap.put(CLEANUP, "false");
			ipmbMap.put(REQ_INLINE_MSG, new Boolean(requestInlineMsg));

			
			InlineMessageBean inlineBean = (InlineMessageBean) AdfUtil
				.resolveVariable("core_inline_msg");
			UIComponent component = inlineBean.getInlineMsgContainer();
			if(null != component)
			{
				// only whenever the inlineMsgContainer exists, the following should be done
				component = component.getChildren().get(0);
				component.setRendered(true);
			}
		}		
	}
	
	/**
	 * Puts a resource bundle based message from a UIX page into the given inter-page message map.
	 * @param ipmbMap
	 * @param type
	 * @param resourceBundleName
	 * @param summaryMsgKey
	 * @param detailMsgKey
	 * @param requestInlineMsg
	 */
	public static final void passMessageFromUIX(Map ipmbMap,
			MESSAGE_TYPE type, String resourceBundleName, String summaryMsgKey,
			String detailMsgKey, boolean requestInlineMsg)
	{
		// The same as the text variant above, but it stores the bundle name and keys with USE_RES
		// set to "true".
		if (null != ipmbMap) 
		{
			ipmbMap.put(MSG_TYPE, type);
			ipmbMap.put(FROM_UIX_PAGE, "true");
			ipmbMap.put(USE_RES, "true");
			ipmbMap.put(RSC_BUND_NAME, resourceBundleName);
			ipmbMap.put(SUM_MSG_KEY, summaryMsgKey);
			ipmbMap.put(DET_MSG_KEY, detailMsgKey);
			ipmbMap.put(CLEANUP, "false");
			ipmbMap.put(REQ_INLINE_MSG, new Boolean(requestInlineMsg));

			
			InlineMessageBean inlineBean = (InlineMessageBean) AdfUtil
				.resolveVariable("core_inline_msg");
			UIComponent component = inlineBean.getInlineMsgContainer();
			if(null != component)
			{
				// only whenever the inlineMsgContainer exists, the following should be done
				component = component.getChildren().get(0);
				component.setRendered(true);
			}
		}		
	}	
	/**
	 * Returns null when the login adapter has no instance; otherwise it returns that adapter's
	 * faces application URI.
	 */
	public static final String getFacesURI()
	{
		String facesURI = null;
		EMBaseLoginAdapterImpl ladapter = (EMBaseLoginAdapterImpl) EMBaseLoginAdapterImpl.instance();
		if (null != ladapter)
		{
			facesURI = ladapter.getFacesAppURI();
		}
		return facesURI;
	}

	/**
	 * The locale comes from the current HTTP request through NLSUtil, so this needs a servlet
	 * request; showMessageDialog uses it to choose the bundle.
	 */
	public static final Locale getClientLocale() {
		return NLSUtil.getClientLocale((HttpServletRequest) AdfUtil
				.servletRequest());
	}

    /**
     * Same as requestContext().
     */
    @Deprecated
    public static final RequestContext adfFacesContext()
    {
        return RequestContext.getCurrentInstance();
    }

    /**
     * DEPRECATED API
     */
    @Deprecated
    public static final VariableResolver variableResolver()                
    {
        return application().getVariableResolver();
    }

    /**
     * DEPRECATED API
     */
    @Deprecated
    public static final MethodBinding methodBinding(String el)
    {
        // With null parameter types, the method binding is created without any declared parameter
        // types.
        return application().createMethodBinding(el, null);
    }

    /**
     * DEPRECATED API
     */
    @Deprecated
    public static final MethodBinding methodBinding(String el,
                                                    Class[] classes)
    {
        return application().createMethodBinding(el, classes);
    }

    /**
     * DEPRECATED API
     */
    @Deprecated
    public static final ValueBinding valueBinding(String el)
    {
        return application().createValueBinding(el);
    }

    
    /**
     * Returns null when there is no view root or the view is not /sdk/nonFacesWrapper. For the
     * wrapper view, it reads the wrapped page from the request parameter _em.coBM, drops the query
     * string, and then drops everything from the first '$'. For example, /em/page$tab?x=1 becomes
     * /em/page. If the parameter is absent, the wrapper id itself is returned.
     */
    private static String getOldPageViewId()
    {
        FacesContext facesContext = FacesContext.getCurrentInstance();
        RequestContext reqContext = RequestContext.getCurrentInstance();

        reqContext.getPageFlowScope();

        String viewId = null;

        if (facesContext.getViewRoot() == null)
            return viewId;

        else
            viewId = facesContext.getViewRoot().getViewId();

        if ("/sdk/nonFacesWrapper".equals(viewId))
        {
            HttpServletRequest httpReq = (HttpServletRequest)facesContext.getExternalContext().getRequest();

            String oldPageURL = httpReq.getParameter("_em.coBM");              
            String pathInfo = null;

            if (oldPageURL != null)
            {
                int queryParamIndex = oldPageURL.indexOf("?");

                if (queryParamIndex == -1)
                {
                    pathInfo = oldPageURL;
                }
                else
                {
                    pathInfo = oldPageURL.substring(0, queryParamIndex);
                }

                String pageName = pathInfo ;

                int pagePropIndex = pathInfo.indexOf('$');

                if (pagePropIndex != -1)
                {
                    pageName = pathInfo.substring(0, pagePropIndex);
                }

                viewId = pageName ;
            }      
        }
        else 
        {
            viewId = null;
        }
        
        return viewId;
    }

    /**
     * Returns null when there is no FacesContext. Otherwise it returns the current view id,
     * replaced by the wrapped page's id when the view is /sdk/nonFacesWrapper.
     */
    public static String getLogicalViewId()
    {
        String viewId = null;
        FacesContext facesContext = FacesContext.getCurrentInstance();

        if(facesContext != null)
        {
            viewId = facesContext.getViewRoot().getViewId();
        }

        if ("/sdk/nonFacesWrapper".equals(viewId)) 
        {
            viewId = getOldPageViewId();
        }

        return viewId;
    }

    /**
     * Method to Recurse all nodes of the TreeModel to find the TreeNode corresponding the target row data
     * Current TreeModel will be preserved after exiting this method.
     * @param model
     * @param target
     * @return Object - TreeNode's row key
     */
    public static <T> Object findTreeRowKeyBFS(TreeModel model, T target) 
    {
        // The row key saved here is restored before each return, so the caller's current row is
        // left unchanged.
        Object oldRowKey = model.getRowKey();
        Set<T> visitedSet = new HashSet<T>();
        Queue<Object> nodeQueue = new LinkedList<Object>();
        // Process root level nodes
        for (int i = 0; i < model.getRowCount(); i++)
        {
            model.setRowIndex(i);
            nodeQueue.offer(model.getRowKey());                    
        }
        
        T currentRowData = null;
        // Breadth-first order: for A with children B and C, where B has child D, a search for D
        // polls A, B, C and then D, and returns D's key. A row whose data equals data already seen
        // is skipped, together with its children. Rows with null data are never matched but are
        // still expanded.
        while (!nodeQueue.isEmpty()) {
            Object retRk = nodeQueue.poll();
           // Traverse current node row key's children if it is a container
            model.setRowKey(retRk);
            currentRowData =  (T) model.getRowData();
            if(currentRowData != null)
            {
                if(visitedSet.contains(currentRowData))
                {
                    continue;
                }
                else
                {
                    visitedSet.add(currentRowData);
                    // Matching uses equals on the row data, so T must implement equals and
                    // hashCode consistently for both the match and the visited set.
                    if(currentRowData.equals(target))
                    {
                        model.setRowKey(oldRowKey);
                        return retRk;
                    }
                }
            }
            if(model.isContainer()) {
                // enterContainer makes getRowCount and setRowIndex refer to the children of the
                // current row; exitContainer goes back up so the next polled key is set from the
                // same level.
                model.enterContainer();
                // Process First Level Nodes
                for (int i = 0; i < model.getRowCount(); i++)
                {
                    model.setRowIndex(i);
                    nodeQueue.offer(model.getRowKey());
                }
                model.exitContainer();
            }
        }
        // When no row matches, the old row key is restored and null is returned.
        model.setRowKey(oldRowKey);
        return null;
    }
    
    /**
     * Returns the global view activity URL of the given view id, with the
     * request context path removed from its start.
     */
    public static String getGlobalViewURL(String viewId) {
        // For example, with context path /em, /em/faces/home becomes /faces/home. An empty context
        // path matches any URL, so the URL comes back unchanged.
        String url = getGlobalViewActivityURL(viewId);        
        String ctxPath = ((HttpServletRequest) servletRequest()).getContextPath();
        if (url.startsWith(ctxPath)) {
            url = url.substring(ctxPath.length());
        }
        return url;
    }
    
    private static String getGlobalViewActivityURL(String viewId) {        
        return ControllerContext.getInstance().getGlobalViewActivityURL(viewId);
    }

    private final static Log4jLogger m_log = Log4jLogger.getLogger(AdfUtil.class);

    /**
     * The string constants from here to REQ_INLINE_MSG are the keys of the inter-page message map
     * written by the passMessage helpers.
     */
    public static final String MSG_TYPE = "MSG_TYPE";

    public static final String FROM_UIX_PAGE = "FROM_UIX_PAGE";

    public static final String USE_RES = "USE_RES";

    public static final String RSC_BUND_NAME = "RSC_BUND_NAME";

    public static final String SUM_MSG_KEY = "SUM_MSG_KEY";

    public static final String DET_MSG_KEY = "DET_MSG_KEY";

    public static final String SUM_MSG = "SUM_MSG";

    public static final String DET_MSG = "DET_MSG";

    /**
     * The key string is cleanUp, which is not spelled the same as the constant's name.
     */
    public static final String CLEANUP = "cleanUp";

    public static final String REQ_INLINE_MSG = "REQ_INLINE_MSG";
    
    public static final String TEMPLATE_DEF_NO_FORM_ID = "emTemplate";
    
    public static final String SUFFIX_INLINE_MSG_ID = "inlineMsgView:inlineMsg";
    
    private static final String INLINE_MSG_PARENT_CONT_TEMP_DEF_NO_FORM = "inlineMsgParentLayout";
    /**
     * Joins the template id and the container id with a colon, which gives
     * emTemplate:inlineMsgParentLayout.
     */
    public static final String TEMPLATE_DEF_NO_FORM_INLINE_MSG_ID = TEMPLATE_DEF_NO_FORM_ID + ":" + INLINE_MSG_PARENT_CONT_TEMP_DEF_NO_FORM;

}

package oracle.sysman.eml.ip.render;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Report rendering controller. The report being rendered is kept in the session as a
 * PreviewRenderBean under PREVIEW_RENDER_BEAN.
 */
public class IPRenderController
{
	public static final String PREVIEW_RENDER_BEAN = "oracle.sysman.eml.ip.render.PreviewRenderBean";

	/**
	 * @return the PreviewRenderBean of the request's session, or null when there is none
	 */
	public static PreviewRenderBean getPreviewRenderBean(HttpServletRequest request)
	{
		if (request == null)
			return null;

		HttpSession session = request.getSession(false);
		if (session == null)
			return null;

		Object bean = session.getAttribute(PREVIEW_RENDER_BEAN);
		return (bean instanceof PreviewRenderBean) ? (PreviewRenderBean) bean : null;
	}
}

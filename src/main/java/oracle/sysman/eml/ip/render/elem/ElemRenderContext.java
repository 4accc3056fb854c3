package oracle.sysman.eml.ip.render.elem;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.page.seg.PageSegmentContext;

/**
 * Rendering context of one element: the parameters it renders with. It is kept in the request,
 * one per page segment (by the segment's reference id).
 */
public class ElemRenderContext
{
	private static final String ATTR_PREFIX = "oracle.sysman.eml.ip.render.elem.ElemRenderContext.";

	private HashMap m_parameters = new HashMap();

	/**
	 * @return the context of the segment, made on first use; null without a request
	 */
	public static ElemRenderContext getElemRenderContext(PageSegmentContext pageSegmentContext)
	{
		HttpServletRequest request = pageSegmentContext.getHttpServletRequest();
		if (request == null)
			return null;

		String key = ATTR_PREFIX + pageSegmentContext.getRefID();
		ElemRenderContext ctx = (ElemRenderContext) request.getAttribute(key);
		if (ctx == null)
		{
			ctx = new ElemRenderContext();
			request.setAttribute(key, ctx);
		}
		return ctx;
	}

	public HashMap getParameters()
	{
		return m_parameters;
	}
}

package oracle.sysman.emSDK.topo;

import java.awt.Point;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.cabo.share.config.AccessibilityMode;
import oracle.cabo.share.config.Configuration;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.StyledTextBean;
import oracle.cabo.ui.beans.layout.FlowLayoutBean;
import oracle.cabo.ui.beans.nav.LinkBean;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OracleTypes;
import oracle.sql.BLOB;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.util.http.UserAgentUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.rsc.topo.TopoResourceBundle;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * TopoUtil is a utility for shared topology APIs and properties. 
 *  
 */
public class TopoUtil {
	
    private static final Log4jLogger  log = Log4jLogger.getInstance (TopoUtil.class);


    /**
     * The accessibilityMode is on, topology graph is to be rendered as multi-level hierarchy 
     */
    public static final int ACCESSIBILITY_ON = 0;
    /**
     * The user agent is not supported, topology graph is to be rendered as multi-level hierarchy 
     */
    public static final int USER_AGENT_NOT_SUPPORTED = 1; 
    /**
     * The SVG plugin is available, topology graph is to be rendered 
     */
    public static final int SVG_PLUGIN_AVAILABLE = 2;
    /**
     * SVG plugin is not available for the user-agent, topology graph is to be rendered as multi-level hierarchy 
     */
    public static final int SVG_PLUGIN_NOT_AVAILABLE = 3;
    /**
     * SVG plugin was not detected, may not be installed, topology graph is to be rendered as multi-level hierarchy 
     */
    public static final int SVG_PLUGIN_NOT_INSTALLED = 4;
    /**
     * The SVG plugin version is not supported, topology graph is to be rendered as multi-level hierarchy 
     */
    public static final int WRONG_SVG_PLUGIN_VERSION = 5;
    /**
     * ActiveX was disabled and SVG plugin could not detected, topology graph is to be rendered as multi-level hierarchy 
     */
    public static final int ACTIVEX_DISABLED = 6;

    /**
     * This is the maximum size (in bytes) for 
     * the background image.
     */
    public static final int BG_IMAGE_MAX_SIZE = 256000;
	
    static final String IMAGES_CACHE_DIR = File.separator +
                                 "sdk" +
                                 File.separator +
                                 "images" +
                                 File.separator +
                                 "cache" +
                                 File.separator;
    /**
     * The clientInfo key used to pass SVG plugin missing/problem info to the servlet by the client
     */
    public static final String SVG_PLUGIN_INFO_KEY = "svgPlugin";

    /**
     * The clientInfo key used to pass SVG plugin version info to the servlet by the client
     */
    public static final String SVG_PLUGIN_VERSION_KEY = "svgVersion";

    /**
     * The request parameter key of the token passed to the servlet. It is compared with the
     * token of the previous request kept in the session.
     */
    private static final String TOKEN_KEY = "tk";

    /**
     * Value used to indicate SVG plugin is available
     */
    private static final String SVG_PLUGIN_AVAILABLE_VAL = "2";

    /**
     * Value used to indicate SVG plugin not available
     */
    private static final String SVG_PLUGIN_NOT_AVAILABLE_VAL = "3";

    /**
     * Value used to indicate SVG plugin not installed
     */
    private static final String SVG_PLUGIN_NOT_INSTALLED_VAL = "4";

    /**
     * Value used to indicate wrong SVG plugin version
     */
    private static final String WRONG_SVG_PLUGIN_VERSION_VAL = "5";

    /**
     * Value used to indicate ActiveX disabled, SVG plugin could not be detected by the client
     */
    private static final String ACTIVEX_DISABLED_VAL = "6";

    /**
     * The SVG plugin download link URL
     */
    private static final String SVG_PLUGIN_LINK_URL = "http://www.adobe.com/svg/viewer/install";

    /**
     * Key for caching the previous token in the session.
     */
    private static final String PREVIOUS_TOKEN = "oracle_sysman_emSDK_topo_TopoUtil_previous_token";

    private static final String CALCULATED_SVG_PLUGIN_INFO = "oracle_sysman_emSDK_topo_TopoUtil_calculated_svg_plugin_info";


    private TopoUtil() { 
    }

    /**
     * Determines whether the topology graph can be rendered. This function will check
     * whether the UserAgent is supported by the graph rendering technology being used.
     * @param request the servlet request
     * @return true if the UserAgent is supported, false otherwise
     */
	public static boolean canShowTopologyGraph(ServletRequest request) {
		HttpServletRequest httpSvltReq = (HttpServletRequest)request;

        String browserName=UserAgentUtil.getBrowserName(httpSvltReq);
		UserAgentUtil.getBrowserVersion(httpSvltReq);
        String browserOS=UserAgentUtil.getBrowserOS(httpSvltReq);
        if ( "MSIE".equals(browserName) && browserOS!=null && browserOS.startsWith("WIN")) 
			return true;
		return false;
	}
	
    /**
     * Returns the rendering case for topology (multi-level topology or graph) per
     * the accessibilty mode, and the supported/installed SVG plugins. 
     * The caller (JSP) is responsible for rendering per the return value.
     * Before checking the SVG Plug-in availability information, user agent support
     * information is to be collected. This function also performs this check.
     * The case when the UserAgent is in Accessibility mode is checked before
     * any other condition.
     * @param request the servlet request
     * @return the rendering case for topology (multi-level topology or graph). The return
     * value can be: 
     * <UL>
     * <LI>{@link #ACCESSIBILITY_ON}: when UserAgent is accessibility ON</LI>
     * <LI>{@link #USER_AGENT_NOT_SUPPORTED}: when UserAgent is not supported</LI>
     * <LI>{@link #SVG_PLUGIN_AVAILABLE}: when UserAgent is supported and SVG plugin is available</LI>
     * <LI>{@link #SVG_PLUGIN_NOT_AVAILABLE}: when SVG plugin not available for the UserAgent</LI>
     * <LI>{@link #SVG_PLUGIN_NOT_INSTALLED}: SVG plugin not installed</LI>
     * <LI>{@link #WRONG_SVG_PLUGIN_VERSION}: wrong SVG plugin version</LI>
     * <LI>{@link #ACTIVEX_DISABLED}: ActiveX disabled, SVG plugin could not be detected</LI>
     * </UL> 
     */
    public static int getRenderingCase(ServletRequest request) {
		if(isAccessibilityOn(request)) {
       		return ACCESSIBILITY_ON;
        }
		if (!isUserAgentSupported(request)) {
			return USER_AGENT_NOT_SUPPORTED;
		} else {
		        int svgPluginInfo=getSVGPluginInfo(request);
			return svgPluginInfo;
		}
    }

    /**
     * Return the InstructionText UINode for the cases when the topology graph cannot be shown
     * to the user. 
     * For the SVG plugin not available, not installed and wrong version cases, the return node
     * also contains a link to download the plugin; for the wrong version case the message
     * includes the installed version. 
     * This method returns null if the rederingCase is to render the graph (SVG plugin available)
     * @param request the servlet request
     * @param renderingCase the rendering case for topology (multi-level topology or graph). The
     * value can be: 
     * <UL>
     * <LI>{@link #ACCESSIBILITY_ON}: when UserAgent is accessibility ON</LI>
     * <LI>{@link #USER_AGENT_NOT_SUPPORTED}: when UserAgent is not supported</LI>
     * <LI>{@link #SVG_PLUGIN_AVAILABLE}: when UserAgent is supported and SVG plugin is available</LI>
     * <LI>{@link #SVG_PLUGIN_NOT_AVAILABLE}: when SVG plugin not available for the UserAgent</LI>
     * <LI>{@link #SVG_PLUGIN_NOT_INSTALLED}: SVG plugin not installed</LI>
     * <LI>{@link #WRONG_SVG_PLUGIN_VERSION}: wrong SVG plugin version</LI>
     * <LI>{@link #ACTIVEX_DISABLED}: ActiveX disabled, SVG plugin could not be detected</LI>
     * </UL> 
     * @param customMessage optional custom message to show in addition to the default message for
     * the rendering case
     * @return the UINode to display the default message for the rendering case for which a topology cannot be shown
	 */
    public static UINode getAlternativePageMessageNode(ServletRequest request, int renderingCase, String customMessage) {
		if (renderingCase==TopoUtil.SVG_PLUGIN_AVAILABLE)
			return null;
        FlowLayoutBean flow = new FlowLayoutBean();
        if (customMessage!=null) {
            StyledTextBean customText = new StyledTextBean(customMessage, "OraInstructionText");
            flow.addIndexedChild(customText);
            flow.addIndexedChild(" ");
        }
        StyledTextBean standardText = new StyledTextBean (getAlternativePageMessage(request, renderingCase), "OraInstructionText");
        flow.addIndexedChild(standardText);
        flow.addIndexedChild(" ");
		if ((renderingCase == TopoUtil.SVG_PLUGIN_NOT_AVAILABLE) || 
			(renderingCase == TopoUtil.SVG_PLUGIN_NOT_INSTALLED) || 
			(renderingCase == TopoUtil.WRONG_SVG_PLUGIN_VERSION) ) {
			// add plug-in download url
			ResourceBundle topoRB = NLSUtil.getBundle (TopoResourceBundle.class.getName(), (HttpServletRequest)request);
			String svgPluginLinkText=topoRB.getString("SVG_PLUGIN_DOWNLOAD");
	        LinkBean pluginLink = new LinkBean(svgPluginLinkText, SVG_PLUGIN_LINK_URL);
			flow.addIndexedChild(pluginLink);
		}
		return flow;
    }

	private static  String getAlternativePageMessage(ServletRequest request, int renderingCase) {
	    String message;
    	    ResourceBundle topoRB = NLSUtil.getBundle (TopoResourceBundle.class.getName(), (HttpServletRequest)request);
	    String messageID = null;
		switch (renderingCase)
		{
			case ACCESSIBILITY_ON:
				messageID = "ACCESSIBILITY_ON_MSG";
				break;
			case USER_AGENT_NOT_SUPPORTED:
				messageID = "USER_AGENT_NOT_SUPPORTED_MSG";
				break;
			case SVG_PLUGIN_AVAILABLE:
				// no message
				return null;
			case SVG_PLUGIN_NOT_AVAILABLE:
				messageID = "SVG_PLUGIN_NOT_AVAILABLE_MSG";
				break;
			case SVG_PLUGIN_NOT_INSTALLED:
				// same message as for a plugin that is not available
				messageID="SVG_PLUGIN_NOT_AVAILABLE_MSG";
				break;
			case WRONG_SVG_PLUGIN_VERSION:
				// add the version found on the client-side
				String version = request.getParameter(SVG_PLUGIN_VERSION_KEY);
				messageID = "WRONG_SVG_PLUGIN_VERSION_MSG";
				message = MessageFormat.format(topoRB.getString(messageID), version);
				return message;
		        case ACTIVEX_DISABLED:
				messageID="ACTIVEX_NOT_ENABLED_MSG";
				break;
			default:
				throw new IllegalStateException ("Unexpected value for clientInfoCode");
		}
		message = topoRB.getString(messageID);
		return message;
	}

    /**
     * Returns whether the accessibility mode is on
     * @param request the servlet request
     * @return true if Accessibility mode is on 
     */
	private static boolean isAccessibilityOn (ServletRequest request) {
		HttpServletRequest httpSvltReq = (HttpServletRequest)request;
        ServletContext context = httpSvltReq.getSession().getServletContext();
        Configuration config = Configuration.getConfiguration(context, null);
		return ! AccessibilityMode.isInaccessibleMode(config) ;
	}

    /** Is the UA supported?
     * @param request the servlet request
     * @return true if the UserAgent is supported 
     */
	private static boolean isUserAgentSupported (ServletRequest request) {
		HttpServletRequest httpSvltReq = (HttpServletRequest)request;

        String browserName=UserAgentUtil.getBrowserName(httpSvltReq);
		UserAgentUtil.getBrowserVersion(httpSvltReq);
        String browserOS=UserAgentUtil.getBrowserOS(httpSvltReq);
        if ( "MSIE".equals(browserName) && browserOS!=null && browserOS.startsWith("WIN")) 
			return true;
		return false;

	}
	
    /**
     * Returns the info about the availability and installation status of the SVG Plug-in.
     * 
     * @param request the servlet request
     * @return one of the following values: ACTIVEX_DISABLED, SVG_PLUGIN_AVAILABLE, SVG_PLUGIN_NOT_AVAILABLE, SVG_PLUGIN_NOT_INSTALLED, WRONG_SVG_PLUGIN_VERSION
     */ 
    private static int getSVGPluginInfo(ServletRequest request) {
	String svgPluginInfo_str = (String)request.getAttribute(CALCULATED_SVG_PLUGIN_INFO);
	if (svgPluginInfo_str!=null) {
	    return new Integer(svgPluginInfo_str).intValue();
	}
        HttpSession session = ((HttpServletRequest)request).getSession();
        String tokenValue = request.getParameter(TOKEN_KEY);
        String prevTokenValue = (String)session.getAttribute(PREVIOUS_TOKEN);
        if ((prevTokenValue!=null) && prevTokenValue.equals(tokenValue)) {
          // same token as the previous request: treat the SVG plugin as available
	  request.setAttribute(CALCULATED_SVG_PLUGIN_INFO, String.valueOf(SVG_PLUGIN_AVAILABLE));         
          return SVG_PLUGIN_AVAILABLE;
        }
       
        // cache token, if not null
        if (null!=tokenValue)
          session.setAttribute(PREVIOUS_TOKEN, tokenValue);
       
        String svgPluginInfoVal = request.getParameter(SVG_PLUGIN_INFO_KEY);
        int svgPluginInfo = SVG_PLUGIN_AVAILABLE;
        if (svgPluginInfoVal!=null) {
            if (SVG_PLUGIN_AVAILABLE_VAL.equals(svgPluginInfoVal)) 
                svgPluginInfo = SVG_PLUGIN_AVAILABLE;
            else if (SVG_PLUGIN_NOT_AVAILABLE_VAL.equals(svgPluginInfoVal)) 
                svgPluginInfo = SVG_PLUGIN_NOT_AVAILABLE;
            else if (SVG_PLUGIN_NOT_INSTALLED_VAL.equals(svgPluginInfoVal)) 
                svgPluginInfo = SVG_PLUGIN_NOT_INSTALLED;
            else if (WRONG_SVG_PLUGIN_VERSION_VAL.equals(svgPluginInfoVal)) 
                svgPluginInfo = WRONG_SVG_PLUGIN_VERSION;
            else if (ACTIVEX_DISABLED_VAL.equals(svgPluginInfoVal))
		svgPluginInfo = ACTIVEX_DISABLED;
        }
		
	request.setAttribute(CALCULATED_SVG_PLUGIN_INFO, String.valueOf(svgPluginInfo));

        return svgPluginInfo;

	}
	

	// get the background image for this graph, keyed by its file name
	// return null if no background image is stored or the query fails
    public static Map getBackgroundImage(ServletRequest request, Map graphKeyParams, String pageInstanceID) { 
        if (graphKeyParams == null) {
				throw new IllegalArgumentException("The graphKeyParams argument null.");	
		}
        String topoPageType = (String)graphKeyParams.get("topoPageType");
        if (topoPageType == null) {
				throw new IllegalStateException("The topoPageType is null.");
		}
		// get the connection
		HttpServletRequest httpSvltReq = (HttpServletRequest)request;

        ServletContext svltCtx = httpSvltReq.getSession().getServletContext();
		OracleConnection conn = null;
		OracleCallableStatement stmt = null;
				
        String queryString = "begin mgmt_topology.get_background_image(?, ?, ?); end;";
		
        ConnectionService connSrv = (ConnectionService)ServiceUtil.getService(svltCtx, ConnectionService.class.getName());
        BLOB imageData = null;
        InputStream imageStream = null;
        String fileName = null;
        HashMap imageInfo = null;
			
        OracleResultSet resultSet = null;
        try {
                conn = (OracleConnection) connSrv.getConnection(httpSvltReq);

                stmt = (OracleCallableStatement) conn.prepareCall(queryString);

                stmt.clearParameters();

                stmt.setString(1, topoPageType);
                stmt.setString(2, pageInstanceID);

                // Register the types of the out parameters
                stmt.registerOutParameter(3, OracleTypes.CURSOR);

                // Execute the stored procedure
                stmt.execute();
                resultSet = (OracleResultSet) stmt.getCursor(3);

                // retrieve the background image
                if (resultSet.next()) {
                   fileName  = resultSet.getString("image_name");
                   imageData = resultSet.getBLOB("image_data");
                   imageStream = new ByteArrayInputStream(imageData.getBytes(1, (int) imageData.length()));
		   imageInfo = new HashMap();
		   imageInfo.put(fileName, imageStream);
                }

         } catch (SQLException e) {
            log.error (e.getMessage(), e);
         } finally {
            JDBCUtil.close(conn, stmt);
            JDBCUtil.close(resultSet);
         }
        return imageInfo;
    }

    // get the graph properties for this page instance
    public static Map getGraphProperties(ServletRequest request, Map graphKeyParams, String pageInstanceID) { 
        if (graphKeyParams == null) {
				throw new IllegalArgumentException("The graphKeyParams argument null.");	
		}
        String topoPageType = (String)graphKeyParams.get("topoPageType");
        if (topoPageType == null) {
				throw new IllegalStateException("The topoPageType is null.");
		}
		// get the connection
		HttpServletRequest httpSvltReq = (HttpServletRequest)request;

        ServletContext svltCtx = httpSvltReq.getSession().getServletContext();
		OracleConnection conn = null;
		OracleCallableStatement stmt = null;
		OracleResultSet rs1 = null;
				
        String queryString = "begin em_topology.get_graph_properties(?, ?, ?); end;";				
        ConnectionService connSrv = (ConnectionService)ServiceUtil.getService(svltCtx, ConnectionService.class.getName());

        Map graphProps = new HashMap();
				
        try {
                conn = (OracleConnection) connSrv.getConnection(httpSvltReq);

                stmt = (OracleCallableStatement) conn.prepareCall(queryString);

                stmt.clearParameters();

                stmt.setString(1, topoPageType);
                stmt.setString(2, pageInstanceID);

                // Register the types of the out parameters
                stmt.registerOutParameter(3, OracleTypes.CURSOR);

                // Execute the stored procedure
                stmt.execute();
                rs1 = (OracleResultSet) stmt.getCursor(3);

                // retrieve the graph properties
                while (rs1.next()) {
                   String name  = rs1.getString(1);
                   String value = rs1.getString(2);
		   graphProps.put(name, value);
                }

         } catch (SQLException e) {
            log.error (e.getMessage(), e);
        } finally {
            JDBCUtil.close(conn, stmt);
            JDBCUtil.close(rs1);
		}
        return graphProps;
	}

	// return the node id as the key, and the Point object (containing the x and y corrdinates) as the value
    public static Map getNodePositions(ServletRequest request, Map graphKeyParams, String pageInstanceID) { 
        if (graphKeyParams == null) {
            throw new IllegalArgumentException("The graphKeyParams argument null.");	
        }
        String topoPageType = (String)graphKeyParams.get("topoPageType");
        if (topoPageType == null) {
            throw new IllegalStateException("The topoPageType is null.");
        }

        // get the connection
        HttpServletRequest httpSvltReq = (HttpServletRequest)request;
        ServletContext svltCtx = httpSvltReq.getSession().getServletContext();
        OracleConnection conn = null;
        OracleCallableStatement stmt = null;
        OracleResultSet rs1 = null;
				
        String queryString = "begin em_topology.get_node_positions(?, ?, ?); end;";				
        ConnectionService connSrv = (ConnectionService)ServiceUtil.getService(svltCtx, 
                                                          ConnectionService.class.getName());
        Map nodePositions = new HashMap();
				
        try {
            conn = (OracleConnection) connSrv.getConnection(httpSvltReq);
            stmt = (OracleCallableStatement) conn.prepareCall(queryString);
            stmt.clearParameters();
            stmt.setString(1, topoPageType);
            stmt.setString(2, pageInstanceID);
            // Register the types of the out parameters
            stmt.registerOutParameter(3, OracleTypes.CURSOR);
            stmt.execute();
            rs1 = (OracleResultSet) stmt.getCursor(3);
            // retrieve the node positions
            while (rs1.next()) {
                String nodeID  = rs1.getString(1);
                int x = rs1.getInt(2);
                int y = rs1.getInt(3);
                Point nodeCoords = new Point(x,y);
                nodePositions.put(nodeID, nodeCoords);
            }
        } catch (SQLException e) {
            log.error (e.getMessage(), e);
        } finally {
            JDBCUtil.close(conn, stmt);
            JDBCUtil.close(rs1);
        }
        return nodePositions;
    }

    /*
     * Verifies if the file name passed in has an allowed background image extension.
     * Only the extension is checked, not the file contents.
     * @param fileName is the file name.
     * @return true if file is a valid graph background image file type, false
     * otherwise.
     */
    public static boolean isValidBgImageFileType(String fileName) {
        if (fileName == null) return false;
		//	check the file suffix, ignoring case
    	String fileSuffix = getFileSuffix(fileName.toLowerCase());
        if ( "gif".equals(fileSuffix)
                || "jpg".equals(fileSuffix)
                || "jpe".equals(fileSuffix)
                || "jpeg".equals(fileSuffix)
                || "svg".equals(fileSuffix) ) {
            return true;
        }

	return false;	
    }
	
    public static void storeBgImage(ServletRequest request, Graph graph, 
                                    String fileName, byte[] imageBytes) {
        //	delete the old image
        String oldBgImagePath = graph.getBackgroundImageURL();
        removeFile(request, oldBgImagePath);

        // store the new image if one was given, otherwise clear the background image
        if ( null!=fileName && null!=imageBytes ) {
            //	save the image to disk
            String newPath = writeImage(request, fileName, imageBytes);
            graph.setBackgroundImageURL(newPath);
            return;
        } 
        graph.setBackgroundImageURL(null);
    }

    public static void storeBgImage(ServletRequest request, Graph graph, String fileName, InputStream imageStream) {
        //	delete the old image
        String oldBgImagePath = graph.getBackgroundImageURL();
        removeFile(request, oldBgImagePath);

        // store the new image if one was given, otherwise clear the background image
        if ( null!=fileName && null!=imageStream ) {
            //	save the image to disk
            String newPath = writeImage(request, fileName, imageStream);
            graph.setBackgroundImageURL(newPath);
            return;
        } 
        graph.setBackgroundImageURL(null);
    }

    private static String getStateDirectory()
   {
       String oh = ConfigManager.getEMConfigHomeForInstance();
        
       StringBuffer buffer = new StringBuffer();

       buffer.append(oh).append(File.separator).append("sysman").append(File.separator).append("state");
       
       return buffer.toString();
   }
    
    /** Write image to disk.
     * @param request the servlet request
     * @param fileName the original file name; only its extension is used
     * @param imageBytes the image data
     * @return the written file relative path in the state directory; or null if the file name or
     *         the image data is null. The file name is timestamped to guarantee uniqueness.
     */
    public static String writeImage(ServletRequest request, String fileName, byte[] imageBytes) {
        String tmpFilePath = null;

        if ( null!=imageBytes && null!=fileName ) {
            HttpServletRequest httpSvltReq = (HttpServletRequest)request;
            httpSvltReq.getSession().getServletContext();

            //	make up a filename
            tmpFilePath = IMAGES_CACHE_DIR;
            String fileSuffix = getFileSuffix(fileName);
            tmpFilePath += System.currentTimeMillis() 
                        + "." + fileSuffix;
            String tmpFileRealPath = getStateDirectory() + tmpFilePath;
           
            //  write the image to disk
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(tmpFileRealPath);
                out.write(imageBytes);
            } catch (FileNotFoundException e) {
                log.error (e.getMessage(), e);
                tmpFilePath = null;
            } catch (IOException e) {
                log.error (e.getMessage(), e);
                tmpFilePath = null;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        log.error (e.getMessage(), e);
                    }
                }
            }
        }
        return tmpFilePath;
    }	
	
 public static String writeImage(ServletRequest request, String fileName, InputStream imageStream) {
        String tmpFilePath = null;

        if ( null!=imageStream && null!=fileName ) {
            HttpServletRequest httpSvltReq = (HttpServletRequest)request;
            httpSvltReq.getSession().getServletContext();

            //	make up a filename
            tmpFilePath = IMAGES_CACHE_DIR;
            String fileSuffix = getFileSuffix(fileName);
            tmpFilePath += System.currentTimeMillis() 
                        + "." + fileSuffix;
            String tmpFileRealPath = getStateDirectory() + tmpFilePath;
           
            //  write the image to disk
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(tmpFileRealPath);
                int c;
                while ((c = imageStream.read()) != -1) {
                    out.write(c);
                }
            } catch (FileNotFoundException e) {
                log.error (e.getMessage(), e);
                tmpFilePath = null;
            } catch (IOException e) {
                log.error (e.getMessage(), e);
                tmpFilePath = null;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        log.error (e.getMessage(), e);
                    }
                }
            }
        }
        return tmpFilePath;
    }	
	

    public static void removeFile(ServletRequest request, String filePath) {
        HttpServletRequest httpSvltReq = (HttpServletRequest)request;
        ServletContext context = httpSvltReq.getSession().getServletContext();
        removeFile(context, filePath);
    }

    public static void removeFile(ServletContext context, String filePath) {
        if ( null==filePath ) return;
        String fileRealPath = getStateDirectory() + filePath;
        File file = new File(fileRealPath);
        file.delete();
    }
    
    public static void removeImagesCacheContents(ServletContext context) {
        //  get the list of files and delete all of the image files
        String dirRealPath = getStateDirectory() + IMAGES_CACHE_DIR;
        File imagesDir= new File(dirRealPath);
        if ( null==imagesDir ) return;
		File[] filesInDir = null;
        try {
            filesInDir = imagesDir.listFiles();
		} catch (SecurityException se) {
            log.error("Error listing files in directory: " + dirRealPath, se);
            return;
		}
        if ( null!=filesInDir ) {
            for(int i=0; i<filesInDir.length; i++) {
                File file = filesInDir[i];
                String fileName = file.getName();
                if ( !file.isDirectory() && TopoUtil.isValidBgImageFileType(fileName) ) {
                    //	try to delete it
                    try {
                        file.delete();
         			}  catch (SecurityException se) {
						log.error("Error in deleting file: " + fileName, se);
                    }
                }
            }
        }
	}

    private static String getFileSuffix(String fileName) {
        //	return the file suffix, or null if there is none
        String fileSuffix = null;
        if ( null!=fileName ) {
            int dotIndex = fileName.lastIndexOf('.');
            if ( -1!=dotIndex && dotIndex!=fileName.length()-1)
                fileSuffix = fileName.substring(dotIndex+1);
        }
        return fileSuffix;
    }
}

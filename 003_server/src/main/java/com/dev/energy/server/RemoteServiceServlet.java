/*
 * Receives GWT-RPC posts and checks the license first. It then binds the request, response and
 * security session to the current thread, decodes the payload, invokes the matching method on this
 * servlet's runtime class and writes the encoded result, gzipped when allowed. Failures become RPC
 * failure responses: a socket read timeout becomes ReadTimeOutException, and any other error
 * becomes SessionTimeOutException when the session lacks userInSession, otherwise a generic
 * failure. Serialization policies are loaded from deployed policy files on first use and cached
 * per module URL and strong name.
 */
package com.dev.energy.server;

import com.dev.energy.client.exception.ReadTimeOutException;
import com.dev.energy.client.exception.SessionTimeOutException;
import com.dev.energy.server.security.acegi.holder.SecurityContextHolder;
import com.dev.energy.server.util.LocalizedMessage;
import com.dev.license.MissingLicenseException;
import com.dev.license.client.LicenseManager;
import com.google.gwt.user.client.rpc.IncompatibleRemoteServiceException;
import com.google.gwt.user.client.rpc.SerializationException;
import com.google.gwt.user.server.rpc.RPC;
import com.google.gwt.user.server.rpc.RPCRequest;
import com.google.gwt.user.server.rpc.RPCServletUtils;
import com.google.gwt.user.server.rpc.SerializationPolicy;
import com.google.gwt.user.server.rpc.SerializationPolicyLoader;
import com.google.gwt.user.server.rpc.SerializationPolicyProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Implements SerializationPolicyProvider so that RPC.decodeRequest can call back into
 * getSerializationPolicy while it decodes a payload.
 */
public class RemoteServiceServlet extends HttpServlet implements SerializationPolicyProvider {
	/**
	 * Per-thread slots let one servlet instance serve concurrent calls while each thread sees only
	 * its own request and response. doPost sets them and clears them in finally, so they hold null
	 * outside a call.
	 */
	private final ThreadLocal<HttpServletRequest> perThreadRequest = new ThreadLocal<HttpServletRequest>();
	private final ThreadLocal<HttpServletResponse> perThreadResponse = new ThreadLocal<HttpServletResponse>();
	/**
	 * Keyed by moduleBaseURL concatenated with strongName. It is a plain HashMap, so every read
	 * and write is wrapped in a synchronized block on the map itself.
	 */
	private final Map<String, SerializationPolicy> serializationPolicyCache = new HashMap<String, SerializationPolicy>();
	
	private static final String SESSION_TIMEOUT = "session_timeout";
	private static final String READ_TIMEOUT = "读取超时，请重试！";
	protected String licenseLocation;
	/**
	 * Static, so the last init of any instance sets it for all of them; a subclass declaring its
	 * own ac hides this one.
	 */
	protected static ApplicationContext ac ;
	
	/**
	 * 外部程序将session设置到当前线程中，设置登录人的权限，单位等信息
	 */
	public boolean setSession() throws Exception
	{
		
		// Uses getSession(false), so no session is created here, and a request without a session
		// hands null to the holder.
		SecurityContextHolder.addSecurityContext(getThreadLocalRequest().getSession(false));
		return true;
	}
	/**
	 * 清除当前线程中的session
	 */
	public void clearSession()
	{
		SecurityContextHolder.clearSession();
	}
	/**
	 * Initialize this servlet.  This is a convenient place for subclasses to
	 * perform initialization.
	 * @throws ServletException 
	 */
	public  void    init( ServletConfig sc ) throws ServletException
	{
		super.init(sc);
		ac = WebApplicationContextUtils.getRequiredWebApplicationContext(sc.getServletContext());
		// Optional context init parameter. When it is empty, getLeastFilePath searches
		// WEB-INF/classes instead.
		licenseLocation  = sc.getServletContext().getInitParameter("licenseLocation");
	}
	
	/**
	 * Resolves the license file path: the configured licenseLocation if set,
	 * otherwise the first *.license file in WEB-INF/classes.
	 *
	 * @return a license key file String path, or null if none is found
	 * @throws MissingLicenseException if the classes directory is missing or empty
	 */
	private String getLeastFilePath() throws MissingLicenseException {
		String licensePath;
        // StringUtils.isEmpty treats both null and the empty string as unset.
        if(!StringUtils.isEmpty(licenseLocation)){
		    // getRealPath returns null when the container cannot map the path to a file, and that
		    // null then reads as no license file.
		    licensePath = getServletContext().getRealPath(licenseLocation);

        }else{
             String seperator = System.getProperty("file.separator");
             // With the Unix separator this gives /WEB-INF/classes/.
             String specifiedPath = seperator + "WEB-INF" + seperator + "classes" + seperator;
             String classesPath = getServletContext().getRealPath(specifiedPath);
             File file = new File( classesPath );
             // listFiles returns null when the path is not a readable directory. Both that case
             // and an empty directory throw MissingLicenseException, while a non-empty directory
             // without a .license file falls through to null.
             File[] fileList = file.listFiles();
             if (fileList != null && fileList.length != 0) {
                 for (File subFile : fileList) {
                     // The match ignores case, so A.LICENSE qualifies. The first match in
                     // listFiles order wins, and that order is not specified.
                     if (subFile.getName().toLowerCase().endsWith(".license")) {
                         return subFile.getAbsolutePath();

                     }
                 }
             } else {
                 throw new MissingLicenseException();
             }

             return null;
        }

        return licensePath;
    }
	/**
	 * 检查lincense是否合法
	 * @return TRUE:需要注册，FALSE：不需要注册
	 */
	protected boolean requireSetupLicense()
	{
        boolean needSetupLicense = true;
    	LicenseManager licenseManager = (LicenseManager)ac.getBean( "licenseManager" );

        // Any exception from the path lookup or from verification, MissingLicenseException
        // included, counts as needing setup. Only a verifyLicense call that returns normally
        // yields false.
        try {
			if (getLeastFilePath() == null) {
				needSetupLicense = true;
			} else {
				licenseManager.verifyLicense(getLeastFilePath());
				needSetupLicense = false;
			}
        } catch (Exception e) {
    		e.printStackTrace();
    		needSetupLicense = true;
        }
        return  needSetupLicense;
	}
	/**
	 * @pre request != null
	 * @pre response != null
	 */
	public final void   doPost( 
		HttpServletRequest     request,
		HttpServletResponse    response
	)
	{
		
		// The license is checked on every post before any decoding, so an unlicensed deployment
		// answers each RPC with a redirect rather than an RPC response.
		if (requireSetupLicense())
		{
		    try {
			     // the licence page sits at the context root, not in the module folder of the call
			     response.sendRedirect(request.getContextPath() + "/setupLicense.html");
		    } catch (IOException e) {
                  doUnexpectedFailure( e );
                  return;
		    }
		    return;
		}
		
		try {
			// The slots must be filled before setSession and processCall, because both read the
			// request through getThreadLocalRequest, as does getSerializationPolicy during
			// decoding.
			perThreadRequest.set(request);
			perThreadResponse.set(response);
			setSession();
			String requestPayload = readContent(request);
			onBeforeRequestDeserialized(requestPayload);

			// processCall decodes against this object's runtime class, so a subclass's service
			// methods are the ones invoked.
			String responsePayload = processCall(requestPayload);
			onAfterResponseSerialized(responsePayload);
            writeResponse(request, response, responsePayload);
		} catch (SocketTimeoutException e){
			//发生读取超时异常
			doRequestTimeout( e );
            return;
		}catch (Throwable e) {
			// Any other failure is classified by the session: without userInSession it is reported
			// as a session timeout, and otherwise as an unexpected failure. getSession() here
			// creates a session if none existed, and that new session also lacks the attribute.
			if(request.getSession().getAttribute("userInSession") == null){
				doSessionTimeout(e);
				return;
			}else {
				doUnexpectedFailure(e);
				return;
			}
		}
        finally {
                // Cleared in finally so a pooled thread reused for a later request does not see
                // this call's request, response, localized messages or security session.
                perThreadRequest.set(null);
                perThreadResponse.set(null);
                LocalizedMessage.nullSetLocalizedMess();
                clearSession();
        }
	}
	protected void  doRequestTimeout( Throwable e )
	{
		getServletContext().log( "Read time out was thrown while processing this call" );
		try
		{
			// Encoding with a null method sends the ReadTimeOutException to the client as the
			// exception thrown by its call. If writing fails, doUnexpectedFailure receives the
			// timeout exception e.
			writeResponse( getThreadLocalRequest(), getThreadLocalResponse(), RPC.encodeResponseForFailure( null , new ReadTimeOutException(READ_TIMEOUT) ) );
		}
		catch( Exception ex )
		{
			doUnexpectedFailure( e );
		}
	}
	protected void  doSessionTimeout( Throwable e )
	{
		getServletContext().log( "session timeout was thrown while processing this call" );
		try
		{
			// Same pattern as doRequestTimeout, with SESSION_TIMEOUT as the exception message.
			writeResponse( getThreadLocalRequest(), getThreadLocalResponse(), RPC.encodeResponseForFailure( null , new SessionTimeOutException(SESSION_TIMEOUT) ) );
		}
		catch( Exception ex )
		{
			doUnexpectedFailure( e );
		}
	}
	/**
	 * @pre moduleBaseURL != null
	 * @pre strongName != null
	 */
	public final SerializationPolicy   getSerializationPolicy( 
		String                                      moduleBaseURL,
		String                                      strongName
	)
	{
		// A cache hit skips loading. On a miss the policy is loaded from the deployment or
		// replaced by the default, and the fallback is cached too, so a missing policy file is
		// logged only once per module URL and strong name.
		SerializationPolicy    serializationPolicy = getCachedSerializationPolicy(moduleBaseURL,
				                                                                  strongName);
	    if (serializationPolicy != null)
	    {
	    	return serializationPolicy;
	    }

	    serializationPolicy = doGetSerializationPolicy(getThreadLocalRequest(),
                                                      moduleBaseURL,
                                                      strongName);
	    if (serializationPolicy == null)
	    {
	    	getServletContext().log("WARNING: Failed to get the SerializationPolicy '"
	          + strongName + "'" + " for module '" + moduleBaseURL + "'; a legacy, 1.3.3 compatible, "
	          + "serialization policy will be used.  You may experience SerializationExceptions as a result.");
	    	serializationPolicy = RPC.getDefaultSerializationPolicy();
	    }
	    putCachedSerializationPolicy(moduleBaseURL, strongName, serializationPolicy);
	    return serializationPolicy;
	}
	public String processCall(String payload) throws SerializationException {
		try {
		      // While decoding, decodeRequest calls back into getSerializationPolicy through this
		      // provider, and the policy it gets is used both to read the parameters and to encode
		      // the result.
		      RPCRequest rpcRequest = RPC.decodeRequest(payload, this.getClass(), this);
		      return RPC.invokeAndEncodeResponse(this, rpcRequest.getMethod(),
		          rpcRequest.getParameters(), rpcRequest.getSerializationPolicy());
		    } catch (IncompatibleRemoteServiceException ex) {
		      getServletContext().log(
		          "An IncompatibleRemoteServiceException was thrown while processing this call.",
		          ex);
		      // A client built against a different service interface receives an encoded failure
		      // instead of an exception reaching doPost.
		      return RPC.encodeResponseForFailure(null, ex);
		    }
	}
	
	protected SerializationPolicy doGetSerializationPolicy(HttpServletRequest request,
			String moduleBaseURL, String strongName) {
		
				    String moduleBaseRelativeURL = moduleBaseURL;
				    String contextPath = request.getContextPath();
				    String modulePath = null;
				    if (moduleBaseRelativeURL != null) {
				      try {
				        // Only the path of the URL is kept. A malformed URL leaves modulePath
				        // null, which leads to the not-in-this-web-application branch below.
				        modulePath = new URL(moduleBaseRelativeURL).getPath();
				      } catch (MalformedURLException ex) {
				    	  
				        getServletContext().log(
				            "Malformed moduleBaseURL: " + moduleBaseURL, ex);
				      }
				    }
				    SerializationPolicy serializationPolicy = null;

				    // The module must lie under this context. With context path /app and module
				    // path /app/mod/, the file name is built from /mod/ plus the strong name, to
				    // which SerializationPolicyLoader appends its .gwt.rpc suffix.
				    if (modulePath != null && modulePath.startsWith(contextPath)) {
				      String contextRelativePath = modulePath.substring(contextPath.length());
				      String serializationPolicyFilePath = SerializationPolicyLoader.getSerializationPolicyFileName(contextRelativePath + strongName);

				      InputStream is = getServletContext().getResourceAsStream(
				          serializationPolicyFilePath);
				      try {
				        if (is != null) {
				          try {
				            // A parse or read error leaves the policy null, and
				            // getSerializationPolicy then replaces it with the default.
				            serializationPolicy = SerializationPolicyLoader.loadFromStream(is, null);
				          } catch (ParseException e) {
				        	  
				            getServletContext().log(
				                "ERROR: Failed to parse the policy file '"
				                    + serializationPolicyFilePath + "'", e);
				          } catch (IOException e) {
				        	  
				            getServletContext().log(
				                "ERROR: Could not read the policy file '"
				                    + serializationPolicyFilePath + "'", e);
				          }
				        } else {
				          String message = "ERROR: The serialization policy file '"
				              + serializationPolicyFilePath
				              + "' was not found; did you forget to include it in this deployment?";
				          getServletContext().log(message);
				        }
				      } finally {
				        // Closed in finally so the stream is released on parse and read errors as
				        // well.
				        if (is != null) {
				          try {
				            is.close();
				          } catch (IOException e) {
				            // Ignore this error
				          }
				        }
				      }
				    } else {
				      String message = "ERROR: The module path requested, "
				          + modulePath
				          + ", is not in the same web application as this servlet, "
				          + contextPath
				          + ".  Your module may not be properly configured or your client and server code maybe out of date.";
				      getServletContext().log(message);
				    }

				    return serializationPolicy;
		
		 
	}
	/**
	 * This is the last-ditch place to catch, log, and report any otherwise
	 * uncaught exceptions thrown from doPost (including RuntimeExceptions).
	 * This implementation logs the error and returns a response indicating
	 * that an unknown error occurred on the server.
	 *
	 * @pre caught != null
	 */
	protected void  doUnexpectedFailure( Throwable caught )
	{
		ServletContext servletContext = getServletContext();
		// Writes GWT's generic failure response to the current thread's response. doPost calls
		// this from its catch blocks, before finally clears the slot.
		RPCServletUtils.writeResponseForUnexpectedFailure( servletContext, getThreadLocalResponse(), caught );
	}
	/**
	 * Returns the request currently being serviced, or null outside a call
	 * dispatched by doPost.
	 */
	protected final HttpServletRequest  getThreadLocalRequest()
	{
		return perThreadRequest.get();
	}
	/**
	 * Returns the response to the call currently being serviced, or null outside
	 * a call dispatched by doPost.
	 */
	protected final HttpServletResponse    getThreadLocalResponse()
	{
		return perThreadResponse.get();
	}
	protected void onAfterResponseSerialized(String serializedResponse) {
	    // No-op
	  }
	protected void onBeforeRequestDeserialized(String serializedRequest) {
	    // No-op
	  }
	protected String readContent(HttpServletRequest request)
	      throws ServletException, IOException {
	    // The true flag makes RPCServletUtils check the request's content type, and the body is
	    // read as UTF-8.
	    return RPCServletUtils.readContentAsUtf8(request,
	                                             true);
	  }
	protected boolean shouldCompressResponse(HttpServletRequest request,
		      HttpServletResponse response, String responsePayload) {
		    // Compresses only payloads above RPCServletUtils' uncompressed length limit.
		    return RPCServletUtils.exceedsUncompressedContentLengthLimit(responsePayload);
		  }
	private SerializationPolicy  getCachedSerializationPolicy( 
		String                                      moduleBaseURL,
		String                                      strongName
	)
	{
		SerializationPolicy    result;
		synchronized( serializationPolicyCache )
		{
			result = serializationPolicyCache.get( moduleBaseURL + strongName );
		}
		return result;
	}
	private void  putCachedSerializationPolicy( 
		String                                      moduleBaseURL,
		String                                      strongName,
		SerializationPolicy                         serializationPolicy
	)
	{
		synchronized( serializationPolicyCache )
		{
			serializationPolicyCache.put( moduleBaseURL + strongName, serializationPolicy );
		}
	}
	private void   writeResponse( 
		HttpServletRequest     request, 
		HttpServletResponse    response, 
		String                 responsePayload
	)
	    throws               IOException
	{
		// Both must hold: the request's Accept-Encoding admits gzip and shouldCompressResponse
		// agrees. A subclass can override the second.
		boolean    gzipEncode  =
	 		RPCServletUtils.acceptsGzipEncoding( request )  &&  
	 		shouldCompressResponse( request, response, responsePayload );
	    RPCServletUtils.writeResponse( getServletContext(), response, responsePayload, gzipEncode );
	}
	
}

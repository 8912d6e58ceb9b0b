/*
 * Stand-in: the system service's util (org.springblade.system.util.SysUtil); no served package holds it.
 */
package org.springblade.system.util;

import org.springblade.core.launch.constant.TokenConstant;
import org.springblade.core.tool.utils.WebUtil;

import javax.servlet.http.HttpServletRequest;

public class SysUtil {

	/** the current request's auth header (Blade-Auth), to hand on to calls made outside the request */
	public static String getAuthToken() {
		HttpServletRequest request = WebUtil.getRequest();
		return request == null ? null : request.getHeader(TokenConstant.HEADER);
	}
}

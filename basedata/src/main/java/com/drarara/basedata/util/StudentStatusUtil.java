/*
 * Supplies the student-status values counted as enrolled, read from the system parameter cache on
 * every call, so a parameter change takes effect without a restart.
 */
package com.drarara.basedata.util;

import java.util.ArrayList;
import java.util.List;

import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.SysCache;

/**
 * 学籍状态工具
 */
public class StudentStatusUtil {

	private StudentStatusUtil() {
	}

	/**
	 * 在校生的学籍状态列表，取自系统参数 INTERNAL_STUDENT_STATUS（逗号分隔，中文逗号亦可）；未配置时为空列表
	 */
	public static List<String> getStatusList() {
		List<String> statusList = new ArrayList<>();
		String status = SysCache.getParamByKey("INTERNAL_STUDENT_STATUS");
		if (StringUtil.isNotBlank(status)) {
			// Full-width commas become ASCII commas before splitting, so "a，b,c" gives [a, b, c].
			statusList = Func.toStrList(status.replaceAll("，", ","));
		}
		return statusList;
	}
}

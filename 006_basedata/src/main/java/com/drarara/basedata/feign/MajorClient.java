/*
 * Exposes major (专业) base data to other services. It offers a name lookup that hides rows flagged
 * deleted, filtered and tenant-scoped lists, a save, a lookup by id, and department–major options.
 * It also builds a map from joined department and major names to their joined ids. Every result
 * comes from the major service and is wrapped in R.
 */
package com.drarara.basedata.feign;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.dto.YxzynjbjDTO;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.service.IMajorService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;

import org.springblade.core.mp.support.Condition;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 专业表 服务实现类
 */
@ApiIgnore
@RestController
@AllArgsConstructor
public class MajorClient implements IMajorClient {

	private IMajorService majorService;
	@GetMapping("/client/major-name")
	public R<String> getMajorName(Long id){
		String majorName = "";
		Major major = majorService.getById(id);
		// The name is returned only for rows whose delete flag is 0; missing or deleted majors
		// give an empty string.
		if(major != null && major.getIsDeleted() == 0){
			majorName = major.getMajorName();
		}
		return R.data(majorName);
	}

	@GetMapping("/client/major-list")
	public R<List<Major>> getMajorList(Major major) {
		List<Major> list = majorService.list(Condition.getQueryWrapper(major));
		return R.data(list);
	}

	@GetMapping("/client/major-list-by-tenant-id")
	public R<List<Major>> getMajorListByTenantId(String tenantId) {
		if (StrUtil.isBlank(tenantId)) {
			// A blank tenant id ends the call with a failure instead of running an unfiltered
			// query.
			return R.fail("\u79df\u6237id\u4e3a\u7a7a\uff0c\u8c03\u7528\u5931\u8d25");
		}

		List<Major> majorList = majorService.list(Wrappers.<Major>lambdaQuery().eq(Major::getTenantId, tenantId));

		return R.data(majorList);
	}

	public R saveMajor(Major major) {
		// R.status turns the boolean from save into a success or failure result.
		return R.status(majorService.save(major));
	}

	@GetMapping("/client/major-by-id")
	@Override
	public R<Major> getMajorById(Long id) {
		// When no major matches, the data is null, unlike the class lookup, which substitutes an
		// empty object.
		return R.data(majorService.getById(id));
	}

	/**
	 * 获取部门 - 专业选项
	 *
	 * @return 部门_专业List
	 */
	public R<List<YxzynjbjDTO>> getDeptMajorList() {
		return R.data(majorService.getDeptMajorList());
	}

	/**
	 * 获取 部门专业名称映射 map
	 * @return map，key：部门名称_专业名称，value：部门id_专业id
	 */
	@GetMapping("/client/dept-major-name-map")
	public R<Map<String , String>> getDeptMajorNameMap(){
		Map<String, String> deptMajorNameMap = new HashMap<>();
		List<YxzynjbjDTO> deptMajorList = majorService.getDeptMajorList();
		if (deptMajorList != null && deptMajorList.size() > 0) {
			deptMajorList.forEach(y -> {
				// Example: dept "A" with id 1 and major "B" with id 2 gives key "A_B" and value
				// "1_2". Rows with the same pair of names overwrite each other, and the last one
				// wins.
				String deptMajorName = y.getDeptName() + "_" + y.getZyName();
				String deptMajorId = y.getDeptId() + "_" + y.getMajorId();
				deptMajorNameMap.put(deptMajorName , deptMajorId);
			});
		}
		return R.data(deptMajorNameMap);
	}

}

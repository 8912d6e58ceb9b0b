/*
 * Provides major records to other services: by id, by example, by tenant, and as three lookup
 * maps. The maps are built from the rows the service returns for departments and majors. Their
 * keys join display names with underscores so that callers can turn a "dept_major" name into ids,
 * a level or a direction id. Single-record lookups go straight to IMajorService.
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
import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@ApiIgnore
@RestController
@AllArgsConstructor
public class MajorClient implements IMajorClient {

	private IMajorService majorService;

	@GetMapping("/client/major-name")
	public R<String> getMajorName(Long id){
		String majorName = "";
		Major major = majorService.getById(id);
		// An empty string is returned both when the major is missing and when it is marked
		// deleted, that is, when isDeleted is not 0.
		if(major!=null && major.getIsDeleted() == 0){
			majorName = major.getMajorName();
		}
		return R.data(majorName);
	}

	@GetMapping("/client/major-list")
	public R<List<Major>> getMajorList(Major major){
		// The filter is built from the Major passed in, and the matching list is returned unpaged.
		List<Major> list = majorService.list(Condition.getQueryWrapper(major));
		return R.data(list);
	}

	/**
	 * 根据租户id获取专业列表
	 * @return R
	 */
	@GetMapping("/client/major-list-by-tenant-id")
	public R<List<Major>> getMajorListByTenantId(String tenantId){
		// A blank tenant id is rejected before querying, so the query never runs without a tenant
		// filter.
		if(StrUtil.isBlank(tenantId)){
			return R.fail("租户id为空，调用失败");
		}
		List<Major> list = majorService.list(Wrappers.<Major>lambdaQuery()
			.eq(TenantBasicEntity::getTenantId,tenantId));
		return R.data(list);
	}

	/**
	 * 新增专业
	 * @param major
	 * @return
	 */
	@Override
	public R saveMajor(Major major) {
		return R.status(majorService.save(major));
	}


	/**
	 * 根据专业ID查询专业
	 * @param id
	 * @return
	 */
	@GetMapping("/client/major-by-id")
	public R<Major> getMajorById(Long id) {
		return R.data(majorService.getById(id));
	}

	/**
	 * 获取学院专业班级信息
	 * @return R<List<YxzynjbjDTO>>
	 */
	@Override
	public R<List<YxzynjbjDTO>> getDeptMajorList() {
		return R.data(majorService.getDeptMajorList());
	}

	/**
	 * 获取学院专业Map
	 * @return R<Map<String,String>>
	 */
	@GetMapping("/client/dept-major-name-map")
	public R<Map<String, String>> getDeptMajorNameMap() {
		// Maps "deptName_zyName" to "deptId_majorId". For example, department "Science" with major
		// "Physics" and ids 3 and 7 gives "Science_Physics" → "3_7". When two rows share the same
		// names, the later row overwrites the earlier one.
		Map<String,String> deptMajorNameMap = new HashMap<>();
		List<YxzynjbjDTO> deptMajorList = majorService.getDeptMajorList();
		if (deptMajorList != null && deptMajorList.size() > 0) {
			deptMajorList.forEach( y -> {
				String deptMajorName = y.getDeptName() + "_" + y.getZyName();
				String deptMajorId = y.getDeptId() + "_" + y.getMajorId();
				deptMajorNameMap.put(deptMajorName,deptMajorId);
			});
		}
		return R.data(deptMajorNameMap);
	}

	/**
	 * 获取学院专业等级Map
	 * @return R<Map<String,String>>
	 */
	@GetMapping("/client/major-level-name-map")
	public R<Map<String, String>> getMajorLevelNameMap(String tenantId) {
		Map<String,String> deptMajorNameMap = new HashMap<>();
		// tenantId goes to the service without the blank check that getMajorListByTenantId
		// applies. Each name key maps to the major's level, and duplicate names keep the last
		// level seen.
		List<YxzynjbjDTO> deptMajorList = majorService.getMajorLevelList(tenantId);
		if (deptMajorList != null && deptMajorList.size() > 0) {
			deptMajorList.forEach( y -> {
				String deptMajorName = y.getDeptName() + "_" + y.getZyName();
				String majorLevel = y.getMajorLevel();
				deptMajorNameMap.put(deptMajorName,majorLevel);
			});
		}
		return R.data(deptMajorNameMap);
	}

	/**
	 * 获取学院专业方向Map
	 * @return R<Map<String,Long>>
	 */
	@GetMapping("/client/major-direction-name-map")
	public R<Map<String, Long>> getMajorDirectionNameMap() {
		Map<String, Long> deptMajorNameMap = new HashMap<>();
		List<YxzynjbjDTO> deptMajorList = majorService.getMajorDirectionList();
		if (deptMajorList != null && deptMajorList.size() > 0) {
			deptMajorList.forEach(y -> {
				// The key adds the direction name as a third part, for example
				// "Science_Physics_Optics". The value is the direction id, which may be null
				// because HashMap accepts null values.
				String deptMajorName = y.getDeptName() + "_" + y.getZyName() + "_" + y.getDirectionName();
				Long directionId = y.getDirectionId();
				deptMajorNameMap.put(deptMajorName, directionId);
			});
		}
		return R.data(deptMajorNameMap);
	}

}

/*
 * Serves major (专业) data to other services over HTTP. Each call goes to IMajorService and the
 * result is wrapped in an R response. Single lookups and list queries return the rows unchanged.
 * The three map endpoints each turn a DTO list into a HashMap keyed by the college and major names
 * joined with underscores, so callers can look values up by those names.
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
 * 专业管理 Feign接口类
 *
 */
@ApiIgnore
@RestController
@AllArgsConstructor
public class MajorClient implements IMajorClient {

	/**
	 * This field is set once through the Lombok-generated constructor; every endpoint delegates to
	 * it, and the class keeps no other state.
	 */
	private IMajorService majorService;

	@GetMapping("/client/major-name")
	public R<String> getMajorName(Long id) {
		// The name starts as the empty string, so an unknown id, or a row whose isDeleted is not
		// 0, gives a success response with "" rather than null.
		String majorName = "";
		Major major = majorService.getById(id);
		if (major != null && major.getIsDeleted() == 0) {
				majorName = major.getMajorName();
		}
		return R.data(majorName);
	}

	@GetMapping("/client/major-list")
	public R<List<Major>> getMajorList(Major major) {
		List<Major> list = majorService.list(Condition.getQueryWrapper(major));
		return R.data(list);
	}

	@Override
	@GetMapping("/client/major-list-by-tenant-id")
	public R<List<Major>> getMajorListByTenantId(String tenantId) {
		// A blank tenant id fails at once with a message, before any query runs.
		if (StrUtil.isBlank(tenantId)){
			return R.fail("租户id为空，调用失败");
		}
		List<Major> list = majorService.list(Wrappers.<Major>lambdaQuery().eq(Major::getTenantId, tenantId));
		return R.data(list);
	}

	public R saveMajor(Major major) {
		return R.status(majorService.save(major));
	}

	@GetMapping("/client/major-by-id")
	public R<Major> getMajorById(Long id) {
		return R.data(majorService.getById(id));
	}

	public R<List<YxzynjbjDTO>> getDeptMajorList() {
		return R.data(majorService.getDeptMajorList());
	}

	@GetMapping("/client/dept-major-name-map")
	public R<Map<String, String>> getDeptMajorNameMap() {
		Map<String, String> deptMajorNameMap = new HashMap<>();
		List<YxzynjbjDTO> deptMajorList = majorService.getDeptMajorList();
		// A null or empty list leaves the map empty, and the response is still a success.
		if (deptMajorList != null && deptMajorList.size() > 0){
			deptMajorList.forEach(y -> {
				// The key joins the college and major names and the value joins their ids, e.g.
				// "Arts_Music" -> "3_7". A null part becomes the text "null", and a later DTO with
				// the same names overwrites the earlier entry.
				String deptMajorName = y.getDeptName()+"_"+y.getZyName();
				String deptMajorId = y.getDeptId()+"_"+y.getMajorId();
				deptMajorNameMap.put(deptMajorName, deptMajorId);
			});
		}
		return R.data(deptMajorNameMap);
	}

	@GetMapping("/client/major-level-name-map")
	public R<Map<String,String>> getMajorLevelNameMap(String tenantId) {
		Map<String, String> deptMajorNameMap = new HashMap<>();
		List<YxzynjbjDTO> deptMajorList = majorService.getMajorLevelList(tenantId);
		if (deptMajorList != null && deptMajorList.size() > 0){
			deptMajorList.forEach(y -> {
				// This map uses the same name key as the one above, but the value is the major
				// level; when names repeat, the last level seen is kept.
				String deptMajorName = y.getDeptName()+"_"+y.getZyName();
				String majorLevel = y.getMajorLevel();
				deptMajorNameMap.put(deptMajorName, majorLevel);
			});
		}
		return R.data(deptMajorNameMap);
	}

	@GetMapping("/client/major-direction-name-map")
	public R<Map<String, Long>> getMajorDirectionNameMap() {
		Map<String, Long> deptMajorNameMap = new HashMap<>();
		List<YxzynjbjDTO> deptMajorList = majorService.getMajorDirectionList();
		if (deptMajorList != null && deptMajorList.size() > 0){
			deptMajorList.forEach(y -> {
				// The key adds the direction name as a third part, e.g. "Arts_Music_Piano" -> 12;
				// repeated keys keep the last direction id.
				String deptMajorName = y.getDeptName()+"_"+y.getZyName()+"_"+y.getDirectionName(); // 学院名称专业名称方向名称
				Long directionId = y.getDirectionId();
				deptMajorNameMap.put(deptMajorName, directionId);
			});
		}
		return R.data(deptMajorNameMap);
	}

}

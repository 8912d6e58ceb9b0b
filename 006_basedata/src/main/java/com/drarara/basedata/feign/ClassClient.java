/*
 * Exposes class (班级) base data to other services over HTTP. Each endpoint reads or writes through
 * the class service, and the direction lookup also uses the major direction service; every result
 * is wrapped in R. Name lookups return an empty string instead of failing when nothing usable is
 * found. The two map endpoints flatten service rows into underscore-joined name and id strings. No
 * state is kept between calls beyond the injected services, so the endpoints can be called in any
 * order.
 */
package com.drarara.basedata.feign;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.dto.YxzynjbjDTO;
import com.drarara.basedata.entity.Class;
import com.drarara.basedata.entity.MajorDirection;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IMajorDirectionService;
import com.drarara.basedata.vo.NjVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.springblade.core.mp.support.Condition;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.system.vo.DeptTreeVO;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 班级表 服务实现类
 */
@ApiIgnore
@RestController
@AllArgsConstructor
public class ClassClient implements IClassClient {

	/**
	 * Both services are injected through the Lombok-generated constructor; the direction service
	 * is used only by getDirectionName.
	 */
	private IClassService classService;
	private IMajorDirectionService iMajorDirectionService;
	/**
	 * 根据ID获取班级名称
	 * @param id
	 * @return
	 */
	@GetMapping("/client/class-name")
	public R<String> getClassName(Long id){
		// The empty string is returned both for unknown ids and for rows whose delete flag is not
		// 0, so callers cannot tell these cases apart.
		String className = "";
		Class clas = classService.getById(id);
		if(clas != null && clas.getIsDeleted() == 0){
			className = clas.getClassName();
		}
		return R.data(className);
	}

	/**
	 * 根据ID获取专业方向 名称
	 * @param id
	 * @return
	 */
	@GetMapping("/client/get-direction-name-by-id")
	public R<String> getDirectionName(Long id) {
		String directionName = "";
		// Unlike getClassName, the delete flag is not checked here, so a class flagged deleted
		// still yields its direction name.
		Class aClass = this.classService.getById(id);
		if (aClass != null) {
			Long majorDirectionId = aClass.getMajorDirectionId();
			if (majorDirectionId != null) {
				MajorDirection majorDirection = iMajorDirectionService.getById(majorDirectionId);
				if (majorDirection != null) {
					directionName = majorDirection.getDirectionName();
				}
			}
		}
		return R.data(directionName);
	}

	/**
	 * 根据ID获取班级
	 * @param id
	 * @return
	 */
	@GetMapping("/client/get-class-by-id")
	public R<Class> getClassById(Long id){
		Class aClass = classService.getById(id);
		// A missing class is replaced by a freshly constructed Class, so callers receive an object
		// rather than null data.
		if(aClass == null){
			return R.data(new Class());
		}
		return R.data(aClass);
	}

	@GetMapping("/client/dept-major-grade-class")
	public R<List<YxzynjbjDTO>> getYxZyNjBjList() {
		List<YxzynjbjDTO> list = classService.getYxZyNjBjList();
		return R.data(list);
	}


	@GetMapping("/client/class-list")
	public R<List<Class>> getClassList(Class entity){
		// The incoming entity acts as a filter template that Condition turns into a query wrapper
		// for the list.
		List<Class> list = classService.list(Condition.getQueryWrapper(entity));
		return R.data(list);
	}

	@GetMapping("/client/class-list-by-tenant-id")
	public R<List<Class>> getClassListByTenantId(String tenantId) {
		// A blank tenant id ends the call with a failure instead of running an unfiltered query.
		if (StrUtil.isBlank(tenantId)) {
			return R.fail("\u79df\u6237id\u4e3a\u7a7a\uff0c\u8c03\u7528\u5931\u8d25");
		}

		List<Class> classList = classService.list(Wrappers.<Class>lambdaQuery().eq(Class::getTenantId, tenantId));

		return R.data(classList);
	}

	@GetMapping("/client/grade-list")
	public R<List<NjVO>> getGradeList() {
		List<NjVO> njSelect = classService.getNjSelect();
		return R.data(njSelect);
	}

	@PostMapping("/client/save-class")
	public R saveClass(Class entity) {
		return R.status(classService.save(entity));
	}

	@GetMapping("/client/class-tree")
	public R treeByStudents(String modelCode){
		List<DeptTreeVO> deptTreeVOS = classService.treeByStudents(modelCode);
		// The tree is serialized to a JSON string, so callers receive text that they must parse
		// themselves.
		JSONArray jsonArray = JSONUtil.parseArray(deptTreeVOS);
		return R.data(jsonArray.toString());
	}

	/**
	 * 获取 部门专业班级名称映射 map
	 * @return map，key：部门名称_专业名称_班级名称，value：部门id_专业id_班级id
	 */
	@GetMapping("/client/dept-major-class-name-map")
	public R<Map<String , String>> getDeptMajorClassNameMap(){
		Map<String, String> deptMajorClassNameMap = new HashMap<>();
		List<YxzynjbjDTO> deptMajorClassList = classService.getYxZyNjBjList();
		if (deptMajorClassList != null && deptMajorClassList.size() > 0) {
			deptMajorClassList.forEach(y -> {
				// Example: a row with dept "A", major "B", class "C" and ids 1, 2, 3 gives key
				// "A_B_C" and value "1_2_3". Grade is not part of the key, so rows that differ
				// only in grade map to the same key and the last one wins.
				String deptMajorClassName = y.getDeptName() + "_" + y.getZyName() + "_" + y.getBjName();
				String deptMajorClassId = y.getDeptId() + "_" + y.getMajorId() + "_" + y.getClassId();
				deptMajorClassNameMap.put(deptMajorClassName , deptMajorClassId);
			});
		}
		return R.data(deptMajorClassNameMap);
	}

	@GetMapping("/client/class-id-grade-map")
	public R<Map<String, String>> getClassIdGradeMap() {
		Map<String, String> map = new HashMap<>();
		// When the security context carries no tenant, a fixed default tenant id is used instead.
		String tenantId = SecureUtil.getTenantId();
		if (StrUtil.isBlank(tenantId)) {
			tenantId = "000000";
		}
		List<Class> list = classService.list(Wrappers.<Class>lambdaQuery().eq(Class::getTenantId, tenantId));
		if (list != null && list.size() > 0) {
			list.forEach(c -> {
				// Both the class id and the grade are stored as strings, so the map is keyed by
				// the id's decimal text.
				map.put(c.getId().toString(), c.getGrade().toString());
			});
		}
		return R.data(map);
	}

	@PostMapping("/client/class-ids-by-dept")
	public R<List<Long>> getClassIdsByMajorGrade(Class clas) {
		// Each equality is added only when its field is non-null. For example, deptId 5 alone
		// filters on department only, and an all-null filter returns every class id.
		List<Class> classes = classService.list(Wrappers.<Class>lambdaQuery()
			.eq(clas.getDeptId() != null, Class::getDeptId, clas.getDeptId())
			.eq(clas.getMajorId() != null, Class::getMajorId, clas.getMajorId())
			.eq(clas.getGrade() != null, Class::getGrade, clas.getGrade()));
		List<Long> resList = classes.stream().map(cls -> cls.getId()).collect(Collectors.toList());
		return R.data(resList);
	}


}

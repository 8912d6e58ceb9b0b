/*
 * Serves class data over /client endpoints for other services to call, reading classes through
 * IClassService and major directions through IMajorDirectionService. Every method wraps its result
 * in R. Most lookups that find nothing return an empty value, such as an empty string or a blank
 * Class, instead of failing. The tenant-list endpoint is the exception and fails on a blank tenant
 * id. Two endpoints flatten data into string maps, keyed by combined department, major and class
 * names or by class id.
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
import org.springblade.core.boot.tenant.TenantConstant;
import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.system.vo.DeptTreeVO;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 班级表 远程调用接口
 */
@ApiIgnore()
@RestController
@AllArgsConstructor
public class ClassClient implements IClassClient {

	/**
	 * Both services are injected through the constructor that Lombok generates from these fields.
	 */
	private IClassService classService;
	private IMajorDirectionService iMajorDirectionService;


	@Override
	@GetMapping("/client/class-name")
	public R<String> getClassName(Long id) {
		String className="";
		Class clas = classService.getById(id);
		// A class that is missing or flagged deleted (isDeleted not 0) leaves the name as the
		// empty string.
		if(clas!=null&&clas.getIsDeleted()==0){
            className=clas.getClassName();
        }

		return R.data(className);
	}

	@Override
	@GetMapping("/client/get-direction-name-by-id")
	public R<String> getDirectionName(Long id)
	{
		// Stays empty if any link in the chain is missing: the class, its major-direction id, or
		// the direction row.
		String directionName="";

		Class c = classService.getById(id);

		if(c != null)
		{
			Long majorDirectionId = c.getMajorDirectionId();
			if(majorDirectionId != null)
			{
				MajorDirection majorDirection = iMajorDirectionService.getById(majorDirectionId);

				if(majorDirection != null)
				{
					directionName = majorDirection.getDirectionName();
				}
			}
		}

		return R.data(directionName);
	}

	@Override
	@GetMapping("/client/get-class-by-id")
	public R<Class> getClassById(Long id)
	{
		Class c = classService.getById(id);
		if(c == null){
			// A miss returns an empty Class rather than null data, so callers should check its
			// fields (such as id) instead of checking for null.
			return R.data(new Class());
		}
		return R.data(c);
	}

	@Override
	@GetMapping("/client/dept-major-grade-class")
	public R<List<YxzynjbjDTO>> getYxZyNjBjList() {
		List<YxzynjbjDTO> list = classService.getYxZyNjBjList();
		return R.data(list);
	}


	@Override
	@GetMapping("/client/class-list")
	public R<List<Class>> getClassList(Class query){
		// The query entity is wrapped so that its populated fields act as match conditions.
		List<Class> list = classService.list(Condition.getQueryWrapper(query));
		return R.data(list);
	}

	@Override
	@GetMapping("/client/class-list-by-tenant-id")
	public R<List<Class>> getClassListByTenantId(String tenantId){
		if(StrUtil.isBlank(tenantId)){
			// Returning early means the list query never runs without a tenant filter.
			return R.fail("租户id为空，调用失败");
		}
		List<Class> list = classService.list(Wrappers.<Class>lambdaQuery().eq(TenantBasicEntity::getTenantId, tenantId));
		return R.data(list);
	}


	@Override
	@GetMapping("/client/grade-list")
	public R<List<NjVO>> getGradeList() {
		List<NjVO> njSelect = classService.getNjSelect();
		return R.data(njSelect);
	}

	@Override
	@PostMapping("/client/save-class")
	public R saveClass(Class query){
		return R.status(classService.save(query));
	}

	@Override
	@GetMapping("/client/class-tree")
	public R treeByStudents(String modelCode){
		List<DeptTreeVO> deptTreeVOS = classService.treeByStudents(modelCode);
		// The tree goes back as a JSON string, not as objects, so callers must parse it
		// themselves.
		JSONArray jsonArray = JSONUtil.parseArray(deptTreeVOS);
		return R.data(jsonArray.toString());
	}

	@Override
	@GetMapping("/client/dept-major-class-name-map")
	public R<Map<String,String>> getDeptMajorClassNameMap(){
		Map<String,String> deptMajorClassNameMap = new HashMap<>();
		List<YxzynjbjDTO> deptMajorClassList = classService.getYxZyNjBjList();
		if(deptMajorClassList!=null&&deptMajorClassList.size()>0){
			deptMajorClassList.forEach(y->{
				// For example, department "Sci", major "Math" and class "C1" with ids 1, 2 and 3
				// give the entry "Sci_Math_C1" → "1_2_3". A repeated name triple overwrites the
				// earlier entry, so the last one wins.
				String deptMajorClassName = y.getDeptName()+"_"+y.getZyName()+"_"+y.getBjName();
				String deptMajorClassId =	y.getDeptId()+"_"+y.getMajorId()+"_"+y.getClassId();
				deptMajorClassNameMap.put(deptMajorClassName,deptMajorClassId);
			});
		}
		return R.data(deptMajorClassNameMap);
	}

	@Override
	@GetMapping("/client/class-id-grade-map")
	public R<Map<String,String>> getClassIdGradeMap(){
		Map<String,String> map = new HashMap<>();
		// The tenant comes from the current request's security context. When it is blank, the
		// query falls back to the default tenant.
		String tenantId = SecureUtil.getTenantId();
		if(StrUtil.isBlank(tenantId)){
			tenantId = TenantConstant.DEFAULT_TENANT_ID;
		}
		List<Class> list = classService.list(Wrappers.<Class>lambdaQuery().eq(TenantBasicEntity::getTenantId, tenantId));
		if(list!=null&&list.size()>0){
			list.forEach(c->{
				// Both class id and grade are stored as strings.
				map.put(c.getId().toString(),c.getGrade().toString());
			});
		}
		return R.data(map);
	}

	@Override
	@PostMapping("/client/class-ids-by-dept")
	public R<List<Long>> getClassIdsByMajorGrade(Class clas)
	{
		// Each condition is added only when its field is non-null. A Class with no dept, major or
		// grade set therefore returns the ids of all classes.
		List<Class> classes = classService.list(
			Wrappers.<Class>lambdaQuery()
				.eq(clas.getDeptId() != null, Class::getDeptId,clas.getDeptId())
				.eq(clas.getMajorId() != null, Class::getMajorId,clas.getMajorId())
				.eq(clas.getGrade() != null, Class::getGrade,clas.getGrade())
		);
		List<Long> resList = classes.stream().map(Class::getId).collect(Collectors.toList());
		return R.data(resList);
	}


}

/*
 * Manages class records for a tenant: paged and filtered queries, switching classes on and off,
 * grade lists, several tree views, Excel import and export with template rows, and the class
 * QQ-group fields. Paged queries wrap search keys in % and pass the VO to ClassMapper, while
 * getLambdaQueryWrapper builds the MyBatis-Plus condition used by getClassByZyNjId and
 * getLambdaQueryWrapperChange. The grade-level trees take the major tree from majorService, add
 * grade nodes built from enabled classes, and then hang each class under the grade node whose id
 * is its grade and whose parent is its major, so grades must be attached before classes. The
 * model-code trees pass the rows of an excelService query through deptTreeService one level at a
 * time. Import and the import help template both use the name-to-id map from getYxZyZyfx, whose
 * keys join the college, major and direction names with underscores.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.CommonConstant;
import com.drarara.basedata.constant.CommonConstants;
import com.drarara.basedata.constant.DeptConstant;
import com.drarara.basedata.constant.ModelCodeContant;
import com.drarara.basedata.dto.ClassStudentDTO;
import com.drarara.basedata.dto.YxzynjbjDTO;
import com.drarara.basedata.entity.Class;
import com.drarara.basedata.entity.ClassTeacher;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.MajorDirection;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.excel.template.ClassQQTemplate;
import com.drarara.basedata.excel.template.ClassTemplate;
import com.drarara.basedata.mapper.ClassMapper;
import com.drarara.basedata.service.CommonExcelService;
import com.drarara.basedata.service.DeptExcelService;
import com.drarara.basedata.service.DeptTreeService;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IClassTeacherService;
import com.drarara.basedata.service.IMajorDirectionService;
import com.drarara.basedata.service.IMajorService;
import com.drarara.basedata.service.ISchoolCalendarService;
import com.drarara.basedata.vo.ClassVO;
import com.drarara.basedata.vo.NjVO;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.vo.DeptTreeVO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service bean on MyBatis-Plus ServiceImpl, so this.list, update, saveBatch and
 * updateBatchById work on the Class entity through ClassMapper, and baseMapper reaches the
 * mapper's own SQL methods.
 */
@Service
public class ClassServiceImpl extends ServiceImpl<ClassMapper, Class> implements IClassService {
	@Lazy
	@Autowired
	private IMajorService majorService;
	/**
	 * Maps a teacher search key or a teacher id to the classes that teacher is linked to.
	 */
	@Autowired
	private IClassTeacherService classTeacherService;
	@Autowired
	private IMajorDirectionService majorDirectionService;
	/**
	 * exportDataForMap runs the query registered under a model code with the given parameters and
	 * returns each row as a map keyed by column name, such as CLASS_NAME below. It declares
	 * SQLException.
	 */
	@Autowired
	private CommonExcelService excelService;
	/**
	 * Builds the college root tree from query rows and appends major, grade and class nodes to it.
	 */
	@Autowired
	private DeptTreeService deptTreeService;
	/**
	 * Supplies the tenant's college departments to getYxZyZyfx.
	 */
	@Autowired
	private DeptExcelService deptExcelService;
	/**
	 * Gives the current school term, which supplies the default grade in getClassByZyNjId.
	 */
	@Autowired
	private ISchoolCalendarService schoolCalendarService;

	/**
	 * 列表
	 * @param page
	 * @param clas
	 * @return
	 */
	@Override
	public IPage<ClassVO> selectClassPage(IPage<ClassVO> page, ClassVO clas) {
		// The wrapped key is written back into clas, so the mapper receives "%A1%" for a key of
		// "A1".
		if(StrUtil.isNotBlank(clas.getQueryKey())){
			clas.setQueryKey("%"+clas.getQueryKey()+"%");
		}
		// The page argument lets MyBatis-Plus paginate the mapper query, and setRecords puts the
		// returned rows on that same page object.
		return page.setRecords(baseMapper.selectClassPage(page, clas));
	}

	/**
	 * 分页查询班级
	 * @param page
	 * @param clas
	 * @return
	 */
	@Override
	public IPage<ClassVO> selectClassByPage(IPage<ClassVO> page, ClassVO clas) {
		// Same % wrapping as selectClassPage, applied for the mapper's LIKE match.
		if(StrUtil.isNotBlank(clas.getQueryKey())){
			clas.setQueryKey("%"+clas.getQueryKey()+"%");
		}
		return page.setRecords(baseMapper.selectClassByPage(page, clas));
	}

	/**
	 * 根据班主任和查询key查询班级
	 * @param clas
	 * @return
	 */
	@Override
	public List<Class> selectListByCondition(ClassVO clas) {
		// Null means no teacher filter is passed to the mapper. A teacher key that matches no
		// class still produces the one-element list [-1], so the id restriction stays in force
		// rather than being dropped.
		List<Long> list = null;
		if(StrUtil.isNotBlank(clas.getTeacherNameOrTeacherNoKey())){
			list = new ArrayList<>();
			List<ClassTeacher> classTeachers = classTeacherService.selectClassByTeacher(clas.getTeacherNameOrTeacherNoKey());
			if(classTeachers!=null && classTeachers.size()>0){
				// The lambda needs an effectively final variable, and list is reassigned above, so
				// a final alias is taken.
				List<Long> finalList = list;
				classTeachers.forEach(classTeacher -> {
					finalList.add(classTeacher.getClassId());
				});
			}else {
				//没有记录的id是-1
				list.add(-1L);
			}
		}
		// Name and code are turned into LIKE patterns in place. For example, "Soft" becomes
		// "%Soft%".
		if(StrUtil.isNotBlank(clas.getClassName())){
			clas.setClassName("%"+clas.getClassName()+"%");
		}
		if(StrUtil.isNotBlank(clas.getClassCode())){
			clas.setClassCode("%"+clas.getClassCode()+"%");
		}
		// The mapper gets the mutated VO and either null or the class id list.
		return baseMapper.selectListByCondition(clas,list);
	}

	/**
	 * 以班级id为key，班级名称为value
	 * @param user
	 * @return
	 */
	@Override
	public Map<String,String> selectClassIdToClassNameMap(BladeUser user) {
		// All classes of the user's tenant, enabled or not. Ids become String keys through + "",
		// and an empty or null list yields an empty map.
		List<Class> list = this.list(Wrappers.<Class>query().lambda().eq(Class::getTenantId, user.getTenantId()));
		Map<String,String> map = new HashMap<>();
		if(list!=null && list.size()>0){
			list.forEach(c -> {
				map.put(c.getId() + "", c.getClassName());
			});
		}
		return map;
	}

	/**
	 * 修改班级启用禁用状态
	 * @param clas
	 * @return
	 */
	@Override
	public boolean changeSfqy(Class clas) {
		// Writes only the enable column of the row with this id. MyBatis-Plus returns true when at
		// least one row was updated.
		return this.update(Wrappers.<Class>lambdaUpdate().eq(Class::getId,clas.getId())
				.set(Class::getEnable,clas.getEnable()));
	}

	/**
	 * 查询班级中的年级并支持排序
	 * @return
	 */
	@Override
	public List<Integer> getNjSelectByClass() {

		// The tenant comes from the current request's authentication.
		return baseMapper.getNjSelectByClass(AuthUtil.getTenantId());
	}

	/**
	 * 查询出当前年级并排序
	 * @param status 年级状态
	 * @return
	 */
	@Override
	public List<Integer> getNjByStatus(String status){
		// Func.toStrList splits a comma-separated value, so "1,2" becomes ["1","2"].
		List<String> statusList = Func.toStrList(status);

		return baseMapper.getNjByStatus(statusList);
	}

	/**
	 * 获取年级下拉框
	 * @return
	 */
	@Override
	public List<NjVO> getNjSelect() {
		// Each grade number becomes one option with the number as its text. For example, 2022
		// gives name "2022" and value 2022, in the mapper's order.
		List<Integer> gradeList = baseMapper.getNjSelectByClass(AuthUtil.getTenantId());

		List<NjVO> njVOList = new ArrayList<>();

		gradeList.forEach(grade -> {
			NjVO njVO = new NjVO();
			njVO.setName(grade+"");
			njVO.setValue(grade);
			njVOList.add(njVO);
		});
		return njVOList;
	}

	/**
	 * 获取当前租户下的学院专业专业方向三级树
	 * @param tenantId
	 * @return
	 */
	@Override
	public Map<String,String> getYxZyZyfx(String tenantId) {

		// LinkedHashMap keeps insertion order, which follows the major list. getExcelImportHelp
		// turns this order into template rows.
		Map<String,String> map = new LinkedHashMap<>();

		// 获取当前租户下的学院部门
		List<Dept> deptList = deptExcelService.getDeptListByTenantId("1", tenantId);
		// A null department list ends the build with an empty map.
		if(deptList==null){
			return map;
		}

		//学院id=学院名称
		Map<String,String> yxMap = new HashMap<>();
		// Department id as a String, mapped to the college name for the key lookup below.
		deptList.forEach(dept -> {
			yxMap.put(dept.getId().toString(),dept.getDeptName());
		});

		// 查询全部专业
		List<Major> zylist = majorService.list();
		if(zylist==null){
			return map;
		}

		//获取全部专业方向
		List<MajorDirection> zyfxList = majorDirectionService.list();
		// key: 专业id
		// value: < key:专业方向id ,value: 专业方向> map集合
		Map<String,Map<String,String>> majorDirectionMap = new HashMap<>();
		if(zyfxList!=null && zyfxList.size()>0 ){
			zyfxList.forEach(majorDirection -> {
				// Groups the directions by major id, giving a map of majorId to a map of
				// directionId to direction name.
				if(majorDirectionMap.get(majorDirection.getMajorId().toString())!=null){
					Map<String,String> directionMap = majorDirectionMap.get(majorDirection.getMajorId().toString());
					directionMap.put(majorDirection.getId().toString(),majorDirection.getDirectionName());
				}else {
					Map<String,String> directionMap = new HashMap<>();
					directionMap.put(majorDirection.getId().toString(),majorDirection.getDirectionName());
					majorDirectionMap.put(majorDirection.getMajorId().toString(),directionMap);
				}
			});
		}

		// Worked example: college 10 "Eng", major 5 "CS" with direction 7 "AI" gives "Eng_CS_AI" →
		// "10_5_7". The no-direction entry "Eng_CS_" → "10_5_" is also added.
		zylist.forEach(zy -> {
			//对学院的id转其名称，作为map的key
			String key = yxMap.get(zy.getDeptId().toString()) + "_" + zy.getMajorName();
			// map的value存放学院id、专业id
			String value = zy.getDeptId() + "_" + zy.getId();

			// 将专业和其对应的专业方向放入map
			// key: 学院名称_专业名称_专业方向名称
			// value: 学院id_专业id_专业方向id
			if(majorDirectionMap.get(zy.getId().toString())!=null){
				Map<String, String> directionMap = majorDirectionMap.get(zy.getId().toString());
				directionMap.forEach((k,v) -> {
					map.put(key + "_" + v,value + "_" + k);
				});
			}
			// Every major gets this trailing-underscore entry. It matches the key importExcel
			// builds when the direction column is blank.
			map.put(key + "_" + "",value + "_" + "");
		});

		return map;
	}

	/**
	 * 获取班级构建树
	 * @return
	 */
	@Override
	public List<DeptTreeVO> tree() {
		BladeUser user = SecureUtil.getUser();
		// The major tree is changed in place by the append helpers and returned.
		List<DeptTreeVO> zyTree = majorService.tree();
		// 生成班级树，数据来源zyTree专业树及班级中的年级信息
		List<Class> bjList = this.list(Wrappers.<Class>lambdaQuery()
				.eq(Class::getTenantId, user.getTenantId())
				.eq(Class::getEnable, CommonConstants.ENABLE_TRUE)
				.orderByAsc(Class::getMajorId)
				.orderByDesc(Class::getGrade));

		// One grade option per class. distinct() removes NjVO objects that are equal under NjVO's
		// equals, and the comparator puts higher grades first, so 2023 comes before 2021.
		List<NjVO> njVOList = bjList.stream().map(b -> {
			NjVO njVO = new NjVO();
			njVO.setMajorId(b.getMajorId());
			njVO.setName(b.getGrade() + "");
			njVO.setValue(b.getGrade());
			return njVO;
		}).distinct().sorted((n1,n2) -> n2.getValue().compareTo(n1.getValue())).collect(Collectors.toList());

		// Grade nodes have to be attached before classes, because appendClassToNjTree places a
		// class only under an existing grade node.
		njVOList.forEach(njVO -> {
			appendNjToZyTree(njVO,zyTree);
		});
		// Each class goes under the grade node that matches both its grade and its major.
		bjList.forEach(clas -> {
			appendClassToNjTree(clas,zyTree);
		});

		return zyTree;
	}

	/**
	 * 获取专业班级树
	 * @return
	 */
	@Override
	public List<DeptTreeVO> classTree() {
		BladeUser user = SecureUtil.getUser();
		// Classes hang directly under major nodes here, with no grade level between them.
		List<DeptTreeVO> zyTree = majorService.tree();
		//需要把数据添加到专业树
		List<Class> bjList = this.list(Wrappers.<Class>lambdaQuery()
			.eq(Class::getTenantId, user.getTenantId())
			.eq(Class::getEnable, CommonConstants.ENABLE_TRUE)
			.orderByAsc(Class::getMajorId)
			.orderByDesc(Class::getGrade));
		bjList.forEach(clas -> {
			appendClassToZyTree(clas,zyTree);
		});
		return zyTree;
	}



	/**
	 * Walks the tree depth-first. A major node whose id equals the class's majorId gets a class
	 * child. Other nodes are searched only if they have children, and major nodes are not searched
	 * further.
	 */
	private void appendClassToZyTree(Class clas, List<DeptTreeVO> zyTree) {
		zyTree.forEach(treeNode -> {
			//是专业node
			if(DeptConstant.LEVEL_MAJOR.equals(treeNode.getLevel())){
				if(treeNode.getId().equals(clas.getMajorId())){
					DeptTreeVO classNode = new DeptTreeVO();
					classNode.setTitle(clas.getClassName());
					classNode.setValue(clas.getId());
					classNode.setId(clas.getId());
					// key holds the major id, and parentId holds the major node's id.
					classNode.setKey(clas.getMajorId());
					classNode.setCode(clas.getClassCode());
					classNode.setParentId(treeNode.getId());
					// 表明该节点是班级节点
					classNode.setLevel(DeptConstant.LEVEL_CLASS);
					treeNode.getChildren().add(classNode);
				}
				//不是专业节点并且有子节点
			}else if(!DeptConstant.LEVEL_MAJOR.equals(treeNode.getLevel())&&treeNode.getChildren().size()>0){
				// The child list is recast into a new List of the same node objects, so children
				// added during recursion land in the original tree.
				appendClassToZyTree(clas,treeNode.getChildren().stream().map(iNode -> (DeptTreeVO)iNode).collect(Collectors.toList()));
			}
		});
	}

	/**
	 * 根据部门id获取班级树
	 * @param deptId
	 * @return
	 */
	@Override
	public List<DeptTreeVO> treeByDeptId(Long deptId) {
		BladeUser user = SecureUtil.getUser();
		// Only the major subtree for deptId is used. Classes are still read for the whole tenant,
		// and any class whose major is not in the subtree finds no node and is left out.
		List<DeptTreeVO> zyTree = majorService.treeByDeptId(deptId);
		// 生成班级树，数据来源zyTree专业树及班级中的年级信息
		List<Class> bjList = this.list(Wrappers.<Class>lambdaQuery()
			.eq(Class::getTenantId, user.getTenantId())
			.eq(Class::getEnable, CommonConstants.ENABLE_TRUE)
			.orderByAsc(Class::getMajorId)
			.orderByDesc(Class::getGrade));
		List<NjVO> njVOList = bjList.stream().map(b -> {
			NjVO njVO = new NjVO();
			njVO.setMajorId(b.getMajorId());
			njVO.setName(b.getGrade() + "");
			njVO.setValue(b.getGrade());
			return njVO;
		}).distinct().sorted((n1,n2) -> n2.getValue().compareTo(n1.getValue())).collect(Collectors.toList());
		njVOList.forEach(njVO -> {
			appendNjToZyTree(njVO,zyTree);
		});
		bjList.forEach(clas -> {
			appendClassToNjTree(clas,zyTree);
		});
		return zyTree;
	}

	/**
	 * 获取班级树
	 * @param modelCode
	 * @return
	 */
	@Override
	public List<DeptTreeVO> treeByStudents(String modelCode) {
		// A system parameter picks the layout. Only the exact value "1" adds a grade level, and
		// any other value, including null, gives the college-major-class tree.
		String gradeEnable = SysCache.getParamByKey(CommonConstant.TREE_GRADE_ENABLE);
		//启用年级
		if("1".equals(gradeEnable)){
			return getDeptGradeTree(modelCode);
		}
		//禁用年级
		return getDeptTree(modelCode);
	}

	/**
	 * 以组织年级班级方式
	 * @param modelCode
	 * @return
	 */
	private List<DeptTreeVO> getDeptGradeTree(String modelCode) {
		// Stays an empty list when the query returns no rows.
		List<DeptTreeVO> deptTreeVOList = new ArrayList<>();
		List<Map<String, Object>> results;
		try {
			// The model query runs with no parameters.
			results = excelService.exportDataForMap(modelCode, new HashMap<>());
			if(results!=null && results.size()>0){
				// Each pass covers all rows and adds one level: college roots, then majors, then
				// grades, then classes. Each level's parents exist before the next pass runs.
				deptTreeVOList = deptTreeService.getDeptTreeByDataResult(results);
				List<DeptTreeVO> finalDeptTreeVOList = deptTreeVOList;
				results.forEach(major -> {
					deptTreeService.appendMajorToDeptTree(major, finalDeptTreeVOList);
				});
				results.forEach(grade -> {
					deptTreeService.appendGradeToDeptTree(grade, finalDeptTreeVOList);
				});
				results.forEach(classes -> {
					deptTreeService.appendClassToDeptTree(classes, finalDeptTreeVOList);
				});
			}
			return deptTreeVOList;
		} catch (SQLException e) {
			// The checked SQLException is rethrown unchecked as ServiceException, keeping only its
			// message.
			throw new ServiceException(e.getMessage());
		}
	}

	/**
	 * 以组织专业班级方式
	 * @param modelCode
	 * @return
	 */
	private List<DeptTreeVO> getDeptTree(String modelCode) {
		// Same as getDeptGradeTree with the grade pass left out, so classes are appended directly
		// under majors.
		List<DeptTreeVO> deptTreeVOList = new ArrayList<>();
		List<Map<String, Object>> results;
		try {
			results = excelService.exportDataForMap(modelCode, new HashMap<>());
			if(results!=null && results.size()>0){
				deptTreeVOList = deptTreeService.getDeptTreeByDataResult(results);
				List<DeptTreeVO> finalDeptTreeVOList = deptTreeVOList;
				results.forEach(major -> {
					deptTreeService.appendMajorToDeptTree(major, finalDeptTreeVOList);
				});
				results.forEach(classes -> {
					deptTreeService.appendClassToMajorTree(classes, finalDeptTreeVOList);
				});
			}
			return deptTreeVOList;
		} catch (SQLException e) {
			throw new ServiceException(e.getMessage());
		}
	}

	@Override
	public List<YxzynjbjDTO> getYxZyNjBjList() {
		List<YxzynjbjDTO> yxZyNjBjList = new ArrayList<>();
		try {
			// Rows come from the fixed college-major-class model query, run with no parameters.
			List<Map<String, Object>> results = excelService.exportDataForMap(ModelCodeContant.MODEL_CODE_DEPT_MAJOR_CLASS, new HashMap<>());
			if(CollectionUtil.isNotEmpty(results)){
				results.forEach(deptMajorClass -> {
					YxzynjbjDTO yxzynjbjDTO = new YxzynjbjDTO();
					// Every column read here must be non-null in each row, because toString() is
					// called on it. The id columns must also parse with Long.valueOf.
					yxzynjbjDTO.setBjName(deptMajorClass.get("CLASS_NAME").toString());
					yxzynjbjDTO.setClassCode(deptMajorClass.get("CLASS_CODE").toString());
					yxzynjbjDTO.setClassId(Long.valueOf(deptMajorClass.get("CLASS_ID").toString()));
					yxzynjbjDTO.setNjName(deptMajorClass.get("GRADE").toString());
					yxzynjbjDTO.setZyName(deptMajorClass.get("MAJOR_NAME").toString());
					yxzynjbjDTO.setMajorCode(deptMajorClass.get("MAJOR_CODE").toString());
					yxzynjbjDTO.setMajorId(Long.valueOf(deptMajorClass.get("MAJOR_ID").toString()));
					yxzynjbjDTO.setDeptName(deptMajorClass.get("DEPT_NAME").toString());
					yxzynjbjDTO.setDeptCode(deptMajorClass.get("DEPT_CODE").toString());
					yxzynjbjDTO.setDeptId(Long.valueOf(deptMajorClass.get("DEPT_ID").toString()));
					yxZyNjBjList.add(yxzynjbjDTO);
				});
			}
			return yxZyNjBjList;
		}catch (SQLException e){
			// The stack trace is printed and the exception is then rethrown as ServiceException.
			e.printStackTrace();
			throw new ServiceException(e.getMessage());
		}
	}

	/**
	 * Excel导入方法
	 * @param list
	 * @param user
	 * @return
	 */
	@Override
	@Transactional
	public boolean importExcel(List<ClassTemplate> list, BladeUser user) {
		// Empty input returns false without reading or writing the database.
		if(list ==null || list.isEmpty()){
			return false;
		}
		//获取字典表中的班级类型解析为以value为key的map
		Map<String, String> classType = DictCache.getValueKeyMap("bjlx");
		//获取字典表中的是否解析为以value为key的map
		Map<String, String> yesOrNo = DictCache.getValueKeyMap("yes_no");
		// 获取当前租户下已存在班级代码及其id
		Map<String, Long> classCodeMap = new HashMap<>();
		// Class code mapped to the existing id for the tenant. A code seen in the database makes
		// the row an update. If the database holds the same code twice, the later id wins.
		List<Class> classListDB = this.list(Wrappers.<Class>lambdaQuery().eq(Class::getTenantId, user.getTenantId()));
		if(CollectionUtil.isNotEmpty(classListDB)){
			classListDB.forEach(c -> {
				classCodeMap.put(c.getClassCode(),c.getId());
			});
		}

		// 获取该租户下的学院、专业、专业方向三级树的map
		//key: 学院名称_专业名称_专业方向名称
		//value: 学院id_专业id_专业方向id
		Map<String, String> yxZyZyfx = getYxZyZyfx(user.getTenantId());

		// Rows are collected first and written in two batches after the loop. Because of this, a
		// parse error in any row stops the import before anything is saved.
		List<Class> needAddList = new ArrayList<>(list.size());
		List<Class> needUpdateList = new ArrayList<>(list.size());

		//循环生成实体类，然后判断是add还是update
		for(ClassTemplate classTemplate : list){
			Class entity = new Class();
			entity.setClassCode(classTemplate.getClassCode());
			// The dictionary map goes from label to stored key, so an unknown class-type label
			// sets a null class type.
			entity.setClassType(classType.get(classTemplate.getClassType()));

			// The template's enable label is turned back into the stored key. A blank or unknown
			// label leaves the class enabled.
			String enable = yesOrNo.get(classTemplate.getEnable());
			entity.setEnable(enable == null ? CommonConstants.ENABLE_TRUE : enable);

			entity.setRemark(classTemplate.getRemark());
			// hasBlank is true for a null or blank value, so the sort is left unset. A non-numeric
			// sort throws NumberFormatException.
			if(!StrUtil.hasBlank(classTemplate.getSort())){
				entity.setSort(Integer.parseInt(classTemplate.getSort()));
			}
			//专业方向
			String directionName = "";
			if(!StrUtil.hasBlank(classTemplate.getMajorDirection())){
				directionName = classTemplate.getMajorDirection();
			}

			// 生成key用于获取学院id、专业id、专业方向id
			String yx_zy_zyfx = classTemplate.getDeptName() + "_" + classTemplate.getMajor() + "_" + directionName;
			// The college, major and direction names of each row must form one of the keys of the
			// map.
			String yxId_zyId_zyfxId = yxZyZyfx.get(yx_zy_zyfx);
			// split drops trailing empty strings, so "10_5_" gives ["10","5"] and "10_5_7" gives
			// ["10","5","7"].
			String[] split = yxId_zyId_zyfxId.split("_");
			entity.setDeptId(Long.parseLong(split[0]));
			entity.setMajorId(Long.parseLong(split[1]));

			// A direction id is set only when the row names a direction and its key carried a
			// third part.
			if(!StrUtil.hasBlank(classTemplate.getMajorDirection())&&split.length>2){
				entity.setMajorDirectionId(Long.parseLong(split[2]));
			}

			entity.setClassName(classTemplate.getClassName());
			// The grade text must be an integer, such as "2022".
			entity.setGrade(Integer.valueOf(classTemplate.getGrade()));
			entity.setTenantId(user.getTenantId());

			//判断是更新还是插入
			if(classCodeMap.containsKey(entity.getClassCode())){
				// The update path sets the id from the existing record and stamps only the update
				// fields.
				entity.setUpdateTime(new Date());
				entity.setUpdateUser(user.getUserId());
				entity.setId(classCodeMap.get(entity.getClassCode()));
				needUpdateList.add(entity);
			}else {
				entity.setCreateTime(new Date());
				entity.setCreateUser(user.getUserId());
				entity.setUpdateTime(new Date());
				entity.setUpdateUser(user.getUserId());
				needAddList.add(entity);
			}
		}
		// 生成实体类集合后，需要批量处理
		if(CollectionUtil.isNotEmpty(needAddList)){
			this.saveBatch(needAddList);
		}
		if(CollectionUtil.isNotEmpty(needUpdateList)){
			this.updateBatchById(needUpdateList);
		}
		return Boolean.TRUE;
	}

	/**
	 * 获取年级、学院、专业、学院专业年级下班级的Excel模板
	 * @return
	 */
	@Override
	public List<ClassTemplate> getExcelImportHelp() {
		BladeUser currentUser = SecureUtil.getUser();
		// With no logged-in user, no template is produced.
		if(currentUser==null) return null;
		//获取字典里的是、否、班级类型
		List<String> yesOrNoList = DictCache.getValueList("yes_no");
		List<String> classTypeList = DictCache.getValueList("bjlx");

		//获取当前租户下的学院、专业、专业方向三级树的map集合
		Map<String, String> yxZyZyfx = getYxZyZyfx(currentUser.getTenantId());
		if(yxZyZyfx ==null) return null;
		List<String[]> yxZyZyfxlist = new ArrayList<>();
		yxZyZyfx.forEach((k,v) -> {
			// Keys split as in importExcel, so "Eng_CS_" gives two parts and "Eng_CS_AI" gives
			// three.
			String[] split = k.split("_");
			yxZyZyfxlist.add(split);
		});
		yxZyZyfx.clear();

		//获取年级list
		List<String> gradeList = new ArrayList<>();
		// Grade names come from the classes already stored for the tenant.
		List<NjVO> njSelect = getNjSelect();
		if(njSelect!=null && njSelect.size()>0){
			njSelect.forEach(nj -> {
				gradeList.add(nj.getName());
			});
			njSelect.clear();
		}

		//获取三个列表长度中的最大值
		int[] array = new int[]{yesOrNoList.size(),classTypeList.size(),yxZyZyfxlist.size()};
		Arrays.sort(array);
		int max = array[array.length - 1];

		List<ClassTemplate> list = new ArrayList<>(max);
		for(int i = 0; i < max; i++){
			ClassTemplate template = new ClassTemplate();

			// Only the first row carries the hint text in the class code column.
			if(i == 0){
				template.setClassCode("班级代码唯一");
			}

			// Each column takes its i-th value while its list lasts, and is left empty in later
			// rows.
			if(i < classTypeList.size() ){
				template.setClassType(classTypeList.get(i));
			}
			if(i < yesOrNoList.size()){
				template.setEnable(yesOrNoList.get(i));
			}

			if(i < gradeList.size()){
				template.setGrade(gradeList.get(i));
			}

			if(i < yxZyZyfxlist.size()){
				template.setDeptName(yxZyZyfxlist.get(i)[0]);
				template.setMajor(yxZyZyfxlist.get(i)[1]);
				// Only combinations that have a direction fill the direction column.
				if(yxZyZyfxlist.get(i).length > 2){
					template.setMajorDirection(yxZyZyfxlist.get(i)[2]);
				}
			}

			list.add(template);
		}
		return list;
	}

	/**
	 * 根据条件查询并导出其班级信息
	 * @param classVO
	 * @return
	 */
	@Override
	public List<ClassTemplate> exportExcelByQuery(ClassVO classVO) {
		//导出类
		List<ClassTemplate> templateList = new ArrayList<>();
		//查询的班级
		List<Class> classList = this.selectListByCondition(classVO);
		// selectListByCondition also wraps classVO's name and code in %, changing the caller's
		// object.
		if(classList==null)return null;

		// 得到部门id、名称map
		List<Dept> deptList = SysCache.getDeptList("1");
		if(deptList==null) return null;
		Map<String,String> yxMap = new HashMap<>();
		deptList.forEach(dept -> {
			yxMap.put(dept.getId().toString(),dept.getDeptName());
		});

		// 得到所有专业的id、名称map
		List<Major> zylist = majorService.list();
		if(zylist==null) return null;
		Map<String,String> zyMap = new HashMap<>();
		zylist.forEach(zy -> {
			zyMap.put(zy.getId().toString(),zy.getMajorName());
		});

		// 得到所有专业方向的id、名称map
		List<MajorDirection> zyfxList = majorDirectionService.list();
		// Ids of directions, majors and colleges are turned back into names below. An id with no
		// entry yields a null name.
		Map<String,String> zyfxMap = new HashMap<>();
		if(zyfxList!=null && zyfxList.size()>0){
			zyfxList.forEach(zyfx -> {
				zyfxMap.put(zyfx.getId().toString(),zyfx.getDirectionName());
			});
		}

		// 存放是否的map
		Map<String, String> yesOrNoMap = DictCache.getKeyValueMap("yes_no");
		// 存放班级类型的map
		Map<String, String> classTypeMap = DictCache.getKeyValueMap("bjlx");

		// 遍历班级集合生成导出类
		classList.forEach(bj -> {
			ClassTemplate classTemplate = new ClassTemplate();
			// deptId, majorId and grade must be non-null, because toString() is called on them.
			classTemplate.setDeptName(yxMap.get(bj.getDeptId().toString()));
			classTemplate.setMajor(zyMap.get(bj.getMajorId().toString()));
			if(bj.getMajorDirectionId()!=null){
				classTemplate.setMajorDirection(zyfxMap.get(bj.getMajorDirectionId().toString()));
			}
			classTemplate.setGrade(bj.getGrade().toString());

			classTemplate.setClassName(bj.getClassName());
			classTemplate.setClassCode(bj.getClassCode());

			classTemplate.setClassType(classTypeMap.get(bj.getClassType()));
			classTemplate.setEnable(yesOrNoMap.get(bj.getEnable()));
			// A null sort is exported as "", which importExcel treats as blank and leaves unset.
			classTemplate.setSort(bj.getSort()==null ? "" : bj.getSort().toString());
			classTemplate.setRemark(bj.getRemark());

			templateList.add(classTemplate);
		});
		return templateList;
	}

	/**
	 * 根据id获取其班级信息
	 * @param ids
	 * @return
	 */
	@Override
	public List<ClassVO> getClassListByIds(List<Long> ids) {
		return baseMapper.getClassListByIds(ids);
	}

	/**
	 * 生成班级的学院、专业、年级树，暂时不用
	 * @param yxzynjbjList
	 * @param children
	 * @param bjTree
	 */
	@Deprecated
	private void generatorYxzynjbj(List<YxzynjbjDTO> yxzynjbjList, List<DeptTreeVO> children,List<DeptTreeVO> bjTree) {
		// Recursively collects class nodes. For each one, the grade node is found by parentId (the
		// grade) and key (the major id), as appendClassToNjTree sets them. The major node is then
		// found through the grade node's parent, and the college through the major's parent.
		children.forEach(treeNode -> {
				if(DeptConstant.LEVEL_CLASS.equals(treeNode.getLevel())){
					YxzynjbjDTO yxzynjbjDTO = new YxzynjbjDTO();
					yxzynjbjDTO.setBjName(treeNode.getTitle());
					yxzynjbjDTO.setClassCode(treeNode.getCode());
					yxzynjbjDTO.setClassId(treeNode.getId());

					//获取年级Node
					DeptTreeVO njNode = deptTreeService.getNodeById(treeNode.getParentId(),treeNode.getKey(), bjTree);
					yxzynjbjDTO.setNjName(njNode.getTitle());

					//获取专业Node
					DeptTreeVO zyNode = deptTreeService.getNodeById(njNode.getParentId(),null, bjTree);
					yxzynjbjDTO.setZyName(zyNode.getTitle());
					yxzynjbjDTO.setMajorCode(zyNode.getCode());
					yxzynjbjDTO.setMajorId(zyNode.getId());

					//获取学院Node
					DeptTreeVO yxNode = deptTreeService.getNodeById(zyNode.getParentId(),null, bjTree);
					yxzynjbjDTO.setDeptName(yxNode.getTitle());
					yxzynjbjDTO.setDeptCode(yxNode.getCode());
					yxzynjbjDTO.setDeptId(yxNode.getId());

					yxzynjbjList.add(yxzynjbjDTO);
				}else if(!DeptConstant.LEVEL_CLASS.equals(treeNode.getLevel())&&treeNode.getChildren().size()>0){

					// Recurses only into nodes that are not class nodes and have children.
					generatorYxzynjbj(yxzynjbjList,treeNode.getChildren().stream().map(iNode -> (DeptTreeVO)iNode).collect(Collectors.toList()),bjTree);
				}
		});
	}

	/**
	 * Adds a grade node under each major node whose id equals the option's majorId. Other nodes
	 * are searched only if they have children.
	 */
	private void appendNjToZyTree(NjVO njVO, List<DeptTreeVO> zyTree) {
		zyTree.forEach(treeNode -> {
			//是专业node
			if(DeptConstant.LEVEL_MAJOR.equals(treeNode.getLevel())){
				if(treeNode.getId().equals(njVO.getMajorId())){
					DeptTreeVO njNode = new DeptTreeVO();
					njNode.setTitle(njVO.getName());

					njNode.setValue(Long.valueOf(njVO.getValue()));
					// The grade year serves as id, value and key, so grade 2022 gives id 2022
					// under every major. This is why appendClassToNjTree also checks parentId.
					njNode.setId(Long.valueOf(njVO.getValue()));
					njNode.setKey(Long.valueOf(njVO.getValue()));
					njNode.setCode(njVO.getName());
					njNode.setParentId(treeNode.getId());
					// 表明该节点是年级节点
					njNode.setLevel(DeptConstant.LEVEL_GRADE);
					treeNode.getChildren().add(njNode);
				}
			//不是专业节点并且有子节点
			}else if(!DeptConstant.LEVEL_MAJOR.equals(treeNode.getLevel())&&treeNode.getChildren().size()>0){
				appendNjToZyTree(njVO,treeNode.getChildren().stream().map(iNode -> (DeptTreeVO)iNode).collect(Collectors.toList()));
			}
		});
	}

	private void appendClassToNjTree(Class clas,List<DeptTreeVO> njTree) {
		njTree.forEach(treeNode -> {
			
			//是该班级所在年级的node
			if(DeptConstant.LEVEL_GRADE.equals(treeNode.getLevel()) && treeNode.getId().equals(Long.valueOf(clas.getGrade()))){
				if(treeNode.getParentId().equals(clas.getMajorId())){
					DeptTreeVO classNode = new DeptTreeVO();
					classNode.setTitle(clas.getClassName());
					classNode.setValue(clas.getId());
					classNode.setId(clas.getId());
					classNode.setKey(clas.getMajorId());
					classNode.setCode(clas.getClassCode());
					// The class node's parentId is the grade number and its key is the major id,
					// which generatorYxzynjbj uses to walk back up the tree.
					classNode.setParentId(treeNode.getId());
					// 表明该节点是班级节点
					classNode.setLevel(DeptConstant.LEVEL_CLASS);
					treeNode.getChildren().add(classNode);
				}
				//不是年级节点并且有子节点
			}else if(!DeptConstant.LEVEL_GRADE.equals(treeNode.getLevel())&&treeNode.getChildren().size()>0){
				appendClassToNjTree(clas,treeNode.getChildren().stream().map(iNode -> (DeptTreeVO)iNode).collect(Collectors.toList()));
			}
		});
	}

	/**
	 * 获取专业年级树
	 * @return
	 */
	@Override
	public List<DeptTreeVO> gradeTreeByDeptId() {
		BladeUser user = SecureUtil.getUser();
		// Uses the full major tree, because this method takes no department argument. It adds
		// grade nodes only and places no classes.
		List<DeptTreeVO> zyTree = majorService.tree();
		// 生成年级树，数据来源zyTree专业树及班级中的年级信息
		List<Class> bjList = this.list(Wrappers.<Class>lambdaQuery()
			.eq(Class::getTenantId, user.getTenantId())
			.eq(Class::getEnable, CommonConstants.ENABLE_TRUE)
			.orderByAsc(Class::getMajorId)
			.orderByDesc(Class::getGrade));

		List<NjVO> njVOList = bjList.stream().map(b -> {
			NjVO njVO = new NjVO();
			njVO.setMajorId(b.getMajorId());
			njVO.setName(b.getGrade() + "");
			njVO.setValue(b.getGrade());
			return njVO;
		}).distinct().sorted((n1,n2) -> n2.getValue().compareTo(n1.getValue())).collect(Collectors.toList());

		njVOList.forEach(njVO -> {
			// The gradeAppend variant adds codes and labels made of the major and the grade.
			gradeAppendNjToZyTree(njVO,zyTree);
		});
		return zyTree;
	}


	/**
	 * 根据教师id获取树
	 * @param teacherId
	 * @param modeCode
	 * @return
	 */
	@Override
	public List<DeptTreeVO> treeByTeacher(Long teacherId,String modeCode) {
		// Without linked classes, an empty list is returned and no query runs.
		List<Class> classList = classTeacherService.selectClassListByTeacherId(teacherId);
		List<DeptTreeVO> deptTreeVOList = new ArrayList<>();
		List<Map<String, Object>> results;
		if(classList!=null && classList.size()>0){
			String classId = "";
			for (Class cla :
				classList) {
				// Builds a comma list with a trailing comma. For ids 3 and 8, "3,8," is cut to
				// "3,8" below.
				classId += cla.getId()+",";
			}
			Map<String,String> paramsMap = new HashMap<>();
			// The joined ids are the model query's "classId" parameter.
			paramsMap.put("classId",classId.substring(0,classId.length()-1));
			try {
				results = excelService.exportDataForMap(modeCode, paramsMap);
				if (results != null && results.size() > 0) {
					// Same four passes as getDeptGradeTree, limited to the teacher's classes.
					deptTreeVOList = deptTreeService.getDeptTreeByDataResult(results);
					List<DeptTreeVO> finalDeptTreeVOList = deptTreeVOList;
					results.forEach(major -> {
						deptTreeService.appendMajorToDeptTree(major, finalDeptTreeVOList);
					});
					results.forEach(grade -> {
						deptTreeService.appendGradeToDeptTree(grade, finalDeptTreeVOList);
					});
					results.forEach(classes -> {
						deptTreeService.appendClassToDeptTree(classes, finalDeptTreeVOList);
					});
				}
			} catch (SQLException e) {
				throw new org.springblade.core.log.exception.ServiceException(e.getMessage());
			}
		}
		return deptTreeVOList;
	}

	/**
	 * 根据专业及年级获取班级
	 */
	@Override
	public List<Class> getClassByZyNjId(ClassVO clas) {
		// 如果没有专业不允许查询
		List<Class> list = new ArrayList<>();
		// Without majorId or majorIds, an empty list is returned and no query runs.
		if(Func.isNull(clas.getMajorId()) && Func.isNull(clas.getMajorIds())){
			return list;
		}
		// 如果没有年级则查询当前学年的年级
		if(Func.isNull(clas.getGrade()) && Func.isNull(clas.getGrades())){
			SchoolCalendar nowSchoolTerm = schoolCalendarService.getNowSchoolTerm();
			if(nowSchoolTerm!=null) {
				clas.setGrade(Integer.valueOf(nowSchoolTerm.getSchoolYear()));
			}
		}
		LambdaQueryWrapper<Class> lambdaQueryWrapper = getLambdaQueryWrapper(clas);
		list = list(lambdaQueryWrapper);
		return list;
	}

	@Override
	public LambdaQueryWrapper<Class> getLambdaQueryWrapper(ClassVO classVO) {
		// The tenant comes from the logged-in user. All conditions below are combined with AND,
		// and results are ordered newest first by create time.
		BladeUser user = SecureUtil.getUser();
		LambdaQueryWrapper<Class> wrapper = Wrappers.<Class>lambdaQuery();

		// A teacher key matching no class restricts ids to [-1], as in selectListByCondition.
		if(StrUtil.isNotBlank(classVO.getTeacherNameOrTeacherNoKey())){
			List<Long> list = new ArrayList<>();
			List<ClassTeacher> classTeachers = classTeacherService.selectClassByTeacher(classVO.getTeacherNameOrTeacherNoKey());
			if(classTeachers!=null && classTeachers.size()>0){
				classTeachers.forEach(classTeacher -> {
					list.add(classTeacher.getClassId());
				});
			}else {
				//没有值id是-1
				list.add(-1L);
			}
			wrapper.in(Class::getId, list);
		}
		wrapper.eq(Class::getTenantId, user.getTenantId());
		wrapper.orderByDesc(Class::getCreateTime);
		if(StrUtil.isNotBlank(classVO.getQueryKey())){
			// like() adds % itself, so raw values are passed here. and(...) puts the code-or-name
			// OR in parentheses so it stays inside the tenant condition.
			wrapper.and(i -> i.like(Class::getClassCode, classVO.getQueryKey()).or().like(Class::getClassName, classVO.getQueryKey()));
		}
		if(StrUtil.isNotBlank(classVO.getClassCode())){
			wrapper.like(Class::getClassCode, classVO.getClassCode());
		}
		if(StrUtil.isNotBlank(classVO.getClassName())){
			wrapper.like(Class::getClassName, classVO.getClassName());
		}
		if(StrUtil.isNotBlank(classVO.getClassType())){
			wrapper.eq(Class::getClassType, classVO.getClassType());
		}
		if(StrUtil.isNotBlank(classVO.getEnable())){
			wrapper.eq(Class::getEnable, classVO.getEnable());
		}
		if(Func.notNull(classVO.getGrade())){
			wrapper.eq(Class::getGrade, classVO.getGrade());
		}
		if(Func.notNull(classVO.getDeptId())){
			List<Long> deptIds = new ArrayList<>();
			// The department filter covers its cached descendants plus itself. For example, dept
			// 10 with children 11 and 12 gives IN (11, 12, 10).
			List<Dept> deptChild = SysCache.getDeptChild(classVO.getDeptId());
			if(deptChild!=null&&deptChild.size()>0) {
				deptIds = deptChild.stream().map(dept -> dept.getId()).collect(Collectors.toList());
			}
			deptIds.add(classVO.getDeptId());
			wrapper.in(Class::getDeptId, deptIds);
		}
		// majorId and majorIds both apply when both are set.
		if(Func.notNull(classVO.getMajorId())){
			wrapper.eq(Class::getMajorId, classVO.getMajorId());
		}
		if(StrUtil.isNotBlank(classVO.getMajorIds())){
			wrapper.in(Class::getMajorId,Func.toLongList(classVO.getMajorIds()));
		}
		if(StrUtil.isNotBlank(classVO.getGrades())){
			// Comma-separated grades, such as "2021,2022", become an IN list.
			wrapper.in(Class::getGrade,Func.toIntList(classVO.getGrades()));
		}
		return wrapper;
	}

	/**
	 * 同 getLambdaQueryWrapper，另按学历代码筛选：只取该学历代码的专业下的班级
	 * @param classVO
	 * @return
	 */
	@Override
	public LambdaQueryWrapper<Class> getLambdaQueryWrapperChange(ClassVO classVO) {
		LambdaQueryWrapper<Class> wrapper = getLambdaQueryWrapper(classVO);
		if (StrUtil.isNotBlank(classVO.getEducationCode())) {
			// Majors with this education code. Their ids are added with AND on top of any major
			// condition from the base wrapper.
			List<Long> majorIds = majorService.list(Wrappers.<Major>lambdaQuery().eq(Major::getEducationCode, classVO.getEducationCode()))
				.stream().map(Major::getId).collect(Collectors.toList());
			// No major with this education code: the placeholder id -1 matches no class.
			if (majorIds.isEmpty()) {
				majorIds.add(-1L);
			}
			wrapper.in(Class::getMajorId, majorIds);
		}
		return wrapper;
	}

	@Override
	public IPage<ClassVO> queryClassQQPage(IPage<ClassVO> page, ClassVO classVO) {
		// Only the teacher key is wrapped here, for the mapper's LIKE match.
		if (StrUtil.isNotBlank(classVO.getTeacherNameOrTeacherNoKey())) {
			classVO.setTeacherNameOrTeacherNoKey("%" + classVO.getTeacherNameOrTeacherNoKey() + "%");
		}
		List<ClassVO> resultList = baseMapper.selectClassQQPage(page,classVO);
		return page.setRecords(resultList);
	}

	/**
	 * 获取班级学生
	 */
	@Override
	public IPage<ClassStudentDTO> getStudentByClassId(IPage<ClassStudentDTO> page, ClassStudentDTO classStudentDTO) {
		return page.setRecords(baseMapper.getStudentByClassId(page, classStudentDTO));
	}

	@Override
	public Boolean updateClassQQ(ClassVO classVO) {
		// Writes the three group columns of this class. set() is explicit, so a null value in the
		// VO writes NULL.
		LambdaUpdateWrapper<Class> updateWrapper = Wrappers.<Class>lambdaUpdate()
			.eq(Class::getId,classVO.getId())
			.set(Class::getGroupType,classVO.getGroupType())
			.set(Class::getClassGroup,classVO.getClassGroup())
			.set(Class::getGroupQR,classVO.getGroupQR());
		return super.update(updateWrapper);
	}

	@Override
	public List<ClassQQTemplate> getClassQQExcelImportHelp() {
		// One template row per group-type dictionary label. An empty dictionary gives no rows.
		List<String> typeList = DictBizCache.getValueList("class_group_type");
		List<ClassQQTemplate> resultList = new ArrayList<>();
		for (int i = 0; i < typeList.size(); i++) {
			ClassQQTemplate template = new ClassQQTemplate();
			// Only the first row carries the hint texts.
			if (i < 1) {
				template.setClassCode("班级代码");
				template.setClassName("班级名称需要与班级代码相匹配");
				template.setClassGroup("班级群号码");
			}
			template.setGroupType(typeList.get(i));
			resultList.add(template);
		}
		return resultList;
	}

	/**
	 * 将年级节点追加到专业树
	 * @param njVO
	 * @param zyTree
	 */
	private void gradeAppendNjToZyTree(NjVO njVO, List<DeptTreeVO> zyTree) {
		// Like appendNjToZyTree, but the code and label also include the major. For example, major
		// 5 "CS" with grade 2022 gives code "5-2022" and label "CS-2022", while the id stays 2022.
		zyTree.forEach(treeNode -> {
			//是专业node
			if(DeptConstant.LEVEL_MAJOR.equals(treeNode.getLevel())){
				if(treeNode.getId().equals(njVO.getMajorId())){
					DeptTreeVO njNode = new DeptTreeVO();
					njNode.setTitle(njVO.getName());

					njNode.setValue(Long.valueOf(njVO.getValue()));
					njNode.setId(Long.valueOf(njVO.getValue()));
					njNode.setKey(Long.valueOf(njVO.getValue()));
					njNode.setCode(treeNode.getId()+"-"+njVO.getName());
					njNode.setLabel(treeNode.getTitle()+"-"+njVO.getName());
					njNode.setParentId(treeNode.getId());
					// 表明该节点是年级节点
					njNode.setLevel(DeptConstant.LEVEL_GRADE);
					treeNode.getChildren().add(njNode);
				}
				//不是专业节点并且有子节点
			}else if(!DeptConstant.LEVEL_MAJOR.equals(treeNode.getLevel())&&treeNode.getChildren().size()>0){
				gradeAppendNjToZyTree(njVO,treeNode.getChildren().stream().map(iNode -> (DeptTreeVO)iNode).collect(Collectors.toList()));
			}
		});
	}
}

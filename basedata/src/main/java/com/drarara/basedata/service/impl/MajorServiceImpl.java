/*
 * Manages major records and turns the cached department list into trees of DeptTreeVO nodes. Tree
 * building goes through generatorDeptTree, which takes departments with parent id 0 as roots and
 * attaches the rest through appendDeptToDeptTree. The tree and treeByDeptId methods then hang the
 * tenant's enabled majors under their departments with appendZyToDeptTree and prune branches that
 * hold no major with removeHasNoMajorDeptTree. The teachTree and getZyByDept paths narrow results
 * by the current user's role when the IS_OPEN_DATA_SCOPE_FORJG parameter is "1". Model-code trees
 * and the department-major list are built from rows returned by CommonExcelService, and
 * importExcel inserts or updates majors by major code inside one transaction.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.constant.CommonConstant;
import com.drarara.basedata.constant.CommonConstants;
import com.drarara.basedata.constant.DeptConstant;
import com.drarara.basedata.dto.YxzynjbjDTO;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.excel.template.MajorTemplate;
import com.drarara.basedata.mapper.MajorMapper;
import com.drarara.basedata.service.CommonExcelService;
import com.drarara.basedata.service.DeptExcelService;
import com.drarara.basedata.service.DeptTreeService;
import com.drarara.basedata.service.IMajorService;
import com.drarara.basedata.vo.MajorVO;
import com.drarara.basedata.wrapper.MajorWrapper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.node.INode;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.ParamCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.vo.DeptTreeVO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 专业表 服务实现类
 */
@Service
public class MajorServiceImpl extends BasicServiceImpl<MajorMapper, Major> implements IMajorService {

	/**
	 * Runs the query configured for a model code and returns its rows as column-name maps; used by
	 * the model-code tree methods and getDeptMajorList.
	 */
	@Autowired
	private CommonExcelService excelService;

	/**
	 * Builds department trees from those query rows and attaches major rows to them.
	 */
	@Autowired
	private DeptTreeService deptTreeService;

	/**
	 * Supplies the tenant's departments so importExcel can resolve department names to ids.
	 */
	@Autowired
	private DeptExcelService deptExcelService;

	@Override
	public IPage<MajorVO> selectMajorPage(IPage<MajorVO> page, MajorVO major) {
		// Wraps a non-blank key in % for a LIKE match, e.g. "math" becomes "%math%"; the value is
		// written back into the caller's MajorVO.
		if (StrUtil.isNotBlank(major.getQueryKey())) {
			major.setQueryKey("%" + major.getQueryKey() + "%");
		}
		// The mapper receives the page so it can limit the rows, and the rows it returns become
		// the page's records.
		return page.setRecords(baseMapper.selectMajorPage(page, major));
	}

	@Override
	public boolean changeSfqy(Major major) {
		// Writes only the enable column of the row with the given id; every other field of the
		// passed Major is ignored.
		return this.update(Wrappers.<Major>lambdaUpdate().eq(Major::getId, major.getId()).set(Major::getEnable, major.getEnable()));
	}

	/**
	 * 获取机构树
	 *
	 * @return 机构树
	 */
	@Override
	public List<DeptTreeVO> tree() {
		// The current user's tenant id limits which majors are attached below.
		BladeUser user = SecureUtil.getUser();
		List<Dept> deptList = SysCache.getDeptList("1");// 查所有机构
		List<DeptTreeVO> deptTreeList = new ArrayList<>();
		if (deptList != null && deptList.size() > 0) {
			// Departments are placed first, so majors appended afterwards sit after any
			// sub-departments in each node's children.
			deptTreeList = generatorDeptTree(deptList);
			// 查专业数据 循环添加到机构树里面去
			List<Major> majorList = this.list(Wrappers.<Major>lambdaQuery().eq(TenantBasicEntity::getTenantId,user.getTenantId()).eq(Major::getEnable,CommonConstants.ENABLE_TRUE).orderByAsc(Major::getSort));
			// The lambda needs an effectively final reference, hence the copy of deptTreeList.
			List<DeptTreeVO> finalDeptTreeList = deptTreeList;
			// Majors arrive in ascending sort order, so within one department their nodes keep
			// that order; a major whose department id matches no node is not attached.
			majorList.forEach(major -> appendZyToDeptTree(major,finalDeptTreeList));
		}
		// Pruning keeps only branches that lead to at least one major; a department with none,
		// even a root, is dropped.
		if(CollectionUtil.isNotEmpty(deptTreeList)){
			// 删除(专业层级只为机构层级的机构节点)机构树
			removeHasNoMajorDeptTree(deptTreeList);
		}
		return deptTreeList;
	}

	/**
	 * 获取机构下专业树
	 *
	 * @param deptId 机构ID
	 * @return 机构树
	 */
	@Override
	public List<DeptTreeVO> treeByDeptId(Long deptId) {
		BladeUser currentUser = SecureUtil.getUser();
		if (deptId == null) {
			// With no department given, the current user's own department becomes the root of the
			// result.
			deptId = new Long(currentUser.getDeptId());
		}
		List<Dept> deptList = SysCache.getAllDept(); // 查所有机构
		List<DeptTreeVO> deptTreeList = new ArrayList<>();
		if (deptList != null && deptList.size() > 0) {
			// 取指定机构节点
			DeptTreeVO deptNode = getNodeById(deptId, generatorDeptTree(deptList));
			if (deptNode != null) {
				deptTreeList.add(deptNode);
			}
			// 查专业数据 循环添加到机构树里面去
			List<Major> majorList = this.list(Wrappers.<Major>lambdaQuery().eq(TenantBasicEntity::getTenantId,currentUser.getTenantId()).eq(Major::getEnable,CommonConstants.ENABLE_TRUE).orderByAsc(Major::getSort));
			List<DeptTreeVO> finalDeptTreeList = deptTreeList;
			// Majors of departments outside the chosen subtree find no node and are skipped.
			majorList.forEach(major -> appendZyToDeptTree(major,finalDeptTreeList));
		}
		// 删除(专业层级只为机构层级的机构节点)机构树
		removeHasNoMajorDeptTree(deptTreeList);
		return deptTreeList;
	}


	@Override
	public List<DeptTreeVO> teachTree() {
		// Returns null, not an empty list, when the cache yields no department.
		List<Dept> deptList = SysCache.getDeptList("1");
		List<DeptTreeVO> deptTreeList = null;
		if(deptList != null && deptList.size() > 0) {
			deptTreeList = generatorDeptTree(deptList);
		}
		return deptTreeList;
	}

	/**
	 * 获取教学工作机构树（学号版）：调用方只传 null，所得为不按启用状态筛选、按数据范围过滤的机构树
	 *
	 * @return 机构树
	 */
	@Override
	public List<DeptTreeVO> teachTree(String studentNo) {
		return teachTree(null, null);
	}

	/**
	 * 获取教学工作机构树
	 *
	 * @return 机构树
	 */
	@Override
	public List<DeptTreeVO> teachTree(String sfqy,String isFilterDataScope) {
		List<Dept> deptList = SysCache.getDeptList("1");// 查所有机构
		List<DeptTreeVO> deptTreeList = null;
		String isEnableDept = ParamCache.getValue("IS_ENABLE_DEPT");
		// Departments are filtered by sfqy only when the IS_ENABLE_DEPT parameter is "1" and the
		// caller asks for enabled ones; any other sfqy, blank included, keeps every department.
		if(isEnableDept.equals("1") && StrUtil.isNotEmpty(sfqy) && sfqy.equals(CommonConstants.ENABLE_TRUE)){
			deptList = deptList.stream().filter(dept -> dept.getSfqy().equals(sfqy)).collect(Collectors.toList());
		}
		// 开启数据范围过滤时，主任(dept_manager)只展示其所属机构；
		// 辅导员(tutor)与班主任(headmaster)只展示其所带班级所在机构
		// 其他角色展示所有机构
		String isOpenDataScope = ParamCache.getValue("IS_OPEN_DATA_SCOPE_FORJG");
		// A null isFilterDataScope counts as filtering; only the exact string "0" turns the role
		// filter off.
		if(StrUtil.isNotBlank(isOpenDataScope) && "1".equals(isOpenDataScope)
				&& !"0".equals(isFilterDataScope)){
			String roleName = AuthUtil.getUserRole();
			Long teacherId = AuthUtil.getUserId();
			// dept_manager is tested first, so a role string holding it together with tutor or
			// headmaster takes this branch only.
			if(roleName.contains("dept_manager")){
				// The role name goes in wrapped in % as a LIKE pattern, and the ids returned are
				// the departments in this teacher's scope.
				List<Long> deptIdList = this.baseMapper.getDeptIdList(teacherId,"%"+roleName+"%");
				if(CollectionUtil.isNotEmpty(deptIdList)){
					deptList = deptList.stream().filter(obj -> deptIdList.contains(obj.getId())).collect(Collectors.toList());
				}else{
					// An empty list here, unlike the null returned when no department is left at
					// the end, means the role has no department in scope.
					return new ArrayList<>();
				}
			}else if(roleName.contains("tutor") || roleName.contains("headmaster")){
				String roleType="";
				if(roleName.contains("tutor")){
					roleType = CommonConstant.TUTOR_CLASS;
				}
				if(roleName.contains("headmaster")){
					// Joins both class types with a comma when the user holds both roles, e.g.
					// TUTOR_CLASS + "," + HEAD_MASTER_CLASS.
					roleType = StrUtil.isBlank(roleType)?CommonConstant.HEAD_MASTER_CLASS:roleType+","+CommonConstant.HEAD_MASTER_CLASS;
				}
				List<com.drarara.basedata.entity.Class> classList = this.baseMapper.getClassByDataScope(teacherId,roleType);
				if(CollectionUtil.isNotEmpty(classList)){
					// Each class contributes its department id; repeated ids do no harm because
					// the list is only used with contains.
					List<Long> deptIds = classList.stream().map(com.drarara.basedata.entity.Class::getDeptId).collect(Collectors.toList());
					deptList = deptList.stream().filter(obj -> deptIds.contains(obj.getId())).collect(Collectors.toList());
				}else{
					return new ArrayList<>();
				}
			}
		}
		// Only listed departments remain, and generatorDeptTree places a non-root one only through
		// parents that are still in the list.
		if (deptList != null && deptList.size() > 0) {
			deptTreeList = generatorDeptTree(deptList);
		}
		return deptTreeList;
	}

	/**
	 * 删除(专业层级只为机构层级的机构节点)机构树
	 * @param deptTreeVOList
	 */
	private void removeHasNoMajorDeptTree(List<DeptTreeVO> deptTreeVOList){
		// Walks by index because nodes are removed in place; each removal steps i back so the node
		// that moved into that index is not skipped. Major nodes are left untouched.
		for (int i = 0; i < deptTreeVOList.size(); i++) {
			DeptTreeVO deptTreeVO= deptTreeVOList.get(i);
			if(!DeptConstant.LEVEL_MAJOR.equals(deptTreeVO.getLevel())) {
				// A department with no children holds no major and is removed; getChildren must
				// not be null here.
				if (deptTreeVO.getChildren().size() == 0) {
					deptTreeVOList.remove(i);
					i--;
				}else if(!hasMajorChildren(deptTreeVO.getChildren())){
					deptTreeVOList.remove(i);
					i--;
				}else if(deptTreeVO.getChildren().size() > 0){
					// Recursion runs on a copy cast to DeptTreeVO, and retainAll then drops from
					// the real children whatever the recursion removed, e.g. children [B with no
					// children, major M] become [M].
					List<DeptTreeVO> childrenTemp = deptTreeVO.getChildren().stream()
						.map(node -> (DeptTreeVO) node)
						.collect(Collectors.toList());
					removeHasNoMajorDeptTree(childrenTemp);
					deptTreeVO.getChildren().retainAll(childrenTemp);
				}
			}
		}
	}

	/**
	 * 判断子节点中是否含有专业节点
	 * @param children
	 * @return
	 */
	private boolean hasMajorChildren(List<INode> children){
		boolean result =  Boolean.FALSE;
		// Depth-first search that stops at the first node of level LEVEL_MAJOR; an empty list
		// gives false.
		for (int i = 0; i < children.size(); i++) {
			DeptTreeVO deptTreeVO= (DeptTreeVO)children.get(i);
			if (DeptConstant.LEVEL_MAJOR.equals(deptTreeVO.getLevel())) {
				result = Boolean.TRUE;
				return result;
			}else if (deptTreeVO.getChildren().size() > 0 && hasMajorChildren(deptTreeVO.getChildren())) {
				result = Boolean.TRUE;
				return result;
			}
		}
		return result;
	}

	/**
	 * 获取机构树
	 *
	 * @return 机构树
	 */
	@Override
	public List<DeptTreeVO> deptTree() {
		// Unlike tree and teachTree it reads getAllDept and attaches no majors; null is returned
		// when the cache is empty.
		List<Dept> deptList = SysCache.getAllDept();// 查所有机构
		List<DeptTreeVO> deptTreeList = null;
		if (deptList != null && deptList.size() > 0) {
			deptTreeList = generatorDeptTree(deptList);
		}
		return deptTreeList;
	}

	/**
	 * 追加专业子节点到机构树
	 * @param major
	 * @param deptTree
	 */
	private void appendZyToDeptTree(Major major,List<DeptTreeVO> deptTree){
		// The ids at this level decide whether to go deeper: if the major's department is at this
		// level, the major is attached there and no subtree is searched.
		List<Long> deptIds = deptTree.stream().map(treeNode->treeNode.getId()).collect(Collectors.toList());
		deptTree.forEach(treeNode->{
			if(treeNode.getId().equals(major.getDeptId())){
				// The major node uses the major id as value, id and key, and its parentId points
				// at the department node.
				DeptTreeVO zyNode = new DeptTreeVO();
				zyNode.setTitle(major.getMajorName());
				zyNode.setValue(major.getId());
				zyNode.setId(major.getId());
				zyNode.setKey(major.getId());
				zyNode.setCode(major.getMajorCode());
				zyNode.setParentId(treeNode.getId());
				zyNode.setLevel(DeptConstant.LEVEL_MAJOR);
				treeNode.getChildren().add(zyNode);
			}else if(!deptIds.contains(major.getDeptId()) && treeNode.getChildren().size() > 0){
				// The stream copy holds the same node objects, so adding to a child's children
				// changes the real tree.
				appendZyToDeptTree(major,
					treeNode.getChildren().stream().map(iNode->(DeptTreeVO)iNode).collect(Collectors.toList()));
			}
		});
	}

	/**
	 * 生成机构树
	 * @param deptList
	 * @return
	 */
	private List<DeptTreeVO> generatorDeptTree(List<Dept> deptList){
		// 取根节点
		List<DeptTreeVO> deptTreeVOList = deptList.stream()
			.filter(dept -> dept.getParentId().equals(0L))
			.map(dept->{
				// Roots are departments whose parentId is 0; parentId must be non-null for this
				// test and for the sub-list filter below.
				DeptTreeVO deptTreeVO = new DeptTreeVO();
				deptTreeVO.setTitle(dept.getDeptName());
				deptTreeVO.setValue(dept.getId());
				deptTreeVO.setId(dept.getId());
				deptTreeVO.setKey(dept.getId());
				deptTreeVO.setCode(dept.getDeptCode());
				deptTreeVO.setClasses(dept.getClasses());
				deptTreeVO.setParentId(dept.getParentId());
				deptTreeVO.setLevel(DeptConstant.LEVEL_DEPT);
				// Only a department whose sfqy equals ENABLE_FALSE is marked disabled; any other
				// value, null included, leaves it selectable.
				if(CommonConstants.ENABLE_FALSE.equals(dept.getSfqy())){
					deptTreeVO.setDisabled(Boolean.TRUE);
				}else{
					deptTreeVO.setDisabled(Boolean.FALSE);
				}
				return deptTreeVO;
			})
			.collect(Collectors.toList());
		// 机构id与机构缓存
		Map<Long,Dept> deptMap = new HashMap<>();
		// The id map lets appendDeptToDeptTree find a missing parent's own record and attach it
		// first.
		deptList.forEach(dept -> deptMap.put(dept.getId(),dept));
		// 剩余子机构
		List<Dept> subList = deptList.stream().filter(dept -> !dept.getParentId().equals(0L))
			.collect(Collectors.toList());
		// Departments are handled in list order; a child listed before its parent still lands
		// correctly because the parent chain is attached on demand.
		subList.forEach(dept -> appendDeptToDeptTree(dept,deptTreeVOList,deptMap));
		return deptTreeVOList;
	}

	/**
	 * 追加机构到机构树
	 * @param dept
	 * @param deptTree
	 * @param deptMap
	 */
	private void appendDeptToDeptTree(Dept dept,List<DeptTreeVO> deptTree,Map<Long,Dept> deptMap){
		// 终止条件
		if(dept == null || dept.getId().equals(dept.getParentId()))
			return;
		// Searches the tree built so far for the parent node.
		DeptTreeVO parentNode = getNodeById(dept.getParentId(),deptTree);
		// 取到父节点并且未在子节点中存在，添加机构子节点
		if(parentNode != null){
			// Checks existing children so a department already added while attaching a descendant
			// is not added twice.
			List<Long> childIds = parentNode.getChildren().stream()
				.map(child->child.getId()).collect(Collectors.toList());
			if(!childIds.contains(dept.getId())){
				DeptTreeVO deptNode = new DeptTreeVO();
				deptNode.setTitle(dept.getDeptName());
				deptNode.setValue(dept.getId());
				deptNode.setId(dept.getId());
				deptNode.setKey(dept.getId());
				deptNode.setCode(dept.getDeptCode());
				deptNode.setClasses(dept.getClasses());
				deptNode.setParentId(dept.getParentId());
				deptNode.setLevel(DeptConstant.LEVEL_DEPT);
				if(CommonConstants.ENABLE_FALSE.equals(dept.getSfqy())){
					deptNode.setDisabled(Boolean.TRUE);
				}else{
					deptNode.setDisabled(Boolean.FALSE);
				}
				parentNode.getChildren().add(deptNode);
			}
		}else if(deptMap.get(dept.getParentId()) != null){ // 先追加父节点，递归
			// With A as root, B under A and C under B, handling C first finds no B, attaches B
			// under A here, then retries C, which now finds B; when B's own turn comes it is
			// already a child of A and is skipped.
			appendDeptToDeptTree(deptMap.get(dept.getParentId()),deptTree,deptMap);
			// 如果父节点存在，递归当前节点
			DeptTreeVO parentExist = getNodeById(dept.getParentId(),deptTree);
			// If the parent still could not be placed, for example because its chain never reaches
			// a root in the list, this department is left out.
			if(parentExist != null){
				appendDeptToDeptTree(dept,deptTree,deptMap);
			}
		}
	}

	/**
	 * 通过ID获取节点
	 * @param deptId
	 * @param deptTree
	 * @return
	 */
	public DeptTreeVO getNodeById(Long deptId,List<DeptTreeVO> deptTree){
		// Returns the first node with the id, checking this level before any subtree; null when
		// nothing matches.
		DeptTreeVO result = null;
		List<Long> deptIdList = deptTree.stream()
			.map(deptTreeVO1 -> deptTreeVO1.getId()).collect(Collectors.toList());
		for (DeptTreeVO deptTreeVO : deptTree) {
			if (deptId.equals(deptTreeVO.getId())) {
				result = deptTreeVO;
				return result;
			}else if (!deptIdList.contains(deptId) && deptTreeVO.getChildren() != null && deptTreeVO.getChildren().size() > 0) {
				List<DeptTreeVO> children = deptTreeVO.getChildren().stream()
						.map(iNode -> (DeptTreeVO) iNode)
						.collect(Collectors.toList());
				DeptTreeVO temp = getNodeById(deptId,children);
				if (temp != null) {
					result = temp;
					return result;
				}
			}
		}
		return result;
	}

	/**
	 * 按照当前登录用户的租户获取专业列表
	 * @param currentUser
	 * @return
	 */
	@Override
	public List<Major> selectListByCurrentUser(BladeUser currentUser) {
		// Only enabled majors of the user's tenant, with no ordering applied.
		List<Major> majorList = this.list(Wrappers.<Major>lambdaQuery().eq(TenantBasicEntity::getTenantId,
			currentUser.getTenantId()).eq(Major::getEnable,CommonConstants.ENABLE_TRUE));
		return majorList;
	}

	@Override
	public List<DeptTreeVO> teachTreeByModelCode(String modelCode) {
		List<DeptTreeVO> deptTreeVOList = new ArrayList<>();
		try{
			// No query parameters are supplied; a SQLException is rethrown as a ServiceException
			// carrying its message.
			List<Map<String,Object>> results =  excelService.exportDataForMap(modelCode,new HashMap<>());
			// Null or empty results give an empty list rather than null.
			if(results != null && results.size() > 0){
				deptTreeVOList = deptTreeService.getDeptTreeByDataResult(results);
			}
		} catch (SQLException e) {
			throw new ServiceException(e.getMessage());
		}
		return deptTreeVOList;
	}

	@Override
	public List<DeptTreeVO> treeByModelCode(String modelCode) {
		List<DeptTreeVO> deptTreeVOList = new ArrayList<>();
		try{
			List<Map<String,Object>> results =  excelService.exportDataForMap(modelCode,new HashMap<>());
			if(results != null && results.size() > 0){
				deptTreeVOList = deptTreeService.getDeptTreeByDataResult(results);
				// 添加专业节点
				List<DeptTreeVO> finalDeptTreeVOList = deptTreeVOList;
				// Each result row is passed to appendMajorToDeptTree against the tree just built
				// from the same rows.
				results.forEach(major->{
					deptTreeService.appendMajorToDeptTree(major,finalDeptTreeVOList);
				});
			}
		} catch (SQLException e) {
			throw new ServiceException(e.getMessage());
		}
		return deptTreeVOList;
	}

	@Override
	public List<YxzynjbjDTO> getDeptMajorList() {
		List<YxzynjbjDTO> deptMajorList = new ArrayList<>();
		try{
			// Uses the fixed model code "dept_major".
			List<Map<String,Object>> results =  excelService.exportDataForMap("dept_major",new HashMap<>());
			if(CollectionUtil.isNotEmpty(results)){
				results.forEach(deptMajorClass->{
					YxzynjbjDTO yxzynjbjDTO = new YxzynjbjDTO();
					// Each row must hold all six upper-case columns with non-null values; a
					// missing one throws NullPointerException, and a non-numeric MAJOR_ID or
					// DEPT_ID throws NumberFormatException.
					yxzynjbjDTO.setZyName(deptMajorClass.get("MAJOR_NAME").toString());
					yxzynjbjDTO.setMajorCode(deptMajorClass.get("MAJOR_CODE").toString());
					yxzynjbjDTO.setMajorId(Long.valueOf(deptMajorClass.get("MAJOR_ID").toString()));
					yxzynjbjDTO.setDeptName(deptMajorClass.get("DEPT_NAME").toString());
					yxzynjbjDTO.setDeptCode(deptMajorClass.get("DEPT_CODE").toString());
					yxzynjbjDTO.setDeptId(Long.valueOf(deptMajorClass.get("DEPT_ID").toString()));
					deptMajorList.add(yxzynjbjDTO);
				});
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new ServiceException(e.getMessage());
		}
		return deptMajorList;
	}

	@Override
	public List<YxzynjbjDTO> getMajorLevelList(String tenantId) {
		return this.baseMapper.getMajorLevelList(tenantId);
	}

	@Override
	public List<YxzynjbjDTO> getMajorDirectionList() {
		// The tenant comes from the logged-in user.
		BladeUser user = SecureUtil.getUser();
		return this.baseMapper.getMajorDirectionList(user.getTenantId());
	}

	@Override
	public int countStu(Long id) {
		return baseMapper.countStu(id);
	}

	@Override
	public List<MajorVO> getZyByDept(MajorVO major) {
		// Query filters come from the MajorVO; a department id also matches all of its child
		// departments.
		LambdaQueryWrapper<Major> lambdaQueryWrapper = this.getLambdaQueryWrapper(major);
		List<MajorVO> majorVOList = MajorWrapper.build().listVO(this.list(lambdaQueryWrapper));
		String isOpenDataScope = ParamCache.getValue("IS_OPEN_DATA_SCOPE_FORJG");
		// Same switches as teachTree: the parameter must be "1", and only "0" in the VO's
		// isFilterDataScope turns filtering off.
		if(StrUtil.isNotBlank(isOpenDataScope) && "1".equals(isOpenDataScope)
				&& !"0".equals(major.getIsFilterDataScope())){
			String roleName = AuthUtil.getUserRole();
			Long teacherId = AuthUtil.getUserId();
			if(roleName.contains("dept_manager")){
				List<Long> deptIdList = this.baseMapper.getDeptIdList(teacherId,"%"+roleName+"%");
				if(CollectionUtil.isNotEmpty(deptIdList)){
					// Managers see only majors whose deptId is exactly one of the returned
					// department ids.
					majorVOList = majorVOList.stream().filter(obj -> deptIdList.contains(obj.getDeptId())).collect(Collectors.toList());
				}else{
					return new ArrayList<>();
				}
			}else if(roleName.contains("tutor") || roleName.contains("headmaster")){
				String roleType="";
				if(roleName.contains("tutor")){
					roleType = CommonConstant.TUTOR_CLASS;
				}
				if(roleName.contains("headmaster")){
					roleType = StrUtil.isBlank(roleType)?CommonConstant.HEAD_MASTER_CLASS:roleType+","+CommonConstant.HEAD_MASTER_CLASS;
				}
				List<com.drarara.basedata.entity.Class> classList = this.baseMapper.getClassByDataScope(teacherId,roleType);
				if(CollectionUtil.isNotEmpty(classList)){
					// Tutors and headmasters see only majors that one of their classes belongs to,
					// matched by the class's majorId against the major id.
					List<Long> majorIds = classList.stream().map(com.drarara.basedata.entity.Class::getMajorId).collect(Collectors.toList());
					majorVOList = majorVOList.stream().filter(obj -> majorIds.contains(obj.getId())).collect(Collectors.toList());
				}else{
					return new ArrayList<>();
				}
			}
		}
		return majorVOList;
	}

	/**
	 * Direct pass-through to the mapper lookup that the role filters above use.
	 */
	public List<com.drarara.basedata.entity.Class> getClassByDataScope(Long teacherId, String roleType) {
		return this.baseMapper.getClassByDataScope(teacherId, roleType);
	}

	/**
	 * Direct pass-through; the callers above pass the role name wrapped in % as teamIdentity.
	 */
	public List<Long> getDeptIdList(Long teacherId, String teamIdentity) {
		return this.baseMapper.getDeptIdList(teacherId, teamIdentity);
	}

	@Override
	@Transactional
	public boolean importExcel(List<MajorTemplate> list, BladeUser user) {
		// Null or empty input returns false and writes nothing.
		if(list==null || list.isEmpty()){
			return false;
		}
		// These maps turn the template's text for type, level and system into stored values; text
		// not in a map leaves that field null.
		Map<String, String> majorTypeMap = DictCache.getValueKeyMap("major_type");
		Map<String, String> trainingLevelMap = DictCache.getValueKeyMap("training_level");
		Map<String, String> systemMap = DictCache.getValueKeyMap("system");

		Map<String, Long> majorCodeMap=new HashMap<>();
		// The tenant's existing majors, keyed by major code, decide for each row whether it is
		// inserted or updated.
		List<Major> majorListDB= list(Wrappers.<Major>lambdaQuery().eq(TenantBasicEntity::getTenantId,user.getTenantId()));
		if(CollectionUtil.isNotEmpty(majorListDB)){
			majorListDB.forEach(c -> majorCodeMap.put(c.getMajorCode(), c.getId()));
		}
		Map<String, Long> deptNameIdMap=new HashMap<>();
		List<Dept> deptList=deptExcelService.getDeptListByTenantId("1",user.getTenantId());
		if(deptList!=null && deptList.size()>0){
			// Department names map to ids; with duplicate names the later department wins, and an
			// unknown name leaves deptId null.
			deptList.forEach(dept -> deptNameIdMap.put(dept.getDeptName(),dept.getId()));
			deptList.clear();
		}

		List<Major> needAddList=new ArrayList<>(list.size());
		List<Major> needUpdateList=new ArrayList<>(list.size());
		for(MajorTemplate majorTemplate : list){
			Major entity = new Major();
			entity.setMajorCode(majorTemplate.getMajorCode());
			entity.setMajorName(majorTemplate.getMajorName());
			// Imported rows are always enabled, also when they update an existing major.
			entity.setEnable(CommonConstants.ENABLE_TRUE);
			entity.setMajorShort(majorTemplate.getMajorShort());
			entity.setEducationName(majorTemplate.getEducationName());
			entity.setEducationCode(majorTemplate.getEducationCode());

			if(StrUtil.isNotBlank(majorTemplate.getMajorSystem())){
				entity.setMajorSystem(systemMap.get(majorTemplate.getMajorSystem()));
			}
			if(StrUtil.isNotBlank(majorTemplate.getMajorLevel())){
				entity.setMajorLevel(trainingLevelMap.get(majorTemplate.getMajorLevel()));
			}
			if(StrUtil.isNotBlank(majorTemplate.getMajorType())){
				entity.setMajorType(majorTypeMap.get(majorTemplate.getMajorType()));
			}
			if(StrUtil.isNotBlank(majorTemplate.getSort())){
				// A non-numeric sort throws NumberFormatException, which rolls back the whole
				// import under @Transactional.
				entity.setSort(Integer.parseInt(majorTemplate.getSort()));
			}
			entity.setDeptId(deptNameIdMap.get(majorTemplate.getDeptName()));
			entity.setTenantId(user.getTenantId());
			// A code already in the tenant reuses that row's id so updateBatchById overwrites it;
			// create fields are set only for new rows.
			if(majorCodeMap.containsKey(entity.getMajorCode())){
				entity.setId(majorCodeMap.get(entity.getMajorCode()));
				entity.setUpdateTime(new Date());
				entity.setUpdateUser(user.getUserId());
				needUpdateList.add(entity);
			}else{
				entity.setCreateTime(new Date());
				entity.setCreateUser(user.getUserId());
				entity.setUpdateTime(new Date());
				entity.setUpdateUser(user.getUserId());
				needAddList.add(entity);
			}
		}
		// Inserts run before updates; an exception in either undoes both.
		if(CollectionUtil.isNotEmpty(needAddList)){
			// 添加专业
			saveBatch(needAddList);
		}
		if(CollectionUtil.isNotEmpty(needUpdateList)){
			// 更新专业
			updateBatchById(needUpdateList);
		}
		return true;
	}

	@Override
	public List<MajorTemplate> getExcelImportHelp() {
		BladeUser currentUser = SecureUtil.getUser();
		// Returns null when no user is logged in.
		if(currentUser == null){
			return null;
		}
		List<String> majorTypeList = DictCache.getValueList("major_type");
		List<String> trainingLevelList = DictCache.getValueList("training_level");
		List<String> systemList=DictCache.getValueList("system");
		List<String> deptNameList = new ArrayList<>();
		List<Dept> deptList = SysCache.getDeptList("1");
		if(deptList!=null && deptList.size() > 0){
			deptList.forEach(dept -> deptNameList.add(dept.getDeptName()));
			deptList.clear();
		}
		// Sorting the four sizes puts the largest last, which sets the row count; e.g. sizes 4, 3,
		// 2 and 12 give 12 rows.
		int[] array={majorTypeList.size(),trainingLevelList.size(),systemList.size(),deptNameList.size()};
		Arrays.sort(array);
		final int max = array[array.length-1];
		List<MajorTemplate> list = new  ArrayList<>(max);
		for (int i = 0; i < max; i++) {
			MajorTemplate template = new MajorTemplate();
			// Only the first row carries the note in the major code column.
			if(i==0){
				template.setMajorCode("专业代码唯一");
			}
			// Each column lists its own values from the top and stays empty once they run out.
			if(i<majorTypeList.size()){
				template.setMajorType(majorTypeList.get(i));
			}
			if(i<trainingLevelList.size()){
				template.setMajorLevel(trainingLevelList.get(i));
			}
			if(i<systemList.size()){
				template.setMajorSystem(systemList.get(i));
			}
			if(i<deptNameList.size()){
				template.setDeptName(deptNameList.get(i));
			}
			list.add(template);
		}
		return list;
	}

	/**
	 * Collects a DTO for every major node found at any depth, taking department fields from the
	 * node whose id is the major's parentId, looked up in majorTree; recursion descends only into
	 * non-major nodes that have children.
	 */
	private void generatorDeptMajor(List<YxzynjbjDTO> deptMajorList,List<DeptTreeVO> children,List<DeptTreeVO> majorTree){
		children.forEach(treeVo->{
			if(DeptConstant.LEVEL_MAJOR.equals(treeVo.getLevel())){
				YxzynjbjDTO yxzynjbjDTO = new YxzynjbjDTO();
				yxzynjbjDTO.setZyName(treeVo.getTitle());
				yxzynjbjDTO.setMajorCode(treeVo.getCode());
				yxzynjbjDTO.setMajorId(treeVo.getId());
				DeptTreeVO yxNode =  deptTreeService.getNodeById(treeVo.getParentId(),null,majorTree);
				yxzynjbjDTO.setDeptName(yxNode.getTitle());
				yxzynjbjDTO.setDeptCode(yxNode.getCode());
				yxzynjbjDTO.setDeptId(yxNode.getId());
				deptMajorList.add(yxzynjbjDTO);
			}else if(!DeptConstant.LEVEL_MAJOR.equals(treeVo.getLevel()) && treeVo.getChildren().size() > 0){
				generatorDeptMajor(deptMajorList,
					treeVo.getChildren().stream().map(iNode->(DeptTreeVO)iNode)
						.collect(Collectors.toList()),majorTree);
			}
		});
	}

	public LambdaQueryWrapper<Major> getLambdaQueryWrapper(Major major) {
		// Results are always limited to the current user's tenant and sorted by major code
		// ascending.
		BladeUser user = AuthUtil.getUser();
		LambdaQueryWrapper<Major> wrapper = Wrappers.lambdaQuery();
		wrapper.eq(TenantBasicEntity::getTenantId, user.getTenantId());
		wrapper.orderByAsc(Major::getMajorCode);
		if (StrUtil.isNotBlank(major.getMajorCode())) {
			// Code, name and education fields use like, a contains match, while level, system,
			// type and enable use exact matches.
			wrapper.like(Major::getMajorCode, major.getMajorCode());
		}
		if (StrUtil.isNotBlank(major.getMajorName())) {
			wrapper.like(Major::getMajorName, major.getMajorName());
		}
		if (StrUtil.isNotBlank(major.getMajorLevel())) {
			wrapper.eq(Major::getMajorLevel, major.getMajorLevel());
		}
		if (StrUtil.isNotBlank(major.getMajorSystem())) {
			wrapper.eq(Major::getMajorSystem, major.getMajorSystem());
		}
		if (StrUtil.isNotBlank(major.getMajorType())) {
			wrapper.eq(Major::getMajorType, major.getMajorType());
		}
		if (StrUtil.isNotBlank(major.getEducationCode())) {
			wrapper.like(Major::getEducationCode, major.getEducationCode());
		}
		if (StrUtil.isNotBlank(major.getEducationName())) {
			wrapper.like(Major::getEducationName, major.getEducationName());
		}
		if (StrUtil.isNotBlank(major.getEnable())) {
			wrapper.eq(Major::getEnable, major.getEnable());
		}
		if (Func.notNull(major.getDeptId())) {
			List<Long> deptIds = new ArrayList<>();
			// Expands the department to its children from the cache and adds itself, e.g.
			// department 10 with children 11 and 12 gives IN (11, 12, 10).
			List<Dept> deptChild = SysCache.getDeptChild(major.getDeptId());
			if (deptChild != null && deptChild.size() > 0) {
				deptIds = deptChild.stream().map(dept -> dept.getId()).collect(Collectors.toList());
			}
			deptIds.add(major.getDeptId());
			wrapper.in(Major::getDeptId, deptIds);
		}
		return wrapper;
	}
}

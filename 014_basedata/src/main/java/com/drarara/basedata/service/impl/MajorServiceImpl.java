/*
 * Serves major records for a tenant: paging, toggling the enable flag, Excel import and an import
 * help sheet, and trees of departments with their enabled majors hung beneath them. Tree building
 * starts in generatorDeptTree, which turns a flat department list into linked DeptTreeVO nodes.
 * appendZyToDeptTree then adds major leaves marked LEVEL_MAJOR, and removeHasNoMajorDeptTree
 * prunes department branches with no major below them. Trees keyed by a model code are instead
 * built by deptTreeService from rows that excelService returns.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.dto.YxzynjbjDTO;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.excel.template.MajorTemplate;
import com.drarara.basedata.mapper.MajorMapper;
import com.drarara.basedata.service.CommonExcelService;
import com.drarara.basedata.service.DeptExcelService;
import com.drarara.basedata.service.DeptTreeService;
import com.drarara.basedata.service.IMajorService;
import com.drarara.basedata.vo.MajorVO;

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
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.node.INode;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.vo.DeptTreeVO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 专业基本信息 服务实现类
 * </p>
 */
@Service
public class MajorServiceImpl extends BasicServiceImpl<MajorMapper, Major> implements IMajorService {

	/**
	 * Runs the query behind a model code and returns its rows as column maps; used by the two
	 * ByModelCode methods.
	 */
	@Autowired
	private CommonExcelService excelService;

	/**
	 * Builds department trees from query rows, attaches majors from rows, and finds parent nodes
	 * for getDeptMajorList.
	 */
	@Autowired
	private DeptTreeService deptTreeService;

	/**
	 * Supplies the tenant's departments so import rows can resolve a department name to an id.
	 */
	@Autowired
	private DeptExcelService deptExcelService;

	@Override
	public IPage<MajorVO> selectMajorPage(IPage<MajorVO> page, MajorVO major) {
		// The mapper query takes the page for its bounds, and its rows become the page's records.
		return page.setRecords(baseMapper.selectMajorPage(page, major));
	}

	@Override
	public boolean changeSfqy(Major major) {
		// Only the enable column of the row with this id is written; other fields of the passed
		// major are ignored.
		return update(Wrappers.<Major>lambdaUpdate()
			.eq(Major::getId, major.getId())
			.set(Major::getEnable, major.getEnable())
		);
	}

	/**
	 * Tree of the departments from SysCache.getDeptList("1"), each holding the current tenant's
	 * enabled majors in ascending sort order, with major-free branches removed.
	 */
	@Override
	public List<DeptTreeVO> tree() {
		BladeUser user = SecureUtil.getUser();
		List<Dept> deptList = SysCache.getDeptList("1");
		List<DeptTreeVO> deptTreeList = new ArrayList<>();
		if(deptList != null && deptList.size() > 0) {
			deptTreeList = generatorDeptTree(deptList);
			List<Major> majorList = this.list(Wrappers.<Major>lambdaQuery()
					.eq(Major::getTenantId, user.getTenantId())
					.eq(Major::getEnable, "1").orderByAsc(Major::getSort));
			// The lambda needs an effectively final reference, so the reassigned list is copied
			// into one.
			List<DeptTreeVO> finalDeptTreeList = deptTreeList;
			majorList.forEach(major -> appendZyToDeptTree(major, finalDeptTreeList));
		}
		if(CollectionUtil.isNotEmpty(deptTreeList)) {
			removeHasNoMajorDeptTree(deptTreeList);
		}
		return deptTreeList;
	}

	@Override
	public List<DeptTreeVO> treeByDeptId(Long deptId) {
		BladeUser currentUser = SecureUtil.getUser();
		if(deptId == null) {
			 deptId = new Long(currentUser.getDeptId());
		}
		List<Dept> deptList = SysCache.getAllDept();
		List<DeptTreeVO> deptTreeList = new ArrayList<>();
		if(deptList != null && deptList.size() > 0) {
			DeptTreeVO deptNode = getNodeById(deptId, generatorDeptTree(deptList));
			if(deptNode != null) {
				deptTreeList.add(deptNode);
			}
			List<Major> majorList = this.list(Wrappers.<Major>lambdaQuery()
					.eq(Major::getTenantId, currentUser.getTenantId())
					.eq(Major::getEnable, "1").orderByAsc(Major::getSort));
			List<DeptTreeVO> finalDeptTreeList = deptTreeList;
			// Majors whose department lies outside the chosen subtree find no matching node and
			// are left out.
			majorList.forEach(major -> appendZyToDeptTree(major, finalDeptTreeList));
		}
		removeHasNoMajorDeptTree(deptTreeList);
		return deptTreeList;
	}

	@Override
	public List<DeptTreeVO> teachTree() {
		List<Dept> deptList = SysCache.getDeptList("1");
		// Unlike tree(), this returns null rather than an empty list when there are no
		// departments.
		List<DeptTreeVO> deptTreeList = null;
		if(deptList != null && deptList.size() > 0) {
			deptTreeList = generatorDeptTree(deptList);
		}
		return deptTreeList;
	}

	/**
	 * Removes in place each department node without a major anywhere beneath it, recursing into
	 * kept nodes; major nodes are always kept.
	 */
	private void removeHasNoMajorDeptTree(List<DeptTreeVO> deptTreeVOList) {
		for(int i = 0; i < deptTreeVOList.size(); i++) {
			DeptTreeVO deptTreeVO = deptTreeVOList.get(i);
			if(!"LEVEL_MAJOR".equals(deptTreeVO.getLevel())) {
				if(deptTreeVO.getChildren().size() == 0) {
					deptTreeVOList.remove(i);
					// Stepping the index back makes the loop look again at the element that
					// shifted into the removed slot.
					i = i - 1;
				} else {
					if(!hasMajorChildren(deptTreeVO.getChildren())) {
						deptTreeVOList.remove(i);
						i = i - 1;
					} else {
						if(deptTreeVO.getChildren().size() > 0) {
							// Recursion runs on a cast copy of the children, and retainAll then
							// drops from the real child list whatever the copy lost.
							List<DeptTreeVO> childrenTemp = deptTreeVO.getChildren().stream()
									.map(node -> (DeptTreeVO) node)
									.collect(Collectors.toList());
							removeHasNoMajorDeptTree(childrenTemp);
							deptTreeVO.getChildren().retainAll(childrenTemp);
						}
					}
				}
			}
		}
	}

	/**
	 * Depth-first search that returns true as soon as any descendant, at any depth, is a
	 * LEVEL_MAJOR node.
	 */
	private boolean hasMajorChildren(List<INode> children) {
		boolean result = Boolean.FALSE;
		for(int i = 0; i < children.size(); i++) {
			DeptTreeVO deptTreeVO = (DeptTreeVO)children.get(i);
			if("LEVEL_MAJOR".equals(deptTreeVO.getLevel())) {
				result = Boolean.TRUE;
				return result;
			} else {
				if(deptTreeVO.getChildren().size() > 0 && hasMajorChildren(deptTreeVO.getChildren())) {
					result = Boolean.TRUE;
					return result;
				}
			}
		}
		return result;
	}

	@Override
	public List<DeptTreeVO> deptTree() {
		List<Dept> deptList = SysCache.getAllDept();
		List<DeptTreeVO> deptTreeList = null;
		if(deptList != null && deptList.size() > 0) {
			deptTreeList = generatorDeptTree(deptList);
		}
		return deptTreeList;
	}

	/**
	 * Adds the major as a leaf under the node at this level whose id equals its deptId. The search
	 * goes down only when no node at this level matches. A major whose department is nowhere in
	 * the tree is dropped.
	 */
	private void appendZyToDeptTree(Major major, List<DeptTreeVO> deptTree) {
		List<Long> deptIds = deptTree.stream().map(treeNode -> treeNode.getId()).collect(Collectors.toList());
		deptTree.forEach(treeNode -> {
			if(treeNode.getId().equals(major.getDeptId())) {
				DeptTreeVO zyNode = new DeptTreeVO();
				zyNode.setTitle(major.getMajorName());
				zyNode.setValue(major.getId());
				zyNode.setId(major.getId());
				zyNode.setKey(major.getId());
				zyNode.setCode(major.getMajorCode());
				zyNode.setParentId(treeNode.getId());
				zyNode.setLevel("LEVEL_MAJOR");
				treeNode.getChildren().add(zyNode);
			} else {
				if(!deptIds.contains(major.getDeptId())) {
					if(treeNode.getChildren().size() > 0) {
						// The copied child list still refers to the same node objects, so an
						// addition made deeper in the tree lands in the real tree.
						appendZyToDeptTree(major, treeNode.getChildren().stream().map(iNode -> (DeptTreeVO) iNode).collect(Collectors.toList()));
					}
				}
			}
		});
	}

	/**
	 * Roots are the departments with parentId 0, and each other department is hung under its
	 * parent. A sfqy value of "0" marks a node disabled.
	 */
	private List<DeptTreeVO> generatorDeptTree(List<Dept> deptList) {
		List<DeptTreeVO> deptTreeVOList = deptList.stream().filter(dept -> dept.getParentId().equals(0l)).map(dept -> {
			DeptTreeVO deptTreeVO = new DeptTreeVO();
			deptTreeVO.setTitle(dept.getDeptName());
			deptTreeVO.setValue(dept.getId());
			deptTreeVO.setId(dept.getId());
			deptTreeVO.setKey(dept.getId());
			deptTreeVO.setCode(dept.getDeptCode());
			deptTreeVO.setClasses(dept.getClasses());
			deptTreeVO.setParentId(dept.getParentId());
			deptTreeVO.setLevel("LEVEL_DEPT");
			if("0".equals(dept.getSfqy())) {
				deptTreeVO.setDisabled(Boolean.TRUE);
			} else {
				deptTreeVO.setDisabled(Boolean.FALSE);
			}
			return deptTreeVO;
		}).collect(Collectors.toList());

		Map<Long, Dept> deptMap = new HashMap<>();
		deptList.forEach(dept -> deptMap.put(dept.getId(), dept));

		List<Dept> subList = deptList.stream().filter(dept -> !dept.getParentId().equals(0l)).collect(Collectors.toList());

		// Input order does not matter, because appendDeptToDeptTree first places any ancestor that
		// is still missing.
		subList.forEach(dept -> appendDeptToDeptTree(dept, deptTreeVOList, deptMap));
		return deptTreeVOList;
	}

	/**
	 * A department whose parent is missing from the tree but present in deptMap has that parent
	 * placed first, and then it is placed itself. If the parent is also absent from deptMap, the
	 * department is dropped, and a department that is its own parent is skipped.
	 */
	private void appendDeptToDeptTree(Dept dept, List<DeptTreeVO> deptTree, Map<Long, Dept> deptMap) {
		if(dept == null || dept.getId().equals(dept.getParentId())) {
			return ;
		}
		DeptTreeVO parentNode = getNodeById(dept.getParentId(), deptTree);
		if(parentNode != null) {
			List<Long> childIds = parentNode.getChildren().stream().map(child -> child.getId()).collect(Collectors.toList());
			// The child-id check keeps a department from being added twice when it was already
			// placed as another node's ancestor. Example with C under B and B under the root A, in
			// the list order C, B: C places B and then itself. When B comes up later it is found
			// and skipped.
			if(!childIds.contains(dept.getId())) {
				DeptTreeVO deptNode = new DeptTreeVO();
				deptNode.setTitle(dept.getDeptName());
				deptNode.setValue(dept.getId());
				deptNode.setId(dept.getId());
				deptNode.setKey(dept.getId());
				deptNode.setCode(dept.getDeptCode());
				deptNode.setClasses(dept.getClasses());
				deptNode.setParentId(dept.getParentId());
				deptNode.setLevel("LEVEL_DEPT");
				if("0".equals(dept.getSfqy())) {
					deptNode.setDisabled(Boolean.TRUE);
				} else {
					deptNode.setDisabled(Boolean.FALSE);
				}
				parentNode.getChildren().add(deptNode);
			}
		} else {
			if(deptMap.get(dept.getParentId()) != null) {
				// After this call the parent node exists, so the second call finds it and attaches
				// the department.
				appendDeptToDeptTree(deptMap.get(dept.getParentId()), deptTree, deptMap);
				appendDeptToDeptTree(dept, deptTree, deptMap);
			}
		}
	}

	/**
	 * Returns the first node with this id, searching depth-first, or null when none matches.
	 */
	public DeptTreeVO getNodeById(Long deptId, List<DeptTreeVO> deptTree) {
		DeptTreeVO result = null;
		List<Long> deptIdList = deptTree.stream().map(deptTreeVO1 -> deptTreeVO1.getId()).collect(Collectors.toList());
		for(DeptTreeVO deptTreeVO : deptTree) {
			if(deptId.equals(deptTreeVO.getId())) {
				result = deptTreeVO;
				return result;
			} else {
				//当传入的 deptId 不在当前层次的id列表中，但是要获取下级的
				if(!deptIdList.contains(deptId)) {
					if(deptTreeVO.getChildren() != null && deptTreeVO.getChildren().size() > 0) {
						List<DeptTreeVO> children = deptTreeVO.getChildren().stream().map(iNode -> (DeptTreeVO) iNode).collect(Collectors.toList());
						DeptTreeVO temp = getNodeById(deptId, children);
						if(temp != null) {
							result = temp;
							return result;
						}
					}
				}
			}
		}
		return result;
	}

	@Override
	public List<Major> selectListByCurrentUser(BladeUser currentUser) {
		// Enabled majors of the given user's tenant, in no set order; unlike tree(), no sorting is
		// applied.
		List<Major> majorList = this.list(Wrappers.<Major>lambdaQuery()
				.eq(Major::getTenantId, currentUser.getTenantId())
				.eq(Major::getEnable, "1"));
		return majorList;
	}

	@Override
	public List<DeptTreeVO> teachTreeByModelCode(String modelCode) {
		List<DeptTreeVO> deptTreeVOList = new ArrayList<>();
		try {
			// The query runs with no parameters, and a SQLException becomes a ServiceException
			// carrying the same message. With no rows the result is an empty list.
			List<Map<String, Object>> results = excelService.exportDataForMap(modelCode, new HashMap<>());
			if(results != null && results.size() > 0) {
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
		try {
			List<Map<String, Object>> results = excelService.exportDataForMap(modelCode, new HashMap<>());
			if(results != null && results.size() > 0) {
				deptTreeVOList = deptTreeService.getDeptTreeByDataResult(results);
				List<DeptTreeVO> finalDeptTreeVOList = deptTreeVOList;
				// Every row is also offered to deptTreeService as a major to attach, so one result
				// set supplies both departments and majors.
				results.forEach(major -> deptTreeService.appendMajorToDeptTree(major, finalDeptTreeVOList));
			}
		} catch (SQLException e) {
			throw new ServiceException(e.getMessage());
		}
		return deptTreeVOList;
	}

	@Override
	public List<YxzynjbjDTO> getDeptMajorList() {
		List<YxzynjbjDTO> deptMajorList = new ArrayList<>();
		// Reuses tree(), so only enabled majors whose department chain survives pruning are turned
		// into rows.
		List<DeptTreeVO> majorTree = this.tree();
		if(majorTree != null && !majorTree.isEmpty()) {
			generatorDeptMajor(deptMajorList, majorTree, majorTree);
		}
		return deptMajorList;
	}

	@Override
	@Transactional
	public boolean importExcel(List<MajorTemplate> list, BladeUser user) {
		if(list == null || list.isEmpty()) {
			return false;
		}
		//专业类型
		Map<String, String> majorTypeMap = DictCache.getValueKeyMap("major_type");
		// 培养层次
		Map<String, String> trainingLevelMap = DictCache.getValueKeyMap("training_level");
		// 专业学制
		Map<String, String> systemMap = DictCache.getValueKeyMap("system");

		// Holds the majorCode and id of every major of the tenant, enabled or not, so disabled
		// ones are matched too.
		Map<String, Long> majorCodeMap = new HashMap<>();
		List<Major> majorListDB = this.list(Wrappers.<Major>lambdaQuery().eq(Major::getTenantId, user.getTenantId()));
		if(CollectionUtil.isNotEmpty(majorListDB)){
			majorListDB.forEach(c -> majorCodeMap.put(c.getMajorCode(), c.getId()));
		}

		Map<String, Long> deptNameIdMap = new HashMap<>();
		List<Dept> deptList = deptExcelService.getDeptListByTenantId("1", user.getTenantId());
		if(deptList != null && deptList.size() >0) {
			// Maps department name to id; with duplicate names the last one read wins, and an
			// unknown name gives a null deptId.
			deptList.forEach(dept -> deptNameIdMap.put(dept.getDeptName(), dept.getId()));
			deptList.clear();
		}

		List<Major> needAddList = new ArrayList<>(list.size());
		List<Major> needUpdateList = new ArrayList<>(list.size());
		// majorCodeMap is read but not added to in this loop, so two new rows sharing a code both
		// go to the insert list.
		for (MajorTemplate majorTemplate : list) {
			Major entity = new Major();
			entity.setMajorCode(majorTemplate.getMajorCode());
			entity.setMajorName(majorTemplate.getMajorName());
			// Updated rows are also switched back to enabled.
			entity.setEnable("1");
			entity.setMajorShort(majorTemplate.getMajorShort());
			entity.setEducationName(majorTemplate.getEducationName());
			entity.setEducationCode(majorTemplate.getEducationCode());
			if(StrUtil.isNotBlank(majorTemplate.getMajorSystem())) {
				// Template text not found in the dictionary map leaves the field null.
				entity.setMajorSystem(systemMap.get(majorTemplate.getMajorSystem()));
			}
			if(StrUtil.isNotBlank(majorTemplate.getMajorLevel())) {
				entity.setMajorLevel(trainingLevelMap.get(majorTemplate.getMajorLevel()));
			}
			if(StrUtil.isNotBlank(majorTemplate.getMajorType())) {
				entity.setMajorType(majorTypeMap.get(majorTemplate.getMajorType()));
			}
			if(StrUtil.isNotBlank(majorTemplate.getSort())) {
				// A non-numeric sort throws NumberFormatException, which as a runtime exception
				// rolls the transaction back.
				entity.setSort(Integer.parseInt(majorTemplate.getSort()));
			}
			entity.setDeptId(deptNameIdMap.get(majorTemplate.getDeptName()));
			entity.setTenantId(user.getTenantId());

			if (majorCodeMap.containsKey(entity.getMajorCode())){
				entity.setId(majorCodeMap.get(entity.getMajorCode()));
				entity.setUpdateTime(new Date());
				entity.setUpdateUser(user.getUserId());
				needUpdateList.add(entity);
			} else {
				entity.setCreateTime(new Date());
				entity.setCreateUser(user.getUserId());
				entity.setUpdateTime(new Date());
				entity.setUpdateUser(user.getUserId());
				needAddList.add(entity);
			}
		}

		if(CollectionUtil.isNotEmpty(needAddList)){
			this.saveBatch(needAddList);
		}
		if(CollectionUtil.isNotEmpty(needUpdateList)){
			this.updateBatchById(needUpdateList);
		}

		return Boolean.TRUE;
	}

	@Override
	public List<MajorTemplate> getExcelImportHelp() {
		BladeUser currentUser = SecureUtil.getUser();
		if(currentUser == null) {
			return null;
		}
		//专业类型
		List<String> majorTypeList = DictCache.getValueList("major_type");
		// 培养层次
		List<String> trainingLevelList = DictCache.getValueList("training_level");
		// 专业学制
		List<String> systemList = DictCache.getValueList("system");

		List<String> deptNameList = new ArrayList<>();
		List<Dept> deptList = SysCache.getDeptList("1");
		if(deptList != null && deptList.size() >0) {
			deptList.forEach(dept -> deptNameList.add(dept.getDeptName()));
			deptList.clear();
		}

		int[] array = {majorTypeList.size(), trainingLevelList.size(), systemList.size(), deptNameList.size()};
		Arrays.sort(array);
		// Sorting only serves to find the longest list. Example: with 3 types, 2 levels, 4 terms
		// and 5 departments there are 5 rows, and the type cells of rows 4 and 5 stay empty.
		int max = array[array.length -1];
		List<MajorTemplate> list = new ArrayList<>(max);

		for(int i = 0; i < max; i++) {
			MajorTemplate template = new MajorTemplate();
			if(i == 0) {
				// The first row's code cell carries a hint that major codes must be unique.
				template.setMajorCode("专业代码唯一");
			}
			if(i < majorTypeList.size()) {
				template.setMajorType(majorTypeList.get(i));
			}
			if(i < trainingLevelList.size()) {
				template.setMajorLevel(trainingLevelList.get(i));
			}
			if(i < systemList.size()) {
				template.setMajorSystem(systemList.get(i));
			}
			if(i < deptNameList.size()) {
				template.setDeptName(deptNameList.get(i));
			}
			list.add(template);
		}
		return list;
	}

	/**
	 * Walks the tree depth-first and emits one row per major. Each major is paired with its parent
	 * node, which is looked up in the full tree passed as majorTree.
	 */
	private void generatorDeptMajor(List<YxzynjbjDTO> deptMajorList, List<DeptTreeVO> children, List<DeptTreeVO> majorTree) {
		children.forEach(treeVo -> {
			if("LEVEL_MAJOR".equals(treeVo.getLevel())) {
				YxzynjbjDTO yxzynjbjDTO = new YxzynjbjDTO();
				yxzynjbjDTO.setZyName(treeVo.getTitle());
				yxzynjbjDTO.setMajorCode(treeVo.getCode());
				yxzynjbjDTO.setMajorId(treeVo.getId());
				DeptTreeVO yxNode = deptTreeService.getNodeById(treeVo.getParentId(), null, majorTree);
				yxzynjbjDTO.setDeptName(yxNode.getTitle());
				yxzynjbjDTO.setDeptCode(yxNode.getCode());
				yxzynjbjDTO.setDeptId(yxNode.getId());
				deptMajorList.add(yxzynjbjDTO);
			} else {
				if(!"LEVEL_MAJOR".equals(treeVo.getLevel())) {
					if(treeVo.getChildren().size() > 0) {
						generatorDeptMajor(deptMajorList, treeVo.getChildren().stream().map(iNode -> (DeptTreeVO) iNode).collect(Collectors.toList()), majorTree);
					}
				}
			}
		});
	}
}

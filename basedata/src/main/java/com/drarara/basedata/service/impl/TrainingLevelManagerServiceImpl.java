/*
 * Serves training-level manager data by wrapping mapper queries. The paged search and the keyword
 * search turn non-blank search text into a SQL LIKE pattern before calling the mapper, and the
 * lookups by role alias or teacher id pass straight through. The department tree method maps Dept
 * rows into DeptTreeVO nodes.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.constant.DeptConstant;
import com.drarara.basedata.entity.TrainingLevelManager;
import com.drarara.basedata.mapper.TrainingLevelManagerMapper;
import com.drarara.basedata.service.ITrainingLevelManagerService;
import com.drarara.basedata.vo.TeacherVO;
import com.drarara.basedata.vo.TrainingLevelManagerVO;

import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.system.entity.Dept;
import org.springblade.system.vo.DeptTreeVO;
import org.springframework.stereotype.Service;

/**
 * 培养层次管理表 服务实现类
 */
@Service
@AllArgsConstructor
public class TrainingLevelManagerServiceImpl extends BasicServiceImpl<TrainingLevelManagerMapper, TrainingLevelManager> implements ITrainingLevelManagerService {

	@Override
	public IPage<TrainingLevelManagerVO> selectTrainingLevelManagerPage(IPage<TrainingLevelManagerVO> page, TrainingLevelManagerVO trainingLevelManager) {

		// Wraps the text for a contains match, e.g. "math" becomes "%math%"; blank text is left
		// unchanged. This changes the VO passed in by the caller.
		if (StrUtil.isNotBlank(trainingLevelManager.getQueryKey())){
			trainingLevelManager.setQueryKey("%"+trainingLevelManager.getQueryKey()+"%");
		}

		return page.setRecords(baseMapper.selectTrainingLevelManagerPage(page, trainingLevelManager));
	}


	@Override
	public List<TeacherVO> getListByKeyword(String keyword) {
		// Wraps the keyword the same way; a null or blank keyword reaches the mapper unchanged.
		if (StrUtil.isNotBlank(keyword)){
			keyword="%"+keyword+"%";
		}
		return baseMapper.getListByKeyword(keyword);
	}

	@Override
	public String getRoleIdByAlias(String trainingLevelManager) {
		return baseMapper.getRoleIdByAlias(trainingLevelManager);
	}

	@Override
	public boolean reaDel(Long teacherId) {
		return baseMapper.reaDel(teacherId);
	}

	@Override
	public TrainingLevelManagerVO getDetail(Long teacherId) {
		TrainingLevelManagerVO vo=baseMapper.getTrainingLevelManager(teacherId);

		return vo;
	}

	/**
	 * 机构树形
	 */
	@Override
	public List<DeptTreeVO> teachTree() {
		List<Dept> deptList = baseMapper.getDeptTree();
		return generatorDeptTree(deptList);
	}

	/**
	 * 数据转换(机构树形)
	 */
	private List<DeptTreeVO> generatorDeptTree(List<Dept> deptList) {
		// The list stays flat: each node keeps its parentId and children are not attached here.
		// The department id fills value, id and key, and every node gets LEVEL_DEPT.
		List<DeptTreeVO> deptTreeVOList = deptList.stream()
			.map(dept -> {
				DeptTreeVO deptTreeVO = new DeptTreeVO();
				deptTreeVO.setTitle(dept.getDeptName());
				deptTreeVO.setValue(dept.getId());
				deptTreeVO.setId(dept.getId());
				deptTreeVO.setKey(dept.getId());
				deptTreeVO.setCode(dept.getDeptCode());
				deptTreeVO.setClasses(dept.getClasses());
				deptTreeVO.setParentId(dept.getParentId());
				deptTreeVO.setLevel(DeptConstant.LEVEL_DEPT);
				return deptTreeVO;
			})
			.collect(Collectors.toList());

		return deptTreeVOList;
	}


}

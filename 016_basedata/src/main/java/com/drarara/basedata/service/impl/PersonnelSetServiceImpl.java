/*
 * Manages personnel sets, which are groups of teachers or students. Each group is stored as a set
 * row plus membership rows, and the membership rows are handled by the set-student service. Query
 * paths first pass the VO through covertQuery, then call the mapper with the converted conditions.
 * selectByCondition collects the ids of matching people and hands them to selectByIds. That method
 * either adds them to the set, creating the set row if it is absent, or removes them, depending on
 * selectType "1" or "0". removeSet runs reset before deleting the set row, and the import path
 * converts student numbers to ids and inserts only the ids that are not already members.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.PersonnelSet;
import com.drarara.basedata.entity.PersonnelSetStudent;
import com.drarara.basedata.excel.template.PersonnelSetTemplate;
import com.drarara.basedata.mapper.PersonnelSetMapper;
import com.drarara.basedata.service.IPersonnelSetService;
import com.drarara.basedata.service.IPersonnelSetStudentService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.service.ITeacherService;
import com.drarara.basedata.vo.PersonnelSetVO;
import com.drarara.basedata.vo.PersonnelVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.SysCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PersonnelSetServiceImpl extends BasicServiceImpl<PersonnelSetMapper, PersonnelSet> implements IPersonnelSetService {
	/**
	 * Reads and writes the membership rows that link a set id to person ids; set once in the
	 * constructor.
	 */
	private IPersonnelSetStudentService personnelSetStudentService;
	private IStudentService           studentService;
	private ITeacherService teacherService;

	/** 教工 */
	private static final String SET_TYPE_TEA = "tea";
	/** 学生 */
	private static final String SET_TYPE_STU = "stu";

	/**
	 * 获取教师
	 * @param page 分页对象
	 * @param personnelSet 人员集合对象
	 * @return 教工 分页数据
	 */
	@Override
	public IPage<PersonnelVO> getTeacherPage(IPage<PersonnelVO> page, PersonnelSetVO personnelSet) {
		// covertQuery changes the passed VO in place and returns that same object, so the caller's
		// VO also carries the converted query key afterwards.
		personnelSet = covertQuery(personnelSet);
		List<PersonnelVO> resList = baseMapper.getTeacherPage(page, personnelSet);
		return page.setRecords(resList);
	}

	/**
	 * 获取学生
	 * @param page 分页条件
	 * @param personnelSet 集合对象
	 * @return 学生 分页数据
	 */
	@Override
	public IPage<PersonnelVO> getStudentPage(IPage<PersonnelVO> page, PersonnelSetVO personnelSet) {
		personnelSet = covertQuery(personnelSet);
		List<PersonnelVO> resList = baseMapper.getStudentPage(page, personnelSet);
		return page.setRecords(resList);
	}

	/**
	 * 转化查询条件
	 * @param personnelSet
	 */
	private PersonnelSetVO covertQuery(PersonnelSetVO personnelSet) {
		// Turns the search key into a LIKE pattern, e.g. "li" becomes "%li%"; a blank key is left
		// as it is.
		if (StrUtil.isNotBlank(personnelSet.getQueryKey())) {
			personnelSet.setQueryKey("%" + personnelSet.getQueryKey() + "%");
		}
		if (CollUtil.isNotEmpty(personnelSet.getDeptIdList())) {
			// Builds a quoted, parenthesized id list for the mapper, e.g. [3, 7] becomes "('3',
			// '7')". Backslashes and single quotes inside a value are doubled, so a value a'b is
			// written as 'a''b'.
			String deptIds = personnelSet.getDeptIdList().stream()
				.map(deptId -> String.valueOf(deptId).replace("\\", "\\\\").replace("'", "''"))
				.collect(Collectors.joining("', '"));
			deptIds = StrUtil.format("('{}')", deptIds);
			personnelSet.setDeptIds(deptIds);
		}
		if (CollUtil.isNotEmpty(personnelSet.getRoleList())) {
			// Each role alias is mapped through SysCache to its role id and wrapped as a "%<id>%"
			// pattern.
			List<String> roleList = personnelSet.getRoleList().stream().map(role ->
				StrUtil.format("%{}%",SysCache.getRoleIdByAlias(role))
			).collect(Collectors.toList());
			personnelSet.setRoleIdList(roleList);
		}
		return personnelSet;
	}

	/**
	 * 删除集合
	 * @param setId
	 * @return
	 */
	@Override
	@Transactional
	public R removeSet(Long setId) {
		// Members are removed first, and the set row is deleted only if reset reports success. A
		// set that exists but has no members is reset successfully too.
		R res = this.reset(setId);
		if (res.isSuccess()) {
			return R.status(this.removeById(setId));
		}
		return res;
	}

	/**
	 * 重置集合
	 * @param setId
	 * @return
	 */
	@Override
	public R reset(Long setId) {
		PersonnelSet set = this.getById(setId);
		// A missing set is reported as a failure, so removeSet then leaves its row alone.
		if (set==null) {
			return R.fail("指定集合不存在");
		}
		// The MyBatis-Plus remove returns false when no row matched, so its result is not used: an
		// empty set is reset successfully.
		personnelSetStudentService.remove(
			Wrappers.<PersonnelSetStudent>lambdaQuery().eq(PersonnelSetStudent::getSetId, setId));
		return R.status(true);
	}

	/**
	 * 按条件筛选学生或教工
	 * @param personnelSet 人员集合创建参数
	 * @return
	 */
	@Transactional
	@Override
	public R selectByCondition(PersonnelSetVO personnelSet) {
		personnelSet = covertQuery(personnelSet);
		// The flag is the inverse of selectType: "1" gives "0", and any other value, including
		// null, gives "1". It is passed to the mapper together with the converted conditions.
		String isSelect = "1".equals(personnelSet.getSelectType()) ? "0" : "1";
		personnelSet.setIsSelect(isSelect);
		List<PersonnelVO>  resList = new ArrayList<>();

		// A setType other than "tea" or "stu" leaves the list empty, which ends in the failure
		// response below.
		if (SET_TYPE_TEA.equals(personnelSet.getSetType())) {
			// 按条件获取教工
			resList = baseMapper.getTeacherList(personnelSet);
		} else if (SET_TYPE_STU.equals(personnelSet.getSetType())) {
			// 按条件获取学生 排除已经被预排指定的学生
			int count = baseMapper.checkPresortBatch(personnelSet.getId());
			// A non-zero count of presort batches for this set id switches to freeStudentList in
			// place of the plain student query.
			if (count>0) {
				// 已被预排指定
				resList = baseMapper.freeStudentList(personnelSet);
			} else {
				resList = baseMapper.getStudentList(personnelSet);
			}
		}
		// 得到人员id
		List<Long> idList = resList.stream().map(personnel ->
				personnel.getId()
			).collect(Collectors.toList());
		// No matches returns a failure before any membership row is touched.
		if (CollUtil.isEmpty(idList)) {
			return R.fail("无符合指定条件人员信息");
		}
		personnelSet.setPersonnelIdList(idList);
		// selectType is only checked inside selectByIds, so an invalid value is rejected after the
		// condition queries have already run.
		return selectByIds(personnelSet);
	}

	/**
	 * 根据Id选择
	 * @param personnelSet 人员集
	 * @return 根据Id选择 根据id选择结果
	 */
	@Override
	@Transactional
	public R selectByIds(PersonnelSetVO personnelSet) {
		if ("1".equals(personnelSet.getSelectType())) {
			return select(personnelSet);
		} else  if ("0".equals(personnelSet.getSelectType())) {
			// 非选中 需要判断下集合id
			Assert.notNull(personnelSet.getId(), "集合id不能为空");
			return deselect(personnelSet);
		}
		// Any selectType other than "1" or "0", null included, ends here.
		return R.fail("是否选择参数不合法");
	}



	/**
	 * 选择
	 * @param set 人员集
	 * @return 选择 选择结果
	 */
	private R select(PersonnelSetVO set) {
		// 检查当前集合是否存在
		PersonnelSet setEntity = this.getById(set.getId());
		// When no row has this id, the VO itself is saved as the set row. The members are then
		// linked under set.getId(), and that id is returned as a string.
		if (setEntity==null) {
			this.save(set);
		}
		personnelSetStudentService.saveByList(set.getId(), set.getPersonnelIdList());
		return R.data(set.getId().toString());
	}

	/**
	 * 取消选择
	 * @param set 人员集
	 * @return 取消选择 取消选择结果
	 */
	private R deselect(PersonnelSetVO set) {
		// Deletion is limited to the given ids within this set, and the set row's existence is not
		// checked.
		personnelSetStudentService.removeByList(set.getId(), set.getPersonnelIdList());
		return R.data(set.getId().toString());
	}

	/**
	 * 获取人员数量
	 * @param setId
	 * @return
	 */
	@Override
	public R<Long> getCntBySetId(Long setId) {
		PersonnelSet set = this.getById(setId);
		// An unknown set id yields a count of 0 instead of a failure.
		if (set==null) {
			return R.data(0L);
		}
		Long cnt = personnelSetStudentService.count(
			Wrappers.<PersonnelSetStudent>lambdaQuery().eq(PersonnelSetStudent::getSetId, set.getId())
		);
		return R.data(cnt);
	}

	@Override
	public boolean importPersonnelSet(List<PersonnelSetTemplate> successList ,BladeUser user,Long setId) {
		// A null or empty import writes nothing and returns false.
		if (successList==null || successList.isEmpty()) {
			return false;
		}
		List<PersonnelSetStudent> list = personnelSetStudentService.list(Wrappers.<PersonnelSetStudent>lambdaQuery().eq(PersonnelSetStudent::getSetId, setId));
		Set<Long> exists = new HashSet<>();
		Set<Long> needInsert = new HashSet<>();
		list.forEach(relation->{
			exists.add(relation.getStudentId());
		});
		successList.forEach(personnelSetTemplate -> {
			String studentNo = personnelSetTemplate.getStudentNo();
			// One mapper lookup runs per template row, and repeated numbers collapse into one id
			// because needInsert is a set.
			Long id = baseMapper.selectIdByNo(studentNo);
			needInsert.add(id);
		});
		// Keeps only ids not yet in the set: with existing {1, 2} and imported {2, 3}, only 3 is
		// inserted.
		needInsert.removeAll(exists);
		exists.clear();
		List<PersonnelSetStudent> personnelSetStudents = new ArrayList<>();
		if (needInsert.size()>0) {
			// Every new row gets the same set id and importing user, a fresh creation time, and is
			// written in one saveBatch call.
			needInsert.forEach(id->{
				PersonnelSetStudent personnelSetStudent = new PersonnelSetStudent();
				personnelSetStudent.setStudentId(id);
				personnelSetStudent.setCreateTime(new Date());
				personnelSetStudent.setSetId(setId);
				personnelSetStudent.setCreateUser(user.getUserId());
				personnelSetStudents.add(personnelSetStudent);
			});
			personnelSetStudentService.saveBatch(personnelSetStudents);
		}
		// Returns true even when every imported person was already a member.
		return true;
	}

	@Override
	public List<PersonnelSetTemplate> getExcelImportHelp() {
		// The help sheet holds one row whose student number column carries the instruction text.
		PersonnelSetTemplate personnelSetTemplate = new PersonnelSetTemplate();
		personnelSetTemplate.setStudentNo("学号/教工号唯一");
		List<PersonnelSetTemplate> list = new ArrayList<>();
		list.add(personnelSetTemplate);
		return list;
	}

	/**
	 * 依赖注入
	 * @param personnelSetStudentService
	 * @param studentService
	 * @param teacherService
	 */
	public PersonnelSetServiceImpl(final IPersonnelSetStudentService personnelSetStudentService, final IStudentService studentService,
								   final ITeacherService teacherService) {
		this.personnelSetStudentService = personnelSetStudentService;
		this.studentService = studentService;
		this.teacherService = teacherService;
	}
}

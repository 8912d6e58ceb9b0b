/*
 * Manages personnel sets, each either a teacher set ("tea") or a student set ("stu"), whose
 * members are kept in separate teacher and student link tables reached through two injected
 * services. Page and condition queries first pass the caller's VO through covertQuery, which
 * rewrites its search fields in place into LIKE patterns and a quoted list string before the
 * mapper runs. selectByCondition finds the matching personnel ids and hands them to selectByIds,
 * which adds them to a set or removes them from it depending on selectType. reset clears a set's
 * members, and removeSet calls reset first and deletes the set row only when reset succeeds.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.PersonnelSet;
import com.drarara.basedata.entity.PersonnelSetStudent;
import com.drarara.basedata.entity.PersonnelSetTeacher;
import com.drarara.basedata.mapper.PersonnelSetMapper;
import com.drarara.basedata.service.IPersonnelSetService;
import com.drarara.basedata.service.IPersonnelSetStudentService;
import com.drarara.basedata.service.IPersonnelSetTeacherService;
import com.drarara.basedata.vo.PersonnelSetVO;
import com.drarara.basedata.vo.PersonnelVO;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.SysCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 服务实现类
 *
 * @Description: PersonnelSet 服务实现类
 */
@Service
@AllArgsConstructor
public class PersonnelSetServiceImpl extends BasicServiceImpl<PersonnelSetMapper, PersonnelSet> implements IPersonnelSetService {

	private IPersonnelSetTeacherService personnelSetTeacherService;
	private IPersonnelSetStudentService personnelSetStudentService;

	/**
	 * Set type codes compared against setType; any other value matches neither branch, so member
	 * operations do nothing for that set.
	 */
	private static final String SET_TYPE_TEA = "tea";
	private static final String SET_TYPE_STU = "stu";

	@Override
	public IPage<PersonnelVO> getTeacherPage(IPage<PersonnelVO> page,PersonnelSetVO personnelSet) {
		// covertQuery sets fields on the passed VO and returns the same object, so the caller's VO
		// carries the rewritten patterns afterwards.
		personnelSet = covertQuery(personnelSet);
		// The mapper receives page for paging and returns the rows of the current page, which are
		// then set as the page's records.
		List<PersonnelVO> resList = baseMapper.getTeacherPage(page,personnelSet);
		return page.setRecords(resList);
	}

	@Override
	public IPage<PersonnelVO> getStudentPage(IPage<PersonnelVO> page,PersonnelSetVO personnelSet) {
		personnelSet = covertQuery(personnelSet);
		List<PersonnelVO> resList = baseMapper.getStudentPage(page,personnelSet);
		return page.setRecords(resList);
	}

	/**
	 * Rewrites filter fields in place: a non-blank queryKey becomes %key% for a LIKE match,
	 * deptIdList becomes one quoted list string in deptIds, and each role alias becomes %roleId%
	 * through SysCache. Blank keys and empty or null lists leave the matching fields untouched.
	 */
	private PersonnelSetVO covertQuery(PersonnelSetVO personnelSet){
		if (StrUtil.isNotBlank(personnelSet.getQueryKey())) {
			personnelSet.setQueryKey("%" + personnelSet.getQueryKey() + "%");
		}

		if(CollUtil.isNotEmpty(personnelSet.getDeptIdList())){
			// Each id is escaped, then joined with "', '" and wrapped in "('...')"; ids 10 and 20
			// give ('10', '20'), a string shaped as a quoted SQL IN list.
			String deptIds = personnelSet.getDeptIdList().stream()
				.map(deptId -> quoteLiteral(String.valueOf(deptId)))
				.collect(Collectors.joining("', '"));
			deptIds = StrUtil.format("('{}')",deptIds);
			personnelSet.setDeptIds(deptIds);
		}
		if(CollUtil.isNotEmpty(personnelSet.getRoleList())){
			List<String> roleList = personnelSet.getRoleList().stream().map(role -> {
				return StrUtil.format("%{}%", SysCache.getRoleIdByAlias(role));
			}).collect(Collectors.toList());
			personnelSet.setRoleIdList(roleList);
		}

		return personnelSet;
	}

	/**
	 * Doubles each backslash and each single quote, so for O'Brien it returns O''Brien, keeping
	 * the value inside its single-quoted literal.
	 */
	private static String quoteLiteral(String value) {
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	@Override
	@Transactional
	public R removeSet(Long setId) {

		// Runs inside this method's transaction, so member deletion and set deletion commit or
		// roll back together; a failed reset, such as a missing set, is returned as is and the set
		// row is kept.
		R res = reset(setId);
        if(res.isSuccess()){
            return R.status(removeById(setId));
        }else {
            return res;
        }
	}

	@Override
	public R reset(Long setId) {
		PersonnelSet set = getById(setId);
		if(set == null){
			return R.fail("指定集合不存在");
		}

		// Success only means the type was tea or stu; the number of removed rows is not checked,
		// so an already empty set succeeds, while an unknown type gives status false.
		boolean res = false;
		if(SET_TYPE_TEA.equals(set.getSetType())){
            personnelSetTeacherService.remove(Wrappers.<PersonnelSetTeacher>lambdaQuery().eq(PersonnelSetTeacher::getSetId,setId));
            res = true;
		}else if(SET_TYPE_STU.equals(set.getSetType())){
            personnelSetStudentService.remove(Wrappers.<PersonnelSetStudent>lambdaQuery().eq(PersonnelSetStudent::getSetId,setId));
            res = true;
		}

		return R.status(res);
	}

	@Override
	@Transactional
	public R selectByCondition(PersonnelSetVO personnelSet) {
		personnelSet = covertQuery(personnelSet);

		// Inverts selectType: selecting ("1") sets isSelect to "0", and any other value sets it to
		// "1", a flag handed to the mapper list queries.
		String isSelect = "1".equals(personnelSet.getSelectType()) ? "0" : "1";
		personnelSet.setIsSelect(isSelect);

		List<PersonnelVO> resList = new ArrayList<PersonnelVO>();

		if(SET_TYPE_TEA.equals(personnelSet.getSetType())){
			resList = baseMapper.getTeacherList(personnelSet);
		}else if(SET_TYPE_STU.equals(personnelSet.getSetType())){
            resList = baseMapper.getStudentList(personnelSet);
		}

		List<Long> idList = resList.stream().map(personnel -> {
			return personnel.getId();
		}).collect(Collectors.toList());

		// An empty match fails here, before any set is created or changed.
		if(CollUtil.isEmpty(idList)){
			return R.fail("无符合指定条件人员信息");
		}else {
			personnelSet.setPersonnelIdList(idList);
		}

		return selectByIds(personnelSet);
	}

	@Override
	@Transactional
	public R selectByIds(PersonnelSetVO personnelSet) {

        // selectType "1" adds the ids, "0" removes them and needs a set id (hutool's Assert throws
        // IllegalArgumentException when it is null), and any other value fails.
        if("1".equals(personnelSet.getSelectType())){
            return select(personnelSet);
        }else if("0".equals(personnelSet.getSelectType())){
            Assert.notNull(personnelSet.getId(),"集合id不能为空");
            return deselect(personnelSet);
        }else{
            return R.fail("是否选择参数不合法");
        }

	}

	private R select(PersonnelSetVO set) {
		// A set not found by id is saved from the VO itself before members are added, so the first
		// selection creates the set; the result is the id read from the VO, as a string.
		PersonnelSet setEntity = getById(set.getId());
		if(setEntity == null){
			//新建
			save(set);
		}
		if(SET_TYPE_TEA.equals(set.getSetType())){
            personnelSetTeacherService.saveByList(set.getId(),set.getPersonnelIdList());
        }else if(SET_TYPE_STU.equals(set.getSetType())){
            personnelSetStudentService.saveByList(set.getId(),set.getPersonnelIdList());
        }
		return R.data(set.getId().toString());
	}

	private R deselect(PersonnelSetVO set){
		// No lookup checks that the set exists; removal is delegated by type, and an unknown type
		// removes nothing yet still returns the id.
		if(SET_TYPE_TEA.equals(set.getSetType())){
			personnelSetTeacherService.removeByList(set.getId(),set.getPersonnelIdList());
		}else if(SET_TYPE_STU.equals(set.getSetType())){
			personnelSetStudentService.removeByList(set.getId(),set.getPersonnelIdList());
		}
		return R.data(set.getId().toString());
	}

    @Override
    public R<Integer> getCntBySetId(Long setId) {
        PersonnelSet set = getById(setId);
        if(set == null){
            return R.fail("指定集合不存在");
        }
        // Stays 0 for a set whose type is neither tea nor stu.
        Integer cnt = 0;
        if(SET_TYPE_TEA.equals(set.getSetType())){
            cnt = personnelSetTeacherService.count(Wrappers.<PersonnelSetTeacher>lambdaQuery().eq(PersonnelSetTeacher::getSetId,set.getId()));
        }else if(SET_TYPE_STU.equals(set.getSetType())){
            cnt = personnelSetStudentService.count(Wrappers.<PersonnelSetStudent>lambdaQuery().eq(PersonnelSetStudent::getSetId,set.getId()));
        }
        return R.data(cnt);
    }
}

/*
 * Maintains the membership rows that pair a set id with a person id stored in the studentId
 * column. saveByList inserts a pair only when no row with that set and person exists, with one
 * count query per id. removeByList deletes the given ids for one set in chunks. Both methods
 * always return true.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.entity.PersonnelSetStudent;
import com.drarara.basedata.mapper.PersonnelSetStudentMapper;
import com.drarara.basedata.service.IPersonnelSetStudentService;

import java.util.ArrayList;
import java.util.List;

import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.stereotype.Service;

@Service
public class PersonnelSetStudentServiceImpl extends ServiceImpl<PersonnelSetStudentMapper, PersonnelSetStudent>
		implements IPersonnelSetStudentService {

	/**
	 * 新增list
	 * @param setId
	 * @param personnelIdList
	 * @return
	 */
	@Override
	public boolean saveByList(Long setId, List<Long> personnelIdList) {
		// Each id costs one count query and, when the pair is new, one insert, so existing pairs
		// are skipped silently.
		personnelIdList.stream().forEach(teacherId -> {
			long cnt = this.count(
				Wrappers.<PersonnelSetStudent>lambdaQuery()
					.eq(PersonnelSetStudent::getSetId, setId)
					.eq(PersonnelSetStudent::getStudentId, teacherId)
			);
			if (cnt<1) {
				PersonnelSetStudent student = new PersonnelSetStudent();
				student.setSetId(setId);
				student.setStudentId(teacherId);
				// The creator is taken from the current security context, not passed in by the
				// caller.
				student.setCreateUser(SecureUtil.getUserId());
				student.setCreateTime(DateUtil.now());
				this.save(student);
			}
		});
		return true;
	}

	/**
	 * 按id批量删除
	 * @param setId
	 * @param personnelIdList
	 * @return
	 */
	@Override
	public boolean removeByList(Long setId, List<Long> personnelIdList) {
		//删除时为避免下面wrapper过长，我们分组删除
		List<Long> needDelList=new ArrayList<>();
		personnelIdList.stream().forEach(teacherId -> {
			needDelList.add(teacherId);
			//每500个删除一次
			if (needDelList.size()>=500) {
				this.remove(Wrappers.<PersonnelSetStudent>lambdaQuery()
					.eq(PersonnelSetStudent::getSetId, setId)
					.in(PersonnelSetStudent::getStudentId, needDelList));
				needDelList.clear();
			}
		});
		// Flushes the remainder left after the last full chunk; an empty input list runs no
		// delete.
		if (needDelList.size()>0) {
			this.remove(Wrappers.<PersonnelSetStudent>lambdaQuery()
				.eq(PersonnelSetStudent::getSetId, setId)
				.in(PersonnelSetStudent::getStudentId, needDelList));
			needDelList.clear();
		}
		return true;
	}
}

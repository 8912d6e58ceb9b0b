/*
 * Stores and reads a student's family members and keeps a per-student cache entry in step with
 * writes. Batch saves and deletes both clear the cache key built from the student id. Reads
 * compute each member's age from the ID card on the fly.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.StudentFamily;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import com.drarara.basedata.mapper.StudentFamilyMapper;
import com.drarara.basedata.service.IStudentFamilyService;
import com.drarara.basedata.vo.StudentFamilyVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 学生家庭成员信息 服务实现类
 */
@Service
public class StudentFamilyServiceImpl extends BasicServiceImpl<StudentFamilyMapper, StudentFamily> implements IStudentFamilyService {
	@Override
	public IPage<StudentFamilyVO> selectStudentFamilyPage(IPage<StudentFamilyVO> page, StudentFamilyVO studentFamily) {
		return page.setRecords(baseMapper.selectStudentFamilyPage(page, studentFamily));
	}

	@Override
	public boolean saveBatchStudentFamily(List<StudentFamily> list) {
		// The student id is appended to this key for each student, as in deleteByStudentId.
		String redisKey = "basedata:student".concat("::").concat("studentFamily:id:");
		// The save runs first, and then the cache entry is cleared once per distinct student in
		// the list.
		boolean saved = this.saveBatch(list);
		list.stream().map(StudentFamily::getStudentId).distinct()
			.forEach(studentId -> RedisCacheUtils.clearOne(redisKey.concat(studentId + "")));
		return saved;
	}

	@Override
	public List<StudentFamily> selectStudentFamilyList(Long studentId) {
		// Returns every family row for the student. An empty list comes back as-is.
		List<StudentFamily> studentFamilyList = this.list(Wrappers.<StudentFamily>lambdaQuery()
			.eq(StudentFamily::getStudentId, studentId));
		studentFamilyList.forEach(family -> {
			// Age is derived only when the ID type is "1" and the card has at least 15 characters.
			// It is set on the returned objects and is not saved.
			if (StrUtil.equals("1", family.getIdType())
				&& StrUtil.isNotBlank(family.getIdCard()) && family.getIdCard().length() >= 15) {
				// 通过身份证号计算年龄
				family.setAge(IdcardUtil.getAgeByIdCard(family.getIdCard()));
			}
		});
		return studentFamilyList;
	}

	@Override
	public boolean deleteByStudentId(Long studentId){
		String redisKey = "basedata:student"
			.concat("::")
			.concat("studentFamily:id:")
			.concat(studentId + "");
		// The cache is cleared before the delete, and this happens even when the student has no
		// family rows.
		RedisCacheUtils.clearOne(redisKey);
		// Returns true only when at least one row was removed.
		return baseMapper.delete(Wrappers.<StudentFamily>lambdaQuery()
			.eq(StudentFamily::getStudentId,studentId)) > 0;
	}
}

/*
 * Reads and writes student extension records whose id is taken from the student DTO. Paged queries
 * turn the search key into a LIKE pattern before the mapper call. Each save with an id first drops
 * that id's cached entry and then calls the inherited saveOrUpdate. The DTO path first builds the
 * entity, setting create or update audit fields depending on whether a row already exists.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.StudentExpand;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import com.drarara.basedata.mapper.StudentExpandMapper;
import com.drarara.basedata.service.IStudentExpandService;
import com.drarara.basedata.vo.StudentExpandVO;

import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.stereotype.Service;

/**
 * 学生拓展信息表 服务实现类
 *
 */
@Service
public class StudentExpandServiceImpl extends ServiceImpl<StudentExpandMapper, StudentExpand> implements IStudentExpandService {

	@Override
	public IPage<StudentExpandVO> selectStudentExpandPage(IPage<StudentExpandVO> page, StudentExpandVO studentExpand) {
		// A non-blank key is wrapped in percent signs, for example abc becomes %abc%, so it
		// matches anywhere; this changes the caller's object.
		if(StrUtil.isNotBlank(studentExpand.getQueryKey())){
			studentExpand.setQueryKey("%"+studentExpand.getQueryKey()+"%");
		}
		return page.setRecords(baseMapper.selectStudentExpandPage(page, studentExpand));
	}

	@Override
	public boolean saveOrUpdateStudentExpand(StudentDTO studentDTO) {
		StudentExpand studentExpand = convertToStudentExpand(studentDTO);
		return saveOrUpdateStudentExpand(studentExpand);
	}

	@Override
	public boolean saveOrUpdateStudentExpand(StudentExpand studentExpand) {
		// Without an id there is no cache key or row to target, so nothing is cleared or saved.
		if(studentExpand.getId()==null){
			return false;
		}
		String redisKey = CacheConstant.STUDENT_ALL_CACHE.concat(CacheConstant.KEY_SEPARATOR).concat(CacheConstant.STUDENT_EXPAND_ID).concat(studentExpand.getId()+"");
		// The cached entry is removed before the write so later reads do not get the old copy.
		RedisCacheUtils.clearOne(redisKey);

		return saveOrUpdate(studentExpand);
	}

	private StudentExpand convertToStudentExpand(StudentDTO studentDTO) {
		StudentExpand studentExpand = new StudentExpand();
		studentExpand.setId(studentDTO.getId());

		// 获取 studentExpand 对象，检查是否存在
		StudentExpand byId = getById(studentExpand.getId());
		// With no existing row the save inserts, so the create fields are set; otherwise the
		// update fields are.
		if (byId == null) {
			studentExpand.setCreateUser(AuthUtil.getUserId());
			studentExpand.setCreateTime(DateUtil.now());

		} else {
			studentExpand.setUpdateUser(AuthUtil.getUserId());
			studentExpand.setUpdateTime(DateUtil.now());
		}

		// 设置 studentDTO 中的属性
		studentExpand.setCommissionedCompany(studentDTO.getCommissionedCompany());
		studentExpand.setCourseCatalogue(studentDTO.getCourseCatalogue());
		studentExpand.setStudyMode(studentDTO.getStudyMode());
		studentExpand.setTrainingMode(studentDTO.getTrainingMode());
		studentExpand.setWorkPlanDirection(studentDTO.getWorkPlanDirection());
		studentExpand.setLeagueSchoolTraining(studentDTO.getLeagueSchoolTraining());
		// Only the id, the audit pair, these six fields and isDeleted are set; the rest stay null.
		studentExpand.setIsDeleted(0);
		return studentExpand;
	}
}

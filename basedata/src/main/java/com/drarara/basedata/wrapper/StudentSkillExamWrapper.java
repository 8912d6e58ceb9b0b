/*
 * Converts a student skill-exam entity to its view object, copying matching properties and then
 * filling in a readable skill type name looked up from the business dictionary cache.
 */
package com.drarara.basedata.wrapper;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.entity.StudentSkillExam;
import com.drarara.basedata.vo.StudentSkillExamVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.system.cache.DictBizCache;

/**
 * 学生技能考级 包装类,返回视图层所需的字段
 *
 */
public class StudentSkillExamWrapper extends BaseEntityWrapper<StudentSkillExam, StudentSkillExamVO>  {

	public static StudentSkillExamWrapper build() {
		return new StudentSkillExamWrapper();
 	}

	@Override
	public StudentSkillExamVO entityVO(StudentSkillExam studentSkillExam) {
		StudentSkillExamVO studentSkillExamVO = Objects.requireNonNull(BeanUtil.copy(studentSkillExam, StudentSkillExamVO.class));
		// Only non-blank codes are looked up in the skill_exam_type dictionary; a null, empty or
		// whitespace-only skill type leaves skillTypeName as the copy left it.
		if(StrUtil.isNotBlank(studentSkillExamVO.getSkillType())){
			studentSkillExamVO.setSkillTypeName(DictBizCache.getValue("skill_exam_type", studentSkillExamVO.getSkillType()));
		}

		return studentSkillExamVO;
	}


}

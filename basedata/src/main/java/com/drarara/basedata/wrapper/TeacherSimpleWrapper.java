/*
 * Builds a reduced teacher view from a Teacher entity: a bean copy into TeacherSimpleVO plus the
 * department name and the position label from the jzgzw dictionary.
 */
package com.drarara.basedata.wrapper;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.vo.TeacherSimpleVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;

/**
 * 教师简要信息包装类,返回视图层所需的字段
 */
public class TeacherSimpleWrapper extends BaseEntityWrapper<Teacher, TeacherSimpleVO> {

	@Override
	public TeacherSimpleVO entityVO(Teacher entity) {
		TeacherSimpleVO teacherVO = Objects.requireNonNull(BeanUtil.copy(entity, TeacherSimpleVO.class));
		//部门名称设置
		if(entity.getDeptId()!=null) {
			teacherVO.setDeptName(SysCache.getDeptName(entity.getDeptId()));
		}
		//岗位名称设置
		if(StrUtil.isNotBlank(entity.getCurrentPosition())){
			teacherVO.setCurrentPositionName(DictCache.getValue("jzgzw",entity.getCurrentPosition()));
		}
		return teacherVO;
	}

	/**
	 * Declared after entityVO but used like the other wrappers' build, returning a new instance on
	 * each call.
	 */
	public static TeacherSimpleWrapper build() {
		return new TeacherSimpleWrapper();
	}

}

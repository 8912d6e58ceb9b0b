/*
 * Builds a class view object by copying the entity and adding values looked up in BaseCache: major
 * name, an optional direction name, the student count as text, and teacher and instructor names,
 * with the last three keyed by the class's own id.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.vo.ClassVO;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;

/**
 * 班级视图包装类
 *
 */
public class ClassWrapper extends BaseEntityWrapper<com.drarara.basedata.entity.Class, ClassVO>  {

	@Override
	public ClassVO entityVO(com.drarara.basedata.entity.Class entity) {
		ClassVO classVO = BeanUtil.copy(entity, ClassVO.class);

		classVO.setMajorName(BaseCache.getMajorName(entity.getMajorId()));
		// 设置专业方向名称
		if(Func.notNull(entity.getMajorDirectionId())){
			// Looked up only when a direction id exists; otherwise directionName keeps the copied
			// value.
			classVO.setDirectionName(BaseCache.getMajordirectionName(entity.getMajorDirectionId()));
		}
		// 设置学生数量
		classVO.setClassStudentNum(BaseCache.getStudentNumByClassId(entity.getId())+"");
		// 设置教师姓名
		classVO.setTeacherName(BaseCache.getTeacherName(entity.getId()));

		// 设置指导教师姓名
		classVO.setInstructorName(BaseCache.getInstructorNames(entity.getId()));

		return classVO;
	}

	public static ClassWrapper build() {
		return new ClassWrapper();
 	}

}

/*
 * Builds a class view object: matching properties are copied, then BaseCache fills major and
 * direction names, student count, teacher and instructor names, and a disabled flag.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.vo.ClassVO;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;

public class ClassWrapper extends BaseEntityWrapper<com.drarara.basedata.entity.Class, ClassVO> {

	@Override
	public ClassVO entityVO(com.drarara.basedata.entity.Class entity) {
		ClassVO classVO = BeanUtil.copy(entity, ClassVO.class);
		classVO.setMajorName(BaseCache.getMajorName(entity.getMajorId()));
		// The direction name is looked up only when a direction id is present; otherwise it stays
		// unset.
		if(Func.notNull(entity.getMajorDirectionId())){
			classVO.setDirectionName(BaseCache.getMajordirectionName(entity.getMajorDirectionId()));
		}
		classVO.setClassStudentNum(BaseCache.getStudentNumByClassId(entity.getId()) + "");
		classVO.setTeacherName(BaseCache.getTeacherName(entity.getId()));
		classVO.setInstructorName(BaseCache.getInstructorNames(entity.getId()));
		//班级信息禁用开关赋值
		if("0".equals(entity.getEnable())){
			classVO.setDisabled(true);
		}else{
			classVO.setDisabled(false);
		}
		return classVO;
	}

	public static ClassWrapper build(){ return new ClassWrapper();}
}

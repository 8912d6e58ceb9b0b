/*
 * Builds class view objects by copying the entity and then adding lookups from the caches: major,
 * department and direction names, and the student count. It also turns the enable flag into the
 * front end's disabled flag.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.constant.CommonConstants;
import com.drarara.basedata.vo.ClassVO;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;

/**
 * 班级表包装类,返回视图层所需的字段
 *
 *
 */
public class ClassWrapper extends BaseEntityWrapper<com.drarara.basedata.entity.Class, ClassVO> {

	@Override
	public ClassVO entityVO(com.drarara.basedata.entity.Class entity) {
		ClassVO classVO = BeanUtil.copy(entity, ClassVO.class);

		//根据业务主键的值来设置字段值
		classVO.setMajorName(BaseCache.getMajorName(entity.getMajorId()));
		classVO.setDeptName(SysCache.getDeptName(entity.getDeptId()));
		// The direction name is looked up only when a direction id is set; otherwise it stays
		// unset.
		if (Func.notNull(entity.getMajorDirectionId())) {
			classVO.setDirectionName(BaseCache.getMajordirectionName(entity.getMajorDirectionId()));
		}
		// Concatenating with "" stores the student count as text.
		classVO.setClassStudentNum(BaseCache.getStudentNumByClassId(entity.getId()) + "");

		//将班级表的数值来设置前端禁用的字段值
		if (CommonConstants.ENABLE_FALSE.equals(entity.getEnable())) {
			// Disabled is true only when enable equals ENABLE_FALSE. Any other value, null
			// included, gives false, because equals is called on the constant.
			classVO.setDisabled(true);
		} else {
			classVO.setDisabled(false);
		}

		return classVO;
	}



	public static ClassWrapper build() {
		return new ClassWrapper();
	}


}

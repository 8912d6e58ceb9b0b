/*
 * Converts a TeacherScientific entity into its VO by bean copy, then adds the project level label
 * from the scientific_project_level dictionary.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.TeacherScientific;
import com.drarara.basedata.vo.TeacherScientificVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictCache;

/**
 * 科研项目包装类,返回视图层所需的字段
 *
 */
public class TeacherScientificWrapper extends BaseEntityWrapper<TeacherScientific, TeacherScientificVO>  {

	public static TeacherScientificWrapper build() {
		return new TeacherScientificWrapper();
	}

	@Override
	public TeacherScientificVO entityVO(TeacherScientific teacherScientific) {
		TeacherScientificVO teacherScientificVO = Objects.requireNonNull(BeanUtil.copy(teacherScientific, TeacherScientificVO.class));

		// Reads the level from the copied VO rather than the entity and uses SpringBlade's
		// StringUtil for the blank test; a blank level leaves the label unset.
		if(StringUtil.isNotBlank(teacherScientificVO.getProjectLevel())){
			teacherScientificVO.setProjectLevelName(DictCache.getValue("scientific_project_level", teacherScientificVO.getProjectLevel()));
		}

		return teacherScientificVO;
	}

}

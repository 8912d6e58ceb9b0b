package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.ClassTemp;
import com.drarara.basedata.vo.ClassTempVO;

import java.util.List;

/**
 * 临时班级 Mapper 接口
 *
 */
public interface ClassTempMapper extends BaseMapper<ClassTemp> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param classTemp
	 * @return
	 */
	List<ClassTempVO> selectClassTempPage(IPage page, ClassTempVO classTemp);

	/**
	 * This takes no arguments, so the rows it removes are chosen only by the mapper SQL.
	 */
	void removePartTimeClass();

}

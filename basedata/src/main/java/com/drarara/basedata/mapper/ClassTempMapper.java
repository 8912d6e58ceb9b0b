package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.ClassTemp;
import com.drarara.basedata.vo.ClassTempVO;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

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

	/**
	 * 查询该租户临时表数据的最后更新时间
	 *
	 * @param tenantId 租户id
	 * @return 最大更新时间
	 */
	Date selectMaxUpdateTime(@Param("tenantId") String tenantId);
}

package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.entity.TeacherTemp;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 老师中间表 Mapper 接口
 *
 */
public interface TeacherTempMapper extends BaseMapper<TeacherTemp> {

	/**
	 * 从老师中间视图查询待同步数据
	 *
	 * @param tenantId 租户id
	 * @param syncStatus 同步状态
	 * @return
	 */
	List<TeacherTemp> selectTeacherTempView(@Param("tenantId") String tenantId, @Param("syncStatus") Integer syncStatus);

	/**
	 * 获取最大更新时间
	 *
	 * @param tenantId
	 * @return
	 */
	Date selectMaxUpdateTime(@Param("tenantId") String tenantId);

}

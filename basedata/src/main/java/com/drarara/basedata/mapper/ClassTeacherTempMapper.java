package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.ClassTeacherTemp;
import com.drarara.basedata.vo.ClassTeacherTempVO;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 班级老师关联Mapper接口
 *
 *
 */
public interface ClassTeacherTempMapper extends BaseMapper<ClassTeacherTemp> {

	/**
	 * 自定义分页
	 *
	 * @param classTeacherTemp
	 * @return
	 */
	List<ClassTeacherTempVO> selectClassTeacherTempPage(IPage page, ClassTeacherTempVO classTeacherTemp);

	/**
	 * 查询员工和班级关系
	 *
	 * @param tenantId
	 * @return
	 */
	List<ClassTeacherTempVO> selectClassTeacherTemp(@Param("tenantId") String tenantId, @Param("syncStatus") Integer syncStatus);

	/**
	 * 获取最大更新时间
	 *
	 * @param tenantId
	 * @return
	 */
	Date selectMaxUpdateTime(@Param("tenantId") String tenantId);

	/**
	 * 获取班级老师关联临时表记录
	 *
	 * @param syncStatus 同步状态
	 * @param isDeleted 是否删除
	 * @return
	 */
	List<ClassTeacherTemp> selectDelClassTeacherTempList(@Param("tenantId") String tenantId, @Param("syncStatus") int syncStatus, @Param("isDeleted") int isDeleted);

	/**
	 * 修改班级老师关联临时表状态
	 * @param id
	 * @param syncStatus
	 * @param remark
	 */
	void updateClassTeacherTemp(@Param("id") Long id, @Param("syncStatus") int syncStatus, @Param("remark") String remark);
}

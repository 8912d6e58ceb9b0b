package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.dto.ClassStudentDTO;
import com.drarara.basedata.vo.ClassVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 班级表 Mapper 接口
 *
 */
public interface ClassMapper extends BaseMapper<com.drarara.basedata.entity.Class> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param clazz
	 * @return
	 */
	List<ClassVO> selectClassPage(IPage page, ClassVO clazz);

	/**
	 * 根据条件查班级的分页
	 *
	 * @param page
	 * @param clazz
	 * @return
	 */
	List<ClassVO> selectClassByPage(IPage page, @Param("query") ClassVO clazz);

	/**
	 * 后台根据参数返回class对象集合
	 *
	 * @param vo
	 * @param classIds
	 * @return
	 */
	List<com.drarara.basedata.entity.Class> selectListByCondition(@Param("query") ClassVO vo, @Param("list") List<Long> classIds);

	/**
	 * 根据班级id集合返回班级集合
	 *
	 * @param classIds
	 * @return
	 */
	List<ClassVO> getClassListByIds(@Param("list") List<Long> classIds);

	/**
	 * 为了获得年级的select做的sql
	 *
	 * @param tenantId
	 * @return
	 */
	List<Integer> getNjSelectByClass(@Param("tenantId") String tenantId);

	/**
	 * 根据班级状态集合查询年级集合
	 *
	 * @param statusList
	 * @return
	 */
	List<Integer> getNjByStatus(@Param("statusList") List<String> statusList);

	/**
	 * 查询全校可管理班级
	 *
	 * @param page
	 * @param clazz
	 * @return
	 */
	List<ClassVO> selectClassQQPage(IPage<ClassVO> page, @Param("query") ClassVO clazz);

	/**
	 * 班级学生分页
	 *
	 * @param page
	 * @param query 班级id 等条件
	 * @return
	 */
	List<ClassStudentDTO> getStudentByClassId(IPage<ClassStudentDTO> page, @Param("query") ClassStudentDTO query);
}

package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.ClassVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 班级 Mapper 接口
 */
public interface ClassMapper extends BaseMapper<com.drarara.basedata.entity.Class> {

	/**
	 * 获取分页数据
	 *
	 * @param page
	 * @param aClass
	 * @return
	 */
	List<ClassVO> selectClassPage(IPage page, ClassVO aClass);

	/**
	 * 根据条件查询班级
	 * @param query 条件
	 * @param classIdList 需要被过滤的班级
	 * @return List<Class>
	 */
	List<com.drarara.basedata.entity.Class> selectListByCondition(@Param("query") ClassVO query, @Param("list")List<Long> classIdList);

	/**
	 * 根据班级ids查询列表
	 * @param classIds
	 * @return
	 */
	List<ClassVO> getClassListByIds(@Param("list") List<Long> classIds);

	/**
	 * 查询年级列表
	 * @param tenantId
	 * @return
	 */
	List<Integer> getNjSelectByClass(@Param("tenantId") String tenantId);

	/**
	 * 分页查询班级信息
	 * @param classVOPage
	 * @param query
	 * @return
	 */
	List<ClassVO> selectClassQQPage(IPage<ClassVO> classVOPage, @Param("query") ClassVO query);

}

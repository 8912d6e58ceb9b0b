package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.PersonnelSet;
import com.drarara.basedata.vo.PersonnelSetVO;
import com.drarara.basedata.vo.PersonnelVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 *  分班设置 Mapper 接口
 */
public interface PersonnelSetMapper extends BaseMapper<PersonnelSet> {
    /**
     * 获取老师分页数据
     *
     * @param page
     * @param personnelSet
     * @return
     */
    List<PersonnelVO> getTeacherPage(IPage page, @Param("query") PersonnelSetVO personnelSet);

	/**
	 * 获取老师列表
	 * @param personnelSet
	 * @return
	 */
	List<PersonnelVO> getTeacherList(@Param("query") PersonnelSetVO personnelSet);
    /**
     * 获取学生分校区分页数据
     *
     * @param page
     * @param personnelSet
     * @return
     */
    List<PersonnelVO> getStudentPage(IPage page, @Param("query") PersonnelSetVO personnelSet);

	/**
	 * 根据条件获取学生分校区信息
	 * @param personnelSet
	 * @return
	 */
	List<PersonnelVO> getStudentList(@Param("query") PersonnelSetVO personnelSet);
    /**
     * 判断未排批次
     */
    int checkPresortBatch(Long batchId);

	/**
	 * The value object binds as query, so the statement reads its fields as query.field. There is
	 * no IPage argument here, unlike getStudentPage, so the pagination interceptor is not applied
	 * and the whole matching set is loaded in one call.
	 */
	List<PersonnelVO> freeStudentList(@Param("query") PersonnelSetVO personnelSetVO);
}

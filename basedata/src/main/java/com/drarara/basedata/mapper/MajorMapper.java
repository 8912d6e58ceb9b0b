package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.dto.YxzynjbjDTO;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.vo.MajorVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 专业 Mapper 接口
 *
 */
public interface MajorMapper extends BaseMapper<Major> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param major
	 * @return
	 */
	List<MajorVO> selectMajorPage(IPage page, MajorVO major);

	/**
	 * 获取专业层级参数
	 * @param tenantId
	 * @return
	 */
	List<YxzynjbjDTO> getMajorLevelList(String tenantId);

	/**
	 * A primitive int return means a null result from the SQL makes MyBatis throw.
	 */
	int countStu(Long id);

	/**
	 * Returns the same DTO type as getMajorLevelList for one tenant.
	 */
	List<YxzynjbjDTO> getMajorDirectionList(String tenantId);

	/**
	 * 院系管理员所管理的院系id
	 *
	 * @param teacherId    教职工id
	 * @param teamIdentity 角色（like 匹配串）
	 * @return
	 */
	List<Long> getDeptIdList(@Param("teacherId") Long teacherId, @Param("teamIdentity") String teamIdentity);

	/**
	 * 教职工按班级教师类型（逗号分隔，如 16,18）所带的班级
	 *
	 * @param teacherId 教职工id
	 * @param roleType  班级教师类型
	 * @return
	 */
	List<com.drarara.basedata.entity.Class> getClassByDataScope(@Param("teacherId") Long teacherId, @Param("roleType") String roleType);
}

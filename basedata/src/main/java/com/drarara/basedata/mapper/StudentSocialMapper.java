package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentSocial;
import com.drarara.basedata.vo.StudentSocialVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生社会关系 Mapper 接口
 *
 */
public interface StudentSocialMapper extends BaseMapper<StudentSocial> {

	/**
	 * 自定义分页
	 */
	List<StudentSocialVO> selectStudentSocialPage(IPage page, @Param("studentSocial") StudentSocialVO studentSocial);

}

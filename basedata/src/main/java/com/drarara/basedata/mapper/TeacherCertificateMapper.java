/*
 * MyBatis-Plus mapper for TeacherCertificate rows, adding one paged query that returns
 * TeacherCertificateVO rows beside BaseMapper's inherited CRUD methods.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.TeacherCertificate;
import com.drarara.basedata.vo.TeacherCertificateVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 教职工资格证书 Mapper 接口
 *
 */
public interface TeacherCertificateMapper extends BaseMapper<TeacherCertificate> {

	/**
	 * The page argument carries paging state; the VO is bound as teacherCertificate, so mapped SQL
	 * reads teacherCertificate.field.
	 */
	List<TeacherCertificateVO> selectTeacherCertificatePage(IPage page, @Param("teacherCertificate") TeacherCertificateVO teacherCertificate);
}

package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.TeacherPhoto;
import com.drarara.basedata.vo.TeacherPhotoVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 教职工照片 Mapper 接口
 */
public interface TeacherPhotoMapper extends BaseMapper<TeacherPhoto> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param teacherPhoto
	 * @return
	 */
	List<TeacherPhotoVO> selectTeacherPhotoPage(IPage page, @Param("query") TeacherPhotoVO teacherPhoto);

}

package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentPhoto;
import com.drarara.basedata.entity.StudentPhotoView;
import com.drarara.basedata.vo.StudentPhotoVO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.session.ResultHandler;

/**
 * 学生照片 Mapper 接口
 */
public interface StudentPhotoMapper extends BaseMapper<StudentPhoto> {

	/**
	 * 管理端照片分页
	 */
	IPage<StudentPhotoVO> selectAdminPage(IPage<StudentPhotoVO> page, @Param("studentPhoto") StudentPhotoVO studentPhoto);

	/**
	 * 按学生ID删除照片
	 */
	boolean deleteByStudentIdColl(@Param("studentIdColl") Collection<Long> studentIdColl);

	/**
	 * 照片导出列表
	 */
	List<Map<String, String>> selectExportList(@Param("studentPhoto") StudentPhotoVO studentPhoto, @Param("photoType") String photoType, @Param("nameIdentification") String nameIdentification);

	/**
	 * 自定义分页
	 */
	List<StudentPhotoVO> selectStudentPhotoPage(IPage page, @Param("studentPhoto") StudentPhotoVO studentPhoto);

	/**
	 * 学生标识（学号等）到学生ID的映射，逐行交给 handler
	 */
	void selectNoIdMap(ResultHandler<Map<String, Object>> resultHandler, @Param("identification") String identification);

	/**
	 * 学生照片视图中的学号
	 */
	List<StudentPhotoView> selectStudentNo();
}

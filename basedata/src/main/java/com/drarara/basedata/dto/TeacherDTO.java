/*
 * Extends the teacher entity with a photo, place and department fields held as string arrays, and
 * lists of the teacher's honors, certificates, trainings, research projects and courses. One
 * object can then carry the whole record across the API.
 */
package com.drarara.basedata.dto;

import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.entity.TeacherCertificate;
import com.drarara.basedata.entity.TeacherCourse;
import com.drarara.basedata.entity.TeacherHonor;
import com.drarara.basedata.entity.TeacherScientific;
import com.drarara.basedata.entity.TeacherTrain;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 教师数据传输对象实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TeacherDTO extends Teacher{
	private static final long serialVersionUID = 1L;



	/**
	 * Unlike every other field added here, photo carries no Swagger description.
	 */
	private String photo;

	/**
	 * Lombok's generated equals compares these arrays by their contents, including the nested
	 * department array, rather than by reference.
	 */
	@ApiModelProperty(value = "籍贯数组")
	private String [] nativePlaceArray;

	@ApiModelProperty(value = "出生地数组")
	private String [] birthPlaceArray;

	@ApiModelProperty(value = "户口所在地数组")
	private String [] registeredPlaceArray;

	@ApiModelProperty(value = "档案所在地数组")
	private String [] archivesPlaceArray;

	@ApiModelProperty(value = "现居住地数组")
	private String [] nowPlaceArray;

	/**
	 * 所属单位数组
	 */
	@ApiModelProperty(value = "所属单位数组")
	private String [] deptIdArray;

	/**
	 * 附属单位数组
	 */
	@ApiModelProperty(value = "附属单位数组")
	private String [][] deptSubIdArray;

	/**
	 * With callSuper set, these lists and the inherited entity fields all take part in equals and
	 * hashCode.
	 */
	@ApiModelProperty(value="荣誉信息")
	private List<TeacherHonor> teacherHonorList;

	@ApiModelProperty(value="证书信息")
	private List<TeacherCertificate> teacherCertificateList;

	@ApiModelProperty(value="培训信息")
	private List<TeacherTrain>  teacherTrainList;

	@ApiModelProperty(value="科研项目信息")
	private List<TeacherScientific> teacherScientificList;

	@ApiModelProperty(value="教学信息")
	private List<TeacherCourse> teacherCourseList;
}

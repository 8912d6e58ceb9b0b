/*
 * Extends the teacher entity into a view object that adds display names, cascade-selection arrays
 * and nested lists of honour, certificate, training, research and course records for API
 * responses. Lombok's @Data generates the getters, setters and toString, and Swagger's @ApiModel
 * documents the model. Because @EqualsAndHashCode sets callSuper to true, equality and hashing
 * cover the inherited entity fields as well as the ones added here.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.Teacher;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "TeacherVO对象", description = "教职工表")
public class TeacherVO extends Teacher{
	/**
	 * Fixed at 1 so the Java serialization id does not change when fields are added or removed.
	 */
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "所属单位名称")
	private String deptName;

	@ApiModelProperty(value = "附属单位名称")
	private String deptSubName;

	@ApiModelProperty(value = "民族名称")
	private String nationName;

	@ApiModelProperty(value = "政治面貌名称")
	private String politicsCodeName;

	@ApiModelProperty(value = "学历名称")
	private String educationName;

	@ApiModelProperty(value = "学位名称")
	private String degreeName;

	@ApiModelProperty(value = "当前职称名称")
	private String currentTitleName;

	@ApiModelProperty(value = "岗位名称/当前职位")
	private String currentPositionName;

	@ApiModelProperty(value = "照片")
	private String photo;

	@ApiModelProperty(value = "带班类型")
	private String type;

	/**
	 * Age is held as text rather than a number, so callers must parse it before doing any
	 * arithmetic on it.
	 */
	@ApiModelProperty(value = "年龄")
	private String age;

	@ApiModelProperty(value = "籍贯名字")
	private String nativePlaceName;

	@ApiModelProperty(value = "快捷查询")
	private String queryKey;

	@ApiModelProperty(value = "创建人姓名")
	private String createUserName;

	@ApiModelProperty(value = "更新人姓名")
	private String updateUserName;

	/**
	 * Lombok's generated equals and hashCode compare array fields with Arrays.deepEquals and
	 * deepHashCode, so these arrays are compared by content, not by reference.
	 */
	@ApiModelProperty(value = "籍贯数组")
	private String[] nativePlaceArray;

	@ApiModelProperty(value = "出生地数组")
	private String[] birthPlaceArray;

	@ApiModelProperty(value = "户口所在地数组")
	private String[] registeredPlaceArray;

	@ApiModelProperty(value = "档案所在地数组")
	private String[] archivesPlaceArray;

	@ApiModelProperty(value = "现居住地数组")
	private String[] nowPlaceArray;

	@ApiModelProperty(value = "所属单位数组")
	private String[] deptIdArray;


	/**
	 * Two-dimensional, unlike deptIdArray: each inner array is one affiliated-unit entry, so a
	 * teacher can carry several.
	 */
	@ApiModelProperty(value = "附属单位数组")
	private String[][] deptSubIdArray;

	/**
	 * Nested lists take part in equals through List.equals, which compares the elements of one
	 * list against the other in order.
	 */
	@ApiModelProperty(value = "荣誉信息")
	private List<TeacherHonorVO> teacherHonorList;

	@ApiModelProperty(value = "证书信息")
	private List<TeacherCertificateVO> teacherCertificateList;

	@ApiModelProperty(value = "培训信息")
	private List<TeacherTrainVO> teacherTrainList;

	@ApiModelProperty(value = "科研项目信息")
	private List<TeacherScientificVO> teacherScientificList;

	@ApiModelProperty(value = "教学信息")
	private List<TeacherCourseVO> teacherCourseList;

	@ApiModelProperty(value = "教师角色")
	private String roleName;

	@ApiModelProperty(value = "分管工作名称")
	private String chargeWorkName;

	@ApiModelProperty(value = "所属校区名字")
	private String campusName;

	@ApiModelProperty(value = "性别名称")
	private String sexName;

	@ApiModelProperty(value = "国籍名称")
	private String nationalityName;

	@ApiModelProperty(value = "出生地名称")
	private String birthPlaceName;

	@ApiModelProperty(value = "户口所在地名称")
	private String registeredPlaceName;

	@ApiModelProperty(value = "现居住地区名称")
	private String nowPlaceName;

	@ApiModelProperty(value = "档案所在地名称")
	private String archivesPlaceName;

	/**
	 * The field name is kept as declared; the annotation gives its meaning.
	 */
	@ApiModelProperty(value = "港澳台侨外名称")
	private String gatqwName;

	@ApiModelProperty(value = "宗教信仰名称")
	private String religionName;

	@ApiModelProperty(value = "健康状况名称")
	private String healthConditionName;

	@ApiModelProperty(value = "血型名称")
	private String bloodTypeName;

	@ApiModelProperty(value = "编制类别名称")
	private String aurhTypeName;

	@ApiModelProperty(value = "工作类型名称")
	private String jobTypeName;

	@ApiModelProperty(value = "是否入住学生公寓名称")
	private String isStuDormName;

	@ApiModelProperty(value = "当前状态名称")
	private String stateName;

	@ApiModelProperty(value = "行政级别名称")
	private String administrativeLevelName;

	@ApiModelProperty(value = "专业技术职务级别名称")
	private String positionLevelName;

	@ApiModelProperty(value = "证件类型名称")
	private String idTypeName;
}

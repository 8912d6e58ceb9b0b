/*
 * Carries a student record between web requests, responses and services. It adds to the fields
 * inherited from Student a set of extra profile, contact, exam and enrollment values, plus lists
 * of related family, education, work and other child entities. Lombok's @Data generates the
 * getters, setters, toString, equals and hashCode, and because callSuper is true, equality and
 * hashing combine Student's own fields with every field declared here. Swagger reads each
 * @ApiModelProperty to describe the field in the API documentation. No logic runs in the class,
 * and every field declared here stays null until a caller or a deserializer sets it.
 */
package com.drarara.basedata.dto;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentEdu;
import com.drarara.basedata.entity.StudentFamily;
import com.drarara.basedata.entity.StudentIntern;
import com.drarara.basedata.entity.StudentPaper;
import com.drarara.basedata.entity.StudentPreHonor;
import com.drarara.basedata.entity.StudentSocial;
import com.drarara.basedata.entity.StudentTrain;
import com.drarara.basedata.entity.StudentWork;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 学生信息表 实体DTO类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class StudentDTO extends Student {
	/**
	 * Pinning the serial version to 1 keeps earlier serialized instances readable after
	 * recompiling, as long as later field changes stay compatible under Java serialization's
	 * rules.
	 */
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "密码")
	private String password;
	@ApiModelProperty(value = "照片")
	private String photo;
	@ApiModelProperty(value = "高考照片")
	private String examsPhoto;
	@ApiModelProperty(value = "在校生照片")
	private String studentPhoto;
	@ApiModelProperty(value = "生活照片")
	private String personalPicture;
	@ApiModelProperty(value = "性别")
	private String sexValue;
	@ApiModelProperty(value = "民族")
	private String nationValue;
	@ApiModelProperty(value = "照片类型")
	private String photoType;
	@ApiModelProperty(value = "快捷查询")
	private String queryKey;
	/**
	 * Each array field is a separate property from any single-string field with a similar label,
	 * such as familyAddressArray beside familyAddress or travelRangeArray beside travelRange;
	 * nothing in this class copies one into the other, so the two can hold different values.
	 */
	@ApiModelProperty(value = "所属学院数组")
	private String[] deptIdArray;
	@ApiModelProperty(value = "籍贯数组")
	private String[] nativePlaceArray;
	@ApiModelProperty(value = "出生地数组")
	private String[] birthPlaceArray;
	@ApiModelProperty(value = "生源地数组")
	private String[] originPlaceArray;
	@ApiModelProperty(value = "户口所在地数组")
	private String[] householdPlaceArray;
	@ApiModelProperty(value = "乘车所在地数组")
	private String[] travelRangeArray;
	@ApiModelProperty(value = "家庭住址数组")
	private String[] familyAddressArray;
	@ApiModelProperty(value = "现居住地址数组")
	private String[] residentialAddressArray;
	@ApiModelProperty(value = "院系名称")
	private String deptName;
	@ApiModelProperty(value = "院系代码")
	private String deptCode;
	@ApiModelProperty(value = "专业名称")
	private String majorName;
	@ApiModelProperty(value = "专业代码")
	private String majorCode;
	@ApiModelProperty(value = "班级名称")
	private String className;
	@ApiModelProperty(value = "班级代码")
	private String classCode;
	@ApiModelProperty(value = "培养层次名称")
	private String trainingLevelName;
	@ApiModelProperty(value = "家庭电话")
	private String familyTel;
	@ApiModelProperty(value = "生源地")
	private String originPlaceName;
	@ApiModelProperty(value = "家庭住址")
	private String familyAddress;
	@ApiModelProperty(value = "家庭详细住址")
	private String familyDetailAddress;
	@ApiModelProperty(value = "现居住地址")
	private String residentialAddress;
	@ApiModelProperty(value = "现居住地详细地址")
	private String residentialDetailAddress;
	@ApiModelProperty(value = "个人电话")
	private String personalTel;
	@ApiModelProperty(value = "紧急联系电话")
	private String emergencyTel;
	@ApiModelProperty(value = "邮箱")
	private String email;
	@ApiModelProperty(value = "微信号")
	private String wechat;
	@ApiModelProperty(value = "QQ号")
	private String qq;
	@ApiModelProperty(value = "在校住宿地址")
	private String schoolAddress;
	@ApiModelProperty(value = "邮政编码")
	private String postalCode;
	@ApiModelProperty(value = "紧急联系人")
	private String emergencyPerson;
	@ApiModelProperty(value = "健康状况")
	private String healthStatus;
	@ApiModelProperty(value = "婚姻状况")
	private String maritalStatus;
	/**
	 * Height and weight use the boxed Double, so a value left out of a request stays null instead
	 * of defaulting to 0.0, which keeps "not given" apart from a real zero.
	 */
	@ApiModelProperty(value = "身高")
	private Double height;
	@ApiModelProperty(value = "血型")
	private String bloodType;
	@ApiModelProperty(value = "宗教信仰")
	private String religion;
	@ApiModelProperty(value = "乘车所在地")
	private String travelRange;
	@ApiModelProperty(value = "乘车区间")
	private String trainStationRange;
	@ApiModelProperty(value = "体重")
	private Double weight;
	@ApiModelProperty(value = "上衣尺码")
	private String shirtsSize;
	@ApiModelProperty(value = "裤子尺码")
	private String pantsSize;
	@ApiModelProperty(value = "鞋子尺码")
	private String shoeSize;
	@ApiModelProperty(value = "帽子尺码")
	private String hatSize;
	@ApiModelProperty(value = "特长")
	private String speciality;
	@ApiModelProperty(value = "既往病史")
	private String medicalHistory;
	@ApiModelProperty(value = "是否独生子女")
	private String isOnlyChild;
	@ApiModelProperty(value = "是否有护照")
	private String isHavePassport;
	@ApiModelProperty(value = "护照号码")
	private String passportNumber;
	@ApiModelProperty(value = "团员编号")
	private String leagueNo;
	@ApiModelProperty(value = "入团时间")
	@DateTimeFormat(pattern="yyyy-MM-dd")
	@JsonFormat(pattern="yyyy-MM-dd")
	private Date joinLeagueDate;
	@ApiModelProperty(value = "入党时间")
	@DateTimeFormat(pattern="yyyy-MM-dd")
	@JsonFormat(pattern="yyyy-MM-dd")
	private Date joinPartyDate;
	@ApiModelProperty(value = "导师姓名")
	private String tutorName;
	@ApiModelProperty(value = "英文名")
	private String englishName;
	@ApiModelProperty(value = "过敏史")
	private String allergyHistory;
	@ApiModelProperty(value = "邮政单号")
	private String by1;
	@ApiModelProperty(value = "备用4")
	private String spare4;
	@ApiModelProperty(value = "备用5")
	private String spare5;
	@ApiModelProperty(value = "备用6")
	private String spare6;
	@ApiModelProperty(value = "备用7")
	private String spare7;
	@ApiModelProperty(value = "备用8")
	private String spare8;
	@ApiModelProperty(value = "备用9")
	private String spare9;
	@ApiModelProperty(value = "备用10")
	private String spare10;
	@ApiModelProperty(value = "备用11")
	private String spare11;
	/**
	 * Although labelled spare, this field is a Date and follows the same yyyy-MM-dd binding and
	 * JSON rules as the join dates above, so a JSON value in another shape fails to parse rather
	 * than being kept as text.
	 */
	@ApiModelProperty(value = "备用12")
	@DateTimeFormat(pattern="yyyy-MM-dd")
	@JsonFormat(pattern="yyyy-MM-dd")
	private Date spare12;
	@ApiModelProperty(value = "备用13")
	@DateTimeFormat(pattern="yyyy-MM-dd")
	@JsonFormat(pattern="yyyy-MM-dd")
	private Date spare13;
	/**
	 * None of the child lists is initialised, so code that reads one sees null, not an empty list,
	 * when a request omits it.
	 */
	@ApiModelProperty(value = "家庭信息列表")
	private List<StudentFamily> studentFamily;
	@ApiModelProperty(value = "高考考生号")
	private String candidateNo;
	@ApiModelProperty(value = "考生类别")
	private String candidateType;
	@ApiModelProperty(value = "入学前学校")
	private String preSchool;
	@ApiModelProperty(value = "招生季度")
	private String enrollQuarter;
	@ApiModelProperty(value = "入学方式")
	private String entrancewayType;
	/**
	 * Like height and weight, the exam scores are boxed Doubles, so a missing subject score stays
	 * null. Nothing here derives countScore from the subject scores, so the total is only what the
	 * caller supplies.
	 */
	@ApiModelProperty(value = "语文成绩")
	private Double chineseScore;
	@ApiModelProperty(value = "数学成绩")
	private Double mathScores;
	@ApiModelProperty(value = "外语成绩")
	private Double foreignLanguagesScore;
	@ApiModelProperty(value = "综合成绩")
	private Double synthesizeScore;
	@ApiModelProperty(value = "高考总分")
	private Double countScore;
	@ApiModelProperty(value = "通知书号")
	private String noticeNo;
	@ApiModelProperty(value = "科类")
	private String subjectCategory;
	@ApiModelProperty(value = "入学年份")
	private String enrollmentYear;
	@ApiModelProperty(value = "入学年月")
	private String enrollmentMonth;
	@ApiModelProperty(value = "曾任职情况")
	private String incumbency;
	@ApiModelProperty(value = "入学前班主任姓名")
	private String headmasterName;
	@ApiModelProperty(value = "入学前班主任联系电话")
	private String headmasterPhone;
	/**
	 * These lists take part in the generated equals and hashCode. Two DTOs therefore compare equal
	 * only when each list matches element by element under the entity classes' own equals, and a
	 * null list never equals an empty one.
	 */
	@ApiModelProperty(value = "学生实习信息")
	private List<StudentIntern> studentInternList;
	@ApiModelProperty(value = "学生教育经历")
	private List<StudentEdu> studentEduList;
	@ApiModelProperty(value = "学生培训经历")
	private List<StudentTrain> studentTrainList;
	@ApiModelProperty(value = "学生工作经历")
	private List<StudentWork> studentWorkList;
	@ApiModelProperty(value = "学生发表论文")
	private List<StudentPaper> studentPaperList;
	@ApiModelProperty(value = "社会关系")
	private List<StudentSocial> studentSocialList;
	@ApiModelProperty(value = "入学前获奖情况")
	private List<StudentPreHonor> studentPreHonorList;
	/**
	 * The grade is free text, and nothing in this class restricts it to the values named in its
	 * label.
	 */
	@ApiModelProperty(value = "年级（大一，大二，大三，大四）")
	private String year;
	@ApiModelProperty(value = "学年")
	private String schoolYear;
	@ApiModelProperty(value = "家庭类型")
	private String familyType;
	/**
	 * BigDecimal keeps the income as an exact decimal, unlike the Double fields, so an amount such
	 * as 12345.67 does not pick up binary rounding.
	 */
	@ApiModelProperty(value = "家庭人均年收入")
	private BigDecimal perCapitaAnnualIncome;
	@ApiModelProperty(value = "学科目录")
	private String courseCatalogue;
	@ApiModelProperty(value = "委培定向单位")
	private String commissionedCompany;
	@ApiModelProperty(value = "学习形式")
	private String studyMode;
	@ApiModelProperty(value = "培养方式")
	private String trainingMode;

}

/*
 * Carries a student record between layers by extending the Student entity with many more fields.
 * The extras include display names and codes, profile and contact details, and admission scores.
 * String arrays and Long lists let several values be sent at once, and lists of related student
 * records (family, education, internships, papers, honors and more) let one object hold a whole
 * profile. Lombok @Data generates getters, setters, equals, hashCode and toString. With callSuper
 * = true, equals and hashCode also compare the parent's fields, and array fields are compared
 * element by element. The generated toString prints only fields declared here, not the inherited
 * Student fields. Every Date field pairs @DateTimeFormat, used by Spring when binding request
 * parameters, with @JsonFormat, used by Jackson when reading and writing JSON, both set to
 * yyyy-MM-dd. The time of day is therefore dropped on both paths, and changing only one pattern
 * makes form input and JSON disagree on the accepted text.
 */
package com.drarara.basedata.dto;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentEdu;
import com.drarara.basedata.entity.StudentFamily;
import com.drarara.basedata.entity.StudentFinalSummary;
import com.drarara.basedata.entity.StudentInnovation;
import com.drarara.basedata.entity.StudentIntern;
import com.drarara.basedata.entity.StudentPaper;
import com.drarara.basedata.entity.StudentPreHonor;
import com.drarara.basedata.entity.StudentSkillExam;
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
 * 学生 数据传输对象实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class StudentDTO extends Student {
	/**
	 * Fixed version id that Java serialization checks when the class is serializable through its
	 * parent. While it stays 1L, bytes written before a field was added still deserialize, with
	 * the new field left at its default. Changing a field's type or removing inherited state while
	 * keeping this value can make deserialization fail or mismatch. Changing the value itself
	 * rejects all earlier serialized copies.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 密码
	 */
	@ApiModelProperty(value = "密码")
	private String password;
	/**
	 * 照片
	 */
	@ApiModelProperty(value = "照片")
	private String photo;
	/**
	 * 高考照片
	 */
	@ApiModelProperty(value = "高考照片")
	private String examsPhoto;
	/**
	 * 在校生照片
	 */
	@ApiModelProperty(value = "在校生照片")
	private String studentPhoto;
	/**
	 * 生活照片
	 */
	@ApiModelProperty(value = "生活照片")
	private String personalPicture;
	/**
	 * 入学照片
	 */
	@ApiModelProperty(value = "入学照片")
	private String enrolPhoto;
	/**
	 * 其他照片
	 */
	@ApiModelProperty(value = "其他照片")
	private String otherPhoto;
	/**
	 * 性别
	 */
	@ApiModelProperty(value = "性别")
	private String sexValue;
	/**
	 * 民族
	 */
	@ApiModelProperty(value = "民族")
	private String nationValue;
	/**
	 * 照片类型
	 */
	@ApiModelProperty(value = "照片类型")
	private String photoType;
	/**
	 * 快捷查询
	 */
	@ApiModelProperty(value = "快捷查询")
	private String queryKey;
	/**
	 * 所属学院数组
	 */
	@ApiModelProperty(value = "所属学院数组")
	private String[] deptIdArray;
	/**
	 * 籍贯数组
	 */
	@ApiModelProperty(value = "籍贯数组")
	private String[] nativePlaceArray;
	/**
	 * 出生地数组
	 */
	@ApiModelProperty(value = "出生地数组")
	private String[] birthPlaceArray;
	/**
	 * 生源地数组
	 */
	@ApiModelProperty(value = "生源地数组")
	private String[] originPlaceArray;
	/**
	 * 户口所在地数组
	 */
	@ApiModelProperty(value = "户口所在地数组")
	private String[] householdPlaceArray;
	/**
	 * 乘车所在地数组
	 */
	@ApiModelProperty(value = "乘车所在地数组")
	private String[] travelRangeArray;
	/**
	 * 家庭住址数组
	 */
	@ApiModelProperty(value = "家庭住址数组")
	private String[] familyAddressArray;
	/**
	 * 现居住地址数组
	 */
	@ApiModelProperty(value = "现居住地址数组")
	private String[] residentialAddressArray;
	/**
	 * 院系名称
	 */
	@ApiModelProperty(value = "院系名称")
	private String deptName;
	/**
	 * 院系代码
	 */
	@ApiModelProperty(value = "院系代码")
	private String deptCode;
	/**
	 * 专业名称
	 */
	@ApiModelProperty(value = "专业名称")
	private String majorName;
	/**
	 * 专业代码
	 */
	@ApiModelProperty(value = "专业代码")
	private String majorCode;
	/**
	 * 班级名称
	 */
	@ApiModelProperty(value = "班级名称")
	private String className;
	/**
	 * 班级代码
	 */
	@ApiModelProperty(value = "班级代码")
	private String classCode;
	/**
	 * 培养层次名称
	 */
	@ApiModelProperty(value = "培养层次名称")
	private String trainingLevelName;
	/**
	 * 学生状态数组
	 */
	@ApiModelProperty(value = "学生状态数组")
	private String[] statusArray;
	/**
	 * 家庭电话
	 */
	@ApiModelProperty(value = "家庭电话")
	private String familyTel;
	/**
	 * 生源地
	 */
	@ApiModelProperty(value = "生源地")
	private String originPlaceName;
	/**
	 * 家庭住址
	 */
	@ApiModelProperty(value = "家庭住址")
	private String familyAddress;
	/**
	 * 家庭详细住址
	 */
	@ApiModelProperty(value = "家庭详细住址")
	private String familyDetailAddress;
	/**
	 * 现居住地址
	 */
	@ApiModelProperty(value = "现居住地址")
	private String residentialAddress;
	/**
	 * 现居住地详细地址
	 */
	@ApiModelProperty(value = "现居住地详细地址")
	private String residentialDetailAddress;
	/**
	 * 个人电话
	 */
	@ApiModelProperty(value = "个人电话")
	private String personalTel;
	/**
	 * 紧急联系电话
	 */
	@ApiModelProperty(value = "紧急联系电话")
	private String emergencyTel;
	/**
	 * 邮箱
	 */
	@ApiModelProperty(value = "邮箱")
	private String email;
	/**
	 * 微信号
	 */
	@ApiModelProperty(value = "微信号")
	private String wechat;
	/**
	 * QQ号
	 */
	@ApiModelProperty(value = "QQ号")
	private String qq;
	/**
	 * 微博号
	 */
	@ApiModelProperty(value = "微博号")
	private String weibo;
	/**
	 * 在校住宿地址
	 */
	@ApiModelProperty(value = "在校住宿地址")
	private String schoolAddress;
	/**
	 * 邮政编码
	 */
	@ApiModelProperty(value = "邮政编码")
	private String postalCode;
	/**
	 * 紧急联系人
	 */
	@ApiModelProperty(value = "紧急联系人")
	private String emergencyPerson;
	/**
	 * 健康状况
	 */
	@ApiModelProperty(value = "健康状况")
	private String healthStatus;
	/**
	 * 婚姻状况
	 */
	@ApiModelProperty(value = "婚姻状况")
	private String maritalStatus;
	/**
	 * 身高
	 */
	@ApiModelProperty(value = "身高")
	private Double height;

	/**
	 * 血型
	 */
	@ApiModelProperty(value = "血型")
	private String bloodType;

	/**
	 * 宗教信仰
	 */
	@ApiModelProperty(value = "宗教信仰")
	private String religion;
	/**
	 * 乘车所在地
	 */

	@ApiModelProperty(value = "乘车所在地")
	private String travelRange;
	/**
	 * 乘车区间
	 */

	@ApiModelProperty(value = "乘车区间")
	private String trainStationRange;
	/**
	 * 体重
	 */

	@ApiModelProperty(value = "体重")
	private Double weight;

	/**
	 * 上衣尺码
	 */
	@ApiModelProperty(value = "上衣尺码")
	private String shirtsSize;
	/**
	 * 裤子尺码
	 */
	@ApiModelProperty(value = "裤子尺码")
	private String pantsSize;
	/**
	 * 鞋子尺码
	 */
	@ApiModelProperty(value = "鞋子尺码")
	private String shoeSize;
	/**
	 * 帽子尺码
	 */
	@ApiModelProperty(value = "帽子尺码")
	private String hatSize;
	/**
	 * 特长
	 */
	@ApiModelProperty(value = "特长")
	private String speciality;
	/**
	 * 既往病史
	 */
	@ApiModelProperty(value = "既往病史")
	private String medicalHistory;
	/**
	 * 是否独生子女
	 */
	@ApiModelProperty(value = "是否独生子女")
	private String isOnlyChild;
	/**
	 * 是否有护照
	 */
	@ApiModelProperty(value = "是否有护照")
	private String isHavePassport;
	/**
	 * 护照号码
	 */
	@ApiModelProperty(value = "护照号码")
	private String passportNumber;
	/**
	 * 团员编号
	 */
	@ApiModelProperty(value = "团员编号")
	private String leagueNo;
	/**
	 * 入团时间
	 */
	@ApiModelProperty(value = "入团时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date joinLeagueDate;
	/**
	 * 入党时间
	 */
	@ApiModelProperty(value = "入党时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date joinPartyDate;
	/**
	 * 导师姓名
	 */
	@ApiModelProperty(value = "导师姓名")
	private String tutorName;
	/**
	 * 英文名
	 */
	@ApiModelProperty(value = "英文名")
	private String englishName;
	/**
	 * 过敏史
	 */
	@ApiModelProperty(value = "过敏史")
	private String allergyHistory;
	/**
	 * 邮政单号
	 */
	@ApiModelProperty(value = "邮政单号")
	private String by1;
	/**
	 * 备用4
	 */
	@ApiModelProperty(value = "备用4")
	private String spare4;
	/**
	 * 备用5
	 */
	@ApiModelProperty(value = "备用5")
	private String spare5;
	/**
	 * 备用6
	 */
	@ApiModelProperty(value = "备用6")
	private String spare6;
	/**
	 * 备用7
	 */
	@ApiModelProperty(value = "备用7")
	private String spare7;
	/**
	 * 备用8
	 */
	@ApiModelProperty(value = "备用8")
	private String spare8;
	/**
	 * 备用9
	 */
	@ApiModelProperty(value = "备用9")
	private String spare9;
	/**
	 * 备用10
	 */
	@ApiModelProperty(value = "备用10")
	private String spare10;
	/**
	 * 备用11
	 */
	@ApiModelProperty(value = "备用11")
	private String spare11;
	/**
	 * 备用12
	 */
	@ApiModelProperty(value = "备用12")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date spare12;
	/**
	 * 备用13
	 */
	@ApiModelProperty(value = "备用13")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date spare13;
	/**
	 * 是否港澳台
	 */
	@ApiModelProperty(value = "是否港澳台")
	private String isGat;

	/**
	 * 是否华侨
	 */
	@ApiModelProperty(value = "是否华侨")
	private String isOverseasChinese;
	/**
	 * 师范生类型
	 */
	@ApiModelProperty(value = "师范生类型")
	private String normalType;
	/**
	 * 家庭信息列表
	 */
	@ApiModelProperty(value = "家庭信息列表")
	private List<StudentFamily> studentFamily;
	/**
	 * 高考考生号
	 */
	@ApiModelProperty(value = "高考考生号")
	private String candidateNo;
	/**
	 * 考生类别
	 */
	@ApiModelProperty(value = "考生类别")
	private String candidateType;
	/**
	 * 入学前学校
	 */
	@ApiModelProperty(value = "入学前学校")
	private String preSchool;
	/**
	 * 招生季度
	 */
	@ApiModelProperty(value = "招生季度")
	private String enrollQuarter;
	/**
	 * 入学方式
	 */
	@ApiModelProperty(value = "入学方式")
	private String entrancewayType;
	/**
	 * 语文成绩
	 */
	@ApiModelProperty(value = "语文成绩")
	private Double chineseScore;
	/**
	 * 数学成绩
	 */
	@ApiModelProperty(value = "数学成绩")
	private Double mathScores;
	/**
	 * 外语成绩
	 */
	@ApiModelProperty(value = "外语成绩")
	private Double foreignLanguagesScore;
	/**
	 * 综合成绩
	 */
	@ApiModelProperty(value = "综合成绩")
	private Double synthesizeScore;
	/**
	 * 高考总分
	 */
	@ApiModelProperty(value = "高考总分")
	private Double countScore;
	/**
	 * 通知书号
	 */
	@ApiModelProperty(value = "通知书号")
	private String noticeNo;
	/**
	 * 科类
	 */
	@ApiModelProperty(value = "科类")
	private String subjectCategory;
	/**
	 * 入学年份
	 */
	@ApiModelProperty(value = "入学年份")
	private String enrollmentYear;
	/**
	 * 入学年月
	 */
	@ApiModelProperty(value = "入学年月")
	private String enrollmentMonth;
	/**
	 * 曾任职情况
	 */
	@ApiModelProperty(value = "曾任职情况")
	private String incumbency;
	/**
	 * 入学前班主任姓名
	 */
	@ApiModelProperty(value = "入学前班主任姓名")
	private String headmasterName;
	/**
	 * 入学前班主任联系电话
	 */
	@ApiModelProperty(value = "入学前班主任联系电话")
	private String headmasterPhone;
	/**
	 * 本校是第几志愿
	 */
	@ApiModelProperty(value = "本校是第几志愿")
	private String volunteerRank;
	/**
	 * 录取专业是否为调剂
	 */
	@ApiModelProperty(value = "录取专业是否为调剂")
	private String isAdjustEnrollMajor;
	/**
	 * 录取专业是否为调剂名称
	 */
	@ApiModelProperty(value = "录取专业是否为调剂名称")
	private String isAdjustMajorName;
	/**
	 * 外语种类
	 */
	@ApiModelProperty(value = "外语种类")
	private String foreignLanguageTypes;
	/**
	 * 加分
	 */
	@ApiModelProperty(value = "加分")
	private BigDecimal increaseScore;
	/**
	 * 学生实习信息
	 */
	@ApiModelProperty(value = "学生实习信息")
	private List<StudentIntern> studentInternList;
	/**
	 * 学生教育经历
	 */
	@ApiModelProperty(value = "学生教育经历")
	private List<StudentEdu> studentEduList;
	/**
	 * 学生培训经历
	 */
	@ApiModelProperty(value = "学生培训经历")
	private List<StudentTrain> studentTrainList;
	/**
	 * 学生工作经历
	 */
	@ApiModelProperty(value = "学生工作经历")
	private List<StudentWork> studentWorkList;
	/**
	 * 学生发表论文
	 */
	@ApiModelProperty(value = "学生发表论文")
	private List<StudentPaper> studentPaperList;
	/**
	 * 社会关系
	 */
	@ApiModelProperty(value = "社会关系")
	private List<StudentSocial> studentSocialList;
	/**
	 * 入学前获奖情况
	 */
	@ApiModelProperty(value = "入学前获奖情况")
	private List<StudentPreHonor> studentPreHonorList;
	/**
	 * 技能考试情况
	 */
	@ApiModelProperty(value = "技能考试情况")
	private List<StudentSkillExam> studentSkillExamList;
	/**
	 * 年终总结
	 */
	@ApiModelProperty(value = "年终总结")
	private StudentFinalSummary studentFinalSummary;
	/**
	 * 创新创业情况
	 */
	@ApiModelProperty(value = "创新创业情况")
	private List<StudentInnovation> studentInnovationList;
	/**
	 * 年级（大一，大二，大三，大四)
	 */
	@ApiModelProperty(value = "年级（大一，大二，大三，大四）")
	private String year;
	/**
	 * 学年
	 */
	@ApiModelProperty(value = "学年")
	private String schoolYear;
	/**
	 * 家庭类型
	 */
	@ApiModelProperty(value = "家庭类型")
	private String familyType;
	/**
	 * 家庭人均年收入
	 */
	@ApiModelProperty(value = "家庭人均年收入")
	private BigDecimal perCapitaAnnualIncome;
	/**
	 * 家庭主要收入类型
	 */
	@ApiModelProperty(value = "家庭主要收入类型")
	private String familyIncomeType;
	/**
	 * 是否助学贷款
	 */
	@ApiModelProperty(value = "是否助学贷款")
	private String isStudentLoan;
	/**
	 * 是否精准扶贫
	 */
	@ApiModelProperty(value = "是否精准扶贫")
	private String isPovertySupport;
	/**
	 * 家庭经济情况说明
	 */
	@ApiModelProperty(value = "家庭经济情况说明")
	private String description;
	/**
	 * 学科目录
	 */
	@ApiModelProperty(value = "学科目录")
	private String courseCatalogue;
	/**
	 * 委培定向单位
	 */
	@ApiModelProperty(value = "委培定向单位")
	private String commissionedCompany;
	/**
	 * 学习形式
	 */
	@ApiModelProperty(value = "学习形式")
	private String studyMode;
	/**
	 * 培养方式
	 */
	@ApiModelProperty(value = "培养方式")
	private String trainingMode;
	/**
	 * 职业规划方向,数字档案
	 */
	@ApiModelProperty(value = "职业规划方向,数字档案")
	private String workPlanDirection;
	/**
	 * 团校培训说明,数字档案
	 */
	@ApiModelProperty(value = "团校培训说明,数字档案")
	private String leagueSchoolTraining;
	/**
	 * 院系id字符串
	 */
	@ApiModelProperty(value = "院系id字符串")
	private String deptIdStr;
	/**
	 * 专业id字符串
	 */
	@ApiModelProperty(value = "专业id字符串")
	private String majorIdStr;
	/**
	 * 班级id字符串
	 */
	@ApiModelProperty(value = "班级id字符串")
	private String classIdStr;
	/**
	 * 年级字符串
	 */
	@ApiModelProperty(value = "年级字符串")
	private String gradeStr;
	/**
	 * 年级列表
	 */
	@ApiModelProperty(value = "年级列表")
	private List<Long> grades;
	/**
	 * 专业列表
	 */
	@ApiModelProperty(value = "专业列表")
	private List<Long> majorIds;
	/**
	 * 班级列表
	 */
	@ApiModelProperty(value = "班级列表")
	private List<Long> classIds;
	/**
	 * 证件类型数组
	 */
	@ApiModelProperty(value = "证件类型数组")
	private String[] idTypeArray;
	/**
	 * 家庭类型数组
	 */
	@ApiModelProperty(value = "家庭类型数组")
	private String[] familyTypeArray;
	/**
	 * 健康状况数组
	 */
	@ApiModelProperty(value = "健康状况数组")
	private String[] healthStatusArray;
	/**
	 * 培养层次数组
	 */
	@ApiModelProperty(value = "培养层次数组")
	private String[] trainingLevelArray;
	/**
	 * 学制数组
	 */
	@ApiModelProperty(value = "学制数组")
	private String[] educationalSystemArray;
	/**
	 * 学生类别数组
	 */
	@ApiModelProperty(value = "学生类别数组")
	private String[] studentTypeArray;
	/**
	 * 考生类别数组
	 */
	@ApiModelProperty(value = "考生类别数组")
	private String[] candidateTypeArray;
	/**
	 * 学生自我总结
	 */
	@ApiModelProperty(value = "学生自我总结")
	private String selfSummary;
	/**
	 * 辅导员评价
	 */
	@ApiModelProperty(value = "辅导员评价")
	private String tutorAppraise;
	/**
	 * 学生ids
	 */
	@ApiModelProperty(value = "学生ids")
	private String studentIds;
	/**
	 * 导师工号
	 */
	@ApiModelProperty(value = "导师工号")
	private String teacherNo;
	/**
	 * 去向类型
	 */
	@ApiModelProperty(value = "去向类型")
	private String destinationType;
	/**
	 * 单位名称
	 */
	@ApiModelProperty(value = "单位名称")
	private String unitName;
	/**
	 * 攻读学位
	 */
	@ApiModelProperty(value = "攻读学位")
	private String majorDegreeName;
	/**
	 * 专项计划名称
	 */
	@ApiModelProperty(value = "专项计划名称")
	private String specialPlanName;
}

/*
 * Extends the Student entity into a response object for one student, adding display names beside
 * coded values, array forms of place and address fields, contact, health, exam and family details,
 * nested lists of related records, and the department, major and class held before a major
 * transfer. Lombok @Data generates the accessors, equals, hashCode and toString, and
 * @EqualsAndHashCode(callSuper = true) makes equality also compare the inherited Student fields.
 * Jackson and Spring annotations on a few numeric and date fields fix their wire format, while
 * every other field uses default serialization. The class has no logic and only carries values
 * that callers set.
 */
package com.drarara.basedata.vo;

import com.baomidou.mybatisplus.annotation.TableField;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.basedata.entity.Student;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 学生表 视图实体类
 */
@Data
@ApiModel(value = "StudentVO对象", description = "学生表")
@EqualsAndHashCode(callSuper = true)
public class StudentVO extends Student {
	private static final long serialVersionUID = 1L;
	/**
	 * The five photo strings and the generic photo and photoType fields are independent: nothing
	 * here chooses photo from the others or checks photoType against them.
	 */
	@ApiModelProperty(value = "高考照片")
	private String examsPhoto;
	@ApiModelProperty(value = "人脸照片")
	private String facePhoto;
	@ApiModelProperty(value = "在校生照片")
	private String studentPhoto;
	@ApiModelProperty(value = "生活照片")
	private String personalPicture;
	@ApiModelProperty(value = "毕业生照片")
	private String graduationPicture;
	@ApiModelProperty(value = "默认照片")
	private String photo;
	@ApiModelProperty(value = "照片类型")
	private String photoType;
	@ApiModelProperty(value = "快捷查询")
	private String queryKey;
	@ApiModelProperty(value = "学校所在地")
	private String schoolCity;
	@ApiModelProperty(value = "乘车所在地名称")
	private String travelRangeName;
	/**
	 * Each array field sits beside a single-valued field on the same subject, such as travelRange
	 * and travelRangeArray or familyAddress and familyAddressArray. The class keeps no link
	 * between them, so setting one leaves the other unchanged, and a caller that fills only one
	 * sends only that one.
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
	/**
	 * Department, major and class names and codes are held as plain strings next to the ids
	 * inherited from Student. A stale name is not detected here and is returned exactly as set.
	 */
	@ApiModelProperty(value = "院系名称")
	private String deptName;
	@ApiModelProperty(value = "院系代码")
	private String deptCode;
	@ApiModelProperty(value = "专业名称")
	private String majorName;
	@ApiModelProperty(value = "辅修专业名称")
	private String minorIdName;
	@ApiModelProperty(value = "专业代码")
	private String majorCode;
	@ApiModelProperty(value = "班级名称")
	private String className;
	@ApiModelProperty(value = "班级代码")
	private String classCode;
	@ApiModelProperty(value = "籍贯地址展示")
	private String nativePlaceName;
	@ApiModelProperty(value = "出生地展示")
	private String birthPlaceName;
	@ApiModelProperty(value = "生源地展示")
	private String originPlaceName;
	@ApiModelProperty(value = "户口所在地展示")
	private String householdPlaceName;
	@ApiModelProperty(value = "创建人姓名")
	private String createUserName;
	@ApiModelProperty(value = "最后修改人姓名")
	private String updateUserName;
	@ApiModelProperty(value = "政治面貌名称")
	private String politicsCodeName;
	@ApiModelProperty(value = "培养层次名称")
	private String trainingLevelName;
	@ApiModelProperty(value = "学制名称")
	private String educationalSystemName;
	@ApiModelProperty(value = "学生类型名称")
	private String studentTypeName;
	@ApiModelProperty(value = "学生状态名称")
	private String statusName;
	@ApiModelProperty(value = "学历名称")
	private String educationName;
	@ApiModelProperty(value = "学位名称")
	private String degreeName;
	@ApiModelProperty(value = "证件类型名称")
	private String idTypeName;
	@ApiModelProperty(value = "民族名称")
	private String nationName;
	@ApiModelProperty(value = "国籍名称")
	private String nationalityName;
	@ApiModelProperty(value = "是否在籍")
	private String isAbsenteeName;
	@ApiModelProperty(value = "是否双学位")
	private String isDoubleDegreeName;
	@ApiModelProperty(value = "户口性质")
	private String householdTypeName;
	@ApiModelProperty(value = "校区名称")
	private String campusName;
	@ApiModelProperty(value = "学生班级QQ群")
	private String classQQ;
	@ApiModelProperty(value = "家庭电话")
	private String familyTel;
	@ApiModelProperty(value = "家庭住址")
	private String familyAddress;
	@ApiModelProperty(value = "家庭住址展示")
	private String familyAddressName;
	@ApiModelProperty(value = "家庭详细住址")
	private String familyDetailAddress;
	@ApiModelProperty(value = "现居住地址")
	private String residentialAddress;
	@ApiModelProperty(value = "现居住地址展示")
	private String residentialAddressName;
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
	@ApiModelProperty(value = "邮政编码")
	private String postalCode;
	@ApiModelProperty(value = "紧急联系人")
	private String emergencyPerson;
	@ApiModelProperty(value = "床位信息")
	private String bedInfo;
	@ApiModelProperty(value = "床位id")
	private String bedId;
	@ApiModelProperty(value = "床位数")
	private String bedNum;
	@ApiModelProperty(value = "房间费用")
	private String roomCost;
	/**
	 * sexValue and nationValue are separate strings from nationName, so the same attribute can
	 * appear in more than one form in one response.
	 */
	@ApiModelProperty(value = "性别")
	private String sexValue;
	@ApiModelProperty(value = "民族")
	private String nationValue;
	@ApiModelProperty(value = "辅导员")
	private String InstructorName;
	@ApiModelProperty(value = "健康状况")
	private String healthStatus;
	@ApiModelProperty(value = "婚姻状况")
	private String maritalStatus;
	/**
	 * ToStringSerializer writes the value through toString as a JSON string, so a height of 175.5
	 * is sent as "175.5". A null height is handed to BaseDataNullJsonSerializer rather than the
	 * default null writer.
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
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
	/**
	 * weight is declared as Number, so any subclass can be stored, and its toString decides the
	 * output. An Integer 60 is sent as "60" and a Double 60.0 as "60.0".
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "体重")
	private Number weight;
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
	@ApiModelProperty(value = "是否参加社保")
	private String isSocial;
	@ApiModelProperty(value = "是否参加商保")
	private String isCommercial;
	@ApiModelProperty(value = "过敏史")
	private String allergyHistory;
	@ApiModelProperty(value = "邮政单号")
	private String by1;
	@ApiModelProperty(value = "是否独生子女名称")
	private String isOnlyChildName;
	@ApiModelProperty(value = "健康状况名称")
	private String healthStatusName;
	@ApiModelProperty(value = "宗教信仰名称")
	private String religionName;
	@ApiModelProperty(value = "是否有护照名称")
	private String IsHavePassportName;
	@ApiModelProperty(value = "血型名称")
	private String bloodTypeName;
	@ApiModelProperty(value = "附属信息备注信息")
	private String subInfoRemark;
	@ApiModelProperty(value = "团员编号")
	private String leagueNo;
	@ApiModelProperty(value = "入团时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date joinLeagueDate;
	@ApiModelProperty(value = "入党时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date joinPartyDate;
	@ApiModelProperty(value = "导师姓名")
	private String tutorName;
	@ApiModelProperty(value = "英文名")
	private String englishName;
	@ApiModelProperty(value = "婚姻状况名称")
	private String maritalStatusName;
	/**
	 * spare4 through spare11 are untyped strings. spare12 and spare13 are dates that use the same
	 * yyyy-MM-dd binding and JSON format as the league and party dates.
	 */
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
	@ApiModelProperty(value = "备用12")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date spare12;
	@ApiModelProperty(value = "备用13")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date spare13;
	/**
	 * The nested list fields are plain references. A null list and an empty list serialize
	 * differently, as null and [], and equality compares the lists element by element through
	 * List.equals.
	 */
	@ApiModelProperty(value = "家庭信息列表")
	private List<StudentFamilyVO> studentFamily;
	@ApiModelProperty(value = "高考考生号")
	private String candidateNo;
	@ApiModelProperty(value = "考生类别")
	private String candidateType;
	@ApiModelProperty(value = "入学前学校")
	private String preSchool;
	@ApiModelProperty(value = "招生季度")
	private String enrollQuarter;
	@ApiModelProperty(value = "招生季度名称")
	private String enrollQuarterName;
	@ApiModelProperty(value = "入学方式")
	private String entrancewayType;
	@ApiModelProperty(value = "入学方式名称")
	private String entrancewayTypeName;
	/**
	 * The exam scores and countScore are separate Doubles with no derivation, so countScore is not
	 * checked against the sum of the subject scores.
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
	/**
	 * Only this field in the class carries a MyBatis-Plus column mapping, naming the incumbency
	 * column explicitly.
	 */
	@ApiModelProperty(value = "曾任职情况")
	@TableField(value = "incumbency")
	private String incumbency;
	@ApiModelProperty(value = "入学前班主任姓名")
	private String headmasterName;
	@ApiModelProperty(value = "入学前班主任联系电话")
	private String headmasterPhone;
	@ApiModelProperty(value = "考生类别名称")
	private String candidateTypeName;
	@ApiModelProperty(value = "科类名称")
	private String subjectCategoryName;
	@ApiModelProperty(value = "学生实习信息")
	private List<StudentInternVO> studentInternList;
	@ApiModelProperty(value = "学生教育经历")
	private List<StudentEduVO> studentEduList;
	@ApiModelProperty(value = "学生培训经历")
	private List<StudentTrainVO> studentTrainList;
	@ApiModelProperty(value = "学生工作经历")
	private List<StudentWorkVO> studentWorkList;
	@ApiModelProperty(value = "学生发表论文")
	private List<StudentPaperVO> studentPaperList;
	@ApiModelProperty(value = "社会关系")
	private List<StudentSocialVO> studentSocialList;
	@ApiModelProperty(value = "入学前获奖情况")
	private List<StudentPreHonorVO> studentPreHonorList;
	/**
	 * year, schoolYear and gradeNew are unrelated strings, and none of them is computed from the
	 * enrollment fields above.
	 */
	@ApiModelProperty(value = "年级（大一，大二，大三，大四）")
	private String year;
	@ApiModelProperty(value = "学年")
	private String schoolYear;
	@ApiModelProperty(value = "家庭类型")
	private String familyType;
	@ApiModelProperty(value = "家庭类型名称")
	private String familyTypeName;
	/**
	 * The family counts are Integers and the per-capita incomes are BigDecimals, and nothing
	 * derives one from another. For example, an annual income of 60000 with a familyPopulation of
	 * 4 yields a per-capita value of 15000 only if a caller computes it and sets it.
	 */
	@ApiModelProperty(value = "家庭人口数")
	private Integer familyPopulation;
	@ApiModelProperty(value = "劳动力人口数")
	private Integer laborForcePopulation;
	@ApiModelProperty(value = "家庭失业人数")
	private Integer unemployedPopulation;
	@ApiModelProperty(value = "赡养人口数")
	private Integer supportPopulation;
	@ApiModelProperty(value = "家庭年收入")
	private Integer familyAnnualIncome;
	@ApiModelProperty(value = "家庭人均年收入")
	private BigDecimal perCapitaAnnualIncome;
	@ApiModelProperty(value = "家庭人均月收入")
	private BigDecimal perCapitaMonthlyIncome;
	@ApiModelProperty(value = "家庭主要收入类型")
	private String familyIncomeType;
	@ApiModelProperty(value = "学科目录")
	private String courseCatalogue;
	@ApiModelProperty(value = "学科目录名称")
	private String courseCatalogueName;
	@ApiModelProperty(value = "委培定向单位")
	private String commissionedCompany;
	@ApiModelProperty(value = "学习形式")
	private String studyMode;
	@ApiModelProperty(value = "学习形式名称")
	private String studyModeName;
	@ApiModelProperty(value = "培养方式")
	private String trainingMode;
	@ApiModelProperty(value = "培养方式名称")
	private String trainingModeName;
	@ApiModelProperty(value = "数字档案年级")
	private String gradeNew;
	/**
	 * Serializing this Long as a string keeps large ids exact for JavaScript clients. For example,
	 * 1234567890123456789 is above 2^53 and would lose precision as a JSON number, but it is sent
	 * as "1234567890123456789".
	 */
	@ApiModelProperty(value = "转专业前院系id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptIdSnapshot;
	@ApiModelProperty(value = "转专业前院系编码")
	private String deptCodeSnapshot;
	@ApiModelProperty(value = "转专业前院系名称")
	private String deptNameSnapshot;
	/**
	 * majorIdSnapshot and classIdSnapshot lack the string serializer used on deptIdSnapshot, so
	 * Jackson writes them as JSON numbers.
	 */
	@ApiModelProperty(value = "转专业前专业ID")
	private Long majorIdSnapshot;
	@ApiModelProperty(value = "转专业前专业编码")
	private String majorCodeSnapshot;
	@ApiModelProperty(value = "转专业前专业名称")
	private String majorNameSnapshot;
	@ApiModelProperty(value = "转专业前班级ID")
	private Long classIdSnapshot;
	@ApiModelProperty(value = "转专业前班级编码")
	private String classCodeSnapshot;
	@ApiModelProperty(value = "转专业前班级名称")
	private String classNameSnapshot;
}

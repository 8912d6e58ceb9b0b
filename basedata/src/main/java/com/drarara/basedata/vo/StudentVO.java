/*
 * Holds one student's full profile for API exchange. It extends the Student entity with display
 * names for coded values, photo paths, region-code arrays, dormitory placement, contact and health
 * details, admission scores, family economics, pre-transfer snapshot values and lists of related
 * records. Every instance field starts null and changes only through its own setter; no method
 * reads one field to fill another, so a code and its matching name agree only if the caller sets
 * both. toString prints only the fields declared in this class, while hashCode starts from
 * super.hashCode() and then folds in each of them. The accessors for by1 and candidateNo override
 * Student's, so this class keeps its own copy of those two values.
 */
package com.drarara.basedata.vo;

import com.baomidou.mybatisplus.annotation.TableField;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentDiscipline;
import com.drarara.basedata.entity.StudentInnovation;
import com.drarara.basedata.entity.StudentSkillExam;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * Swagger model metadata: it names the schema in generated API documentation, and the
 * ApiModelProperty labels on the fields below only feed those docs as well. None of these
 * annotations changes how Jackson serializes the object or how MyBatis-Plus maps it.
 */
@ApiModel(value = "StudentVO对象", description = "学生表")
public class StudentVO extends Student {
 /**
  * Pins the Java serialization stream version for this class at 1. If instances are
  * Java-serialized, adding or removing fields does not change this number, so older streams still
  * load and fields they lack stay null.
  */
 private static final long serialVersionUID = 1L;

	/**
	 * 高考照片
	 */
	@ApiModelProperty(value = "高考照片")
	private String examsPhoto;
	/**
	 * 人脸照片
	 */
	@ApiModelProperty(value = "人脸照片")
	private String facePhoto;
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
	 * 毕业生照片
	 */
	@ApiModelProperty(value = "毕业生照片")
	private String graduationPicture;
	/**
	 * 其他照片
	 */
	@ApiModelProperty(value = "其他照片")
	private String otherPhoto;
	/**
	 * 入学照片
	 */
	@ApiModelProperty(value = "入学照片")
	private String enrolPhoto;
	/**
	 * 默认照片
	 */
	@ApiModelProperty(value = "默认照片")
	private String photo;
	/**
	 * 照片类型
	 */
	@ApiModelProperty(value = "照片类型")
	private String photoType;
	/**
	 * 快捷查询
	 */
	@ApiModelProperty(value = "快捷查询")
	private String queryKey ;
	/**
	 * 学校所在地
	 */
	@ApiModelProperty(value = "学校所在地")
	private String schoolCity;


	/**
	 * 乘车所在地名称
	 */
	@ApiModelProperty(value = "乘车所在地名称")
	private String travelRangeName;
	/**
	 * 所属学院数组
	 */
	@ApiModelProperty(value = "所属学院数组")
	private String[] deptIdArray;
	/**
	 * 籍贯数组
	 */
	@ApiModelProperty("籍贯数组")
	private String[] nativePlaceArray;
	/**
	 * 出生地数组
	 */
	@ApiModelProperty("出生地数组")
	private String[] birthPlaceArray;
	/**
	 * 生源地数组
	 */
	@ApiModelProperty("生源地数组")
	private String[] originPlaceArray;
	/**
	 * 户口所在地数组
	 */
	@ApiModelProperty("户口所在地数组")
	private String[] householdPlaceArray;
	/**
	 * 乘车所在地数组
	 */
	@ApiModelProperty("乘车所在地数组")
	private String[] travelRangeArray;
	/**
	 * 家庭住址数组
	 */
	@ApiModelProperty("家庭住址数组")
	private String[] familyAddressArray;
	/**
	 * 现居住地址数组
	 */
	@ApiModelProperty("现居住地址数组")
	private String[] residentialAddressArray;
	/**
	 * 院系名称
	 */
	@ApiModelProperty("院系名称")
    private String deptName;
	/**
	 * 院系代码
	 */
	@ApiModelProperty("院系代码")
	private String deptCode;

	/**
	 * 专业名称
	 */
	@ApiModelProperty("专业名称")
    private String majorName;
	/**
	 * 辅修专业名称
	 */
	@ApiModelProperty("辅修专业名称")
	private String minorIdName;
	/**
	 * 专业代码
	 */
	@ApiModelProperty("专业代码")
	private String majorCode;
	/**
	 * 班级名称
	 */
	@ApiModelProperty("班级名称")
    private String className;
	/**
	 * 班级代码
	 */
	@ApiModelProperty("班级代码")
	private String classCode;
	/**
	 * 籍贯地址展示
	 */
	@ApiModelProperty(value = "籍贯地址展示")
	private String nativePlaceName;
	/**
	 * 出生地展示
	 */
	@ApiModelProperty(value = "出生地展示")
	private String birthPlaceName;
	/**
	 * 生源地展示
	 */
	@ApiModelProperty(value = "生源地展示")
	private String originPlaceName;
	/**
	 * 户口所在地展示
	 */
	@ApiModelProperty(value = "户口所在地展示")
	private String householdPlaceName;
	/**
	 * 创建人姓名
	 */
	@ApiModelProperty("创建人姓名")
	private String createUserName;
	/**
	 * 最后修改人姓名
	 */
	@ApiModelProperty("最后修改人姓名")
	private String updateUserName;
	/**
	 * 政治面貌名称
	 */
	@ApiModelProperty(value ="政治面貌名称")
	private String politicsCodeName;
	/**
	 * 培养层次名称
	 */
	@ApiModelProperty(value ="培养层次名称")
	private String trainingLevelName;
	/**
	 * 学制名称
	 */
	@ApiModelProperty(value ="学制名称")
	private String educationalSystemName;
	/**
	 * 学生类型名称
	 */
	@ApiModelProperty(value ="学生类型名称")
	private String studentTypeName;
	/**
	 * 学生状态名称
	 */
	@ApiModelProperty(value ="学生状态名称")
	private String statusName;
	/**
	 * 学历名称
	 */
	@ApiModelProperty(value = "学历名称")
	private String educationName;
	/**
	 * 学位名称
	 */
	@ApiModelProperty(value = "学位名称")
	private String degreeName;
	/**
	 * 证件类型名称
	 */
	@ApiModelProperty(value = "证件类型名称")
	private String idTypeName;
	/**
	 * 民族名称
	 */
	@ApiModelProperty(value = "民族名称")
	private String nationName;
	/**
	 * 国籍名称
	 */
	@ApiModelProperty(value = "国籍名称")
	private String nationalityName;

	/**
	 * 是否在籍
	 */
	@ApiModelProperty(value = "是否在籍")
	private String isAbsenteeName;

	/**
	 * 是否双学位
	 */
	@ApiModelProperty(value = "是否双学位")
	private String isDoubleDegreeName;

	/**
	 * 户口性质
	 */
	@ApiModelProperty(value = "户口性质")
	private String householdTypeName;


	/**
	 * 校区名称
	 */
	@ApiModelProperty(value = "校区名称")
	private String campusName;
	/**
	 * 园区名称
	 */
	@ApiModelProperty(value = "园区名称")
	private String parkName;
	/**
	 * 楼宇名称
	 */
	@ApiModelProperty(value = "楼宇名称")
	private String buildingName;
	/**
	 * 单元名称
	 */
	@ApiModelProperty(value = "单元名称")
	private String unitName;
	/**
	 * 楼层名称
	 */
	@ApiModelProperty(value = "楼层名称")
	private String floorName;
	/**
	 * 房间名称
	 */
	@ApiModelProperty(value = "房间名称")
	private String roomName;
	/**
	 * 床位名称
	 */
	@ApiModelProperty(value = "床位名称")
	private String bedName;
	/**
	 * 学生班级QQ群
	 */
	@ApiModelProperty("学生班级QQ群")
	private String classQQ;
	/**
	 * 家庭电话
	 */
	@ApiModelProperty(value = "家庭电话")
	private String familyTel;
	/**
	 * 家庭住址
	 */
	@ApiModelProperty(value = "家庭住址")
	private String familyAddress;
	/**
	 * 家庭住址展示
	 */
	@ApiModelProperty(value = "家庭住址展示")
	private String familyAddressName;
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
	 * 现居住地址展示
	 */
	@ApiModelProperty(value = "现居住地址展示")
	private String residentialAddressName;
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
	 * 是否参加文明寝室评比
	 */
	@ApiModelProperty(value = "是否参加文明寝室评比")
	private String isCivilizationDorm;
	/**
	 * 是否参加文明寝室评比
	 */
	@ApiModelProperty(value = "是否参加文明寝室评比")
	private String isCivilizeDormName;
	/**
	 * 卫生检查状况, 字典score_level
	 */
	@ApiModelProperty("卫生检查状况, 字典score_level")
	private String healthInspectionStatus;
	/**
	 * 卫生检查状况名称
	 */
	@ApiModelProperty("卫生检查状况名称")
	private String healthInspecStatusName;
	/**
	 * 床位信息
	 */
	@ApiModelProperty(value = "床位信息")
	private String bedInfo;
	/**
	 * 床位id
	 */
	@ApiModelProperty(value = "床位id")
	private String bedId;
	/**
	 * 床位数
	 */
	@ApiModelProperty(value = "床位数")
	private String bedNum;
	/**
	 * 房间费用
	 */
	@ApiModelProperty(value = "房间费用")
	private String roomCost;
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
	 * 辅导员
	 */
	@ApiModelProperty(value = "辅导员")
	private String InstructorName;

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
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing= BaseDataNullJsonSerializer.class)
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
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing= BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "体重")
	private Number weight;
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
	 * 是否参加社保
	 */
	@ApiModelProperty(value = "是否参加社保")
	private String isSocial;
	/**
	 * 是否参加商保
	 */
	@ApiModelProperty(value = "是否参加商保")
	private String isCommercial;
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
	 * 是否困难生
	 */
	@ApiModelProperty(value = "是否困难生")
	private String isPovertyStudent;
	/**
	 * 是否重点学生
	 */
	@ApiModelProperty(value = "是否重点学生")
	private String isProblemStudent;

	/**
	 * 是否独生子女名称
	 */
	@ApiModelProperty(value = "是否独生子女名称")
	private String isOnlyChildName;
	/**
	 * 健康状况名称
	 */
	@ApiModelProperty(value = "健康状况名称")
	private String healthStatusName;

	/**
	 * 宗教信仰名称
	 */
	@ApiModelProperty(value = "宗教信仰名称")
	private String religionName;
	/**
	 * 是否有护照名称
	 */
	@ApiModelProperty(value = "是否有护照名称")
	private String IsHavePassportName;

	/**
	 * 血型名称
	 */
	@ApiModelProperty(value = "血型名称")
	private String bloodTypeName;
	/**
	 * 附属信息备注信息
	 */
	@ApiModelProperty(value = "附属信息备注信息")
	private String subInfoRemark;
	/**
	 * 团员编号
	 */
	@ApiModelProperty(value = "团员编号")
	private String leagueNo;
	/**
	 * 入团时间
	 */
	@DateTimeFormat(
		pattern = "yyyy-MM-dd"
	)
	@JsonFormat(
		pattern = "yyyy-MM-dd"
	)
	@ApiModelProperty(value = "入团时间")
	private Date joinLeagueDate;
	/**
	 * 入党时间
	 */
	@DateTimeFormat(
		pattern = "yyyy-MM-dd"
	)
	@JsonFormat(
		pattern = "yyyy-MM-dd"
	)
	@ApiModelProperty(value = "入党时间")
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
	 * 婚姻状况名称
	 */
	@ApiModelProperty(value = "婚姻状况名称")
	private String maritalStatusName;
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
@DateTimeFormat(
		pattern = "yyyy-MM-dd"
)

@JsonFormat(
		pattern = "yyyy-MM-dd"
)
	private Date spare12;
	/**
	 * 备用13
	 */
	@ApiModelProperty(value = "备用13")
@DateTimeFormat(
		pattern = "yyyy-MM-dd"
)

@JsonFormat(
		pattern = "yyyy-MM-dd"
)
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
	private List<StudentFamilyVO> studentFamily;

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
	@ApiModelProperty("入学前学校")
	private String preSchool;
	/**
	 * 招生季度
	 */
	@ApiModelProperty(value = "招生季度")
	private String enrollQuarter;
	/**
	 * 招生季度名称
	 */
	@ApiModelProperty("招生季度名称")
	private String enrollQuarterName;
	/**
	 * 入学方式
	 */
	@ApiModelProperty(value = "入学方式")
	private String entrancewayType;
	/**
	 * 入学方式名称
	 */
	@ApiModelProperty(value = "入学方式名称")
	private String entrancewayTypeName;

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
	@TableField(value = "incumbency")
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
	 * 考生类别名称
	 */
	@ApiModelProperty(value = "考生类别名称")
	private String candidateTypeName;
	/**
	 * 科类名称
	 */
	@ApiModelProperty(value = "科类名称")
	private String subjectCategoryName;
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
	private String increaseScore;
	/**
	 * The ten list fields from here down hold records related to this student. None has an
	 * initializer, so each is null until its setter runs. hashCode then adds 43 for it and
	 * toString prints "null", whereas an empty list hashes to 1 and prints "[]". Loaders that want
	 * "no records" and "not loaded" to look the same must set one form consistently.
	 */
	@ApiModelProperty("学生实习信息")
	private List<StudentInternVO> studentInternList;
	/**
	 * Element order counts: List.hashCode folds elements in sequence as 31*h + e.hashCode(), so
	 * the same education records in a different order give this VO a different hash. Each
	 * element's own hashCode and toString come from StudentEduVO.
	 */
	@ApiModelProperty("学生教育经历")
	private List<StudentEduVO> studentEduList;
	/**
	 * Training history, held the same way as the education list above; the setter stores the
	 * caller's list object, so later additions to that list show up here.
	 */
	@ApiModelProperty("学生培训经历")
	private List<StudentTrainVO> studentTrainList;
	/**
	 * Work history; the element type's hashCode feeds straight into this VO's hash through
	 * List.hashCode.
	 */
	@ApiModelProperty("学生工作经历")
	private List<StudentWorkVO> studentWorkList;
	/**
	 * Published papers; null until set, like the other related-record lists.
	 */
	@ApiModelProperty("学生发表论文")
	private List<StudentPaperVO> studentPaperList;
	/**
	 * Social relations list; stored and returned by reference, with no copy made in either
	 * direction.
	 */
	@ApiModelProperty("社会关系")
	private List<StudentSocialVO> studentSocialList;
	/**
	 * Awards earned before enrolment, held as StudentPreHonorVO elements.
	 */
	@ApiModelProperty("入学前获奖情况")
	private List<StudentPreHonorVO> studentPreHonorList;
    /**
     * Unlike the VO-typed lists above, this one and the next two hold entity classes taken
     * directly from the entity package (StudentDiscipline, StudentSkillExam and
     * StudentInnovation). Their hashCode and toString therefore come from those entities.
     */
    @ApiModelProperty(value = "违纪信息")
    private List<StudentDiscipline> studentDisciplineList;
    /**
     * Skill exam records, stored as StudentSkillExam entities and returned by reference.
     */
    @ApiModelProperty(value = "学生技能考试情况")
	private List<StudentSkillExam> studentSkillExamList;
	/**
	 * Innovation and entrepreneurship records, stored as StudentInnovation entities; this is the
	 * last list folded into hashCode.
	 */
	@ApiModelProperty(value = "创新创业情况")
	private List<StudentInnovation> studentInnovationList;

	/**
	 * Free-form String; nothing here checks it against the four grades named in its label, or ties
	 * it to schoolYear or gradeNew.
	 */
	@ApiModelProperty(value = "年级（大一，大二，大三，大四）")
	private String year;
	/**
	 * Stored as text with no enforced format, so comparisons between school years are string
	 * comparisons.
	 */
	@ApiModelProperty(value = "学年")
	private String schoolYear;

	/**
	 * Coded family type; familyTypeName below carries its display label and is set separately.
	 */
	@ApiModelProperty(value = "家庭类型")
	private String familyType;
	@ApiModelProperty(value = "家庭类型名称")
	private String familyTypeName;
	/**
	 * The four population counts are Integer, so null means "not recorded" and differs from 0.
	 * Integer.hashCode is the value itself, so in hashCode a count of 43 and a null count add
	 * exactly the same amount.
	 */
	@ApiModelProperty(value = "家庭人口数")
	private Integer familyPopulation;
	/**
	 * No check in this class keeps the labour-force, unemployed or dependant counts at or below
	 * familyPopulation.
	 */
	@ApiModelProperty(value = "劳动力人口数")
	private Integer laborForcePopulation;
	/**
	 * Integer with no range check; negative values are stored as given.
	 */
	@ApiModelProperty(value = "家庭失业人数")
	private Integer unemployedPopulation;
	/**
	 * Another Integer count, independent of the other three population fields.
	 */
	@ApiModelProperty(value = "赡养人口数")
	private Integer supportPopulation;
	/**
	 * BigDecimal keeps whatever scale the caller supplies. Both hashCode and toString depend on
	 * that scale, so 5000 and 5000.00 hash differently and print differently, even though
	 * compareTo treats them as equal.
	 */
	@ApiModelProperty(value = "家庭年收入")
	private BigDecimal familyAnnualIncome;
	/**
	 * Stored as given; nothing here derives it from familyAnnualIncome and familyPopulation. A
	 * caller wanting consistency must compute it, for example 24000 over 4 people gives 6000 a
	 * year.
	 */
	@ApiModelProperty(value = "家庭人均年收入")
	private BigDecimal perCapitaAnnualIncome;
	/**
	 * Also stored independently; following the same example, 6000 a year gives 500 a month, but
	 * only if the caller sets it that way.
	 */
	@ApiModelProperty(value = "家庭人均月收入")
	private BigDecimal perCapitaMonthlyIncome;
	/**
	 * Coded income type, paired with familyIncomeTypeName for display; the two are set separately.
	 */
	@ApiModelProperty(value = "家庭主要收入类型")
	private String familyIncomeType;
	@ApiModelProperty(value = "家庭主要收入类型名称")
	private String familyIncomeTypeName;
	/**
	 * Yes/no flag held as a String code rather than a Boolean, with isStudentLoanName as its
	 * label.
	 */
	@ApiModelProperty(value = "是否助学贷款")
	private String isStudentLoan;
	@ApiModelProperty(value = "是否助学贷款名称")
	private String isStudentLoanName;
	/**
	 * String flag paired with isPovertySupportName; neither is checked against the other.
	 */
	@ApiModelProperty(value = "是否精准扶贫")
	private String isPovertySupport;
	@ApiModelProperty(value = "是否精准扶贫名称")
	private String isPovertySupportName;
	/**
	 * Free-text explanation of the family's finances; it is included in both toString and hashCode
	 * like every other field.
	 */
	@ApiModelProperty(value = "家庭经济情况说明")
	private String description;
	/**
	* 学科目录
	*/
	@ApiModelProperty(value = "学科目录")
	private String courseCatalogue;
	/**
	* 学科目录名称
	*/
	@ApiModelProperty(value = "学科目录名称")
	private String courseCatalogueName;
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
	* 学习形式名称
	*/
	@ApiModelProperty(value = "学习形式名称")
	private String studyModeName;
	/**
	* 培养方式
	*/
	@ApiModelProperty(value = "培养方式")
	private String trainingMode;
	/**
	* 培养方式名称
	*/
	@ApiModelProperty(value = "培养方式名称")
	private String trainingModeName;
	/**
	* 职业规划方向
	*/
	@ApiModelProperty(value = "职业规划方向")
	private String workPlanDirection;
	/**
	* 职业规划方向名称
	*/
	@ApiModelProperty(value = "职业规划方向名称")
	private String workPlanDirectionName;
	/**
	 * 团校培训说明,数字档案
	 */
	@ApiModelProperty(value = "团校培训说明,数字档案")
	private String leagueSchoolTraining;
	/**
	 * 数字档案年级
	 */
	@ApiModelProperty(value = "数字档案年级")
	private String gradeNew;
	/**
	 * 转专业前院系id
	 */
	@ApiModelProperty(value = "转专业前院系id")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptIdSnapshot;
	/**
	 * 转专业前院系编码
	 */
	@ApiModelProperty(value = "转专业前院系编码")
	private String deptCodeSnapshot;
	/**
	 * 转专业前院系名称
	 */
	@ApiModelProperty(value = "转专业前院系名称")
	private String deptNameSnapshot;
	/**
	 * 转专业前专业id
	 */
	@ApiModelProperty(value = "转专业前专业ID")
	private Long majorIdSnapshot;
	/**
	 * 转专业前专业编码
	 */
	@ApiModelProperty(value = "转专业前专业编码")
	private String majorCodeSnapshot;
	/**
	 * 转专业前专业名称
	 */
	@ApiModelProperty(value = "转专业前专业名称")
	private String majorNameSnapshot;
	/**
	 * 转专业前班级id
	 */
	@ApiModelProperty(value = "转专业前班级ID")
	private Long classIdSnapshot;
	/**
	 * 转专业前班级编码
	 */
	@ApiModelProperty(value = "转专业前班级编码")
	private String classCodeSnapshot;
	/**
	 * 转专业前班级名称
	 */
	@ApiModelProperty(value = "转专业前班级名称")
	private String classNameSnapshot;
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
	 * 楼长
	 */
	@ApiModelProperty(value = "楼长")
	private String buildingManage;
	/**
	 * 楼层长
	 */
	@ApiModelProperty(value = "楼层长")
	private String floorManage;
	/**
	 * 套间管理员
	 */
	@ApiModelProperty(value = "套间管理员")
	private String roomManage;
	/**
	 * 住宿信息
	 */
	@ApiModelProperty(value = "住宿信息")
	private String roomInfo;


	/**
	 * The photo getters return stored path or reference strings exactly as set. This class never
	 * picks one photo over another, and it never fills photo from photoType or from the other
	 * photo fields.
	 */
	public String getExamsPhoto() {
		return examsPhoto;
	}

	public String getFacePhoto() {
		return facePhoto;
	}

	public String getStudentPhoto() {
		return studentPhoto;
	}

	public String getPersonalPicture() {
		return personalPicture;
	}

	public String getGraduationPicture() {
		return graduationPicture;
	}

	public String getOtherPhoto() {
		return otherPhoto;
	}

	public String getEnrolPhoto() {
		return enrolPhoto;
	}

	/**
	 * Returned as stored; a null here does not fall back to studentPhoto, enrolPhoto or any other
	 * photo field.
	 */
	public String getPhoto() {
		return photo;
	}

	/**
	 * Plain String; whatever meaning it gives to the photo fields is decided outside this class.
	 */
	public String getPhotoType() {
		return photoType;
	}

	/**
	 * Although it reads like a search input, queryKey takes part in toString and hashCode like any
	 * data field, so two VOs that differ only in queryKey hash differently.
	 */
	public String getQueryKey() {
		return queryKey;
	}

	public String getSchoolCity() {
		return schoolCity;
	}

	public String getTravelRangeName() {
		return travelRangeName;
	}

	/**
	 * Returns the internal array itself, not a copy. Writing into the returned array changes this
	 * VO's state, its toString output and its hashCode.
	 */
	public String[] getDeptIdArray() {
		return deptIdArray;
	}

	/**
	 * Like the other place and address arrays, the stored reference is returned. A null array
	 * contributes 0 to hashCode through Arrays.deepHashCode and prints as "null" in toString.
	 */
	public String[] getNativePlaceArray() {
		return nativePlaceArray;
	}

	public String[] getBirthPlaceArray() {
		return birthPlaceArray;
	}

	public String[] getOriginPlaceArray() {
		return originPlaceArray;
	}

	public String[] getHouseholdPlaceArray() {
		return householdPlaceArray;
	}

	/**
	 * Travel-range array; travelRangeName and travelRange hold the related display and raw values
	 * separately, and none is derived from another.
	 */
	public String[] getTravelRangeArray() {
		return travelRangeArray;
	}

	public String[] getFamilyAddressArray() {
		return familyAddressArray;
	}

	public String[] getResidentialAddressArray() {
		return residentialAddressArray;
	}

	/**
	 * Display name kept apart from deptCode and from any department id; each is set on its own.
	 */
	public String getDeptName() {
		return deptName;
	}

	/**
	 * Text code, independent of deptName; nothing checks that the two describe the same
	 * department.
	 */
	public String getDeptCode() {
		return deptCode;
	}

	public String getMajorName() {
		return majorName;
	}

	/**
	 * Label for a minor; no matching code or id field for it is declared in this class.
	 */
	public String getMinorIdName() {
		return minorIdName;
	}

	public String getMajorCode() {
		return majorCode;
	}

	/**
	 * Class display name; classCode and the pre-transfer classNameSnapshot are separate fields.
	 */
	public String getClassName() {
		return className;
	}

	public String getClassCode() {
		return classCode;
	}

	/**
	 * The four place-name getters return display text; the matching *Array fields hold region
	 * codes, and neither is computed from the other.
	 */
	public String getNativePlaceName() {
		return nativePlaceName;
	}

	public String getBirthPlaceName() {
		return birthPlaceName;
	}

	public String getOriginPlaceName() {
		return originPlaceName;
	}

	public String getHouseholdPlaceName() {
		return householdPlaceName;
	}

	/**
	 * Display names for the creating and last-updating users; nothing here links them to a user
	 * id.
	 */
	public String getCreateUserName() {
		return createUserName;
	}

	public String getUpdateUserName() {
		return updateUserName;
	}

	/**
	 * The *Name getters from here return labels for coded values. An unset label returns null even
	 * when the value it describes is present.
	 */
	public String getPoliticsCodeName() {
		return politicsCodeName;
	}

	public String getTrainingLevelName() {
		return trainingLevelName;
	}

	public String getEducationalSystemName() {
		return educationalSystemName;
	}

	public String getStudentTypeName() {
		return studentTypeName;
	}

	/**
	 * Display text for the student's status; any code behind it is not read here.
	 */
	public String getStatusName() {
		return statusName;
	}

	public String getEducationName() {
		return educationName;
	}

	public String getDegreeName() {
		return degreeName;
	}

	public String getIdTypeName() {
		return idTypeName;
	}

	public String getNationName() {
		return nationName;
	}

	public String getNationalityName() {
		return nationalityName;
	}

	/**
	 * Held as a String label, not a boolean, so callers compare text rather than test true or
	 * false.
	 */
	public String getIsAbsenteeName() {
		return isAbsenteeName;
	}

	public String getIsDoubleDegreeName() {
		return isDoubleDegreeName;
	}

	public String getHouseholdTypeName() {
		return householdTypeName;
	}

	/**
	 * Campus, park, building, unit, floor, room and bed names are seven independent strings. No
	 * check confirms that the bed lies in the room or that the room lies in the building.
	 */
	public String getCampusName() {
		return campusName;
	}

	public String getParkName() {
		return parkName;
	}

	public String getBuildingName() {
		return buildingName;
	}

	public String getUnitName() {
		return unitName;
	}

	public String getFloorName() {
		return floorName;
	}

	public String getRoomName() {
		return roomName;
	}

	/**
	 * Bed display name; bedId, bedNum and bedInfo are held separately.
	 */
	public String getBedName() {
		return bedName;
	}

	/**
	 * Through the getter and setter pair, bean tools see this property as classQQ.
	 */
	public String getClassQQ() {
		return classQQ;
	}

	public String getFamilyTel() {
		return familyTel;
	}

	/**
	 * The family address comes in four forms: this raw value, familyAddressArray,
	 * familyAddressName and familyDetailAddress. Each is set separately, and none is built from
	 * another.
	 */
	public String getFamilyAddress() {
		return familyAddress;
	}

	public String getFamilyAddressName() {
		return familyAddressName;
	}

	public String getFamilyDetailAddress() {
		return familyDetailAddress;
	}

	/**
	 * The residential address uses the same four-field split as the family address, with no
	 * derivation between the forms.
	 */
	public String getResidentialAddress() {
		return residentialAddress;
	}

	public String getResidentialAddressName() {
		return residentialAddressName;
	}

	public String getResidentialDetailAddress() {
		return residentialDetailAddress;
	}

	/**
	 * Contact values are plain Strings with no format validation in this class.
	 */
	public String getPersonalTel() {
		return personalTel;
	}

	public String getEmergencyTel() {
		return emergencyTel;
	}

	public String getEmail() {
		return email;
	}

	public String getWechat() {
		return wechat;
	}

	public String getQq() {
		return qq;
	}

	public String getWeibo() {
		return weibo;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public String getEmergencyPerson() {
		return emergencyPerson;
	}

	/**
	 * Raw flag for the dorm evaluation; its label lives in isCivilizeDormName, a field with a
	 * different stem, set separately.
	 */
	public String getIsCivilizationDorm() {
		return isCivilizationDorm;
	}

	public String getIsCivilizeDormName() {
		return isCivilizeDormName;
	}

	/**
	 * Code said by its label to come from the score_level dictionary; healthInspecStatusName
	 * carries the display text and is not looked up here.
	 */
	public String getHealthInspectionStatus() {
		return healthInspectionStatus;
	}

	public String getHealthInspecStatusName() {
		return healthInspecStatusName;
	}

	public String getBedInfo() {
		return bedInfo;
	}

	/**
	 * Held as a String, not a number. Sorting or comparing these values works on text, so "10"
	 * sorts before "9".
	 */
	public String getBedId() {
		return bedId;
	}

	/**
	 * Also a String: bed counts compare as text, and no arithmetic is done on them here.
	 */
	public String getBedNum() {
		return bedNum;
	}

	/**
	 * The room cost is text, so any sum or comparison requires the caller to parse it first.
	 */
	public String getRoomCost() {
		return roomCost;
	}

	public String getSexValue() {
		return sexValue;
	}

	public String getNationValue() {
		return nationValue;
	}

	/**
	 * The backing field starts with a capital letter, but bean tools that go through this getter
	 * and its setter see the property as instructorName.
	 */
	public String getInstructorName() {
		return InstructorName;
	}

	public String getHealthStatus() {
		return healthStatus;
	}

	public String getMaritalStatus() {
		return maritalStatus;
	}

	/**
	 * Double. On JSON output ToStringSerializer writes it as a string, so 175.5 becomes "175.5"
	 * and 175.0 becomes "175.0". A null height is passed to BaseDataNullJsonSerializer instead of
	 * the default null output.
	 */
	public Double getHeight() {
		return height;
	}

	public String getBloodType() {
		return bloodType;
	}

	public String getReligion() {
		return religion;
	}

	public String getTravelRange() {
		return travelRange;
	}

	public String getTrainStationRange() {
		return trainStationRange;
	}

	/**
	 * Typed as Number, so any subclass can be stored. An Integer 60 and a Double 60.0 are unequal
	 * and hash differently, so two VOs with the "same" weight can hash differently. On output,
	 * ToStringSerializer writes 60 as "60" and 60.0 as "60.0".
	 */
	public Number getWeight() {
		return weight;
	}

	public String getShirtsSize() {
		return shirtsSize;
	}

	public String getPantsSize() {
		return pantsSize;
	}

	public String getShoeSize() {
		return shoeSize;
	}

	public String getHatSize() {
		return hatSize;
	}

	public String getSpeciality() {
		return speciality;
	}

	public String getMedicalHistory() {
		return medicalHistory;
	}

	/**
	 * Flag kept as a String; its display label is in isOnlyChildName.
	 */
	public String getIsOnlyChild() {
		return isOnlyChild;
	}

	public String getIsHavePassport() {
		return isHavePassport;
	}

	/**
	 * Stored as given; nothing here ties it to isHavePassport.
	 */
	public String getPassportNumber() {
		return passportNumber;
	}

	public String getIsSocial() {
		return isSocial;
	}

	public String getIsCommercial() {
		return isCommercial;
	}

	public String getAllergyHistory() {
		return allergyHistory;
	}

	/**
	 * Overrides Student's getter and returns this class's own by1 field. Code that holds the
	 * object as a Student also gets this value, and anything Student keeps under that name is not
	 * returned through this call.
	 */
	@Override
	public String getBy1() {
		return by1;
	}

	public String getIsPovertyStudent() {
		return isPovertyStudent;
	}

	public String getIsProblemStudent() {
		return isProblemStudent;
	}

	public String getIsOnlyChildName() {
		return isOnlyChildName;
	}

	public String getHealthStatusName() {
		return healthStatusName;
	}

	public String getReligionName() {
		return religionName;
	}

	/**
	 * The field name begins with a capital I, but the getter and setter pair exposes the bean
	 * property as isHavePassportName.
	 */
	public String getIsHavePassportName() {
		return IsHavePassportName;
	}

	public String getBloodTypeName() {
		return bloodTypeName;
	}

	public String getSubInfoRemark() {
		return subInfoRemark;
	}

	public String getLeagueNo() {
		return leagueNo;
	}

	/**
	 * Returns the mutable Date itself. Calling setTime on the result changes this VO. JSON carries
	 * it in yyyy-MM-dd form, dropping the time of day, while toString prints Date's default
	 * format.
	 */
	public Date getJoinLeagueDate() {
		return joinLeagueDate;
	}

	/**
	 * Same handling as joinLeagueDate: yyyy-MM-dd for JSON and Spring binding, and the Date object
	 * is shared with the caller.
	 */
	public Date getJoinPartyDate() {
		return joinPartyDate;
	}

	public String getTutorName() {
		return tutorName;
	}

	public String getEnglishName() {
		return englishName;
	}

	public String getMaritalStatusName() {
		return maritalStatusName;
	}

	/**
	 * spare4 to spare11 are free Strings with no fixed meaning in this class; spare12 and spare13
	 * are Dates.
	 */
	public String getSpare4() {
		return spare4;
	}

	public String getSpare5() {
		return spare5;
	}

	public String getSpare6() {
		return spare6;
	}

	public String getSpare7() {
		return spare7;
	}

	public String getSpare8() {
		return spare8;
	}

	public String getSpare9() {
		return spare9;
	}

	public String getSpare10() {
		return spare10;
	}

	public String getSpare11() {
		return spare11;
	}

	/**
	 * Date field bound and serialized with the yyyy-MM-dd pattern, like the join dates, and
	 * returned by reference.
	 */
	public Date getSpare12() {
		return spare12;
	}

	public Date getSpare13() {
		return spare13;
	}

	public String getIsGat() {
		return isGat;
	}

	public String getIsOverseasChinese() {
		return isOverseasChinese;
	}

	public String getNormalType() {
		return normalType;
	}

	/**
	 * Returns the stored list itself, so adding or removing members through it changes this VO and
	 * its hashCode.
	 */
	public List<StudentFamilyVO> getStudentFamily() {
		return studentFamily;
	}

	/**
	 * Overrides Student's getter and returns the value held in this class. The setter override
	 * below writes the same field, so the pair stays consistent within this class.
	 */
	@Override
	public String getCandidateNo() {
		return candidateNo;
	}

	public String getCandidateType() {
		return candidateType;
	}

	public String getPreSchool() {
		return preSchool;
	}

	public String getEnrollQuarter() {
		return enrollQuarter;
	}

	public String getEnrollQuarterName() {
		return enrollQuarterName;
	}

	public String getEntrancewayType() {
		return entrancewayType;
	}

	public String getEntrancewayTypeName() {
		return entrancewayTypeName;
	}

	/**
	 * The four subject scores and countScore are separate Doubles. Nothing sums them: 120 + 130 +
	 * 125 + 250 = 625 appears in countScore only if the caller stores it.
	 */
	public Double getChineseScore() {
		return chineseScore;
	}

	public Double getMathScores() {
		return mathScores;
	}

	public Double getForeignLanguagesScore() {
		return foreignLanguagesScore;
	}

	public Double getSynthesizeScore() {
		return synthesizeScore;
	}

	/**
	 * Stored total, independent of the subject scores and of increaseScore.
	 */
	public Double getCountScore() {
		return countScore;
	}

	public String getNoticeNo() {
		return noticeNo;
	}

	public String getSubjectCategory() {
		return subjectCategory;
	}

	/**
	 * Year and month of enrolment are Strings with no format checks or link between them.
	 */
	public String getEnrollmentYear() {
		return enrollmentYear;
	}

	public String getEnrollmentMonth() {
		return enrollmentMonth;
	}

	public String getIncumbency() {
		return incumbency;
	}

	public String getHeadmasterName() {
		return headmasterName;
	}

	public String getHeadmasterPhone() {
		return headmasterPhone;
	}

	public String getCandidateTypeName() {
		return candidateTypeName;
	}

	public String getSubjectCategoryName() {
		return subjectCategoryName;
	}

	/**
	 * A rank held as text, so comparing values orders "10" before "2".
	 */
	public String getVolunteerRank() {
		return volunteerRank;
	}

	public String getIsAdjustEnrollMajor() {
		return isAdjustEnrollMajor;
	}

	public String getIsAdjustMajorName() {
		return isAdjustMajorName;
	}

	public String getForeignLanguageTypes() {
		return foreignLanguageTypes;
	}

	/**
	 * Text value; it is not parsed, and it is never added into countScore here.
	 */
	public String getIncreaseScore() {
		return increaseScore;
	}

	public List<StudentInternVO> getStudentInternList() {
		return studentInternList;
	}

	public List<StudentEduVO> getStudentEduList() {
		return studentEduList;
	}

	public List<StudentTrainVO> getStudentTrainList() {
		return studentTrainList;
	}

	public List<StudentWorkVO> getStudentWorkList() {
		return studentWorkList;
	}

	public List<StudentPaperVO> getStudentPaperList() {
		return studentPaperList;
	}

	public List<StudentSocialVO> getStudentSocialList() {
		return studentSocialList;
	}

	public List<StudentPreHonorVO> getStudentPreHonorList() {
		return studentPreHonorList;
	}

	public List<StudentDiscipline> getStudentDisciplineList() {
		return studentDisciplineList;
	}

	public List<StudentSkillExam> getStudentSkillExamList() {
		return studentSkillExamList;
	}

	public List<StudentInnovation> getStudentInnovationList() {
		return studentInnovationList;
	}

	/**
	 * Returned as stored; no grade is computed from enrollmentYear.
	 */
	public String getYear() {
		return year;
	}

	public String getSchoolYear() {
		return schoolYear;
	}

	public String getFamilyType() {
		return familyType;
	}

	public String getFamilyTypeName() {
		return familyTypeName;
	}

	public Integer getFamilyPopulation() {
		return familyPopulation;
	}

	public Integer getLaborForcePopulation() {
		return laborForcePopulation;
	}

	public Integer getUnemployedPopulation() {
		return unemployedPopulation;
	}

	public Integer getSupportPopulation() {
		return supportPopulation;
	}

	/**
	 * BigDecimal is immutable, so sharing the returned reference cannot change this VO.
	 */
	public BigDecimal getFamilyAnnualIncome() {
		return familyAnnualIncome;
	}

	public BigDecimal getPerCapitaAnnualIncome() {
		return perCapitaAnnualIncome;
	}

	public BigDecimal getPerCapitaMonthlyIncome() {
		return perCapitaMonthlyIncome;
	}

	public String getFamilyIncomeType() {
		return familyIncomeType;
	}

	public String getFamilyIncomeTypeName() {
		return familyIncomeTypeName;
	}

	public String getIsStudentLoan() {
		return isStudentLoan;
	}

	public String getIsStudentLoanName() {
		return isStudentLoanName;
	}

	public String getIsPovertySupport() {
		return isPovertySupport;
	}

	public String getIsPovertySupportName() {
		return isPovertySupportName;
	}

	public String getDescription() {
		return description;
	}

	public String getCourseCatalogue() {
		return courseCatalogue;
	}

	public String getCourseCatalogueName() {
		return courseCatalogueName;
	}

	public String getCommissionedCompany() {
		return commissionedCompany;
	}

	public String getStudyMode() {
		return studyMode;
	}

	public String getStudyModeName() {
		return studyModeName;
	}

	public String getTrainingMode() {
		return trainingMode;
	}

	public String getTrainingModeName() {
		return trainingModeName;
	}

	public String getWorkPlanDirection() {
		return workPlanDirection;
	}

	public String getWorkPlanDirectionName() {
		return workPlanDirectionName;
	}

	public String getLeagueSchoolTraining() {
		return leagueSchoolTraining;
	}

	public String getGradeNew() {
		return gradeNew;
	}

	/**
	 * Long with ToStringSerializer, so JSON carries it as a string and every digit survives in
	 * clients that hold numbers as doubles, for example 1234567890123456789. A null value goes
	 * through BaseDataNullJsonSerializer.
	 */
	public Long getDeptIdSnapshot() {
		return deptIdSnapshot;
	}

	public String getDeptCodeSnapshot() {
		return deptCodeSnapshot;
	}

	public String getDeptNameSnapshot() {
		return deptNameSnapshot;
	}

	/**
	 * Carries no field-level serializer, unlike deptIdSnapshot, so it is written however the
	 * mapper's global settings write Long values.
	 */
	public Long getMajorIdSnapshot() {
		return majorIdSnapshot;
	}

	public String getMajorCodeSnapshot() {
		return majorCodeSnapshot;
	}

	public String getMajorNameSnapshot() {
		return majorNameSnapshot;
	}

	/**
	 * Same as majorIdSnapshot: a Long written by the mapper's global settings, not forced to a
	 * string.
	 */
	public Long getClassIdSnapshot() {
		return classIdSnapshot;
	}

	public String getClassCodeSnapshot() {
		return classCodeSnapshot;
	}

	public String getClassNameSnapshot() {
		return classNameSnapshot;
	}

	public String getSelfSummary() {
		return selfSummary;
	}

	public String getTutorAppraise() {
		return tutorAppraise;
	}

	public String getBuildingManage() {
		return buildingManage;
	}

	public String getFloorManage() {
		return floorManage;
	}

	public String getRoomManage() {
		return roomManage;
	}


	/**
	 * roomInfo is the last field in both toString and hashCode. A new field shows up in neither
	 * until it is added to both by hand.
	 */
	public String getRoomInfo() {
		return roomInfo;
	}

	/**
	 * Setters assign the argument with no validation or trimming; passing null clears the field.
	 */
	public void setExamsPhoto(String examsPhoto) {
		this.examsPhoto = examsPhoto;
	}

	public void setFacePhoto(String facePhoto) {
		this.facePhoto = facePhoto;
	}

	public void setStudentPhoto(String studentPhoto) {
		this.studentPhoto = studentPhoto;
	}

	public void setPersonalPicture(String personalPicture) {
		this.personalPicture = personalPicture;
	}

	public void setGraduationPicture(String graduationPicture) {
		this.graduationPicture = graduationPicture;
	}

	public void setOtherPhoto(String otherPhoto) {
		this.otherPhoto = otherPhoto;
	}

	public void setEnrolPhoto(String enrolPhoto) {
		this.enrolPhoto = enrolPhoto;
	}

	/**
	 * Sets only this field; the other photo fields and photoType are left as they were.
	 */
	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setPhotoType(String photoType) {
		this.photoType = photoType;
	}

	public void setQueryKey(String queryKey) {
		this.queryKey = queryKey;
	}

	public void setSchoolCity(String schoolCity) {
		this.schoolCity = schoolCity;
	}

	public void setTravelRangeName(String travelRangeName) {
		this.travelRangeName = travelRangeName;
	}


	/**
	 * Stores the caller's array without copying it, so later writes into that array change this
	 * VO's state and hash.
	 */
	public void setDeptIdArray(String[] deptIdArray) {
		this.deptIdArray = deptIdArray;
	}

	/**
	 * Same reference handling as setDeptIdArray; the array's contents are not checked.
	 */
	public void setNativePlaceArray(String[] nativePlaceArray) {
		this.nativePlaceArray = nativePlaceArray;
	}

	public void setBirthPlaceArray(String[] birthPlaceArray) {
		this.birthPlaceArray = birthPlaceArray;
	}

	public void setOriginPlaceArray(String[] originPlaceArray) {
		this.originPlaceArray = originPlaceArray;
	}

	public void setHouseholdPlaceArray(String[] householdPlaceArray) {
		this.householdPlaceArray = householdPlaceArray;
	}

	public void setTravelRangeArray(String[] travelRangeArray) {
		this.travelRangeArray = travelRangeArray;
	}

	public void setFamilyAddressArray(String[] familyAddressArray) {
		this.familyAddressArray = familyAddressArray;
	}

	public void setResidentialAddressArray(String[] residentialAddressArray) {
		this.residentialAddressArray = residentialAddressArray;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public void setDeptCode(String deptCode) {
		this.deptCode = deptCode;
	}

	public void setMajorName(String majorName) {
		this.majorName = majorName;
	}

	public void setMinorIdName(String minorIdName) {
		this.minorIdName = minorIdName;
	}

	public void setMajorCode(String majorCode) {
		this.majorCode = majorCode;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}

	public void setNativePlaceName(String nativePlaceName) {
		this.nativePlaceName = nativePlaceName;
	}

	public void setBirthPlaceName(String birthPlaceName) {
		this.birthPlaceName = birthPlaceName;
	}

	public void setOriginPlaceName(String originPlaceName) {
		this.originPlaceName = originPlaceName;
	}

	public void setHouseholdPlaceName(String householdPlaceName) {
		this.householdPlaceName = householdPlaceName;
	}

	/**
	 * Stores only the display name; any user id is held elsewhere.
	 */
	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	public void setUpdateUserName(String updateUserName) {
		this.updateUserName = updateUserName;
	}

	public void setPoliticsCodeName(String politicsCodeName) {
		this.politicsCodeName = politicsCodeName;
	}

	public void setTrainingLevelName(String trainingLevelName) {
		this.trainingLevelName = trainingLevelName;
	}

	public void setEducationalSystemName(String educationalSystemName) {
		this.educationalSystemName = educationalSystemName;
	}

	public void setStudentTypeName(String studentTypeName) {
		this.studentTypeName = studentTypeName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public void setEducationName(String educationName) {
		this.educationName = educationName;
	}

	public void setDegreeName(String degreeName) {
		this.degreeName = degreeName;
	}

	public void setIdTypeName(String idTypeName) {
		this.idTypeName = idTypeName;
	}

	public void setNationName(String nationName) {
		this.nationName = nationName;
	}

	public void setNationalityName(String nationalityName) {
		this.nationalityName = nationalityName;
	}

	public void setIsAbsenteeName(String isAbsenteeName) {
		this.isAbsenteeName = isAbsenteeName;
	}

	public void setIsDoubleDegreeName(String isDoubleDegreeName) {
		this.isDoubleDegreeName = isDoubleDegreeName;
	}

	public void setHouseholdTypeName(String householdTypeName) {
		this.householdTypeName = householdTypeName;
	}

	/**
	 * Each dorm-level setter changes one name only; the others are left untouched.
	 */
	public void setCampusName(String campusName) {
		this.campusName = campusName;
	}

	public void setParkName(String parkName) {
		this.parkName = parkName;
	}

	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public void setFloorName(String floorName) {
		this.floorName = floorName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public void setBedName(String bedName) {
		this.bedName = bedName;
	}

	public void setClassQQ(String classQQ) {
		this.classQQ = classQQ;
	}

	public void setFamilyTel(String familyTel) {
		this.familyTel = familyTel;
	}

	/**
	 * Changes only the raw address; familyAddressArray, familyAddressName and familyDetailAddress
	 * keep their old values.
	 */
	public void setFamilyAddress(String familyAddress) {
		this.familyAddress = familyAddress;
	}

	public void setFamilyAddressName(String familyAddressName) {
		this.familyAddressName = familyAddressName;
	}

	public void setFamilyDetailAddress(String familyDetailAddress) {
		this.familyDetailAddress = familyDetailAddress;
	}

	/**
	 * Like setFamilyAddress, this leaves the other three residential address forms unchanged.
	 */
	public void setResidentialAddress(String residentialAddress) {
		this.residentialAddress = residentialAddress;
	}

	public void setResidentialAddressName(String residentialAddressName) {
		this.residentialAddressName = residentialAddressName;
	}

	public void setResidentialDetailAddress(String residentialDetailAddress) {
		this.residentialDetailAddress = residentialDetailAddress;
	}

	public void setPersonalTel(String personalTel) {
		this.personalTel = personalTel;
	}

	public void setEmergencyTel(String emergencyTel) {
		this.emergencyTel = emergencyTel;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public void setEmergencyPerson(String emergencyPerson) {
		this.emergencyPerson = emergencyPerson;
	}

	public void setIsCivilizationDorm(String isCivilizationDorm) {
		this.isCivilizationDorm = isCivilizationDorm;
	}

	public void setIsCivilizeDormName(String isCivilizeDormName) {
		this.isCivilizeDormName = isCivilizeDormName;
	}


	public void setHealthInspectionStatus(String healthInspectionStatus) {
		this.healthInspectionStatus = healthInspectionStatus;
	}

	public void setHealthInspecStatusName(String healthInspecStatusName) {
		this.healthInspecStatusName = healthInspecStatusName;
	}

	public void setBedInfo(String bedInfo) {
		this.bedInfo = bedInfo;
	}

	/**
	 * Accepts any text; nothing here checks that it is numeric.
	 */
	public void setBedId(String bedId) {
		this.bedId = bedId;
	}

	public void setBedNum(String bedNum) {
		this.bedNum = bedNum;
	}

	public void setRoomCost(String roomCost) {
		this.roomCost = roomCost;
	}

	public void setSexValue(String sexValue) {
		this.sexValue = sexValue;
	}

	public void setNationValue(String nationValue) {
		this.nationValue = nationValue;
	}

	/**
	 * The parameter shares the capitalized field name, so this.InstructorName must qualify the
	 * assignment.
	 */
	public void setInstructorName(String InstructorName) {
		this.InstructorName = InstructorName;
	}

	public void setHealthStatus(String healthStatus) {
		this.healthStatus = healthStatus;
	}

	public void setMaritalStatus(String maritalStatus) {
		this.maritalStatus = maritalStatus;
	}

	/**
	 * Accepts null; the Jackson annotations on the field only affect output, not what this setter
	 * stores.
	 */
	public void setHeight(Double height) {
		this.height = height;
	}

	public void setBloodType(String bloodType) {
		this.bloodType = bloodType;
	}

	public void setReligion(String religion) {
		this.religion = religion;
	}

	public void setTravelRange(String travelRange) {
		this.travelRange = travelRange;
	}

	public void setTrainStationRange(String trainStationRange) {
		this.trainStationRange = trainStationRange;
	}

	/**
	 * Any Number subclass is stored as is, with no conversion to one common type.
	 */
	public void setWeight(Number weight) {
		this.weight = weight;
	}

	public void setShirtsSize(String shirtsSize) {
		this.shirtsSize = shirtsSize;
	}

	public void setPantsSize(String pantsSize) {
		this.pantsSize = pantsSize;
	}

	public void setShoeSize(String shoeSize) {
		this.shoeSize = shoeSize;
	}

	public void setHatSize(String hatSize) {
		this.hatSize = hatSize;
	}

	public void setSpeciality(String speciality) {
		this.speciality = speciality;
	}

	public void setMedicalHistory(String medicalHistory) {
		this.medicalHistory = medicalHistory;
	}

	public void setIsOnlyChild(String isOnlyChild) {
		this.isOnlyChild = isOnlyChild;
	}

	public void setIsHavePassport(String isHavePassport) {
		this.isHavePassport = isHavePassport;
	}

	public void setPassportNumber(String passportNumber) {
		this.passportNumber = passportNumber;
	}

	public void setIsSocial(String isSocial) {
		this.isSocial = isSocial;
	}

	public void setIsCommercial(String isCommercial) {
		this.isCommercial = isCommercial;
	}

	public void setAllergyHistory(String allergyHistory) {
		this.allergyHistory = allergyHistory;
	}

	/**
	 * Overrides Student's setter without calling super.setBy1, so Student's own implementation
	 * does not run. The value lands only in this class's field.
	 */
	@Override
	public void setBy1(String by1) {
		this.by1 = by1;
	}

	public void setIsPovertyStudent(String isPovertyStudent) {
		this.isPovertyStudent = isPovertyStudent;
	}

	public void setIsProblemStudent(String isProblemStudent) {
		this.isProblemStudent = isProblemStudent;
	}

	public void setIsOnlyChildName(String isOnlyChildName) {
		this.isOnlyChildName = isOnlyChildName;
	}

	public void setHealthStatusName(String healthStatusName) {
		this.healthStatusName = healthStatusName;
	}

	public void setReligionName(String religionName) {
		this.religionName = religionName;
	}

	/**
	 * Assigns to the capitalized field, so the qualified form this.IsHavePassportName is needed.
	 */
	public void setIsHavePassportName(String IsHavePassportName) {
		this.IsHavePassportName = IsHavePassportName;
	}

	public void setBloodTypeName(String bloodTypeName) {
		this.bloodTypeName = bloodTypeName;
	}

	public void setSubInfoRemark(String subInfoRemark) {
		this.subInfoRemark = subInfoRemark;
	}

	public void setLeagueNo(String leagueNo) {
		this.leagueNo = leagueNo;
	}

	/**
	 * Repeats the field's yyyy-MM-dd pattern on the setter. Jackson reads annotations on both, so
	 * change them together if the date format changes.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd")
	public void setJoinLeagueDate(Date joinLeagueDate) {
		this.joinLeagueDate = joinLeagueDate;
	}

	/**
	 * Same pattern as setJoinLeagueDate; keep it in step with the field annotation.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd")
	public void setJoinPartyDate(Date joinPartyDate) {
		this.joinPartyDate = joinPartyDate;
	}

	public void setTutorName(String tutorName) {
		this.tutorName = tutorName;
	}

	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}

	public void setMaritalStatusName(String maritalStatusName) {
		this.maritalStatusName = maritalStatusName;
	}

	public void setSpare4(String spare4) {
		this.spare4 = spare4;
	}

	public void setSpare5(String spare5) {
		this.spare5 = spare5;
	}

	public void setSpare6(String spare6) {
		this.spare6 = spare6;
	}

	public void setSpare7(String spare7) {
		this.spare7 = spare7;
	}

	public void setSpare8(String spare8) {
		this.spare8 = spare8;
	}

	public void setSpare9(String spare9) {
		this.spare9 = spare9;
	}

	public void setSpare10(String spare10) {
		this.spare10 = spare10;
	}

	public void setSpare11(String spare11) {
		this.spare11 = spare11;
	}

	/**
	 * Mirrors the field's yyyy-MM-dd annotations, as the join-date setters do.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd")
	public void setSpare12(Date spare12) {
		this.spare12 = spare12;
	}

	/**
	 * Same paired annotation as setSpare12.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd")
	public void setSpare13(Date spare13) {
		this.spare13 = spare13;
	}

	public void setIsGat(String isGat) {
		this.isGat = isGat;
	}

	public void setIsOverseasChinese(String isOverseasChinese) {
		this.isOverseasChinese = isOverseasChinese;
	}

	public void setNormalType(String normalType) {
		this.normalType = normalType;
	}

	/**
	 * Stores the caller's list itself; later changes to that list are visible here.
	 */
	public void setStudentFamily(List<StudentFamilyVO> studentFamily) {
		this.studentFamily = studentFamily;
	}

	/**
	 * Overrides Student's setter without calling super, so the value is kept only in this class's
	 * candidateNo field.
	 */
	@Override
	public void setCandidateNo(String candidateNo) {
		this.candidateNo = candidateNo;
	}

	public void setCandidateType(String candidateType) {
		this.candidateType = candidateType;
	}

	public void setPreSchool(String preSchool) {
		this.preSchool = preSchool;
	}

	public void setEnrollQuarter(String enrollQuarter) {
		this.enrollQuarter = enrollQuarter;
	}

	public void setEnrollQuarterName(String enrollQuarterName) {
		this.enrollQuarterName = enrollQuarterName;
	}

	public void setEntrancewayType(String entrancewayType) {
		this.entrancewayType = entrancewayType;
	}

	public void setEntrancewayTypeName(String entrancewayTypeName) {
		this.entrancewayTypeName = entrancewayTypeName;
	}

	/**
	 * Setting a subject score leaves countScore unchanged.
	 */
	public void setChineseScore(Double chineseScore) {
		this.chineseScore = chineseScore;
	}

	public void setMathScores(Double mathScores) {
		this.mathScores = mathScores;
	}

	public void setForeignLanguagesScore(Double foreignLanguagesScore) {
		this.foreignLanguagesScore = foreignLanguagesScore;
	}

	public void setSynthesizeScore(Double synthesizeScore) {
		this.synthesizeScore = synthesizeScore;
	}

	/**
	 * Stores the total as given; it is not checked against the subject scores.
	 */
	public void setCountScore(Double countScore) {
		this.countScore = countScore;
	}

	public void setNoticeNo(String noticeNo) {
		this.noticeNo = noticeNo;
	}

	public void setSubjectCategory(String subjectCategory) {
		this.subjectCategory = subjectCategory;
	}

	public void setEnrollmentYear(String enrollmentYear) {
		this.enrollmentYear = enrollmentYear;
	}

	public void setEnrollmentMonth(String enrollmentMonth) {
		this.enrollmentMonth = enrollmentMonth;
	}

	public void setIncumbency(String incumbency) {
		this.incumbency = incumbency;
	}

	public void setHeadmasterName(String headmasterName) {
		this.headmasterName = headmasterName;
	}

	public void setHeadmasterPhone(String headmasterPhone) {
		this.headmasterPhone = headmasterPhone;
	}

	public void setCandidateTypeName(String candidateTypeName) {
		this.candidateTypeName = candidateTypeName;
	}

	public void setSubjectCategoryName(String subjectCategoryName) {
		this.subjectCategoryName = subjectCategoryName;
	}

	public void setVolunteerRank(String volunteerRank) {
		this.volunteerRank = volunteerRank;
	}

	public void setIsAdjustEnrollMajor(String isAdjustEnrollMajor) {
		this.isAdjustEnrollMajor = isAdjustEnrollMajor;
	}

	public void setIsAdjustMajorName(String isAdjustMajorName) {
		this.isAdjustMajorName = isAdjustMajorName;
	}

	public void setForeignLanguageTypes(String foreignLanguageTypes) {
		this.foreignLanguageTypes = foreignLanguageTypes;
	}

	public void setIncreaseScore(String increaseScore) {
		this.increaseScore = increaseScore;
	}

	/**
	 * Stores the list reference; passing null returns the field to its unloaded state.
	 */
	public void setStudentInternList(List<StudentInternVO> studentInternList) {
		this.studentInternList = studentInternList;
	}

	public void setStudentEduList(List<StudentEduVO> studentEduList) {
		this.studentEduList = studentEduList;
	}

	public void setStudentTrainList(List<StudentTrainVO> studentTrainList) {
		this.studentTrainList = studentTrainList;
	}

	public void setStudentWorkList(List<StudentWorkVO> studentWorkList) {
		this.studentWorkList = studentWorkList;
	}

	public void setStudentPaperList(List<StudentPaperVO> studentPaperList) {
		this.studentPaperList = studentPaperList;
	}

	public void setStudentSocialList(List<StudentSocialVO> studentSocialList) {
		this.studentSocialList = studentSocialList;
	}

	public void setStudentPreHonorList(List<StudentPreHonorVO> studentPreHonorList) {
		this.studentPreHonorList = studentPreHonorList;
	}

	/**
	 * Holds StudentDiscipline entities directly, not VO wrappers.
	 */
	public void setStudentDisciplineList(List<StudentDiscipline> studentDisciplineList) {
		this.studentDisciplineList = studentDisciplineList;
	}

	public void setStudentSkillExamList(List<StudentSkillExam> studentSkillExamList) {
		this.studentSkillExamList = studentSkillExamList;
	}

	public void setStudentInnovationList(List<StudentInnovation> studentInnovationList) {
		this.studentInnovationList = studentInnovationList;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public void setSchoolYear(String schoolYear) {
		this.schoolYear = schoolYear;
	}

	public void setFamilyType(String familyType) {
		this.familyType = familyType;
	}

	/**
	 * The final parameters from here on only stop reassignment inside the method; callers see no
	 * difference.
	 */
	public void setFamilyTypeName(final String familyTypeName) {
		this.familyTypeName = familyTypeName;
	}

	/**
	 * Accepts null or any int value, including values larger than the other counts.
	 */
	public void setFamilyPopulation(final Integer familyPopulation) {
		this.familyPopulation = familyPopulation;
	}

	public void setLaborForcePopulation(final Integer laborForcePopulation) {
		this.laborForcePopulation = laborForcePopulation;
	}

	public void setUnemployedPopulation(final Integer unemployedPopulation) {
		this.unemployedPopulation = unemployedPopulation;
	}

	public void setSupportPopulation(final Integer supportPopulation) {
		this.supportPopulation = supportPopulation;
	}

	/**
	 * BigDecimal is immutable, so the stored reference cannot be changed through the caller's
	 * copy.
	 */
	public void setFamilyAnnualIncome(final BigDecimal familyAnnualIncome) {
		this.familyAnnualIncome = familyAnnualIncome;
	}

	/**
	 * Stored independently of familyAnnualIncome and familyPopulation; nothing is recomputed here.
	 */
	public void setPerCapitaAnnualIncome(final BigDecimal perCapitaAnnualIncome) {
		this.perCapitaAnnualIncome = perCapitaAnnualIncome;
	}

	public void setPerCapitaMonthlyIncome(final BigDecimal perCapitaMonthlyIncome) {
		this.perCapitaMonthlyIncome = perCapitaMonthlyIncome;
	}

	public void setFamilyIncomeType(final String familyIncomeType) {
		this.familyIncomeType = familyIncomeType;
	}

	public void setFamilyIncomeTypeName(final String familyIncomeTypeName) {
		this.familyIncomeTypeName = familyIncomeTypeName;
	}

	public void setIsStudentLoan(final String isStudentLoan) {
		this.isStudentLoan = isStudentLoan;
	}

	public void setIsStudentLoanName(final String isStudentLoanName) {
		this.isStudentLoanName = isStudentLoanName;
	}

	public void setIsPovertySupport(final String isPovertySupport) {
		this.isPovertySupport = isPovertySupport;
	}

	public void setIsPovertySupportName(final String isPovertySupportName) {
		this.isPovertySupportName = isPovertySupportName;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public void setCourseCatalogue(final String courseCatalogue) {
		this.courseCatalogue = courseCatalogue;
	}

	public void setCourseCatalogueName(final String courseCatalogueName) {
		this.courseCatalogueName = courseCatalogueName;
	}

	public void setCommissionedCompany(final String commissionedCompany) {
		this.commissionedCompany = commissionedCompany;
	}

	public void setStudyMode(final String studyMode) {
		this.studyMode = studyMode;
	}

	public void setStudyModeName(final String studyModeName) {
		this.studyModeName = studyModeName;
	}

	public void setTrainingMode(final String trainingMode) {
		this.trainingMode = trainingMode;
	}

	public void setTrainingModeName(final String trainingModeName) {
		this.trainingModeName = trainingModeName;
	}

	public void setWorkPlanDirection(final String workPlanDirection) {
		this.workPlanDirection = workPlanDirection;
	}

	public void setWorkPlanDirectionName(final String workPlanDirectionName) {
		this.workPlanDirectionName = workPlanDirectionName;
	}

	public void setLeagueSchoolTraining(final String leagueSchoolTraining) {
		this.leagueSchoolTraining = leagueSchoolTraining;
	}

	public void setGradeNew(final String gradeNew) {
		this.gradeNew = gradeNew;
	}

	/**
	 * Changing the snapshot id does not touch deptCodeSnapshot or deptNameSnapshot.
	 */
	public void setDeptIdSnapshot(final Long deptIdSnapshot) {
		this.deptIdSnapshot = deptIdSnapshot;
	}

	public void setDeptCodeSnapshot(final String deptCodeSnapshot) {
		this.deptCodeSnapshot = deptCodeSnapshot;
	}

	public void setDeptNameSnapshot(final String deptNameSnapshot) {
		this.deptNameSnapshot = deptNameSnapshot;
	}

	public void setMajorIdSnapshot(final Long majorIdSnapshot) {
		this.majorIdSnapshot = majorIdSnapshot;
	}

	public void setMajorCodeSnapshot(final String majorCodeSnapshot) {
		this.majorCodeSnapshot = majorCodeSnapshot;
	}

	public void setMajorNameSnapshot(final String majorNameSnapshot) {
		this.majorNameSnapshot = majorNameSnapshot;
	}

	public void setClassIdSnapshot(final Long classIdSnapshot) {
		this.classIdSnapshot = classIdSnapshot;
	}

	public void setClassCodeSnapshot(final String classCodeSnapshot) {
		this.classCodeSnapshot = classCodeSnapshot;
	}

	public void setClassNameSnapshot(final String classNameSnapshot) {
		this.classNameSnapshot = classNameSnapshot;
	}

	public void setSelfSummary(final String selfSummary) {
		this.selfSummary = selfSummary;
	}

	public void setTutorAppraise(final String tutorAppraise) {
		this.tutorAppraise = tutorAppraise;
	}

	public void setBuildingManage(final String buildingManage) {
		this.buildingManage = buildingManage;
	}

	public void setFloorManage(final String floorManage) {
		this.floorManage = floorManage;
	}

	public void setRoomManage(final String roomManage) {
		this.roomManage = roomManage;
	}

	/**
	 * Last setter; like the others, it performs one plain assignment.
	 */
	public void setRoomInfo(final String roomInfo) {
		this.roomInfo = roomInfo;
	}

	/**
	 * Builds "StudentVO(name=value, ...)" from the fields declared here only. super.toString() is
	 * not called, so inherited Student state never appears in the output.
	 */
	@Override
	public String toString() {
		// Arrays go through Arrays.deepToString, so their contents print, for example
		// deptIdArray=[10, 20], and a null array prints "null". Lists print through List.toString,
		// which calls each element's toString. Dates use Date's default text, not yyyy-MM-dd.
		StringBuilder builder = new StringBuilder().append("StudentVO(examsPhoto=").append(getExamsPhoto())
				.append(", facePhoto=").append(getFacePhoto()).append(", studentPhoto=").append(getStudentPhoto())
				.append(", personalPicture=").append(getPersonalPicture()).append(", graduationPicture=")
				.append(getGraduationPicture()).append(", otherPhoto=").append(getOtherPhoto()).append(", enrolPhoto=")
				.append(getEnrolPhoto()).append(", photo=").append(getPhoto()).append(", photoType=")
				.append(getPhotoType()).append(", queryKey=").append(getQueryKey()).append(", schoolCity=")
				.append(getSchoolCity()).append(", travelRangeName=").append(getTravelRangeName())
				.append(", deptIdArray=").append(Arrays.deepToString(getDeptIdArray())).append(", nativePlaceArray=")
				.append(Arrays.deepToString(getNativePlaceArray())).append(", birthPlaceArray=")
				.append(Arrays.deepToString(getBirthPlaceArray())).append(", originPlaceArray=")
				.append(Arrays.deepToString(getOriginPlaceArray())).append(", householdPlaceArray=")
				.append(Arrays.deepToString(getHouseholdPlaceArray())).append(", travelRangeArray=")
				.append(Arrays.deepToString(getTravelRangeArray())).append(", familyAddressArray=")
				.append(Arrays.deepToString(getFamilyAddressArray())).append(", residentialAddressArray=")
				.append(Arrays.deepToString(getResidentialAddressArray())).append(", deptName=").append(getDeptName())
				.append(", deptCode=").append(getDeptCode()).append(", majorName=").append(getMajorName())
				.append(", minorIdName=").append(getMinorIdName()).append(", majorCode=").append(getMajorCode())
				.append(", className=").append(getClassName()).append(", classCode=").append(getClassCode())
				.append(", nativePlaceName=").append(getNativePlaceName()).append(", birthPlaceName=")
				.append(getBirthPlaceName()).append(", originPlaceName=").append(getOriginPlaceName())
				.append(", householdPlaceName=").append(getHouseholdPlaceName()).append(", createUserName=")
				.append(getCreateUserName()).append(", updateUserName=").append(getUpdateUserName())
				.append(", politicsCodeName=").append(getPoliticsCodeName()).append(", trainingLevelName=")
				.append(getTrainingLevelName()).append(", educationalSystemName=").append(getEducationalSystemName())
				.append(", studentTypeName=").append(getStudentTypeName()).append(", statusName=")
				.append(getStatusName()).append(", educationName=").append(getEducationName()).append(", degreeName=")
				.append(getDegreeName()).append(", idTypeName=").append(getIdTypeName()).append(", nationName=")
				.append(getNationName()).append(", nationalityName=").append(getNationalityName())
				.append(", isAbsenteeName=").append(getIsAbsenteeName()).append(", isDoubleDegreeName=")
				.append(getIsDoubleDegreeName()).append(", householdTypeName=").append(getHouseholdTypeName())
				.append(", campusName=").append(getCampusName()).append(", parkName=").append(getParkName())
				.append(", buildingName=").append(getBuildingName()).append(", unitName=").append(getUnitName())
				.append(", floorName=").append(getFloorName()).append(", roomName=").append(getRoomName())
				.append(", bedName=").append(getBedName()).append(", classQQ=").append(getClassQQ())
				.append(", familyTel=").append(getFamilyTel()).append(", familyAddress=").append(getFamilyAddress())
				.append(", familyAddressName=").append(getFamilyAddressName()).append(", familyDetailAddress=")
				.append(getFamilyDetailAddress()).append(", residentialAddress=").append(getResidentialAddress())
				.append(", residentialAddressName=").append(getResidentialAddressName())
				.append(", residentialDetailAddress=").append(getResidentialDetailAddress()).append(", personalTel=")
				.append(getPersonalTel()).append(", emergencyTel=").append(getEmergencyTel()).append(", email=")
				.append(getEmail()).append(", wechat=").append(getWechat()).append(", qq=").append(getQq())
				.append(", weibo=").append(getWeibo()).append(", postalCode=").append(getPostalCode())
				.append(", emergencyPerson=").append(getEmergencyPerson()).append(", isCivilizationDorm=")
				.append(getIsCivilizationDorm()).append(", isCivilizeDormName=").append(getIsCivilizeDormName())
				.append(", healthInspectionStatus=").append(getHealthInspectionStatus())
				.append(", healthInspecStatusName=").append(getHealthInspecStatusName()).append(", bedInfo=")
				.append(getBedInfo()).append(", bedId=").append(getBedId()).append(", bedNum=").append(getBedNum())
				.append(", roomCost=").append(getRoomCost()).append(", sexValue=").append(getSexValue())
				.append(", nationValue=").append(getNationValue()).append(", InstructorName=")
				.append(getInstructorName()).append(", healthStatus=").append(getHealthStatus())
				.append(", maritalStatus=").append(getMaritalStatus()).append(", height=").append(getHeight())
				.append(", bloodType=").append(getBloodType()).append(", religion=").append(getReligion())
				.append(", travelRange=").append(getTravelRange()).append(", trainStationRange=")
				.append(getTrainStationRange()).append(", weight=").append(getWeight()).append(", shirtsSize=")
				.append(getShirtsSize()).append(", pantsSize=").append(getPantsSize()).append(", shoeSize=")
				.append(getShoeSize()).append(", hatSize=").append(getHatSize()).append(", speciality=")
				.append(getSpeciality()).append(", medicalHistory=").append(getMedicalHistory())
				.append(", isOnlyChild=").append(getIsOnlyChild()).append(", isHavePassport=")
				.append(getIsHavePassport()).append(", passportNumber=").append(getPassportNumber())
				.append(", isSocial=").append(getIsSocial()).append(", isCommercial=").append(getIsCommercial())
				.append(", allergyHistory=").append(getAllergyHistory()).append(", by1=").append(getBy1())
				.append(", isPovertyStudent=").append(getIsPovertyStudent()).append(", isProblemStudent=")
				.append(getIsProblemStudent()).append(", isOnlyChildName=").append(getIsOnlyChildName())
				.append(", healthStatusName=").append(getHealthStatusName()).append(", religionName=")
				.append(getReligionName()).append(", IsHavePassportName=").append(getIsHavePassportName())
				.append(", bloodTypeName=").append(getBloodTypeName()).append(", subInfoRemark=")
				.append(getSubInfoRemark()).append(", leagueNo=").append(getLeagueNo()).append(", joinLeagueDate=")
				.append(getJoinLeagueDate()).append(", joinPartyDate=").append(getJoinPartyDate())
				.append(", tutorName=").append(getTutorName()).append(", englishName=").append(getEnglishName())
				.append(", maritalStatusName=").append(getMaritalStatusName()).append(", spare4=").append(getSpare4())
				.append(", spare5=").append(getSpare5()).append(", spare6=").append(getSpare6()).append(", spare7=")
				.append(getSpare7()).append(", spare8=").append(getSpare8()).append(", spare9=").append(getSpare9())
				.append(", spare10=").append(getSpare10()).append(", spare11=").append(getSpare11())
				.append(", spare12=").append(getSpare12()).append(", spare13=").append(getSpare13()).append(", isGat=")
				.append(getIsGat()).append(", isOverseasChinese=").append(getIsOverseasChinese())
				.append(", normalType=").append(getNormalType()).append(", studentFamily=").append(getStudentFamily())
				.append(", candidateNo=").append(getCandidateNo()).append(", candidateType=").append(getCandidateType())
				.append(", preSchool=").append(getPreSchool()).append(", enrollQuarter=").append(getEnrollQuarter())
				.append(", enrollQuarterName=").append(getEnrollQuarterName()).append(", entrancewayType=")
				.append(getEntrancewayType()).append(", entrancewayTypeName=").append(getEntrancewayTypeName())
				.append(", chineseScore=").append(getChineseScore()).append(", mathScores=").append(getMathScores())
				.append(", foreignLanguagesScore=").append(getForeignLanguagesScore()).append(", synthesizeScore=")
				.append(getSynthesizeScore()).append(", countScore=").append(getCountScore()).append(", noticeNo=")
				.append(getNoticeNo()).append(", subjectCategory=").append(getSubjectCategory())
				.append(", enrollmentYear=").append(getEnrollmentYear()).append(", enrollmentMonth=")
				.append(getEnrollmentMonth()).append(", incumbency=").append(getIncumbency())
				.append(", headmasterName=").append(getHeadmasterName()).append(", headmasterPhone=")
				.append(getHeadmasterPhone()).append(", candidateTypeName=").append(getCandidateTypeName())
				.append(", subjectCategoryName=").append(getSubjectCategoryName()).append(", volunteerRank=")
				.append(getVolunteerRank()).append(", isAdjustEnrollMajor=").append(getIsAdjustEnrollMajor())
				.append(", isAdjustMajorName=").append(getIsAdjustMajorName()).append(", foreignLanguageTypes=")
				.append(getForeignLanguageTypes()).append(", increaseScore=").append(getIncreaseScore())
				.append(", studentInternList=").append(getStudentInternList()).append(", studentEduList=")
				.append(getStudentEduList()).append(", studentTrainList=").append(getStudentTrainList())
				.append(", studentWorkList=").append(getStudentWorkList()).append(", studentPaperList=")
				.append(getStudentPaperList()).append(", studentSocialList=").append(getStudentSocialList())
				.append(", studentPreHonorList=").append(getStudentPreHonorList()).append(", studentDisciplineList=")
				.append(getStudentDisciplineList()).append(", studentSkillExamList=").append(getStudentSkillExamList())
				.append(", studentInnovationList=").append(getStudentInnovationList()).append(", year=")
				.append(getYear()).append(", schoolYear=").append(getSchoolYear()).append(", familyType=")
				.append(getFamilyType()).append(", familyTypeName=").append(getFamilyTypeName())
				.append(", familyPopulation=").append(getFamilyPopulation()).append(", laborForcePopulation=")
				.append(getLaborForcePopulation()).append(", unemployedPopulation=").append(getUnemployedPopulation())
				.append(", supportPopulation=").append(getSupportPopulation()).append(", familyAnnualIncome=")
				.append(getFamilyAnnualIncome()).append(", perCapitaAnnualIncome=").append(getPerCapitaAnnualIncome())
				.append(", perCapitaMonthlyIncome=").append(getPerCapitaMonthlyIncome()).append(", familyIncomeType=")
				.append(getFamilyIncomeType()).append(", familyIncomeTypeName=").append(getFamilyIncomeTypeName())
				.append(", isStudentLoan=").append(getIsStudentLoan()).append(", isStudentLoanName=")
				.append(getIsStudentLoanName()).append(", isPovertySupport=").append(getIsPovertySupport())
				.append(", isPovertySupportName=").append(getIsPovertySupportName()).append(", description=")
				.append(getDescription()).append(", courseCatalogue=").append(getCourseCatalogue())
				.append(", courseCatalogueName=").append(getCourseCatalogueName()).append(", commissionedCompany=")
				.append(getCommissionedCompany()).append(", studyMode=").append(getStudyMode())
				.append(", studyModeName=").append(getStudyModeName()).append(", trainingMode=")
				.append(getTrainingMode()).append(", trainingModeName=").append(getTrainingModeName())
				.append(", workPlanDirection=").append(getWorkPlanDirection()).append(", workPlanDirectionName=")
				.append(getWorkPlanDirectionName());
		// Continues on the same builder with the remaining fields, from leagueSchoolTraining
		// through roomInfo, then closes with ")".
		return builder.append(", leagueSchoolTraining=").append(getLeagueSchoolTraining()).append(", gradeNew=")
				.append(getGradeNew()).append(", deptIdSnapshot=").append(getDeptIdSnapshot())
				.append(", deptCodeSnapshot=").append(getDeptCodeSnapshot()).append(", deptNameSnapshot=")
				.append(getDeptNameSnapshot()).append(", majorIdSnapshot=").append(getMajorIdSnapshot())
				.append(", majorCodeSnapshot=").append(getMajorCodeSnapshot()).append(", majorNameSnapshot=")
				.append(getMajorNameSnapshot()).append(", classIdSnapshot=").append(getClassIdSnapshot())
				.append(", classCodeSnapshot=").append(getClassCodeSnapshot()).append(", classNameSnapshot=")
				.append(getClassNameSnapshot()).append(", selfSummary=").append(getSelfSummary())
				.append(", tutorAppraise=").append(getTutorAppraise()).append(", buildingManage=")
				.append(getBuildingManage()).append(", floorManage=").append(getFloorManage()).append(", roomManage=")
				.append(getRoomManage()).append(", roomInfo=").append(getRoomInfo()).append(")").toString();
	}

	/**
	 * Starts from super.hashCode(), then, for each field declared here, computes result = result *
	 * 59 + h, where h is 43 for null or the field's own hash. The int arithmetic wraps silently on
	 * overflow. With a super hash of 1 and a null height, the first step gives 1 * 59 + 43 = 102,
	 * and a null chineseScore then gives 102 * 59 + 43 = 6061.
	 */
	@Override
	public int hashCode() {
		int PRIME = 59;
		// Inherited state enters the hash only through this call, so how Student computes its
		// hashCode decides how much of the parent counts.
		int result = super.hashCode();
		// The wrapper-typed number fields are mixed first, and the rest follow in declaration
		// order. Because each step multiplies the running total by 59, swapping two lines changes
		// the result for most inputs.
		Object $height = getHeight();
		// Double.hashCode comes from the value's bit pattern, so 0.0 hashes to 0 while -0.0 hashes
		// to a different value.
		result = result * 59 + ($height == null ? 43 : $height.hashCode());
		Object $chineseScore = getChineseScore();
		result = result * 59 + ($chineseScore == null ? 43 : $chineseScore.hashCode());
		Object $mathScores = getMathScores();
		result = result * 59 + ($mathScores == null ? 43 : $mathScores.hashCode());
		Object $foreignLanguagesScore = getForeignLanguagesScore();
		result = result * 59 + ($foreignLanguagesScore == null ? 43 : $foreignLanguagesScore.hashCode());
		Object $synthesizeScore = getSynthesizeScore();
		result = result * 59 + ($synthesizeScore == null ? 43 : $synthesizeScore.hashCode());
		Object $countScore = getCountScore();
		// The stored total is hashed on its own, separately from the subject scores.
		result = result * 59 + ($countScore == null ? 43 : $countScore.hashCode());
		Object $familyPopulation = getFamilyPopulation();
		// Integer hashes to its value, so a familyPopulation of 4 adds 4 here.
		result = result * 59 + ($familyPopulation == null ? 43 : $familyPopulation.hashCode());
		Object $laborForcePopulation = getLaborForcePopulation();
		result = result * 59 + ($laborForcePopulation == null ? 43 : $laborForcePopulation.hashCode());
		Object $unemployedPopulation = getUnemployedPopulation();
		result = result * 59 + ($unemployedPopulation == null ? 43 : $unemployedPopulation.hashCode());
		Object $supportPopulation = getSupportPopulation();
		result = result * 59 + ($supportPopulation == null ? 43 : $supportPopulation.hashCode());
		Object $deptIdSnapshot = getDeptIdSnapshot();
		// Long hashes as (int)(v ^ (v >>> 32)), so a small id such as 5 contributes 5.
		result = result * 59 + ($deptIdSnapshot == null ? 43 : $deptIdSnapshot.hashCode());
		Object $majorIdSnapshot = getMajorIdSnapshot();
		result = result * 59 + ($majorIdSnapshot == null ? 43 : $majorIdSnapshot.hashCode());
		Object $classIdSnapshot = getClassIdSnapshot();
		result = result * 59 + ($classIdSnapshot == null ? 43 : $classIdSnapshot.hashCode());
		Object $examsPhoto = getExamsPhoto();
		// String fields use String.hashCode, so equal text gives an equal contribution whichever
		// instance holds it.
		result = result * 59 + ($examsPhoto == null ? 43 : $examsPhoto.hashCode());
		Object $facePhoto = getFacePhoto();
		result = result * 59 + ($facePhoto == null ? 43 : $facePhoto.hashCode());
		Object $studentPhoto = getStudentPhoto();
		result = result * 59 + ($studentPhoto == null ? 43 : $studentPhoto.hashCode());
		Object $personalPicture = getPersonalPicture();
		result = result * 59 + ($personalPicture == null ? 43 : $personalPicture.hashCode());
		Object $graduationPicture = getGraduationPicture();
		result = result * 59 + ($graduationPicture == null ? 43 : $graduationPicture.hashCode());
		Object $otherPhoto = getOtherPhoto();
		result = result * 59 + ($otherPhoto == null ? 43 : $otherPhoto.hashCode());
		Object $enrolPhoto = getEnrolPhoto();
		result = result * 59 + ($enrolPhoto == null ? 43 : $enrolPhoto.hashCode());
		Object $photo = getPhoto();
		result = result * 59 + ($photo == null ? 43 : $photo.hashCode());
		Object $photoType = getPhotoType();
		result = result * 59 + ($photoType == null ? 43 : $photoType.hashCode());
		Object $queryKey = getQueryKey();
		result = result * 59 + ($queryKey == null ? 43 : $queryKey.hashCode());
		Object $schoolCity = getSchoolCity();
		result = result * 59 + ($schoolCity == null ? 43 : $schoolCity.hashCode());
		Object $travelRangeName = getTravelRangeName();
		result = result * 59 + ($travelRangeName == null ? 43 : $travelRangeName.hashCode());
		// Arrays.deepHashCode gives 0 for a null array, not the 43 used for other nulls, and 1 for
		// an empty array. For {"a"} it gives 31 * 1 + 97 = 128.
		result = result * 59 + Arrays.deepHashCode(getDeptIdArray());
		result = result * 59 + Arrays.deepHashCode(getNativePlaceArray());
		result = result * 59 + Arrays.deepHashCode(getBirthPlaceArray());
		result = result * 59 + Arrays.deepHashCode(getOriginPlaceArray());
		result = result * 59 + Arrays.deepHashCode(getHouseholdPlaceArray());
		result = result * 59 + Arrays.deepHashCode(getTravelRangeArray());
		result = result * 59 + Arrays.deepHashCode(getFamilyAddressArray());
		result = result * 59 + Arrays.deepHashCode(getResidentialAddressArray());
		Object $deptName = getDeptName();
		result = result * 59 + ($deptName == null ? 43 : $deptName.hashCode());
		Object $deptCode = getDeptCode();
		result = result * 59 + ($deptCode == null ? 43 : $deptCode.hashCode());
		Object $majorName = getMajorName();
		result = result * 59 + ($majorName == null ? 43 : $majorName.hashCode());
		Object $minorIdName = getMinorIdName();
		result = result * 59 + ($minorIdName == null ? 43 : $minorIdName.hashCode());
		Object $majorCode = getMajorCode();
		result = result * 59 + ($majorCode == null ? 43 : $majorCode.hashCode());
		Object $className = getClassName();
		result = result * 59 + ($className == null ? 43 : $className.hashCode());
		Object $classCode = getClassCode();
		result = result * 59 + ($classCode == null ? 43 : $classCode.hashCode());
		Object $nativePlaceName = getNativePlaceName();
		result = result * 59 + ($nativePlaceName == null ? 43 : $nativePlaceName.hashCode());
		Object $birthPlaceName = getBirthPlaceName();
		result = result * 59 + ($birthPlaceName == null ? 43 : $birthPlaceName.hashCode());
		Object $originPlaceName = getOriginPlaceName();
		result = result * 59 + ($originPlaceName == null ? 43 : $originPlaceName.hashCode());
		Object $householdPlaceName = getHouseholdPlaceName();
		result = result * 59 + ($householdPlaceName == null ? 43 : $householdPlaceName.hashCode());
		Object $createUserName = getCreateUserName();
		result = result * 59 + ($createUserName == null ? 43 : $createUserName.hashCode());
		Object $updateUserName = getUpdateUserName();
		result = result * 59 + ($updateUserName == null ? 43 : $updateUserName.hashCode());
		Object $politicsCodeName = getPoliticsCodeName();
		result = result * 59 + ($politicsCodeName == null ? 43 : $politicsCodeName.hashCode());
		Object $trainingLevelName = getTrainingLevelName();
		result = result * 59 + ($trainingLevelName == null ? 43 : $trainingLevelName.hashCode());
		Object $educationalSystemName = getEducationalSystemName();
		result = result * 59 + ($educationalSystemName == null ? 43 : $educationalSystemName.hashCode());
		Object $studentTypeName = getStudentTypeName();
		result = result * 59 + ($studentTypeName == null ? 43 : $studentTypeName.hashCode());
		Object $statusName = getStatusName();
		result = result * 59 + ($statusName == null ? 43 : $statusName.hashCode());
		Object $educationName = getEducationName();
		result = result * 59 + ($educationName == null ? 43 : $educationName.hashCode());
		Object $degreeName = getDegreeName();
		result = result * 59 + ($degreeName == null ? 43 : $degreeName.hashCode());
		Object $idTypeName = getIdTypeName();
		result = result * 59 + ($idTypeName == null ? 43 : $idTypeName.hashCode());
		Object $nationName = getNationName();
		result = result * 59 + ($nationName == null ? 43 : $nationName.hashCode());
		Object $nationalityName = getNationalityName();
		result = result * 59 + ($nationalityName == null ? 43 : $nationalityName.hashCode());
		Object $isAbsenteeName = getIsAbsenteeName();
		result = result * 59 + ($isAbsenteeName == null ? 43 : $isAbsenteeName.hashCode());
		Object $isDoubleDegreeName = getIsDoubleDegreeName();
		result = result * 59 + ($isDoubleDegreeName == null ? 43 : $isDoubleDegreeName.hashCode());
		Object $householdTypeName = getHouseholdTypeName();
		result = result * 59 + ($householdTypeName == null ? 43 : $householdTypeName.hashCode());
		Object $campusName = getCampusName();
		result = result * 59 + ($campusName == null ? 43 : $campusName.hashCode());
		Object $parkName = getParkName();
		result = result * 59 + ($parkName == null ? 43 : $parkName.hashCode());
		Object $buildingName = getBuildingName();
		result = result * 59 + ($buildingName == null ? 43 : $buildingName.hashCode());
		Object $unitName = getUnitName();
		result = result * 59 + ($unitName == null ? 43 : $unitName.hashCode());
		Object $floorName = getFloorName();
		result = result * 59 + ($floorName == null ? 43 : $floorName.hashCode());
		Object $roomName = getRoomName();
		result = result * 59 + ($roomName == null ? 43 : $roomName.hashCode());
		Object $bedName = getBedName();
		result = result * 59 + ($bedName == null ? 43 : $bedName.hashCode());
		Object $classQQ = getClassQQ();
		result = result * 59 + ($classQQ == null ? 43 : $classQQ.hashCode());
		Object $familyTel = getFamilyTel();
		result = result * 59 + ($familyTel == null ? 43 : $familyTel.hashCode());
		Object $familyAddress = getFamilyAddress();
		result = result * 59 + ($familyAddress == null ? 43 : $familyAddress.hashCode());
		Object $familyAddressName = getFamilyAddressName();
		result = result * 59 + ($familyAddressName == null ? 43 : $familyAddressName.hashCode());
		Object $familyDetailAddress = getFamilyDetailAddress();
		result = result * 59 + ($familyDetailAddress == null ? 43 : $familyDetailAddress.hashCode());
		Object $residentialAddress = getResidentialAddress();
		result = result * 59 + ($residentialAddress == null ? 43 : $residentialAddress.hashCode());
		Object $residentialAddressName = getResidentialAddressName();
		result = result * 59 + ($residentialAddressName == null ? 43 : $residentialAddressName.hashCode());
		Object $residentialDetailAddress = getResidentialDetailAddress();
		result = result * 59 + ($residentialDetailAddress == null ? 43 : $residentialDetailAddress.hashCode());
		Object $personalTel = getPersonalTel();
		result = result * 59 + ($personalTel == null ? 43 : $personalTel.hashCode());
		Object $emergencyTel = getEmergencyTel();
		result = result * 59 + ($emergencyTel == null ? 43 : $emergencyTel.hashCode());
		Object $email = getEmail();
		result = result * 59 + ($email == null ? 43 : $email.hashCode());
		Object $wechat = getWechat();
		result = result * 59 + ($wechat == null ? 43 : $wechat.hashCode());
		Object $qq = getQq();
		result = result * 59 + ($qq == null ? 43 : $qq.hashCode());
		Object $weibo = getWeibo();
		result = result * 59 + ($weibo == null ? 43 : $weibo.hashCode());
		Object $postalCode = getPostalCode();
		result = result * 59 + ($postalCode == null ? 43 : $postalCode.hashCode());
		Object $emergencyPerson = getEmergencyPerson();
		result = result * 59 + ($emergencyPerson == null ? 43 : $emergencyPerson.hashCode());
		Object $isCivilizationDorm = getIsCivilizationDorm();
		result = result * 59 + ($isCivilizationDorm == null ? 43 : $isCivilizationDorm.hashCode());
		Object $isCivilizeDormName = getIsCivilizeDormName();
		result = result * 59 + ($isCivilizeDormName == null ? 43 : $isCivilizeDormName.hashCode());
		Object $healthInspectionStatus = getHealthInspectionStatus();
		result = result * 59 + ($healthInspectionStatus == null ? 43 : $healthInspectionStatus.hashCode());
		Object $healthInspecStatusName = getHealthInspecStatusName();
		result = result * 59 + ($healthInspecStatusName == null ? 43 : $healthInspecStatusName.hashCode());
		Object $bedInfo = getBedInfo();
		result = result * 59 + ($bedInfo == null ? 43 : $bedInfo.hashCode());
		Object $bedId = getBedId();
		result = result * 59 + ($bedId == null ? 43 : $bedId.hashCode());
		Object $bedNum = getBedNum();
		result = result * 59 + ($bedNum == null ? 43 : $bedNum.hashCode());
		Object $roomCost = getRoomCost();
		result = result * 59 + ($roomCost == null ? 43 : $roomCost.hashCode());
		Object $sexValue = getSexValue();
		result = result * 59 + ($sexValue == null ? 43 : $sexValue.hashCode());
		Object $nationValue = getNationValue();
		result = result * 59 + ($nationValue == null ? 43 : $nationValue.hashCode());
		Object $InstructorName = getInstructorName();
		result = result * 59 + ($InstructorName == null ? 43 : $InstructorName.hashCode());
		Object $healthStatus = getHealthStatus();
		result = result * 59 + ($healthStatus == null ? 43 : $healthStatus.hashCode());
		Object $maritalStatus = getMaritalStatus();
		result = result * 59 + ($maritalStatus == null ? 43 : $maritalStatus.hashCode());
		Object $bloodType = getBloodType();
		result = result * 59 + ($bloodType == null ? 43 : $bloodType.hashCode());
		Object $religion = getReligion();
		result = result * 59 + ($religion == null ? 43 : $religion.hashCode());
		Object $travelRange = getTravelRange();
		result = result * 59 + ($travelRange == null ? 43 : $travelRange.hashCode());
		Object $trainStationRange = getTrainStationRange();
		result = result * 59 + ($trainStationRange == null ? 43 : $trainStationRange.hashCode());
		Object $weight = getWeight();
		// Number's concrete type decides this value, so an Integer 60 and a Double 60.0 contribute
		// different amounts.
		result = result * 59 + ($weight == null ? 43 : $weight.hashCode());
		Object $shirtsSize = getShirtsSize();
		result = result * 59 + ($shirtsSize == null ? 43 : $shirtsSize.hashCode());
		Object $pantsSize = getPantsSize();
		result = result * 59 + ($pantsSize == null ? 43 : $pantsSize.hashCode());
		Object $shoeSize = getShoeSize();
		result = result * 59 + ($shoeSize == null ? 43 : $shoeSize.hashCode());
		Object $hatSize = getHatSize();
		result = result * 59 + ($hatSize == null ? 43 : $hatSize.hashCode());
		Object $speciality = getSpeciality();
		result = result * 59 + ($speciality == null ? 43 : $speciality.hashCode());
		Object $medicalHistory = getMedicalHistory();
		result = result * 59 + ($medicalHistory == null ? 43 : $medicalHistory.hashCode());
		Object $isOnlyChild = getIsOnlyChild();
		result = result * 59 + ($isOnlyChild == null ? 43 : $isOnlyChild.hashCode());
		Object $isHavePassport = getIsHavePassport();
		result = result * 59 + ($isHavePassport == null ? 43 : $isHavePassport.hashCode());
		Object $passportNumber = getPassportNumber();
		result = result * 59 + ($passportNumber == null ? 43 : $passportNumber.hashCode());
		Object $isSocial = getIsSocial();
		result = result * 59 + ($isSocial == null ? 43 : $isSocial.hashCode());
		Object $isCommercial = getIsCommercial();
		result = result * 59 + ($isCommercial == null ? 43 : $isCommercial.hashCode());
		Object $allergyHistory = getAllergyHistory();
		result = result * 59 + ($allergyHistory == null ? 43 : $allergyHistory.hashCode());
		Object $by1 = getBy1();
		// Uses this class's by1 field through the overriding getter.
		result = result * 59 + ($by1 == null ? 43 : $by1.hashCode());
		Object $isPovertyStudent = getIsPovertyStudent();
		result = result * 59 + ($isPovertyStudent == null ? 43 : $isPovertyStudent.hashCode());
		Object $isProblemStudent = getIsProblemStudent();
		result = result * 59 + ($isProblemStudent == null ? 43 : $isProblemStudent.hashCode());
		Object $isOnlyChildName = getIsOnlyChildName();
		result = result * 59 + ($isOnlyChildName == null ? 43 : $isOnlyChildName.hashCode());
		Object $healthStatusName = getHealthStatusName();
		result = result * 59 + ($healthStatusName == null ? 43 : $healthStatusName.hashCode());
		Object $religionName = getReligionName();
		result = result * 59 + ($religionName == null ? 43 : $religionName.hashCode());
		Object $IsHavePassportName = getIsHavePassportName();
		result = result * 59 + ($IsHavePassportName == null ? 43 : $IsHavePassportName.hashCode());
		Object $bloodTypeName = getBloodTypeName();
		result = result * 59 + ($bloodTypeName == null ? 43 : $bloodTypeName.hashCode());
		Object $subInfoRemark = getSubInfoRemark();
		result = result * 59 + ($subInfoRemark == null ? 43 : $subInfoRemark.hashCode());
		Object $leagueNo = getLeagueNo();
		result = result * 59 + ($leagueNo == null ? 43 : $leagueNo.hashCode());
		Object $joinLeagueDate = getJoinLeagueDate();
		// Date.hashCode is built from the millisecond value, so two dates on the same day with
		// different times hash differently, even though JSON shows the same yyyy-MM-dd text.
		result = result * 59 + ($joinLeagueDate == null ? 43 : $joinLeagueDate.hashCode());
		Object $joinPartyDate = getJoinPartyDate();
		result = result * 59 + ($joinPartyDate == null ? 43 : $joinPartyDate.hashCode());
		Object $tutorName = getTutorName();
		result = result * 59 + ($tutorName == null ? 43 : $tutorName.hashCode());
		Object $englishName = getEnglishName();
		result = result * 59 + ($englishName == null ? 43 : $englishName.hashCode());
		Object $maritalStatusName = getMaritalStatusName();
		result = result * 59 + ($maritalStatusName == null ? 43 : $maritalStatusName.hashCode());
		Object $spare4 = getSpare4();
		result = result * 59 + ($spare4 == null ? 43 : $spare4.hashCode());
		Object $spare5 = getSpare5();
		result = result * 59 + ($spare5 == null ? 43 : $spare5.hashCode());
		Object $spare6 = getSpare6();
		result = result * 59 + ($spare6 == null ? 43 : $spare6.hashCode());
		Object $spare7 = getSpare7();
		result = result * 59 + ($spare7 == null ? 43 : $spare7.hashCode());
		Object $spare8 = getSpare8();
		result = result * 59 + ($spare8 == null ? 43 : $spare8.hashCode());
		Object $spare9 = getSpare9();
		result = result * 59 + ($spare9 == null ? 43 : $spare9.hashCode());
		Object $spare10 = getSpare10();
		result = result * 59 + ($spare10 == null ? 43 : $spare10.hashCode());
		Object $spare11 = getSpare11();
		result = result * 59 + ($spare11 == null ? 43 : $spare11.hashCode());
		Object $spare12 = getSpare12();
		result = result * 59 + ($spare12 == null ? 43 : $spare12.hashCode());
		Object $spare13 = getSpare13();
		result = result * 59 + ($spare13 == null ? 43 : $spare13.hashCode());
		Object $isGat = getIsGat();
		result = result * 59 + ($isGat == null ? 43 : $isGat.hashCode());
		Object $isOverseasChinese = getIsOverseasChinese();
		result = result * 59 + ($isOverseasChinese == null ? 43 : $isOverseasChinese.hashCode());
		Object $normalType = getNormalType();
		result = result * 59 + ($normalType == null ? 43 : $normalType.hashCode());
		Object $studentFamily = getStudentFamily();
		// List.hashCode depends on the elements' hashCode and their order; an empty list
		// contributes 1 and a null list 43.
		result = result * 59 + ($studentFamily == null ? 43 : $studentFamily.hashCode());
		Object $candidateNo = getCandidateNo();
		// Reads candidateNo through the overriding getter, so it uses this class's copy.
		result = result * 59 + ($candidateNo == null ? 43 : $candidateNo.hashCode());
		Object $candidateType = getCandidateType();
		result = result * 59 + ($candidateType == null ? 43 : $candidateType.hashCode());
		Object $preSchool = getPreSchool();
		result = result * 59 + ($preSchool == null ? 43 : $preSchool.hashCode());
		Object $enrollQuarter = getEnrollQuarter();
		result = result * 59 + ($enrollQuarter == null ? 43 : $enrollQuarter.hashCode());
		Object $enrollQuarterName = getEnrollQuarterName();
		result = result * 59 + ($enrollQuarterName == null ? 43 : $enrollQuarterName.hashCode());
		Object $entrancewayType = getEntrancewayType();
		result = result * 59 + ($entrancewayType == null ? 43 : $entrancewayType.hashCode());
		Object $entrancewayTypeName = getEntrancewayTypeName();
		result = result * 59 + ($entrancewayTypeName == null ? 43 : $entrancewayTypeName.hashCode());
		Object $noticeNo = getNoticeNo();
		result = result * 59 + ($noticeNo == null ? 43 : $noticeNo.hashCode());
		Object $subjectCategory = getSubjectCategory();
		result = result * 59 + ($subjectCategory == null ? 43 : $subjectCategory.hashCode());
		Object $enrollmentYear = getEnrollmentYear();
		result = result * 59 + ($enrollmentYear == null ? 43 : $enrollmentYear.hashCode());
		Object $enrollmentMonth = getEnrollmentMonth();
		result = result * 59 + ($enrollmentMonth == null ? 43 : $enrollmentMonth.hashCode());
		Object $incumbency = getIncumbency();
		result = result * 59 + ($incumbency == null ? 43 : $incumbency.hashCode());
		Object $headmasterName = getHeadmasterName();
		result = result * 59 + ($headmasterName == null ? 43 : $headmasterName.hashCode());
		Object $headmasterPhone = getHeadmasterPhone();
		result = result * 59 + ($headmasterPhone == null ? 43 : $headmasterPhone.hashCode());
		Object $candidateTypeName = getCandidateTypeName();
		result = result * 59 + ($candidateTypeName == null ? 43 : $candidateTypeName.hashCode());
		Object $subjectCategoryName = getSubjectCategoryName();
		result = result * 59 + ($subjectCategoryName == null ? 43 : $subjectCategoryName.hashCode());
		Object $volunteerRank = getVolunteerRank();
		result = result * 59 + ($volunteerRank == null ? 43 : $volunteerRank.hashCode());
		Object $isAdjustEnrollMajor = getIsAdjustEnrollMajor();
		result = result * 59 + ($isAdjustEnrollMajor == null ? 43 : $isAdjustEnrollMajor.hashCode());
		Object $isAdjustMajorName = getIsAdjustMajorName();
		result = result * 59 + ($isAdjustMajorName == null ? 43 : $isAdjustMajorName.hashCode());
		Object $foreignLanguageTypes = getForeignLanguageTypes();
		result = result * 59 + ($foreignLanguageTypes == null ? 43 : $foreignLanguageTypes.hashCode());
		Object $increaseScore = getIncreaseScore();
		result = result * 59 + ($increaseScore == null ? 43 : $increaseScore.hashCode());
		Object $studentInternList = getStudentInternList();
		result = result * 59 + ($studentInternList == null ? 43 : $studentInternList.hashCode());
		Object $studentEduList = getStudentEduList();
		result = result * 59 + ($studentEduList == null ? 43 : $studentEduList.hashCode());
		Object $studentTrainList = getStudentTrainList();
		result = result * 59 + ($studentTrainList == null ? 43 : $studentTrainList.hashCode());
		Object $studentWorkList = getStudentWorkList();
		result = result * 59 + ($studentWorkList == null ? 43 : $studentWorkList.hashCode());
		Object $studentPaperList = getStudentPaperList();
		result = result * 59 + ($studentPaperList == null ? 43 : $studentPaperList.hashCode());
		Object $studentSocialList = getStudentSocialList();
		result = result * 59 + ($studentSocialList == null ? 43 : $studentSocialList.hashCode());
		Object $studentPreHonorList = getStudentPreHonorList();
		result = result * 59 + ($studentPreHonorList == null ? 43 : $studentPreHonorList.hashCode());
		Object $studentDisciplineList = getStudentDisciplineList();
		result = result * 59 + ($studentDisciplineList == null ? 43 : $studentDisciplineList.hashCode());
		Object $studentSkillExamList = getStudentSkillExamList();
		result = result * 59 + ($studentSkillExamList == null ? 43 : $studentSkillExamList.hashCode());
		Object $studentInnovationList = getStudentInnovationList();
		result = result * 59 + ($studentInnovationList == null ? 43 : $studentInnovationList.hashCode());
		Object $year = getYear();
		result = result * 59 + ($year == null ? 43 : $year.hashCode());
		Object $schoolYear = getSchoolYear();
		result = result * 59 + ($schoolYear == null ? 43 : $schoolYear.hashCode());
		Object $familyType = getFamilyType();
		result = result * 59 + ($familyType == null ? 43 : $familyType.hashCode());
		Object $familyTypeName = getFamilyTypeName();
		result = result * 59 + ($familyTypeName == null ? 43 : $familyTypeName.hashCode());
		Object $familyAnnualIncome = getFamilyAnnualIncome();
		// BigDecimal.hashCode includes the scale, so 5000 and 5000.00 contribute different
		// amounts.
		result = result * 59 + ($familyAnnualIncome == null ? 43 : $familyAnnualIncome.hashCode());
		Object $perCapitaAnnualIncome = getPerCapitaAnnualIncome();
		result = result * 59 + ($perCapitaAnnualIncome == null ? 43 : $perCapitaAnnualIncome.hashCode());
		Object $perCapitaMonthlyIncome = getPerCapitaMonthlyIncome();
		result = result * 59 + ($perCapitaMonthlyIncome == null ? 43 : $perCapitaMonthlyIncome.hashCode());
		Object $familyIncomeType = getFamilyIncomeType();
		result = result * 59 + ($familyIncomeType == null ? 43 : $familyIncomeType.hashCode());
		Object $familyIncomeTypeName = getFamilyIncomeTypeName();
		result = result * 59 + ($familyIncomeTypeName == null ? 43 : $familyIncomeTypeName.hashCode());
		Object $isStudentLoan = getIsStudentLoan();
		result = result * 59 + ($isStudentLoan == null ? 43 : $isStudentLoan.hashCode());
		Object $isStudentLoanName = getIsStudentLoanName();
		result = result * 59 + ($isStudentLoanName == null ? 43 : $isStudentLoanName.hashCode());
		Object $isPovertySupport = getIsPovertySupport();
		result = result * 59 + ($isPovertySupport == null ? 43 : $isPovertySupport.hashCode());
		Object $isPovertySupportName = getIsPovertySupportName();
		result = result * 59 + ($isPovertySupportName == null ? 43 : $isPovertySupportName.hashCode());
		Object $description = getDescription();
		result = result * 59 + ($description == null ? 43 : $description.hashCode());
		Object $courseCatalogue = getCourseCatalogue();
		result = result * 59 + ($courseCatalogue == null ? 43 : $courseCatalogue.hashCode());
		Object $courseCatalogueName = getCourseCatalogueName();
		result = result * 59 + ($courseCatalogueName == null ? 43 : $courseCatalogueName.hashCode());
		Object $commissionedCompany = getCommissionedCompany();
		result = result * 59 + ($commissionedCompany == null ? 43 : $commissionedCompany.hashCode());
		Object $studyMode = getStudyMode();
		result = result * 59 + ($studyMode == null ? 43 : $studyMode.hashCode());
		Object $studyModeName = getStudyModeName();
		result = result * 59 + ($studyModeName == null ? 43 : $studyModeName.hashCode());
		Object $trainingMode = getTrainingMode();
		result = result * 59 + ($trainingMode == null ? 43 : $trainingMode.hashCode());
		Object $trainingModeName = getTrainingModeName();
		result = result * 59 + ($trainingModeName == null ? 43 : $trainingModeName.hashCode());
		Object $workPlanDirection = getWorkPlanDirection();
		result = result * 59 + ($workPlanDirection == null ? 43 : $workPlanDirection.hashCode());
		Object $workPlanDirectionName = getWorkPlanDirectionName();
		result = result * 59 + ($workPlanDirectionName == null ? 43 : $workPlanDirectionName.hashCode());
		Object $leagueSchoolTraining = getLeagueSchoolTraining();
		result = result * 59 + ($leagueSchoolTraining == null ? 43 : $leagueSchoolTraining.hashCode());
		Object $gradeNew = getGradeNew();
		result = result * 59 + ($gradeNew == null ? 43 : $gradeNew.hashCode());
		Object $deptCodeSnapshot = getDeptCodeSnapshot();
		result = result * 59 + ($deptCodeSnapshot == null ? 43 : $deptCodeSnapshot.hashCode());
		Object $deptNameSnapshot = getDeptNameSnapshot();
		result = result * 59 + ($deptNameSnapshot == null ? 43 : $deptNameSnapshot.hashCode());
		Object $majorCodeSnapshot = getMajorCodeSnapshot();
		result = result * 59 + ($majorCodeSnapshot == null ? 43 : $majorCodeSnapshot.hashCode());
		Object $majorNameSnapshot = getMajorNameSnapshot();
		result = result * 59 + ($majorNameSnapshot == null ? 43 : $majorNameSnapshot.hashCode());
		Object $classCodeSnapshot = getClassCodeSnapshot();
		result = result * 59 + ($classCodeSnapshot == null ? 43 : $classCodeSnapshot.hashCode());
		Object $classNameSnapshot = getClassNameSnapshot();
		result = result * 59 + ($classNameSnapshot == null ? 43 : $classNameSnapshot.hashCode());
		Object $selfSummary = getSelfSummary();
		result = result * 59 + ($selfSummary == null ? 43 : $selfSummary.hashCode());
		Object $tutorAppraise = getTutorAppraise();
		result = result * 59 + ($tutorAppraise == null ? 43 : $tutorAppraise.hashCode());
		Object $buildingManage = getBuildingManage();
		result = result * 59 + ($buildingManage == null ? 43 : $buildingManage.hashCode());
		Object $floorManage = getFloorManage();
		result = result * 59 + ($floorManage == null ? 43 : $floorManage.hashCode());
		Object $roomManage = getRoomManage();
		result = result * 59 + ($roomManage == null ? 43 : $roomManage.hashCode());
		Object $roomInfo = getRoomInfo();
		// Last field folded in; anything added to the class needs its own line here before the
		// return.
		result = result * 59 + ($roomInfo == null ? 43 : $roomInfo.hashCode());
		return result;
	}
}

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
import java.util.Date;
import java.util.List;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * View object that extends the Student entity with display names, place and address arrays,
 * dormitory details and nested child-record lists. Every field is a plain holder with no logic, so
 * whoever fills the object must keep codes, arrays and their display strings in step.
 */
@ApiModel(value = "StudentVO对象", description = "学生表")
public class StudentVO extends Student {
 /**
  * A fixed serialVersionUID keeps Java serialization compatible when fields are added. Changing it
  * makes previously serialized instances fail to deserialize with InvalidClassException.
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
	 * None of the child-record lists has an initializer, so each stays null until assigned. Code
	 * that loops over them must check for null, which is not the same as an empty list.
	 */
	@ApiModelProperty("学生实习信息")
	private List<StudentInternVO> studentInternList;
	@ApiModelProperty("学生教育经历")
	private List<StudentEduVO> studentEduList;
	@ApiModelProperty("学生培训经历")
	private List<StudentTrainVO> studentTrainList;
	@ApiModelProperty("学生工作经历")
	private List<StudentWorkVO> studentWorkList;
	@ApiModelProperty("学生发表论文")
	private List<StudentPaperVO> studentPaperList;
	@ApiModelProperty("社会关系")
	private List<StudentSocialVO> studentSocialList;
	@ApiModelProperty("入学前获奖情况")
	private List<StudentPreHonorVO> studentPreHonorList;
    /**
     * This list and the two below hold entity classes directly rather than VOs, so their
     * serialized shape follows those entities and changes whenever they change.
     */
    @ApiModelProperty(value = "违纪信息")
    private List<StudentDiscipline> studentDisciplineList;
    @ApiModelProperty(value = "学生技能考试情况")
	private List<StudentSkillExam> studentSkillExamList;
	@ApiModelProperty(value = "创新创业情况")
	private List<StudentInnovation> studentInnovationList;

	/**
	 * Grade label stored as text, separate from schoolYear and enrollmentYear; nothing in this
	 * class keeps the three consistent.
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
	 * Population counts are Integer wrappers with no default, so null means not provided and is
	 * different from 0. Unboxing a null into an int throws NullPointerException.
	 */
	@ApiModelProperty(value = "家庭人口数")
	private Integer familyPopulation;
	@ApiModelProperty(value = "劳动力人口数")
	private Integer laborForcePopulation;
	@ApiModelProperty(value = "家庭失业人数")
	private Integer unemployedPopulation;
	@ApiModelProperty(value = "赡养人口数")
	private Integer supportPopulation;
	/**
	 * Incomes are BigDecimal so amounts keep exact decimal fractions. Compare them with compareTo,
	 * because equals also compares scale and treats 100.0 and 100.00 as different.
	 */
	@ApiModelProperty(value = "家庭年收入")
	private BigDecimal familyAnnualIncome;
	/**
	 * This value is stored, not computed. Nothing here ties it to familyAnnualIncome or
	 * familyPopulation, so changing one leaves the others stale. If filled consistently, 36000 a
	 * year for 4 people gives 9000 here.
	 */
	@ApiModelProperty(value = "家庭人均年收入")
	private BigDecimal perCapitaAnnualIncome;
	/**
	 * This is also stored on its own. With the figures above it would be 9000 / 12 = 750. Rounding
	 * is up to whoever sets it, since BigDecimal division without a rounding mode throws on
	 * non-terminating results such as 10000 / 3.
	 */
	@ApiModelProperty(value = "家庭人均月收入")
	private BigDecimal perCapitaMonthlyIncome;
	@ApiModelProperty(value = "家庭主要收入类型")
	private String familyIncomeType;
	@ApiModelProperty(value = "家庭主要收入类型名称")
	private String familyIncomeTypeName;
	/**
	 * Each code field in this block has a paired Name field for display. Both are plain holders,
	 * so setting the code does not refresh the name.
	 */
	@ApiModelProperty(value = "是否助学贷款")
	private String isStudentLoan;
	@ApiModelProperty(value = "是否助学贷款名称")
	private String isStudentLoanName;
	@ApiModelProperty(value = "是否精准扶贫")
	private String isPovertySupport;
	@ApiModelProperty(value = "是否精准扶贫名称")
	private String isPovertySupportName;
	@ApiModelProperty(value = "家庭经济情况说明")
	private String description;
}

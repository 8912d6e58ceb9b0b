/*
 * View object for student registration records that extends the StudentRegister entity with extra
 * fields for display, filtering and statistics. These fields hold joined names (student,
 * department, major, class), query filters such as a keyword, status list and id lists, per-group
 * counts and parameter-setting strings. Lombok generates the accessors, and its equality also
 * compares the inherited entity fields.
 */
package com.drarara.basedata.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.basedata.entity.StudentRegister;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 学籍注册管理表视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StudentRegisterVO对象", description = "学籍注册管理")
public class StudentRegisterVO extends StudentRegister {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	private String studentName;

	/**
	 * ToStringSerializer writes these Long ids as JSON strings, so 1234567890123456789 arrives as
	 * "1234567890123456789" and keeps precision past JavaScript's 2^53 number limit. Null ids go
	 * to BaseDataNullJsonSerializer instead.
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(
			using = ToStringSerializer.class,
			nullsUsing = BaseDataNullJsonSerializer.class
	)
	private Long deptId;

	@ApiModelProperty(value = "学院")
	private String deptName;

	@ApiModelProperty(value = "专业id")
	@JsonSerialize(
			using = ToStringSerializer.class,
			nullsUsing = BaseDataNullJsonSerializer.class
	)
	private Long majorId;

	@ApiModelProperty(value = "专业")
	private String majorName;

	/**
	 * The Integer grade is also written as a string, so 2021 becomes "2021".
	 */
	@ApiModelProperty(value = "所属年级")
	@JsonSerialize(
			using = ToStringSerializer.class,
			nullsUsing = BaseDataNullJsonSerializer.class
	)
	private Integer grade;

	@ApiModelProperty(value = "班级id")
	@JsonSerialize(
			using = ToStringSerializer.class,
			nullsUsing = BaseDataNullJsonSerializer.class
	)
	private Long classId;

	@ApiModelProperty(value = "班级")
	private String className;

	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;

	@ApiModelProperty(value = "学生状态集合")
	private List<String> statusList;

	@ApiModelProperty(value = "应缴费金额")
	private BigDecimal amountPayable;

	@ApiModelProperty(value = "是否完成缴费")
	private String isPay;

	/**
	 * DateTimeFormat applies when binding request parameters, and JsonFormat applies to JSON
	 * bodies. Both use a day-only pattern, so any time of day is dropped on output.
	 */
	@ApiModelProperty(value = "缓注册截止日期")
	@DateTimeFormat(
			pattern = "yyyy-MM-dd"
	)
	@JsonFormat(
			pattern = "yyyy-MM-dd"
	)
	private Date delayExpirationDay;

	@ApiModelProperty(value = "是否申请缓注册")
	private String isDelay;

	@ApiModelProperty(value = "注册学生范围(register_scope  1:全部,2:自定义范围,3:导入注册学生名单)")
	private String registerScope;

	@ApiModelProperty(value = "学生ids")
	private String studentIds;
	// 学生id集合
	@ApiModelProperty(value = "学生id集合")
	private List<Long> studentIdList;

	/**
	 * These counts are primitive ints, so they default to 0 rather than null and serialize as JSON
	 * numbers.
	 */
	@ApiModelProperty(value = "学生人数")
	private int studentCnt;
	@ApiModelProperty(value = "注册人数")
	private int registerCnt;
	@ApiModelProperty(value = "未注册人数")
	private int notRegisterCnt;
	/**
	 * The rate is kept as text, so whoever fills it decides its formatting.
	 */
	@ApiModelProperty(value = "注册率")
	private String registerPercent;

	@ApiModelProperty(value = "院系(参数设置)")
	private String deptIdSet;
	@ApiModelProperty(value = "年级(参数设置)")
	private String gradeSet;
	@ApiModelProperty(value = "培养层次(参数设置)")
	private String trainingLevelSet;

	// 院系id集合
	@ApiModelProperty(value = "院系id集合")
	private List<Long> deptIdList;

	// 班级id集合
	@ApiModelProperty(value = "班级id集合")
	private List<Long> classIdList;

}

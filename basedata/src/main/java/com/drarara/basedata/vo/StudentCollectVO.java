/*
 * Carries one student information-collection record together with its batch, approval state,
 * per-student records and progress counts, adding these fields to the inherited StudentCollect
 * fields. Lombok's @Data generates the getters, setters, equals, hashCode and toString.
 * @EqualsAndHashCode(callSuper = true) makes equality and hashing also cover the inherited fields,
 * so two objects with the same fields here but different parent values are unequal. Several
 * numeric ids are written to JSON as strings through ToStringSerializer, and their nulls go to
 * BaseDataNullJsonSerializer instead of Jackson's default null output.
 */
package com.drarara.basedata.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.basedata.entity.StuCollectBatch;
import com.drarara.basedata.entity.StuCollectBatchField;
import com.drarara.basedata.entity.StudentCollect;
import com.drarara.basedata.entity.StudentCollectDetail;
import com.drarara.basedata.entity.StudentConnection;
import com.drarara.basedata.entity.StudentEconomics;
import com.drarara.basedata.entity.StudentEnrol;
import com.drarara.basedata.entity.StudentFamily;
import com.drarara.basedata.entity.StudentPhoto;
import com.drarara.basedata.entity.StudentSubinfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * @ Description   :  StudentCollectVO对象
 */

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StudentCollectVO对象", description = "信息采集")
public class StudentCollectVO extends StudentCollect {
	/**
	 * Fixed version id for Java serialization, so the serialized form keeps the same identity when
	 * fields are added.
	 */
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "是否审批")
	private String isApprove;

	@ApiModelProperty(value = "审批意见")
	private String approveOpinion;

	@ApiModelProperty(value = "审批状态名称")
	private String stateName;

	@ApiModelProperty(value = "学生信息采集批次")
	private StuCollectBatch stuCollectBatch;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "查询类型")
	private String tabType;

	/**
	 * ToStringSerializer writes the Long as a JSON string, e.g. 1234567890123456789 becomes
	 * "1234567890123456789", so clients that read JSON numbers as doubles keep every digit beyond
	 * 2^53; a null value is written by BaseDataNullJsonSerializer instead.
	 */
	@ApiModelProperty(value = "审批角色")
    @JsonSerialize(
            using = ToStringSerializer.class,
            nullsUsing = BaseDataNullJsonSerializer.class
    )
	private Long approveRole;

	/**
	 * Uses the same serializer pair as approveRole and shares its description, but is a separate
	 * value with its own accessors.
	 */
	@ApiModelProperty(value = "审批角色")
	@JsonSerialize(
			using = ToStringSerializer.class,
			nullsUsing = BaseDataNullJsonSerializer.class
	)
	private Long approveRoleMobile;

	@ApiModelProperty(value = "审批记录id")
	@JsonSerialize(
			using = ToStringSerializer.class,
			nullsUsing = BaseDataNullJsonSerializer.class
	)
	private Long approveId;

	/**
	 * These counts are Strings, unlike the Integer counts further down, so they reach JSON as text
	 * exactly as set.
	 */
	@ApiModelProperty(value = "未提交学生人数")
	private String noSubmitStuNumber;

	@ApiModelProperty(value = "审批通过学生人数")
	private String approveNumber;

	@ApiModelProperty(value = "待审批学生人数")
	private String noApproveNumber;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	private String studentName;

	@ApiModelProperty(value = "性别")
	private String sex;

	@ApiModelProperty(value = "高考照片")
	private String examsPhoto;

	@ApiModelProperty(value = "是否提醒")
	private String isRemind;

	@ApiModelProperty(value = "消息内容")
	private String messageContent;

	@ApiModelProperty(value = "院系id")
	@JsonSerialize(
		using = ToStringSerializer.class,
		nullsUsing = BaseDataNullJsonSerializer.class
	)
	private Long deptId;

	@ApiModelProperty(value = "学院")
	private String deptName;

	@ApiModelProperty(value = "专业")
	private String majorName;

	@ApiModelProperty(value = "班级")
	private String className;
	
	@ApiModelProperty(value = "班级id")
	@JsonSerialize(
		using = ToStringSerializer.class,
		nullsUsing = BaseDataNullJsonSerializer.class
	)
	private Long classId;

	@ApiModelProperty(value = "班级id集合")
	List<Long>  classIds;

	@ApiModelProperty(value = "专业id")
	@JsonSerialize(
		using = ToStringSerializer.class,
		nullsUsing = BaseDataNullJsonSerializer.class
	)
	private Long majorId;

	/**
	 * An Integer grade also goes out as a string, e.g. 2023 becomes "2023", with nulls handled by
	 * BaseDataNullJsonSerializer.
	 */
	@ApiModelProperty(value = "所属年级")
	@JsonSerialize(
		using = ToStringSerializer.class,
		nullsUsing = BaseDataNullJsonSerializer.class
	)
	private Integer grade;

	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;

	@ApiModelProperty(value = "总人数")
	private Integer sumPeople;

	@ApiModelProperty(value = "采集人数")
	private Integer filledPeople;

	/**
	 * Held as a String, so any formatting of the rate is done by whoever sets it.
	 */
	@ApiModelProperty(value = "百分率")
	private String percent;

	@ApiModelProperty(value = "学院管理员所带学院")
	private List<Long> deptIdList;

	@ApiModelProperty(value = "辅导员所带班级")
	private List<Long> classIdList;

	/**
	 * Held as a single String rather than a list, unlike deptIdList above.
	 */
	@ApiModelProperty(value = "批次学院")
	private String deptIdS;

	@ApiModelProperty(value = "批次培养层次")
	private String trainingLevelS;

	@ApiModelProperty(value = "批次年级")
	private String gradeS;

	@ApiModelProperty(value = "全部信息")
	List<StuCollectBatchField> stuCollectBatchFieldList;

	@ApiModelProperty(value = "学生信息")
	private StudentVO student;

	@ApiModelProperty(value = "学生联系信息")
	private StudentConnection studentConnection;

	@ApiModelProperty(value = "家庭成员信息")
	private List<StudentFamily> studentFamilyS;

	@ApiModelProperty(value = "学生附属信息")
	private StudentSubinfo studentSubinfo;

	@ApiModelProperty(value = "学生照片信息")
	private StudentPhoto studentPhoto;

	@ApiModelProperty(value = "学生入学信息")
	private StudentEnrol studentEnrol;

	@ApiModelProperty(value = "学生新家庭情况")
	private StudentEconomics studentEconomics;

	@ApiModelProperty(value = "采集明细集合")
	List<StudentCollectDetail> studentCollectDetailList;

	/**
	 * Shares its description with studentCollectDetailList; that list holds StudentCollectDetail
	 * entities, while this one holds StudentCollectDetailVO objects.
	 */
	@ApiModelProperty(value = "采集明细集合")
	List<StudentCollectDetailVO> studentCollectDetailVOList;

	@ApiModelProperty(value = "批量审批信息")
	List<StudentCollectApproveVO> studentCollectApproveVOList;

	/**
	 * The field name matches its type name exactly, and Lombok derives getStudentCollectApproveVO
	 * and setStudentCollectApproveVO from it.
	 */
	@ApiModelProperty(value = "审批信息")
	StudentCollectApproveVO StudentCollectApproveVO;

	@ApiModelProperty(value = "审理流程")
	List<StuCollectBatchFlowVO> stuCollectBatchFlowList;

	@ApiModelProperty(value = "学生状态集合")
	private List<String> statusList;

	@ApiModelProperty(value = "是否提交")
	private String sub;

	@ApiModelProperty(value = "审批进度")
	private String approveNode;

	@ApiModelProperty(value = "审批结果")
	private String approveResult;

	@ApiModelProperty(value = "角色名称")
	private String roleName;

	@ApiModelProperty(value = "教工号")
	private String teacherNo;

	@ApiModelProperty(value = "是否在籍")
	private String isAbsentee;

	/**
	 * These six counters are Integers that stay null until set, so a reader must not unbox them
	 * without a null check.
	 */
	@ApiModelProperty(value = "辅导员审核通过人数")
	private Integer fdyPassNum;

	@ApiModelProperty(value = "辅导员审核退回人数")
	private Integer fdyNoPassNum;

	@ApiModelProperty(value = "辅导员待审核人数")
	private Integer fdyApproveingNum;

	@ApiModelProperty(value = "学院审核通过人数")
	private Integer yxPassNum;

	@ApiModelProperty(value = "学院审核退回人数")
	private Integer yxNoPassNum;

	@ApiModelProperty(value = "学院待审核人数")
	private Integer yxApproveingNum;


}

/*
 * Extends the department manager entity with fields for display and query: joined names such as
 * college and teacher details, a quick-search key, managed colleges as text and as an id list, and
 * approval flags. Lombok generates the accessors. Equality also compares the inherited DeptManager
 * fields, so two views with the same extra fields but different entity data are not equal.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.DeptManager;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 院系管理员表视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "DeptManagerVO对象", description = "院系管理员表")
public class DeptManagerVO extends DeptManager {
	/**
	 * Fixed serialization version for this view type.
	 */
	private static final long serialVersionUID = 1L;
	//快捷查询关键字
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	//学院
	@ApiModelProperty(value = "学院")
	private String deptName;
	//姓名
	@ApiModelProperty(value = "姓名")
	private String teacherName;
	//工号
	@ApiModelProperty(value = "工号")
	private String teacherNo;
	//性别
	@ApiModelProperty(value = "性别")
	private String sex;
	//年龄
	@ApiModelProperty(value = "年龄")
	private String age;
	//民族
	@ApiModelProperty(value = "民族")
	private String nation;
	//政治面貌
	@ApiModelProperty(value = "政治面貌")
	private String politicsCode;
	//出生日月
	@ApiModelProperty(value = "出生日月")
	private String birthDay;
	//职务
	@ApiModelProperty(value = "职务")
	private String currentPosition;
	//当前职称
	@ApiModelProperty(value = "当前职称")
	private String currentTitle;
	//任职情况
	@ApiModelProperty(value = "任职情况")
	private String remark;
	//所管理学院
	@ApiModelProperty(value = "所管理学院")
	private String managerDepts;
	//所管理学院id
	@ApiModelProperty(value = "所管理学院id")
	private String managerDeptsId;
	//所管理学院
	@ApiModelProperty(value = "所管理学院")
	private String deptArrary;
	//管理学院
	@ApiModelProperty(value = "管理学院")
	private String managerDeptName;
	/**
	 * Administrative level is kept as text, like most fields here.
	 */
	@ApiModelProperty(value = "行政级别")
	private String administrativeLevel;
	/**
	 * Boxed Integer, so it stays null when no count is set.
	 */
	@ApiModelProperty(value = "管理人数")
	private Integer studentNum;
	//学院
	@ApiModelProperty(value = "学院")
	private List<Long> deptIds;
	//学历
	@ApiModelProperty(value = "学历")
	private String education;
	//工作类型（任职情况）
	@ApiModelProperty(value = "工作类型（任职情况）")
	private String jobType;

	/**
	 * Flag stored as the text 0 or 1, not as a boolean.
	 */
	@ApiModelProperty(value = "学院书记主管学生工作（0：否；1：是）")
	private String processCheckAuthority;
	/**
	 * Holds a value from the dept_approval_role dictionary.
	 */
	@ApiModelProperty(value = "担任院系审批角色(字典:dept_approval_role)")
	private String deptApprovalRole;
}

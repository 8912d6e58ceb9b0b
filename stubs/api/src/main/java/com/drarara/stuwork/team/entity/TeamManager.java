/*
 * Stand-in: the student-work team service's team member entity (com.drarara.stuwork.team.entity.TeamManager);
 * no served package holds it. Table STUWORK_TEAM_MANAGER (the stand-in server's).
 */
package com.drarara.stuwork.team.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.BasicEntity;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_TEAM_MANAGER")
public class TeamManager extends BasicEntity {
	private static final long serialVersionUID = 1L;

	@JsonSerialize(using = ToStringSerializer.class)
	private Long userId;
	private String userType;
	/** 团队身份, e.g. tutor, headmaster */
	private String teamIdentity;
	private String remark;
	private String tenantId;
	private String identityOnDuty;
	/** 流程审核权限: "0" none */
	private String processCheckAuthority;
}

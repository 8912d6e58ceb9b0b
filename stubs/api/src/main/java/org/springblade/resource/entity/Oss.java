/*
 * Stand-in: the resource service's object-storage config entity (org.springblade.resource.entity.Oss); no
 * served package holds it. Table blade_oss of the stand-in server.
 */
package org.springblade.resource.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.base.TenantEntity;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("blade_oss")
public class Oss extends TenantEntity {
	private static final long serialVersionUID = 1L;

	@JsonSerialize(using = ToStringSerializer.class)
	@TableId(value = "id", type = IdType.ASSIGN_ID)
	private Long id;

	/** 1 minio, 2 qiniu, 3 alioss, ... */
	private Integer category;
	/** 资源编号, e.g. minio */
	private String ossCode;
	private String endpoint;
	private String accessKey;
	private String secretKey;
	private String bucketName;
	private String appId;
	private String region;
	private String remark;
}

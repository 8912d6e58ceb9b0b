/*
 * Stand-in: the resource service's uploaded-file record (org.springblade.resource.entity.Record); no served
 * package holds it. Table blade_record, read and written in-process through IRecordService.
 */
package org.springblade.resource.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import lombok.Data;

import java.io.Serializable;

@Data
@TableName("blade_record")
public class Record implements Serializable {
	private static final long serialVersionUID = 1L;

	@JsonSerialize(using = ToStringSerializer.class)
	@TableId(value = "id", type = IdType.ASSIGN_ID)
	private Long id;
	/** link to the stored file */
	private String fileLink;
	/** md5 of the file's content, to find an upload again */
	private String fileMd5;
	/** stored name */
	private String fileName;
	private String originalName;
}

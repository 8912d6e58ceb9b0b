/*
 * Lets the sync package's IMajorTempService work on table base_major_temp through the fields
 * inherited from the base-data entity.
 */
package com.drarara.basedata.sync.entity;

import com.baomidou.mybatisplus.annotation.TableName;

/**
 * 同步专业临时表 实体类：与基础数据的同名实体是同一张表，字段都在那里
 */
@TableName("base_major_temp")
public class MajorTemp extends com.drarara.basedata.entity.MajorTemp {

	private static final long serialVersionUID = 1L;

}

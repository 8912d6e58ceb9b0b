/*
 * Adds a quick-search keyword to the student change temp entity. Lombok supplies its getter and
 * setter, and equality that also compares the entity's own fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.StudentChangeTemp;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 *  视图实体类
 *
 */
@EqualsAndHashCode(callSuper = true)
@Data
@ApiModel(value = "StudentChangeTempVO对象", description = "StudentChangeTempVO对象")
public class StudentChangeTempVO extends StudentChangeTemp {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "快捷查询关键字")
    private String queryKey;

}

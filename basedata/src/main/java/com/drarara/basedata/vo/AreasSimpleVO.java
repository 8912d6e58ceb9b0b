/*
 * Extends the area entity with request and display extras: a quick-search key, parent-area and
 * managing-department id arrays, and a department name. Lombok generates the accessors, and its
 * equals/hashCode also compare the inherited fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.Areas;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 区域
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "AreasSimpleVO", description = "区域")
public class AreasSimpleVO extends Areas {

  /**
   * 快捷查询
   */
  @ApiModelProperty(value = "快捷查询")
  private String queryKey;

  @ApiModelProperty(value = "父级区域数组")
  private String[] parentIdArray;

  @ApiModelProperty(value = "管理单位数组")
  private String[] deptIdArray;


  @ApiModelProperty(value = "管理单位名称")
  private String deptName;







}

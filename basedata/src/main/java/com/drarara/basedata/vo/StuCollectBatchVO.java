/*
 * Carries one student information collection batch through the API. It extends the batch entity
 * with progress counts, approval-flow state, the batch's flow and field lists, and a student's
 * ids, plus list filters for colleges, grades, training levels and classes. Lombok's @Data
 * generates the accessors, and equals/hashCode also compare the inherited entity fields.
 */
package com.drarara.basedata.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.basedata.entity.StuCollectBatch;
import com.drarara.basedata.entity.StuCollectBatchField;
import com.drarara.basedata.entity.StuCollectBatchFlow;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StuCollectBatchVO对象", description = "学生信息采集批次管理")
public class StuCollectBatchVO extends StuCollectBatch {
    private static final long serialVersionUID = 1L;
    @ApiModelProperty("采集状态")
    private  String collectState;
    @ApiModelProperty("总人数")
    private  Integer sumPeople;
    @ApiModelProperty("采集人数")
    private  Integer filledPeople;
    @ApiModelProperty("百分率")
    private  String percent;
    @ApiModelProperty("审批节点")
    private  String approveNode;
    @ApiModelProperty("审批角色")
    private  String approveRole;
    @ApiModelProperty("审批状态")
    private  String approveState;
    @ApiModelProperty("批次流程")
    private List<StuCollectBatchFlow> stuCollectBatchFlowList;
    @ApiModelProperty("全部信息")
   List<StuCollectBatchField> stuCollectBatchFieldList;
    /**
     * Written as a JSON string rather than a number, so a 64-bit id keeps every digit for
     * JavaScript readers, whose numbers hold only 53 bits of integer precision; a null is written
     * by BaseDataNullJsonSerializer instead.
     */
    @ApiModelProperty("学生id")
    @JsonSerialize(using= ToStringSerializer.class,nullsUsing= BaseDataNullJsonSerializer.class)
    private  Long studentId;
    /**
     * Serialized the same way as studentId, including the null case.
     */
    @ApiModelProperty("学生采集id")
    @JsonSerialize(using= ToStringSerializer.class,nullsUsing= BaseDataNullJsonSerializer.class)
    private  Long collectId;
    @ApiModelProperty("学院id集合")
    List<Long> deptIds;
    @ApiModelProperty("年级集合")
    List<Integer> gradedS;
    @ApiModelProperty("培养层次集合")
    List<String> trainingLevels;
    @ApiModelProperty("班级id集合")
    List<Long> classIds;
    @ApiModelProperty("是否显示审批按钮")
    private String isShowApprove;

}

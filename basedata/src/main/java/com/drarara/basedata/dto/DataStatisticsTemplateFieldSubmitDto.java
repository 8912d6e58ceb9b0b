/*
 * Carries one submitted field mapping of a statistics template: the jdbc column, its display name,
 * ordering, aggregate type, query and data-item flags, and where its values come from. Bean
 * validation annotations mark the required members. toEntity turns the request into a
 * DataStatisticsTemplateField, setting the sort to 0 when it is absent and Base64-decoding the
 * values query. The fluent setters return the DTO so calls can be chained. equals, hashCode and
 * toString all work over the same ten fields.
 */
package com.drarara.basedata.dto;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.entity.DataStatisticsTemplateField;

import io.swagger.annotations.ApiModelProperty;

import java.util.Optional;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 * 提交模板数据表字段映射信息
 */
public class DataStatisticsTemplateFieldSubmitDto {
    @ApiModelProperty("jdbc字段")
    @NotBlank
    private String jdbcName;

    @ApiModelProperty("字段展示名称")
    @NotBlank
    private String fieldName;

    /**
     * Optional. toEntity stores 0 when it is null, so a field sent without a sort is saved with
     * sort 0 rather than null.
     */
    @ApiModelProperty("排序")
    private Integer sort;

    /**
     * The annotation text gives 1 for count and 2 for sum. Nothing here checks the range, and the
     * value is copied to the entity unchanged, null included.
     */
    @ApiModelProperty("聚合字段类型 1.count 2.sum")
    private Integer aggregateType;

    @NotNull
    @ApiModelProperty("是否为查询条件字段 0否 1是")
    private Integer isQuery;

    @NotNull
    @ApiModelProperty("是否为数据项字段 0否 1是")
    private Integer isDataItem;

    /**
     * Tells how valuesQuery is meant to be read (1 dictionary, 2 sql query, per the annotation).
     * toEntity passes it through without checking that it agrees with valuesQuery.
     */
    @ApiModelProperty("字段数据values类型 1.字典 2.sql查询")
    private Integer valuesType;

    /**
     * Expected to arrive Base64-encoded. toEntity decodes it, while equals, hashCode and toString
     * use the text still encoded.
     */
    @ApiModelProperty("values查询")
    private String valuesQuery;

    /**
     * Names another field's jdbc column. It is copied as is, with no check here that such a field
     * exists in the same submission.
     */
    @ApiModelProperty("父级jdbc字段")
    private String parentJdbcName;

    @ApiModelProperty("备注")
    private String remark;

    /**
     * Builds a new entity from this DTO on each call and leaves the DTO unchanged, so calling it
     * twice gives two separate entities built from the same values.
     */
    public DataStatisticsTemplateField toEntity() {
        // Null, empty or whitespace-only input becomes null. Any other text is decoded with
        // hutool's Base64.decodeStr, which reads the bytes as UTF-8. This local variable shadows
        // the field, so the decoded text goes to the entity while the field keeps the encoded
        // form.
        String valuesQuery = Optional.ofNullable(getValuesQuery())
                .filter(StrUtil::isNotBlank)
                .map(Base64::decodeStr)
                .orElse(null);
        // Sort falls back to 0 when absent: sort=null gives 0 and sort=5 stays 5. Every other
        // value, null flags included, is copied directly.
        return new DataStatisticsTemplateField()
                .setJdbcName(getJdbcName())
                .setFieldName(getFieldName())
                .setSort(Optional.ofNullable(getSort()).orElse(0))
                .setAggregateType(getAggregateType())
                .setIsQuery(getIsQuery())
                .setIsDataItem(getIsDataItem())
                .setValuesType(getValuesType())
                .setValuesQuery(valuesQuery)
                .setParentJdbcName(getParentJdbcName())
                .setRemark(getRemark());
    }

    public String getJdbcName() {
        return this.jdbcName;
    }

    public String getFieldName() {
        return this.fieldName;
    }

    public Integer getSort() {
        return this.sort;
    }

    public Integer getAggregateType() {
        return this.aggregateType;
    }

    public Integer getIsQuery() {
        return this.isQuery;
    }

    public Integer getIsDataItem() {
        return this.isDataItem;
    }

    public Integer getValuesType() {
        return this.valuesType;
    }

    public String getValuesQuery() {
        return this.valuesQuery;
    }

    public String getParentJdbcName() {
        return this.parentJdbcName;
    }

    public String getRemark() {
        return this.remark;
    }

    /**
     * Each setter assigns its field and returns this, so a DTO can be filled in one chained
     * expression such as setJdbcName(..).setFieldName(..).
     */
    public DataStatisticsTemplateFieldSubmitDto setJdbcName(final String jdbcName) {
        this.jdbcName = jdbcName;
        return this;
    }

    public DataStatisticsTemplateFieldSubmitDto setFieldName(final String fieldName) {
        this.fieldName = fieldName;
        return this;
    }

    public DataStatisticsTemplateFieldSubmitDto setSort(final Integer sort) {
        this.sort = sort;
        return this;
    }

    public DataStatisticsTemplateFieldSubmitDto setAggregateType(final Integer aggregateType) {
        this.aggregateType = aggregateType;
        return this;
    }

    public DataStatisticsTemplateFieldSubmitDto setIsQuery(final Integer isQuery) {
        this.isQuery = isQuery;
        return this;
    }

    public DataStatisticsTemplateFieldSubmitDto setIsDataItem(final Integer isDataItem) {
        this.isDataItem = isDataItem;
        return this;
    }

    public DataStatisticsTemplateFieldSubmitDto setValuesType(final Integer valuesType) {
        this.valuesType = valuesType;
        return this;
    }

    public DataStatisticsTemplateFieldSubmitDto setValuesQuery(final String valuesQuery) {
        this.valuesQuery = valuesQuery;
        return this;
    }

    public DataStatisticsTemplateFieldSubmitDto setParentJdbcName(final String parentJdbcName) {
        this.parentJdbcName = parentJdbcName;
        return this;
    }

    public DataStatisticsTemplateFieldSubmitDto setRemark(final String remark) {
        this.remark = remark;
        return this;
    }

    /**
     * Two DTOs are equal when each of the ten fields matches, with two nulls counting as a match.
     * The Integer fields are compared first, then the strings.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DataStatisticsTemplateFieldSubmitDto)) {
            return false;
        }
        final DataStatisticsTemplateFieldSubmitDto other = (DataStatisticsTemplateFieldSubmitDto) o;
        // Asking the other object's canEqual keeps equality symmetric if a subclass overrides
        // canEqual to refuse plain instances of this class.
        if (!other.canEqual((Object) this)) {
            return false;
        }
        final Object this$sort = this.getSort();
        final Object other$sort = other.getSort();
        if (this$sort == null ? other$sort != null : !this$sort.equals(other$sort)) {
            return false;
        }
        final Object this$aggregateType = this.getAggregateType();
        final Object other$aggregateType = other.getAggregateType();
        if (this$aggregateType == null ? other$aggregateType != null : !this$aggregateType.equals(other$aggregateType)) {
            return false;
        }
        final Object this$isQuery = this.getIsQuery();
        final Object other$isQuery = other.getIsQuery();
        if (this$isQuery == null ? other$isQuery != null : !this$isQuery.equals(other$isQuery)) {
            return false;
        }
        final Object this$isDataItem = this.getIsDataItem();
        final Object other$isDataItem = other.getIsDataItem();
        if (this$isDataItem == null ? other$isDataItem != null : !this$isDataItem.equals(other$isDataItem)) {
            return false;
        }
        final Object this$valuesType = this.getValuesType();
        final Object other$valuesType = other.getValuesType();
        if (this$valuesType == null ? other$valuesType != null : !this$valuesType.equals(other$valuesType)) {
            return false;
        }
        final Object this$jdbcName = this.getJdbcName();
        final Object other$jdbcName = other.getJdbcName();
        if (this$jdbcName == null ? other$jdbcName != null : !this$jdbcName.equals(other$jdbcName)) {
            return false;
        }
        final Object this$fieldName = this.getFieldName();
        final Object other$fieldName = other.getFieldName();
        if (this$fieldName == null ? other$fieldName != null : !this$fieldName.equals(other$fieldName)) {
            return false;
        }
        final Object this$valuesQuery = this.getValuesQuery();
        final Object other$valuesQuery = other.getValuesQuery();
        if (this$valuesQuery == null ? other$valuesQuery != null : !this$valuesQuery.equals(other$valuesQuery)) {
            return false;
        }
        final Object this$parentJdbcName = this.getParentJdbcName();
        final Object other$parentJdbcName = other.getParentJdbcName();
        if (this$parentJdbcName == null ? other$parentJdbcName != null : !this$parentJdbcName.equals(other$parentJdbcName)) {
            return false;
        }
        final Object this$remark = this.getRemark();
        final Object other$remark = other.getRemark();
        if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) {
            return false;
        }
        return true;
    }

    /**
     * A subclass that adds state can override this to return false for other types, which then
     * makes equals fail in both directions.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof DataStatisticsTemplateFieldSubmitDto;
    }

    @Override
    public int hashCode() {
        // Folds the same ten fields as equals into one int, using multiplier 59 and 43 for a null,
        // so equal DTOs hash alike. The result depends on field order, and overflow simply wraps
        // as int arithmetic does.
        final int PRIME = 59;
        int result = 1;
        final Object $sort = this.getSort();
        result = result * PRIME + ($sort == null ? 43 : $sort.hashCode());
        final Object $aggregateType = this.getAggregateType();
        result = result * PRIME + ($aggregateType == null ? 43 : $aggregateType.hashCode());
        final Object $isQuery = this.getIsQuery();
        result = result * PRIME + ($isQuery == null ? 43 : $isQuery.hashCode());
        final Object $isDataItem = this.getIsDataItem();
        result = result * PRIME + ($isDataItem == null ? 43 : $isDataItem.hashCode());
        final Object $valuesType = this.getValuesType();
        result = result * PRIME + ($valuesType == null ? 43 : $valuesType.hashCode());
        final Object $jdbcName = this.getJdbcName();
        result = result * PRIME + ($jdbcName == null ? 43 : $jdbcName.hashCode());
        final Object $fieldName = this.getFieldName();
        result = result * PRIME + ($fieldName == null ? 43 : $fieldName.hashCode());
        final Object $valuesQuery = this.getValuesQuery();
        result = result * PRIME + ($valuesQuery == null ? 43 : $valuesQuery.hashCode());
        final Object $parentJdbcName = this.getParentJdbcName();
        result = result * PRIME + ($parentJdbcName == null ? 43 : $parentJdbcName.hashCode());
        final Object $remark = this.getRemark();
        result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints valuesQuery as stored, still Base64-encoded, not the decoded text that toEntity
        // produces.
        return "DataStatisticsTemplateFieldSubmitDto(jdbcName=" + this.getJdbcName() + ", fieldName=" + this.getFieldName() + ", sort=" + this.getSort() + ", aggregateType=" + this.getAggregateType() + ", isQuery=" + this.getIsQuery() + ", isDataItem=" + this.getIsDataItem() + ", valuesType=" + this.getValuesType() + ", valuesQuery=" + this.getValuesQuery() + ", parentJdbcName=" + this.getParentJdbcName() + ", remark=" + this.getRemark() + ")";
    }
}

/*
 * Holds the single optional keyword used to filter statistics templates, with a chaining setter
 * and equals, hashCode and toString based only on that keyword.
 */
package com.drarara.basedata.dto;

import io.swagger.annotations.ApiModelProperty;

/**
 * 查询数据统计模板参数
 */
public class DataStatisticsTemplateQueryDto {
    @ApiModelProperty("快捷查询关键字")
    private String queryKey;

    public String getQueryKey() {
        return this.queryKey;
    }

    public DataStatisticsTemplateQueryDto setQueryKey(final String queryKey) {
        this.queryKey = queryKey;
        return this;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DataStatisticsTemplateQueryDto)) {
            return false;
        }
        final DataStatisticsTemplateQueryDto other = (DataStatisticsTemplateQueryDto) o;
        // Lets a subclass that overrides canEqual refuse equality with this type, keeping equals
        // symmetric.
        if (!other.canEqual((Object) this)) {
            return false;
        }
        final Object this$queryKey = this.getQueryKey();
        final Object other$queryKey = other.getQueryKey();
        if (this$queryKey == null ? other$queryKey != null : !this$queryKey.equals(other$queryKey)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof DataStatisticsTemplateQueryDto;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $queryKey = this.getQueryKey();
        // For a null key the hash is 1*59+43 = 102. For the key "a" it is 1*59+97 = 156.
        result = result * PRIME + ($queryKey == null ? 43 : $queryKey.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "DataStatisticsTemplateQueryDto(queryKey=" + this.getQueryKey() + ")";
    }
}

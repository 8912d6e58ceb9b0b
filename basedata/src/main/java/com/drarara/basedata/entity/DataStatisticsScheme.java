/*
 * Maps a row of the DATA_STATISTICS_SCHEME table through MyBatis-Plus: a named scheme with text
 * content, tied to a template by templateId. Equality and hashing extend those of BasicEntity with
 * the three columns declared here. The fluent setters return the entity so calls can be chained.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import org.springblade.core.mp.basic.BasicEntity;

@TableName("DATA_STATISTICS_SCHEME")
public class DataStatisticsScheme extends BasicEntity {
    /**
     * Holds the owning template's id as a plain Long. Nothing in this class checks that it refers
     * to an existing row.
     */
    @TableField("TEMPLATE_ID")
    private Long templateId;

    @TableField("SCHEME_NAME")
    private String schemeName;

    /**
     * Free text stored as is. This class neither parses nor validates it.
     */
    @TableField("SCHEME_CONTENT")
    private String schemeContent;

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DataStatisticsScheme)) {
            return false;
        }
        final DataStatisticsScheme other = (DataStatisticsScheme) o;
        if (!other.canEqual((Object) this)) {
            return false;
        }
        // Objects differ unless BasicEntity's own equals also holds, so whatever that class
        // compares is part of scheme equality too.
        if (!super.equals(o)) {
            return false;
        }
        final Object this$templateId = this.getTemplateId();
        final Object other$templateId = other.getTemplateId();
        if (this$templateId == null ? other$templateId != null : !this$templateId.equals(other$templateId)) {
            return false;
        }
        final Object this$schemeName = this.getSchemeName();
        final Object other$schemeName = other.getSchemeName();
        if (this$schemeName == null ? other$schemeName != null : !this$schemeName.equals(other$schemeName)) {
            return false;
        }
        final Object this$schemeContent = this.getSchemeContent();
        final Object other$schemeContent = other.getSchemeContent();
        if (this$schemeContent == null ? other$schemeContent != null : !this$schemeContent.equals(other$schemeContent)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof DataStatisticsScheme;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Seeding with super.hashCode() keeps the hash consistent with equals, which also defers
        // to the parent. The three local fields are then folded in with multiplier 59 and 43 for a
        // null.
        int result = super.hashCode();
        final Object $templateId = this.getTemplateId();
        result = result * PRIME + ($templateId == null ? 43 : $templateId.hashCode());
        final Object $schemeName = this.getSchemeName();
        result = result * PRIME + ($schemeName == null ? 43 : $schemeName.hashCode());
        final Object $schemeContent = this.getSchemeContent();
        result = result * PRIME + ($schemeContent == null ? 43 : $schemeContent.hashCode());
        return result;
    }

    public Long getTemplateId() {
        return this.templateId;
    }

    public String getSchemeName() {
        return this.schemeName;
    }

    public String getSchemeContent() {
        return this.schemeContent;
    }

    /**
     * Setters return this so a scheme can be built in one chained expression before being saved.
     */
    public DataStatisticsScheme setTemplateId(final Long templateId) {
        this.templateId = templateId;
        return this;
    }

    public DataStatisticsScheme setSchemeName(final String schemeName) {
        this.schemeName = schemeName;
        return this;
    }

    public DataStatisticsScheme setSchemeContent(final String schemeContent) {
        this.schemeContent = schemeContent;
        return this;
    }

    @Override
    public String toString() {
        // Shows only the three fields of this class. Inherited fields are not printed.
        return "DataStatisticsScheme(templateId=" + this.getTemplateId() + ", schemeName=" + this.getSchemeName() + ", schemeContent=" + this.getSchemeContent() + ")";
    }
}

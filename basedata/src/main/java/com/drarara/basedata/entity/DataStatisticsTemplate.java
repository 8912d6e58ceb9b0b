/*
 * Maps a DATA_STATISTICS_TEMPLATE row and turns it into the SELECT statement that a statistics
 * query starts from. toQuerySql reads templateType, templateTable and sqlContent. Types 1 and 2
 * select from the table, optionally followed by a WHERE clause taken from sqlContent, while type 3
 * wraps sqlContent as a subquery. Both the content and the table name must be accepted by
 * DBUtils.checkOnlySelect. Every returned statement contains a WHERE keyword, whether it came from
 * the input or was added as WHERE 1=1.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.drarara.basedata.util.DBUtils;

import java.util.Optional;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.mp.basic.BasicEntity;

@TableName("DATA_STATISTICS_TEMPLATE")
public class DataStatisticsTemplate extends BasicEntity {
    private static final Logger log = LoggerFactory.getLogger(DataStatisticsTemplate.class);

    /**
     * 模板编码
     */
    @TableField("TEMPLATE_CODE")
    private String templateCode;

    /**
     * 模板名称
     */
    @TableField("TEMPLATE_NAME")
    private String templateName;

    /**
     * 数据源id
     */
    @TableField("DATASOURCE_ID")
    private Long datasourceId;

    /**
     * 模板类型：1、2使用模板数据表 3使用sql
     */
    @TableField("TEMPLATE_TYPE")
    private Integer templateType;

    /**
     * 模板数据表名
     */
    @TableField("TEMPLATE_TABLE")
    private String templateTable;

    /**
     * sql内容，当templateType=3时必填
     */
    @TableField("SQL_CONTENT")
    private String sqlContent;

    /**
     * 备注
     */
    @TableField("REMARK")
    private String remark;

    /**
     * Matches when "where" (any case) appears either at the start after optional blanks or right
     * after a whitespace character, and is itself followed by whitespace. DOTALL lets the match
     * run across line breaks. For example, "SELECT * FROM T where A=1" matches, while "SELECT *
     * FROM T" does not.
     */
    private static final Pattern WHERE_PATTERN = Pattern.compile("(^\\s*|.*\\s)where\\s.*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    /**
     * Throws IllegalArgumentException for a rejected sqlContent or table, a blank table under
     * types 1 and 2, a missing sqlContent under type 3, or an unknown type. Otherwise it logs the
     * SQL and returns it.
     */
    public String toQuerySql() {
        // A null sqlContent becomes an empty string and surrounding blanks are trimmed, so the
        // later checks and the prefix test see the text from its first real character.
        String sqlContent = Optional.ofNullable(getSqlContent())
                .map(String::trim)
                .orElse("");
        boolean hasSqlContent = StringUtils.isNotBlank(sqlContent);
        // Any non-blank sqlContent goes through DBUtils.checkOnlySelect before the type is looked
        // at, so type 1 and 2 conditions face the same check as type 3 subqueries.
        if (hasSqlContent && !DBUtils.checkOnlySelect(sqlContent)) {
            throw new IllegalArgumentException("sql只能包含查询语句");
        }
        // A null type is treated as 1.
        int templateType = Optional.ofNullable(getTemplateType())
                .orElse(1);
        String sql;
        String prefix = "WHERE";
        switch (templateType) {
            case 1:
            case 2:
                String templateTable = getTemplateTable();
                if (StringUtils.isBlank(templateTable)) {
                    throw new IllegalArgumentException("templateTable不能为空");
                }
                // Starts as just the table name. A condition is appended only when sqlContent is
                // present.
                String tableAndCondition = templateTable;
                if (hasSqlContent) {
                    // For types 1 and 2, sqlContent must itself begin with WHERE, ignoring case,
                    // because it is placed straight after the table name. For example, "where
                    // REGION=1" is accepted and "REGION=1" is rejected.
                    if (!StringUtils.startsWithIgnoreCase(sqlContent, prefix)) {
                        throw new IllegalArgumentException("sqlContent无where");
                    }
                    tableAndCondition = String.join(" ", templateTable, sqlContent);
                }
                // Table T_SALES with sqlContent "where REGION=1" gives "SELECT * FROM T_SALES
                // where REGION=1". Without sqlContent it gives "SELECT * FROM T_SALES".
                sql = String.format("SELECT * FROM %s", tableAndCondition);
                // The table name gets its own DBUtils.checkOnlySelect check. It runs after sql is
                // built, but a failure still throws before anything is returned.
                if (!DBUtils.checkOnlySelect(templateTable)) {
                    throw new IllegalArgumentException("sql只能包含查询语句");
                }
                break;
            case 3:
                if (!hasSqlContent) {
                    throw new IllegalArgumentException("sqlContent不能为空");
                }
                // sqlContent becomes a derived table with WHERE 1=1 already added: "select A from
                // T" turns into "SELECT * FROM (select A from T) WHERE 1=1", which the pattern
                // below already matches.
                sql = String.format("SELECT * FROM (%s) WHERE 1=1", sqlContent);
                break;
            default:
                // Any type other than 1, 2 or 3 is rejected. For example, 4 gives the message
                // "未知templateType:4".
                throw new IllegalArgumentException("未知templateType:" + templateType);
        }
        String fillSql = sql;
        // Adds WHERE 1=1 only when no where clause was found: "SELECT * FROM T_SALES" becomes
        // "SELECT * FROM T_SALES WHERE 1=1". Statements that already match are left unchanged.
        if (!WHERE_PATTERN.matcher(sql).matches()) {
            fillSql = String.join(" ", sql, prefix, "1=1");
        }
        // Logs the final statement at info level on every call that does not throw.
        log.info("数据统计模板sql:{}", fillSql);
        return fillSql;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DataStatisticsTemplate)) {
            return false;
        }
        final DataStatisticsTemplate other = (DataStatisticsTemplate) o;
        if (!other.canEqual((Object) this)) {
            return false;
        }
        // Also requires BasicEntity's equals to hold, so inherited fields take part in template
        // equality.
        if (!super.equals(o)) {
            return false;
        }
        final Object this$datasourceId = this.getDatasourceId();
        final Object other$datasourceId = other.getDatasourceId();
        if (this$datasourceId == null ? other$datasourceId != null : !this$datasourceId.equals(other$datasourceId)) {
            return false;
        }
        final Object this$templateType = this.getTemplateType();
        final Object other$templateType = other.getTemplateType();
        if (this$templateType == null ? other$templateType != null : !this$templateType.equals(other$templateType)) {
            return false;
        }
        final Object this$templateCode = this.getTemplateCode();
        final Object other$templateCode = other.getTemplateCode();
        if (this$templateCode == null ? other$templateCode != null : !this$templateCode.equals(other$templateCode)) {
            return false;
        }
        final Object this$templateName = this.getTemplateName();
        final Object other$templateName = other.getTemplateName();
        if (this$templateName == null ? other$templateName != null : !this$templateName.equals(other$templateName)) {
            return false;
        }
        final Object this$templateTable = this.getTemplateTable();
        final Object other$templateTable = other.getTemplateTable();
        if (this$templateTable == null ? other$templateTable != null : !this$templateTable.equals(other$templateTable)) {
            return false;
        }
        final Object this$sqlContent = this.getSqlContent();
        final Object other$sqlContent = other.getSqlContent();
        if (this$sqlContent == null ? other$sqlContent != null : !this$sqlContent.equals(other$sqlContent)) {
            return false;
        }
        final Object this$remark = this.getRemark();
        final Object other$remark = other.getRemark();
        if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof DataStatisticsTemplate;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Starts from the parent's hash so it stays consistent with equals, then folds in the
        // seven fields of this class with multiplier 59 and 43 for each null.
        int result = super.hashCode();
        final Object $datasourceId = this.getDatasourceId();
        result = result * PRIME + ($datasourceId == null ? 43 : $datasourceId.hashCode());
        final Object $templateType = this.getTemplateType();
        result = result * PRIME + ($templateType == null ? 43 : $templateType.hashCode());
        final Object $templateCode = this.getTemplateCode();
        result = result * PRIME + ($templateCode == null ? 43 : $templateCode.hashCode());
        final Object $templateName = this.getTemplateName();
        result = result * PRIME + ($templateName == null ? 43 : $templateName.hashCode());
        final Object $templateTable = this.getTemplateTable();
        result = result * PRIME + ($templateTable == null ? 43 : $templateTable.hashCode());
        final Object $sqlContent = this.getSqlContent();
        result = result * PRIME + ($sqlContent == null ? 43 : $sqlContent.hashCode());
        final Object $remark = this.getRemark();
        result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
        return result;
    }

    public String getTemplateCode() {
        return this.templateCode;
    }

    public String getTemplateName() {
        return this.templateName;
    }

    public Long getDatasourceId() {
        return this.datasourceId;
    }

    public Integer getTemplateType() {
        return this.templateType;
    }

    public String getTemplateTable() {
        return this.templateTable;
    }

    public String getSqlContent() {
        return this.sqlContent;
    }

    public String getRemark() {
        return this.remark;
    }

    public DataStatisticsTemplate setTemplateCode(final String templateCode) {
        this.templateCode = templateCode;
        return this;
    }

    public DataStatisticsTemplate setTemplateName(final String templateName) {
        this.templateName = templateName;
        return this;
    }

    public DataStatisticsTemplate setDatasourceId(final Long datasourceId) {
        this.datasourceId = datasourceId;
        return this;
    }

    /**
     * Setters return this, so a template can be configured in one chain, for example
     * setTemplateType(3).setSqlContent(..) before calling toQuerySql.
     */
    public DataStatisticsTemplate setTemplateType(final Integer templateType) {
        this.templateType = templateType;
        return this;
    }

    public DataStatisticsTemplate setTemplateTable(final String templateTable) {
        this.templateTable = templateTable;
        return this;
    }

    public DataStatisticsTemplate setSqlContent(final String sqlContent) {
        this.sqlContent = sqlContent;
        return this;
    }

    public DataStatisticsTemplate setRemark(final String remark) {
        this.remark = remark;
        return this;
    }

    @Override
    public String toString() {
        // Prints only the seven fields of this class, sqlContent included as stored rather than as
        // the built query.
        return "DataStatisticsTemplate(templateCode=" + this.getTemplateCode() + ", templateName=" + this.getTemplateName() + ", datasourceId=" + this.getDatasourceId() + ", templateType=" + this.getTemplateType() + ", templateTable=" + this.getTemplateTable() + ", sqlContent=" + this.getSqlContent() + ", remark=" + this.getRemark() + ")";
    }
}

/*
 * Holds one record of leave-student data: an id, a student count, graduation year, month and date,
 * batch name and id, and training level name and code, each with a plain getter and setter.
 * Jackson annotations write the two Long ids and the count as JSON strings, with a separate
 * serializer for null values. equals, hashCode and toString all read through the getters and cover
 * the same nine fields, so two instances with matching field values compare equal and hash alike.
 */
package com.drarara.basedata.sync.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

public class LeaveStudentVO implements Serializable {
    /**
     * Fixed at 1, so Java serialization treats instances written before and after a field change
     * as the same class unless this value is changed too.
     */
    private static final long serialVersionUID = 1L;

    /**
     * ToStringSerializer writes the id as a JSON string rather than a number; a null id is written
     * by NumNullJsonSerializer instead.
     */
    @ApiModelProperty(value = "学生id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long id;
    /**
     * The field is a primitive int that starts at 0 and can never be null, so only
     * ToStringSerializer applies here: a count of 5 is written as "5".
     */
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "学生数量")
    private int studentNum;
    @ApiModelProperty(value = "毕业年份")
    private String graduateYear;
    @ApiModelProperty(value = "毕业月份")
    private String graduateMonth;
    @ApiModelProperty(value = "批次名称")
    private String batchName;
    /**
     * Serialized the same way as id, as a JSON string, with nulls handed to NumNullJsonSerializer.
     */
    @ApiModelProperty(value = "批次id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long batchId;
    @ApiModelProperty(value = "培养层次名称")
    private String trainingLevelName;
    @ApiModelProperty(value = "培养层次")
    private String trainingLevel;
    /**
     * Has no custom serializer, so Jackson's default Date handling applies; nothing in this class
     * keeps it in step with graduateYear and graduateMonth.
     */
    @ApiModelProperty(value = "毕业日期")
    private Date graduateDate;

    public Long getId() {
        return this.id;
    }

    public int getStudentNum() {
        return this.studentNum;
    }

    public String getGraduateYear() {
        return this.graduateYear;
    }

    public String getGraduateMonth() {
        return this.graduateMonth;
    }

    public String getBatchName() {
        return this.batchName;
    }

    public Long getBatchId() {
        return this.batchId;
    }

    public String getTrainingLevelName() {
        return this.trainingLevelName;
    }

    public String getTrainingLevel() {
        return this.trainingLevel;
    }

    public Date getGraduateDate() {
        return this.graduateDate;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setStudentNum(final int studentNum) {
        this.studentNum = studentNum;
    }

    public void setGraduateYear(final String graduateYear) {
        this.graduateYear = graduateYear;
    }

    public void setGraduateMonth(final String graduateMonth) {
        this.graduateMonth = graduateMonth;
    }

    public void setBatchName(final String batchName) {
        this.batchName = batchName;
    }

    public void setBatchId(final Long batchId) {
        this.batchId = batchId;
    }

    public void setTrainingLevelName(final String trainingLevelName) {
        this.trainingLevelName = trainingLevelName;
    }

    public void setTrainingLevel(final String trainingLevel) {
        this.trainingLevel = trainingLevel;
    }

    /**
     * Stores the given Date reference as is, so a later change to that Date object also changes
     * this record's equality and hash.
     */
    public void setGraduateDate(final Date graduateDate) {
        this.graduateDate = graduateDate;
    }

    /**
     * Builds the text from the getters; null fields print as "null" and graduateDate prints
     * through Date.toString.
     */
    public String toString() {
        return "LeaveStudentVO(id=" + this.getId() + ", studentNum=" + this.getStudentNum() + ", graduateYear=" + this.getGraduateYear() + ", graduateMonth=" + this.getGraduateMonth() + ", batchName=" + this.getBatchName() + ", batchId=" + this.getBatchId() + ", trainingLevelName=" + this.getTrainingLevelName() + ", trainingLevel=" + this.getTrainingLevel() + ", graduateDate=" + this.getGraduateDate() + ")";
    }

    /**
     * Compares in a fixed order (studentNum, id, batchId, graduateYear, graduateMonth, batchName,
     * trainingLevelName, trainingLevel, graduateDate) and returns false at the first mismatch; two
     * nulls count as equal.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof LeaveStudentVO)) {
            return false;
        } else {
            LeaveStudentVO other = (LeaveStudentVO)o;
            // Asks the other object whether it accepts this one, so a subclass that narrows
            // canEqual does not compare equal to a plain instance in one direction only.
            if (!other.canEqual(this)) {
                return false;
            } else if (this.getStudentNum() != other.getStudentNum()) {
                return false;
            } else {
                // Each break out of the labelled block skips the return false below it, so
                // reaching that return means exactly one side is null or the values differ.
                label120: {
                    Object this$id = this.getId();
                    Object other$id = other.getId();
                    if (this$id == null) {
                        if (other$id == null) {
                            break label120;
                        }
                    } else if (this$id.equals(other$id)) {
                        break label120;
                    }

                    return false;
                }

                Object this$batchId = this.getBatchId();
                Object other$batchId = other.getBatchId();
                if (this$batchId == null) {
                    if (other$batchId != null) {
                        return false;
                    }
                } else if (!this$batchId.equals(other$batchId)) {
                    return false;
                }

                Object this$graduateYear = this.getGraduateYear();
                Object other$graduateYear = other.getGraduateYear();
                if (this$graduateYear == null) {
                    if (other$graduateYear != null) {
                        return false;
                    }
                } else if (!this$graduateYear.equals(other$graduateYear)) {
                    return false;
                }

                label99: {
                    Object this$graduateMonth = this.getGraduateMonth();
                    Object other$graduateMonth = other.getGraduateMonth();
                    if (this$graduateMonth == null) {
                        if (other$graduateMonth == null) {
                            break label99;
                        }
                    } else if (this$graduateMonth.equals(other$graduateMonth)) {
                        break label99;
                    }

                    return false;
                }

                Object this$batchName = this.getBatchName();
                Object other$batchName = other.getBatchName();
                if (this$batchName == null) {
                    if (other$batchName != null) {
                        return false;
                    }
                } else if (!this$batchName.equals(other$batchName)) {
                    return false;
                }

                Object this$trainingLevelName = this.getTrainingLevelName();
                Object other$trainingLevelName = other.getTrainingLevelName();
                if (this$trainingLevelName == null) {
                    if (other$trainingLevelName != null) {
                        return false;
                    }
                } else if (!this$trainingLevelName.equals(other$trainingLevelName)) {
                    return false;
                }

                Object this$trainingLevel = this.getTrainingLevel();
                Object other$trainingLevel = other.getTrainingLevel();
                if (this$trainingLevel == null) {
                    if (other$trainingLevel != null) {
                        return false;
                    }
                } else if (!this$trainingLevel.equals(other$trainingLevel)) {
                    return false;
                }

                // Date.equals compares the millisecond time value, so two distinct Date objects
                // for the same instant match.
                Object this$graduateDate = this.getGraduateDate();
                Object other$graduateDate = other.getGraduateDate();
                if (this$graduateDate == null) {
                    if (other$graduateDate != null) {
                        return false;
                    }
                } else if (!this$graduateDate.equals(other$graduateDate)) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * Any LeaveStudentVO or subclass instance passes; equals relies on this for symmetry.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof LeaveStudentVO;
    }

    /**
     * Folds the fields in the same order as equals, multiplying by 59 at each step, so equal
     * objects always give equal hashes.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        result = result * 59 + this.getStudentNum();
        Object $id = this.getId();
        // A null field adds 43. With studentNum 3 and a null id, the first two steps give 1*59+3 =
        // 62 and then 62*59+43 = 3701.
        result = result * 59 + ($id == null ? 43 : $id.hashCode());
        Object $batchId = this.getBatchId();
        result = result * 59 + ($batchId == null ? 43 : $batchId.hashCode());
        Object $graduateYear = this.getGraduateYear();
        result = result * 59 + ($graduateYear == null ? 43 : $graduateYear.hashCode());
        Object $graduateMonth = this.getGraduateMonth();
        result = result * 59 + ($graduateMonth == null ? 43 : $graduateMonth.hashCode());
        Object $batchName = this.getBatchName();
        result = result * 59 + ($batchName == null ? 43 : $batchName.hashCode());
        Object $trainingLevelName = this.getTrainingLevelName();
        result = result * 59 + ($trainingLevelName == null ? 43 : $trainingLevelName.hashCode());
        Object $trainingLevel = this.getTrainingLevel();
        result = result * 59 + ($trainingLevel == null ? 43 : $trainingLevel.hashCode());
        Object $graduateDate = this.getGraduateDate();
        result = result * 59 + ($graduateDate == null ? 43 : $graduateDate.hashCode());
        // The multiplications overflow and wrap silently in int arithmetic, so the result can be
        // negative. It follows the current field values, so it changes whenever a setter changes a
        // field.
        return result;
    }
}

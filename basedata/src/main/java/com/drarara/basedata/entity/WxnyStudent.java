/*
 * Holds one row of DORM_WXNY_STUDENT: a student id, five undergraduate text values and two integer
 * flags. MyBatis-Plus maps each field to the column named in its @TableField, and Jackson writes
 * studentId and both flags as JSON strings through ToStringSerializer. The getters and setters
 * only read and write the fields. equals, hashCode and toString read every value through the
 * getters rather than the fields, so a subclass that overrides a getter also changes how objects
 * compare, hash and print. equals and hashCode also fold in the inherited state through super.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * Entity for table DORM_WXNY_STUDENT, keyed per student through studentId. Tenant and base columns
 * come from TenantBasicEntity and also take part in equals and hashCode.
 */
@TableName("DORM_WXNY_STUDENT")
@ApiModel(value = "WxnyStudent对象", description = "学生信息表（示例学院定制）")
public class WxnyStudent extends TenantBasicEntity {

    /**
     * Kept fixed at 1L. Changing it makes Java serialization reject previously serialized
     * instances with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 学生ID
     */
    @ApiModelProperty(value = "学生ID")
    @TableField("STUDENT_ID")
    @JsonSerialize(using = ToStringSerializer.class)
    private Long studentId;
    /**
     * 本科学院
     */
    @ApiModelProperty(value = "本科学院")
    @TableField("UNDERGRADUATE_DEPT")
    private String undergraduateDept;
    /**
     * 本科专业
     */
    @ApiModelProperty(value = "本科专业")
    @TableField("UNDERGRADUATE_MAJOR")
    private String undergraduateMajor;
    /**
     * 本科班级
     */
    @ApiModelProperty(value = "本科班级")
    @TableField("UNDERGRADUATE_CLASS")
    private String undergraduateClass;
    /**
     * 本科班主任
     */
    @ApiModelProperty(value = "本科班主任")
    @TableField("UNDERGRADUATE_HEADMASTER")
    private String undergraduateHeadmaster;
    /**
     * 本科年级
     */
    @TableField("UNDERGRADUATE_GRADE")
    @ApiModelProperty(value = "本科年级")
    private String undergraduateGrade;
    /**
     * 是否学工交替
     */
    @ApiModelProperty(value = "是否学工交替")
    @TableField("IS_STUDY_WORK_ALTERNATE")
    @JsonSerialize(using = ToStringSerializer.class)
    private Integer isStudyWorkAlternate;
    /**
     * 是否与教务同步
     */
    @ApiModelProperty(value = "是否与教务同步")
    @TableField("IS_EDUCATION_SYCN")
    @JsonSerialize(using = ToStringSerializer.class)
    private Integer isEducationSycn;

    /**
     * equals, hashCode and toString all call this getter, so an override here changes all three.
     */
    public Long getStudentId() {
        return this.studentId;
    }

    public String getUndergraduateDept() {
        return this.undergraduateDept;
    }

    public String getUndergraduateMajor() {
        return this.undergraduateMajor;
    }

    public String getUndergraduateClass() {
        return this.undergraduateClass;
    }

    public String getUndergraduateHeadmaster() {
        return this.undergraduateHeadmaster;
    }

    public String getUndergraduateGrade() {
        return this.undergraduateGrade;
    }

    /**
     * The flag is a boxed Integer, so null stands for an empty column. Unboxing it into an int
     * throws NullPointerException.
     */
    public Integer getIsStudyWorkAlternate() {
        return this.isStudyWorkAlternate;
    }

    public Integer getIsEducationSycn() {
        return this.isEducationSycn;
    }

    /**
     * Stores any value, null included, without checks. studentId takes part in equals and
     * hashCode, so changing it while the object is a HashMap key or in a HashSet leaves it in the
     * wrong bucket and lookups miss it.
     */
    public void setStudentId(final Long studentId) {
        this.studentId = studentId;
    }

    public void setUndergraduateDept(final String undergraduateDept) {
        this.undergraduateDept = undergraduateDept;
    }

    public void setUndergraduateMajor(final String undergraduateMajor) {
        this.undergraduateMajor = undergraduateMajor;
    }

    public void setUndergraduateClass(final String undergraduateClass) {
        this.undergraduateClass = undergraduateClass;
    }

    public void setUndergraduateHeadmaster(final String undergraduateHeadmaster) {
        this.undergraduateHeadmaster = undergraduateHeadmaster;
    }

    public void setUndergraduateGrade(final String undergraduateGrade) {
        this.undergraduateGrade = undergraduateGrade;
    }

    public void setIsStudyWorkAlternate(final Integer isStudyWorkAlternate) {
        this.isStudyWorkAlternate = isStudyWorkAlternate;
    }

    public void setIsEducationSycn(final Integer isEducationSycn) {
        this.isEducationSycn = isEducationSycn;
    }

    /**
     * Includes every field of this class but none of the inherited ones.
     */
    public String toString() {
        // Concatenation prints a null field as the text null. With studentId 7 and every other
        // field null, the result starts "WxnyStudent(studentId=7, undergraduateDept=null".
        return "WxnyStudent(studentId=" + this.getStudentId() + ", undergraduateDept=" + this.getUndergraduateDept() + ", undergraduateMajor=" + this.getUndergraduateMajor() + ", undergraduateClass=" + this.getUndergraduateClass() + ", undergraduateHeadmaster=" + this.getUndergraduateHeadmaster() + ", isStudyWorkAlternate=" + this.getIsStudyWorkAlternate() + ", isEducationSycn=" + this.getIsEducationSycn() + ")";
    }

    /**
     * Two instances are equal only when the inherited fields (super.equals) and all eight fields
     * here match. A null field equals only another null. Any field added to the class must be
     * added here and in hashCode in the same way.
     */
    public boolean equals(final Object o) {
        // Identity shortcut. An object equals itself without any field comparisons or the
        // super.equals call.
        if (o == this) {
            return true;
        } else if (!(o instanceof WxnyStudent)) {
            // instanceof is false for null, so equals(null) returns false here and never reaches
            // the field reads.
            return false;
        } else {
            // The cast cannot fail, because the instanceof test above has already passed.
            WxnyStudent other = (WxnyStudent)o;
            // Checks canEqual from the other side, so a subclass that overrides canEqual is never
            // equal to a plain WxnyStudent. This keeps a.equals(b) and b.equals(a) in agreement.
            if (!other.canEqual(this)) {
                return false;
            } else if (!super.equals(o)) {
                return false;
            } else {
                // Labelled block: break jumps past the return false when both values are null or
                // equal. Falling through to return false means the values differ, including the
                // case where only one side is null.
                label119: {
                    Object this$studentId = this.getStudentId();
                    Object other$studentId = other.getStudentId();
                    if (this$studentId == null) {
                        if (other$studentId == null) {
                            break label119;
                        }
                    } else if (this$studentId.equals(other$studentId)) {
                        break label119;
                    }

                    return false;
                }

                // Fields are compared in a different order than they are declared. The order
                // changes only which mismatch is found first, not the result.
                Object this$isStudyWorkAlternate = this.getIsStudyWorkAlternate();
                Object other$isStudyWorkAlternate = other.getIsStudyWorkAlternate();
                if (this$isStudyWorkAlternate == null) {
                    if (other$isStudyWorkAlternate != null) {
                        return false;
                    }
                } else if (!this$isStudyWorkAlternate.equals(other$isStudyWorkAlternate)) {
                    return false;
                }

                Object this$isEducationSycn = this.getIsEducationSycn();
                Object other$isEducationSycn = other.getIsEducationSycn();
                if (this$isEducationSycn == null) {
                    if (other$isEducationSycn != null) {
                        return false;
                    }
                } else if (!this$isEducationSycn.equals(other$isEducationSycn)) {
                    return false;
                }

                label91: {
                    Object this$undergraduateDept = this.getUndergraduateDept();
                    Object other$undergraduateDept = other.getUndergraduateDept();
                    if (this$undergraduateDept == null) {
                        if (other$undergraduateDept == null) {
                            break label91;
                        }
                    } else if (this$undergraduateDept.equals(other$undergraduateDept)) {
                        break label91;
                    }

                    return false;
                }

                // String.equals is case- and whitespace-sensitive, so "Math" and "math " are
                // different majors here.
                Object this$undergraduateMajor = this.getUndergraduateMajor();
                Object other$undergraduateMajor = other.getUndergraduateMajor();
                if (this$undergraduateMajor == null) {
                    if (other$undergraduateMajor != null) {
                        return false;
                    }
                } else if (!this$undergraduateMajor.equals(other$undergraduateMajor)) {
                    return false;
                }

                label77: {
                    Object this$undergraduateClass = this.getUndergraduateClass();
                    Object other$undergraduateClass = other.getUndergraduateClass();
                    if (this$undergraduateClass == null) {
                        if (other$undergraduateClass == null) {
                            break label77;
                        }
                    } else if (this$undergraduateClass.equals(other$undergraduateClass)) {
                        break label77;
                    }

                    return false;
                }

                Object this$undergraduateHeadmaster = this.getUndergraduateHeadmaster();
                Object other$undergraduateHeadmaster = other.getUndergraduateHeadmaster();
                if (this$undergraduateHeadmaster == null) {
                    if (other$undergraduateHeadmaster != null) {
                        return false;
                    }
                } else if (!this$undergraduateHeadmaster.equals(other$undergraduateHeadmaster)) {
                    return false;
                }

                Object this$undergraduateGrade = this.getUndergraduateGrade();
                Object other$undergraduateGrade = other.getUndergraduateGrade();
                if (this$undergraduateGrade == null) {
                    if (other$undergraduateGrade != null) {
                        return false;
                    }
                } else if (!this$undergraduateGrade.equals(other$undergraduateGrade)) {
                    return false;
                }

                // Reached only after the inherited state and all eight fields here have matched.
                return true;
            }
        }
    }

    /**
     * Subclasses that add fields should override this to test for their own type, or equality
     * stops being symmetric.
     */
    protected boolean canEqual(final Object other) {
        // Used by equals through other.canEqual(this). With the class as written, any WxnyStudent
        // or subclass instance passes.
        return other instanceof WxnyStudent;
    }

    /**
     * Must use exactly the fields equals uses, or equal objects could land in different hash
     * buckets. Each step multiplies by 59, and null adds 43. With super.hashCode() = 1 and a null
     * studentId, the first step gives 1 * 59 + 43 = 102. Overflow wraps silently, which is allowed
     * for hash codes.
     */
    public int hashCode() {
        int PRIME = 59;
        // Starting from super.hashCode() folds in the same inherited state that super.equals
        // compares, keeping the hash consistent with equals.
        int result = super.hashCode();
        Object $studentId = this.getStudentId();
        // Long.hashCode is (int)(value ^ (value >>> 32)), so studentId 5 hashes to 5. With
        // super.hashCode() = 1 this step gives 1 * 59 + 5 = 64.
        result = result * 59 + ($studentId == null ? 43 : $studentId.hashCode());
        Object $isStudyWorkAlternate = this.getIsStudyWorkAlternate();
        // Integer.hashCode is the value itself. Continuing the example, a flag of 1 gives 64 * 59
        // + 1 = 3777.
        result = result * 59 + ($isStudyWorkAlternate == null ? 43 : $isStudyWorkAlternate.hashCode());
        Object $isEducationSycn = this.getIsEducationSycn();
        result = result * 59 + ($isEducationSycn == null ? 43 : $isEducationSycn.hashCode());
        Object $undergraduateDept = this.getUndergraduateDept();
        // String.hashCode depends only on the characters, so strings that are equal under equals
        // add the same amount here.
        result = result * 59 + ($undergraduateDept == null ? 43 : $undergraduateDept.hashCode());
        Object $undergraduateMajor = this.getUndergraduateMajor();
        result = result * 59 + ($undergraduateMajor == null ? 43 : $undergraduateMajor.hashCode());
        Object $undergraduateClass = this.getUndergraduateClass();
        result = result * 59 + ($undergraduateClass == null ? 43 : $undergraduateClass.hashCode());
        Object $undergraduateHeadmaster = this.getUndergraduateHeadmaster();
        result = result * 59 + ($undergraduateHeadmaster == null ? 43 : $undergraduateHeadmaster.hashCode());
        Object $undergraduateGrade = this.getUndergraduateGrade();
        result = result * 59 + ($undergraduateGrade == null ? 43 : $undergraduateGrade.hashCode());
        // Each of the eight fields multiplies the running value by 59 once, so swapping the values
        // of two fields usually changes the hash.
        return result;
    }
}

/*
 * Holds one student record as plain String fields with matching getters and setters. Personal data
 * such as the ID number, birth date and photo sit alongside status flags, the unit number and
 * update metadata, all as unconverted text. No method validates, masks or links fields, so every
 * rule about the data lives with callers.
 */
package com.drarara.basedata.sync.vo.zf;

/**
 * Declares no constructor, so a new instance has all fields null until the setters fill them.
 */
public class ZFStudentVO {

    // 学号
    private String xh;

    // 姓名
    private String xm;

    // 姓名拼音
    private String xmpy;

    // 曾用名
    private String cym;

    // 英文姓名
    private String ywxm;

    // 照片
    private String zp;

    // 性别码
    private String xbm;

    // 出生日期
    private String csrq;

    // 出生地码
    private String csdm;

    // 国籍地区码
    private String gjdqm;

    // 籍贯
    private String jg;

    // 民族码
    private String mzm;

    // 身份证件类型码
    private String sfzjlxm;

    // 身份证件号
    private String sfzjh;

    // 身份证件有效期
    private String sfzjyxq;

    // 血型码
    private String xxm;

    // 政治面貌码
    private String zzmmm;

    // 婚姻状况码
    private String hyzkm;

    // 健康状况码
    private String jkzkm;

    // 港澳台侨外码
    private String gatqwm;

    // 信仰宗教码
    private String xyzjm;

    // 是否独生子女
    private String sfdszn;

    // 考生号
    private String ksh;

    /**
     * A plain String like the others, read and written only through getSzbh and setSzbh.
     */
    private String szbh;

    // 是否在校
    private String sfzx;

    // 是否已毕业
    private String sfyby;

    // 单位号
    private String dwh;

    // 学生当前状态码
    private String xsdqztm;

    // 最后更新时间
    private String zhgxsj;

    // 删除标志
    private String scbz;

    public String getXh() {
        return xh;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public String getXmpy() {
        return xmpy;
    }

    public void setXmpy(String xmpy) {
        this.xmpy = xmpy;
    }

    public String getCym() {
        return cym;
    }

    public void setCym(String cym) {
        this.cym = cym;
    }

    public String getYwxm() {
        return ywxm;
    }

    public void setYwxm(String ywxm) {
        this.ywxm = ywxm;
    }

    /**
     * The photo is held as a single String with no size limit, so a large value is kept whole in
     * memory.
     */
    public String getZp() {
        return zp;
    }

    public void setZp(String zp) {
        this.zp = zp;
    }

    public String getXbm() {
        return xbm;
    }

    public void setXbm(String xbm) {
        this.xbm = xbm;
    }

    /**
     * The birth date is text, and age or date comparisons need parsing by the caller.
     */
    public String getCsrq() {
        return csrq;
    }

    public void setCsrq(String csrq) {
        this.csrq = csrq;
    }

    public String getCsdm() {
        return csdm;
    }

    public void setCsdm(String csdm) {
        this.csdm = csdm;
    }

    public String getGjdqm() {
        return gjdqm;
    }

    public void setGjdqm(String gjdqm) {
        this.gjdqm = gjdqm;
    }

    public String getJg() {
        return jg;
    }

    public void setJg(String jg) {
        this.jg = jg;
    }

    public String getMzm() {
        return mzm;
    }

    public void setMzm(String mzm) {
        this.mzm = mzm;
    }

    public String getSfzjlxm() {
        return sfzjlxm;
    }

    public void setSfzjlxm(String sfzjlxm) {
        this.sfzjlxm = sfzjlxm;
    }

    /**
     * Returns the ID number exactly as stored, with no masking, so anything that logs or prints
     * this object exposes it.
     */
    public String getSfzjh() {
        return sfzjh;
    }

    public void setSfzjh(String sfzjh) {
        this.sfzjh = sfzjh;
    }

    /**
     * The ID expiry is text and is not compared with any date here.
     */
    public String getSfzjyxq() {
        return sfzjyxq;
    }

    public void setSfzjyxq(String sfzjyxq) {
        this.sfzjyxq = sfzjyxq;
    }

    public String getXxm() {
        return xxm;
    }

    public void setXxm(String xxm) {
        this.xxm = xxm;
    }

    public String getZzmmm() {
        return zzmmm;
    }

    public void setZzmmm(String zzmmm) {
        this.zzmmm = zzmmm;
    }

    public String getHyzkm() {
        return hyzkm;
    }

    public void setHyzkm(String hyzkm) {
        this.hyzkm = hyzkm;
    }

    public String getJkzkm() {
        return jkzkm;
    }

    public void setJkzkm(String jkzkm) {
        this.jkzkm = jkzkm;
    }

    public String getGatqwm() {
        return gatqwm;
    }

    public void setGatqwm(String gatqwm) {
        this.gatqwm = gatqwm;
    }

    public String getXyzjm() {
        return xyzjm;
    }

    public void setXyzjm(String xyzjm) {
        this.xyzjm = xyzjm;
    }

    public String getSfdszn() {
        return sfdszn;
    }

    public void setSfdszn(String sfdszn) {
        this.sfdszn = sfdszn;
    }

    public String getKsh() {
        return ksh;
    }

    public void setKsh(String ksh) {
        this.ksh = ksh;
    }

    public String getSzbh() {
        return szbh;
    }

    public void setSzbh(String szbh) {
        this.szbh = szbh;
    }

    /**
     * The in-school flag and the graduated flag are separate Strings, and nothing here prevents
     * them from contradicting each other.
     */
    public String getSfzx() {
        return sfzx;
    }

    public void setSfzx(String sfzx) {
        this.sfzx = sfzx;
    }

    /**
     * Like the other flags, which values mean yes is left to callers.
     */
    public String getSfyby() {
        return sfyby;
    }

    public void setSfyby(String sfyby) {
        this.sfyby = sfyby;
    }

    /**
     * Same field name as the unit number in ZFDeptVO, with no check that the unit exists.
     */
    public String getDwh() {
        return dwh;
    }

    public void setDwh(String dwh) {
        this.dwh = dwh;
    }

    /**
     * The current status code is kept raw, and its meaning is decided outside this class.
     */
    public String getXsdqztm() {
        return xsdqztm;
    }

    public void setXsdqztm(String xsdqztm) {
        this.xsdqztm = xsdqztm;
    }

    /**
     * The update time is a String, so ordering records by it depends on its text format.
     */
    public String getZhgxsj() {
        return zhgxsj;
    }

    public void setZhgxsj(String zhgxsj) {
        this.zhgxsj = zhgxsj;
    }

    /**
     * Returns the delete flag unchanged. Null means never set rather than not deleted.
     */
    public String getScbz() {
        return scbz;
    }

    public void setScbz(String scbz) {
        this.scbz = scbz;
    }
}

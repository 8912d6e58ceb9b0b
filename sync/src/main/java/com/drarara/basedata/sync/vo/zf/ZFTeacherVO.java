/*
 * Plain holder for one staff record from the data centre, with one private String field per source
 * column and a getter and setter for each. No field is parsed, validated or trimmed, so codes,
 * dates and identity numbers stay as whatever text was set, and nulls pass through.
 */
package com.drarara.basedata.sync.vo.zf;

/**
 * 正方数据中心数据-教职工信息。Every field is raw text, as received.
 */
public class ZFTeacherVO {

    // 工号
    private String gh;

    // 姓名
    private String xm;

    // 性别码
    private String xbm;

    // 出生日期
    private String csrq;

    // 出生地码
    private String csdm;

    // 籍贯
    private String jg;

    // 国籍地区码
    private String gjdqm;

    // 民族码
    private String mzm;

    // 身份证件类型码
    private String sfzjlxm;

    // 身份证件号
    private String sfzjh;

    // 身份证件有效期
    private String sfzjyxq;

    // 政治面貌码
    private String zzmmm;

    // 单位号
    private String dwh;

    // 教职工类别码
    private String jzglbm;

    // 职称
    private String zc;

    // 编制类别码
    private String bzlbm;

    // 当前状态码
    private String dqztm;

    // 离校日期
    private String lxrq;

    // 参加工作年月
    private String cjgzny;

    // 用工形式
    private String ygxs;

    // 港澳台侨外码
    private String gatqwm;

    // 信仰宗教码
    private String xyzjm;

    // 校区号
    private String xqh;

    // 健康状况码
    private String jkzkm;

    // 档案编号
    private String dabh;

    // 血型码
    private String xxm;

    /**
     * Returns the staff number as received; nothing here checks that it is present or unique.
     */
    public String getGh() {
        return gh;
    }

    /**
     * Stores the reference given, including null or blank values.
     */
    public void setGh(String gh) {
        this.gh = gh;
    }

    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public String getXbm() {
        return xbm;
    }

    public void setXbm(String xbm) {
        this.xbm = xbm;
    }

    /**
     * The birth date stays as text in the source's own format; callers must parse it before
     * comparing dates.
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

    public String getJg() {
        return jg;
    }

    public void setJg(String jg) {
        this.jg = jg;
    }

    public String getGjdqm() {
        return gjdqm;
    }

    public void setGjdqm(String gjdqm) {
        this.gjdqm = gjdqm;
    }

    /**
     * Returns the ethnic group code, not a display name; any lookup of a name happens outside this
     * class.
     */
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

    public String getSfzjh() {
        return sfzjh;
    }

    /**
     * The identity number is held as text, so leading zeros are kept; read it together with the
     * document type code.
     */
    public void setSfzjh(String sfzjh) {
        this.sfzjh = sfzjh;
    }

    /**
     * The identity document's expiry is unparsed text, like the other dates.
     */
    public String getSfzjyxq() {
        return sfzjyxq;
    }

    public void setSfzjyxq(String sfzjyxq) {
        this.sfzjyxq = sfzjyxq;
    }

    public String getZzmmm() {
        return zzmmm;
    }

    public void setZzmmm(String zzmmm) {
        this.zzmmm = zzmmm;
    }

    public String getDwh() {
        return dwh;
    }

    /**
     * Unit number as a raw code; matching it to an organisation is left to the caller.
     */
    public void setDwh(String dwh) {
        this.dwh = dwh;
    }

    public String getJzglbm() {
        return jzglbm;
    }

    public void setJzglbm(String jzglbm) {
        this.jzglbm = jzglbm;
    }

    public String getZc() {
        return zc;
    }

    public void setZc(String zc) {
        this.zc = zc;
    }

    public String getBzlbm() {
        return bzlbm;
    }

    public void setBzlbm(String bzlbm) {
        this.bzlbm = bzlbm;
    }

    public String getDqztm() {
        return dqztm;
    }

    public void setDqztm(String dqztm) {
        this.dqztm = dqztm;
    }

    /**
     * Leaving date as raw text; nothing here supplies a default when the source leaves it out.
     */
    public String getLxrq() {
        return lxrq;
    }

    public void setLxrq(String lxrq) {
        this.lxrq = lxrq;
    }

    public String getCjgzny() {
        return cjgzny;
    }

    /**
     * Year and month of starting work, kept as text; its format is not checked.
     */
    public void setCjgzny(String cjgzny) {
        this.cjgzny = cjgzny;
    }

    public String getYgxs() {
        return ygxs;
    }

    public void setYgxs(String ygxs) {
        this.ygxs = ygxs;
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

    /**
     * Campus number, returned as the raw code received.
     */
    public String getXqh() {
        return xqh;
    }

    public void setXqh(String xqh) {
        this.xqh = xqh;
    }

    public String getJkzkm() {
        return jkzkm;
    }

    public void setJkzkm(String jkzkm) {
        this.jkzkm = jkzkm;
    }

    public String getDabh() {
        return dabh;
    }

    public void setDabh(String dabh) {
        this.dabh = dabh;
    }

    /**
     * Blood type code as received; like every getter here, it simply returns the field.
     */
    public String getXxm() {
        return xxm;
    }

    /**
     * Like every setter here, it neither rejects nor converts its input.
     */
    public void setXxm(String xxm) {
        this.xxm = xxm;
    }
}

/*
 * Holds one major record as plain String fields with matching getters and setters. The major code,
 * unit number, length of study and dates are all kept as unvalidated text, and no field depends on
 * another.
 */
package com.drarara.basedata.sync.vo.zf;

/**
 * Declares no constructor, so every field starts as null.
 */
public class ZFMajorVO {

    // 研究生专业码
    private String yjszym;

    // 删除标志
    private String scbz;

    // 起始学期
    private String qsxq;

    // 层次
    private String cc;

    // 学位
    private String xw;

    // 学科类别
    private String xklb;

    // 专业名称
    private String zymc;

    // 专业简称
    private String zyjc;

    // 专业英文名称
    private String zyywmc;

    // 专业方向号
    private String zyfxh;

    // 学制
    private String xz;

    // 学科门类码
    private String xkmlm;

    // 本专科专业码
    private String bzkzym;

    // 专业号
    private String zyh;

    // 单位号
    private String dwh;

    // 最后更新时间
    private String zhgxsj;

    // 建立年月
    private String jlny;

    public String getYjszym() {
        return yjszym;
    }

    public void setYjszym(String yjszym) {
        this.yjszym = yjszym;
    }

    /**
     * The delete flag is not interpreted here, so callers choose which values mean removed.
     */
    public String getScbz() {
        return scbz;
    }

    public void setScbz(String scbz) {
        this.scbz = scbz;
    }

    /**
     * The starting term is kept as text, so comparing terms depends on their string form.
     */
    public String getQsxq() {
        return qsxq;
    }

    public void setQsxq(String qsxq) {
        this.qsxq = qsxq;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public String getXw() {
        return xw;
    }

    public void setXw(String xw) {
        this.xw = xw;
    }

    public String getXklb() {
        return xklb;
    }

    public void setXklb(String xklb) {
        this.xklb = xklb;
    }

    public String getZymc() {
        return zymc;
    }

    public void setZymc(String zymc) {
        this.zymc = zymc;
    }

    public String getZyjc() {
        return zyjc;
    }

    public void setZyjc(String zyjc) {
        this.zyjc = zyjc;
    }

    public String getZyywmc() {
        return zyywmc;
    }

    public void setZyywmc(String zyywmc) {
        this.zyywmc = zyywmc;
    }

    public String getZyfxh() {
        return zyfxh;
    }

    public void setZyfxh(String zyfxh) {
        this.zyfxh = zyfxh;
    }

    /**
     * The length of study is a String, not a number, so arithmetic on it requires parsing by the
     * caller.
     */
    public String getXz() {
        return xz;
    }

    public void setXz(String xz) {
        this.xz = xz;
    }

    public String getXkmlm() {
        return xkmlm;
    }

    public void setXkmlm(String xkmlm) {
        this.xkmlm = xkmlm;
    }

    public String getBzkzym() {
        return bzkzym;
    }

    public void setBzkzym(String bzkzym) {
        this.bzkzym = bzkzym;
    }

    public String getZyh() {
        return zyh;
    }

    public void setZyh(String zyh) {
        this.zyh = zyh;
    }

    /**
     * Shares the field name dwh with ZFDeptVO and ZFStudentVO, but nothing in this class ties the
     * values together or checks that the unit exists.
     */
    public String getDwh() {
        return dwh;
    }

    public void setDwh(String dwh) {
        this.dwh = dwh;
    }

    public String getZhgxsj() {
        return zhgxsj;
    }

    public void setZhgxsj(String zhgxsj) {
        this.zhgxsj = zhgxsj;
    }

    /**
     * The year-month is stored as given, with no format check.
     */
    public String getJlny() {
        return jlny;
    }

    public void setJlny(String jlny) {
        this.jlny = jlny;
    }
}

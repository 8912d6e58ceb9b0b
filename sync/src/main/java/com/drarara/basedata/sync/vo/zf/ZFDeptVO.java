/*
 * Holds one unit record as plain String fields with matching getters and setters. Codes, dates,
 * flags and the parent link are all kept as unchecked text, and no method relates one field to
 * another.
 */
package com.drarara.basedata.sync.vo.zf;

/**
 * Declares no constructor, so a new instance has every field null until its setter runs.
 */
public class ZFDeptVO {

    // 单位号
    private String dwh;

    // 单位名称
    private String dwmc;

    // 单位简称
    private String dwjc;

    // 单位简拼
    private String dwjp;

    // 单位地址
    private String dwdz;

    // 单位英文名称
    private String dwywmc;

    // 单位英文简称
    private String dwywjc;

    // 单位类别码
    private String dwlbm;

    // 单位办别码
    private String dwbbm;

    // 隶属单位号
    private String lsdwh;

    // 单位负责人号
    private String dwfzrh;

    // 单位级别
    private String dwjb;

    // 建立年月
    private String jlny;

    // 是否实体
    private String sfst;

    // 生效日期
    private String sxrq;

    // 单位有效标识
    private String dwyxbs;

    // 最后更新时间
    private String zhgxsj;

    // 删除标志
    private String scbz;

    public String getDwh() {
        return dwh;
    }

    public void setDwh(String dwh) {
        this.dwh = dwh;
    }

    public String getDwmc() {
        return dwmc;
    }

    public void setDwmc(String dwmc) {
        this.dwmc = dwmc;
    }

    public String getDwjc() {
        return dwjc;
    }

    public void setDwjc(String dwjc) {
        this.dwjc = dwjc;
    }

    public String getDwjp() {
        return dwjp;
    }

    public void setDwjp(String dwjp) {
        this.dwjp = dwjp;
    }

    public String getDwdz() {
        return dwdz;
    }

    public void setDwdz(String dwdz) {
        this.dwdz = dwdz;
    }

    public String getDwywmc() {
        return dwywmc;
    }

    public void setDwywmc(String dwywmc) {
        this.dwywmc = dwywmc;
    }

    public String getDwywjc() {
        return dwywjc;
    }

    public void setDwywjc(String dwywjc) {
        this.dwywjc = dwywjc;
    }

    public String getDwlbm() {
        return dwlbm;
    }

    public void setDwlbm(String dwlbm) {
        this.dwlbm = dwlbm;
    }

    public String getDwbbm() {
        return dwbbm;
    }

    public void setDwbbm(String dwbbm) {
        this.dwbbm = dwbbm;
    }

    /**
     * Returns the parent unit number as stored. Nothing here checks that it names an existing unit
     * or that following parents ends without a cycle, so code that builds a tree from these
     * records must guard against both.
     */
    public String getLsdwh() {
        return lsdwh;
    }

    public void setLsdwh(String lsdwh) {
        this.lsdwh = lsdwh;
    }

    public String getDwfzrh() {
        return dwfzrh;
    }

    public void setDwfzrh(String dwfzrh) {
        this.dwfzrh = dwfzrh;
    }

    public String getDwjb() {
        return dwjb;
    }

    public void setDwjb(String dwjb) {
        this.dwjb = dwjb;
    }

    public String getJlny() {
        return jlny;
    }

    public void setJlny(String jlny) {
        this.jlny = jlny;
    }

    /**
     * The "is entity" flag is text, and which values mean yes is decided outside this class.
     */
    public String getSfst() {
        return sfst;
    }

    public void setSfst(String sfst) {
        this.sfst = sfst;
    }

    /**
     * The effective date is a String, so comparing it with today needs parsing by the caller in
     * whatever format the source sends.
     */
    public String getSxrq() {
        return sxrq;
    }

    public void setSxrq(String sxrq) {
        this.sxrq = sxrq;
    }

    /**
     * The validity flag and the delete flag are separate fields, and nothing here keeps them
     * consistent with each other.
     */
    public String getDwyxbs() {
        return dwyxbs;
    }

    public void setDwyxbs(String dwyxbs) {
        this.dwyxbs = dwyxbs;
    }

    /**
     * The update time is plain text with no ordering guarantee beyond its string form.
     */
    public String getZhgxsj() {
        return zhgxsj;
    }

    public void setZhgxsj(String zhgxsj) {
        this.zhgxsj = zhgxsj;
    }

    /**
     * Returns the delete flag unchanged. A null here means it was never set, not that the record
     * is live.
     */
    public String getScbz() {
        return scbz;
    }

    public void setScbz(String scbz) {
        this.scbz = scbz;
    }

}

/*
 * Holds one class record as plain String fields with matching getters and setters. Nothing is
 * validated or converted, so every value, including times and flags, stays exactly the text it was
 * given.
 */
package com.drarara.basedata.sync.vo.zf;

/**
 * Declares no constructor, so the implicit no-argument one yields an instance whose fields are all
 * null until a setter runs.
 */
public class ZFClassVO {

    // 班长学号
    private String bzxh;

    // 辅导员号
    private String fdyh;

    // 是否订单班
    private String sfddb;

    // 班级简称
    private String bjjc;

    // 班级名称
    private String bjmc;

    // 最后更新时间
    private String zhgxsj;

    // 删除标志
    private String scbz;

    // 所属学院代码
    private String ssxydm;

    // 所属专业代码
    private String sszydm;

    // 班主任工号
    private String bzrgh;

    // 所属年级
    private String ssnj;

    // 班号
    private String bh;

    // 建班年月
    private String jbny;

    public String getBzxh() {
        return bzxh;
    }

    public void setBzxh(String bzxh) {
        this.bzxh = bzxh;
    }

    public String getFdyh() {
        return fdyh;
    }

    public void setFdyh(String fdyh) {
        this.fdyh = fdyh;
    }

    /**
     * The yes/no flag is kept as text, and callers decide which values count as yes.
     */
    public String getSfddb() {
        return sfddb;
    }

    public void setSfddb(String sfddb) {
        this.sfddb = sfddb;
    }

    public String getBjjc() {
        return bjjc;
    }

    public void setBjjc(String bjjc) {
        this.bjjc = bjjc;
    }

    public String getBjmc() {
        return bjmc;
    }

    public void setBjmc(String bjmc) {
        this.bjmc = bjmc;
    }

    /**
     * The last-update time is a String, so comparing or ordering records by it depends on its text
     * format and is left to callers.
     */
    public String getZhgxsj() {
        return zhgxsj;
    }

    public void setZhgxsj(String zhgxsj) {
        this.zhgxsj = zhgxsj;
    }

    /**
     * The class does not interpret the delete flag, so filtering out deleted records is the
     * caller's job.
     */
    public String getScbz() {
        return scbz;
    }

    public void setScbz(String scbz) {
        this.scbz = scbz;
    }

    public String getSsxydm() {
        return ssxydm;
    }

    public void setSsxydm(String ssxydm) {
        this.ssxydm = ssxydm;
    }

    public String getSszydm() {
        return sszydm;
    }

    public void setSszydm(String sszydm) {
        this.sszydm = sszydm;
    }

    public String getBzrgh() {
        return bzrgh;
    }

    public void setBzrgh(String bzrgh) {
        this.bzrgh = bzrgh;
    }

    public String getSsnj() {
        return ssnj;
    }

    public void setSsnj(String ssnj) {
        this.ssnj = ssnj;
    }

    public String getBh() {
        return bh;
    }

    public void setBh(String bh) {
        this.bh = bh;
    }

    /**
     * The year-month is stored as given, with no format check.
     */
    public String getJbny() {
        return jbny;
    }

    public void setJbny(String jbny) {
        this.jbny = jbny;
    }
}

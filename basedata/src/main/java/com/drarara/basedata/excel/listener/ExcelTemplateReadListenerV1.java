/*
 * Reads an import workbook row by row for EasyExcel: it trims and checks each row, saves valid
 * rows to the database in batches, and pushes invalid rows to a Redis list in batches, publishing
 * progress text to a second Redis key. Subclasses supply the key prefix, the row check, the
 * database save and the end-of-import hook. The constructor builds both keys and writes the first
 * progress value; EasyExcel then calls invoke for each row and doAfterAllAnalysed once at the end,
 * which flushes what is left, marks the import finished, calls importEnd and resets the counters.
 * Counters, pending lists and keys are held per listener instance.
 */
package com.drarara.basedata.excel.listener;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.event.AnalysisEventListener;
import com.drarara.basedata.constant.ExcelConstant;
import com.drarara.basedata.excel.template.ExcelTemplate;
import com.drarara.basedata.excel.utils.BeanAttributeValueTrimUtils;
import com.drarara.basedata.excel.utils.RedisCacheUtils;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.BladeUser;

/**
 *
 * 导入模板读取的监听
 *
 */
public abstract class ExcelTemplateReadListenerV1<T extends ExcelTemplate> extends AnalysisEventListener<T> {
    private static final Logger log = LoggerFactory.getLogger(ExcelTemplateReadListenerV1.class);

    /**
     * Both Redis keys are written through this client, fetched in the constructor.
     */
    protected BladeRedis redisCache;
    /**
     * Passed unchanged to saveDataBase for every batch.
     */
    protected BladeUser user;
    /**
     * 当前总记录数
     */
    private int index = 0;
    /**
     * 错误数
     */
    protected int errorNumber = 0;
    /**
     * 正确数
     */
    protected int successNumber = 0;
    /**
     * 需要被插入到数据库的数据
     */
    protected List<T> successList = new ArrayList<>();
    /**
     * 需要被插入到Redis中的错误数据
     */
    protected List<T> errorList = new ArrayList<>();

    /**
     * 存放已处理的错误数据
     */
    private String redisKeyImportErrorList;
    /**
     * 进度的Key
     */
    private String redisKeySchedule;


    /**
     * 获得用于存放导入进度的前缀
     */
    public abstract String getRedisKeyPrefix();

    /**
     * 读取完excel表格后在表格版中添加了内容
     */
    public abstract void afterInit();
    /**
     * 导入结束后的处理
     */
    public abstract void importEnd();

    /**
     * 初始化赋值
     */
    private void init() {

        // The subclass prefix keeps different import types apart in Redis.
        String key  = getRedisKeyPrefix();
        /**
         * 不同的导入就是用不同的前缀
         */
        String redisPrefix = "import:";
        // With prefix "material" the keys become "import:material:error:list:" and
        // "import:material:schedule:" plus the current milliseconds.
        key = redisPrefix + key;
        /**
         * Key中加上导入时间
         */
        this.redisKeyImportErrorList = key + ":error:list:" + DateUtil.current();
        // DateUtil.current() is called separately for each key, so the two suffixes can differ by
        // a millisecond.
        this.redisKeySchedule = key + ":schedule:" + DateUtil.current();
    }

    /**
     * init must run before setScheduleValue, which writes to the schedule key that init builds.
     */
    public ExcelTemplateReadListenerV1(BladeUser user) {
        // 获得RedisUtils
        this.redisCache =  RedisCacheUtils.getBladeRedis();
        this.user = user;
        this.init();
//        记录当前导入的进度
        setScheduleValue(0);
    }

    @Override
    public void invoke(T t, AnalysisContext analysisContext) {

        // Cleared so messages left from an earlier check do not carry into this one;
        // setErrorMessage appends to it.
        t.setErrorMsg(null);
        // Values are trimmed before verifyHandler sees them.
        BeanAttributeValueTrimUtils.beanAttributeValueTrim(t);
        boolean verify = true;
        // Any exception from verifyHandler makes the row an error row with a fixed message instead
        // of stopping the import.
        try {
            // 验证是否正确 true:正确 false:错误
            verify = verifyHandler(t);
        } catch (Exception e) {
            e.printStackTrace();
            //验证时出现内部异常，认定为错误数据
            t.setErrorMsg("检验数据出异常了");
            log.error("检验数据出异常了，异常日志={}",e.toString());
            verify = false;
        }

        if (verify) {
            successList.add(t);
            successNumber++;
        } else {
            errorList.add(t);
            errorNumber++;
        }
        // Counts every row read, valid or not, and is used for the processed count in the progress
        // text.
        index++;

        // 每验证100条记录更新一次进度条
        if (index % 100 == 0) {
//            更新进度
            setScheduleValue(0);
        }

        // 每1000条插入一次数据库
        if (successList.size() >= ExcelConstant.IMPORT_LIST_SIZE) {
            // Saves once the pending valid rows reach IMPORT_LIST_SIZE, so at most that many are
            // held in memory.
            saveSuccessDataToDataBase();
        }

//        每1000条就塞到redis里面
        if (errorList.size() >= ExcelConstant.IMPORT_LIST_SIZE){
            saveErrorDataToRedis();
        }
    }

    /**
     * Status 0 means in progress and 1 means finished; with 200 rows, 190 valid and 10 invalid,
     * the value reads 导入状态:0,已处理条数:200,其中正确条数:190,错误条数:10. Each write resets the expiry.
     */
    public void setScheduleValue(int importStatus) {
//        格式：导入状态,已处理条数,其中正确条数,错误条数
        String redisKeyScheduleValue = "导入状态:{},已处理条数:{},其中正确条数:{},错误条数:{}";
        String value = StrUtil.format(redisKeyScheduleValue,importStatus,index,successNumber,errorNumber);
        this.redisCache.setEx(redisKeySchedule,value,ExcelConstant.REDIS_EXCEL_TIME);
    }

    /**
     * 完成存储到数据库操作
     */
    private void saveSuccessDataToDataBase() {
        // 存储完成清理 successList
        try {
            // The boolean returned by saveDataBase is ignored; only an exception moves the batch
            // to the error rows.
            saveDataBase(successList,user);
        }catch (Exception e){
            e.printStackTrace();
            // 存储失败的数据转为错误数据
            successList.forEach(t -> t.setErrorMsg(e.getMessage()));
            // A failed batch of 1000 lowers the valid count by 1000 and raises the error count by
            // 1000, and the rows are pushed at once with their exception message as the error.
            successNumber -= successList.size();
            errorNumber += successList.size();
            errorList.addAll(successList);
            saveErrorDataToRedis();
        }

        // Cleared in both outcomes so no row is saved twice.
        successList.clear();
    }

    /**
     * 将错误数据存储到Redis中
     */
    private void saveErrorDataToRedis() {
        // List默认是有顺序的
        this.redisCache.rPush(redisKeyImportErrorList,errorList);
        // The expiry is reset on each push, so the error list lasts REDIS_EXCEL_TIME after the
        // last batch.
        this.redisCache.expire(redisKeyImportErrorList,ExcelConstant.REDIS_EXCEL_TIME);
        errorList.clear();
    }

    /***
     * 保存数据到数据库
     */
    public abstract boolean saveDataBase(List<T> successList, BladeUser user);

    /**
     * 读完整个Excel后的动作
     * @param analysisContext
     */
    @Override
    public void doAfterAllAnalysed(AnalysisContext analysisContext) {
//        方法内部会根据情况落库
        if (this.errorList.size() > 0){
            // Pending error rows are pushed first; if the final save then fails, its rows go to
            // Redis as one more batch.
            saveErrorDataToRedis();
        }
        if (this.successList.size() > 0){
            saveSuccessDataToDataBase();
        }
        // Status 1 is written only after both flushes, so the published counts are final.
        setScheduleValue(1);
        this.importEnd();
        // Only the counters are reset; the Redis keys stay, so the getters still return this
        // import's keys.
        index = 0;
        successNumber = 0;
        errorNumber = 0;
    }

    /**
     * 验证数据
     * true 正确的数据
     * false 错误的数据
     */
    public abstract boolean verifyHandler(T t);

    public String getRedisKeyImportErrorList() {
        return this.redisKeyImportErrorList;
    }

    public String getRedisKeySchedule() {
        return this.redisKeySchedule;
    }

    /**
     * 设置错误的信息
     */
    public void setErrorMessage(T t,String message){
        // A null message counts as empty, and messages are joined with no separator: "A" then "B"
        // gives "AB".
        String errorMessage = t.getErrorMsg() == null? "" : t.getErrorMsg();
        errorMessage += message;
        t.setErrorMsg(errorMessage);
    }

}

/*
 * Reads Excel rows through EasyExcel, which calls invoke once per row and then doAfterAllAnalysed
 * once. Each row is trimmed and checked by the subclass verifyHandler. Passing rows are buffered
 * and handed to saveDataBase in batches of IMPORT_LIST_SIZE. Failing rows, and any batch whose
 * save throws, are pushed to one Redis list. A progress string kept under a separate Redis key is
 * refreshed every 100 rows and set to status 1 at the end. Subclasses supply the key prefix,
 * validation, saving and the end hook.
 */
package com.drarara.basedata.excel.listener;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.event.AnalysisEventListener;
import com.drarara.basedata.constant.ExcelConstant;
import com.drarara.basedata.excel.template.ExcelTemplate;
import com.drarara.basedata.excel.utils.BeanAttributeValueTrimUtils;

import java.util.ArrayList;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.BladeUser;
import com.drarara.basedata.excel.utils.RedisCacheUtils;

/**
 * Excel导入读取监听器：校验每行数据，成功数据分批入库，失败数据存入Redis
 */
@Slf4j
public abstract class ExcelTemplateReadListenerV2<T extends ExcelTemplate> extends AnalysisEventListener<T> {

    /**
     * 递增数，用于判断是否每处理100条 更新一次Redis中的处理进度
     */
    private int index = 0;

    /**
     * 统计校验失败记录的条数
     */
    protected int errorNumber = 0;

    /**
     * 统计校验成功（入库成功，其实是存入集合内存中）记录的条数
     */
    protected int successNumber = 0;
    /**
     * 校验成功的数据集合 每1000条
     * 存一次数据库
     */
    protected List<T> successList = new ArrayList<>();

    /**
     * 校验失败的数据集合
     * 1000条或所有数据读完后 统一处理一次 存到redis
     */
    protected List<T> errorList = new ArrayList<>();

    /**
     * 校验失败（错误）记录存入Redis的key
     */
    private String redisKeyImportErrorList;
    /**
     * 保存导入进度的key
     */
    private String redisKeySchedule;

    /**
     * Field initializers run before the constructor body, so the client is ready when the
     * constructor writes the first progress value.
     */
    protected BladeRedis redisCache = RedisCacheUtils.getBladeRedis();

    /**
     * Passed to saveDataBase with every batch.
     */
    protected BladeUser user;

    /**
     * 构造方法中进行必要的初始化
     */
    public ExcelTemplateReadListenerV2(BladeUser user) {
        this.user = user;
        // init calls the abstract getRedisKeyPrefix from the superclass constructor, so the
        // subclass's fields are still at their defaults here and the prefix cannot depend on them.
        init();
        //设置 导入进度
        setScheduleValue(0);
    }

    /**
     * 初始化相关信息
     */
    private void init() {
        String prefix = getRedisKeyPrefix();
        prefix = "import:" + prefix;
        // Each key gets its own millisecond suffix from a separate DateUtil.current call, so the
        // two suffixes may differ; callers must read the keys through the getters. With prefix
        // "student" the key looks like "import:student:error:list:<millis>".
        this.redisKeyImportErrorList = prefix + ":error:list:" + DateUtil.current();
        this.redisKeySchedule = prefix + ":schedule:" + DateUtil.current();
    }

    /**
     * 子类返回 key的前缀
     *
     * @return key的前缀
     */
    public abstract String getRedisKeyPrefix();

    /**
     * 初始化后执行
     */
    public abstract void afterInit();

    /**
     * 导入结束
     */
    public abstract void importEnd();

    /**
     * 处理解析到的每一行数据：去除空格并校验，按校验结果分别暂存
     *
     * @param entity 行数据实体
     * @param context 解析上下文
     */
    @Override
    public void invoke(T entity, AnalysisContext context) {
        //清空错误信息，去除字符串首尾空格
        entity.setErrorMsg(null);
        // Trimming happens before validation, so verifyHandler sees trimmed values.
        BeanAttributeValueTrimUtils.beanAttributeValueTrim(entity);

        // Stays false when verifyHandler throws, so that row goes to the error list carrying the
        // message set below.
        boolean isVerify = false;
        try {
            //校验数据
            isVerify = verifyHandler(entity);
        } catch (Exception th) {
            th.printStackTrace();
            entity.setErrorMsg("检验数据出异常了");
            log.error("检验数据出异常了，异常日志={}", th.toString());
        }

        if (isVerify) {
            successList.add(entity);
            successNumber++;
        } else {
            errorList.add(entity);
            errorNumber++;
        }

        //更新导入进度
        index++;
        // For example, at 250 rows the progress was written at 100 and 200. Status 0 means the
        // import is still running.
        if (index % 100 == 0) {
            //设置 导入进度
            setScheduleValue(0);
        }

        // Checked after every row, so neither buffer grows past IMPORT_LIST_SIZE.
        if (successList.size() >= ExcelConstant.IMPORT_LIST_SIZE) {
            saveSuccessDataToDataBase();
        }
        if (errorList.size() >= ExcelConstant.IMPORT_LIST_SIZE) {
            saveErrorDataToRedis();
        }

    }

    /**
     * 设置流程处理进度
     *
     * @param importStatus 导入状态
     */
    public void setScheduleValue(int importStatus) {
        String redisKeyScheduleValue = "导入状态:{},已处理条数:{},其中正确条数:{},错误条数:{}";
        // With status 0, 250 rows, 240 correct and 10 wrong, this gives
        // "导入状态:0,已处理条数:250,其中正确条数:240,错误条数:10".
        String value = StrUtil.format(redisKeyScheduleValue, importStatus, index, successNumber, errorNumber);
        // Each write resets the expiry to REDIS_EXCEL_TIME.
        redisCache.setEx(redisKeySchedule, value, ExcelConstant.REDIS_EXCEL_TIME);
    }

    /**
     * 将校验成功的数据保存到数据库
     */
    private void saveSuccessDataToDataBase() {
        //解析成功的数据存表
        try {
           saveDataBase(successList, user);
        } catch (Exception th) {
            // If saving throws, the whole batch is treated as failed. Every row gets the exception
            // message, and the batch joins the error list.
            th.printStackTrace();
            successList.forEach(s -> {
                s.setErrorMsg(th.getMessage());
            });
            saveFailDataToRedis(successList);
        }

        // Cleared on both paths, so a batch is never saved twice.
        successList.clear();
    }

    /**
     * 将存储失败的数据集合转移到Redis的错误列表中
     *
     * @param failDataList 存储失败的数据集合
     */
    private void saveFailDataToRedis(List<T> failDataList) {
        // Moves the batch from the success count to the error count. For example, 1000 successes
        // and 5 errors with a failed batch of 1000 become 0 and 1005.
        successNumber -= failDataList.size();
        errorNumber += failDataList.size();
        redisCache.rPush(redisKeyImportErrorList, failDataList);
        redisCache.expire(redisKeyImportErrorList, ExcelConstant.REDIS_EXCEL_TIME);
    }

    /**
     * 将校验失败的数据存入Redis
     */
    private void saveErrorDataToRedis() {
        // Uses the same key as failed saves, so validation errors and save errors end up in one
        // list.
        redisCache.rPush(redisKeyImportErrorList, errorList);
        redisCache.expire(redisKeyImportErrorList, ExcelConstant.REDIS_EXCEL_TIME);
        errorList.clear();
    }


    /**
     * 保存数据到数据库
     *
     * @param dataList 校验成功待保存的数据集合
     * @param user 当前用户
     */
    public abstract boolean saveDataBase(List<T> dataList, BladeUser user);

    @Override
    public void doAfterAllAnalysed(AnalysisContext context) {
        // Flushes leftovers below the threshold: errors first, then successes. Because saving can
        // move rows to the error list, the final status is written only after both flushes.
        if (errorList.size() > 0) {
            //校验失败的保存到Redis
            saveErrorDataToRedis();
        }
        if (successList.size() > 0) {
            //校验成功的保存数据库
            saveSuccessDataToDataBase();
        }

        //设置 导入进度
        setScheduleValue(1);

        // Runs after the final progress value is written.
        importEnd();

        // Counters are reset so the totals start from zero on a later pass. The buffers were
        // already emptied by the flushes.
        index = 0;
        successNumber = 0;
        errorNumber = 0;
    }

    /**
     * 数据校验处理器
     *
     * @param template 导入数据信息
     * @return boolean
     */
    public abstract boolean verifyHandler(T template);

    /**
     * Key of the Redis list that holds the failed rows.
     */
    public String getRedisKeyImportErrorList() {
        return redisKeyImportErrorList;
    }

    /**
     * Key of the progress string.
     */
    public String getRedisKeySchedule() {
        return redisKeySchedule;
    }

    /**
     * Appends to any existing message without a separator, treating null as empty. For example,
     * "A" then "B" gives "AB".
     */
    public void setErrorMessage(T entity, String msg) {
        String message = entity.getErrorMsg() == null ? "" : entity.getErrorMsg();
        message += msg;
        entity.setErrorMsg(message);
    }
}

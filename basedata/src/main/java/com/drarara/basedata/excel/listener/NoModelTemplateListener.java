/*
 * Imports spreadsheet rows that are not bound to a Java class: each row arrives as a map from
 * column index to cell text, the first row is read as the header, and each later row is re-keyed
 * by header text, validated against the model's field settings, and put into a success list or an
 * error list. The constructor loads the field settings, opens a database connection for the
 * model's datasource, preloads allowed reference values and existing unique values, and writes a
 * first progress entry to Redis. Rows are checked against those preloaded sets and against the
 * values already seen in the file. Full batches of good rows go to the import service and full
 * batches of bad rows go to a Redis list. When parsing ends, the final status is written, the
 * remaining rows are flushed and the connection is closed.
 */
package com.drarara.basedata.excel.listener;

import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.event.AnalysisEventListener;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.constant.ExcelConstant;
import com.drarara.basedata.db.DBConfigBuilder;
import com.drarara.basedata.entity.Datasource;
import com.drarara.basedata.entity.Model;
import com.drarara.basedata.entity.ModelField;
import com.drarara.basedata.service.CommonExcelService;
import com.drarara.basedata.service.IDatasourceService;
import com.drarara.basedata.service.IModelFieldService;
import com.drarara.basedata.util.DBUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import lombok.SneakyThrows;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.redis.cache.BladeRedisCache;
import org.springblade.core.secure.BladeUser;

/**
 * Holds per-import state, so one instance serves one file and one model.
 */
public class NoModelTemplateListener extends AnalysisEventListener<Map<Integer, String>> {
    private static final Logger log = LoggerFactory.getLogger(NoModelTemplateListener.class);
    /**
     * Size threshold for flushing either list; it is checked after each row, so neither list grows
     * past this size.
     */
    private static final int BATCH_COUNT = 1000;
    /**
     * Column index to header text with asterisks removed; filled from the first row only, and
     * insertion order keeps the output maps in column order.
     */
    private Map<Integer, String> header = new LinkedHashMap<>();
    private List<Map<String, String>> successDataList = new ArrayList<>();
    private List<Map<String, String>> errorDataList = new ArrayList<>();
    /**
     * Field settings keyed by field comment; header text must equal these keys for a column to be
     * validated.
     */
    private Map<String, ModelField> checkedParams;
    /**
     * Per header text, the set of allowed values read from the dictionary view or from a related
     * table.
     */
    private Map<String, Object> validates = new HashMap<>();
    private Map<String, Object> uniquenessByDataBase = new HashMap<>();
    /**
     * Per header text, the values already accepted from this file, used to find duplicates inside
     * the spreadsheet.
     */
    private Map<String, Object> uniquenessByImport = new HashMap<>();
    private IModelFieldService modelFieldService;
    private IDatasourceService datasourceService;
    private CommonExcelService excelService;
    private BladeRedisCache redisCache;
    private DBConfigBuilder configBuilder;
    /**
     * Counts every row including the header, so index - 1 is the number of data rows.
     */
    private Integer index = 0;
    private Integer error = 0;
    private Integer success = 0;
    private Model model;
    private BladeUser bladeUser;
    private boolean isVerifyTitle = false;
    private String errorKey;
    private String redisKeySchedule;
    /**
     * Five placeholders in order: status (0 running, 1 finished), processed rows, good rows, bad
     * rows, model code.
     */
    private String redisKeyScheduleValue = "导入状态:{},已处理条数:{},其中正确条数:{},错误条数:{},modelCode:{}";

    /**
     * Steps run in this order because the reference and uniqueness queries need both the field map
     * and the connection. An SQLException from them is only logged, so the object is still built
     * with whatever sets were filled, and the first progress write may be skipped.
     */
    public NoModelTemplateListener(Map<String, String> params, Model model, final BladeUser bladeUser, final IDatasourceService datasourceService,
                                   final CommonExcelService excelService, final IModelFieldService modelFieldService, BladeRedisCache redisCache) {
        this.errorKey = params.get("errorKey");
        this.redisKeySchedule = params.get("scheduleKey");
        this.model = model;
        this.bladeUser = bladeUser;
        this.excelService = excelService;
        this.redisCache = redisCache;
        this.datasourceService = datasourceService;
        this.modelFieldService = modelFieldService;
        checkedParams = getFieldsChecked(model);
        configBuilder = getJdbcConn(model);
        try {
            getValidateFiled(checkedParams);
            getUniquenessByDataBase(checkedParams);
            // index is still 0 here, so the entry reports zero rows processed.
            this.updateSchedule();
        } catch (SQLException e) {
            log.error("初始化对象异常：{}", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 解析数据
     * @param integerStringMap
     * @param analysisContext
     */
    @Override
    @SneakyThrows
    public void invoke(Map<Integer, String> integerStringMap, AnalysisContext analysisContext) {
        // Incremented before the check, so the first call (index 1) is taken as the header row.
        this.index++;
        if (this.index.equals(1)) {
            integerStringMap.forEach((k, v) -> {
                v = "".equals(v) ? "" : v;
                // Removing asterisks lets a header such as "*Name" for a required field match the
                // field comment "Name".
                String head = v.replace("*", "");
                // A column titled 错误信息 is left out of the header, so it is neither validated nor
                // copied into row maps.
                if (!"错误信息".equals(v)) {
                    header.put(k, head);
                }
            });
            // Evaluated once; the result decides how every later row is handled.
            this.isVerifyTitle = verifyTableTitle();
            // The header row is not counted as success or error and is not saved.
            return;
        }
        Map<String, String> outMap = new LinkedHashMap<>();
        // Keys are header texts; a column missing from this row gives a null value.
        header.forEach((k, v) -> outMap.put(v, integerStringMap.get(k)));
        String msg = "";
        // When the title check failed, each data row goes to the error list with this one message
        // and no field checks.
        if (!this.isVerifyTitle) {
            msg = "表头必填字段不能缺少";
        } else {
            msg = this.checked(outMap);
        }
        if (StrUtil.isBlank(msg)) {
            successDataList.add(outMap);
            success++;
        } else {
            // A copy, so the error map has the row values followed by the message as its last
            // entry.
            Map<String, String> errorMap = new LinkedHashMap<>(outMap);
            errorMap.put("错误信息", msg);
            errorDataList.add(errorMap);
            error++;
        }
        // Flushing at 1000 keeps memory bounded; the rest is flushed in doAfterAllAnalysed.
        if (successDataList.size() >= BATCH_COUNT) {
            this.saveData();
        }
        if (errorDataList.size() >= BATCH_COUNT) {
            saveErrorDateToRedis();
        }
        // Called after every row, but it writes to Redis only on the indices tested inside.
        this.updateSchedule();
    }

    /**
     * 更新导入任务调度信息
     */
    private void updateSchedule() {
        // 导入状态 0：进行中，1：已完成
        String value = StrUtil.format(redisKeyScheduleValue, 0, index - 1, success, error, model.getModelCode());
        // Only true during construction, before any row is read.
        if (index.equals(0)) {
            value = StrUtil.format(redisKeyScheduleValue, 0, 0, success, error, model.getModelCode());
            redisCache.setEx(redisKeySchedule, value, ExcelConstant.REDIS_EXCEL_TIME);
        }
        // 校验表头后的第一行数据，设置redis
        if (index.equals(2)) {
            // Index 2 is the first data row, so progress shows up as soon as data starts.
            redisCache.setEx(redisKeySchedule, value, ExcelConstant.REDIS_EXCEL_TIME);
        }
        // 每处理100条向 redis 中同步一次导入状态，避免频繁向 redis 中写
        if (index % 100 == 0) {
            // Example: at index 100 the entry reports 99 processed rows. Index 0 also passes this
            // test, so the constructor writes the same value twice.
            redisCache.setEx(redisKeySchedule, value, ExcelConstant.REDIS_EXCEL_TIME);
        }
    }


    /**
     * Appends the current error rows to the Redis list under errorKey, renews its expiry, then
     * clears the list so the next batch starts empty. It is also called at the end even when no
     * rows are pending.
     */
    private void saveErrorDateToRedis() {
        redisCache.rPush(errorKey, errorDataList);
        redisCache.expire(errorKey, ExcelConstant.REDIS_EXCEL_TIME);
        errorDataList.clear();
    }


    @Override
    @SneakyThrows
    public void doAfterAllAnalysed(AnalysisContext analysisContext) {
        log.info("所有数据解析完成！总数据{}条，正确数据{}条，错误数据{}条", index-1, success, error);
        String value = StrUtil.format(redisKeyScheduleValue, 1, index - 1, success, error, model.getModelCode());
        redisCache.setEx(redisKeySchedule, value, ExcelConstant.REDIS_EXCEL_TIME);
        saveErrorDateToRedis();
        saveData();
        configBuilder.closeConn();
        log.info("关闭数据库连接！");
    }

    /**
     * Clears the success list only after importData returns; on an SQLException the list is kept
     * and the rows are not retried here.
     */
    private void saveData() throws SQLException {
        log.info("{}条数据，开始存储数据库！", successDataList.size());
        int rows = 0;
        try {
            rows = excelService.importData(successDataList, model, bladeUser);
        } catch (SQLException e) {
            log.error("存储数据库异常：{}", e.getMessage());
            // Marks the import as finished with the counts so far, so the Redis status does not
            // stay at "running" after a storage failure.
            String value = StrUtil.format(redisKeyScheduleValue, 1, index - 1, success, error, model.getModelCode());
            redisCache.setEx(redisKeySchedule, value, ExcelConstant.REDIS_EXCEL_TIME);
            // Rethrows with only the message text; @SneakyThrows on the callers lets it leave
            // invoke and doAfterAllAnalysed.
            throw new SQLException(e.getMessage());
        }
        successDataList.clear();
        if (rows > 0) {
            log.info("存储数据库成功！");
        } else {
            // A zero row count is only logged; the batch is already cleared and counted as
            // success.
            log.error("存储数据库失败！");
        }
    }

    /**
     * 获取数据库连接
     * @param model
     * @return
     */
    private DBConfigBuilder getJdbcConn(final Model model) {
        // The connection comes from the datasource record the model points to; every query in this
        // class goes through it.
        Datasource datasource = datasourceService.getById(model.getDatasourceId());
        return DBUtils.getConfigBuilder(datasource);
    }

    /**
     * 查询校验的字段，如非空、字典校验等
     * @param model
     * @return
     */
    private Map<String, ModelField> getFieldsChecked(final Model model) {
        // Keyed by field comment, so if two fields share a comment the later one in sort order
        // replaces the earlier.
        Map<String, ModelField> map = new HashMap<>();
        Long modelId = model.getId();
        ModelField queryEntity = new ModelField();
        queryEntity.setModelId(modelId);
        List<ModelField> modelFields = modelFieldService.list(Wrappers.lambdaQuery(queryEntity).orderByAsc(ModelField::getSort));
        // With no fields, an empty map is returned and the constructor loops have nothing to load.
        if (Objects.isNull(modelFields) || modelFields.size() <= 0) {
            log.error("查询字段出错：modelFields集合为空");
            return map;
        }
        for (ModelField modelField : modelFields) {
            map.put(modelField.getFieldComment(), modelField);
        }
        return map;
    }

    /**
     * 数据库唯一值第一次读取
     * @param fieldsChecked
     * @throws SQLException
     */
    private void getUniquenessByDataBase(Map<String, ModelField> fieldsChecked) throws SQLException {
        for (Map.Entry<String, ModelField> entry : fieldsChecked.entrySet()) {
            String key = entry.getKey();
            ModelField modelField = entry.getValue();
            // Concatenating with "" turns 1 into "1" and a null into "null", so only a value of 1
            // marks a field unique.
            String isUnique = modelField.getIsUnique() + "";
            String jdbcName = modelField.getJdbcName();
            if ("1".equals(isUnique)) {
                String refContent = modelField.getRefContent();
                String refType = modelField.getRefType();
                // 如果引用类型为关联表
                if (StrUtil.equals(refType, "02")) {
                    // refContent for type 02 is table|join column|value column; with any other
                    // segment count no database set is stored, so only in-file duplicates are
                    // caught.
                    String[] split = refContent.split("\\|");
                    if (split.length == 3) {
                        // 查询出关联表所有引用的字段
                        final String sqlTemplate = "select b.{} from {} a left join {} b on a.{} = b.{} where a.is_deleted = 0";
                        // Example: refContent "dept|id|name", model table "user", jdbcName
                        // "dept_id" gives select b.name from user a left join dept b on a.dept_id
                        // = b.id where a.is_deleted = 0, i.e. the display values already used by
                        // existing rows.
                        String sql = StrUtil.format(sqlTemplate, (Object[]) new String[] { split[2], model.getModelTable(), split[0], jdbcName, split[1] });
                        List<Map<String, Object>> query = configBuilder.query(sql);
                        Set<Object> set = new HashSet<>();
                        for (Map<String, Object> map : query) {
                            // The column label is looked up upper-cased here, while the plain
                            // branch below uses jdbcName as given.
                            set.add(map.get(split[2].toUpperCase()));
                        }
                        uniquenessByDataBase.put(key, set);
                    }
                }
                // 否则直接查询模型表中该字段的已有值
                else {
                    // Loads every existing value of the column from rows not marked deleted, so an
                    // imported value can be compared with stored data.
                    final String sqlTemplate = "select {} from {} where is_deleted = 0";
                    String sql = StrUtil.format(sqlTemplate, (Object[]) new String[] { jdbcName, model.getModelTable() });
                    List<Map<String, Object>> query = configBuilder.query(sql);
                    Set<Object> set = new HashSet<>();
                    for (Map<String, Object> map : query) {
                        set.add(map.get(jdbcName));
                    }
                    uniquenessByDataBase.put(key, set);

                }
            }

        }
    }


    /**
     * 获取字段范围值
     * @param fieldsChecked
     * @throws SQLException
     */
    private void getValidateFiled(Map<String, ModelField> fieldsChecked) throws SQLException {
        // Fields with a blank refType are skipped; a blank refContent is logged and skipped, and
        // verifyByRef reports it per row.
        for (Map.Entry<String, ModelField> entry : fieldsChecked.entrySet()) {
            String key = entry.getKey();
            ModelField modelField = entry.getValue();
            String refType = modelField.getRefType();
            String refContent = modelField.getRefContent();
            if (StrUtil.hasBlank(refType)) {
                continue;
            }
            if (StrUtil.hasBlank(refContent)) {
                String errorMsg = "引用内容不能为空，请检查配置";
                log.error(errorMsg);
                continue;
            }
            String[] split = refContent.split("\\|");
            // 如果引用类型是字典表，则查询字典范围值
            // 如果引用类型是关联表，则查询关联表范围值
            if ("01".equals(refType)) {
                // A dictionary reference must be a single segment; otherwise nothing is loaded and
                // verifyByRef reports the setting.
                if (split.length == 1) {
                    final String sqlTemplate = "select dict_value from {}  where dict_key!='-1' and is_deleted = 0 and code='{}' and ( type='sys' or (type='biz' and tenant_id='{}' ))";
                    // Example: code "sex" selects the dict_value entries of that code that are
                    // system-wide or belong to the model's tenant, leaving out dict_key -1 and
                    // deleted rows.
                    String sql = StrUtil.format(sqlTemplate, "v_dict", split[0], model.getTenantId());
                    List<Map<String, Object>> query = configBuilder.query(sql);
                    Set<String> set = new HashSet<>();
                    for (Map<String, Object> map : query) {
                        // Values are turned into strings so they compare with spreadsheet text.
                        set.add(String.valueOf(map.get("dict_value".toUpperCase())));
                    }
                    validates.put(key, set);
                }
            }
            else if ("02".equals(refType)){
                if (split.length == 3) {
                    final String sqlTemplate = "select {} from {} where is_deleted = 0 and {} is not null";
                    // Example: "dept|id|name" gives select name from dept where is_deleted = 0 and
                    // id is not null.
                    String sql = StrUtil.format(sqlTemplate, split[2], split[0], split[1]);
                    List<Map<String, Object>> query = configBuilder.query(sql);
                    Set<Object> set = new HashSet<>();
                    for (Map<String, Object> map : query) {
                        set.add(map.get(split[2].toUpperCase()));
                    }
                    validates.put(key, set);
                }
            }
            else {
                String errorMsg = "未知的引用类型，请检查配置项";
                log.error(errorMsg);
            }
        }
    }

    /**
     * 验证模板内容
     * @param row
     * @return
     */
    private String checked(Map<String,String> row) {
        // Walks columns in header order and joins each column's messages; an empty result means
        // the row is valid.
        StringBuilder message = new StringBuilder();
        for (Map.Entry<String,String> entry : row.entrySet()) {
            final String key = entry.getKey();
            final String value = entry.getValue();
            ModelField modelField = checkedParams.get(key);
            // Required fields with a blank value get only the blank message; optional fields with
            // a blank value skip every check.
            String isRequired = modelField.getIsRequired() + "";
            String validateType = modelField.getValidateType();
            String refType = modelField.getRefType();
            String refContent = modelField.getRefContent();
            String isUnique = modelField.getIsUnique() + "";
            String maxLength = modelField.getMaxLength() + "";
            String fieldType = modelField.getFieldType();
            String errorMsg = "";
            // 如果必须字段
            if ("1".equals(isRequired)) {
                // 判断值是否为空
                if (StrUtil.hasBlank(value)) {
                    errorMsg = "必填字段[" + key + "]值不能为空;";
                    log.error(errorMsg);
                } else {
                    // 验证模板内容类型
                    errorMsg = this.verifyByType(validateType, value);
                    if (StrUtil.isNotBlank(errorMsg)) {
                        errorMsg = "[{}]" + errorMsg;
                        errorMsg = StrUtil.format(errorMsg, key);
                    }
                    // 验证模板内容引用
                    errorMsg += verifyByRef(refType, refContent, key, value);
                    // 如果验证唯一性
                    if ("1".equals(isUnique)) {
                        // Records the value in the in-file set even if other checks on the row
                        // fail, so a later copy of it is still flagged.
                        errorMsg += verifyByUniqueness(key, value);
                    }
                    // 验证字段长度
                    String maxlengthErrorMsg = verifyByMaxLength(maxLength, value, fieldType);
                    if (StrUtil.isNotBlank(maxlengthErrorMsg)) {
                        // The length message has no trailing semicolon, so it runs straight into
                        // the next column's message.
                        maxlengthErrorMsg = "[{}]" + maxlengthErrorMsg;
                        maxlengthErrorMsg = StrUtil.format(maxlengthErrorMsg, key);
                        errorMsg += maxlengthErrorMsg;
                    }
                }
            } else {
                // 如果非必须字段
                // 验证非空问题
                if (StrUtil.hasBlank(value)) {
                    continue;
                }
                // 验证模板内容类型
                errorMsg = this.verifyByType(validateType, value);
                if (StrUtil.isNotBlank(errorMsg)) {
                    errorMsg = "[{}]" + errorMsg;
                    errorMsg = StrUtil.format(errorMsg, key);
                }
                // 验证模板内容引用
                errorMsg += verifyByRef(refType, refContent, key, value);

                // 如果验证唯一性
                if ("1".equals(isUnique)) {
                    errorMsg += verifyByUniqueness(key, value);
                }
                // 验证字段长度
                String maxlengthErrorMsg = verifyByMaxLength(maxLength, value, fieldType);
                if (StrUtil.isNotBlank(maxlengthErrorMsg)) {
                    maxlengthErrorMsg = "[{}]" + maxlengthErrorMsg;
                    maxlengthErrorMsg = StrUtil.format(maxlengthErrorMsg, key);
                    errorMsg += maxlengthErrorMsg;
                }
            }
            message.append(errorMsg);
        }

        return message.toString();
    }

    /**
     * 引用类型验证
     * @param refType
     * @param refContent
     * @param key
     * @param value
     * @return
     */
    private String verifyByRef(String refType, String refContent, String key, String value) {
        // Returns "" when there is no reference type, and also when no preloaded set exists for
        // the field, so missing data is not reported per row.
        String msg = "";
        if (StrUtil.hasBlank(refType)) {
            return msg;
        }

        if (StrUtil.hasBlank(refContent)) {
            msg = "[{}]引用内容不能为空，请检查配置;";
            msg = StrUtil.format(msg, key);
            log.error(msg);
            return msg;
        }
        // type = 01   字典编码
        // type = 02   关联表名称|关联表关联字段|关联表取值字段
        String[] split = refContent.split("\\|");
        // 如果引用类型为字典表，需要验证内容
        if ("01".equals(refType)) {
            if (split.length == 1) {
                Object obj = validates.get(key);
                if (obj instanceof Set) {
                    Set set = (Set) obj;
                    // Exact membership test, so case and surrounding spaces must match the stored
                    // value.
                    if (!set.contains(value)) {
                        msg = "[{}]该字段值在字典中不存在;";
                        msg = StrUtil.format(msg, key);
                    }
                }
            } else {
                msg = "[{}]引用内容错误，字典项配置的内容不符合，请检查该字段的字典配置;";
                msg = StrUtil.format(msg, key);
                log.error(msg);
            }
        }
        // 反之，如果引用类型为关联表，需要验证内容
        else if ("02".equals(refType)) {
            if (split.length == 3) {
                Object obj = validates.get(key);
                if (obj instanceof Set) {
                    Set set = (Set) obj;
                    if (!set.contains(value)) {
                        msg = "[{}]该字段值在关联表中不存在;";
                        msg = StrUtil.format(msg, key);
                    }
                }
            } else {
                msg = "[{}]引用内容错误，引用配置的内容不符合，请检查该字段的引用内容配置;";
                msg = StrUtil.format(msg, key);
                log.error(msg);
            }
        } else {
            // Reached only for a non-blank type other than 01 and 02.
            msg = "[{}]不存在的引用类型，请检查配置;";
            msg = StrUtil.format(msg, key);
            log.error(msg);
        }
        return msg;
    }

    /**
     * 依据模型长度验证excel字段
     * @param maxLength
     * @param value
     * @param fieldType
     * @return
     */
    private String verifyByMaxLength(final String maxLength, final String value, final String fieldType) {
        // Example: max 10 and a 12-character value give the length message for type "01" and the
        // size message for type "02"; any other field type, or a max of 0 or less, is not checked.
        String msg = "";
        if (StrUtil.hasBlank(maxLength)) {
            return msg;
        }
        int max = Integer.parseInt(maxLength);
        if (max <= 0) {
            return msg;
        }
        // Counts Java chars, not bytes.
        int length = value.length();
        if (StrUtil.equals(fieldType, "02")) {
            if (max < length) {
                msg = "字段大小超出限制";
            }
        } else if (StrUtil.equals(fieldType, "01")) {
            if (max < length) {
                msg = "字段长度超出配置限制";
            }
        }
        return msg;
    }

    /**
     * 依据校验类型验证excel字段值
     * @param validateType
     * @param value
     * @return
     */
    private String verifyByType(String validateType, String value) {
        // A blank validate type means no format check; each known code maps to one validator, and
        // an unknown code gives a configuration message.
        String message = "";
        validateType = StrUtil.hasBlank(validateType) ? "" : validateType;
        // checked calls this only with non-blank values, so the blank branch does not change its
        // results.
        value = StrUtil.hasBlank(value) ? "" : value;
        switch (validateType) {
            case "01":
                if (!IdcardUtil.isValidCard(value)) {
                    message = "身份证号校验不通过;";
                }
                break;
            case "02":
                if (!Validator.isMobile(value)) {
                    message = "手机号校验不通过;";
                }
                break;
            case "03":
                if (!Validator.isEmail(value)) {
                    message = "邮箱校验不通过;";
                }
                break;
            case "05":
                if (!Validator.isNumber(value)) {
                    message = "数字校验不通过;";
                }
                break;
            case "04":
                if (!Validator.isZipCode(value)) {
                    message = "邮政编码校验不通过;";
                }
                break;
            case "":
                break;
            default:
                message = "不存在的校验格式，请检查配置;";
        }
        return message;
    }

    /**
     * 验证唯一性字段
     * @param key
     * @param value
     * @return
     */
    private String verifyByUniqueness(final String key, final String value) {
        // Checks the file first and then the database, so one value can get both messages.
        String message = "";
        Object objByDataBase = uniquenessByDataBase.get(key);
        // 导入文件时，存入set
        Object objByImport = uniquenessByImport.computeIfAbsent(key, k -> new HashSet());
        if (objByImport instanceof Set) {
            Set set = (Set) objByImport;
            if (set.contains(value)) {
                final String messageTemplate = "[{}]该值已在导表格中存在;";
                message = StrUtil.format(messageTemplate, key);
            }else {
                set.add(value);
            }
        }
        if (objByDataBase instanceof Set) {
            Set set = (Set) objByDataBase;
            // Uses the set loaded in the constructor, so values saved by earlier batches of this
            // import are caught only by the in-file set.
            if (set.contains(value)) {
                final String messageTemplate = "[{}]该值已在数据库中存在;";
                message += StrUtil.format(messageTemplate, key);
            }
        }
        return message;
    }

    /**
     * 验证表头
     * @return
     */
    private boolean verifyTableTitle() {
        // True when the cleaned header contains every required field name; extra columns and
        // column order do not matter.
        List<String> requiredFields = excelService.getRequiredFields(model);
        Set<String> set = new HashSet<>();
        header.forEach((k, v) -> set.add(v));
        return set.containsAll(requiredFields);
    }
}

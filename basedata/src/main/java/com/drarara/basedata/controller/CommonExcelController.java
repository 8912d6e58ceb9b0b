/*
 * Exposes HTTP endpoints under /commonExcel that move the data of configured models between Excel
 * workbooks, JSON and the database through CommonExcelService, each request keyed by a modelCode.
 * Imports are parsed on a background thread by NoModelTemplateListener. The controller returns two
 * Redis key names, which the client later sends to getSchedule to poll progress and to
 * exportErrorData to download the rejected rows. Exports set download headers, save an operation
 * log entry, then stream header and row lists through EasyExcel with CustomCellWriteHandler
 * registered. The other endpoints return query results, paged results, header or search-form
 * metadata, or a tree, wrapped in R.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelReader;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.read.metadata.ReadSheet;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.drarara.basedata.entity.LogOperation;
import com.drarara.basedata.entity.Model;
import com.drarara.basedata.excel.handler.CustomCellWriteHandler;
import com.drarara.basedata.excel.listener.NoModelTemplateListener;
import com.drarara.basedata.excel.utils.MultipartFileTransformFileUtils;
import com.drarara.basedata.excel.utils.ValidAndConvertUtils;
import com.drarara.basedata.service.CommonExcelService;
import com.drarara.basedata.service.IDatasourceService;
import com.drarara.basedata.service.ILogOperationService;
import com.drarara.basedata.service.IModelFieldService;
import com.drarara.basedata.service.IModelService;
import com.drarara.basedata.util.TransformUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.system.vo.DeptTreeVO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

/**
 * 导入导出相关的Controller
 */
@Controller
@RequestMapping("/commonExcel")
public class CommonExcelController {
    private static final Logger log= LoggerFactory.getLogger(CommonExcelController.class);

    @Autowired
    private IModelFieldService modelFieldService;

    @Autowired
    private IModelService modelService;

    @Autowired
    private CommonExcelService excelService;
    @Autowired
    private IDatasourceService datasourceService;
    /**
     * Each import's listener is given this cache, and getSchedule and exportErrorData read
     * progress and error rows from it under the keys that importExcel generates.
     */
    @Autowired
    private BladeRedis redisCache;
    @Autowired
    private ILogOperationService logOperationService;

    /**
     * 导入
     */
    @ResponseBody
    @RequestMapping(value = "/import")
    public R importExcel(@RequestParam("file") MultipartFile file,@RequestParam String modelCode) {
        //校验导入的文件是否合法
        boolean verifyMultipartFile = MultipartFileTransformFileUtils.verifyMultipartFile(file);
        // A failed check returns before any key is built or the stream is opened, so no background
        // task starts.
        if (!verifyMultipartFile) {
            log.error("导入失败:导入文件不合法");
            return R.fail("导入失败，导入文件不合法");
        }
        InputStream inputStream;
        // The user is resolved here and handed to the listener, not looked up inside the
        // background task.
        BladeUser bladeUser = SecureUtil.getUser();
        Model model = modelService.getByModelCode(modelCode);
        inputStream = null;
        try {
            // The async task below takes over this stream and closes it in its finally block. On
            // this failure path nothing has been opened.
            inputStream = file.getInputStream();
        } catch (IOException e) {
            log.error("获取文件流失败：异常={}", e.toString());
            return R.fail("导入失败，获取文件流失败");
        }
        //目的，用户对象的唯一性，需要包含租户id和用户id
        String simpleUUID = IdUtil.simpleUUID();
        // Tenant id plus user id keeps keys of different tenants apart, and the random UUID
        // separates concurrent imports by one user. Example: tenant t1 and user 42 give
        // errorKey:t1:42: followed by 32 hex characters.
        String userKey = bladeUser.getTenantId() + ":" + bladeUser.getUserId();
        //过程中系统错误的鉴权码
        String errorKey = "errorKey:"+ userKey+":"+ simpleUUID;
        //用来展示导入过程
        String scheduleKey="scheduleKey:"+ userKey+":"+ simpleUUID;
        // The same map goes to the listener and back to the caller, so the keys the client later
        // sends are the ones the listener was given.
        Map<String, String> map=new HashMap<>(2);
        map.put("errorKey",errorKey);
        map.put("scheduleKey",scheduleKey);
        // Lambdas may capture only effectively final locals, and inputStream is assigned twice, so
        // a final copy is needed.
        final InputStream finalInputStream = inputStream;
        final NoModelTemplateListener noModelTemplateListener = new NoModelTemplateListener(map,
                model, bladeUser, datasourceService, excelService, modelFieldService, redisCache);
        //异步执行导入动作
        CompletableFuture.runAsync(() -> {
            log.info("异步执行");
            ExcelReader excelReader = null;
            try {
                excelReader = EasyExcel.read(finalInputStream, noModelTemplateListener).build();
                // headRowNumber(0) tells EasyExcel that no row is a header, so the first row also
                // reaches the listener as data. Only the first sheet is read.
                ReadSheet readSheet = EasyExcel.readSheet(0).headRowNumber(0).build();
                excelReader.read(readSheet);
            } catch (Exception e) {
                log.error("异步导入失败：异常={}", e.toString());
            } finally {
                // excelReader stays null if build() threw, so finish() is called only on a reader
                // that was built.
                if (excelReader != null) {
                    excelReader.finish();
                }
                try {
                    finalInputStream.close();
                } catch (IOException e) {
                    log.error("关闭文件流失败：异常={}", e.toString());
                }
            }
        });
        return R.data(map);
    }


    /**
     * 根据 sql 导出 excel
     * @param map
     * @param response
     */
    @RequestMapping("/export")
    public void exportExcel(@RequestBody Map map,HttpServletRequest request,HttpServletResponse response) throws IOException, SQLException {
        String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
        response.setCharacterEncoding("UTF-8");
        response.setHeader("content-Type", "application/vnd.ms-excel");
        String modelCode=(String)map.get("modelCode");
        // hasBlank is true for a null or whitespace-only code. Returning here leaves a response
        // with headers but no body.
        if (StrUtil.hasBlank(modelCode)) {
            log.error("参数为空：modelCode={}",modelCode);
            return;
        }
        Model model  = modelService.getByModelCode(modelCode);
        if (model == null) {
            log.error("此modelCode={}表中不存在",modelCode);
            return;
        }
        String name  = model.getModelName();
        name= ValidAndConvertUtils.convertByCommon(name);
        /**
         * 日志记录
         */
        LogOperation logOperation=new LogOperation();
        // Example: model name 学生, code stu and 12 rows give the log text 学生(stu)_导出12条数据.
        String operationContent=name+"("+modelCode+")_导出";
        logOperation.setOperationType("3");
        // URL-encoding keeps non-ASCII characters of the name valid in the Content-Disposition
        // header. The timestamp is appended before encoding.
        name = URLEncoder.encode(name+date, "UTF-8")+".xlsx";
        // Headers must be set before the output stream is written, because the first write commits
        // the response.
        response.setHeader("Content-Disposition", "attachment;filename=" + name);
        //查询表头
        List<List<String>> headList = excelService.queryExportHeaderByTable(model.getId());
        Object queryCondition = map.get("queryCondition");
        // A missing queryCondition becomes a plain Object, so parseObj is never handed null.
        queryCondition=queryCondition==null?new Object(): queryCondition;
        JSONObject jsonObject = JSONUtil.parseObj(queryCondition);
        // Condition values are turned into strings before they reach the service query.
        Map<String, String> stringStringMap = TransformUtils.jsonToMapValueIsString(jsonObject);
        List<List<Object>> list = excelService.exportDataForExcel(modelCode,stringStringMap);
        // The same row count is used in the sheet name below, for example 共【12】条数据.
        if (list != null && !list.isEmpty()) {
            operationContent=operationContent+list.size()+"条数据";
        } else {
            operationContent=operationContent+"0条数据";
        }
        logOperation.setOperationContent(operationContent);
        // The log entry is saved before the workbook is streamed, so it is recorded even if
        // writing the file fails.
        logOperationService.saveLogOperation(request,logOperation);
        EasyExcel.write(response.getOutputStream())
                .registerWriteHandler(new CustomCellWriteHandler())
                .head(headList)
                .sheet("共【"+list.size()+"】条数据")
                .doWrite(list);
    }

    /**
     * 根据 sql 导出脱敏excel
     * @param map
     * @param response
     */
    @RequestMapping("/exportForDesensitization")
    public void exportExcelForDesensitization(@RequestBody Map map,HttpServletRequest request,HttpServletResponse response) throws IOException, SQLException {
        String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
        response.setCharacterEncoding("UTF-8");
        response.setHeader("content-Type", "application/vnd.ms-excel");
        String modelCode=(String)map.get("modelCode");
        if (StrUtil.hasBlank(modelCode)) {
            log.error("参数为空：modelCode={}",modelCode);
            return;
        }
        Model model  = modelService.getByModelCode(modelCode);
        if (model == null) {
            log.error("此modelCode={}表中不存在",modelCode);
            return;
        }
        String name  = model.getModelName();
        name=ValidAndConvertUtils.convertByCommon(name);
        /**
         * 日志记录
         */
        LogOperation logOperation=new LogOperation();
        String operationContent=name+"("+modelCode+")_导出";
        logOperation.setOperationType("3");
        name = URLEncoder.encode(name+date, "UTF-8")+".xlsx";
        response.setHeader("Content-Disposition", "attachment;filename=" + name);
        //查询表头
        List<List<String>> headList = excelService.queryExportHeaderByTable(model.getId());
        Object queryCondition = map.get("queryCondition");
        queryCondition=queryCondition==null?new Object(): queryCondition;
        JSONObject jsonObject = JSONUtil.parseObj(queryCondition);
        Map<String, String> stringStringMap = TransformUtils.jsonToMapValueIsString(jsonObject);
        // This data call is the only difference from exportExcel. Headers, file name, log text and
        // sheet layout are built the same way.
        List<List<Object>> list = excelService.exportDataForEncrypt(modelCode,stringStringMap);
        if (list != null && !list.isEmpty()) {
            operationContent=operationContent+list.size()+"条数据";
        } else {
            operationContent=operationContent+"0条数据";
        }
        logOperation.setOperationContent(operationContent);
        logOperationService.saveLogOperation(request,logOperation);
        EasyExcel.write(response.getOutputStream())
                .registerWriteHandler(new CustomCellWriteHandler())
                .head(headList)
                .sheet("共【"+list.size()+"】条数据")
                .doWrite(list);
    }

    @RequestMapping(value = "/exportJson")
    @ResponseBody
    public R exportJson(@RequestBody Map map) {
        String modelCode=(String)map.get("modelCode");
        Object queryCondition = map.get("queryCondition");
        if (StrUtil.hasBlank(modelCode)) {
            log.error("参数为空：modelCode={}",modelCode);
            return R.fail("参数为空：modelCode="+modelCode);
        }
        // A missing condition becomes a plain Object so parseObj is never handed null.
        queryCondition = queryCondition == null ? new Object() : queryCondition;
        Map<String, String> stringStringMap;
        JSONObject jsonObject = JSONUtil.parseObj(queryCondition);
        stringStringMap = TransformUtils.jsonToMapValueIsString(jsonObject);
        // A userId sent by the caller is kept. Otherwise the logged-in user's id is added unless
        // it is null or -1. Example: caller omits it and user 42 is logged in, giving userId "42".
        if(!stringStringMap.containsKey("userId")){
            Long userId = AuthUtil.getUserId();
            if(userId!=null && userId!=-1L){
                stringStringMap.put("userId",userId.toString());
            }
        }
        try {
            // SQLException becomes a failed R carrying its message instead of propagating.
            List<Map<String, Object>> maps = excelService.exportDataForMapSqlRunner(modelCode,stringStringMap);
            return R.data(maps);
        } catch (SQLException e) {
            e.printStackTrace();
            return R.fail(e.getMessage());
        }
    }

    /**
     * Map必须包含参数modelCode
     */
    @RequestMapping(value = "/getPageJson")
    @ResponseBody
    public R getPageJson(@RequestBody Map map) {
        String modelCode=(String)map.get("modelCode");
        // Concatenating with an empty string turns a missing value into the text "null", which is
        // why the checks below compare against that text.
        String currentParam = map.get("current")+"";
        String sizeParam = map.get("size")+"";
        Object queryCondition = map.get("queryCondition");
        if (StrUtil.hasBlank(modelCode)){
            log.error("参数为空：modelCode={}",modelCode);
            return R.fail("参数为空：modelCode="+modelCode);
        }
        int current=1;
        int size=10;
        // Database type resolution: an explicit dbType wins, else modelCode is searched
        // case-insensitively for mysql, then sqlserver, with oracle as fallback. Example:
        // Report_MySQL with no dbType gives mysql.
        String type="oracle";
        String dbType = map.get("dbType")+"";
        if (StrUtil.isNotBlank(dbType)&&!"null".equals(dbType)){
            type=dbType;
        }else if(modelCode.toLowerCase().contains("mysql")){
            type="mysql";
        }else if (modelCode.toLowerCase().contains("sqlserver")){
            type="sqlserver";
        }
        // Blank or missing values keep the defaults current=1 and size=10.
        if (!StrUtil.isBlank(currentParam)&&!StrUtil.equals("null",currentParam)){
            current=Integer.parseInt(currentParam);
        }
        if (!StrUtil.isBlank(sizeParam)&&!StrUtil.equals("null",sizeParam)){
            size=Integer.parseInt(sizeParam);
        }
        queryCondition = queryCondition == null ? new Object() : queryCondition;
        Map<String, String> stringStringMap;
        JSONObject jsonObject = JSONUtil.parseObj(queryCondition);
        stringStringMap = TransformUtils.jsonToMapValueIsString(jsonObject);
        //从传递的实体类中获取分页参数
        if (stringStringMap.containsKey("size")){
            String conditionSize = stringStringMap.get("size");
            if (StrUtil.isNotBlank(conditionSize)&&!StrUtil.equals("null",conditionSize)){
                size=Integer.parseInt(conditionSize);

            }
        }
        if (stringStringMap.containsKey("current")){
            String conditionCurrent = stringStringMap.get("current");
            if (StrUtil.isNotBlank(conditionCurrent)&&!StrUtil.equals("null",conditionCurrent)){
                current=Integer.parseInt(conditionCurrent);
            }
        }
        try {
            Map<String, Object> pageJson = excelService.getPageJson(modelCode, stringStringMap, current, size, type);
            return R.data(pageJson);
        } catch (SQLException e) {
            // Query errors come back as a failed R with the exception message.
            return R.fail(e.getMessage());
        }
    }

    /**
     * 查询展示表头
     */
    @GetMapping("/getModelShowHeader")
    @ResponseBody
    public R<List<Map<String, String>>> getShowHeadList(@RequestParam("modelCode") String modelCode){
        if (StrUtil.hasBlank(modelCode)){
            return R.fail("参数为空：modelCode="+modelCode);
        }
        // The service call runs only after the blank check.
        return R.data(excelService.getShowHeadList(modelCode));
    }

    /**
     * 获取搜索表单数据
     */
    @GetMapping("/getSearchQueryList")
    @ResponseBody
    public R<Map<String,Object>> getSearchQueryList(@RequestParam("groupCode") String groupCode){
        if (StrUtil.hasBlank(groupCode)){
            return R.fail("参数为空：groupCode="+groupCode);
        }
        // The service call runs only after the blank check.
        return R.data(excelService.getSearchQueryList(groupCode));
    }

    /**
     * 查询点名模块所需树
     */
    @RequestMapping(value = "/treeByRollStudents")
    @ResponseBody
    public R<List<DeptTreeVO>> treeByRollStudents() throws Exception{
        // The tree comes from the fixed model roll_tree, queried with an empty condition map
        // rather than null.
        Map<String, String> queryMap = new HashMap<>();
        List<Map<String, Object>> tree_map = excelService.exportDataForMap("roll_tree", queryMap);
        List<DeptTreeVO> tree = excelService.treeByRollStudents(tree_map);
        return R.data(tree);
    }

    /**
     * 模板导出
     */
    @RequestMapping(value = "/template")
    public void exportTemplateExcel(@RequestParam String modelCode,HttpServletResponse response) throws IOException, SQLException {
        // Returns before any header is set, so a blank code yields an empty response.
        if (StrUtil.hasBlank(modelCode)) {
            log.error("参数为空：modelCode={}",modelCode);
            return;
        }
        ExcelWriter excelWriter;
        String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
        response.setCharacterEncoding("UTF-8");
        response.setHeader("content-Type", "application/vnd.ms-excel");
        Model model  = modelService.getByModelCode(modelCode);
        if (model == null) {
            log.error("此modelCode={}表中不存在",modelCode);
            return;
        }
        // Example: model 学生 gives sheet name 学生导入模板, and the same text plus timestamp, encoded, as
        // file name.
        String name  = model.getModelName()+"导入模板";
        name=ValidAndConvertUtils.convertByCommon(name);
        String fileName = URLEncoder.encode(name+date, "UTF-8")+".xlsx";
        response.setHeader("Content-Disposition", "attachment;filename=" + fileName);
        // Template headers come from querySqlNameByTable, not the export header query used by
        // exportExcel.
        List<List<String>> headList = excelService.querySqlNameByTable(model.getId());
        List<List<Object>> helpList  = excelService.exportTemplateForExcel(modelCode);
        // One writer builds both sheets into a single workbook. finish() in the finally block
        // flushes and closes it even if a sheet write throws.
        excelWriter=EasyExcel.write(response.getOutputStream()).registerWriteHandler(new CustomCellWriteHandler()).build();
        try {
            //模板表头
            WriteSheet templateSheet = EasyExcel.writerSheet(0, name).head(headList).build();
            // An empty data list yields a sheet holding only the header row.
            excelWriter.write(new ArrayList<>(), templateSheet);
            //模板帮助文档内容
            if (helpList != null && helpList.size() > 0) {
                //模板填写说明
                WriteSheet sheetHelpPage = EasyExcel.writerSheet(1, name+"说明").head(headList).build();
                excelWriter.write(helpList, sheetHelpPage);
            }
        } finally {
            excelWriter.finish();
        }
    }

    /**
     * 导出错误数据
     * @param response
     * @throws IOException
     */
    @RequestMapping(value = "/exportErrorData")
    public void exportErrorExcel(HttpServletResponse response,HttpServletRequest request) throws IOException, SQLException {
        ExcelWriter excelWriter;
        // Both keys are the values importExcel returned to the client.
        String scheduleKey = request.getParameter("scheduleKey");
        String errorKey = request.getParameter("errorKey");
        if (StrUtil.hasBlank(scheduleKey) || StrUtil.hasBlank(errorKey)) {
            log.error("获取的scheduleKey={}，errorKey={}",scheduleKey, errorKey);
            return;
        }
        if (!redisCache.exists(scheduleKey)) {
            log.error("reidis缓存中无此键scheduleKey={}",scheduleKey);
            return;
        }
        //获取结果数据scheduleKey
        String scheduleValue = (String)redisCache.get(scheduleKey);
        if (StrUtil.hasBlank(scheduleValue)) {
            return;
        }
        // The progress value must hold exactly five comma-separated label:value fields, the fifth
        // giving the model code after its colon. Example: a:1,b:2,c:3,d:4,m:stu gives modelCode
        // stu.
        String[] split = scheduleValue.split(",");
        if (split.length != 5) {
            log.error("解析的scheduleKey，长度不对");
            return;
        }
        //获取modelCode
        String modelCode = split[4].split(":")[1];
        Model model  = modelService.getByModelCode(modelCode);
        if (!redisCache.exists(errorKey)) {
            log.error("reidis缓存中无此键errorKey={}",errorKey);
            return;
        }
        //获取错误数据集合
        List<Object[]> list = redisCache.lRange(errorKey, 0, -1);
        if (list == null || list.size() <= 0) {
            log.error("reidis缓存中根据此键errorKey={}得到的值为空",errorKey);
            return;
        }
        List<List<String>> excelDatas= new ArrayList<>();
        //因为错误数据的key可能不一样，因此要取全部列数据就需要把所有的key存起来
        Set<String> set=new LinkedHashSet<>();
        List<Map> rows=new ArrayList<>();
        // Each list element is an array whose items are lists of row maps. All are flattened into
        // rows in order.
        for (Object[] object : list) {
            for (Object obj : object) {
                List objList=(List)obj;
                for (Object o : objList) {
                    Map map=(Map)o;
                    // LinkedHashSet keeps columns in the order their keys are first seen across
                    // rows.
                    map.forEach((k,v)->{
                        if (!set.contains(k)){
                            set.add(String.valueOf(k));
                        }
                    });
                    rows.add(map);
                }
            }
        }
        // Each row is laid out against the full column set, with null where the row lacks a key.
        // Example: rows {a:1,b:2} and {b:3,c:4} give columns a,b,c and rows [1,2,null] and
        // [null,3,4].
        for (Map map : rows) {
            List<String> rowValues=new ArrayList<>(set.size());
            for (String k : set) {
                Object v=map.get(k);
                if (v==null){
                    rowValues.add(null);
                }else {
                    rowValues.add(String.valueOf(v));
                }
            }
            excelDatas.add(rowValues);
        }
        //包含表头顺序的表字段集合
        Map<String, String> headsMap = excelService.getHeadsList(model.getId());
        List<List<String>> heards=new ArrayList<>();
        set.forEach(k->{
            List<String> heard=new ArrayList<>();
            heard.add(headsMap.getOrDefault(k,k));
            heards.add(heard);
        });
        // Response headers are set only after every Redis check has passed, so the early returns
        // above leave the response untouched.
        String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
        response.setCharacterEncoding("UTF-8");
        response.setHeader("content-Type", "application/vnd.ms-excel");
        String name  = model.getModelName()+"错误数据";
        name=ValidAndConvertUtils.convertByCommon(name);
        String fileName = URLEncoder.encode(name+date, "UTF-8")+".xlsx";
        response.setHeader("Content-Disposition", "attachment;filename=" + fileName);
        List<List<String>> headList = excelService.querySqlNameByTable(model.getId());
        List<List<Object>> helpList  = excelService.exportTemplateForExcel(modelCode);
        excelWriter=EasyExcel.write(response.getOutputStream()).registerWriteHandler(new CustomCellWriteHandler()).build();
        try {
            //模板表头
            WriteSheet templateSheet = EasyExcel.writerSheet(0, name).head(heards).build();
            excelWriter.write(excelDatas, templateSheet);
            //模板帮助文档内容
            if (helpList != null && helpList.size() > 0) {
                //模板填写说明
                WriteSheet sheetHelpPage = EasyExcel.writerSheet(1, name+"说明").head(headList).build();
                excelWriter.write(helpList, sheetHelpPage);
            }
        } finally {
            excelWriter.finish();
        }
    }

    /**
     * 获取导入进度
     * @param scheduleKey
     */
    @PostMapping("/getSchedule")
    @ResponseBody
    public R getSchedule(@RequestParam String scheduleKey){
        log.info("scheduleKey={}",scheduleKey);
        // A missing key and a blank value both give the same not-found reply.
        if (!redisCache.exists(scheduleKey) || StrUtil.isBlank((CharSequence) redisCache.get(scheduleKey))){
            return R.data(false,"您所查询的信息不存在");
        }
        String scheduleValue = (String) redisCache.get(scheduleKey);
        if (StrUtil.isBlank(scheduleValue)) {
            return R.data(false,"您所查询的信息不存在");
        }
        // Fields are read by position: the value of field 0 is the status and the value of field 3
        // the error count. Example: s:1,a:x,b:y,e:3,m:stu gives status 1, errorNum 3 and msg
        // 本次导入,a:x,b:y,e:3,m:stu.
        String[] split = scheduleValue.split(",");
        String status=split[0].split(":")[1];
        String[] errorMsg = split[3].split(":");
        // The first field is replaced by fixed text before the fields are joined back into msg.
        split[0]="本次导入";
        String msg = StrUtil.join(",", split);
        Map<String, Object> map=new HashMap<>(3);
        map.put("status",status);
        map.put("msg",msg);
        map.put("errorNum",errorMsg[1]);
        // timeOut is fixed text returned with every reply, whatever the status.
        map.put("timeOut","导入失败--请下载错误信息(30)分钟内有效");
        return R.data(map);
    }

    /**
     * 根据 sql 查询数据
     * @param modelCode
     * @param map
     */
    @RequestMapping("/getModelJson")
    @ResponseBody
    public R getModelJson(@RequestParam String modelCode, @RequestBody Map<String,String> map) throws SQLException {
        if (StrUtil.hasBlank(modelCode)) {
            log.error("参数为空：modelCode={}",modelCode);
            return R.fail("参数为空：modelCode="+modelCode);
        }
        // The request body map is passed as-is as the query conditions. No userId is added, unlike
        // exportJson.
        List<Map<String, Object>> maps = excelService.exportDataForMap(modelCode,map);
        return R.data(maps);
    }

    /**
     * 根据 sql 查询指定code的数据
     * @param modelCode
     */
    @ApiLog(value = "获取指定code数据模型")
    @GetMapping("/getModelJsonByCode")
    @ResponseBody
    public R getModelJsonByCode(@RequestParam String modelCode) throws SQLException {
        if (StrUtil.hasBlank(modelCode)) {
            log.error("参数为空：modelCode={}",modelCode);
            return R.fail("参数为空：modelCode="+modelCode);
        }
        // An empty condition map runs the model's query with no conditions.
        Map<String,String> map=new HashMap<>();
        List<Map<String, Object>> maps = excelService.exportDataForMap(modelCode,map);
        return R.data(maps);
    }
}

/*
 * Streams Excel workbooks into an HTTP response as downloads using EasyExcel: blank import
 * templates, error rows that an import left in Redis, or a list of data supplied by the caller.
 * Each method first sets UTF-8 encoding, an Excel content type and an attachment filename built
 * from the given name and a timestamp. It then builds a writer whose columns come from the runtime
 * class of the template argument, with CustomCellWriteHandler registered. The template and error
 * exports add a second help sheet when helpList has entries. The Redis client they read from is
 * one static instance, fetched from the Spring context when the class is first initialised.
 */
package com.drarara.basedata.excel.utils;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.drarara.basedata.excel.handler.CustomCellWriteHandler;
import com.drarara.basedata.excel.template.ExcelTemplate;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.tool.utils.SpringUtil;

/**
 * Excel导出的Util
 */
public class ExcelExportUtils {
    private static final Logger log = LoggerFactory.getLogger(ExcelExportUtils.class);
    /**
     * Shared by every call; exportError and both exportErrorNew variants read import results
     * through it.
     */
    private static BladeRedis redisUtil = SpringUtil.getBean(BladeRedis.class);
    // 通用版本
    public static <T extends ExcelTemplate> void exportTemplate(String fileName, T template, List<T> helpList,
                                            HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Second-level resolution, so two downloads of the same name in the same second get
        // identical filenames.
        String date = DateUtil.format(DateUtil.date(),"yyyy-MM-dd-HH-mm-ss");
        response.setCharacterEncoding("UTF-8");
        response.setHeader("content-Type", "application/vnd.ms-excel");
        // 下载文件的默认名称
        String filename = URLEncoder.encode(fileName + "模板" + date, "UTF-8")+".xlsx";
        // The name is URL-encoded before ".xlsx" is appended, so non-ASCII characters become
        // percent escapes, a space becomes '+', and the extension dot stays literal.
        response.setHeader("Content-Disposition", "attachment;filename=" + filename);
        // Left empty on purpose: sheet 0 of a template gets only the header row built from the
        // template class.
        List<T> list = new ArrayList<>();
        // The template instance only supplies its class, which fixes the header and column layout
        // for every sheet this writer produces, the help sheet included.
        ExcelWriter excelWriter = EasyExcel.write(response.getOutputStream(), template.getClass())
                .registerWriteHandler(new CustomCellWriteHandler()).build();
        // The finally block makes finish run even when a write throws, so the workbook is still
        // closed on the response stream.
        try {
        WriteSheet templateSheet = EasyExcel.writerSheet(0,fileName).build();
        // 写入数据的Sheet
        excelWriter.write(list,templateSheet);
        // A null or empty help list yields a single-sheet workbook.
        if (helpList !=null && helpList.size() > 0){
            // 帮助说明的Sheet
            WriteSheet sheetHelpPage = EasyExcel.writerSheet(1,fileName + "说明").build();
            excelWriter.write(helpList,sheetHelpPage);
        }

        } finally {
            excelWriter.finish();
        }
    }
    // 通用版本(可排除对指定字段)
    public static <T extends ExcelTemplate> void exportTemplateExcludeColumn(String fileName, T template, List<T> helpList,
                                            Set<String> excludeColumnFiledNames,
                                            HttpServletRequest request, HttpServletResponse response) throws IOException {
        String date = DateUtil.format(DateUtil.date(),"yyyy-MM-dd-HH-mm-ss");
        response.setCharacterEncoding("UTF-8");
        response.setHeader("content-Type", "application/vnd.ms-excel");
        // 下载文件的默认名称
        String filename = URLEncoder.encode(fileName + "模板" + date, "UTF-8")+".xlsx";
        response.setHeader("Content-Disposition", "attachment;filename=" + filename);
        List<T> list = new ArrayList<>();
        // Fields named in excludeColumnFiledNames are dropped from every sheet this writer
        // produces, not only from the data sheet.
        ExcelWriter excelWriter = EasyExcel.write(response.getOutputStream(), template.getClass())
                .excludeColumnFiledNames(excludeColumnFiledNames)
                .registerWriteHandler(new CustomCellWriteHandler()).build();
        WriteSheet templateSheet = EasyExcel.writerSheet(0,fileName).build();
        // 写入数据的Sheet
        excelWriter.write(list,templateSheet);
        if (helpList !=null && helpList.size() > 0){
            // 帮助说明的Sheet
            WriteSheet sheetHelpPage = EasyExcel.writerSheet(1,fileName + "说明").build();
            excelWriter.write(helpList,sheetHelpPage);
        }

        // finish writes out the buffered workbook; until it runs the response holds no usable
        // file.
        excelWriter.finish();
    }

    /**
     * 通用版本
     * 由Redis中获取所有错误数据然后返回Excel
     */
    public static <T extends ExcelTemplate> void exportError(String fileName, T template, List<T> helpList,
                                         HttpServletRequest request, HttpServletResponse response) throws IOException {
        String date = DateUtil.format(DateUtil.date(),"yyyy-MM-dd-HH-mm-ss");
        response.setCharacterEncoding("UTF-8");
        response.setHeader("content-Type", "application/vnd.ms-excel");
        // 下载文件的默认名称
        String filename = URLEncoder.encode(fileName + "_error" + "_" + date, "UTF-8")+".xlsx";
        response.setHeader("Content-Disposition", "attachment;filename=" + filename);
        List<T> list = new ArrayList<>();

        // 从Redis中取出导入的错误数据
        String redisKey = request.getParameter("redisKey");
        // A range of 0 to -1 returns the whole Redis list, whose key comes from the "redisKey"
        // request parameter.
        List<Object> redisList = redisUtil.lRange(redisKey,0L,-1L);
        for (Object obj : redisList){
            // Under erasure the cast to T checks nothing, so the elements' real types are not
            // verified here.
            @SuppressWarnings("unchecked")
            T t = (T)obj;
            list.add(t);
        }

        ExcelWriter excelWriter = EasyExcel.write(response.getOutputStream(), template.getClass())
                .registerWriteHandler(new CustomCellWriteHandler()).build();

        // 有错误数据的Sheet
        String errorKey = request.getParameter("errorKey");
        // 默认错误数为0
        String errorCount = "0";
        // hasBlank is true for a null or blank key, so a missing "errorKey" parameter keeps the
        // count at "0".
        if (!StrUtil.hasBlank(errorKey)){
            if (redisUtil.exists(errorKey)){
                // The stored value must be a String for this cast; a stored "12" gives the sheet
                // name 错误数据共【12】条.
                errorCount = (String)redisUtil.get(errorKey);
            }
        }
        // The count in the sheet name is whatever was stored under errorKey, not the number of
        // rows read from redisKey.
        WriteSheet dataSheet = EasyExcel.writerSheet(0,"错误数据共【" + errorCount + "】条").build();
        excelWriter.write(list,dataSheet);

        if (helpList !=null && helpList.size() > 0){
            // 帮助说明的Sheet
            WriteSheet sheetHelpPage = EasyExcel.writerSheet(1,fileName + "说明").build();
            excelWriter.write(helpList,sheetHelpPage);
        }

        excelWriter.finish();
    }

    /**
     * 由errorKey取出每个值为List的错误数据然后返回Excel
     */
    public static <T extends ExcelTemplate> void exportErrorNew(String fileName, T template, List<T> helpList,
                                                             HttpServletRequest request, HttpServletResponse response) throws IOException {
        String date = DateUtil.format(DateUtil.date(),"yyyy-MM-dd-HH-mm-ss");
        response.setCharacterEncoding("UTF-8");
        response.setHeader("content-Type", "application/vnd.ms-excel");
        // 下载文件的默认名称
        String filename = URLEncoder.encode(fileName + "_error" + "_" + date, "UTF-8")+".xlsx";
        response.setHeader("Content-Disposition", "attachment;filename=" + filename);
        List<T> list = new ArrayList<>();


        String errorKey = request.getParameter("errorKey");
        // When the key is absent the method only logs and returns, so the response carries headers
        // but no workbook.
        if (!redisUtil.exists(errorKey)){
            log.error("reidis缓存中无此键errorKey={}",errorKey);
            return;
        }
        // Each element of the Redis list is itself a list of rows, one batch per element.
        List<List<T>> redisList = redisUtil.lRange(errorKey,0L,-1L);
        if(redisList == null || redisList.size() <= 0){
            log.error("reidis缓存中根据此键errorKey={}得到的值为空",errorKey);
            return;
        }

        // Batches are flattened in stored order; elements [a, b] and [c] give three rows a, b, c.
        for (List<T> object : redisList){
            for (T t : object){
                list.add(t);
            }
        }
        // Unlike exportError, the count in the sheet name is the number of flattened rows actually
        // written.
        long errorCount = list.size();

        ExcelWriter excelWriter = EasyExcel.write(response.getOutputStream(), template.getClass())
                .registerWriteHandler(new CustomCellWriteHandler()).build();

        // 有错误数据的Sheet

        WriteSheet dataSheet = EasyExcel.writerSheet(0,"错误数据共【" + errorCount + "】条").build();
        excelWriter.write(list,dataSheet);

        if (helpList !=null && helpList.size() > 0){
            // 帮助说明的Sheet
            WriteSheet sheetHelpPage = EasyExcel.writerSheet(1,fileName + "说明").build();
            excelWriter.write(helpList,sheetHelpPage);
        }

        excelWriter.finish();
    }


    // 通用版本(可排除对指定字段)
    /**
     * 由errorKey取出每个值为数组的错误数据然后返回Excel
     */
    public static <T extends ExcelTemplate> void exportErrorNewExcludeColumn(String fileName, T template, List<T> helpList,
                                                                          Set<String> excludeColumnFiledNames,
                                                                          HttpServletRequest request, HttpServletResponse response) throws IOException {
        String date = DateUtil.format(DateUtil.date(),"yyyy-MM-dd-HH-mm-ss");
        response.setCharacterEncoding("UTF-8");
        response.setHeader("content-Type", "application/vnd.ms-excel");
        // 下载文件的默认名称
        String filename = URLEncoder.encode(fileName + "_error" + "_" + date, "UTF-8")+".xlsx";
        response.setHeader("Content-Disposition", "attachment;filename=" + filename);
        List<T> list = new ArrayList<>();

        // 导入的错误数据
        String errorKey = request.getParameter("errorKey");

        if (!redisUtil.exists(errorKey)){
            log.error("reidis缓存中无此键errorKey={}",errorKey);
            return;
        }

        // Here each element is an array whose entries are lists of rows, so three levels are
        // flattened below.
        List<Object[]> redisList = redisUtil.lRange(errorKey,0L,-1L);
        if(redisList == null || redisList.size() <= 0){
            log.error("reidis缓存中根据此键errorKey={}得到的值为空",errorKey);
            return;
        }


        for (Object[] object : redisList){
            for (Object t : object){
                @SuppressWarnings("unchecked")
                List<T> objList = (List<T>)t;
                for (T tObj : objList){
                    list.add(tObj);
                }
            }
        }
        // With arrays [[a, b], [c]] and [[d]] this gives 4, so the sheet is named 错误数据共【4】条.
        long errorCount = list.size();

        ExcelWriter excelWriter = EasyExcel.write(response.getOutputStream(), template.getClass())
                .excludeColumnFiledNames(excludeColumnFiledNames)
                .registerWriteHandler(new CustomCellWriteHandler()).build();

        // 有错误数据的Sheet
        WriteSheet dataSheet = EasyExcel.writerSheet(0,"错误数据共【" + errorCount + "】条").build();
        excelWriter.write(list,dataSheet);
        if (helpList !=null && helpList.size() > 0){
            // 帮助说明的Sheet
            WriteSheet sheetHelpPage = EasyExcel.writerSheet(1,fileName + "说明").build();
            excelWriter.write(helpList,sheetHelpPage);
        }

        excelWriter.finish();
    }


    /**
     * 直接将List中的数据导出成Excel
     */
    public static <T extends ExcelTemplate> void exportData(String fileName, T template, List<T> list,
                                         HttpServletRequest request, HttpServletResponse response) throws IOException {
        String date = DateUtil.format(DateUtil.date(),"yyyy-MM-dd-HH-mm-ss");
        response.setCharacterEncoding("UTF-8");
        response.setHeader("content-Type", "application/vnd.ms-excel");
        // 下载文件的默认名称
        String filename = URLEncoder.encode(fileName  + date, "UTF-8")+".xlsx";
        response.setHeader("Content-Disposition", "attachment;filename=" + filename);
        // sheet(fileName) makes a single sheet named after fileName, and doWrite writes all rows
        // and finishes the writer in one call. The filename has no separator between the name and
        // the date.
        EasyExcel.write(response.getOutputStream(),template.getClass())
                .registerWriteHandler(new CustomCellWriteHandler()).sheet(fileName).doWrite(list);
    }


}
